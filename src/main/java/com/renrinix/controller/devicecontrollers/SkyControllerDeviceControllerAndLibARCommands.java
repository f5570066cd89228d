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
 * Abstract base that implements every SkyController, Mapper and DroneManager command listener, so
 * one instance can be registered for all of them. Being abstract, Java does not require it to
 * define the callbacks itself; any concrete subclass must end up with every one. The constants
 * below are the notification names and extended-data keys those callbacks publish.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController
    implements  ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener,
                ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener,
                ARCommandSkyControllerWifiStateWifiSignalChangedListener,
                ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener,
                ARCommandSkyControllerWifiStateWifiCountryChangedListener,
                ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener,
                ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener,
                ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener,
                ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener,
                ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener,
                ARCommandSkyControllerCommonStateAllStatesChangedListener,
                ARCommandSkyControllerSkyControllerStateBatteryChangedListener,
                ARCommandSkyControllerSkyControllerStateGpsFixChangedListener,
                ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener,
                ARCommandSkyControllerSkyControllerStateBatteryStateListener,
                ARCommandSkyControllerSkyControllerStateAttitudeChangedListener,
                ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener,
                ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener,
                ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener,
                ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener,
                ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener,
                ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener,
                ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener,
                ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener,
                ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener,
                ARCommandSkyControllerCoPilotingStatePilotingSourceListener,
                ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener,
                ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener,
                ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener,
                ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener,
                ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener,
        ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener,
        ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener {


//region Notification Constants

    //region DroneManagerDeviceController extended datas
    /**
     * Notifications.
     * Use DroneManagerDeviceController extended datas
     */
    public static final String DroneManagerDeviceControllerDroneListItemNotification = "DroneManagerDeviceControllerDroneListItemNotification";
    // Every notification name and key string is identical to its field name. Renaming only the
    // field keeps the published string. Changing the string breaks any receiver that compares
    // against the literal rather than the constant. The state value of this notification is
    // documented as a short, so it must be read back as a short and not as an int.
    public static final String DroneManagerDeviceControllerConnectionStateNotification = "DroneManagerDeviceControllerConnectionStateNotification";
    // Carries only the serial, name and model String keys, the same three identity fields as the
    // connection-refused notification. Code that parses one can parse the other.
    public static final String DroneManagerDeviceControllerAuthenticationFailedNotification = "DroneManagerDeviceControllerAuthenticationFailedNotification";
    // Has no state key, so the notification name itself is the outcome. Receivers tell it apart
    // from an authentication failure only by this name, never by its data.
    public static final String DroneManagerDeviceControllerConnectionRefusedNotification = "DroneManagerDeviceControllerConnectionRefusedNotification";
    // Its keys are prefixed with this notification's own name. They therefore never collide with
    // the same-named drone-list-item keys, such as serial or hasSavedKey, even when both sets end
    // up in one map.
    public static final String DroneManagerDeviceControllerKnownDroneItemNotification = "DroneManagerDeviceControllerKnownDroneItemNotification";

    //region DroneManagerDeviceControllerDroneListItemNotification
    /** String : serial */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationSerialKey = "DroneManagerDeviceControllerDroneListItemNotificationSerialKey";
    /** String : name */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationNameKey = "DroneManagerDeviceControllerDroneListItemNotificationNameKey";
    /** String : model */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationModelKey = "DroneManagerDeviceControllerDroneListItemNotificationModelKey";
    /** String : security */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationSecurityKey = "DroneManagerDeviceControllerDroneListItemNotificationSecurityKey";
    /** int : rssi */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationRssiKey = "DroneManagerDeviceControllerDroneListItemNotificationRssiKey";
    /** int : connectionOrder */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationConnectionOrderKey = "DroneManagerDeviceControllerDroneListItemNotificationConnectionOrderKey";
    /** boolean : visible */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationVisibleKey = "DroneManagerDeviceControllerDroneListItemNotificationVisibleKey";
    /** boolean : active */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationActiveKey = "DroneManagerDeviceControllerDroneListItemNotificationActiveKey";
    /** boolean : hasSavedKey */
    public static final String DroneManagerDeviceControllerDroneListItemNotificationHasSavedKeyKey = "DroneManagerDeviceControllerDroneListItemNotificationHasSavedKeyKey";

    //endregion

    //region DroneManagerDeviceControllerConnectionStateNotification
    /** String : serial */
    public static final String DroneManagerDeviceControllerConnectionStateNotificationSerialKey = "DroneManagerDeviceControllerConnectionStateNotificationSerialKey";
    /** String : name */
    public static final String DroneManagerDeviceControllerConnectionStateNotificationNameKey = "DroneManagerDeviceControllerConnectionStateNotificationNameKey";
    /** String : model */
    public static final String DroneManagerDeviceControllerConnectionStateNotificationModelKey = "DroneManagerDeviceControllerConnectionStateNotificationModelKey";
    /** short : state */
    public static final String DroneManagerDeviceControllerConnectionStateNotificationStateKey = "DroneManagerDeviceControllerConnectionStateNotificationStateKey";
    //endregion

    //region DroneManagerDeviceControllerAuthenticationFailedNotification
    /** String : serial */
    public static final String DroneManagerDeviceControllerAuthenticationFailedNotificationSerialKey = "DroneManagerDeviceControllerAuthenticationFailedNotificationSerialKey";
    /** String : name */
    public static final String DroneManagerDeviceControllerAuthenticationFailedNotificationNameKey = "DroneManagerDeviceControllerAuthenticationFailedNotificationNameKey";
    /** String : model */
    public static final String DroneManagerDeviceControllerAuthenticationFailedNotificationModelKey = "DroneManagerDeviceControllerAuthenticationFailedNotificationModelKey";
    //endregion

    //region DroneManagerDeviceControllerConnectionRefusedNotification
    /** String : serial */
    public static final String DroneManagerDeviceControllerConnectionRefusedNotificationSerialKey = "DroneManagerDeviceControllerConnectionRefusedNotificationSerialKey";
    /** String : name */
    public static final String DroneManagerDeviceControllerConnectionRefusedNotificationNameKey = "DroneManagerDeviceControllerConnectionRefusedNotificationNameKey";
    /** String : model */
    public static final String DroneManagerDeviceControllerConnectionRefusedNotificationModelKey = "DroneManagerDeviceControllerConnectionRefusedNotificationModelKey";
    //endregion

    //region DroneManagerDeviceControllerKnownDroneItemNotification
    /** String : serial */
    public static final String DroneManagerDeviceControllerKnownDroneItemNotificationSerialKey = "DroneManagerDeviceControllerKnownDroneItemNotificationSerialKey";
    /** String : name */
    public static final String DroneManagerDeviceControllerKnownDroneItemNotificationNameKey = "DroneManagerDeviceControllerKnownDroneItemNotificationNameKey";
    /** String : model */
    public static final String DroneManagerDeviceControllerKnownDroneItemNotificationModelKey = "DroneManagerDeviceControllerKnownDroneItemNotificationModelKey";
    /** String : security */
    public static final String DroneManagerDeviceControllerKnownDroneItemNotificationSecurityKey = "DroneManagerDeviceControllerKnownDroneItemNotificationSecurityKey";
    /** int : hasSavedKey */
    public static final String DroneManagerDeviceControllerKnownDroneItemNotificationHasSavedKeyKey = "DroneManagerDeviceControllerKnownDroneItemNotificationHasSavedKeyKey";

    //endregion
    //endregion

    //region Mapper extended datas
    /**
     * Notifications.
     * Use Mapper extended datas
     */

    public static final String MapperDeviceControllerExpoMapItemNotification = "MapperDeviceControllerExpoMapItemNotification";
    // The uid, product and axis values are documented as int[], while inverted is a single int.
    // The first three must be read with an array getter; a scalar read returns nothing usable.
    public static final String MapperDeviceControllerInvertedMapItemNotification = "MapperDeviceControllerInvertedMapItemNotification";
    // Carries one int, the product. Unlike the map-item notifications, it is not an array.
    public static final String MapperDeviceControllerActiveProductNotification = "MapperDeviceControllerActiveProductNotification";
    // The action is an int and the value a double. The value must be read back as a double;
    // reading it as a float or int does not match the stored type.
    public static final String MapperDeviceControllerApplicationAxisEventNotification = "MapperDeviceControllerApplicationAxisEventNotification";
    // Has a single int action key and no value or pressed-state key. The notification itself is
    // the whole event.
    public static final String MapperDeviceControllerApplicationButtonEventNotification = "MapperDeviceControllerApplicationButtonEventNotification";
    // The action is a scalar int, while uid, product, axis and buttons are int[]. Each entry of
    // the arrays describes part of the same mapping item, so they are read together.
    public static final String MapperDeviceControllerAxisMappingItemNotification = "MapperDeviceControllerAxisMappingItemNotification";
    // Same layout as the axis mapping item except that it has no axis key. Shared parsing code
    // must not expect one here.
    public static final String MapperDeviceControllerButtonMappingItemNotification = "MapperDeviceControllerButtonMappingItemNotification";
    // The axis is an int and the value a double. This matches the application axis event types, so
    // both can be read the same way, but under different key strings.
    public static final String MapperDeviceControllerGrabAxisEventNotification = "MapperDeviceControllerGrabAxisEventNotification";
    // The button is an int and the event a boolean. Reading the event as an int does not match the
    // stored type.
    public static final String MapperDeviceControllerGrabButtonEventNotification = "MapperDeviceControllerGrabButtonEventNotification";
    // The axes and buttons keys are int[], while buttonsState is a single int. This is the only
    // grab notification that mixes arrays with a scalar.
    public static final String MapperDeviceControllerGrabStateNotification = "MapperDeviceControllerGrabStateNotification";

    //region MapperDeviceControllerExpoMapItemNotification
    /** int[] : uid */
    public static final String MapperDeviceControllerExpoMapItemNotificationUidKey = "MapperDeviceControllerExpoMapItemNotificationUidKey";
    /** int[] : product */
    public static final String MapperDeviceControllerExpoMapItemNotificationProductKey = "MapperDeviceControllerExpoMapItemNotificationProductKey";
    /** int[] : axis */
    public static final String MapperDeviceControllerExpoMapItemNotificationAxisKey = "MapperDeviceControllerExpoMapItemNotificationAxisKey";
    /** int[] : expo */
    public static final String MapperDeviceControllerExpoMapItemNotificationExpoKey = "MapperDeviceControllerExpoMapItemNotificationExpoKey";
    //endregion

    //region MapperDeviceControllerInvertedMapItemNotification
    /** int[] : uid */
    public static final String MapperDeviceControllerInvertedMapItemNotificationUidKey = "MapperDeviceControllerInvertedMapItemNotificationUidKey";
    /** int[] : product */
    public static final String MapperDeviceControllerInvertedMapItemNotificationProductKey = "MapperDeviceControllerInvertedMapItemNotificationProductKey";
    /** int[] : axis */
    public static final String MapperDeviceControllerInvertedMapItemNotificationAxisKey = "MapperDeviceControllerInvertedMapItemNotificationAxisKey";
    /** int : inverted */
    public static final String MapperDeviceControllerInvertedMapItemNotificationInvertedKey = "MapperDeviceControllerInvertedMapItemNotificationInvertedKey";
    //endregion

    //region MapperDeviceControllerActiveProductNotification

    /** int : product */
    public static final String MapperDeviceControllerActiveProductNotificationProductKey = "MapperDeviceControllerActiveProductNotificationProductKey";

    //endregion

    //region MapperDeviceControllerApplicationAxisEventNotification

    /** int : action */
    public static final String MapperDeviceControllerApplicationAxisEventNotificationActionKey = "MapperDeviceControllerApplicationAxisEventNotificationActionKey";
    /** double : value */
    public static final String MapperDeviceControllerApplicationAxisEventNotificationValueKey = "MapperDeviceControllerApplicationAxisEventNotificationValueKey";

    //endregion

    //region MapperDeviceControllerApplicationButtonEventNotification

    /** int : action */
    public static final String MapperDeviceControllerApplicationButtonEventNotificationActionKey = "MapperDeviceControllerApplicationButtonEventNotificationActionKey";

    //endregion

    //region MapperDeviceControllerAxisMappingItemNotification
    /** int : action */
    public static final String MapperDeviceControllerAxisMappingItemNotificationActionKey = "MapperDeviceControllerAxisMappingItemNotificationActionKey";
    /** int[] : uid */
    public static final String MapperDeviceControllerAxisMappingItemNotificationUidKey = "MapperDeviceControllerAxisMappingItemNotificationUidKey";
    /** int[] : product */
    public static final String MapperDeviceControllerAxisMappingItemNotificationProductKey = "MapperDeviceControllerAxisMappingItemNotificationProductKey";
    /** int[] : axis */
    public static final String MapperDeviceControllerAxisMappingItemNotificationAxisKey = "MapperDeviceControllerAxisMappingItemNotificationAxisKey";
    /** int[] : buttons */
    public static final String MapperDeviceControllerAxisMappingItemNotificationButtonsKey = "MapperDeviceControllerAxisMappingItemNotificationButtonsKey";
    //endregion

    //region MapperDeviceControllerButtonMappingItemNotification
    /** int : action */
    public static final String MapperDeviceControllerButtonMappingItemNotificationActionKey = "MapperDeviceControllerButtonMappingItemNotificationActionKey";
    /** int[] : uid */
    public static final String MapperDeviceControllerButtonMappingItemNotificationUidKey = "MapperDeviceControllerButtonMappingItemNotificationUidKey";
    /** int[] : product */
    public static final String MapperDeviceControllerButtonMappingItemNotificationProductKey = "MapperDeviceControllerButtonMappingItemNotificationProductKey";
    /** int[] : buttons */
    public static final String MapperDeviceControllerButtonMappingItemNotificationButtonsKey = "MapperDeviceControllerButtonMappingItemNotificationButtonsKey";
    //endregion

    //region MapperDeviceControllerGrabAxisEventNotification
    /** int : axis */
    public static final String MapperDeviceControllerGrabAxisEventNotificationAxisKey = "MapperDeviceControllerGrabAxisEventNotificationAxisKey";
    /** double : value */
    public static final String MapperDeviceControllerGrabAxisEventNotificationValueKey = "MapperDeviceControllerGrabAxisEventNotificationValueKey";
    //endregion

    //region MapperDeviceControllerGrabButtonEventNotification
    /** int : button */
    public static final String MapperDeviceControllerGrabButtonEventNotificationButtonKey = "MapperDeviceControllerGrabButtonEventNotificationButtonKey";
    /** boolean : event */
    public static final String MapperDeviceControllerGrabButtonEventNotificationEventKey = "MapperDeviceControllerGrabButtonEventNotificationEventKey";
    //endregion

    //region MapperDeviceControllerGrabStateNotification
    /** int[] : axis */
    public static final String MapperDeviceControllerGrabStateNotificationAxesKey = "MapperDeviceControllerGrabStateNotificationAxesKey";
    /** int[] : buttons */
    public static final String MapperDeviceControllerGrabStateNotificationButtonsKey = "MapperDeviceControllerGrabStateNotificationButtonsKey";
    /** int : buttonsState */
    public static final String MapperDeviceControllerGrabStateNotificationButtonsStateKey = "MapperDeviceControllerGrabStateNotificationButtonsStateKey";
    //endregion

    //endregion

    /** Log tag */
    private static final String SKYCONTROLLERDEVICECONTROLLERANDLIBARCOMMANDS_TAG = "SkyControllerDeviceControllerAndLibARCommands";

    //region SkyControllerDeviceController extended datas
    /**
     * Notifications.
     * Use SkyControllerDeviceController extended datas
     */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification = "SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification";
    // Its one extended-data key, channel, is an int. It follows the same rule as above: the string
    // equals the field name.
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification = "SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification";
    // Follows the same naming rule: the value string equals the field name, so it must stay in
    // step with anything that matches on the literal.
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification = "SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification";

    //region SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification
    /** String : ssid */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationSsidKey = "SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationSsidKey";

    //endregion

    //region SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification
    /** int : channel */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationChannelKey = "SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationChannelKey";
    //endregion


    //endregion
    //endregion
}
