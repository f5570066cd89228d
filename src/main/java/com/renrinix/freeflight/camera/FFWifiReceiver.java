/*
 * Forwards system Wi-Fi broadcasts to FFWifiManager. Scan results go to onCameraUpdate, and
 * connectivity changes go to onConnectivityActionChanged together with the current supplicant
 * state.
 */
package com.renrinix.freeflight.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

class FFWifiReceiver extends BroadcastReceiver {

    private FFWifiManager wifiManager;

    protected FFWifiReceiver(FFWifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The supplicant error extra is checked on every broadcast before the action is read, so
        // it is reported whatever the action is.
        if (intent.getIntExtra("supplicantError", 0) == WifiManager.ERROR_AUTHENTICATING) {
            wifiManager.onErrorAuthenticating();

        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            List<ScanResult> scans = wifiManager.getScanResults();
            wifiManager.onCameraUpdate(scans);
            return;
        }
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            WifiInfo wifiInfo = wifiManager.getWifiManager().getConnectionInfo();
            if (wifiInfo == null) {
                return;
            }
            wifiManager.onConnectivityActionChanged(wifiInfo, wifiInfo.getSupplicantState());
            return;
        }
    }
}
