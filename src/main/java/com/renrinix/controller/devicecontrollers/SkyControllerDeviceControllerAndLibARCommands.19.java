package com.renrinix.controller.devicecontrollers;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM;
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
 * Base for the SkyController device controller. It registers for every listed SkyController,
 * Mapper and DroneManager command callback but defines none of them, so a concrete subclass must
 * implement each listener method as well as start, stop and controllerLoop. Every protected Send
 * helper below follows one pattern: encode a fresh command, send it only if encoding succeeded,
 * release it, and otherwise log and return false.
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
        ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener,
        ARCommandSkyControllerSettingsStateAllSettingsChangedListener,
        ARCommandSkyControllerSettingsStateResetChangedListener,
        ARCommandSkyControllerSettingsStateProductSerialChangedListener,
        ARCommandSkyControllerSettingsStateProductVariantChangedListener,
        ARCommandSkyControllerSettingsStateProductVersionChangedListener,
        ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener,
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
        ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener,
        ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener,
        ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener,
        ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener,
        ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener,
        ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener,
        ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener,
        ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener
{

    // Lifecycle methods from DeviceController are left for the concrete controller to supply.
    @Override
    public abstract void start();

    @Override
    public abstract void stop();

    @Override
    public abstract void controllerLoop();



    protected boolean SkyControllerDeviceController_SendFactoryReset(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data)
    {
        boolean sent = false;
        // Initial value only; the setter's result below always replaces it.
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerFactoryReset();

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            // bufferId, timeoutPolicy and data are passed through unchanged. This class chooses no
            // buffer or policy itself.
            sent = sendData(command, bufferId, timeoutPolicy, data);
            // The command is released as soon as sendData returns, so nothing may keep or reuse
            // this ARCommand afterwards. Each call builds its own command.
            command.dispose();
        }
        // sent is still false both when encoding failed and when sendData did not accept the
        // command. This one log line and the false return cover both cases, so the caller cannot
        // tell them apart.
        if (sent == false)
        {
            // The message names the command Reset rather than FactoryReset, which matters when
            // searching logs for this failure.
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Reset command.");
        }

        // True only when encoding succeeded and sendData accepted the command.
        return sent;
    }

    protected boolean MapperDeviceController_SendGrab(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, int flags, int customID)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // flags and customID go into the command as given, with no range check here. Any rejection
        // shows up only as the setter's error result, which skips sending.
        cmdError = command.setMapperGrab(flags, customID);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Grab command.");
        }

        return sent;
    }

    protected boolean MapperDeviceController_SendMapButtonAction(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex, ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM action, int buttonId)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // mapperIndex is a short and buttonId an int, and both are passed unchecked. An encoding
        // error skips sending and ends in the log line below.
        cmdError = command.setMapperMapButtonAction(mapperIndex, action, buttonId);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send MapButtonAction command.");
        }

        return sent;
    }

    protected boolean MapperDeviceController_SendMapAxisAction(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex, ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, int axisId, int flags)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // Same shape as the button mapping, with an extra flags word for the axis. Values are not
        // validated here.
        cmdError = command.setMapperMapAxisAction(mapperIndex, action, axisId, flags);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send MapAxisAction command.");
        }

        return sent;
    }

    protected boolean MapperDeviceController_SendResetMapping(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // Only the mapper index is encoded for this command.
        cmdError = command.setMapperResetMapping(mapperIndex);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ResetMapping command.");
        }

        return sent;
    }

    protected boolean MapperDeviceController_SendSetExpo(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex, int axisId, ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expoType)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // expoType is handed to the setter as is, with no null check in this method.
        cmdError = command.setMapperSetExpo(mapperIndex, axisId, expoType);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetExpo command.");
        }

        return sent;
    }

    protected boolean MapperDeviceController_SendSetInverted(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex, int axisId, byte isInverted)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // isInverted is a byte rather than a boolean, so callers pass the flag as a number. It is
        // encoded unchanged.
        cmdError = command.setMapperSetInverted(mapperIndex, axisId, isInverted);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetInverted command.");
        }

        return sent;
    }

    protected boolean DroneManagerDeviceController_SendDiscoverDrones(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // No payload beyond the routing arguments, so the setter's result depends on no caller
        // value.
        cmdError = command.setDroneManagerDiscoverDrones();

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send DiscoverDrones command.");
        }

        return sent;
    }

    protected boolean DroneManagerDeviceController_SendConnect(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, String serialNumber, String key)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // serialNumber and key are both encoded as strings. Null or empty values are not checked
        // here and reach the setter as given.
        cmdError = command.setDroneManagerConnect(serialNumber, key);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Connect command.");
        }

        return sent;
    }

    protected boolean DroneManagerDeviceController_SendForget(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, String serialNumber)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        // Only the serial number is encoded, and it is forwarded unchecked as in Connect.
        cmdError = command.setDroneManagerForget(serialNumber);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Forget command.");
        }

        return sent;
    }

}
