/* Stand-in for the drone SDK's road plan instruction "takepicture" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionTakePicture extends ARRoadPlanInstruction {
    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_TAKEPICTURE;
    }
}
