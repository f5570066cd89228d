package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM;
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
 * Packs SkyController state updates into bundles, stores them in the notification
 * dictionary and broadcasts them locally.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener {
    
    // Cached Intents keyed by notification name. Every callback dereferences its entry directly,
    // so the map and an entry for each notification name must exist before the first device update
    // arrives. A null map or a missing key throws NullPointerException inside the synchronized
    // callback, after the generic broadcast has already gone out.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;
    
    // Holds the latest Bundle for each notification name, replaced on every update. Callers can
    // read the current state without waiting for the next broadcast.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();
    
    // Every callback is synchronized on this instance. Updates then cannot interleave while
    // writing the shared dictionary or merging extras into a shared cached Intent.
    @Override
    public synchronized void onSkyControllerDeviceStateConnexionChangedUpdate(ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM status, String deviceName, short deviceProductID) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        // A null status is stored as the UNKNOWN enum's value rather than skipped, so the status
        // key is always present for receivers. The null case is then logged.
        data.putInt ("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationStatusKey", (status != null ? status.getValue() : ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.eARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_UNKNOWN_ENUM_VALUE.getValue()));
        if (status == null)
        {
            ARSALPrint.e (SkyControllerDeviceControllerAndLibARCommands.class.getSimpleName(), "Bad value for argument `status` in ConnexionChanged command from the device.");
        }
        data.putString ("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceNameKey", deviceName);
        // Stored as a short to match the callback's argument type; receivers must read it with
        // getShort, or they get the default value.
        data.putShort ("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceProductIDKey", deviceProductID);
        // The generic notification nests the fields under the notification name. A single receiver
        // of the dictionary-changed action can therefore tell which entry changed. The second
        // broadcast carries the same fields flat for receivers of this one notification.
        notificationData.putBundle ("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification", data);
        // The same data Bundle is given to the dictionary and to both broadcasts. It must not be
        // changed after this point, or the stored state and the delivered extras could disagree.
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification", data);
        // The dictionary is written before anything is broadcast, so a receiver that reads the
        // dictionary in response never finds the previous value.
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        // The cached Intent is one shared instance per notification name, so putExtras merges into
        // it on every update. Each update writes the same keys, so the newest values replace the
        // old ones and the receiver sees only the latest state. A callback that wrote different
        // keys on different calls would leave stale extras behind.
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification");
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    @Override
    public synchronized void onSkyControllerSettingsStateAllSettingsChangedUpdate() {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        // This event has no arguments, so the cached Intent is sent without extras; the broadcast
        // itself is the signal. The empty Bundle stored in the dictionary above still records that
        // the event was received.
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification");
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
    }
    
    @Override
    public synchronized void onSkyControllerSettingsStateResetChangedUpdate() {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateResetChangedNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateResetChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        // Sent without extras for the same reason as the all-settings event: the reset
        // notification carries no fields.
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateResetChangedNotification");
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
    }
    
    @Override
    public synchronized void onSkyControllerSettingsStateProductSerialChangedUpdate(String serial) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        // A null serial is stored as-is; unlike the enum arguments, string arguments get no
        // substitute value and no log.
        data.putString ("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotificationSerialNumberKey", serial);
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification");
        // Merges the serial into the shared cached Intent; see the note in the connection callback
        // on how repeated updates overwrite earlier extras.
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    @Override
    public synchronized void onSkyControllerSettingsStateProductVariantChangedUpdate(ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM variant) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        // As with status above, a null variant becomes the UNKNOWN enum's value, so the variant
        // key is always set; the error is logged after the value is stored.
        data.putInt ("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotificationVariantKey", (variant != null ? variant.getValue() : ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM.eARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_UNKNOWN_ENUM_VALUE.getValue()));
        if (variant == null)
        {
            ARSALPrint.e (SkyControllerDeviceControllerAndLibARCommands.class.getSimpleName(), "Bad value for argument `variant` in ProductVariantChanged command from the device.");
        }
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification");
        // Only the variant key is merged, so the cached Intent always carries an int for it,
        // including the UNKNOWN value.
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    @Override
    public synchronized void onSkyControllerSettingsStateProductVersionChangedUpdate(String software, String hardware) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        // Software and hardware versions travel in one Bundle, so receivers always get both values
        // from the same update.
        data.putString ("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotificationSoftwareKey", software);
        data.putString ("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotificationHardwareKey", hardware);
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification");
        // Both version keys are rewritten on every update, so an older pair cannot remain on the
        // shared cached Intent.
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    @Override
    public synchronized void onSkyControllerSettingsStateCPUIDUpdate(String id) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        // The id string is passed through unchanged; a null id reaches the dictionary and both
        // broadcasts as null.
        data.putString ("SkyControllerDeviceControllerSettingsStateCPUIDNotificationIdKey", id);
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateCPUIDNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateCPUIDNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateCPUIDNotification");
        // Same merge-and-send step as the other string updates; the id key is rewritten each time.
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    @Override
    public synchronized void onSkyControllerCommonStateAllStatesChangedUpdate() {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        notificationData.putBundle ("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        // No-argument event; like the settings events, the cached Intent goes out without extras
        // and the dictionary keeps an empty Bundle as the marker.
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification");
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
    }
    
}
