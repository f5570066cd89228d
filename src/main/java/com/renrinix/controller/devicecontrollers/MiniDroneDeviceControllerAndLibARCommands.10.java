package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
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
 * Handlers that turn minicam state notifications from the drone into bundles,
 * store them in the notification dictionary and broadcast them locally.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController
        implements ARCommandMiniDronePilotingStateFlatTrimChangedListener,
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
        ARCommandMiniDroneUsbAccessoryStateLightStateListener, ARCommandMiniDroneUsbAccessoryStateClawStateListener,
        ARCommandMiniDroneUsbAccessoryStateGunStateListener, ARCommandMiniDroneNavigationDataStateDronePositionListener,
        ARCommandMiniDroneNavigationDataStateDroneSpeedListener,
        ARCommandMiniDroneNavigationDataStateDroneAltitudeListener,
        ARCommandMiniDroneNavigationDataStateDroneQuaternionListener,
        ARCommandMiniDroneMinicamStatePowerModeChangedListener,
        ARCommandMiniDroneMinicamStateProductSerialChangedListener, ARCommandMiniDroneMinicamStateStateChangedListener,
        ARCommandMiniDroneMinicamStateVersionChangedListener, ARCommandMiniDroneMinicamStatePictureChangedListener,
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
        ARCommandMiniDroneRemoteControllerStateBatteryLevelListener, ARCommandMapperMiniButtonMappingItemListener,
        ARCommandMapperMiniAxisMappingItemListener, ARCommandWifiScannedItemListener,
        ARCommandWifiAuthorizedChannelListener, ARCommandWifiApChannelChangedListener,
        ARCommandWifiSecurityChangedListener, ARCommandWifiCountryChangedListener,
        ARCommandWifiEnvironmentChangedListener, ARCommandWifiRssiChangedListener,
        ARCommandWifiSupportedCountriesListener {
    // Maps each notification name to the Intent that is broadcast for it. Every handler calls get
    // with its own name and then putExtras on the result, so each name must have an entry before
    // its first update arrives. A missing entry makes get return null, and putExtras then throws a
    // NullPointerException. The Intents are reused across updates, so putExtras adds to the extras
    // left by earlier calls and replaces keys that have the same name.
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // Synchronized on this controller, so these handlers run one at a time. Their writes to
    // notificationDictionary and to the shared cached Intents do not interleave.
    @Override
    public synchronized void onMiniDroneMinicamStatePowerModeChangedUpdate(ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM powerMode)
    {
        // coalescedBundle wraps changeBundle under the notification name. This lets receivers of
        // the generic dictionary-changed broadcast tell which entry changed.
        Bundle coalescedBundle = new Bundle();
        Bundle changeBundle;
        Intent changeIntent;

        changeBundle = new Bundle();
        // A null enum is not dropped. It is recorded as the UNKNOWN_ENUM_VALUE code and logged as
        // an error, and the update is still stored and broadcast. Receivers must therefore accept
        // that code as a possible value.
        changeBundle.putInt("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotificationPowerModeKey", (powerMode != null) ? powerMode.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_UNKNOWN_ENUM_VALUE.getValue());
        if (powerMode == null) { ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `power_mode` in PowerModeChanged command from the device."); }
        coalescedBundle.putBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification", changeBundle);

        // The dictionary is updated before either broadcast, so a receiver that reacts by reading
        // notificationDictionary finds the new value. Each update replaces the entry under this
        // name, so only the latest state is kept.
        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification", changeBundle);

        // A new Intent is built for the generic broadcast on every update, unlike the cached
        // per-notification Intent used below.
        changeIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        changeIntent.putExtras(coalescedBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);

        // This second broadcast puts the value keys, such as the PowerModeKey, directly into the
        // extras. The first broadcast nests them one level down under the notification name.
        // Receivers of this specific notification read the value keys straight from the extras.
        changeIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification");
        changeIntent.putExtras(changeBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);
    }

    @Override
    public synchronized void onMiniDroneMinicamStateProductSerialChangedUpdate(String serialNumber)
    {
        Bundle coalescedBundle = new Bundle();
        Bundle changeBundle;
        Intent changeIntent;

        changeBundle = new Bundle();
        // Unlike the enum handlers, a null serial number is neither replaced nor logged.
        // Bundle.putString stores the null, and receivers get null for this key.
        changeBundle.putString("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotificationSerialNumberKey", serialNumber);
        coalescedBundle.putBundle("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification", changeBundle);

        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification", changeBundle);

        changeIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        changeIntent.putExtras(coalescedBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);

        // This reuses the cached Intent, which may still hold the serial number from an earlier
        // update. The key is always overwritten here, so receivers see the current value.
        changeIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification");
        changeIntent.putExtras(changeBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);
    }

    @Override
    public synchronized void onMiniDroneMinicamStateStateChangedUpdate(ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM state)
    {
        Bundle coalescedBundle = new Bundle();
        Bundle changeBundle;
        Intent changeIntent;

        changeBundle = new Bundle();
        // Handled the same way as power mode: a null becomes the STATECHANGED UNKNOWN code with an
        // error log, and both broadcasts are still sent.
        changeBundle.putInt("MiniDroneDeviceControllerMinicamStateStateChangedNotificationStateKey", (state != null) ? state.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) { ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in StateChanged command from the device."); }
        coalescedBundle.putBundle("MiniDroneDeviceControllerMinicamStateStateChangedNotification", changeBundle);

        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStateStateChangedNotification", changeBundle);

        changeIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        changeIntent.putExtras(coalescedBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);

        // The cache key is the same notification name used for the dictionary and the coalesced
        // bundle. Renaming one without the others makes this lookup return null.
        changeIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStateStateChangedNotification");
        changeIntent.putExtras(changeBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);
    }

    @Override
    public synchronized void onMiniDroneMinicamStateVersionChangedUpdate(String software, String hardware)
    {
        Bundle coalescedBundle = new Bundle();
        Bundle changeBundle;
        Intent changeIntent;

        changeBundle = new Bundle();
        // The software and hardware strings go into one bundle, so a single update always replaces
        // both in the dictionary entry. A null in either is passed through as it is.
        changeBundle.putString("MiniDroneDeviceControllerMinicamStateVersionChangedNotificationSoftwareKey", software);
        changeBundle.putString("MiniDroneDeviceControllerMinicamStateVersionChangedNotificationHardwareKey", hardware);
        coalescedBundle.putBundle("MiniDroneDeviceControllerMinicamStateVersionChangedNotification", changeBundle);

        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStateVersionChangedNotification", changeBundle);

        changeIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        changeIntent.putExtras(coalescedBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);

        changeIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStateVersionChangedNotification");
        changeIntent.putExtras(changeBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);
    }

    @Override
    public synchronized void onMiniDroneMinicamStatePictureChangedUpdate(ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM state, ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM result)
    {
        Bundle coalescedBundle = new Bundle();
        Bundle changeBundle;
        Intent changeIntent;

        changeBundle = new Bundle();
        // state and result are checked separately. A null in one is replaced by its own UNKNOWN
        // code and logged, while the other keeps its value. For example, a null state with a valid
        // result stores the state's UNKNOWN code next to the real result code, and only one error
        // line is logged.
        changeBundle.putInt("MiniDroneDeviceControllerMinicamStatePictureChangedNotificationStateKey", (state != null) ? state.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) { ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in PictureChanged command from the device."); }
        changeBundle.putInt("MiniDroneDeviceControllerMinicamStatePictureChangedNotificationResultKey", (result != null) ? result.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_UNKNOWN_ENUM_VALUE.getValue());
        if (result == null) { ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `result` in PictureChanged command from the device."); }
        coalescedBundle.putBundle("MiniDroneDeviceControllerMinicamStatePictureChangedNotification", changeBundle);

        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStatePictureChangedNotification", changeBundle);

        changeIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        changeIntent.putExtras(coalescedBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);

        changeIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStatePictureChangedNotification");
        changeIntent.putExtras(changeBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);
    }

}
