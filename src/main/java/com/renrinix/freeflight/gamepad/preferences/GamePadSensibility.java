/*
 * Wraps the saved-string form of one axis filter so it can travel between Android components as a
 * Parcelable. The constructor captures the filter's toSaveString output, setValue overwrites it,
 * and the parcel round trip writes and reads that single string.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.gamepad.preferences.filters.AxisFilter;

public class GamePadSensibility implements Parcelable {

    @NonNull
    private String mValue;

    public GamePadSensibility(@NonNull AxisFilter axisFilter) {
        mValue = axisFilter.toSaveString();
    }

    /**
     * Used only by CREATOR. It reads back the one string that writeToParcel writes, so both must
     * change together if fields are added.
     */
    private GamePadSensibility(Parcel in) {
        mValue = in.readString();
    }


    public static final Creator<GamePadSensibility> CREATOR = new Creator<GamePadSensibility>() {
        @Override
        public GamePadSensibility createFromParcel(Parcel source) {
            return new GamePadSensibility(source);
        }

        @Override
        public GamePadSensibility[] newArray(int size) {
            return new GamePadSensibility[size];
        }
    };

    public void setValue(@NonNull String value) {
        mValue = value;
    }

    @NonNull
    public String getValue() {
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mValue);
    }
}
