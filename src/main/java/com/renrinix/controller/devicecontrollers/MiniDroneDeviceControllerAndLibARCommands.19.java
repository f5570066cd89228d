package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_ENVIRONMENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SECURITY_KEY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM;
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
 * Base for mini drone controllers that build ARCommands and pass them to
 * DeviceController.sendData(). Because the class is abstract, concrete subclasses must supply
 * controllerLoop, start, stop and every listener callback this class does not define. Every send
 * helper here follows one pattern: encode into a fresh ARCommand, send only if encoding returned
 * OK, dispose, log on any failure, then return whether the command was queued.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController
    implements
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
        ARCommandWifiSupportedCountriesListener {

    /**
     * Send an ARCommand to map a MapperMini button to an action.
     * @param buttonId button id
     * @param action button action. @see ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM
     * @param mappingOption mapping option
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean MapperMiniDeviceController_SendMapButtonAction(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                       byte buttonId, ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action, int mappingOption) {
        // This starts false so that an encoding failure, which skips sendData(), is reported and
        // returned the same way as a refused send.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // The generator packs the arguments. Any result other than OK means nothing is sent and
        // sentStatus stays false.
        cmdError = cmd.setMapperMiniMapButtonAction(buttonId, action, mappingOption);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // bufferId, callbackReturn and notificationData go to sendData() unchanged. This
            // method does not choose which buffer the command uses or how its outcome is reported.
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            // dispose() runs after sendData() on the success path, whatever sendData() returned,
            // so cmd must not be used after this line.
            cmd.dispose();
        }

        // One log line covers both failure causes, a bad encode or a refused send. Callers that
        // need to tell them apart only get the boolean.
        if (!sentStatus)
        {
            // The tag is the class name, so failures from all these helpers share one log tag. The
            // message names the command that failed.
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MapButtonAction command.");
        }

        // This is true only when encoding returned OK and sendData() accepted the command.
        return sentStatus;
    }

    /**
     * Send an ARCommand to map a MapperMini axis to an action.
     * @param axisId axis id
     * @param action axis action. @see ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM
     * @param mode mapping mode
     * @param mappingOption mapping option
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean MapperMiniDeviceController_SendMapAxisAction(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                    byte axisId, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action, byte mode, int mappingOption) {
        // This follows the same encode, send, dispose flow as the button mapping, with the mode
        // byte packed between action and mappingOption. The argument order must match
        // setMapperMiniMapAxisAction.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setMapperMiniMapAxisAction(axisId, action, mode, mappingOption );
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MapAxisAction command.");
        }

        return sentStatus;
    }

    /**
     * Send an ARCommand to reset the MapperMini mapping.
     * @param id mapping id
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean MapperMiniDeviceController_SendResetMapping(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                               byte id) {
        // The mapping id is a single byte passed through without checks. Any range check is left
        // to setMapperMiniResetMapping.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setMapperMiniResetMapping(id);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ResetMapping command.");
        }

        return sentStatus;
    }

    /**
     * Scan wifi access points
     * @param scanType type of the scan
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendScan(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                                byte scanType) {
        // scanType is a raw byte rather than an enum, so any value reaches the generator as given.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setWifiScan(scanType);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Scan command.");
        }

        return sentStatus;
    }

    /**
     * Request an update of the authorized wifi channels
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendUpdateAuthorizedChannels(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        // This command carries no payload, so a generator error is the only way it can fail before
        // sendData() is called.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setWifiUpdateAuthorizedChannels();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send UpdateAuthorizedChannels command.");
        }

        return sentStatus;
    }

    /**
     * Set wifi AP channel
     * @param selectionType manual or auto channel selection
     * @param band wifi band
     * @param channel channel id
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendSetApChannel(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                            ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM selectionType, ARCOMMANDS_WIFI_BAND_ENUM band, byte channel) {
        // The channel is a signed byte, so a channel id above 127 must be cast by the caller and
        // arrives negative. For example, 149 becomes -107. It is handed to setWifiSetApChannel
        // unchanged.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setWifiSetApChannel(selectionType, band, channel);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetApChannel command.");
        }

        return sentStatus;
    }

    /**
     * Set wifi security parameters
     * @param securityType security type
     * @param key security key
     * @param keyType security key type
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendSetSecurity(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                           ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM securityType, String key, ARCOMMANDS_WIFI_SECURITY_KEY_TYPE_ENUM keyType) {
        // The key and keyType are passed together with securityType. No check is made here that
        // they agree with each other.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setWifiSetSecurity(securityType, key, keyType);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetSecurity command.");
        }

        return sentStatus;
    }

    /**
     * Set wifi country code
     * @param countrySelection manual or auto country selection
     * @param countryCode country code
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendSetCountry(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                          ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM countrySelection, String countryCode) {
        // countryCode is passed unchanged, with no length or case check here.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setWifiSetCountry(countrySelection, countryCode);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetCountry command.");
        }

        return sentStatus;
    }

    /**
     * Set wifi environment
     * @param environment wifi environment
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendSetEnvironment(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                              ARCOMMANDS_WIFI_ENVIRONMENT_ENUM environment) {
        // The single enum argument follows the same encode, send, dispose flow as the other
        // setters.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setWifiSetEnvironment(environment);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetEnvironment command.");
        }

        return sentStatus;
    }

    /*** Pure virtuals ***/
    public abstract void controllerLoop();
    // start and stop, like controllerLoop, are supplied by each concrete controller.
    public abstract void start();
    public abstract void stop();

}
