package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM;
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
 * Base for the mini drone controller that pairs outgoing command builders with the incoming state
 * callbacks. It is abstract and lists every MiniDrone, Mapper and Wifi listener interface, so a
 * concrete subclass must supply all of those callbacks before it can be created. Every send helper
 * below follows one sequence: build an ARCommand, check the encoding result, pass it to sendData,
 * log on failure, and return a boolean.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements ARCommandMiniDronePilotingStateFlatTrimChangedListener,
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
    ARCommandWifiRssiChangedListener,
    ARCommandWifiSupportedCountriesListener {


    // Sends the USB accessory gun action for the accessory given by id. Returns true only when the
    // command was encoded and sendData reported success. A false result covers both an encoding
    // error and a failed send, and the caller cannot tell them apart from the return value.
    protected boolean MiniDroneDeviceController_SendUsbAccessoryGunControl (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, byte id
        , ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM action
) {
        /* send command GunControl */
        boolean retValue = false;
        // Starts at OK but is always overwritten by the setter result below, so the check that
        // follows reflects the real encoding outcome.
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The setter writes the arguments into the command and reports whether they could be
        // encoded. Any result other than OK means nothing is sent.
        cmdError = cmd.setMiniDroneUsbAccessoryGunControl(id
            , action
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            // The buffer id, callback and custom data are forwarded unchanged, so the caller
            // chooses the network buffer and the notification it receives.
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            // Reached only on the OK path, after sendData has returned.
            cmd.dispose();
        }

        // retValue is still false when encoding failed, so this one log line covers both failure
        // causes.
        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send GunControl command.");
        }

        // The helpers never throw for a failed send; callers must check this value.
        return retValue;

    }

    // Sends the paired remote address split into three 16-bit parts, which gives 3 x 16 = 48 bits
    // in total.
    protected boolean MiniDroneDeviceController_SendRemoteControllerSetPairedRemote (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, short macAddr0
        , short macAddr1
        , short macAddr2
) {
        /* send command SetPairedRemote */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The parts reach the setter in the order 0, 1, 2, so callers must keep that order when
        // splitting the address.
        cmdError = cmd.setMiniDroneRemoteControllerSetPairedRemote(macAddr0
            , macAddr1
            , macAddr2
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetPairedRemote command.");
        }

        return retValue;

    }

    // Sends the remote controller raw mode flag as a single byte. It uses the same build, send and
    // log sequence as the gun control helper and returns the same kind of result.
    protected boolean MiniDroneDeviceController_SendRemoteControllerRawMode (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, byte enable
) {
        /* send command RawMode */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        cmdError = cmd.setMiniDroneRemoteControllerRawMode(enable
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send RawMode command.");
        }

        return retValue;

    }

    // Sends the autorecord setting as a byte state value. It follows the same sequence, so false
    // again means either encoding or sending failed.
    protected boolean MiniDroneDeviceController_SendVideoSettingsAutorecord (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, byte state
) {
        /* send command Autorecord */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        cmdError = cmd.setMiniDroneVideoSettingsAutorecord(state
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Autorecord command.");
        }

        return retValue;

    }

    // The frequency is typed as the generated enum, so callers can pass only its declared
    // constants. A null value goes straight to the setter.
    protected boolean MiniDroneDeviceController_SendVideoSettingsElectricFrequency (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM frequency
) {
        /* send command ElectricFrequency */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        cmdError = cmd.setMiniDroneVideoSettingsElectricFrequency(frequency
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ElectricFrequency command.");
        }

        return retValue;

    }

    // The resolution type is also a generated enum and is passed through unchanged. The setter
    // result decides whether anything is sent.
    protected boolean MiniDroneDeviceController_SendVideoSettingsVideoResolution (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM type
) {
        /* send command VideoResolution */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        cmdError = cmd.setMiniDroneVideoSettingsVideoResolution(type
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send VideoResolution command.");
        }

        return retValue;

    }

    // The picture command carries no arguments. Only the buffer, callback and custom data differ
    // between calls.
    protected boolean MiniDroneDeviceController_SendMinicamPicture (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData
) {
        /* send command Picture */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // With no arguments to encode, the setter result is the only thing that gates the send.
        cmdError = cmd.setMiniDroneMinicamPicture();

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Picture command.");
        }

        return retValue;

    }

    // The record enum value is passed straight to the setter. Starting and stopping both go
    // through this one helper, with the enum choosing the action.
    protected boolean MiniDroneDeviceController_SendMinicamVideo (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM record
) {
        /* send command Video */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        cmdError = cmd.setMiniDroneMinicamVideo(record
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Video command.");
        }

        return retValue;

    }

    // The mass storage format command carries no arguments, so every successful call sends the
    // same command. The boolean reports only the encoding and sendData outcome.
    protected boolean MiniDroneDeviceController_SendMinicamMassStorageFormat (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData
) {
        /* send command MassStorageFormat */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        cmdError = cmd.setMiniDroneMinicamMassStorageFormat();

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MassStorageFormat command.");
        }

        return retValue;

    }

}
