/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM {
    WPA2,
    /** Value 1: the access point has no key (WifiChangePasswordControl then has nothing to clear). */
    OPEN,
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }
}
