/*
 * Checks the statistics page's totals. Two runs are put on the academy server, the test signs in
 * and turns the network on, then builds the flights screen and waits until both runs are stored.
 * It then opens the menu's second page and compares three texts: the flight count, the summed
 * flight time and the crash count.
 */
package com.renrinix.freeflight.ui.profile.statistics;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.rest.StandInAcademyServer;
import com.renrinix.freeflight.ui.profile.FlightsActivity;
import com.renrinix.freeflight.ui.profile.StandInFlights;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The statistics page adds up the pilot's stored flights: their number, time and crashes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsTest {

    private StandInAcademyServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInAcademyServer("ada", "secret").start();
        StandInAcademyServer.deviceNetworkDown();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void statisticsAddUpStoredFlights() throws Exception {
        int product = ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE);
        // The durations 60000 and 90000 add up to 150000, which the time check below expects as "2
        // min 30 s". The crash values 0 and 1 add up to the single crash checked below.
        mServer.addRun("run-a", "20240101100000", product, 60000, 0, new JSONArray());
        mServer.addRun("run-b", "20240102100000", product, 90000, 1, new JSONArray());
        // Signed in and with the network up before the screen is built, so the server's runs can
        // reach the store that is awaited below.
        mServer.signIn();
        StandInAcademyServer.networkAvailable(true);

        Activity activity = Robolectric.buildActivity(FlightsActivity.class).setup().get();
        await(() -> StandInFlights.storedFlights().size() == 2);
        // Position 1 is the statistics page in the signed-in menu.
        StandInFlights.showPage(activity, 1);

        // The count text is the number, a space, then the app's string for flights.
        assertEquals("2 " + activity.getString(R.string.pilotings_profile), text(activity, R.id.txtFlightsCount));
        assertEquals("2 min 30 s", text(activity, R.id.txtTotalFlightsTime));
        // The crash text is the app's format string filled with the total of 1.
        assertEquals(String.format(activity.getString(R.string.craches_in_plurall_academy_profile), 1), text(activity, R.id.txtCrashesCount));
    }

    /**
     * Reads the text shown by the view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
