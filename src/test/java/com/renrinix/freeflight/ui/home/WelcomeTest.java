/*
 * Connects a MINIDRONE listed through StandInDrone.DRONES_PROPERTY using CoreManager, then polls
 * until the model store holds a connected DelosModel. It then opens WelcomeActivity and checks the
 * title and drone info text. Each control in a table of view ids is clicked in turn and must start
 * the activity paired with it. Between clicks the screen is paused and resumed and the main looper
 * idled, because the screen takes no click while its transitions run. The property is cleared
 * after the test, so later tests start with no drone listed.
 */
package com.renrinix.freeflight.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.about.LegalMentionsActivity;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.GamePadConfigurationActivity;
import com.renrinix.freeflight.ui.droneinfo.DroneInfosActivity;
import com.renrinix.freeflight.ui.media.DroneMediaActivity;
import com.renrinix.freeflight.ui.media.sdcard.SdCardInfoActivity;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;
import com.renrinix.freeflight.ui.profile.FlightsActivity;
import com.renrinix.freeflight.ui.settings.SettingsActivity;
import com.renrinix.freeflight.ui.tutorial.HomeTutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @After
    public void noDrones() {
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    @Test
    public void showsTheConnectedDroneAndOpensEachScreenFromItsControls() throws Exception {
        if (!FacebookSdk.isInitialized()) {
            // Robolectric creates the manifest's providers only when asked; a device creates this one at start
            Robolectric.setupContentProvider(FacebookInitProvider.class);
        }
        // The value gives the drone name and its type, in the same "name:TYPE" form used with this
        // property elsewhere.
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_Welcome:MINIDRONE");
        CoreManager core = CoreManager.getInstance();
        // The same device service is stored as the current user drone before the connection
        // starts.
        core.getUserSettings().setCurrentUserDrone(StandInDrone.get("Mambo_Welcome").getDeviceService());
        core.getConnectionManager().connectDrone(StandInDrone.get("Mambo_Welcome").getDeviceService());
        // Up to 200 tries, each idling 500 ms of looper time and sleeping 20 ms of real time. The
        // sleep lets wall-clock time pass, which idling the looper's clock alone does not.
        for (int i = 0; i < 200 && !connected(core.getModelStore().getModel()); i++) {
            settle();
            Thread.sleep(20);
        }
        // Fails here, at the connection step, if the loop ran out of tries.
        assertTrue(connected(core.getModelStore().getModel()));

        ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = screen.get();
        // Settling after setup lets the opening transitions finish before the text is read and
        // controls are clicked.
        settle();
        assertEquals(welcome.getString(R.string.connection_state_connected), text(welcome, R.id.txtTopBarTitle));
        assertEquals("100%", text(welcome, R.id.txtDroneInfo));

        // Each row pairs a view id with the activity class its click must start;
        // btnDataConfidentiality and bottomBarBackground both expect FlightsActivity.
        Object[][] controls = {
                {R.id.btnSettings, SettingsActivity.class},
                {R.id.droneContainer, DroneInfosActivity.class},
                {R.id.sdCardContainer, SdCardInfoActivity.class},
                {R.id.gamePadContainer, GamePadConfigurationActivity.class},
                {R.id.btnFly, PilotingActivity.class},
                {R.id.cardTutorial, HomeTutorialActivity.class},
                {R.id.cardGallery, DroneMediaActivity.class},
                {R.id.bottomBarBackground, FlightsActivity.class},
                {R.id.btnAbout, LegalMentionsActivity.class},
                {R.id.btnDataConfidentiality, FlightsActivity.class},
                // no internet here: signing in is refused with the notice screen
                {R.id.txtRegister, NotificationActivity.class},
        };
        for (Object[] control : controls) {
            welcome.findViewById((Integer) control[0]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each click is
            // checked only against its own intent. If a click started nothing the intent is null,
            // and getComponent then throws.
            Intent opened = shadowOf(welcome).getNextStartedActivity();
            assertEquals(((Class<?>) control[1]).getName(), opened.getComponent().getClassName());
            // back on the welcome screen
            screen.pause().resume();
            // Settling after resume makes sure the next control is clicked only once the screen's
            // transitions have finished.
            settle();
        }
    }

    private static boolean connected(Model model) {
        // Only a DelosModel counts, so any other model type, or null, is treated as not connected.
        return model instanceof DelosModel && ((DelosModel) model).getConnectionState().isDroneConnected();
    }

    /** Lets time pass: the screen takes no click while its transitions run. */
    private static void settle() {
        // Moves the looper's clock by 500 ms, running what falls due, without real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(WelcomeActivity welcome, int id) {
        // Assumes the id belongs to a TextView on the welcome screen; any other view type makes
        // the cast throw.
        return ((TextView) welcome.findViewById(id)).getText().toString();
    }
}
