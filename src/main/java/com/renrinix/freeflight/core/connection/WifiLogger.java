/*
 * Writes wifi diagnostics to DisconnectionsLogger to help trace disconnections. A broadcast
 * receiver is registered only while disconnection logging is on. It logs each interface connect or
 * disconnect reported by network-state broadcasts, resolving the interface name through
 * findInterfaceName. logWifiInfo logs, on demand, the drone's reported wifi selection together
 * with the phone's current SSID, BSSID and supplicant state. Interface names are cached per MAC
 * address in macIpMap, which only grows and is shared by every lookup.
 */
package com.renrinix.freeflight.core.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.utils.DisconnectionsLogger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Logs wifi information, e.g. at connection time to be able to debug disconnections more easily.
 */
public class WifiLogger {

    @NonNull
    private final WifiManager mWifiManager;
    @NonNull
    private final HashMap<String, String> macIpMap = new HashMap<>(); // mac address -> interface name

    /**
     * Only CONNECTED broadcasts that carry wifi info are logged. A non-negative network id is
     * logged as a connection and a negative id as a disconnection; every other state is ignored.
     */
    private BroadcastReceiver mNetworkStatusChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            WifiInfo info = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            NetworkInfo.DetailedState state = netInfo.getDetailedState();

            if((state == NetworkInfo.DetailedState.CONNECTED)
                    &&(info != null)
                    &&(info.getNetworkId() >= 0)){
                String wifiInterface = findInterfaceName(info);
                DisconnectionsLogger.addLogInfo("interface " + wifiInterface + " is connected to " + info.getSSID());
            } else if((state == NetworkInfo.DetailedState.CONNECTED)
                    &&(info != null)
                    &&(info.getNetworkId() < 0)){
                String wifiInterface = findInterfaceName(info);
                DisconnectionsLogger.addLogInfo("interface " + wifiInterface + " is disconnected");
            }
        }
    };


    public WifiLogger(@NonNull Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The receiver is registered only if logging is already on when this object is built;
        // turning the flag on later does not register it.
        if (DisconnectionsLogger.isLoggingDisconnectionInfos) {
            context.registerReceiver(mNetworkStatusChanged, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    /**
     * Logs the device's wifi selection (type, band, channel) when known, and the current SSID, BSSID, and supplicant state.
     */
    public void logWifiInfo(@Nullable DeviceController deviceController) {
        int deviceChannel = -1;
        ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM deviceChannelType = ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM.eARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_UNKNOWN_ENUM_VALUE;
        ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM deviceChannelBand = ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM.eARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_UNKNOWN_ENUM_VALUE;

        // With no controller or no stored notification, the channel stays -1 and both the type and
        // the band stay at their unknown values.
        if (deviceController != null) {
            final Bundle b = deviceController.getNotificationDictionary().getBundle("ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotification");
            if (b != null) {
                // Bundle.getInt returns 0 for a missing key, so an absent type or band is passed
                // to getFromValue as 0.
                int wifiType = b.getInt("ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationTypeKey");
                int wifiBand = b.getInt("ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationBandKey");
                // channel is sent as unsigned char in the spec so it is read as a byte and converted to its unsigned value.
                deviceChannel = b.getByte("ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationChannelKey") & 0xFF;

                // getFromValue turns the raw ints read above into enum constants for the log text.
                deviceChannelType = ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM.getFromValue(wifiType);
                deviceChannelBand = ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM.getFromValue(wifiBand);
            }
        }

        // These placeholders remain when getConnectionInfo returns null.
        String deviceSSID = "unknown", deviceBSSID = "unknown", supplicantState = "unknown";
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            deviceSSID = wifiInfo.getSSID();
            deviceBSSID = wifiInfo.getBSSID();
            supplicantState = wifiInfo.getSupplicantState().toString();
        }
        DisconnectionsLogger.addLogInfo("SSID " + deviceSSID + "\nBSSID " + deviceBSSID + "\nSupplicant State " + supplicantState + "\nwifiChannel " + deviceChannel + "\nwifiType " + deviceChannelType + "\nwifiChannel " + deviceChannelBand);
    }

    /**
     * Looks up the interface name in the cache by the WifiInfo MAC address. On a miss it scans the
     * IPv4 addresses of every interface that is up, looking for one equal to the WifiInfo IP, and
     * caches that interface's display name. If several match, the last one wins; it returns null
     * when none match or when enumeration throws SocketException.
     */
    @Nullable
    private String findInterfaceName(@NonNull WifiInfo wifiInfo) {
        String interfaceName = null;
        if (macIpMap.containsKey(wifiInfo.getMacAddress())) {
            interfaceName = macIpMap.get(wifiInfo.getMacAddress());
        } else {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    if (networkInterface.isUp()) {
                        Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress inetAddress = addresses.nextElement();
                            if (inetAddress instanceof Inet4Address) {
                                // fromByteArray packs the address with its first octet in the
                                // lowest byte, which is the layout this comparison expects from
                                // getIpAddress.
                                if (wifiInfo.getIpAddress() == fromByteArray(inetAddress.getAddress())) {
                                    interfaceName = networkInterface.getDisplayName();
                                    macIpMap.put(wifiInfo.getMacAddress(), interfaceName);
                                }
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return interfaceName;
    }

    private static int fromByteArray(byte[] bytes) {
        return bytes[0] & 0xFF |
                (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

}
