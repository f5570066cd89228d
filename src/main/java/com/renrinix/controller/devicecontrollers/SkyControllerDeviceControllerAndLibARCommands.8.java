package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_ENUM;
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
 * Receives SkyController state updates (battery, GPS, attitude, access point settings)
 * and forwards each one as a notification bundle and local broadcasts.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener 
{
    // Maps each notification name to the Intent broadcast for that name. Every handler below looks
    // up its own name here and calls putExtras on the result. An entry must therefore exist for
    // each name before the first callback arrives; otherwise the handler throws after the
    // dictionary-changed broadcast has already gone out. The same Intent object is reused for
    // every update of that name.
    private HashMap<String,Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;
    // Holds the latest payload per notification name, keyed by the same strings used for the
    // broadcasts. Each handler replaces its own entry with the inner bundle, not the wrapping one,
    // so readers get the flat payload keys directly.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();
    
    // Battery level update. Like every handler here, it works in a fixed order: store the payload
    // in the notification dictionary, broadcast the generic dictionary-changed event with the
    // payload wrapped under the notification name, then broadcast the cached notification-specific
    // Intent with the flat payload. The method is synchronized so that one callback at a time
    // updates the dictionary and the shared cached Intent.
    @Override
    public synchronized void onSkyControllerSkyControllerStateBatteryChangedUpdate(byte percent) {
        Bundle skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle = new Bundle();
        
        // The percentage is stored as the raw signed byte with no range check, so receivers must
        // read it with getByte under this key.
        skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle.putByte("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationPercentKey", percent);
        // All handlers share one action string for the dictionary-changed event, so this wrapping
        // bundle's single key is what tells receivers which entry changed.
        skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification",skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle);
        
        
        // The dictionary is updated before either broadcast, so a receiver that reads it when
        // notified already sees the new value.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification", skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle);
        // A fresh Intent is built each time for the shared action; only the notification-specific
        // Intent is taken from the cache.
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationMainBundle);
        // LocalBroadcastManager delivers only within this process and queues the Intent. Receivers
        // run later on the main thread, outside this lock.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        // The cached Intent is reused, and putExtras merges into its existing extras. Each update
        // therefore overwrites the same keys rather than starting from an empty set.
        Intent skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification");
        // Extras go in flat, without the wrapping bundle, so receivers of this specific action
        // read the payload keys directly.
        skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationIntent);
    }

    // GPS fix update, using the same store-then-broadcast order as the battery level handler. The
    // fixed byte is passed through unchanged, so its meaning is whatever the device sends.
    @Override
    public synchronized void onSkyControllerSkyControllerStateGpsFixChangedUpdate(byte fixed) {
        Bundle skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle = new Bundle();
        
        skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle.putByte("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationFixedKey", fixed);
        skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification",skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle);
        
        
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification", skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification");
        skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationIntent);
    }

    // GPS position update, using the same store-then-broadcast order as the battery level handler.
    @Override
    public synchronized void onSkyControllerSkyControllerStateGpsPositionChangedUpdate(double latitude, double longitude, double altitude, float heading) {
        Bundle skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle = new Bundle();
        
        // Latitude, longitude and altitude are stored as doubles but heading as a float. Receivers
        // must use getDouble and getFloat to match, because a Bundle getter of the wrong type
        // returns its default instead of the stored value.
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle.putDouble("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationLatitudeKey", latitude);
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle.putDouble("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationLongitudeKey", longitude);
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle.putDouble("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationAltitudeKey", altitude);
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationHeadingKey", heading);
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification",skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle);
        
        
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification", skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification");
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationIntent);
    }

    // Battery state update, using the same store-then-broadcast order as the battery level
    // handler, with a fallback when the enum argument is null.
    @Override
    public synchronized void onSkyControllerSkyControllerStateBatteryStateUpdate(ARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_ENUM state) {
        Bundle skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle = new Bundle();
        
        // The enum is stored as its int value, not as the enum object, so receivers compare
        // against getValue() results. A null state is replaced by the value of the
        // UNKNOWN_ENUM_VALUE constant, so this key is always present in the payload.
        skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle.putInt("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_ENUM.eARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
        // A null state is logged as an error but does not stop the update; the fallback value is
        // still stored in the dictionary and broadcast on both Intents.
        if (state == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `state` in BatteryState command from the device.");
        }
        skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification",skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle);
        
        
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification", skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification");
        skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationIntent);
    }

    // Attitude update, using the same store-then-broadcast order as the battery level handler.
    @Override
    public synchronized void onSkyControllerSkyControllerStateAttitudeChangedUpdate(float q0, float q1, float q2, float q3) {
        Bundle skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle = new Bundle();
        
        // The four components q0 to q3 are stored exactly as received, each under its own float
        // key. Nothing here normalises them or checks their range.
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ0Key", q0);
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ1Key", q1);
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ2Key", q2);
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ3Key", q3);
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification",skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle);
        
        
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification", skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification");
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationIntent);
    }

    // Access point SSID update, using the same store-then-broadcast order as the battery level
    // handler.
    @Override
    public synchronized void onSkyControllerAccessPointSettingsStateAccessPointSSIDChangedUpdate(String ssid) {
        Bundle skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle = new Bundle();
        
        // A null ssid is stored without any check, and receivers then get null from getString
        // under this key.
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle.putString("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationSsidKey", ssid);
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification",skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle);
        
        
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification", skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification");
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationIntent.putExtras(skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationIntent);
    }

    // Access point channel update, using the same store-then-broadcast order as the battery level
    // handler.
    @Override
    public synchronized void onSkyControllerAccessPointSettingsStateAccessPointChannelChangedUpdate(byte channel) {
        Bundle skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle = new Bundle();
        
        // The channel is kept as a raw signed byte with no range check, so receivers must read it
        // with getByte under this key.
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle.putByte("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationChannelKey", channel);
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification",skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle);
        
        
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification", skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification");
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationIntent.putExtras(skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationIntent);
    }
}
