package com.renrinix.freeflight.gamepad;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;

import com.renrinix.freeflight.core.CoreManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: Android input game pads plugged into the host, and what the screens show.
 */
final class Pads {

    private Pads() {
    }

    /** A game pad with two sticks appears; the app's discovery polls every 2 s and reports it within two polls. */
    static void plug(int id, String name) {
        // The descriptor is derived from the id, so each pad id gets its own descriptor.
        InputDeviceBuilder builder = InputDeviceBuilder.newBuilder().setId(id).setName(name).setDescriptor("pad-" + id)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        // There are four axes in the range -1 to 1 with a flat zone of 0.1. X/Y form the left
        // stick and Z/RZ the right stick.
        for (int axis : new int[]{MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ}) {
            builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.1f, 0f, 0f);
        }
        inputManager().addInputDevice(builder.build());
        // 4000 ms covers two of the 2 s polls.
        idle(4000);
    }

    static void unplug(int id) {
        inputManager().removeInputDevice(id);
        idle(4000);
    }

    /** Plugs a pad and selects it, as a click on it in the game pad list does. */
    static GamePad select(int id, String name) {
        GamePadManager manager = CoreManager.getInstance().getGamePadManager();
        manager.startScan();
        plug(id, name);
        // Only pads the scan has already reported can be selected. This throws when none has the
        // given name.
        for (GamePad pad : manager.getLastFoundedGamePad()) {
            if (pad.getName().equals(name)) {
                manager.selectGamePad(pad);
                // Idling lets the work posted by the selection run before the caller goes on.
                idle(0);
                return pad;
            }
        }
        throw new AssertionError(name + " not discovered");
    }

    /**
     * This advances the main looper's clock by ms and runs whatever falls due. With 0, only tasks
     * already due are run.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Texts of the shown text views with that id under the view, in order. */
    static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // Hidden subtrees are skipped entirely, so text in rows the screen hides is never counted.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    /** The keys shown on the mapping row of the command with that label. */
    static List<String> keys(View configuration, String label) {
        // NO_ID gathers every text view without an id in the button area, which gives one entry
        // per bound key.
        return texts(row(configuration, label).findViewById(R.id.layout_associated_buttons), View.NO_ID);
    }

    /** The mapping row of the command with that label. */
    static View row(View view, String label) {
        // The search is depth-first and the first matching row wins. It returns null when no row
        // has the label.
        if (view.getId() == R.id.layout_gamepad_action
                && texts(view, R.id.text_command_name).contains(label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), label);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static org.robolectric.shadows.ShadowInputManager inputManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class));
    }
}
