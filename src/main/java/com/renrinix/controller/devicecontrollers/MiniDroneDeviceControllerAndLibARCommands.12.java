package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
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
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.HashMap;

/*
 * Handlers that receive mini drone state and mapper updates, and that
 * publish each one as a notification bundle and a broadcast intent.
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
    // Holds one prebuilt intent per notification name, looked up by that same name in every
    // handler below. Each handler needs its entry in place before it runs, because the lookup
    // result is sent without a null check. The same Intent object is reused on every call. Extras
    // put on it stay there, and later calls only overwrite the matching keys.
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // The record button press has no fields, so an empty bundle is stored under its notification
    // name and the cached intent goes out without added extras. The handlers are synchronized on
    // this controller, so their updates to notificationDictionary and to the shared cached intents
    // do not interleave.
    @Override
    public synchronized void onMiniDroneRemoteControllerStateRecordButtonPressedUpdate(
    )
    {
        Bundle args = new Bundle();
        Bundle arg = new Bundle();
        args.putBundle("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification", arg);
        // notificationDictionary keeps the latest bundle for each notification name and replaces
        // the previous one.
        notificationDictionary.putBundle("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification", arg);

        Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(args);
        // Each update sends two broadcasts. The generic one, sent first, carries the name mapped
        // to its fields for listeners of the whole dictionary. The cached per-name intent follows
        // for listeners of this one notification.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // This follows the same flow as the record button handler and carries no fields.
    @Override
    public synchronized void onMiniDroneRemoteControllerStateTakePictureButtonPressedUpdate(
    )
    {
        Bundle args = new Bundle();
        Bundle arg = new Bundle();
        args.putBundle("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification", arg);
        notificationDictionary.putBundle("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification", arg);

        Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // enabled is stored as the raw byte and is not converted to a boolean here.
    @Override
    public synchronized void onMiniDroneRemoteControllerStateRawModeUpdate(
        byte enabled
    )
    {
        Bundle args = new Bundle();
        Bundle arg = new Bundle();
        arg.putByte("MiniDroneDeviceControllerRemoteControllerStateRawModeNotificationEnabledKey", enabled);
        args.putBundle("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification", arg);
        notificationDictionary.putBundle("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification", arg);

        Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification");
        // The fields go onto the cached intent flat, not nested under the name as in the generic
        // broadcast. Per-name listeners therefore read the Key extras directly.
        notificationIntent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // Each axis is a signed byte and Buttons is a short, all stored unchanged. Buttons stays one
    // value and is not split into separate buttons.
    @Override
    public synchronized void onMiniDroneRemoteControllerStateRawCommandsUpdate(
        byte Joy0X,
        byte Joy0Y,
        byte Joy1X,
        byte Joy1Y,
        short Buttons
    )
    {
        Bundle args = new Bundle();
        Bundle arg = new Bundle();
        arg.putByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0xKey", Joy0X);
        arg.putByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0yKey", Joy0Y);
        arg.putByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1xKey", Joy1X);
        arg.putByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1yKey", Joy1Y);
        arg.putShort("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationButtonsKey", Buttons);
        args.putBundle("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification", arg);
        notificationDictionary.putBundle("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification", arg);

        Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification");
        notificationIntent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // level is forwarded as received, with no range check.
    @Override
    public synchronized void onMiniDroneRemoteControllerStateBatteryLevelUpdate(
        byte level
    )
    {
        Bundle args = new Bundle();
        Bundle arg = new Bundle();
        arg.putByte("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotificationLevelKey", level);
        args.putBundle("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification", arg);
        notificationDictionary.putBundle("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification", arg);

        Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification");
        notificationIntent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // Button mapping items arrive one per call as parts of a list. They are collected in one
    // bundle keyed by uid, kept in notificationDictionary, and broadcast when the list is closed.
    @Override
    public synchronized void onMapperMiniButtonMappingItemUpdate(
        short uid,
        byte modes,
        ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action,
        int buttons,
        byte flags
    )
    {
        Bundle notificationArgs = new Bundle();
        Bundle arg = new Bundle();
        arg.putShort("MapperMiniDeviceControllerButtonMappingItemNotificationUidKey", uid);
        arg.putByte("MapperMiniDeviceControllerButtonMappingItemNotificationModesKey", modes);
        // A null action is stored as UNKNOWN's value rather than dropped, so the item is still
        // recorded. The error log notes the bad input.
        arg.putInt("MapperMiniDeviceControllerButtonMappingItemNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.UNKNOWN.getValue());
        if(action == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `action` in ButtonMappingItem command from the device.");
        }
        arg.putInt("MapperMiniDeviceControllerButtonMappingItemNotificationButtonsKey", buttons);
        // List flags: remove an item, start a new list, close the list, or add an item
        boolean remove = (flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        // A list starts fresh on FIRST or EMPTY, is published on LAST or EMPTY, and takes an item
        // only when neither REMOVE nor EMPTY is set. For example, FIRST|LAST on a one-item list
        // sets clear, send and add together, so one call drops the old list, stores the item and
        // sends both broadcasts.
        boolean clear = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        boolean send =  (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST  | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        boolean add =  (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;
        // This is null until an item has been added, and again after a clear has removed the
        // entry.
        Bundle args = notificationDictionary.getBundle("MapperMiniDeviceControllerButtonMappingItemNotification");

        if(args != null &&clear)
        {
            notificationDictionary.remove("MapperMiniDeviceControllerButtonMappingItemNotification");
            // args stays non-null after clearing, so an add in the same call reuses this empty
            // bundle.
            args.clear();
        }

        if(args != null && remove)
        {
            // The key is the uid in decimal. For example, uid 12 becomes "12" and uid -3 becomes
            // "-3".
            args.remove(String.format("%d", uid));
        }

        if(add)
        {
            if(args == null)
            {
                args = new Bundle();
            }

            // A later item with the same uid replaces the earlier one.
            args.putBundle(String.format("%d", uid), arg);
        }
        else
        {
            // On REMOVE or EMPTY, the notification intent gets only this item's own fields, not
            // the collected list.
            args = arg;
        }

        // Only an add updates notificationDictionary. After a REMOVE or EMPTY, notificationArgs
        // stays empty, so the generic broadcast carries no extras.
        if(add)
        {
            notificationArgs.putBundle("MapperMiniDeviceControllerButtonMappingItemNotification", args);
            notificationDictionary.putBundle("MapperMiniDeviceControllerButtonMappingItemNotification", args);
        }

        // Items before LAST only accumulate, and nothing is broadcast for them.
        if(send)
        {
            Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
            intent.putExtras(notificationArgs);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            Intent notificationIntent;
            notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MapperMiniDeviceControllerButtonMappingItemNotification");
            notificationIntent.putExtras(args);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
        }
    }

}
