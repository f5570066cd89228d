package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_DRONE_MANAGER_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM;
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
 * Receives SkyController, mapper and drone-manager command callbacks. It records each one in
 * skyControllerNotificationDictionary and republishes it as local broadcasts. List commands are
 * assembled item by item from their list flags before they are published.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener
, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener
, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener
, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener
, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener
, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener
, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener
, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener
, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener
, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener
, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener
, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener
, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener
, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener
, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener
, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener
, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener
, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener
, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener
, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener
{
// Maps each notification name to the Intent broadcast for it. The same Intent object is reused on
// every call for that name.
private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;

	// Holds the latest state per notification name. A single-value notification holds one bundle.
	// A list notification holds a bundle of item bundles keyed by item id, for example uid 7 under
	// the key "7".
	protected ARBundle skyControllerNotificationDictionary = new ARBundle();

    // Applies one inverted-map item to the stored list keyed by uid, and broadcasts once the last
    // item has arrived. The method is synchronized so this read-modify-write of the shared
    // dictionary cannot interleave with the other synchronized callbacks on this object.
    @Override
    public synchronized void onMapperInvertedMapItemUpdate(int uid, short productKey, int axis, byte inverted, byte listFlags)
    {
        Bundle notificationDict = new Bundle();

        final Bundle currentBundle = new Bundle();
        currentBundle.putInt("MapperDeviceControllerInvertedMapItemNotificationUidKey", uid);
        currentBundle.putShort("MapperDeviceControllerInvertedMapItemNotificationProductKey", productKey);
        currentBundle.putInt("MapperDeviceControllerInvertedMapItemNotificationAxisKey", axis);
        currentBundle.putByte("MapperDeviceControllerInvertedMapItemNotificationInvertedKey", inverted);


        final boolean listFlagsRemoveBitfield = (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE & listFlags) != 0;
        // FIRST or EMPTY marks the start of a new list, so any stored list is dropped before this
        // message is applied. A one-item list sent as FIRST|LAST therefore resets, adds the item
        // and broadcasts, all in one call.
        final boolean listFlagsResetAllItemsBitfield = ((ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) & listFlags) != 0;
        final boolean listFlagsAllItemsSentBitfield = ((ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) & listFlags) != 0;
        // An item is stored unless REMOVE or EMPTY is set, so FIRST, LAST and unflagged items all
        // add to the list. An EMPTY message only clears the list and adds nothing.
        final boolean listFlagsOnlyItemAddedBitfield = (listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;

        Bundle bundle = skyControllerNotificationDictionary.getBundle("MapperDeviceControllerInvertedMapItemNotification");
        // The old list is both detached from the dictionary and cleared. If this message also adds
        // an item, the same emptied object is reused below and put back.
        if ((bundle != null) && (listFlagsResetAllItemsBitfield))
        {
            skyControllerNotificationDictionary.remove("MapperDeviceControllerInvertedMapItemNotification");
            bundle.clear();
        }
        // This runs after the reset, so FIRST combined with REMOVE leaves an empty list.
        if ((bundle != null) && (listFlagsRemoveBitfield))
        {
            // The key must be formatted exactly as it is when the item is added below, or the
            // removal misses.
            bundle.remove(String.format("%d", uid));
        }

        if (listFlagsOnlyItemAddedBitfield)
        {
            // The bundle is null only when no list has been stored yet. It is registered in the
            // dictionary again on every add.
            bundle = (bundle == null) ? new Bundle() : bundle;
            bundle.putBundle(String.format("%d", uid), currentBundle);
            notificationDict.putBundle("MapperDeviceControllerInvertedMapItemNotification", bundle);
            skyControllerNotificationDictionary.putBundle("MapperDeviceControllerInvertedMapItemNotification", bundle);
        }
        else
        {
            // For a removal or an EMPTY message, notificationDict stays empty. The cached intent
            // then carries only this item's own fields rather than the list.
            bundle = currentBundle;
        }

            // Broadcasts go out only when LAST or EMPTY is set. Items before the last one
            // accumulate without notifying anyone, and a REMOVE without LAST changes the stored
            // list silently.
            if (listFlagsAllItemsSentBitfield)
            {
                // The dictionary-changed broadcast carries only the entries updated by this call,
                // not the whole dictionary.
                Intent dictCh = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
                dictCh.putExtras(notificationDict);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictCh);

				// The cache lookup is used without a null check, so every notification name used
				// here must have an entry before callbacks arrive. putExtras adds to the extras
				// the cached Intent already holds, so keys from earlier broadcasts stay on it
				// unless they are overwritten.
				Intent intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerInvertedMapItemNotification");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
    }
    // Single-value state with no list flags. Every call replaces the stored entry and broadcasts
    // both the dictionary-changed intent and the cached intent.
    @Override
    public synchronized void onMapperActiveProductUpdate(short productKey)
    {
        Bundle notificationDict = new Bundle();

        final Bundle currentBundle = new Bundle();
        currentBundle.putShort("MapperDeviceControllerActiveProductNotificationProductKey", productKey);

        Bundle bundle;
        bundle = currentBundle;
        notificationDict.putBundle("MapperDeviceControllerActiveProductNotification", bundle);
        skyControllerNotificationDictionary.putBundle("MapperDeviceControllerActiveProductNotification", bundle);

                Intent dictCh = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
                dictCh.putExtras(notificationDict);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictCh);

				Intent intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerActiveProductNotification");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
    // Same list handling as the inverted-map items, but each drone is keyed by its serial instead
    // of a uid.
    @Override
    public synchronized void onDroneManagerDroneListItemUpdate(String serial, short model, String name, byte connectionOrder, byte active, byte visible, ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM security, byte hasSavedKey, byte rssi, byte listFlags)
    {
        Bundle notificationDict = new Bundle();

        final Bundle currentBundle = new Bundle();
        currentBundle.putString("DroneManagerDeviceControllerDroneListItemNotificationSerialKey", serial);
        currentBundle.putShort("DroneManagerDeviceControllerDroneListItemNotificationModelKey", model);
        currentBundle.putString("DroneManagerDeviceControllerDroneListItemNotificationNameKey", name);
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationConnectionOrderKey", connectionOrder);
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationActiveKey", active);
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationVisibleKey", visible);
        // A null security is stored as the UNKNOWN value and logged. The item is still added to
        // the list.
        currentBundle.putInt("DroneManagerDeviceControllerDroneListItemNotificationSecurityKey", (security != null ? security.getValue() : ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM.UNKNOWN.getValue()));
        if (security == null)
        {
            ARSALPrint.e(SkyControllerDeviceControllerAndLibARCommands.class.getSimpleName(),"Bad value for argument `security` in DroneListItem command from the device.");
        }
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationHasSavedKeyKey", hasSavedKey);
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationRssiKey", rssi);


        final boolean listFlagsRemoveBitfield = (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE & listFlags) != 0;
        final boolean listFlagsResetAllItemsBitfield = ((ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) & listFlags) != 0;
        final boolean listFlagsAllItemsSentBitfield = ((ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) & listFlags) != 0;
        final boolean listFlagsOnlyItemAddedBitfield = (listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;

        Bundle bundle = skyControllerNotificationDictionary.getBundle("DroneManagerDeviceControllerDroneListItemNotification");
        if ((bundle != null) && (listFlagsResetAllItemsBitfield))
        {
            skyControllerNotificationDictionary.remove("DroneManagerDeviceControllerDroneListItemNotification");
            bundle.clear();
        }
        if ((bundle != null) && (listFlagsRemoveBitfield))
        {
            // Drone items are keyed by serial. A null serial formats as "null", so all items with
            // a null serial share one slot.
            bundle.remove(String.format("%s", serial));
        }

        if (listFlagsOnlyItemAddedBitfield)
        {
            bundle = (bundle == null) ? new Bundle() : bundle;
            bundle.putBundle(String.format("%s", serial), currentBundle);
            notificationDict.putBundle("DroneManagerDeviceControllerDroneListItemNotification", bundle);
            skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerDroneListItemNotification", bundle);
        }
        else
        {
            bundle = currentBundle;
        }

            if (listFlagsAllItemsSentBitfield)
            {
                Intent dictCh = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
                dictCh.putExtras(notificationDict);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictCh);

				Intent intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerDroneListItemNotification");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
    }
    // Single-value state. The latest connection state replaces the previous one and is broadcast
    // on every call.
    @Override
    public synchronized void onDroneManagerConnectionStateUpdate(ARCOMMANDS_DRONE_MANAGER_CONNECTION_STATE_ENUM state, String serial, short model, String name)
    {
        Bundle notificationDict = new Bundle();

        final Bundle currentBundle = new Bundle();
        // A null state is stored as the UNKNOWN value and logged. The notification is still stored
        // and broadcast.
        currentBundle.putInt("DroneManagerDeviceControllerConnectionStateNotificationStateKey", (state != null ? state.getValue() : ARCOMMANDS_DRONE_MANAGER_CONNECTION_STATE_ENUM.UNKNOWN.getValue()));
        if (state == null)
        {
            ARSALPrint.e(SkyControllerDeviceControllerAndLibARCommands.class.getSimpleName(),"Bad value for argument `state` in ConnectionState command from the device.");
        }
        currentBundle.putString("DroneManagerDeviceControllerConnectionStateNotificationSerialKey", serial);
        currentBundle.putShort("DroneManagerDeviceControllerConnectionStateNotificationModelKey", model);
        currentBundle.putString("DroneManagerDeviceControllerConnectionStateNotificationNameKey", name);

        Bundle bundle;
        bundle = currentBundle;
        notificationDict.putBundle("DroneManagerDeviceControllerConnectionStateNotification", bundle);
        skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerConnectionStateNotification", bundle);

                Intent dictCh = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
                dictCh.putExtras(notificationDict);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictCh);

				Intent intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerConnectionStateNotification");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
