/*
 * Shows the profile editor page that links a Facebook account and a Google account, each through
 * one button: selected means linked, and the button's text holds the account name. setData fills
 * the buttons from a profile and updateEditedProfile writes them back, so the buttons are the only
 * state kept between those two calls. A Facebook click unlinks, reuses a stored name, or signs in
 * through the academy manager, whose name callback lands in accountHasBeenSet. A Google click
 * unlinks, reuses a stored name, or opens the Google account picker, whose result comes back
 * through onActivityResult to the same method. destroy must be called to drop the Facebook
 * listener registered in the constructor.
 */
package com.renrinix.freeflight.academy;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.common.AccountPicker;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight3.ARFacebookShareManager;
import com.renrinix.freeflight3.ARSocialNetworksUtils;

@SuppressLint("ViewConstructor")
public class ProfileEditPage5View extends FrameLayout implements
        ProfileEditActivity.ProfileEditView,
        ProfileEditActivity.ActivityResultListener,
        ARFacebookShareManager.ARFacebookShareManagerListener {

    // IDs
    private static final int REQUEST_CODE_PICK_ACCOUNT = 222;

    // Google Consts
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    // Fragment tags
    private static final String TAG_DIALOG = "dialog";

    // Views
    private final Button mFacebookConnect;
    /**
     * Same convention for the Google account, whose name is saved as both YouTube and Google Plus.
     */
    private final Button mGoogleConnect;

    // Managers
    @NonNull
    private final AcademyManager mAcademyManager;

    // Others
    @NonNull
    private final ProfileEditActivity mActivity;

    public ProfileEditPage5View(@NonNull ProfileEditActivity activity) {
        super(activity);

        mActivity = activity;

        inflate(activity, R.layout.activity_profile_edit_page5, this);
        FontUtils.applyFont(activity, this);

        mFacebookConnect = (Button) findViewById(R.id.button_facebook);
        mGoogleConnect = (Button) findViewById(R.id.button_google);

        mFacebookConnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Facebook is gated on connectivity; mAcademyManager is read here at click
                // time, after the constructor has assigned it.
                if (mAcademyManager.isInternetAvailable()) {
                    ProfileEditPage5View.this.onFacebookClick();
                } else {
                    showErrorDialog(
                            getContext().getString(R.string.profile_edit_registration_title),
                            getContext().getString(R.string.academy_error_connection));
                }
            }
        });
        mGoogleConnect.setOnClickListener(v -> onGoogleClick());

        // Registering this view lets sign-ins started in onFacebookClick report the account name
        // back through facebookShareManagerAccountNameReceived.
        mAcademyManager = CoreManager.getInstance().getAcademyManager();
        mAcademyManager.setFacebookManagerListener(this);
    }

    private void showErrorDialog(String title, String message) {
        // At most one dialog with this tag stays up: an earlier one is dismissed before the new
        // one is shown.
        DialogFragment progressDialogFragment = (DialogFragment) mActivity.getFragmentManager().findFragmentByTag(TAG_DIALOG);
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }

        progressDialogFragment = ProfileEditDialogFragment.newInstance(title, message, true, false, 0);

        progressDialogFragment.show(mActivity.getFragmentManager(), TAG_DIALOG);
    }

    @Override
    public void notifyChanged(@NonNull final ProfileEditController.State state) {
    }

    @Override
    public void setData(@Nullable ARAcademyProfile profile) {
        // A null profile leaves the buttons unchanged, and a null or empty name also keeps that
        // button's current text and selection instead of clearing it.
        if (profile != null && mGoogleConnect != null && mFacebookConnect != null) {
            final String youtube = profile.getYoutube();
            if (youtube != null && !youtube.isEmpty()) {
                mGoogleConnect.setText(youtube);
                mGoogleConnect.setSelected(true);
            }

            final String facebook = profile.getFacebook();
            if (facebook != null && !facebook.isEmpty()) {
                mFacebookConnect.setText(facebook);
                mFacebookConnect.setSelected(true);
            }
        }
    }

    @Override
    public void updateEditedProfile(@Nullable ARAcademyProfile profile) {
        if (profile != null) {
            // A linked Google account fills both YouTube and Google Plus with the same name, e.g.
            // a button showing someName writes someName to both; an unlinked one writes empty
            // strings, which is how unlinking is saved.
            if (mGoogleConnect != null && mGoogleConnect.isSelected()) {
                profile.setYoutube(mGoogleConnect.getText().toString());
                profile.setGooglePlus(mGoogleConnect.getText().toString());
            } else {
                profile.setYoutube("");
                profile.setGooglePlus("");
            }

            if (mFacebookConnect != null && mFacebookConnect.isSelected()) {
                profile.setFacebook(mFacebookConnect.getText().toString());
            } else {
                profile.setFacebook("");
            }
        }
    }

    @Override
    public void destroy() {
        // Clears the listener set in the constructor so the manager no longer calls back into this
        // discarded view.
        mAcademyManager.setFacebookManagerListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
        case REQUEST_CODE_PICK_ACCOUNT:
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    // The name is read under the standard account-name key; a cancelled picker or
                    // a missing name changes nothing.
                    final String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        accountHasBeenSet(accountName, ARSocialNetworksUtils.SHARE_YOUTUBE);
                    }
                }
            }


            break;
        }
    }

    private void onFacebookClick() {
        // Unlinking also forgets the stored Facebook login, so the next click goes through sign-in
        // again.
        if (mFacebookConnect.isSelected()) {
            ARSocialNetworksUtils.forgetLogin(mActivity, ARSocialNetworksUtils.SHARE_FACEBOOK);

            mFacebookConnect.setText(mActivity.getString(R.string.profile_edit_connect_account));
            mFacebookConnect.setSelected(false);
        } else {
            // A stored name is reused without signing in; otherwise the name arrives later through
            // the listener callback.
            final String username = ARSocialNetworksUtils.getAccountName(FFMiniApplication.getAppContext(), ARSocialNetworksUtils.SHARE_FACEBOOK);
            if (username != null) {
                mFacebookConnect.setText(username);
                mFacebookConnect.setSelected(true);
            } else {
                mAcademyManager.signInToFacebook(mActivity, null);
            }
        }
    }

    public void onGoogleClick() {
        // Unlike the Facebook path, unlinking keeps the stored account name, so the next click
        // relinks it directly without showing the picker.
        if (mGoogleConnect.isSelected()) {
            mGoogleConnect.setText(mActivity.getString(R.string.profile_edit_connect_account));
            mGoogleConnect.setSelected(false);
        } else {
            final String accountName = ARSocialNetworksUtils.getAccountName(FFMiniApplication.getAppContext(), ARSocialNetworksUtils.SHARE_YOUTUBE);
            if (accountName != null) {
                mGoogleConnect.setText(accountName);
                mGoogleConnect.setSelected(true);
            } else {
                letUserChooseAccount();
            }
        }
    }

    private void accountHasBeenSet(String login, int accountType) {
        // Stores the name first so later clicks can reuse it, then marks the matching button
        // linked; an unknown type is stored but touches no button.
        ARSocialNetworksUtils.storeAccountName(mActivity, login, accountType);

        // 0 and 1 are Google account types, 2 is Facebook
        switch (accountType) {
        case ARSocialNetworksUtils.SHARE_YOUTUBE:
        case ARSocialNetworksUtils.SHARE_PICASA:
            mGoogleConnect.setText(login);
            mGoogleConnect.setSelected(true);
            break;
        case ARSocialNetworksUtils.SHARE_FACEBOOK:
            mFacebookConnect.setText(login);
            mFacebookConnect.setSelected(true);
            break;
        default:
            break;
        }
    }

    private void letUserChooseAccount() {
        // Null arguments keep the picker's defaults, so no account is preselected and the list is
        // limited only by the Google account type.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{GOOGLE_ACCOUNT_TYPE},
                false, null, null, null, null);

        // This view is passed as the result listener, so the picked account comes back to its
        // onActivityResult.
        mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT, this);
    }

    @Override
    public void facebookShareManagerAccountNameReceived(final ARFacebookShareManager arFacebookShareManager, final String accountName) {
        // Fired after signInToFacebook; the received name is stored and shown just like a name
        // found locally.
        accountHasBeenSet(accountName, ARSocialNetworksUtils.SHARE_FACEBOOK);
    }


    @Override
    public void facebookShareManagerIsSignedIn(final ARFacebookShareManager arFacebookShareManager) {

    }

    @Override
    public void facebookShareManagerSignInFailed(final ARFacebookShareManager arFacebookShareManager, final String s) {

    }

    @Override
    public void facebookShareManagerUploadingStarted(final ARFacebookShareManager arFacebookShareManager) {

    }

    @Override
    public void facebookShareManagerUploadingEnded(final ARFacebookShareManager arFacebookShareManager) {

    }

    @Override
    public void facebookShareManagerUploadingFailed(final ARFacebookShareManager arFacebookShareManager, final String s) {

    }

    @Override
    public void facebookShareManagerPermissionNotGranted(final ARFacebookShareManager arFacebookShareManager) {

    }

    @Override
    public void applyUiTheme(@NonNull ProductColor color) {
        color.apply(mFacebookConnect);
        color.apply(mGoogleConnect);
    }
}
