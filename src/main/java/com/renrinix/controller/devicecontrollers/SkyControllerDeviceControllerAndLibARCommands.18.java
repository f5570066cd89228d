package com.renrinix.controller.devicecontrollers;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM;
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
 * Abstract base that gathers the SkyController, Mapper and DroneManager command listener
 * interfaces together with the typed senders below. Because it is abstract it need not define the
 * listener callbacks itself. Any concrete subclass must supply each of them unless
 * DeviceController already does.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController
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
                ARCommandDroneManagerKnownDroneItemListener
{

    //region Send arcommand

    protected boolean SkyControllerDeviceController_SendAxisMappingsGetAvailableAxisMappings(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        // Every sender in this region follows the same steps: build, check, send, dispose, log,
        // return. sendStatus starts false so that a command that fails to build is reported as not
        // sent, and sendData is then never called.
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // Each call builds its own local command, so no command object is reused from one send to
        // the next.
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisMappingsGetAvailableAxisMappings();
        // Only a command that was built without error reaches sendData. On any generator error the
        // send is skipped and sendStatus stays false. Inside this branch the command is disposed
        // right after sendData returns, so sendData must be finished with its contents by then.
        // Moving dispose before the send would hand a released command to the network layer.
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        // One message covers both a build error and a refused send, so the log alone cannot tell
        // them apart. The caller sees the same false in both cases.
        if (!sendStatus) {
            // The tag is a literal, not derived from the class, so it must be edited by hand in
            // every sender if the class is renamed.
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetAvailableAxisMappings command.");
        }

        // The result is true only when the command was built and sendData accepted it.
        // sequenceNumber, timeoutPolicy and complete are passed through unchanged and are never
        // inspected here.
        return sendStatus;
    }

    // Sends axisId with axisMappingItem as given. Neither is range- or null-checked in this
    // method, so a bad value can only show up as a generator error from the setter or a false from
    // sendData.
    protected boolean SkyControllerDeviceController_SendAxisMappingsSetAxisMapping(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete, int axisId, String axisMappingItem) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisMappingsSetAxisMapping(axisId, axisMappingItem);
        // A setter error here means the axisId and axisMappingItem pair was not encoded, and
        // nothing is sent for it.
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetAxisMapping command.");
        }

        return sendStatus;
    }

    // Carries no payload besides the send options. It keeps the same build, send, dispose order as
    // the senders above and returns the same false on any failure.
    protected boolean SkyControllerDeviceController_SendAxisMappingsDefaultAxisMapping(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisMappingsDefaultAxisMapping();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send DefaultAxisMapping command.");
        }

        return sendStatus;
    }

    // The boolean only says whether the request was handed to sendData. It carries no filter data,
    // so callers must not treat true as having received the current filters.
    protected boolean SkyControllerDeviceController_SendAxisFiltersGetCurrentAxisFilters(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisFiltersGetCurrentAxisFilters();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetCurrentAxisFilters command.");
        }

        return sendStatus;
    }

    // As with the current-filter request, true means the request was sent, not that any preset
    // data came back.
    protected boolean SkyControllerDeviceController_SendAxisFiltersGetPresetAxisFilters(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisFiltersGetPresetAxisFilters();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetPresetAxisFilters command.");
        }

        return sendStatus;
    }

    // axisFilterItem is forwarded verbatim as the filter text for axisId. This method neither
    // parses nor validates it, and a null string is passed on to the setter unchecked.
    protected boolean SkyControllerDeviceController_SendAxisFiltersSetAxisFilter(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete, int axisId, String axisFilterItem) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisFiltersSetAxisFilter(axisId, axisFilterItem);
        // Only when the setter accepts both arguments is the command sent; otherwise the filter
        // for axisId is left as it was by this call.
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetAxisFilter command.");
        }

        return sendStatus;
    }

    // Like DefaultAxisMapping, this sends no arguments of its own. A false result means the reset
    // request did not leave through sendData.
    protected boolean SkyControllerDeviceController_SendAxisFiltersDefaultAxisFilters(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisFiltersDefaultAxisFilters();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send DefaultAxisFilters command.");
        }

        return sendStatus;
    }

    // source is handed straight to the setter, so a null enum is not caught here. Whatever the
    // setter returns for it decides whether anything is sent.
    protected boolean SkyControllerDeviceController_SendCoPilotingSetPilotingSource(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete, ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM source) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerCoPilotingSetPilotingSource(source);
        // A rejected source leaves sendStatus false, and the failure is only logged. The piloting
        // source is not retried.
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetPilotingSource command.");
        }

        return sendStatus;
    }

    // enable is sent as the raw byte it is given. No conversion from a boolean and no range check
    // happen here, so callers choose the exact byte value that goes out.
    protected boolean SkyControllerDeviceController_SendCalibrationEnableMagnetoCalibrationQualityUpdates(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete, byte enable) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdates(enable);
        // As in every sender, dispose runs only on this path, after sendData has returned.
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send EnableMagnetoCalibrationQualityUpdates command.");
        }

        return sendStatus;
    }

    //endregion
}
