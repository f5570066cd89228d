package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_ENUM;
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
 * Forwards drone state notifications from the command listeners to the
 * notification dictionary and to local broadcasts.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements
    ARCommandMapperMiniAxisMappingItemListener,
    ARCommandMapperMiniButtonMappingItemListener,
    ARCommandMiniDroneFloodControlStateFloodControlChangedListener,
    ARCommandMiniDroneMediaRecordEventPictureEventChangedListener,
    ARCommandMiniDroneMediaRecordStatePictureStateChangedListener,
    ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener,
    ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener,
    ARCommandMiniDroneMinicamStatePictureChangedListener,
    ARCommandMiniDroneMinicamStatePowerModeChangedListener,
    ARCommandMiniDroneMinicamStateProductSerialChangedListener,
    ARCommandMiniDroneMinicamStateStateChangedListener,
    ARCommandMiniDroneMinicamStateVersionChangedListener,
    ARCommandMiniDroneMinicamStateVideoStateChangedListener,
    ARCommandMiniDroneNavigationDataStateDroneAltitudeListener,
    ARCommandMiniDroneNavigationDataStateDronePositionListener,
    ARCommandMiniDroneNavigationDataStateDroneQuaternionListener,
    ARCommandMiniDroneNavigationDataStateDroneSpeedListener,
    ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener,
    ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener,
    ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener,
    ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener,
    ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener,
    ARCommandMiniDronePilotingStateAlertStateChangedListener,
    ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener,
    ARCommandMiniDronePilotingStateFlatTrimChangedListener,
    ARCommandMiniDronePilotingStateFlyingModeChangedListener,
    ARCommandMiniDronePilotingStateFlyingStateChangedListener,
    ARCommandMiniDronePilotingStatePilotingModeChangedListener,
    ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener,
    ARCommandMiniDroneRemoteControllerStateBatteryLevelListener,
    ARCommandMiniDroneRemoteControllerStateConnectionChangedListener,
    ARCommandMiniDroneRemoteControllerStateRawCommandsListener,
    ARCommandMiniDroneRemoteControllerStateRawModeListener,
    ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener,
    ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener,
    ARCommandMiniDroneSettingsStateCutOutModeChangedListener,
    ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener,
    ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener,
    ARCommandMiniDroneUsbAccessoryStateClawStateListener,
    ARCommandMiniDroneUsbAccessoryStateGunStateListener,
    ARCommandMiniDroneUsbAccessoryStateLightStateListener,
    ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener,
    ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener,
    ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener,
    ARCommandWifiApChannelChangedListener,
    ARCommandWifiAuthorizedChannelListener,
    ARCommandWifiCountryChangedListener,
    ARCommandWifiEnvironmentChangedListener,
    ARCommandWifiRssiChangedListener,
    ARCommandWifiScannedItemListener,
    ARCommandWifiSecurityChangedListener,
    ARCommandWifiSupportedCountriesListener {

    // Reused broadcast intents, keyed by the same string as the notification name. Every handler
    // fetches its intent here and calls putExtras on the result without a null check. Each name a
    // handler uses must therefore be in this map before that handler runs. Otherwise the handler
    // throws a NullPointerException, and in most handlers that happens after
    // notificationDictionary has already been updated and the dictionary-changed broadcast sent.
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // The handlers are synchronized on this controller because they all write to the shared
    // notificationDictionary and mutate cached Intent objects. Without it, two concurrent calls
    // could interleave their putExtras and sendBroadcast steps on the same intent. A null state or
    // error does not abort the update: a fallback value is stored, an error is logged, and both
    // broadcasts are still sent.
    @Override
    public synchronized void onMiniDroneMinicamStateVideoStateChangedUpdate(final ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM state, final ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM error) {

        Bundle dict = new Bundle();

        Bundle argsBundle = new Bundle();

        // get the state
        argsBundle.putInt("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        // When state is null, the value stored just above is already the UNKNOWN fallback, so this
        // only logs. Receivers get the UNKNOWN int rather than a missing key, and cannot tell it
        // apart from a device that really reported unknown.
        if (state == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in VideoStateChanged command from the device.");
        }
        // get the error
        argsBundle.putInt("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotificationErrorKey", error != null ? error.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_UNKNOWN_ENUM_VALUE.getValue());
        if (error == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `error` in VideoStateChanged command from the device.");
        }
        // dict nests the arguments under the notification name, so a receiver of the
        // dictionary-changed broadcast must call getBundle with that name before reading a key.
        // The per-command intent instead carries the argument keys at its top level.
        dict.putBundle("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification", argsBundle);

        // save all values in the command dictionary
        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification", argsBundle);

        // send the notification dictionary that only contains the commands values updated, not all values received since the beginning
        Intent localBroadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        // dict holds only this one command, so this broadcast tells receivers just what changed.
        // The full accumulated state lives in notificationDictionary, where this entry replaces
        // any bundle stored earlier under the same name.
        localBroadcastIntent.putExtras(dict);
        // The dictionary-changed broadcast is queued before the per-command one. Both go through
        // LocalBroadcastManager, so they are delivered only inside this process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localBroadcastIntent);

        // send a local broadcast for the command just received
        Intent privateIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification");
        // putExtras merges into the extras the cached intent already holds, so keys from earlier
        // calls remain on it. Each call writes the same two keys again, so the values sent are
        // always the latest ones.
        privateIntent.putExtras(argsBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(privateIntent);
    }

    // Unlike the other handlers shown, a format result is only sent on its per-command intent.
    // Nothing is saved in notificationDictionary and no dictionary-changed broadcast is sent, so
    // code that reads the dictionary never sees this result. The result byte is stored under a key
    // ending in StateKey, and receivers must use that key.
    @Override
    public synchronized void onMiniDroneMinicamStateMassStorageFormatChangedUpdate(byte result) {


        // No dict is built here, because this result is never merged into the notification
        // dictionary.
        Bundle argsBundle = new Bundle();

        // get the result
        argsBundle.putByte("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotificationStateKey", result);

        // send a local broadcast for the command just received
        Intent privateIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification");
        privateIntent.putExtras(argsBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(privateIntent);
    }

    // enabled is stored as a raw byte with putByte, so receivers must read it with getByte. A
    // typed Bundle getter of another kind, such as getInt, returns its default value for this key
    // instead of the byte.
    @Override
    public synchronized void onMiniDroneVideoSettingsStateAutorecordChangedUpdate(byte enabled) {

        Bundle dict = new Bundle();

        Bundle argsBundle = new Bundle();

        // get the enabled
        argsBundle.putByte("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey", enabled);
        dict.putBundle("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification", argsBundle);

        // save all values in the command dictionary
        notificationDictionary.putBundle("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification", argsBundle);

        // send the notification dictionary that only contains the commands values updated, not all values received since the beginning
        Intent localBroadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        localBroadcastIntent.putExtras(dict);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localBroadcastIntent);

        // send a local broadcast for the command just received
        Intent privateIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification");
        privateIntent.putExtras(argsBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(privateIntent);
    }

    // Enum arguments are stored as their int value from getValue, not as the enum itself.
    // Receivers read them with getInt and map the number back to the enum.
    @Override
    public synchronized void onMiniDroneVideoSettingsStateElectricFrequencyChangedUpdate(final ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_ENUM frequency) {

        Bundle dict = new Bundle();

        Bundle argsBundle = new Bundle();

        // get the frequency
        argsBundle.putInt("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotificationFrequencyKey", frequency != null ? frequency.getValue() : ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_ENUM.eARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_UNKNOWN_ENUM_VALUE.getValue());
        // For a null frequency the stored int is the UNKNOWN value, so the update is still saved
        // and broadcast; this branch only adds the log line.
        if (frequency == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `frequency` in ElectricFrequencyChanged command from the device.");
        }
        dict.putBundle("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification", argsBundle);

        // save all values in the command dictionary
        notificationDictionary.putBundle("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification", argsBundle);

        // send the notification dictionary that only contains the commands values updated, not all values received since the beginning
        Intent localBroadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        localBroadcastIntent.putExtras(dict);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localBroadcastIntent);

        // send a local broadcast for the command just received
        Intent privateIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification");
        privateIntent.putExtras(argsBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(privateIntent);
    }

    // Same flow as the frequency handler: the int from getValue is saved in notificationDictionary
    // and sent on both broadcasts, and a null type falls back to the UNKNOWN value.
    @Override
    public synchronized void onMiniDroneVideoSettingsStateVideoResolutionChangedUpdate(final ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_ENUM type) {

        Bundle dict = new Bundle();

        Bundle argsBundle = new Bundle();

        // get the type
        argsBundle.putInt("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotificationTypeKey", type != null ? type.getValue() : ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_ENUM.eARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_UNKNOWN_ENUM_VALUE.getValue());
        // Logging happens after the fallback has been stored, so a null type never leaves the key
        // absent from the bundle.
        if (type == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `type` in VideoResolutionChanged command from the device.");
        }
        dict.putBundle("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification", argsBundle);

        // save all values in the command dictionary
        notificationDictionary.putBundle("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification", argsBundle);

        // send the notification dictionary that only contains the commands values updated, not all values received since the beginning
        Intent localBroadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        localBroadcastIntent.putExtras(dict);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localBroadcastIntent);

        // send a local broadcast for the command just received
        Intent privateIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification");
        privateIntent.putExtras(argsBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(privateIntent);
    }

    // Same flow as the autorecord handler. The raw state byte is saved in notificationDictionary,
    // sent nested in dict, and sent flat on its own cached intent, so receivers read it with
    // getByte in both places.
    @Override
    public synchronized void onMiniDroneRemoteControllerStateConnectionChangedUpdate(byte state) {

        Bundle dict = new Bundle();
        Bundle argsBundle = new Bundle();
        // get the state
        argsBundle.putByte("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotificationStateKey", state);
        dict.putBundle("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification", argsBundle);
        // save all values in the command dictionary
        notificationDictionary.putBundle("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification", argsBundle);
        // send the notification dictionary that only contains the commands values updated, not all values received since the beginning
        Intent localBroadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        localBroadcastIntent.putExtras(dict);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localBroadcastIntent);
        // send a local broadcast for the command just received
        Intent privateIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification");
        privateIntent.putExtras(argsBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(privateIntent);
    }

}
