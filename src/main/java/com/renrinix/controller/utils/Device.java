/*
 * Static helpers that answer questions about the device running the app and the controller it
 * talks to. They compare the model string and ask ARSkyControllerConfig whether there is a screen.
 * They also read a serial number from a device controller's notification dictionary and classify a
 * product enum. The methods share no state apart from constants, and each can be called on its own
 * in any order.
 */
package com.renrinix.controller.utils;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.arrouter.ARSkyControllerConfig;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.SkyControllerDeviceController;

/**
 * This is a utility class providing functions that helps getting information about the
 * device running the app.
 */
public class Device {
    private static final String TAG = Device.class.getSimpleName();

    private static final String skycontrollerModelName = "SkyController";

    /**
     * @return true if the device running the app is a skycontroller and false if not
     */
    public static boolean isSkycontroller() {
        // The match is exact and case-sensitive, so any other model string gives false.
        return Build.MODEL.equals(skycontrollerModelName);
    }

    public static boolean isHDMIPlugged() {
        // The result is whatever ARSkyControllerConfig.hasScreen reports.
        return ARSkyControllerConfig.hasScreen();
    }

    /**
     * Returns null when the controller is null, when it has no notification dictionary, or when a
     * needed bundle or key is missing. The result is logged either way.
     */
    public static String getDeviceSerial(@Nullable DeviceController deviceCtrl) {
        String serial = null;

        ARBundle notificationDictionary = deviceCtrl != null ? deviceCtrl.getNotificationDictionary() : null;
        if (notificationDictionary != null) {
            // A SkyController keeps the whole serial under one key, while other controllers split
            // it into a high part and a low part.
            if (deviceCtrl instanceof SkyControllerDeviceController) {
                Bundle bundle = notificationDictionary.getBundle("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification");
                if (bundle != null) {
                    serial = bundle.getString("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotificationSerialNumberKey");
                }
            } else {
                Bundle versionBundle = notificationDictionary.getBundle("DeviceControllerSettingsStateProductVersionChangedNotification");
                Bundle serialLowBundle = notificationDictionary.getBundle("DeviceControllerSettingsStateProductSerialLowChangedNotification");
                Bundle serialHighBundle = notificationDictionary.getBundle("DeviceControllerSettingsStateProductSerialHighChangedNotification");
                // The version bundle must be present even though it is not read. Without it the
                // serial stays null.
                if ((versionBundle != null) && (serialLowBundle != null) && (serialHighBundle != null)) {
                    String serialLow = serialLowBundle.getString("DeviceControllerSettingsStateProductSerialLowChangedNotificationLowKey");
                    String serialHigh = serialHighBundle.getString("DeviceControllerSettingsStateProductSerialHighChangedNotificationHighKey");

                    if ((serialLow != null) && (serialHigh != null)) {
                        // The high part comes first: high "AB" and low "12" give "AB12".
                        serial = serialHigh + serialLow;
                    }
                }
            }
        }

        Log.d(TAG, "device serial = [" + serial + "]");

        return serial;
    }

    /**
     * Only the two listed products count. Null and every other value give false.
     */
    public static boolean isJSEvo(@Nullable ARDISCOVERY_PRODUCT_ENUM productEnum) {
        if (productEnum != null) {
            switch (productEnum) {
                case ARDISCOVERY_PRODUCT_JS_EVO_RACE:
                case ARDISCOVERY_PRODUCT_JS_EVO_LIGHT:
                    return true;
            }
        }
        return false;
    }
}
