/*
 * Checks that piloting choices made on the settings screen are sent to the drone, kept, and then
 * used once the piloting screen opens. The settings part picks the racing style, switches the
 * joystick setting and drags the sport tilt slider to its end. It checks the sent commands and the
 * model's saved state. The piloting part leaves sport mode and comes back to it, expecting the
 * kept tilt to be sent again. It then drags the left stick and expects a full-range piloting
 * command.
 */
package com.renrinix.freeflight.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

/**
 * The tall screen lets every settings row be laid out as a child of the list, which
 * SettingsScreenTest.row needs because it only searches children that are shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h4000dp")
public class PilotingSettingsTest {

    @Test
    public void styleModeAndJoystickAreKeptAndUsedByPiloting() {
        PilotingDrone link = PilotingDrone.connect("Settings_Piloting", "MINIDRONE_DELOS3");
        // The drone reports its mini camera as ready before any screen opens.
        link.says("MiniDroneMinicamStateStateChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_READY);
        SettingsActivity settings = link.open(SettingsActivity.class, null);
        RecyclerView entries = settings.findViewById(R.id.recycler_view_entry_list);

        // The racing button must send the difficult mode, and the model must save style 2.
        SettingsScreenTest.row(entries, R.string.piloting_style_racing).findViewById(R.id.radio_button_right).performClick();
        assertEquals(ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_DIFFICULT.ordinal(),
                ((Number) link.lastArgs("MiniDronePilotingSettingsPreferredPilotingMode")[0]).intValue());
        assertEquals(2, link.model.getSavedPilotingStyleState().getPilotingStyle());
        // As SettingsScreenTest checks, this toggle stores the joystick setting as left-handed;
        // the stick check at the end relies on it.
        SettingsScreenTest.row(entries, R.string.piloting_settings_piloting_type).findViewById(R.id.toggleButton).performClick();
        // mode: the sport tilt pushed to its end is sent and kept
        SeekBar tilt = SettingsScreenTest.row(entries, R.string.piloting_settings_fpv_mode).findViewById(R.id.seekBar1);
        // Start and stop tracking around setProgress, so the listener sees a whole drag as it
        // would from a finger.
        shadowOf(tilt).getOnSeekBarChangeListener().onStartTrackingTouch(tilt);
        tilt.setProgress(tilt.getMax());
        shadowOf(tilt).getOnSeekBarChangeListener().onStopTrackingTouch(tilt);
        // The slider at its end is expected to send the sport mode's upper tilt bound, compared
        // with a tolerance of 0.01.
        float sportTilt = (float) link.model.getPilotingModeState().getMiniSportMode().maxTiltState.getMaxBound();
        assertEquals(sportTilt, ((Number) link.lastArgs("MiniDronePilotingSettingsMaxTilt")[0]).floatValue(), 0.01f);
        // The settings screen is closed before the piloting screen opens.
        settings.finish();

        // piloting: back to sport mode sends the kept tilt; left-handed, the left stick gives pitch and roll
        PilotingActivity piloting = link.open(PilotingActivity.class, null);
        // Switching to camera mode first must send a different tilt, so that the return to sport
        // mode below can be seen as a new send.
        piloting.findViewById(R.id.piloting_mode_bottom_bar_mini_camera).performClick();
        PilotingDrone.waitFor(() -> ((Number) link.drone.getLastArgs("MiniDronePilotingSettingsMaxTilt")[0]).floatValue() != sportTilt);
        // Lets main-looper work posted by the mode switch run before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        piloting.findViewById(R.id.piloting_mode_bottom_bar_mini_sport).performClick();
        PilotingDrone.waitFor(() -> ((Number) link.drone.getLastArgs("MiniDronePilotingSettingsMaxTilt")[0]).floatValue() == sportTilt);
        View left = piloting.findViewById(R.id.jc_lefttouchframe);
        // The stick goes down inside the frame and moves far past its top-left corner, so it is
        // pushed to its limit.
        SettingsScreenTest.touch(left, 100, 100, MotionEvent.ACTION_DOWN);
        SettingsScreenTest.touch(left, -900, -900, MotionEvent.ACTION_MOVE);
        // Only the first five piloting arguments are compared: 1, then -100 and 100 for the full
        // deflection, then two zeros.
        PilotingDrone.waitFor(() -> {
            Object[] pcmd = link.drone.getLastArgs("MiniDronePilotingPCMD");
            return pcmd != null && Arrays.equals(Arrays.copyOf(pcmd, 5), new Object[]{(byte) 1, (byte) -100, (byte) 100, (byte) 0, (byte) 0});
        });
        // Releases the stick before disconnecting.
        SettingsScreenTest.touch(left, -900, -900, MotionEvent.ACTION_UP);
        link.disconnect();
    }
}
