/*
 * Runs the path from the flights list to FlightDetailsActivity against StandInAcademyServer. setUp
 * starts the server and marks the device network down. The test then adds one run with a
 * three-point track and one capture, signs in, and only after that reports the network as
 * available. Once the run's detail and one list row exist, the intent from the row click is
 * replayed into FlightDetailsActivity, and the summary, graph and media tabs are checked in turn.
 * The server is stopped after each test.
 */
package com.renrinix.freeflight.ui.flights_details;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.rest.RestAdapter;
import com.renrinix.freeflight.core.rest.StandInAcademyServer;
import com.renrinix.freeflight.ui.profile.FlightsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * A flight opened from my flights shows its summary (time, battery, GPS position), its graph and
 * its media.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightDetailsTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test has its own server.
     */
    private StandInAcademyServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInAcademyServer("ada", "secret").start();
        // The device network stays down while the run is seeded and the user signs in;
        // networkAvailable(true) turns it back on afterwards.
        StandInAcademyServer.deviceNetworkDown();
        // Granted up front because the test later waits on the scan of the phone's media.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void detailsShowSummaryGraphAndMedia() throws Exception {
        JSONArray track = new JSONArray();
        for (int i = 0; i < 3; i++) {
            // Battery falls 80, 70 then 60 over i = 0, 1, 2. Altitude goes 1 to 3, and latitude
            // and longitude rise by 0.001 per point from 45.75 and 4.85.
            track.put(new JSONObject().put("battery_level", 80 - 10 * i).put("altitude", 1 + i).put("speed", 1)
                    .put("product_gps_latitude", 45.75 + i / 1000.0).put("product_gps_longitude", 4.85 + i / 1000.0));
        }
        // 60000 is the run length: as 60000 ms = 60 s, the summary below expects "1 min 0 s".
        int id = mServer.addRun("run-d", "20240301120000",
                ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE), 60000, 0, track);
        // The run-level position and the single photo capture are added to the JSON the server
        // keeps for this run id, after addRun.
        mServer.runs.get(id).put("gps_latitude", 45.75).put("gps_longitude", 4.85).put("captures", new JSONArray().put(
                new JSONObject().put("id", 1).put("filename", "photo.jpg").put("url", RestAdapter.url("https://media.example/") + "media/photo.jpg")));
        AcademyManager academyManager = mServer.signIn();
        StandInAcademyServer.networkAvailable(true);

        Activity flights = Robolectric.buildActivity(FlightsActivity.class).setup().get();
        // Waits until sign-in has brought run-d all the way down to its run detail.
        await(() -> academyManager.getRunInformation("run-d") != null && academyManager.getRunInformation("run-d").getRunDetail() != null);
        ListView list = flights.findViewById(R.id.lvFlights);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicking the only row starts the details screen. Robolectric records that intent instead
        // of launching it, so it is read back and used to build FlightDetailsActivity directly.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(flights).getNextStartedActivity();
        // the first scan of the phone's media is done (-1 until then)
        await(() -> CoreManager.getInstance().getMediaManager().getNumberOfCaptures("run-d", null) >= 0);

        Activity details = Robolectric.buildActivity(FlightDetailsActivity.class, open).setup().get();
        assertEquals("1 min 0 s", text(details, R.id.txtTime));
        assertEquals("20%", text(details, R.id.txtBatteryPercents));
        // The shown position is the gps_latitude and gps_longitude put on the run, not a track
        // point.
        assertEquals("45.75 / 4.85", text(details, R.id.txtLocal));

        details.findViewById(R.id.rbGraph).performClick();
        await(() -> details.findViewById(R.id.graphicsView) != null);
        // Once the graph view exists, the placeholder text must be GONE.
        assertEquals(View.GONE, details.findViewById(R.id.txtPlaceHolder).getVisibility());

        assertTrue(details.findViewById(R.id.rbMedia).isEnabled());
        details.findViewById(R.id.rbMedia).performClick();
        // A count of 1 matches the single capture added to the run.
        await(() -> details.findViewById(R.id.gvMedias) != null
                && ((GridView) details.findViewById(R.id.gvMedias)).getAdapter().getCount() == 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
