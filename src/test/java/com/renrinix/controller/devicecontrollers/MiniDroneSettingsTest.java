package com.renrinix.controller.devicecontrollers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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

    private static final String MAX_ALTITUDE = "MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification";
    private static final String CUT_OUT = "MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification";

    @Test
    public void settingComesBackAsStateInDictionaryAndBroadcast() {
        StandInMiniDrone link = StandInMiniDrone.connect("Mambo_Settings");
        // Registered after connecting, so only changes caused by this test are collected.
        final List<Bundle> changes = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent.getExtras());
            }
        }, new IntentFilter("DeviceControllerNotificationDictionaryChanged"));

        link.controller.userRequestedPilotingSettingsMaxAltitude(4.5f);
        assertArrayEquals(new Object[]{4.5f}, link.lastArgs("MiniDronePilotingSettingsMaxAltitude"));
        StandInMiniDrone.waitFor(() -> link.controller.getNotificationDictionary().containsKey(MAX_ALTITUDE));
        // The zero delta expects the value back exactly as it was sent.
        assertEquals(4.5f, link.controller.getNotificationDictionary().getBundle(MAX_ALTITUDE).getFloat(MAX_ALTITUDE + "CurrentKey"), 0f);
        StandInMiniDrone.waitFor(() -> broadcastOf(changes, MAX_ALTITUDE) != null);
        // The same value must also arrive in a dictionary-changed broadcast.
        assertEquals(4.5f, broadcastOf(changes, MAX_ALTITUDE).getFloat(MAX_ALTITUDE + "CurrentKey"), 0f);

        link.controller.userRequestedSettingsCutOut(true);
        StandInMiniDrone.waitFor(() -> broadcastOf(changes, CUT_OUT) != null);
        // true is reported as the byte 1.
        assertEquals(1, link.controller.getNotificationDictionary().getBundle(CUT_OUT).getByte(CUT_OUT + "EnableKey"));

        link.disconnect();
    }

    /**
     * Returns the first collected broadcast that carries that notification, or null.
     */
    private static Bundle broadcastOf(List<Bundle> changes, String notification) {
        for (Bundle change : changes) {
            // getExtras returns null for an intent without extras.
            if (change != null && change.containsKey(notification)) {
                return change.getBundle(notification);
            }
        }
        return null;
    }
}
