package com.renrinix.controller.devicecontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.ardiscovery.StandInDrone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: discovers the stand-in mini drone and connects a MiniDroneDeviceController to it.
 */
public final class StandInMiniDrone {

    public final MiniDroneDeviceController controller;
    public final StandInDrone drone;

    private StandInMiniDrone(MiniDroneDeviceController controller, StandInDrone drone) {
        this.controller = controller;
        this.drone = drone;
    }

    public static StandInMiniDrone connect(String name) {
        // The value has the form "name:MINIDRONE", for example "Mambo_Photo:MINIDRONE". It must be
        // set before discovery starts, because the check below expects discovery to yield exactly
        // one device.
        System.setProperty(StandInDrone.DRONES_PROPERTY, name + ":MINIDRONE");
        ARDiscoveryService discovery = Robolectric.setupService(ARDiscoveryService.class);
        discovery.startBLEDiscovering();
        List<ARDiscoveryDeviceService> found = discovery.getDeviceServicesArray();
        // Zero devices fails here, and so do two or more, as when a property from an earlier test
        // was left set.
        assertEquals(1, found.size());

        Context context = RuntimeEnvironment.getApplication();
        MiniDroneDeviceController controller = MiniDroneDeviceController.create(context, found.get(0));
        waitFor(() -> controller.getState() == DeviceController.DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STARTED);
        // The drone is looked up by the same name that was put in the property.
        return new StandInMiniDrone(controller, StandInDrone.get(name));
    }

    public void disconnect() {
        controller.stopInstance();
        waitFor(() -> controller.getState() == DeviceController.DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED);
        // The property is cleared only after STOPPED, so the next test's discovery starts from its
        // own property.
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    /** Arguments of the last command of that name the drone received, once it has one. */
    public Object[] lastArgs(String command) {
        // The check polls until the drone has recorded that command, and the args are then read
        // once more.
        waitFor(() -> drone.getLastArgs(command) != null);
        return drone.getLastArgs(command);
    }

    /** Runs the main looper (broadcasts) until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the main looper's queued tasks, such as broadcast deliveries, so that the state
            // can change; the 10 ms sleep lets other threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait by failing the test.
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so tasks posted by the same event have run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
