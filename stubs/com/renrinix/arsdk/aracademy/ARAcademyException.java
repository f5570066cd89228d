/* Stand-in for the drone SDK's pilots' web-service exception (not served): carries an error code. */
package com.renrinix.arsdk.aracademy;

public class ARAcademyException extends Exception {
    private final ARACADEMY_ERROR_ENUM mError;

    public ARAcademyException(ARACADEMY_ERROR_ENUM error) {
        super(String.valueOf(error));
        mError = error;
    }

    public ARACADEMY_ERROR_ENUM getError() {
        return mError;
    }
}
