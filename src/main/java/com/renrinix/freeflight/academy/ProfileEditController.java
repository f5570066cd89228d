package com.renrinix.freeflight.academy;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyEmail;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;

import java.util.regex.Matcher;

/**
 * Fragment which will help to modify Academy's profile.
 * Since this fragment is retained, some attributes are kept when the Activity is destroyed and recreated
 * (Screen rotation or others configuration changes).
 */
public class ProfileEditController extends Fragment implements ProfileEditDialogFragment.OnClickListener
{
    private static final String TAG_DIALOG = "dialog";

    /**
     * ProfileEditState is used to monitor the states of the current action handled by this controller.
     */
    public enum State
    {
        /**
         * No action in progress.
         */
        STATE_DEFAULT,

        /**
         * The controller is currently saving the updated profile.
         */
        STATE_SAVING,

        /**
         * The controller is canceling the action.
         */
        STATE_CANCELING,

        /**
         * The controller is currently deleting the profile.
         */
        STATE_DELETING
    }

    public static final int REQUEST_DELETE = 2;
    public static final int REQUEST_UPDATE_OK = 3;
    private static final String TAG = "ProfileEditController";
    /**
     * Listener to be notified when {@link State} of the controller changes.
     */
    @Nullable
    private StateListener mStateListener;

    /**
     * Current {@link State} of the controller.
     */
    @NonNull
    private State mState = State.STATE_DEFAULT;

    /**
     * Academy manager to upload the user profile changes.
     */
    private AcademyManager mAcademyManager;

    /**
     * Edited version of the Academy profile handled by this controller.
     */
    @Nullable
    private ARAcademyProfile mEditedProfile;

    /**
     * Local path to the new avatar image.
     */
    @Nullable
    private String mAvatarPicturePath;

    /**
     * Edited version of the avatar to be used as replacement of the previous avatar if it changes.
     */
    @Nullable
    private RoundedBitmapDrawable mAvatar;

    /**
     * Flag used to cancel the save progress (e.g. if the activity is canceled).
     */
    private boolean mSaveProfileCanceled;
    /**
     * Listener to be notified when the Avatar saving request is completed.
     */

    private final AcademyManager.AcademyRequestListener mAvatarUpdateListener = new AcademyListener(this, AcademyListener.TYPE_AVATAR_UPDATE);

    /**
     * Listener to be notified when the Email saving request is completed.
     */
    private final AcademyManager.AcademyRequestListener mEmailUpdateListener = new AcademyListener(this, AcademyListener.TYPE_EMAIL_UPDATE);

    /**
     * Listener to be notified when the profile saving request is completed.
     */
    private final AcademyManager.AcademyRequestListener mProfileUpdateListener = new AcademyListener(this, AcademyListener.TYPE_PROFILE_UPDATE);
    /**
     * Listener to be notified when the profile deleting request is completed.
     */
    private final AcademyManager.AcademyRequestListener mProfileDeleteListener = new AcademyListener(this, AcademyListener.TYPE_PROFILE_DELETE);

