/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandARDrone3NetworkStateWifiScanListChangedListener {
    void onARDrone3NetworkStateWifiScanListChangedUpdate(String ssid, short rssi, ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_ENUM band, byte channel);
}
