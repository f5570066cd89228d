/*
 * Describes one set of joystick settings: the preference file name, the key each setting is stored
 * under, and the defaults used when a key is absent. JoystickState reads and writes through it.
 */
package com.renrinix.freeflight.piloting.preference;

import android.support.annotation.NonNull;

public interface IJoystickPreferences {

    @NonNull
    public String getSharedPreferencesKey();

    @NonNull
    public String getPilotingTypePreferenceKey();

    @NonNull
    public String getLeftHandnessPreferenceKey();

    @NonNull
    public String getCameraPreviewPreferenceKey();

    @NonNull
    public String getAutoRecordPreferenceKey();

    public String getUseFirstMamboFpvKey();

     public int getDefaultPilotingType();

     public boolean getDefaultLeftHandness();

     public boolean getDefaultCameraPreview();

     public boolean getDefaultAutoRecord();

}
