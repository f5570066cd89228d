/* Stand-in for the drone SDK's data transfer exception (not served): carries an error code. */
package com.renrinix.arsdk.ardatatransfer;

public class ARDataTransferException extends Exception {
    private final ARDATATRANSFER_ERROR_ENUM mError;

    public ARDataTransferException(ARDATATRANSFER_ERROR_ENUM error) {
        super(String.valueOf(error));
        mError = error;
    }

    public ARDATATRANSFER_ERROR_ENUM getError() {
        return mError;
    }
}
