/*
 * Connects a mini drone named Mambo_Connect and checks the controller's start and stop broadcasts.
 * A local receiver collects both actions in order. The test checks that the drone got the settings
 * and states requests and that the first broadcast is the start. After disconnecting, it waits for
 * a second broadcast, checks that it is the stop, and checks that sendData now returns false.
 */
package com.renrinix.controller.devicecontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniDroneConnectionTest {

    @Test
    public void connectsToDiscoveredMiniDroneThenDisconnects() {
        // Appended in arrival order, so index 0 is expected to be the start and index 1 the stop.
        final List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter("DeviceControllerDidStartNotification");
        filter.addAction("DeviceControllerDidStopNotification");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);

        StandInMiniDrone link = StandInMiniDrone.connect("Mambo_Connect");
        // The controller synchronised with the drone before it reported itself started.
        assertTrue(link.drone.getReceivedNames().contains("CommonSettingsAllSettings"));
        assertTrue(link.drone.getReceivedNames().contains("CommonCommonAllStates"));
        assertEquals("DeviceControllerDidStartNotification", received.get(0).getAction());
        // The default is true, so a missing extra also fails this assertion.
        assertFalse(received.get(0).getBooleanExtra("INTENT_EXTRA_IS_SUBDEVICE", true));

        link.disconnect();
        // The stop broadcast may come later, so the test waits for it rather than reading it at
        // once.
        StandInMiniDrone.waitFor(() -> received.size() == 2);
        assertEquals("DeviceControllerDidStopNotification", received.get(1).getAction());
        // No command reaches the drone once the link is closed.
        assertFalse(link.controller.sendData(new ARCommand(), link.controller.getNetConfig().getC2dAckId(), null, null));
    }
}
