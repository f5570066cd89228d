package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerAuthenticationFailedListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerConnectionRefusedListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerConnectionStateListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerDroneListItemListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerKnownDroneItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperActiveProductListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperApplicationAxisEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperApplicationButtonEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperAxisMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperButtonMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperExpoMapItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabAxisEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabButtonEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperInvertedMapItemListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonEventsSettingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCoPilotingStatePilotingSourceListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCommonEventStateShutdownListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCommonStateAllStatesChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerDeviceStateConnexionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerDeviceStateDeviceListListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerGamepadInfosStateGamepadControlListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateAllSettingsChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateCPUIDListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductSerialChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductVariantChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateResetChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateAttitudeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateBatteryChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateBatteryStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateGpsFixChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateConnexionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiCountryChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiListListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiSignalChangedListener;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.HashMap;

/**
 * SkyController device controller which bridges SkyController command notifications
 * to local broadcast intents.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener
{
    // Maps each notification key to the Intent sent as that notification's specific broadcast. The
    // same Intent object is reused on every call, so extras added by earlier calls stay on it
    // unless a later call overwrites the same key.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;

    // Returns null when no Intent is cached for the key, and every handler below dereferences the
    // result without a check. Each notification key a handler uses must therefore be present in
    // the cache before that command can arrive.
    protected Intent getSkyControllerDeviceControllerAndLibARCommandsIntent(String key)
    {
        return skyControllerDeviceControllerAndLibARCommandsIntentCache.get(key);
    }

    // Latest known state, keyed by notification name. Single-value notifications hold one Bundle
    // that is replaced on each update. List notifications hold a Bundle of entry Bundles that
    // grows across updates.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();

    // Synchronized on the same lock as every handler, so a caller never sees a dictionary halfway
    // through an update. The result is a new ARBundle, so callers do not hold the field itself.
    @Override
    public synchronized ARBundle getNotificationDictionary()
    {
        return new ARBundle(skyControllerNotificationDictionary);
    }

    // Adds or replaces one scanned network in the WifiList notification, then sends the generic
    // and the specific broadcasts.
    @Override
    public synchronized void onSkyControllerWifiStateWifiListUpdate(String bssid, String ssid, byte secured, byte saved, int rssi, int frequency)
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        bundleForList.putString("SkyControllerDeviceControllerWifiStateWifiListNotificationBssidKey", bssid);
        bundleForList.putString("SkyControllerDeviceControllerWifiStateWifiListNotificationSsidKey", ssid);
        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiListNotificationSecuredKey", secured);
        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiListNotificationSavedKey", saved);
        bundleForList.putInt("SkyControllerDeviceControllerWifiStateWifiListNotificationRssiKey", rssi);
        bundleForList.putInt("SkyControllerDeviceControllerWifiStateWifiListNotificationFrequencyKey", frequency);

        // The existing list Bundle is changed in place and put back. The dictionary, the generic
        // broadcast and the specific Intent all receive this same Bundle object.
        Bundle notificationDictionary = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerWifiStateWifiListNotification");
        if (notificationDictionary == null)
        {
            notificationDictionary = new Bundle();
        }
        // Entries are keyed by bssid, so a second report for the same bssid replaces the first
        // rather than adding a row. A null bssid formats to the key "null". This handler only adds
        // or replaces entries.
        notificationDictionary.putBundle(String.format("%s", bssid), bundleForList);

        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateWifiListNotification", notificationDictionary);

        // The dictionary is updated before either broadcast is sent. A receiver that reads
        // getNotificationDictionary() then already finds the new entry.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiListNotification", notificationDictionary);

        // The generic broadcast wraps the whole list under the notification key. The specific
        // broadcast below puts each entry's key at the top level of its extras.
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateWifiListNotification");
        intent.putExtras(notificationDictionary);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

    // Replaces the single ConnexionChanged entry. Nothing is accumulated.
    @Override
    public synchronized void onSkyControllerWifiStateConnexionChangedUpdate(String ssid, ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM status)
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        bundleForList.putString("SkyControllerDeviceControllerWifiStateConnexionChangedNotificationSsidKey", ssid);
        // A null status is stored as the UNKNOWN_ENUM_VALUE code, not omitted. Receivers always
        // find an int under the status key.
        bundleForList.putInt("SkyControllerDeviceControllerWifiStateConnexionChangedNotificationStatusKey", ((status != null) ? status.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM.eARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_UNKNOWN_ENUM_VALUE.getValue()));

        // A null status is only logged. The update is still stored and broadcast.
        if (status == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `status` in ConnexionChanged command from the device.");
        }

        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateConnexionChangedNotification", bundleForList);

        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateConnexionChangedNotification", bundleForList);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateConnexionChangedNotification");
        intent.putExtras(bundleForList);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

    // Appends one band/channel entry to the WifiAuthChannelList notification. Repeated reports of
    // the same channel become separate entries.
    @Override
    public synchronized void onSkyControllerWifiStateWifiAuthChannelListChangedUpdate(ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM band, byte channel, byte inOrOut)
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        // A null band is stored as the UNKNOWN_ENUM_VALUE code and logged below. The entry is
        // still appended.
        bundleForList.putInt("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationBandKey", ((band != null) ? band.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM.eARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_UNKNOWN_ENUM_VALUE.getValue()));

        if (band == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `band` in WifiAuthChannelListChanged command from the device.");
        }

        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationChannelKey", channel);
        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationInOrOutKey", inOrOut);

        Bundle notificationDictionary = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification");
        if (notificationDictionary == null)
        {
            notificationDictionary = new Bundle();
        }
        // List entries are keyed by their insertion index
        notificationDictionary.putBundle(String.format("%d", notificationDictionary.keySet().size()), bundleForList);

        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification", notificationDictionary);

        // The same Bundle is stored that was read above, so the dictionary and both broadcasts
        // share one object.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification", notificationDictionary);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification");
        intent.putExtras(notificationDictionary);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

    // Stores an empty Bundle under the AllWifiAuthChannelChanged key. It does not touch the
    // WifiAuthChannelList entries.
    @Override
    public synchronized void onSkyControllerWifiStateAllWifiAuthChannelChangedUpdate()
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification", bundleForList);

        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification", bundleForList);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

    // Replaces the single signal entry. The level byte is passed through unchanged.
    @Override
    public synchronized void onSkyControllerWifiStateWifiSignalChangedUpdate(byte level)
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotificationLevelKey", level);

        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification", bundleForList);

        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification", bundleForList);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification");
        intent.putExtras(bundleForList);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

}
