/*
 * Holds one alert as a pair: an int kind from the Type set and an Android string resource id for
 * its message. setInfo lets a caller reuse one instance and learn whether anything changed.
 */
package com.renrinix.freeflight.piloting.alert;

import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Alert {

    /**
     * Source-retained IntDef. Lint checks that ints passed where a Type is required come from this
     * list. At runtime the kind is a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({USER_EMERGENCY,
            CUT_OUT,
            CRITICAL_BATTERY,
            LOW_BATTERY,
            TOO_MUCH_ANGLE,
            TOO_FAR,
            DISCONNECTED,
            USES_ARSTREAM_1,
            MOTOR_ERROR,
            VIDEO_LOCKED,
            SENSOR_IMU,
            SENSOR_BAROMETER,
            SENSOR_ULTRASOUND,
            SENSOR_GPS,
            SENSOR_MAGNETOMETER,
            FPV_VIDEO_NOT_RECORDING,
            CANNOT_TAKE_PHOTO,
            MEMORY_FULL,
            VIDEO_UNKNOWN_ERROR,
            VIDEO_NOT_READY,
            VIDEO_LOW_BATTERY,
            VIDEO_NO_STORAGE_MEDIA

    })
    public @interface Type {}

    public static final int NONE = -1;

    public static final int USER_EMERGENCY = 0;

    public static final int CUT_OUT = 1;

    public static final int CRITICAL_BATTERY = 2;

    public static final int LOW_BATTERY = 3;

    public static final int TOO_MUCH_ANGLE = 4;

    public static final int TOO_FAR = 5;

    public static final int DISCONNECTED = 6;

    public static final int USES_ARSTREAM_1 = 7;

    public static final int MOTOR_ERROR = 8;

    public static final int SENSOR_IMU = 10;
    public static final int SENSOR_BAROMETER = 11;
    public static final int SENSOR_ULTRASOUND = 12;
    public static final int SENSOR_GPS = 13;
    public static final int SENSOR_MAGNETOMETER = 14;

    public static final int MEMORY_FULL = 15;
    public static final int CANNOT_TAKE_PHOTO = 16;
    public static final int VIDEO_NOT_READY = 17;
    public static final int VIDEO_LOW_BATTERY = 18;
    public static final int VIDEO_NO_STORAGE_MEDIA = 19;
    public static final int VIDEO_LOCKED = 20;
    public static final int VIDEO_UNKNOWN_ERROR = 21;

    public static final int FPV_VIDEO_NOT_RECORDING = 50;

    @Type
    private int mType;

    @StringRes
    private int mMessage;

    /**
     * Both values are stored as given. The annotations are lint hints only, and nothing is checked
     * at runtime.
     */
    public Alert(@Type int type, @StringRes int message) {
        this.mType = type;
        this.mMessage = message;
    }

    @Type
    public int getType() {
        return mType;
    }

    @StringRes
    public int getMessage() {
        return mMessage;
    }

    /**
     * Overwrites type and message independently and returns true if either one differed, so a
     * caller can skip work when nothing changed. For example, on an alert holding (TOO_FAR, a),
     * setInfo(TOO_FAR, b) returns true, and repeating the same call returns false.
     */
    public boolean setInfo(@Type int type, @StringRes int message) {
        boolean changed = false;
        if(this.mType != type) {
            changed = true;
            this.mType = type;
        }
        if(this.mMessage != message) {
            changed = true;
            this.mMessage = message;
        }
        return changed;
    }

}
