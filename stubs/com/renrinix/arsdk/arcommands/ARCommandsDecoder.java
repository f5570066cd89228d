/* Stand-in for the drone SDK's command layer (not served): a decoder with its own listeners. */
package com.renrinix.arsdk.arcommands;

import java.util.HashMap;
import java.util.Map;

public class ARCommandsDecoder {
    private final Map<String, Object> mListeners = new HashMap<>();

    /** Hands the state held in the command to the listener set on this decoder for its name. */
    public ARCOMMANDS_DECODER_ERROR_ENUM decode(ARCommand command) {
        return command.decode(mListeners);
    }

    public void setARDrone3MediaRecordStatePictureStateChangedListener(ARCommandARDrone3MediaRecordStatePictureStateChangedListener l) { ARCommand.register(mListeners, "ARDrone3MediaRecordStatePictureStateChanged", l); }
    public void setARDrone3MediaRecordStateVideoStateChangedListener(ARCommandARDrone3MediaRecordStateVideoStateChangedListener l) { ARCommand.register(mListeners, "ARDrone3MediaRecordStateVideoStateChanged", l); }
    public void setARDrone3MediaStreamingStateVideoEnableChangedListener(ARCommandARDrone3MediaStreamingStateVideoEnableChangedListener l) { ARCommand.register(mListeners, "ARDrone3MediaStreamingStateVideoEnableChanged", l); }
    public void setARDrone3NetworkSettingsStateWifiSelectionChangedListener(ARCommandARDrone3NetworkSettingsStateWifiSelectionChangedListener l) { ARCommand.register(mListeners, "ARDrone3NetworkSettingsStateWifiSelectionChanged", l); }
    public void setARDrone3NetworkStateWifiAuthChannelListChangedListener(ARCommandARDrone3NetworkStateWifiAuthChannelListChangedListener l) { ARCommand.register(mListeners, "ARDrone3NetworkStateWifiAuthChannelListChanged", l); }
    public void setARDrone3NetworkStateWifiScanListChangedListener(ARCommandARDrone3NetworkStateWifiScanListChangedListener l) { ARCommand.register(mListeners, "ARDrone3NetworkStateWifiScanListChanged", l); }
    public void setARDrone3PROStateFeaturesListener(ARCommandARDrone3PROStateFeaturesListener l) { ARCommand.register(mListeners, "ARDrone3PROStateFeatures", l); }
    public void setARDrone3PilotingStateAlertStateChangedListener(ARCommandARDrone3PilotingStateAlertStateChangedListener l) { ARCommand.register(mListeners, "ARDrone3PilotingStateAlertStateChanged", l); }
    public void setCommonAccessoryStateAccessoryConfigChangedListener(ARCommandCommonAccessoryStateAccessoryConfigChangedListener l) { ARCommand.register(mListeners, "CommonAccessoryStateAccessoryConfigChanged", l); }
    public void setCommonAccessoryStateSupportedAccessoriesListChangedListener(ARCommandCommonAccessoryStateSupportedAccessoriesListChangedListener l) { ARCommand.register(mListeners, "CommonAccessoryStateSupportedAccessoriesListChanged", l); }
    public void setCommonAnimationsStateListListener(ARCommandCommonAnimationsStateListListener l) { ARCommand.register(mListeners, "CommonAnimationsStateList", l); }
    public void setCommonChargerStateChargingInfoListener(ARCommandCommonChargerStateChargingInfoListener l) { ARCommand.register(mListeners, "CommonChargerStateChargingInfo", l); }
    public void setCommonCommonStateAllStatesChangedListener(ARCommandCommonCommonStateAllStatesChangedListener l) { ARCommand.register(mListeners, "CommonCommonStateAllStatesChanged", l); }
    public void setCommonCommonStateBatteryStateChangedListener(ARCommandCommonCommonStateBatteryStateChangedListener l) { ARCommand.register(mListeners, "CommonCommonStateBatteryStateChanged", l); }
    public void setCommonCommonStateDeprecatedMassStorageContentChangedListener(ARCommandCommonCommonStateDeprecatedMassStorageContentChangedListener l) { ARCommand.register(mListeners, "CommonCommonStateDeprecatedMassStorageContentChanged", l); }
    public void setCommonCommonStateMassStorageInfoStateListChangedListener(ARCommandCommonCommonStateMassStorageInfoStateListChangedListener l) { ARCommand.register(mListeners, "CommonCommonStateMassStorageInfoStateListChanged", l); }
    public void setCommonCommonStateMassStorageStateListChangedListener(ARCommandCommonCommonStateMassStorageStateListChangedListener l) { ARCommand.register(mListeners, "CommonCommonStateMassStorageStateListChanged", l); }
    public void setCommonCommonStateProductModelListener(ARCommandCommonCommonStateProductModelListener l) { ARCommand.register(mListeners, "CommonCommonStateProductModel", l); }
    public void setCommonHeadlightsStateIntensityChangedListener(ARCommandCommonHeadlightsStateIntensityChangedListener l) { ARCommand.register(mListeners, "CommonHeadlightsStateIntensityChanged", l); }
    public void setCommonNetworkEventDisconnectionListener(ARCommandCommonNetworkEventDisconnectionListener l) { ARCommand.register(mListeners, "CommonNetworkEventDisconnection", l); }
    public void setCommonRunStateRunIdChangedListener(ARCommandCommonRunStateRunIdChangedListener l) { ARCommand.register(mListeners, "CommonRunStateRunIdChanged", l); }
    public void setCommonSettingsStateAllSettingsChangedListener(ARCommandCommonSettingsStateAllSettingsChangedListener l) { ARCommand.register(mListeners, "CommonSettingsStateAllSettingsChanged", l); }
    public void setCommonSettingsStateProductNameChangedListener(ARCommandCommonSettingsStateProductNameChangedListener l) { ARCommand.register(mListeners, "CommonSettingsStateProductNameChanged", l); }
    public void setCommonSettingsStateProductSerialHighChangedListener(ARCommandCommonSettingsStateProductSerialHighChangedListener l) { ARCommand.register(mListeners, "CommonSettingsStateProductSerialHighChanged", l); }
    public void setCommonSettingsStateProductSerialLowChangedListener(ARCommandCommonSettingsStateProductSerialLowChangedListener l) { ARCommand.register(mListeners, "CommonSettingsStateProductSerialLowChanged", l); }
    public void setCommonSettingsStateProductVersionChangedListener(ARCommandCommonSettingsStateProductVersionChangedListener l) { ARCommand.register(mListeners, "CommonSettingsStateProductVersionChanged", l); }
    public void setJumpingSumoAnimationsStateJumpLoadChangedListener(ARCommandJumpingSumoAnimationsStateJumpLoadChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAnimationsStateJumpLoadChanged", l); }
    public void setJumpingSumoAnimationsStateJumpMotorProblemChangedListener(ARCommandJumpingSumoAnimationsStateJumpMotorProblemChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAnimationsStateJumpMotorProblemChanged", l); }
    public void setJumpingSumoAnimationsStateJumpTypeChangedListener(ARCommandJumpingSumoAnimationsStateJumpTypeChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAnimationsStateJumpTypeChanged", l); }
    public void setJumpingSumoAudioSettingsStateMasterVolumeChangedListener(ARCommandJumpingSumoAudioSettingsStateMasterVolumeChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAudioSettingsStateMasterVolumeChanged", l); }
    public void setJumpingSumoAudioSettingsStateThemeChangedListener(ARCommandJumpingSumoAudioSettingsStateThemeChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAudioSettingsStateThemeChanged", l); }
    public void setJumpingSumoMediaRecordEventPictureEventChangedListener(ARCommandJumpingSumoMediaRecordEventPictureEventChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordEventPictureEventChanged", l); }
    public void setJumpingSumoMediaRecordEventVideoEventChangedListener(ARCommandJumpingSumoMediaRecordEventVideoEventChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordEventVideoEventChanged", l); }
    public void setJumpingSumoMediaRecordStatePictureStateChangedListener(ARCommandJumpingSumoMediaRecordStatePictureStateChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordStatePictureStateChanged", l); }
    public void setJumpingSumoMediaRecordStatePictureStateChangedV2Listener(ARCommandJumpingSumoMediaRecordStatePictureStateChangedV2Listener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordStatePictureStateChangedV2", l); }
    public void setJumpingSumoMediaRecordStateVideoStateChangedListener(ARCommandJumpingSumoMediaRecordStateVideoStateChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordStateVideoStateChanged", l); }
    public void setJumpingSumoMediaRecordStateVideoStateChangedV2Listener(ARCommandJumpingSumoMediaRecordStateVideoStateChangedV2Listener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordStateVideoStateChangedV2", l); }
    public void setJumpingSumoMediaStreamingStateVideoEnableChangedListener(ARCommandJumpingSumoMediaStreamingStateVideoEnableChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaStreamingStateVideoEnableChanged", l); }
    public void setJumpingSumoNetworkSettingsStateWifiSelectionChangedListener(ARCommandJumpingSumoNetworkSettingsStateWifiSelectionChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkSettingsStateWifiSelectionChanged", l); }
    public void setJumpingSumoNetworkStateAllWifiAuthChannelChangedListener(ARCommandJumpingSumoNetworkStateAllWifiAuthChannelChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateAllWifiAuthChannelChanged", l); }
    public void setJumpingSumoNetworkStateAllWifiScanChangedListener(ARCommandJumpingSumoNetworkStateAllWifiScanChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateAllWifiScanChanged", l); }
    public void setJumpingSumoNetworkStateLinkQualityChangedListener(ARCommandJumpingSumoNetworkStateLinkQualityChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateLinkQualityChanged", l); }
    public void setJumpingSumoNetworkStateWifiAuthChannelListChangedListener(ARCommandJumpingSumoNetworkStateWifiAuthChannelListChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateWifiAuthChannelListChanged", l); }
    public void setJumpingSumoNetworkStateWifiScanListChangedListener(ARCommandJumpingSumoNetworkStateWifiScanListChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateWifiScanListChanged", l); }
    public void setJumpingSumoPilotingStateAlertStateChangedListener(ARCommandJumpingSumoPilotingStateAlertStateChangedListener l) { ARCommand.register(mListeners, "JumpingSumoPilotingStateAlertStateChanged", l); }
    public void setJumpingSumoPilotingStatePostureChangedListener(ARCommandJumpingSumoPilotingStatePostureChangedListener l) { ARCommand.register(mListeners, "JumpingSumoPilotingStatePostureChanged", l); }
    public void setJumpingSumoPilotingStateSpeedChangedListener(ARCommandJumpingSumoPilotingStateSpeedChangedListener l) { ARCommand.register(mListeners, "JumpingSumoPilotingStateSpeedChanged", l); }
    public void setJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener(ARCommandJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStateAllScriptsMetadataChanged", l); }
    public void setJumpingSumoRoadPlanStatePlayScriptChangedListener(ARCommandJumpingSumoRoadPlanStatePlayScriptChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStatePlayScriptChanged", l); }
    public void setJumpingSumoRoadPlanStateScriptDeleteChangedListener(ARCommandJumpingSumoRoadPlanStateScriptDeleteChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStateScriptDeleteChanged", l); }
    public void setJumpingSumoRoadPlanStateScriptMetadataListChangedListener(ARCommandJumpingSumoRoadPlanStateScriptMetadataListChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStateScriptMetadataListChanged", l); }
    public void setJumpingSumoRoadPlanStateScriptUploadChangedListener(ARCommandJumpingSumoRoadPlanStateScriptUploadChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStateScriptUploadChanged", l); }
    public void setJumpingSumoSettingsStateProductGPSVersionChangedListener(ARCommandJumpingSumoSettingsStateProductGPSVersionChangedListener l) { ARCommand.register(mListeners, "JumpingSumoSettingsStateProductGPSVersionChanged", l); }
    public void setJumpingSumoSpeedSettingsStateOutdoorChangedListener(ARCommandJumpingSumoSpeedSettingsStateOutdoorChangedListener l) { ARCommand.register(mListeners, "JumpingSumoSpeedSettingsStateOutdoorChanged", l); }
    public void setJumpingSumoVideoSettingsStateAutorecordChangedListener(ARCommandJumpingSumoVideoSettingsStateAutorecordChangedListener l) { ARCommand.register(mListeners, "JumpingSumoVideoSettingsStateAutorecordChanged", l); }
    public void setMapperMiniAxisMappingItemListener(ARCommandMapperMiniAxisMappingItemListener l) { ARCommand.register(mListeners, "MapperMiniAxisMappingItem", l); }
    public void setMapperMiniButtonMappingItemListener(ARCommandMapperMiniButtonMappingItemListener l) { ARCommand.register(mListeners, "MapperMiniButtonMappingItem", l); }
    public void setMiniDroneFloodControlStateFloodControlChangedListener(ARCommandMiniDroneFloodControlStateFloodControlChangedListener l) { ARCommand.register(mListeners, "MiniDroneFloodControlStateFloodControlChanged", l); }
    public void setMiniDroneMediaRecordEventPictureEventChangedListener(ARCommandMiniDroneMediaRecordEventPictureEventChangedListener l) { ARCommand.register(mListeners, "MiniDroneMediaRecordEventPictureEventChanged", l); }
    public void setMiniDroneMediaRecordStatePictureStateChangedListener(ARCommandMiniDroneMediaRecordStatePictureStateChangedListener l) { ARCommand.register(mListeners, "MiniDroneMediaRecordStatePictureStateChanged", l); }
    public void setMiniDroneMediaRecordStatePictureStateChangedV2Listener(ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener l) { ARCommand.register(mListeners, "MiniDroneMediaRecordStatePictureStateChangedV2", l); }
    public void setMiniDroneMinicamStateMassStorageFormatChangedListener(ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener l) { ARCommand.register(mListeners, "MiniDroneMinicamStateMassStorageFormatChanged", l); }
    public void setMiniDroneMinicamStatePictureChangedListener(ARCommandMiniDroneMinicamStatePictureChangedListener l) { ARCommand.register(mListeners, "MiniDroneMinicamStatePictureChanged", l); }
    public void setMiniDroneMinicamStatePowerModeChangedListener(ARCommandMiniDroneMinicamStatePowerModeChangedListener l) { ARCommand.register(mListeners, "MiniDroneMinicamStatePowerModeChanged", l); }
    public void setMiniDroneMinicamStateProductSerialChangedListener(ARCommandMiniDroneMinicamStateProductSerialChangedListener l) { ARCommand.register(mListeners, "MiniDroneMinicamStateProductSerialChanged", l); }
    public void setMiniDroneMinicamStateStateChangedListener(ARCommandMiniDroneMinicamStateStateChangedListener l) { ARCommand.register(mListeners, "MiniDroneMinicamStateStateChanged", l); }
    public void setMiniDroneMinicamStateVersionChangedListener(ARCommandMiniDroneMinicamStateVersionChangedListener l) { ARCommand.register(mListeners, "MiniDroneMinicamStateVersionChanged", l); }
    public void setMiniDroneMinicamStateVideoStateChangedListener(ARCommandMiniDroneMinicamStateVideoStateChangedListener l) { ARCommand.register(mListeners, "MiniDroneMinicamStateVideoStateChanged", l); }
    public void setMiniDroneNavigationDataStateDroneAltitudeListener(ARCommandMiniDroneNavigationDataStateDroneAltitudeListener l) { ARCommand.register(mListeners, "MiniDroneNavigationDataStateDroneAltitude", l); }
    public void setMiniDroneNavigationDataStateDronePositionListener(ARCommandMiniDroneNavigationDataStateDronePositionListener l) { ARCommand.register(mListeners, "MiniDroneNavigationDataStateDronePosition", l); }
    public void setMiniDroneNavigationDataStateDroneQuaternionListener(ARCommandMiniDroneNavigationDataStateDroneQuaternionListener l) { ARCommand.register(mListeners, "MiniDroneNavigationDataStateDroneQuaternion", l); }
    public void setMiniDroneNavigationDataStateDroneSpeedListener(ARCommandMiniDroneNavigationDataStateDroneSpeedListener l) { ARCommand.register(mListeners, "MiniDroneNavigationDataStateDroneSpeed", l); }
    public void setMiniDronePilotingSettingsStateBankedTurnChangedListener(ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingSettingsStateBankedTurnChanged", l); }
    public void setMiniDronePilotingSettingsStateMaxAltitudeChangedListener(ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingSettingsStateMaxAltitudeChanged", l); }
    public void setMiniDronePilotingSettingsStateMaxThrottleChangedListener(ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingSettingsStateMaxThrottleChanged", l); }
    public void setMiniDronePilotingSettingsStateMaxTiltChangedListener(ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingSettingsStateMaxTiltChanged", l); }
    public void setMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener(ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingSettingsStatePreferredPilotingModeChanged", l); }
    public void setMiniDronePilotingStateAlertStateChangedListener(ARCommandMiniDronePilotingStateAlertStateChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingStateAlertStateChanged", l); }
    public void setMiniDronePilotingStateAutoTakeOffModeChangedListener(ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingStateAutoTakeOffModeChanged", l); }
    public void setMiniDronePilotingStateFlatTrimChangedListener(ARCommandMiniDronePilotingStateFlatTrimChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingStateFlatTrimChanged", l); }
    public void setMiniDronePilotingStateFlyingModeChangedListener(ARCommandMiniDronePilotingStateFlyingModeChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingStateFlyingModeChanged", l); }
    public void setMiniDronePilotingStateFlyingStateChangedListener(ARCommandMiniDronePilotingStateFlyingStateChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingStateFlyingStateChanged", l); }
    public void setMiniDronePilotingStatePilotingModeChangedListener(ARCommandMiniDronePilotingStatePilotingModeChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingStatePilotingModeChanged", l); }
    public void setMiniDronePilotingStatePlaneGearBoxChangedListener(ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener l) { ARCommand.register(mListeners, "MiniDronePilotingStatePlaneGearBoxChanged", l); }
    public void setMiniDroneRemoteControllerStateBatteryLevelListener(ARCommandMiniDroneRemoteControllerStateBatteryLevelListener l) { ARCommand.register(mListeners, "MiniDroneRemoteControllerStateBatteryLevel", l); }
    public void setMiniDroneRemoteControllerStateConnectionChangedListener(ARCommandMiniDroneRemoteControllerStateConnectionChangedListener l) { ARCommand.register(mListeners, "MiniDroneRemoteControllerStateConnectionChanged", l); }
    public void setMiniDroneRemoteControllerStateRawCommandsListener(ARCommandMiniDroneRemoteControllerStateRawCommandsListener l) { ARCommand.register(mListeners, "MiniDroneRemoteControllerStateRawCommands", l); }
    public void setMiniDroneRemoteControllerStateRawModeListener(ARCommandMiniDroneRemoteControllerStateRawModeListener l) { ARCommand.register(mListeners, "MiniDroneRemoteControllerStateRawMode", l); }
    public void setMiniDroneRemoteControllerStateRecordButtonPressedListener(ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener l) { ARCommand.register(mListeners, "MiniDroneRemoteControllerStateRecordButtonPressed", l); }
    public void setMiniDroneRemoteControllerStateTakePictureButtonPressedListener(ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener l) { ARCommand.register(mListeners, "MiniDroneRemoteControllerStateTakePictureButtonPressed", l); }
    public void setMiniDroneSettingsStateCutOutModeChangedListener(ARCommandMiniDroneSettingsStateCutOutModeChangedListener l) { ARCommand.register(mListeners, "MiniDroneSettingsStateCutOutModeChanged", l); }
    public void setMiniDroneSettingsStateProductInertialVersionChangedListener(ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener l) { ARCommand.register(mListeners, "MiniDroneSettingsStateProductInertialVersionChanged", l); }
    public void setMiniDroneSettingsStateProductMotorsVersionChangedListener(ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener l) { ARCommand.register(mListeners, "MiniDroneSettingsStateProductMotorsVersionChanged", l); }
    public void setMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener(ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener l) { ARCommand.register(mListeners, "MiniDroneSpeedSettingsStateMaxHorizontalSpeedChanged", l); }
    public void setMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener(ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener l) { ARCommand.register(mListeners, "MiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChanged", l); }
    public void setMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener(ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener l) { ARCommand.register(mListeners, "MiniDroneSpeedSettingsStateMaxRotationSpeedChanged", l); }
    public void setMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener(ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener l) { ARCommand.register(mListeners, "MiniDroneSpeedSettingsStateMaxVerticalSpeedChanged", l); }
    public void setMiniDroneSpeedSettingsStateWheelsChangedListener(ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener l) { ARCommand.register(mListeners, "MiniDroneSpeedSettingsStateWheelsChanged", l); }
    public void setMiniDroneUsbAccessoryStateClawStateListener(ARCommandMiniDroneUsbAccessoryStateClawStateListener l) { ARCommand.register(mListeners, "MiniDroneUsbAccessoryStateClawState", l); }
    public void setMiniDroneUsbAccessoryStateGunStateListener(ARCommandMiniDroneUsbAccessoryStateGunStateListener l) { ARCommand.register(mListeners, "MiniDroneUsbAccessoryStateGunState", l); }
    public void setMiniDroneUsbAccessoryStateLightStateListener(ARCommandMiniDroneUsbAccessoryStateLightStateListener l) { ARCommand.register(mListeners, "MiniDroneUsbAccessoryStateLightState", l); }
    public void setMiniDroneVideoSettingsStateAutorecordChangedListener(ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener l) { ARCommand.register(mListeners, "MiniDroneVideoSettingsStateAutorecordChanged", l); }
    public void setMiniDroneVideoSettingsStateElectricFrequencyChangedListener(ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener l) { ARCommand.register(mListeners, "MiniDroneVideoSettingsStateElectricFrequencyChanged", l); }
    public void setMiniDroneVideoSettingsStateVideoResolutionChangedListener(ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener l) { ARCommand.register(mListeners, "MiniDroneVideoSettingsStateVideoResolutionChanged", l); }
    public void setSkyControllerCommonStateAllStatesChangedListener(ARCommandSkyControllerCommonStateAllStatesChangedListener l) { ARCommand.register(mListeners, "SkyControllerCommonStateAllStatesChanged", l); }
    public void setSkyControllerSettingsStateAllSettingsChangedListener(ARCommandSkyControllerSettingsStateAllSettingsChangedListener l) { ARCommand.register(mListeners, "SkyControllerSettingsStateAllSettingsChanged", l); }
    public void setWifiApChannelChangedListener(ARCommandWifiApChannelChangedListener l) { ARCommand.register(mListeners, "WifiApChannelChanged", l); }
    public void setWifiAuthorizedChannelListener(ARCommandWifiAuthorizedChannelListener l) { ARCommand.register(mListeners, "WifiAuthorizedChannel", l); }
    public void setWifiCountryChangedListener(ARCommandWifiCountryChangedListener l) { ARCommand.register(mListeners, "WifiCountryChanged", l); }
    public void setWifiEnvironmentChangedListener(ARCommandWifiEnvironmentChangedListener l) { ARCommand.register(mListeners, "WifiEnvironmentChanged", l); }
    public void setWifiRssiChangedListener(ARCommandWifiRssiChangedListener l) { ARCommand.register(mListeners, "WifiRssiChanged", l); }
    public void setWifiScannedItemListener(ARCommandWifiScannedItemListener l) { ARCommand.register(mListeners, "WifiScannedItem", l); }
    public void setWifiSecurityChangedListener(ARCommandWifiSecurityChangedListener l) { ARCommand.register(mListeners, "WifiSecurityChanged", l); }
    public void setWifiSupportedCountriesListener(ARCommandWifiSupportedCountriesListener l) { ARCommand.register(mListeners, "WifiSupportedCountries", l); }
}
