/* Stand-in for the drone SDK's updater error codes (not served). */
package com.renrinix.arsdk.arupdater;

public enum ARUPDATER_ERROR_ENUM {
    ARUPDATER_OK,
    ARUPDATER_ERROR,
    ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED,
    ARUPDATER_ERROR_UPLOADER,
    ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR,
    ARUPDATER_ERROR_DOWNLOADER,
    ARUPDATER_ERROR_CANCELED;

    public int getValue() {
        return ordinal();
    }

    public static ARUPDATER_ERROR_ENUM getFromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
