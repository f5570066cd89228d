/* Stand-in for the drone SDK's road plan instruction "call" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionCall extends ARRoadPlanInstruction {
    private String mUuid;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_CALL;
    }

    public void setArgs(String uuid) {
        mUuid = uuid;
    }

    public String getUuid() {
        return mUuid;
    }
}
