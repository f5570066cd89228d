/*
 * Opens DroneInfosActivity over a PilotingDrone link to a MINIDRONE_DELOS3 drone. It checks that
 * the screen shows the versions and serial held in the link's drone state, then renames the drone
 * from the name field. A blank name must be refused without CommonSettingsProductName being sent,
 * and a real name must be sent and then reach the model.
 */
package com.renrinix.freeflight.ui.droneinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h4000dp")
public class DroneInfosTest {

    @Test
    public void showsTheDroneAndRenamesIt() {
        PilotingDrone link = PilotingDrone.connect("Drone_Info", "MINIDRONE_DELOS3");
        DroneInfosActivity activity = link.open(DroneInfosActivity.class, null);
        RecyclerView infos = activity.findViewById(R.id.activity_drone_infos_recycler_view);
        // the drone's own versions and serial
        Object[] versions = link.drone.getState("CommonSettingsStateProductVersionChanged");
        // The serial is the high and low parts joined as strings, so a high part "AB" and a low
        // part "123" give "AB123".
        String serial = link.drone.getState("CommonSettingsStateProductSerialHighChanged")[0] + "" + link.drone.getState("CommonSettingsStateProductSerialLowChanged")[0];
        for (String shown : new String[]{(String) versions[0], (String) versions[1], serial}) {
            // The expected text doubles as the assertion message, so a failure names the value
            // that is missing from the list.
            assertTrue(shown, shows(infos, shown));
        }
        EditText name = activity.findViewById(R.id.activity_drone_infos_drone_name);
        assertEquals("Drone_Info", name.getText().toString());

        // a blank name is refused: nothing sent, the drone's name comes back
        name.setText("   ");
        // Calling onEditorAction with IME_ACTION_DONE runs the field's handling for the keyboard's
        // done action without a keyboard.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Drone_Info", name.getText().toString());
        // Relies on getLastArgs returning null for a command the drone has not received.
        assertTrue(link.drone.getLastArgs("CommonSettingsProductName") == null);

        name.setText("Mambo_Renamed");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Mambo_Renamed", link.lastArgs("CommonSettingsProductName")[0]);
        // The model name is polled rather than asserted at once, since it changes only after the
        // rename goes through the link.
        PilotingDrone.waitFor(() -> "Mambo_Renamed".equals(link.model.getName()));
        link.disconnect();
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively and as a substring of each view's text,
        // searching the view and its descendants.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
