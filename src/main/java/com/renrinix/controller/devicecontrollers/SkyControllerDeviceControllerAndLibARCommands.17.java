package com.renrinix.controller.devicecontrollers;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISECURITY_SECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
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
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;

/**
 * SkyController device controller base. Its protected send helpers build one
 * SkyController command each, send it over the network layer and log a failure
 * when sending does not succeed.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands
        extends DeviceController
        implements
        ARCommandSkyControllerWifiStateWifiListListener,
        ARCommandSkyControllerWifiStateConnexionChangedListener,
        ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener,
        ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener,
        ARCommandSkyControllerWifiStateWifiSignalChangedListener,
        ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener,
        ARCommandSkyControllerWifiStateWifiCountryChangedListener,
        ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener,
        ARCommandSkyControllerDeviceStateDeviceListListener,
        ARCommandSkyControllerDeviceStateConnexionChangedListener,
        ARCommandSkyControllerSettingsStateAllSettingsChangedListener,
        ARCommandSkyControllerSettingsStateResetChangedListener,
        ARCommandSkyControllerSettingsStateProductSerialChangedListener,
        ARCommandSkyControllerSettingsStateProductVariantChangedListener,
        ARCommandSkyControllerSettingsStateProductVersionChangedListener,
        ARCommandSkyControllerSettingsStateCPUIDListener,
        ARCommandSkyControllerCommonStateAllStatesChangedListener,
        ARCommandSkyControllerSkyControllerStateBatteryChangedListener,
        ARCommandSkyControllerSkyControllerStateGpsFixChangedListener,
        ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener,
        ARCommandSkyControllerSkyControllerStateBatteryStateListener,
        ARCommandSkyControllerSkyControllerStateAttitudeChangedListener,
        ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener,
        ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener,
        ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener,
        ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener,
        ARCommandSkyControllerGamepadInfosStateGamepadControlListener,
        ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener,
        ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener,
        ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener,
        ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener,
        ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener,
        ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener,
        ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener,
        ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener,
        ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener,
        ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener,
        ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener,
        ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener,
        ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener,
        ARCommandSkyControllerCoPilotingStatePilotingSourceListener,
        ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener,
        ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener,
        ARCommandSkyControllerButtonEventsSettingsListener,
        ARCommandSkyControllerCommonEventStateShutdownListener,
        ARCommandMapperGrabStateListener,
        ARCommandMapperGrabButtonEventListener,
        ARCommandMapperGrabAxisEventListener,
        ARCommandMapperButtonMappingItemListener,
        ARCommandMapperAxisMappingItemListener,
        ARCommandMapperApplicationAxisEventListener,
        ARCommandMapperApplicationButtonEventListener,
        ARCommandMapperExpoMapItemListener,
        ARCommandMapperInvertedMapItemListener,
        ARCommandMapperActiveProductListener,
        ARCommandDroneManagerDroneListItemListener,
        ARCommandDroneManagerConnectionStateListener,
        ARCommandDroneManagerAuthenticationFailedListener,
        ARCommandDroneManagerConnectionRefusedListener,
        ARCommandDroneManagerKnownDroneItemListener {

    /**
     * Sends an AccessPointSettings WifiSelection command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @param type           Value to set
     * @param band           Value to set
     * @param channel        Value to set
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendAccessPointSettingsWifiSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM type, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM band, byte channel) {
        // Starts as true, but every path below overwrites it, so the returned value always comes
        // from either the generator check or sendData.
        boolean sentStatus = true;

        // This OK default is replaced by the setter result two lines down; it only gives the
        // variable a starting value.
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // Encodes type, band and channel into the command. channel is a signed Java byte
        // (-128..127), so a caller narrowing an int such as 149 passes (byte)149, which is -107.
        cmdError = command.setSkyControllerAccessPointSettingsWifiSelection(type, band, channel);
        // Only a command the generator accepted reaches the network; any other generator result
        // skips sendData entirely.
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            // dispose must come after sendData has returned. Moving it before the send would hand
            // sendData a disposed command.
            command.dispose();
        } else {
            // A generator error is reported the same way as a failed send, so the caller sees
            // false in both cases and cannot tell them apart.
            sentStatus = false;
        }

        // One log line covers both failure causes. The message names the command but not which
        // step failed.
        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send WifiSelection command.");
        }

        // true means the command was built and sendData reported success. It says nothing about
        // any answer from the device.
        return sentStatus;
    }

    /**
     * Sends an AccessPointSettings WifiSecurity command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @param securityType   Value to set
     * @param key            Value to set
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendAccessPointSettingsWifiSecurity(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISECURITY_SECURITY_TYPE_ENUM securityType, String key) {
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // Encodes securityType and key together. Nothing here checks key first, so any rejection
        // of it shows up only as a non-OK generator result.
        cmdError = command.setSkyControllerAccessPointSettingsWifiSecurity(securityType, key);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            // Same order as in the other senders: the command is disposed only once sendData has
            // returned.
            command.dispose();
        } else {
            // false from this branch means the generator rejected the arguments, not that the
            // network send failed.
            sentStatus = false;
        }

        if (!sentStatus) {
            // Only the command name is logged; the key is not part of the message.
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send WifiSecurity command.");
        }

        return sentStatus;
    }

    /**
     * Sends a Camera ResetOrientation command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendCameraResetOrientation(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // This command takes no arguments, so a non-OK result here cannot be caused by
        // caller-supplied values.
        cmdError = command.setSkyControllerCameraResetOrientation();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            // Disposed after the send, as in every sender in this class.
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            // The tag is the class name for every sender, so the message text is what tells these
            // failures apart.
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ResetOrientation command.");
        }

        return sentStatus;
    }

    /**
     * Sends a GamepadInfos GetGamepadControls command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendGamepadInfosGetGamepadControls(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // A request with no payload. Whatever the device sends back is not returned here; the
        // result only says whether the request went out.
        cmdError = command.setSkyControllerGamepadInfosGetGamepadControls();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            // sendData has already returned before the command is released.
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetGamepadControls command.");
        }

        return sentStatus;
    }

    /**
     * Sends a ButtonMappings GetCurrentButtonMappings command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendButtonMappingsGetCurrentButtonMappings(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // A request with no payload. The boolean result reports only the send, not the current
        // mappings themselves.
        cmdError = command.setSkyControllerButtonMappingsGetCurrentButtonMappings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            // Logged only when the request was not built or not sent. A request that was sent but
            // never answered produces no log here.
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetCurrentButtonMappings command.");
        }

        return sentStatus;
    }

    /**
     * Sends a ButtonMappings GetAvailableButtonMappings command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendButtonMappingsGetAvailableButtonMappings(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // A request with no payload. As with the other Get requests, any answer does not come back
        // through this return value.
        cmdError = command.setSkyControllerButtonMappingsGetAvailableButtonMappings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetAvailableButtonMappings command.");
        }

        return sentStatus;
    }

    /**
     * Sends a ButtonMappings SetButtonMapping command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @param buttonIndex    Value to set
     * @param mapping        Value to set
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendButtonMappingsSetButtonMapping(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data, int buttonIndex, String mapping) {
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // buttonIndex and mapping are passed to the generator unchanged. No range or null check is
        // done before the generator sees them, so invalid values surface only as a non-OK result.
        cmdError = command.setSkyControllerButtonMappingsSetButtonMapping(buttonIndex, mapping);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            // The command is released only after sendData returns, whatever sendData reported.
            command.dispose();
        } else {
            // A rejected buttonIndex or mapping ends here. Nothing is sent, and the caller gets
            // false.
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetButtonMapping command.");
        }

        return sentStatus;
    }

    /**
     * Sends a ButtonMappings DefaultButtonMapping command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendButtonMappingsDefaultButtonMapping(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // Carries no arguments. Which mapping counts as default is not decided in this method.
        cmdError = command.setSkyControllerButtonMappingsDefaultButtonMapping();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            // Released only after the send, like the other senders.
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send DefaultButtonMapping command.");
        }

        return sentStatus;
    }

    /**
     * Sends an AxisMappings GetCurrentAxisMappings command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendAxisMappingsGetCurrentAxisMappings(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // A request with no payload. Only the send outcome is returned to the caller.
        cmdError = command.setSkyControllerAxisMappingsGetCurrentAxisMappings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            // Same single log line for build and send failures as in the other senders.
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetCurrentAxisMappings command.");
        }

        return sentStatus;
    }

}
