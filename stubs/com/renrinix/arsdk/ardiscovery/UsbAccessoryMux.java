/* Stand-in for the drone SDK's USB accessory mux holder (not served): no USB accessory is attached, so it holds no mux. */
package com.renrinix.arsdk.ardiscovery;

import android.content.Context;

import com.renrinix.mux.Mux;

public class UsbAccessoryMux {
    private static UsbAccessoryMux sInstance;

    public static synchronized UsbAccessoryMux get(Context context) {
        if (sInstance == null) {
            sInstance = new UsbAccessoryMux();
        }
        return sInstance;
    }

    /** The mux of the attached accessory, or null when none is attached. */
    public Mux getMux() {
        return null;
    }
}
