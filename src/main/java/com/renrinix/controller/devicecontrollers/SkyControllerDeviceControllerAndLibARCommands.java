/*
 * Turns SkyController, Mapper and DroneManager command callbacks into Android local broadcasts,
 * and wraps each outgoing SkyController, Mapper or DroneManager command in a small protected send
 * helper. Most callbacks pack their arguments into a Bundle and store it in
 * skyControllerNotificationDictionary under the notification name. They then send a fresh
 * skyControllerDeviceControllerNotificationDictionaryChanged broadcast, followed by the
 * notification's own Intent taken from the cache that initialize() fills. List-style callbacks
 * build nested bundles keyed by position, id, uid or serial, and the flag-driven ones clear,
 * remove, append and broadcast as their list flags direct. Each callback and
 * getNotificationDictionary is synchronized on the instance, so updates to the shared dictionary
 * do not interleave.
 */
package com.renrinix.controller.devicecontrollers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_DRONE_MANAGER_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_EVENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISECURITYCHANGED_SECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISECURITY_SECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COMMONEVENTSTATE_SHUTDOWN_REASON_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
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
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;
import java.util.HashMap;

// Device controller that receives sky controller, mapper and drone manager commands, stores them
// in the notification dictionary and broadcasts them.
/**
 * Abstract base that implements every SkyController, Mapper and DroneManager command listener, so
 * one instance can be registered for all of them. Being abstract, Java does not require it to
 * define the callbacks itself; any concrete subclass must end up with every one. The constants
 * below are the notification names and extended-data keys those callbacks publish.
 *
 * SkyController device controller: listens to the SkyController, Mapper and DroneManager commands
 * and declares the notification key constants used for its events.
 *
 * Abstract base that joins DeviceController to the SkyController, Mapper and DroneManager command
 * listener interfaces, and holds the notification names and extra keys used to publish their
 * state. Because the class is abstract, any listener method it or DeviceController leaves
 * unimplemented must be supplied by the concrete subclass.
 *
 * Device controller relaying sky controller, mapper and drone manager notifications as intents.
 *
 * SkyController device controller which bridges SkyController command notifications
 * to local broadcast intents.
 *
 * Relays command callbacks to local broadcasts. Each handler shown stores its latest arguments in
 * skyControllerNotificationDictionary before broadcasting, so a receiver that reads the dictionary
 * when a broadcast arrives sees the new state. Handlers are synchronized on this instance, so
 * their read-modify-write of stored list entries does not interleave.
 *
 * Packs SkyController state updates into bundles, stores them in the notification
 * dictionary and broadcasts them locally.
 *
 * Receives SkyController state updates (battery, GPS, attitude, access point settings)
 * and forwards each one as a notification bundle and local broadcasts.
 *
 * Receives sky controller state commands and forwards each one as a bundle, both to the
 * shared notification dictionary and as local broadcasts.
 *
 * Base for a SkyController device controller that receives its state commands as listener
 * callbacks. Each handler records the latest value in skyControllerNotificationDictionary and then
 * sends two local broadcasts. The first is a shared "dictionary changed" intent that carries only
 * the entry just updated. The second is the notification's own cached intent.
 *
 * Turns each SkyController, Mapper and DroneManager command callback into Android local
 * broadcasts, and keeps the latest state of every notification in
 * skyControllerNotificationDictionary. Every handler is synchronized on this instance because each
 * one changes that shared dictionary and the cached intents, which are reused across calls.
 *
 * SkyController device controller defining callbacks methods for commands sent by a SkyController.
 * The device controller send broadcast intent. Each intent contain information about the command
 *
 * Receives SkyController, mapper and drone-manager command callbacks. It records each one in
 * skyControllerNotificationDictionary and republishes it as local broadcasts. List commands are
 * assembled item by item from their list flags before they are published.
 *
 * Turns SkyController, mapper and drone-manager commands from the device into Bundles. Each Bundle
 * is stored in skyControllerNotificationDictionary and sent as local broadcasts: one general
 * "dictionary changed" broadcast and one per-notification broadcast taken from the intent cache.
 *
 * Abstract base that holds the senders for SkyController commands and declares the listener
 * interfaces for SkyController, Mapper and DroneManager commands. Because it is abstract, it does
 * not have to implement those callbacks itself; any concrete subclass must have them, from its own
 * code or from an ancestor. The senders are protected, so they are meant to be called from
 * subclasses or from this package.
 *
 * SkyController device controller base. Its protected send helpers build one
 * SkyController command each, send it over the network layer and log a failure
 * when sending does not succeed.
 *
 * Abstract base that gathers the SkyController, Mapper and DroneManager command listener
 * interfaces together with the typed senders below. Because it is abstract it need not define the
 * listener callbacks itself. Any concrete subclass must supply each of them unless
 * DeviceController already does.
 *
 * Base for the SkyController device controller. It registers for every listed SkyController,
 * Mapper and DroneManager command callback but defines none of them, so a concrete subclass must
 * implement each listener method as well as start, stop and controllerLoop. Every protected Send
 * helper below follows one pattern: encode a fresh command, send it only if encoding succeeded,
 * release it, and otherwise log and return false.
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
    // Single-entry notification written by onDroneManagerConnectionStateUpdate, which replaces its
    // stored bundle on every call and broadcasts each time, with no list flags. The handler writes
    // the state key with putInt, holding the enum's getValue() or UNKNOWN's value when the enum is
    // null, so receivers read it with getInt whatever type the key's note gives.
    public static final String DroneManagerDeviceControllerConnectionStateNotification = "DroneManagerDeviceControllerConnectionStateNotification";
    // Written by onDroneManagerAuthenticationFailedUpdate as one bundle replaced on each call.
    // Serial and name go in with putString and model with putShort, so the model comes back
    // through getShort; every call is broadcast at once.
    public static final String DroneManagerDeviceControllerAuthenticationFailedNotification = "DroneManagerDeviceControllerAuthenticationFailedNotification";
    // Written by onDroneManagerConnectionRefusedUpdate with the same serial, model and name layout
    // as the authentication-failed notification, but under its own action and keys, so a receiver
    // tells a refused connection from a failed authentication by action string alone.
    public static final String DroneManagerDeviceControllerConnectionRefusedNotification = "DroneManagerDeviceControllerConnectionRefusedNotification";
    // List notification built by onDroneManagerKnownDroneItemUpdate. Each item bundle is stored
    // under its serial string, so a second item with the same serial replaces the first. The list
    // is broadcast only when the flags mark the last item or an empty list, and hasSavedKey is
    // written with putByte, so it is read with getByte.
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
    // List notification built by onMapperInvertedMapItemUpdate, with item bundles keyed by the
    // decimal uid, for example uid 12 under "12". Inside each item the handler stores single
    // values: uid and axis as ints, product as a short and inverted as a byte.
    public static final String MapperDeviceControllerInvertedMapItemNotification = "MapperDeviceControllerInvertedMapItemNotification";
    // Single-entry notification from onMapperActiveProductUpdate. The product key holds a short
    // written with putShort and is replaced on every call, so it is read back with getShort.
    public static final String MapperDeviceControllerActiveProductNotification = "MapperDeviceControllerActiveProductNotification";
    // Written by onMapperApplicationAxisEventUpdate. Unlike the grab events, this event is also
    // stored in the dictionary, so the last action and value can be read back later. The action is
    // stored as an int enum value and the value as a byte.
    public static final String MapperDeviceControllerApplicationAxisEventNotification = "MapperDeviceControllerApplicationAxisEventNotification";
    // Written by onMapperApplicationButtonEventUpdate with a single int action key; a null action
    // is stored as UNKNOWN's value and logged. Like the axis variant, it is saved in the
    // dictionary as well as broadcast.
    public static final String MapperDeviceControllerApplicationButtonEventNotification = "MapperDeviceControllerApplicationButtonEventNotification";
    // List notification built by onMapperAxisMappingItemUpdate. Items are keyed by decimal uid and
    // hold uid, axis and buttons as single ints, product as a short and action as the enum's int
    // value.
    public static final String MapperDeviceControllerAxisMappingItemNotification = "MapperDeviceControllerAxisMappingItemNotification";
    // List notification built by onMapperButtonMappingItemUpdate, keyed by decimal uid. Each item
    // holds uid, action and buttons as ints and product as a short; unlike the axis list, it has
    // no axis key.
    public static final String MapperDeviceControllerButtonMappingItemNotification = "MapperDeviceControllerButtonMappingItemNotification";
    // Event-only notification: onMapperGrabAxisEventUpdate puts axis as an int and value as a byte
    // on the cached Intent and sends just that broadcast, with no dictionary entry and no
    // dictionary-changed broadcast.
    public static final String MapperDeviceControllerGrabAxisEventNotification = "MapperDeviceControllerGrabAxisEventNotification";
    // Event-only notification from onMapperGrabButtonEventUpdate. Button is an int and event is
    // the enum's int value, UNKNOWN's when null; it is never stored in the dictionary, so only
    // receivers registered at the time see it.
    public static final String MapperDeviceControllerGrabButtonEventNotification = "MapperDeviceControllerGrabButtonEventNotification";
    // Single-entry notification from onMapperGrabStateUpdate. Buttons, axes and buttonsState are
    // each stored as one int with putInt, and the whole bundle is replaced on every call.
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
    // Written by onSkyControllerAccessPointSettingsStateAccessPointChannelChangedUpdate. The
    // channel is stored with putByte, so receivers read it with getByte.
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification = "SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification";
    // Written by onSkyControllerAccessPointSettingsStateWifiSecurityChangedUpdate as one bundle
    // holding the security type as an int and the key as a string, both kept in the dictionary and
    // sent on every call.
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification = "SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification";

    //region SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification
    /** String : ssid */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationSsidKey = "SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationSsidKey";

    //endregion

    //region SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification
    /** int : channel */
    public static final String SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationChannelKey = "SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationChannelKey";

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


    // Marker written by onSkyControllerSettingsStateAllSettingsChangedUpdate. The stored value is
    // an empty bundle and the specific broadcast adds no extras, so only the arrival of the
    // broadcast carries meaning.
    public static final String SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification = "SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification";

    // Single-entry notification from onSkyControllerSettingsStateCPUIDUpdate, replaced on each
    // call.
    public static final String SkyControllerDeviceControllerSettingsStateCPUIDNotification = "SkyControllerDeviceControllerSettingsStateCPUIDNotification";

    // Holds the id string exactly as passed to the callback; putString also accepts null, so a
    // null id is stored as null.
    public static final String SkyControllerDeviceControllerSettingsStateCPUIDNotificationIdKey = "SkyControllerDeviceControllerSettingsStateCPUIDNotificationIdKey";

    // Single-entry notification from onSkyControllerSettingsStateProductSerialChangedUpdate,
    // replaced on each call.
    public static final String SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification = "SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification";

    // Holds the serial string from the callback's only argument.
    public static final String SkyControllerDeviceControllerSettingsStateProductSerialChangedNotificationSerialNumberKey = "SkyControllerDeviceControllerSettingsStateProductSerialChangedNotificationSerialNumberKey";

    // Single-entry notification from onSkyControllerSettingsStateProductVariantChangedUpdate.
    public static final String SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification = "SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification";

    // Holds the variant enum's getValue() as an int, or the value of its UNKNOWN_ENUM_VALUE
    // constant when the callback receives null.
    public static final String SkyControllerDeviceControllerSettingsStateProductVariantChangedNotificationVariantKey = "SkyControllerDeviceControllerSettingsStateProductVariantChangedNotificationVariantKey";

    // Single-entry notification from onSkyControllerSettingsStateProductVersionChangedUpdate,
    // holding both version strings in one bundle.
    public static final String SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification = "SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification";

    // Holds the callback's second argument, the hardware string.
    public static final String SkyControllerDeviceControllerSettingsStateProductVersionChangedNotificationHardwareKey = "SkyControllerDeviceControllerSettingsStateProductVersionChangedNotificationHardwareKey";

    // Holds the callback's first argument, the software string.
    public static final String SkyControllerDeviceControllerSettingsStateProductVersionChangedNotificationSoftwareKey = "SkyControllerDeviceControllerSettingsStateProductVersionChangedNotificationSoftwareKey";

    // Marker from onSkyControllerSettingsStateResetChangedUpdate: an empty bundle in the
    // dictionary and a specific broadcast with no extras added.
    public static final String SkyControllerDeviceControllerSettingsStateResetChangedNotification = "SkyControllerDeviceControllerSettingsStateResetChangedNotification";

    // Single-entry notification from onSkyControllerSkyControllerStateAttitudeChangedUpdate
    // carrying four float components, replaced on each call.
    public static final String SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification = "SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification";

    // First of the four attitude keys; q0 to q3 are each written with putFloat in the callback's
    // argument order.
    public static final String SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ0Key = "SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ0Key";

    // Second attitude component, q1, read with getFloat.
    public static final String SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ1Key = "SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ1Key";

    // Third attitude component, q2, read with getFloat.
    public static final String SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ2Key = "SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ2Key";

    // Fourth attitude component, q3, read with getFloat.
    public static final String SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ3Key = "SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ3Key";

    // Single-entry notification from onSkyControllerSkyControllerStateBatteryChangedUpdate.
    public static final String SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification = "SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification";

    // Percent stored with putByte as the signed byte the callback receives; the handler does no
    // scaling.
    public static final String SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationPercentKey = "SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationPercentKey";

    // Single-entry notification from onSkyControllerSkyControllerStateBatteryStateUpdate.
    public static final String SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification = "SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification";

    // Holds the battery state enum's int value, or UNKNOWN_ENUM_VALUE's value when the state is
    // null.
    public static final String SkyControllerDeviceControllerSkyControllerStateBatteryStateNotificationStateKey = "SkyControllerDeviceControllerSkyControllerStateBatteryStateNotificationStateKey";

    // Single-entry notification from onSkyControllerSkyControllerStateGpsFixChangedUpdate.
    public static final String SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification = "SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification";

    // Holds the fix flag as the byte received, written with putByte.
    public static final String SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationFixedKey = "SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationFixedKey";

    // Single-entry notification from onSkyControllerSkyControllerStateGpsPositionChangedUpdate
    // with four values.
    public static final String SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification = "SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification";

    // Altitude, written with putDouble.
    public static final String SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationAltitudeKey = "SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationAltitudeKey";

    // Heading, written with putFloat, unlike the three double coordinates.
    public static final String SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationHeadingKey = "SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationHeadingKey";

    // Latitude, written with putDouble.
    public static final String SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationLatitudeKey = "SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationLatitudeKey";

    // Longitude, written with putDouble.
    public static final String SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationLongitudeKey = "SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationLongitudeKey";

    // Marker from onSkyControllerWifiStateAllWifiAuthChannelChangedUpdate; it stores an empty
    // bundle and its specific broadcast gets no extras.
    public static final String SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification = "SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification";

    // Single-entry notification from onSkyControllerWifiStateConnexionChangedUpdate, replaced on
    // every call.
    public static final String SkyControllerDeviceControllerWifiStateConnexionChangedNotification = "SkyControllerDeviceControllerWifiStateConnexionChangedNotification";

    // SSID string of the connection report.
    public static final String SkyControllerDeviceControllerWifiStateConnexionChangedNotificationSsidKey = "SkyControllerDeviceControllerWifiStateConnexionChangedNotificationSsidKey";

    // Status as an int enum value, or UNKNOWN_ENUM_VALUE's value when the status is null.
    public static final String SkyControllerDeviceControllerWifiStateConnexionChangedNotificationStatusKey = "SkyControllerDeviceControllerWifiStateConnexionChangedNotificationStatusKey";

    // Position-keyed list built by onSkyControllerWifiStateWifiAuthChannelListChangedUpdate; it
    // only grows, one entry per call.
    public static final String SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification = "SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification";

    // Band as an int enum value, UNKNOWN_ENUM_VALUE's value for null.
    public static final String SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationBandKey = "SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationBandKey";

    // Channel as a byte.
    public static final String SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationChannelKey = "SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationChannelKey";

    // In-or-out flag as the byte received.
    public static final String SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationInOrOutKey = "SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationInOrOutKey";

    // Position-keyed list built by the V2 handler, which resets, appends and broadcasts according
    // to its list flags.
    public static final String SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification = "SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification";

    // Band as an int enum value, UNKNOWN_ENUM_VALUE's value for null.
    public static final String SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationBandKey = "SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationBandKey";

    // Channel as a byte.
    public static final String SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationChannelKey = "SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationChannelKey";

    // In-or-out flag as a byte, taken from the callback's in_out argument.
    public static final String SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationInOrOutKey = "SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationInOrOutKey";

    // Single-entry notification from onSkyControllerWifiStateWifiCountryChangedUpdate.
    public static final String SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification = "SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification";

    // Country code string as received.
    public static final String SkyControllerDeviceControllerWifiStateWifiCountryChangedNotificationCodeKey = "SkyControllerDeviceControllerWifiStateWifiCountryChangedNotificationCodeKey";

    // Single-entry notification from onSkyControllerWifiStateWifiEnvironmentChangedUpdate.
    public static final String SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification = "SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification";

    // Environment as an int enum value, UNKNOWN_ENUM_VALUE's value for null.
    public static final String SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotificationEnvironmentKey = "SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotificationEnvironmentKey";

    // List built by onSkyControllerWifiStateWifiListUpdate, with entries keyed by BSSID string.
    public static final String SkyControllerDeviceControllerWifiStateWifiListNotification = "SkyControllerDeviceControllerWifiStateWifiListNotification";

    // BSSID string; the same string is used as the entry's key in the list.
    public static final String SkyControllerDeviceControllerWifiStateWifiListNotificationBssidKey = "SkyControllerDeviceControllerWifiStateWifiListNotificationBssidKey";

    // Frequency as an int.
    public static final String SkyControllerDeviceControllerWifiStateWifiListNotificationFrequencyKey = "SkyControllerDeviceControllerWifiStateWifiListNotificationFrequencyKey";

    // RSSI as an int.
    public static final String SkyControllerDeviceControllerWifiStateWifiListNotificationRssiKey = "SkyControllerDeviceControllerWifiStateWifiListNotificationRssiKey";

    // Saved flag as a byte.
    public static final String SkyControllerDeviceControllerWifiStateWifiListNotificationSavedKey = "SkyControllerDeviceControllerWifiStateWifiListNotificationSavedKey";

    // Secured flag as a byte.
    public static final String SkyControllerDeviceControllerWifiStateWifiListNotificationSecuredKey = "SkyControllerDeviceControllerWifiStateWifiListNotificationSecuredKey";

    // SSID string.
    public static final String SkyControllerDeviceControllerWifiStateWifiListNotificationSsidKey = "SkyControllerDeviceControllerWifiStateWifiListNotificationSsidKey";

    // Single-entry notification from onSkyControllerWifiStateWifiSignalChangedUpdate.
    public static final String SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification = "SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification";

    // Signal level as a byte.
    public static final String SkyControllerDeviceControllerWifiStateWifiSignalChangedNotificationLevelKey = "SkyControllerDeviceControllerWifiStateWifiSignalChangedNotificationLevelKey";

    // Action of the generic broadcast that most handlers send before their specific one. Its
    // extras hold only the entry just changed, keyed by notification name, so a receiver wanting
    // the full state calls getNotificationDictionary instead.
    public static final String skyControllerDeviceControllerNotificationDictionaryChanged = "skyControllerDeviceControllerNotificationDictionaryChanged";

    /** Cache of the intents of the skyController controller */
    // Maps each notification key to the Intent sent as that notification's specific broadcast. The
    // same Intent object is reused on every call, so extras added by earlier calls stay on it
    // unless a later call overwrites the same key.
    // Per-notification Intents, looked up by the same name used as the dictionary key. Every
    // notification name broadcast below must have an entry here, because the result of get is used
    // without a null check.
    // Cached Intents keyed by notification name. Every callback dereferences its entry directly,
    // so the map and an entry for each notification name must exist before the first device update
    // arrives. A null map or a missing key throws NullPointerException inside the synchronized
    // callback, after the generic broadcast has already gone out.
    // Maps each notification name to the Intent broadcast for that name. Every handler below looks
    // up its own name here and calls putExtras on the result. An entry must therefore exist for
    // each name before the first callback arrives; otherwise the handler throws after the
    // dictionary-changed broadcast has already gone out. The same Intent object is reused for
    // every update of that name.
    // Maps each notification name to the Intent broadcast for that notification alone. Every
    // handler looks up its entry by name, so each name must be present before the callbacks start;
    // an absent entry makes the handler throw a NullPointerException after the global broadcast
    // has already gone out. The same cached Intent is sent on every call, and putExtras only adds
    // to its extras, so keys from earlier calls stay on it.
    // Maps each notification name to an intent that is reused on every call. Each handler looks up
    // its own name here, so the map must hold an intent for every name used below before the first
    // command arrives. A missing name makes get return null.
    // Holds one reusable Intent per notification name. It must have an entry for every name used
    // below before any callback runs, because the handlers use the lookup result without a check.
    // Since the same Intent is reused, extras put on it persist from one broadcast to the next.
    // Holds one reusable Intent per notification name, and each callback sends the intent under
    // its own name. The cache must hold that name before the callback runs, because HashMap.get
    // returns null for a missing key and the following putExtras would then throw
    // NullPointerException. The same Intent object is sent every time, and putExtras merges into
    // its existing extras, so values from an earlier call stay on it until a later call writes the
    // same keys.
    // Holds one Intent per notification key. Each handler looks its key up here and adds the new
    // values as extras before broadcasting. Handlers call methods on the returned Intent, so every
    // notification key used below needs an entry.
    // Maps each notification name to the Intent broadcast for it. The same Intent object is reused on
    // every call for that name.
    // Per-notification Intents reused for every broadcast of that notification, looked up by the
    // same name used as the dictionary key.
    // Private and declared without an initializer, so it is null until code in this class assigns
    // it. Subclasses cannot reach it directly.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;

    // Latest known state, keyed by notification name. Single-value notifications hold one Bundle
    // that is replaced on each update. List notifications hold a Bundle of entry Bundles that
    // grows across updates.
    // Latest state per notification name. A single-value notification maps to its argument Bundle.
    // A list notification maps to a Bundle of argument Bundles keyed "0", "1", "2" in arrival
    // order.
    // Holds the latest Bundle for each notification name, replaced on every update. Callers can
    // read the current state without waiting for the next broadcast.
    // Holds the latest payload per notification name, keyed by the same strings used for the
    // broadcasts. Each handler replaces its own entry with the inner bundle, not the wrapping one,
    // so readers get the flat payload keys directly.
    /**
     * SkyControllerNotificationDictionary contain data required by the notification interface
     */
    // Latest state of each notification, keyed by notification name. Per-item notifications hold a
    // nested bundle with one entry per item. The "All...Sent" notifications hold an empty bundle.
    // Holds the latest value for each notification name. Single-value notifications are replaced
    // on each update. List notifications hold one nested bundle per item key and grow as items
    // arrive.
    // Keeps the latest bundle of each state notification under its notification name. Event
    // callbacks (shutdown, grab button and axis events, button events settings) never write here,
    // so their last values cannot be read back from this dictionary.
    /**
     * Stores the last value changed by each of the notifications received from the skyController
     */
    // Holds the latest state per notification name. A single-value notification holds one bundle.
    // A list notification holds a bundle of item bundles keyed by item id, for example uid 7 under
    // the key "7".
    // Latest state per notification name, so a reader can get the current value without waiting
    // for the next broadcast. Each non-list notification replaces its previous entry.
    // Created with the instance, so it is never null for code running after construction. Being
    // protected, subclasses share this one bundle rather than each holding its own.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();

    // Builds the Intent cache before DeviceController's own initialization, and only while
    // isInitialized() reports false; when it reports true nothing here runs, so the cached Intents
    // made earlier stay in place.
    @Override
    protected void initialize() {
        if (!isInitialized()) {
            // Must come first: every handler looks up its cached Intent and calls methods on it
            // without a null check, so the map has to be filled before callbacks start arriving.
            initSkyControllerDeviceControllerAndLibARCommandsIntents();
            // The superclass step runs after the cache exists, inside the same isInitialized()
            // check.
            super.initialize();
        }
    }

    // Only forwards to DeviceController.setConfigurations; no SkyController-specific setup happens
    // here, the Intent cache being built in initialize instead.
    @Override
    protected void setConfigurations(ARNetworkConfig config, ARDiscoveryDeviceService deviceService, double timeout, Class<? extends DeviceController> controllerClass) {
        super.setConfigurations(config, deviceService, timeout, controllerClass);
    }

    /** Place all known notifications intents in the hashmap */
    private void initSkyControllerDeviceControllerAndLibARCommandsIntents() {
        // HashMap rounds the capacity of 60 up to a table of 64 with a 0.75 load factor, so the
        // table grows once, past 48 entries, while the sixty entries below are added.
        skyControllerDeviceControllerAndLibARCommandsIntentCache = new HashMap<String, Intent>(60);

        // Each key is also its Intent's action string, so a receiver registers for the same
        // constant it later finds as a key. The Wi-Fi state entries come first, in the same order
        // as their handlers.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiListNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiListNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateConnexionChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateConnexionChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification", new Intent("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification", new Intent("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification"));
        // Device list and device connection entries; the device list is a position-keyed list that
        // grows on every call.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerDeviceStateDeviceListNotification", new Intent("SkyControllerDeviceControllerDeviceStateDeviceListNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification", new Intent("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification"));
        // Settings entries; AllSettingsChanged and ResetChanged are markers whose specific
        // broadcasts carry no extras of their own.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateResetChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateResetChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification", new Intent("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSettingsStateCPUIDNotification", new Intent("SkyControllerDeviceControllerSettingsStateCPUIDNotification"));
        // The all-states marker, sent with no extras like the settings markers.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification", new Intent("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification"));
        // SkyController state entries for battery, GPS fix, GPS position, battery state and
        // attitude, each a single value replaced on every update.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification", new Intent("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification"));
        // Access point entries: SSID, channel, Wi-Fi selection and Wi-Fi security, each
        // single-valued.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification", new Intent("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification", new Intent("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification", new Intent("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification", new Intent("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification"));
        // Gamepad, mapping and filter entries. The per-item ones accumulate nested item bundles
        // keyed by position, id or uid, and each All...Sent entry marks the end of its list with
        // an empty bundle.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification", new Intent("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification", new Intent("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification", new Intent("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification", new Intent("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification", new Intent("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification", new Intent("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification", new Intent("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification", new Intent("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification", new Intent("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification", new Intent("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification", new Intent("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification", new Intent("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification", new Intent("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification", new Intent("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification"));
        // Piloting source and the two magneto calibration entries, each a single bundle replaced
        // per update.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification", new Intent("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification", new Intent("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification", new Intent("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification"));
        // Button events settings and shutdown are sent only as these specific Intents; their
        // handlers neither write the dictionary nor send the dictionary-changed broadcast.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerButtonEventsSettingsNotification", new Intent("SkyControllerDeviceControllerButtonEventsSettingsNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("SkyControllerDeviceControllerCommonEventStateShutdownNotification", new Intent("SkyControllerDeviceControllerCommonEventStateShutdownNotification"));
        // Mapper entries. Grab button and grab axis events are broadcast without being stored,
        // while the button, axis, expo and inverted item lists broadcast only when their list
        // flags say the list is complete.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerGrabStateNotification", new Intent("MapperDeviceControllerGrabStateNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerGrabButtonEventNotification", new Intent("MapperDeviceControllerGrabButtonEventNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerGrabAxisEventNotification", new Intent("MapperDeviceControllerGrabAxisEventNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerButtonMappingItemNotification", new Intent("MapperDeviceControllerButtonMappingItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerAxisMappingItemNotification", new Intent("MapperDeviceControllerAxisMappingItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerApplicationAxisEventNotification", new Intent("MapperDeviceControllerApplicationAxisEventNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerApplicationButtonEventNotification", new Intent("MapperDeviceControllerApplicationButtonEventNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerExpoMapItemNotification", new Intent("MapperDeviceControllerExpoMapItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerInvertedMapItemNotification", new Intent("MapperDeviceControllerInvertedMapItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("MapperDeviceControllerActiveProductNotification", new Intent("MapperDeviceControllerActiveProductNotification"));
        // DroneManager entries, the last five of the sixty; drone list and known drone items are
        // flag-driven lists keyed by serial.
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerDroneListItemNotification", new Intent("DroneManagerDeviceControllerDroneListItemNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerConnectionStateNotification", new Intent("DroneManagerDeviceControllerConnectionStateNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerAuthenticationFailedNotification", new Intent("DroneManagerDeviceControllerAuthenticationFailedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerConnectionRefusedNotification", new Intent("DroneManagerDeviceControllerConnectionRefusedNotification"));
        skyControllerDeviceControllerAndLibARCommandsIntentCache.put("DroneManagerDeviceControllerKnownDroneItemNotification", new Intent("DroneManagerDeviceControllerKnownDroneItemNotification"));

    }

    // Returns the cached Intent for a notification name, or null when that name was never cached.
    // Before initialize() has filled it the map itself is null, and this lookup then throws
    // NullPointerException.
    protected Intent getSkyControllerDeviceControllerAndLibARCommandsIntent(String key)
    {
        return skyControllerDeviceControllerAndLibARCommandsIntentCache.get(key);
    }

    // Hands callers a new ARBundle made from the dictionary, while holding the same instance lock
    // as the handlers, so it is never built in the middle of a handler's update.
    @Override
    public synchronized ARBundle getNotificationDictionary()
    {
        return new ARBundle(skyControllerNotificationDictionary);
    }

    // Accumulates Wi-Fi scan entries keyed by BSSID. A repeated BSSID replaces its earlier entry
    // and no entry is removed here, so the stored list holds every BSSID reported since the list
    // was first created. Each call broadcasts the whole accumulated list, not just the new entry,
    // and there are no list flags to mark a new scan.
    @Override
    public synchronized void onSkyControllerWifiStateWifiListUpdate(String bssid, String ssid, byte secured, byte saved, int rssi, int frequency)
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        // Item bundle for this one access point; the six values keep their own types, strings for
        // BSSID and SSID, bytes for secured and saved, ints for rssi and frequency.
        bundleForList.putString("SkyControllerDeviceControllerWifiStateWifiListNotificationBssidKey", bssid);
        bundleForList.putString("SkyControllerDeviceControllerWifiStateWifiListNotificationSsidKey", ssid);
        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiListNotificationSecuredKey", secured);
        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiListNotificationSavedKey", saved);
        bundleForList.putInt("SkyControllerDeviceControllerWifiStateWifiListNotificationRssiKey", rssi);
        bundleForList.putInt("SkyControllerDeviceControllerWifiStateWifiListNotificationFrequencyKey", frequency);

        // Reads back the list built by earlier calls; on the first call there is none yet, so a
        // new bundle starts it.
        Bundle notificationDictionary = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerWifiStateWifiListNotification");
        if (notificationDictionary == null)
        {
            notificationDictionary = new Bundle();
        }
        // String.format with %s turns the BSSID into the entry key, and a null BSSID becomes the
        // key "null", so every null-BSSID report shares that single slot.
        notificationDictionary.putBundle(String.format("%s", bssid), bundleForList);

        // The generic broadcast wraps the whole list under the notification name, so its receiver
        // finds the entries one level down, keyed by BSSID.
        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateWifiListNotification", notificationDictionary);

        // Puts the list back under its name so getNotificationDictionary sees the new entry.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiListNotification", notificationDictionary);

        // A new Intent is created for the generic broadcast on every call, unlike the cached
        // per-notification Intent sent next.
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateWifiListNotification");
        // The specific broadcast gets the list entries themselves as extras, each keyed by BSSID
        // with no wrapping bundle.
        intent.putExtras(notificationDictionary);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

    // Records the Wi-Fi connection state as one bundle replaced on every call and broadcasts it at
    // once. Each call replaces the stored bundle, so only the most recent SSID and status can be
    // read from the dictionary.
    @Override
    public synchronized void onSkyControllerWifiStateConnexionChangedUpdate(String ssid, ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM status)
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        bundleForList.putString("SkyControllerDeviceControllerWifiStateConnexionChangedNotificationSsidKey", ssid);
        // A null status is stored as the UNKNOWN_ENUM_VALUE constant's value, so the bundle always
        // holds an int under this key and receivers can compare against that value rather than
        // test for a missing key.
        bundleForList.putInt("SkyControllerDeviceControllerWifiStateConnexionChangedNotificationStatusKey", ((status != null) ? status.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM.eARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_UNKNOWN_ENUM_VALUE.getValue()));

        // The log comes after the value is written; a null status still produces both broadcasts.
        if (status == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `status` in ConnexionChanged command from the device.");
        }

        // The generic broadcast carries only this notification's bundle, wrapped under its name.
        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateConnexionChangedNotification", bundleForList);

        // Replaces any earlier connection state; only the latest call is kept.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateConnexionChangedNotification", bundleForList);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateConnexionChangedNotification");
        // The specific Intent gets the SSID and status keys directly as extras.
        intent.putExtras(bundleForList);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

    // Appends one authorized-channel report per call to a list keyed by position. Nothing here
    // clears the list and no flags are checked, so a channel reported twice adds two entries and
    // the list keeps growing for the life of the instance.
    @Override
    public synchronized void onSkyControllerWifiStateWifiAuthChannelListChangedUpdate(ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM band, byte channel, byte inOrOut)
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        // Band is stored as an int: the enum's value, or the UNKNOWN_ENUM_VALUE constant's value
        // when band is null.
        bundleForList.putInt("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationBandKey", ((band != null) ? band.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM.eARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_UNKNOWN_ENUM_VALUE.getValue()));

        if (band == null)
        {
            // Logged after the fallback value is written, so the entry is still added and
            // broadcast.
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `band` in WifiAuthChannelListChanged command from the device.");
        }

        // Channel and in-or-out flag go in as the bytes received.
        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationChannelKey", channel);
        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotificationInOrOutKey", inOrOut);

        // List built by earlier calls, or a new one on the first call. With entries under "0", "1"
        // and "2", keySet().size() is 3, so the next entry is stored under "3".
        Bundle notificationDictionary = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification");
        if (notificationDictionary == null)
        {
            notificationDictionary = new Bundle();
        }
        // List entries are keyed by their insertion index
        notificationDictionary.putBundle(String.format("%d", notificationDictionary.keySet().size()), bundleForList);

        // The generic broadcast carries the whole list, not only the new channel.
        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification", notificationDictionary);

        // Stored back so the dictionary holds the grown list.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification", notificationDictionary);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedNotification");
        // Puts the position-keyed entries straight onto the cached Intent, so receivers read "0",
        // "1" and so on as extras.
        intent.putExtras(notificationDictionary);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

    // End marker for the authorized-channel reports: stores an empty bundle under its name and
    // sends both broadcasts. The list kept by the previous handler is not touched here.
    @Override
    public synchronized void onSkyControllerWifiStateAllWifiAuthChannelChangedUpdate()
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification", bundleForList);

        // Storing an empty bundle still creates the entry, so after the first call the dictionary
        // shows that the marker arrived.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification", bundleForList);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateAllWifiAuthChannelChangedNotification");
        // No putExtras before sending: the cached Intent goes out carrying only what it already
        // holds.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }

    // Stores the Wi-Fi signal level, replaced on each call, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerWifiStateWifiSignalChangedUpdate(byte level)
    {
        Bundle bundleForBroadcaster = new Bundle();
        Bundle bundleForList = new Bundle();

        // The level is kept as the signed byte received; the handler neither scales nor clamps it.
        bundleForList.putByte("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotificationLevelKey", level);

        bundleForBroadcaster.putBundle("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification", bundleForList);

        // Only the latest level is kept in the dictionary.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification", bundleForList);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(bundleForBroadcaster);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        // Sending specific intent
        intent = getSkyControllerDeviceControllerAndLibARCommandsIntent("SkyControllerDeviceControllerWifiStateWifiSignalChangedNotification");
        // The specific Intent carries the level key directly.
        intent.putExtras(bundleForList);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

    }
    
    // Flag-driven version of the authorized-channel list. For each item the list flags decide
    // whether the stored list is reset, whether the item is appended, and whether anything is
    // broadcast. Middle items only update the dictionary; just the last item, or an empty-list
    // command, sends the two broadcasts, so receivers see each list once, complete.
    @Override
    public synchronized void onSkyControllerWifiStateWifiAuthChannelListChangedV2Update (ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_ENUM band, byte channel, byte in_out, byte listFlags) {
        Bundle globalArgs = new Bundle ();
        Bundle args = new Bundle ();
        // A null band is replaced by the UNKNOWN_ENUM_VALUE constant's value, so the int key is
        // always present.
        args.putInt ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationBandKey", (band != null ? band.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_ENUM.eARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGEDV2_BAND_UNKNOWN_ENUM_VALUE.getValue()));
        if (band == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `band` in WifiAuthChannelListChangedV2 command from the device.");
        }
        args.putByte ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationChannelKey", channel);
        args.putByte ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2NotificationInOrOutKey", in_out);
        boolean isReplace = (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE;
        // FIRST or EMPTY starts a new list. The | between the comparisons is Java's
        // non-short-circuit OR on booleans: both sides are evaluated and the result equals ||.
        boolean isFirst = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY);
        // LAST or EMPTY ends the list; this is the only case that broadcasts.
        boolean isLast = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY);
        // Only an item that is neither REMOVE nor EMPTY is appended. Flags holding just FIRST
        // append after clearing; flags holding EMPTY clear the list, append nothing and broadcast
        // at once.
        boolean isAdd = !((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | (listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) == ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY);
        // Reads the list built by earlier items of the current list, if any.
        Bundle dicWifiAuthChannelListChangedV2 = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification");
        // On a new list the stored bundle is removed from the dictionary and emptied in place. If
        // the item is then not appended, the dictionary is left with no entry for this
        // notification.
        if (dicWifiAuthChannelListChangedV2 != null && isFirst) {
            skyControllerNotificationDictionary.remove("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification");
            dicWifiAuthChannelListChangedV2.clear();
        }
        if (isAdd) {
            if (dicWifiAuthChannelListChangedV2 == null) {
                dicWifiAuthChannelListChangedV2 = new Bundle();
            }
            // Position key: after a reset the count is 0, so the first item of each new list goes
            // under "0", the second under "1".
            dicWifiAuthChannelListChangedV2.putBundle(String.format("%d", dicWifiAuthChannelListChangedV2.keySet().size()), args);
            // The generic broadcast wraps the whole list; it stays empty when the item is not
            // appended.
            globalArgs.putBundle ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification", dicWifiAuthChannelListChangedV2);
            // Put back after each append, including the re-insert after a reset.
            skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification", dicWifiAuthChannelListChangedV2);
        }
        else {
            // For a REMOVE or EMPTY command the specific broadcast below carries this item's
            // arguments rather than a list, and globalArgs stays empty.
            dicWifiAuthChannelListChangedV2 = args;
        }
        // Broadcasts once per list. For a three-item list flagged FIRST, none and LAST, the first
        // two calls only store, and the third sends both broadcasts holding keys "0" to "2".
        if (isLast) {
            Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
            intent.putExtras (globalArgs);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
            // Read straight from the map rather than through the getter; the lookup is the same.
            intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get ("SkyControllerDeviceControllerWifiStateWifiAuthChannelListChangedV2Notification");
            intent.putExtras (dicWifiAuthChannelListChangedV2);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
        }
    }
    
    // Stores the Wi-Fi country code string, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerWifiStateWifiCountryChangedUpdate (String code) {
        Bundle globalArgs = new Bundle ();
        Bundle args = new Bundle ();
        // The code is stored as given; no length or case check is made here.
        args.putString ("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotificationCodeKey", code);
        globalArgs.putBundle ("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification", args);
        // Only the latest country code is kept.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification", args);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (globalArgs);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get ("SkyControllerDeviceControllerWifiStateWifiCountryChangedNotification");
        intent.putExtras (args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
    }
    
    // Stores the Wi-Fi environment as an int enum value and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerWifiStateWifiEnvironmentChangedUpdate (ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_ENUM environment) {
        Bundle globalArgs = new Bundle ();
        Bundle args = new Bundle ();
        // Null becomes the UNKNOWN_ENUM_VALUE constant's value, logged just below.
        args.putInt ("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotificationEnvironmentKey", (environment != null ? environment.getValue() : ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_ENUM.eARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIENVIRONMENTCHANGED_ENVIRONMENT_UNKNOWN_ENUM_VALUE.getValue()));
        if (environment == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `environment` in WifiEnvironmentChanged command from the device.");
        }
        globalArgs.putBundle ("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification", args);
        // Only the latest environment is kept.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification", args);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (globalArgs);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get ("SkyControllerDeviceControllerWifiStateWifiEnvironmentChangedNotification");
        intent.putExtras (args);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
    }
    
    // Appends one device name per call to a position-keyed list that nothing here clears, and
    // broadcasts the whole list on every call.
    @Override
    public synchronized void onSkyControllerDeviceStateDeviceListUpdate (String name) {
        Bundle globalArgs = new Bundle ();
        Bundle args = new Bundle ();
        // Each item bundle holds only the name.
        args.putString ("SkyControllerDeviceControllerDeviceStateDeviceListNotificationNameKey", name);
        Bundle dicDeviceStateDeviceList = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerDeviceStateDeviceListNotification");
        if (dicDeviceStateDeviceList == null) {
            dicDeviceStateDeviceList = new Bundle();
        }
        // With names already under "0" and "1", keySet().size() is 2, so the next name is stored
        // under "2".
        dicDeviceStateDeviceList.putBundle(String.format("%d", dicDeviceStateDeviceList.keySet().size()), args);
        globalArgs.putBundle ("SkyControllerDeviceControllerDeviceStateDeviceListNotification", dicDeviceStateDeviceList);
        // Put back so the dictionary holds the grown list.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerDeviceStateDeviceListNotification", dicDeviceStateDeviceList);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (globalArgs);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get ("SkyControllerDeviceControllerDeviceStateDeviceListNotification");
        // Receivers of the specific broadcast get the position keys as top-level extras, each
        // holding a one-key bundle with the name.
        intent.putExtras (dicDeviceStateDeviceList);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast (intent);
    }
    
    // Records the connection state to a device, with the device name and product ID, as one bundle
    // replaced on each call, then sends both broadcasts.
    @Override
    public synchronized void onSkyControllerDeviceStateConnexionChangedUpdate(ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM status, String deviceName, short deviceProductID) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        // A null status is stored as UNKNOWN_ENUM_VALUE's value.
        data.putInt ("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationStatusKey", (status != null ? status.getValue() : ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.eARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_UNKNOWN_ENUM_VALUE.getValue()));
        if (status == null)
        {
            // getSimpleName() yields the same tag string that the other handlers pass as a
            // literal.
            ARSALPrint.e (SkyControllerDeviceControllerAndLibARCommands.class.getSimpleName(), "Bad value for argument `status` in ConnexionChanged command from the device.");
        }
        data.putString ("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceNameKey", deviceName);
        // The product ID is stored with putShort, matching the callback's short parameter.
        data.putShort ("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceProductIDKey", deviceProductID);
        notificationData.putBundle ("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification", data);
        // Replaces the previous connection record.
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification");
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    // Marker: stores an empty bundle under its name and sends both broadcasts, the specific one
    // without any extras added.
    @Override
    public synchronized void onSkyControllerSettingsStateAllSettingsChangedUpdate() {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification", data);
        // The empty entry shows that at least one all-settings marker has arrived.
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateAllSettingsChangedNotification");
        // Sent as cached, with nothing put on it here.
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
    }
    
    // Marker for a settings reset: stores an empty bundle and sends both broadcasts, the specific
    // one without added extras.
    @Override
    public synchronized void onSkyControllerSettingsStateResetChangedUpdate() {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateResetChangedNotification", data);
        // Like the other markers, the stored entry is an empty bundle.
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateResetChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateResetChangedNotification");
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
    }
    
    // Stores the product serial string, replacing any earlier one, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerSettingsStateProductSerialChangedUpdate(String serial) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        data.putString ("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotificationSerialNumberKey", serial);
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification", data);
        // Only the latest serial is kept.
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateProductSerialChangedNotification");
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    // Stores the product variant as an int enum value, replacing any earlier one, and sends both
    // broadcasts.
    @Override
    public synchronized void onSkyControllerSettingsStateProductVariantChangedUpdate(ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM variant) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        // A null variant is stored as UNKNOWN_ENUM_VALUE's value and then logged.
        data.putInt ("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotificationVariantKey", (variant != null ? variant.getValue() : ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM.eARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_UNKNOWN_ENUM_VALUE.getValue()));
        if (variant == null)
        {
            ARSALPrint.e (SkyControllerDeviceControllerAndLibARCommands.class.getSimpleName(), "Bad value for argument `variant` in ProductVariantChanged command from the device.");
        }
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateProductVariantChangedNotification");
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    // Stores software and hardware version strings together in one bundle, replacing any earlier
    // pair.
    @Override
    public synchronized void onSkyControllerSettingsStateProductVersionChangedUpdate(String software, String hardware) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        data.putString ("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotificationSoftwareKey", software);
        data.putString ("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotificationHardwareKey", hardware);
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification", data);
        // Both strings are replaced together, so the dictionary never mixes two reports.
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateProductVersionChangedNotification");
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    // Stores the CPU id string, replacing any earlier one, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerSettingsStateCPUIDUpdate(String id) {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        data.putString ("SkyControllerDeviceControllerSettingsStateCPUIDNotificationIdKey", id);
        notificationData.putBundle ("SkyControllerDeviceControllerSettingsStateCPUIDNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSettingsStateCPUIDNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSettingsStateCPUIDNotification");
        intent.putExtras(data);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
    }
    
    // Marker for the end of the all-states report: stores an empty bundle and sends both
    // broadcasts, with no extras put on the specific Intent.
    @Override
    public synchronized void onSkyControllerCommonStateAllStatesChangedUpdate() {
        Bundle notificationData = new Bundle();
        Bundle data = new Bundle();
        notificationData.putBundle ("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification", data);
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification", data);
        Intent intent = new Intent ("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras (notificationData);
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
        
        intent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCommonStateAllStatesChangedNotification");
        LocalBroadcastManager.getInstance (getApplicationContext()).sendBroadcast (intent);
    }
    
    // Stores the battery percent, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerSkyControllerStateBatteryChangedUpdate(byte percent) {
        Bundle skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle = new Bundle();
        
        // Percent goes in as the byte received.
        skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle.putByte("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationPercentKey", percent);
        skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification",skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle);
        
        
        // The dictionary keeps the inner bundle, not the wrapper built for the generic broadcast.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification", skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateBatteryChangedNotification");
        // The specific Intent carries the percent key directly.
        skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateBatteryChangedNotificationIntent);
    }

    // Stores the GPS fix flag as a byte, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerSkyControllerStateGpsFixChangedUpdate(byte fixed) {
        Bundle skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle = new Bundle();
        
        skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle.putByte("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationFixedKey", fixed);
        skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification",skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle);
        
        
        // Only the latest fix flag is kept.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification", skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateGpsFixChangedNotification");
        skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateGpsFixChangedNotificationIntent);
    }

    // Stores one GPS position, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerSkyControllerStateGpsPositionChangedUpdate(double latitude, double longitude, double altitude, float heading) {
        Bundle skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle = new Bundle();
        
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle.putDouble("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationLatitudeKey", latitude);
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle.putDouble("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationLongitudeKey", longitude);
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle.putDouble("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationAltitudeKey", altitude);
        // Heading is a float, unlike the three double coordinates above it, so readers use
        // getFloat for it.
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationHeadingKey", heading);
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification",skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle);
        
        
        // The whole position is replaced at once, so the four values always come from the same
        // report.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification", skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotification");
        skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateGpsPositionChangedNotificationIntent);
    }

    // Stores the battery state as an int enum value, replaced on every call.
    @Override
    public synchronized void onSkyControllerSkyControllerStateBatteryStateUpdate(ARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_ENUM state) {
        Bundle skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle = new Bundle();
        
        // A null state is stored as UNKNOWN_ENUM_VALUE's value before the error is logged.
        skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle.putInt("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotificationStateKey", state != null ? state.getValue() : ARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_ENUM.eARCOMMANDS_SKYCONTROLLER_SKYCONTROLLERSTATE_BATTERYSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `state` in BatteryState command from the device.");
        }
        skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification",skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle);
        
        
        // Only the latest state is kept.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification", skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateBatteryStateNotification");
        skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateBatteryStateNotificationIntent);
    }

    // Stores four attitude floats as one bundle, replaced on every call, and sends both
    // broadcasts.
    @Override
    public synchronized void onSkyControllerSkyControllerStateAttitudeChangedUpdate(float q0, float q1, float q2, float q3) {
        Bundle skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle = new Bundle();
        
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ0Key", q0);
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ1Key", q1);
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ2Key", q2);
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle.putFloat("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationQ3Key", q3);
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification",skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle);
        
        
        // All four components are replaced together, so they always come from the same report.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification", skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerSkyControllerStateAttitudeChangedNotification");
        skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationIntent.putExtras(skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerSkyControllerStateAttitudeChangedNotificationIntent);
    }

    // Stores the access point SSID string, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerAccessPointSettingsStateAccessPointSSIDChangedUpdate(String ssid) {
        Bundle skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle = new Bundle();
        
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle.putString("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationSsidKey", ssid);
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification",skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle);
        
        
        // Only the latest SSID is kept.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification", skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotification");
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationIntent.putExtras(skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerAccessPointSettingsStateAccessPointSSIDChangedNotificationIntent);
    }

    // Stores the access point channel byte, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerAccessPointSettingsStateAccessPointChannelChangedUpdate(byte channel) {
        Bundle skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationMainBundle = new Bundle();
        Bundle skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle = new Bundle();
        
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle.putByte("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationChannelKey", channel);
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationMainBundle.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification",skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle);
        
        
        // Only the latest channel is kept.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification", skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle);
        Intent notificationDictionaryChangedIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        notificationDictionaryChangedIntent.putExtras(skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationMainBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationDictionaryChangedIntent);
        
        Intent skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotification");
        skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationIntent.putExtras(skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerAccessPointSettingsStateAccessPointChannelChangedNotificationIntent);
    }
    

    // Stores the Wi-Fi selection as one bundle of type, band and channel, replaced on every call,
    // and sends both broadcasts. Type and band are each checked for null separately.
    @Override
    public synchronized void onSkyControllerAccessPointSettingsStateWifiSelectionChangedUpdate(final ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM type, final ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM band, final byte channel) 
    {
        Bundle notificationDictionaryContent = new Bundle();
        Bundle notificationDictionaryItem = new Bundle();

        // A null type is stored as UNKNOWN_ENUM_VALUE's value.
        notificationDictionaryItem.putInt("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationTypeKey", (type != null) ? type.getValue() : ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM.eARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_UNKNOWN_ENUM_VALUE.getValue());
        if (type == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `type` in WifiSelectionChanged command from the device.");
        }
        
        // A null band is handled the same way, independently of the type.
        notificationDictionaryItem.putInt("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationBandKey", (band != null) ? band.getValue() : ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM.eARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_UNKNOWN_ENUM_VALUE.getValue());
        if (band == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `band` in WifiSelectionChanged command from the device.");
        }
        
        // Channel goes in as the byte received.
        notificationDictionaryItem.putByte("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotificationChannelKey", channel);

        // The generic broadcast carries the item wrapped under the notification name.
        notificationDictionaryContent.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification", notificationDictionaryItem);
        
        // Globally save content
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification", notificationDictionaryItem);

        // Global notification
        Intent globalNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        // Uses the wrapper bundle, so the receiver finds the item one level down.
        globalNotificationIntent.putExtras(notificationDictionaryContent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalNotificationIntent);

        // Specific notification
        Intent specificNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAccessPointSettingsStateWifiSelectionChangedNotification");
        // The specific Intent gets the three keys directly.
        specificNotificationIntent.putExtras(notificationDictionaryItem);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specificNotificationIntent);
    }

    // Stores the Wi-Fi security type and key as one bundle, replaced on every call, and sends both
    // broadcasts.
    @Override
    public synchronized void onSkyControllerAccessPointSettingsStateWifiSecurityChangedUpdate(final ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISECURITYCHANGED_SECURITY_TYPE_ENUM security_type, final String key) 
    {
        Bundle notificationDictionaryContent = new Bundle();
        Bundle notificationDictionaryItem = new Bundle();

        // A null security type is stored as UNKNOWN_ENUM_VALUE's value.
        notificationDictionaryItem.putInt("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotificationSecurityTypeKey", (security_type != null) ? security_type.getValue() : ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISECURITYCHANGED_SECURITY_TYPE_ENUM.eARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISECURITYCHANGED_SECURITY_TYPE_UNKNOWN_ENUM_VALUE.getValue());
        if (security_type == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `security_type` in WifiSecurityChanged command from the device.");
        }
        
        // The key string is stored as received and is also sent in both broadcasts.
        notificationDictionaryItem.putString("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotificationKeyKey", key);

        notificationDictionaryContent.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification", notificationDictionaryItem);
        
        // Globally save content
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification", notificationDictionaryItem);

        // Global notification
        Intent globalNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        globalNotificationIntent.putExtras(notificationDictionaryContent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalNotificationIntent);

        // Specific notification
        Intent specificNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAccessPointSettingsStateWifiSecurityChangedNotification");
        // Type and key go onto the cached Intent directly.
        specificNotificationIntent.putExtras(notificationDictionaryItem);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specificNotificationIntent);
    }

    // Appends one gamepad control per call to a position-keyed list that nothing here clears, and
    // broadcasts the whole list on each call.
    @Override
    public synchronized void onSkyControllerGamepadInfosStateGamepadControlUpdate(final ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM type, final int id, final String name) 
    {
        Bundle notificationDictionaryContent = new Bundle();
        Bundle notificationDictionaryItem = new Bundle();

        // A null type is stored as UNKNOWN_ENUM_VALUE's value.
        notificationDictionaryItem.putInt("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationTypeKey", (type != null) ? type.getValue() : ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM.eARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_UNKNOWN_ENUM_VALUE.getValue());
        if (type == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `type` in GamepadControl command from the device.");
        }
        
        // The id is stored but not used as the entry key; the position is.
        notificationDictionaryItem.putInt("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationIdKey", id);

        notificationDictionaryItem.putString("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotificationNameKey", name);

        // List items are stored under their index in the accumulated bundle
        Bundle localNotificationDictionaryContent = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification");
        if (localNotificationDictionaryContent == null)
        {
            localNotificationDictionaryContent = new Bundle();
        }
        // With two controls already stored, keySet().size() is 2, so this one goes under "2"
        // whatever its id.
        localNotificationDictionaryContent.putBundle(String.format("%d", localNotificationDictionaryContent.keySet().size()), notificationDictionaryItem);
        // The generic broadcast carries the whole list.
        notificationDictionaryContent.putBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification", localNotificationDictionaryContent);

        // Globally save content
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification", localNotificationDictionaryContent);

        // Global notification
        Intent globalNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        globalNotificationIntent.putExtras(notificationDictionaryContent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalNotificationIntent);

        // Specific notification
        Intent specificNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerGamepadInfosStateGamepadControlNotification");
        // The specific Intent gets the position-keyed entries as extras.
        specificNotificationIntent.putExtras(localNotificationDictionaryContent);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specificNotificationIntent);
    }

    // End marker for the gamepad controls: stores an empty bundle and sends both broadcasts, with
    // no extras added to the specific Intent.
    @Override
    public synchronized void onSkyControllerGamepadInfosStateAllGamepadControlsSentUpdate() 
    {
        Bundle notificationDictionaryContent = new Bundle();
        Bundle notificationDictionaryItem = new Bundle();

        notificationDictionaryContent.putBundle("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification", notificationDictionaryItem);
        
        // Globally save content
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification", notificationDictionaryItem);

        // Global notification
        Intent globalNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        globalNotificationIntent.putExtras(notificationDictionaryContent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(globalNotificationIntent);

        // Specific notification
        Intent specificNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerGamepadInfosStateAllGamepadControlsSentNotification");

        // Sent as cached, with nothing put on it here.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(specificNotificationIntent);
    }

    /**
     * Called when a command CurrentButtonMappingsUpdate is received.
     *
     * @param keyId
     *            Button identifier
     * @param mappingUid
     *            Button mapping unique identifier
     */
    @Override
    public synchronized void onSkyControllerButtonMappingsStateCurrentButtonMappingsUpdate(int keyId, String mappingUid)
    {
        // Builds one item keyed by keyId and merges it into the stored list of current button
        // mappings.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();
        dictArg.putInt("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotificationKeyIdKey", keyId);
        dictArg.putString("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotificationMappingUidKey", mappingUid);

        Bundle arg;
        arg = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification");
        if (arg == null)
        {
            arg = new Bundle();
        }
        // Keyed by keyId, so a second report for the same key replaces the first; keyId 3 lands
        // under "3".
        arg.putBundle(String.format("%d", keyId), dictArg);
        // The generic broadcast carries the whole list.
        dict.putBundle("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification", arg);
        // The list is put back after each update.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification", arg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification");
        // The specific Intent gets the keyId-keyed entries as extras.
        intent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AllCurrentButtonMappingsSent is received.
     */
    @Override
    public synchronized void onSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentUpdate()
    {
        // End marker: stores an empty bundle and sends both broadcasts, with no extras added to
        // the specific Intent.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();

        dict.putBundle("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification", dictArg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification", dictArg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AvailableButtonMappingsUpdate is received.
     *
     * @param mappingUid
     *            Button mapping unique identifier
     * @param name
     *            Button mapping name
     */
    @Override
    public synchronized void onSkyControllerButtonMappingsStateAvailableButtonMappingsUpdate(String mappingUid, String name)
    {
        // Builds one item and merges it into the stored list of available button mappings, keyed
        // by mappingUid.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();
        dictArg.putString("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotificationMappingUidKey", mappingUid);
        dictArg.putString("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotificationNameKey", name);

        Bundle arg;
        arg = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification");
        if (arg == null)
        {
            arg = new Bundle();
        }
        // A repeated mappingUid replaces its entry; a null uid is stored under "null".
        arg.putBundle(String.format("%s", mappingUid), dictArg);
        dict.putBundle("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification", arg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification", arg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification");
        // The specific Intent gets the uid-keyed entries as extras.
        intent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AllAvailableButtonsMappingsSent is received.
     */
    @Override
    public synchronized void onSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentUpdate()
    {
        // End marker: stores an empty bundle and sends both broadcasts, with no extras added to
        // the specific Intent.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();

        dict.putBundle("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification", dictArg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification", dictArg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command CurrentAxisMappingsUpdate is received.
     *
     * @param axisId
     *            Axis identifier
     * @param mappingUid
     *            Axis mapping unique identifier
     */
    @Override
    public synchronized void onSkyControllerAxisMappingsStateCurrentAxisMappingsUpdate(int axisId, String mappingUid)
    {
        // Builds one item and merges it into the stored list of current axis mappings, keyed by
        // axisId.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();
        dictArg.putInt("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotificationAxisIdKey", axisId);
        dictArg.putString("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotificationMappingUidKey", mappingUid);

        Bundle arg;
        arg = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification");
        if (arg == null)
        {
            arg = new Bundle();
        }
        // Keyed by axisId, so axis 2 reported twice keeps only its last mapping under "2".
        arg.putBundle(String.format("%d", axisId), dictArg);
        dict.putBundle("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification", arg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification", arg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification");
        // The specific Intent gets the axisId-keyed entries as extras.
        intent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AllCurrentAxisMappingsSent is received.
     */
    @Override
    public synchronized void onSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentUpdate()
    {
        // End marker: stores an empty bundle and sends both broadcasts, with no extras added to
        // the specific Intent.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();

        dict.putBundle("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification", dictArg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification", dictArg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AvailableAxisMappingsUpdate is received.
     *
     * @param mappingUid
     *            Axis mapping unique identifier
     * @param name
     *            Axis mapping name
     */
    @Override
    public synchronized void onSkyControllerAxisMappingsStateAvailableAxisMappingsUpdate(String mappingUid, String name)
    {
        // Builds one item and merges it into the stored list of available axis mappings, keyed by
        // mappingUid.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();
        dictArg.putString("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotificationMappingUidKey", mappingUid);
        dictArg.putString("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotificationNameKey", name);

        Bundle arg;
        arg = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification");
        if (arg == null)
        {
            arg = new Bundle();
        }
        // A repeated mappingUid replaces its entry; a null uid is stored under "null".
        arg.putBundle(String.format("%s", mappingUid), dictArg);
        dict.putBundle("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification", arg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification", arg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification");
        // The specific Intent gets the uid-keyed entries as extras.
        intent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AllAvailableAxisMappingsSent is received.
     */
    @Override
    public synchronized void onSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentUpdate()
    {
        // End marker: stores an empty bundle and sends both broadcasts, with no extras added to
        // the specific Intent.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();

        dict.putBundle("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification", dictArg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification", dictArg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Builds one item and merges it into the stored list of current axis filters, keyed by axisId.
    @Override
    public synchronized void onSkyControllerAxisFiltersStateCurrentAxisFiltersUpdate(int axisId, String filterUidOrBuilder) {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();
        dictionaryValue.putInt("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotificationAxisIdKey", axisId);
        dictionaryValue.putString("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotificationFilterUidOrBuilderKey", filterUidOrBuilder);
        Bundle skyControllerNotification = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification");
        if (null == skyControllerNotification) {
            skyControllerNotification = new Bundle();
        }
        // Decimal axisId as the key, so each axis keeps only its latest filter.
        String itemKey = String.format("%d", axisId);
        skyControllerNotification.putBundle(itemKey, dictionaryValue);

        dictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification", skyControllerNotification);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification", skyControllerNotification);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisFiltersStateCurrentAxisFiltersNotification");
        // The specific Intent gets the axisId-keyed entries as extras.
        notificationIntent.putExtras(skyControllerNotification);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // End marker: stores an empty bundle and sends both broadcasts, with no extras added to the
    // specific Intent.
    @Override
    public synchronized void onSkyControllerAxisFiltersStateAllCurrentFiltersSentUpdate() {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();

        dictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification", dictionaryValue);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification", dictionaryValue);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisFiltersStateAllCurrentFiltersSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // Builds one item and merges it into the stored list of preset axis filters, keyed by the
    // filter uid.
    @Override
    public synchronized void onSkyControllerAxisFiltersStatePresetAxisFiltersUpdate(String uid, String name) {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();
        dictionaryValue.putString("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotificationFilterUidKey", uid);
        dictionaryValue.putString("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotificationNameKey", name);
        Bundle skyControllerNotification = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification");
        if (null == skyControllerNotification) {
            skyControllerNotification = new Bundle();
        }
        // A repeated uid replaces its entry; a null uid is stored under "null".
        String itemKey = String.format("%s", uid);
        skyControllerNotification.putBundle(itemKey, dictionaryValue);

        dictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification", skyControllerNotification);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification", skyControllerNotification);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisFiltersStatePresetAxisFiltersNotification");
        // The specific Intent gets the uid-keyed entries as extras.
        notificationIntent.putExtras(skyControllerNotification);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // End marker: stores an empty bundle and sends both broadcasts, with no extras added to the
    // specific Intent.
    @Override
    public synchronized void onSkyControllerAxisFiltersStateAllPresetFiltersSentUpdate() {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();

        dictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification", dictionaryValue);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification", dictionaryValue);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisFiltersStateAllPresetFiltersSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // Stores the piloting source as an int enum value, replaced on every call, and sends both
    // broadcasts.
    @Override
    public synchronized void onSkyControllerCoPilotingStatePilotingSourceUpdate(ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM source) {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();
        // A null source is stored as UNKNOWN_ENUM_VALUE's value and then logged.
        dictionaryValue.putInt("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotificationSourceKey", (source != null) ? source.getValue() : ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM.eARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_UNKNOWN_ENUM_VALUE.getValue());
        if (source == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `source` in PilotingSource command from the device.");
        }

        dictionary.putBundle("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification", dictionaryValue);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification", dictionaryValue);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCoPilotingStatePilotingSourceNotification");
        notificationIntent.putExtras(dictionaryValue);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }

    // Stores the magneto calibration status and the three per-axis quality bytes together,
    // replaced on every call.
    @Override
    public synchronized void onSkyControllerCalibrationStateMagnetoCalibrationStateUpdate(ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM status, byte xQuality, byte yQuality, byte zQuality) {
        Bundle dictionary = new Bundle();
        Bundle dictionaryValue = new Bundle();
        // A null status is stored as UNKNOWN_ENUM_VALUE's value.
        dictionaryValue.putInt("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationStatusKey", (status != null) ? status.getValue() : ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM.eARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_UNKNOWN_ENUM_VALUE.getValue());
        if (status == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `status` in MagnetoCalibrationState command from the device.");
        }
        // X, Y and Z quality go in as the bytes received.
        dictionaryValue.putByte("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationXQualityKey", xQuality);

        dictionaryValue.putByte("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationYQualityKey", yQuality);

        dictionaryValue.putByte("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotificationZQualityKey", zQuality);

        dictionary.putBundle("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification", dictionaryValue);
        // All four values are replaced together.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification", dictionaryValue);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // keep an intent for notifications
        Intent notificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationStateNotification");
        notificationIntent.putExtras(dictionaryValue);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }


    // Stores whether calibration quality updates are enabled, as a byte, replaced on every call,
    // and sends both broadcasts.
    @Override
    public synchronized void onSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateUpdate(byte enabled) {
        Bundle skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationDictionary = new Bundle();
        // Inner bundle; its variable name matches the notification name but it is a local.
        Bundle SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification = new Bundle();

        SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification.putByte("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationEnabledKey", enabled);
        skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationDictionary.putBundle("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification", SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification);
        // The dictionary keeps the inner bundle.
        this.skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification", SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification);

        Intent skyControllerDeviceControllerNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        skyControllerDeviceControllerNotificationIntent.putExtras(skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerNotificationIntent);

        Intent skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification");
        skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationIntent.putExtras(SkyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotification);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateNotificationIntent);

    }
    // Sends only the cached specific Intent: nothing is stored in the dictionary and no
    // dictionary-changed broadcast goes out, so this event leaves no state to read back.
    @Override
    public synchronized void onSkyControllerButtonEventsSettingsUpdate() {
        Bundle skyControllerDeviceControllerButtonEventsSettingsNotificationDictionary = new Bundle();


        Intent skyControllerDeviceControllerButtonEventsSettingsNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonEventsSettingsNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerButtonEventsSettingsNotificationIntent);

    }
    // Sends only the specific shutdown Intent with the reason; nothing is stored in the dictionary
    // and no dictionary-changed broadcast goes out.
    @Override
    public synchronized void onSkyControllerCommonEventStateShutdownUpdate(ARCOMMANDS_SKYCONTROLLER_COMMONEVENTSTATE_SHUTDOWN_REASON_ENUM reason) {
        Bundle skyControllerDeviceControllerCommonEventStateShutdownNotificationDictionary = new Bundle();

        // A null reason is stored as UNKNOWN_ENUM_VALUE's value, then logged.
        skyControllerDeviceControllerCommonEventStateShutdownNotificationDictionary.putInt("SkyControllerDeviceControllerCommonEventStateShutdownNotificationReasonKey", reason != null ? reason.getValue() : ARCOMMANDS_SKYCONTROLLER_COMMONEVENTSTATE_SHUTDOWN_REASON_ENUM.eARCOMMANDS_SKYCONTROLLER_COMMONEVENTSTATE_SHUTDOWN_REASON_UNKNOWN_ENUM_VALUE.getValue());

        if (reason == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `reason` in Shutdown command from the device.");
        }

        Intent skyControllerDeviceControllerCommonEventStateShutdownNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerCommonEventStateShutdownNotification");
        // The reason bundle goes onto the cached Intent directly.
        skyControllerDeviceControllerCommonEventStateShutdownNotificationIntent.putExtras(skyControllerDeviceControllerCommonEventStateShutdownNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerCommonEventStateShutdownNotificationIntent);

    }
    // Stores the grab state as three ints, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onMapperGrabStateUpdate(int buttons, int axes, int buttonsState) {
        Bundle skyControllerDeviceControllerMapperGrabStateNotificationDictionary = new Bundle();
        Bundle MapperDeviceControllerGrabStateNotification = new Bundle();

        // Buttons, axes and buttonsState are each put as one int.
        MapperDeviceControllerGrabStateNotification.putInt("MapperDeviceControllerGrabStateNotificationButtonsKey", buttons);
        MapperDeviceControllerGrabStateNotification.putInt("MapperDeviceControllerGrabStateNotificationAxesKey", axes);
        MapperDeviceControllerGrabStateNotification.putInt("MapperDeviceControllerGrabStateNotificationButtonsStateKey", buttonsState);
        skyControllerDeviceControllerMapperGrabStateNotificationDictionary.putBundle("MapperDeviceControllerGrabStateNotification", MapperDeviceControllerGrabStateNotification);
        // Only the latest grab state is kept.
        this.skyControllerNotificationDictionary.putBundle("MapperDeviceControllerGrabStateNotification", MapperDeviceControllerGrabStateNotification);

        Intent skyControllerDeviceControllerNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        skyControllerDeviceControllerNotificationIntent.putExtras(skyControllerDeviceControllerMapperGrabStateNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerNotificationIntent);

        Intent skyControllerDeviceControllerGrabStateNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerGrabStateNotification");
        skyControllerDeviceControllerGrabStateNotificationIntent.putExtras(MapperDeviceControllerGrabStateNotification);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerGrabStateNotificationIntent);

    }
    // Sends a grab button event only as its specific Intent; no dictionary entry is written.
    @Override
    public synchronized void onMapperGrabButtonEventUpdate(int button, ARCOMMANDS_MAPPER_BUTTON_EVENT_ENUM event) {
        Bundle skyControllerDeviceControllerMapperGrabButtonEventNotificationDictionary = new Bundle();

        skyControllerDeviceControllerMapperGrabButtonEventNotificationDictionary.putInt("MapperDeviceControllerGrabButtonEventNotificationButtonKey", button);
        // A null event is stored as UNKNOWN's value, then logged.
        skyControllerDeviceControllerMapperGrabButtonEventNotificationDictionary.putInt("MapperDeviceControllerGrabButtonEventNotificationEventKey", event != null ? event.getValue() : ARCOMMANDS_MAPPER_BUTTON_EVENT_ENUM.UNKNOWN.getValue());

        if (event == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `event` in GrabButtonEvent command from the device.");
        }

        Intent skyControllerDeviceControllerMapperGrabButtonEventNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerGrabButtonEventNotification");
        // Button and event keys go onto the cached Intent directly.
        skyControllerDeviceControllerMapperGrabButtonEventNotificationIntent.putExtras(skyControllerDeviceControllerMapperGrabButtonEventNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerMapperGrabButtonEventNotificationIntent);

    }
    // Sends a grab axis event only as its specific Intent; no dictionary entry is written.
    @Override
    public synchronized void onMapperGrabAxisEventUpdate(int axis, byte value) {
        Bundle skyControllerDeviceControllerMapperGrabAxisEventNotificationDictionary = new Bundle();
        skyControllerDeviceControllerMapperGrabAxisEventNotificationDictionary.putInt("MapperDeviceControllerGrabAxisEventNotificationAxisKey", axis);
        // The value is put as a byte, so receivers read it with getByte.
        skyControllerDeviceControllerMapperGrabAxisEventNotificationDictionary.putByte("MapperDeviceControllerGrabAxisEventNotificationValueKey", value);
        Intent skyControllerDeviceControllerMapperGrabAxisEventNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerGrabAxisEventNotification");
        // Axis and value go onto the cached Intent directly.
        skyControllerDeviceControllerMapperGrabAxisEventNotificationIntent.putExtras(skyControllerDeviceControllerMapperGrabAxisEventNotificationDictionary);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerMapperGrabAxisEventNotificationIntent);

    }
    // Maintains the button mapping list by uid under the generic list flags: a start flag empties
    // it, REMOVE drops the uid, a plain item adds or replaces it. Broadcasts happen only on the
    // last item or an empty list.
    @Override
    public synchronized void onMapperButtonMappingItemUpdate(int uid, short product, ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM action, int buttons, byte flags) {
        Bundle skyControllerDeviceControllerMapperButtonMappingItemNotificationDictionary = new Bundle();
        Bundle MapperDeviceControllerButtonMappingItemNotification = new Bundle();
        MapperDeviceControllerButtonMappingItemNotification.putInt("MapperDeviceControllerButtonMappingItemNotificationUidKey", uid);
        MapperDeviceControllerButtonMappingItemNotification.putShort("MapperDeviceControllerButtonMappingItemNotificationProductKey", product);
        // A null action is stored as UNKNOWN's value.
        MapperDeviceControllerButtonMappingItemNotification.putInt("MapperDeviceControllerButtonMappingItemNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.UNKNOWN.getValue());

        if (action == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `action` in ButtonMappingItem command from the device.");
        }

        // Buttons goes in as a single int.
        MapperDeviceControllerButtonMappingItemNotification.putInt("MapperDeviceControllerButtonMappingItemNotificationButtonsKey", buttons);
        boolean MapperDeviceControllerButtonMappingItemNotificationUidKeyRemove       = (flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0; // The item must be removed from the list
        boolean MapperDeviceControllerButtonMappingItemNotificationUidKeyFirst        = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0; // Start of the list, the previous list values must be forgotten
        boolean MapperDeviceControllerButtonMappingItemNotificationUidKeyLast         = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0; // End of the list, the list is send completly
        boolean MapperDeviceControllerButtonMappingItemNotificationUidKeyAdd          = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0; // This is not a removal or a unmapped item

        // Reads the current list; a FIRST or EMPTY flag removes it from the dictionary and empties
        // it in place.
        Bundle MapperDeviceControllerButtonMappingItemNotificationDictionary = this.skyControllerNotificationDictionary.getBundle("MapperDeviceControllerButtonMappingItemNotification");
        if (MapperDeviceControllerButtonMappingItemNotificationDictionary != null)
        {
            if (MapperDeviceControllerButtonMappingItemNotificationUidKeyFirst == true)
            {
                this.skyControllerNotificationDictionary.remove("MapperDeviceControllerButtonMappingItemNotification");
                MapperDeviceControllerButtonMappingItemNotificationDictionary.clear();
            }
        }
        // Removal uses the decimal uid, matching the key used when adding.
        if (MapperDeviceControllerButtonMappingItemNotificationDictionary != null)
        {
            if (MapperDeviceControllerButtonMappingItemNotificationUidKeyRemove == true)
            {
                MapperDeviceControllerButtonMappingItemNotificationDictionary.remove(String.format("%d", uid));
            }
        }
        // An added item lands in the list just emptied when FIRST came with it. With FIRST|LAST
        // and uid 5, the old list is emptied, the item is stored under "5" and both broadcasts
        // carry only that entry.
        if (MapperDeviceControllerButtonMappingItemNotificationUidKeyAdd == true)
        {
            if (MapperDeviceControllerButtonMappingItemNotificationDictionary == null)
            {
                MapperDeviceControllerButtonMappingItemNotificationDictionary = new Bundle();
            }
            MapperDeviceControllerButtonMappingItemNotificationDictionary.putBundle(String.format("%d", uid), MapperDeviceControllerButtonMappingItemNotification);
            skyControllerDeviceControllerMapperButtonMappingItemNotificationDictionary.putBundle("MapperDeviceControllerButtonMappingItemNotification", MapperDeviceControllerButtonMappingItemNotificationDictionary);
            this.skyControllerNotificationDictionary.putBundle("MapperDeviceControllerButtonMappingItemNotification", MapperDeviceControllerButtonMappingItemNotificationDictionary);
        }
        else
        {
            // For a removal or empty list, the specific broadcast gets this item's bundle, and the
            // generic one stays empty.
            MapperDeviceControllerButtonMappingItemNotificationDictionary = MapperDeviceControllerButtonMappingItemNotification;
        }
        // Middle items only update the stored list; this block sends both broadcasts once the list
        // is complete.
        if (MapperDeviceControllerButtonMappingItemNotificationUidKeyLast)
        {
            Intent skyControllerDeviceControllerNotificationIntent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
            // Carries the whole list when the last item was an add.
            skyControllerDeviceControllerNotificationIntent.putExtras(skyControllerDeviceControllerMapperButtonMappingItemNotificationDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerNotificationIntent);


            Intent skyControllerDeviceControllerButtonMappingItemNotificationIntent = this.skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerButtonMappingItemNotification");
            skyControllerDeviceControllerButtonMappingItemNotificationIntent.putExtras(MapperDeviceControllerButtonMappingItemNotificationDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(skyControllerDeviceControllerButtonMappingItemNotificationIntent);

        }

    }
	
	/**
	 * Mapper notifications
	 */
	@Override
	public synchronized void onMapperAxisMappingItemUpdate (int uid, short product, ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, int axis, int buttons, byte flags) {
        /* Setup an intent notification */
        Bundle skyControllerDeviceControllerIntentData = new Bundle();
        
        // Item bundle for one axis mapping, filled with uid, product, action, axis and buttons.
        Bundle argument = new Bundle();
        
        argument.putInt("MapperDeviceControllerAxisMappingItemNotificationUidKey", uid);
        // Product is stored as a short.
        argument.putShort("MapperDeviceControllerAxisMappingItemNotificationProductKey", product);
        // Parsing action
        argument.putInt("MapperDeviceControllerAxisMappingItemNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.UNKNOWN.getValue());
        // A null action is stored as UNKNOWN's value and then logged.
        if (action == null) {        	
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `action` in AxisMappingItem command from the device.");
        }
        argument.putInt("MapperDeviceControllerAxisMappingItemNotificationAxisKey", axis);
        argument.putInt("MapperDeviceControllerAxisMappingItemNotificationButtonsKey", buttons);
        
        // Check flags
        boolean removing = (flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        // FIRST or EMPTY: the stored list is reset before this item is applied.
        boolean emptyCmd = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        boolean lastCmd = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        
        // True only for a plain item, neither REMOVE nor EMPTY.
        boolean updating = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;
        
        // Get stored list
        Bundle argumentDictList = skyControllerNotificationDictionary.getBundle("MapperDeviceControllerAxisMappingItemNotification");
        
        // Clear the stored list on a first or empty command
        if (argumentDictList != null && emptyCmd) {
        	// Removing from global bundle but do not change the bundle reference
        	skyControllerNotificationDictionary.remove("MapperDeviceControllerAxisMappingItemNotification");
        	// Emptied in place after removal from the dictionary; an add below puts the same
        	// bundle back.
        	argumentDictList.clear();
        }

        // Remove the item
        if (argumentDictList != null && removing) {
        	
        	// Removes the uid's entry; for a removal the else-if below is skipped.
        	argumentDictList.remove(String.format("%d", uid));

        }
        // If updating, send the new/updated item in a list
        else if (updating) {
        	
        	// Create the list
        	if (argumentDictList == null) {
        		argumentDictList = new Bundle();
        	}
        	
    		// Keyed by decimal uid, so uid 9 replaces any earlier "9".
    		argumentDictList.putBundle(String.format("%d", uid), argument);
        	

            // The generic broadcast carries the whole list.
            skyControllerDeviceControllerIntentData.putBundle("MapperDeviceControllerAxisMappingItemNotification",argumentDictList);
            skyControllerNotificationDictionary.putBundle("MapperDeviceControllerAxisMappingItemNotification", argumentDictList);
       
        	
        	// Change argument from the item to the list
        	argument = argumentDictList;
        }

        // Broadcast intent
        if(lastCmd) {
	        	
	        // Broadcasts once per complete list; after a removal the generic extras are empty.
	        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
	        intent.putExtras(skyControllerDeviceControllerIntentData);
	        
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			

            Intent finalNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerAxisMappingItemNotification");
            // argument now holds either the list or, for a removal or empty command, just this
            // item.
            finalNotificationIntent.putExtras(argument);
			
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalNotificationIntent);
		}
	}

	// Stores the last application axis event, replaced on every call, and sends both broadcasts.
	@Override
	public synchronized void onMapperApplicationAxisEventUpdate (ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, byte value) {
        
        /* Setup an intent notification */
        Bundle skyControllerDeviceControllerIntentData = new Bundle();
        Bundle argument = new Bundle();
        
        // Parse action
        argument.putInt("MapperDeviceControllerApplicationAxisEventNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.UNKNOWN.getValue());
        if (action == null) {        	
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `action` in ApplicationAxisEvent command from the device.");
        }
        // Value put as a byte.
        argument.putByte("MapperDeviceControllerApplicationAxisEventNotificationValueKey", value);
            
        skyControllerDeviceControllerIntentData.putBundle("MapperDeviceControllerApplicationAxisEventNotification",argument);
        // Unlike the grab events, this one is kept in the dictionary.
        skyControllerNotificationDictionary.putBundle("MapperDeviceControllerApplicationAxisEventNotification", argument);
       
        
        
        // Broadcast the "all" notification
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(skyControllerDeviceControllerIntentData);
        
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		

        Intent finalNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerApplicationAxisEventNotification");
        // Action and value go onto the cached Intent directly.
        finalNotificationIntent.putExtras(argument);
		
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalNotificationIntent);
	}

	// Stores the last application button event as an int action, replaced on every call, and sends
	// both broadcasts.
	@Override
	public synchronized void onMapperApplicationButtonEventUpdate (ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM action) {
        
        /* Setup an intent notification */
        Bundle skyControllerDeviceControllerIntentData = new Bundle();
        Bundle argument = new Bundle();
    
        // Parse action
        argument.putInt("MapperDeviceControllerApplicationButtonEventNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.UNKNOWN.getValue());
        if (action == null) {        	
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `action` in ApplicationButtonEvent command from the device.");
        }
        
        skyControllerDeviceControllerIntentData.putBundle("MapperDeviceControllerApplicationButtonEventNotification",argument);
        // Kept in the dictionary, like the axis variant.
        skyControllerNotificationDictionary.putBundle("MapperDeviceControllerApplicationButtonEventNotification", argument);
               
        // Broadcast the "all" notification
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(skyControllerDeviceControllerIntentData);
        
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent finalNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerApplicationButtonEventNotification");
        finalNotificationIntent.putExtras(argument);
		
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalNotificationIntent);
	}

	// Maintains the expo map list by uid under the generic list flags, as the axis mapping list
	// does, and broadcasts only on the last item or an empty list.
	@Override
	public synchronized void onMapperExpoMapItemUpdate (int uid, short product, int axis, ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expo, byte flags) {
        /* Setup an intent notification */
        Bundle skyControllerDeviceControllerIntentData = new Bundle();
        
        Bundle argument = new Bundle();
        
        // Uid, product and axis go in as int, short and int.
        argument.putInt("MapperDeviceControllerExpoMapItemNotificationUidKey", uid);
        argument.putShort("MapperDeviceControllerExpoMapItemNotificationProductKey", product);
        argument.putInt("MapperDeviceControllerExpoMapItemNotificationAxisKey", axis);
        // Parsing expo type
        argument.putInt("MapperDeviceControllerExpoMapItemNotificationExpoKey", expo != null ? expo.getValue() : ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.UNKNOWN.getValue());
        // A null expo type is stored as UNKNOWN's value, then logged.
        if (expo == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `expo` in ExpoMapItem command from the device.");
        }
        
        // Check flags
        boolean removing = (flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        // FIRST or EMPTY resets the stored list.
        boolean emptyCmd = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        boolean lastCmd = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        
        boolean updating = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;
        
        // Get stored list
        Bundle argumentDictList = skyControllerNotificationDictionary.getBundle("MapperDeviceControllerExpoMapItemNotification");
        
        // Clear the stored list on a first or empty command
        if (argumentDictList != null && emptyCmd) {
        	// Removing from global bundle but do not change the bundle reference
        	skyControllerNotificationDictionary.remove("MapperDeviceControllerExpoMapItemNotification");
        	// Emptied in place; an add below puts the same bundle back.
        	argumentDictList.clear();
        }

        // Remove the item
        if (argumentDictList != null && removing) {
        	
        	// Removes the decimal uid key.
        	argumentDictList.remove(String.format("%d", uid));

        }
        // If updating, send the new/updated item in a list
        else if (updating) {
        	
        	// Create the list
        	if (argumentDictList == null) {
        		argumentDictList = new Bundle();
        	}
        	
    		// Keyed by decimal uid; a repeated uid replaces its entry.
    		argumentDictList.putBundle(String.format("%d", uid), argument);
        	

            skyControllerDeviceControllerIntentData.putBundle("MapperDeviceControllerExpoMapItemNotification",argumentDictList);
            skyControllerNotificationDictionary.putBundle("MapperDeviceControllerExpoMapItemNotification", argumentDictList);
       
        	
        	// Change argument from the item to the list
        	argument = argumentDictList;
        }

        // Broadcast intent
        if (lastCmd) {
	        
	        // Broadcast only once the list is complete.
	        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
	        intent.putExtras(skyControllerDeviceControllerIntentData);
	        
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			

            // This reused Intent has its extras replaced on every broadcast, so it carries only
            // the current list or item.
            Intent finalNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerExpoMapItemNotification");
            finalNotificationIntent.replaceExtras(argument);
			
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalNotificationIntent);
		}
	}

    // Maintains the inverted-axis list by uid under the generic list flags, and broadcasts only on
    // the last item or an empty list.
    @Override
    public synchronized void onMapperInvertedMapItemUpdate(int uid, short productKey, int axis, byte inverted, byte listFlags)
    {
        Bundle notificationDict = new Bundle();

        final Bundle currentBundle = new Bundle();
        currentBundle.putInt("MapperDeviceControllerInvertedMapItemNotificationUidKey", uid);
        currentBundle.putShort("MapperDeviceControllerInvertedMapItemNotificationProductKey", productKey);
        currentBundle.putInt("MapperDeviceControllerInvertedMapItemNotificationAxisKey", axis);
        // Inverted goes in as the byte received.
        currentBundle.putByte("MapperDeviceControllerInvertedMapItemNotificationInvertedKey", inverted);


        // REMOVE: drop the uid's entry.
        final boolean listFlagsRemoveBitfield = (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE & listFlags) != 0;
        // FIRST or EMPTY: reset the stored list.
        final boolean listFlagsResetAllItemsBitfield = ((ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) & listFlags) != 0;
        final boolean listFlagsAllItemsSentBitfield = ((ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) & listFlags) != 0;
        // True only for a plain item, neither REMOVE nor EMPTY.
        final boolean listFlagsOnlyItemAddedBitfield = (listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;

        Bundle bundle = skyControllerNotificationDictionary.getBundle("MapperDeviceControllerInvertedMapItemNotification");
        // Removed from the dictionary and emptied in place.
        if ((bundle != null) && (listFlagsResetAllItemsBitfield))
        {
            skyControllerNotificationDictionary.remove("MapperDeviceControllerInvertedMapItemNotification");
            bundle.clear();
        }
        // Removal key matches the decimal uid key used when adding.
        if ((bundle != null) && (listFlagsRemoveBitfield))
        {
            bundle.remove(String.format("%d", uid));
        }

        // Adds or replaces the uid's entry and stores the list back.
        if (listFlagsOnlyItemAddedBitfield)
        {
            bundle = (bundle == null) ? new Bundle() : bundle;
            bundle.putBundle(String.format("%d", uid), currentBundle);
            notificationDict.putBundle("MapperDeviceControllerInvertedMapItemNotification", bundle);
            skyControllerNotificationDictionary.putBundle("MapperDeviceControllerInvertedMapItemNotification", bundle);
        }
        else
        {
            // For a removal or empty list, the specific broadcast carries only this item.
            bundle = currentBundle;
        }

            // Broadcasts once the list is complete.
            if (listFlagsAllItemsSentBitfield)
            {
                Intent dictCh = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
                dictCh.putExtras(notificationDict);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictCh);

				Intent intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerInvertedMapItemNotification");
				// Extras are the uid-keyed list entries, or this item's keys.
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
    }
    // Stores the active product as a short, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onMapperActiveProductUpdate(short productKey)
    {
        Bundle notificationDict = new Bundle();

        final Bundle currentBundle = new Bundle();
        // Product is written with putShort.
        currentBundle.putShort("MapperDeviceControllerActiveProductNotificationProductKey", productKey);

        Bundle bundle;
        bundle = currentBundle;
        notificationDict.putBundle("MapperDeviceControllerActiveProductNotification", bundle);
        // Only the latest product is kept.
        skyControllerNotificationDictionary.putBundle("MapperDeviceControllerActiveProductNotification", bundle);

                Intent dictCh = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
                dictCh.putExtras(notificationDict);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictCh);

				Intent intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerActiveProductNotification");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
    // Maintains the drone list by serial under the generic list flags, and broadcasts only on the
    // last item or an empty list.
    @Override
    public synchronized void onDroneManagerDroneListItemUpdate(String serial, short model, String name, byte connectionOrder, byte active, byte visible, ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM security, byte hasSavedKey, byte rssi, byte listFlags)
    {
        Bundle notificationDict = new Bundle();

        final Bundle currentBundle = new Bundle();
        currentBundle.putString("DroneManagerDeviceControllerDroneListItemNotificationSerialKey", serial);
        currentBundle.putShort("DroneManagerDeviceControllerDroneListItemNotificationModelKey", model);
        currentBundle.putString("DroneManagerDeviceControllerDroneListItemNotificationNameKey", name);
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationConnectionOrderKey", connectionOrder);
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationActiveKey", active);
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationVisibleKey", visible);
        // A null security is stored as UNKNOWN's value, then logged.
        currentBundle.putInt("DroneManagerDeviceControllerDroneListItemNotificationSecurityKey", (security != null ? security.getValue() : ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM.UNKNOWN.getValue()));
        if (security == null)
        {
            ARSALPrint.e(SkyControllerDeviceControllerAndLibARCommands.class.getSimpleName(),"Bad value for argument `security` in DroneListItem command from the device.");
        }
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationHasSavedKeyKey", hasSavedKey);
        // Connection order, active, visible, saved key and rssi are stored as bytes.
        currentBundle.putByte("DroneManagerDeviceControllerDroneListItemNotificationRssiKey", rssi);


        final boolean listFlagsRemoveBitfield = (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE & listFlags) != 0;
        final boolean listFlagsResetAllItemsBitfield = ((ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) & listFlags) != 0;
        final boolean listFlagsAllItemsSentBitfield = ((ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY) & listFlags) != 0;
        final boolean listFlagsOnlyItemAddedBitfield = (listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE |
                ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;

        Bundle bundle = skyControllerNotificationDictionary.getBundle("DroneManagerDeviceControllerDroneListItemNotification");
        // FIRST or EMPTY empties the list and removes it from the dictionary.
        if ((bundle != null) && (listFlagsResetAllItemsBitfield))
        {
            skyControllerNotificationDictionary.remove("DroneManagerDeviceControllerDroneListItemNotification");
            bundle.clear();
        }
        if ((bundle != null) && (listFlagsRemoveBitfield))
        {
            // Removal uses the serial string, matching the add key.
            bundle.remove(String.format("%s", serial));
        }

        if (listFlagsOnlyItemAddedBitfield)
        {
            bundle = (bundle == null) ? new Bundle() : bundle;
            // A repeated serial replaces its entry; a null serial is stored under "null".
            bundle.putBundle(String.format("%s", serial), currentBundle);
            notificationDict.putBundle("DroneManagerDeviceControllerDroneListItemNotification", bundle);
            skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerDroneListItemNotification", bundle);
        }
        else
        {
            // For a removal or empty list, the specific broadcast carries only this item.
            bundle = currentBundle;
        }

            // Both broadcasts go out once the list is complete.
            if (listFlagsAllItemsSentBitfield)
            {
                Intent dictCh = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
                dictCh.putExtras(notificationDict);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictCh);

				Intent intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerDroneListItemNotification");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
    }
    // Stores the drone connection state, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onDroneManagerConnectionStateUpdate(ARCOMMANDS_DRONE_MANAGER_CONNECTION_STATE_ENUM state, String serial, short model, String name)
    {
        Bundle notificationDict = new Bundle();

        final Bundle currentBundle = new Bundle();
        // A null state is stored as UNKNOWN's value, then logged.
        currentBundle.putInt("DroneManagerDeviceControllerConnectionStateNotificationStateKey", (state != null ? state.getValue() : ARCOMMANDS_DRONE_MANAGER_CONNECTION_STATE_ENUM.UNKNOWN.getValue()));
        if (state == null)
        {
            ARSALPrint.e(SkyControllerDeviceControllerAndLibARCommands.class.getSimpleName(),"Bad value for argument `state` in ConnectionState command from the device.");
        }
        currentBundle.putString("DroneManagerDeviceControllerConnectionStateNotificationSerialKey", serial);
        currentBundle.putShort("DroneManagerDeviceControllerConnectionStateNotificationModelKey", model);
        currentBundle.putString("DroneManagerDeviceControllerConnectionStateNotificationNameKey", name);

        Bundle bundle;
        bundle = currentBundle;
        notificationDict.putBundle("DroneManagerDeviceControllerConnectionStateNotification", bundle);
        // Only the latest connection state is kept.
        skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerConnectionStateNotification", bundle);

                Intent dictCh = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
                dictCh.putExtras(notificationDict);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(dictCh);

				Intent intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerConnectionStateNotification");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // Maintains the known-drone list by serial under the generic list flags, and broadcasts only
    // on the last item or an empty list.
    @Override
    public synchronized void onDroneManagerKnownDroneItemUpdate(String serial, short model, String name, ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM security, byte hasSavedKey, byte listFlags)
    {
        Bundle dataTmp = new Bundle();
        Bundle data = new Bundle();

        data.putString("DroneManagerDeviceControllerKnownDroneItemNotificationSerialKey", serial);
        data.putShort("DroneManagerDeviceControllerKnownDroneItemNotificationModelKey", model);
        data.putString("DroneManagerDeviceControllerKnownDroneItemNotificationNameKey", name);
        // A null security is stored as UNKNOWN's value, then logged.
        data.putInt("DroneManagerDeviceControllerKnownDroneItemNotificationSecurityKey", (security != null) ? security.getValue() : ARCOMMANDS_DRONE_MANAGER_SECURITY_ENUM.UNKNOWN.getValue());
        if (security == null)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `security` in KnownDroneItem command from the device.");
        }
        data.putByte("DroneManagerDeviceControllerKnownDroneItemNotificationHasSavedKeyKey", hasSavedKey);

        // decode the generic list flags sent with this item
        boolean removed = ((listFlags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0);
        // FIRST or EMPTY resets the stored list.
        boolean first = ((listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean last = ((listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        // True for a plain item, neither REMOVE nor EMPTY.
        boolean hasElement = ((listFlags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0);

        Bundle itemList = skyControllerNotificationDictionary.getBundle("DroneManagerDeviceControllerKnownDroneItemNotification");
        // Removed from the dictionary and emptied in place.
        if ((itemList != null) && (first == true))
        {
            skyControllerNotificationDictionary.remove("DroneManagerDeviceControllerKnownDroneItemNotification");
            itemList.clear();
        }
        if ((itemList != null) && (removed == true))
        {
            // Removal key is the serial string, as for adds.
            String serialKey = String.format("%s", serial);
            itemList.remove(serialKey);
        }

        if (hasElement == true)
        {
            if (itemList == null)
            {
                itemList = new Bundle();
            }
            String serialKey = String.format("%s", serial);
            // A repeated serial replaces its entry.
            itemList.putBundle(serialKey, data);

            dataTmp.putBundle("DroneManagerDeviceControllerKnownDroneItemNotification", itemList);
            skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerKnownDroneItemNotification", itemList);
        }
        else
        {
            // For a removal or empty list, the specific broadcast carries only this item.
            itemList = data;
        }

        // Both broadcasts are sent once the list is complete.
        if (last == true)
        {
            Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
            intent.putExtras(dataTmp);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            Intent intent2 = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerKnownDroneItemNotification");
            intent2.putExtras(itemList);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
        }
    }

    // Stores the refused-connection record, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onDroneManagerConnectionRefusedUpdate(String serial, short model, String name)
    {
        Bundle dataTmp = new Bundle();
        Bundle data = new Bundle();

        data.putString("DroneManagerDeviceControllerConnectionRefusedNotificationSerialKey", serial);
        data.putShort("DroneManagerDeviceControllerConnectionRefusedNotificationModelKey", model);
        data.putString("DroneManagerDeviceControllerConnectionRefusedNotificationNameKey", name);

        dataTmp.putBundle("DroneManagerDeviceControllerConnectionRefusedNotification", data);
        // Only the latest refusal is kept.
        skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerConnectionRefusedNotification", data);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataTmp);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent intent2 = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerConnectionRefusedNotification");
        intent2.putExtras(data);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
    }

    // Stores the failed-authentication record, replaced on every call, and sends both broadcasts.
    @Override
    public synchronized void onDroneManagerAuthenticationFailedUpdate(String serial, short model, String name)
    {
        Bundle dataTmp = new Bundle();
        Bundle data = new Bundle();

        data.putString("DroneManagerDeviceControllerAuthenticationFailedNotificationSerialKey", serial);
        data.putShort("DroneManagerDeviceControllerAuthenticationFailedNotificationModelKey", model);
        data.putString("DroneManagerDeviceControllerAuthenticationFailedNotificationNameKey", name);

        dataTmp.putBundle("DroneManagerDeviceControllerAuthenticationFailedNotification", data);
        // Only the latest failure is kept.
        skyControllerNotificationDictionary.putBundle("DroneManagerDeviceControllerAuthenticationFailedNotification", data);

        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dataTmp);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent intent2 = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("DroneManagerDeviceControllerAuthenticationFailedNotification");
        intent2.putExtras(data);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
    }

    // Sends a request for the Wi-Fi list; the reply comes back through the Wi-Fi list callback.
    protected boolean SkyControllerDeviceController_SendWifiRequestWifiList(int sendingTimeOut, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM sendingCallback, NetworkNotificationData notificationData)
    {
        // Stays false when encoding fails, so the method returns false without calling sendData.
        boolean sentStatus = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiRequestWifiList();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            // The int and callback enum are passed unchanged as sendData's second and third
            // arguments.
            sentStatus = sendData(command, sendingTimeOut, sendingCallback, notificationData);
            // Disposed right after sendData returns.
            command.dispose();
        }

        if (sentStatus == false)
        {
            // Logged whenever the result is false, whether encoding or sending failed.
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send RequestWifiList command.");
        }

        return sentStatus;
    }

    // Sends a request for the current Wi-Fi.
    protected boolean SkyControllerDeviceController_SendWifiRequestCurrentWifi(int sendingTimeOut, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM sendingCallback, NetworkNotificationData notificationData)
    {
        boolean sentStatus = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiRequestCurrentWifi();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, sendingTimeOut, sendingCallback, notificationData);
            command.dispose();
        }

        if (sentStatus == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send RequestCurrentWifi command.");
        }

        return sentStatus;
    }

    // Sends a connect request with the uid, key and Wi-Fi type strings.
    protected boolean SkyControllerDeviceController_SendWifiConnectToWifi(int sendingTimeOut, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM sendingCallback, NetworkNotificationData notificationData, String uid, String key, String wifiType)
    {
        boolean sentStatus = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiConnectToWifi(uid, key, wifiType);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, sendingTimeOut, sendingCallback, notificationData);
            command.dispose();
        }

        if (sentStatus == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ConnectToWifi command.");
        }

        return sentStatus;
    }

    // Sends a forget request for the given uid.
    protected boolean SkyControllerDeviceController_SendWifiForgetWifi(int sendingTimeOut, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM sendingCallback, NetworkNotificationData notificationData, String uid)
    {
        boolean sentStatus = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiForgetWifi(uid);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sentStatus = sendData(command, sendingTimeOut, sendingCallback, notificationData);
            command.dispose();
        }

        if (sentStatus == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ForgetWifi command.");
        }

        return sentStatus;
    }


    // Sends a request for the authorized channels; bufferId is passed unchanged as sendData's
    // second argument.
    protected boolean SkyControllerDeviceController_SendWifiWifiAuthChannel(int bufferId,
                                                                             ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerWifiWifiAuthChannel();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send WifiAuthChannel command.");
        }

        return isSent;
    }

    // Sends a request for the device list.
    protected boolean SkyControllerDeviceController_SendDeviceRequestDeviceList(int bufferId,
                                                                                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerDeviceRequestDeviceList();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send RequestDeviceList command.");
        }

        return isSent;
    }

    // Sends a request for the current device.
    protected boolean SkyControllerDeviceController_SendDeviceRequestCurrentDevice(int bufferId,
                                                                                   ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerDeviceRequestCurrentDevice();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send RequestCurrentDevice command.");
        }

        return isSent;
    }

    // Sends a connect request for the device id.
    protected boolean SkyControllerDeviceController_SendDeviceConnectToDevice(int bufferId,
                                                                              ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data,
                                                                              String id) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerDeviceConnectToDevice(id);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ConnectToDevice command.");
        }

        return isSent;
    }

    // Requests all settings.
    protected boolean SkyControllerDeviceController_SendSettingsAllSettings(int bufferId,
                                                                            ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerSettingsAllSettings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send AllSettings command.");
        }

        return isSent;
    }

    // Sends a settings reset.
    protected boolean SkyControllerDeviceController_SendSettingsReset(int bufferId,
                                                                      ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerSettingsReset();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Reset command.");
        }

        return isSent;
    }

    // Requests all states.
    protected boolean SkyControllerDeviceController_SendCommonAllStates(int bufferId,
                                                                        ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerCommonAllStates();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send AllStates command.");
        }

        return isSent;
    }

    // Sends the access point SSID.
    protected boolean SkyControllerDeviceController_SendAccessPointSettingsAccessPointSSID(int bufferId,
                                                                                           ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data,
                                                                                           String accessPointSSID) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerAccessPointSettingsAccessPointSSID(accessPointSSID);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send AccessPointSSID command.");
        }

        return isSent;
    }

    // Sends the access point channel byte.
    protected boolean SkyControllerDeviceController_SendAccessPointSettingsAccessPointChannel(int bufferId,
                                                                                               ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data,
                                                                                               byte accessPointChannel) {
        boolean isSent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerAccessPointSettingsAccessPointChannel(accessPointChannel);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            isSent = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        }

        if (!isSent) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send AccessPointChannel command.");
        }

        return isSent;
    }


    /**
     * Sends an AccessPointSettings WifiSelection command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @param type           Value to set
     * @param band           Value to set
     * @param channel        Value to set
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendAccessPointSettingsWifiSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM type, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM band, byte channel) {
        // Starts true, unlike the helpers above; the else branch below sets it false when encoding
        // fails, so the result is the same.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerAccessPointSettingsWifiSelection(type, band, channel);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send WifiSelection command.");
        }

        return sentStatus;
    }

    /**
     * Sends an AccessPointSettings WifiSecurity command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @param securityType   Value to set
     * @param key            Value to set
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendAccessPointSettingsWifiSecurity(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISECURITY_SECURITY_TYPE_ENUM securityType, String key) {
        // Starts true; set false when encoding fails.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerAccessPointSettingsWifiSecurity(securityType, key);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send WifiSecurity command.");
        }

        return sentStatus;
    }

    /**
     * Sends a Camera ResetOrientation command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendCameraResetOrientation(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        // Starts true; set false when encoding fails.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerCameraResetOrientation();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ResetOrientation command.");
        }

        return sentStatus;
    }

    /**
     * Sends a GamepadInfos GetGamepadControls command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendGamepadInfosGetGamepadControls(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        // Starts true; set false when encoding fails.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerGamepadInfosGetGamepadControls();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetGamepadControls command.");
        }

        return sentStatus;
    }

    /**
     * Sends a ButtonMappings GetCurrentButtonMappings command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendButtonMappingsGetCurrentButtonMappings(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        // Starts true; set false when encoding fails.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerButtonMappingsGetCurrentButtonMappings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetCurrentButtonMappings command.");
        }

        return sentStatus;
    }

    /**
     * Sends a ButtonMappings GetAvailableButtonMappings command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendButtonMappingsGetAvailableButtonMappings(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        // Starts true; set false when encoding fails.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerButtonMappingsGetAvailableButtonMappings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetAvailableButtonMappings command.");
        }

        return sentStatus;
    }

    /**
     * Sends a ButtonMappings SetButtonMapping command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @param buttonIndex    Value to set
     * @param mapping        Value to set
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendButtonMappingsSetButtonMapping(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data, int buttonIndex, String mapping) {
        // Starts true; set false when encoding fails.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerButtonMappingsSetButtonMapping(buttonIndex, mapping);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetButtonMapping command.");
        }

        return sentStatus;
    }

    /**
     * Sends a ButtonMappings DefaultButtonMapping command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendButtonMappingsDefaultButtonMapping(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        // Starts true; set false when encoding fails.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerButtonMappingsDefaultButtonMapping();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send DefaultButtonMapping command.");
        }

        return sentStatus;
    }

    /**
     * Sends an AxisMappings GetCurrentAxisMappings command
     *
     * @param bufferId       for commands
     * @param callbackReturn Callback arguments
     * @param data           Callback arguments
     * @return true if the command was sent
     */
    protected boolean SkyControllerDeviceController_SendAxisMappingsGetCurrentAxisMappings(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData data) {
        // Starts true; set false when encoding fails.
        boolean sentStatus = true;

        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerAxisMappingsGetCurrentAxisMappings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // send command
            sentStatus = sendData(command, bufferId, callbackReturn, data);
            command.dispose();
        } else {
            sentStatus = false;
        }

        if (!sentStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetCurrentAxisMappings command.");
        }

        return sentStatus;
    }


    //region Send arcommand

    protected boolean SkyControllerDeviceController_SendAxisMappingsGetAvailableAxisMappings(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        // Stays false when encoding fails.
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisMappingsGetAvailableAxisMappings();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetAvailableAxisMappings command.");
        }

        return sendStatus;
    }

    // Sends the axis mapping for an axis id.
    protected boolean SkyControllerDeviceController_SendAxisMappingsSetAxisMapping(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete, int axisId, String axisMappingItem) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisMappingsSetAxisMapping(axisId, axisMappingItem);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetAxisMapping command.");
        }

        return sendStatus;
    }

    // Restores the default axis mapping.
    protected boolean SkyControllerDeviceController_SendAxisMappingsDefaultAxisMapping(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisMappingsDefaultAxisMapping();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send DefaultAxisMapping command.");
        }

        return sendStatus;
    }

    // Requests the current axis filters.
    protected boolean SkyControllerDeviceController_SendAxisFiltersGetCurrentAxisFilters(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisFiltersGetCurrentAxisFilters();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetCurrentAxisFilters command.");
        }

        return sendStatus;
    }

    // Requests the preset axis filters.
    protected boolean SkyControllerDeviceController_SendAxisFiltersGetPresetAxisFilters(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisFiltersGetPresetAxisFilters();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send GetPresetAxisFilters command.");
        }

        return sendStatus;
    }

    // Sends the axis filter for an axis id.
    protected boolean SkyControllerDeviceController_SendAxisFiltersSetAxisFilter(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete, int axisId, String axisFilterItem) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisFiltersSetAxisFilter(axisId, axisFilterItem);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetAxisFilter command.");
        }

        return sendStatus;
    }

    // Restores the default axis filters.
    protected boolean SkyControllerDeviceController_SendAxisFiltersDefaultAxisFilters(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerAxisFiltersDefaultAxisFilters();
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send DefaultAxisFilters command.");
        }

        return sendStatus;
    }

    // Sends the piloting source enum.
    protected boolean SkyControllerDeviceController_SendCoPilotingSetPilotingSource(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete, ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM source) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerCoPilotingSetPilotingSource(source);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetPilotingSource command.");
        }

        return sendStatus;
    }

    // Sends the enable byte for calibration quality updates.
    protected boolean SkyControllerDeviceController_SendCalibrationEnableMagnetoCalibrationQualityUpdates(int sequenceNumber, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData complete, byte enable) {
        boolean sendStatus = false;

        /* 1 - create the command */
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand command = new ARCommand();

        /* 2 - setup the command */
        cmdError = command.setSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdates(enable);
        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            /* 3 - send the command */
            sendStatus = sendData(command, sequenceNumber, timeoutPolicy, complete);

            /* 4 - delete the command */
            command.dispose();
        }

        if (!sendStatus) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send EnableMagnetoCalibrationQualityUpdates command.");
        }

        return sendStatus;
    }


    // Abstract: each concrete subclass supplies start.
    @Override
    public abstract void start();

    // Abstract: each concrete subclass supplies stop.
    @Override
    public abstract void stop();

    // Abstract: each concrete subclass supplies controllerLoop.
    @Override
    public abstract void controllerLoop();



    // Sends a factory reset; its failure log uses the same text as the settings reset helper.
    protected boolean SkyControllerDeviceController_SendFactoryReset(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setSkyControllerFactoryReset();

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Reset command.");
        }

        return sent;
    }

    // Sends a grab with flags and custom id.
    protected boolean MapperDeviceController_SendGrab(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, int flags, int customID)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setMapperGrab(flags, customID);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Grab command.");
        }

        return sent;
    }

    // Maps a button action for a mapper index.
    protected boolean MapperDeviceController_SendMapButtonAction(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex, ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM action, int buttonId)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setMapperMapButtonAction(mapperIndex, action, buttonId);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send MapButtonAction command.");
        }

        return sent;
    }

    // Maps an axis action for a mapper index.
    protected boolean MapperDeviceController_SendMapAxisAction(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex, ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, int axisId, int flags)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setMapperMapAxisAction(mapperIndex, action, axisId, flags);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send MapAxisAction command.");
        }

        return sent;
    }

    // Resets a mapper index's mapping.
    protected boolean MapperDeviceController_SendResetMapping(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setMapperResetMapping(mapperIndex);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send ResetMapping command.");
        }

        return sent;
    }

    // Sets the expo type for an axis.
    protected boolean MapperDeviceController_SendSetExpo(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex, int axisId, ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expoType)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setMapperSetExpo(mapperIndex, axisId, expoType);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetExpo command.");
        }

        return sent;
    }

    // Sets inversion for an axis.
    protected boolean MapperDeviceController_SendSetInverted(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, short mapperIndex, int axisId, byte isInverted)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setMapperSetInverted(mapperIndex, axisId, isInverted);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send SetInverted command.");
        }

        return sent;
    }

    // Requests drone discovery.
    protected boolean DroneManagerDeviceController_SendDiscoverDrones(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setDroneManagerDiscoverDrones();

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send DiscoverDrones command.");
        }

        return sent;
    }

    // Sends a connect request with serial and key.
    protected boolean DroneManagerDeviceController_SendConnect(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, String serialNumber, String key)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setDroneManagerConnect(serialNumber, key);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Connect command.");
        }

        return sent;
    }

    // Forgets a drone by serial.
    protected boolean DroneManagerDeviceController_SendForget(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM timeoutPolicy, NetworkNotificationData data, String serialNumber)
    {
        boolean sent = false;
        ARCOMMANDS_GENERATOR_ERROR_ENUM cmdError = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;

        ARCommand command = new ARCommand();

        cmdError = command.setDroneManagerForget(serialNumber);

        if (cmdError == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK)
        {
            sent = sendData(command, bufferId, timeoutPolicy, data);
            command.dispose();
        }
        if (sent == false)
        {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Failed to send Forget command.");
        }

        return sent;
    }
    //endregion


    //endregion
    //endregion
}
