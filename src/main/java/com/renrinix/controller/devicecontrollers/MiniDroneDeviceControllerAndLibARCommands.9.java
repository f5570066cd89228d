package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM;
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
 * Base controller for the MiniDrone that receives device commands through the ARCommands listener
 * interfaces it implements. Each handler shown mirrors the received values into
 * notificationDictionary. It then sends two local broadcasts: a generic
 * "DeviceControllerNotificationDictionaryChanged" carrying the changed entry, and the per-command
 * intent held in the intent cache under the notification's name. Handlers are synchronized so that
 * updates to the shared dictionary happen one at a time.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements
            ARCommandMiniDronePilotingStateFlatTrimChangedListener,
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
            ARCommandMiniDroneUsbAccessoryStateLightStateListener,
            ARCommandMiniDroneUsbAccessoryStateClawStateListener,
            ARCommandMiniDroneUsbAccessoryStateGunStateListener,
            ARCommandMiniDroneNavigationDataStateDronePositionListener,
            ARCommandMiniDroneNavigationDataStateDroneSpeedListener,
            ARCommandMiniDroneNavigationDataStateDroneAltitudeListener,
            ARCommandMiniDroneNavigationDataStateDroneQuaternionListener,
            ARCommandMiniDroneMinicamStatePowerModeChangedListener,
            ARCommandMiniDroneMinicamStateProductSerialChangedListener,
            ARCommandMiniDroneMinicamStateStateChangedListener,
            ARCommandMiniDroneMinicamStateVersionChangedListener,
            ARCommandMiniDroneMinicamStatePictureChangedListener,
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
            ARCommandMiniDroneRemoteControllerStateBatteryLevelListener,
            ARCommandMapperMiniButtonMappingItemListener,
            ARCommandMapperMiniAxisMappingItemListener,
            ARCommandWifiScannedItemListener,
            ARCommandWifiAuthorizedChannelListener,
            ARCommandWifiApChannelChangedListener,
            ARCommandWifiSecurityChangedListener,
            ARCommandWifiCountryChangedListener,
            ARCommandWifiEnvironmentChangedListener,
            ARCommandWifiRssiChangedListener,ARCommandWifiSupportedCountriesListener {
        
    /* Properties ------------------------------------------------------------ */
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;
    /* Observer impl --------------------------------------------------------- */
    @Override
        public synchronized void onMiniDroneUsbAccessoryStateGunStateUpdate(byte id, final ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM state, byte listFlagsBitField) {
        // Handles one element of the gun-state list. Each element is a bundle keyed by its id, and
        // the list is kept in notificationDictionary. The method is synchronized on this
        // controller, so two list callbacks cannot interleave their read, clear and write of the
        // stored list.
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putByte("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationIdKey", id);
        // A null state is stored as the UNKNOWN enum value, so readers always find an int under
        // this key. The element is still processed, and the bad value is only logged.
        commandBundle.putInt("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationStateKey", state != null ? state.getValue() :  ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in GunState command from the device.");
        }
        // FIRST or EMPTY starts a new list. LAST or EMPTY ends it and triggers the broadcasts. An
        // element is added only when neither REMOVE nor EMPTY is set. For example, a three-element
        // list arrives as FIRST, no flag, LAST: the first call clears the old list, all three add
        // their id, and only the third broadcasts. A lone EMPTY clears the list, adds nothing and
        // broadcasts.
        boolean remove           = (listFlagsBitField & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        boolean unionNewArgument = (listFlagsBitField & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST|ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        boolean lastElement      = (listFlagsBitField & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST|ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        boolean addElement       = (listFlagsBitField & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE|ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;
        // The stored list maps each id, written as decimal text, to that element's bundle. Id 2
        // becomes "2", and a byte of 200 reads as -56 and becomes "-56".
        Bundle mapBundle = notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification"); //existing list
        if ((mapBundle != null) && (unionNewArgument))
        {
            // Starting a new list drops the previous entry and every element in it, so ids the
            // device does not resend disappear.
            notificationDictionary.remove("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification");
            mapBundle.clear();
        }
        // REMOVE deletes only the entry for this id. The other elements keep their entries.
        if ((mapBundle != null) && (remove))
        {
            mapBundle.remove(String.format("%d",id));
        }
        // An element whose id is already present replaces the earlier bundle for that id. The list
        // is stored again under the same key, so a list created here on the first element is kept
        // for the next calls.
        if (addElement)
        {
            if (mapBundle == null) { mapBundle = new Bundle(); }
            mapBundle.putBundle(String.format("%d",id),commandBundle);
            globalBundle.putBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification",mapBundle);
            notificationDictionary.putBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification",mapBundle);
        }
        else
        {
            // When nothing is added (REMOVE or EMPTY), the per-command broadcast below carries
            // only this element's own bundle, not the list.
            mapBundle = commandBundle;
        }
        // The broadcasts go out once per list, on its last element, not once per element.
        if (lastElement)
        {
            // The generic broadcast carries only the entry this callback changed, not the whole
            // notificationDictionary.
            Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
            globalIntent.putExtras(globalBundle);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
            
            /* cache sub intent */
            Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification");
            // The cache must already hold an intent under this key before the device sends this
            // command. The same Intent object is reused, and putExtras merges into it, so keys
            // from earlier sends stay on it unless overwritten.
            thisIntent.putExtras(mapBundle);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
        }
    }
    // Single-value state, not a list. Every call replaces the whole stored entry and sends both
    // broadcasts at once, with no batching. The arguments are stored in the order given, under the
    // Posx, Posy, Posz, Psi and Ts keys.
    @Override
        public synchronized void onMiniDroneNavigationDataStateDronePositionUpdate(float latitude, float longitude, short altitude, short heading, short version) {
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPosxKey", latitude);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPosyKey", longitude);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPoszKey", altitude);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPsiKey", heading);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationTsKey", version);
        globalBundle.putBundle("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification", commandBundle);
        // The dictionary entry holds the newest values, so a reader that missed the broadcast can
        // still read the latest position from it.
        notificationDictionary.putBundle("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification", commandBundle);
        Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        globalIntent.putExtras(globalBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
        // As with every handler here, the cached intent for this key must exist. Reusing it merges
        // these values into whatever extras it already carries.
        Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification");
        thisIntent.putExtras(commandBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
    }
    // Single-value state. Each call overwrites the stored speed and broadcasts it. The three
    // floats go to the SpeedX, SpeedY and SpeedZ keys in argument order.
    @Override
        public synchronized void onMiniDroneNavigationDataStateDroneSpeedUpdate(float latitude, float longitude, float altitude, short version) {
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedXKey", latitude);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedYKey", longitude);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedZKey", altitude);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationTsKey", version);
        globalBundle.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification", commandBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification", commandBundle);
        Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        globalIntent.putExtras(globalBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
        // The cached intent must already be present for this key. Its extras accumulate across
        // calls, and each send overwrites the same four keys.
        Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification");
        thisIntent.putExtras(commandBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
    }
    // Single-value state. Each call overwrites the stored altitude and its Ts value, then
    // broadcasts both.
    @Override
        public synchronized void onMiniDroneNavigationDataStateDroneAltitudeUpdate(float altitude, short version) {
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotificationAltitudeKey", altitude);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotificationTsKey", version);
        globalBundle.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification", commandBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification", commandBundle);
        Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        globalIntent.putExtras(globalBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
        Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification");
        thisIntent.putExtras(commandBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
    }
    // Single-value state. q0 to q3 are stored under the QW, QX, QY and QZ keys in that order, with
    // no normalisation. Each call replaces the stored entry and broadcasts it.
    @Override
        public synchronized void onMiniDroneNavigationDataStateDroneQuaternionUpdate(float q0, float q1, float q2, float q3, short version) {
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQWKey", q0);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQXKey", q1);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQYKey", q2);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQZKey", q3);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationTsKey", version);
        globalBundle.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification", commandBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification", commandBundle);
        Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        globalIntent.putExtras(globalBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
        Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification");
        thisIntent.putExtras(commandBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
    }
}
