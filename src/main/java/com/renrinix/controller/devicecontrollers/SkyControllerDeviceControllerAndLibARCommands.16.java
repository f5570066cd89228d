package com.renrinix.controller.devicecontrollers;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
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
 * Abstract base that holds the senders for SkyController commands and declares the listener
 * interfaces for SkyController, Mapper and DroneManager commands. Because it is abstract, it does
 * not have to implement those callbacks itself; any concrete subclass must have them, from its own
 * code or from an ancestor. The senders are protected, so they are meant to be called from
 * subclasses or from this package.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController
        implements ARCommandSkyControllerWifiStateWifiListListener,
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

    // Builds the WifiAuthChannel request, which takes no arguments, and sends it with the given
    // buffer id, callback return and notification data. Returns true only when the command was
    // built and sendData also returned true. Every sender below follows the same steps and the
    // same return rule.
    protected boolean SkyControllerDeviceController_SendWifiWifiAuthChannel(int bufferId,
                                                                             ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        // Starts as false so that a failed build, which skips the send, still reports the command
        // as not sent.
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        // A new command is made on each call, so two calls never work on the same command object.
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiWifiAuthChannel();
        // Only the generator's OK result leads to a send. Any other error code falls through with
        // isSent still false.
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // bufferId, callbackReturn and data are passed to sendData unchanged, and this method
            // does not check them.
            isSent = sendData(command, bufferId, callbackReturn, data);
            // The command is disposed only after sendData has returned. Anything sendData needs
            // from the command must therefore be used before it returns. Moving dispose above the
            // send would hand sendData a disposed command.
            command.dispose();
        }

        // This one message covers both failure paths: the command could not be built, or sendData
        // returned false. The log does not tell the two apart.
        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send WifiAuthChannel command.");
        }

        return isSent;
    }

    // Sends the RequestDeviceList command, which takes no arguments. It has the same build, send
    // and return steps as the WifiAuthChannel sender.
    protected boolean SkyControllerDeviceController_SendDeviceRequestDeviceList(int bufferId,
                                                                                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerDeviceRequestDeviceList();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send RequestDeviceList command.");
        }

        return isSent;
    }

    // Sends the RequestCurrentDevice command, which takes no arguments. It has the same build,
    // send and return steps as the other senders.
    protected boolean SkyControllerDeviceController_SendDeviceRequestCurrentDevice(int bufferId,
                                                                                   ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerDeviceRequestCurrentDevice();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send RequestCurrentDevice command.");
        }

        return isSent;
    }

    // Sends ConnectToDevice with id as its only argument. The id goes to the command setter as is,
    // and nothing here checks it first. If the setter rejects it, nothing is sent and false is
    // returned.
    protected boolean SkyControllerDeviceController_SendDeviceConnectToDevice(int bufferId,
                                                                              ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data,
                                                                              String id) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerDeviceConnectToDevice(id);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ConnectToDevice command.");
        }

        return isSent;
    }

    // Sends the AllSettings command, which takes no arguments. It has the same build, send and
    // return steps as the other senders.
    protected boolean SkyControllerDeviceController_SendSettingsAllSettings(int bufferId,
                                                                            ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerSettingsAllSettings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send AllSettings command.");
        }

        return isSent;
    }

    // Sends the Reset command, which takes no arguments. A true result means only that sendData
    // accepted the command, not that any reset took place.
    protected boolean SkyControllerDeviceController_SendSettingsReset(int bufferId,
                                                                      ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerSettingsReset();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Reset command.");
        }

        return isSent;
    }

    // Sends the AllStates command, which takes no arguments. It has the same build, send and
    // return steps as the other senders.
    protected boolean SkyControllerDeviceController_SendCommonAllStates(int bufferId,
                                                                        ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerCommonAllStates();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send AllStates command.");
        }

        return isSent;
    }

    // Sends AccessPointSSID with the given string as its only argument. The string goes to the
    // command setter as is, and nothing here checks it first. If the setter rejects it, nothing is
    // sent and false is returned.
    protected boolean SkyControllerDeviceController_SendAccessPointSettingsAccessPointSSID(int bufferId,
                                                                                           ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data,
                                                                                           String accessPointSSID) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerAccessPointSettingsAccessPointSSID(accessPointSSID);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send AccessPointSSID command.");
        }

        return isSent;
    }

    // byte is signed in Java, so this parameter holds values from -128 to 127. A caller with a
    // channel number above 127 has to pass its wrapped form; for example, (byte) 149 is -107. The
    // same eight bits are what the command setter receives.
    protected boolean SkyControllerDeviceController_SendAccessPointSettingsAccessPointChannel(int bufferId,
                                                                                               ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data,
                                                                                               byte accessPointChannel) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        // The channel is given to the setter without any range check here. Any limit comes from
        // the setter's result, and a non-OK result means nothing is sent.
        cmdError = command.setSkyControllerAccessPointSettingsAccessPointChannel(accessPointChannel);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send AccessPointChannel command.");
        }

        return isSent;
    }

}
