/*
 * Holds a double value with its min and max bounds plus an enabled flag. Each setter returns
 * whether anything actually changed, so callers can skip refreshes when an update is a no-op.
 * Values are compared with !=, so a NaN counts as changed every time.
 */
package com.renrinix.freeflight.util;

import android.support.annotation.NonNull;

public class DoubleBoundedState {
    private boolean mSettingEnabled = true;
    private double mCurrentValue;
    private double mMaxBound;
    private double mMinBound;

    @NonNull
    public static DoubleBoundedState createFromValue(double min, double current, double max) {
        DoubleBoundedState state = new DoubleBoundedState();
        // Fields start at 0, so createFromValue(0, 0, 0) changes nothing; the setter takes
        // current, max, min in that order.
        state.updateState(current, max, min);
        return state;
    }

    @NonNull
    public static DoubleBoundedState copyOf(@NonNull DoubleBoundedState toCopy) {
        final DoubleBoundedState state = new DoubleBoundedState();
        // Only the value and the bounds are copied; the new instance keeps the default enabled
        // flag of true.
        state.updateState(toCopy.mCurrentValue, toCopy.mMaxBound, toCopy.mMinBound);
        return state;
    }

    public boolean update(final double current, final double maxBound, final double minBound, final boolean settingEnabled) {
        // Both updates run before their results are combined, so availability is applied even when
        // the value or the bounds changed.
        boolean updated = updateState(current, maxBound, minBound);
        boolean availabilityUpdated = updateAvailability(settingEnabled);
        return availabilityUpdated || updated;
    }

    public boolean update(@NonNull DoubleBoundedState toCopy) {
        return update(toCopy.mCurrentValue, toCopy.mMaxBound, toCopy.mMinBound, toCopy.mSettingEnabled);
    }

    public boolean updateState(final double current, final double bound, final double minBound) {
        boolean isUpdated = (mCurrentValue != current || mMaxBound != bound || mMinBound != minBound);
        if (isUpdated) {
            mCurrentValue = current;
            mMaxBound = bound;
            mMinBound = minBound;
        }
        return isUpdated;
    }

    public boolean updateCurrentValue(final double current) {
        boolean updated = (mCurrentValue != current);
        if (updated) {
            mCurrentValue = current;
        }
        return updated;
    }

    public boolean updateAvailability(boolean availability) {
        boolean isAvailabilityChanged = mSettingEnabled != availability;
        if (isAvailabilityChanged) {
            mSettingEnabled = availability;
        }
        return isAvailabilityChanged;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    public double getMaxBound() {
        return mMaxBound;
    }

    public double getMinBound() {
        return mMinBound;
    }

    public boolean isSettingEnabled() {
        return mSettingEnabled;
    }
}
