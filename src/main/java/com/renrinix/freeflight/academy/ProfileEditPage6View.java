/*
 * Shows the profile editor page where the user chooses, through a two-button radio group, whether
 * runs are shared publicly or privately. setData checks the public button when the profile's run
 * visibility is true and the private one otherwise, and updateEditedProfile writes true back only
 * when the public button is checked.
 */
package com.renrinix.freeflight.academy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

public class ProfileEditPage6View extends FrameLayout implements ProfileEditActivity.ProfileEditView {

    /**
     * The checked id is the only state kept between setData and updateEditedProfile.
     */
    private final RadioGroup mSharingRadioGroup;

    @NonNull
    private final RadioButton mSharingPublicRadioButton;
    @NonNull
    private final RadioButton mSharingPrivateRadioButton;

    public ProfileEditPage6View(@NonNull Context context) {
        super(context);

        inflate(context, R.layout.activity_profile_edit_page6, this);
        FontUtils.applyFont(context, this);

        mSharingRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_sharing);
        mSharingPublicRadioButton = (RadioButton) findViewById(R.id.radio_sharing_public);
        mSharingPrivateRadioButton = (RadioButton) findViewById(R.id.radio_sharing_private);

        mSharingRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                default:
                    break;
            }
        });
    }

    @Override
    public void notifyChanged(@NonNull final ProfileEditController.State state) {
    }

    @Override
    public void setData(@Nullable ARAcademyProfile profile) {
        if (profile != null && mSharingRadioGroup != null) {
            // A null profile leaves whichever button was checked before.
            mSharingRadioGroup.check(profile.getRunVisibility() ? R.id.radio_sharing_public : R.id.radio_sharing_private);
        }
    }

    @Override
    public void updateEditedProfile(@Nullable ARAcademyProfile profile) {
        if (profile != null && mSharingRadioGroup != null) {
            // With no button checked the id is -1, which never equals the public id, so visibility
            // is saved as false.
            profile.setRunVisibility(mSharingRadioGroup.getCheckedRadioButtonId() == R.id.radio_sharing_public);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void applyUiTheme(@NonNull final ProductColor theme) {
        // The two buttons are held only so they can be themed here.
        theme.apply(mSharingPrivateRadioButton);
        theme.apply(mSharingPublicRadioButton);
    }
}
