/* Stand-in for the drone SDK's network link (not served): opens a link to a stand-in drone only (see
 * com.renrinix.arsdk.ardiscovery.StandInDrone); no socket or radio is used. */
package com.renrinix.arsdk.arnetworkal;

import android.content.Context;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.arsal.ARSALBLEManager;

import java.util.concurrent.atomic.AtomicLong;

public class ARNetworkALManager {
    public static final int ARNETWORKAL_MANAGER_WIFI_ID_MAX = 256;
    public static final int ARNETWORKAL_MANAGER_BLE_ID_MAX = 32;
    private static final AtomicLong IDS = new AtomicLong(1);

    private final long mCId = IDS.getAndIncrement();
    private StandInDrone mDrone;

    public long getCId() {
        return mCId;
    }

    /** The drone this link reaches, or null. */
    public StandInDrone getStandInDrone() {
        return mDrone;
    }

    /** Opens the link to the stand-in drone whose key ("standin:Name") is given as the address. */
    public ARNETWORKAL_ERROR_ENUM initWifiNetwork(String addr, int sendPort, int recvPort, int recvTimeoutSec) {
        mDrone = StandInDrone.get(addr);
        return mDrone == null ? ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_ERROR_UNKNOWN_DEVICE : ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK;
    }

    public ARNETWORKAL_ERROR_ENUM closeWifiNetwork() {
        mDrone = null;
        return ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK;
    }

    /** Opens the link to the stand-in drone this BLE service names; the BLE manager then holds it as connected. */
    public ARNETWORKAL_ERROR_ENUM initBLENetwork(Context context, ARDiscoveryDeviceBLEService device, int recvTimeoutSec, int[] notificationIDs) {
        mDrone = device == null ? null : StandInDrone.get(device.getName());
        if (mDrone == null) {
            return ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_ERROR_UNKNOWN_DEVICE;
        }
        ARSALBLEManager.getInstance(context).connect(mDrone);
        return ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK;
    }

    public ARNETWORKAL_ERROR_ENUM closeBLENetwork(Context context) {
        ARSALBLEManager.getInstance(context).disconnect(mDrone);
        mDrone = null;
        return ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK;
    }

    public ARNETWORKAL_ERROR_ENUM setSendBufferSize(int size) {
        return ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK;
    }

    public ARNETWORKAL_ERROR_ENUM setRecvBufferSize(int size) {
        return ARNETWORKAL_ERROR_ENUM.ARNETWORKAL_OK;
    }

    public void unlock() {
    }

    public void dispose() {
        mDrone = null;
    }
}
