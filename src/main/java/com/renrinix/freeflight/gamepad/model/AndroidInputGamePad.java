/*
 * Wraps an Android input device as a game pad and watches whether it is still attached. While the
 * pad is selected, a runnable on the main-thread handler runs every two seconds and looks the
 * device up again by id. When the lookup fails, the pad is marked disconnected, listeners are
 * notified, polling stops and the pad deselects itself. Button names are derived from the
 * platform's key code names, and every other control name is a fixed string.
 */
package com.renrinix.freeflight.gamepad.model;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.gamepad.GamePad;

public class AndroidInputGamePad extends GamePad {

    private final static String TAG = "AndroidInputGamePad";
    private static final long CHECK_PERIOD_MS = 2000;

    @NonNull
    private final InputDevice mInputDevice;

    @NonNull
    private final Handler mHandler;

    private boolean mIsBleDevice;


    public AndroidInputGamePad(@NonNull InputDevice inputDevice, boolean isBleDevice) {
        super(0, (isBleDevice) ? 0 : 1);
        mInputDevice = inputDevice;
        mIsBleDevice = isBleDevice;
        // 4: connected
        mState = 4;

        // Bound to the main looper, so connection checks and the state changes they make run on
        // the main thread whichever thread built the pad.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // Selecting resets the state to connected, even after a disconnect was detected;
            // deselecting keeps the state, so a removed device stays disconnected.
            mState = 4;
            // Starts the polling loop; the first check runs two seconds after selection.
            mHandler.postDelayed(mCheckConnection, CHECK_PERIOD_MS);
        } else {
            // Cancels any pending check, so a deselected pad is no longer polled.
            mHandler.removeCallbacks(mCheckConnection);
        }
    }

    private final Runnable mCheckConnection = new Runnable() {
        @Override
        public void run() {
            checkConnection();
        }
    };

    private void checkConnection() {
        // Reposts first, so the loop keeps running while the device exists; the disconnect branch
        // cancels this post again.
        mHandler.postDelayed(mCheckConnection, CHECK_PERIOD_MS);
        // The system returns null for an id it no longer knows, which is taken as the device being
        // removed.
        InputDevice inputDevice = InputDevice.getDevice(mInputDevice.getId());
        if (inputDevice == null) {
            Log.d(TAG, "checkConnection: STATE_DISCONNECTED");
            // 1: disconnected
            mState = 1;
            notifyStateChange();

            mHandler.removeCallbacks(mCheckConnection);
            // Deselecting also removes callbacks, and the state stays at 1 because deselection
            // leaves it unchanged.
            setSelected(false);
        }
    }

    @NonNull
    @Override
    public String getUid() {
        return mInputDevice.getDescriptor();
    }

    @NonNull
    @Override
    public String getName() {
        return mInputDevice.getName();
    }

    @Override
    public boolean isConnected() {
        // Only state 4 counts as connected, so a pad created or reselected is connected until a
        // check fails.
        return mState == 4;
    }

    @NonNull
    @Override
    public String getButtonName(int buttonId) {
        // Shortens the platform name: "KEYCODE_BUTTON_A" becomes "A", while media and volume keys
        // keep everything after the prefix, so "KEYCODE_VOLUME_UP" becomes "VOLUME_UP". Strings
        // without the prefix are returned unchanged.
        String keyCode = null;
        try {
            keyCode = KeyEvent.keyCodeToString(buttonId);
            if (keyCode.startsWith("KEYCODE_")) {
                if (keyCode.startsWith("KEYCODE_MEDIA") || keyCode.startsWith("KEYCODE_VOLUME")) {
                    keyCode = keyCode.substring("KEYCODE_".length());
                } else {
                    keyCode = keyCode.substring(keyCode.lastIndexOf("_") + 1);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // keyCode is still null only if the conversion call threw before assigning it.
        return (keyCode == null) ? "UNKNOW" : keyCode;
    }

    @NonNull
    @Override
    public String getDpadName() {
        return "DPAD";
    }

    @NonNull
    @Override
    public String getLeftJoystickName() {
        return "J1";
    }

    @NonNull
    @Override
    public String getLeftTriggerName() {
        return "L2";
    }

    @DrawableRes
    @Override
    public int getMappingImageId() {
        return R.drawable.hid_mapping_image;
    }

    @NonNull
    @Override
    public String getRightJoystickName() {
        return "J2";
    }

    @NonNull
    @Override
    public String getRightTriggerName() {
        return "R2";
    }

    @Override
    public boolean hasBatteryLevel() {
        return false;
    }


}
