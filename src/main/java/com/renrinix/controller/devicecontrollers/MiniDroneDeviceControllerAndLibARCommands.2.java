package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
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

import java.util.HashMap;

/**
 * This is an abstract controller that registers as the listener for many mini drone command
 * families, plus mapper and Wifi commands. Because the class is abstract, Java lets it leave the
 * interface callbacks unimplemented. A concrete subclass must supply every callback method from
 * every interface listed here. Adding an interface to this list therefore adds methods each
 * concrete subclass has to provide.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements ARCommandMiniDronePilotingStateFlatTrimChangedListener, ARCommandMiniDronePilotingStateFlyingStateChangedListener, ARCommandMiniDronePilotingStateAlertStateChangedListener, ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener, ARCommandMiniDronePilotingStateFlyingModeChangedListener, ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener, ARCommandMiniDronePilotingStatePilotingModeChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener, ARCommandMiniDroneMediaRecordEventPictureEventChangedListener, ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener, ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener, ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener, ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener, ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener, ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener, ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener, ARCommandMiniDroneSettingsStateCutOutModeChangedListener, ARCommandMiniDroneFloodControlStateFloodControlChangedListener, ARCommandMiniDroneUsbAccessoryStateLightStateListener, ARCommandMiniDroneUsbAccessoryStateClawStateListener, ARCommandMiniDroneUsbAccessoryStateGunStateListener, ARCommandMiniDroneNavigationDataStateDronePositionListener, ARCommandMiniDroneNavigationDataStateDroneSpeedListener, ARCommandMiniDroneNavigationDataStateDroneAltitudeListener, ARCommandMiniDroneNavigationDataStateDroneQuaternionListener, ARCommandMiniDroneMinicamStatePowerModeChangedListener, ARCommandMiniDroneMinicamStateProductSerialChangedListener, ARCommandMiniDroneMinicamStateStateChangedListener, ARCommandMiniDroneMinicamStateVersionChangedListener, ARCommandMiniDroneMinicamStatePictureChangedListener, ARCommandMiniDroneMinicamStateVideoStateChangedListener, ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener, ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener, ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener, ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener, ARCommandMiniDroneRemoteControllerStateConnectionChangedListener, ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener, ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener, ARCommandMiniDroneRemoteControllerStateRawModeListener, ARCommandMiniDroneRemoteControllerStateRawCommandsListener, ARCommandMiniDroneRemoteControllerStateBatteryLevelListener, ARCommandMapperMiniButtonMappingItemListener, ARCommandMapperMiniAxisMappingItemListener, ARCommandWifiScannedItemListener, ARCommandWifiAuthorizedChannelListener, ARCommandWifiApChannelChangedListener, ARCommandWifiSecurityChangedListener, ARCommandWifiCountryChangedListener, ARCommandWifiEnvironmentChangedListener, ARCommandWifiRssiChangedListener, ARCommandWifiSupportedCountriesListener {
    // Each constant's value is exactly its own name, so every notification name and extra key in
    // this class is a distinct string. A notification name is followed by the keys of its extras,
    // each formed as the notification name plus a field name plus "Key". Renaming a constant's
    // value breaks any sender or receiver that matches on the old string, even though the Java
    // identifier is unchanged.
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification = "MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification";
    // Rotation speed is reported as a current value with its allowed bounds, so it uses three
    // extras: Current, Max and Min. The vertical speed notification below uses the same three-key
    // layout.
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationCurrentKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationCurrentKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMaxKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMaxKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMinKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMinKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification = "MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationCurrentKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationCurrentKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMaxKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMaxKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMinKey = "MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMinKey";
    public static final String MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification = "MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification";
    // Wheels has a single extra, named Present, rather than a value-and-range triple.
    public static final String MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotificationPresentKey = "MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotificationPresentKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification = "MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification";
    // Each USB accessory notification carries an Id key alongside its state, so readings from
    // separate accessories of the same kind stay apart. The light notification adds an Intensity
    // key on top of Id and State.
    public static final String MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationIdKey = "MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationIdKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationStateKey = "MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationStateKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification = "MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationIdKey = "MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationIdKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationStateKey = "MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationStateKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification = "MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIdKey = "MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIdKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIntensityKey = "MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIntensityKey";
    public static final String MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationStateKey = "MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationStateKey";
    public static final String MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification = "MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification";
    public static final String MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey = "MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey";
    public static final String MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification = "MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification";
    public static final String MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotificationFrequencyKey = "MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotificationFrequencyKey";
    public static final String MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification = "MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification";
    public static final String MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotificationTypeKey = "MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotificationTypeKey";
    // From here on the prefix changes from MiniDroneDeviceController to WifiDeviceController,
    // matching the Wifi listener interfaces rather than the mini drone ones. Every key still
    // starts with its own notification's full name.
    public static final String WifiDeviceControllerApChannelChangedNotification = "WifiDeviceControllerApChannelChangedNotification";
    public static final String WifiDeviceControllerApChannelChangedNotificationBandKey = "WifiDeviceControllerApChannelChangedNotificationBandKey";
    public static final String WifiDeviceControllerApChannelChangedNotificationChannelKey = "WifiDeviceControllerApChannelChangedNotificationChannelKey";
    public static final String WifiDeviceControllerApChannelChangedNotificationTypeKey = "WifiDeviceControllerApChannelChangedNotificationTypeKey";
    public static final String WifiDeviceControllerAuthorizedChannelNotification = "WifiDeviceControllerAuthorizedChannelNotification";
    public static final String WifiDeviceControllerAuthorizedChannelNotificationBandKey = "WifiDeviceControllerAuthorizedChannelNotificationBandKey";
    public static final String WifiDeviceControllerAuthorizedChannelNotificationChannelKey = "WifiDeviceControllerAuthorizedChannelNotificationChannelKey";
    // An authorized channel carries band, channel and environment together. Scanned items below
    // carry band, channel, RSSI and SSID instead.
    public static final String WifiDeviceControllerAuthorizedChannelNotificationEnvironmentKey = "WifiDeviceControllerAuthorizedChannelNotificationEnvironmentKey";
    public static final String WifiDeviceControllerCountryChangedNotification = "WifiDeviceControllerCountryChangedNotification";
    public static final String WifiDeviceControllerCountryChangedNotificationCodeKey = "WifiDeviceControllerCountryChangedNotificationCodeKey";
    public static final String WifiDeviceControllerCountryChangedNotificationSelectionModeKey = "WifiDeviceControllerCountryChangedNotificationSelectionModeKey";
    public static final String WifiDeviceControllerEnvironmentChangedNotification = "WifiDeviceControllerEnvironmentChangedNotification";
    public static final String WifiDeviceControllerEnvironmentChangedNotificationEnvironmentKey = "WifiDeviceControllerEnvironmentChangedNotificationEnvironmentKey";
    public static final String WifiDeviceControllerRssiChangedNotification = "WifiDeviceControllerRssiChangedNotification";
    public static final String WifiDeviceControllerRssiChangedNotificationRssiKey = "WifiDeviceControllerRssiChangedNotificationRssiKey";
    public static final String WifiDeviceControllerScannedItemNotification = "WifiDeviceControllerScannedItemNotification";
    public static final String WifiDeviceControllerScannedItemNotificationBandKey = "WifiDeviceControllerScannedItemNotificationBandKey";
    public static final String WifiDeviceControllerScannedItemNotificationChannelKey = "WifiDeviceControllerScannedItemNotificationChannelKey";
    public static final String WifiDeviceControllerScannedItemNotificationRssiKey = "WifiDeviceControllerScannedItemNotificationRssiKey";
    public static final String WifiDeviceControllerScannedItemNotificationSsidKey = "WifiDeviceControllerScannedItemNotificationSsidKey";
    public static final String WifiDeviceControllerSecurityChangedNotification = "WifiDeviceControllerSecurityChangedNotification";
    // The doubled suffix is deliberate: the name is the field name "Key" followed by the usual
    // "Key" suffix for an extra. Its sibling KeyTypeKey names the "KeyType" field. Trimming either
    // one would merge two distinct extras under the same spelling.
    public static final String WifiDeviceControllerSecurityChangedNotificationKeyKey = "WifiDeviceControllerSecurityChangedNotificationKeyKey";
    public static final String WifiDeviceControllerSecurityChangedNotificationKeyTypeKey = "WifiDeviceControllerSecurityChangedNotificationKeyTypeKey";
    public static final String WifiDeviceControllerSupportedCountriesNotification = "WifiDeviceControllerSupportedCountriesNotification";
    // Supported countries travel under a single Countries key, while a country change uses
    // separate Code and SelectionMode keys.
    public static final String WifiDeviceControllerSupportedCountriesNotificationCountriesKey = "WifiDeviceControllerSupportedCountriesNotificationCountriesKey";
    // Holds Intent objects keyed by string. It is private, so only this class can read or replace
    // it directly.
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    @Override
    protected void initialize() {
        // The guard makes repeated calls do nothing once isInitialized() reports true. That skip
        // also covers super.initialize(), so the base class is initialized at most once through
        // this path.
        if (!isInitialized()) {
            // This runs before super.initialize(), while the controller still reports itself as
            // not initialized. Anything the base initialization reaches that depends on these
            // intents therefore finds them already set up. Moving this line below the super call
            // would reverse that order.
            initMiniDroneDeviceControllerAndLibARCommandsIntents();
            // The base initialization runs last, after this class's own setup has finished.
            super.initialize();
        }
    }

    // Forwards every argument to the base class unchanged and adds no behaviour of its own.
    // Subclasses can override this again without losing the base configuration, as long as they
    // also call super.
    @Override
    protected void setConfigurations(ARNetworkConfig config, ARDiscoveryDeviceService discoveryDeviceService, double timeoutFactor, Class<? extends DeviceController> controllerClass) {
        super.setConfigurations(config, discoveryDeviceService, timeoutFactor, controllerClass);
    }
}
