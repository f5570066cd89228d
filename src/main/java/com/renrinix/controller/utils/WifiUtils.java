package com.renrinix.controller.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class WifiUtils {
    private static final String TAG = "WifiUtils";
    private final WifiManager wifiManager;

    private static final int MIN_RSSI = -92;
    private static final int MAX_RSSI = -62;

    public WifiUtils(Context context) {
        // A null manager is only logged; methods other than the SSID and RSSI getters will then
        // throw on use.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            Log.e(TAG, "Unable to get wifiManager");
        }
    }

    
    /**
     * Forget a wifi network which matches the given ssid.
     * The given ssid must be in the format '"SSID"' ! (with enclosing the double-quotes)
     */
    @RequiresPermission(allOf = Manifest.permission.CHANGE_WIFI_STATE)
    public boolean forgetNetwork(@NonNull final String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            Log.e(TAG, "trying to forget an empty ssid");
            return false;
        }

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            Log.e(TAG, "No configured network to forget");
            return false;
        }

        Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
        while (iterator.hasNext()) {
            WifiConfiguration config = iterator.next();
            // Configured SSIDs carry enclosing quotes, so the argument must too or nothing
            // matches.
            if (ssid.equals(config.SSID)) {
                String connectedSsid = getCurrentWifiSSID();
                if (ssid.equals(connectedSsid)) {
                    // Disconnects first when the network to remove is the current one.
                    wifiManager.disconnect();
                }

                Log.d(TAG, "Found wifi to remove");
                if (wifiManager.removeNetwork(config.networkId)) {
                    // Persists the removal; returning on the first match means only one matching
                    // entry is removed.
                    wifiManager.saveConfiguration();
                    return true;
                }
                Log.e(TAG, "Could not remove network with given SSID : " + ssid);
                return false;
            }
        }

        Log.e(TAG, "No wifi to remove matching given SSID : " + ssid);
        return false;
    }

    
    /**
     * Try to connect to a wifi network with the given SSID (in format "SSID")
     * Will automatically add a new wifi to the config if it does not already exists
     */
    @RequiresPermission(allOf = Manifest.permission.CHANGE_WIFI_STATE)
    public boolean connectToSSID(@Nullable final String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            Log.e(TAG, "trying to add a null ssid");
            return false;
        }

        // Tries a known or current network first, so an existing config is never duplicated.
        if (connectToSSIDIfAvailable(ssid)) {
            return true;
        }

        addNewNetwork(ssid);
        // Result depends on the added config now appearing in the configured list.
        return connectToSSIDIfAvailable(ssid);
    }

    /**
     * Add new wifi network config with the given SSID
     */
    @RequiresPermission(allOf = Manifest.permission.CHANGE_WIFI_STATE)
    private void addNewNetwork(@NonNull final String ssid) {
        WifiConfiguration wfc = new WifiConfiguration();
        wfc.SSID = ssid;
        // Added as an open network with no key management, so secured networks will not connect
        // through this path.
        wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiManager.addNetwork(wfc);

        // Save the current list of configured wifi networks
        wifiManager.saveConfiguration();
    }


    /**
     * Connect to a wifi network which matches the given ssid.
     * The given ssid must be in the format '"SSID"' ! (with enclosing the double-quotes)
     *
     * @param ssid ssid in the format '"SSID"'
     * @return true if already on this wifi or if the matching known wifi has been enabled
     */
    public boolean connectToSSIDIfAvailable(String ssid) {
        boolean hasSsidBeenFound = false;
        boolean hasSsidBeenEnabled = false;

        if (ssid == null) {
            Log.e(TAG, "Trying to connect to a null ssid !");
            return false;
        }

        // Check if already on requested SSID
        String currentSsid = getCurrentWifiSSID();
        // Already connected counts as success without reconnecting.
        if (ssid.equals(currentSsid)) {
            Log.d(TAG, "Already on requested SSID (" + ssid + ")");
            hasSsidBeenFound = true;
            hasSsidBeenEnabled = true;
        } else {
            // Not already on right Wifi
            // Loop over configured wifis to find a match
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                Log.d(TAG, "Searching " + ssid + " in list of known wifis");
                for (WifiConfiguration config : configuredNetworks) {
                    Log.d(TAG, "Comparing to " + config.SSID);
                    if (ssid.equals(config.SSID)) {
                        hasSsidBeenFound = true;

                        // Disconnect to be sure
                        wifiManager.disconnect();

                        Log.d(TAG, "Match !");
                        // Connect to the new wifi network
                        hasSsidBeenEnabled = wifiManager.enableNetwork(config.networkId, true);

                        if (!hasSsidBeenEnabled) {
                            Log.e(TAG, "Unable to enable wifi network");
                        }
                        break;
                    }
                }
            }

            if (!hasSsidBeenFound) {
                Log.e(TAG, "Unable to find " + ssid + " in the list of known wifis");
            }
        }
        // False both when the SSID is unknown and when enabling it failed.
        return hasSsidBeenEnabled;
    }

    /**
     * Get the current wifi SSID
     *
     * @return wifi SSID or null
     */
    public String getCurrentWifiSSID() {
        String ssid = null;

        if (wifiManager == null) {
            Log.e(TAG, "getCurrentWifiSSID: WifiManager is null");
            return ssid;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            Log.e(TAG, "getCurrentWifiSSID: WifiInfo is null");
            return ssid;
        }

        // The platform returns the SSID in quotes when it is valid UTF-8, matching the quoted
        // format used above.
        ssid = wifiInfo.getSSID();

        return ssid;
    }

    public int getWifiRssi() {
        // -1 is returned when no manager or connection info is available.
        int rssi = -1;

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                rssi = wifiInfo.getRssi();
            }
        }

        return rssi;
    }

    public boolean isConnected() {
        boolean isConnected = false;

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                SupplicantState supplicantState = wifiInfo.getSupplicantState();
                // Only a completed supplicant handshake counts as connected.
                isConnected = (supplicantState == SupplicantState.COMPLETED);
            }
        }

        return isConnected;
    }

    /**
     * Compute the signal level given RSSI
     *
     * @param rssi   power in dB of the wifi signal
     * @param levels number of levels to consider when deciding how coarse/fine-grained the returned value should be
     * @return signal level between 0 and (levels-1)
     */
    public static int calculateSignalLevel(int rssi, int levels) {
        int level;
        if (rssi <= MIN_RSSI) {
            level = 0;
        } else if (rssi >= MAX_RSSI) {
            level = levels - 1;
        } else {
            float inputRange = (MAX_RSSI - MIN_RSSI);
            float outputRange = (levels - 1);
            // Truncates toward zero; with 5 levels, -77 gives 15 * 4 / 30 = 2.
            level = (int) ((float) (rssi - MIN_RSSI) * outputRange / inputRange);
        }

        return level;
    }
}
