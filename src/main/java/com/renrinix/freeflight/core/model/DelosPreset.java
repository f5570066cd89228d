/*
 * Holds default drone setting states as shared static constants: bounded numeric ranges, toggles,
 * pickers, and piloting style and mode defaults, built once when the class is initialized.
 */
package com.renrinix.freeflight.core.model;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.settings.model.PilotingModeState;
import com.renrinix.freeflight.settings.model.PilotingStyleState;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.utils.PickerState;

public class DelosPreset {

    /**
     * Plain ints that are public and not final, unlike the state constants below.
     */
    public static int YAW_CONTROL_NONE = 0;
    public static int IPD_ADJUSTMENT = 2;

    /**
     * Each bounded state takes three numbers, with the middle one lying between the outer two,
     * e.g. 0.5, 3 and 10 for altitude.
     */
    public static final DoubleBoundedState MAX_ALTITUDE_STATE = DoubleBoundedState.createFromValue(0.5, 3, 10);
    public static final DoubleBoundedState MAX_TILT_STATE = DoubleBoundedState.createFromValue(5, 15, 25);
    public static final DoubleBoundedState MAX_ROTATION_SPEED_STATE = DoubleBoundedState.createFromValue(30, 180, 300);
    public static final DoubleBoundedState MAX_VERTICAL_SPEED_STATE = DoubleBoundedState.createFromValue(0.5, 1, 2);
    public static final DoubleBoundedState WIFI_CHANNEL = DoubleBoundedState.createFromValue(0, 1, 11);
    /**
     * Reads a string array from the application's resources during class initialization, so this
     * class must not be loaded before FFMiniApplication.getApp() returns the app.
     */
    public static final PickerState PICKER_STATE = PickerState.createFromValue(0, FFMiniApplication.getApp().getResources().getStringArray(R.array.preview_mod_fps_default));
    /**
     * The country picker starts with an empty list of choices.
     */
    public static final PickerState PICKER_STATE_COUNTRY = PickerState.createFromValue(0, new String[]{});
    /**
     * Every toggle here passes true as its first argument; the second varies, e.g. true for
     * cut-out and false for banked turn.
     */
    public static final ToggleState CUT_OUT_STATE = ToggleState.createFromValue(true, true);
    public static final ToggleState BANKED_TURN_STATE = ToggleState.createFromValue(true, false);
    public static final ToggleState CARDBOARD_STATE_ENABLED = ToggleState.createFromValue(true, true);
    public static final ToggleState CARDBOARD_STATE_DISABLED = ToggleState.createFromValue(true, false);
    public static final ToggleState CAMERA_AUTO_RECORD_STATE = ToggleState.createFromValue(true, false);
    public static final ToggleState PILOTING_MODE_STATE = ToggleState.createFromValue(true, true);
    public static final ToggleState VR_CONTROL_TYPE = ToggleState.createFromValue(true, true);
    public static final ToggleState FLICKER_COMPENSATION = ToggleState.createFromValue(true, false);
    public static final ToggleState IMAGE_RECORDING_QUALITY = ToggleState.createFromValue(true, true);
    public static final ToggleState WIDE_DYNAMIC_RANGE = ToggleState.createFromValue(true, true);
    public static final ToggleState HUD_TYPE = ToggleState.createFromValue(true, false);
    public static final DoubleBoundedState PITCH_SPEED_TRIGGER = DoubleBoundedState.createFromValue(0, 15, 60);
    public static final DoubleBoundedState YAW_NEUTRAL_ANGLE = DoubleBoundedState.createFromValue(1, 15, 40);
    public static final DoubleBoundedState YAW_PROPORTIONAL_ALPHA = DoubleBoundedState.createFromValue(0.1f, 1, 5);
    public static final DoubleBoundedState MAX_THROTTLE = DoubleBoundedState.createFromValue(0.1f, 0.5, 1);
    public static final PilotingStyleState PILOTING_STYLE_STATE = PilotingStyleState.createFromValue(0);
    /**
     * Static fields initialize in declaration order, and this one reads MAX_TILT_STATE and
     * MAX_VERTICAL_SPEED_STATE, so it must stay below them. The first wrap reuses those presets
     * with a rotation range of 30 to 180 around 120. The second wrap uses lower middle values: 6
     * tilt, 0.6 vertical speed and 50 rotation.
     */
    public static final PilotingModeState MINI_PILOTING_MODE_STATE = PilotingModeState.createFromValue(1,
            new PilotingModeState.PilotingModeWrap(DoubleBoundedState.copyOf(MAX_TILT_STATE), DoubleBoundedState.copyOf(MAX_VERTICAL_SPEED_STATE), DoubleBoundedState.copyOf(DoubleBoundedState.createFromValue(30, 120, 180))),
            new PilotingModeState.PilotingModeWrap(DoubleBoundedState.copyOf(DoubleBoundedState.createFromValue(5, 6, 25)), DoubleBoundedState.copyOf(DoubleBoundedState.createFromValue(0.5, 0.6, 2)), DoubleBoundedState.copyOf(DoubleBoundedState.createFromValue(30, 50, 180))));

}
