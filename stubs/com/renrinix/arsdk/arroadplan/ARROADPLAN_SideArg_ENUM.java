/* Stand-in for the drone SDK's road plan LED side argument (not served). */
package com.renrinix.arsdk.arroadplan;

public enum ARROADPLAN_SideArg_ENUM {
    ;

    public int getValue() {
        return ordinal();
    }

    public static ARROADPLAN_SideArg_ENUM getFromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
