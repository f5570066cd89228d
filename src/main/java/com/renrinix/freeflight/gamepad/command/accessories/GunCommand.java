/*
 * Binds one gamepad button to firing a gun accessory. execute takes the first non-null
 * GunAccessory among the values of the model's gun accessory map and calls fire on it. The
 * constant holds id 750 and its label resource. The getters report a digital command of accessory
 * type 1, with no repetition or acceleration.
 */
package com.renrinix.freeflight.gamepad.command.accessories;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.GunAccessory;
import com.renrinix.freeflight.gamepad.command.AccessoryCommand;

public enum GunCommand implements AccessoryCommand<DelosModel> {

    /** Shoot : digital */
    CMD_SHOOT(750, R.string.gamepad_mapping_cmd_gun) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            GunAccessory gunAccessory = null;
            // Scans the gun map in its iteration order and keeps only the first non-null entry, so
            // other guns are not fired.
            for (GunAccessory accessory : model.getGunAccessories().values()) {
                if (accessory != null) {
                    gunAccessory = accessory;
                    break;
                }
            }
            // With no non-null gun in the map, gunAccessory stays null and the press is dropped
            // without any error.
            if (gunAccessory != null) {
                gunAccessory.fire();
            }
        }
    }, ;

    @NonNull
    private static final String TAG = "GunCommand";
    private final int mId;
    @StringRes
    private final int mResId;

    GunCommand(final int id, @StringRes final int resId) {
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
        // Accessory type 1, distinct from 0 for lights and 2 for claws.
        return 1;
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
