/*
 * Gamepad command that opens the piloting settings through a UIController; its single constant is
 * digital, never repeats or accelerates, and reports id 200 and type 2.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.UIController;

public enum UiControllerCommand implements Command<UIController> {
    CMD_OPEN_SETTINGS(200, R.string.piloting_cd_settings, false, 2) {
        @Override
        public void execute(@Nullable UIController model, float value) {
            // The model is nullable here, so a press with no controller attached is ignored
            // instead of failing.
            if (model != null) {
                model.onSettingsPressed();
            }
        }
    }
    ;

    @StringRes
    private final int mResId;
    private final boolean mAnalog;
    private final int mId;
    private final int mType;

    /**
     * Id, label resource, analog flag and type are fixed per constant; the repetition getters
     * below return constants rather than fields.
     */
    UiControllerCommand(int id, @StringRes int resId, boolean analog, int type) {
        mId = id;
        mResId = resId;
        mAnalog = analog;
        mType = type;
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

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getRepeatingIntervalInMs() {
        return 0;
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
