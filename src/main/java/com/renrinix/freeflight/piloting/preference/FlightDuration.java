/*
 * Persists the takeoff time in its own preference file and caches it in memory, using -1 when none
 * is stored. setTakeOffTime writes the file and the cache together. update rereads the file, and
 * onPreferenceChanged calls update only for the takeoff key.
 */
package com.renrinix.freeflight.piloting.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class FlightDuration implements ILocalPreference {

    private static final String TAKEOFF_TIME_KEY = "TAKEOFF_TIME_KEY";
    private static final String SHARED_PREFERENCES_KEY = "delos_flight_duration_pref";

    @NonNull
    private final SharedPreferences mFlightDurationPref;

    /**
     * Stays -1 until update or setTakeOffTime runs; update also yields -1 when the key is absent.
     */
    private long mTakeOffTime = -1;

    public FlightDuration(@NonNull Context context) {
        mFlightDurationPref = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public SharedPreferences getSharedPreferences() {
        return mFlightDurationPref;
    }

    public void setTakeOffTime(long takeOffTime) {
        SharedPreferences.Editor editor = mFlightDurationPref.edit();
        // apply updates the in-memory preferences at once and writes to disk later, so a listener
        // that rereads sees the new value.
        editor.putLong(TAKEOFF_TIME_KEY, takeOffTime).apply();
        mTakeOffTime = takeOffTime;
    }

    public long getTakeOffTime() {
        return mTakeOffTime;
    }

    public void update() {
        mTakeOffTime = mFlightDurationPref.getLong(TAKEOFF_TIME_KEY, -1);
    }

    @Override
    public boolean onPreferenceChanged(@NonNull SharedPreferences sharedPreferences, @NonNull String key) {
        if (key.equals(TAKEOFF_TIME_KEY)) {
            update();
            return true;
        }
        return false;
    }
}
