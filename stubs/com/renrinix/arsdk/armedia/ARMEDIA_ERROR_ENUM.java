/* Stand-in for the drone SDK's media library error codes (not served). */
package com.renrinix.arsdk.armedia;

public enum ARMEDIA_ERROR_ENUM {
    ARMEDIA_OK,
    ARMEDIA_ERROR,
    ARMEDIA_ERROR_MANAGER;
}
