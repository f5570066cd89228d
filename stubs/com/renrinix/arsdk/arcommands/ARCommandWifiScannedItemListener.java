/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandWifiScannedItemListener {
    void onWifiScannedItemUpdate(String ssid, short rssi, ARCOMMANDS_WIFI_BAND_ENUM band, byte channel, byte flags);
}
