/*
 * Tests the firmware update list. Each test starts StandInUpdateServer and offers a version per
 * product. It then connects a drone through PilotingDrone and reports that drone's firmware with
 * CommonSettingsStateProductVersionChanged. UpdateActivity is built afterwards and its rows are
 * polled through row and downloads until the expected text appears. The tests cover a newer then a
 * matching firmware, a remembered drone stored without a name, and a check cancelled at once.
 */
package com.renrinix.freeflight.update.updates_list_screen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.update.StandInUpdateServer;
import com.renrinix.freeflight.update.updates_list_screen.activity.UpdateActivity;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CheckForUpdatesTest {

    @Test
    public void theListShowsANewerFirmwareThenThatTheDroneIsUpToDate() throws Exception {
        StandInUpdateServer server = StandInUpdateServer.start();
        // The server offers 1.2.0 and the drone reports 1.0.0, so an update is due.
        server.offer(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, "1.2.0");
        PilotingDrone link = PilotingDrone.connect("Update_Check", "MINIDRONE");
        link.says("CommonSettingsStateProductVersionChanged", "1.0.0", "1.0");

        // newer on the server: listed, to download (the phone is on a mobile network)
        UpdateActivity list = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        PilotingDrone.waitFor(() -> "Download".equals(row(list, R.id.btnInstallation)));
        assertEquals("Update", ((TextView) list.findViewById(R.id.txtAvailableUpdates)).getText().toString());
        // The row shows the drone's current version, not the offered one.
        assertEquals("1.0.0", row(list, R.id.txtVersion));

        // the drone runs the server's latest: up to date
        link.says("CommonSettingsStateProductVersionChanged", "1.2.0", "1.0");
        UpdateActivity again = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        PilotingDrone.waitFor(() -> again.getString(R.string.firmware_update_up_to_date).equals(row(again, R.id.txtMessage)));
        assertEquals("0 updates available", ((TextView) again.findViewById(R.id.txtAvailableUpdates)).getText().toString());
        link.disconnect();
        server.stop();
    }

    @Test
    public void aRememberedDroneWithoutANameIsListedWithItsUpdate() throws Exception {
        StandInUpdateServer server = StandInUpdateServer.start();
        server.offer(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, "1.2.0");
        server.offer(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT, "3.0.0");
        // an earlier drone, remembered before its name was known: no name stored beside it
        String key = "connected_devices_models" + 9;
        // The remembered drone's entries: the key in the model set, its version 2.0.0, its model
        // and its product id, with no name entry beside them.
        RuntimeEnvironment.getApplication().getSharedPreferences("connected_drones", Context.MODE_PRIVATE).edit()
                .putStringSet("connected_devices_models", Collections.singleton(key))
                .putString(key, "2.0.0")
                .putString(key + "_MODEL", "Swing")
                .putInt(key + "_PRODUCT", ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT))
                .apply();
        PilotingDrone link = PilotingDrone.connect("Update_Nameless", "MINIDRONE");
        link.says("CommonSettingsStateProductVersionChanged", "1.0.0", "1.0");

        // both drones are listed, each with its download
        UpdateActivity list = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Two downloads: the connected drone, 1.0.0 against 1.2.0, and the remembered one, 2.0.0
        // against 3.0.0.
        PilotingDrone.waitFor(() -> downloads(list) == 2);
        assertEquals("2 updates available", ((TextView) list.findViewById(R.id.txtAvailableUpdates)).getText().toString());
        link.disconnect();
        server.stop();
    }

    @Test
    public void aCheckTheUserLeavesChangesNothingAfterwards() throws Exception {
        StandInUpdateServer server = StandInUpdateServer.start();
        server.offer(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, "1.2.0");
        PilotingDrone link = PilotingDrone.connect("Update_Leave", "MINIDRONE");
        link.says("CommonSettingsStateProductVersionChanged", "1.0.0", "1.0");

        // a drone is known: the updater starts its server check; the user leaves the updates at once
        Updater updater = Updater.getInstance();
        // cancel follows getInstance straight away, while the server check started for the known
        // drone may still be running.
        updater.cancel();
        // Waiting on an empty task gives work already submitted to the download executor a chance
        // to finish before the state is read.
        ExecutorStore.getDownloadExecutor().submit(() -> { }).get();
        PilotingDrone.idle();
        // Any late result of the check must leave the updater closed.
        assertEquals(Updater.State.STATE_CLOSED, updater.getState());
        link.disconnect();
        server.stop();
    }

    /** The number of the list's rows that offer a download. */
    private static int downloads(UpdateActivity list) {
        RecyclerView rows = list.findViewById(R.id.recUpdaters);
        int count = 0;
        // Only the children the RecyclerView has laid out are counted, not every adapter item.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView button = rows.getChildAt(i).findViewById(R.id.btnInstallation);
            count += button.isShown() && "Download".equals(button.getText().toString()) ? 1 : 0;
        }
        return count;
    }

    /** The text of a view of the list's first row, or null while there is none. */
    static String row(UpdateActivity list, int id) {
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.recUpdaters);
        TextView view = rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(id);
        // Null for a missing or hidden view, so waitFor keeps polling until the first row shows
        // it.
        return view == null || !view.isShown() ? null : view.getText().toString();
    }
}
