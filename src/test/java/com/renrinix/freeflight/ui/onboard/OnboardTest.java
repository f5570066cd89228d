package com.renrinix.freeflight.ui.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OnboardTest {

    @After
    public void noDrones() {
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    @Before
    public void facebookSdk() {
        if (!FacebookSdk.isInitialized()) {
            // Robolectric creates the manifest's providers only when asked; a device creates this one at start
            Robolectric.setupContentProvider(FacebookInitProvider.class);
        }
    }

    @Test
    public void listsDronesAndGamePadsConnectsToTheChosenDroneAndOpensPiloting() {
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_Onboard:MINIDRONE");
        // Reports the Bluetooth adapter as enabled before the screen is built, so the screen
        // starts with it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        OnboardActivity onboard = Robolectric.buildActivity(OnboardActivity.class).setup().get();

        // Registers a device with id 5 that has both gamepad and joystick sources after the screen
        // exists, so it is present when the pad list opens below.
        shadowOf(onboard.getSystemService(InputManager.class)).addInputDevice(InputDeviceBuilder.newBuilder()
                .setId(5).setName("Pad Five").setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
        onboard.findViewById(R.id.activity_onboard_fly_pad_container).performClick();
        View pad = firstRow(onboard, R.id.fragment_gamepad_discovery_recycler_view);
        assertEquals("Pad Five", text(pad, R.id.gamepad_item_discovery_name_drone_text));
        pad.performClick();
        // The pad is chosen after the click returns, so the test waits for the manager to hold it.
        waitFor(() -> CoreManager.getInstance().getGamePadManager().getSelectedGamePad() != null);
        assertEquals("Pad Five", CoreManager.getInstance().getGamePadManager().getSelectedGamePad().getName());

        onboard.findViewById(R.id.activity_onboard_drone_container).performClick();
        View drone = firstRow(onboard, R.id.fragment_drone_discovery_recycler_view);
        assertEquals("Mambo_Onboard", text(drone, R.id.drone_item_discovery_name_drone_text));
        // The click goes to the row's content view, not to the row itself.
        drone.findViewById(R.id.drone_item_discovery_content).performClick();
        waitFor(() -> {
            Model model = CoreManager.getInstance().getModelStore().getModel();
            return model instanceof DelosModel && ((DelosModel) model).getConnectionState().isDroneConnected();
        });
        // The arrow is shown only after the connection has been reported to the screen, so it gets
        // its own wait.
        waitFor(() -> onboard.findViewById(R.id.activity_onboard_arrow_to_fly_image).getVisibility() == View.VISIBLE);

        // The fly button starts piloting and finishes the onboarding screen in the same step.
        onboard.findViewById(R.id.activity_onboard_fly_container).performClick();
        assertEquals(PilotingActivity.class.getName(),
                shadowOf(onboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboard.isFinishing());
    }

    @Test
    public void afterADroneFailsToConnectAnotherPickedConnects() {
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_Gone:MINIDRONE,Mambo_Here:MINIDRONE");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        OnboardActivity onboard = Robolectric.buildActivity(OnboardActivity.class).setup().get();
        // A one-element array lets the listener lambda store the latest state for the waits below.
        ConnectionManager.ConnectionState[] state = new ConnectionManager.ConnectionState[1];
        CoreManager.getInstance().getConnectionManager().registerListener((s, drone, controller, remote, remoteController) -> state[0] = s);

        // the first drone is gone when tapped
        View gone = droneRow(onboard, 0);
        assertEquals("Mambo_Gone", text(gone, R.id.drone_item_discovery_name_drone_text));
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_Here:MINIDRONE");
        gone.findViewById(R.id.drone_item_discovery_content).performClick();
        waitFor(() -> state[0] == ConnectionManager.ConnectionState.STATE_DRONE_FAILED);

        // the other drone picked connects (the one gone cannot)
        droneRow(onboard, 1).findViewById(R.id.drone_item_discovery_content).performClick();
        waitFor(() -> state[0] == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED);
        // Turning off automatic reconnection of the user drone before disconnecting lets the state
        // settle at STATE_NOT_CONNECTED.
        CoreManager.getInstance().getDeviceConnector().setAutoReconnectUserDrone(false);
        CoreManager.getInstance().getConnectionManager().disconnectDrone();
        waitFor(() -> state[0] == ConnectionManager.ConnectionState.STATE_NOT_CONNECTED);
    }

    /** Opens the drone list and gives the row at that position. */
    private static View droneRow(OnboardActivity onboard, int position) {
        onboard.findViewById(R.id.activity_onboard_drone_container).performClick();
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            RecyclerView list = onboard.findViewById(R.id.fragment_drone_discovery_recycler_view);
            if (list != null) {
                // Only laid-out rows have view holders, so the list is scrolled to the position
                // before the holder is looked up. If the list or holder is missing, the wait tries
                // again.
                list.scrollToPosition(position);
                row[0] = list.findViewHolderForAdapterPosition(position);
            }
            return row[0] != null;
        });
        return row[0].itemView;
    }

    private static View firstRow(OnboardActivity onboard, int list) {
        // Waits until the list view exists and has at least one child; child 0 is the first row
        // laid out.
        waitFor(() -> onboard.findViewById(list) != null && ((RecyclerView) onboard.findViewById(list)).getChildCount() > 0);
        return ((RecyclerView) onboard.findViewById(list)).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Allows at most 100 rounds. Each round moves the main looper's clock forward 100 ms and
     * sleeps 10 ms of real time, so the limit is 10 s of looper time and about 1 s of real time. A
     * condition still false after that fails through the final assertion.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
