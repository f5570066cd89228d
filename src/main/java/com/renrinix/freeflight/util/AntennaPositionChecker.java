package com.renrinix.freeflight.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Decides, from per-network asset lists of device names, whether this device needs inverted
 * antenna rotation.
 */
public class AntennaPositionChecker {

    private static final String TAG = "Antenna checker";

    private static final String SPECIFIC_DEVICES_WIFI = "orientation_specific_devices_WIFI.txt";
    private static final String SPECIFIC_DEVICES_BLE = "orientation_specific_devices_BLE.txt";

    public static final int WIFI = 0;
    public static final int BLE = 1;

    @IntDef({
            WIFI,
            BLE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {}

    /**
     * This function checks that if we need to invert rotation of the antenna
     *
     * @param context     : activities context used to open file containing the list
     * @param networkType : network type of the model that wants to check if we need for invert antenna rotation
     * @return : true if we need to reverse rotation, else false
     */
    public static boolean checkForceReverseRotation(@NonNull Context context, @NetworkType int networkType) {
        // An unknown network type leaves the list null, which only logs a warning and returns
        // false.
        List<String> listToProcess = null;
        if (networkType == WIFI) { // Wifi
            listToProcess = updateAntennaSpecificList(context, SPECIFIC_DEVICES_WIFI);
        } else if (networkType == BLE) { // BLE
            listToProcess = updateAntennaSpecificList(context, SPECIFIC_DEVICES_BLE);
        }
        if (listToProcess != null) {
            for (String s : listToProcess) {
                // Each line must equal the device codename as a whole, ignoring case; partial
                // matches do not count.
                if (s.equalsIgnoreCase(Build.DEVICE)) {
                    return true;
                }
            }
        } else {
            Log.w(TAG, "checkForceReverseRotation: listToProcess is null");
        }
        return false;
    }


    /**
     * Reads one device name per line. It never returns null: a missing asset or read error yields
     * the lines read so far, possibly none.
     */
    private static List<String> updateAntennaSpecificList(@NonNull Context context, @NonNull String file) {
        InputStream in = null;
        List<String> listToProcess = new ArrayList<>();
        try {
            in = context.getAssets().open(file);

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                listToProcess.add(line.replaceAll("\n", ""));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return listToProcess;
    }
}
