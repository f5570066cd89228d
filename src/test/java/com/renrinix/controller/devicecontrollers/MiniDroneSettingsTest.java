/*
 * Checks that a setting request is sent with its argument and then comes back as state, both in
 * the controller's notification dictionary and in a dictionary-changed broadcast. It covers max
 * altitude 4.5 and cut-out mode on. Value keys are built by appending a suffix to the notification
 * name.
 */
package com.renrinix.controller.devicecontrollers;

import static org.junit.Assert.assertArrayEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniDroneSettingsTest {

    /**
     * Notification names used as dictionary keys and as prefixes of the value keys, such as
     * CurrentKey and EnableKey.
     */
    private static final String MAX_ALTITUDE = "MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification";
    private static final String CUT_OUT = "MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification";

    @Test
    public void settingComesBackAsStateInDictionaryAndBroadcast() {
        StandInMiniDrone link = StandInMiniDrone.connect("Mambo_Settings");
        // Collects the extras of every dictionary-changed broadcast; it is registered after
        // connect, so it only sees broadcasts that arrive from then on.
        final List<Bundle> changes = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent.getExtras());
            }
        }, new IntentFilter("DeviceControllerNotificationDictionaryChanged"));

        link.controller.userRequestedPilotingSettingsMaxAltitude(4.5f);
        // The command arguments are checked at once; the state that comes back is waited for.
        assertArrayEquals(new Object[]{4.5f}, link.lastArgs("MiniDronePilotingSettingsMaxAltitude"));
        // the states the drone sends at connection, with its defaults, may come first
        StandInMiniDrone.waitFor(() -> maxAltitudeIn(link.controller.getNotificationDictionary().getBundle(MAX_ALTITUDE)) == 4.5f);
        // Several broadcasts may arrive, so any one of them carrying 4.5 is enough, and broadcasts
        // with null extras are skipped.
        StandInMiniDrone.waitFor(() -> changes.stream().anyMatch(change -> change != null && maxAltitudeIn(change.getBundle(MAX_ALTITUDE)) == 4.5f));

        link.controller.userRequestedSettingsCutOut(true);
        StandInMiniDrone.waitFor(() -> broadcastOf(changes, CUT_OUT) != null);
        // Runs only after a broadcast carrying CUT_OUT has been seen, and the expected byte 1
        // stands for cut-out enabled.
        StandInMiniDrone.waitFor(() -> link.controller.getNotificationDictionary().getBundle(CUT_OUT).getByte(CUT_OUT + "EnableKey") == 1);

        link.disconnect();
    }

    /**
     * Returns the first collected bundle for the notification, or null if none has one.
     */
    private static Bundle broadcastOf(List<Bundle> changes, String notification) {
        for (Bundle change : changes) {
            if (change != null && change.containsKey(notification)) {
                return change.getBundle(notification);
            }
        }
        return null;
    }

    /**
     * NaN never equals 4.5, so a missing entry keeps the waits going.
     */
    private static float maxAltitudeIn(Bundle notification) {
        return notification != null ? notification.getFloat(MAX_ALTITUDE + "CurrentKey", Float.NaN) : Float.NaN;
    }
}
