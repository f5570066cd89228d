/*
 * Drives the Wi-Fi password screen for a connected simulated drone whose minicam reports READY. A
 * password typed into both fields is refused when too short and sent with WifiSetSecurity when
 * long enough. Each outcome is read from the NotificationActivity the screen starts, whose message
 * extra is compared with the expected string resource.
 */
package com.renrinix.freeflight.ui.wifipassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiPasswordTest {

    @Test
    public void passwordIsCheckedThenSent() {
        PilotingDrone link = PilotingDrone.connect("Wifi_Password", "MINIDRONE_DELOS3");
        link.says("MiniDroneMinicamStateStateChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_READY);
        WifiChangePasswordActivity activity = link.open(WifiChangePasswordActivity.class, null);

        // too short: its error is shown, nothing is sent
        enter(activity, "short12");
        // "short12" has 7 characters and is refused, while "longenough" has 10 and is accepted, so
        // the screen's minimum length lies between 8 and 10.
        assertEquals(activity.getString(R.string.password_length_check), shownMessage(activity));
        // Null means no WifiSetSecurity command reached the drone at all.
        assertNull(link.drone.getLastArgs("WifiSetSecurity"));

        enter(activity, "longenough");
        // The password the user typed is carried as argument 1 of the command.
        assertEquals("longenough", link.lastArgs("WifiSetSecurity")[1]);
        assertEquals(activity.getString(R.string.your_drone_will_restart_to_disable_wpa2_you_will_be_disconnected), shownMessage(activity));
        // After sending, the screen finishes itself, as the drone is about to restart.
        assertTrue(activity.isFinishing());
        link.disconnect();
    }

    /**
     * Both fields get the same text, so a mismatch cannot be the reason for a refusal and only the
     * length rule is tested.
     */
    private static void enter(WifiChangePasswordActivity activity, String password) {
        ((TextView) activity.findViewById(R.id.activity_wifi_change_password_edit)).setText(password);
        ((TextView) activity.findViewById(R.id.activity_wifi_change_confirm_password_edit)).setText(password);
        activity.findViewById(R.id.activity_wifi_change_set_password_button).performClick();
    }

    private static String shownMessage(WifiChangePasswordActivity activity) {
        // getNextStartedActivity removes the intent it returns, so the second check reads the
        // notification started by the second click, not the first.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), shown.getComponent().getClassName());
        return shown.getStringExtra(NotificationActivity.MESSAGE_TEXT);
    }
}
