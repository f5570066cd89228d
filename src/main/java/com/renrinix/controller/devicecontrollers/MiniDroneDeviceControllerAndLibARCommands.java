/*
 * Mirrors state updates decoded from a mini drone into the inherited notificationDictionary and
 * into in-process broadcasts, and encodes outgoing commands. Each update handler builds an
 * argument bundle and stores it under its notification name. It then sends a generic
 * DeviceControllerNotificationDictionaryChanged intent carrying just that entry, and after that a
 * reused Intent fetched from a private cache by the same name. initialize must fill that cache
 * before any callback runs. List updates are gathered across calls by their list flags and
 * broadcast on the closing item. Every send helper encodes one ARCommand, hands it to sendData,
 * logs a failure and returns the outcome.
 */
package com.renrinix.controller.devicecontrollers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_ENVIRONMENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SECURITY_KEY_TYPE_ENUM;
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
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;
import java.util.HashMap;

// Listener callbacks that publish speed, settings, and flood-control state changes
// into the notification dictionary and as local broadcasts.
/**
 * Abstract base that declares itself a listener for the MiniDrone, Mapper mini and Wifi command
 * callbacks of the ARSDK. Because the class is abstract, it need not define any callback body
 * itself. The first concrete subclass must end up with every method of all these interfaces,
 * either its own or inherited from DeviceController, or it will not compile. Adding or dropping an
 * interface here changes what every concrete subclass has to provide.
 *
 * This is an abstract controller that registers as the listener for many mini drone command
 * families, plus mapper and Wifi commands. Because the class is abstract, Java lets it leave the
 * interface callbacks unimplemented. A concrete subclass must supply every callback method from
 * every interface listed here. Adding an interface to this list therefore adds methods each
 * concrete subclass has to provide.
 *
 * Abstract controller for the mini drone that listens to its ARCommands.
 * Keeps a cache of broadcast intents, one per device notification,
 * keyed by notification name.
 *
 * Relays mini drone state updates from the device as broadcasts. Each
 * callback stores its values in the notification dictionary and sends
 * them out through local broadcasts.
 *
 * Abstract class that implement ARCommandListeners to help commands receiving.
 *
 * Abstract base that turns mini-drone and Wi-Fi state callbacks into local broadcasts. Each
 * handler shown follows one pattern. It stores the arguments in notificationDictionary under the
 * notification name, then sends a generic "DeviceControllerNotificationDictionaryChanged"
 * broadcast, then sends the cached intent for that notification.
 *
 * MiniDrone controller callbacks. The USB accessory light and claw state
 * updates build notification bundles, update the stored notification
 * dictionary and broadcast the changes locally.
 *
 * Base controller for the MiniDrone that receives device commands through the ARCommands listener
 * interfaces it implements. Each handler shown mirrors the received values into
 * notificationDictionary. It then sends two local broadcasts: a generic
 * "DeviceControllerNotificationDictionaryChanged" carrying the changed entry, and the per-command
 * intent held in the intent cache under the notification's name. Handlers are synchronized so that
 * updates to the shared dictionary happen one at a time.
 *
 * Handlers that turn minicam state notifications from the drone into bundles,
 * store them in the notification dictionary and broadcast them locally.
 *
 * Forwards drone state notifications from the command listeners to the
 * notification dictionary and to local broadcasts.
 *
 * Handlers that receive mini drone state and mapper updates, and that
 * publish each one as a notification bundle and a broadcast intent.
 *
 * Handlers that turn incoming mini-drone mapper and Wi-Fi list commands into bundles
 * stored in the notification dictionary and broadcast to listeners.
 *
 * Receives state updates decoded from the device and republishes each one in two ways. It is saved
 * in notificationDictionary under its notification name and sent as local broadcasts inside this
 * app. It also builds and sends outgoing commands. Subclasses supply the rest.
 *
 * MiniDrone device controller: command senders and command listeners
 *
 * Abstract base that turns mini-drone settings and actions into ARCommand messages and sends them
 * through sendData, which comes from DeviceController. It declares the listener interfaces for
 * incoming mini-drone, mapper and Wifi commands but implements none of their callbacks, so a
 * concrete subclass must supply every one of them.
 *
 * Methods that build a single ARCommand for the MiniDrone (speed settings,
 * cut-out mode, GPS controller position, controller identity and USB accessory
 * controls), send it and report a failure.
 *
 * Base for the mini drone controller that pairs outgoing command builders with the incoming state
 * callbacks. It is abstract and lists every MiniDrone, Mapper and Wifi listener interface, so a
 * concrete subclass must supply all of those callbacks before it can be created. Every send helper
 * below follows one sequence: build an ARCommand, check the encoding result, pass it to sendData,
 * log on failure, and return a boolean.
 *
 * Base for mini drone controllers that build ARCommands and pass them to
 * DeviceController.sendData(). Because the class is abstract, concrete subclasses must supply
 * controllerLoop, start, stop and every listener callback this class does not define. Every send
 * helper here follows one pattern: encode into a fresh ARCommand, send only if encoding returned
 * OK, dispose, log on any failure, then return whether the command was queued.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController
    implements
    // Piloting state listeners
    ARCommandMiniDronePilotingStateFlatTrimChangedListener,
    ARCommandMiniDronePilotingStateFlyingStateChangedListener,
    ARCommandMiniDronePilotingStateAlertStateChangedListener,
    ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener,
    ARCommandMiniDronePilotingStateFlyingModeChangedListener,
    ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener,
    ARCommandMiniDronePilotingStatePilotingModeChangedListener,
    // Media record state listeners
    ARCommandMiniDroneMediaRecordStatePictureStateChangedListener,
    ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener,
    ARCommandMiniDroneMediaRecordEventPictureEventChangedListener,
    // Piloting settings state listeners
    ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener,
    ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener,
    ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener,
    ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener,
    ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener,
    // Speed settings state listeners
    ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener,
    ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener,
    // Settings state and flood control listeners
    ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener,
    ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener,
    ARCommandMiniDroneSettingsStateCutOutModeChangedListener,
    ARCommandMiniDroneFloodControlStateFloodControlChangedListener,
    // USB accessory state listeners
    ARCommandMiniDroneUsbAccessoryStateLightStateListener,
    ARCommandMiniDroneUsbAccessoryStateClawStateListener,
    ARCommandMiniDroneUsbAccessoryStateGunStateListener,
    // Navigation data state listeners
    ARCommandMiniDroneNavigationDataStateDronePositionListener,
    ARCommandMiniDroneNavigationDataStateDroneSpeedListener,
    ARCommandMiniDroneNavigationDataStateDroneAltitudeListener,
    ARCommandMiniDroneNavigationDataStateDroneQuaternionListener,
    // Minicam state listeners
    ARCommandMiniDroneMinicamStatePowerModeChangedListener,
    ARCommandMiniDroneMinicamStateProductSerialChangedListener,
    ARCommandMiniDroneMinicamStateStateChangedListener,
    ARCommandMiniDroneMinicamStateVersionChangedListener,
    ARCommandMiniDroneMinicamStatePictureChangedListener,
    ARCommandMiniDroneMinicamStateVideoStateChangedListener,
    ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener,
    // Video settings state listeners
    ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener,
    ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener,
    ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener,
    // Remote controller state listeners
    ARCommandMiniDroneRemoteControllerStateConnectionChangedListener,
    ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener,
    ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener,
    ARCommandMiniDroneRemoteControllerStateRawModeListener,
    ARCommandMiniDroneRemoteControllerStateRawCommandsListener,
    ARCommandMiniDroneRemoteControllerStateBatteryLevelListener,
    // Mapper listeners
    ARCommandMapperMiniButtonMappingItemListener,
    ARCommandMapperMiniAxisMappingItemListener,
    // Wifi listeners
    ARCommandWifiScannedItemListener,
    ARCommandWifiAuthorizedChannelListener,
    ARCommandWifiApChannelChangedListener,
    ARCommandWifiSecurityChangedListener,
    ARCommandWifiCountryChangedListener,
    ARCommandWifiEnvironmentChangedListener,
    ARCommandWifiRssiChangedListener,
    ARCommandWifiSupportedCountriesListener {
    // Each constant's value is spelled exactly like its own name, so a receiver can match on
    // either. The handlers below do not read these constants. They repeat the same text as string
    // literals, so changing a value here leaves what is stored and broadcast unchanged. A constant
    // and the literals that share its text must be edited together, or receivers using the
    // constant stop matching.
    public static final String MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification = "MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification";
    public static final String MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification = "MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification";
    // Names ending in Key address one field inside the argument bundle stored under the matching
    // notification name. Here a receiver first reads the bundle at the FlyingStateChanged
    // notification name, then reads this key from it as an int, because the handler converts the
    // enum with getValue before storing it.
    public static final String MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotificationStateKey = "MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotificationStateKey";
    public static final String MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification = "MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification";
    // The alert state is stored as an int taken from the enum's getValue, with the same null
    // fallback to the UNKNOWN constant that the flying state uses. A receiver must read it with
    // getInt, not as an enum.
    public static final String MiniDroneDeviceControllerPilotingStateAlertStateChangedNotificationStateKey = "MiniDroneDeviceControllerPilotingStateAlertStateChangedNotificationStateKey";
    public static final String MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification = "MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification";
    // This key holds a byte, not an int, because the auto take-off handler stores its raw byte
    // argument with putByte. Typed Bundle getters return the default value when the stored type
    // differs, so a receiver must use getByte here.
    public static final String MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotificationStateKey = "MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotificationStateKey";
    public static final String MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification = "MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification";
    public static final String MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotificationModeKey = "MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotificationModeKey";
    public static final String MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification = "MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification";
    public static final String MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotificationStateKey = "MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotificationStateKey";
    public static final String MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification = "MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification";
    public static final String MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotificationModeKey = "MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotificationModeKey";
    // Current, max and min keys describe one setting together with the range the device reports
    // for it. All three floats sit side by side in the same argument bundle. For example, a report
    // of current 2.5, min 0.5 and max 10.0 becomes three entries under these three keys.
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationCurrentKey = "MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationCurrentKey";
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMaxKey = "MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMaxKey";
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMinKey = "MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMinKey";
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification = "MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification";
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationCurrentKey = "MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationCurrentKey";
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMaxKey = "MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMaxKey";
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMinKey = "MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMinKey";
    // Max throttle reports only one float, stored under the Max key below. Its bundle has no
    // current or min fields, unlike the altitude, tilt and speed groups.
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification = "MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification";
    public static final String MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotificationMaxKey = "MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotificationMaxKey";
    // The preferred piloting mode is stored as the int value of its enum. A null mode falls back
    // to the UNKNOWN constant's value and is logged, as with the other enum fields.
    public static final String MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification = "MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification";
    public static final String MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotificationModeKey = "MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotificationModeKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification = "MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationCurrentKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationCurrentKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationMaxKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationMaxKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationMinKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationMinKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification = "MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationCurrentKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationCurrentKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationMaxKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationMaxKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationMinKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotificationMinKey";
    // The motors version bundle holds the motor number as a byte and three strings for type,
    // software and hardware. Each report replaces the whole entry, so the dictionary keeps only
    // the most recently reported motor.
    public static final String MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification = "MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification";
    public static final String MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationMotorKey = "MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationMotorKey";
    public static final String MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationSoftwareKey = "MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationSoftwareKey";
    public static final String MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationHardwareKey = "MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationHardwareKey";
    public static final String MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationTypeKey = "MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationTypeKey";
    // Inertial version carries two strings, software and hardware, stored as received. A null
    // string is kept as a null value, so getString on its key then returns null.
    public static final String MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification = "MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification";
    public static final String MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotificationSoftwareKey = "MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotificationSoftwareKey";
    public static final String MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotificationHardwareKey = "MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotificationHardwareKey";
    // Cut-out mode is reported as a single byte stored under the Enable key below. The handler
    // does no conversion, so any byte value the device sends is passed on unchanged.
    public static final String MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification = "MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification";
    public static final String MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotificationEnableKey = "MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotificationEnableKey";
    // The remote controller connection state arrives as a raw byte and is stored as is under the
    // State key below, with no enum mapping and no null check.
    public static final String MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification = "MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification";
    public static final String MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotificationStateKey = "MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotificationStateKey";
    // The record and take-picture button notifications carry no fields. Their dictionary entries
    // are empty bundles, and their cached Intents are broadcast without extras.
    public static final String MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification = "MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification";
    public static final String MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification = "MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification";
    // Raw mode is one byte stored under the Enabled key below. The same notification name also
    // serves as the cache key for the Intent sent on each raw mode update.
    public static final String MiniDroneDeviceControllerRemoteControllerStateRawModeNotification = "MiniDroneDeviceControllerRemoteControllerStateRawModeNotification";
    public static final String MiniDroneDeviceControllerRemoteControllerStateRawModeNotificationEnabledKey = "MiniDroneDeviceControllerRemoteControllerStateRawModeNotificationEnabledKey";
    public static final String MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification = "MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification";
    // The four joystick keys each hold one signed byte exactly as received. A value of -100 is
    // stored as -100. A receiver that needs 0..255 can use (b & 0xFF), which turns -56 into 200.
    public static final String MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0xKey = "MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0xKey";
    public static final String MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0yKey = "MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0yKey";
    public static final String MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1xKey = "MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1xKey";
    public static final String MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1yKey = "MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1yKey";
    // The buttons field is a short, so a receiver must read it with getShort. It is stored next to
    // the four joystick bytes in the same bundle.
    public static final String MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationButtonsKey = "MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationButtonsKey";
    // The remote controller battery level is a byte stored with putByte. Values above 127 would
    // read back negative, for example 200 as -56, unless the receiver masks with 0xFF.
    public static final String MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification = "MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification";
    public static final String MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotificationLevelKey = "MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotificationLevelKey";

    // The rotation and vertical speed groups follow the same current, max and min float layout as
    // the other speed settings. Each update replaces the whole three-field bundle.
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification = "MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationCurrentKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationCurrentKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMaxKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMaxKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMinKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMinKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification = "MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationCurrentKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationCurrentKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMaxKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMaxKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMinKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMinKey";
    // The wheels setting is reported as a single byte under the Present key. The handler stores it
    // without interpreting it.
    public static final String MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification = "MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotificationPresentKey = "MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotificationPresentKey";
    // USB accessory notifications are lists. Their dictionary entry is a bundle keyed by the
    // accessory id in decimal, each value being an item bundle that holds the Id and State keys
    // below.
    public static final String MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification = "MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationIdKey = "MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationIdKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationStateKey = "MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationStateKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification = "MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationIdKey = "MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationIdKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationStateKey = "MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationStateKey";
    // The light item adds an Intensity byte next to the Id byte and the State int. It is keyed in
    // the list by String.format("%d", id), so id 2 lives under "2".
    public static final String MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification = "MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIdKey = "MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIdKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIntensityKey = "MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIntensityKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationStateKey = "MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationStateKey";
    // Autorecord is a byte under the Enabled key below. The electric frequency and video
    // resolution groups that follow store enum ints with the usual UNKNOWN fallback.
    public static final String MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification = "MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification";
    public static final String MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey = "MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey";
    public static final String MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification = "MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification";
    public static final String MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotificationFrequencyKey = "MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotificationFrequencyKey";
    public static final String MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification = "MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification";
    public static final String MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotificationTypeKey = "MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotificationTypeKey";
    // Wifi notification names share the intent cache and notificationDictionary with the mini
    // drone ones. A receiver registered for the generic dictionary-changed action therefore sees
    // Wifi entries mixed with drone entries.
    public static final String WifiDeviceControllerApChannelChangedNotification = "WifiDeviceControllerApChannelChangedNotification";
    public static final String WifiDeviceControllerApChannelChangedNotificationBandKey = "WifiDeviceControllerApChannelChangedNotificationBandKey";
    public static final String WifiDeviceControllerApChannelChangedNotificationChannelKey = "WifiDeviceControllerApChannelChangedNotificationChannelKey";
    public static final String WifiDeviceControllerApChannelChangedNotificationTypeKey = "WifiDeviceControllerApChannelChangedNotificationTypeKey";
    // Authorized channels form a list whose items are keyed by their position, "0", "1", and so
    // on. They are not keyed by channel number, so a receiver must read each item's Channel key to
    // learn the channel.
    public static final String WifiDeviceControllerAuthorizedChannelNotification = "WifiDeviceControllerAuthorizedChannelNotification";
    public static final String WifiDeviceControllerAuthorizedChannelNotificationBandKey = "WifiDeviceControllerAuthorizedChannelNotificationBandKey";
    public static final String WifiDeviceControllerAuthorizedChannelNotificationChannelKey = "WifiDeviceControllerAuthorizedChannelNotificationChannelKey";
    public static final String WifiDeviceControllerAuthorizedChannelNotificationEnvironmentKey = "WifiDeviceControllerAuthorizedChannelNotificationEnvironmentKey";
    // Country changes carry the selection mode as an enum int and the code as a string. Both are
    // stored in one bundle and the entry is replaced on each update.
    public static final String WifiDeviceControllerCountryChangedNotification = "WifiDeviceControllerCountryChangedNotification";
    public static final String WifiDeviceControllerCountryChangedNotificationCodeKey = "WifiDeviceControllerCountryChangedNotificationCodeKey";
    public static final String WifiDeviceControllerCountryChangedNotificationSelectionModeKey = "WifiDeviceControllerCountryChangedNotificationSelectionModeKey";
    public static final String WifiDeviceControllerEnvironmentChangedNotification = "WifiDeviceControllerEnvironmentChangedNotification";
    public static final String WifiDeviceControllerEnvironmentChangedNotificationEnvironmentKey = "WifiDeviceControllerEnvironmentChangedNotificationEnvironmentKey";
    // RSSI arrives as a short and is stored with putShort. Receivers read it with getShort.
    public static final String WifiDeviceControllerRssiChangedNotification = "WifiDeviceControllerRssiChangedNotification";
    public static final String WifiDeviceControllerRssiChangedNotificationRssiKey = "WifiDeviceControllerRssiChangedNotificationRssiKey";
    // Scanned items form a list keyed by SSID. The SSID string is both a field under the Ssid key
    // and the key of the item's bundle within the list.
    public static final String WifiDeviceControllerScannedItemNotification = "WifiDeviceControllerScannedItemNotification";
    public static final String WifiDeviceControllerScannedItemNotificationBandKey = "WifiDeviceControllerScannedItemNotificationBandKey";
    public static final String WifiDeviceControllerScannedItemNotificationChannelKey = "WifiDeviceControllerScannedItemNotificationChannelKey";
    public static final String WifiDeviceControllerScannedItemNotificationRssiKey = "WifiDeviceControllerScannedItemNotificationRssiKey";
    public static final String WifiDeviceControllerScannedItemNotificationSsidKey = "WifiDeviceControllerScannedItemNotificationSsidKey";
    // The security notification carries the key string received from the device unchanged. It is
    // both stored in the dictionary and put on the broadcast Intent.
    public static final String WifiDeviceControllerSecurityChangedNotification = "WifiDeviceControllerSecurityChangedNotification";
    public static final String WifiDeviceControllerSecurityChangedNotificationKeyKey = "WifiDeviceControllerSecurityChangedNotificationKeyKey";
    public static final String WifiDeviceControllerSecurityChangedNotificationKeyTypeKey = "WifiDeviceControllerSecurityChangedNotificationKeyTypeKey";
    // Supported countries arrive as one String and are stored as given. Nothing in this class
    // splits it into individual codes.
    public static final String WifiDeviceControllerSupportedCountriesNotification = "WifiDeviceControllerSupportedCountriesNotification";
    public static final String WifiDeviceControllerSupportedCountriesNotificationCountriesKey = "WifiDeviceControllerSupportedCountriesNotificationCountriesKey";
    // Broadcast Intents
    // Holds one prebuilt Intent per notification name. Every callback below looks its Intent up by
    // that name and broadcasts the same object each time, so the map must hold an entry for each
    // name used here before the first device update arrives.
    /** Cached notification intents, keyed by notification name. */
    // Maps each notification name to one Intent that is reused for every update of that
    // notification. Every handler calls get() and uses the result without a null check, so an
    // entry must exist for each name before the first callback arrives, or putExtras throws
    // NullPointerException.
    // Holds one reusable Intent per notification name, used for the specific broadcast each
    // callback sends. Every name a callback looks up must be in this map before the drone
    // starts reporting state. HashMap.get returns null for a missing key, and the putExtras
    // call that follows would then throw a NullPointerException inside the callback.
    // Intent cache
    /* Properties ------------------------------------------------------------ */
    // Maps each notification name to the Intent that is broadcast for it. Every handler calls get
    // with its own name and then putExtras on the result, so each name must have an entry before
    // its first update arrives. A missing entry makes get return null, and putExtras then throws a
    // NullPointerException. The Intents are reused across updates, so putExtras adds to the extras
    // left by earlier calls and replaces keys that have the same name.
    // Reused broadcast intents, keyed by the same string as the notification name. Every handler
    // fetches its intent here and calls putExtras on the result without a null check. Each name a
    // handler uses must therefore be in this map before that handler runs. Otherwise the handler
    // throws a NullPointerException, and in most handlers that happens after
    // notificationDictionary has already been updated and the dictionary-changed broadcast sent.
    // Holds one prebuilt intent per notification name, looked up by that same name in every
    // handler below. Each handler needs its entry in place before it runs, because the lookup
    // result is sent without a null check. The same Intent object is reused on every call. Extras
    // put on it stay there, and later calls only overwrite the matching keys.
    // Per-list intents, looked up by the same key the list is stored under in
    // notificationDictionary. An entry must exist for each list key before a LAST or EMPTY notice
    // arrives, since the lookup result is used directly.
    // Maps each notification name to the Intent broadcast for that notification alone. Every
    // update handler here reads from this map without filling it.
    // Holds Intent objects keyed by string. It is private, so only this class can read or replace
    // it directly.
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // Fills the intent cache first and then defers to super.initialize. Both steps run only while
    // isInitialized() reports false, so a repeated call keeps the existing cache and the Intents
    // already handed out by getMiniDroneDeviceControllerAndLibARCommandsIntent.
    @Override
    protected void initialize() {
        if (!isInitialized()) {
            // This must run before any update callback arrives. Every handler calls get on the map
            // field, which stays null until this method assigns it.
            initMiniDroneDeviceControllerAndLibARCommandsIntents();
            super.initialize();
        }
    }

    // Passes all four arguments through unchanged and adds no behaviour of its own.
    @Override
    protected void setConfigurations(ARNetworkConfig config, ARDiscoveryDeviceService discoveryDeviceService, double timeoutFactor, Class<? extends DeviceController> controllerClass) {
        super.setConfigurations(config, discoveryDeviceService, timeoutFactor, controllerClass);
    }
    
    // Creates a new map holding one Intent per notification, with each Intent's action equal to
    // its key. A second call would replace every cached Intent, which is why initialize runs it
    // only once.
    private void initMiniDroneDeviceControllerAndLibARCommandsIntents() {
		// The capacity argument matches the 57 puts below. A new notification handler needs its
		// own put here, or its lookup returns null and the handler throws when it uses the result.
		miniDroneDeviceControllerAndLibARCommandsIntentCache = new HashMap<String, Intent>(57);
		// Key and action are the same literal. A handler looks up by the key and a receiver
		// filters on the action, so the two strings must stay identical for the broadcast to reach
		// an IntentFilter on that name.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification"));
		// The picture state and picture state V2 handlers broadcast under different names, so each
		// needs its own entry. Dropping either would make that handler's get return null.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification", new Intent("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification", new Intent("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification", new Intent("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification"));
		// The piloting settings entries cover max altitude, max tilt, banked turn, max throttle
		// and preferred piloting mode, matching the five piloting settings handlers.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification", new Intent("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification", new Intent("MiniDroneDeviceControllerSpeedSettingsStateMaxPlaneModeRotationSpeedChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification", new Intent("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification", new Intent("MiniDroneDeviceControllerSettingsStateProductInertialVersionChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification", new Intent("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification"));
		// The flood control entry is used by the handler that stores the delay short. Only the
		// specific Intent sent on each update comes from here. The generic one is created anew
		// each time.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerFloodControlStateFloodControlChangedNotification", new Intent("MiniDroneDeviceControllerFloodControlStateFloodControlChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification", new Intent("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification", new Intent("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification", new Intent("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification"));
		// The four navigation data entries are used on every position, speed, altitude and
		// quaternion update, with no list flags. These Intents are therefore re-sent as often as
		// the device reports.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification", new Intent("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification", new Intent("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification", new Intent("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification", new Intent("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification"));
		// The minicam entries include mass storage format, whose handler sends only this cached
		// Intent and writes nothing to notificationDictionary.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateStateChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateVersionChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateVersionChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStatePictureChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStatePictureChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification", new Intent("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification", new Intent("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification", new Intent("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification", new Intent("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification"));
		// The remote controller entries include the record and take-picture button Intents. Their
		// handlers broadcast these Intents without putting any extras on them.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification", new Intent("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification"));
		// The mapper entries serve the two list handlers for button and axis mappings. Those
		// handlers broadcast these Intents only when an update carries the LAST or EMPTY list
		// flag.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MapperMiniDeviceControllerButtonMappingItemNotification", new Intent("MapperMiniDeviceControllerButtonMappingItemNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("MapperMiniDeviceControllerAxisMappingItemNotification", new Intent("MapperMiniDeviceControllerAxisMappingItemNotification"));
		// The Wifi entries serve both the single-value handlers and the two list handlers for
		// scanned items and authorized channels.
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerScannedItemNotification", new Intent("WifiDeviceControllerScannedItemNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerAuthorizedChannelNotification", new Intent("WifiDeviceControllerAuthorizedChannelNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerApChannelChangedNotification", new Intent("WifiDeviceControllerApChannelChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerSecurityChangedNotification", new Intent("WifiDeviceControllerSecurityChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerCountryChangedNotification", new Intent("WifiDeviceControllerCountryChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerEnvironmentChangedNotification", new Intent("WifiDeviceControllerEnvironmentChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerRssiChangedNotification", new Intent("WifiDeviceControllerRssiChangedNotification"));
		miniDroneDeviceControllerAndLibARCommandsIntentCache.put("WifiDeviceControllerSupportedCountriesNotification", new Intent("WifiDeviceControllerSupportedCountriesNotification"));
	}

	// Returns the same Intent object that the handlers broadcast, not a copy. Extras a caller puts
	// on it travel with later broadcasts. It returns null for a name that was never put in the
	// cache, and it throws if called before initialize has created the map.
	protected Intent getMiniDroneDeviceControllerAndLibARCommandsIntent(String s)
	{
		return miniDroneDeviceControllerAndLibARCommandsIntentCache.get(s);
	}

	// Flat trim has no arguments, so the stored entry is an empty bundle and receivers learn only
	// that the event happened. The cached Intent is sent without any extras added by this handler.
	@Override
	public synchronized void onMiniDronePilotingStateFlatTrimChangedUpdate()
	{
		Bundle bundle = new Bundle();

		
		// This empty bundle still matters. Storing it marks in notificationDictionary that a flat
		// trim change was reported at least once.
		Bundle intentBundle = new Bundle();


		
		// The generic Intent's extras map the notification name to its argument bundle. A receiver
		// therefore calls getBundle with the name to read what changed.
		bundle.putBundle("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification", intentBundle);

		// Overwrites any earlier flat trim entry, because the dictionary keeps only the latest
		// bundle for each name.
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification", intentBundle);

		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");

		notificationDictionaryChangedIntent.putExtras(bundle);
		// LocalBroadcastManager delivers only to receivers registered in this process, so none of
		// these notifications leave the app.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		// Uses the notification name as the cache key. If the entry were absent, get would return
		// null and sendBroadcast on the next line would fail.
		Intent miniDronePilotingStateFlatTrimChangednotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification");

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateFlatTrimChangednotificationIntent);
	}

	// Converts the flying state enum to its int value, so the bundle holds a primitive. Receivers
	// compare it with getValue() of the enum constants.
	@Override
	public synchronized void onMiniDronePilotingStateFlyingStateChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM state)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

		// The ternary keeps getValue off a null state and stores the UNKNOWN constant's value
		// instead. The key is therefore present on every update, whatever arrives.
		intentBundle.putInt("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
		// A null state is only logged. The update still goes to the dictionary and to both
		// broadcasts, carrying the UNKNOWN value.
		if(state == null)
		{
			ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in FlyingStateChanged command from the device.");
		}

		// The generic bundle holds only this one entry, so a dictionary-changed receiver sees just
		// this update and not the whole dictionary.
		bundle.putBundle("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification", intentBundle);
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification", intentBundle);

		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
		notificationDictionaryChangedIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		// The cached Intent is reused on every call. putExtras merges the new keys into the extras
		// left from earlier updates, so the state key always carries the latest value.
		Intent miniDronePilotingStateFlyingStateChangedNotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification");
		miniDronePilotingStateFlyingStateChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateFlyingStateChangedNotificationIntent);
	}

	// Follows the same flow as the flying state handler, using the alert enum. A null alert is
	// stored as its UNKNOWN value and logged, and both broadcasts are still sent.
	@Override
	public synchronized void onMiniDronePilotingStateAlertStateChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM state)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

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
		miniDronePilotingStateAlertStateChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateAlertStateChangedNotificationIntent);
	}

	// Auto take-off mode arrives as a byte and is stored with putByte, with no mapping and no
	// validation. A receiver must read it with getByte.
	@Override
	public synchronized void onMiniDronePilotingStateAutoTakeOffModeChangedUpdate(byte state)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

		intentBundle.putByte("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotificationStateKey", state);


		bundle.putBundle("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification", intentBundle);
		notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification", intentBundle);

		Intent notificationDictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
		notificationDictionaryChangedIntent.putExtras(bundle);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);

		Intent miniDronePilotingStateAutoTakeOffModeChangedNotificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification");
		miniDronePilotingStateAutoTakeOffModeChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateAutoTakeOffModeChangedNotificationIntent);
	}

	// Flying mode is converted from its enum exactly like the flying state. The handler sends the
	// generic intent first and the cached per-notification Intent second.
	@Override
	public synchronized void onMiniDronePilotingStateFlyingModeChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM mode)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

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
		miniDronePilotingStateFlyingModeChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStateFlyingModeChangedNotificationIntent);
	}

	// Plane gear box state uses the same enum-to-int conversion and null fallback. A null state is
	// logged but still stored as the UNKNOWN value.
	@Override
	public synchronized void onMiniDronePilotingStatePlaneGearBoxChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM state)
	{
		Bundle bundle = new Bundle();

		Bundle intentBundle = new Bundle();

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
		miniDronePilotingStatePlaneGearBoxChangedNotificationIntent.putExtras(intentBundle);

		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(miniDronePilotingStatePlaneGearBoxChangedNotificationIntent);
	}
    
    /*************************************************************
     ***************** ARCommandListener *************************
     *************************************************************/
    
    
    /** Listener called when a PilotingStatePilotingModeChanged command is received.
     * @param mode current piloting mode.
     */
    @Override
    public synchronized void onMiniDronePilotingStatePilotingModeChangedUpdate(ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM mode)
    {
        // cmdBundle wraps the argument bundle under the notification name for the generic intent.
        // argBundle alone is what the dictionary stores and what the cached Intent receives.
        Bundle cmdBundle = new Bundle();
        Bundle argBundle = new Bundle();
    
        // A null mode stores the UNKNOWN constant's value, so getInt on this key never falls back
        // to the Bundle default of 0 just because the mode was missing.
        argBundle.putInt ("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotificationModeKey", mode != null ? mode.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue());
    
        if (mode == null)
        {
            ARSALPrint.e ("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `mode` in PilotingModeChanged command from the device.");
        }
    
        cmdBundle.putBundle ("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification", argBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification", argBundle);
        Intent dictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        dictionaryChangedIntent.putExtras(cmdBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictionaryChangedIntent);
        
        Intent intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification");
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
        // Picture state carries two raw bytes with no enum conversion and no null check. Both go
        // into one argument bundle, side by side, exactly as received.
        Bundle cmdBundle = new Bundle();
        Bundle argBundle = new Bundle();
    
        argBundle.putByte ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey", state);
        argBundle.putByte ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotificationMassStorageIdKey", mass_storage_id);
    
        cmdBundle.putBundle ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification", argBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification", argBundle);
        Intent dictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        dictionaryChangedIntent.putExtras(cmdBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictionaryChangedIntent);
    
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
        // Each enum is checked on its own. When state is present and error is null, the bundle
        // stores state's real value and error's UNKNOWN value, and exactly one error line is
        // logged.
        Bundle cmdBundle = new Bundle();
        Bundle argBundle = new Bundle();
    
        argBundle.putInt ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2NotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_UNKNOWN_ENUM_VALUE.getValue());
    
        if (state == null)
        {
            ARSALPrint.e ("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in PictureStateChangedV2 command from the device.");
        }
    
        argBundle.putInt ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2NotificationErrorKey", error != null ? error.getValue() : ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_UNKNOWN_ENUM_VALUE.getValue());
    
        if (error == null)
        {
            ARSALPrint.e ("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `error` in PictureStateChangedV2 command from the device.");
        }
    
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
        // Unlike the state handlers, this event handler writes nothing to notificationDictionary
        // and sends no dictionary-changed intent. Only the cached Intent is broadcast, so past
        // picture events cannot be read back from the dictionary.
        Bundle argBundle = new Bundle();
    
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
    
        // Because the Intent is reused and putExtras merges, a receiver always sees the latest
        // event and error values here. Both keys are written on every call.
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
        // Stores the three floats as received, with no check that current lies between min and
        // max. For example, current 50.0 with min 0.0 and max 10.0 is passed on unchanged.
        Bundle cmdBundle = new Bundle();
        Bundle argBundle = new Bundle();
    
        argBundle.putFloat ("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationCurrentKey", current);
        argBundle.putFloat ("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMinKey", min);
        argBundle.putFloat ("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMaxKey", max);
    
        cmdBundle.putBundle ("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification", argBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification", argBundle);
        Intent dictionaryChangedIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        dictionaryChangedIntent.putExtras(cmdBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictionaryChangedIntent);
    
        Intent intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification");
        intent.putExtras(argBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Max tilt uses the same current, min and max float layout as max altitude. The intent
    // variable is reused for both broadcasts, one after the other.
    @Override
    public synchronized void onMiniDronePilotingSettingsStateMaxTiltChangedUpdate (
        float current, float min, float max) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
        argumentsValues.putFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationCurrentKey", current);
        argumentsValues.putFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMinKey", min);
        argumentsValues.putFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMaxKey", max);
        dataBundle.putBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification", argumentsValues);

        notificationDictionary.putBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification", argumentsValues);
        Intent intent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // Reassigning the variable does not touch the generic Intent, which was already handed to
        // sendBroadcast on the previous line.
        intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification");
        intent.putExtras(argumentsValues);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Banked turn is one byte stored with putByte, with no interpretation. Its cache entry exists
    // under the same literal name that this handler looks up.
    @Override
    public synchronized void onMiniDronePilotingSettingsStateBankedTurnChangedUpdate (
        byte state) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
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

    // Max throttle carries only a max float. The argument bundle therefore has a single key,
    // unlike the three-key altitude and tilt bundles.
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

    // Preferred piloting mode is converted from its enum with the usual null fallback, and the
    // error is logged before the bundle is stored.
    @Override
    public synchronized void onMiniDronePilotingSettingsStatePreferredPilotingModeChangedUpdate (
        ARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_ENUM mode) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
        argumentsValues.putInt("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotificationModeKey", (mode != null ? mode.getValue() : ARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSETTINGSSTATE_PREFERREDPILOTINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue()));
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

    // Max vertical speed follows the three-float pattern. Each update replaces the whole bundle,
    // so no earlier min or max values survive in the dictionary entry.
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

    // Max rotation speed stores current, min and max floats under its own three keys. The flow is
    // otherwise identical to the vertical speed handler.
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

    // Wheels presence is a single byte stored as received. The handler sends both broadcasts on
    // every update, even when the value has not changed.
    @Override
    public synchronized void onMiniDroneSpeedSettingsStateWheelsChangedUpdate (
        byte present) {

        Bundle dataBundle = new Bundle();
        Bundle argumentsValues = new Bundle();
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

    // The "this." qualifiers are only a matter of style. This handler runs the same store, generic
    // broadcast and specific broadcast sequence as the other float handlers.
    @Override
public synchronized void onMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedUpdate (float current, float min, float max)
{
    Bundle resolvedInfoBundle = new Bundle ( );
    Bundle argumentsDictionnary = new Bundle ( );
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationCurrentKey", current);
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationMinKey", min);
    argumentsDictionnary.putFloat ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotificationMaxKey", max);
    resolvedInfoBundle.putBundle ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification", argumentsDictionnary);
    this.notificationDictionary.putBundle ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification", argumentsDictionnary);
    Intent generalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
    generalIntent.putExtras (resolvedInfoBundle);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (generalIntent);
    Intent specificIntent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get ("MiniDroneDeviceControllerSpeedSettingsStateMaxHorizontalSpeedChangedNotification");
    specificIntent.putExtras (argumentsDictionnary);
    LocalBroadcastManager.getInstance (getApplicationContext ( )).sendBroadcast (specificIntent);
}

// Plane mode rotation speed stores three floats under its own keys and sends both broadcasts,
// exactly as the horizontal speed handler does.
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

// One entry serves all motors. Reports for motor 1 and then motor 2 leave only motor 2's type,
// software and hardware strings in the dictionary. A receiver that wants every motor must collect
// them from the broadcasts as they arrive.
@Override
public synchronized void onMiniDroneSettingsStateProductMotorsVersionChangedUpdate (byte motor, String type, String software, String hardware)
{
    Bundle resolvedInfoBundle = new Bundle ( );
    Bundle argumentsDictionnary = new Bundle ( );
    argumentsDictionnary.putByte ("MiniDroneDeviceControllerSettingsStateProductMotorsVersionChangedNotificationMotorKey", motor);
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

// Inertial version stores two strings. A null argument is kept as a null value under its key
// rather than being skipped.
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

// Cut-out mode is one byte under its Enable key. The handler forwards it without checking its
// range.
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

// The flood control delay is a short stored with putShort. The handler attaches no unit and does
// no conversion.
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

    // Light states form a list spread over several calls. listFlags decide whether this call
    // starts the list over, removes an item, adds an item, or ends the list. Broadcasts go out
    // only when the list ends.
    @Override
    public synchronized void onMiniDroneUsbAccessoryStateLightStateUpdate(byte id, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM state, byte intensity, byte listFlags) {
        // params is filled only when the item is added. On REMOVE or EMPTY it stays empty, and the
        // generic broadcast then carries no extras.
        final Bundle params = new Bundle();
        Bundle notificationData = new Bundle();
        // notificationData is the single item: id, state and intensity. It is either stored in the
        // list under its decimal id or, when not added, sent on its own.
        notificationData.putByte("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIdKey", id);
        notificationData.putInt("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationStateKey", (state != null) ? state.getValue() : ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in LightState command from the device.");
        }
        notificationData.putByte("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIntensityKey", intensity);
        // REMOVE marks an item to be deleted from the list by its id. A REMOVE call never adds the
        // item back, because addToList below is false.
        boolean remove = (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        // FIRST or EMPTY starts over: the stored list is dropped and emptied before this item is
        // considered. That way a fresh sequence does not keep ids from an earlier one.
        boolean clearState = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST) != 0) || ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) != 0);
        // Broadcasts fire only on LAST or EMPTY, so a FIRST, none, LAST sequence broadcasts once
        // at the end. A one-item list needs LAST set, for example FIRST together with LAST, to be
        // broadcast at all.
        boolean sendBroadcast = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST) != 0) || ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) != 0);
        // An item is added unless REMOVE or EMPTY is set. A call with no flags therefore adds its
        // item silently and waits for a later LAST.
        boolean addToList = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) == 0) && ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == 0);
        // Reads the list built so far. It is null before the first added item, or right after an
        // EMPTY has removed the entry.
        Bundle list = notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification");

        // Removes the dictionary entry and clears the bundle. If this call then adds the item, the
        // list is stored again below. With EMPTY the entry stays removed.
        if ((list != null) && (clearState)) {
            notificationDictionary.remove("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification");
            list.clear();
        }

        // Deletes the item whose key is the decimal form of id. No putBundle follows on this path,
        // so the list is not stored again by this call.
        if ((list != null) && (remove)) {
            list.remove(String.format("%d", id));
        }

        // A missing list is created on demand, so the first added item works even when no FIRST
        // flag was ever seen.
        if (addToList) {
            if (list == null) {
                list = new Bundle();
            }
            // The key is the id in decimal. Byte 3 gives "3" and byte -1 gives "-1", and a
            // repeated id replaces its earlier item.
            list.putBundle(String.format("%d", id), notificationData);
            // params carries the whole current list, not just this item, so a generic receiver
            // gets every light reported so far.
            params.putBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification", list);
            notificationDictionary.putBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification", list);
        } else {
            // When nothing was added, list now points at the single item. The specific broadcast
            // then carries just that item's fields instead of the id-keyed map.
            list = notificationData;
        }

        // Trace: ids 0, 1 and 2 arrive flagged FIRST, none and LAST. The first call clears the
        // list and stores "0", the second adds "1" without a broadcast, and the third adds "2" and
        // broadcasts a list with three keys.
        if (sendBroadcast) {
            Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
            intent.putExtras(params);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification");
            // putExtras merges, so ids from earlier broadcasts stay on this reused Intent even
            // after the list was cleared. The top-level extras here are decimal ids holding item
            // bundles, or item fields on the REMOVE and EMPTY paths.
            intent.putExtras(list);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    // Same list algorithm as the light handler, without intensity. EMPTY alone drops the
    // dictionary entry, adds nothing, sends a generic intent with no extras, and sends the claw
    // Intent with this item's id and state fields.
    @Override
    public synchronized void onMiniDroneUsbAccessoryStateClawStateUpdate(byte id, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM state, byte listFlags) {
        final Bundle params = new Bundle();
        Bundle notificationData = new Bundle();
        notificationData.putByte("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationIdKey", id);
        notificationData.putInt("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationStateKey", (state != null) ? state.getValue() : ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in ClawState command from the device.");
        }
        // A REMOVE without LAST deletes the id quietly. Nothing is broadcast until a later call
        // carries LAST or EMPTY.
        boolean remove = (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        boolean clearState = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST) != 0) || ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) != 0);
        boolean sendBroadcast = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST) != 0) || ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) != 0);
        boolean addToList = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) == 0) && ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == 0);
        Bundle list = notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification");

        if ((list != null) && (clearState)) {
            notificationDictionary.remove("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification");
            list.clear();
        }

        if ((list != null) && (remove)) {
            list.remove(String.format("%d", id));
        }

        if (addToList) {
            if (list == null) {
                list = new Bundle();
            }
            // Claw items are keyed by their decimal id, exactly like light items, so claw id 1
            // replaces any earlier item under "1".
            list.putBundle(String.format("%d", id), notificationData);
            params.putBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification", list);
            notificationDictionary.putBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification", list);
        } else {
            list = notificationData;
        }

        if (sendBroadcast) {
            Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
            intent.putExtras(params);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification");
            intent.putExtras(list);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }
    /* Observer impl --------------------------------------------------------- */
    @Override
        public synchronized void onMiniDroneUsbAccessoryStateGunStateUpdate(byte id, final ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM state, byte listFlagsBitField) {
        // Same list handling as the light and claw handlers, but the flag tests are written as
        // masks over two bits at once. Each boolean below has the same truth table as its
        // counterpart there.
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putByte("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationIdKey", id);
        commandBundle.putInt("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationStateKey", state != null ? state.getValue() :  ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in GunState command from the device.");
        }
        boolean remove           = (listFlagsBitField & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        // True if FIRST, EMPTY or both are set. It plays the role of clearState in the light
        // handler.
        boolean unionNewArgument = (listFlagsBitField & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST|ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        // True if LAST, EMPTY or both are set, and it gates both broadcasts. A FIRST-only call
        // leaves the gun list stored but not yet sent.
        boolean lastElement      = (listFlagsBitField & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST|ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        // The mask test is zero only when neither REMOVE nor EMPTY is set, so a plain item or a
        // FIRST or LAST item is added.
        boolean addElement       = (listFlagsBitField & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE|ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;
        Bundle mapBundle = notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification"); //existing list
        if ((mapBundle != null) && (unionNewArgument))
        {
            notificationDictionary.remove("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification");
            // Clearing empties the bundle that was read from the dictionary. Any added item below
            // goes into this now-empty bundle, which is then stored again.
            mapBundle.clear();
        }
        if ((mapBundle != null) && (remove))
        {
            mapBundle.remove(String.format("%d",id));
        }
        if (addElement)
        {
            if (mapBundle == null) { mapBundle = new Bundle(); }
            // The item goes in under its decimal id. Sending id 4 twice in one sequence keeps only
            // the second state.
            mapBundle.putBundle(String.format("%d",id),commandBundle);
            globalBundle.putBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification",mapBundle);
            notificationDictionary.putBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification",mapBundle);
        }
        else
        {
            // On REMOVE or EMPTY the specific broadcast carries this single item's id and state
            // instead of the id-keyed list.
            mapBundle = commandBundle;
        }
        if (lastElement)
        {
            Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
            globalIntent.putExtras(globalBundle);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
            
            /* cache sub intent */
            Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification");
            // putExtras merges into the reused gun Intent, so ids removed from the list can still
            // appear in its extras from earlier broadcasts.
            thisIntent.putExtras(mapBundle);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
        }
    }
    @Override
        public synchronized void onMiniDroneNavigationDataStateDronePositionUpdate(float latitude, float longitude, short altitude, short heading, short version) {
        // Navigation data has no list flags. Every position update is stored and both broadcasts
        // are sent at once.
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        // Parameter names and keys differ: latitude goes to Posx, longitude to Posy, altitude to
        // Posz, heading to Psi and version to Ts. Receivers must use these key names, and read
        // altitude, heading and version as shorts.
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPosxKey", latitude);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPosyKey", longitude);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPoszKey", altitude);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPsiKey", heading);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationTsKey", version);
        globalBundle.putBundle("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification", commandBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification", commandBundle);
        Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        globalIntent.putExtras(globalBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
        Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification");
        thisIntent.putExtras(commandBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
    }
    @Override
        public synchronized void onMiniDroneNavigationDataStateDroneSpeedUpdate(float latitude, float longitude, float altitude, short version) {
        // latitude, longitude and altitude are stored as the SpeedX, SpeedY and SpeedZ floats, and
        // version as the Ts short. The parameter names do not match the keys they fill.
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedXKey", latitude);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedYKey", longitude);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedZKey", altitude);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationTsKey", version);
        globalBundle.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification", commandBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification", commandBundle);
        Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        globalIntent.putExtras(globalBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
        Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification");
        thisIntent.putExtras(commandBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
    }
    @Override
        public synchronized void onMiniDroneNavigationDataStateDroneAltitudeUpdate(float altitude, short version) {
        // Altitude is stored as a float and version as the Ts short. Each update replaces the
        // previous pair in the dictionary.
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotificationAltitudeKey", altitude);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotificationTsKey", version);
        globalBundle.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification", commandBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification", commandBundle);
        Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        globalIntent.putExtras(globalBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
        Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification");
        thisIntent.putExtras(commandBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
    }
    @Override
        public synchronized void onMiniDroneNavigationDataStateDroneQuaternionUpdate(float q0, float q1, float q2, float q3, short version) {
        // q0 to q3 map to the QW, QX, QY and QZ keys in that order, with version stored as the Ts
        // short. The handler neither normalizes nor validates the four floats.
        Bundle globalBundle = new Bundle();
        Bundle commandBundle = new Bundle();
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQWKey", q0);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQXKey", q1);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQYKey", q2);
        commandBundle.putFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQZKey", q3);
        commandBundle.putShort("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationTsKey", version);
        globalBundle.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification", commandBundle);
        notificationDictionary.putBundle("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification", commandBundle);
        Intent globalIntent = new Intent ("DeviceControllerNotificationDictionaryChanged");
        globalIntent.putExtras(globalBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalIntent);
        Intent thisIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification");
        thisIntent.putExtras(commandBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(thisIntent);
    }

    @Override
    public synchronized void onMiniDroneMinicamStatePowerModeChangedUpdate(ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM powerMode)
    {
        // coalescedBundle wraps the change under its notification name for the generic intent.
        // changeBundle holds the fields themselves.
        Bundle coalescedBundle = new Bundle();
        Bundle changeBundle;
        Intent changeIntent;

        changeBundle = new Bundle();
        // A null power mode is stored as the UNKNOWN constant's value and logged on the next line,
        // so the key is present on every update.
        changeBundle.putInt("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotificationPowerModeKey", (powerMode != null) ? powerMode.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_UNKNOWN_ENUM_VALUE.getValue());
        if (powerMode == null) { ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `power_mode` in PowerModeChanged command from the device."); }
        coalescedBundle.putBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification", changeBundle);

        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification", changeBundle);

        changeIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        changeIntent.putExtras(coalescedBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);

        // changeIntent switches from the generic Intent, already handed to sendBroadcast, to the
        // cached one. Only the cached Intent receives the power mode fields.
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
        // The serial number string is stored as received. A null argument becomes a null value
        // under the key.
        changeBundle.putString("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotificationSerialNumberKey", serialNumber);
        coalescedBundle.putBundle("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification", changeBundle);

        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification", changeBundle);

        changeIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        changeIntent.putExtras(coalescedBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);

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
        // The minicam state is converted from its enum with the usual UNKNOWN fallback and logged
        // when null. Both broadcasts follow in the usual order.
        changeBundle.putInt("MiniDroneDeviceControllerMinicamStateStateChangedNotificationStateKey", (state != null) ? state.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) { ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in StateChanged command from the device."); }
        coalescedBundle.putBundle("MiniDroneDeviceControllerMinicamStateStateChangedNotification", changeBundle);

        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStateStateChangedNotification", changeBundle);

        changeIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        changeIntent.putExtras(coalescedBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(changeIntent);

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
        // Software and hardware strings share one bundle. Each update replaces both together in
        // the dictionary.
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
        // State and result are checked separately. If only result is null, state keeps its real
        // value and only the result error is logged.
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

    @Override
    public synchronized void onMiniDroneMinicamStateVideoStateChangedUpdate(final ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM state, final ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM error) {

        // dict carries just this entry for the generic intent. argsBundle holds state and error,
        // each with its own UNKNOWN fallback.
        Bundle dict = new Bundle();

        Bundle argsBundle = new Bundle();

        // get the state
        argsBundle.putInt("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `state` in VideoStateChanged command from the device.");
        }
        // get the error
        argsBundle.putInt("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotificationErrorKey", error != null ? error.getValue() : ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_UNKNOWN_ENUM_VALUE.getValue());
        if (error == null) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `error` in VideoStateChanged command from the device.");
        }
        dict.putBundle("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification", argsBundle);

        // save all values in the command dictionary
        notificationDictionary.putBundle("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification", argsBundle);

        // send the notification dictionary that only contains the commands values updated, not all values received since the beginning
        Intent localBroadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
        localBroadcastIntent.putExtras(dict);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localBroadcastIntent);

        // send a local broadcast for the command just received
        Intent privateIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification");
        privateIntent.putExtras(argsBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(privateIntent);
    }

    // Writes nothing to notificationDictionary and sends no generic intent. Only the cached Intent
    // goes out, carrying the result byte under a key whose name ends in StateKey.
    @Override
    public synchronized void onMiniDroneMinicamStateMassStorageFormatChangedUpdate(byte result) {


        Bundle argsBundle = new Bundle();

        // get the result
        argsBundle.putByte("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotificationStateKey", result);

        // send a local broadcast for the command just received
        Intent privateIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification");
        privateIntent.putExtras(argsBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(privateIntent);
    }

    // Autorecord stores its byte under the Enabled key. Both broadcasts follow on every update.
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

    // Frequency is stored as its enum's int value. A null frequency falls back to UNKNOWN and is
    // logged.
    @Override
    public synchronized void onMiniDroneVideoSettingsStateElectricFrequencyChangedUpdate(final ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_ENUM frequency) {

        Bundle dict = new Bundle();

        Bundle argsBundle = new Bundle();

        // get the frequency
        argsBundle.putInt("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotificationFrequencyKey", frequency != null ? frequency.getValue() : ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_ENUM.eARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_UNKNOWN_ENUM_VALUE.getValue());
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

    // Resolution type is converted like the other enums. Receivers compare the stored int with
    // getValue() of the resolution type constants.
    @Override
    public synchronized void onMiniDroneVideoSettingsStateVideoResolutionChangedUpdate(final ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_ENUM type) {

        Bundle dict = new Bundle();

        Bundle argsBundle = new Bundle();

        // get the type
        argsBundle.putInt("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotificationTypeKey", type != null ? type.getValue() : ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_ENUM.eARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_UNKNOWN_ENUM_VALUE.getValue());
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

    @Override
    public synchronized void onMiniDroneRemoteControllerStateConnectionChangedUpdate(byte state) {

        // The connection state byte is stored raw, without an enum mapping or a null check.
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

    @Override
    public synchronized void onMiniDroneRemoteControllerStateRecordButtonPressedUpdate(
    )
    {
        // The record button event has no fields, so an empty bundle is stored. It records that the
        // button was pressed at least once.
        Bundle args = new Bundle();
        Bundle arg = new Bundle();
        args.putBundle("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification", arg);
        notificationDictionary.putBundle("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification", arg);

        Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification");
        // The cached Intent is sent without extras from this handler, so receivers act on its
        // action alone.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    @Override
    public synchronized void onMiniDroneRemoteControllerStateTakePictureButtonPressedUpdate(
    )
    {
        // The take-picture button works exactly like the record button: an empty entry in the
        // dictionary, then an Intent without extras.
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

    @Override
    public synchronized void onMiniDroneRemoteControllerStateRawModeUpdate(
        byte enabled
    )
    {
        Bundle args = new Bundle();
        Bundle arg = new Bundle();
        // The raw mode byte is stored under the Enabled key, with no conversion or check.
        arg.putByte("MiniDroneDeviceControllerRemoteControllerStateRawModeNotificationEnabledKey", enabled);
        args.putBundle("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification", arg);
        notificationDictionary.putBundle("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification", arg);

        Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification");
        notificationIntent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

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
        // Joy0X goes to the key spelled Joy0xKey, in lowercase. The same applies to the other
        // three axes. Values are signed bytes, so -1 stays -1.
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

    @Override
    public synchronized void onMiniDroneRemoteControllerStateBatteryLevelUpdate(
        byte level
    )
    {
        Bundle args = new Bundle();
        Bundle arg = new Bundle();
        // The battery level byte is stored as received. A receiver expecting 0..100 gets the value
        // unchanged, and one above 127 would read back negative.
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

    @Override
    public synchronized void onMapperMiniButtonMappingItemUpdate(
        short uid,
        byte modes,
        ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action,
        int buttons,
        byte flags
    )
    {
        // notificationArgs is filled only when the item is added. On REMOVE or EMPTY the generic
        // broadcast carries no extras.
        Bundle notificationArgs = new Bundle();
        Bundle arg = new Bundle();
        // The uid is a short and also serves as the list key in decimal, so uid 12 lives under
        // "12".
        arg.putShort("MapperMiniDeviceControllerButtonMappingItemNotificationUidKey", uid);
        arg.putByte("MapperMiniDeviceControllerButtonMappingItemNotificationModesKey", modes);
        // This enum names its fallback UNKNOWN, unlike the mini drone enums. A null action still
        // stores that fallback's value and is logged.
        arg.putInt("MapperMiniDeviceControllerButtonMappingItemNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.UNKNOWN.getValue());
        if(action == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `action` in ButtonMappingItem command from the device.");
        }
        arg.putInt("MapperMiniDeviceControllerButtonMappingItemNotificationButtonsKey", buttons);
        // List flags: remove an item, start a new list, close the list, or add an item
        boolean remove = (flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        // True if FIRST, EMPTY or both are set. The stored button mapping list is dropped and
        // emptied before this item is handled.
        boolean clear = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        // True if LAST, EMPTY or both are set. Only then do both broadcasts go out.
        boolean send =  (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST  | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        // True when neither REMOVE nor EMPTY is set. A plain item, or one flagged FIRST or LAST,
        // is added to the list.
        boolean add =  (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;
        Bundle args = notificationDictionary.getBundle("MapperMiniDeviceControllerButtonMappingItemNotification");

        if(args != null &&clear)
        {
            notificationDictionary.remove("MapperMiniDeviceControllerButtonMappingItemNotification");
            args.clear();
        }

        if(args != null && remove)
        {
            // Deletes the mapping for this uid. Nothing re-stores the list on this path, because
            // add is false.
            args.remove(String.format("%d", uid));
        }

        if(add)
        {
            if(args == null)
            {
                args = new Bundle();
            }

            // A repeated uid replaces its earlier mapping, so two items with uid 5 leave only the
            // second.
            args.putBundle(String.format("%d", uid), arg);
        }
        else
        {
            // When not added, args now holds the single item. The specific broadcast carries its
            // fields rather than the uid-keyed map.
            args = arg;
        }

        // This second check on add stores the list only when an item was added. It keeps the else
        // branch above from writing a single item into the dictionary as if it were the list.
        if(add)
        {
            notificationArgs.putBundle("MapperMiniDeviceControllerButtonMappingItemNotification", args);
            notificationDictionary.putBundle("MapperMiniDeviceControllerButtonMappingItemNotification", args);
        }

        if(send)
        {
            Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
            intent.putExtras(notificationArgs);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            Intent notificationIntent;
            notificationIntent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MapperMiniDeviceControllerButtonMappingItemNotification");
            // putExtras merges the current list into the reused Intent, so uids from earlier
            // broadcasts stay in its extras.
            notificationIntent.putExtras(args);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
        }
    }

    @Override
    public synchronized void onMapperMiniAxisMappingItemUpdate (short uid, byte modes, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action, byte axis, int buttons, byte flags)
    {
        // mapperMiniDeviceControllerAxisMappingItem notifications
        Bundle newUpdateDictionary = new Bundle();
        // The axis item holds uid, modes, action, axis and buttons. It goes into the list under
        // its uid in decimal.
        Bundle mapperMiniDeviceControllerAxisMappingItemDict = new Bundle();
        
        mapperMiniDeviceControllerAxisMappingItemDict.putShort("MapperMiniDeviceControllerAxisMappingItemNotificationUidKey", uid);
        mapperMiniDeviceControllerAxisMappingItemDict.putByte("MapperMiniDeviceControllerAxisMappingItemNotificationModesKey", modes);
        // A null action stores the axis enum's UNKNOWN value and is logged below. The item is
        // still added to the list.
        int _action = action != null ? action.getValue() : ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.UNKNOWN.getValue();
        mapperMiniDeviceControllerAxisMappingItemDict.putInt("MapperMiniDeviceControllerAxisMappingItemNotificationActionKey", _action);
        if (action == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `action` in AxisMappingItem command from the device.");
        }
        mapperMiniDeviceControllerAxisMappingItemDict.putByte("MapperMiniDeviceControllerAxisMappingItemNotificationAxisKey", axis);
        mapperMiniDeviceControllerAxisMappingItemDict.putInt("MapperMiniDeviceControllerAxisMappingItemNotificationButtonsKey", buttons);
        boolean remove = ((flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0);
        // empty is true for FIRST or EMPTY and triggers the clear below. It does not mean the
        // incoming list is empty.
        boolean empty = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        // cleanRemove is true for LAST or EMPTY and gates both broadcasts. It plays the same role
        // as send in the button handler.
        boolean cleanRemove = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean add = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0);
        Bundle mapperMiniDeviceControllerAxisMappingItemArray = notificationDictionary.getBundle("MapperMiniDeviceControllerAxisMappingItemNotification");
        if ((mapperMiniDeviceControllerAxisMappingItemArray != null) && (empty))
        {
            notificationDictionary.remove("MapperMiniDeviceControllerAxisMappingItemNotification");
            mapperMiniDeviceControllerAxisMappingItemArray.clear();
        }
        if ((mapperMiniDeviceControllerAxisMappingItemArray != null) && (remove))
        {
            mapperMiniDeviceControllerAxisMappingItemArray.remove(String.format("%d", uid));
        }

        if (add)
        {
            if (mapperMiniDeviceControllerAxisMappingItemArray == null)
            {
                mapperMiniDeviceControllerAxisMappingItemArray = new Bundle();
            }
            // Keyed by uid in decimal, so uid -3 is stored as "-3".
            mapperMiniDeviceControllerAxisMappingItemArray.putBundle(String.format("%d", uid), mapperMiniDeviceControllerAxisMappingItemDict);
            newUpdateDictionary.putBundle("MapperMiniDeviceControllerAxisMappingItemNotification", mapperMiniDeviceControllerAxisMappingItemArray);
            notificationDictionary.putBundle("MapperMiniDeviceControllerAxisMappingItemNotification", mapperMiniDeviceControllerAxisMappingItemArray);
        }
        else
        {
            // On REMOVE or EMPTY the specific broadcast carries just this item. The generic one
            // carries no extras, because newUpdateDictionary stays empty.
            mapperMiniDeviceControllerAxisMappingItemArray = mapperMiniDeviceControllerAxisMappingItemDict;
        }
        if (cleanRemove)
        {
            Intent broadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
            broadcastIntent.putExtras(newUpdateDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            // The cached axis Intent is reused. putExtras merges, so keys from earlier broadcasts
            // are kept alongside the current ones.
            Intent intent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MapperMiniDeviceControllerAxisMappingItemNotification");
            intent.putExtras(mapperMiniDeviceControllerAxisMappingItemArray);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public synchronized void onWifiScannedItemUpdate (String ssid, short rssi, ARCOMMANDS_WIFI_BAND_ENUM band, byte channel, byte flags)
    {
        // wifiDeviceControllerScannedItem notifications
        Bundle newUpdateDictionary = new Bundle();
        // A scanned item bundles SSID, RSSI short, band int and channel byte. The SSID also serves
        // as the item's key in the list.
        Bundle wifiDeviceControllerScannedItemDict = new Bundle();
        
        wifiDeviceControllerScannedItemDict.putString("WifiDeviceControllerScannedItemNotificationSsidKey", ssid);
        wifiDeviceControllerScannedItemDict.putShort("WifiDeviceControllerScannedItemNotificationRssiKey", rssi);
        // A null band stores the Wifi band enum's UNKNOWN value and is logged. The item is still
        // kept.
        int _band = band != null ? band.getValue() : ARCOMMANDS_WIFI_BAND_ENUM.UNKNOWN.getValue();
        wifiDeviceControllerScannedItemDict.putInt("WifiDeviceControllerScannedItemNotificationBandKey", _band);
        if (band == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `band` in ScannedItem command from the device.");
        }
        wifiDeviceControllerScannedItemDict.putByte("WifiDeviceControllerScannedItemNotificationChannelKey", channel);
        boolean remove = ((flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0);
        boolean empty = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean cleanRemove = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean add = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0);
        Bundle wifiDeviceControllerScannedItemArray = notificationDictionary.getBundle("WifiDeviceControllerScannedItemNotification");
        if ((wifiDeviceControllerScannedItemArray != null) && (empty))
        {
            notificationDictionary.remove("WifiDeviceControllerScannedItemNotification");
            wifiDeviceControllerScannedItemArray.clear();
        }
        if ((wifiDeviceControllerScannedItemArray != null) && (remove))
        {
            // String.format("%s", ssid) gives the SSID itself, and "null" for a null SSID. Removal
            // therefore looks up the exact SSID string.
            wifiDeviceControllerScannedItemArray.remove(String.format("%s", ssid));
        }

        if (add)
        {
            if (wifiDeviceControllerScannedItemArray == null)
            {
                wifiDeviceControllerScannedItemArray = new Bundle();
            }
            // Two scanned items with the same SSID share one key, so only the later one remains.
            // For example, "net" reported on two channels leaves one entry.
            wifiDeviceControllerScannedItemArray.putBundle(String.format("%s", ssid), wifiDeviceControllerScannedItemDict);
            newUpdateDictionary.putBundle("WifiDeviceControllerScannedItemNotification", wifiDeviceControllerScannedItemArray);
            notificationDictionary.putBundle("WifiDeviceControllerScannedItemNotification", wifiDeviceControllerScannedItemArray);
        }
        else
        {
            wifiDeviceControllerScannedItemArray = wifiDeviceControllerScannedItemDict;
        }
        if (cleanRemove)
        {
            Intent broadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
            broadcastIntent.putExtras(newUpdateDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            Intent intent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerScannedItemNotification");
            // replaceExtras discards every extra the reused Intent carried. This broadcast holds
            // exactly the current list, or the single item on the REMOVE and EMPTY paths, unlike
            // the handlers that merge with putExtras.
            intent.replaceExtras(wifiDeviceControllerScannedItemArray);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public synchronized void onWifiAuthorizedChannelUpdate (ARCOMMANDS_WIFI_BAND_ENUM band, byte channel, byte environment, byte flags)
    {
        // wifiDeviceControllerAuthorizedChannel notifications
        Bundle newUpdateDictionary = new Bundle();
        // Each authorized channel item holds band, channel and environment. Items are keyed by
        // position, not by any of these fields.
        Bundle wifiDeviceControllerAuthorizedChannelDict = new Bundle();
        
        int _band = band != null ? band.getValue() : ARCOMMANDS_WIFI_BAND_ENUM.UNKNOWN.getValue();
        wifiDeviceControllerAuthorizedChannelDict.putInt("WifiDeviceControllerAuthorizedChannelNotificationBandKey", _band);
        if (band == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `band` in AuthorizedChannel command from the device.");
        }
        wifiDeviceControllerAuthorizedChannelDict.putByte("WifiDeviceControllerAuthorizedChannelNotificationChannelKey", channel);
        wifiDeviceControllerAuthorizedChannelDict.putByte("WifiDeviceControllerAuthorizedChannelNotificationEnvironmentKey", environment);
        boolean remove = ((flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0);
        boolean empty = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean cleanRemove = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean add = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0);
        Bundle wifiDeviceControllerAuthorizedChannelArray = notificationDictionary.getBundle("WifiDeviceControllerAuthorizedChannelNotification");
        if ((wifiDeviceControllerAuthorizedChannelArray != null) && (empty))
        {
            // FIRST or EMPTY drops the stored channel list. The next added item then starts
            // numbering again from "0".
            notificationDictionary.remove("WifiDeviceControllerAuthorizedChannelNotification");
            wifiDeviceControllerAuthorizedChannelArray.clear();
        }
        if (add)
        {
            if (wifiDeviceControllerAuthorizedChannelArray == null)
            {
                wifiDeviceControllerAuthorizedChannelArray = new Bundle();
            }
            // The key is the current item count, so items after a FIRST get "0", "1", "2". An item
            // added later without FIRST continues the count, for example "3" after three.
            wifiDeviceControllerAuthorizedChannelArray.putBundle(String.format("%d", wifiDeviceControllerAuthorizedChannelArray.keySet().size()), wifiDeviceControllerAuthorizedChannelDict);
            newUpdateDictionary.putBundle("WifiDeviceControllerAuthorizedChannelNotification", wifiDeviceControllerAuthorizedChannelArray);
            notificationDictionary.putBundle("WifiDeviceControllerAuthorizedChannelNotification", wifiDeviceControllerAuthorizedChannelArray);
        }
        else
        {
            // With REMOVE or EMPTY set, nothing is added. A LAST or EMPTY flag then broadcasts
            // this single item's fields on the specific Intent.
            wifiDeviceControllerAuthorizedChannelArray = wifiDeviceControllerAuthorizedChannelDict;
        }
        if (cleanRemove)
        {
            Intent broadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
            broadcastIntent.putExtras(newUpdateDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            Intent intent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerAuthorizedChannelNotification");
            intent.putExtras(wifiDeviceControllerAuthorizedChannelArray);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public synchronized void onWifiApChannelChangedUpdate(ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM type, ARCOMMANDS_WIFI_BAND_ENUM band, byte channel) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // Selection type and band are separate enums, each stored as an int with its own UNKNOWN
        // fallback and its own log line.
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
        notificationArgs.putByte("WifiDeviceControllerApChannelChangedNotificationChannelKey", channel);
        params.putBundle("WifiDeviceControllerApChannelChangedNotification", notificationArgs);
        // Not a list: the entry is replaced and both broadcasts go out on every AP channel update.
        this.notificationDictionary.putBundle("WifiDeviceControllerApChannelChangedNotification", notificationArgs);
                    Intent intent = new Intent("DeviceControllerNotificationDictionaryChanged");
                    intent.putExtras(params);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    intent = miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerApChannelChangedNotification");
                    intent.putExtras(notificationArgs);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public synchronized void onWifiSecurityChangedUpdate(String key, ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM key_type) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // The key string is stored verbatim, and a null key becomes a null value. The key type
        // enum follows with its UNKNOWN fallback.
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

    @Override
    public synchronized void onWifiCountryChangedUpdate(ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM selection_mode, String code) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // Selection mode and country code sit in one bundle. A null code is kept as a null value
        // under its key.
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

    @Override
    public synchronized void onWifiEnvironmentChangedUpdate(ARCOMMANDS_WIFI_ENVIRONMENT_ENUM environment) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // The environment enum is stored as its int value. A null environment falls back to
        // UNKNOWN and is logged.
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

    @Override
    public synchronized void onWifiRssiChangedUpdate(short rssi) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // RSSI is a short. Each update replaces the stored value, and both broadcasts go out.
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

    @Override
    public synchronized void onWifiSupportedCountriesUpdate(String countries) {
        Bundle params = new Bundle();
        Bundle notificationArgs = new Bundle();
        // The countries string is stored whole. Receivers must parse it themselves.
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

    // retval becomes true only when encoding returns OK and sendData then reports success. On an
    // encoding error sendData is never called, and the failure is logged.
    protected boolean MiniDroneDeviceController_SendPilotingFlatTrim(int nId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callback_return, NetworkNotificationData data) {
        boolean retval = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        if (cmd.setMiniDronePilotingFlatTrim() == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retval = this.sendData(cmd, nId, callback_return, data);
            // cmd is disposed as soon as sendData returns, so no code may use cmd after this call.
            cmd.dispose();
        }
        if (!retval) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send FlatTrim command.");
        }
        return retval;
    }


    /**
     * Piloting takeoff
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingTakeOff(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The take-off command has no arguments. The only failure sources are the encoding result
        // and sendData's return value.
        cmdError = cmd.setMiniDronePilotingTakeOff();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send TakeOff command.");
        }
        return sentStatus;
    }

    /**
     * PCMD piloting
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param flag piloting flag
     * @param roll roll consign for the drone
     * @param pitch pitch consign for the drone
     * @param yaw yaw consign for the drone
     * @param gaz gaz consign for the drone
     * @param timestampAndSeqNum timestamp and sequence number
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingPCMD(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte flag, byte roll, byte pitch, byte yaw, byte gaz, int timestampAndSeqNum) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The PCMD fields are passed to the encoder in the order flag, roll, pitch, yaw, gaz,
        // timestampAndSeqNum. Swapping two arguments of the same byte type would still compile, so
        // the order must match this signature.
        cmdError = cmd.setMiniDronePilotingPCMD(flag, roll, pitch, yaw, gaz, timestampAndSeqNum);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send PCMD command.");
        }
        return sentStatus;
    }

    /**
     * Piloting landing
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingLanding(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // Landing follows the take-off pattern. sentStatus stays false unless encoding succeeds
        // and sendData returns true.
        cmdError = cmd.setMiniDronePilotingLanding();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Landing command.");
        }
        return sentStatus;
    }

    /**
     * Piloting Emergency
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingEmergency(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The emergency command is encoded with no arguments. A false return can mean either an
        // encoding error or a failed sendData, and both cases log the same line.
        cmdError = cmd.setMiniDronePilotingEmergency();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Emergency command.");
        }
        return sentStatus;
    }

    /**
     * Auto-take off mode
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param state State requested for the mode.
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingAutoTakeOffMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte state) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The state byte is forwarded without any check. Its range is left to the encoder.
        cmdError = cmd.setMiniDronePilotingAutoTakeOffMode(state);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send AutoTakeOffMode command.");
        }
        return sentStatus;
    }

    /**
     * Select the flying mode
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param flyingMode New flying mode.
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingFlyingMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM flyingMode) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The flying mode enum is passed to the encoder as is. The result is checked against OK
        // before sendData is called.
        cmdError = cmd.setMiniDronePilotingFlyingMode(flyingMode);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send FlyingMode command.");
        }
        return sentStatus;
    }

    /**
     * Ask for a plane gear state
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param state State asked for the plane gear.
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingPlaneGearBox(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM state) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The plane gear box state is forwarded unchanged. Any non-OK encoding result skips
        // sending and returns false.
        cmdError = cmd.setMiniDronePilotingPlaneGearBox(state);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send PlaneGearBox command.");
        }
        return sentStatus;
    }

    /**
     * Toggle the piloting mode
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendPilotingTogglePilotingMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // Toggle piloting mode has no arguments. Each call sends one toggle command.
        cmdError = cmd.setMiniDronePilotingTogglePilotingMode();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send TogglePilotingMode command.");
        }
        return sentStatus;
    }

    /**
     * Flip drone to direction
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param direction direction to flip.
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendAnimationsFlip(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM direction) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The flip direction enum goes straight to the encoder. The helper adds no validation of
        // its own.
        cmdError = cmd.setMiniDroneAnimationsFlip(direction);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Flip command.");
        }
        return sentStatus;
    }

    /**
     * Cap animation
     * @param bufferId buffer identifier of the buffer that will contain this command when sent
     * @param callbackReturn callback return policy passed to sendData
     * @param notificationData notification data passed to sendData
     * @param step Target step
     * @return true if the command was sent, false if not (invalid command or sending data error)
     */
    protected boolean MiniDroneDeviceController_SendAnimationsCap(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, short step) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        // The step short is forwarded unchanged. On success the encoded command is disposed right
        // after sendData.
        cmdError = cmd.setMiniDroneAnimationsCap(step);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }
        if (!sentStatus) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Cap command.");
        }
        return sentStatus;
    }


    // The picture value byte is encoded and sent. sent stays false if encoding fails, and the log
    // line reports the failure.
    protected boolean MiniDroneDeviceController_SendMediaRecordPicture(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, byte value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneMediaRecordPicture(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Picture command.");
        }
        return sent;
    }

    // PictureV2 takes no arguments beyond the three sendData parameters.
    protected boolean MiniDroneDeviceController_SendMediaRecordPictureV2(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneMediaRecordPictureV2() == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send PictureV2 command.");
        }
        return sent;
    }

    // The float value is encoded with no range check here. Any limits are those the device later
    // reports back through the max altitude state.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsMaxAltitude(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsMaxAltitude(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxAltitude command.");
        }
        return sent;
    }

    // Follows the same pattern as max altitude: encode the float, send on OK, dispose, log on
    // failure.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsMaxTilt(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsMaxTilt(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxTilt command.");
        }
        return sent;
    }

    // The banked turn byte is forwarded as is. A false return covers both an encoding error and a
    // failed sendData.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsBankedTurn(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, byte value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsBankedTurn(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send BankedTurn command.");
        }
        return sent;
    }

    // Max throttle sends one float. The device's reply arrives through the max throttle handler
    // above.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsMaxThrottle(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsMaxThrottle(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxThrottle command.");
        }
        return sent;
    }

    // The preferred piloting mode enum is encoded and sent. A non-OK encoding result skips
    // sendData entirely.
    protected boolean MiniDroneDeviceController_SendPilotingSettingsPreferredPilotingMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM mode) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDronePilotingSettingsPreferredPilotingMode(mode) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send PreferredPilotingMode command.");
        }
        return sent;
    }

    // The vertical speed float is forwarded unchanged. The current, min and max values come back
    // through the matching state handler.
    protected boolean MiniDroneDeviceController_SendSpeedSettingsMaxVerticalSpeed(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneSpeedSettingsMaxVerticalSpeed(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxVerticalSpeed command.");
        }
        return sent;
    }

    // The rotation speed float goes out unchanged under the same encode, send, dispose pattern.
    protected boolean MiniDroneDeviceController_SendSpeedSettingsMaxRotationSpeed(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, float value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneSpeedSettingsMaxRotationSpeed(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxRotationSpeed command.");
        }
        return sent;
    }

    // The wheels byte is forwarded as is. The helper returns false and logs if either encoding or
    // sending fails.
    protected boolean MiniDroneDeviceController_SendSpeedSettingsWheels(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData networkNotificationData, byte value) {
        ARCommand command = new ARCommand();
        boolean sent = false;
        if (command.setMiniDroneSpeedSettingsWheels(value) == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sent = sendData(command, bufferId, timeoutPolicy, networkNotificationData);
            command.dispose();
        }
        if (!sent) {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Wheels command.");
        }
        return sent;
    }


    protected boolean MiniDroneDeviceController_SendSpeedSettingsMaxHorizontalSpeed(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, float value)
    {
        // sentStatus starts true, but both branches below assign it. An encoding error leads to
        // false and a send failure leads to false, so the initial value never reaches the return.
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setMiniDroneSpeedSettingsMaxHorizontalSpeed(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            // This else branch is what makes an encoding error return false. Without it the
            // initial true would be returned even though nothing was sent.
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxHorizontalSpeed command.");
        }

        return sentStatus;
    }

    protected boolean MiniDroneDeviceController_SendSpeedSettingsMaxPlaneModeRotationSpeed(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, float value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The plane mode rotation speed float is encoded and sent exactly like the horizontal
        // speed.
        cmdError = command.setMiniDroneSpeedSettingsMaxPlaneModeRotationSpeed(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MaxPlaneModeRotationSpeed command.");
        }

        return sentStatus;
    }

    protected boolean MiniDroneDeviceController_SendSettingsCutOutMode(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, byte mode)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The cut-out mode byte is encoded as given. Failure leaves sentStatus false through the
        // else branch.
        cmdError = command.setMiniDroneSettingsCutOutMode(mode);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send CutOutMode command.");
        }

        return sentStatus;
    }

    protected boolean MiniDroneDeviceController_SendGPSControllerLatitudeForRun(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, double value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // Latitude is a double, wider than the floats used elsewhere. It is passed to the encoder
        // unchanged.
        cmdError = command.setMiniDroneGPSControllerLatitudeForRun(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ControllerLatitudeForRun command.");
        }

        return sentStatus;
    }

    protected boolean MiniDroneDeviceController_SendGPSControllerLongitudeForRun(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, double value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // Longitude is sent as its own command. Sending a position takes two separate calls,
        // latitude and longitude, each with its own result.
        cmdError = command.setMiniDroneGPSControllerLongitudeForRun(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ControllerLongitudeForRun command.");
        }

        return sentStatus;
    }

    protected boolean MiniDroneDeviceController_SendConfigurationControllerType(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, String value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The controller type string is forwarded to the encoder. This helper does not check for
        // null or empty text.
        cmdError = command.setMiniDroneConfigurationControllerType(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ControllerType command.");
        }

        return sentStatus;
    }

    protected boolean MiniDroneDeviceController_SendConfigurationControllerName(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, String value)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The controller name string is sent as given, with the same encode, send, dispose and log
        // pattern.
        cmdError = command.setMiniDroneConfigurationControllerName(value);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ControllerName command.");
        }

        return sentStatus;
    }

    protected boolean MiniDroneDeviceController_SendUsbAccessoryLightControl(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, byte lightId, ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM mode, byte intensity)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // lightId, mode and intensity are encoded in this order. The light state handler later
        // reports the result per id.
        cmdError = command.setMiniDroneUsbAccessoryLightControl(lightId, mode, intensity);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send LightControl command.");
        }

        return sentStatus;
    }

    protected boolean MiniDroneDeviceController_SendUsbAccessoryClawControl(int netId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM cbRet, NetworkNotificationData notifData, byte clawId, ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM action)
    {
        boolean sentStatus = true;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        // The claw id and action are forwarded. Claw state comes back through the list handler
        // keyed by that id.
        cmdError = command.setMiniDroneUsbAccessoryClawControl(clawId, action);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, netId, cbRet, notifData);

            command.dispose();
        }
        else
        {
            sentStatus = false;
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ClawControl command.");
        }

        return sentStatus;
    }



    protected boolean MiniDroneDeviceController_SendUsbAccessoryGunControl (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, byte id
        , ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM action
) {
        /* send command GunControl */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The id and action are encoded together. The gun state handler reports the result under
        // the same decimal id.
        cmdError = cmd.setMiniDroneUsbAccessoryGunControl(id
            , action
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send GunControl command.");
        }

        return retValue;

    }

    protected boolean MiniDroneDeviceController_SendRemoteControllerSetPairedRemote (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, short macAddr0
        , short macAddr1
        , short macAddr2
) {
        /* send command SetPairedRemote */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The three shorts are encoded in the order macAddr0, macAddr1, macAddr2. Callers must
        // split the address across them in that order.
        cmdError = cmd.setMiniDroneRemoteControllerSetPairedRemote(macAddr0
            , macAddr1
            , macAddr2
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetPairedRemote command.");
        }

        return retValue;

    }

    protected boolean MiniDroneDeviceController_SendRemoteControllerRawMode (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, byte enable
) {
        /* send command RawMode */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The enable byte switches raw mode on the device. Its status returns through the raw mode
        // handler.
        cmdError = cmd.setMiniDroneRemoteControllerRawMode(enable
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send RawMode command.");
        }

        return retValue;

    }

    protected boolean MiniDroneDeviceController_SendVideoSettingsAutorecord (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, byte state
) {
        /* send command Autorecord */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The autorecord state byte is encoded unchanged and reported back through the autorecord
        // handler.
        cmdError = cmd.setMiniDroneVideoSettingsAutorecord(state
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Autorecord command.");
        }

        return retValue;

    }

    protected boolean MiniDroneDeviceController_SendVideoSettingsElectricFrequency (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM frequency
) {
        /* send command ElectricFrequency */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The frequency enum is forwarded. The device confirms it through the electric frequency
        // handler.
        cmdError = cmd.setMiniDroneVideoSettingsElectricFrequency(frequency
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ElectricFrequency command.");
        }

        return retValue;

    }

    protected boolean MiniDroneDeviceController_SendVideoSettingsVideoResolution (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM type
) {
        /* send command VideoResolution */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The resolution type enum is encoded and sent. The matching state handler stores what the
        // device reports.
        cmdError = cmd.setMiniDroneVideoSettingsVideoResolution(type
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send VideoResolution command.");
        }

        return retValue;

    }

    protected boolean MiniDroneDeviceController_SendMinicamPicture (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData
) {
        /* send command Picture */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The minicam picture command takes no arguments. Failures are logged with the text
        // "Picture", the same text the media record picture helper uses.
        cmdError = cmd.setMiniDroneMinicamPicture();

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Picture command.");
        }

        return retValue;

    }

    protected boolean MiniDroneDeviceController_SendMinicamVideo (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData, ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM record
) {
        /* send command Video */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The record enum is forwarded. Video state changes come back through the minicam video
        // state handler.
        cmdError = cmd.setMiniDroneMinicamVideo(record
);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Video command.");
        }

        return retValue;

    }

    protected boolean MiniDroneDeviceController_SendMinicamMassStorageFormat (int sendingBufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM customCallbackFunction, NetworkNotificationData customData
) {
        /* send command MassStorageFormat */
        boolean retValue = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();

        // The format request has no arguments. Its outcome arrives only on the cached mass storage
        // Intent, not in the dictionary.
        cmdError = cmd.setMiniDroneMinicamMassStorageFormat();

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            retValue = sendData(cmd, sendingBufferId, customCallbackFunction, customData);
            cmd.dispose();
        }

        if (!retValue)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MassStorageFormat command.");
        }

        return retValue;

    }


    /**
     * Send an ARCommand to map a MapperMini button to an action.
     * @param buttonId button id
     * @param action button action. @see ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM
     * @param mappingOption mapping option
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean MapperMiniDeviceController_SendMapButtonAction(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                       byte buttonId, ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action, int mappingOption) {
        // sentStatus stays false unless encoding returns OK and sendData succeeds. The buttonId,
        // action and mappingOption are encoded in that order.
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        cmdError = cmd.setMapperMiniMapButtonAction(buttonId, action, mappingOption);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MapButtonAction command.");
        }

        return sentStatus;
    }

    /**
     * Send an ARCommand to map a MapperMini axis to an action.
     * @param axisId axis id
     * @param action axis action. @see ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM
     * @param mode mapping mode
     * @param mappingOption mapping option
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean MapperMiniDeviceController_SendMapAxisAction(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                    byte axisId, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action, byte mode, int mappingOption) {
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // axisId, action, mode and mappingOption are encoded in this order. Updated mappings
        // return through the axis list handler.
        cmdError = cmd.setMapperMiniMapAxisAction(axisId, action, mode, mappingOption );
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send MapAxisAction command.");
        }

        return sentStatus;
    }

    /**
     * Send an ARCommand to reset the MapperMini mapping.
     * @param id mapping id
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean MapperMiniDeviceController_SendResetMapping(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                               byte id) {
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // The reset mapping id byte is encoded and sent. The reset is requested by sending this
        // command, and nothing is cleared locally.
        cmdError = cmd.setMapperMiniResetMapping(id);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send ResetMapping command.");
        }

        return sentStatus;
    }

    /**
     * Scan wifi access points
     * @param scanType type of the scan
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendScan(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                                byte scanType) {
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // The scan type byte is forwarded. Results arrive as a scanned item list, broadcast when
        // the LAST or EMPTY flag comes in.
        cmdError = cmd.setWifiScan(scanType);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send Scan command.");
        }

        return sentStatus;
    }

    /**
     * Request an update of the authorized wifi channels
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendUpdateAuthorizedChannels(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // The request has no arguments. Authorized channels come back as a position-keyed list
        // through the authorized channel handler.
        cmdError = cmd.setWifiUpdateAuthorizedChannels();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send UpdateAuthorizedChannels command.");
        }

        return sentStatus;
    }

    /**
     * Set wifi AP channel
     * @param selectionType manual or auto channel selection
     * @param band wifi band
     * @param channel channel id
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendSetApChannel(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                            ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM selectionType, ARCOMMANDS_WIFI_BAND_ENUM band, byte channel) {
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // selectionType, band and channel are encoded together. The device reports the applied
        // channel through the AP channel handler.
        cmdError = cmd.setWifiSetApChannel(selectionType, band, channel);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetApChannel command.");
        }

        return sentStatus;
    }

    /**
     * Set wifi security parameters
     * @param securityType security type
     * @param key security key
     * @param keyType security key type
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendSetSecurity(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                           ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM securityType, String key, ARCOMMANDS_WIFI_SECURITY_KEY_TYPE_ENUM keyType) {
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // securityType, key and keyType are encoded in this order. The key string is passed as
        // given.
        cmdError = cmd.setWifiSetSecurity(securityType, key, keyType);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetSecurity command.");
        }

        return sentStatus;
    }

    /**
     * Set wifi country code
     * @param countrySelection manual or auto country selection
     * @param countryCode country code
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendSetCountry(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                          ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM countrySelection, String countryCode) {
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // The selection mode and country code are encoded as given. The result comes back through
        // the country changed handler.
        cmdError = cmd.setWifiSetCountry(countrySelection, countryCode);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetCountry command.");
        }

        return sentStatus;
    }

    /**
     * Set wifi environment
     * @param environment wifi environment
     * @return true if the command is successfully added to the NetworkManager, false otherwise
     */
    protected boolean WifiDeviceController_SendSetEnvironment(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData,
                                                              ARCOMMANDS_WIFI_ENVIRONMENT_ENUM environment) {
        boolean sentStatus = false;
        ARCommand cmd = new ARCommand();
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // The environment enum is forwarded. The device reports the applied value through the
        // environment changed handler.
        cmdError = cmd.setWifiSetEnvironment(environment);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            sentStatus = this.sendData(cmd, bufferId, callbackReturn, notificationData);
            cmd.dispose();
        }

        if (!sentStatus)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Failed to send SetEnvironment command.");
        }

        return sentStatus;
    }

    /*** Pure virtuals ***/
    public abstract void controllerLoop();
    // Concrete subclasses supply start and stop. This class itself starts no thread and opens no
    // connection.
    public abstract void start();
    public abstract void stop();
}
