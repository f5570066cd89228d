package com.renrinix.freeflight3;

/**
 * RemoteController calls this for each battery value the FrameResolver reports.
 */
public interface OnRemoteBatteryListener
{
    /**
     * @param percentBattery battery level of the remote, 0..100.
     */
    void onBatteryChange(int percentBattery);
}
