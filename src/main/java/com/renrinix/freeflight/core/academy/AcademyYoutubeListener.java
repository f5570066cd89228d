/*
 * Forwards ARYoutubeManager upload callbacks to an AcademyManager. Each callback is posted to the
 * manager's handler, so the manager's upload methods run on that handler's thread. The manager's
 * Google listener, upload type and internet flag are read when the posted task runs, not when the
 * callback fires.
 */
package com.renrinix.freeflight.core.academy;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.renrinix.freeflight3.ARYoutubeManager;

class AcademyYoutubeListener implements ARYoutubeManager.ARYoutubeManagerListener {

    final AcademyManager academyManager;

    AcademyYoutubeListener(AcademyManager academyManager) {
        this.academyManager = academyManager;
    }

    /**
     * The auth-needed callback does nothing.
     */
    @Override
    public void youtubeManagerAuthNeeded(@NonNull ARYoutubeManager youtubeManager) {
    }

    @Override
    public void youtubeManagerAppShouldBeAllowed(@NonNull ARYoutubeManager youtubeManager, final Intent intent) {
        academyManager.mHandler.post(() -> {
            // Without a Google listener or an intent, the permission request cannot be shown, so
            // the upload is reported as failed with -1.
            if (academyManager.mGoogleListener == null || intent == null) {
                academyManager.googleUploadFailed(-1);
            } else {
                academyManager.mGoogleListener.authenticationNeeded(academyManager.mGoogleUploadingType, intent, 2);
            }
        });
    }

    @Override
    public void youtubeManagerUploadInProgress(@NonNull ARYoutubeManager youtubeManager, String youtubeVideo, final float progress) {
        // The video identifier is dropped; only the progress value is passed on.
        academyManager.mHandler.post(() -> academyManager.googleUploadProgress(progress));
    }

    @Override
    public void youtubeManagerUploadDone(@NonNull ARYoutubeManager youtubeManager, String youtubeVideo, @NonNull final String youtubeLink) {
        academyManager.mHandler.post(() -> academyManager.googleUploadEnded(youtubeLink));
    }

    @Override
    public void youtubeManagerUploadFailed(final String youtubeVideo) {
        // The failure code depends on mInternetAvailable at run time: -1 when internet is
        // available, 1 otherwise.
        academyManager.mHandler.post(() -> academyManager.googleUploadFailed(academyManager.mInternetAvailable ? -1 : 1));
    }
}
