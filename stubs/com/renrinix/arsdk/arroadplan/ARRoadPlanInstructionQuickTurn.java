/* Stand-in for the drone SDK's road plan instruction "quickturn" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionQuickTurn extends ARRoadPlanInstruction {
    private double mAngle;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_QUICKTURN;
    }

    public void setArgs(double angle) {
        mAngle = angle;
    }

    public double getAngle() {
        return mAngle;
    }
}
