/* Stand-in for the drone SDK's network frame types (not served). */
package com.renrinix.arsdk.arnetworkal;

public enum ARNETWORKAL_FRAME_TYPE_ENUM {
    ARNETWORKAL_FRAME_TYPE_UNINITIALIZED,
    ARNETWORKAL_FRAME_TYPE_DATA,
    ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK;
}
