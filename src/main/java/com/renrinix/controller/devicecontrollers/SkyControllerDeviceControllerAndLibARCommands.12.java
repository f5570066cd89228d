package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_EVENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COMMONEVENTSTATE_SHUTDOWN_REASON_ENUM;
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
 * SkyController device controller defining callbacks methods for commands sent by a SkyController.
 * The device controller send broadcast intent. Each intent contain information about the command
 *
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController 
                        implements
                                 ARCommandSkyControllerWifiStateWifiListListener
                                ,ARCommandSkyControllerWifiStateConnexionChangedListener
                                ,ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener
                                ,ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener
                                ,ARCommandSkyControllerWifiStateWifiSignalChangedListener
                                ,ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener
                                ,ARCommandSkyControllerWifiStateWifiCountryChangedListener
                                ,ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener
                                ,ARCommandSkyControllerDeviceStateDeviceListListener
                                ,ARCommandSkyControllerDeviceStateConnexionChangedListener
                                ,ARCommandSkyControllerSettingsStateAllSettingsChangedListener
                                ,ARCommandSkyControllerSettingsStateResetChangedListener
                                ,ARCommandSkyControllerSettingsStateProductSerialChangedListener
                                ,ARCommandSkyControllerSettingsStateProductVariantChangedListener
                                ,ARCommandSkyControllerSettingsStateProductVersionChangedListener
                                ,ARCommandSkyControllerSettingsStateCPUIDListener
                                ,ARCommandSkyControllerCommonStateAllStatesChangedListener
                                ,ARCommandSkyControllerSkyControllerStateBatteryChangedListener
                                ,ARCommandSkyControllerSkyControllerStateGpsFixChangedListener
                                ,ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener
                                ,ARCommandSkyControllerSkyControllerStateBatteryStateListener
                                ,ARCommandSkyControllerSkyControllerStateAttitudeChangedListener                        
                                ,ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener
                                ,ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener
                                ,ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener
                                ,ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener
                                ,ARCommandSkyControllerGamepadInfosStateGamepadControlListener
                                ,ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener
                                ,ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener
                                ,ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener
                                ,ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener
                                ,ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener
                                ,ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener
                                ,ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener
                                ,ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener
                                ,ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener
                                ,ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener
                                ,ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener
                                ,ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener
                                ,ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener
                                ,ARCommandSkyControllerCoPilotingStatePilotingSourceListener
                                ,ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener
                                ,ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener
                                ,ARCommandSkyControllerButtonEventsSettingsListener
                                ,ARCommandSkyControllerCommonEventStateShutdownListener
                                ,ARCommandMapperGrabStateListener
                                ,ARCommandMapperGrabButtonEventListener
                                ,ARCommandMapperGrabAxisEventListener
                                ,ARCommandMapperButtonMappingItemListener
                                ,ARCommandMapperAxisMappingItemListener
                                ,ARCommandMapperApplicationAxisEventListener
                                ,ARCommandMapperApplicationButtonEventListener
                                ,ARCommandMapperExpoMapItemListener
                                ,ARCommandMapperInvertedMapItemListener
                                ,ARCommandMapperActiveProductListener
                                ,ARCommandDroneManagerDroneListItemListener
                                ,ARCommandDroneManagerConnectionStateListener
                                ,ARCommandDroneManagerAuthenticationFailedListener
                                ,ARCommandDroneManagerConnectionRefusedListener
                                ,ARCommandDroneManagerKnownDroneItemListener
        {

    // Holds one reusable Intent per notification name, and each callback sends the intent under
    // its own name. The cache must hold that name before the callback runs, because HashMap.get
    // returns null for a missing key and the following putExtras would then throw
    // NullPointerException. The same Intent object is sent every time, and putExtras merges into
    // its existing extras, so values from an earlier call stay on it until a later call writes the
    // same keys.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;
    // Keeps the latest bundle of each state notification under its notification name. Event
    // callbacks (shutdown, grab button and axis events, button events settings) never write here,
    // so their last values cannot be read back from this dictionary.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();


    // Every callback is synchronized on this instance, so the shared state dictionary and the
    // cached intents are changed by only one callback at a time. State callbacks run three steps
    // in order. They store the latest values under the notification name, send the generic
    // "skyControllerDeviceControllerNotificationDictionaryChanged" intent keyed by that name, and
    // then send the cached per-notification intent with the values as direct extras.
    @Override
    public synchronized void onSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateUpdate(byte enabled) {
        Bundle skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationDictionary = new Bundle();
        Bundle SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification = new Bundle();

        SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification.putByte("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationEnabledKey", enabled);
        skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationDictionary.putBundle("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification", SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification);
        // This replaces any earlier bundle under the same name, so the state dictionary keeps only
        // the newest value.
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification", SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification);

        Intent skyControllerDeviceControllerNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        // Receivers of the generic intent find the values one level down, under the notification
        // name, not as direct extras.
        skyControllerDeviceControllerNotificationIntent.putExtras(skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerNotificationIntent);

        Intent skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification");
        // On the cached intent the values are direct extras, read by their Key names without the
        // wrapping bundle.
        skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationIntent.putExtras(SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationIntent);

    }
    // This event has no arguments. Only the cached intent is sent: nothing is stored and no
    // dictionary-changed intent goes out.
    @Override
    public synchronized void onSkyControllerButtonEventsSettingsUpdate() {
        Bundle skyControllerDeviceControllerButtonEventsSettingsNotificationDictionary = new Bundle();


        Intent skyControllerDeviceControllerButtonEventsSettingsNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonEventsSettingsNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerButtonEventsSettingsNotificationIntent);

    }
    // Shutdown is an event. The reason is sent on the cached intent only and is not kept in the
    // state dictionary.
    @Override
    public synchronized void onSkyControllerCommonEventStateShutdownUpdate(ARCOMMANDS_SKYCONTROLLER_COMMONEVENTSTATE_SHUTDOWN_REASON_ENUM reason) {
        Bundle skyControllerDeviceControllerCommonEventStateShutdownNotificationDictionary = new Bundle();

        // A null reason is sent as the UNKNOWN_ENUM_VALUE code, so receivers always find an int
        // under the reason key. The error log below does not stop the broadcast.
        skyControllerDeviceControllerCommonEventStateShutdownNotificationDictionary.putInt("SkyControllerDeviceControllerCommonEventStateShutdownNotificationReasonKey", reason != null ? reason.getValue() : ARCOMMANDS_SKYCONTROLLER_COMMONEVENTSTATE_SHUTDOWN_REASON_ENUM.eARCOMMANDS_SKYCONTROLLER_COMMONEVENTSTATE_SHUTDOWN_REASON_UNKNOWN_ENUM_VALUE.getValue());

        if (reason == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `reason` in Shutdown command from the device.");
        }

        Intent skyControllerDeviceControllerCommonEventStateShutdownNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCommonEventStateShutdownNotification");
        skyControllerDeviceControllerCommonEventStateShutdownNotificationIntent.putExtras(skyControllerDeviceControllerCommonEventStateShutdownNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerCommonEventStateShutdownNotificationIntent);

    }
    // Grab state is stored like any state, and the same bundle goes into the state dictionary, the
    // generic intent and the cached intent.
    @Override
    public synchronized void onMapperGrabStateUpdate(int buttons, int axes, int buttonsState) {
        Bundle skyControllerDeviceControllerMapperGrabStateNotificationDictionary = new Bundle();
        Bundle MapperDeviceControllerGrabStateNotification = new Bundle();

        MapperDeviceControllerGrabStateNotification.putInt("MapperDeviceControllerGrabStateNotificationButtonsKey", buttons);
        MapperDeviceControllerGrabStateNotification.putInt("MapperDeviceControllerGrabStateNotificationAxesKey", axes);
        MapperDeviceControllerGrabStateNotification.putInt("MapperDeviceControllerGrabStateNotificationButtonsStateKey", buttonsState);
        skyControllerDeviceControllerMapperGrabStateNotificationDictionary.putBundle("MapperDeviceControllerGrabStateNotification", MapperDeviceControllerGrabStateNotification);
        this.skyControllerNotificationDictionary.putBundle("MapperDeviceControllerGrabStateNotification", MapperDeviceControllerGrabStateNotification);

        Intent skyControllerDeviceControllerNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        skyControllerDeviceControllerNotificationIntent.putExtras(skyControllerDeviceControllerMapperGrabStateNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerNotificationIntent);

        Intent skyControllerDeviceControllerGrabStateNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerGrabStateNotification");
        skyControllerDeviceControllerGrabStateNotificationIntent.putExtras(MapperDeviceControllerGrabStateNotification);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerGrabStateNotificationIntent);

    }
    // Button events during grab are events: they are sent on the cached intent only and never
    // stored.
    @Override
    public synchronized void onMapperGrabButtonEventUpdate(int button, ARCOMMANDS_MAPPER_BUTTON_EVENT_ENUM event) {
        Bundle skyControllerDeviceControllerMapperGrabButtonEventNotificationDictionary = new Bundle();

        skyControllerDeviceControllerMapperGrabButtonEventNotificationDictionary.putInt("MapperDeviceControllerGrabButtonEventNotificationButtonKey", button);
        // A null event is sent as the UNKNOWN code, so the event key is always present as an int.
        skyControllerDeviceControllerMapperGrabButtonEventNotificationDictionary.putInt("MapperDeviceControllerGrabButtonEventNotificationEventKey", event != null ? event.getValue() : ARCOMMANDS_MAPPER_BUTTON_EVENT_ENUM.UNKNOWN.getValue());

        if (event == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `event` in GrabButtonEvent command from the device.");
        }

        Intent skyControllerDeviceControllerMapperGrabButtonEventNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerGrabButtonEventNotification");
        skyControllerDeviceControllerMapperGrabButtonEventNotificationIntent.putExtras(skyControllerDeviceControllerMapperGrabButtonEventNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerMapperGrabButtonEventNotificationIntent);

    }
    // Both arguments are primitives, so no null handling is needed. The value goes out with
    // putByte, so receivers must read it with getByte, not getInt.
    @Override
    public synchronized void onMapperGrabAxisEventUpdate(int axis, byte value) {
        Bundle skyControllerDeviceControllerMapperGrabAxisEventNotificationDictionary = new Bundle();
        skyControllerDeviceControllerMapperGrabAxisEventNotificationDictionary.putInt("MapperDeviceControllerGrabAxisEventNotificationAxisKey", axis);
        skyControllerDeviceControllerMapperGrabAxisEventNotificationDictionary.putByte("MapperDeviceControllerGrabAxisEventNotificationValueKey", value);
        Intent skyControllerDeviceControllerMapperGrabAxisEventNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerGrabAxisEventNotification");
        skyControllerDeviceControllerMapperGrabAxisEventNotificationIntent.putExtras(skyControllerDeviceControllerMapperGrabAxisEventNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerMapperGrabAxisEventNotificationIntent);

    }
    // Receives one entry of the button mapping list, which the device sends one item per call,
    // with the list position and removal marked in flags. Entries are gathered under
    // "MapperDeviceControllerButtonMappingItemNotification" in the state dictionary and published
    // once the list is complete.
    @Override
    public synchronized void onMapperButtonMappingItemUpdate(int uid, short product, ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM action, int buttons, byte flags) {
        Bundle skyControllerDeviceControllerMapperButtonMappingItemNotificationDictionary = new Bundle();
        Bundle MapperDeviceControllerButtonMappingItemNotification = new Bundle();
        MapperDeviceControllerButtonMappingItemNotification.putInt("MapperDeviceControllerButtonMappingItemNotificationUidKey", uid);
        MapperDeviceControllerButtonMappingItemNotification.putShort("MapperDeviceControllerButtonMappingItemNotificationProductKey", product);
        // A null action is sent as the UNKNOWN code and logged, and the item is still processed by
        // the list logic below.
        MapperDeviceControllerButtonMappingItemNotification.putInt("MapperDeviceControllerButtonMappingItemNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.UNKNOWN.getValue());

        if (action == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `action` in ButtonMappingItem command from the device.");
        }

        MapperDeviceControllerButtonMappingItemNotification.putInt("MapperDeviceControllerButtonMappingItemNotificationButtonsKey", buttons);
        boolean MapperDeviceControllerButtonMappingItemNotificationUidKeyRemove       = (flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0; // The item must be removed from the list
        // EMPTY counts as both start and end but never as an add. A single EMPTY item therefore
        // clears the stored list and triggers both broadcasts without storing an entry.
        boolean MapperDeviceControllerButtonMappingItemNotificationUidKeyFirst        = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0; // Start of the list, the previous list values must be forgotten
        boolean MapperDeviceControllerButtonMappingItemNotificationUidKeyLast         = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0; // End of the list, the list is send completly
        boolean MapperDeviceControllerButtonMappingItemNotificationUidKeyAdd          = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0; // This is not a removal or a unmapped item

        Bundle MapperDeviceControllerButtonMappingItemNotificationDictionary = this.skyControllerNotificationDictionary.getBundle("MapperDeviceControllerButtonMappingItemNotification");
        if (MapperDeviceControllerButtonMappingItemNotificationDictionary != null)
        {
            // FIRST or EMPTY drops the stored list from the state dictionary and empties it. The
            // emptied bundle stays in the local variable, so an item carrying FIRST is added into
            // it and the list restarts from that item.
            if (MapperDeviceControllerButtonMappingItemNotificationUidKeyFirst == true)
            {
                this.skyControllerNotificationDictionary.remove("MapperDeviceControllerButtonMappingItemNotification");
                MapperDeviceControllerButtonMappingItemNotificationDictionary.clear();
            }
        }
        // REMOVE only takes effect when a list is already stored. Without one the flag changes
        // nothing, and because Add is false for a removal, nothing new is stored either.
        if (MapperDeviceControllerButtonMappingItemNotificationDictionary != null)
        {
            if (MapperDeviceControllerButtonMappingItemNotificationUidKeyRemove == true)
            {
                MapperDeviceControllerButtonMappingItemNotificationDictionary.remove(String.format("%d", uid));
            }
        }
        // Items are stored under their uid as a decimal string, so uid 12 becomes key "12". A
        // later item with the same uid replaces the earlier one, and a REMOVE for uid 12 deletes
        // that key. The list is put back into the state dictionary after every added item, before
        // LAST arrives.
        if (MapperDeviceControllerButtonMappingItemNotificationUidKeyAdd == true)
        {
            if (MapperDeviceControllerButtonMappingItemNotificationDictionary == null)
            {
                MapperDeviceControllerButtonMappingItemNotificationDictionary = new Bundle();
            }
            MapperDeviceControllerButtonMappingItemNotificationDictionary.putBundle(String.format("%d", uid), MapperDeviceControllerButtonMappingItemNotification);
            skyControllerDeviceControllerMapperButtonMappingItemNotificationDictionary.putBundle("MapperDeviceControllerButtonMappingItemNotification", MapperDeviceControllerButtonMappingItemNotificationDictionary);
            this.skyControllerNotificationDictionary.putBundle("MapperDeviceControllerButtonMappingItemNotification", MapperDeviceControllerButtonMappingItemNotificationDictionary);
        }
        else
        {
            // For a removal or an EMPTY marker, the per-command intent below carries only this
            // item's own fields instead of the list. The dictionary-changed intent then carries an
            // outer bundle with no list in it.
            MapperDeviceControllerButtonMappingItemNotificationDictionary = MapperDeviceControllerButtonMappingItemNotification;
        }
        // No broadcast goes out until an item with LAST or EMPTY arrives, and earlier items only
        // update the stored list. For example, uid 3 with FIRST, uid 5 with no flag and uid 9 with
        // LAST give a single pair of broadcasts whose list holds keys "3", "5" and "9".
        if (MapperDeviceControllerButtonMappingItemNotificationUidKeyLast)
        {
            Intent skyControllerDeviceControllerNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
            skyControllerDeviceControllerNotificationIntent.putExtras(skyControllerDeviceControllerMapperButtonMappingItemNotificationDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerNotificationIntent);


            Intent skyControllerDeviceControllerButtonMappingItemNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerButtonMappingItemNotification");
            skyControllerDeviceControllerButtonMappingItemNotificationIntent.putExtras(MapperDeviceControllerButtonMappingItemNotificationDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerButtonMappingItemNotificationIntent);

        }

    }
}
