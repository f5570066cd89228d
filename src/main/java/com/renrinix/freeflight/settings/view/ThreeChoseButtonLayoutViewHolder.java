/*
 * Shows a setting with three mutually exclusive radio buttons and sends the picked value straight
 * to the bound ThreeChoseButton entry. Values follow the entry's numbering: left is 0, right is 1
 * and center is 2. The center button therefore sends 2, although it sits between the other two.
 * After a click or a bind, the warning line is refreshed from the entry's current value. update
 * also sets the labels, the checked button, the tip text and the enabled look.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.ThreeChoseButton;
import com.renrinix.freeflight.util.ui.FontUtils;

public class ThreeChoseButtonLayoutViewHolder extends SettingsViewHolder<ThreeChoseButton<DelosModel, DelosModel>> {
    public final RadioButton mLeftRadioButton;
    public final RadioButton mCenterRadioButton;
    public final RadioButton mRightRadioButton;
    public final RadioGroup mRadioGroup;
    public final TextView mSettingNameTextView;
    public final TextView mSettingTextTextView;
    public final TextView mWarningText;
    /**
     * Entry from the last update; clicks before the first bind are ignored.
     */
    private ThreeChoseButton mThreeChoseButton = null;

    public ThreeChoseButtonLayoutViewHolder(@NonNull View itemView, @NonNull ProductColor color) {
        super(itemView);
        mLeftRadioButton = (RadioButton) itemView.findViewById(R.id.radio_button_left);
        mCenterRadioButton = (RadioButton) itemView.findViewById(R.id.radio_button_center);
        mRightRadioButton = (RadioButton) itemView.findViewById(R.id.radio_button_right);
        mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radio_group);


        mSettingNameTextView = (TextView) itemView.findViewById(R.id.text_view_name);

        mSettingTextTextView = (TextView) itemView.findViewById(R.id.text_view_message);

        mWarningText = (TextView) itemView.findViewById(R.id.text_view_warning);

        mLeftRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mThreeChoseButton != null) {
                    mThreeChoseButton.sendValue(0);
                    // This runs after sendValue and reads getValue, so the warning follows
                    // whatever value the entry reports after the send.
                    changeVisibilityWarning();
                }

            }

        });

        mCenterRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mThreeChoseButton != null) {
                    mThreeChoseButton.sendValue(2);
                    changeVisibilityWarning();
                }
            }

        });

        mRightRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mThreeChoseButton != null) {
                    mThreeChoseButton.sendValue(1);
                    changeVisibilityWarning();
                }
            }

        });

        Context context = itemView.getContext();
        color.apply(mLeftRadioButton);
        color.apply(mRightRadioButton);
        color.apply(mCenterRadioButton);
        FontUtils.applyFont(context, mLeftRadioButton);
        FontUtils.applyFont(context, mRightRadioButton);
        FontUtils.applyFont(context, mCenterRadioButton);
        FontUtils.applyFont(context, mSettingNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mSettingTextTextView);
    }

    /**
     * Shows the help text for the entry's current value, or hides the line. Only the left-state
     * help text decides visibility, so when it is null no warning appears for any state. A value
     * other than 0, 1 or 2 leaves the previous text in place while the line is visible.
     */
    private void changeVisibilityWarning() {
        boolean warning = mThreeChoseButton.getHelpAboutTextLeftState() != null;
        if (warning) {
            mWarningText.setVisibility(View.VISIBLE);
            // 0 = left, 1 = right, 2 = center
            switch (mThreeChoseButton.getValue()) {

                case 0: {
                    mWarningText.setText(mThreeChoseButton.getHelpAboutTextLeftState());
                    break;
                }
                case 1: {
                    mWarningText.setText(mThreeChoseButton.getHelpAboutTextRightState());
                    break;
                }
                case 2: {
                    mWarningText.setText(mThreeChoseButton.getHelpAboutTextCenterState());
                    break;
                }
            }
        } else {
            mWarningText.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(@NonNull ThreeChoseButton<DelosModel, DelosModel> threeChoseButton) {
        // Stored before changeVisibilityWarning is called, because that method reads the field
        // rather than the argument.
        mThreeChoseButton = threeChoseButton;
        mSettingNameTextView.setText(threeChoseButton.getName());
        mLeftRadioButton.setText(threeChoseButton.getLeftStateName());
        mCenterRadioButton.setText(threeChoseButton.getCenterStateName());
        mRightRadioButton.setText(threeChoseButton.getRightStateName());
        changeVisibilityWarning();
        //Init radio button

        switch (threeChoseButton.getValue()) {
            // Only the button for the current value is checked and made focusable; any other value
            // leaves all three buttons as they were.
            case 0: {
                mLeftRadioButton.setChecked(true);
                mLeftRadioButton.setFocusable(true);
                break;
            }
            case 1: {
                mRightRadioButton.setChecked(true);
                mRightRadioButton.setFocusable(true);
                break;
            }
            case 2: {
                mCenterRadioButton.setChecked(true);
                mCenterRadioButton.setFocusable(true);
                break;
            }
        }

        // The tip line is hidden when the entry has none, so a recycled row does not keep an old
        // tip.
        if (threeChoseButton.getTipText() != null) {
            mSettingTextTextView.setVisibility(View.VISIBLE);
            mSettingTextTextView.setText(threeChoseButton.getTipText());

        } else {
            mSettingTextTextView.setVisibility(View.GONE);
        }

        // Editability drives the name, the group and each button. The buttons also fade to the
        // base class alpha levels: 1 when editable and 0.2 when not.
        boolean enabled = threeChoseButton.isEditable();
        mSettingNameTextView.setEnabled(threeChoseButton.isEditable());
        mRadioGroup.setEnabled(enabled);


        mLeftRadioButton.setEnabled(enabled);
        mCenterRadioButton.setEnabled(enabled);
        mRightRadioButton.setEnabled(enabled);
        if (enabled) {
            mLeftRadioButton.setAlpha(mAlphaEnabled);
            mCenterRadioButton.setAlpha(mAlphaEnabled);
            mRightRadioButton.setAlpha(mAlphaEnabled);

        } else {
            mLeftRadioButton.setAlpha(mAlphaDisabled);
            mCenterRadioButton.setAlpha(mAlphaDisabled);
            mRightRadioButton.setAlpha(mAlphaDisabled);
        }
    }
}
