/* Stand-in for the drone SDK's network callback answers (not served). */
package com.renrinix.arsdk.arnetwork;

public enum ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM {
    ARNETWORK_MANAGER_CALLBACK_RETURN_DEFAULT,
    ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY,
    ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP;
}
