/*
 * Maps gamepad inputs to DelosModel calls. The four analog axis commands pass the input value
 * straight to the matching throttle, pitch, roll or yaw setter. Each digital command triggers a
 * single action and ignores the value. All constants report type 1 and never repeat, and
 * CommandListFactory offers this set for every minidrone variant it lists.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;

public enum DelosCommand implements Command<DelosModel>
{
    /*
     * Joysticks
     */

    /**
     * Analog command to set drone throttle.
     */
    CMD_GAZ(0, R.string.gamepad_mapping_cmd_gaz, true)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            if (DEBUG_JOYSTICK) {
                Log.d("DelosCommand", "execute " + this + " " + value);
            }

            // The value is forwarded unscaled and unclamped, so its range is whatever the caller's
            // mapping produces. The pitch, roll and yaw commands follow the same pattern.
            controller.throttleAtWithCommandsActivation(value);
        }
    },

    /**
     * Analog command to set drone pitch.
     */
    CMD_PITCH(1, R.string.gamepad_mapping_cmd_pitch, true)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            if (DEBUG_JOYSTICK) {
                Log.d("DelosCommand", "execute " + this + " " + value);
            }

            controller.pitchAtWithCommandsActivation(value);
        }
    },

    /**
     * Analog command to set drone roll.
     */
    CMD_ROLL(2, R.string.gamepad_mapping_cmd_roll, true)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            if (DEBUG_JOYSTICK) {
                Log.d("DelosCommand", "execute " + this + " " + value);
            }

            controller.rollAtWithCommandsActivation(value);
        }
    },

    /**
     * Analog command to set drone yaw.
     */
    CMD_YAW(3, R.string.gamepad_mapping_cmd_yaw, true)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            if (DEBUG_JOYSTICK) {
                Log.d("DelosCommand", "execute " + this + " " + value);
            }

            controller.yawToWithCommandsActivation(value);
        }
    },


    /*
     * Digital commands
     */

    /**
     * Called when pressing takeoff/land key.
     * State will depend on FlyingState received by the drone.
     */
    CMD_TAKE_OFF(4, R.string.gamepad_mapping_cmd_takeoff, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            // This acts as a toggle on the reported flying state: unknown, taking off, hovering,
            // the bare 3 and flying all lead to land, while landed, landing and emergency lead to
            // takeOff. Any other value matches no case and sends nothing.
            switch (controller.getFlyingState()) {

                case DelosModel.UNKNOWN:
                case DelosModel.TAKING_OFF:
                case DelosModel.HOVERING:
                case 3:
                case DelosModel.FLYING:
                    controller.land();
                    break;
                case DelosModel.LANDED:
                case DelosModel.LANDING:
                case DelosModel.EMERGENCY:
                    controller.takeOff();
                    break;
            }
        }
    },

    /**
     * Called when pressing flip front key.
     */
    CMD_FLIP_FRONT(5, R.string.gamepad_mapping_cmd_flip_front, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            // The four flip commands differ only in the integer passed to requestFlip, from 0 to 3
            // in front, back, left, right order.
            controller.requestFlip(0);
        }
    },

    /**
     * Called when pressing flip back key.
     */
    CMD_FLIP_BACK(6, R.string.gamepad_mapping_cmd_flip_back, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            controller.requestFlip(1);
        }
    },

    /**
     * Called when pressing flip left key.
     */
    CMD_FLIP_LEFT(7, R.string.gamepad_mapping_cmd_flip_left, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            controller.requestFlip(2);
        }
    },

    /**
     * Called when pressing flip right key.
     */
    CMD_FLIP_RIGHT(8, R.string.gamepad_mapping_cmd_flip_right, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            controller.requestFlip(3);
        }
    },

    /**
     * Called when pressing take picture key.
     */
    CMD_TAKE_PICTURE(9, R.string.gamepad_mapping_cmd_take_photo, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);
            controller.takePicture();
        }
    },

    CMD_FAST_TURN_LEFT(10, R.string.gamepad_mapping_cmd_fast_turn_left, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            // The three fast-turn commands differ only in the value passed to requestCap: -90 for
            // left, 90 for right and 180 for back.
            controller.requestCap((short) -90);
        }
    },

    CMD_FAST_TURN_RIGHT(11, R.string.gamepad_mapping_cmd_fast_turn_right, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            controller.requestCap((short) 90);
        }
    },

    CMD_FAST_TURN_BACK(12, R.string.gamepad_mapping_cmd_fast_turn_back, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            controller.requestCap((short) 180);
        }
    },

    CMD_AUTO_TAKE_OFF(13, R.string.gamepad_mapping_cmd_auto_takeoff, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            Log.d("DelosCommand", "execute " + this);

            // Each press requests the inverse of what isAutoTakeoffEnable reports at that moment,
            // so the command toggles auto take-off rather than setting it.
            controller.requestAutoTakeOff(!controller.isAutoTakeoffEnable());
        }
    },

    ;

    private static final boolean DEBUG_JOYSTICK = false;

    /**
     * Ids here run from 0 to 13, and Delos3Command continues with 14.
     */
    private final int mId;

    @StringRes
    private final int mResId;

    private final boolean mAnalog;

    /**
     * The analog flag decides whether a mapping treats the command as an axis or as a button.
     */
    DelosCommand(int id, @StringRes int resId, boolean analog)
    {
        this.mId = id;
        this.mResId = resId;
        this.mAnalog = analog;
    }

    @Override
    public int getId()
    {
        return mId;
    }

    @Override
    @StringRes
    public int getResId()
    {
        return mResId;
    }

    @Override
    public int getType()
    {
        // All Delos commands share type 1, so a type filter of 0 removes the whole set.
        return 1;
    }

    @Override
    public boolean isAnalog()
    {
        return mAnalog;
    }

    @Override
    public boolean needRepetition()
    {
        // Without repetition, holding a mapped button executes a digital command only once.
        return false;
    }

    @Override
    public boolean shouldAccelerate()
    {
        return false;
    }

    @Override
    public int getRepeatingIntervalInMs()
    {
        return 0;
    }
}
