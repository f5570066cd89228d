/*
 * Receives the system's Wi-Fi state broadcasts and, for each state change, reports to its
 * FFWifiManager whether Wi-Fi is now enabled along with the raw state value.
 */
package com.renrinix.freeflight.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Forwards Wi-Fi switched on or off to the owning FFWifiManager.
 */
class FFWifiOnOffReceiver extends BroadcastReceiver {

    private final FFWifiManager wifiManager;

    FFWifiOnOffReceiver(FFWifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // Only WIFI_STATE_ENABLED counts as on; enabling, disabling, and unknown states,
            // including a missing extra, report false.
            boolean enabled = state == WifiManager.WIFI_STATE_ENABLED;
            wifiManager.onWifiStateChanged(enabled, enabled, state);
        }
    }
}
