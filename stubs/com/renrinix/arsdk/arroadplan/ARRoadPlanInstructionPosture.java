/* Stand-in for the drone SDK's road plan instruction "posture" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionPosture extends ARRoadPlanInstruction {
    private ARROADPLAN_PostureArg_ENUM mPostureArg;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_POSTURE;
    }

    public void setArgs(ARROADPLAN_PostureArg_ENUM postureArg) {
        mPostureArg = postureArg;
    }

    public ARROADPLAN_PostureArg_ENUM getPostureArg() {
        return mPostureArg;
    }
}
