/*
 * Runs the whole sync flow against a local StandInAcademyServer. One run exists only on the
 * server, and one flight is flown while the device has no network. When the network comes back,
 * the test uses the server's await to wait for the offline flight to reach the server's run map
 * and receive a run id, for the flights screen to list both runs, and for the pilot's
 * confidentiality choice to reach the server's personal data. Each wait idles the main looper
 * between checks, so app threads and the HTTP server keep working while the test thread polls.
 */
package com.renrinix.freeflight.core.academy;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.SettingsStore;
import com.renrinix.freeflight.core.rest.StandInAcademyServer;
import com.renrinix.freeflight.ui.profile.FlightsActivity;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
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
 * Sync with the pilots' service: a flight flown offline uploads once the network is back, a flight
 * kept only on the service downloads, and the data-confidentiality choices of the account and of the
 * pilot are kept and sent back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest {

    private StandInAcademyServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInAcademyServer("ada", "secret").start();
        // The device starts with no network, so the flight flown below is stored locally and not
        // uploaded; the later networkAvailable(true) is what lets the upload start.
        StandInAcademyServer.deviceNetworkDown();
    }

    @After
    public void tearDown() {
        // Stopping the server also stops the app core and clears the REST URL property, so the
        // next test starts from a clean setting.
        mServer.stop();
    }

    @Test
    public void flightsAndChoicesSync() throws Exception {
        mServer.addRun("remote-run", "20240101100000",
                ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE), 60000, 0, new JSONArray());
        // The account starts with flight-data sync off and the newsletter on; the last wait checks
        // that the app turned flight-data sync to 1 on the server.
        mServer.personalData.put("synchronizeFlightDataWithMyParrot", 0).put("newsletterSubscription", 1);
        AcademyManager academyManager = mServer.signIn();
        PilotingDrone drone = StandInFlights.fly("Mambo_Sync", 1);
        String offline = StandInFlights.storedFlights().get(0).getUuid();
        assertFalse(mServer.requests.contains("POST /api4/runs/upload/"));

        StandInAcademyServer.networkAvailable(true);
        await(() -> mServer.runs.values().stream().anyMatch(run -> offline.equals(run.optString("uuid"))));
        // Waits until the app holds the id the server gave the uploaded flight; server ids start
        // at 100, so any positive id means the upload finished.
        await(() -> academyManager.getRunInformation(offline).getRunId() > 0);

        Activity activity = Robolectric.buildActivity(FlightsActivity.class).setup().get();
        await(() -> academyManager.getRunInformation("remote-run") != null
                && academyManager.getRunInformation("remote-run").getRunDetail() != null);
        ListView list = activity.findViewById(R.id.lvFlights);
        // Two rows are expected: the offline flight, now uploaded, and remote-run, downloaded from
        // the server.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The choices kept with the account are taken, and the pilot's new choice is kept.
        SettingsStore settings = CoreManager.getInstance().getSettingsStore();
        // receiveInformation must follow the newsletter value 1 that the app fetched from the
        // account.
        await(() -> settings.getDataConfidentialitySettings().receiveInformation);
        StandInFlights.showPage(activity, 3);
        activity.findViewById(R.id.rbFirstRight).performClick();
        assertTrue(settings.getDataConfidentialitySettings().storeFlightData);
        // The choice taken from the account is still set after the pilot's click changed the other
        // one.
        assertTrue(settings.getDataConfidentialitySettings().receiveInformation);
        // Leaving the page sends the choices to the service.
        StandInFlights.showPage(activity, 0);
        await(() -> mServer.personalData.optInt("synchronizeFlightDataWithMyParrot") == 1);
        drone.disconnect();
    }
}
