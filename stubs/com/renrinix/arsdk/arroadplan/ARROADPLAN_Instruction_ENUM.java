/* Stand-in for the drone SDK's road plan instruction types (not served). */
package com.renrinix.arsdk.arroadplan;

public enum ARROADPLAN_Instruction_ENUM {
    ARROADPLAN_Instruction_ANIMATION,
    ARROADPLAN_Instruction_ARC,
    ARROADPLAN_Instruction_CALL,
    ARROADPLAN_Instruction_JUMP,
    ARROADPLAN_Instruction_LEDGREEN,
    ARROADPLAN_Instruction_LEDRED,
    ARROADPLAN_Instruction_MOVE,
    ARROADPLAN_Instruction_POSTURE,
    ARROADPLAN_Instruction_QUICKTURN,
    ARROADPLAN_Instruction_RECORD,
    ARROADPLAN_Instruction_STRAIGHT,
    ARROADPLAN_Instruction_TAKEPICTURE,
    ARROADPLAN_Instruction_WAIT,
    ARROADPLAN_Instruction_COMMENT;

    public int getValue() {
        return ordinal();
    }

    public static ARROADPLAN_Instruction_ENUM getFromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
