/* Stand-in for the drone SDK's callback of the deciding whether to download (not served). */
package com.renrinix.arsdk.arupdater;

public interface ARUpdaterShouldDownloadPlfListener {
    void downloadPlf(Object arg, int nbOfPlfToUpdate, ARUPDATER_ERROR_ENUM error);
}
