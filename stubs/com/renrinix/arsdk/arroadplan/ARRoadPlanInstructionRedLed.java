/* Stand-in for the drone SDK's road plan instruction "redled" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionRedLed extends ARRoadPlanInstruction {
    private ARROADPLAN_SideArg_ENUM mRedLedSideArg;
    private int mRedLedLitArg;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_LEDRED;
    }

    public void setArgs(ARROADPLAN_SideArg_ENUM redLedSideArg, int redLedLitArg) {
        mRedLedSideArg = redLedSideArg;
        mRedLedLitArg = redLedLitArg;
    }

    public ARROADPLAN_SideArg_ENUM getRedLedSideArg() {
        return mRedLedSideArg;
    }

    public int getRedLedLitArg() {
        return mRedLedLitArg;
    }
}
