package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
import com.renrinix.arsdk.arcommands.ARCommandMapperMiniAxisMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperMiniButtonMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneFloodControlStateFloodControlChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMediaRecordEventPictureEventChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMediaRecordStatePictureStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStatePictureChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStatePowerModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateProductSerialChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateVideoStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneNavigationDataStateDroneAltitudeListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneNavigationDataStateDronePositionListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneNavigationDataStateDroneQuaternionListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneNavigationDataStateDroneSpeedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateAlertStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateFlatTrimChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateFlyingModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateFlyingStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStatePilotingModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateBatteryLevelListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateConnectionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateRawCommandsListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateRawModeListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSettingsStateCutOutModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneUsbAccessoryStateClawStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneUsbAccessoryStateGunStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneUsbAccessoryStateLightStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiApChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiAuthorizedChannelListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiCountryChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiEnvironmentChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiRssiChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiScannedItemListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiSecurityChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiSupportedCountriesListener;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.HashMap;

/**
 * MiniDrone controller callbacks. The USB accessory light and claw state
 * updates build notification bundles, update the stored notification
 * dictionary and broadcast the changes locally.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController
        implements ARCommandMiniDronePilotingStateFlatTrimChangedListener,
        ARCommandMiniDronePilotingStateFlyingStateChangedListener,
        ARCommandMiniDronePilotingStateAlertStateChangedListener,
        ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener,
        ARCommandMiniDronePilotingStateFlyingModeChangedListener,
        ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener,
        ARCommandMiniDronePilotingStatePilotingModeChangedListener,
        ARCommandMiniDroneMediaRecordStatePictureStateChangedListener,
        ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener,
        ARCommandMiniDroneMediaRecordEventPictureEventChangedListener,
        ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener,
        ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener,
        ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener,
        ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener,
        ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener,
        ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener,
        ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener,
        ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener,
        ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener,
        ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener,
        ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener,
        ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener,
        ARCommandMiniDroneSettingsStateCutOutModeChangedListener,
        ARCommandMiniDroneFloodControlStateFloodControlChangedListener,
        ARCommandMiniDroneUsbAccessoryStateLightStateListener, ARCommandMiniDroneUsbAccessoryStateClawStateListener,
        ARCommandMiniDroneUsbAccessoryStateGunStateListener, ARCommandMiniDroneNavigationDataStateDronePositionListener,
        ARCommandMiniDroneNavigationDataStateDroneSpeedListener,
        ARCommandMiniDroneNavigationDataStateDroneAltitudeListener,
        ARCommandMiniDroneNavigationDataStateDroneQuaternionListener,
        ARCommandMiniDroneMinicamStatePowerModeChangedListener,
        ARCommandMiniDroneMinicamStateProductSerialChangedListener, ARCommandMiniDroneMinicamStateStateChangedListener,
        ARCommandMiniDroneMinicamStateVersionChangedListener, ARCommandMiniDroneMinicamStatePictureChangedListener,
        ARCommandMiniDroneMinicamStateVideoStateChangedListener,
        ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener,
        ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener,
        ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener,
        ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener,
        ARCommandMiniDroneRemoteControllerStateConnectionChangedListener,
        ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener,
        ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener,
        ARCommandMiniDroneRemoteControllerStateRawModeListener,
        ARCommandMiniDroneRemoteControllerStateRawCommandsListener,
        ARCommandMiniDroneRemoteControllerStateBatteryLevelListener, ARCommandMapperMiniButtonMappingItemListener,
        ARCommandMapperMiniAxisMappingItemListener, ARCommandWifiScannedItemListener,
        ARCommandWifiAuthorizedChannelListener, ARCommandWifiApChannelChangedListener,
        ARCommandWifiSecurityChangedListener, ARCommandWifiCountryChangedListener,
        ARCommandWifiEnvironmentChangedListener, ARCommandWifiRssiChangedListener,
        ARCommandWifiSupportedCountriesListener {

    // Intent cache
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // Handles one light entry of a list sent by the device, keyed by the decimal form of id, so a
    // negative byte id of -3 becomes "-3". The list flags decide what happens. FIRST clears the
    // stored list. REMOVE drops the entry. EMPTY clears the list and adds nothing. Only LAST or
    // EMPTY broadcasts. For ids 0 and 1 sent with FIRST and then LAST, the first call clears the
    // list and stores "0" without broadcasting. The second call stores "1" and broadcasts both
    // entries.
    @Override
    public synchronized void onMiniDroneUsbAccessoryStateLightStateUpdate(byte id, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM state, byte intensity, byte listFlags) {
        // This only reaches the broadcast when an entry was added. It holds the whole updated list
        // under the notification key.
        final Bundle params = new Bundle();
        Bundle notificationData = new Bundle();
        notificationData.putByte("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIdKey", id);
        // A null state is stored as the UNKNOWN_ENUM_VALUE value and logged below, and the update
        // is still applied to the list.
        notificationData.putInt("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationStateKey", (state != null) ? state.getValue() : ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in LightState command from the device.");
        }
        notificationData.putByte("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIntensityKey", intensity);
        // FIRST and LAST can both be set on the same call, which clears the list, adds the one
        // entry and broadcasts in a single update.
        boolean remove = (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        boolean clearState = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST) != 0) || ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) != 0);
        boolean sendBroadcast = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST) != 0) || ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) != 0);
        boolean addToList = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) == 0) && ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == 0);
        Bundle list = notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification");

        // The list is dropped from the dictionary but the same object is kept in the local
        // variable. When addToList is true, it is filled again and put back below. With EMPTY it
        // stays out of the dictionary.
        if ((list != null) && (clearState)) {
            notificationDictionary.remove("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification");
            list.clear();
        }

        // Removal changes the stored bundle in place, so the dictionary shows it without being put
        // again.
        if ((list != null) && (remove)) {
            list.remove(String.format("%d", id));
        }

        // A new bundle is only created when nothing is stored yet. Otherwise entries with other
        // ids stay alongside this one.
        if (addToList) {
            if (list == null) {
                list = new Bundle();
            }
            list.putBundle(String.format("%d", id), notificationData);
            params.putBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification", list);
            notificationDictionary.putBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification", list);
        } else {
            // With REMOVE or EMPTY, params stays empty. The dictionary-changed broadcast then
            // carries no extras, and the per-notification intent carries this one entry's fields
            // instead of the whole list.
            list = notificationData;
        }

        // Intermediate items of a list that has no LAST flag are stored but not announced.
        // Receivers only see the list once it is complete.
        if (sendBroadcast) {
            Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
            intent.putExtras(params);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            // The per-notification intent comes from the cache rather than being built here, so
            // its action is whatever the cache holds for this key.
            intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification");
            // putExtras merges into the extras the cached intent already holds.
            intent.putExtras(list);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    // Same list handling as the light update, without intensity. FIRST clears the stored list,
    // REMOVE drops the entry for this id, EMPTY clears and adds nothing, and only LAST or EMPTY
    // broadcasts.
    @Override
    public synchronized void onMiniDroneUsbAccessoryStateClawStateUpdate(byte id, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM state, byte listFlags) {
        final Bundle params = new Bundle();
        Bundle notificationData = new Bundle();
        notificationData.putByte("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationIdKey", id);
        // A null state is replaced by the UNKNOWN_ENUM_VALUE value, and the update still goes
        // through.
        notificationData.putInt("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationStateKey", (state != null) ? state.getValue() : ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in ClawState command from the device.");
        }
        boolean remove = (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        boolean clearState = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST) != 0) || ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) != 0);
        boolean sendBroadcast = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST) != 0) || ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) != 0);
        boolean addToList = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) == 0) && ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == 0);
        Bundle list = notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification");

        // The cleared list object is reused by the add step below, and is left out of the
        // dictionary when nothing is added.
        if ((list != null) && (clearState)) {
            notificationDictionary.remove("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification");
            list.clear();
        }

        // This edits the stored bundle in place.
        if ((list != null) && (remove)) {
            list.remove(String.format("%d", id));
        }

        if (addToList) {
            if (list == null) {
                list = new Bundle();
            }
            list.putBundle(String.format("%d", id), notificationData);
            params.putBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification", list);
            notificationDictionary.putBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification", list);
        } else {
            // On REMOVE or EMPTY the broadcasts carry only this entry's fields, and params is left
            // empty.
            list = notificationData;
        }

        // Nothing is broadcast until LAST or EMPTY arrives. Earlier entries are only stored.
        if (sendBroadcast) {
            Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
            intent.putExtras(params);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification");
            intent.putExtras(list);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }
}
