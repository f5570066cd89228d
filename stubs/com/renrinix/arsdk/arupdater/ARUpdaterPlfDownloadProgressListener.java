/* Stand-in for the drone SDK's callback of the firmware download progress (not served). */
package com.renrinix.arsdk.arupdater;

public interface ARUpdaterPlfDownloadProgressListener {
    void onPlfDownloadProgress(Object arg, float percent);
}
