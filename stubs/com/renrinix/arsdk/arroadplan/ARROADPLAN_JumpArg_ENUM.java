/* Stand-in for the drone SDK's road plan jump argument (not served). */
package com.renrinix.arsdk.arroadplan;

public enum ARROADPLAN_JumpArg_ENUM {
    ;

    public int getValue() {
        return ordinal();
    }

    public static ARROADPLAN_JumpArg_ENUM getFromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
