package com.renrinix.freeflight3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Facebook sharing entry point. Results are reported through ARFacebookShareManagerListener, which
 * ARSocialNetworkService implements and relays to its own client listener.
 */
public class ARFacebookShareManager {

    private static final String TAG = "ARFacebookShareManager";
    private static final String PUBLISH_PERMISSION = "publish_actions";

    private boolean mPendingPublishReauthorization;
    private ARFacebookShareManagerListener mListener;

    /**
     * The activity argument is not kept; only the listener and the reauthorization flag are
     * stored.
     */
    public ARFacebookShareManager(Activity activity, ARFacebookShareManagerListener listener) {

        mListener = listener;
        mPendingPublishReauthorization = false;
    }

    public boolean isSignedIn() {

        return false;
    }

    /**
     * When signed in, the user login is refreshed on the UI thread, while the listener is notified
     * right away on the calling thread, so the two can run in either order. When not signed in, it
     * returns without any callback.
     */
    public void signIn(Activity activity, Fragment fragment) {
        if (isSignedIn()) {
            Log.d(TAG, "Session is active");

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    updateUserLogin();
                }
            });

            // The listener may be null, in which case the callback is skipped.
            if (mListener != null)
                mListener.facebookShareManagerIsSignedIn(this);
        }

    }

    public void onFBActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void uploadMedia(Context context, String mediaPath, final Activity activity, Fragment fragment,
            final boolean isVideo, String title) {

    }

    public void shareLink(final Context context, final String linkToShare, String thumbUrl, String title,
            final Activity activity, Fragment fragment, final boolean isVideo, final String title1) {



    }

    private boolean hasPublishPermission() {

        return false;
    }

    /**
     * Static, so it can be called without a manager instance.
     */
    public static void logoutAndForgetToken(final Activity activity) {


    }

    public void updateUserLogin() {

    }

    /**
     * Every callback receives the calling manager, so one listener can tell several managers
     * apart.
     */
    public interface ARFacebookShareManagerListener {

        /**
         * Callback when SignInFlow completes if signed in successfully
         * 
         * @param manager
         *            the calling manager
         */
        public void facebookShareManagerIsSignedIn(ARFacebookShareManager manager);

        /**
         * Callback when SignInFlow completes if sign in is failed (when user
         * cancels for example)
         * 
         * @param manager
         *            the calling manager
         */
        public void facebookShareManagerSignInFailed(ARFacebookShareManager manager, String errorMsg);

        /**
         * Callback when the Name of the Logged in user is received after SignIn
         * 
         * @param manager
         *            the calling manager
         */
        public void facebookShareManagerAccountNameReceived(ARFacebookShareManager manager, String userName);

        /**
         * Callback when the Facebook permission Not Granted
         * 
         * @param manager
         *            the calling manager
         */
        public void facebookShareManagerPermissionNotGranted(ARFacebookShareManager manager);

        /**
         * Callback when media uploading is beginning
         * 
         * @param manager
         *            the calling manager
         */
        public void facebookShareManagerUploadingStarted(ARFacebookShareManager manager);

        /**
         * Callback when media uploading is finished
         * 
         * @param manager
         *            the calling manager
         */
        public void facebookShareManagerUploadingEnded(ARFacebookShareManager manager);

        /**
         * Callback when media uploading is Failed
         * 
         * @param manager
         *            the calling manager
         */
        public void facebookShareManagerUploadingFailed(ARFacebookShareManager manager, String message);
    }
}
