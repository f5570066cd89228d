/*
 * Adapts the shared BaseUiHelper behaviour to the piloting screen, routing selection and
 * visibility changes into the PilotingModelBinding that the layout observes. When one of the three
 * panel controls is selected, all of them are deselected first, so at most one stays selected; the
 * live button is handled on its own. Animated visibility changes wrap the caller's callbacks so
 * that allowChangeVisibility is false while a transition runs and true again after it ends or is
 * cancelled. notifyBeforeSetEnable sets the opacity to match a view's enabled state.
 */
package com.renrinix.freeflight.ui.piloting;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityPilotingDelosNewBinding;
import com.renrinix.freeflight.ui.BaseUiHelper;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.utils.AnimationUtils;
import com.renrinix.freeflight.utils.TLambda;

public class PilotingUiHelper extends BaseUiHelper {

    private PilotingModelBinding pilotingModelBinding;
    private ActivityPilotingDelosNewBinding binding;

    /**
     * The model reference is read from the binding once, here. mainRoot becomes the view group the
     * base class works on.
     */
    public PilotingUiHelper(ActivityPilotingDelosNewBinding binding) {
        this.binding = binding;
        this.pilotingModelBinding = binding.getPilotingBinding();
        setViewGroup(binding.mainRoot);
    }

    @Override
    public void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
            // Below Lollipop, only the piloting mode image is re-tinted with the colour state list
            // after its drawable is set. On newer versions the drawable is kept exactly as given.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (imageView.getId() == R.id.piloting_mode_image) {
                    binding.pilotingModeImage.setImageDrawable(ThemeTintDrawable.getTintedDrawable(
                            binding.getRoot().getContext(),
                            binding.pilotingModeImage.getDrawable(),
                            R.color.piloting_mode_action_button_color_state_list
                    ));
                }

            }
        }
    }


    /**
     * A null group does nothing. Every referenced view except flip_background is enabled or
     * disabled, and each id is looked up under mainRoot.
     */
    public void setEnabledForFlipsGroup(Group flipsGroup, boolean isEnabled) {
        if (flipsGroup != null) {
            ViewGroup root = binding.mainRoot;
            for (int refId : flipsGroup.getReferencedIds()) {
                if (refId != R.id.flip_background) {
                    View v = root.findViewById(refId);
                    setEnabled(v, isEnabled);
                }
            }
        }

    }


    @Override
    public void notifyBeforeSetEnable(View view, boolean isEnabled) {
        // Enabled views get full opacity and disabled views get half (0.5).
        if (isEnabled) {
            view.setAlpha(1.f);
        } else {
            view.setAlpha(0.5f);
        }
    }

    @Override
    public int[] getExcludedViewsFromAnimation() {
        // Lists the ids of views that the base helper should not animate.
        return new int[]{
                R.id.piloting_style_text,
                R.id.take_off_zone_connection_info_text,
                R.id.take_off_zone_button_take_off,
                R.id.live_button,
                R.id.throw_it_image,
                R.id.throw_it_text,
                R.id.img_horizont

        };
    }

    @Override
    public void setSelected(View view, boolean isSelected) {
        // The three panel controls clear every selection, including resetting the cinematic to
        // NONE, before setting their own flag. The live button clears nothing else, but
        // deselecting it also deselects the camera option. The base setSelected runs last for
        // every view, including ids that no case matches.
        switch (view.getId()) {
            case R.id.piloting_mode_action_button:
                unSelectAllButtons();
                pilotingModelBinding.setSelectedPilotingModeActionButton(isSelected);
                break;
            case R.id.camera_option_group:
                unSelectAllButtons();
                pilotingModelBinding.setSelectedCameraOption(isSelected);
                break;
            case R.id.pilotig_mode_group_for_bottom_bar:
                unSelectAllButtons();
                pilotingModelBinding.setSelectedPilotingMode(isSelected);
                break;
            case R.id.live_button:
                pilotingModelBinding.setSelectedLive(isSelected);
                if (!isSelected && pilotingModelBinding.isSelectedCameraOption()) {
                    pilotingModelBinding.setSelectedCameraOption(false);
                }
                break;

        }
        super.setSelected(view, isSelected);
    }

    @Override
    public AnimationUtils.AnimationHelper buildAnimationHelper(View view, boolean isVisible, TLambda tLambda) {
        // Wraps the caller's TLambda; a null tLambda is allowed. Start turns allowChangeVisibility
        // off before forwarding the event. End and cancel forward the event first and then turn it
        // back on.
        return super.buildAnimationHelper(view, isVisible, new TLambda(
                transition -> {
                    pilotingModelBinding.setAllowChangeVisibility(false);
                    if (tLambda != null) {
                        tLambda.onTransitionStart(transition);
                    }
                },
                transition -> {
                    if (tLambda != null) {
                        tLambda.onTransitionEnd(transition);
                    }
                    pilotingModelBinding.setAllowChangeVisibility(true);

                },
                transition -> {

                    if (tLambda != null) {
                        tLambda.onTransitionCancel(transition);
                    }
                    pilotingModelBinding.setAllowChangeVisibility(true);
                },
                transition -> {
                    if (tLambda != null) {
                        tLambda.onTransitionPause(transition);
                    }

                },
                transition -> {
                    if (tLambda != null) {
                        tLambda.onTransitionResume(transition);
                    }
                }

                )
        );

    }

    @Override
    public void unSelectAllButtons() {
        // Resets the model flags, then the views' own selected state. The base method is called
        // directly because this class's setSelected would call unSelectAllButtons again and
        // recurse.
        selectBinding(false, false, false, PilotingModelBinding.Cinematic.NONE);
        super.setSelected(binding.pilotigModeGroupForBottomBar, false);
        super.setSelected(binding.pilotingModeActionButton, false);
        super.setSelected(binding.cameraOptionGroup, false);

    }

    /**
     * Each setter notifies separately, in the order written.
     */
    private void selectBinding(boolean isSelectedPilotingMode, boolean isSelectedPilotingModeActionButton, boolean isSelectedCameraOption,PilotingModelBinding.Cinematic cinematic) {
        pilotingModelBinding.setSelectedPilotingMode(isSelectedPilotingMode);
        pilotingModelBinding.setSelectedPilotingModeActionButton(isSelectedPilotingModeActionButton);
        pilotingModelBinding.setSelectedCameraOption(isSelectedCameraOption);
        pilotingModelBinding.setCurrentCinematic(cinematic);
    }

}
