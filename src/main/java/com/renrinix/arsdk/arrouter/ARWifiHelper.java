package com.renrinix.arsdk.arrouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that tracks scan results and supplicant state, and that notifies
 * registered listeners from broadcast callbacks.
 */
public class ARWifiHelper {
    private static ARWifiHelper instance;
    private static final String TAG = ARWifiHelper.class.getSimpleName();
    private Context context;
    private BroadcastReceiver scanResultBroadcast;
    private BroadcastReceiver supplicantStateChangedBroadcast;
    private WifiManager wifiManager;
    private List<ScanResult> wifiList;
    /**
     * Holds SSIDs in the quoted form WifiInfo reports, so they compare directly with
     * WifiConfiguration.SSID in the saved-network checks.
     */
    private final List<String> badPassphraseSSIDs;
    private SupplicantState previousSupplicantState = SupplicantState.INACTIVE;
    /**
     * minimum rssi level in dBm
     */
    private static final int MIN_RSSI = -92;
    /**
     * max rssi level in dBm
     */
    private static final int MAX_RSSI = -62;

    /**
     * Callbacks iterate this live list, so a listener must not add or remove listeners from inside
     * a callback.
     */
    private List<ARWifiHelperListener> wifiHelperListeners;

    /**
     * Enum for different kind of security
     */
    public enum SECURITY_TYPE_ENUM {
        PSK,
        EAP,
        WEP,
        NONE
    }

    public interface ARWifiHelperListener {
        /**
         * the wifi list has changed
         * @param wifiList list of all wifi signal available
         */
        void onWifiListChanged(List<ScanResult> wifiList);

        /**
         * the wifi network has changed
         * @param SSID new wifi SSID
         * @param state new wifi state
         */
        void onWifiChanged(String SSID, SupplicantState state);

        /**
         * A connection attempt failed
         * @param SSID the SSID of the network which connection failed
         */
        void onConnectionFailed(String SSID);
    }

    private ARWifiHelper(Context context) {
        this.context = context;
        initBroadcastReceivers();
        // Receivers are registered as soon as the singleton exists. After stop() they stay
        // unregistered until registerReceivers is called again.
        registerReceivers();
        wifiList = new ArrayList<>();
        badPassphraseSSIDs = new ArrayList<>();
        wifiHelperListeners = new ArrayList<>();
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
    }

