/* Stand-in for the drone SDK's file-transfer (FTP) link (not served): opens a link to a stand-in drone only,
 * reached by its wifi key ("standin:Name") or as the drone the BLE manager is connected to. */
package com.renrinix.arsdk.arutils;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.arsal.ARSALBLEManager;
import com.renrinix.mux.Mux;

public class ARUtilsManager {
    private StandInDrone mDrone;
    private boolean mValid = true;

    public ARUtilsManager() throws ARUtilsException {
    }

    public boolean isCorrectlyInitialized() {
        return mValid;
    }

    /** The drone this link reaches, or null. */
    public StandInDrone getStandInDrone() {
        return mDrone;
    }

    public ARUTILS_ERROR_ENUM initWifiFtp(String addr, int port, String username, String password) {
        mDrone = StandInDrone.get(addr);
        return mDrone == null ? ARUTILS_ERROR_ENUM.ARUTILS_ERROR : ARUTILS_ERROR_ENUM.ARUTILS_OK;
    }

    /** No USB accessory exists in the stand-in, so no drone is reached over a mux. */
    public ARUTILS_ERROR_ENUM initWifiFtp(Mux.Ref muxRef, int port, String username, String password) {
        mDrone = null;
        return ARUTILS_ERROR_ENUM.ARUTILS_ERROR;
    }

    public void closeWifiFtp() {
        mDrone = null;
    }

    public ARUTILS_ERROR_ENUM initBLEFtp(Context context, BluetoothGatt gatt, int port) {
        mDrone = ARSALBLEManager.getInstance(context).getConnectedDrone();
        return mDrone == null ? ARUTILS_ERROR_ENUM.ARUTILS_ERROR_BLE_FAILED : ARUTILS_ERROR_ENUM.ARUTILS_OK;
    }

    public void closeBLEFtp(Context context) {
        mDrone = null;
    }

    public ARUTILS_ERROR_ENUM initRFCommFtp(Context context, BluetoothGatt gatt, int port) {
        mDrone = ARSALBLEManager.getInstance(context).getConnectedDrone();
        return mDrone == null ? ARUTILS_ERROR_ENUM.ARUTILS_ERROR_RFCOMM_FAILED : ARUTILS_ERROR_ENUM.ARUTILS_OK;
    }

    public void closeRFCommFtp(Context context) {
        mDrone = null;
    }

    public void dispose() {
        mDrone = null;
        mValid = false;
    }
}
