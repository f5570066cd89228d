package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class PilotingAlertsTest {

    @Test
    public void droneAlertShowsItsViewAndSound() {
        PilotingDrone link = PilotingDrone.connect("Piloting_Alerts", "MINIDRONE");
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
        TextView warning = activity.findViewById(R.id.txtWarningMessage);
        // Clears tones recorded earlier, so any tone checked below comes from this alert.
        ShadowToneGenerator.reset();

        link.says("MiniDronePilotingStateAlertStateChanged", ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY);
        // The warning is shown on the looper after the report, so the test waits for it to become
        // visible.
        PilotingDrone.waitFor(() -> warning.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.PI100006), warning.getText().toString());
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
        link.disconnect();
    }
}
