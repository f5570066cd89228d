/* Stand-in for the drone SDK's access-unit sync types (not served). */
package com.renrinix.arsdk.arstream2;

public enum ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM {
    ;
}
