/* Stand-in for the drone SDK's road plan instruction "wait" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionWait extends ARRoadPlanInstruction {
    private double mDuration;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_WAIT;
    }

    public void setArgs(double duration) {
        mDuration = duration;
    }

    public double getDuration() {
        return mDuration;
    }
}
