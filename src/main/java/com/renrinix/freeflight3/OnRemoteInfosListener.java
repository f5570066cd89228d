package com.renrinix.freeflight3;

/**
 * Fired by the serial number read. A failed read gives null.
 */
public interface OnRemoteInfosListener
{
    /**
     * Called once the versions and serial number have been read from the remote.
     */
    void onInfosRecovered(String csrVersion, String mcuVersion, String serialNumber);
}
