/*
 * Checks deleting flights from the flights screen's list. Each test starts an academy server with
 * the device network marked down, flies flights through StandInFlights.fly (which returns only
 * once they are all stored), then builds FlightsActivity and waits for the lvFlights adapter. A
 * row's delete button is clicked on a row view built by the adapter. The result is then read back
 * from the adapter, from a fresh storedFlights() request, from the academy manager's run
 * information and from the summary files on disk. Each test disconnects its drone at its end, and
 * tearDown stops the server.
 */
package com.renrinix.freeflight.ui.profile.flights;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.core.rest.StandInAcademyServer;
import com.renrinix.freeflight.ui.profile.FlightsActivity;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.ui.profile.StandInFlights;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The pilot deletes the flight chosen in my flights with its row's delete button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeleteFlightsTest {

    /**
     * Kept in a field so tearDown can stop the server that setUp started.
     */
    private StandInAcademyServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInAcademyServer("ada", "secret").start();
        // The network is marked down before any flight is flown or any screen is built.
        StandInAcademyServer.deviceNetworkDown();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void chosenFlightIsDeleted() {
        // Two flights are flown: the row at position 1 is deleted and the row at position 0 is
        // kept.
        PilotingDrone drone = StandInFlights.fly("Mambo_Delete", 2);
        Activity activity = Robolectric.buildActivity(FlightsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvFlights);
        // The adapter can be set after setup() returns, so the test waits until it is there and
        // holds both flights.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Both flights are read before the click, because the click removes a row and shifts the
        // positions.
        ARAcademyRun chosen = (ARAcademyRun) list.getAdapter().getItem(1);
        ARAcademyRun kept = (ARAcademyRun) list.getAdapter().getItem(0);

        // With a null convert view, getView builds a new row for position 1. That row is not
        // attached to the list; only its delete button's click matters here.
        list.getAdapter().getView(1, null, list).findViewById(R.id.button_delete_flight).performClick();

        // The adapter count drops as soon as the click returns, while the stored flights below are
        // awaited.
        assertEquals(1, list.getAdapter().getCount());
        // Each storedFlights() call sends a new request, so this waits until the store itself
        // holds one flight.
        await(() -> StandInFlights.storedFlights().size() == 1);
        assertEquals(kept.getUuid(), StandInFlights.storedFlights().get(0).getUuid());
        assertNull(CoreManager.getInstance().getAcademyManager().getRunInformation(chosen.getUuid()));
        // One summary file is left, the one of the kept flight.
        assertEquals(1, new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH).listFiles().length);
        drone.disconnect();
    }

    @Test
    public void flightsDeletedInARowAreAllDeleted() {
        // Three flights: position 0 is kept, positions 1 and 2 are deleted.
        PilotingDrone drone = StandInFlights.fly("Mambo_DeleteTwo", 3);
        Activity activity = Robolectric.buildActivity(FlightsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvFlights);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ARAcademyRun kept = (ARAcademyRun) list.getAdapter().getItem(0);

        // The second delete comes before the internet check started by the first has answered.
        list.getAdapter().getView(2, null, list).findViewById(R.id.button_delete_flight).performClick();
        // Deleting position 2 before position 1 means position 1 names the same flight whether or
        // not the adapter has already dropped the last row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.button_delete_flight).performClick();

        // Both deletes must reach the store, leaving only the flight at position 0.
        await(() -> StandInFlights.storedFlights().size() == 1);
        assertEquals(kept.getUuid(), StandInFlights.storedFlights().get(0).getUuid());
        drone.disconnect();
    }
}
