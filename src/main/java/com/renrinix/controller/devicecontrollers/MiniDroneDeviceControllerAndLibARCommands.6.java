package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_ENUM;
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

/**
 * Abstract base that turns mini-drone and Wi-Fi state callbacks into local broadcasts. Each
 * handler shown follows one pattern. It stores the arguments in notificationDictionary under the
 * notification name, then sends a generic "DeviceControllerNotificationDictionaryChanged"
 * broadcast, then sends the cached intent for that notification.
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

    // Maps each notification name to one Intent that is reused for every update of that
    // notification. Every handler calls get() and uses the result without a null check, so an
    // entry must exist for each name before the first callback arrives, or putExtras throws
    // NullPointerException.
    private HashMap<String,Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // Synchronized on this controller, so the dictionary write and both broadcasts of one update
    // are not interleaved with another handler on the same instance. This matters because the
    // cached Intent is shared and changed in place. Unsynchronized updates could mix the extras of
    // two updates.
    @Override
    public synchronized void onMiniDronePilotingSettingsStateMaxTiltChangedUpdate (
        float current, float min, float max) {

        // dataBundle is the payload of the generic broadcast. It nests the arguments under the
        // notification name, so one receiver can handle every notification and pick out the one
        // that changed.
        Bundle dataBundle = new Bundle();
        // A fresh Bundle each call, so the entry that the previous update left in
        // notificationDictionary is replaced rather than edited.
        Bundle argumentsValues = new Bundle();
        // Receivers look the values up by these exact strings: notification name, then argument
        // name, then "Key". Renaming one here silently hides the value from every reader.
        argumentsValues.putFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationCurrentKey", current);
        argumentsValues.putFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMinKey", min);
        argumentsValues.putFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMaxKey", max);
        dataBundle.putBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification", argumentsValues);

        // Written before either broadcast is sent, so a receiver that reads notificationDictionary
        // when a broadcast arrives sees this update and not the previous one.
        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification", argumentsValues);
        Intent intent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // The per-notification broadcast carries the arguments flat at the top level of the
        // extras, not nested under the notification name as in the generic one.
        intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification");
        // putExtras merges into the reused Intent. Every update writes the same keys, so each
        // value overwrites the last. A handler that wrote a key only sometimes would leave a stale
        // value from an earlier update on this intent.
        intent.putExtras(argumentsValues);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Same pattern as the max-tilt handler, with a single byte argument.
    @Override
    public synchronized void onMiniDronePilotingSettingsStateBankedTurnChangedUpdate (
        byte state) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
        // Stored with putByte, so readers must use getByte. getInt on this key does not return the
        // value.
        argumentsValues.putByte("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotificationStateKey", state);
        dataBundle.putBundle("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification", argumentsValues);

        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification", argumentsValues);
        Intent intent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification");
        intent.putExtras(argumentsValues);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Same pattern, with a single float maximum and no current or minimum value.
    @Override
    public synchronized void onMiniDronePilotingSettingsStateMaxThrottleChangedUpdate (
        float max) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
        argumentsValues.putFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotificationMaxKey", max);
        dataBundle.putBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification", argumentsValues);

        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification", argumentsValues);
        Intent intent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification");
        intent.putExtras(argumentsValues);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Same pattern, except the enum is sent as its int value.
    @Override
    public synchronized void onMiniDronePilotingSettingsStatePreferredPilotingModeChangedUpdate (
        ARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_ENUM mode) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
        // A null mode is sent as the value of UNKNOWN_ENUM_VALUE, not skipped. Receivers always
        // get an int under this key and must handle that unknown value.
        argumentsValues.putInt("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotificationModeKey", (mode != null ? mode.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue()));
        // A null mode is logged as an error, but the update still goes into the dictionary and
        // both broadcasts.
        if (mode == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `mode` in PreferredPilotingModeChanged command from the device.");
        }
        dataBundle.putBundle("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification", argumentsValues);

        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification", argumentsValues);
        Intent intent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification");
        intent.putExtras(argumentsValues);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Same pattern as the max-tilt handler: current, min and max floats under the vertical-speed
    // notification name.
    @Override
    public synchronized void onMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedUpdate (
        float current, float min, float max) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
        argumentsValues.putFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationCurrentKey", current);
        argumentsValues.putFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMinKey", min);
        argumentsValues.putFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMaxKey", max);
        dataBundle.putBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification", argumentsValues);

        notificationDictionary.putBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification", argumentsValues);
        Intent intent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification");
        intent.putExtras(argumentsValues);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Same pattern as the max-tilt handler: current, min and max floats under the rotation-speed
    // notification name.
    @Override
    public synchronized void onMiniDroneSpeedSettingsStateMaxRotationSpeedChangedUpdate (
        float current, float min, float max) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
        argumentsValues.putFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationCurrentKey", current);
        argumentsValues.putFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMinKey", min);
        argumentsValues.putFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMaxKey", max);
        dataBundle.putBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification", argumentsValues);

        notificationDictionary.putBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification", argumentsValues);
        Intent intent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification");
        intent.putExtras(argumentsValues);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Same pattern, with a single byte argument.
    @Override
    public synchronized void onMiniDroneSpeedSettingsStateWheelsChangedUpdate (
        byte present) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
        // Stored with putByte, so readers must use getByte on this key.
        argumentsValues.putByte("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotificationPresentKey", present);
        dataBundle.putBundle("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification", argumentsValues);

        notificationDictionary.putBundle("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification", argumentsValues);
        Intent intent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification");
        intent.putExtras(argumentsValues);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}
