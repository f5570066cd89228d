/*
 * Sets the list of reachable drones through a system property that StandInDrone reads, brings an
 * activity to the foreground, and asks the core's device connector for discovery. The callback
 * keeps only the names from the latest report and counts the reports. Idling the main looper once
 * delivers the queued reports before the names are returned.
 */
package com.renrinix.freeflight.core.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.core.CoreManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Discovery, as the screens ask it from the device connector, lists the drones around. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    @After
    public void tearDown() {
        // The property is process-wide, so clearing it keeps this test's drone list out of later
        // tests.
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    private int mReports;

    /** The names of the drones listed last. */
    private List<String> discover() {
        Robolectric.buildActivity(Activity.class).setup(); // the app comes to the foreground

        List<String> names = new ArrayList<>();
        CoreManager.getInstance().getDeviceConnector().requestDiscovery(list -> {
            mReports++;
            // Each report replaces the previous list instead of adding to it, so the result is the
            // names from the last report.
            names.clear();
            for (ARDiscoveryDeviceService service : list) {
                names.add(service.getName());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    @Test
    public void listsTheDronesTheSettingNames() {
        // Two entries, each a name followed by a product after the colon; only the names come
        // back, in the same order.
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_612:MINIDRONE,Swing_077:MINIDRONE_WINGX");
        List<String> expected = new ArrayList<>();
        expected.add("Mambo_612");
        expected.add("Swing_077");
        assertEquals(expected, discover());
        assertTrue(mReports > 1); // more than the empty list requestDiscovery gives at once
    }

    @Test
    public void listsNoneWhenTheSettingNamesNone() {
        // With no property set, no drone is listed.
        assertEquals(new ArrayList<String>(), discover());
    }
}
