/* Stand-in for the drone SDK's discovered-device record (not served): name, product id and link (BLE, net or USB service). */
package com.renrinix.arsdk.ardiscovery;

import android.os.Parcel;
import android.os.Parcelable;

public class ARDiscoveryDeviceService implements Parcelable {
    private String mName;
    private Parcelable mDevice;
    private int mProductID;
    private boolean mInitialStatesInCurrentThread;

    public ARDiscoveryDeviceService() {
    }

    public ARDiscoveryDeviceService(String name, Parcelable device, int productID) {
        mName = name;
        mDevice = device;
        mProductID = productID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /** An ARDiscoveryDeviceBLEService, ARDiscoveryDeviceNetService or ARDiscoveryDeviceUsbService. */
    public Object getDevice() {
        return mDevice;
    }

    public int getProductID() {
        return mProductID;
    }

    public void setProductID(int productID) {
        mProductID = productID;
    }

    public boolean isInitialStatesInCurrentThread() {
        return mInitialStatesInCurrentThread;
    }

    public void setInitialStatesInCurrentThread(boolean inCurrentThread) {
        mInitialStatesInCurrentThread = inCurrentThread;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ARDiscoveryDeviceService)) {
            return false;
        }
        ARDiscoveryDeviceService other = (ARDiscoveryDeviceService) o;
        return mProductID == other.mProductID && (mName == null ? other.mName == null : mName.equals(other.mName));
    }

    @Override
    public int hashCode() {
        return (mName == null ? 0 : mName.hashCode()) * 31 + mProductID;
    }

    @Override
    public String toString() {
        return "ARDiscoveryDeviceService{" + mName + ", product " + mProductID + ", " + mDevice + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeInt(mProductID);
        dest.writeParcelable(mDevice, flags);
        dest.writeInt(mInitialStatesInCurrentThread ? 1 : 0);
    }

    public static final Creator<ARDiscoveryDeviceService> CREATOR = new Creator<ARDiscoveryDeviceService>() {
        @Override
        public ARDiscoveryDeviceService createFromParcel(Parcel in) {
            ARDiscoveryDeviceService s = new ARDiscoveryDeviceService(in.readString(), null, 0);
            s.mProductID = in.readInt();
            s.mDevice = in.readParcelable(ARDiscoveryDeviceService.class.getClassLoader());
            s.mInitialStatesInCurrentThread = in.readInt() != 0;
            return s;
        }

        @Override
        public ARDiscoveryDeviceService[] newArray(int size) {
            return new ARDiscoveryDeviceService[size];
        }
    };
}
