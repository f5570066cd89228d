package com.renrinix.freeflight.core;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds one auto-launch condition and whether its activity still has to be launched.
 */
public abstract class AutoLaunchChecker {

    public static final int LAUNCH_LATER = 0;
    public static final int LAUNCH_NOW = 1;
    public static final int NO_NEED_LAUNCH = 2;

    private boolean mConditionMet;
    private boolean mNeedAutoLaunch;

    /**
     * This method is called with a testing result.
     * if we have a condition to launch some activity, we set {@link #mNeedAutoLaunch} to true.
     *
     * @param conditionMet testing result
     */
    public void setCondition(boolean conditionMet) {
        // Only a false to true change arms the launch, so repeating true after a launch has been
        // consumed does not launch again.
        if (!mConditionMet && conditionMet) {
            mNeedAutoLaunch = true;
        }
        mConditionMet = conditionMet;
        // A condition that turns false always cancels a pending launch.
        if (!mConditionMet) {
            mNeedAutoLaunch = false;
        }
    }

    /**
     * This method is called on reset of the AutoLaunchManager (on stop method for example)
     */
    @CallSuper
    public void reset() {
        mNeedAutoLaunch = false;
        mConditionMet = false;
    }

    /**
     * This method is called to check whether we have to launch some activity.
     *
     * @return true if we have a condition to launch some, false otherwise
     */
    public boolean isConditionMet() {
        return mConditionMet;
    }

    /**
     * This method is called in-/directly by the AutoLaunchManager to check whether the activity should be started.
     *
     * @return true if the activity must be launched, false otherwise
     */
    public boolean isNeedAutoLaunch() {
        return mNeedAutoLaunch;
    }

    /**
     * @return activity, that must be started if {@link #mConditionMet} is true.
     */
    @Nullable
    public abstract Intent getLaunchIntent();

    /**
     * @param currentActivity active activity in application
     * @return One of {@link LaunchType} values to define current action
     */
    @LaunchType
    public int getLaunchType(@NonNull Activity currentActivity) {
        // The default launches at once; subclasses may return LAUNCH_LATER to hold the launch
        // pending or NO_NEED_LAUNCH to drop it.
        return LAUNCH_NOW;
    }

    /**
     * Sets whether the AutoLaunch activity still has to be launched.
     *
     * @param needAutoLaunch boolean to set
     */
    public void setNeedAutoLaunch(boolean needAutoLaunch) {
        mNeedAutoLaunch = needAutoLaunch;
    }

    /**
     * Describe possible states of {@link AutoLaunchManager} in {@link #getLaunchType(Activity)}
     */
    @IntDef({LAUNCH_LATER, LAUNCH_NOW, NO_NEED_LAUNCH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LaunchType {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "ConditionMet=" + mConditionMet +
                ", NeedAutoLaunch=" + mNeedAutoLaunch +
                '}';
    }
}
