/*
 * Caches one set of joystick settings from a SharedPreferences file named and keyed by an
 * IJoystickPreferences, plus two hydrofoil flags kept only in memory. The setters write the file
 * without touching the cache. Cached values change only when update runs, for example via
 * onPreferenceChanged called from the owner's preference listener. Any reload or hydrofoil change
 * raises a flag that hasChanged reports once and then clears.
 */
package com.renrinix.freeflight.piloting.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class JoystickState implements ILocalPreference {

    @NonNull
    private final IJoystickPreferences mJoystickPreferences;

    @NonNull
    private final SharedPreferences mJoystickSharedPreferences;

    private int mPilotingControllerType;

    private boolean mLeftHanded;

    private boolean mCameraPreviewEnable;

    private boolean mAutoRecordEnable;

    private boolean mHydrofoilMode;

    private boolean mHasGazJoystick;

    private boolean mUseFirstMamboFpv;

    /**
     * One-shot change flag, set by update and by a hydrofoil change and cleared by hasChanged.
     * Because the constructor calls update, the first hasChanged returns true.
     */
    private boolean mUpdated = false;

    public JoystickState(@NonNull Context context, @NonNull IJoystickPreferences joystickPreferences) {
        mJoystickPreferences = joystickPreferences;
        mJoystickSharedPreferences = context.getSharedPreferences(joystickPreferences.getSharedPreferencesKey(), Context.MODE_PRIVATE);
        update();
    }

    public int getControllerType() {
        return mPilotingControllerType;
    }

    /**
     * The comparison uses the cached value, and the getter keeps returning it until update reloads
     * the file. For example, with a cached 2, setControllerType(1) writes 1, but getControllerType
     * still returns 2 until update runs.
     */
    public void setControllerType(int controllerType) {
        if (mPilotingControllerType != controllerType) {
            SharedPreferences.Editor editor = mJoystickSharedPreferences.edit();
            editor.putInt(mJoystickPreferences.getPilotingTypePreferenceKey(), controllerType).apply();
        }
    }

    public boolean isLeftHanded() {
        return mLeftHanded;
    }

    /**
     * Same write-only pattern as setControllerType. apply makes the value visible to preference
     * readers at once, while the disk write happens later.
     */
    public void setLeftHanded(boolean enable) {
        if (mLeftHanded != enable) {
            SharedPreferences.Editor editor = mJoystickSharedPreferences.edit();
            editor.putBoolean(mJoystickPreferences.getLeftHandnessPreferenceKey(), enable).apply();
        }
    }

    public boolean isCameraPreviewEnable() {
        return mCameraPreviewEnable;
    }

    public void setCameraPreviewEnable(boolean enable) {
        if (mCameraPreviewEnable != enable) {
            SharedPreferences.Editor editor = mJoystickSharedPreferences.edit();
            editor.putBoolean(mJoystickPreferences.getCameraPreviewPreferenceKey(), enable).apply();
        }
    }

    public boolean isAutoRecordEnable() {
        return mAutoRecordEnable;
    }

    public void setAutoRecordEnable(boolean enable) {
        if (mAutoRecordEnable != enable) {
            SharedPreferences.Editor editor = mJoystickSharedPreferences.edit();
            editor.putBoolean(mJoystickPreferences.getAutoRecordPreferenceKey(), enable).apply();
        }
    }

    /**
     * Follows the same write-only pattern; its key is among those that trigger update in
     * onPreferenceChanged.
     */
    public void setUseFirstMamboFpv(boolean enable) {
        if (mUseFirstMamboFpv != enable) {
            SharedPreferences.Editor editor = mJoystickSharedPreferences.edit();
            editor.putBoolean(mJoystickPreferences.getUseFirstMamboFpvKey(), enable).apply();
        }
    }

    public void update() {
        mPilotingControllerType = mJoystickSharedPreferences.getInt(mJoystickPreferences.getPilotingTypePreferenceKey(),
                mJoystickPreferences.getDefaultPilotingType());
        mLeftHanded = mJoystickSharedPreferences.getBoolean(mJoystickPreferences.getLeftHandnessPreferenceKey(),
                mJoystickPreferences.getDefaultLeftHandness());
        mCameraPreviewEnable = mJoystickSharedPreferences.getBoolean(mJoystickPreferences.getCameraPreviewPreferenceKey(),
                mJoystickPreferences.getDefaultCameraPreview());
        mAutoRecordEnable = mJoystickSharedPreferences.getBoolean(mJoystickPreferences.getAutoRecordPreferenceKey(),
                mJoystickPreferences.getDefaultAutoRecord());
        // IJoystickPreferences has no default getter for this flag, so false is used when the key
        // is absent.
        mUseFirstMamboFpv = mJoystickSharedPreferences.getBoolean(mJoystickPreferences.getUseFirstMamboFpvKey(), false);
        // Marked as changed on every reload, even when no value differs.
        mUpdated = true;
    }

    /**
     * Writes the defaults only for the four settings that have one; the FPV and hydrofoil flags
     * are left as they are. Each setter skips a value equal to the cached one, and the cache
     * catches up only once update has run.
     */
    public void reset() {
        setControllerType(mJoystickPreferences.getDefaultPilotingType());
        setLeftHanded(mJoystickPreferences.getDefaultLeftHandness());
        setCameraPreviewEnable(mJoystickPreferences.getDefaultCameraPreview());
        setAutoRecordEnable(mJoystickPreferences.getDefaultAutoRecord());
    }

    @NonNull
    @Override
    public SharedPreferences getSharedPreferences() {
        return mJoystickSharedPreferences;
    }

    /**
     * The FPV key is in this list too, so changing it refreshes the cache and notifies
     * listeners like the other keys.
     */
    @Override
    public boolean onPreferenceChanged(@NonNull SharedPreferences sharedPreferences, @NonNull String key) {
        // Any key outside this list returns false without reloading.
        if ((mJoystickPreferences.getPilotingTypePreferenceKey().equals(key)) || (mJoystickPreferences.getLeftHandnessPreferenceKey().equals(key))
                || (mJoystickPreferences.getAutoRecordPreferenceKey().equals(key)) || (mJoystickPreferences.getCameraPreviewPreferenceKey().equals(key))
                || (mJoystickPreferences.getUseFirstMamboFpvKey().equals(key))) {
            update();
            return true;
        }
        return false;
    }

    /**
     * Updates the hydrofoil properties, marking the state as changed if they differ.
     *
     * @param isInHydrofoilMode  isInHydrofoilMode.
     * @param hasHydrofoilGazJoystick hasHydrofoilGazJoystick.
     */
    public void updateHydrofoilState(boolean isInHydrofoilMode, boolean hasHydrofoilGazJoystick) {
        // Each flag is compared separately, so the change flag is raised only by an actual
        // difference. Passing the current values leaves it as it was.
        if (mHydrofoilMode != isInHydrofoilMode) {
            mHydrofoilMode = isInHydrofoilMode;
            mUpdated = true;
        }

        if (mHasGazJoystick != hasHydrofoilGazJoystick) {
            mHasGazJoystick = hasHydrofoilGazJoystick;
            mUpdated = true;
        }
    }

    /**
     * Clearing on read means a second call with no update or hydrofoil change in between returns
     * false.
     */
    public boolean hasChanged() {
        if (mUpdated) {
            mUpdated = false;
            return true;
        }
        return false;
    }

    public boolean isInHydrofoilMode() {
        return mHydrofoilMode;
    }

    public boolean hasHydrofoilGazJoystick() {
        return mHasGazJoystick;
    }

    public boolean isUseFirstMamboFpv() {
        return mUseFirstMamboFpv;
    }
}
