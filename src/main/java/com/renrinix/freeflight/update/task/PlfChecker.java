/*
 * Asks the SDK's ARUpdaterManager whether a plf version is up to date against the plf files in a
 * folder for a product. A new manager is created for each call and disposed afterwards. A failure
 * to create it, or an exception during the comparison, is printed and gives a null result, so
 * callers must handle null.
 */
package com.renrinix.freeflight.update.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.arupdater.ARUPDATER_ERROR_ENUM;
import com.renrinix.arsdk.arupdater.ARUpdaterException;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.arsdk.arupdater.ARUpdaterUploadPlfVersionInfo;

public class PlfChecker {

    @Nullable
    public static ARUpdaterUploadPlfVersionInfo compareDownloadedPlfToVersion(@NonNull ARDISCOVERY_PRODUCT_ENUM product,
                                                                              @NonNull String absolutePlfFilesFolderPath,
                                                                              @Nullable String version) {
        ARUPDATER_ERROR_ENUM error = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        ARUpdaterManager updaterManager = null;
        ARUpdaterUploadPlfVersionInfo versionInfo = null;

        try {
            updaterManager = new ARUpdaterManager();
        } catch (ARUpdaterException e) {
            error = e.getError();
            e.printStackTrace();
        }
        // The comparison runs only if the manager was created without error.
        if (error == ARUPDATER_ERROR_ENUM.ARUPDATER_OK && updaterManager != null) {
            try {
                versionInfo = updaterManager.isPlfVersionUpToDate(product, version, absolutePlfFilesFolderPath);
            } catch (ARUpdaterException e) {
                e.printStackTrace();
            }
        }

        // The manager is disposed whenever it was created, including when the comparison threw.
        if (updaterManager != null) {
            updaterManager.dispose();
        }

        return versionInfo;
    }
}
