package com.renrinix.freeflight.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h4000dp")
public class SettingsScreenTest {

    @Test
    public void entriesSendTheSettingAndShowTheDroneAnswer() {
        PilotingDrone link = PilotingDrone.connect("Settings_Screen", "MINIDRONE_DELOS3");
        SettingsActivity activity = link.open(SettingsActivity.class, null);
        ListView categories = activity.findViewById(R.id.list_view_settings_category);
        RecyclerView entries = activity.findViewById(R.id.recycler_view_entry_list);
        assertEquals(5, categories.getAdapter().getCount());
        assertEquals(activity.getString(R.string.piloting), ((TextView) categories.getAdapter()
                .getView(0, null, categories).findViewById(R.id.label)).getText().toString());

        // slider: max inclination pushed to its start then to its end is sent each time: the drone's answer keeps
        // its limits, so it can be raised again, and is shown
        float lowered = slide(entries, link, 0f);
        float raised = slide(entries, link, 1f);
        assertTrue(raised > lowered);
        assertEquals((int) raised + " °", ((TextView) row(entries, R.string.max_inclination).findViewById(R.id.text_value)).getText().toString());
        row(entries, R.string.piloting_settings_piloting_type).findViewById(R.id.toggleButton).performClick();
        assertTrue(leftHanded(activity));

        // toggle (position category): the drone's banked turn is shown, switching it off is sent
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        // The drone's state is sent before the row is read, so the toggle starts checked.
        link.says("MiniDronePilotingSettingsStateBankedTurnChanged", (byte) 1);
        CompoundButton bankedTurn = row(entries, R.string.banked_turn).findViewById(R.id.toggle_button_setting_entry);
        assertTrue(bankedTurn.isChecked());
        bankedTurn.performClick();
        // The arguments are an Object[], hence Arrays.equals; (byte) 0 is the switched-off value.
        PilotingDrone.waitFor(() -> Arrays.equals(new Object[]{(byte) 0}, link.drone.getLastArgs("MiniDronePilotingSettingsBankedTurn")));

        // reset: the drone is asked to reset, the local settings go back to their defaults
        activity.findViewById(R.id.text_reset).performClick();
        link.lastArgs("CommonSettingsReset");
        assertFalse(leftHanded(activity));
        link.disconnect();
    }

    /** Pushes the max inclination slider to that part of its way; returns the tilt sent once the drone answered it. */
    private static float slide(RecyclerView entries, PilotingDrone link, float part) {
        // Sends are counted first, so the wait below needs a new send, not an earlier one.
        int sends = Collections.frequency(link.drone.getReceivedNames(), "MiniDronePilotingSettingsMaxTilt");
        SeekBar slider = row(entries, R.string.max_inclination).findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(slider).getOnSeekBarChangeListener();
        // The listener is called around setProgress, as a finger drag would call it.
        seek.onStartTrackingTouch(slider);
        // Part 0 gives progress 0 and part 1 gives getMax().
        slider.setProgress((int) (slider.getMax() * part));
        seek.onStopTrackingTouch(slider);
        PilotingDrone.waitFor(() -> Collections.frequency(link.drone.getReceivedNames(), "MiniDronePilotingSettingsMaxTilt") > sends);
        float sent = ((Number) link.drone.getLastArgs("MiniDronePilotingSettingsMaxTilt")[0]).floatValue();
        // Exact float equality holds only once the model stores the very value sent. The next
        // slide then starts from the drone's answer.
        PilotingDrone.waitFor(() -> link.model.getMaxTiltState().getCurrentValue() == sent);
        return sent;
    }

    private static boolean leftHanded(SettingsActivity activity) {
        // This is the preference file and key the piloting type toggle writes; false means
        // right-handed.
        return activity.getSharedPreferences("delos_js_pref", Context.MODE_PRIVATE).getBoolean("left_hand", false);
    }

    /** Hands the view a touch at (x, y) for each action, in order. */
    public static void touch(View view, float x, float y, int... actions) {
        // Every event in the sequence shares one down time and one event time.
        long now = SystemClock.uptimeMillis();
        for (int action : actions) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            // The event goes back to the pool once dispatched and must not be used again.
            event.recycle();
        }
    }

    /** The shown entry row with a text of that name. */
    public static View row(RecyclerView entries, int name) {
        // 100 ms of looper time lets pending layout and posted updates land before rows are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String title = entries.getContext().getString(name);
        for (int i = 0; i < entries.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // This matches any text containing the title, ignoring case, so the first matching row
            // in child order wins.
            entries.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return entries.getChildAt(i);
            }
        }
        // A row scrolled out of view is not a child and ends up here.
        throw new AssertionError("no row " + title);
    }
}
