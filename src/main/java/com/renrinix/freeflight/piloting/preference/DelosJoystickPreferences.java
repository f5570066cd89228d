/*
 * Supplies the preference file name, the key names and the default values that JoystickState uses
 * to read and write one set of joystick settings. The key strings are what is stored on disk.
 * Renaming one leaves the saved value under the old key, so the setting falls back to its default.
 */
package com.renrinix.freeflight.piloting.preference;

import android.support.annotation.NonNull;

public class DelosJoystickPreferences implements IJoystickPreferences {

    private static final String SHARED_PREFERENCES_KEY = "delos_js_pref";
    private static final String PILOTING_TYPE_KEY = "type";
    private static final String LEFT_HAND_KEY = "left_hand";
    private static final String CAMERA_PREVIEW_KEY = "camera_preview";
    private static final String AUTO_RECORD_KEY = "auto_record";
    private static final String USE_FIRST_MAMBO_FPV = "mambo_fpv";

    @Override
    @NonNull
    public String getSharedPreferencesKey() {
        return SHARED_PREFERENCES_KEY;
    }

    @Override
    @NonNull
    public String getPilotingTypePreferenceKey() {
        return PILOTING_TYPE_KEY;
    }

    @Override
    @NonNull
    public String getLeftHandnessPreferenceKey() {
        return LEFT_HAND_KEY;
    }

    @Override
    @NonNull
    public String getCameraPreviewPreferenceKey() {
        return CAMERA_PREVIEW_KEY;
    }

    @Override
    @NonNull
    public String getAutoRecordPreferenceKey() {
        return AUTO_RECORD_KEY;
    }

    @Override
    public String getUseFirstMamboFpvKey() {
        return USE_FIRST_MAMBO_FPV;
    }

    /**
     * Used by JoystickState.update when no type is stored, and by reset.
     */
    @Override
    public int getDefaultPilotingType() {
        return 2;
    }

    @Override
    public boolean getDefaultLeftHandness() {
        return false;
    }

    @Override
    public boolean getDefaultCameraPreview() {
        return false;
    }

    @Override
    public boolean getDefaultAutoRecord() {
        return true;
    }



}
