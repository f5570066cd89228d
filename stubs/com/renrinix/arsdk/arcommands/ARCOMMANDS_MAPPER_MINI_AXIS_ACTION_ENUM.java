/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM {
    GAZ,
    YAW,
    PITCH,
    ROLL,
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }

    public static ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM getFromValue(int value) { return ARCommand.fromValue(values(), value, UNKNOWN); }
}
