/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_ENUM {
    ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_MAX;

    public int getValue() { return ordinal(); }
}
