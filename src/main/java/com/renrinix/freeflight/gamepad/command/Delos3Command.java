/*
 * Defines the single Delos3-only command: a digital, non-repeating command of type 1 that asks the
 * DelosModel to change its piloting mode. The value argument is ignored. CommandListFactory adds
 * it only for the Delos3 product, after the Delos and accessory commands.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;

public enum Delos3Command implements Command<DelosModel>
{
    /**
     * Requests a piloting style change.
     */
    CMD_PILOTING_STYLE(14, R.string.gamepad_mapping_cmd_piloting_syle_switch, false)
    {
        @Override
        public void execute(@NonNull DelosModel controller, float value)
        {
            controller.requestPilotingModeChange();
        }
    },

    ;

    private static final boolean DEBUG_JOYSTICK = false;

    private final int mId;

    @StringRes
    private final int mResId;

    private final boolean mAnalog;

    Delos3Command(int id, @StringRes int resId, boolean analog)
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
        // With the fixed type 1, filterByCommandType keeps this command for filter 1 or 2 and
        // drops it for filter 0.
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
