/* Stand-in for the drone SDK's updater exception (not served): carries an error code. */
package com.renrinix.arsdk.arupdater;

public class ARUpdaterException extends Exception {
    private final ARUPDATER_ERROR_ENUM mError;

    public ARUpdaterException(ARUPDATER_ERROR_ENUM error) {
        super(String.valueOf(error));
        mError = error;
    }

    public ARUPDATER_ERROR_ENUM getError() {
        return mError;
    }
}
