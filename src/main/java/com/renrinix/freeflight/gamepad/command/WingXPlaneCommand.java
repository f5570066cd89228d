/*
 * Maps gamepad inputs onto a drone model for a plane-style flying mode. Analog constants forward
 * stick values to the model, while button constants trigger mode changes, photos or animations.
 * The two gear buttons read the current flying mode and plane gear from the model and fold them
 * into one signed speed with getSpeed. They then step that speed by one and let sendCommand turn
 * it back into gear and mode requests. Every constant reports type 1 and asks for no repetition or
 * acceleration.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;

public enum WingXPlaneCommand implements Command<DelosModel> {
    CMD_GAZ(0, R.string.gamepad_mapping_cmd_gaz, true) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            model.throttleAtWithCommandsActivation(value);
        }
    },
    CMD_PITCH(1, R.string.gamepad_mapping_cmd_pitch, true) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            model.pitchAtWithCommandsActivation(value);
        }
    },
    CMD_TURN_LEFT_RIGHT(2, R.string.gamepad_mapping_cmd_wingx_left_right_turn, true) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            // Only a push beyond 0.8 in either direction requests a cap of -90 or 90. For example,
            // -0.9 requests -90, while exactly 0.8 requests nothing, so small stick motion never
            // triggers a turn.
            if (Math.abs(value) > TURN_LEFT_RIGHT_THRESHOLD) {
                model.requestCap(value < 0 ? (short) -90 : (short) 90);
            }
        }
    },
    CMD_YAW(3, R.string.gamepad_mapping_cmd_yaw, true) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            model.yawToWithCommandsActivation(value);
        }
    },
    CMD_PLANE_GEAR_UP(4, R.string.gamepad_mapping_cmd_wingx_gear_up, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            final int currentGear = model.getWingXPlaneGear();
            final int flyingMode = model.getWingXFlyingMode();
            // Example: flying mode 1 with gear 1 gives speed 2, so gear up makes 3 and sendCommand
            // requests gear 2. From gear 2 the speed becomes 4, which has no case, so nothing is
            // sent.
            final int speed = getSpeed(flyingMode, currentGear) + 1;
            sendCommand(flyingMode, model, speed);
        }
    },
    CMD_PLANE_GEAR_DOWN(5, R.string.gamepad_mapping_cmd_wingx_gear_down, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            final int currentGear = model.getWingXPlaneGear();
            final int flyingMode = model.getWingXFlyingMode();
            // Example: flying mode 0 gives speed 0, so gear down makes -1 and sendCommand requests
            // gear 0 plus flying mode 2. From mode 1 with gear 0, speed 1 drops to 0, which
            // requests mode 0.
            final int speed = getSpeed(flyingMode, currentGear) - 1;
            sendCommand(flyingMode, model, speed);
        }
    },
    CMD_STOP(6, R.string.gamepad_mapping_cmd_wingx_stop, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            // Requests flying mode 0 directly without touching the gear, the same request
            // CMD_QUAD_MODE makes.
            model.requestWingXFlyingMode(0);
        }
    },
    CMD_TAKE_PICTURE(7, R.string.gamepad_mapping_cmd_take_photo, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            model.takePicture();
        }
    },
    CMD_LOOPING(8, R.string.gamepad_mapping_cmd_looping, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            // Each animation constant passes its own fixed number to startAnimation.
            model.startAnimation(2);
        }
    },
    CMD_BACKSWAP(9, R.string.gamepad_mapping_cmd_backswap, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            model.startAnimation(5);
        }
    },
    CMD_BARREL_ROLL_LEFT(10, R.string.gamepad_mapping_cmd_barrel_roll_left, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            model.startAnimation(4);
        }
    },
    CMD_BARREL_ROLL_RIGHT(11, R.string.gamepad_mapping_cmd_barrel_roll_right, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            model.startAnimation(3);
        }
    },
    CMD_QUAD_MODE(12, R.string.gamepad_mapping_cmd_quad_mode, false) {
        @Override
        public void execute(@NonNull DelosModel model, float value) {
            Log.d("WingXPlaneCommand", "execute " + this);
            model.requestWingXFlyingMode(0);
        }
    }
    ;

    private static final boolean DEBUG_JOYSTICK = false;
    /**
     * Compared against the absolute stick value, so the threshold applies equally to both
     * directions.
     */
    private static final float TURN_LEFT_RIGHT_THRESHOLD = 0.8f;

    @StringRes
    private final int mResId;
    private final boolean mAnalog;
    private final int mId;

    WingXPlaneCommand(int id, @StringRes int resId, boolean analog) {
        mId = id;
        mResId = resId;
        mAnalog = analog;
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

    // Speed 0 switches back to quad mode; 1..3 select a plane gear, the sign giving the direction.
    private static void sendCommand(int mode, @NonNull DelosModel model, int newSpeed) {
        // Only the magnitude picks the case. The sign is consulted solely when leaving mode 0,
        // choosing flying mode 1 for positive and 2 for negative speeds, and magnitudes above 3
        // match no case and send nothing.
        final int absSpeed = Math.abs(newSpeed);
        switch (absSpeed) {
            case 0:
                model.requestWingXFlyingMode(0);
                break;
            case 1:
                model.requestWingXPlaneGear(0);
                // Outside mode 0 the flying mode is left as is, so stepping from -2 to -1 only
                // changes the gear.
                if (mode == 0) {
                    model.requestWingXFlyingMode(newSpeed > 0 ? 1 : 2);
                }
                break;
            case 2:
                model.requestWingXPlaneGear(1);
                break;
            case 3:
                model.requestWingXPlaneGear(2);
                break;
        }
    }

    // Signed speed from flying mode and gear: positive when flying forward, negative backward, 0 otherwise.
    private static int getSpeed(int flyingMode, int gear) {
        int res = 0;
        // Any flying mode other than 1 or 2, and any gear outside 0..2, yields 0; for example,
        // mode 2 with gear 1 gives -2.
        switch (flyingMode) {
            case 1:
            case 2:
                switch (gear) {
                    case 0:
                        res = 1;
                        break;
                    case 1:
                        res = 2;
                        break;
                    case 2:
                        res = 3;
                        break;
                }
                if (flyingMode == 2) {
                    res = -res;
                }
                break;
        }
        return res;
    }

    @Override
    public int getRepeatingIntervalInMs() {
        return 0;
    }

    @Override
    public int getType() {
        // Fixed for every constant here, unlike UiControllerCommand, which takes its type from the
        // constructor.
        return 1;
    }

    @Override
    public boolean shouldAccelerate() {
        return false;
    }

    @Override
    public boolean needRepetition() {
        return false;
    }
}
