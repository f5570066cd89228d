/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_ENUM {
    ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_START,
    ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_STOP;
}
