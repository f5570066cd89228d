/* Stand-in for the drone SDK's road plan instruction "greenled" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionGreenLed extends ARRoadPlanInstruction {
    private ARROADPLAN_SideArg_ENUM mGreenLedSideArg;
    private int mGreenLedLitArg;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_LEDGREEN;
    }

    public void setArgs(ARROADPLAN_SideArg_ENUM greenLedSideArg, int greenLedLitArg) {
        mGreenLedSideArg = greenLedSideArg;
        mGreenLedLitArg = greenLedLitArg;
    }

    public ARROADPLAN_SideArg_ENUM getGreenLedSideArg() {
        return mGreenLedSideArg;
    }

    public int getGreenLedLitArg() {
        return mGreenLedLitArg;
    }
}
