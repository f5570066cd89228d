package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM;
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

/*
 * Methods that build a single ARCommand for the MiniDrone (speed settings,
 * cut-out mode, GPS controller position, controller identity and USB accessory
 * controls), send it and report a failure.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController
    implements
    // Piloting state listeners
    ARCommandMiniDronePilotingStateFlatTrimChangedListener,
    ARCommandMiniDronePilotingStateFlyingStateChangedListener,
    ARCommandMiniDronePilotingStateAlertStateChangedListener,
    ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener,
    ARCommandMiniDronePilotingStateFlyingModeChangedListener,
    ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener,
    ARCommandMiniDronePilotingStatePilotingModeChangedListener,
    // Media record state listeners
    ARCommandMiniDroneMediaRecordStatePictureStateChangedListener,
    ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener,
    ARCommandMiniDroneMediaRecordEventPictureEventChangedListener,
    // Piloting settings state listeners
    ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener,
    ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener,
    ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener,
    ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener,
    ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener,
    // Speed settings state listeners
    ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener,
    // Settings state and flood control listeners
    ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener,
    ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener,
    ARCommandMiniDroneSettingsStateCutOutModeChangedListener,
    ARCommandMiniDroneFloodControlStateFloodControlChangedListener,
    // USB accessory state listeners
    ARCommandMiniDroneUsbAccessoryStateLightStateListener,
    ARCommandMiniDroneUsbAccessoryStateClawStateListener,
    ARCommandMiniDroneUsbAccessoryStateGunStateListener,
    // Navigation data state listeners
    ARCommandMiniDroneNavigationDataStateDronePositionListener,
    ARCommandMiniDroneNavigationDataStateDroneSpeedListener,
    ARCommandMiniDroneNavigationDataStateDroneAltitudeListener,
    ARCommandMiniDroneNavigationDataStateDroneQuaternionListener,
    // Minicam state listeners
    ARCommandMiniDroneMinicamStatePowerModeChangedListener,
    ARCommandMiniDroneMinicamStateProductSerialChangedListener,
    ARCommandMiniDroneMinicamStateStateChangedListener,
    ARCommandMiniDroneMinicamStateVersionChangedListener,
    ARCommandMiniDroneMinicamStatePictureChangedListener,
    ARCommandMiniDroneMinicamStateVideoStateChangedListener,
    ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener,
    // Video settings state listeners
    ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener,
    ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener,
    ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener,
    // Remote controller state listeners
    ARCommandMiniDroneRemoteControllerStateConnectionChangedListener,
    ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener,
    ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener,
    ARCommandMiniDroneRemoteControllerStateRawModeListener,
    ARCommandMiniDroneRemoteControllerStateRawCommandsListener,
    ARCommandMiniDroneRemoteControllerStateBatteryLevelListener,
    // Mapper listeners
    ARCommandMapperMiniButtonMappingItemListener,
    ARCommandMapperMiniAxisMappingItemListener,
    // Wifi listeners
    ARCommandWifiScannedItemListener,
    ARCommandWifiAuthorizedChannelListener,
    ARCommandWifiApChannelChangedListener,
    ARCommandWifiSecurityChangedListener,
    ARCommandWifiCountryChangedListener,
    ARCommandWifiEnvironmentChangedListener,
    ARCommandWifiRssiChangedListener,
    ARCommandWifiSupportedCountriesListener {

    // Builds one MaxHorizontalSpeed command and sends it on netId. Returns true only if the
    // generator accepted the value and sendData reported success. The value is passed through with
    // no range check here.
    protected boolean MiniDroneDeviceController_SendSpeedSettingsMaxHorizontalSpeed(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, float value)
    {
        // Every path below overwrites this, so the initial true never reaches the caller.
        boolean sentStatus = true;
        // Placeholder only; the setter's result replaces it before it is read.
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The generator's result decides whether anything goes on the network. A rejected value is
        // never sent.
        cmdError = command.setMiniDroneSpeedSettingsMaxHorizontalSpeed(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            // cbRet and notifData go to sendData unchanged, so the network layer's callback and
            // notification behaviour is chosen by the caller, not here.
            sentStatus = sendData(command, netId, cbRet, notifData);

            // Dispose runs after sendData has returned, so the command is still intact while it is
            // being sent. Moving it above the send would hand over a released command.
            command.dispose();
        }
        else
        {
            // A generator error is reported as a send failure, so callers get the same false for
            // both cases.
            sentStatus = false;
        }

        // One log line covers both failure causes. The message cannot tell a rejected value from a
        // failed send.
        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxHorizontalSpeed command.");
        }

        return sentStatus;
    }

    // Same build, send and report sequence as MaxHorizontalSpeed, for the plane-mode rotation
    // speed. The float value is passed straight to the generator.
    protected boolean MiniDroneDeviceController_SendSpeedSettingsMaxPlaneModeRotationSpeed(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, float value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setMiniDroneSpeedSettingsMaxPlaneModeRotationSpeed(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            // On success the send result is the return value, and the command is disposed
            // afterwards.
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // A rejected value is never sent and is reported as false.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxPlaneModeRotationSpeed command.");
        }

        return sentStatus;
    }

    // Sends the cut-out mode as a raw byte. Any byte is accepted here, and whether the value is
    // valid is left to the generator and the drone.
    protected boolean MiniDroneDeviceController_SendSettingsCutOutMode(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, byte mode)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setMiniDroneSettingsCutOutMode(mode);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            // Disposal after the send follows the same order as in the speed settings methods.
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // A generator error is treated as a failed send.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send CutOutMode command.");
        }

        return sentStatus;
    }

    // Sends the controller latitude as a double. Only this one coordinate is sent, so pairing it
    // with a longitude is up to the caller.
    protected boolean MiniDroneDeviceController_SendGPSControllerLatitudeForRun(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, double value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The value goes to the generator unchanged, with no unit conversion or bounds check in
        // this method.
        cmdError = command.setMiniDroneGPSControllerLatitudeForRun(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // A rejected latitude is reported as false and nothing is sent.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ControllerLatitudeForRun command.");
        }

        return sentStatus;
    }

    // Counterpart of the latitude sender, for the controller longitude. Each call produces its own
    // separate command.
    protected boolean MiniDroneDeviceController_SendGPSControllerLongitudeForRun(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, double value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The double is passed through as given.
        cmdError = command.setMiniDroneGPSControllerLongitudeForRun(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // A rejected longitude is reported as false and nothing is sent.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ControllerLongitudeForRun command.");
        }

        return sentStatus;
    }

    // Sends the controller type string. How the generator handles a null or empty string is
    // decided by the setter, not checked here.
    protected boolean MiniDroneDeviceController_SendConfigurationControllerType(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, String value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The string goes to the generator unchanged.
        cmdError = command.setMiniDroneConfigurationControllerType(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // A generator error is reported the same way as a failed send.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ControllerType command.");
        }

        return sentStatus;
    }

    // Sends the controller name string, following the same pattern as the controller type. The
    // value is not trimmed or validated here.
    protected boolean MiniDroneDeviceController_SendConfigurationControllerName(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, String value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // A generator error, for example on a value the setter cannot encode, shows up only as a
        // false return.
        cmdError = command.setMiniDroneConfigurationControllerName(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // The name is never sent when the generator rejects it.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ControllerName command.");
        }

        return sentStatus;
    }

    // Sends one light control command. lightId selects the light, mode comes from the generator's
    // enum, and intensity is a raw byte. None of the three is range-checked here.
    protected boolean MiniDroneDeviceController_SendUsbAccessoryLightControl(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, byte lightId, ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM mode, byte intensity)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The argument order must match the setter's signature: light id, then mode, then
        // intensity.
        cmdError = command.setMiniDroneUsbAccessoryLightControl(lightId, mode, intensity);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // An invalid combination rejected by the generator is reported as false, and no
            // command is sent.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send LightControl command.");
        }

        return sentStatus;
    }

    // Sends one claw action for clawId. The action value comes from the generator's enum, and the
    // id is not checked here.
    protected boolean MiniDroneDeviceController_SendUsbAccessoryClawControl(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, byte clawId, ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM action)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The argument order must match the setter's signature: claw id, then action.
        cmdError = command.setMiniDroneUsbAccessoryClawControl(clawId, action);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // A generator error is reported as a failed send.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ClawControl command.");
        }

        return sentStatus;
    }
}
