package com.renrinix.freeflight.ui.piloting;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PilotingJoysticksTest {

    @Test
    public void joysticksDriveThePilotingCommand() {
        PilotingDrone link = PilotingDrone.connect("Piloting_Sticks", "MINIDRONE");
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
        View left = activity.findViewById(R.id.jc_lefttouchframe);
        View right = activity.findViewById(R.id.jc_righttouchframe);

        // left stick up and right (gaz, yaw), right stick up and left (pitch, roll)
        touch(left, MotionEvent.ACTION_DOWN, 100, 100);
        touch(left, MotionEvent.ACTION_MOVE, 1100, -900);
        touch(right, MotionEvent.ACTION_DOWN, 100, 100);
        touch(right, MotionEvent.ACTION_MOVE, -900, -900);
        // flag, roll, pitch, yaw, gaz
        PilotingDrone.waitFor(() -> Arrays.equals(pcmd(link), new Object[]{(byte) 1, (byte) -100, (byte) 100, (byte) 100, (byte) 100}));

        touch(left, MotionEvent.ACTION_UP, 1100, -900);
        touch(right, MotionEvent.ACTION_UP, -900, -900);
        PilotingDrone.waitFor(() -> Arrays.equals(pcmd(link), new Object[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0}));
        link.disconnect();
    }

    private static void touch(View frame, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        frame.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Object[] pcmd(PilotingDrone link) {
        Object[] args = link.drone.getLastArgs("MiniDronePilotingPCMD");
        return args == null ? null : Arrays.copyOf(args, 5);
    }
}
