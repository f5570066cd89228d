/*
 * Hosts the piloting tutorial: it inflates the layout through data binding and walks the overlay
 * view from step 1 to 4, showing the text and widgets that explain each step. The next button
 * reads the overlay's step, advances it while below the count and updates the "n/4" label. It then
 * swaps the visible views for the resulting step. Pressing next on the last step closes the screen
 * through onBackPressed, as the skip button does. Fonts are applied once, after the listeners are
 * set.
 */
package com.renrinix.freeflight.ui.tutorialPiloting;

import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.TutorialPilotingFragmentBinding;
import com.renrinix.freeflight.ui.BaseControlActivity;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class TutorialPilotingActivity extends BaseControlActivity {

    protected TutorialPilotingFragmentBinding binding;

    /**
     * Tells the first arrival at step 4 apart from later presses while already at step 4, since
     * the step no longer changes there.
     */
    private boolean isFirstStep4 = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.tutorial_piloting_fragment);
        // Step 1 text is visible from the start because the overlay begins at step 1, matching the
        // "1/4" label set below.
        binding.step1Text.setVisibility(View.VISIBLE);

        binding.skipButton.setOnClickListener(v -> onBackPressed());
        // Adds the underline to the existing paint flags with a bitwise or, so the other flags
        // remain.
        binding.skipButton.setPaintFlags(binding.skipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.nextStepButton.setText("1/4");

        binding.nextStepButton.setOnClickListener(v -> {
            int step = binding.baseTutorialView.getStep();

            // At step 4 the step stays at 4, so the switch below runs case 4 again.
            if (step < binding.baseTutorialView.getCountStep()) {
                step = step + 1;
                binding.baseTutorialView.setStep(step);

                binding.nextStepButton.setText(String.valueOf(step) + "/4");
            }

            // Runs on the step after the increment. For example, from 2 the step becomes 3 and the
            // label reads "3/4", while the step 2 views are hidden and both step 3 texts appear.
            switch (step) {
                case 2:
                    binding.step1Text.setVisibility(View.GONE);
                    binding.joyscticksDescriptionGroup.setVisibility(View.VISIBLE);
                    binding.step2Text.setVisibility(View.VISIBLE);
                    binding.jcRightjoystick.setVisibility(View.VISIBLE);
                    binding.jcLeftjoystick.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    binding.joyscticksDescriptionGroup.setVisibility(View.GONE);
                    binding.step2Text.setVisibility(View.GONE);
                    binding.step3Text1.setVisibility(View.VISIBLE);
                    binding.step3Text2.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // The first press that reaches 4 swaps in the step 4 text and clears the flag.
                    // The next press, with the step still 4, takes the else branch and leaves the
                    // tutorial.
                    if (isFirstStep4) {
                        binding.step3Text1.setVisibility(View.GONE);
                        binding.step3Text2.setVisibility(View.GONE);
                        binding.step4Text.setVisibility(View.VISIBLE);
                        isFirstStep4 = false;
                    } else {
                        onBackPressed();
                    }
                    break;
            }
        });

        // Only below API level 21, the take-off button image is replaced with a copy tinted by the
        // take-off colour state list.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            binding.takeOffZoneButtonTakeOff.setImageDrawable(
                    ThemeTintDrawable.getTintedDrawable(this, binding.takeOffZoneButtonTakeOff.getDrawable(), R.color.take_off_foreground_color_state_list)
            );
        }

        applyFonts();
    }

    private void applyFonts() {
        FontUtils.applyFont(this, binding.backwardTextJoystick, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.downTextJoystick, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.forwardTextJoystick, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.leftTextJoystick, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.rightTextJoystick, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.turnLeftTextJoystick, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.turnRightTextJoystick, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.upTextJoystick, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        FontUtils.applyFont(this, binding.step1Text, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.step2Text, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.step3Text1, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.step3Text2, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.step4Text, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        FontUtils.applyFont(this, binding.skipButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.nextStepButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(this, binding.pilotingModeTitleText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.pilotingModeText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.videoRecordTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.videoRecordTimeText, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(this, binding.liveButton, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
    }
}
