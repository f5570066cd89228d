package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM;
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
 * Abstract class that implement ARCommandListeners to help commands receiving.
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
        ARCommandWifiSupportedCountriesListener
{
    
    /** Cached notification intents, keyed by notification name. */
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;
    
    /*************************************************************
     ***************** ARCommandListener *************************
     *************************************************************/
    
    
    /** Listener called when a PilotingStatePilotingModeChanged command is received.
     * @param mode current piloting mode.
     */
    @Override
    public synchronized void onMiniDronePilotingStatePilotingModeChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM mode)
    {
        // cmdBundle only wraps argBundle for the generic broadcast. argBundle itself is stored in
        // the dictionary and added to the specific intent.
        Bundle cmdBundle = new Bundle();
        Bundle argBundle = new Bundle();
    
        // A null mode means the device sent a value the enum could not map. The UNKNOWN value is
        // stored in its place, so receivers always find an int under this key.
        argBundle.putInt ("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotificationModeKey", mode != null ? mode.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue());
    
        // The bad value is only logged. The notification is still stored and broadcast, carrying
        // the UNKNOWN value.
        if (mode == null)
        {
            ARSALPrint.e ("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `mode` in PilotingModeChanged command from the device.");
        }
    
        // The arguments are nested under the notification name so that one generic
        // dictionary-changed intent can tell receivers which entry changed.
        cmdBundle.putBundle ("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification", argBundle);
        // The new arguments replace any earlier entry under this name, so the dictionary keeps
        // only the last reported state of each command.
        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification", argBundle);
        // The dictionary-changed broadcast goes out before the specific notification. A receiver
        // of the specific notification that reads notificationDictionary therefore already finds
        // the new values.
        Intent dictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        dictionaryChangedIntent.putExtras(cmdBundle);
        // LocalBroadcastManager delivers only to receivers registered inside this app process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictionaryChangedIntent);
        
        // The intent comes from the cache and is reused on every call. Each call writes the same
        // keys, so putExtras overwrites the values from the previous call instead of piling up new
        // ones. The method is synchronized on this controller, so two callbacks never write extras
        // into a cached intent at the same time.
        Intent intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification");
        // The key set is fixed by this method. Receivers read the mode as an int, not as the enum.
        intent.putExtras(argBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
    
    
    /** Listener called when a MediaRecordStatePictureStateChanged command is received.
     * @param state picture state
     * @param mass_storage_id is the mass storage id
     */
    @Override
    public synchronized void onMiniDroneMediaRecordStatePictureStateChangedUpdate(byte state, byte mass_storage_id)
    {
        // The bundle layout matches the other state callbacks: a per-command argument bundle,
        // wrapped once more for the generic broadcast.
        Bundle cmdBundle = new Bundle();
        Bundle argBundle = new Bundle();
    
        // Both bytes are stored as received, with no range check and no mapping to an enum.
        // Receivers get the raw values from the device.
        argBundle.putByte ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey", state);
        argBundle.putByte ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotificationMassStorageIdKey", mass_storage_id);
    
        // This entry is kept apart from the V2 entry, so a device that sends both commands leaves
        // two separate entries in the dictionary.
        cmdBundle.putBundle ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification", argBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification", argBundle);
        Intent dictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        dictionaryChangedIntent.putExtras(cmdBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictionaryChangedIntent);
    
        // The precondition is the same as in the other callbacks: an intent must be cached under
        // this name before the first command arrives.
        Intent intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification");
        intent.putExtras(argBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
    
    
    /** Listener called when a MediaRecordStatePictureStateChangedV2 command is received.
     * @param state picture state
     * @param error picture error
     */
    @Override
    public synchronized void onMiniDroneMediaRecordStatePictureStateChangedV2Update(ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM state, ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_ENUM error)
    {
        Bundle cmdBundle = new Bundle();
        Bundle argBundle = new Bundle();
    
        // Each argument falls back to its own UNKNOWN value on its own. For example, a null state
        // with a valid error still broadcasts the real error code next to the UNKNOWN state.
        argBundle.putInt ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2NotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_UNKNOWN_ENUM_VALUE.getValue());
    
        if (state == null)
        {
            ARSALPrint.e ("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in PictureStateChangedV2 command from the device.");
        }
    
        // Same fallback as for state: a null error is stored as the UNKNOWN error value rather
        // than being left out of the bundle.
        argBundle.putInt ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2NotificationErrorKey", error != null ? error.getValue() : ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_UNKNOWN_ENUM_VALUE.getValue());
    
        // Logging happens after the value is written, so the bundle is complete whether or not the
        // log line is printed.
        if (error == null)
        {
            ARSALPrint.e ("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `error` in PictureStateChangedV2 command from the device.");
        }
    
        // Both arguments share one dictionary entry, so a later update replaces state and error
        // together.
        cmdBundle.putBundle ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification", argBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification", argBundle);
        Intent dictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        dictionaryChangedIntent.putExtras(cmdBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictionaryChangedIntent);
    
        Intent intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification");
        intent.putExtras(argBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
    
    
    /** Listener called when a MediaRecordEventPictureEventChanged command is received.
     * @param event picture event
     * @param error picture event error
     */
    @Override
    public synchronized void onMiniDroneMediaRecordEventPictureEventChangedUpdate(ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM event, ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM error)
    {
        // Unlike the state callbacks, this event is only broadcast. No command bundle is built and
        // notificationDictionary is not updated, so a receiver that registers later never sees a
        // past picture event.
        Bundle argBundle = new Bundle();
    
        // A null event is stored as the UNKNOWN event value, and the error below falls back on its
        // own in the same way.
        argBundle.putInt ("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotificationEventKey", event != null ? event.getValue() : ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_UNKNOWN_ENUM_VALUE.getValue());
    
        if (event == null)
        {
            ARSALPrint.e ("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `event` in PictureEventChanged command from the device.");
        }
    
        argBundle.putInt ("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotificationErrorKey", error != null ? error.getValue() : ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_UNKNOWN_ENUM_VALUE.getValue());
    
        if (error == null)
        {
            ARSALPrint.e ("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `error` in PictureEventChanged command from the device.");
        }
    
        // An intent must already be cached under this name. HashMap.get returns null for an absent
        // key, and the next line would then throw.
        Intent intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification");
        intent.putExtras(argBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
    
    
    /** Listener called when a PilotingSettingsStateMaxAltitudeChanged command is received.
     * @param current current max altitude
     * @param min possible min value
     * @param max possible max value
     */
    @Override
    public synchronized void onMiniDronePilotingSettingsStateMaxAltitudeChangedUpdate(float current, float min, float max)
    {
        Bundle cmdBundle = new Bundle();
        Bundle argBundle = new Bundle();
    
        // current, min and max are passed through as they are. Nothing checks that current lies
        // between min and max, or that min is not above max.
        argBundle.putFloat ("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationCurrentKey", current);
        argBundle.putFloat ("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMinKey", min);
        argBundle.putFloat ("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMaxKey", max);
    
        // The whole range travels with every update, so a receiver needs only the latest entry to
        // show the current value and its limits.
        cmdBundle.putBundle ("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification", argBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification", argBundle);
        Intent dictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        dictionaryChangedIntent.putExtras(cmdBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictionaryChangedIntent);
    
        // The cached intent keeps these three float keys between calls, and each update overwrites
        // all of them.
        Intent intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification");
        intent.putExtras(argBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
    
    
}
