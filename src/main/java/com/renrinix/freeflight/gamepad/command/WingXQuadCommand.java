/*
 * Maps each gamepad action for this drone model to a call on the DelosModel it is given. The four
 * analog constants pass the stick value unchanged to the model's piloting setters. The digital
 * constants ignore that value and send a one-shot request: land or take off, take a picture, a
 * fixed heading change, a flying-mode switch or an auto take-off toggle. Each constant passes its
 * numeric id, a string resource for its label and an analog flag to the constructor. The shared
 * getters expose these values, and every constant reports no auto-repetition and no acceleration.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;

public enum WingXQuadCommand implements Command<DelosModel> {

    /** Throttle command : analog */
    CMD_GAZ(0, R.string.gamepad_mapping_cmd_gaz, true) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            // The raw stick value is passed on as is, so any scaling or dead zone happens inside
            // the model method.
            model.throttleAtWithCommandsActivation(val);
        }
    },
    /** Pitch command : analog */
    CMD_PITCH(1, R.string.gamepad_mapping_cmd_pitch, true) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            model.pitchAtWithCommandsActivation(val);
        }
    },
    /** Roll command : analog */
    CMD_ROLL(2, R.string.gamepad_mapping_cmd_roll, true) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            model.rollAtWithCommandsActivation(val);
        }
    },
    /** Yaw command : analog */
    CMD_YAW(3, R.string.gamepad_mapping_cmd_yaw, true) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            model.yawToWithCommandsActivation(val);
        }
    },
    /** Take off/landing command : digital */
    CMD_TAKE_OFF(4, R.string.gamepad_mapping_cmd_takeoff, false) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);

            // Land when in the air or in an emergency state, take off otherwise
            switch (model.getFlyingState()) {
                case DelosModel.UNKNOWN:
                case DelosModel.TAKING_OFF:
                case DelosModel.HOVERING:
                case 3:
                case DelosModel.FLYING:
                    // Every state in this first group, UNKNOWN included, leads to a land request.
                    model.land();
                    break;
                case DelosModel.LANDED:
                case DelosModel.LANDING:
                case DelosModel.EMERGENCY:
                    // LANDED, LANDING and EMERGENCY all lead to a take-off request.
                    model.takeOff();
                    break;
            }
        }
    },
    /** Take picture command : digital */
    CMD_TAKE_PICTURE(5, R.string.gamepad_mapping_cmd_take_photo, false) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            model.takePicture();
        }
    },
    /** Turn around left command : digital */
    CMD_FAST_TURN_LEFT(6, R.string.gamepad_mapping_cmd_fast_turn_left, false) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            // The heading change is passed as a signed short: -90 here, and 90 and 180 in the next
            // two constants.
            model.requestCap((short) -90);
        }
    },
    /** Turn around right command : digital */
    CMD_FAST_TURN_RIGHT(7, R.string.gamepad_mapping_cmd_fast_turn_right, false) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            model.requestCap((short) 90);
        }
    },
    /** Turn around back command : digital */
    CMD_FAST_TURN_BACK(8, R.string.gamepad_mapping_cmd_fast_turn_back, false) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            model.requestCap((short) 180);
        }
    },
    /** Set flying mode to plane forward command */
    CMD_FLYING_MODE_PLANE_FORWARD(9, R.string.gamepad_mapping_cmd_wingx_flyingmode_plane_forward, false){
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            // The plane forward and plane backward commands differ only in the integer passed to
            // requestWingXFlyingMode, 1 versus 2.
            model.requestWingXFlyingMode(1);
        }
    },
    /** Set flying mode to plane backward command */
    CMD_FLYING_MODE_PLANE_BACKWARD(10, R.string.gamepad_mapping_cmd_wingx_flyingmode_plane_backward, false){
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            model.requestWingXFlyingMode(2);
        }
    }, /** Switch in plane flying mode */
    CMD_FLYING_MODE_PLANE(
            11,
            R.string.gamepad_mapping_cmd_plane_mode, false) {

        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            // This sends the same mode value, 1, as CMD_FLYING_MODE_PLANE_FORWARD, so the two
            // mappings produce the same request.
            model.requestWingXFlyingMode(1);
        }
    },/** Switch in auto take-off */
    CMD_AUTO_TAKE_OFF(
            12,
            R.string.gamepad_mapping_cmd_auto_takeoff,
            false) {

        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            // Reads the current auto take-off flag and requests its opposite, so each press flips
            // the setting.
            model.requestAutoTakeOff(!model.isAutoTakeoffEnable());
        }
    },
    /**
     * The lone semicolon ends the constant list so that the fields and methods below can follow.
     */
    ;

    private static final boolean DEBUG_JOYSTICK = false;
    @NonNull
    private static final String TAG = "WingXQuadCommand";
    /**
     * Ids run from 0 to 12 in declaration order. The other enums shown use 15 and values from 700
     * up, so no two commands shown share an id.
     */
    private final int mId;
    @StringRes
    private final int mResId;
    /**
     * This is true only for throttle, pitch, roll and yaw, and only those four execute methods
     * read val.
     */
    private final boolean mAnalog;

    WingXQuadCommand(final int id, @StringRes final int resId, final boolean analog) {

        mId = id;
        mResId = resId;
        mAnalog = analog;
    }

    @Override
    public int getType() {
        // Every constant in this enum returns the same type value, 1, as do the accessory enums
        // shown.
        return 1;
    }

    @Override
    public int getId() {
        return mId;
    }

    @StringRes
    @Override
    public int getResId() {
        return mResId;
    }

    @Override
    public boolean isAnalog() {
        return mAnalog;
    }

    // Digital commands with auto-repetition

    // Currently, no digital commands with auto-repetition

    @Override
    public boolean needRepetition() {
        // This is constant false for all constants, so the 0 interval and false acceleration below
        // never come into play here.
        return false;
    }

    @Override
    public int getRepeatingIntervalInMs() {
        return 0;
    }

    @Override
    public boolean shouldAccelerate() {
        return false;
    }
}
