/* Stand-in for the drone SDK's road plan instruction "move" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionMove extends ARRoadPlanInstruction {
    private double mSpeed;
    private double mAngularSpeed;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_MOVE;
    }

    public void setArgs(double speed, double angularSpeed) {
        mSpeed = speed;
        mAngularSpeed = angularSpeed;
    }

    public double getSpeed() {
        return mSpeed;
    }

    public double getAngularSpeed() {
        return mAngularSpeed;
    }
}
