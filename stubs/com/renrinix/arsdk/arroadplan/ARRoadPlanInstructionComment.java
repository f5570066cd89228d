/* Stand-in for the drone SDK's road plan instruction "comment" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionComment extends ARRoadPlanInstruction {
    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_COMMENT;
    }
}
