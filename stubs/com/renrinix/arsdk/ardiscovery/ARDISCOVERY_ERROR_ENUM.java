/* Stand-in for the drone SDK's discovery error codes (not served). */
package com.renrinix.arsdk.ardiscovery;

public enum ARDISCOVERY_ERROR_ENUM {
    ARDISCOVERY_OK,
    ARDISCOVERY_ERROR,
    ARDISCOVERY_ERROR_CONNECTION_BAD_ID,
    ARDISCOVERY_ERROR_CONNECTION_BUSY;

    public int getValue() {
        return ordinal();
    }
}
