package com.renrinix.controller.devicecontrollers;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerAuthenticationFailedListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerConnectionRefusedListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerConnectionStateListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerDroneListItemListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerKnownDroneItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperActiveProductListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperApplicationAxisEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperApplicationButtonEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperAxisMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperButtonMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperExpoMapItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabAxisEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabButtonEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperInvertedMapItemListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonEventsSettingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCoPilotingStatePilotingSourceListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCommonEventStateShutdownListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCommonStateAllStatesChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerDeviceStateConnexionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerDeviceStateDeviceListListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerGamepadInfosStateGamepadControlListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateAllSettingsChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateCPUIDListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductSerialChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductVariantChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateResetChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateAttitudeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateBatteryChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateBatteryStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateGpsFixChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateConnexionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiCountryChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiListListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiSignalChangedListener;

/**
 * SkyController device controller: listens to the SkyController, Mapper and DroneManager commands
 * and declares the notification key constants used for its events.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener {
	// --- Key constants for the access point Wi-Fi security notification.
    /** The notification with this key contains a mandatory parameter. Access point's security type key. */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotificationKeyKey = "SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotificationKeyKey";
    /** The notification with this key contains a mandatory parameter. Access point's security type. */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotificationSecurityTypeKey = "SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotificationSecurityTypeKey";
    
    // --- Key constants for the Wi-Fi selection notification (band, channel and link type).
    /** This notification is sent when the Wi-Fi selection changes. */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification = "SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification";
    /** The notification with this key contains a mandatory parameter. Wi-Fi selection's band. */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationBandKey = "SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationBandKey";
    /** The notification with this key contains a mandatory parameter. Wi-Fi selection's channel. */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationChannelKey = "SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationChannelKey";
    /** The notification with this key contains a mandatory parameter. Wi-Fi selection's type. */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationTypeKey = "SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationTypeKey";
    
    // --- Key constants for the gamepad, button/axis mapping and axis filter notifications.
    /** This notification is sent when a gamepad control is available. */
    public static final String SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification = "SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification";
    /** The notification with this key contains a mandatory parameter. Gamepad control ID.*/
    public static final String SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationIdKey = "SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationIdKey";
    /** The notification with this key contains a mandatory parameter. Gamepad control name.*/
    public static final String SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationNameKey = "SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationNameKey";
    /** The notification with this key contains a mandatory parameter. Gamepad control type. */
    public static final String SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationTypeKey = "SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationTypeKey";

    /** This notification is sent when the Gamepad have finished sending it's gamepad controls. */
    public static final String SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification = "SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification";

    /** This notification is sent when the current button mappings are available. */
    public static final String SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification = "SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification";
    /** The notification with this key contains a mandatory parameter. Key Id associated to the current button mapping.*/
    public static final String SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotificationKeyIdKey = "SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotificationKeyIdKey";
    /** The notification with this key contains a mandatory parameter. Uid associated to the current button mapping.*/
    public static final String SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotificationMappingUidKey = "SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotificationMappingUidKey";

    /** This notification is sent when the current button mappings have finished being sent.*/
    public static final String SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification = "SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification";

    /** This notification is sent when an available button mapping is received. */
    public static final String SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification = "SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification";
    /** The notification with this key contains a mandatory parameter. Name of the available button mapping. */
    public static final String SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotificationNameKey = "SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotificationNameKey";
    /** The notification with this key contains a mandatory parameter. Uid associated to the available button mapping.*/
    public static final String SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotificationMappingUidKey = "SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotificationMappingUidKey";

    /** This notification is sent when the available button mappings have finished being sent.*/
    public static final String SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification = "SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification";

    /** This notification is sent when the current axis mappings are available.*/
    public static final String SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification = "SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification";
    /** The notification with this key contains a mandatory parameter. Axis mapping's id.*/
    public static final String SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotificationAxisIdKey = "SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotificationAxisIdKey";
    /** The notification with this key contains a mandatory parameter. Axis mapping's Uid.*/
    public static final String SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotificationMappingUidKey = "SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotificationMappingUidKey";

    /** This notification is sent when the current axis mappings have finished being sent.*/
    public static final String SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification = "SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification";

    /** This notification is sent when the available axis mappings are available.*/
    public static final String SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification = "SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification";
    /** The notification with this key contains a mandatory parameter. Axis mapping's name.*/
    public static final String SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotificationNameKey = "SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotificationNameKey";
    /** The notification with this key contains a mandatory parameter. Axis mapping's Uid.*/
    public static final String SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotificationMappingUidKey = "SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotificationMappingUidKey";

    /** This notification is sent when the available axis mappings have finished being sent.*/
    public static final String SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification = "SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification";

    /** This notification is sent when the current axis filters are available.*/
    public static final String SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification = "SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification";
    /** The notification with this key contains a mandatory parameter. Axis filter's id.*/
    public static final String SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotificationAxisIdKey = "SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotificationAxisIdKey";
    /** The notification with this key contains a mandatory parameter. Axis filter's Uid.*/
    public static final String SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotificationFilterUidOrBuilderKey = "SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotificationFilterUidOrBuilderKey";

    /** This notification is sent when the current axis filters have finished being sent.*/
    public static final String SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification = "SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification";

    /** This notification is sent when the preset axis filters are available.*/
    public static final String SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification = "SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification";
    /** The notification with this key contains a mandatory parameter. Axis filter's name.*/
    public static final String SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotificationNameKey = "SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotificationNameKey";
    /** The notification with this key contains a mandatory parameter. Axis filter's Uid.*/
    public static final String SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotificationFilterUidKey = "SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotificationFilterUidKey";

    /** This notification is sent when the preset axis filters have finished being sent.*/
    public static final String SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification = "SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification";

    /** This notification is sent on piloting source change.*/
    public static final String SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification = "SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification";
    /** The notification with this key contains a mandatory parameter. Piloting source.*/
    public static final String SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotificationSourceKey = "SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotificationSourceKey";

    /** This notification is sent on calibration state change.*/
    public static final String SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification = "SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification";
    /** The notification with this key contains a mandatory parameter. Compass magneto calibration state.*/
    public static final String SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationStatusKey = "SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationStatusKey";
    /** The notification with this key contains a mandatory parameter. Compass magneto calibration Quality X.*/
    public static final String SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationXQualityKey = "SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationXQualityKey";
    /** The notification with this key contains a mandatory parameter. Compass magneto calibration Quality Y.*/
    public static final String SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationYQualityKey = "SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationYQualityKey";
    /** The notification with this key contains a mandatory parameter. Compass magneto calibration Quality Z.*/
    public static final String SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationZQualityKey = "SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationZQualityKey";

    /** This notification is sent on calibration update state change.*/
    public static final String SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification = "SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification";
    /** The notification with this key contains a mandatory parameter. Compass magneto calibration quality updates enabled (true) or not (false).*/
    public static final String SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationEnabledKey = "SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationEnabledKey";

    /** This notification is sent on button events setting*/
    public static final String SkyControllerDeviceControllerButtonEventsSettingsNotification = "SkyControllerDeviceControllerButtonEventsSettingsNotification";

    /** This notification is sent on shutdown notification.*/
    public static final String SkyControllerDeviceControllerCommonEventStateShutdownNotification = "SkyControllerDeviceControllerCommonEventStateShutdownNotification";
    /** The notification with this key contains a mandatory parameter. Shutdown reason.*/
    public static final String SkyControllerDeviceControllerCommonEventStateShutdownNotificationReasonKey = "SkyControllerDeviceControllerCommonEventStateShutdownNotificationReasonKey";

    /** This notification is sent on all states end.*/
    public static final String SkyControllerDeviceControllerCommonStateAllStatesChangedNotification = "SkyControllerDeviceControllerCommonStateAllStatesChangedNotification";

    /** This notification is sent on Drone List update.*/
    public static final String SkyControllerDeviceControllerDeviceStateDeviceListNotification = "SkyControllerDeviceControllerDeviceStateDeviceListNotification"; 
    /** The notification with this key contains a mandatory parameter. Name of the device.*/
    public static final String SkyControllerDeviceControllerDeviceStateDeviceListNotificationNameKey = "SkyControllerDeviceControllerDeviceStateDeviceListNotificationNameKey";

    /** This notification is sent on connection state update.*/
    public static final String SkyControllerDeviceControllerDeviceStateConnexionChangedNotification = "SkyControllerDeviceControllerDeviceStateConnexionChangedNotification";
    /** The notification with this key contains a mandatory parameter. Status of Drone Connection.*/
    public static final String SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationStatusKey = "SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationStatusKey"; 
    /** The notification with this key contains a mandatory parameter. Name of the Drone.*/
    public static final String SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceNameKey = "SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceNameKey";
    /** The notification with this key contains a mandatory parameter. Product ID of the Drone.*/
    public static final String SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceProductIDKey = "SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceProductIDKey";
}
