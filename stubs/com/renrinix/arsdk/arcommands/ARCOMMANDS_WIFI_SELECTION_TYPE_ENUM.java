/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM {
    AUTO_ALL,
    AUTO_2_4_GHZ,
    AUTO_5_GHZ,
    MANUAL,
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }

    public static ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM getFromValue(int value) { return ARCommand.fromValue(values(), value, UNKNOWN); }
}
