/*
 * Checks that the memory error screen shown inside DroneMemoryActivity finishes that activity when
 * its negative button is tapped. The drone folder is prepared and a drone connected first. The
 * activity is built only after the connected model reports a mass storage path.
 */
package com.renrinix.freeflight.media.dronememory;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.ui.media.MediaFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DroneMemoryErrorFragmentTest {

    @Test
    public void theTwoButtonErrorClosesTheScreenFromItsButtons() throws Exception {
        MediaFiles.droneFolder();
        MediaFiles.connect("Memory_Error");
        waitFor(() -> ((DelosModel) CoreManager.getInstance().getModelStore().getModel()).getMassStoragePath() != null);
        DroneMemoryActivity activity = Robolectric.buildActivity(DroneMemoryActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        // The fragment is built with two buttons, "Retry" and "Cancel"; the test then taps
        // button_negative.
        activity.replaceFragment(DroneMemoryErrorFragment.newInstance(false, 1, R.drawable.phone_error,
                "Transfer failed", null, null, "Retry", "Cancel"));
        // The replaced fragment's views exist only after the transaction is carried out, so the
        // button is polled for instead of looked up at once.
        waitFor(() -> activity.findViewById(R.id.button_negative) != null);
        activity.findViewById(R.id.button_negative).performClick();
        assertTrue(activity.isFinishing());
    }
}
