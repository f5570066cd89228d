package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM;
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
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;

/**
 * Abstract base that turns mini-drone settings and actions into ARCommand messages and sends them
 * through sendData, which comes from DeviceController. It declares the listener interfaces for
 * incoming mini-drone, mapper and Wifi commands but implements none of their callbacks, so a
 * concrete subclass must supply every one of them.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements ARCommandMiniDronePilotingStateFlatTrimChangedListener, ARCommandMiniDronePilotingStateFlyingStateChangedListener, ARCommandMiniDronePilotingStateAlertStateChangedListener, ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener, ARCommandMiniDronePilotingStateFlyingModeChangedListener, ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener, ARCommandMiniDronePilotingStatePilotingModeChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener, ARCommandMiniDroneMediaRecordEventPictureEventChangedListener, ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener, ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener, ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener, ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener, ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener, ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener, ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener, ARCommandMiniDroneSettingsStateCutOutModeChangedListener, ARCommandMiniDroneFloodControlStateFloodControlChangedListener, ARCommandMiniDroneUsbAccessoryStateLightStateListener, ARCommandMiniDroneUsbAccessoryStateClawStateListener, ARCommandMiniDroneUsbAccessoryStateGunStateListener, ARCommandMiniDroneNavigationDataStateDronePositionListener, ARCommandMiniDroneNavigationDataStateDroneSpeedListener, ARCommandMiniDroneNavigationDataStateDroneAltitudeListener, ARCommandMiniDroneNavigationDataStateDroneQuaternionListener, ARCommandMiniDroneMinicamStatePowerModeChangedListener, ARCommandMiniDroneMinicamStateProductSerialChangedListener, ARCommandMiniDroneMinicamStateStateChangedListener, ARCommandMiniDroneMinicamStateVersionChangedListener, ARCommandMiniDroneMinicamStatePictureChangedListener, ARCommandMiniDroneMinicamStateVideoStateChangedListener, ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener, ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener, ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener, ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener, ARCommandMiniDroneRemoteControllerStateConnectionChangedListener, ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener, ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener, ARCommandMiniDroneRemoteControllerStateRawModeListener, ARCommandMiniDroneRemoteControllerStateRawCommandsListener, ARCommandMiniDroneRemoteControllerStateBatteryLevelListener, ARCommandMapperMiniButtonMappingItemListener, ARCommandMapperMiniAxisMappingItemListener, ARCommandWifiScannedItemListener, ARCommandWifiAuthorizedChannelListener, ARCommandWifiApChannelChangedListener, ARCommandWifiSecurityChangedListener, ARCommandWifiCountryChangedListener, ARCommandWifiEnvironmentChangedListener, ARCommandWifiRssiChangedListener, ARCommandWifiSupportedCountriesListener {

    // Sends the Picture command with the given byte. Returns true only when the command was
    // encoded and sendData reported success. An encoding failure and a send failure both return
    // false and log the same line, so callers cannot tell them apart. Every Send method in this
    // class follows this same pattern.
    protected boolean MiniDroneDeviceController_SendMediaRecordPicture(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, byte value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        // sendData is reached only when the encoder returns ARCOMMANDS_GENERATOR_OK. Any other
        // result leaves sent at false, and nothing is queued.
        if (command.setMiniDroneMediaRecordPicture(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // bufferId, timeoutPolicy and networkNotificationData go to sendData unchanged. This
            // method does not pick the buffer or the retry behaviour.
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            // The command is disposed as soon as sendData returns, whatever its result, so
            // sendData must be finished with the command object by then.
            command.dispose();
        }
        // Both failure paths end here. The error is only logged, and the method returns false
        // rather than throwing.
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Picture command.");
        }
        return sent;
    }

    // Picture request that carries no argument, unlike the byte-valued Picture above. Encoding,
    // sending and failure handling are otherwise identical.
    protected boolean MiniDroneDeviceController_SendMediaRecordPictureV2(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneMediaRecordPictureV2() == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send PictureV2 command.");
        }
        return sent;
    }

    // value is not checked for range or NaN here. Any float is handed to the encoder, and only an
    // encoder error stops the send.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsMaxAltitude(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsMaxAltitude(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxAltitude command.");
        }
        return sent;
    }

    // Same rule as MaxAltitude: the float reaches the encoder unchecked.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsMaxTilt(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsMaxTilt(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxTilt command.");
        }
        return sent;
    }

    // The byte is forwarded as is. This method does not restrict it to any particular set of
    // values.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsBankedTurn(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, byte value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsBankedTurn(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send BankedTurn command.");
        }
        return sent;
    }

    // No clamping is done on the float before encoding.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsMaxThrottle(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsMaxThrottle(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxThrottle command.");
        }
        return sent;
    }

    // The enum constant is passed to the encoder without any check. If the encoder rejects it, the
    // method returns false without sending.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsPreferredPilotingMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM mode) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsPreferredPilotingMode(mode) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send PreferredPilotingMode command.");
        }
        return sent;
    }

    // As with the other float settings, value is passed through unchanged, and the result depends
    // only on encoding and sendData.
    protected boolean MiniDroneDeviceController_SendSpeedSettingsMaxVerticalSpeed(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneSpeedSettingsMaxVerticalSpeed(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxVerticalSpeed command.");
        }
        return sent;
    }

    // The float is forwarded without conversion or bounds checking.
    protected boolean MiniDroneDeviceController_SendSpeedSettingsMaxRotationSpeed(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneSpeedSettingsMaxRotationSpeed(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxRotationSpeed command.");
        }
        return sent;
    }

    // Same byte-forwarding rule as BankedTurn.
    protected boolean MiniDroneDeviceController_SendSpeedSettingsWheels(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, byte value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneSpeedSettingsWheels(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Wheels command.");
        }
        return sent;
    }
}
