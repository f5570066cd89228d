/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM {
    APP_0,
    APP_1,
    APP_2,
    APP_3,
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }
}
