/* Stand-in for the drone SDK's Bluetooth LE manager (not served): holds the stand-in drone that the BLE link
 * is connected to; there is no radio, so it has no GATT. */
package com.renrinix.arsdk.arsal;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.renrinix.arsdk.ardiscovery.StandInDrone;

public class ARSALBLEManager {
    private static ARSALBLEManager sInstance;
    private StandInDrone mConnected;

    public static synchronized ARSALBLEManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ARSALBLEManager();
        }
        return sInstance;
    }

    public synchronized void connect(StandInDrone drone) {
        mConnected = drone;
    }

    public synchronized void disconnect(StandInDrone drone) {
        if (mConnected == drone) {
            mConnected = null;
        }
    }

    /** The stand-in drone connected over BLE, or null. */
    public synchronized StandInDrone getConnectedDrone() {
        return mConnected;
    }

    public BluetoothGatt getGatt() {
        return null;
    }
}
