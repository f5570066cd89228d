/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM {
    LINEAR,
    EXPO_0,
    EXPO_1,
    EXPO_2,
    EXPO_4,
    UNKNOWN;

    public int getValue() { return this == UNKNOWN ? -1 : ordinal(); }

    public static ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM getFromValue(int value) { return ARCommand.fromValue(values(), value, UNKNOWN); }
}
