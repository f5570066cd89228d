/*
 * Shows the fourth profile-edit page, binding the profile's Psn, Steam and XboxLive values to
 * three text fields. setData copies the values into the fields, updateEditedProfile copies the
 * field text back, and the state callback and destroy do nothing.
 */
package com.renrinix.freeflight.academy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

public class ProfileEditPage4View extends FrameLayout implements ProfileEditActivity.ProfileEditView {

    private final EditText mPsn;
    private final EditText mSteam;
    private final EditText mXboxLive;

    /**
     * Only builds the fields from the layout; they stay empty until setData is called.
     */
    public ProfileEditPage4View(@NonNull Context context) {
        super(context);

        inflate(context, R.layout.activity_profile_edit_page4, this);
        FontUtils.applyFont(context, this);

        mPsn = (EditText) findViewById(R.id.edit_psn);
        mSteam = (EditText) findViewById(R.id.edit_steam);
        mXboxLive = (EditText) findViewById(R.id.edit_xboxlive);
    }

    @Override
    public void notifyChanged(@NonNull ProfileEditController.State state) {

    }

    @Override
    public void setData(@Nullable ARAcademyProfile profile) {
        // A null profile or any missing view leaves all three fields untouched.
        if (profile != null && mPsn != null && mSteam != null && mXboxLive != null) {
            // Bind editable views to model
            mPsn.setText(profile.getPsn());
            mSteam.setText(profile.getSteam());
            mXboxLive.setText(profile.getXboxLive());
        }
    }

    @Override
    public void updateEditedProfile(@Nullable ARAcademyProfile profile) {
        // Each value is written only when its view exists; a missing view keeps that profile
        // value, and an empty field is stored as an empty string.
        if (profile != null) {
            // Bind model to editable views
            if (mPsn != null) {
                profile.setPsn(mPsn.getText().toString());
            }
            if (mSteam != null) {
                profile.setSteam(mSteam.getText().toString());
            }
            if (mXboxLive != null) {
                profile.setXboxLive(mXboxLive.getText().toString());
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void applyUiTheme(@NonNull ProductColor productColor) {
        productColor.apply(mPsn);
        productColor.apply(mSteam);
        productColor.apply(mXboxLive);
    }
}
