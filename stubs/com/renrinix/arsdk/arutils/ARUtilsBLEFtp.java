/* Stand-in for the drone SDK's BLE file access (not served): the files a stand-in drone received over the BLE link. */
package com.renrinix.arsdk.arutils;

import android.content.Context;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.arsal.ARSALBLEManager;

public class ARUtilsBLEFtp {
    private final Context mContext;

    private ARUtilsBLEFtp(Context context) {
        mContext = context;
    }

    public static ARUtilsBLEFtp getInstance(Context context) {
        return new ARUtilsBLEFtp(context);
    }

    /** Puts the size of the received file into size[0]; false when there is no such file. */
    public boolean sizeFileAL(String remotePath, double[] size) {
        StandInDrone drone = ARSALBLEManager.getInstance(mContext).getConnectedDrone();
        long n = drone == null ? -1 : drone.getFileSize(name(remotePath));
        if (n < 0) {
            return false;
        }
        size[0] = n;
        return true;
    }

    public boolean deleteFileAL(String remotePath) {
        StandInDrone drone = ARSALBLEManager.getInstance(mContext).getConnectedDrone();
        return drone != null && drone.deleteFile(name(remotePath));
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
