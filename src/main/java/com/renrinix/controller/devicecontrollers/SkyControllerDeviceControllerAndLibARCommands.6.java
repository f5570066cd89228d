package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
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
 * Relays command callbacks to local broadcasts. Each handler shown stores its latest arguments in
 * skyControllerNotificationDictionary before broadcasting, so a receiver that reads the dictionary
 * when a broadcast arrives sees the new state. Handlers are synchronized on this instance, so
 * their read-modify-write of stored list entries does not interleave.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener {
    
    // Latest state per notification name. A single-value notification maps to its argument Bundle.
    // A list notification maps to a Bundle of argument Bundles keyed "0", "1", "2" in arrival
    // order.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();
    // Per-notification Intents, looked up by the same name used as the dictionary key. Every
    // notification name broadcast below must have an entry here, because the result of get is used
    // without a null check.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;
    
    // Receives one element of a flagged list. Elements are stored as they arrive, but both
    // broadcasts go out only for an element flagged LAST or EMPTY. Elements before that are stored
    // without being announced.
    @Override
    public synchronized void onSkyControllerWifiStateWifiAuthChannelListChangedV2Update (ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_ENUM band, byte channel, byte in_out, byte listFlags) {
        Bundle globalArgs = new Bundle ();
        Bundle args = new Bundle ();
        // A null band is still stored, as the UNKNOWN_ENUM_VALUE value, so the entry always has a
        // band key. The null is logged as an error just below.
        args.putInt ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationBandKey", (band != null ? band.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_ENUM.eARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_UNKNOWN_ENUM_VALUE.getValue()));
        if (band == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `band` in WifiAuthChannelListChangedV2 command from the device.");
        }
        args.putByte ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationChannelKey", channel);
        args.putByte ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationInOrOutKey", in_out);
        boolean isReplace = (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE;
        // EMPTY counts as both first and last and is never added. It discards the stored list and
        // triggers both broadcasts at once. Example: FIRST alone gives isFirst true, isLast false
        // and isAdd true. LAST alone gives isFirst false, isLast true and isAdd true.
        boolean isFirst = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY);
        boolean isLast = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY);
        // An element flagged REMOVE or EMPTY is not appended to the stored list.
        boolean isAdd = !((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY);
        Bundle dicWifiAuthChannelListChangedV2 = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification");
        // A FIRST element starts a new list. The old list is dropped from the dictionary and
        // cleared, so indices restart at "0". The cleared Bundle object is reused below when the
        // element is added.
        if (dicWifiAuthChannelListChangedV2 != null && isFirst) {
            skyControllerNotificationDictionary.remove("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification");
            dicWifiAuthChannelListChangedV2.clear();
        }
        if (isAdd) {
            if (dicWifiAuthChannelListChangedV2 == null) {
                dicWifiAuthChannelListChangedV2 = new Bundle();
            }
            // The key is the current entry count, so after "0" and "1" the next key is "2". This
            // stays gap-free only while entries are never removed one by one.
            dicWifiAuthChannelListChangedV2.putBundle(String.format("%d", dicWifiAuthChannelListChangedV2.keySet().size()), args);
            globalArgs.putBundle ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification", dicWifiAuthChannelListChangedV2);
            skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification", dicWifiAuthChannelListChangedV2);
        }
        else {
            // For an element that is not added, the per-notification broadcast carries only this
            // element's arguments. globalArgs stays empty, so the general broadcast holds no entry
            // for this notification.
            dicWifiAuthChannelListChangedV2 = args;
        }
        if (isLast) {
            // The general broadcast carries the data keyed by notification name, so one receiver
            // can follow every notification. The cached Intent below carries the data directly for
            // receivers of this one notification.
            Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
            intent.putExtras (globalArgs);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
            // The cached Intent is reused across calls and putExtras merges into it. Extras set by
            // earlier calls therefore stay on it unless a later call overwrites the same key.
            intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification");
            intent.putExtras (dicWifiAuthChannelListChangedV2);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
        }
    }
    
    // Single-value state: each update replaces the stored Bundle. A null code is stored and
    // broadcast as null.
    @Override
    public synchronized void onSkyControllerWifiStateWifiCountryChangedUpdate (String code) {
        Bundle globalArgs = new Bundle ();
        Bundle args = new Bundle ();
        args.putString ("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotificationCodeKey", code);
        globalArgs.putBundle ("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification", args);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification", args);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (globalArgs);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get ("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification");
        intent.putExtras (args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
    }
    
    @Override
    public synchronized void onSkyControllerWifiStateWifiEnvironmentChangedUpdate (ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_ENUM environment) {
        Bundle globalArgs = new Bundle ();
        Bundle args = new Bundle ();
        // A null environment is handled as band is above: it is stored as the UNKNOWN_ENUM_VALUE
        // value and logged as an error.
        args.putInt ("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotificationEnvironmentKey", (environment != null ? environment.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_ENUM.eARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_UNKNOWN_ENUM_VALUE.getValue()));
        if (environment == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `environment` in WifiEnvironmentChanged command from the device.");
        }
        globalArgs.putBundle ("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification", args);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification", args);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (globalArgs);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get ("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification");
        intent.putExtras (args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
    }
    
    // Each update appends one name. This command carries no list flags, and nothing in this method
    // clears the stored list, so the list grows with every update and both broadcasts go out each
    // time. Example: after three updates the Bundle holds "0", "1" and "2", and the next name goes
    // under "3".
    @Override
    public synchronized void onSkyControllerDeviceStateDeviceListUpdate (String name) {
        Bundle globalArgs = new Bundle ();
        Bundle args = new Bundle ();
        args.putString ("SkyControllerDeviceControllerDeviceStateDeviceListNotificationNameKey", name);
        Bundle dicDeviceStateDeviceList = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerDeviceStateDeviceListNotification");
        if (dicDeviceStateDeviceList == null) {
            dicDeviceStateDeviceList = new Bundle();
        }
        dicDeviceStateDeviceList.putBundle(String.format("%d", dicDeviceStateDeviceList.keySet().size()), args);
        globalArgs.putBundle ("SkyControllerDeviceControllerDeviceStateDeviceListNotification", dicDeviceStateDeviceList);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerDeviceStateDeviceListNotification", dicDeviceStateDeviceList);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (globalArgs);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
        // The per-notification broadcast carries the whole accumulated list, not only the newest
        // name.
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get ("SkyControllerDeviceControllerDeviceStateDeviceListNotification");
        intent.putExtras (dicDeviceStateDeviceList);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
    }
    
}
