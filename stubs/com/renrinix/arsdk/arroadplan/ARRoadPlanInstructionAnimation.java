/* Stand-in for the drone SDK's road plan instruction "animation" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionAnimation extends ARRoadPlanInstruction {
    private ARROADPLAN_AnimArg_ENUM mAnimArg;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_ANIMATION;
    }

    public void setArgs(ARROADPLAN_AnimArg_ENUM animArg) {
        mAnimArg = animArg;
    }

    public ARROADPLAN_AnimArg_ENUM getAnimArg() {
        return mAnimArg;
    }
}
