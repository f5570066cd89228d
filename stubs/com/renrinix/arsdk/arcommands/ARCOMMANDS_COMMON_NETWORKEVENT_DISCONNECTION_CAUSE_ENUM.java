/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

/**
 * This stub declares no constants, so getFromValue always gives null; the SDK enum has values.
 */
public enum ARCOMMANDS_COMMON_NETWORKEVENT_DISCONNECTION_CAUSE_ENUM {
    ;

    public int getValue() { return ordinal(); }

    public static ARCOMMANDS_COMMON_NETWORKEVENT_DISCONNECTION_CAUSE_ENUM getFromValue(int value) { return ARCommand.fromValue(values(), value, null); }
}
