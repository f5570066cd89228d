/*
 * Checks that a flight flown and downloaded through StandInFlights.fly is kept on disk and shown
 * on the flights screen. Its run information gives the file name. The summary file and the pud
 * file must both exist, and the single list row must show the mini drone's product name as
 * ARDiscoveryService gives it.
 */
package com.renrinix.freeflight.ui.profile.flights;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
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
 * A flight flown with the stand-in drone is stored (its record and run files) and listed in my flights.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightRecordTest {

    private StandInAcademyServer mServer;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown.
        mServer = new StandInAcademyServer("ada", "secret").start();
        StandInAcademyServer.deviceNetworkDown();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void flownFlightIsStoredAndListed() {
        // fly returns only once one flight is stored, so get(0) below is that flight.
        PilotingDrone drone = StandInFlights.fly("Mambo_Record", 1);
        ARAcademyRun flight = StandInFlights.storedFlights().get(0);
        String file = CoreManager.getInstance().getAcademyManager().getRunInformation(flight.getUuid()).getFileName();
        assertTrue(new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH, file).isFile());
        // The pud file takes the summary file's name with ".txt" replaced by ".pud", so "run.txt"
        // is looked for as "run.pud".
        assertTrue(new File(RunOfflineManager.PUD_FILES_PATH, file.replace(".txt", ".pud")).isFile());

        Activity activity = Robolectric.buildActivity(FlightsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvFlights);
        // Waits until the adapter is set and lists the one flight.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView product = list.getAdapter().getView(0, null, list).findViewById(R.id.text_flight_product);
        // The expected text is the product name for the mini drone product, matching the kind
        // passed to connect in StandInFlights.fly.
        assertEquals(ARDiscoveryService.getProductName(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE),
                product.getText().toString());
        // Disconnects so the drone link does not outlive the test.
        drone.disconnect();
    }
}
