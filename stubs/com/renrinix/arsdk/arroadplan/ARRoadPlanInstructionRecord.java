/* Stand-in for the drone SDK's road plan instruction "record" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionRecord extends ARRoadPlanInstruction {
    private int mEnabled;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_RECORD;
    }

    public void setArgs(int enabled) {
        mEnabled = enabled;
    }

    public int getEnabled() {
        return mEnabled;
    }
}
