/* Stand-in for the drone SDK's callback of the firmware upload progress (not served). */
package com.renrinix.arsdk.arupdater;

public interface ARUpdaterPlfUploadProgressListener {
    void onPlfUploadProgress(Object arg, float percent);
}
