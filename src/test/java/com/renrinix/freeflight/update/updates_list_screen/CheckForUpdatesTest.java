package com.renrinix.freeflight.update.updates_list_screen;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.update.StandInUpdateServer;
import com.renrinix.freeflight.update.updates_list_screen.activity.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckForUpdatesTest {

    @Test
    public void theListShowsANewerFirmwareThenThatTheDroneIsUpToDate() throws Exception {
        StandInUpdateServer server = StandInUpdateServer.start();
        server.offer(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, "1.2.0");
        PilotingDrone link = PilotingDrone.connect("Update_Check", "MINIDRONE");
        link.says("CommonSettingsStateProductVersionChanged", "1.0.0", "1.0");

        // newer on the server: listed, to download (the phone is on a mobile network)
        UpdateActivity list = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        PilotingDrone.waitFor(() -> "Download".equals(row(list, R.id.btnInstallation)));
        assertEquals("Update", ((TextView) list.findViewById(R.id.txtAvailableUpdates)).getText().toString());
        assertEquals("1.0.0", row(list, R.id.txtVersion));

        // the drone runs the server's latest: up to date
        link.says("CommonSettingsStateProductVersionChanged", "1.2.0", "1.0");
        UpdateActivity again = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        PilotingDrone.waitFor(() -> again.getString(R.string.firmware_update_up_to_date).equals(row(again, R.id.txtMessage)));
        assertEquals("0 updates available", ((TextView) again.findViewById(R.id.txtAvailableUpdates)).getText().toString());
        link.disconnect();
        server.stop();
    }

    /** The text of a view of the list's first row, or null while there is none. */
    static String row(UpdateActivity list, int id) {
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.recUpdaters);
        TextView view = rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(id);
        return view == null || !view.isShown() ? null : view.getText().toString();
    }
}
