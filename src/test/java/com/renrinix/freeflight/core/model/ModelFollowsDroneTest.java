/*
 * Connects the core's connection manager to a drone named through StandInDrone's property and
 * waits for a registered listener to report the connected state. It then reads the DelosModel from
 * the model store and drives take-off, rename and landing, polling after each step for the model
 * to show what the drone reported. waitUntil sleeps and idles the main looper between checks, and
 * fails after ten seconds.
 */
package com.renrinix.freeflight.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.connection.ConnectionManager.ConnectionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Connecting to a listed drone builds its model, which then follows what the drone reports. */
@RunWith(RobolectricTestRunner.class)
public class ModelFollowsDroneTest {

    @After
    public void tearDown() {
        // Disconnects even when the test failed midway, so the next test does not find a drone
        // still connected.
        CoreManager.getInstance().getConnectionManager().disconnectDrone();
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    @Test
    public void connectingBuildsTheModelWhichFollowsTheDrone() throws InterruptedException {
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_612:MINIDRONE");
        ARDiscoveryDeviceService service = StandInDrone.get("Mambo_612").getDeviceService();
        CoreManager core = CoreManager.getInstance();
        ConnectionManager connection = core.getConnectionManager();
        // A one-element array lets the listener lambda store the latest state where the test
        // thread can read it.
        ConnectionState[] state = new ConnectionState[1];
        connection.registerListener((s, drone, droneController, remote, remoteController) -> state[0] = s);

        connection.connectDrone(service);
        waitUntil(() -> state[0] == ConnectionState.STATE_DRONE_CONNECTED);
        // Set before getModel, whose result is then checked against this service's product id.
        core.getUserSettings().setCurrentUserDrone(service); // as the connection screen does once connected

        DelosModel model = (DelosModel) core.getModelStore().getModel();
        assertEquals(service.getProductID(), model.getProduct().getValue());
        waitUntil(() -> model.getConnectionState().isDroneConnected());

        model.takeOff();
        waitUntil(() -> model.getFlyingState() == 2); // hovering, as the drone reports it
        model.setName("Racer_1");
        waitUntil(() -> "Racer_1".equals(model.getName()));
        model.land();
        waitUntil(() -> model.getFlyingState() == 0); // landed
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test once ten seconds pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling delivers whatever the app posted to the main looper since the last check, so
            // updates posted there can land before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
