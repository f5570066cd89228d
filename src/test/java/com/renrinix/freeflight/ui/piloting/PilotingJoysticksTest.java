package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Runs in the landscape layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PilotingJoysticksTest {

    @Test
    public void joysticksDriveThePilotingCommand() {
        PilotingDrone link = PilotingDrone.connect("Piloting_Sticks", "MINIDRONE");
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // x is a quarter of the width, so x and 3x are the centres of the left and right halves.
        // For a 1920 px width, that is 480 and 1440.
        int x = screen.getWidth() / 4, y = screen.getHeight() / 2;

        // a finger on each half of the screen moved up and right, a little then further:
        // gaz and yaw (left), pitch and roll (right; PCMD: flag, roll, pitch, yaw, gaz) follow the move
        byte[][] left = drag(activity, link, x, y, 4, 3);
        // PCMD indexes are 1 roll, 2 pitch, 3 yaw and 4 gaz. The left finger is read on 4 and 3,
        // the right on 2 and 1.
        byte[][] right = drag(activity, link, 3 * x, y, 2, 1);
        for (byte[] axis : new byte[][]{left[0], left[1], right[0], right[1]}) {
            // Each axis must be positive, larger after 40 px than after 25 px, and below 100.
            assertTrue(Arrays.toString(axis), 0 < axis[0] && axis[0] < axis[1] && axis[1] < 100);
        }
        link.disconnect();
    }

    /** Two PCMD axes after a move of 25 px, then of 40 px, from (x, y); then the finger is lifted. */
    private static byte[][] drag(Activity activity, PilotingDrone link, int x, int y, int vertical, int horizontal) {
        // axes[0] is the vertical axis and axes[1] the horizontal one; the second index is the
        // move.
        byte[][] axes = new byte[2][2];
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        int[] moves = {25, 40};
        for (int i = 0; i < moves.length; i++) {
            int step = i;
            // The wait ends only when the vertical axis differs from before the move: 0 at first,
            // then the 25 px value. An older PCMD can't end it.
            byte before = i == 0 ? 0 : axes[0][0];
            // The finger moves right and up by the same distance.
            touch(activity, MotionEvent.ACTION_MOVE, x + moves[i], y - moves[i]);
            PilotingDrone.waitFor(() -> {
                Object[] pcmd = link.lastArgs("MiniDronePilotingPCMD");
                axes[0][step] = (byte) pcmd[vertical];
                axes[1][step] = (byte) pcmd[horizontal];
                return axes[0][step] != before;
            });
        }
        touch(activity, MotionEvent.ACTION_UP, x + moves[1], y - moves[1]);
        // The vertical axis must go back to 0 after the lift. The next drag's first wait compares
        // against 0.
        PilotingDrone.waitFor(() -> (byte) link.lastArgs("MiniDronePilotingPCMD")[vertical] == 0);
        return axes;
    }

    private static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // The event is recycled only after dispatch has returned.
        event.recycle();
    }
}
