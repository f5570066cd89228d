/* Stand-in for the drone SDK's road plan instruction (not served): its type. */
package com.renrinix.arsdk.arroadplan;

public abstract class ARRoadPlanInstruction {
    public abstract ARROADPLAN_Instruction_ENUM getType();
}
