package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM;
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
 * Turns each SkyController, Mapper and DroneManager command callback into Android local
 * broadcasts, and keeps the latest state of every notification in
 * skyControllerNotificationDictionary. Every handler is synchronized on this instance because each
 * one changes that shared dictionary and the cached intents, which are reused across calls.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener {
    // Holds the latest value for each notification name. Single-value notifications are replaced
    // on each update. List notifications hold one nested bundle per item key and grow as items
    // arrive.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();
    // Holds one reusable Intent per notification name. It must have an entry for every name used
    // below before any callback runs, because the handlers use the lookup result without a check.
    // Since the same Intent is reused, extras put on it persist from one broadcast to the next.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;

    // List item: stores the filter setting for one axis under that axis id. A later update for the
    // same axis overwrites its entry, and entries for other axes are kept.
    @Override
    public synchronized void onSkyControllerAxisFiltersStateCurrentAxisFiltersUpdate(int axisId, String filterUidOrBuilder) {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();
        dictionaryValue.putInt("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotificationAxisIdKey", axisId);
        dictionaryValue.putString("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotificationFilterUidOrBuilderKey", filterUidOrBuilder);
        // Reuses the accumulated list so earlier axes stay in it, and starts empty on the first
        // item.
        Bundle skyControllerNotification = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification");
        if (null == skyControllerNotification) {
            skyControllerNotification = new Bundle();
        }
        // The key is the axis id in decimal, so axis 2 is stored under "2".
        String itemKey = String.format("%d", axisId);
        skyControllerNotification.putBundle(itemKey, dictionaryValue);

        // The dictionary-changed broadcast carries only this notification's entry, which is the
        // whole list so far, not the full state dictionary.
        dictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification", skyControllerNotification);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification", skyControllerNotification);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification");
        // The per-notification intent gets the item keys at top level, so its extras map each item
        // key to an item bundle rather than holding the fields directly.
        notificationIntent.putExtras(skyControllerNotification);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // End-of-list marker for current axis filters. It carries an empty bundle and only signals
    // that the items sent before it are complete.
    @Override
    public synchronized void onSkyControllerAxisFiltersStateAllCurrentFiltersSentUpdate() {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();

        // Replaces any previous marker with a fresh empty bundle, so repeated markers cannot be
        // told apart.
        dictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification", dictionaryValue);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification", dictionaryValue);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification");
        // Nothing is added to the cached intent here, so it is sent with whatever extras it
        // already holds.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // List item: preset filters are keyed by uid, so a repeated uid replaces its earlier name.
    @Override
    public synchronized void onSkyControllerAxisFiltersStatePresetAxisFiltersUpdate(String uid, String name) {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();
        dictionaryValue.putString("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotificationFilterUidKey", uid);
        dictionaryValue.putString("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotificationNameKey", name);
        Bundle skyControllerNotification = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification");
        if (null == skyControllerNotification) {
            skyControllerNotification = new Bundle();
        }
        // The key is the uid text itself. A null uid becomes the key "null" under String.format.
        String itemKey = String.format("%s", uid);
        skyControllerNotification.putBundle(itemKey, dictionaryValue);

        dictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification", skyControllerNotification);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification", skyControllerNotification);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification");
        notificationIntent.putExtras(skyControllerNotification);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // End-of-list marker for preset filters, in the same empty-bundle form as the current-filters
    // marker.
    @Override
    public synchronized void onSkyControllerAxisFiltersStateAllPresetFiltersSentUpdate() {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();

        dictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification", dictionaryValue);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification", dictionaryValue);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // Single value: each update replaces the stored piloting source entirely.
    @Override
    public synchronized void onSkyControllerCoPilotingStatePilotingSourceUpdate(ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM source) {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();
        // The enum is stored as its int value. A null source is stored as the UNKNOWN value and
        // logged, and the update is still broadcast.
        dictionaryValue.putInt("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotificationSourceKey", (source != null) ? source.getValue() : ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM.eARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_UNKNOWN_ENUM_VALUE.getValue());
        if (source == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `source` in PilotingSource command from the device.");
        }

        dictionary.putBundle("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification", dictionaryValue);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification", dictionaryValue);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification");
        // Unlike the list notifications, this cached intent gets the fields directly, under the
        // SourceKey name.
        notificationIntent.putExtras(dictionaryValue);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // Single value: a status plus three per-axis quality bytes. Each update replaces the previous
    // entry as a whole.
    @Override
    public synchronized void onSkyControllerCalibrationStateMagnetoCalibrationStateUpdate(ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM status, byte xQuality, byte yQuality, byte zQuality) {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();
        // Same null handling as the piloting source: the unknown value is stored, an error is
        // logged, and the broadcast is still sent.
        dictionaryValue.putInt("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationStatusKey", (status != null) ? status.getValue() : ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM.eARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_UNKNOWN_ENUM_VALUE.getValue());
        if (status == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `status` in MagnetoCalibrationState command from the device.");
        }
        // The qualities are kept as byte, not widened, so readers must fetch them with getByte. A
        // Java byte is signed, so raw values 128 to 255 read back as -128 to -1.
        dictionaryValue.putByte("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationXQualityKey", xQuality);

        dictionaryValue.putByte("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationYQualityKey", yQuality);

        dictionaryValue.putByte("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationZQualityKey", zQuality);

        dictionary.putBundle("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification", dictionaryValue);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification", dictionaryValue);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification");
        notificationIntent.putExtras(dictionaryValue);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

}
