package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_ENVIRONMENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM;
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
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.HashMap;

/**
 * Receives state updates decoded from the device and republishes each one in two ways. It is saved
 * in notificationDictionary under its notification name and sent as local broadcasts inside this
 * app. It also builds and sends outgoing commands. Subclasses supply the rest.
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
    ARCommandMiniDroneRemoteControllerStateConnectionChangedListener ,
    ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener ,
    ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener ,
    ARCommandMiniDroneRemoteControllerStateRawModeListener ,
    ARCommandMiniDroneRemoteControllerStateRawCommandsListener ,
    ARCommandMiniDroneRemoteControllerStateBatteryLevelListener ,
    ARCommandMapperMiniButtonMappingItemListener ,
    ARCommandMapperMiniAxisMappingItemListener ,
    ARCommandWifiScannedItemListener ,
    ARCommandWifiAuthorizedChannelListener ,
    ARCommandWifiApChannelChangedListener ,
    ARCommandWifiSecurityChangedListener ,
    ARCommandWifiCountryChangedListener ,
    ARCommandWifiEnvironmentChangedListener ,
    ARCommandWifiRssiChangedListener ,
    ARCommandWifiSupportedCountriesListener {

    // Maps each notification name to the Intent broadcast for that notification alone. Every
    // update handler here reads from this map without filling it.
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // Every update handler is synchronized on this controller. Concurrent updates therefore cannot
    // interleave their writes to notificationDictionary or to a shared cached Intent between its
    // putExtras and its broadcast.
    @Override
    public synchronized void onWifiApChannelChangedUpdate(ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM type, ARCOMMANDS_WIFI_BAND_ENUM band, byte channel) {
        // params wraps the arguments under the notification name for the general
        // dictionary-changed broadcast. notificationArgs holds the values themselves.
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // A null enum means the device sent a value with no matching constant. The UNKNOWN value
        // is stored instead and the error is logged, but the notification is still stored and
        // broadcast.
        notificationArgs.putInt("WifiDeviceControllerApChannelChangedNotificationTypeKey", (type != null ? type.getValue() : ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.UNKNOWN.getValue()));
        if(type == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `type` in ApChannelChanged command from the device.");
        }
        notificationArgs.putInt("WifiDeviceControllerApChannelChangedNotificationBandKey", (band != null ? band.getValue() : ARCOMMANDS_WIFI_BAND_ENUM.UNKNOWN.getValue()));
        if(band == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `band` in ApChannelChanged command from the device.");
        }
        // Stored as a signed Java byte. Channels above 127 arrive negative: channel 149 reads as
        // -107, and receivers need (channel & 0xFF) to get 149 back.
        notificationArgs.putByte("WifiDeviceControllerApChannelChangedNotificationChannelKey", channel);
        params.putBundle("WifiDeviceControllerApChannelChangedNotification", notificationArgs);
        // The dictionary keeps the latest arguments for each notification name, replacing the
        // previous entry. It is written before either broadcast, so a receiver that reads it on
        // either broadcast sees the new values.
        this.notificationDictionary.putBundle("WifiDeviceControllerApChannelChangedNotification", notificationArgs);
                    // A general broadcast comes first so that listeners to the whole dictionary
                    // see the change before listeners to this one notification. Its extras nest
                    // the arguments under the notification name, while the second broadcast
                    // carries the arguments flat.
                    Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
                    intent.putExtras(params);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    // The cached Intent is looked up by the same name as the notification. The
                    // entry must already be in the map before any update arrives, or get() returns
                    // null and the putExtras call below throws. The same Intent object is reused
                    // on every update of this kind.
                    intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerApChannelChangedNotification");
                    // putExtras merges into the extras the cached Intent already holds, so each
                    // key is overwritten by the latest value rather than building up old entries.
                    intent.putExtras(notificationArgs);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // key and key_type are stored side by side. Only key_type is checked; key is stored as given,
    // including null.
    @Override
    public synchronized void onWifiSecurityChangedUpdate(String key, ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM key_type) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // putString accepts null, so a missing key reaches receivers as null and not as a skipped
        // entry.
        notificationArgs.putString("WifiDeviceControllerSecurityChangedNotificationKeyKey", key);
        notificationArgs.putInt("WifiDeviceControllerSecurityChangedNotificationKeyTypeKey", (key_type != null ? key_type.getValue() : ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM.UNKNOWN.getValue()));
        if(key_type == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `key_type` in SecurityChanged command from the device.");
        }
        params.putBundle("WifiDeviceControllerSecurityChangedNotification", notificationArgs);
        this.notificationDictionary.putBundle("WifiDeviceControllerSecurityChangedNotification", notificationArgs);
                    Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
                    intent.putExtras(params);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerSecurityChangedNotification");
                    intent.putExtras(notificationArgs);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // selection_mode falls back to UNKNOWN when null. code is passed through unchecked.
    @Override
    public synchronized void onWifiCountryChangedUpdate(ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM selection_mode, String code) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        notificationArgs.putInt("WifiDeviceControllerCountryChangedNotificationSelectionModeKey", (selection_mode != null ? selection_mode.getValue() : ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM.UNKNOWN.getValue()));
        if(selection_mode == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `selection_mode` in CountryChanged command from the device.");
        }
        notificationArgs.putString("WifiDeviceControllerCountryChangedNotificationCodeKey", code);
        params.putBundle("WifiDeviceControllerCountryChangedNotification", notificationArgs);
        this.notificationDictionary.putBundle("WifiDeviceControllerCountryChangedNotification", notificationArgs);
                    Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
                    intent.putExtras(params);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerCountryChangedNotification");
                    intent.putExtras(notificationArgs);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // The only argument is an enum, so a null still produces a notification carrying only the
    // UNKNOWN value.
    @Override
    public synchronized void onWifiEnvironmentChangedUpdate(ARCOMMANDS_WIFI_ENVIRONMENT_ENUM environment) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        notificationArgs.putInt("WifiDeviceControllerEnvironmentChangedNotificationEnvironmentKey", (environment != null ? environment.getValue() : ARCOMMANDS_WIFI_ENVIRONMENT_ENUM.UNKNOWN.getValue()));
        if(environment == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `environment` in EnvironmentChanged command from the device.");
        }
        params.putBundle("WifiDeviceControllerEnvironmentChangedNotification", notificationArgs);
        this.notificationDictionary.putBundle("WifiDeviceControllerEnvironmentChangedNotification", notificationArgs);
                    Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
                    intent.putExtras(params);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerEnvironmentChangedNotification");
                    intent.putExtras(notificationArgs);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // The signal strength is forwarded as it is, with no range check or unit conversion.
    @Override
    public synchronized void onWifiRssiChangedUpdate(short rssi) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // Stored as a short, so receivers must read it with getShort. getInt on this key would not
        // find an int and returns its default.
        notificationArgs.putShort("WifiDeviceControllerRssiChangedNotificationRssiKey", rssi);
        params.putBundle("WifiDeviceControllerRssiChangedNotification", notificationArgs);
        this.notificationDictionary.putBundle("WifiDeviceControllerRssiChangedNotification", notificationArgs);
                    Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
                    intent.putExtras(params);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerRssiChangedNotification");
                    intent.putExtras(notificationArgs);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // The supported countries arrive as a single string and are stored unparsed. Any splitting is
    // left to receivers.
    @Override
    public synchronized void onWifiSupportedCountriesUpdate(String countries) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        notificationArgs.putString("WifiDeviceControllerSupportedCountriesNotificationCountriesKey", countries);
        params.putBundle("WifiDeviceControllerSupportedCountriesNotification", notificationArgs);
        this.notificationDictionary.putBundle("WifiDeviceControllerSupportedCountriesNotification", notificationArgs);
                    Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
                    intent.putExtras(params);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerSupportedCountriesNotification");
                    intent.putExtras(notificationArgs);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Builds the flat-trim command and hands it to sendData with the caller's network id, callback
    // behaviour and notification data. Returns true only if the command was built and sendData
    // accepted it.
    protected boolean MiniDroneDeviceController_SendPilotingFlatTrim(int nId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callback_return, NetworkNotificationData data) {
        boolean retval = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        // sendData is only attempted when the command was built successfully. If building fails,
        // retval stays false and nothing is sent.
        if (cmd.setMiniDronePilotingFlatTrim() == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retval = this.sendData(cmd, nId, callback_return, data);
            cmd.dispose();
        }
        // One log line covers both failures: the command could not be built, or sendData returned
        // false.
        if (!retval) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send FlatTrim command.");
        }
        return retval;
    }

}
