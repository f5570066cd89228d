/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM {
    ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_SLOW,
    ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_MODERATE,
    ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_FAST,
    ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_MAX;

    public int getValue() { return ordinal(); }

    public static ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM getFromValue(int value) { return ARCommand.fromValue(values(), value, null); }
}
