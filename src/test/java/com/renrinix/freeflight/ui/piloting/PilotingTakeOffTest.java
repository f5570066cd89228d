/*
 * Presses the take-off button for a connected minidrone, checks that the take-off command goes
 * out, and waits for the button to turn selected. It then presses the button again and waits for
 * the landing command and the selection to clear.
 */
package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PilotingTakeOffTest {

    @Test
    public void takeOffAndLandFromTheButton() {
        PilotingDrone link = PilotingDrone.connect("Piloting_TakeOff", "MINIDRONE");
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
        View button = activity.findViewById(R.id.take_off_zone_button_take_off);
        assertFalse(button.isSelected());

        button.performClick();
        link.lastArgs("MiniDronePilotingTakeOff");
        // the button shows the drone flying once it reports hovering
        PilotingDrone.waitFor(button::isSelected);

        // Advancing the looper 200 ms keeps the landing press apart from the take-off press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        button.performClick();
        link.lastArgs("MiniDronePilotingLanding");
        PilotingDrone.waitFor(() -> !button.isSelected());
        link.disconnect();
    }
}
