/* Stand-in for the drone SDK's network error codes (not served). */
package com.renrinix.arsdk.arnetwork;

public enum ARNETWORK_ERROR_ENUM {
    ARNETWORK_OK,
    ARNETWORK_ERROR,
    ARNETWORK_ERROR_ID_UNKNOWN,
    ARNETWORK_ERROR_BUFFER_EMPTY;
}