    public static ARWifiHelper getInstance(Context context) {
        synchronized (ARWifiHelper.class) {
            if (instance == null) {
                // Only the first caller's context is used, via its application context so that no
                // Activity is retained. Contexts passed later are ignored.
                instance = new ARWifiHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Refreshes the wifi list
     */
    public void startScan() {
        wifiManager.startScan();
    }

    /**
     * Unregister Receivers
     */
    public void stop() {
        unregisterReceivers();
    }

    public void unregisterReceivers() {
        // Unregistering twice without registering again throws IllegalArgumentException.
        context.unregisterReceiver(scanResultBroadcast);
        context.unregisterReceiver(supplicantStateChangedBroadcast);
    }

    public void initBroadcastReceivers() {
        scanResultBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The cached list is replaced by the manager's latest results on every scan
                // broadcast. getWifiList returns this same reference.
                wifiList = wifiManager.getScanResults();
                if(!wifiHelperListeners.isEmpty()) {
                    ARSALPrint.d(TAG, "Wifi list has changed");
                    for(ARWifiHelperListener listener: wifiHelperListeners)
                        listener.onWifiListChanged(wifiList);
                }
            }
        };
        supplicantStateChangedBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                final String ssid = wifiInfo.getSSID();
                if(!wifiHelperListeners.isEmpty() && ssid != null) {
                    final SupplicantState state = wifiInfo.getSupplicantState();
                    // A drop to DISCONNECTED straight out of FOUR_WAY_HANDSHAKE is taken as a
                    // rejected passphrase. The SSID is flagged and its saved configurations are
                    // disabled so the system stops retrying it.
                    if (state == SupplicantState.DISCONNECTED
                            && previousSupplicantState == SupplicantState.FOUR_WAY_HANDSHAKE) {
                        badPassphraseSSIDs.add(ssid);
                        for (ARWifiHelperListener listener : wifiHelperListeners)
                            listener.onConnectionFailed(ssid);
                        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                        if (configuredNetworks != null) {
                            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                                if (configuredNetwork.SSID.equals(ssid)) {
                                    wifiManager.disableNetwork(configuredNetwork.networkId);
                                }
                            }
                        }
                    }
                    // The previous state is only tracked while at least one listener exists and
                    // the SSID is non-null, so events without listeners are never used for
                    // detection.
                    previousSupplicantState = state;
                    // A completed connection clears the SSID's flag and re-enables every disabled
                    // saved network. Passing false for disableOthers means none of them is
                    // connected to.
                    if (state == SupplicantState.COMPLETED) {
                        badPassphraseSSIDs.remove(ssid);
                        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                        if (configuredNetworks != null) {
                            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                                if (configuredNetwork.status == WifiConfiguration.Status.DISABLED) {
                                    wifiManager.enableNetwork(configuredNetwork.networkId, false);
                                }
                            }
                        }
                    }
                    for (ARWifiHelperListener listener : wifiHelperListeners)
                        listener.onWifiChanged(getCleanedSSID(ssid), wifiInfo.getSupplicantState());
                } else {
                    ARSALPrint.w(TAG, "Can't call onWifiChanged because SSID is null, or no listener");
                }
            }
        };
    }

    /**
     * Register Receivers of the helper
     */
    public void registerReceivers() {
        context.registerReceiver(scanResultBroadcast, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        context.registerReceiver(supplicantStateChangedBroadcast, new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
    }

    /**
     * Get the current cleaned SSID (without "")
     * @return the current SSID or null if none
     */
    public String getCurrentSSID() {
        WifiInfo currentWifi = wifiManager.getConnectionInfo();
        if(currentWifi != null && currentWifi.getSSID()!= null
                && currentWifi.getSupplicantState() == SupplicantState.COMPLETED) {
            return this.getCleanedSSID(currentWifi.getSSID());
        }
        return null;
    }

    /**
     * Get the ScanResult of a given SSID or null for none
     * @param SSID SSID for which you want the ScanResult
     * @return ScanResult of the given SSID or null if no ScanResult (because out of range)
     */
    public ScanResult getWifiFromSSID(String SSID) {
        for (ScanResult scanResult : wifiList) {
            if(scanResult.SSID.equals(SSID))
                return scanResult;
        }
        return null;
    }

    /**
     * Get if Wifi radio is enable or not
     * @return the wifi status
     */
    public boolean isEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Set Wifi radio state enable or not
     * @param enabled the status to set
     */
    public void setEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    /**
     * Get current wifi List
     * @return wifiList
     */
    public List<ScanResult> getWifiList() {
        return wifiList;
    }

    /**
     * Get list of saved network in results
     * @param results List of wifi to check if they are saved
     */
    @NonNull
    public List<ScanResult> getSavedNetworkList(@NonNull List<ScanResult> results) {
        List<ScanResult> savedResults = new ArrayList<>();
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if(configuredNetworks!=null) {
            for(ScanResult result: results){
                boolean savedNetwork = false;
                for (WifiConfiguration wifiConfig: configuredNetworks ) {
                    // Saved configurations store SSIDs in quotes, so the scan SSID is quoted
                    // before comparing. A saved network flagged for a bad passphrase is excluded.
                    if(wifiConfig.SSID!= null && wifiConfig.SSID.equals(ARWifiHelper.addDoubleQuotesToSsid(result.SSID))) {
                        savedNetwork = !badPassphraseSSIDs.contains(wifiConfig.SSID);
                        break;
                    }
                }
                if(savedNetwork)
                    savedResults.add(result);
            }
        }
        return savedResults;
    }

    /**
     * Connect on a wifi
     * @param BSSID  MAC Address of the AP on which you want to connect
     * @param SSID SSID of the Ap on which you want to connect
     * @param password password of the Ap to connect
     * @return status of connection try
     */
    public boolean connectToNetwork(String BSSID, String SSID, String password) {
        boolean connectionState = false;
        ScanResult result = null;
        for (ScanResult scanResult : wifiList) {
            // Matching is by BSSID against the last scan, and the last match in the list wins.
            if(scanResult.BSSID.equals(BSSID))
                result = scanResult;
        }
        if(result != null) {
            // A network that is not saved, or is flagged for a bad passphrase, has any old
            // configuration removed and a fresh one added with the given password.
            if (!isSavedNetwork(result.SSID)) {
                forgetNetwork(result.SSID);
                WifiConfiguration conf = new WifiConfiguration();
                conf.SSID = ARWifiHelper.addDoubleQuotesToSsid(result.SSID);
                switch(ARWifiHelper.getSecurity(result)) {
                    case WEP:
                        // Quoting the key makes Android treat it as an ASCII passphrase rather
                        // than a hex key.
                        conf.wepKeys[0] = ARWifiHelper.addDoubleQuotesToSsid(password);
                        conf.wepTxKeyIndex = 0;
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                        break;
                    case NONE:
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        break;
                    case PSK:
                    case EAP:
                        conf.preSharedKey = ARWifiHelper.addDoubleQuotesToSsid(password);
                        break;
                }
                final WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                manager.addNetwork(conf);
                manager.saveConfiguration();
            }

            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null)
            for( WifiConfiguration wifiConfig: configuredNetworks )
                if (wifiConfig.SSID!=null && wifiConfig.SSID.equals(ARWifiHelper.addDoubleQuotesToSsid(result.SSID))) {
                    wifiManager.disconnect();
                    // Passing true disables all other networks for this attempt, so the device
                    // only tries this one.
                    wifiManager.enableNetwork(wifiConfig.networkId, true);
                    connectionState = wifiManager.reconnect();
                    break;
                }
        } else {
            ARSALPrint.e(TAG, "Wifi network not found : can't connect");
        }
        // Listeners get the caller's SSID on failure, including when the BSSID was not in the last
        // scan.
        if(!connectionState) {
            for(ARWifiHelperListener listener: wifiHelperListeners) {
                listener.onConnectionFailed(SSID);
            }
        }
        return connectionState;
    }

    /**
     * Forget a network from its SSID
     * @param SSID SSID of the network to forget
     */
    public boolean forgetNetwork(String SSID) {
        boolean foundNetwork = false;
        final WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
        if(configuredNetworks == null)
            return false;
        for( WifiConfiguration wifiConfig: configuredNetworks )
            if (wifiConfig.SSID!=null && wifiConfig.SSID.equals(ARWifiHelper.addDoubleQuotesToSsid(SSID))) {
                String currentSSID = getCurrentSSID();
                if(SSID.equals(currentSSID))
                    manager.disconnect();
                manager.removeNetwork(wifiConfig.networkId);
                foundNetwork = true;
            }

        // The configuration is saved even when nothing matched, and the result reports whether
        // anything was removed.
        manager.saveConfiguration();
        return foundNetwork;
    }

    /**
     * Is the given SSID a previously saved SSID ?
     * @param SSID string representing the wifi network
     * @return true if the connexion is fine, or it wasn't tried yet
     */
    public boolean isSavedNetwork(String SSID) {
        boolean savedNetwork = false;
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if(configuredNetworks == null)
            return false;
        for (WifiConfiguration wifiConfig: configuredNetworks )
            if (wifiConfig.SSID!=null && wifiConfig.SSID.equals(ARWifiHelper.addDoubleQuotesToSsid(SSID))) {
                // False covers both an SSID that is not saved and one flagged after a failed
                // handshake.
                savedNetwork = !badPassphraseSSIDs.contains(wifiConfig.SSID);
                break;
            }
        return savedNetwork;
    }

    /**
     * Is the given SSID a previously saved SSID ?
     * @param SSID string representing the wifi network
     * @param configuredNetworks list of previously saved SSID
     * @return true if the connexion is fine, or it wasn't tried yet
     */
    public boolean isSavedNetwork(String SSID, List<WifiConfiguration> configuredNetworks) {
        boolean savedNetwork = false;
        for (WifiConfiguration wifiConfig: configuredNetworks )
            if (wifiConfig.SSID!=null && wifiConfig.SSID.equals(ARWifiHelper.addDoubleQuotesToSsid(SSID))) {
                savedNetwork = !badPassphraseSSIDs.contains(wifiConfig.SSID);
                break;
            }
        return savedNetwork;
    }

    /**
     * Get the network security
     * @param result the ScanResult to check
     * @return the security of this wifi connexion
     */
    public static SECURITY_TYPE_ENUM getSecurity(ScanResult result) {
        SECURITY_TYPE_ENUM security = SECURITY_TYPE_ENUM.NONE;
        // The order decides mixed capabilities. For example, "[WPA-PSK-CCMP][WPA-EAP-CCMP]" gives
        // PSK, "[WPA2-EAP-CCMP]" gives EAP, and "[ESS]" gives NONE.
        if(result.capabilities.contains("WEP")) {
            security = SECURITY_TYPE_ENUM.WEP;
        }
        else if(result.capabilities.contains("PSK")) {
            security = SECURITY_TYPE_ENUM.PSK;
        }
        else if(result.capabilities.contains("EAP")) {
            security = SECURITY_TYPE_ENUM.EAP;
        }
        return security;
    }

    /**
     * Is the network secured and does it use credentials ?
     * @param result the ScanResult to check
     * @return true if the connexion has credentials, false otherwise
     */
    public static boolean isSecuredNetwork(ScanResult result) {
        return getSecurity(result) != SECURITY_TYPE_ENUM.NONE;
    }

    /**
     * Add a listener which wants to listen this helper
     * @param listener listener to add in helper
     */
    public void addWifiHelperListener(ARWifiHelperListener listener) {
        wifiHelperListeners.add(listener);
    }

    public void removeWifiHelperListener(ARWifiHelperListener listener) {
        wifiHelperListeners.remove(listener);
    }

    /**
     * Get the SSID without double quotes
     * @param SSID SSID for which you want to remove double quotes
     * @return the SSID without double quotes
     */
    public String getCleanedSSID(String SSID) {
        if(SSID.startsWith("\"") && SSID.length() >= 2)
            SSID = SSID.substring(1, SSID.length() - 1);
        if(SSID.endsWith("\"") && SSID.length() >= 2)
            SSID = SSID.substring(0, SSID.length() - 2);
        return SSID;
    }

    /**
     * Get the SSID with double quotes
     * @param SSID SSID for which you want to add double quotes
     * @return the SSID with double quotes
     */
    @NonNull
    public static String addDoubleQuotesToSsid(@NonNull String SSID) {
        // WifiConfiguration expects SSIDs and passphrases wrapped in double quotes. "Drone"
        // becomes "\"Drone\"".
        return "\"" + SSID + "\"";
    }

    private static final String DOUBLE_QUOTES = "\"";

    /**
     * Calculate the signal strength level of a WiFi connection
     * @param rssi 		the RSSI in dBm
     * @param numLevels	the number of returned level (higher is better)
     * @return the level success as an int between {0..numLevels-1}
     */
    public static int calculateSignalLevel(int rssi, int numLevels) {
        // Values at or below -92 dBm give level 0, and values at or above -62 dBm give the top
        // level numLevels - 1. numLevels must be at least 1.
        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return numLevels - 1;
        } else {
            float inputRange = (MAX_RSSI - MIN_RSSI);
            float outputRange = (numLevels - 1);
            // Linear over the 30 dB span, truncated toward zero. For example, rssi -77 with
            // numLevels 5 gives 15 * 4 / 30 = 2, so the top level is only reached at -62 dBm or
            // above.
            return (int) ((float) (rssi - MIN_RSSI) * outputRange / inputRange);
        }
    }
}
