/* Stand-in for the drone SDK's road plan posture argument (not served). */
package com.renrinix.arsdk.arroadplan;

public enum ARROADPLAN_PostureArg_ENUM {
    ;

    public int getValue() {
        return ordinal();
    }

    public static ARROADPLAN_PostureArg_ENUM getFromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
