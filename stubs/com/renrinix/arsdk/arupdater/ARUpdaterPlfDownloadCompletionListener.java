/* Stand-in for the drone SDK's callback of the firmware download completion (not served). */
package com.renrinix.arsdk.arupdater;

public interface ARUpdaterPlfDownloadCompletionListener {
    void onPlfDownloadComplete(Object arg, ARUPDATER_ERROR_ENUM error);
}
