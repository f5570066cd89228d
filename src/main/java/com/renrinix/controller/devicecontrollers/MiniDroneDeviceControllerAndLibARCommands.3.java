package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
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

import java.util.HashMap;

/**
 * Abstract controller for the mini drone that listens to its ARCommands.
 * Keeps a cache of broadcast intents, one per device notification,
 * keyed by notification name.
 */
abstract public class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements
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
            ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener, ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener,
            ARCommandMiniDroneSettingsStateCutOutModeChangedListener, ARCommandMiniDroneFloodControlStateFloodControlChangedListener,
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
            ARCommandWifiScannedItemListener, ARCommandWifiAuthorizedChannelListener, ARCommandWifiApChannelChangedListener,
            ARCommandWifiSecurityChangedListener, ARCommandWifiCountryChangedListener,
            ARCommandWifiEnvironmentChangedListener, ARCommandWifiRssiChangedListener,
            ARCommandWifiSupportedCountriesListener {

    // Broadcast Intents
    private HashMap <String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;
    
    // Builds the broadcast intent cache, with one Intent for each notification this controller
    // listens for. Each call assigns a fresh map, so Intents taken from an earlier map are no
    // longer the ones stored here. Each key is the same string as its Intent's action, so looking
    // up a notification name returns an Intent that already broadcasts under that name. Adding a
    // notification therefore needs both a listener interface on the class and an entry here, with
    // key and action spelled identically.
    private void initMiniDroneDeviceControllerAndLibARCommandsIntents() {
		// 57 is the number of entries put below (47 mini drone, 2 mapper, 8 Wi-Fi), one for each
		// listener interface the class implements. It is only an initial capacity. HashMap rounds
		// it up to a 64-slot table and grows past it as needed, so adding entries never fails.
		miniDroneDeviceControllerAndLibARCommandsIntentCache = new HashMap<String, Intent>(57);
		// Piloting state notifications, seven entries. The entries follow the order of the
		// listener interfaces in the class declaration, so comparing the two lists shows any
		// missing or extra entry. A repeated key would make put replace the earlier Intent and
		// leave fewer than 57 distinct entries.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification"));
		// Media record notifications. PictureStateChanged and its V2 form are separate keys
		// because the class implements both listeners. Lookups must use the exact name, including
		// the V2 suffix.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification", new Intent("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification", new Intent("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification", new Intent("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification"));
		// Piloting settings notifications, five entries, one for each piloting settings listener.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification"));
		// Speed settings notifications, five entries. Wheels sits among the speed settings here,
		// matching where its listener is grouped.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification"));
		// Settings state notifications for motors version, inertial version and cut-out mode.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification", new Intent("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification", new Intent("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification", new Intent("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification"));
		// The only flood control entry, paired with the single flood control listener.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerFloodControlStateFloodControlChangedNotification", new Intent("MiniDroneDeviceControllerFloodControlStateFloodControlChangedNotification"));
		// USB accessory notifications. Unlike most keys, these names end in StateNotification with
		// no Changed, following their listener names, so a lookup that adds Changed finds nothing.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification", new Intent("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification", new Intent("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification", new Intent("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification"));
		// Navigation data notifications, four entries. These names also have no Changed in them,
		// so the exact spelling matters for lookups.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification", new Intent("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification", new Intent("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification", new Intent("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification", new Intent("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification"));
		// Minicam state notifications, seven entries. StateStateChanged repeats State on purpose:
		// the first is the group name and the second is the value that changed, as in the listener
		// name.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateStateChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateVersionChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateVersionChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStatePictureChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStatePictureChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification"));
		// Video settings notifications for autorecord, electric frequency and video resolution.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification", new Intent("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification", new Intent("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification", new Intent("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification"));
		// Remote controller state notifications, six entries. Some end in ChangedNotification and
		// others in PressedNotification or a bare Notification, each following its listener name.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification"));
		// Mapper keys start with MapperMiniDeviceController, not MiniDroneDeviceController. A
		// lookup that builds the key by prefixing the mini drone name would miss these two.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MapperMiniDeviceControllerButtonMappingItemNotification", new Intent("MapperMiniDeviceControllerButtonMappingItemNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MapperMiniDeviceControllerAxisMappingItemNotification", new Intent("MapperMiniDeviceControllerAxisMappingItemNotification"));
		// Wi-Fi keys start with WifiDeviceController. The eight entries here match the eight Wi-Fi
		// listener interfaces on the class.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerScannedItemNotification", new Intent("WifiDeviceControllerScannedItemNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerAuthorizedChannelNotification", new Intent("WifiDeviceControllerAuthorizedChannelNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerApChannelChangedNotification", new Intent("WifiDeviceControllerApChannelChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerSecurityChangedNotification", new Intent("WifiDeviceControllerSecurityChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerCountryChangedNotification", new Intent("WifiDeviceControllerCountryChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerEnvironmentChangedNotification", new Intent("WifiDeviceControllerEnvironmentChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerRssiChangedNotification", new Intent("WifiDeviceControllerRssiChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerSupportedCountriesNotification", new Intent("WifiDeviceControllerSupportedCountriesNotification"));
	}

}
