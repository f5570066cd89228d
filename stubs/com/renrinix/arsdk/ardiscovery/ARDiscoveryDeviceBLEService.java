/* Stand-in for the drone SDK's Bluetooth LE link of a discovered device (not served): names the device it reaches. */
package com.renrinix.arsdk.ardiscovery;

import android.os.Parcel;
import android.os.Parcelable;

public class ARDiscoveryDeviceBLEService implements Parcelable {
    private final String mName;
    private ARDISCOVERY_CONNECTION_STATE_ENUM mConnectionState;
    private final boolean mHasMinicam;

    public ARDiscoveryDeviceBLEService(String name, ARDISCOVERY_CONNECTION_STATE_ENUM connectionState, boolean hasMinicam) {
        mName = name;
        mConnectionState = connectionState;
        mHasMinicam = hasMinicam;
    }

    /** The name of the device this link reaches (the key of a stand-in drone). */
    public String getName() {
        return mName;
    }

    public ARDISCOVERY_CONNECTION_STATE_ENUM getConnectionState() {
        return mConnectionState;
    }

    public boolean hasMinicam() {
        return mHasMinicam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeInt(mConnectionState.ordinal());
        dest.writeInt(mHasMinicam ? 1 : 0);
    }

    public static final Creator<ARDiscoveryDeviceBLEService> CREATOR = new Creator<ARDiscoveryDeviceBLEService>() {
        @Override
        public ARDiscoveryDeviceBLEService createFromParcel(Parcel in) {
            return new ARDiscoveryDeviceBLEService(in.readString(),
                    ARDISCOVERY_CONNECTION_STATE_ENUM.values()[in.readInt()], in.readInt() != 0);
        }

        @Override
        public ARDiscoveryDeviceBLEService[] newArray(int size) {
            return new ARDiscoveryDeviceBLEService[size];
        }
    };
}
