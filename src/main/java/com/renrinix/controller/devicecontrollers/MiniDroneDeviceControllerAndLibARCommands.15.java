package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM;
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
 * MiniDrone device controller: command senders and command listeners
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
    ARCommandWifiRssiChangedListener,
    ARCommandWifiSupportedCountriesListener
{

    /**
     * Piloting takeoff
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingTakeOff(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        // Every sender in this class uses the same steps: build a fresh command, send it only if
        // the generator accepted it, release it, and log any failure.
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        // This starts false so that a generator error skips sending and still reaches the failure
        // log and the false return.
        boolean sentStatus = false;
        // The command is local to this call, so concurrent calls do not share a command object.
        ARCommand cmd = new ARCommand();
        // Only ARCOMMANDS_GENERATOR_OK lets the command go out. Any other code leaves sentStatus
        // false.
        cmdError = cmd.setMiniDronePilotingTakeOff();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // The boolean from sendData becomes the return value, so a send failure is reported
            // the same way as a generator error.
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            // The command is released only after sendData has returned, because it must stay valid
            // while it is being sent.
            cmd.dispose();
        }
        // One log line covers both failure causes, so the message cannot tell a rejected command
        // from a failed send.
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send TakeOff command.");
        }
        // This method sends at most once. Retrying is left to the caller.
        return sentStatus;
    }

    /**
     * PCMD piloting
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param flag piloting flag
     * @param roll roll consign for the drone
     * @param pitch pitch consign for the drone
     * @param yaw yaw consign for the drone
     * @param gaz gaz consign for the drone
     * @param timestampAndSeqNum timestamp and sequence number
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingPCMD(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte flag, byte roll, byte pitch, byte yaw, byte gaz, int timestampAndSeqNum) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // Flag, roll, pitch, yaw and gaz are single bytes, so callers must narrow wider values
        // before calling. A Java (byte) cast of an int wraps values above 127, so 200 becomes -56.
        // timestampAndSeqNum is passed as given and is neither built nor checked here.
        cmdError = cmd.setMiniDronePilotingPCMD(flag, roll, pitch, yaw, gaz, timestampAndSeqNum);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // Each call sends one PCMD. Nothing in this method repeats it.
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        // A false return here means this PCMD did not go out. The method does not resend it.
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send PCMD command.");
        }
        return sentStatus;
    }

    /**
     * Piloting landing
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingLanding(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // Landing carries no arguments, so only a generator failure or a send failure can make
        // this method return false.
        cmdError = cmd.setMiniDronePilotingLanding();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        // The failure is logged before returning, so a dropped landing request leaves a trace even
        // if the caller ignores the result.
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Landing command.");
        }
        return sentStatus;
    }

    /**
     * Piloting Emergency
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingEmergency(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // Emergency follows the same path as the other senders. It gets no special buffer or retry
        // here, so bufferId and callbackReturn come only from the caller.
        cmdError = cmd.setMiniDronePilotingEmergency();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        // A false return means the emergency command was not sent by this call.
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Emergency command.");
        }
        return sentStatus;
    }

    /**
     * Auto-take off mode
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param state State requested for the mode.
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingAutoTakeOffMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte state) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The state byte is handed to the setter unchanged. This method does not check its value.
        cmdError = cmd.setMiniDronePilotingAutoTakeOffMode(state);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send AutoTakeOffMode command.");
        }
        return sentStatus;
    }

    /**
     * Select the flying mode
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param flyingMode New flying mode.
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingFlyingMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM flyingMode) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The flying mode enum is handed to the setter unchanged. Only the generator's return code
        // decides whether it is sent.
        cmdError = cmd.setMiniDronePilotingFlyingMode(flyingMode);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send FlyingMode command.");
        }
        return sentStatus;
    }

    /**
     * Ask for a plane gear state
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param state State asked for the plane gear.
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingPlaneGearBox(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM state) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The requested gear state is handed to the setter unchanged. Only the generator's return
        // code decides whether it is sent.
        cmdError = cmd.setMiniDronePilotingPlaneGearBox(state);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send PlaneGearBox command.");
        }
        return sentStatus;
    }

    /**
     * Toggle the piloting mode
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingTogglePilotingMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // This command carries no target mode, so the caller cannot state which piloting mode it
        // expects after sending.
        cmdError = cmd.setMiniDronePilotingTogglePilotingMode();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send TogglePilotingMode command.");
        }
        return sentStatus;
    }

    /**
     * Flip drone to direction
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param direction direction to flip.
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendAnimationsFlip(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM direction) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The flip direction is handed to the setter unchanged. Only the generator's return code
        // decides whether it is sent.
        cmdError = cmd.setMiniDroneAnimationsFlip(direction);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Flip command.");
        }
        return sentStatus;
    }

    /**
     * Cap animation
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param step Target step
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendAnimationsCap(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, short step) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The step is a short passed unchanged. This method applies no range check, so any limit
        // must come from the caller or the generator.
        cmdError = cmd.setMiniDroneAnimationsCap(step);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            // As in the other senders, the command is released only on the path where it was
            // successfully built and sent.
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Cap command.");
        }
        return sentStatus;
    }


}
