package com.renrinix.freeflight.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.home.connection.DiscoveredDroneActivity;
import com.renrinix.freeflight.piloting.ui.FlyPadConnectionDialog;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void listsTheStandInDroneAndConnectsItThroughTheConnectionScreen() {
        ActivityController<HomeActivity> homeScreen = homeWithADrone();
        HomeActivity home = homeScreen.get();
        RecyclerView list = home.findViewById(R.id.recycler_view_discovery_list);
        PilotingDrone.waitFor(() -> list.getChildCount() == 1
                && "Mambo_Home".equals(((TextView) list.getChildAt(0).findViewById(R.id.text_drone_name)).getText().toString()));

        // With no drone of the user's yet, the status bar lists the drones found on a screen of their own
        home.findViewById(R.id.root_drone_status_bar).performClick();
        Intent found = shadowOf(home).getNextStartedActivity();
        // Home is paused before the next screen is built, as Android does when another activity
        // starts.
        homeScreen.pause();
        ActivityController<DiscoveredDroneActivity> foundScreen = Robolectric.buildActivity(DiscoveredDroneActivity.class, found).setup();
        ListView drones = foundScreen.get().findViewById(R.id.list_discovered_drones);
        // The list's items are the drone names themselves, compared as strings.
        PilotingDrone.waitFor(() -> drones.getCount() == 1 && "Mambo_Home".equals(drones.getItemAtPosition(0)));
        drones.performItemClick(null, 0, 0);
        assertEquals(DroneConnectionActivity.class.getName(), shadowOf(foundScreen.get()).getNextStartedActivity().getComponent().getClassName());
        // The discovered-drone screen is paused and stopped before home resumes, so only one
        // screen is in front at a time.
        foundScreen.pause().stop();

        // the home list connects through the connection screen, which goes back home once connected
        homeScreen.resume();
        PilotingDrone.waitFor(() -> list.getChildCount() == 1);
        // Clicking the home row records a start of the connection screen instead of connecting
        // directly.
        list.getChildAt(0).performClick();
        Intent connect = shadowOf(home).getNextStartedActivity();
        homeScreen.pause().stop();
        ActivityController<DroneConnectionActivity> connection = Robolectric.buildActivity(DroneConnectionActivity.class, connect).setup();
        // Building the connection screen starts the connection; connectedDrone waits until it is
        // reported, and the drone must also become the user's drone.
        assertEquals("Mambo_Home", connectedDrone());
        assertEquals("Mambo_Home", CoreManager.getInstance().getUserSettings().getUserDrone().getName());
        // Three seconds of looper time let the connection screen's delayed step run, which starts
        // home and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), shadowOf(connection.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(connection.get().isFinishing());

        connection.pause().stop();
    }

    @Test
    public void anAutoConnectionLeftDuringItsPauseConnectsOnceTheScreenIsBack() {
        ActivityController<HomeActivity> homeScreen = homeWithADrone();
        HomeActivity home = homeScreen.get();
        RecyclerView list = home.findViewById(R.id.recycler_view_discovery_list);
        PilotingDrone.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent connect = shadowOf(home).getNextStartedActivity();
        homeScreen.pause().stop();

        // an auto-connection waits 7 s before connecting; the user leaves the screen during that
        // wait and comes back to it
        connect.putExtra(DroneConnectionActivity.KEY_AUTO_CONNECTION, true);
        ActivityController<DroneConnectionActivity> connection = Robolectric.buildActivity(DroneConnectionActivity.class, connect).setup();
        // 2 s pass before the screen leaves; after it returns, 8 s more exceed the whole 7 s wait,
        // so the connection must happen whether the wait resumes or restarts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        connection.pause().stop();
        connection.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("Mambo_Home", connectedDrone());

        connection.pause().stop();
    }

    @Test
    public void theFlyPadDialogClosesOnADroneStateChangeAfterTheScreenSavedItsState() {
        ActivityController<HomeActivity> homeScreen = homeWithADrone();
        HomeActivity home = homeScreen.get();
        // The dialog is shown under its TAG, and the idle lets the fragment transaction take
        // effect.
        FlyPadConnectionDialog.newInstance("FlyPad_Home").show(home.getSupportFragmentManager(), FlyPadConnectionDialog.TAG);
        PilotingDrone.idle();

        // before Android 9 the state is saved between pause and stop, while home still listens
        homeScreen.pause().saveInstanceState(new Bundle());
        // After onSaveInstanceState a plain fragment commit throws, so connecting the drone now
        // checks that the dialog still closes and its fragment is gone.
        PilotingDrone.connect("Mambo_Home", "MINIDRONE");
        assertNull(home.getSupportFragmentManager().findFragmentByTag(FlyPadConnectionDialog.TAG));

        homeScreen.stop();
    }

    /** The home screen, with the stand-in mini drone Mambo_Home found over Bluetooth. */
    private static ActivityController<HomeActivity> homeWithADrone() {
        // The check runs the SDK's init provider only in the first test of the process; later
        // tests skip it.
        if (!FacebookSdk.isInitialized()) {
            Robolectric.setupContentProvider(FacebookInitProvider.class);
        }
        // Bluetooth is enabled on the shadow adapter before the home screen is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_Home:MINIDRONE");
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        return homeScreen;
    }

    /** The name of the drone the app reports connected, once it does. */
    private static String connectedDrone() {
        ConnectionManager manager = CoreManager.getInstance().getConnectionManager();
        // A one-element array lets the callback lambda hand back a value, since it cannot assign a
        // local variable.
        String[] connected = new String[1];
        PilotingDrone.waitFor(() -> {
            // getLastState reports through a callback; the name is set only in
            // STATE_DRONE_CONNECTED and is null otherwise, so polling ends once a drone is
            // connected.
            manager.getLastState((state, service, drone, remoteService, remote) -> connected[0] =
                    state == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED ? service.getName() : null);
            return connected[0] != null;
        });
        return connected[0];
    }

    @After
    public void disconnect() {
        ConnectionManager manager = CoreManager.getInstance().getConnectionManager();
        String[] connected = new String[1];
        // Auto-reconnection is turned off first, so a reconnection of the user drone cannot undo
        // the disconnection being waited for.
        CoreManager.getInstance().getDeviceConnector().setAutoReconnectUserDrone(false);
        manager.disconnectDrone();
        PilotingDrone.waitFor(() -> {
            // The callback gives null only for STATE_NOT_CONNECTED and an empty string for any
            // other state, so the wait ends only once nothing is connected.
            manager.getLastState((state, service, drone, remoteService, remote) -> connected[0] =
                    state == ConnectionManager.ConnectionState.STATE_NOT_CONNECTED ? null : "");
            return connected[0] == null;
        });
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }
}
