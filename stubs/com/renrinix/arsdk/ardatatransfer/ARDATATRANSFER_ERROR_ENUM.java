/* Stand-in for the drone SDK's data transfer error codes (not served). */
package com.renrinix.arsdk.ardatatransfer;

public enum ARDATATRANSFER_ERROR_ENUM {
    ARDATATRANSFER_OK,
    ARDATATRANSFER_ERROR,
    ARDATATRANSFER_ERROR_FTP,
    ARDATATRANSFER_ERROR_NOT_INITIALIZED,
    ARDATATRANSFER_ERROR_CANCELED;

    public int getValue() {
        return ordinal();
    }
}
