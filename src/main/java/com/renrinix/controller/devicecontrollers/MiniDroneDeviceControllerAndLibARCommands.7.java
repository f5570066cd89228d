package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

import java.util.HashMap;

// Listener callbacks that publish speed, settings, and flood-control state changes
// into the notification dictionary and as local broadcasts.
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements ARCommandMiniDronePilotingStateFlatTrimChangedListener, ARCommandMiniDronePilotingStateFlyingStateChangedListener, ARCommandMiniDronePilotingStateAlertStateChangedListener, ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener, ARCommandMiniDronePilotingStateFlyingModeChangedListener, ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener, ARCommandMiniDronePilotingStatePilotingModeChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener, ARCommandMiniDroneMediaRecordEventPictureEventChangedListener, ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener, ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener, ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener, ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener, ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener, ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener, ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener, ARCommandMiniDroneSettingsStateCutOutModeChangedListener, ARCommandMiniDroneFloodControlStateFloodControlChangedListener, ARCommandMiniDroneUsbAccessoryStateLightStateListener, ARCommandMiniDroneUsbAccessoryStateClawStateListener, ARCommandMiniDroneUsbAccessoryStateGunStateListener, ARCommandMiniDroneNavigationDataStateDronePositionListener, ARCommandMiniDroneNavigationDataStateDroneSpeedListener, ARCommandMiniDroneNavigationDataStateDroneAltitudeListener, ARCommandMiniDroneNavigationDataStateDroneQuaternionListener, ARCommandMiniDroneMinicamStatePowerModeChangedListener, ARCommandMiniDroneMinicamStateProductSerialChangedListener, ARCommandMiniDroneMinicamStateStateChangedListener, ARCommandMiniDroneMinicamStateVersionChangedListener, ARCommandMiniDroneMinicamStatePictureChangedListener, ARCommandMiniDroneMinicamStateVideoStateChangedListener, ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener, ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener, ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener, ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener, ARCommandMiniDroneRemoteControllerStateConnectionChangedListener, ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener, ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener, ARCommandMiniDroneRemoteControllerStateRawModeListener, ARCommandMiniDroneRemoteControllerStateRawCommandsListener, ARCommandMiniDroneRemoteControllerStateBatteryLevelListener, ARCommandMapperMiniButtonMappingItemListener, ARCommandMapperMiniAxisMappingItemListener, ARCommandWifiScannedItemListener, ARCommandWifiAuthorizedChannelListener, ARCommandWifiApChannelChangedListener, ARCommandWifiSecurityChangedListener, ARCommandWifiCountryChangedListener, ARCommandWifiEnvironmentChangedListener, ARCommandWifiRssiChangedListener, ARCommandWifiSupportedCountriesListener
{

        // Holds one reusable Intent per notification name, used for the specific broadcast each
        // callback sends. Every name a callback looks up must be in this map before the drone
        // starts reporting state. HashMap.get returns null for a missing key, and the putExtras
        // call that follows would then throw a NullPointerException inside the callback.
        private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // Publishes the maximum horizontal speed setting together with its allowed range. Like every
    // callback here it is synchronized, so two updates arriving on different threads cannot
    // interleave their writes to notificationDictionary or to the shared cached Intents.
    @Override
public synchronized void onMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedUpdate (float current, float min, float max)
{
    // Each update uses two bundles. resolvedInfoBundle wraps the arguments under the notification
    // name for the general broadcast. argumentsDictionnary holds the plain key/value pairs for the
    // dictionary and the specific broadcast.
    Bundle resolvedInfoBundle = new Bundle ( );
    // A new arguments Bundle is built on every call, so the entry notificationDictionary held
    // before is replaced rather than edited in place.
    Bundle argumentsDictionnary = new Bundle ( );
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationCurrentKey", current);
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationMinKey", min);
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationMaxKey", max);
    resolvedInfoBundle.putBundle ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification", argumentsDictionnary);
    // The dictionary is written before either broadcast is sent. A receiver that reacts to the
    // broadcast by reading notificationDictionary therefore finds the new value already stored.
    // Each notification name keeps only its latest arguments.
    this.notificationDictionary.putBundle ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification", argumentsDictionnary);
    // The general broadcast uses one action for every kind of change. Receivers tell updates apart
    // by the single notification-name key in its extras, which maps to that update's arguments.
    Intent generalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
    generalIntent.putExtras (resolvedInfoBundle);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (generalIntent);
    // The specific Intent is the same object on every call for this notification. putExtras merges
    // into its existing extras, and because the keys are identical each time, the previous values
    // are overwritten by the new ones.
    Intent specificIntent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification");
    specificIntent.putExtras (argumentsDictionnary);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (specificIntent);
}

// Follows the same publishing sequence as the horizontal-speed callback, for the maximum rotation
// speed in plane mode.
@Override
public synchronized void onMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedUpdate (float current, float min, float max)
{
    Bundle resolvedInfoBundle = new Bundle ( );
    Bundle argumentsDictionnary = new Bundle ( );
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationCurrentKey", current);
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationMinKey", min);
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationMaxKey", max);
    resolvedInfoBundle.putBundle ("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification", argumentsDictionnary);
    this.notificationDictionary.putBundle ("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification", argumentsDictionnary);
    Intent generalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
    generalIntent.putExtras (resolvedInfoBundle);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (generalIntent);
    Intent specificIntent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get ("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification");
    specificIntent.putExtras (argumentsDictionnary);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (specificIntent);
}

// Versions are reported per motor, but the dictionary key does not include the motor index. If
// motor 1 reports and then motor 2 does, notificationDictionary holds only motor 2's type,
// software and hardware strings. Listeners that need every motor must catch each specific
// broadcast as it arrives.
@Override
public synchronized void onMiniDroneSettingsStateProductMotorsVersionChangedUpdate (byte motor, String type, String software, String hardware)
{
    Bundle resolvedInfoBundle = new Bundle ( );
    Bundle argumentsDictionnary = new Bundle ( );
    argumentsDictionnary.putByte ("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationMotorKey", motor);
    // String arguments are stored as given, and Bundle accepts null values, so listeners reading
    // these keys must allow for null.
    argumentsDictionnary.putString ("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationTypeKey", type);
    argumentsDictionnary.putString ("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationSoftwareKey", software);
    argumentsDictionnary.putString ("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationHardwareKey", hardware);
    resolvedInfoBundle.putBundle ("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification", argumentsDictionnary);
    this.notificationDictionary.putBundle ("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification", argumentsDictionnary);
    Intent generalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
    generalIntent.putExtras (resolvedInfoBundle);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (generalIntent);
    Intent specificIntent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get ("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification");
    specificIntent.putExtras (argumentsDictionnary);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (specificIntent);
}

// Publishes the inertial unit's software and hardware version strings. A later report replaces the
// earlier pair as a whole.
@Override
public synchronized void onMiniDroneSettingsStateProductInertialVersionChangedUpdate (String software, String hardware)
{
    Bundle resolvedInfoBundle = new Bundle ( );
    Bundle argumentsDictionnary = new Bundle ( );
    argumentsDictionnary.putString ("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotificationSoftwareKey", software);
    argumentsDictionnary.putString ("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotificationHardwareKey", hardware);
    resolvedInfoBundle.putBundle ("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification", argumentsDictionnary);
    this.notificationDictionary.putBundle ("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification", argumentsDictionnary);
    Intent generalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
    generalIntent.putExtras (resolvedInfoBundle);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (generalIntent);
    Intent specificIntent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get ("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification");
    specificIntent.putExtras (argumentsDictionnary);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (specificIntent);
}

// The enable flag is passed on as the raw byte rather than converted to a boolean. Listeners must
// read it with getByte, because getBoolean on this key returns its default instead of the stored
// value.
@Override
public synchronized void onMiniDroneSettingsStateCutOutModeChangedUpdate (byte enable)
{
    Bundle resolvedInfoBundle = new Bundle ( );
    Bundle argumentsDictionnary = new Bundle ( );
    argumentsDictionnary.putByte ("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotificationEnableKey", enable);
    resolvedInfoBundle.putBundle ("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification", argumentsDictionnary);
    this.notificationDictionary.putBundle ("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification", argumentsDictionnary);
    Intent generalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
    generalIntent.putExtras (resolvedInfoBundle);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (generalIntent);
    Intent specificIntent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get ("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification");
    specificIntent.putExtras (argumentsDictionnary);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (specificIntent);
}

// The delay is published as a short, stored without scaling or range checks. Listeners must read
// it with getShort under the Delay key.
@Override
public synchronized void onMiniDroneFloodControlStateFloodControlChangedUpdate (short delay)
{
    Bundle resolvedInfoBundle = new Bundle ( );
    Bundle argumentsDictionnary = new Bundle ( );
    argumentsDictionnary.putShort ("MiniDroneDeviceControllerFloodControlStateFloodControlChangedNotificationDelayKey", delay);
    resolvedInfoBundle.putBundle ("MiniDroneDeviceControllerFloodControlStateFloodControlChangedNotification", argumentsDictionnary);
    this.notificationDictionary.putBundle ("MiniDroneDeviceControllerFloodControlStateFloodControlChangedNotification", argumentsDictionnary);
    Intent generalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
    generalIntent.putExtras (resolvedInfoBundle);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (generalIntent);
    Intent specificIntent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get ("MiniDroneDeviceControllerFloodControlStateFloodControlChangedNotification");
    specificIntent.putExtras (argumentsDictionnary);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (specificIntent);
}

}
