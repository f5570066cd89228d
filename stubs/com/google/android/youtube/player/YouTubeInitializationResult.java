/* Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served here):
 * why a player could not be initialized, and the dialog that lets the user mend it. */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    INTERNAL_ERROR;

    /**
     * The library also counts outdated or disabled YouTube apps as recoverable.
     */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** Offers to install the YouTube app; the answer comes back to the activity as requestCode. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This video needs the YouTube app, which is not installed.")
                .setPositiveButton("Get YouTube", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + YouTubePlayerSupportFragment.YOUTUBE_PACKAGE)),
                        requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
