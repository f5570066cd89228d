package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM;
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

import java.util.HashMap;

/**
 * Turns SkyController, mapper and drone-manager commands from the device into Bundles. Each Bundle
 * is stored in skyControllerNotificationDictionary and sent as local broadcasts: one general
 * "dictionary changed" broadcast and one per-notification broadcast taken from the intent cache.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener
{
    // Latest state per notification name, so a reader can get the current value without waiting
    // for the next broadcast. Each non-list notification replaces its previous entry.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();
    // Per-notification Intents reused for every broadcast of that notification, looked up by the
    // same name used as the dictionary key.
    private HashMap<String,Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;

    // Handles one entry of the drone manager's known-drone list. The list arrives as a series of
    // calls tagged with generic list flags (FIRST, LAST, REMOVE, EMPTY). synchronized keeps one
    // list's calls from interleaving while items build up in the shared dictionary.
    @Override
    public synchronized void onDroneManagerKnownDroneItemUpdate(String serial, short model, String name, ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM security, byte hasSavedKey, byte listFlags)
    {
        Bundle dataTmp = new Bundle();
        Bundle data = new Bundle();

        data.putString("DroneManagerDeviceControllerKnownDroneItemNotificationSerialKey", serial);
        data.putShort("DroneManagerDeviceControllerKnownDroneItemNotificationModelKey", model);
        data.putString("DroneManagerDeviceControllerKnownDroneItemNotificationNameKey", name);
        // A null security is stored as UNKNOWN's value so the key is always present, and the bad
        // value is logged.
        data.putInt("DroneManagerDeviceControllerKnownDroneItemNotificationSecurityKey", (security != null) ? security.getValue() : ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM.UNKNOWN.getValue());
        if (security == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `security` in KnownDroneItem command from the device.");
        }
        data.putByte("DroneManagerDeviceControllerKnownDroneItemNotificationHasSavedKeyKey", hasSavedKey);

        // decode the generic list flags sent with this item
        boolean removed = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0);
        // EMPTY counts as both first and last, so a single EMPTY message resets the known-drone
        // list and broadcasts in one call. For example, with flags = EMPTY, first and last are
        // true and hasElement is false.
        boolean first = ((listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean last = ((listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        // An item carries usable data only when neither REMOVE nor EMPTY is set. A REMOVE message
        // deletes the entry named by its serial but never re-adds it.
        boolean hasElement = ((listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0);

        Bundle itemList = skyControllerNotificationDictionary.getBundle("DroneManagerDeviceControllerKnownDroneItemNotification");
        // The start of a new list drops everything gathered from the previous list. The dictionary
        // entry is removed and the same Bundle is cleared in place, because the dictionary and
        // itemList point to one object.
        if ((itemList != null) && (first == true))
        {
            skyControllerNotificationDictionary.remove("DroneManagerDeviceControllerKnownDroneItemNotification");
            itemList.clear();
        }
        // A removal is applied only when a list already exists. If the list is absent (never
        // built, or just reset by FIRST), there is nothing to delete and the serial is ignored.
        if ((itemList != null) && (removed == true))
        {
            // String.format turns a null serial into the text "null", so a null serial is still a
            // usable key.
            String serialKey = String.format("%s", serial);
            itemList.remove(serialKey);
        }

        if (hasElement == true)
        {
            if (itemList == null)
            {
                itemList = new Bundle();
            }
            String serialKey = String.format("%s", serial);
            // Items are keyed by serial, so a repeated serial replaces the earlier item instead of
            // adding a second one.
            itemList.putBundle(serialKey, data);

            dataTmp.putBundle("DroneManagerDeviceControllerKnownDroneItemNotification", itemList);
            // The dictionary keeps a reference to itemList, not a snapshot. Later calls that clear
            // or edit itemList therefore change what the dictionary holds.
            skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerKnownDroneItemNotification", itemList);
        }
        else
        {
            // When no item is added (REMOVE or EMPTY), the per-notification broadcast below
            // carries this single item's fields instead of the list. In that case dataTmp stays
            // empty.
            itemList = data;
        }

        // Items sent before LAST only accumulate. Listeners hear about the list once, when the
        // final item (or EMPTY) arrives.
        if (last == true)
        {
            Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
            intent.putExtras(dataTmp);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            // The cache must already hold an Intent under this key; a missing entry gives null and
            // putExtras throws. putExtras merges into the cached Intent, so extras from earlier
            // broadcasts stay on it unless overwritten.
            Intent intent2 = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerKnownDroneItemNotification");
            intent2.putExtras(itemList);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
        }
    }

    // Records the most recent refused connection; a new refusal replaces the previous one in the
    // dictionary. The same data is broadcast both as part of the general change and on its own
    // Intent.
    @Override
    public synchronized void onDroneManagerConnectionRefusedUpdate(String serial, short model, String name)
    {
        Bundle dataTmp = new Bundle();
        Bundle data = new Bundle();

        data.putString("DroneManagerDeviceControllerConnectionRefusedNotificationSerialKey", serial);
        data.putShort("DroneManagerDeviceControllerConnectionRefusedNotificationModelKey", model);
        data.putString("DroneManagerDeviceControllerConnectionRefusedNotificationNameKey", name);

        dataTmp.putBundle("DroneManagerDeviceControllerConnectionRefusedNotification", data);
        skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerConnectionRefusedNotification", data);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataTmp);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent intent2 = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerConnectionRefusedNotification");
        intent2.putExtras(data);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
    }

    // Same scheme as the refused-connection handler: only the latest authentication failure is
    // kept, under a fixed key.
    @Override
    public synchronized void onDroneManagerAuthenticationFailedUpdate(String serial, short model, String name)
    {
        Bundle dataTmp = new Bundle();
        Bundle data = new Bundle();

        data.putString("DroneManagerDeviceControllerAuthenticationFailedNotificationSerialKey", serial);
        data.putShort("DroneManagerDeviceControllerAuthenticationFailedNotificationModelKey", model);
        data.putString("DroneManagerDeviceControllerAuthenticationFailedNotificationNameKey", name);

        dataTmp.putBundle("DroneManagerDeviceControllerAuthenticationFailedNotification", data);
        skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerAuthenticationFailedNotification", data);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataTmp);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent intent2 = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerAuthenticationFailedNotification");
        intent2.putExtras(data);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
    }

    // Builds and sends a command that takes no arguments. Returns false, and logs, when the
    // command cannot be built or sendData does not accept it. sendingTimeOut, sendingCallback and
    // notificationData go unchanged to sendData.
    protected boolean SkyControllerDeviceController_SendWifiRequestWifiList(int sendingTimeOut, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM sendingCallback, NetworkNotificationData notificationData)
    {
        boolean sentStatus = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiRequestWifiList();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, sendingTimeOut, sendingCallback, notificationData);
            // The command is disposed after sendData returns, whether or not the send succeeded.
            command.dispose();
        }

        if (sentStatus == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send RequestWifiList command.");
        }

        return sentStatus;
    }

    protected boolean SkyControllerDeviceController_SendWifiRequestCurrentWifi(int sendingTimeOut, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM sendingCallback, NetworkNotificationData notificationData)
    {
        boolean sentStatus = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiRequestCurrentWifi();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, sendingTimeOut, sendingCallback, notificationData);
            command.dispose();
        }

        if (sentStatus == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send RequestCurrentWifi command.");
        }

        return sentStatus;
    }

    // uid, key and wifiType are passed unchanged to the command builder. A builder error means
    // nothing is sent and false is returned.
    protected boolean SkyControllerDeviceController_SendWifiConnectToWifi(int sendingTimeOut, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM sendingCallback, NetworkNotificationData notificationData, String uid, String key, String wifiType)
    {
        boolean sentStatus = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiConnectToWifi(uid, key, wifiType);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, sendingTimeOut, sendingCallback, notificationData);
            command.dispose();
        }

        if (sentStatus == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ConnectToWifi command.");
        }

        return sentStatus;
    }

    // uid names the network to forget, the same identifier given to ConnectToWifi. Failure is
    // reported only through the return value and the log.
    protected boolean SkyControllerDeviceController_SendWifiForgetWifi(int sendingTimeOut, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM sendingCallback, NetworkNotificationData notificationData, String uid)
    {
        boolean sentStatus = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiForgetWifi(uid);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, sendingTimeOut, sendingCallback, notificationData);
            command.dispose();
        }

        if (sentStatus == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ForgetWifi command.");
        }

        return sentStatus;
    }
}