    private MyParrotManager mMyParrotManager;
    private boolean isSaveInstanceState = false ;
    private String dialogState ="" ;

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Set here and cleared in onResume; while true, showDialog records the dialog but does not
        // show it.
        isSaveInstanceState=true;
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the edited profile, avatar, state and in-flight listeners
        // across configuration changes.
        setRetainInstance(true);
        mAcademyManager = CoreManager.getInstance().getAcademyManager();
        mMyParrotManager= CoreManager .getInstance().getMyParrotManager();
        // The profile is cloned so edits stay local until onProfileUpdateSuccess stores them; with
        // no profile loaded, mEditedProfile stays null and validation and saving do nothing.
        if (mAcademyManager.getProfile() != null) {
            // Make a copy of the profile to be edited
            mEditedProfile = (ARAcademyProfile) mAcademyManager.getProfile().clone();
        }
    }

    public void onDestroy() {
        mAcademyManager = null;
        mEditedProfile = null;
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isSaveInstanceState=false ;
        // A dialog deferred while the state was saved is shown now; dialogState is cleared once
        // the dialog has been shown.
        if (dialogState != null && !dialogState.equals("")) {
            // The state is split on "_", so a title or message that itself contains an underscore
            // yields more than five parts and is then silently not restored.
            String[] dialogStateParams = dialogState.split("_");
            if(dialogStateParams.length == 5)
            {
                // Null title or message were concatenated as the text "null" and come back as that
                // string, not as null.
                showDialog(dialogStateParams[0], dialogStateParams[1], Boolean.parseBoolean(dialogStateParams[2]), Boolean.parseBoolean(dialogStateParams[3]), Integer.parseInt(dialogStateParams[4]));
            }
        }
    }

    /**
     * @return Edited version of the Parrot Academy profile to be modified by the controller.
     */
    @Nullable
    public ARAcademyProfile getEditedProfile()
    {
        return mEditedProfile;
    }

    /**
     * Sets the path to a new avatar picture fo the user.
     *
     * @param avatarPicturePath Path to the new avatar picture file.
     */
    public void setAvatarPicturePath(@Nullable final String avatarPicturePath)
    {
        mAvatarPicturePath = avatarPicturePath;
    }

    /**
     * Returns the new avatar of the current user that was modified using the {@link #setAvatar(RoundedBitmapDrawable)} method.
     *
     * @return New avatar of the user.
     */
    @Nullable
    public RoundedBitmapDrawable getAvatar()
    {
        return mAvatar;
    }

    /**
     * Sets the avatar that will be saved for the current user as a new avatar.
     *
     * @param newAvatar New avatar to apply to the current user.
     */
    public void setAvatar(@Nullable final RoundedBitmapDrawable newAvatar)
    {
        mAvatar = newAvatar;
    }

    /**
     * When Avatar is updated, update user profile.
     */
    private void onAvatarUpdateSuccess()
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.setResult(Activity.RESULT_OK);
        }

        mAcademyManager.setAvatar(mAvatar);

        saveEmail();
    }

    /**
     * Save profile changes. Starts with the avatar if a new one was set.
     */
    public void save()
    {
        // An invalid profile shows an error dialog and leaves the state unchanged, so no saving
        // state is entered.
        if (isEditedProfileValid())
        {
            // Reset so a cancel from an earlier attempt does not abort this one.
            mSaveProfileCanceled = false;
            notifyChanged(State.STATE_SAVING);
            // Order of the save chain: avatar, then email, then profile; each step starts the next
            // from its success callback.
            if (mAvatarPicturePath != null)
            {
                mAcademyManager.updateAvatar(mAvatarPicturePath, mAvatarUpdateListener);
            }
            else
            {
                saveEmail();
            }
        }
    }

    /**
     * Ends the save progression and go back to {@link State#STATE_DEFAULT}.
     * Cancels all pending requests.
     */
    public void cancelSaving()
    {
        // The flag covers a request that completes despite cancelAllRequests: later chain steps
        // check it and stop.
        mSaveProfileCanceled = true;
        mAcademyManager.cancelAllRequests();

        // Listeners see CANCELING followed at once by DEFAULT.
        notifyChanged(State.STATE_CANCELING);
        notifyChanged(State.STATE_DEFAULT);

    }

    private boolean isEditedProfileValid()
    {
        if (mEditedProfile != null)
        {
            // A missing user or email skips the email checks altogether, but an empty email is
            // rejected as required.
            if ((mEditedProfile.getUser() != null) && (mEditedProfile.getUser().getEmail() != null))
            {
                if (!mEditedProfile.getUser().getEmail().isEmpty())
                {
                    Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(mEditedProfile.getUser().getEmail());
                    if (!matcher.matches())
                    {
                        showErrorDialog(R.string.profile_edit_registration_title, R.string.profile_edit_invalid_email);
                        return false;
                    }
                }
                else
                {
                    showErrorDialog(getString(R.string.profile_edit_registration_title), getString(R.string.academy_error_required, getString(R.string.academy_sign_up_email)));
                    return false;
                }
            }
            // The website is optional: null or empty passes, anything else has to match
            // Patterns.WEB_URL.
            if ((mEditedProfile.getWebsite() != null) && !mEditedProfile.getWebsite().isEmpty())
            {
                Matcher matcher = Patterns.WEB_URL.matcher(mEditedProfile.getWebsite());
                if (!matcher.matches())
                {
                    showErrorDialog(R.string.profile_edit_registration_title, R.string.profile_edit_invalid_website);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * If not canceled, updates the email when it changed and is not empty, otherwise saves the profile.
     */
    private void saveEmail()
    {
        if (mSaveProfileCanceled)
        {
            notifyChanged(State.STATE_DEFAULT);
            return;
        }
        ARAcademyProfile profile = mAcademyManager.getProfile();
        ARAcademyEmail academyEmail = null;
        // The email request is only sent when the edited email differs from the stored one.
        if (profile != null &&
            profile.getUser() != null &&
            mEditedProfile != null &&
            mEditedProfile.getUser() != null &&
            !TextUtils.equals(profile.getUser().getEmail(), mEditedProfile.getUser().getEmail()))

        {
            String newEmail = mEditedProfile.getUser().getEmail();
            if (!TextUtils.isEmpty(newEmail)) {
                academyEmail = new ARAcademyEmail();
                academyEmail.setEmail(newEmail);
            }
            else {
                // An emptied email is put back to the stored value so the profile update does not
                // send an empty email.
                mEditedProfile.getUser().setEmail(profile.getUser().getEmail());
            }
        }
        if (academyEmail != null) {
            mAcademyManager.updateEmail(academyEmail, mEmailUpdateListener);
        }
        else {
            saveProfile();
        }
    }

    /**
     * Save Profile changes
     */
    private void saveProfile()
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            // The result is set before the cancel check because an earlier step such as the avatar
            // may already have been saved.
            activity.setResult(Activity.RESULT_OK);
        }

        if (mSaveProfileCanceled)
        {
            notifyChanged(State.STATE_DEFAULT);
            return;
        }

        if (mEditedProfile != null)
        {
            // Both the edited copy and the stored profile are passed, presumably so the manager
            // can compare them.
            mAcademyManager.updateProfile(mEditedProfile, mAcademyManager.getProfile(), mProfileUpdateListener);
        }
    }

    /**
     * When the profile is saved, store it, return to default state and show a success dialog.
     */
    private void onProfileUpdateSuccess()
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.setResult(Activity.RESULT_OK);
        }

        // The edited copy becomes the stored profile only after the server accepted it.
        mAcademyManager.setProfile(mEditedProfile);

        notifyChanged(State.STATE_DEFAULT);
        // REQUEST_UPDATE_OK makes the OK button finish the activity via onDialogClick.
        showDialog(R.string.profile_edit_title, R.string.profile_edit_registration_success, true, false, REQUEST_UPDATE_OK);
    }

    /**
     * When the delete request is successful, clear stored credentials and go back to the login screen.
     */
    private void onProfileDeleteSuccess()
    {
        mEditedProfile = null;
        mMyParrotManager.disconnect();
        Activity activity = getActivity();
        if (activity != null)
        {
            // Stored login credentials are removed so the login screen does not sign back in to
            // the deleted account.
            SharedPreferences preferences = activity.getSharedPreferences("academy_shared_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("academy_username");
            editor.remove("academy_password");
            editor.apply();
            Intent intent = new Intent(activity, MyParrotLoginActivity.class);
            startActivity(intent);
            // Result code 1 is set in addition to starting the login screen.
            activity.setResult(1);
            activity.finish();
        }
    }

    /**
     * When an error occurs, display an alert dialog.
     */
    public void showErrorDialog(@StringRes int titleId, @StringRes int messageId)
    {
        showDialog(titleId, messageId, true, false, 0);
    }

    /**
     * When an error occurs on a field, display an alert dialog with error.
     */
    public void showErrorDialog(@StringRes int titleId, @StringRes int fieldId, @StringRes int messageId)
    {
        showDialog(getString(titleId), getString(messageId, getString(fieldId)), true, false, 0);
    }

    /**
     * When an error occurs, display an alert dialog.
     */
    public void showErrorDialog(String title, String message)
    {
        showDialog(title, message, true, false, 0);
    }

    /**
     * Show a dialog.
     */
    public void showDialog(@StringRes int title, @StringRes int message, boolean positive, boolean negative, int requestCode)
    {
        // getString needs an attached context, so nothing is shown while the fragment is not
        // added.
        if (!isAdded())
        {
            return;
        }

        // A resource id of 0 means no title or message.
        String titleStr = title != 0 ? getString(title) : null;
        String messageStr = message != 0 ? getString(message) : null;
        showDialog(titleStr, messageStr, positive, negative, requestCode);
    }

    /**
     * Show a dialog, replacing the one currently displayed.
     */
    public void showDialog(@Nullable String title, @Nullable String message, boolean positive, boolean negative, int requestCode)
    {
        if (!isAdded() || isDetached())
        {
            return;
        }

        //prepare dialog state to restore if necessary
        dialogState= title+"_"+message+"_"+positive+"_"+negative+"_"+requestCode;

        // Only one dialog tagged TAG_DIALOG exists at a time; a newer one replaces the older.
        DialogFragment oldErrorDialogFragment = (DialogFragment)getFragmentManager().findFragmentByTag(TAG_DIALOG);
        if (oldErrorDialogFragment != null)
        {
            oldErrorDialogFragment.dismiss();
        }

        DialogFragment errorDialogFragment = ProfileEditDialogFragment.newInstance(title, message, positive, negative, requestCode);
        // After onSaveInstanceState a fragment transaction would throw, so the dialog is only
        // recorded in dialogState and shown on the next onResume.
        if( !isSaveInstanceState) {
            // The target fragment receives button clicks through onDialogClick; since the instance
            // is retained the target stays valid across rotation.
            errorDialogFragment.setTargetFragment(this, 0);
            errorDialogFragment.show(getFragmentManager(), TAG_DIALOG);
            dialogState = "";
        }

    }

    /**
     * Returns null when the host activity is a different type, so callers must check for null.
     */
    private ProfileEditActivity getProfileActivity() {
        ProfileEditActivity activity = null;
        try {
            activity = (ProfileEditActivity) getActivity();
        } catch (ClassCastException e) {
            //wrong activity
        }
        return activity;
    }

    public void setClickableBackButton(boolean isClickable) {
        ProfileEditActivity activity = getProfileActivity();
        if (activity != null) {
            activity.setClickableBackButton(isClickable);
        }
    }

    public void onDialogClick(final int requestCode, final int which) {

        Activity activity;
        switch (requestCode)
        {
            case REQUEST_UPDATE_OK:
                activity = getActivity();
                // getActivity() is not checked here and is null once the fragment is detached.
                activity.finish();
                break;

            case REQUEST_DELETE:
                // Deletion runs only after the positive button; the back button is disabled until
                // the request completes.
                if (which == Dialog.BUTTON_POSITIVE) {
                    notifyChanged(State.STATE_DELETING);
                    setClickableBackButton(false);
                    mAcademyManager.deleteProfile(mProfileDeleteListener);
                }
                break;
        }
    }
    /**
     * Change the current state of the controller and notify its {@link StateListener} of the change.
     *
     * @param state State to switch to.
     */
    private void notifyChanged(@NonNull State state)
    {
        mState = state;
        if (mStateListener != null)
        {
            mStateListener.onStateChanged(state);
        }
    }

    /**
     * Register a state listener to be notified when the controller changes its state.
     *
     * @param listener {@link StateListener} to be notified of the state change.
     */
    public void registerListener(@NonNull StateListener listener)
    {
        // Only one listener is kept; a new registration replaces the previous one.
        mStateListener = listener;
        // The current state is replayed at once, so a listener registered after recreation picks
        // up an ongoing save or delete.
        notifyChanged(mState);
    }

    /**
     * Unregister the given state listener.
     *
     * @param listener {@link StateListener} to remove.
     */
    public void unregisterListener(@NonNull StateListener listener)
    {
        // Only the current listener is cleared, so an old activity unregistering late does not
        // drop a newer one.
        if (mStateListener == listener)
        {
            mStateListener = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Results are passed to the academy manager for its Facebook login flow.
        mAcademyManager.onFacebookActivityResult(requestCode, resultCode, data);
    }

    public interface StateListener
    {
        /**
         * Notify the registered listener that the {@link ProfileEditController} state changed.
         *
         * @param state New state.
         */
        void onStateChanged(@NonNull State state);
    }

    /**
     * One class serves all four requests; mType selects which controller callback runs.
     */
    private static class AcademyListener extends AcademyManager.AcademyRequestListener<ProfileEditController, Object>
    {
        /**
         * Integer representing a avatar update request.
         */
        public static final int TYPE_AVATAR_UPDATE = 0;

        /**
         * Integer representing a email update request.
         */
        public static final int TYPE_EMAIL_UPDATE = 1;

        /**
         * Integer representing a profile save request.
         */
        public static final int TYPE_PROFILE_UPDATE = 2;

        /**
         * Integer representing a profile delete request.
         */
        public static final int TYPE_PROFILE_DELETE = 3;

        /**
         * Change the action performed when this listener is notified.
         */
        private final int mType;

        public AcademyListener(@NonNull ProfileEditController controller, final int type)
        {
            super(controller);
            mType = type;
        }

        @Override
        public void onSuccess(@Nullable Object object)
        {
            // The controller is held weakly, so results arriving after it was collected are
            // dropped.
            ProfileEditController controller = mWeakReference.get();
            if (controller != null)
            {
                switch (mType)
                {
                    case TYPE_AVATAR_UPDATE:
                        controller.onAvatarUpdateSuccess();
                        break;
                    case TYPE_EMAIL_UPDATE:
                        // When the email was updated, the chain moves on to the profile update.
                        controller.saveProfile();
                        break;
                    case TYPE_PROFILE_UPDATE:
                        controller.onProfileUpdateSuccess();
                        break;
                    case TYPE_PROFILE_DELETE:
                        controller.onProfileDeleteSuccess();
                        controller.setClickableBackButton(true);
                        break;
                }
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object object)
        {
            ProfileEditController controller = mWeakReference.get();
            if (controller !=  null)
            {
                switch (mType)
                {
                    case TYPE_AVATAR_UPDATE:
                    case TYPE_EMAIL_UPDATE:
                    case TYPE_PROFILE_UPDATE:
                        Log.e(TAG, "Error saving profile: " + error);
                        controller.notifyChanged(State.STATE_DEFAULT);
                        // Every error other than connection or authentication is reported as the
                        // email already being registered.
                        if ((error != ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION) && (error != ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER_AUTHENTICATION))
                        {
                            controller.showErrorDialog(R.string.profile_edit_registration_title, R.string.academy_sign_up_email, R.string.academy_error_already_registered);
                        }
                        else
                        {
                            controller.showErrorDialog(R.string.profile_edit_registration_title, R.string.academy_error_connection);
                        }
                        break;
                    case TYPE_PROFILE_DELETE:
                        controller.notifyChanged(State.STATE_DEFAULT);
                        controller.showErrorDialog(R.string.error, R.string.profile_edit_academy_error);
                        controller.setClickableBackButton(true);
                        break;
                }
            }
        }
    }
}
