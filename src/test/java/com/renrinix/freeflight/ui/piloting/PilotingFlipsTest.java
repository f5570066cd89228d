/*
 * Checks that the flip-left and looping buttons of a connected minidrone's piloting screen send
 * their commands. After each press the test reads the latest arguments recorded for the matching
 * command. It compares them with the chosen enum value's ordinal, which is how the command carries
 * the choice.
 */
package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM;
import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PilotingFlipsTest {

    @Test
    public void flipsAndAnimationsReachTheDrone() {
        PilotingDrone link = PilotingDrone.connect("Piloting_Flips", "MINIDRONE");
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();

        activity.findViewById(R.id.flip_left).performClick();
        // The command's arguments are boxed ints, so the expected array holds the ordinal rather
        // than the enum constant; equal Integer values compare equal.
        assertArrayEquals(new Object[]{ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_LEFT.ordinal()},
                link.lastArgs("MiniDroneAnimationsFlip"));

        // Moves the main looper's clock 200 ms ahead before the second press, so the looping press
        // is not taken in the same instant as the flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.findViewById(R.id.looping).performClick();
        assertArrayEquals(new Object[]{ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_LOOPING.ordinal()},
                link.lastArgs("CommonAnimationsStartAnimation"));
        link.disconnect();
    }
}
