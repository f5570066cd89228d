/*
 * Gathers app-local settings into one model: the app version read once from the package manager,
 * the joystick preferences, and the stored takeoff time. One shared-preferences listener, attached
 * by listenEvents, routes each change to the owner of the changed file. Listeners are notified
 * only when that owner reports a key it cares about. listenEvents(true) and listenEvents(false)
 * are meant to be paired, since both use the same listener instance.
 */
package com.renrinix.freeflight.piloting.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.preference.FlightDuration;
import com.renrinix.freeflight.piloting.preference.IJoystickPreferences;
import com.renrinix.freeflight.piloting.preference.JoystickState;

public class LocalSettingsModel extends Model {

    @NonNull
    private final JoystickState mJoystickState;

    @NonNull
    private final FlightDuration mFlightDuration;

    @NonNull
    private final String mAppVersion;


    /**
     * Kept in a field so the same instance can be unregistered later and stays reachable.
     * SharedPreferences holds registered listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            boolean has_changed = false;

            // The changed file is matched by equals against each owner's SharedPreferences. A
            // change in any other file leaves has_changed false, and nothing is notified.
            if (sharedPreferences.equals(mJoystickState.getSharedPreferences())) {
                has_changed = mJoystickState.onPreferenceChanged(sharedPreferences, key);
            } else if (sharedPreferences.equals(mFlightDuration.getSharedPreferences())) {
                has_changed = mFlightDuration.onPreferenceChanged(sharedPreferences, key);
            }

            if (has_changed) {
                notifyListener();
            }
        }

    };

    /**
     * If the package lookup fails, the version becomes "Unknown" instead of construction failing.
     */
    public LocalSettingsModel(@NonNull Context context, @NonNull IJoystickPreferences joystickPreferences) {
        String appVersion;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "Unknown";
            e.printStackTrace();
        }
        this.mAppVersion = appVersion;

        this.mJoystickState = new JoystickState(context, joystickPreferences);
        this.mFlightDuration = new FlightDuration(context);
        // JoystickState already loaded its values in its own constructor. This call reloads both
        // owners and notifies once with the full initial state.
        update();
    }

    @NonNull
    public JoystickState getJoystickState() {
        return mJoystickState;
    }

    @NonNull
    public FlightDuration getFlightDuration() {
        return mFlightDuration;
    }

    @NonNull
    public String getAppVersion() {
        return mAppVersion;
    }

    @Override
    public void listenEvents(@NonNull Context context, boolean listen) {
        if (listen) {
            mJoystickState.getSharedPreferences().registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
            mFlightDuration.getSharedPreferences().registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        } else {
            mJoystickState.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
            mFlightDuration.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        }
    }

    /**
     * Fixed values: the battery level is 0, and the software version reported is the app version
     * string.
     */
    @Override
    public int getBatteryLevel() {
        return 0;
    }

    @Override
    @NonNull
    public String getSoftwareVersion() {
        return mAppVersion;
    }

    /**
     * Resets only the joystick preferences; the takeoff time stays. The new values reach the
     * cached state through the preference listener once listenEvents(true) has been called.
     */
    public void reset() {
        mJoystickState.reset();
    }

    private void update() {
        mJoystickState.update();
        mFlightDuration.update();
        notifyListener();
    }

}
