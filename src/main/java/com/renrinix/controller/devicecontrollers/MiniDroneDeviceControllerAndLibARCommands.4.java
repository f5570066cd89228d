package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM;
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
 * Relays mini drone state updates from the device as broadcasts. Each
 * callback stores its values in the notification dictionary and sends
 * them out through local broadcasts.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements ARCommandMiniDronePilotingStateFlatTrimChangedListener, ARCommandMiniDronePilotingStateFlyingStateChangedListener, ARCommandMiniDronePilotingStateAlertStateChangedListener, ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener, ARCommandMiniDronePilotingStateFlyingModeChangedListener, ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener, ARCommandMiniDronePilotingStatePilotingModeChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener, ARCommandMiniDroneMediaRecordEventPictureEventChangedListener, ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener, ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener, ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener, ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener, ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener, ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener, ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener, ARCommandMiniDroneSettingsStateCutOutModeChangedListener, ARCommandMiniDroneFloodControlStateFloodControlChangedListener, ARCommandMiniDroneUsbAccessoryStateLightStateListener, ARCommandMiniDroneUsbAccessoryStateClawStateListener, ARCommandMiniDroneUsbAccessoryStateGunStateListener, ARCommandMiniDroneNavigationDataStateDronePositionListener, ARCommandMiniDroneNavigationDataStateDroneSpeedListener, ARCommandMiniDroneNavigationDataStateDroneAltitudeListener, ARCommandMiniDroneNavigationDataStateDroneQuaternionListener, ARCommandMiniDroneMinicamStatePowerModeChangedListener, ARCommandMiniDroneMinicamStateProductSerialChangedListener, ARCommandMiniDroneMinicamStateStateChangedListener, ARCommandMiniDroneMinicamStateVersionChangedListener, ARCommandMiniDroneMinicamStatePictureChangedListener, ARCommandMiniDroneMinicamStateVideoStateChangedListener, ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener, ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener, ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener, ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener, ARCommandMiniDroneRemoteControllerStateConnectionChangedListener, ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener, ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener, ARCommandMiniDroneRemoteControllerStateRawModeListener, ARCommandMiniDroneRemoteControllerStateRawCommandsListener, ARCommandMiniDroneRemoteControllerStateBatteryLevelListener, ARCommandMapperMiniButtonMappingItemListener, ARCommandMapperMiniAxisMappingItemListener, ARCommandWifiScannedItemListener, ARCommandWifiAuthorizedChannelListener, ARCommandWifiApChannelChangedListener, ARCommandWifiSecurityChangedListener, ARCommandWifiCountryChangedListener, ARCommandWifiEnvironmentChangedListener, ARCommandWifiRssiChangedListener, ARCommandWifiSupportedCountriesListener {
	// Holds one prebuilt Intent per notification name. Every callback below looks its Intent up by
	// that name and broadcasts the same object each time, so the map must hold an entry for each
	// name used here before the first device update arrives.
	private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

	// Returns the cached Intent itself, not a copy. Extras a caller adds stay on it and go out
	// with every later broadcast of that notification. A name with no entry gives null.
	protected Intent getMiniDroneDeviceControllerAndLibARCommandsIntent(String s)
	{
		return miniDroneDeviceControllerAndLibARCommandsIntentCache.get(s);
	}

	// Synchronized on this controller, so two device updates cannot interleave their writes to
	// notificationDictionary or to a shared cached Intent. Both broadcasts are sent while the lock
	// is held.
	@Override
	public synchronized void onMiniDronePilotingStateFlatTrimChangedUpdate()
	{
		Bundle bundle = new Bundle();

		
		Bundle intentBundle = new Bundle();


		
		bundle.putBundle("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification", intentBundle);

		// Replaces any earlier entry under this name, so the dictionary keeps only the most recent
		// state per notification. intentBundle is empty here because flat trim has no fields, but
		// the entry is still written so its presence records that the event happened.
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification", intentBundle);

		// The dictionary-changed broadcast goes first and carries only the changed entry, keyed by
		// the notification name with its values nested one Bundle down. The specific notification
		// that follows carries the same values flat at the top level.
		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");

		notificationDictionaryChangedIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		// No extras are added for flat trim. Receivers get the broadcast itself plus whatever
		// extras the cached Intent already held.
		Intent miniDronePilotingStateFlatTrimChangednotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification");

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateFlatTrimChangednotificationIntent);
	}

	@Override
	public synchronized void onMiniDronePilotingStateFlyingStateChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM state)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

		// A null state is stored as the UNKNOWN_ENUM_VALUE code. Receivers still find an int under
		// the state key, and both broadcasts still go out; the null is only logged below.
		intentBundle.putInt("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
		// The check runs after the put and has no early return. The fallback value is stored and
		// broadcast either way; this branch only adds the log line.
		if(state == null)
		{
			ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in FlyingStateChanged command from the device.");
		}

		bundle.putBundle("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification", intentBundle);
		// The same intentBundle object goes into both the change bundle and the dictionary. It is
		// not modified after this point, so both hold identical values.
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification", intentBundle);

		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
		notificationDictionaryChangedIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		Intent miniDronePilotingStateFlyingStateChangedNotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification");
		// putExtras merges into the cached Intent's existing extras. The state key is overwritten
		// on each update, so the Intent always carries the latest value rather than accumulating
		// entries.
		miniDronePilotingStateFlyingStateChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateFlyingStateChangedNotificationIntent);
	}

	@Override
	public synchronized void onMiniDronePilotingStateAlertStateChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM state)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

		// Same null handling as FlyingStateChanged: an unknown alert state becomes the
		// UNKNOWN_ENUM_VALUE code and is logged, and the broadcasts are still sent.
		intentBundle.putInt("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
		if(state == null)
		{
			ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in AlertStateChanged command from the device.");
		}

		bundle.putBundle("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification", intentBundle);
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification", intentBundle);

		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
		notificationDictionaryChangedIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		Intent miniDronePilotingStateAlertStateChangedNotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification");
		// Overwrites the alert state key on the shared cached Intent, as in FlyingStateChanged.
		miniDronePilotingStateAlertStateChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateAlertStateChangedNotificationIntent);
	}

	@Override
	public synchronized void onMiniDronePilotingStateAutoTakeOffModeChangedUpdate(byte state)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

		// The byte is forwarded as received, with no range check. As a primitive it cannot be
		// null, so no fallback or log is needed.
		intentBundle.putByte("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotificationStateKey", state);


		bundle.putBundle("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification", intentBundle);
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification", intentBundle);

		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
		notificationDictionaryChangedIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		Intent miniDronePilotingStateAutoTakeOffModeChangedNotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification");
		// Overwrites the previous byte under the same key on the cached Intent.
		miniDronePilotingStateAutoTakeOffModeChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateAutoTakeOffModeChangedNotificationIntent);
	}

	@Override
	public synchronized void onMiniDronePilotingStateFlyingModeChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM mode)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

		// The key ends in ModeKey, not StateKey, so receivers must read it under that name. A null
		// mode falls back to UNKNOWN_ENUM_VALUE and is logged.
		intentBundle.putInt("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotificationModeKey", mode != null ? mode.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue());
		if(mode == null)
		{
			ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `mode` in FlyingModeChanged command from the device.");
		}

		bundle.putBundle("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification", intentBundle);
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification", intentBundle);

		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
		notificationDictionaryChangedIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		Intent miniDronePilotingStateFlyingModeChangedNotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification");
		// Overwrites the mode key on the shared cached Intent; the latest update always wins.
		miniDronePilotingStateFlyingModeChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateFlyingModeChangedNotificationIntent);
	}

	@Override
	public synchronized void onMiniDronePilotingStatePlaneGearBoxChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM state)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

		// A null gear box state is stored as the UNKNOWN_ENUM_VALUE code and logged; the
		// broadcasts still go out.
		intentBundle.putInt("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
		if(state == null)
		{
			ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in PlaneGearBoxChanged command from the device.");
		}

		bundle.putBundle("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification", intentBundle);
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification", intentBundle);

		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
		notificationDictionaryChangedIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		Intent miniDronePilotingStatePlaneGearBoxChangedNotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification");
		// Overwrites the gear box state key on the shared cached Intent, as in the other enum
		// callbacks.
		miniDronePilotingStatePlaneGearBoxChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStatePlaneGearBoxChangedNotificationIntent);
	}
}
