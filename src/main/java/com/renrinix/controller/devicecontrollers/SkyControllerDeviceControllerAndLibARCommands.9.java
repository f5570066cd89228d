package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISECURITYCHANGED_SECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM;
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
 * Receives sky controller state commands and forwards each one as a bundle, both to the
 * shared notification dictionary and as local broadcasts.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener {

    // Maps each notification name to the Intent broadcast for that notification alone. Every
    // handler looks up its entry by name, so each name must be present before the callbacks start;
    // an absent entry makes the handler throw a NullPointerException after the global broadcast
    // has already gone out. The same cached Intent is sent on every call, and putExtras only adds
    // to its extras, so keys from earlier calls stay on it.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;
    
    /**
     * SkyControllerNotificationDictionary contain data required by the notification interface
     */
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();
    

    // Handlers are synchronized so that updates to the shared notification dictionary and to the
    // cached intents from different command callbacks never interleave.
    @Override
    public synchronized void onSkyControllerAccessPointSettingsStateWifiSelectionChangedUpdate(final ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM type, final ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM band, final byte channel) 
    {
        // The content bundle wraps the item under the notification name, so a listener on the
        // single global action can tell which notification changed.
        Bundle notificationDictionaryContent = new Bundle();
        Bundle notificationDictionaryItem = new Bundle();

        // A null enum, which the command decoder can pass for an unrecognised value, is stored as
        // the UNKNOWN value and logged. The notification is still saved and broadcast.
        notificationDictionaryItem.putInt("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationTypeKey", (type != null) ? type.getValue() : ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM.eARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_UNKNOWN_ENUM_VALUE.getValue());
        if (type == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `type` in WifiSelectionChanged command from the device.");
        }
        
        notificationDictionaryItem.putInt("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationBandKey", (band != null) ? band.getValue() : ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM.eARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_UNKNOWN_ENUM_VALUE.getValue());
        if (band == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `band` in WifiSelectionChanged command from the device.");
        }
        
        // Java bytes are signed, so a channel above 127 is stored as a negative value. For
        // example, 149 is stored as -107, and a reader needs getByte(...) & 0xFF to get 149 back.
        notificationDictionaryItem.putByte("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationChannelKey", channel);

        // The same item bundle goes into the broadcast and into the saved dictionary, replacing
        // any earlier entry under this name, so only the latest selection is kept.
        notificationDictionaryContent.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification", notificationDictionaryItem);
        
        // Globally save content
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification", notificationDictionaryItem);

        // Global notification
        Intent globalNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        globalNotificationIntent.putExtras(notificationDictionaryContent);
        // The dictionary is updated before either broadcast is sent, so a receiver that reads the
        // saved state on either broadcast already sees this update.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalNotificationIntent);

        // Specific notification
        Intent specificNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification");
        // The specific intent carries the item's keys at the top level, without the
        // notification-name wrapper used in the global broadcast.
        specificNotificationIntent.putExtras(notificationDictionaryItem);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specificNotificationIntent);
    }

    @Override
    public synchronized void onSkyControllerAccessPointSettingsStateWifiSecurityChangedUpdate(final ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISECURITYCHANGED_SECURITY_TYPE_ENUM security_type, final String key) 
    {
        Bundle notificationDictionaryContent = new Bundle();
        Bundle notificationDictionaryItem = new Bundle();

        notificationDictionaryItem.putInt("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotificationSecurityTypeKey", (security_type != null) ? security_type.getValue() : ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISECURITYCHANGED_SECURITY_TYPE_ENUM.eARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISECURITYCHANGED_SECURITY_TYPE_UNKNOWN_ENUM_VALUE.getValue());
        if (security_type == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `security_type` in WifiSecurityChanged command from the device.");
        }
        
        // The key string is stored exactly as received, including null. The item replaces the
        // previous security entry in full.
        notificationDictionaryItem.putString("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotificationKeyKey", key);

        notificationDictionaryContent.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification", notificationDictionaryItem);
        
        // Globally save content
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification", notificationDictionaryItem);

        // Global notification
        Intent globalNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        globalNotificationIntent.putExtras(notificationDictionaryContent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalNotificationIntent);

        // Specific notification
        Intent specificNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification");
        specificNotificationIntent.putExtras(notificationDictionaryItem);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specificNotificationIntent);
    }

    @Override
    public synchronized void onSkyControllerGamepadInfosStateGamepadControlUpdate(final ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM type, final int id, final String name) 
    {
        Bundle notificationDictionaryContent = new Bundle();
        Bundle notificationDictionaryItem = new Bundle();

        notificationDictionaryItem.putInt("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationTypeKey", (type != null) ? type.getValue() : ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM.eARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_UNKNOWN_ENUM_VALUE.getValue());
        if (type == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `type` in GamepadControl command from the device.");
        }
        
        notificationDictionaryItem.putInt("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationIdKey", id);

        notificationDictionaryItem.putString("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationNameKey", name);

        // List items are stored under their index in the accumulated bundle
        Bundle localNotificationDictionaryContent = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification");
        // The first item of a list starts a new bundle. Later items are added to the bundle
        // already saved in the dictionary.
        if (localNotificationDictionaryContent == null)
        {
            localNotificationDictionaryContent = new Bundle();
        }
        // Each item is keyed by the number of entries before it, so the keys run "0", "1", "2" and
        // the fourth item is stored under "3". Items are only appended: a repeated id adds another
        // entry instead of replacing one, and nothing here empties the list.
        localNotificationDictionaryContent.putBundle(String.format("%d", localNotificationDictionaryContent.keySet().size()), notificationDictionaryItem);
        // The global broadcast carries the whole list collected so far, not just the item that
        // arrived.
        notificationDictionaryContent.putBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification", localNotificationDictionaryContent);

        // Globally save content
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification", localNotificationDictionaryContent);

        // Global notification
        Intent globalNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        globalNotificationIntent.putExtras(notificationDictionaryContent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalNotificationIntent);

        // Specific notification
        Intent specificNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification");
        // The specific intent receives every list entry as a top-level extra ("0", "1", ...). On
        // the reused intent, entries from earlier calls remain alongside the new ones.
        specificNotificationIntent.putExtras(localNotificationDictionaryContent);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specificNotificationIntent);
    }

    @Override
    public synchronized void onSkyControllerGamepadInfosStateAllGamepadControlsSentUpdate() 
    {
        Bundle notificationDictionaryContent = new Bundle();
        // The empty item carries no data. Its presence under this name in the dictionary marks
        // that the gamepad control list has been fully sent.
        Bundle notificationDictionaryItem = new Bundle();

        notificationDictionaryContent.putBundle("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification", notificationDictionaryItem);
        
        // Globally save content
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification", notificationDictionaryItem);

        // Global notification
        Intent globalNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        globalNotificationIntent.putExtras(notificationDictionaryContent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalNotificationIntent);

        // Specific notification
        Intent specificNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification");

        // Nothing is added to the specific intent here, so it is sent with whatever extras it
        // already holds.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specificNotificationIntent);
    }

}
