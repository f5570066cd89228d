/*
 * Holds the last known state and intensity of one USB light on a minidrone, and turns local
 * changes into a light-control command sent through an attached device controller. update() takes
 * values reported from elsewhere without sending anything and tells the caller whether they
 * changed. setIntensity() and setState() change the values only when a controller is set, then
 * send them. So setDeviceController must be given a non-null controller before the setters have
 * any effect.
 */
package com.renrinix.freeflight.core.model;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LightAccessory {

    /**
     * Null until setDeviceController is called; while it is null, setIntensity and setState change
     * nothing and send nothing.
     */
    @Nullable
    private MiniDroneDeviceController mDeviceController;

    private final int mId;
    /**
     * The constructor always overwrites this initial value; the int passed in is stored without
     * checking it against the State values.
     */
    private int mState = STATE_UNKNOWN;
    private int mIntensity;

    public LightAccessory(int id, int state, int intensity) {
        mId = id;
        mState = state;
        mIntensity = intensity;
    }

    public void setDeviceController(@Nullable MiniDroneDeviceController deviceController) {
        mDeviceController = deviceController;
    }

    public int getId() {
        return mId;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_UNKNOWN, STATE_FIXED, STATE_BLINKED, STATE_OSCILLATED})
    public @interface State {
    }

    /**
     * Unknown state
     */
    public static final int STATE_UNKNOWN = -1;

    /**
     * The light is lit constantly
     */
    public static final int STATE_FIXED = 0;

    /**
     * The light blinks
     */
    public static final int STATE_BLINKED = 1;

    /**
     * The light oscillates
     */
    public static final int STATE_OSCILLATED = 2;

    public int getState() {
        return mState;
    }

    public int getIntensity() {
        return mIntensity;
    }

    /**
     * Returns true when either value differs from the stored one. For example, with stored (1,
     * 50), update(1, 60) stores 60 and returns true, and a second update(1, 60) returns false. No
     * command is sent either way.
     */
    public boolean update(int state, int intensity) {
        boolean wasUpdated;
        if (state != mState || intensity != mIntensity) {
            mState = state;
            mIntensity = intensity;
            wasUpdated = true;
        }
        else {
            wasUpdated = false;
        }
        return wasUpdated;
    }

    /**
     * Any intensity forces STATE_FIXED before sending, so a blinking or oscillating light becomes
     * fixed at the new intensity.
     */
    public void setIntensity(int intensity) {
        if (mDeviceController != null) {
            mIntensity = intensity;
            mState = STATE_FIXED;
            sendCommand();
        }
    }

    /**
     * A state equal to the current one is ignored. Choosing STATE_FIXED resets the intensity to 0
     * before the command goes out.
     */
    public void setState(int state) {
        if (state != mState && mDeviceController != null) {
            mState = state;
            if (mState == STATE_FIXED) {
                mIntensity = 0;
            }
            sendCommand();
        }
    }

    private void sendCommand() {
        if (mDeviceController != null) {
            final ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM mode;
            // STATE_UNKNOWN and any other unlisted value fall to the default branch and are sent
            // as FIXED mode.
            switch (mState) {
                case STATE_BLINKED:
                    mode = ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_BLINKED;
                    break;
                case STATE_OSCILLATED:
                    mode = ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_OSCILLATED;
                    break;
                default:
                    mode = ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_FIXED;
                    break;
            }
            mDeviceController.userRequestSetUsbLightsIntensity(mId, mode, mIntensity);
        }
    }
}
