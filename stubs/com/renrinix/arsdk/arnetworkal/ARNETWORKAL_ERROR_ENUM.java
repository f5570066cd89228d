/* Stand-in for the drone SDK's network link error codes (not served). */
package com.renrinix.arsdk.arnetworkal;

public enum ARNETWORKAL_ERROR_ENUM {
    ARNETWORKAL_OK,
    ARNETWORKAL_ERROR,
    ARNETWORKAL_ERROR_UNKNOWN_DEVICE;
}
