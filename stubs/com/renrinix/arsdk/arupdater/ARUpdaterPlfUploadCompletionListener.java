/* Stand-in for the drone SDK's callback of the firmware upload completion (not served). */
package com.renrinix.arsdk.arupdater;

public interface ARUpdaterPlfUploadCompletionListener {
    void onPlfUploadComplete(Object arg, ARUPDATER_ERROR_ENUM error);
}
