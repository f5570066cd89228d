/* Stand-in for the drone SDK's road plan instruction "arc" (not served). */
package com.renrinix.arsdk.arroadplan;

public class ARRoadPlanInstructionArc extends ARRoadPlanInstruction {
    private double mMaxSpeed;
    private double mAngle;
    private double mRadius;

    @Override
    public ARROADPLAN_Instruction_ENUM getType() {
        return ARROADPLAN_Instruction_ENUM.ARROADPLAN_Instruction_ARC;
    }

    public void setArgs(double maxSpeed, double angle, double radius) {
        mMaxSpeed = maxSpeed;
        mAngle = angle;
        mRadius = radius;
    }

    public double getMaxSpeed() {
        return mMaxSpeed;
    }

    public double getAngle() {
        return mAngle;
    }

    public double getRadius() {
        return mRadius;
    }
}
