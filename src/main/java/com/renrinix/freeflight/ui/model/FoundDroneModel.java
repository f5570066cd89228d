/*
 * Records a discovered device together with the time it was last seen, so stale entries can be
 * pruned after five seconds.
 */
package com.renrinix.freeflight.ui.model;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;

import java.util.concurrent.TimeUnit;

public class FoundDroneModel {
    private final static long TIME_LIMIT_FOR_REFOUND = TimeUnit.SECONDS.toMillis(5);
    private final ARDiscoveryDeviceService device;
    private long timeFounded;

    public FoundDroneModel(long currentTime, ARDiscoveryDeviceService device) {
        timeFounded = currentTime;
        this.device = device;
    }

    /**
     * Resetting this time when the device is seen again keeps the entry alive.
     */
    public void setTimeFounded(long timeFounded) {
        this.timeFounded = timeFounded;
    }

    public long getTimeFounded() {
        return timeFounded;
    }

    /**
     * Uses a strict comparison: if the device was found at 1000 ms, it is kept at 6000 ms
     * (difference 5000) and due for removal at 6001 ms.
     */
    public boolean isNeedRemoveList(long currentTime) {
        return (currentTime - timeFounded) > TIME_LIMIT_FOR_REFOUND;
    }

    public ARDiscoveryDeviceService getDevice() {
        return device;
    }
}
