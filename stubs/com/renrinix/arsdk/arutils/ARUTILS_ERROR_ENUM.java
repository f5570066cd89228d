/* Stand-in for the drone SDK's utils (file transfer) error codes (not served). */
package com.renrinix.arsdk.arutils;

public enum ARUTILS_ERROR_ENUM {
    ARUTILS_OK,
    ARUTILS_ERROR,
    ARUTILS_ERROR_BLE_FAILED,
    ARUTILS_ERROR_RFCOMM_FAILED,
    ARUTILS_ERROR_FTP_FILE,
    ARUTILS_ERROR_FTP_CANCELED;

    public int getValue() {
        return ordinal();
    }
}
