/* Stand-in for the drone SDK's wifi (network) link of a discovered device (not served). For a stand-in drone
 * the "ip" is the key "standin:<name>", which is no address: the network stand-ins look the drone up by it. */
package com.renrinix.arsdk.ardiscovery;

import android.os.Parcel;
import android.os.Parcelable;

public class ARDiscoveryDeviceNetService implements Parcelable {
    private final String mIp;
    private final int mPort;

    public ARDiscoveryDeviceNetService(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIp);
        dest.writeInt(mPort);
    }

    public static final Creator<ARDiscoveryDeviceNetService> CREATOR = new Creator<ARDiscoveryDeviceNetService>() {
        @Override
        public ARDiscoveryDeviceNetService createFromParcel(Parcel in) {
            return new ARDiscoveryDeviceNetService(in.readString(), in.readInt());
        }

        @Override
        public ARDiscoveryDeviceNetService[] newArray(int size) {
            return new ARDiscoveryDeviceNetService[size];
        }
    };
}
