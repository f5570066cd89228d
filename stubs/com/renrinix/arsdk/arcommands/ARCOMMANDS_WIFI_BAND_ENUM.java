/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_WIFI_BAND_ENUM {
    BAND_2_4_GHZ,
    BAND_5_GHZ,
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }

    public static ARCOMMANDS_WIFI_BAND_ENUM getFromValue(int value) { return ARCommand.fromValue(values(), value, UNKNOWN); }
}
