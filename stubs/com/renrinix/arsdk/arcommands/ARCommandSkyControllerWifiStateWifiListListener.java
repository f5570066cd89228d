/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandSkyControllerWifiStateWifiListListener {
    void onSkyControllerWifiStateWifiListUpdate(String bssid, String ssid, byte secured, byte saved, int rssi, int frequency);
}
