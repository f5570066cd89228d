/*
 * Holds joystick response settings: eight sensibility values, a linear and an exponential one for
 * each axis of both sticks. Four selection slots, one per axis, each store which of the eight
 * applies to that axis. getFilterAtIndex resolves both levels: if the right-X slot (2) holds 6, it
 * returns the value of sensibility 6, the right X exponential. The whole object is passed through
 * a Parcel by writing the selections and then the sensibilities, and it is read back in the same
 * order.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GamePadJoystickParams implements Parcelable {

    /**
     * Indexes 0 to 3 cover the left stick and 4 to 7 the right. On each stick, linear X and Y come
     * before exponential X and Y.
     */
    public static final int PARAMETER_SIZE = 8;

    public static final int LEFT_JOYSTICK_X_LINEAR_INDEX = 0;
    public static final int LEFT_JOYSTICK_Y_LINEAR_INDEX = 1;
    public static final int LEFT_JOYSTICK_X_EXPONENTIAL_INDEX = 2;
    public static final int LEFT_JOYSTICK_Y_EXPONENTIAL_INDEX = 3;

    public static final int RIGHT_JOYSTICK_X_LINEAR_INDEX = 4;
    public static final int RIGHT_JOYSTICK_Y_LINEAR_INDEX = 5;
    public static final int RIGHT_JOYSTICK_X_EXPONENTIAL_INDEX = 6;
    public static final int RIGHT_JOYSTICK_Y_EXPONENTIAL_INDEX = 7;

    public static final int SELECTED_PARAMETER_SIZE = 4;

    public static final int LEFT_JOYSTICK_X_SELECTED_PARAMETER = 0;
    public static final int LEFT_JOYSTICK_Y_SELECTED_PARAMETER = 1;
    public static final int RIGHT_JOYSTICK_X_SELECTED_PARAMETER = 2;
    public static final int RIGHT_JOYSTICK_Y_SELECTED_PARAMETER = 3;

    @NonNull
    private int[] mJoystickSelectedParameters;
    @NonNull
    private GamePadSensibility[] mSensibilities;

    /**
     * A sensibility array of the right length is kept as given; any other length gets eight empty
     * slots that are null until filled. Selections are copied only when exactly four are given;
     * otherwise each stays 0, which selects left X linear for every axis.
     */
    public GamePadJoystickParams(@Nullable GamePadSensibility[] sensibilities, @Nullable int[] joystickSelectedParameters) {
        mJoystickSelectedParameters = new int[4];
        if (sensibilities != null && sensibilities.length == PARAMETER_SIZE) {
            mSensibilities = sensibilities;
        } else {
            mSensibilities = new GamePadSensibility[PARAMETER_SIZE];
        }
        if (joystickSelectedParameters != null && joystickSelectedParameters.length == SELECTED_PARAMETER_SIZE) {
            System.arraycopy(joystickSelectedParameters, 0, mJoystickSelectedParameters, 0, SELECTED_PARAMETER_SIZE);
        }
    }

    public void setSelectedParameter(@JoystickSelectedParameterIndex int index, @JoystickParameterIndex int type) {
        // No range check: the slot must be 0 to 3, and the stored value must be a valid
        // sensibility index 0 to 7 for later lookups.
        mJoystickSelectedParameters[index] = type;
    }

    @NonNull
    public int[] getSelectedParameters() {
        // Returns the internal array, so writes through it change this object's selections.
        return mJoystickSelectedParameters;
    }

    @JoystickParameterIndex
    public int getParameterAtIndex(@JoystickSelectedParameterIndex int index) {
        return mJoystickSelectedParameters[index];
    }

    @NonNull
    public String getFilterAtIndex(@JoystickSelectedParameterIndex int index) {
        return mSensibilities[mJoystickSelectedParameters[index]].getValue();
    }

    public void setParameter(@JoystickParameterIndex int index, @NonNull String value) {
        // Updates the shared sensibility object in place, so any axis whose slot selects this
        // index sees the new value.
        mSensibilities[index].setValue(value);
    }

    @NonNull
    public String getParameter(@JoystickParameterIndex int index) {
        return mSensibilities[index].getValue();
    }

    @NonNull
    public GamePadSensibility[] getSensibilities() {
        return mSensibilities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these two writes must match the reads in the parcel constructor.
        dest.writeIntArray(this.mJoystickSelectedParameters);
        dest.writeTypedArray(this.mSensibilities, 0);
    }

    private GamePadJoystickParams(Parcel in) {
        // Array lengths come from the parcel and are not checked against four and eight as they
        // are in the public constructor.
        this.mJoystickSelectedParameters = in.createIntArray();
        this.mSensibilities = in.createTypedArray(GamePadSensibility.CREATOR);
    }

    public static final Creator<GamePadJoystickParams> CREATOR = new Creator<GamePadJoystickParams>() {
        @Override
        public GamePadJoystickParams createFromParcel(Parcel source) {
            return new GamePadJoystickParams(source);
        }

        @Override
        public GamePadJoystickParams[] newArray(int size) {
            return new GamePadJoystickParams[size];
        }
    };

    @IntDef({LEFT_JOYSTICK_X_LINEAR_INDEX, LEFT_JOYSTICK_Y_LINEAR_INDEX, LEFT_JOYSTICK_X_EXPONENTIAL_INDEX, LEFT_JOYSTICK_Y_EXPONENTIAL_INDEX, RIGHT_JOYSTICK_X_LINEAR_INDEX, RIGHT_JOYSTICK_Y_LINEAR_INDEX, RIGHT_JOYSTICK_X_EXPONENTIAL_INDEX, RIGHT_JOYSTICK_Y_EXPONENTIAL_INDEX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JoystickParameterIndex {
    }

    @IntDef({LEFT_JOYSTICK_X_SELECTED_PARAMETER, LEFT_JOYSTICK_Y_SELECTED_PARAMETER, RIGHT_JOYSTICK_X_SELECTED_PARAMETER, RIGHT_JOYSTICK_Y_SELECTED_PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JoystickSelectedParameterIndex {

    }
}
