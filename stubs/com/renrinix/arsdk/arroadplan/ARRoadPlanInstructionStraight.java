/* Stand-in for the drone SDK's road plan instruction "straight" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionStraight extends ARRoadPlanInstruction {
    private double mDistance;
    private double mMaxSpeed;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_STRAIGHT;
    }

    public void setArgs(double distance, double maxSpeed) {
        mDistance = distance;
        mMaxSpeed = maxSpeed;
    }

    public double getDistance() {
        return mDistance;
    }

    public double getMaxSpeed() {
        return mMaxSpeed;
    }
}
