/* Stand-in for the drone SDK's road plan animation argument (not served). */
package com.renrinix.arsdk.arroadplan;

public enum ARROADPLAN_AnimArg_ENUM {
    ;

    public int getValue() {
        return ordinal();
    }

    public static ARROADPLAN_AnimArg_ENUM getFromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
