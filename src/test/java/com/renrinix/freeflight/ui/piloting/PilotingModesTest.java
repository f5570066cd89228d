/*
 * Drives a connected minidrone's piloting screen through two piloting modes and the in-flight
 * settings panel, checking the values last sent to the drone. Each mode button must send max tilt,
 * max vertical speed and max rotation speed equal to the current values held in the model's mode
 * state. The max altitude slider, pushed to its end, must send the model's upper bound. next()
 * runs between steps so that posted and delayed UI work finishes before the following click.
 */
package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.settings.model.PilotingModeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PilotingModesTest {

    @Test
    public void modesAndSettingsPanelSetTheDroneLimits() {
        PilotingDrone link = PilotingDrone.connect("Piloting_Modes", "MINIDRONE_DELOS3");
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
        PilotingModeState modes = link.model.getPilotingModeState();

        activity.findViewById(R.id.piloting_mode_bottom_bar_mini_sport).performClick();
        assertLimits(link, modes.getMiniSportMode());
        next();
        activity.findViewById(R.id.piloting_mode_bottom_bar_mini_camera).performClick();
        // The tilt command still holds the sport value until the camera mode's commands go out, so
        // the test waits for it before checking all three limits.
        PilotingDrone.waitFor(() -> value(link, "MiniDronePilotingSettingsMaxTilt") == (float) modes.getMiniCinemaMode().maxTiltState.getCurrentValue());
        assertLimits(link, modes.getMiniCinemaMode());

        // in-flight settings panel: position category, max altitude slider pushed to its end
        next();
        activity.findViewById(R.id.button_settings).performClick();
        next();
        ListView categories = activity.findViewById(R.id.list_view_settings_category);
        // Clicks the second category row (position 1, id 1) through the list's item-click path,
        // building that row's view from the adapter.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        next();
        SeekBar slider = slider(activity.findViewById(R.id.recycler_view_entry_list), activity.getString(R.string.piloting_settings_max_altitude));
        // The start and stop tracking calls surround setProgress as a finger drag would;
        // setProgress alone reports the change as not coming from the user.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(slider);
        slider.setProgress(slider.getMax());
        listener.onStopTrackingTouch(slider);
        assertEquals((float) link.model.getMaxAltitudeState().getMaxBound(), value(link, "MiniDronePilotingSettingsMaxAltitude"), 0.01f);
        link.disconnect();
    }

    /**
     * Each limit command's first argument must match the mode's current value within 0.01.
     */
    private static void assertLimits(PilotingDrone link, PilotingModeState.PilotingModeWrap mode) {
        assertEquals((float) mode.maxTiltState.getCurrentValue(), value(link, "MiniDronePilotingSettingsMaxTilt"), 0.01f);
        assertEquals((float) mode.maxVerticalSpeed.getCurrentValue(), value(link, "MiniDroneSpeedSettingsMaxVerticalSpeed"), 0.01f);
        assertEquals((float) mode.maxRotationSpeed.getCurrentValue(), value(link, "MiniDroneSpeedSettingsMaxRotationSpeed"), 0.01f);
    }

    /**
     * Reads a command's first argument as a float whatever its boxed Number type; for example, an
     * Integer 5 becomes 5.0f.
     */
    private static float value(PilotingDrone link, String command) {
        return ((Number) link.lastArgs(command)[0]).floatValue();
    }

    /**
     * Searches only the rows the RecyclerView currently holds as children and needs an exact name
     * match; a row that is not a child is not found, and the search ends in an AssertionError.
     */
    private static SeekBar slider(RecyclerView entries, String name) {
        for (int i = 0; i < entries.getChildCount(); i++) {
            View row = entries.getChildAt(i);
            TextView title = row.findViewById(R.id.text_view_name);
            if (title != null && name.contentEquals(title.getText())) {
                return row.findViewById(R.id.seekbar);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
