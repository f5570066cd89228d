/*
 * Pairs a parsed firmware Version with its product. The device name stays null unless the
 * three-argument constructor supplies one.
 */
package com.renrinix.freeflight.update.task;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.util.Version;

public class DeviceVersion {
    public final Version version;
    public final ARDISCOVERY_PRODUCT_ENUM product;
    public String deviceName;


    public DeviceVersion(@NonNull String deviceVersion, @NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        // The raw string is parsed into a Version right away, so later code compares parsed
        // versions rather than text.
        this.version = new Version(deviceVersion);
        this.product = product;
        this.deviceName = null;
    }

    public DeviceVersion(String cameraSofwareVersion, ARDISCOVERY_PRODUCT_ENUM product, String deviceName) {
        this(cameraSofwareVersion, product);
        this.deviceName = deviceName;
    }
}
