/*
 * Binds one gamepad button to the model's video recording request. The single constant holds its
 * id, 15, and its label resource. The getters report a digital command with no repetition and no
 * acceleration.
 */
package com.renrinix.freeflight.gamepad.command.accessories;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.command.Command;

public enum CameraCommand implements Command<DelosModel>{

    /** Video recording : digital */
    CMD_VIDEO_RECORDING(15, R.string.gamepad_mapping_cmd_record_control) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            // The val argument is ignored, so the same request is sent on every call whatever
            // value it holds.
            model.requestVideoRecord();
        }
    }, ;

    private static final boolean DEBUG_JOYSTICK = false;
    private final int mId;
    @StringRes
    private final int mResId;

    CameraCommand(final int id, @StringRes final int resId) {
        mId = id;
        mResId = resId;
    }

    @Override
    public int getType() {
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
        // This returns a fixed value instead of a stored field, because the only constant is
        // digital.
        return false;
    }

    // Digital commands with auto-repetition

    // Currently, no digital commands with auto-repetition

    @Override
    public boolean needRepetition() {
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
