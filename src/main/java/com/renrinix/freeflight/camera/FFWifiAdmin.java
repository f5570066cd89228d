package com.renrinix.freeflight.camera;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

/**
 * Joins a Wi-Fi network through the system's WifiManager.
 */
class FFWifiAdmin {

    @NonNull
    private final WifiManager mWifiManager;

    FFWifiAdmin(@NonNull WifiManager wifiManager) {
        mWifiManager = wifiManager;
    }

    /**
     * Adds the network (type 0 open, 1 secured with a WPA passphrase) and connects to it; the
     * outcome arrives later through the system's connectivity broadcasts.
     */
    boolean connectToWiFi(int type, @NonNull String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration wants an ASCII SSID and passphrase inside double quotes; unquoted text
        // is read as hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 when the system rejects the configuration.
        if (netId == -1) {
            return false;
        }
        mWifiManager.disconnect();
        // Passing true disables the other saved networks. The result only says that the request
        // was accepted.
        boolean enabled = mWifiManager.enableNetwork(netId, true);
        mWifiManager.reconnect();
        return enabled;
    }
}
