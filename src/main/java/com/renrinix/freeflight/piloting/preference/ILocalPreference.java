package com.renrinix.freeflight.piloting.preference;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * A group of piloting settings kept in its own preferences file.
 */
public interface ILocalPreference {

    @NonNull
    SharedPreferences getSharedPreferences();

    /** Reloads after a change of its file; true when the key was one of its settings. */
    boolean onPreferenceChanged(@NonNull SharedPreferences sharedPreferences, @NonNull String key);
}
