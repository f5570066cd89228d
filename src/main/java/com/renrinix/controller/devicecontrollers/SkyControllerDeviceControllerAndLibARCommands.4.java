package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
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

import java.util.HashMap;

/**
 * Device controller relaying sky controller, mapper and drone manager notifications as intents.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener {

    /** Cache of the intents of the skyController controller */
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;

    /** Place all known notifications intents in the hashmap */
    private void initSkyControllerDeviceControllerAndLibARCommandsIntents() {
        // The map starts empty and holds no other entries, so its size equals the number of puts
        // below (60), one per listener interface this class implements: 45 sky controller, 10
        // mapper and 5 drone manager. The initial capacity of 60 is rounded up to a 64-bucket
        // table. With the default 0.75 load factor, the threshold is 48, so the 49th put grows the
        // table to 128. Running this method again replaces the whole map with fresh Intent
        // objects, and the field stays null until it runs once.
        skyControllerDeviceControllerAndLibARCommandsIntentCache = new HashMap<String, Intent>(60);

        // Every key in this map is the same string as the action of the Intent stored under it. A
        // lookup by action name therefore returns an Intent whose getAction() equals that name, so
        // new entries must keep the two strings identical. Keys are built from the listener
        // interface name: drop the "ARCommandSkyController" prefix and the "Listener" suffix, then
        // wrap the rest in "SkyControllerDeviceController" and "Notification". For example,
        // ARCommandSkyControllerWifiStateWifiListListener becomes
        // SkyControllerDeviceControllerWifiStateWifiListNotification. HashMap keeps no insertion
        // order, so the grouping here is only for reading, and iteration over the map will not
        // follow it. A repeated key would make put replace the earlier Intent, leaving fewer than
        // 60 entries.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiListNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiListNotification"));
        // The spelling "Connexion" is copied from the listener interface name. A lookup only
        // matches the exact string, so the key must not be respelled on its own.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateConnexionChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateConnexionChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification"));
        // The V2 channel list has its own key, separate from the one above. Each listener
        // interface gets exactly one entry, even when two carry similar data.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification", new Intent("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerDeviceStateDeviceListNotification", new Intent("SkyControllerDeviceControllerDeviceStateDeviceListNotification"));
        // This key also comes from a sky controller device state listener and shares the
        // "Connexion" spelling with the wifi entry above. The two keys differ only in their
        // "DeviceState" and "WifiState" segments, so both must stay distinct.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification", new Intent("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateResetChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateResetChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateCPUIDNotification", new Intent("SkyControllerDeviceControllerSettingsStateCPUIDNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification", new Intent("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification"));
        // Battery state and battery changed above are separate interfaces and so have separate
        // keys. Merging them would drop one notification name from the map.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification", new Intent("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification", new Intent("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification", new Intent("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification", new Intent("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification"));
        // Each information group has an item entry followed by an "All...Sent" entry. That pattern
        // repeats for gamepad controls, button and axis mappings, and axis filters. Both entries
        // of a pair are needed because they come from two different listener interfaces.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification", new Intent("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification", new Intent("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification", new Intent("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification", new Intent("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification", new Intent("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification"));
        // "AllAvailableButtonsMappingsSent" (with "Buttons") follows the listener interface name
        // exactly. The current mappings entry above uses "Button", so the two pair keys are not
        // spelled in parallel, and any code building these names by pattern has to handle that
        // difference.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification", new Intent("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification", new Intent("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification", new Intent("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification", new Intent("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification", new Intent("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification", new Intent("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification", new Intent("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification", new Intent("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification"));
        // "AllPresetFiltersSent" and "AllCurrentFiltersSent" omit the "Axis" word that the
        // matching item keys carry. This again matches the listener names as they stand.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification", new Intent("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification", new Intent("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification", new Intent("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification", new Intent("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonEventsSettingsNotification", new Intent("SkyControllerDeviceControllerButtonEventsSettingsNotification"));
        // This is the last of the 45 sky controller entries. Everything above uses the
        // "SkyControllerDeviceController" prefix.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCommonEventStateShutdownNotification", new Intent("SkyControllerDeviceControllerCommonEventStateShutdownNotification"));
        // Mapper entries use the "MapperDeviceController" prefix in place of
        // "SkyControllerDeviceController". The same rule applies: strip "ARCommandMapper" and
        // "Listener" from the interface name and append "Notification". There are 10 of them, one
        // per mapper listener interface this class implements.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerGrabStateNotification", new Intent("MapperDeviceControllerGrabStateNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerGrabButtonEventNotification", new Intent("MapperDeviceControllerGrabButtonEventNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerGrabAxisEventNotification", new Intent("MapperDeviceControllerGrabAxisEventNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerButtonMappingItemNotification", new Intent("MapperDeviceControllerButtonMappingItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerAxisMappingItemNotification", new Intent("MapperDeviceControllerAxisMappingItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerApplicationAxisEventNotification", new Intent("MapperDeviceControllerApplicationAxisEventNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerApplicationButtonEventNotification", new Intent("MapperDeviceControllerApplicationButtonEventNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerExpoMapItemNotification", new Intent("MapperDeviceControllerExpoMapItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerInvertedMapItemNotification", new Intent("MapperDeviceControllerInvertedMapItemNotification"));
        // Only one Intent object is created per action. Every get with this key returns that same
        // instance for as long as the map is kept, so anything stored on it is seen by the next
        // reader of the same key.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerActiveProductNotification", new Intent("MapperDeviceControllerActiveProductNotification"));
        // Drone manager entries use the "DroneManagerDeviceController" prefix, built from the
        // "ARCommandDroneManager" listener names in the same way. There are 5 entries, which
        // brings the total to 60, the capacity passed to the constructor.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerDroneListItemNotification", new Intent("DroneManagerDeviceControllerDroneListItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerConnectionStateNotification", new Intent("DroneManagerDeviceControllerConnectionStateNotification"));
        // Authentication failure and connection refusal have their own keys, separate from the
        // connection state entry above. Each comes from its own listener interface, so each has
        // its own action name.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerAuthenticationFailedNotification", new Intent("DroneManagerDeviceControllerAuthenticationFailedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerConnectionRefusedNotification", new Intent("DroneManagerDeviceControllerConnectionRefusedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerKnownDroneItemNotification", new Intent("DroneManagerDeviceControllerKnownDroneItemNotification"));

    }
}
