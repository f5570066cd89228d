/*
 * Receives the result of a connection check started by LegalMentionsActivity and, on the UI
 * thread, clears the activity's in-progress flag, then either loads the held URL and refreshes the
 * buttons or shows the no-connection dialog.
 */
package com.renrinix.freeflight.about;

import com.renrinix.freeflight.network.InternetConnectionChecker;

class ConnectionCheckListener implements InternetConnectionChecker.Listener {

    final LegalMentionsActivity activity;

    ConnectionCheckListener(LegalMentionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheck(final boolean hasConnection) {
        activity.runOnUiThread(() -> {
            activity.isPerformingCheck = false;
            if (hasConnection) {
                // Reads activity.webview when the callback runs, so a WebView rebuilt while the
                // check was pending still gets the URL.
                activity.webview.loadUrl(activity.loadUrl);
                activity.updateView(activity.loadUrl);
            } else {
                activity.showNoInternetDialog();
            }
        });
    }
}
