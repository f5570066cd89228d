/*
 * App-level navigation commands run against a BaseInputConnection: each constant's execute logs
 * itself and sends one key press for its key code through sendKeyEvent. The constructor arguments
 * are stored unchanged and exposed through the Command getters, which decide how a mapping uses
 * the command (label, type, repetition). No constant is analog, so the value argument of execute
 * is ignored.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import com.renrinix.freeflight.R;

public enum AppCommand implements Command<BaseInputConnection>
{

    /**
     * Back and validate use type 0 and do not repeat, while the four directional constants pass 0
     * as their string resource and repeat every 300 ms with acceleration enabled.
     */
    CMD_BACK(300, R.string.gamepad_mapping_cmd_back, 0, false, 0, false)
    {

        @Override
        public void execute(@NonNull BaseInputConnection controller, float value)
        {
            Log.d("AppCommand", "execute " + this);
            sendKeyEvent(controller, KeyEvent.KEYCODE_BACK);
        }
    },

    CMD_VALIDATE(301, R.string.gamepad_mapping_cmd_validate, 0, false, 0, false)
    {

        @Override
        public void execute(@NonNull BaseInputConnection controller, float value)
        {
            Log.d("AppCommand", "execute " + this);
            sendKeyEvent(controller, KeyEvent.KEYCODE_DPAD_CENTER);
        }
    },

    CMD_LEFT(302, 0, 0, true, 300, true)
    {

        @Override
        public void execute(@NonNull BaseInputConnection controller, float value)
        {
            Log.d("AppCommand", "execute " + this);
            sendKeyEvent(controller, KeyEvent.KEYCODE_DPAD_LEFT);
        }
    },

    CMD_RIGHT(303, 0, 0, true, 300, true)
    {

        @Override
        public void execute(@NonNull BaseInputConnection controller, float value)
        {
            Log.d("AppCommand", "execute " + this);
            sendKeyEvent(controller, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
    },

    CMD_UP(304, 0, 0, true, 300, true)
    {

        @Override
        public void execute(@NonNull BaseInputConnection controller, float value)
        {
            Log.d("AppCommand", "execute " + this);
            sendKeyEvent(controller, KeyEvent.KEYCODE_DPAD_UP);
        }
    },

    CMD_DOWN(305, 0, 0, true, 300, true)
    {

        @Override
        public void execute(@NonNull BaseInputConnection controller, float value)
        {
            Log.d("AppCommand", "execute " + this);
            sendKeyEvent(controller, KeyEvent.KEYCODE_DPAD_DOWN);
        }
    };

    private final int mId;

    @StringRes
    private final int mResId;

    private final int mType;

    private final boolean mRepeatable;
    private final int mRepeatingIntervalInMs;
    private final boolean mShouldAccelerate;

    /**
     * The third argument is the type and the fourth the repeat flag, although the fields are
     * assigned in a different order.
     */
    AppCommand(int id, @StringRes int resId, int type, boolean repeatable, int interval, boolean useAccelerator)
    {
        this.mId = id;
        this.mResId = resId;
        this.mRepeatable = repeatable;
        this.mType = type;
        this.mRepeatingIntervalInMs = interval;
        this.mShouldAccelerate = useAccelerator;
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
        // Every constant has type 0, so CommandFilter.filterByCommandType keeps it when the filter
        // is 0 or 2 and drops it when the filter is 1.
        return this.mType;
    }

    @Override
    public boolean isAnalog()
    {
        return false;
    }

    @Override
    public boolean needRepetition()
    {
        return mRepeatable;
    }

    @Override
    public boolean shouldAccelerate()
    {
        return mShouldAccelerate;
    }

    @Override
    public int getRepeatingIntervalInMs()
    {
        return mRepeatingIntervalInMs;
    }

    /**
     * A down event followed by an up event on the same key code gives the connection a complete
     * press. Sending only the down event would leave the press unfinished.
     */
    private static void sendKeyEvent(@NonNull BaseInputConnection remoteController, int keyCode)
    {
        Log.d("AppCommand", "sendKeyEvent() called with: keyCode = [" + keyCode + "]");

        remoteController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        remoteController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

}
