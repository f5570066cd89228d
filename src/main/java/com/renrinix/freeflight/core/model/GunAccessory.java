/*
 * Tracks one gun accessory by id and state and forwards fire requests to a
 * MiniDroneDeviceController once one is attached.
 */
package com.renrinix.freeflight.core.model;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GunAccessory {

    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_READY = 0;
    public static final int STATE_BUSY = 1;

    private final int mId;
    @Nullable
    private MiniDroneDeviceController mDeviceController;
    /**
     * The constructor overwrites this initializer and stores whatever state it is given.
     */
    @State
    private int mState = STATE_UNKNOWN;

    public GunAccessory(int id, int state) {
        mId = id;
        mState = state;
    }

    public void setDeviceController(@Nullable MiniDroneDeviceController controller) {
        mDeviceController = controller;
    }

    public int getId() {
        return mId;
    }

    @State
    public int getState() {
        return mState;
    }

    /**
     * Returns true only when the state actually changes, so callers can skip refreshes for
     * repeated values.
     */
    public boolean update(int state) {
        if (mState != state) {
            mState = state;
            return true;
        }

        return false;
    }

    /**
     * Without an attached controller the request is dropped; STATE_UNKNOWN still allows firing.
     */
    public void fire() {
        // fire requests are skipped while the gun is busy
        if (mDeviceController != null && mState != STATE_BUSY) {
            mDeviceController.userRequestGunFire(mId);
        }
    }

    /**
     * Source-only IntDef that limits annotated ints to the three STATE_ constants for lint checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_UNKNOWN, STATE_READY, STATE_BUSY})
    public @interface State {
    }
}
