/* Stand-in for the drone SDK's road plan instruction "jump" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionJump extends ARRoadPlanInstruction {
    private ARROADPLAN_JumpArg_ENUM mJumpArg;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_JUMP;
    }

    public void setArgs(ARROADPLAN_JumpArg_ENUM jumpArg) {
        mJumpArg = jumpArg;
    }

    public ARROADPLAN_JumpArg_ENUM getJumpArg() {
        return mJumpArg;
    }
}
