/*
 * Runs a game pad piloting session under Robolectric. A simulated Mambo link is opened, the
 * piloting screen is built, and pad 7 is plugged and selected. The drone then reports its camera
 * state. Key presses and stick moves are dispatched to the activity as events from device 7, and
 * the last arguments of the drone's commands show what the mapping sent. The link is closed in the
 * finally block even when a wait or a check throws.
 */
package com.renrinix.freeflight.gamepad;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputEvent;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renrinix.freeflight.arstreamminicam") // the stream's native part stays out
public class GamePadPilotingTest {

    @Test
    public void padKeysAndSticksGoThroughTheMappingToTheDrone() {
        // The link is created before the try, so if connecting fails there is nothing for the
        // finally block to close.
        PilotingDrone link = PilotingDrone.connectMamboWifi("Pad_Pilot");
        try {
            // setup() takes the activity through create, start and resume before the pad is
            // selected.
            PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
            // a pad is plugged and picked while the piloting screen is shown
            Pads.select(7, "Pad Seven");

            // camera ready and awake
            link.says("MiniDroneMinicamStateStateChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_READY);
            // The camera reports ready and normal power before the R1 press whose picture command
            // is read below.
            link.says("MiniDroneMinicamStatePowerModeChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_NORMAL);

            // A press is a down event then an up event. Button A is read back as a take-off
            // command and R1 as a picture command.
            press(activity, KeyEvent.KEYCODE_BUTTON_A);
            link.lastArgs("MiniDronePilotingTakeOff");
            press(activity, KeyEvent.KEYCODE_BUTTON_R1);
            link.lastArgs("MiniDroneMinicamPicture");

            // left stick half up: gaz, through the default exponential curve (0.5 gives 18 %)
            activity.dispatchGenericMotionEvent(stick(0f, -0.5f));
            // Android stick axes are negative when pushed up, so -0.5 is half up. The check polls
            // until the PCMD gaz reaches 18 rather than reading it once.
            PilotingDrone.waitFor(() -> gaz(link) == 18);
            activity.dispatchGenericMotionEvent(stick(0f, 0f));
            // Centring the stick has to bring the gaz argument back to 0.
            PilotingDrone.waitFor(() -> gaz(link) == 0);
        } finally {
            link.disconnect();
        }
    }

    /**
     * Both events carry the current uptime as their down and event times.
     */
    private static void press(PilotingActivity activity, int keyCode) {
        activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Device id 7 matches the pad selected in the test, and the source is SOURCE_GAMEPAD. Repeat
     * count, meta state, scan code and flags are 0.
     */
    private static KeyEvent key(int action, int keyCode) {
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, action, keyCode, 0, 0, 7, 0, 0, InputDevice.SOURCE_GAMEPAD);
    }

    /**
     * Builds a one-pointer ACTION_MOVE with only AXIS_X and AXIS_Y set, device id 7 and source
     * SOURCE_JOYSTICK, so the activity sees it as a move of pad 7's left stick.
     */
    private static MotionEvent stick(float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, x);
        coords.setAxisValue(MotionEvent.AXIS_Y, y);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, 7, 0, InputDevice.SOURCE_JOYSTICK, 0);
        // the host's part: a device's event names its pad (Robolectric keeps the device on the event's shadow)
        ((ShadowInputEvent) Shadow.extract(event)).setDevice(InputDevice.getDevice(7));
        return event;
    }

    /**
     * Gaz is argument 4 of the last PCMD. Before any PCMD the method returns -1, which matches
     * neither the 18 nor the 0 the waits expect.
     */
    private static int gaz(PilotingDrone link) {
        Object[] args = link.drone.getLastArgs("MiniDronePilotingPCMD");
        return args == null ? -1 : ((Number) args[4]).intValue();
    }
}
