/*
 * A mutable pair of flags: whether a setting is enabled (default true) and its on/off state
 * (default false). Its update methods return whether any value actually changed.
 */
package com.renrinix.freeflight.util;

import android.support.annotation.NonNull;

public class ToggleState {
    private boolean mSettingEnabled = true;
    private boolean mToggleState = false;

    public ToggleState() {
    }

    public ToggleState(boolean enabled) {
        mSettingEnabled = enabled;
    }

    /**
     * Copies field by field, so later updates to either instance do not affect the other.
     */
    @NonNull
    public static ToggleState copyOf(@NonNull ToggleState state) {
        ToggleState newState = new ToggleState();
        newState.mSettingEnabled = state.mSettingEnabled;
        newState.mToggleState = state.mToggleState;

        return newState;
    }

    @NonNull
    public static ToggleState createFromValue(boolean settingEnabled, boolean toggleState) {
        ToggleState newState = new ToggleState();
        newState.mSettingEnabled = settingEnabled;
        newState.mToggleState = toggleState;

        return newState;
    }

    /**
     * Update current instance fields with parameter fields
     *
     * @param state source ToggleState instance
     * @return true if any field changed, otherwise false
     */
    public boolean update(@NonNull ToggleState state) {
        return update(state.mSettingEnabled, state.mToggleState);
    }

    /**
     * Both updaters run before the results are combined, because a short-circuiting || would skip
     * the toggle update once the setting had changed. Example: going from (true, false) to (false,
     * true) sets both fields and returns true.
     */
    public boolean update(boolean settingEnabled, boolean toggleState) {
        boolean settingChanged = updateSettingEnabled(settingEnabled);
        boolean toggleChanged = updateToggleState(toggleState);
        return settingChanged || toggleChanged;
    }

    public boolean updateSettingEnabled(boolean enabled) {
        if (mSettingEnabled != enabled) {
            mSettingEnabled = enabled;
            return true;
        }
        return false;
    }

    public boolean updateToggleState(boolean toggleState) {
        if (mToggleState != toggleState) {
            mToggleState = toggleState;
            return true;
        }
        return false;
    }

    public boolean isSettingEnabled() {
        return mSettingEnabled;
    }

    public boolean getToggleState() {
        return mToggleState;
    }
}
