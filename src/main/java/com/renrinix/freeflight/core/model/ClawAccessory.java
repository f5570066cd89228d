/*
 * Tracks the state of one claw, identified by id. When a MiniDroneDeviceController is attached, it
 * switches the claw between open and closed by sending a claw action command. update records
 * states reported from elsewhere and returns whether the state changed. switchState flips the
 * local state first and then sends the command for the new state, so setDeviceController must be
 * called before switchState has any effect.
 */
package com.renrinix.freeflight.core.model;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClawAccessory {

    public static final int STATE_OPENED = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_CLOSED = 2;
    public static final int STATE_CLOSING = 3;
    public static final int STATE_UNKNOWN = -1;

    private final int mId;

    @State
    private int mState = STATE_UNKNOWN;

    @Nullable
    private MiniDroneDeviceController mDeviceController;

    public ClawAccessory(final int id, @State final int initialState) {
        mId = id;
        mState = initialState;
    }

    public void setDeviceController(@Nullable final MiniDroneDeviceController deviceController) {
        mDeviceController = deviceController;
    }

    public int getId() {
        return mId;
    }

    @State
    public int getState() {
        return mState;
    }

    /**
     * Returns true only when the stored state actually changes.
     */
    public boolean update(@State final int newState) {
        if (mState != newState) {
            mState = newState;
            return true;
        } else {
            return false;
        }

    }

    /**
     * Acts only from OPENED or CLOSED; OPENING, CLOSING and UNKNOWN are ignored, as is a missing
     * controller. The state changes before the device confirms it: OPENED becomes CLOSED and CLOSE
     * is sent, and a later update can replace it with the reported state.
     */
    public void switchState() {
        if (mDeviceController != null) {
            if (mState == STATE_OPENED) {
                mState = STATE_CLOSED;
                sendCommand();
            } else if (mState == STATE_CLOSED) {
                mState = STATE_OPENED;
                sendCommand();
            }
        }
    }

    /**
     * Maps the current state to a claw action. Opening, closing, unknown and any other value map
     * to the enum's unknown value, which is never sent.
     */
    private void sendCommand() {
        if (mDeviceController != null) {
            final ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM command;
            switch (mState) {

                case STATE_OPENED:
                    command = ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_OPEN;
                    break;

                case STATE_CLOSED:
                    command = ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_CLOSE;
                    break;

                case STATE_OPENING:
                case STATE_CLOSING:
                case STATE_UNKNOWN:
                default:
                    command = ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_UNKNOWN_ENUM_VALUE;

            }
            if (command != ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_UNKNOWN_ENUM_VALUE) {
                mDeviceController.userRequestClawAction(mId, command);
            }

        }
    }


    @IntDef({STATE_OPENED, STATE_OPENING, STATE_CLOSED, STATE_CLOSING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

}
