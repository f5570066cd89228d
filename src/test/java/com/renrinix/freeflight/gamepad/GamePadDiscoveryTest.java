/*
 * Checks game pad discovery with pads plugged and unplugged through the Pads helper. While the
 * manager scans, a plugged pad's name must be listed on the configuration screen and be gone once
 * it is unplugged. A selected pad must report itself no longer connected after it is unplugged.
 */
package com.renrinix.freeflight.gamepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GamePadDiscoveryTest {

    @Test
    public void aPluggedPadIsListedUntilItIsUnplugged() {
        // the welcome screen starts the scan
        CoreManager.getInstance().getGamePadManager().startScan();
        // The list is read from the text_remote_name views of the discovery list, so each row
        // contributes its pad name.
        GamePadConfigurationActivity activity = Robolectric.buildActivity(GamePadConfigurationActivity.class).setup().get();

        Pads.plug(7, "Pad Seven");
        assertEquals(Collections.singletonList("Pad Seven"),
                Pads.texts(activity.findViewById(R.id.view_discovery_list), R.id.text_remote_name));

        Pads.unplug(7);
        assertEquals(Collections.emptyList(),
                Pads.texts(activity.findViewById(R.id.view_discovery_list), R.id.text_remote_name));
    }

    @Test
    public void aSelectedPadIsNoLongerConnectedOnceUnplugged() {
        GamePad pad = Pads.select(7, "Pad Seven");

        Pads.unplug(7);
        assertFalse(pad.isConnected());
    }
}
