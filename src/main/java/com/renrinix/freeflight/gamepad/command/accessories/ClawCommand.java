/*
 * Binds one gamepad button to a claw accessory. execute scans the values of the model's claw
 * accessory map and tells the first non-null ClawAccessory to switch state. The constant supplies
 * id 800 and its label resource. getAccessoryType reports 2 alongside the shared digital,
 * non-repeating getters.
 */
package com.renrinix.freeflight.gamepad.command.accessories;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.ClawAccessory;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.command.AccessoryCommand;

public enum ClawCommand implements AccessoryCommand<DelosModel> {

    /** Claw open/close : digital */
    CMD_OPEN_CLOSE(800, R.string.gamepad_mapping_cmd_claw) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            ClawAccessory clawAccessory = null;
            // Only the first non-null entry in the map's iteration order is used, and any other
            // claws are left alone. The map itself must be non-null, because values() is called on
            // it directly.
            for (ClawAccessory accessory : model.getClawAccessories().values()) {
                if (accessory != null) {
                    clawAccessory = accessory;
                    break;
                }
            }
            // An empty map, or one holding only nulls, leaves clawAccessory null, and the press
            // then does nothing.
            if (clawAccessory != null) {
                clawAccessory.switchState();
            }
        }
    }, ;

    @NonNull
    private static final String TAG = "ClawCommand";
    private final int mId;
    @StringRes
    private final int mResId;

    ClawCommand(final int id, @StringRes final int resId) {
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
        return false;
    }

    @Override
    public int getAccessoryType() {
        // Accessory type code for this enum; the gun and light enums return 1 and 0.
        return 2;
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
