/*
 * The first test connects a drone reporting firmware 3.0.20 and checks that the fly button on the
 * welcome screen starts ForceUpdateActivity instead of piloting, that its message names the
 * product, and that its OK button opens the update tutorial. The second has StandInUpdateServer
 * answer the blacklist with a cut-off JSON line and checks that UpdateSyncable.doWork reports
 * failure.
 */
package com.renrinix.freeflight.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.home.WelcomeActivity;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.ui.update.UpdateTutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Test
    public void aMamboOnTooOldAFirmwareCannotFlyUntilUpdated() {
        Application app = RuntimeEnvironment.getApplication();
        PilotingDrone link = PilotingDrone.connect("Update_Force", "MINIDRONE_DELOS3");
        link.says("CommonSettingsStateProductVersionChanged", "3.0.20", "1.0");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Drops the intents the welcome screen started while being set up, so the next read is the
        // one caused by the fly click.
        shadowOf(app).clearNextStartedActivities();
        welcome.findViewById(R.id.btnFly).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ForceUpdateActivity.class.getName(), next.getComponent().getClassName());

        // Built from the very intent the click produced, so whatever extras the welcome screen put
        // in reach the force-update screen.
        ForceUpdateActivity force = Robolectric.buildActivity(ForceUpdateActivity.class, next).setup().get();
        assertEquals("Your Minidrone Delos3 needs an update. See http://www.vendor.example/support",
                ((TextView) force.findViewById(R.id.text_update_message)).getText().toString());
        // its button leads to the update
        force.findViewById(R.id.button_update_ok).performClick();
        assertEquals(UpdateTutorialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        link.disconnect();
    }

    @Test
    public void aBrokenBlacklistFromTheServerFailsTheFirmwareListsSync() throws Exception {
        StandInUpdateServer server = StandInUpdateServer.start();
        // The array and the object in the answer are never closed, so the list cannot be parsed.
        server.answerList("firmware_blacklist.php", "0|{\"090b\": [\"3.0.20\"");
        PilotingDrone link = PilotingDrone.connect("Update_Blacklist", "MINIDRONE_DELOS3");
        try {
            // the check the piloting screen asks for fails, and is tried again later
            assertFalse(new UpdateSyncable().doWork(RuntimeEnvironment.getApplication(), "3.0.20"));
        } finally {
            link.disconnect();
            // stop() only clears the URL setting; the HTTP server keeps running and is reused by
            // the next start() in the run.
            server.stop();
        }
    }
}
