/*
 * Tracks one minidrone's live state and turns user actions into requests on its
 * MiniDroneDeviceController. The ConnectionManager listener registered in the constructor adopts a
 * new controller when a drone connects. It then reads the controller's whole notification
 * dictionary through update(), writes the per-drone store and notifies listeners. After that,
 * bundles arriving by local broadcast, once listenEvents(context, true) has run, go through
 * onNotificationDictionaryChanged. That method ORs the change flags returned by the update*
 * methods and notifies once. The flags mUpdateInternal and mUpdateInternalSettings, set by the
 * connection listener and by accessory configuration bundles, decide which bundles are applied, so
 * limits chosen locally can be sent to the drone instead of being overwritten.
 */
package com.renrinix.freeflight.core.model;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM;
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
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCommandsVersion;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.controller.recordcontrollers.ARMediaRecordController;
import com.renrinix.controller.recordcontrollers.MiniDronePhotoRecordController;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.media.MediaCountCompat;
import com.renrinix.freeflight.myparrot.CheckerOpenScreenConnectParrot;
import com.renrinix.freeflight.piloting.alert.Alert;
import com.renrinix.freeflight.piloting.ui.DelosCameraController;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.piloting.ui.util.DroneAnimationState;
import com.renrinix.freeflight.settings.model.PilotingModeState;
import com.renrinix.freeflight.settings.model.PilotingStyleState;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.util.Version;
import com.renrinix.freeflight.util.dataCollect.DataCollection;
import com.renrinix.freeflight.util.dataCollect.DataCollectionSyncable;
import com.renrinix.freeflight.utils.PickerState;
import com.renrinix.freeflight.utils.ProductsUtils;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state of one drone together with the int codes used to describe it. The codes are
 * plain ints grouped by name prefix, and values repeat between groups, so the constant names carry
 * the meaning, not the numbers.
 *
 * This class represents the model of the Delos drone. Delos means same as MiniDrone.
 *
 * Model of one Delos-family minidrone. It persists its settings in the per-drone store through
 * loadFromStore and saveToStore, and also keeps a summary per product model in the shared
 * "connected_drones" preferences.
 *
 * State of a connected minidrone, rebuilt from the controller's notification dictionary; isMambo()
 * and isWingX() gate the product-specific keys.
 *
 * Drone state built from notification bundles. Most update methods return true only when something
 * changed, so the caller can decide whether to notify listeners.
 *
 * Holds the mini-drone camera accessory state, built from controller notification bundles. Each
 * update* method returns true only when a stored value changed. The int fields use small codes,
 * with -1 meaning no notification has been seen yet.
 *
 * Holds the mini-drone state as last reported in device controller bundles and sends user requests
 * to the MiniDroneDeviceController. The int states use -1 for unknown, and any enum value not
 * mapped below also becomes -1. Setters that send a command do not write the matching int state;
 * only the drone's notification updates it.
 *
 * Model of a DelosModel drone's state, filled from notification Bundles keyed by device-controller
 * notification names. It covers the camera wifi settings, navigation data, and the link between
 * the remote and the Mambo.
 */
public class DelosModel extends Model {


    /**
     * Same text as the tag literal that the cache-related Log.d calls in this class pass, so a log
     * filter on either matches the same lines.
     */
    private static final String CACHE_TAG = "FFMini.Model.Cache";

    /**
     * Unknown product model.
     **/
    public static final int MODEL_UNKNOWN = -1;

    /**
     * Family codes returned by getType. The constructor maps the three evo products to 1 and
     * ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3 to 2. It maps ARDISCOVERY_PRODUCT_MINIDRONE_WINGX to 3,
     * the value of WINGX, and every other product to 0.
     */
    public static final int DELOS = 0;

    public static final int DELOS_EVO = 1;

    public static final int DELOS_3 = 2;

    /**
     * Starting value of mFlyingState, kept until the first flying-state bundle. isOnTheGround() is
     * false for it, because it is neither LANDED nor EMERGENCY.
     */
    public static final int UNKNOWN = -1;

    /**
     * Values repeat across these groups: MARS and OSCILLATION are both 1, and WINGX, ROLLING and
     * MCLANE are all 3. A stored 3 reads as rolling in mFlyingState, as MCLANE in mProductModel
     * and as BARREL_ROLL_180_RIGHT in startAnimation, so compare a field only with constants of
     * its own group. QUADRICOPTER, PLANE_FORWARD and PLANE_BACKWARD (0, 1, 2) are the flying mode
     * indexes that requestWingXFlyingMode accepts and updateWingXFlyingMode stores.
     */
    public static final int QUADRICOPTER = 0;
    public static final int MARS = 1;
    public static final int OSCILLATION = 1;
    public static final int SWAT = 2;
    public static final int WINGX = 3;
    public static final int ROLLING = 3;
    public static final int MCLANE = 3;

    /**
     * Animation index 2. startAnimation sends it as ANIM_LOOPING, and updateAnimationStateList
     * stores ANIM_LOOPING states under it.
     */
    public static final int LOOPING = 2;

    /**
     * Accessory code 1, which setAccessory turns into ACCESSORY_HULL and
     * updateConfiguredAccessory(Bundle) stores for NEWACCESSORY_HULL.
     */
    public static final int HULL = 1;

    /**
     * Accessory code 2. updateConfiguredAccessory(int) treats only this value as the configuration
     * that disables the usual flight limits, cut out and flat trim.
     */
    public static final int HYDROFOIL = 2;

    /**
     * Product model code 4, produced by updateProductModel for MODEL_RS_BLAZE.
     */
    public static final int BLAZE = 4;

    /**
     * Animation indexes 3 and 4 for the two half barrel rolls, used the same way by the start,
     * stop and state-list switches.
     */
    public static final int BARREL_ROLL_180_RIGHT = 3;

    public static final int BARREL_ROLL_180_LEFT = 4;

    /**
     * Product model code 5, produced by updateProductModel for MODEL_RS_ORAK.
     */
    public static final int ORAK = 5;

    /**
     * Flying state codes written by updateFlyingState: LANDED 0, TAKING_OFF 1, HOVERING 2, the
     * literal 3 for rolling, FLYING 4, LANDING 5, EMERGENCY 6 and INIT 7. A reported state outside
     * these falls back to LANDED.
     */
    public static final int LANDED = 0;

    public static final int TAKING_OFF = 1;

    public static final int HOVERING = 2;

    public static final int FLYING = 4;

    public static final int LANDING = 5;

    /**
     * Equal to the 5000 ms that onNewTemporaryAlert waits before clearing a temporary alert; that
     * method passes the number directly.
     */
    private static final int TEMPORARY_ALERT_DELAY_MS = 5000;
    /**
     * Index of the headlight blink animation in startAnimation, stopLightAnimation and
     * updateAnimationStateList.
     */
    public static final int BLINK = 0;
    /**
     * Flip directions accepted by requestFlip: 0 front, 1 back, 2 left, 3 right. FLIP_RIGHT is 3
     * and FLIP_LEFT is 2, so the values are not in declaration order. FLIP_NO (4) matches no case,
     * so requestFlip sends nothing for it.
     */
    public static final int FLIP_FRONT = 0;
    public static final int FLIP_BACK = 1;
    public static final int FLIP_RIGHT = 3;
    public static final int FLIP_LEFT = 2;
    public static final int FLIP_NO = 4;
    /**
     * Gear indexes used by requestWingXPlaneGear and updateWingXPlaneGear: GEAR_1 is 0, GEAR_2 is
     * 1, GEAR_3 is 2.
     */
    public static final int GEAR_1 = 0;
    public static final int GEAR_2 = 1;
    public static final int GEAR_3 = 2;
    /**
     * The gear unknown
     **/
    public static final int GEAR_UNKNOWN = 3;
    /**
     * Animation states stored by updateAnimationStateList: STARTED 0 and STOPPED 1. Any other
     * reported state is stored as 2, the value of NOT_AVAILABLE.
     */
    public static final int STARTED = 0;
    public static final int STOPPED = 1;
    /**
     * Flying modes 1 and 2 of the WINGX product. requestWingXFlyingMode asks for gear index 0
     * before it sends either of them.
     */
    public static final int PLANE_FORWARD = 1;
    public static final int PLANE_BACKWARD = 2;

    /**
     * MODE_UNKNOWN (3) is the start value and the fallback of mWingXFlyingMode. The wheel codes
     * are accessory values: updateWheelsState stores CLASSIC_WHEELS (5) when wheels are present,
     * and setAccessory sends ACCESSORY_STD_WHEELS for 3 and ACCESSORY_TRUCK_WHEELS for 4.
     */
    public static final int MODE_UNKNOWN = 3;
    public static final int CLASSIC_WHEELS = 5;
    public static final int TRUCK_WHEELS = 4;
    public static final int STD_WHEELS = 3;
    /**
     * EMERGENCY is a flying state and NEWZ a product model, and both are 6. isOnTheGround() counts
     * EMERGENCY as on the ground.
     */
    public static final int EMERGENCY = 6;
    public static final int NEWZ = 6;
    /**
     * Flying state 7. updateFlyingState treats entering it like an airborne state: flat trim
     * becomes forbidden.
     */
    public static final int INIT = 7;
    /**
     * Product model code that getProductModelName turns into the discovery name of
     * ARDISCOVERY_PRODUCT_TINOS. updateProductModel itself yields only -1 or 0 to 8, never 17.
     */
    public static final int TINOS = 17;

    /**
     * Unit options for the getSdCard*Space(int) methods. Option 0 prints the stored number as it
     * is, option 1 divides it by 1000, and any other option yields the text 0.0.
     */
    public static final int Mb = 0;
    public static final int Gb = 1;
    /**
     * Key of the string set, in the shared connected_drones preferences, that lists one entry per
     * product model. saveDroneInfo and hasHydrofoilGasJoystick write both of these strings out as
     * literals instead of using the constants.
     */
    public static final String KEY_CONNECTED_DEVICES = "connected_devices_models";
    public static final String DRONE_PREF = "connected_drones";

    /**
     * Keys of the per-drone preferences. loadFromStore, saveToStore and the setters write these
     * strings out as literals, so a key changed here must be changed there too. Values already
     * stored under the old text are then no longer read.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_MODEL = "model";
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_VERSION = "version";
    private static final String KEY_HARDWARE_VERSION = "hardware_version";
    private static final String KEY_LOW_PRODUCT_SERIAL = "low_product_serial";
    private static final String KEY_HIGH_PRODUCT_SERIAL = "high_product_serial";
    private static final String KEY_DRONE_CONNECTION_TYPE = "drone_connection_type";
    private static final String KEY_BATTERY_LEVEL = "battery_level";
    private static final String KEY_ACCESSORY_STATE = "accessory_state";
    private static final String KEY_PHOTO_COUNT = "photo_count";
    private static final String KEY_MAX_ALTITUDE_STATE = "max_altitude_state";
    private static final String KEY_MAX_TILT_STATE = "max_tilt_state";
    private static final String KEY_MAX_ROTATION_SPEED_STATE = "max_rotation_speed_state";
    private static final String KEY_MAX_VERTICAL_SPEED_STATE = "max_vertical_speed_state";
    private static final String KEY_WIDE_DYNAMIC_RANGE = "wide_dynamic_range";
    private static final String KEY_FLICKER_COMPENSATION = "flicker_compensation";
    private static final String KEY_HUD_TYPE = "hud_type";
    private static final String KEY_IMAGE_RECORDING_QUALITY = "image_recording_quality";
    /**
     * saveToStore writes false under this key. loadFromStore decides whether the store is empty
     * from whether a name is stored, not from this key.
     */
    private static final String KEY_EMPTY = "empty";
    private static final String KEY_CUTOUT_STATE = "cut_out";
    private static final String KEY_MAX_HYDROFOIL_POOL_SIZE_STATE = "max_hydrofoil_pool_size_state";
    /**
     * The stored key text ends in a doubled state_state. loadFromStore and saveToStore both use
     * that exact text, so it has to stay as it is for saved hydrofoil speed values to be found
     * again.
     */
    private static final String KEY_MAX_HYDROFOIL_SPEED_STATE = "max_hydrofoil_speed_state_state";
    private static final String KEY_BANKED_TURN_STATE = "banked_turn_state";
    private static final String KEY_VIDEO_QUALITY = "video_quality";
    private static final String KEY_SELECTED_COUNTRY = "selected_country";
    private static final String KEY_CHANGING_SETTINGS = "changing_settings";
    private static final String KEY_FPV_TUTORIAL = "fpv_tutorial";
    private static final String KEY_PILOTING_MODE = "drone_piloting_mode";
    private static final String KEY_WIFI_CHANNEL = "wifi_channel";
    private static final String KEY_IPD_ADJUSTMENT = "ipd_adjustment";
    /**
     * Holds mCameraState. saveVrDroneData writes it and loadVrDroneData reads it back, so before
     * the first camera bundle of a session the camera state is the one from the last save.
     */
    private static final String KEY_USB_CAMERA_ACCESSORIES = "usb_camera_accessories";
    private static final String KEY_USB_CLAW_ACCESSORIES = "usb_claw_accessories";
    private static final String KEY_USB_GUN_ACCESSORIES = "usb_gun_accessories";
    private static final String KEY_USB_LIGHT_ACCESSORIES = "usb_light_accessories";

    /**
     * Keeps hasWingXAnimations() across sessions, so the flag is known before
     * updateProductVersions recomputes it from a reported software version.
     */
    private static final String KEY_WINGX_HAS_ANIMATIONS = "wingx_has_animations";

    /**
     * Product model code 0, the value updateProductModel gives MODEL_RS_TRAVIS. It shares 0 with
     * DELOS and QUADRICOPTER.
     */
    public static final int TRAVIS = 0;

    /**
     * Defines not connected state of the accessory.
     */
    public static final int ACCESSORY_NONE = 0;
    /**
     * Defines unknown state of the accessory.
     */
    public static final int ACCESSORY_UNKNOWN = -1;
    //Zones
    private static final String KEY_VR_PITCH_UP = "vrPitchUp";
    private static final String KEY_VR_PITCH_DOWN = "vrPitchDown";
    private static final String KEY_VR_ROLL = "vrRoll";
    private static final String KEY_VR_YAW = "vrYaw";
    /**
     * These are two distinct keys. vrControllerType holds the mVrControlType toggle, while
     * vrYawControllerType holds the plain int mVrYawControllerType written with putInt.
     */
    private static final String KEY_VR_CONTROLLER_TYPE = "vrControllerType";
    private static final String KEY_VR_MAGNETOMETER_YAW = "vrMagnetometerYaw";
    private static final String KEY_VR_PITCH_ADD_AXIS_ZONE_CONTROLLER = "vrPitchAddAxisZoneController";
    private static final String KEY_VR_PITCH_SPEED_CONTROL = "vrPitchSpeedControl";
    private static final String KEY_VR_PITCH_SUB_AXIS_ZONE_CONTROLLER = "vrPitchSubAxisZoneController";
    /**
     * The pitch add trigger is stored under the text vrPitchUpTrigger and the subtract trigger
     * under vrPitchSubTrigger. Load, save and the setters all use these same texts.
     */
    private static final String KEY_VR_PITCH_TRIGGER_ADD = "vrPitchUpTrigger";
    private static final String KEY_VR_PITCH_TRIGGER_SUB = "vrPitchSubTrigger";
    private static final String KEY_VR_ROLL_AWAY_FROM_NEUTRAL = "vrRollAwayFromNeutral";
    private static final String KEY_VR_ROLL_AXIS_ZONE_CONTROLLER = "vrRollAxisZoneController";
    private static final String KEY_VR_ROLL_SPEED_CONTROL = "vrRollSpeedControl";
    private static final String KEY_VR_ROLL_TOWARDS_NEUTRAL = "vrRollTowardsNeutral";
    private static final String KEY_VR_YAW_AXIS_ZONE_CONTROLLER = "vrYawAxisZoneController";
    private static final String KEY_VR_YAW_CONTROLLER_TYPE = "vrYawControllerType";
    private static final String KEY_VR_YAW_NEUTRAL_ANGLE = "vrYawNeutralAngle";
    private static final String KEY_VR_YAW_PROPORTIONAL_ALPHA = "vrYawProportionalAlpha";
    private static final String KEY_VR_YAW_SPEED_TRIGGER_AWAY_FROM_NEUTRAL = "vrYawSpeedTriggerAwayFromNeutral";
    private static final String KEY_VR_YAW_SPEED_TRIGGER_TOWARDS_NEUTRAL = "vrYawSpeedTriggerTowardsNeutral";
    /**
     * Animation index 5, mapped to ANIM_BACKSWAP in the start, stop and state-list switches.
     */
    public static final int BACKSWAP = 5;

    /**
     * Start value of mCameraVideoResolutionState, and what updateCameraVideoResolutionState stores
     * for an unmapped type. A change away from this value does not restart the video stream.
     */
    public static final int CAMERA_VVIDEORESOLUTION_TYPE_UNKNOWN = -1;
    /**
     * Codes of mCameraVideoState. Unmapped states become CAMERA_VIDEO_STATE_UNKNOWN (-1), and
     * NOT_AVAILABLE leaves isRecording as it was.
     */
    public static final int CAMERA_VIDEO_STATE_STOPPED = 0;
    public static final int CAMERA_VIDEO_STATE_STARTED = 1;
    public static final int CAMERA_VIDEO_STATE_NOT_AVAILABLE = 2;
    public static final int CAMERA_VIDEO_STATE_UNKNOWN = -1;
    /**
     * Band codes of mCameraWifiBandState. -1 also covers a missing or unmapped band in the access
     * point bundle.
     */
    public static final int CAMERA_WIFI_BAND_UNKNOWN = -1;
    public static final int CAMERA_WIFI_BAND_2_4_GHZ = 0;
    public static final int CAMERA_WIFI_BAND_5_GHZ = 1;
    /**
     * Channels 1 to 11 are kept as reported. updateWifiCameraChannelState stores -1 for any other
     * channel byte, even though wifiChannel still receives the raw byte.
     */
    public static final int CAMERA_WIFI_CHANNEL_UNKNOWN = -1;
    public static final int CAMERA_WIFI_CHANNEL_1 = 1;
    public static final int CAMERA_WIFI_CHANNEL_2 = 2;
    public static final int CAMERA_WIFI_CHANNEL_3 = 3;
    public static final int CAMERA_WIFI_CHANNEL_4 = 4;
    public static final int CAMERA_WIFI_CHANNEL_5 = 5;
    public static final int CAMERA_WIFI_CHANNEL_6 = 6;
    public static final int CAMERA_WIFI_CHANNEL_7 = 7;
    public static final int CAMERA_WIFI_CHANNEL_8 = 8;
    public static final int CAMERA_WIFI_CHANNEL_9 = 9;
    public static final int CAMERA_WIFI_CHANNEL_10 = 10;
    public static final int CAMERA_WIFI_CHANNEL_11 = 11;
    /**
     * Selection type codes of mCameraWifiSelectionTypeState. setCameraWifiChannel turns the stored
     * code back into the enum with ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.getFromValue.
     */
    public static final int CAMERA_WIFI_SELECTION_TYPE_UNKNOWN = -1;
    public static final int CAMERA_WIFI_SELECTION_TYPE_AUTO_ALL = 0;
    public static final int CAMERA_WIFI_SELECTION_TYPE_AUTO_2_4_GHZ = 1;
    public static final int CAMERA_WIFI_SELECTION_TYPE_AUTO_5_GHZ = 2;
    public static final int CAMERA_WIFI_SELECTION_TYPE_MANUAL = 3;
    /**
     * Values of mCameraElectricFrequencyState. setElectricFrequency sends a command only for 0 and
     * 1.
     */
    public static final int CAMERA_ELECTRICFREQUENCY_FREQUENCY_UNKNOWN = -1;
    public static final int CAMERA_ELECTRICFREQUENCY_FREQUENCY_FIFTY_HERTZ = 0;
    public static final int CAMERA_ELECTRICFREQUENCY_FREQUENCY_SIXTY_HERTZ = 1;
    /**
     * Values of mPreferredPilotingModeState and mCurrentInFlyPreferredPilotingModeState. They are
     * also the style numbers passed to changePilotingStyle.
     */
    public static final int CAMERA_PREFERREDPILOTINGMODE_MODE_UNKNOWN = -1;
    public static final int CAMERA_PREFERREDPILOTINGMODE_MODE_EASY = 0;
    public static final int CAMERA_PREFERREDPILOTINGMODE_MODE_MEDIUM = 1;
    public static final int CAMERA_PREFERREDPILOTINGMODE_MODE_DIFFICULT = 2;
    /**
     * Resolution codes accepted by setCameraVideoResolution and stored by
     * updateCameraVideoResolutionState.
     */
    public static final int CAMERA_VIDEORESOLUTION_TYPE_VGA = 0;
    public static final int CAMERA_VIDEORESOLUTION_TYPE_HD = 1;
    public static final int CAMERA_VIDEORESOLUTION_TYPE_HQ = 2;

    /**
     * Product model codes 7 and 8. getProductModelName gives both the same model_wingx string.
     */
    public static final int SW_BLACK = 7;
    public static final int SW_WHITE = 8;
    /**
     * UNCONFIGURED (100) is the accessory code stored for NEWACCESSORY_UNCONFIGURED and the start
     * value of mConfiguredAccessory. updateConfiguredAccessory(Bundle) compares the previous value
     * with it.
     */
    public static final int NOT_AVAILABLE = 2;
    public static final int UNCONFIGURED = 100;

    /**
     * Camera power modes. updatePowerModeChanged maps only LOW, MEDIUM and NORMAL, so
     * POWER_MODE_MAX is never stored and any other value becomes POWER_MODE_UNKNOWN. takePicture
     * and the media checks require POWER_MODE_NORMAL.
     */
    public static final int POWER_MODE_LOW = 0;
    public static final int POWER_MODE_MEDIUM = 1;
    public static final int POWER_MODE_NORMAL = 2;
    public static final int POWER_MODE_MAX = 3;
    public static final int POWER_MODE_UNKNOWN = -1;


    /**
     * Codes of mPhotoRecordingState. updatePhotoRecordState and the record controller delegate
     * both set it, and it starts at READY.
     */
    public static final int PHOTO_CAPTURE_READY = 0;
    public static final int PHOTO_CAPTURE_BUSY = 1;
    public static final int PHOTO_CAPTURE_UNAVAILABLE = 2;
    public static final int PHOTO_CAPTURE_UNKNOWN = -1;

    /**
     * Codes of mLatestPhotoCaptureEvent. It stays UNKNOWN until the first picture event broadcast
     * or record controller callback.
     */
    public static final int PHOTO_CAPTURE_EVENT_TAKEN = 0;
    public static final int PHOTO_CAPTURE_EVENT_FAILED = 1;
    public static final int PHOTO_CAPTURE_EVENT_UNKNOWN = -1;

    /**
     * Codes of mLatestPhotoCaptureError. It starts at OK (4), not at UNKNOWN.
     */
    public static final int PHOTO_CAPTURE_ERROR_BUSY = 0;
    public static final int PHOTO_CAPTURE_ERROR_NOT_AVAILABLE = 1;
    public static final int PHOTO_CAPTURE_ERROR_MEMORY_FULL = 2;
    public static final int PHOTO_CAPTURE_ERROR_LOW_BATTERY = 3;
    public static final int PHOTO_CAPTURE_ERROR_OK = 4;
    public static final int PHOTO_CAPTURE_ERROR_UNKNOWN = -1;

    /**
     * Codes of mCameraPictureState. An unmapped state is stored as NOT_AVAILABLE, so UNKNOWN
     * appears only before the first picture bundle.
     */
    public static final int CAMERA_PICTURE_STATE_READY = 0;
    public static final int CAMERA_PICTURE_STATE_BUSY = 1;
    public static final int CAMERA_PICTURE_STATE_NOT_AVAILABLE = 2;
    public static final int CAMERA_PICTURE_STATE_UNKNOWN = -1;

    /**
     * Codes of mCameraVideoError. Unlike the other groups, UNKNOWN here is 1. It is both the start
     * value and the fallback for unmapped errors.
     */
    public static final int CAMERA_VIDEO_ERROR_OK = 0;
    public static final int CAMERA_VIDEO_ERROR_UNKNOWN = 1;
    public static final int CAMERA_VIDEO_ERROR_ERROR_CAMERA_KO = 2;
    public static final int CAMERA_VIDEO_ERROR_ERROR_MEMORYFULL = 3;
    public static final int CAMERA_VIDEO_ERROR_LOWBATTERY = 4;

    /**
     * Codes of mCameraState. updateCameraStateChanged stores an unmapped state as UNPLUGGED, not
     * as UNKNOWN.
     */
    public static final int CAMERA_STATE_UNKNOWN = -1;
    public static final int CAMERA_STATE_UNPLUGGED = 0;
    public static final int CAMERA_STATE_PLUGGED = 1;
    public static final int CAMERA_STATE_READY = 2;

    /**
     * Codes of mCameraPictureResult. Only SUCCESS can add a new media entry in
     * updateCameraPictureStateChanged.
     */
    public static final int CAMERA_PICTURE_RESULT_SUCCESS = 0;
    public static final int CAMERA_PICTURE_RESULT_FULL_DEVICE = 1;
    public static final int CAMERA_PICTURE_RESULT_CONTINUOUS_SHOOTING = 2;
    public static final int CAMERA_PICTURE_RESULT_FULL_QUEUE = 3;
    public static final int CAMERA_PICTURE_RESULT_RESULT_ERROR = 4;
    public static final int CAMERA_PICTURE_RESULT_NO_SD = 5;
    public static final int CAMERA_PICTURE_RESULT_SD_BAD_FORMAT = 6;
    public static final int CAMERA_PICTURE_RESULT_SD_FORMATTING = 7;
    public static final int CAMERA_PICTURE_RESULT_UNKNOWN = -1;

    /**
     * Software version thresholds compared with Version.compareTo. Reaching 2.1.5 enables the
     * hydrofoil gaz joystick, 2.6.0 the WINGX animations and 2.6.2 the throw-it flag. For example,
     * version 2.6.1 sets the first two flags and leaves the third false.
     */
    private static final Version HYDROFOIL_NO_GAZ_MIN_VERSION = new Version(2, 1, 5);
    private static final Version WINGX_ANIMATIONS_MIN_VERSION = new Version(2, 6, 0);
    private static final Version WINGX_THROWIT_MIN_VERSION = new Version(2, 6, 2);

    /**
     * Rebuilt by updateAnimationStateList on every state-list bundle. It is final, so a reference
     * from getDroneAnimationStates stays current.
     */
    @NonNull
    private final DroneAnimationState mDroneAnimationStates = new DroneAnimationState();


    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * the model. It runs the notifyListener calls posted by the record delegate and the delayed
     * clearing of the temporary alert. onNewTemporaryAlert drops all of its pending posts at once.
     */
    @NonNull
    private final Handler mHandler = new Handler();
    /**
     * Empty until a run id bundle arrives. updateRunId also stores an empty string when the bundle
     * lacks the key.
     */
    @NonNull
    private String mRunId = "";
    /**
     * True until loadFromStore finds a stored name or saveToStore runs. While it is false, a
     * disconnect pauses dictionary updates and the next adopted controller resumes them.
     */
    private boolean mStoreEmpty = true;
    /**
     * Cleared by hideFpvTutorial, which updateFlyingState also calls once the drone has been seen
     * airborne. It reaches the store under fpv_tutorial only when saveToStore runs.
     */
    private boolean showFpvTutorial = true;

    /**
     * True when the discovery service reports the NSNETSERVICE network. Each connection callback
     * that carries a service refreshes it, and it is persisted as drone_connection_type.
     */
    private boolean isWiFiService = false;

    // Drone Wi-Fi channels data
    private DoubleBoundedState wifiChannel = DoubleBoundedState.copyOf(DelosPreset.WIFI_CHANNEL);

    /**
     * These camera and display settings start from copyOf their presets. resetDroneVrConfig
     * restores them from the same presets, and each one is saved under its own key when set.
     */
    private ToggleState flickerCompensation = ToggleState.copyOf(DelosPreset.FLICKER_COMPENSATION);
    private ToggleState hudType = ToggleState.copyOf(DelosPreset.HUD_TYPE);

    /**
     * videoQuality gets its choices from saveVideoQualityData. userCountrie gets a country list
     * the first time getUserCountrie finds its choice list empty.
     */
    private PickerState videoQuality = PickerState.copyOf(DelosPreset.PICKER_STATE);
    private PickerState userCountrie = PickerState.copyOf(DelosPreset.PICKER_STATE_COUNTRY);

    private ToggleState wideDynamicRange = ToggleState.copyOf(DelosPreset.WIDE_DYNAMIC_RANGE);
    private ToggleState imageRecordingQuality = ToggleState.copyOf(DelosPreset.IMAGE_RECORDING_QUALITY);

    /**
     * Replaced on every connection callback, with null too, so it follows the latest callback
     * rather than the last connected drone.
     */
    @Nullable
    private ARDiscoveryDeviceService mDeviceService;
    /* Number of pictures taken while the drone is not on the ground.
     * The mPhotosCount follows the instant value, while the mPhotoCountTakenDuringRun only counts up.
     */
    private int mPhotoCountTakenDuringRun;

    /**
     * Stored only when the callback's state differs from it. The connection listener compares each
     * new state with this field.
     */
    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;
    /**
     * Written only by updateFlyingState, and only when the mapped code differs from the current
     * one.
     */
    private int mFlyingState = UNKNOWN;
    // 0: idle, 1: capturing, 2: failure
    private int mPhotoRecordingState = PHOTO_CAPTURE_READY;
    // -1: unknown, 0: success, 1: failure
    private int mLatestPhotoCaptureEvent = PHOTO_CAPTURE_EVENT_UNKNOWN;
    // 2: disk full, 3: low battery, 4: unknown
    private int mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_OK;
    /**
     * Percentage read as a byte from the battery bundle, 0 when the key is missing. loadFromStore
     * also restores it from battery_level.
     */
    protected int mBatteryLevel;
    /**
     * Holds phase, rate, intensity and full-charge time as mapped by updateBatteryChargerState. It
     * is updated in place and never replaced.
     */
    @NonNull
    private final BatteryChargeState mBatteryChargeState = new BatteryChargeState();
    /**
     * The four flight limits start from their presets. They take drone values through updateState
     * and user values through the set* methods, and a disconnected reset restores the presets.
     */
    @NonNull
    private final DoubleBoundedState mMaxAltitudeState = DoubleBoundedState.copyOf(DelosPreset.MAX_ALTITUDE_STATE);
    @NonNull
    private final DoubleBoundedState mMaxTiltState = DoubleBoundedState.copyOf(DelosPreset.MAX_TILT_STATE);
    @NonNull
    private final DoubleBoundedState mMaxVerticalSpeedState = DoubleBoundedState.copyOf(DelosPreset.MAX_VERTICAL_SPEED_STATE);
    @NonNull
    private final DoubleBoundedState mMaxRotationSpeedState = DoubleBoundedState.copyOf(DelosPreset.MAX_ROTATION_SPEED_STATE);
    /**
     * Unlike the other limits, these two start as new empty states. The rotation speed is copied
     * into the pool size state every time it changes. The vertical speed is copied into the
     * hydrofoil speed state only while mHasHydrofoilGazJoystick is false.
     */
    @NonNull
    private final DoubleBoundedState mHydrofoilPoolSizeState = new DoubleBoundedState();
    @NonNull
    private final DoubleBoundedState mHydrofoilSpeedState = new DoubleBoundedState();
    /**
     * Taken from the drone only when isMambo() is true. setBankedTurnState changes it from the
     * user side.
     */
    @NonNull
    private final ToggleState mBankedTurnedState = ToggleState.copyOf(DelosPreset.BANKED_TURN_STATE);
    /**
     * Supported and configured accessory codes. The field is protected, so subclasses can read and
     * change it directly.
     */
    @NonNull
    protected final AccessoryState mAccessoryState = new AccessoryState();
    /**
     * Keyed by the child bundle keys of the USB accessory notifications. Each accessory bundle
     * drops the entries whose key it does not contain.
     */
    @NonNull
    private final Map<String, LightAccessory> mLightAccessories = new HashMap<>();
    @NonNull
    private final Map<String, GunAccessory> mGunAccessories = new HashMap<>();
    @NonNull
    private final Map<String, ClawAccessory> mClawAccessories = new HashMap<>();
    /**
     * Enabled as a setting only when the configured accessory is not the hydrofoil.
     * updateCutOutState sends this local value back to the drone when the drone reports a
     * different one.
     */
    @NonNull
    private final ToggleState mCutOutState = ToggleState.copyOf(DelosPreset.CUT_OUT_STATE);

    /**
     * Set when a camera READY state arrives. Nothing in this class sets it back to false.
     */
    private boolean cameraWasConnected;
    /**
     * Set when the accessory configuration reports IN_PROGRESS. The next configuration value
     * clears it and then re-reads the whole dictionary under the offline engine.
     */
    private boolean mAccessoryInProgress;

    /**
     * Mirrors the drone's auto take-off mode as reported through updateAutoTakeoffState.
     * requestAutoTakeOff does not write it.
     */
    private boolean mAutoTakeoffEnable = false;
    /**
     * False while the drone is airborne or the hydrofoil is configured. updateFlyingState and
     * updateConfiguredAccessory(int) are the only writers.
     */
    private boolean mFlatTrimAllowed = true;
    /**
     * 0.0.0 until the drone or the store supplies a version. hasHydrofoilGasJoystick,
     * saveDroneInfo and updateDelosVirtualDevice read it.
     */
    @NonNull
    protected String mSoftwareVersion = "0.0.0";
    @NonNull
    private String mHardwareVersion = "HW_00";
    /**
     * Null until a name is reported or loaded. getName falls back to the product's discovery name
     * while it is null.
     */
    @Nullable
    protected String mProductName;
    /**
     * MODEL_UNKNOWN until updateProductModel or the store sets it. saveDroneInfo also builds its
     * connected_drones keys from it.
     */
    protected int mProductModel = MODEL_UNKNOWN;
    /**
     * True when the charging phase lies between CONSTANT_CURRENT_1 and CHARGED inclusive. While it
     * holds, getAlertMessages uses the filtered path.
     */
    private boolean mCharging;
    /**
     * Plugged flag of the mass storage entry under key 1. requestVideoRecord does nothing while it
     * is false, and the media checks require it.
     */
    private boolean mCameraSdCardState;
    private String mProductCamSerial;
    private String mCameraSoftwareVersion;
    private String mCameraHardwareVersion;
    /**
     * Card size and used size from the same entry, kept as floats. The string getters divide by
     * 1000 for option 1.
     */
    private float sdCardSpace;
    private float usedSdCardSpace;
    /**
     * Set true by a video STARTED notification and false by STOPPED, or directly by
     * setVideoRecording. requestVideoRecord reads it to choose between start and stop.
     */
    private boolean isRecording = false;
    /**
     * Set only when mRollingSpiderPhotoCompat is true. close() detaches the delegate and clears
     * the field.
     */
    @Nullable
    private MiniDronePhotoRecordController mPhotoRecordController;
    /**
     * Assigned by the connection listener only while a drone is connected. Every request method
     * checks it for null first.
     */
    @Nullable
    private MiniDroneDeviceController mDeviceController;
    /**
     * Called from updateDroneNavigationDataStateDroneSpeed on each speed bundle, and once from
     * setSpeedUpdateListener.
     */
    private SpeedUpdate mSpeedUpdateListener;
    /**
     * Navigation values copied from the navigation bundles, which only the isMambo() branches
     * read. The position, speed and altitude updates return false, so those values change without
     * notifying listeners on their own.
     */
    private float posxDronePosition;
    private float posyDronePosition;
    private short poszDronePosition;
    private float altitudeNavigation;
    private float speedxNavigation;
    private float speedyNavigation;
    private float speedzNavigation;
    private float quaternionWNavigation;
    private float quaternionXNavigation;
    private float quaternionYNavigation;
    private float quaternionZNavigation;
    private short psiDronePosition;
    private short tsDronePosition;
    private short speedTsNavigation;
    private short altitudeTsNavigation;
    private short quaternionTsNavigation;
    /**
     * Set only through droneCameraAccessoryConnected. The camera state notifications update
     * mCameraState instead and leave this flag alone.
     */
    private boolean mIsDroneCameraAccessory;
    /**
     * Average of the left and right headlight intensities, each read as an unsigned byte.
     */
    private int mLightIntensity;
    /**
     * Recomputed from each reported software version by updateProductVersions.
     * hasHydrofoilGasJoystick also sets it from the stored version when it is still false.
     */
    private boolean mHasHydrofoilGazJoystick;
    /**
     * Last axis values sent through the *WithCommandsActivation methods. checkCommandsActivation
     * reports activity while any of the four is non-zero.
     */
    private float mLastYaw;
    private float mLastRoll;
    // These values will be used to know if user control command is everything to 0 in order to disable it when joysticks are not used
    private float mLastPitch;
    private float mLastGaz;
    /**
     * Both flags are derived from the software version in updateProductVersions. Only the
     * animations flag is also persisted, under wingx_has_animations.
     */
    private boolean mHasWingXAnimations;
    private boolean mHasWingXThrowIt;
    /**
     * Stored WINGX flying mode index. It stays MODE_UNKNOWN until a flying-mode bundle maps to 0,
     * 1 or 2.
     */
    private int mWingXFlyingMode = MODE_UNKNOWN;
    /**
     * Set by each flying-state bundle and cleared right after the next notifyListener. Listeners
     * therefore see it true only during the notification that follows such a bundle.
     */
    private boolean mNewFlyingStateReceived;
    /**
     * Receives 1 when a minicam picture is requested and 0 about 300 ms later, through
     * setCameraTackPicture.
     */
    private DelosCameraController.PhotoCapture mPhotoCaptureListener;
    /**
     * Mass storage identity. updateMassStorageState takes the first entry's key and name, and
     * updateMassStorageStateInfo builds the path from them.
     */
    @Nullable
    private String mMassStorageName;
    @Nullable
    private String mMassStoragePath;
    @Nullable
    private String mMassStorageIdKey;
    /**
     * Called synchronously from updateMassStorageStateInfo whenever the camera storage entry is
     * present.
     */
    private MassStorageStateInfoUpdateListener mMassStorageStateInfoUpdateListener;
    /**
     * isReset is the flag shown to users and saved in changing_settings. mReset is internal: it
     * decides mUpdateInternalSettings when the accessory comes back unconfigured.
     */
    private boolean isReset;
    private boolean mReset;
    /**
     * 1 after a non-zero value was saved and -1 after 0 was saved. It returns to 0 when the
     * matching *Updated method runs, or for the video flag on reset(). Both flags are persisted
     * with isReset in changing_settings.
     */
    private int isWiFiChannelChanged;
    private int isVideoQualityChanged;
    /**
     * Set when takePicture uses the compat record controller. The next AVAILABLE state then counts
     * as a picture taken and clears it.
     */
    private boolean mRequestPicture = false;

    /**
     * Callback interface to notify speed update of the Drone.
     */
    public interface SpeedUpdate {
        /**
         * Speed value is notified.
         *
         * @param speed Drone speed value
         */
        void onSpeedUpdate(float speed);
    }

    /**
     * Mass Storage Info State received callback interface.
     */
    public interface MassStorageStateInfoUpdateListener {
        /**
         * Called when mass storage state information is received.
         */
        void onUpdate();
    }

    /**
     * Per-drone store passed to the constructor. Every load and save in this class goes through it
     * or its SharedPreferences.
     */
    @NonNull
    private final LocalStorage              mLocalStorage;

    /**
     * Decides the product checks isMambo, isWingX and isHydrofoil, and the family type chosen in
     * the constructor.
     */
    @NonNull
    private final ARDISCOVERY_PRODUCT_ENUM  mProduct;
    /**
     * Plain flag owned by callers. Nothing in this class reads it apart from its getter.
     */
    private boolean                         mWingXAnimationActive           = false;

    /**
     * Dead zone settings for one VR axis. Only min, max and correctValue can change, with defaults
     * 15, 45 and 0. minValue 0, maxValue 90 and minZone 10 are fixed. The setters store values
     * unchecked, so keeping min below max inside 0 to 90 is up to the caller. Instances are
     * persisted through the storage's saveAxisState and loadAxisState.
     */
    public final class AxisZoneController {
        private float min = 15;
        private float max = 45;
        private float correctValue = 0f;

        /**
         * These three have no setters, so they keep these values for the life of the instance.
         */
        private float maxValue = 90.f;
        private float minValue = 0.f;
        private float minZone = 10f;

        public float getMinZone() {
            return minZone;
        }

        public float getMaxValue() {
            return maxValue;
        }

        public float getMinValue() {
            return minValue;
        }

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }

        public float getCorrectValue() {
            return correctValue;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setCorrectValue(float correctValue) {
            this.correctValue = correctValue;
        }
    }

    /**
     * Gear index of the WINGX product. It stays 3, GEAR_UNKNOWN, until a gearbox bundle maps to 0,
     * 1 or 2.
     */
    private int                             mWingXPlaneGear                 = 3;

    /**
     * One lock per axis, so a pitch send never waits for a roll, yaw or throttle send. Each lock
     * covers the null check and the send on mDeviceController.
     */
    private final Object                    mRollLock                       = new Object();
    private final Object                    mYawLock                        = new Object();
    private final Object                    mPitchLock                      = new Object();
    private final Object                    mGazLock                        = new Object();

    /**
     * While this is false, setReadMediaCount is what supplies mPhotosCount.
     */
    // mass storage compat
    private boolean                         mMassStorageNbPhotosCmdSupported = false;

    /**
     * -1 until the store, setReadMediaCount or a mass storage content bundle supplies a count.
     * updateMassStorageContent computes its difference against this value.
     */
    private int                             mPhotosCount                    = -1;

    /**
     * Type -1 with the unknownName message means no alert. The permanent alert follows the
     * piloting alert state. The temporary one follows photo errors and clears itself after 5
     * seconds.
     */
    @NonNull
    private final Alert                     mPermanentAlert                 = new Alert(-1, android.R.string.unknownName);
    @NonNull
    private final Alert                     mTemporaryAlert                 = new Alert(-1, android.R.string.unknownName);

    // Product Serial
    @NonNull
    private String                          mHighProductSerial              = "";
    /**
     * High and low serial halves. Each keeps its value when a bundle carries an empty one, and
     * getProductSerial joins them high first.
     */
    @NonNull
    private String                          mLowProductSerial               = "";

    // Compat flag for Rolling Spider photo events, computed from the ARCommands version
    private boolean                         mRollingSpiderPhotoCompat       = false;

    /**
     * Runs on every connection state callback. It refreshes the discovery service and reacts to a
     * state change. It pauses dictionary updates on a disconnect. When a drone connects with a new
     * controller, it adopts the controller, reads its whole dictionary, saves and notifies.
     */
    private final ConnectionManager.IListener mConnectionManagerListener    = new ConnectionManager.IListener() {

                                                                                @Override
                                                                                public void onStateChange(
                                                                                                          @NonNull ConnectionManager.ConnectionState newState,
                                                                                                          @Nullable ARDiscoveryDeviceService droneDeviceService,
                                                                                                          @Nullable DeviceController droneDeviceController,
                                                                                                          @Nullable ARDiscoveryDeviceService remoteCtrlDeviceService,
                                                                                                          @Nullable DeviceController remoteCtrlDeviceController) {

                                                                                    // A controller of any other class counts as no
                                                                                    // controller, so the comparison further down sees
                                                                                    // null for it.
                                                                                    MiniDroneDeviceController dc = null;
                                                                                    if (droneDeviceController instanceof MiniDroneDeviceController)
                                                                                        dc = (MiniDroneDeviceController) droneDeviceController;

                                                                                    mDeviceService = droneDeviceService;

                                                                                    // A null service leaves isWiFiService as it was last
                                                                                    // set.
                                                                                    if (mDeviceService != null) {
                                                                                        isWiFiService = ARDiscoveryService.getProductNetworkFromProduct(
                                                                                                                                                        mDeviceService,
                                                                                                                                                        mProduct) == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE;
                                                                                    }

                                                                                    // Update connection state

                                                                                    if (mConnectionState != newState) {
                                                                                        if (mConnectionState.isDroneConnected() && ProductsUtils.isMinidroneV3(mProduct)) {
                                                                                        }

                                                                                        if (newState.isDroneConnected() && ProductsUtils.isMinidroneV3(mProduct)) {
                                                                                        }

                                                                                        // The state is stored before the calls below so that
                                                                                        // they see the new state.
                                                                                        mConnectionState = newState;
                                                                                        // Only the full drone-connected state sends the
                                                                                        // selected game pad mapping and rechecks the raw
                                                                                        // mode.
                                                                                        if (mConnectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                                                                                            GamePadManager manager = CoreManager.getInstance().getGamePadManager();
                                                                                            manager.sendMapping(manager.getSelectedGamePad());

                                                                                            checkRawMode();
                                                                                        }
                                                                                        // Notifies listeners of the new connection state.
                                                                                        updateConnectionState();

                                                                                        // For a new controller this runs before
                                                                                        // mDeviceController is assigned.
                                                                                        // isARDrone3ARNetworkConfig() can therefore pass
                                                                                        // here only with a controller adopted earlier, and
                                                                                        // the second call after adoption covers the first
                                                                                        // connection.
                                                                                        checkNeedDisconectRemoteTinos();
                                                                                        // Creates or removes the virtual game pad device for
                                                                                        // the new state.
                                                                                        updateDelosVirtualDevice();
                                                                                    }

                                                                                    // Clear cache if drone not connected

                                                                                    if (!newState.isDroneConnected()) {
                                                                                        // Only a model with stored data pauses here.
                                                                                        // Clearing mUpdateInternal makes
                                                                                        // onNotificationDictionaryChanged ignore every
                                                                                        // bundle except the supported accessory and power
                                                                                        // mode ones, until a controller is adopted again.
                                                                                        if (!mStoreEmpty) {
                                                                                            mUpdateInternal = false;
                                                                                            mUpdateInternalSettings = false;
                                                                                        }
                                                                                    }

                                                                                    // Notify when device controller has changed

                                                                                    if (mDeviceController != dc) {

                                                                                        // Hands the new controller, or null, to every known
                                                                                        // USB accessory, even when the drone is not
                                                                                        // connected.
                                                                                        updateUsbAccessories(dc);

                                                                                        // The controller is adopted only while connected, so
                                                                                        // after a disconnect mDeviceController still holds
                                                                                        // the last controller. The setters that send
                                                                                        // settings test isDroneConnected() as well as
                                                                                        // checking for null.
                                                                                        if (newState.isDroneConnected()) {
                                                                                            mDeviceController = dc;

                                                                                            // Compute rolling-spider photo compat flag with
                                                                                            // current ARCommands version

                                                                                            mRollingSpiderPhotoCompat = ARCommandsVersion.compareVersions(mDeviceController.getARCommandsVersion(), "4.0.0.2") == ARCommandsVersion.CompareResult.V2_NEWER;

                                                                                            // The compat path is taken when compareVersions
                                                                                            // returned V2_NEWER for the controller's ARCommands
                                                                                            // version against 4.0.0.2. The delegate is added
                                                                                            // only when the controller returns a record
                                                                                            // controller.
                                                                                            if (mRollingSpiderPhotoCompat) {

                                                                                                // Update photo take events received with ARCommands

                                                                                                mPhotoRecordController = mDeviceController.getPhotoRecordController();
                                                                                                if (mPhotoRecordController != null) {
                                                                                                    mPhotoRecordController.addDelegate(mARMediaRecordControllerDelegate);
                                                                                                }
                                                                                            }

                                                                                            // Pulls the whole notification dictionary before
                                                                                            // anything is saved, so the store receives the
                                                                                            // drone's current values.
                                                                                            update();

                                                                                            // Resumes dictionary and settings updates for a
                                                                                            // model with stored data, and clears mReset.
                                                                                            if (!mStoreEmpty) {
                                                                                                mUpdateInternal = true;
                                                                                                mReset =  false;
                                                                                                mUpdateInternalSettings = true;
                                                                                            }

                                                                                            // saveToStore also sets mStoreEmpty to false. After
                                                                                            // the first connection, later disconnects therefore
                                                                                            // pause updates.
                                                                                            saveToStore();
                                                                                            mStoreEmpty = false;

                                                                                            Log.d("FFMini.Model.Cache", "Cache restored = [" + mUpdateInternal + "] while updating full dictionary");

                                                                                            // Runs again now that mDeviceController is set, so
                                                                                            // the network config check inside can pass.
                                                                                            checkNeedDisconectRemoteTinos();

                                                                                            // The only notification of this adoption path.
                                                                                            // update() itself never notifies.
                                                                                            notifyListener();
                                                                                        }
                                                                                    }

                                                                                    // Runs on every callback, not only on state changes,
                                                                                    // whenever a drone is connected and the internet is
                                                                                    // reachable.
                                                                                    AcademyManager manager = CoreManager.getInstance().getAcademyManager();

                                                                                    if (mConnectionState.isDroneConnected() && manager.isInternetAvailable()) {
                                                                                        DataCollectionSyncable dcs = new DataCollectionSyncable();
                                                                                        dcs.resendActivation(FFMiniApplication.getAppContext());
                                                                                    }

                                                                                }
                                                                            };

    /**
     * Receives record controller callbacks on the compat photo path. State changes update
     * mPhotoRecordingState and the picture counts. Failures set the event, the error and a
     * temporary alert. Each callback posts notifyListener to mHandler instead of calling it
     * directly.
     */
    @NonNull
    private final ARMediaRecordController.ARMediaRecordControllerDelegate mARMediaRecordControllerDelegate = new ARMediaRecordController.ARMediaRecordControllerDelegate() {

                                                                            @Override
                                                                            public void onARMediaRecordControllerStateChange(
                                                                                                                             @NonNull ARMediaRecordController recordController,
                                                                                                                             @NonNull ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE state) {
                                                                                switch (state) {
                                                                                    case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                                                                                        mPhotoRecordingState = PHOTO_CAPTURE_UNAVAILABLE;
                                                                                        break;

                                                                                    case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
                                                                                        // Only an AVAILABLE state that follows a takePicture
                                                                                        // request counts as a picture, so an idle AVAILABLE
                                                                                        // does not raise the counts.
                                                                                        if (mRequestPicture) {
                                                                                            mLatestPhotoCaptureEvent = PHOTO_CAPTURE_EVENT_TAKEN;
                                                                                            mRequestPicture = false;

                                                                                            // The total always rises. The run count rises only
                                                                                            // while the drone is not on the ground, the same
                                                                                            // rule as the broadcast path in
                                                                                            // updatePhotoEventState.
                                                                                            MediaCountCompat.incrementPhotosCount(DelosModel.this);

                                                                                            if (!isOnTheGround())
                                                                                                MediaCountCompat.incrementPhotosCountTakenDuringRun(DelosModel.this);
                                                                                        }

                                                                                        // Any AVAILABLE state, requested or not, marks the
                                                                                        // capture as ready.
                                                                                        mPhotoRecordingState = PHOTO_CAPTURE_READY;
                                                                                        break;

                                                                                    case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                                                                                        mPhotoRecordingState = PHOTO_CAPTURE_BUSY;
                                                                                        break;

                                                                                    default:
                                                                                        break;
                                                                                }

                                                                                // Posted, so listeners run on the handler's thread.
                                                                                // A later temporary alert can drop this post before
                                                                                // it runs.
                                                                                mHandler.post(new Runnable() {

                                                                                    @Override
                                                                                    public void run() {
                                                                                        notifyListener();
                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onARMediaRecordControllerFailed(
                                                                                                                        @NonNull ARMediaRecordController controller,
                                                                                                                        @NonNull ARMediaRecordController.eARMEDIACONTROLLER_ERROR error) {
                                                                                // Every failure sets the event to FAILED. The error
                                                                                // code and the alert depend on the error kind. 15
                                                                                // and 16 are the alert types this class passes to
                                                                                // onNewTemporaryAlert for these two messages.
                                                                                mLatestPhotoCaptureEvent = PHOTO_CAPTURE_EVENT_FAILED;
                                                                                switch (error) {
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL:
                                                                                        mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_MEMORY_FULL;
                                                                                        onNewTemporaryAlert(15, R.string.memory_full);
                                                                                        break;
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY:
                                                                                        mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_LOW_BATTERY;
                                                                                        onNewTemporaryAlert(16, R.string.cant_take_picture);
                                                                                        break;
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_NOTREADY:
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA:
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_LOCKED:
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN:
                                                                                        // Not ready, no storage, locked and unknown all
                                                                                        // become PHOTO_CAPTURE_ERROR_UNKNOWN with the
                                                                                        // cannot-take-picture alert.
                                                                                        mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_UNKNOWN;
                                                                                        onNewTemporaryAlert(16, R.string.cant_take_picture);
                                                                                    default:
                                                                                        break;
                                                                                }

                                                                                mHandler.post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        notifyListener();
                                                                                    }
                                                                                });

                                                                            }
                                                                        };

    /**
     * mUpdateInternal gates almost all of onNotificationDictionaryChanged. mUpdateInternalSettings
     * gates the four flight limits and the banked turn within it. The connection listener and
     * updateConfiguredAccessory(Bundle) set both.
     */
    private boolean                         mUpdateInternal                 = true;
    private boolean                         mUpdateInternalSettings         = true;

    /**
     * Returns the video quality change flag: 1, -1 or 0, as described at the field.
     */
    public int isVideoQualityChanged() {
        return isVideoQualityChanged;
    }

    public void setVideoQualityChanged(int videoQualityChanged) {
        isVideoQualityChanged = videoQualityChanged;
    }

    /**
     * Returns the flag to 0 once the change has been handled.
     */
    public void videoQualityUpdated() {
        isVideoQualityChanged = 0;
    }

    /**
     * Returns the wifi channel change flag, with the same 1, -1 and 0 values as the video one.
     */
    public int isWiFiChannelChanged() {
        return isWiFiChannelChanged;
    }

    public void setWiFiChannelChanged(int wiFiChannelChanged) {
        isWiFiChannelChanged = wiFiChannelChanged;
    }

    /**
     * Returns the wifi flag to 0. reset() does not touch this flag, unlike the video one.
     */
    public void wiFiChannelUpdated() {
        isWiFiChannelChanged = 0;
    }

    /**
     * Cleared by saveWiFiChannel and saveVideoQualityValue, set by reset(), and restored from
     * changing_settings on load.
     */
    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }

    /**
     * Handles two local broadcast actions. Full dictionary changes go to
     * onNotificationDictionaryChanged, which notifies only on change. Picture events go to
     * updatePhotoEventState, followed by a notifyListener call every time. Intents without extras
     * are ignored.
     */
    private final BroadcastReceiver mNotificationBroadcastReceiver = new BroadcastReceiver() {

                                                                       @Override
                                                                       public void onReceive(Context context, Intent intent) {
                                                                           if ("DeviceControllerNotificationDictionaryChanged".equals(intent.getAction())) {
                                                                               Bundle dict = intent.getExtras();
                                                                               if (dict != null) {
                                                                                   onNotificationDictionaryChanged(dict);
                                                                               }
                                                                           } else if ("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification".equals(intent.getAction())) {
                                                                               Bundle dict = intent.getExtras();
                                                                               if (dict != null) {
                                                                                   updatePhotoEventState(dict);
                                                                                   notifyListener();
                                                                               }
                                                                           }
                                                                       }
                                                                   };

    @NonNull
    public ARDISCOVERY_PRODUCT_ENUM getProduct() {
        return mProduct;
    }

    /**
     * The reported or stored name, or the discovery name of mProduct while none is known.
     */
    @NonNull
    public String getName() {
        return mProductName == null ? ARDiscoveryService.getProductName(mProduct) : mProductName;
    }

    /**
     * Configured accessory seen by the previous configuration bundle.
     * updateConfiguredAccessory(Bundle) reads it to detect a change from unconfigured (100) and
     * then overwrites it.
     */
    private int                             mConfiguredAccessory            = 100;

    /**
     * Set through setUserSettingChanged only while disconnected. At the next accessory
     * configuration it keeps drone values from overwriting the local limits, and
     * onNotificationDictionaryChanged then sends those limits to the drone.
     */
    private boolean                         mUserSettingChanged             = false;

    // Cardboard VR settings
    // /////////////////////////////////////////////////////////////////////////////
    // // //
    // USED FOR VIRTUAL REALITY MODE / /
    // // //
    // /////////////////////////////////////////////////////////////////////////////

    // START //

    @NonNull
    private final ToggleState               mVrPitchAtUp                    = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    /**
     * The VR pitch, roll and yaw toggles start from CARDBOARD_STATE_ENABLED. All speed triggers
     * start from the one PITCH_SPEED_TRIGGER preset, each field holding its own copyOf result.
     */
    @NonNull
    private final ToggleState               mVrPitchAtDown                  = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    @NonNull
    private final DoubleBoundedState        mVrPitchTriggerAdd              = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final DoubleBoundedState        mVrPitchTriggerSub              = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);

    /**
     * The control type and both speed control toggles share the VR_CONTROL_TYPE preset.
     * resetDroneVrConfig restores all three from it.
     */
    @NonNull
    private final ToggleState               mVrControlType                  = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);
    @NonNull
    private final ToggleState               mVrPitchSpeedControl            = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);

    @NonNull
    private final ToggleState               mVrRoll                         = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    @NonNull
    private final ToggleState               mVrRollSpeedControl             = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);

    @NonNull
    private final DoubleBoundedState        mVrRollTowardsNeutral           = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final DoubleBoundedState        mVrRollAwayFromNeutral          = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);

    @NonNull
    private final ToggleState               mVrYaw                          = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    /**
     * The only VR toggle that starts from CARDBOARD_STATE_DISABLED, and resetDroneVrConfig
     * restores it to that.
     */
    @NonNull
    private final ToggleState               mVrMagnetometerYaw              = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_DISABLED);

    /**
     * A plain int stored under vrYawControllerType. resetDroneVrConfig sets it back to
     * YAW_CONTROL_NONE.
     */
    private int                             mVrYawControllerType            = DelosPreset.YAW_CONTROL_NONE;
    @NonNull
    private final DoubleBoundedState        mVrYawSpeedTriggerTowardsNeutral = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final DoubleBoundedState        mVrYawSpeedTriggerAwayFromNeutral = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    /**
     * Alpha and neutral angle have their own presets, unlike the triggers above.
     */
    @NonNull
    private final DoubleBoundedState        mVrYawProportionalAlpha         = DoubleBoundedState.copyOf(DelosPreset.YAW_PROPORTIONAL_ALPHA);
    @NonNull
    private final DoubleBoundedState        mVrYawNeutralAngle              = DoubleBoundedState.copyOf(DelosPreset.YAW_NEUTRAL_ANGLE);

    // END //

    private AxisZoneController  mPitchAddAxisZoneController = new AxisZoneController();

    /**
     * Not final, because resetDroneVrConfig replaces all four axis controllers with new instances.
     * A caller still holding an instance from an earlier getter keeps editing the replaced one,
     * and the save methods then persist the new one.
     */
    private AxisZoneController  mPitchSubAxisZoneController = new AxisZoneController();

    private AxisZoneController  mRollAxisZoneController     = new AxisZoneController();

    private AxisZoneController  mYawAxisZoneController      = new AxisZoneController();

    /**
     * Camera states from the minicam bundles, which only the isMambo() branches read. Each starts
     * at its UNKNOWN code, and for mCameraVideoError that code is 1.
     */
    private int                             mPowerModeState                 = POWER_MODE_UNKNOWN;
    private int                             mCameraState                    = CAMERA_STATE_UNKNOWN;
    private int                             mCameraPictureState             = CAMERA_PICTURE_STATE_UNKNOWN;
    private int                             mCameraPictureResult            = CAMERA_PICTURE_RESULT_UNKNOWN;
    private int                             mCameraVideoState               = CAMERA_VIDEO_STATE_UNKNOWN;
    private int                             mCameraVideoError               = CAMERA_VIDEO_ERROR_UNKNOWN;
    /**
     * True while the drone reports a non-zero mass storage format flag for the camera.
     */
    private boolean                         mMassStorageFormatState         = false;
    /*** Camera auto record */
    @NonNull
    private final ToggleState               mCameraAutoRecordState          = ToggleState.copyOf(DelosPreset.CAMERA_AUTO_RECORD_STATE);
    /*** Electric frequency
     * Current value is equal to 0: FIFTY HERTZ
     * Current value is equal to 1: SIXTY HERTZ
     * Current value is equal to -1: unknown
     */
    private int                             mCameraElectricFrequencyState   = -1;
    /*** Video resolution
     * Current value is equal to 0: VGA
     * Current value is equal to 1: HD
     * Current value is equal to 2: HQ
     * Current value is equal to -1: unknown
     */
    private int                             mCameraVideoResolutionState     = -1;
    /*** Horizontal piloting mode state */
    @NonNull
    private final ToggleState               mPilotingModeHorizontalStab     = ToggleState.copyOf(DelosPreset.PILOTING_MODE_STATE);
    /*** Vertical piloting mode state */
    @NonNull
    private final ToggleState               mPilotingModeVerticalStab       = ToggleState.copyOf(DelosPreset.PILOTING_MODE_STATE);
    /*** Max throttle */
    /**
     * Holds a copy of DelosPreset.MAX_THROTTLE, like the neighbouring fields, so the preset itself
     * is never changed.
     */
    private DoubleBoundedState              mMaxThrottle                    = DoubleBoundedState.copyOf(DelosPreset.MAX_THROTTLE);
    /*** Preferred piloting mode
     * Current value is equal to 0: EASY
     * Current value is equal to 1: MEDIUM
     * Current value is equal to 2: DIFFICULT
     */
    private int                             mPreferredPilotingModeState     = -1;
    /*** Current in-flight piloting mode
     * Current value is equal to 0: EASY
     * Current value is equal to 1: MEDIUM
     * Current value is equal to 2: DIFFICULT
     */
    private int                             mCurrentInFlyPreferredPilotingModeState     = -1;
    /*** State of preference piloting mode */
    private PilotingStyleState              mPilotingStyleState             = PilotingStyleState.copyOf(DelosPreset.PILOTING_STYLE_STATE);
    /*** Buffer of state of preference piloting mode */
    private PilotingStyleState              mPilotingStyleStateBuf          = PilotingStyleState.copyOf(DelosPreset.PILOTING_STYLE_STATE);
    /*** Wifi camera selection state */
    private int                             mCameraWifiSelectionTypeState   = -1;
    /*** Wifi camera band state */
    private int                             mCameraWifiBandState            = -1;
    /*** Wifi camera channel */
    private int                             mCameraWifiChannel              = -1;
    /**
     * Public, and also read through isTinnosConnetToMambo. Writing it directly skips
     * updateDelosVirtualDevice, which runs only when updateTinosConnection sees a change.
     */
    public boolean                          hasTinosConnectionToMambo       = false;
    /**
     * Starts at the IPD_ADJUSTMENT preset. saveVrDroneData persists it and loadVrDroneData
     * restores it.
     */
    private int                             mIPDAdjustment                  = DelosPreset.IPD_ADJUSTMENT;
    /**
     * True only while updateDelosVirtualDevice finds a connected remote on a connected isMambo()
     * drone with software 3.0.13 or newer. Raw mode requests require it.
     */
    private boolean                         mCanEditConfigGamePad           = false;
    /**
     * Remote battery byte, -1 until reported. It is the first byte of each packet that
     * tinosButtonPressed builds.
     */
    private int                             tinosBatteryLevel               = -1;
    /**
     * mRawMode is what the drone reports and mNeededRawMode what callers want. checkRawMode sends
     * the wanted value when the two differ.
     */
    private boolean                         mRawMode                        = false;
    private boolean                         mNeededRawMode                  = false;

    /**
     * Created by the constructor around this model. updateConfiguredAccessory(Bundle) saves and
     * restores through it, and loadFromStore resets it.
     */
    @NonNull
    private final DelosOfflineEngine        mOfflineEngine;

    /**
     * Family code fixed at construction, see DELOS, DELOS_EVO and DELOS_3.
     */
    private final int                       mType;

    @NonNull
    private final ConnectionManager         mConnectionManager;

    /**
     * Takes the per-drone storage, the product and the connection manager. Registering the
     * listener is the last step, so any callback already finds mProduct, mType and mOfflineEngine
     * set. close() must run to remove the registration.
     */
    protected DelosModel(@NonNull LocalStorage localStorage, @NonNull ARDISCOVERY_PRODUCT_ENUM product, @NonNull ConnectionManager connectionManager) {
        super();

        mLocalStorage = localStorage;
        mProduct = product;

        // 0: unknown, 1: evo, 2: delos3, 3: wingx
        int tmpType = 0;
        // Chooses the family code that getType returns. See DELOS, DELOS_EVO and DELOS_3 for the
        // values.
        switch (product) {
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                tmpType = 2;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                tmpType = 1;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                tmpType = 3;
                break;
            default:
                break;
        }
        mType = tmpType;

        // Built with this model before the connection manager is stored. Later calls to save,
        // restore and reset act on it.
        mOfflineEngine = new DelosOfflineEngine(this);

        mConnectionManager = connectionManager;

        // From here on, connection callbacks can set mDeviceController and read the notification
        // dictionary.
        mConnectionManager.registerListener(mConnectionManagerListener);
    }

    @NonNull
    public String getRunId() {
        return mRunId;
    }

    /**
     * Counts pictures taken while airborne since the last take-off or explicit reset. The
     * broadcast path, the record delegate and updateMassStorageContent all add to it.
     */
    public int getPhotoCountTakenDuringRun() {
        return mPhotoCountTakenDuringRun;
    }

    public void setPhotoCountTakenDuringRun(int photoCountTakenDuringRun) {
        mPhotoCountTakenDuringRun = photoCountTakenDuringRun;
    }

    /**
     * Starts a new count of pictures taken during a run. updateFlyingState does the same when the
     * drone takes off.
     */
    public void resetRunMediasInfo() {
        mPhotoCountTakenDuringRun = 0;
    }

    @Nullable
    public ARDiscoveryDeviceService getDeviceService() {
        return mDeviceService;
    }

    public boolean isShowFpvTutorial() {
        return showFpvTutorial;
    }

    /**
     * Notifies at once but does not write fpv_tutorial. The next saveToStore persists the flag.
     */
    public void hideFpvTutorial() {
        showFpvTutorial = false;
        notifyListener();
    }

    /**
     * Restores the per-drone store over the current values. Each read defaults to the current
     * field, so a missing key keeps the current value. mStoreEmpty follows whether a name is
     * stored. The method ends by handing the loaded USB accessories the current controller,
     * resetting the offline engine and rewriting the connected_drones summary.
     */
    @Override
    public void loadFromStore() {
        super.loadFromStore();
        // preference vars
        SharedPreferences preferences = mLocalStorage.getSharedPreferences();
        // Emptiness is decided by the name key alone. A store that holds other keys but no name
        // still counts as empty.
        mStoreEmpty =
                preferences.getString("name", null) == null;
        mProductModel = preferences.getInt("model", mProductModel);
        // getName() runs before the read. With no stored name, mProductName therefore becomes the
        // discovery name instead of staying null.
        mProductName = preferences.getString("name", getName());
        mSoftwareVersion = preferences.getString("version", mSoftwareVersion);
        mHardwareVersion = preferences.getString("hardware_version", mHardwareVersion);
        mHighProductSerial = preferences.getString("high_product_serial", mHighProductSerial);
        mLowProductSerial = preferences.getString("low_product_serial", mLowProductSerial);
        mBatteryLevel = preferences.getInt("battery_level", mBatteryLevel);
        mPhotosCount = preferences.getInt("photo_count", mPhotosCount);
        mHasWingXAnimations = preferences.getBoolean("wingx_has_animations", mHasWingXAnimations);
        showFpvTutorial = preferences.getBoolean("fpv_tutorial", showFpvTutorial);
        // state vars
        mLocalStorage.loadDoubleBoundedState("max_altitude_state", mMaxAltitudeState);
        // The limits and hydrofoil states are final fields, so they are loaded into the existing
        // objects rather than replaced.
        mLocalStorage.loadDoubleBoundedState("max_tilt_state", mMaxTiltState);
        mLocalStorage.loadDoubleBoundedState("max_vertical_speed_state", mMaxVerticalSpeedState);
        mLocalStorage.loadDoubleBoundedState("max_rotation_speed_state", mMaxRotationSpeedState);
        mLocalStorage.loadDoubleBoundedState("max_hydrofoil_pool_size_state", mHydrofoilPoolSizeState);
        mLocalStorage.loadDoubleBoundedState("max_hydrofoil_speed_state_state", mHydrofoilSpeedState);
        mLocalStorage.loadAccessoryState("accessory_state", mAccessoryState);
        // Reads the piloting mode and its sport and cinema limits from their own keys.
        loadPilotingModeState();
        mLocalStorage.loadToggleState("cut_out", mCutOutState);
        // The accessories loaded here hold no controller until the updateUsbAccessories call
        // below.
        mLocalStorage.loadUsbLightAccessories("usb_light_accessories", mLightAccessories);
        mLocalStorage.loadUsbClawAccessories("usb_claw_accessories", mClawAccessories);
        mLocalStorage.loadUsbGunAccessories("usb_gun_accessories", mGunAccessories);
        mLocalStorage.loadToggleState("banked_turn_state", mBankedTurnedState);
        // The VR, camera, picker, piloting style and connection type settings come from the same
        // preferences object.
        loadVrDroneData(preferences);

        // Gives the freshly loaded accessories the current controller, which may be null.
        updateUsbAccessories(mDeviceController);
        mOfflineEngine.reset();
        // Refreshes the connected_drones summary with the values just loaded.
        saveDroneInfo();
    }

    /**
     * Maps a product model code to a display name. Codes 7 and 8 share the model_wingx string, and
     * 17 uses the discovery name of ARDISCOVERY_PRODUCT_TINOS. Any other code, MODEL_UNKNOWN
     * included, falls back on mProduct. For example, -1 on the DELOS3 product gives model_delos3,
     * and an unlisted product gives its discovery name. Because MARS and MCLANE share values with
     * other groups, pass only product model codes.
     */
    private String getProductModelName(@NonNull final Context context, @NonNull final int model) {
        switch (model) {
            case TRAVIS:
                return context.getString(R.string.model_travis);
            case MARS:
                return context.getString(R.string.model_mars);
            case SWAT:
                return context.getString(R.string.model_swat);
            case MCLANE:
                return context.getString(R.string.model_mclane);
            case BLAZE:
                return context.getString(R.string.model_blaze);
            case ORAK:
                return context.getString(R.string.model_orak);
            case NEWZ:
                return context.getString(R.string.model_newz);
            case SW_BLACK:
            case SW_WHITE:
                return context.getString(R.string.model_wingx);
            case TINOS:
                return ARDiscoveryService.getProductName(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS);
            default:
                // Only reached for codes the switch does not list, such as -1 before a model is
                // known.
                if (mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) {
                    return context.getString(R.string.model_delos3);
                } else if (mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX) {
                    return context.getString(R.string.model_wingx);
                } else if (mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE) {
                    return context.getString(R.string.model_classic);
                } else {
                    return ARDiscoveryService.getProductName(mProduct);
                }
        }
    }


    /**
     * Records a summary of this drone in the shared connected_drones preferences, keyed by product
     * model. For model 3 the entries are connected_devices_models3, holding the software version,
     * plus the same key with _NAME, _MODEL and _PRODUCT appended. The key itself is added to the
     * connected_devices_models set. Drones with the same model code share one entry and overwrite
     * each other. The updater is told afterwards.
     */
    public void saveDroneInfo() {
        SharedPreferences mPreferencesConnectedDrones = FFMiniApplication.getAppContext().getSharedPreferences("connected_drones", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferencesConnectedDrones.edit();
        // The stored set is copied into a new HashSet before adding, because the instance
        // getStringSet returns must not be modified.
        Set<String> deviceModelsSet = new HashSet<>();
        deviceModelsSet.addAll(mPreferencesConnectedDrones.getStringSet("connected_devices_models", new HashSet<>()));
        // For example, with MODEL_UNKNOWN the key becomes connected_devices_models-1.
        String keyToUpdatePreference = "connected_devices_models" + mProductModel;
        deviceModelsSet.add(keyToUpdatePreference);
        mEditor.putString(keyToUpdatePreference, getSoftwareVersion());
        mEditor.putString(keyToUpdatePreference + "_" + "NAME", getName());
        mEditor.putString(keyToUpdatePreference + "_" + "MODEL", getProductModelName(FFMiniApplication.getAppContext()));
        mEditor.putInt(keyToUpdatePreference + "_" + "PRODUCT", ARDiscoveryService.getProductID(mProduct));

        mEditor.putStringSet("connected_devices_models", deviceModelsSet);
        mEditor.apply();
        // Lets the updater reread the summary just applied.
        Updater.getInstance().updateInfo();
    }

    public DoubleBoundedState getWiFiChannel() {
        return wifiChannel;
    }

    /**
     * Marks the channel change: 1 for a non-zero channel, -1 for 0. It clears isReset and stores
     * the channel under wifi_channel. It then calls setCameraWifiChannel, which reaches the drone
     * only while connected.
     */
    public void saveWiFiChannel(int channel) {
        setWiFiChannelChanged((channel != 0) ? 1 : -1);
        setReset(false);
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        wifiChannel.updateCurrentValue(channel);
        mLocalStorage.saveDoubleBoundedState(editor, "wifi_channel", wifiChannel);
        editor.apply();
        setCameraWifiChannel(channel);
    }

    public void droneCameraAccessoryConnected(boolean connected) {
        mIsDroneCameraAccessory = connected;
    }

    /**
     * Reports only what droneCameraAccessoryConnected last set. hasCameraAccessory() uses the
     * reported camera state instead.
     */
    public boolean isDroneCameraConnected() {
        return mIsDroneCameraAccessory;
    }

    public ToggleState getHudType() {
        return hudType;
    }

    /**
     * This toggle and the three camera toggles below are stored at once under their keys and then
     * notify listeners. None of them is sent to the drone here.
     */
    public void setHudType(boolean stated) {
        hudType.updateToggleState(stated);
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        mLocalStorage.saveToggleState(editor, "hud_type", hudType);
        editor.apply();
        notifyListener();
    }
    public ToggleState getFlickerCompensation() {
        return flickerCompensation;
    }

    public ToggleState getImageRecordingQuality() {
        return imageRecordingQuality;
    }

    public ToggleState getWideDynamicRange() {
        return wideDynamicRange;
    }

    public void setWideDynamicRange(boolean stated) {
        wideDynamicRange.updateToggleState(stated);
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        mLocalStorage.saveToggleState(editor, "wide_dynamic_range", wideDynamicRange);
        editor.apply();
        notifyListener();
    }
    public void setFlickerCompensation(boolean stated) {
        flickerCompensation.updateToggleState(stated);
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        mLocalStorage.saveToggleState(editor, "flicker_compensation", flickerCompensation);
        editor.apply();
        notifyListener();
    }
    public void setImageRecordingQuality(boolean stated) {
        imageRecordingQuality.updateToggleState(stated);
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        mLocalStorage.saveToggleState(editor, "image_recording_quality", imageRecordingQuality);
        editor.apply();
        notifyListener();
    }


    /**
     * Stores the quality list even when it is empty, but parses it into the picker only when it
     * has entries. An empty list therefore keeps the current choices.
     */
    public void saveVideoQualityData(String []qualities) {
        SharedPreferences.Editor editor = mLocalStorage
                .getSharedPreferences().edit();
        mLocalStorage.saveVideoQualityData(editor, "video_quality", qualities);
        editor.apply();
        if (qualities.length != 0)
            videoQuality.parse(qualities);
        notifyListener();
    }

    /**
     * Marks the change the same way as saveWiFiChannel, selects the index within the current
     * choice list and persists the picker. It does not notify listeners.
     */
    public void saveVideoQualityValue(int value) {
        setVideoQualityChanged((value != 0) ? 1 : -1);
        setReset(false);
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        videoQuality.update(value, videoQuality.getCapabilityList());
        mLocalStorage.savePickerState(editor, "video_quality", videoQuality);
        editor.apply();
    }

    /**
     * Keeps the current country list and only moves the selection, then persists the picker.
     */
    public void saveSelectedUserCountry(int position) {
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        userCountrie.update(position, userCountrie.getCapabilityList());
        mLocalStorage.savePickerState(editor, "selected_country", userCountrie);
        editor.apply();
    }


    public PickerState getVideoQuality() {
        return videoQuality;
    }

    /**
     * Returns the country picker, building its choice list when the list is empty.
     */
    public PickerState getUserCountrie() {
        // Build the country list from the available locales on first use
        if (userCountrie.getCapabilityList().length == 0) {
            // The list holds each distinct display country longer than two characters after
            // trimming, sorted. Empty display countries of language-only locales are filtered out
            // this way.
            Locale[] locales = Locale.getAvailableLocales();
            ArrayList<String> countries = new ArrayList<>();
            for (Locale locale : locales) {
                String country = locale.getDisplayCountry();
                if (country.trim().length() > 2 && !countries.contains(country)) {
                    countries.add(country);
                }
            }
            Collections.sort(countries);
            // The selection is the default locale's country, or 0 when it is not in the list. A
            // default locale with no country gives -1 from indexOf, so the first sorted country is
            // selected.
            int userPos = countries.indexOf(Locale.getDefault().getDisplayCountry());
            if (userPos == -1) userPos = 0;
            SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
            Set<String> set = new HashSet<>(countries);
            // The list is also written as a plain string set under selected_country.
            editor.putStringSet("selected_country", set);
            editor.apply();
            userCountrie.update(userPos, countries.toArray(new String[countries.size()]));
        }
        return userCountrie;
    }

    /**
     * Writes every field through one editor and a single apply(). It marks the store non-empty
     * first; the connection listener reads that flag on later disconnects.
     */
    @Override
    public void saveToStore() {
        super.saveToStore();
        mStoreEmpty = false;
        SharedPreferences sharedPreferences = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Save simple typed fields
        editor.putBoolean("empty", false);
        // The product is stored as its enum value and the name as getName(), so a model without a
        // reported name stores the discovery name.
        editor.putInt("product", getProduct().getValue());
        editor.putString("name", getName());
        editor.putInt("model", getProductModel());
        editor.putString("version", getSoftwareVersion());
        editor.putString("hardware_version",
                getHardwareVersion());

        editor.putString("high_product_serial", getHighProductSerial());
        editor.putString("low_product_serial", getLowProductSerial());
        editor.putInt("battery_level", getBatteryLevel());
        // May store -1 when no count is known yet.
        editor.putInt("photo_count", getPhotosCount());

        editor.putBoolean("wingx_has_animations", hasWingXAnimations());
        editor.putBoolean("fpv_tutorial", showFpvTutorial);

        // State vars
        mLocalStorage.saveDoubleBoundedState(editor, "max_altitude_state", getMaxAltitudeState());
        mLocalStorage.saveDoubleBoundedState(editor, "max_tilt_state", getMaxTiltState());
        mLocalStorage.saveDoubleBoundedState(editor, "max_vertical_speed_state", getMaxVerticalSpeedState());
        mLocalStorage.saveDoubleBoundedState(editor, "max_rotation_speed_state", getMaxRotationSpeedState());
        mLocalStorage.saveDoubleBoundedState(editor, "max_hydrofoil_pool_size_state", getHydrofoilPoolSizeState());
        mLocalStorage.saveDoubleBoundedState(editor, "max_hydrofoil_speed_state_state", getHydrofoilSpeedState());
        mLocalStorage.saveAccessoryState(editor, "accessory_state", getAccessoryState());
        // The piloting mode and its sport and cinema limits go to their own keys in this editor.
        savePilotingModeState(editor);
        mLocalStorage.saveToggleState(editor, "cut_out", getCutOutState());
        mLocalStorage.saveToggleState(editor, "banked_turn_state", getBankedTurnedState());
        mLocalStorage.saveUsbLightAccessories(editor, "usb_light_accessories", mLightAccessories);
        mLocalStorage.saveUsbClawAccessories(editor, "usb_claw_accessories", mClawAccessories);
        mLocalStorage.saveUsbGunAccessories(editor, "usb_gun_accessories", mGunAccessories);
        // The VR, camera and connection settings share this editor, so one apply() writes them
        // all.
        saveVrDroneData(editor);
        editor.apply();
    }

    /**
     * Detaches the compat record delegate and unregisters the connection listener that the
     * constructor added. listenEvents(context, false) removes the broadcast receiver separately.
     */
    @Override
    public void close() {
        super.close();
        if (mPhotoRecordController != null) {
            mPhotoRecordController.removeFromDelegates(mARMediaRecordControllerDelegate);
            mPhotoRecordController = null;
        }

        mConnectionManager.unregisterListener(mConnectionManagerListener);
    }

    /**
     * Family code fixed in the constructor: 0, 1, 2 or 3.
     */
    public int getType() {
        return mType;
    }

    @NonNull
    public ConnectionManager.ConnectionState getConnectionState() {
        return mConnectionState;
    }

    /**
     * True only between a flying-state bundle and the next notifyListener.
     */
    public boolean isNewFlyingStateReceived() {return mNewFlyingStateReceived;}
    public int getFlyingState() {
        return mFlyingState;
    }

    /**
     * Only LANDED and EMERGENCY count as on the ground. UNKNOWN (-1) before the first flying
     * bundle, INIT and rolling all count as airborne, so pictures taken in those states add to the
     * run count.
     */
    public boolean isOnTheGround() {
        return mFlyingState == LANDED ||
                mFlyingState == EMERGENCY;
    }

    public int getPhotoCaptureState() {
        return mPhotoRecordingState;
    }

    public int getLatestPhotoCaptureEvent() {
        return mLatestPhotoCaptureEvent;
    }

    public int getLatestPhotoCaptureError() {
        return mLatestPhotoCaptureError;
    }

    @Override
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    @NonNull
    public BatteryChargeState getBatteryChargeState() {
        return mBatteryChargeState;
    }

    @NonNull
    public DoubleBoundedState getMaxAltitudeState() {
        return mMaxAltitudeState;
    }

    @NonNull
    public ToggleState getBankedTurnedState() {
        return mBankedTurnedState;
    }

    @NonNull
    public DoubleBoundedState getMaxTiltState() {
        return mMaxTiltState;
    }

    @NonNull
    public DoubleBoundedState getMaxVerticalSpeedState() {
        return mMaxVerticalSpeedState;
    }

    @NonNull
    public DoubleBoundedState getMaxRotationSpeedState() {
        return mMaxRotationSpeedState;
    }

    @NonNull
    public DoubleBoundedState getHydrofoilPoolSizeState() {
        return mHydrofoilPoolSizeState;
    }

    @NonNull
    public DoubleBoundedState getHydrofoilSpeedState() {
        return mHydrofoilSpeedState;
    }

    @NonNull
    public AccessoryState getAccessoryState() {
        return mAccessoryState;
    }

    @NonNull
    public Map<String, LightAccessory> getLightAccessories() {
        return mLightAccessories;
    }

    /**
     * True as soon as any light accessory is known, whatever its state.
     */
    public boolean hasLightAccessories() {
        return !mLightAccessories.isEmpty();
    }

    @NonNull
    public Map<String, GunAccessory> getGunAccessories() {
        return mGunAccessories;
    }

    public boolean hasGunAccessories() {
        return !mGunAccessories.isEmpty();
    }

    @NonNull
    public Map<String, ClawAccessory> getClawAccessories() {
        return mClawAccessories;
    }

    public boolean hasClawAccessories() {
        return !mClawAccessories.isEmpty();
    }

    /**
     * Returns 0 for light, 2 for claw and 1 for gun accessories, or -1 when none is known. When
     * several kinds are present, light wins over claw and claw over gun.
     */
    public int getAccessoryType() {
        int accessoryType = -1;
        if (hasLightAccessories()) {
            accessoryType = 0;
        } else if (hasClawAccessories()) {
            accessoryType = 2;
        } else if (hasGunAccessories()) {
            accessoryType = 1;
        }
        return accessoryType;
    }

    @NonNull
    public ToggleState getCutOutState() {
        return mCutOutState;
    }

    public boolean isAutoTakeoffEnable() {
        return mAutoTakeoffEnable;
    }

    public boolean isFlatTrimAllowed() {
        return mFlatTrimAllowed;
    }

    public boolean isCharging() {
        return mCharging;
    }

    /**
     * While the flag is false, it is recomputed from the version stored for this product model in
     * connected_drones, with 0.0.0 when absent. For example, a stored 2.1.5 makes it true, while
     * 2.1.4 or no entry leaves it false and the lookup runs again on the next call. Once true it
     * stays true here.
     */
    public boolean hasHydrofoilGasJoystick() {
        if (!mHasHydrofoilGazJoystick) {
            String keyToRetrievePreference = "connected_devices_models" + mProductModel;
            SharedPreferences sharedPref =
                    FFMiniApplication.getAppContext().getSharedPreferences("connected_drones", Context.MODE_PRIVATE);
            // Stored software version of this model
            String softVersion = sharedPref.getString(keyToRetrievePreference, "0.0.0");
            Version version = new Version(softVersion);
            mHasHydrofoilGazJoystick = version.compareTo(HYDROFOIL_NO_GAZ_MIN_VERSION) >= 0;
        }

        return mHasHydrofoilGazJoystick;
    }
    public boolean hasWingXAnimations() { return mHasWingXAnimations; }
    public boolean hasWingXThrowIt() { return mHasWingXThrowIt; }
    @Override
    public @NonNull String getSoftwareVersion() { return mSoftwareVersion; }
    public void setSoftwareVersion(@NonNull final String softwareVersion) { mSoftwareVersion = softwareVersion; }
    public @NonNull String getHardwareVersion() { return mHardwareVersion; }

    /**
     * The three product checks compare mProduct only. isMambo() matches
     * ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3.
     */
    public boolean isHydrofoil()
    {
        return mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL;
    }

    public boolean isWingX()
    {
        return mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX;
    }

    public boolean isMambo()
    {
        return mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3;
    }
    public int getProductModel()
    {
        return mProductModel;
    }

    /**
     * Uses the current mProductModel, so the name can change once updateProductModel reports the
     * model.
     */
    @NonNull
    public String getProductModelName(@NonNull final Context context)
    {
        return getProductModelName(context, mProductModel);
    }

    /**
     * Take-off and landing are sent as requests. mFlyingState changes only when the drone reports
     * a new state.
     */
    public void takeOff()
    {
        if (mDeviceController != null)
        {
            final MiniDroneDeviceController controller = mDeviceController;
            controller.userRequestedTakeOff();
        }
    }

    public void land()
    {
        if (mDeviceController != null)
        {
            final MiniDroneDeviceController controller = mDeviceController;
            controller.userRequestedLanding();
        }
    }

    /**
     * Sends 1 or 0 as a byte. mAutoTakeoffEnable waits for the drone's notification.
     */
    public void requestAutoTakeOff(final boolean needAutoTakeOff)
    {
        if (mDeviceController != null)
        {
            final byte autoTakeoff = needAutoTakeOff ? (byte) 1 : (byte) 0;
            final MiniDroneDeviceController controller = mDeviceController;
            controller.userRequestSetAutoTakeOffMode(autoTakeoff);
        }
    }

    /**
     * Sent on every call of checkCommandsActivation, and also available to callers directly.
     */
    public void requestCommandsActivationChanged(boolean value)
    {
        if (mDeviceController != null)
        {
            final MiniDroneDeviceController controller = mDeviceController;
            controller.userCommandsActivationChanged(value);
        }
    }

    /**
     * Asks the drone to toggle its piloting mode, only while connected.
     */
    public void requestPilotingModeChange()
    {
        setPilotingMode();
    }
    /**
     * Needs the camera card reported as plugged. It sends STOP while isRecording is true and START
     * otherwise. isRecording itself flips only when the drone's video state notification arrives.
     */
    public void requestVideoRecord()
    {
        if (isCameraSdCardPlugged()) {

            ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM state;

            if (isRecording) {
                state = ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_STOP;
            } else {
                state = ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_START;
            }

            setVideoRecordEnum(state);
        }
    }

    public boolean isVideoRecording() {
        return isRecording;
    }

    public void setVideoRecording(boolean value) {
        isRecording = value;
    }

    /**
     * Each of these four methods sends the axis value, records it, then reports whether any
     * recorded axis is non-zero. For example, pitch 0.3 with the others at 0 sends true, and a
     * later pitch 0 sends false.
     */
    public void pitchAtWithCommandsActivation(float value)
    {
        this.pitchAt(value);
        mLastPitch = value;
        checkCommandsActivation();
    }

    public void rollAtWithCommandsActivation(float value)
    {
        this.rollAt(value);
        mLastRoll = value;
        checkCommandsActivation();
    }

    public void yawToWithCommandsActivation(float value)
    {
        this.yawTo(value);
        mLastYaw = value;
        checkCommandsActivation();
    }

    public void throttleAtWithCommandsActivation(float value)
    {
        this.throttleAt(value);
        mLastGaz = value;
        checkCommandsActivation();
    }

    /**
     * Sends the activation flag on every call, whether or not it changed since the last one.
     */
    private void checkCommandsActivation() {
        boolean isActive = false;
        if((( mLastPitch != 0.0) || (mLastRoll != 0.0)|| (mLastYaw != 0.0) || ( mLastGaz != 0.0))) {
            isActive= true;
        }
        requestCommandsActivationChanged(isActive);
    }

    /**
     * Picks one of three capture paths. A READY camera in NORMAL power mode takes the picture on
     * the minicam. Otherwise the compat path starts the record controller and marks
     * mRequestPicture, so its next AVAILABLE counts as a photo. Without compat, the V2 picture
     * request is sent. Nothing happens without a controller.
     */
    public void takePicture()
    {
        final MiniDroneDeviceController controller = mDeviceController;
        if(controller != null)
        {
            final int cameraState = mCameraState;
            if (cameraState == CAMERA_STATE_READY && (getPowerModeState() == POWER_MODE_NORMAL)) {
                setCameraTackPicture();
            } else {
                if(mRollingSpiderPhotoCompat)
                {
                    // On the compat path without a record controller, no request is sent and
                    // mRequestPicture stays false.
                    if(mPhotoRecordController != null)
                    {
                        mPhotoRecordController.startRecording();
                        mRequestPicture = true;
                    }
                }
                else
                {
                    controller.userRequestRecordPictureV2();
                }
            }
        }
    }
    public int getLightIntensity() { return mLightIntensity; }

    /**
     * Sends the request only. mLightIntensity changes when the drone reports the new intensity.
     */
    public void setLightsIntensity(int intensity)
    {
        if (mDeviceController != null)
        {
            mDeviceController.userRequestSetHeadlightsIntensity(intensity);
        }
    }
    @NonNull
    public DroneAnimationState getDroneAnimationStates() { return mDroneAnimationStates; }

    /**
     * Maps animation indexes 0 to 5 (blink, oscillation, looping, the two barrel rolls, backswap)
     * to the start values. Any other index sends nothing.
     */
    public void startAnimation(int animation)
    {
        if (mDeviceController != null)
        {
            ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM animationType = null;
            switch (animation)
            {
                case 0:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_HEADLIGHTS_BLINK;
                    break;
                case 1:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_HEADLIGHTS_OSCILLATION;
                    break;
                case 2:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_LOOPING;
                    break;
                case 3:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_BARREL_ROLL_180_RIGHT;
                    break;
                case 4:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_BARREL_ROLL_180_LEFT;
                    break;
                case 5:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_BACKSWAP;
                    break;
            }
            if (animationType != null)
            {
                mDeviceController.userRequestStartAnimation(animationType);
            }
        }
    }

    /**
     * Same index mapping as startAnimation, for the stop command.
     */
    public void stopLightAnimation(int animation)
    {
        if (mDeviceController != null)
        {
            ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM animationType = null;
            switch (animation)
            {
                case 0:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_HEADLIGHTS_BLINK;
                    break;
                case 1:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_HEADLIGHTS_OSCILLATION;
                    break;
                case 2:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_LOOPING;
                    break;
                case 3:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_BARREL_ROLL_180_RIGHT;
                    break;
                case 4:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_BARREL_ROLL_180_LEFT;
                    break;
                case 5:
                    animationType = ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_BACKSWAP;
                    break;
            }
            if (animationType != null)
            {
                mDeviceController.userRequestStopAnimation(animationType);
            }
        }
    }

    /**
     * Not sent for the WINGX product. Index 2 is left and 3 is right. Any other index, FLIP_NO
     * included, sends nothing.
     */
    public void requestFlip(int flipDirection)
    {
        if (mDeviceController != null && !isWingX())
        {
            switch (flipDirection)
            {
                case 0:
                    mDeviceController.userRequestFlip(ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_FRONT);
                    break;
                case 1:
                    mDeviceController.userRequestFlip(ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_BACK);
                    break;
                case 2:
                    mDeviceController.userRequestFlip(ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_LEFT);
                    break;
                case 3:
                    mDeviceController.userRequestFlip(ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_RIGHT);
                    break;
            }
        }
    }
    /**
     * Reported mode, not the one last requested.
     */
    public int getWingXFlyingMode() { return mWingXFlyingMode; }

    /**
     * Only for the WINGX product. Both plane modes first request gear index 0 and then the flying
     * mode, so the drone receives the gear command first. Quadricopter mode sends no gear request.
     */
    public void requestWingXFlyingMode(int flyingMode)
    {
        if (mDeviceController != null && isWingX())
        {
            switch (flyingMode)
            {
                case 0:
                    mDeviceController.userRequestFlyingMode(ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM.ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_QUADRICOPTER);
                    break;
                case 1:
                    requestWingXPlaneGear(0);
                    mDeviceController.userRequestFlyingMode(ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM.ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_PLANE_FORWARD);
                    break;
                case 2:
                    requestWingXPlaneGear(0);
                    mDeviceController.userRequestFlyingMode(ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM.ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_PLANE_BACKWARD);
                    break;
            }
        }
    }
    public boolean isWingXAnimationActive() { return mWingXAnimationActive; }
    public void setWingXAnimationActive(boolean active) { mWingXAnimationActive = active; }
    public int getWingXPlaneGear() { return mWingXPlaneGear; }

    /**
     * Indexes 0 to 2 map to GEAR_1 to GEAR_3, and other indexes send nothing. mWingXPlaneGear
     * waits for the drone's notification.
     */
    public void requestWingXPlaneGear(int gear)
    {
        if (mDeviceController != null && isWingX())
        {
            switch (gear)
            {
                case 0:
                    mDeviceController.userRequestPlaneGearBox(ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_GEAR_1);
                    break;
                case 1:
                    mDeviceController.userRequestPlaneGearBox(ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_GEAR_2);
                    break;
                case 2:
                    mDeviceController.userRequestPlaneGearBox(ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_GEAR_3);
                    break;
            }
        }
    }

    /**
     * The three mapping calls pass mode id, action, axis and id through unchanged and do nothing
     * without a controller.
     */
    public void resetTinosMapping(final byte modeId)
    {
        if (mDeviceController != null)
        {
            mDeviceController.userRequestedResetMapping(modeId);
        }
    }

    public void sendButtonMapping(final byte modeId, @NonNull final ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action, final int id)
    {
        if (mDeviceController != null)
        {
            mDeviceController.userRequestedButtonMappingChange(modeId, action, id);
        }
    }

    public void sendAxisMapping(final byte modeId, @NonNull final ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action, final byte axis, final int id)
    {
        if (mDeviceController != null)
        {
            mDeviceController.userRequestedAxisMappingChange(modeId, action, axis, id);
        }
    }

    public MiniDroneDeviceController getMiniDroneDeviceController() { return mDeviceController; }

    /**
     * False without a controller. checkNeedDisconectRemoteTinos and setRawModeInDrone depend on
     * it.
     */
    public boolean isARDrone3ARNetworkConfig()
    {
        return mDeviceController != null && mDeviceController.isARDrone3ARNetworkConfig();
    }

    /**
     * Sends under the pitch lock, so concurrent pitch sends run one at a time while the other axes
     * use their own locks.
     */
    public void pitchAt(float value)
    {
        synchronized (mPitchLock)
        {
            if (mDeviceController != null)
            {
                final MiniDroneDeviceController controller = mDeviceController;
                controller.userPitchChanged(value);
            }
        }
    }

    public void rollAt(float value)
    {
        synchronized (mRollLock)
        {
            if (mDeviceController != null)
            {
                final MiniDroneDeviceController controller = mDeviceController;
                controller.userRollChanged(value);
            }
        }
    }

    public void yawTo(float value)
    {
        synchronized (mYawLock)
        {
            if (mDeviceController != null)
            {
                final MiniDroneDeviceController controller = mDeviceController;
                controller.userYawChanged(value);
            }
        }
    }

    public void throttleAt(float value)
    {
        synchronized (mGazLock)
        {
            if (mDeviceController != null)
            {
                final MiniDroneDeviceController controller = mDeviceController;
                controller.userGazChanged(value);
            }
        }
    }

    /**
     * Sends the heading as given; nothing is stored locally.
     */
    public void requestCap(short heading)
    {
        if (mDeviceController != null)
        {
            mDeviceController.userRequestCap(heading);
        }
    }

    /**
     * Sends the value only while connected, and clears mUserSettingChanged then. It always stores
     * the value locally and notifies, so a change made while disconnected is kept and can be sent
     * later by onNotificationDictionaryChanged.
     */
    public void setMaxTilt(double maxTilt) 
    {
        if(mDeviceController != null && mConnectionState.isDroneConnected())
        {
            mUserSettingChanged = false;
            mDeviceController.userRequestedPilotingSettingsMaxTilt(((float) maxTilt));
        }
 
        mMaxTiltState.updateCurrentValue(maxTilt);
        notifyListener();
    }

    /**
     * Also copies the value into the hydrofoil speed state while mHasHydrofoilGazJoystick is
     * false, the same rule updateMaxVerticalSpeedState follows. The field is read directly, not
     * through hasHydrofoilGasJoystick().
     */
    public void setMaxVerticalSpeed(double maxVerticalSpeed)
    {
        if(mDeviceController != null && mConnectionState.isDroneConnected())
        {
            mUserSettingChanged = false;
            mDeviceController.userRequestedSpeedSettingsMaxVerticalSpeed(((float) maxVerticalSpeed));
        }

        mMaxVerticalSpeedState.updateCurrentValue(maxVerticalSpeed);
        if (!mHasHydrofoilGazJoystick)
        {
            mHydrofoilSpeedState.updateCurrentValue(maxVerticalSpeed);
        }
        notifyListener();
    }

    /**
     * Always copies the value into the hydrofoil pool size state too, matching
     * updateMaxRotationSpeedState.
     */
    public void setMaxRotationSpeed(double maxRotationSpeed)
    {
        if(mDeviceController != null && mConnectionState.isDroneConnected())
        {
            mUserSettingChanged = false;
            mDeviceController.userRequestedSpeedSettingsMaxRotationSpeed(((float) maxRotationSpeed));
        }

        mMaxRotationSpeedState.updateCurrentValue(maxRotationSpeed);
        mHydrofoilPoolSizeState.updateCurrentValue(maxRotationSpeed);
        notifyListener();
    }

    /**
     * Same pattern for altitude: sent while connected, stored and notified in any case.
     */
    public void setMaxAltitude(double maxAltitude)
    {
        if(mDeviceController != null && mConnectionState.isDroneConnected())
        {
            mUserSettingChanged = false;
            mDeviceController.userRequestedPilotingSettingsMaxAltitude(((float) maxAltitude));
        }

        mMaxAltitudeState.updateCurrentValue(maxAltitude);
        notifyListener();
    }

    /**
     * Returns whether the name could be sent, that is whether a device controller exists.
     */
    public boolean setName(@NonNull final String name)
    {
        // mProductName changes only when the drone reports the new name back.
        if (mDeviceController != null)
        {
            mDeviceController.userRequestedSettingsProductName(name);
            return true;
        }
        return false;
    }

	/**
	 * Applies the accessory locally first through updateConfiguredAccessory(int). While connected
	 * it sends a command for codes 0 to 5 and leaves notifying to the drone's answer. When not
	 * connected it notifies if the local state changed.
	 */
	public void setAccessory(final int accessory) {
		boolean accessoryChanged = updateConfiguredAccessory(accessory);
		if (mDeviceController != null && mConnectionState.isDroneConnected()) {
			Log.d("FFMini.Model.Cache", "Trying to set Accessory. Disable dictionary updates and try to restore cache after a delay");
			switch (accessory) {
				case 0:
					// For code 0 the ARDISCOVERY_PRODUCT_MINIDRONE product turns its wheels off
					// instead of sending NO_ACCESSORY. Code 5 turns the wheels on.
					if(mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE) {
						mDeviceController.userRequestedSpeedSettingsWheels(false);
					} else {
						mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_NO_ACCESSORY);
					}
					break;
				case 1:
					mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_HULL);
					break;
				case 2:
					mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_HYDROFOIL);
					break;
				case 3:
					mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_STD_WHEELS);
					break;
				case 4:
					mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_TRUCK_WHEELS);
					break;
				case 5:
					mDeviceController.userRequestedSpeedSettingsWheels(true);
			}
		} else if (accessoryChanged) {
			notifyListener();
		}

	}



	/**
	 * Sends the flat trim request whatever mFlatTrimAllowed holds. Callers check
	 * isFlatTrimAllowed() themselves.
	 */
	public void validateFlatTrim() {
		if (mDeviceController != null) {
			mDeviceController.userRequestedFlatTrim();
		}
	}

	/**
	 * Sent only while connected, but stored locally in any case. updateCutOutState later sends
	 * this local value back if the drone reports a different one.
	 */
	public void setCutOutState(final boolean state) {
		if (mDeviceController != null && mConnectionState.isDroneConnected()) {
			mDeviceController.userRequestedSettingsCutOut(state);
		}

		mCutOutState.updateToggleState(state);
		notifyListener();
	}

	/**
	 * Requests the reboot, then disconnects from the drone at once without waiting for an answer.
	 */
	public void reboot() {
		if (mDeviceController != null) {
			mDeviceController.userRequestReboot();
			mConnectionManager.disconnectDrone();
		}
	}

	/**
	 * Marks a reset and clears the video quality flag. While connected, the drone is asked to
	 * reset and its limits come back by notification, while the VR, camera and piloting style
	 * values reset locally. When not connected, the four limits, cut out and banked turn also go
	 * back to their presets. The hydrofoil states and the accessory are left alone in both cases,
	 * and nothing is persisted here.
	 */
	public void reset() {
		setReset(true);
		setVideoQualityChanged(0);

		// Read by updateConfiguredAccessory(Bundle): an unconfigured accessory after this lets
		// drone values replace the local limits.
		mReset = true;

		if (mDeviceController != null && mConnectionState.isDroneConnected()) {
			mDeviceController.userRequestedSettingsReset();

			resetDroneVrConfig();
			resetFpvCameValue();

			notifyListener();
		}
		else {
			// Not connected: restore the presets locally
			mMaxAltitudeState.update(DelosPreset.MAX_ALTITUDE_STATE);

			mMaxTiltState.update(DelosPreset.MAX_TILT_STATE);
			mMaxRotationSpeedState.update(DelosPreset.MAX_ROTATION_SPEED_STATE);
			mMaxVerticalSpeedState.update(DelosPreset.MAX_VERTICAL_SPEED_STATE);

			mCutOutState.update(DelosPreset.CUT_OUT_STATE);

			mBankedTurnedState.update(DelosPreset.BANKED_TURN_STATE);

			resetDroneVrConfig();
			resetFpvCameValue();
			notifyListener();
		}
	}

	@Nullable
	public String getMassStorageName() {
		return mMassStorageName;
	}

	@Nullable
	public String getMassStoragePath() {
		return mMassStoragePath;
	}

	/**
	 * Becomes true with the first mass storage content bundle and never returns to false in this
	 * class.
	 */
	public boolean isMassStorageNbPhotosCmdSupported() {
		return mMassStorageNbPhotosCmdSupported;
	}

	public void setPhotosCount(final int photosCount)
	{
		mPhotosCount = photosCount;
	}

	public int getPhotosCount()
	{
		return mPhotosCount;
	}

	/**
	 * Negative counts are ignored. The count is always persisted, but it becomes mPhotosCount only
	 * until the first mass storage content bundle sets mMassStorageNbPhotosCmdSupported. From then
	 * on that bundle owns the count.
	 */
	public void setReadMediaCount(final int mediaCount)
	{
		if (mediaCount >= 0)
		{
			mLocalStorage.saveReadMediaCount(mediaCount);
			if (!mMassStorageNbPhotosCmdSupported) {
				mPhotosCount = mediaCount;
			}
		}
	}

	/**
	 * Like setPhotosCount, but notifies listeners.
	 */
	public void updatePhotosCount(final int photosCount) {
		mPhotosCount = photosCount;
		notifyListener();
	}

	public int getReadMediaCount()
	{
		return mLocalStorage.loadReadMediaCount();
	}

	// While charging, alerts of type 2 and 3 are left out
	private String[] getAlertMessagesFixFor0203758(@NonNull final Context context)
	{
		// Charging variant of getAlertMessages. Types 2 and 3 are the critical and low battery
		// alerts from updatePilotingAlertState, and they are dropped while charging. For example,
		// permanent 3 with no temporary alert gives null, and permanent 1 with temporary 16 gives
		// both messages. Permanent 2 with temporary 15 gives only the temporary message. It
		// returns null when nothing remains.
		String[] res = null;

		if (mPermanentAlert.getType() != -1 && mTemporaryAlert.getType() == -1)
		{
			if (mPermanentAlert.getType() != 2 && mPermanentAlert.getType() != 3)
			{
				res = new String[] { context.getString(mPermanentAlert.getMessage()) };
			}
		}
		else if (mPermanentAlert.getType() == -1 && mTemporaryAlert.getType() != -1)
		{
			if (mTemporaryAlert.getType() != 2 && mTemporaryAlert.getType() != 3)
			{
				res = new String[] { context.getString(mTemporaryAlert.getMessage()) };
			}
		}
		else
		{
			// Both alerts are up here; each battery one is removed and the others kept, permanent
			// first.
			if (mPermanentAlert.getType() != -1 && mTemporaryAlert.getType() != -1)
			{
				boolean permanentAlertBattery = false;
				boolean temporaryAlertBattery = false;

				if (mPermanentAlert.getType() == 2 || mPermanentAlert.getType() == 3)
				{
					permanentAlertBattery = true;
				}
				if (mTemporaryAlert.getType() == 2 || mTemporaryAlert.getType() == 3)
				{
					temporaryAlertBattery = true;
				}

				if (!permanentAlertBattery && !temporaryAlertBattery)
				{
					res = new String[] { context.getString(mPermanentAlert.getMessage()), context.getString(mTemporaryAlert.getMessage()) };
				}
				else if (!permanentAlertBattery)
				{
					res = new String[] { context.getString(mPermanentAlert.getMessage()) };
				}
				else if (!temporaryAlertBattery)
				{
					res = new String[] { context.getString(mTemporaryAlert.getMessage()) };
				}
			}
		}

		return res;
	}
	/**
	 * Returns the messages of the alerts that are up, permanent first, or null when neither is.
	 * With both up the array has two entries. While charging, the battery alerts are filtered out
	 * by the charging variant above.
	 */
	@Nullable
	public String[] getAlertMessages(@NonNull final Context context)
	{
		if (isCharging())
		{
			return getAlertMessagesFixFor0203758(context);
		}

		if (mPermanentAlert.getType() != -1 && mTemporaryAlert.getType() == -1)
		{
			return new String[] { context.getString(mPermanentAlert.getMessage()) };
		}
		else if (mPermanentAlert.getType() == -1 && mTemporaryAlert.getType() != -1)
		{
			return new String[] { context.getString(mTemporaryAlert.getMessage()) };
		}
		else if (mPermanentAlert.getType() != -1 && mTemporaryAlert.getType() != -1)
		{
			return new String[] { context.getString(mPermanentAlert.getMessage()), context.getString(mTemporaryAlert.getMessage()) };
		}

		return null;
	}


	/**
	 * Joins the high and low halves, giving an empty string when neither is known.
	 * checkSendSerialNumber registers only when both halves are non-empty.
	 */
	@NonNull
	public String getProductSerial() {
		return mHighProductSerial + mLowProductSerial;
	}

	public String getHighProductSerial() {
		return mHighProductSerial;
	}

	public String getLowProductSerial() {
		return mLowProductSerial;
	}

	public boolean isConnectedThroughWiFi() {
		return isWiFiService;
	}
	/**
	 * Registers or unregisters the notification receiver with LocalBroadcastManager for both
	 * actions. Until a call with false, the manager keeps this model reachable and keeps
	 * delivering bundles to it.
	 */
	@Override
	public void listenEvents(@NonNull final Context context, final boolean listen)
	{
		if (listen) {
			final IntentFilter intentFilter = new IntentFilter("DeviceControllerNotificationDictionaryChanged");
			intentFilter.addAction("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification");
			LocalBroadcastManager.getInstance(context).registerReceiver(mNotificationBroadcastReceiver, intentFilter);
		}
		else {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(mNotificationBroadcastReceiver);
		}
	}


	/**
	 * A connection change needs nothing more than a notification.
	 */
	private void updateConnectionState()
	{
		notifyListener();
	}

	/**
	 * Points each known light, claw and gun accessory at the given controller, null included.
	 */
	private void updateUsbAccessories(@Nullable final MiniDroneDeviceController deviceController)
	{
		for (final LightAccessory mLightAccessory : mLightAccessories.values()) {
			mLightAccessory.setDeviceController(deviceController);
		}
		for (final ClawAccessory mClawAccessory : mClawAccessories.values()) {
			mClawAccessory.setDeviceController(deviceController);
		}
		for (final GunAccessory mGunAccessory : mGunAccessories.values()) {
			mGunAccessory.setDeviceController(deviceController);
		}
	}

	/**
	 * Reads the controller's whole notification dictionary and applies every bundle. It skips the
	 * mUpdateInternal gates and discards the change flags, so callers notify on their own. Each
	 * update method does nothing for a null bundle. The WINGX group and the isMambo() group run
	 * only for those products.
	 */
	private void update()
	{
		if (mDeviceController != null)
		{
			final ARBundle notificationDictionary = mDeviceController.getNotificationDictionary();

			// FlyingState
			updateFlyingState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification"));

			// BatteryLevel
			updateBatteryLevel(notificationDictionary.getBundle("DeviceControllerCommonStateBatteryStateChangedNotification"));

			// BatteryChargerState
			updateBatteryChargerState(notificationDictionary.getBundle("DeviceControllerChargerStateChargingInfoNotification"));

			// MaxAltitude
			updateMaxAltitudeState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification"));

			//Max Tilt
			updateMaxTiltState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification"));

			//Max Vertical Speed
			updateMaxVerticalSpeedState(notificationDictionary.getBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification"));

			//Max Rotation Speed
			updateMaxRotationSpeedState(notificationDictionary.getBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification"));

			updateProductNameState(notificationDictionary.getBundle("DeviceControllerSettingsStateProductNameChangedNotification"));

			updateSupportedAccessory(notificationDictionary.getBundle("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotification"));

			// When a configuration was in progress, this call re-enters update() once through the
			// same dictionary.
			updateConfiguredAccessory(notificationDictionary.getBundle("DeviceControllerAccessoryStateAccessoryConfigChangedNotification"));

			updateLightUsbAccessories(notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification"));

			updateClawUsbAccessories(notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification"));

			updateGunUsbAccessories(notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification"));

			updateWheelsState(notificationDictionary.getBundle("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification"));

			updateProductVersions(notificationDictionary.getBundle("DeviceControllerSettingsStateProductVersionChangedNotification"));

			updateAutoTakeoffState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification"));

			updateProductModel(notificationDictionary.getBundle("DeviceControllerCommonStateProductModelNotification"));

			updateFlatTrimAllowed(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification"));

			updateCutOutState(notificationDictionary.getBundle("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification"));

			updateLightIntensity(notificationDictionary.getBundle("DeviceControllerHeadlightsStateIntensityChangedNotification"));

			updateAnimationStateList(notificationDictionary.getBundle("DeviceControllerAnimationsStateListNotification"));

			updateMassStorageState(notificationDictionary.getBundle("DeviceControllerCommonStateMassStorageStateListChangedNotification"));

			updateMassStorageStateInfo(notificationDictionary.getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"));

			updateMassStorageContent(notificationDictionary.getBundle("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotification"));

			updatePhotoRecordState(notificationDictionary.getBundle("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification"));

			updatePilotingAlertState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification"));
			updateWifiSecurity(notificationDictionary.getBundle("WifiDeviceControllerSecurityChangedNotification"));

			updateProductSerialHigh(notificationDictionary.getBundle("DeviceControllerSettingsStateProductSerialHighChangedNotification"));

			updateProductSerialLow(notificationDictionary.getBundle("DeviceControllerSettingsStateProductSerialLowChangedNotification"));

			// RunId
			updateRunId(notificationDictionary.getBundle("DeviceControllerRunStateRunIdChangedNotification"));

			// Flying mode and gearbox exist only for the WINGX product.
			if (isWingX())
			{
				updateWingXFlyingMode(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification"));
				updateWingXPlaneGear(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification"));
			}

			// The banked turn, camera, video settings, navigation and remote bundles are read only
			// when isMambo() is true.
			if (isMambo())
			{
				updateBankedTurnState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification"));

				updatePowerModeChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification"));
				updateProductSerialState(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification"));

				updateCameraStateChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateStateChangedNotification"));
				updateCameraSoftHardSerialVersions(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateVersionChangedNotification"));

				updateCameraPictureStateChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStatePictureChangedNotification"));
				updateCameraVideoStateChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification"));
				updateMassStorageFormatStateChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification"));

				updateCameraAutoRecordState(notificationDictionary.getBundle("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification"));
				updateCameraElectricFrequencyState(notificationDictionary.getBundle("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification"));
				updateCameraVideoResolutionState(notificationDictionary.getBundle("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification"));

				updatePilotingModeState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification"));
				updateMaxThrottleState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification"));
				updatePreferredPilotingModeState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification"));

				updateWifiCameraChannelState(notificationDictionary.getBundle("WifiDeviceControllerApChannelChangedNotification"));

				updateNavigationDataStateDronePosition(notificationDictionary.getBundle("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification"));
				updateDroneAltitudeNavigationDataStateDroneAltitude(notificationDictionary.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification"));
				updateDroneNavigationDataStateDroneSpeed(notificationDictionary.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification"));
				updateNavigationDataStateDroneQuaternion(notificationDictionary.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification"));

				// The remote connection is read before the battery and raw commands, so a raw
				// packet built here already carries the new battery byte.
				updateTinosConnection(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification"));
				updateTinosBatteryLevel(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification"));
				tinosButtonPressed(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification"));

				updateRawMode(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification"));

				notificationRemoteControllerStateRecordButtonPressed(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification"));
				notificationRemoteControllerStateTakePictureButtonPressed(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification"));

			}
		}
	}

    /**
     * Applies one notification dictionary. The supported accessory list is always read, and the
     * camera power mode is read while updates are paused. Everything else needs mUpdateInternal.
     * The four limits and banked turn also need mUpdateInternalSettings. When that flag is off but
     * the user changed settings, the local limits are sent to the drone instead and settings
     * updates resume. Listeners are notified once if any step reported a change.
     */
    private void onNotificationDictionaryChanged(@NonNull Bundle dict) {

        boolean updated = false;

        updated |= updateSupportedAccessory(dict.getBundle("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotification"));

        // The camera power mode stays tracked while other updates are paused, for example during
        // an in-progress accessory configuration.
        if (!mUpdateInternal) {
            updated |= updatePowerModeChanged(dict.getBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification"));
        }

        // The supported accessory list is read again below; the second read gives the same result
        // for the same bundle.
        if (mUpdateInternal) {

            updated |= updateFlyingState(dict.getBundle("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification"));

            updated |= updateBatteryLevel(dict.getBundle("DeviceControllerCommonStateBatteryStateChangedNotification"));
            updated |= updateBatteryChargerState(dict.getBundle("DeviceControllerChargerStateChargingInfoNotification"));

            // Limits follow the drone only while settings updates are on.
            if (mUpdateInternalSettings) {
                updated |= updateMaxAltitudeState(dict.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification"));
                updated |= updateMaxTiltState(dict.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification"));
                updated |= updateMaxVerticalSpeedState(dict.getBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification"));
                updated |= updateMaxRotationSpeedState(dict.getBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification"));
                if (isMambo()) {
                    updated |= updateBankedTurnState(dict.getBundle("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification"));
                }
            } else if (mUserSettingChanged) {
                // Example: the user changes max tilt while disconnected and
                // setUserSettingChanged(true) sticks. The next accessory configuration turns
                // mUpdateInternalSettings off, and this branch sends all four local limits, each
                // set* call notifying on its own, then turns settings updates back on.
                setMaxAltitude(mMaxAltitudeState.getCurrentValue());
                setMaxTilt(mMaxTiltState.getCurrentValue());
                setMaxVerticalSpeed(mMaxVerticalSpeedState.getCurrentValue());
                setMaxRotationSpeed(mMaxRotationSpeedState.getCurrentValue());
                mUserSettingChanged = false;
                mUpdateInternalSettings = true;
            }


            updated |= updateProductNameState(dict.getBundle("DeviceControllerSettingsStateProductNameChangedNotification"));

            updated |= updateSupportedAccessory(dict.getBundle("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotification"));
            // May pause updates for an in-progress configuration. The bundles after it in this
            // same pass are still applied, because the gate was tested above.
            updated |= updateConfiguredAccessory(dict.getBundle("DeviceControllerAccessoryStateAccessoryConfigChangedNotification"));

            updated |= updateLightUsbAccessories(dict.getBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification"));
            updated |= updateClawUsbAccessories(dict.getBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification"));
            updated |= updateGunUsbAccessories(dict.getBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification"));

            updated |= updateWheelsState(dict.getBundle("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification"));
            updated |= updateProductVersions(dict.getBundle("DeviceControllerSettingsStateProductVersionChangedNotification"));

            updated |= updateAutoTakeoffState(dict.getBundle("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification"));
            updated |= updateProductModel(dict.getBundle("DeviceControllerCommonStateProductModelNotification"));
            updated |= updateFlatTrimAllowed(dict.getBundle("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification"));

            updated |= updateCutOutState(dict.getBundle("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification"));
            updated |= updateLightIntensity(dict.getBundle("DeviceControllerHeadlightsStateIntensityChangedNotification"));
            updated |= updateAnimationStateList(dict.getBundle("DeviceControllerAnimationsStateListNotification"));
            updated |= updateMassStorageState(dict.getBundle("DeviceControllerCommonStateMassStorageStateListChangedNotification"));
            updated |= updateMassStorageStateInfo(dict.getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"));
            updated |= updateMassStorageContent(dict.getBundle("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotification"));
            updated |= updatePhotoRecordState(dict.getBundle("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification"));
            updated |= updatePilotingAlertState(dict.getBundle("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification"));
            updated |= updateWifiSecurity(dict.getBundle("WifiDeviceControllerSecurityChangedNotification"));
            updated |= updateProductSerialHigh(dict.getBundle("DeviceControllerSettingsStateProductSerialHighChangedNotification"));
            updated |= updateProductSerialLow(dict.getBundle("DeviceControllerSettingsStateProductSerialLowChangedNotification"));
            updated |= updateRunId(dict.getBundle("DeviceControllerRunStateRunIdChangedNotification"));
            if (isWingX()) {
                updated |= updateWingXFlyingMode(dict.getBundle("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification"));
                updated |= updateWingXPlaneGear(dict.getBundle("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification"));
            }

            if (isMambo()) {
                updated |= updatePowerModeChanged(dict.getBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification"));
                updated |= updateProductSerialState(dict.getBundle("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification"));
                updated |= updateCameraStateChanged(dict.getBundle("MiniDroneDeviceControllerMinicamStateStateChangedNotification"));
                updated |= updateCameraSoftHardSerialVersions(dict.getBundle("MiniDroneDeviceControllerMinicamStateVersionChangedNotification"));
                updated |= updateCameraPictureStateChanged(dict.getBundle("MiniDroneDeviceControllerMinicamStatePictureChangedNotification"));
                updated |= updateCameraVideoStateChanged(dict.getBundle("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification"));
                updated |= updateMassStorageFormatStateChanged(dict.getBundle("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification"));
                updated |= updateCameraAutoRecordState(dict.getBundle("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification"));
                updated |= updateCameraElectricFrequencyState(dict.getBundle("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification"));
                updated |= updateCameraVideoResolutionState(dict.getBundle("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification"));
                updated |= updatePilotingModeState(dict.getBundle("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification"));
                updated |= updateMaxThrottleState(dict.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification"));
                updated |= updatePreferredPilotingModeState(dict.getBundle("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification"));
                updated |= updateWifiCameraChannelState(dict.getBundle("WifiDeviceControllerApChannelChangedNotification"));
                updated |= updateNavigationDataStateDronePosition(dict.getBundle("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification"));
                updated |= updateDroneAltitudeNavigationDataStateDroneAltitude(dict.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification"));
                updated |= updateDroneNavigationDataStateDroneSpeed(dict.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification"));
                updated |= updateNavigationDataStateDroneQuaternion(dict.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification"));
                updated |= updateTinosConnection(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification"));
                updated |= updateTinosBatteryLevel(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification"));
                // The raw command and button forwards return nothing, so they never set the change
                // flag.
                tinosButtonPressed(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification"));
                updated |= updateRawMode(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification"));
                notificationRemoteControllerStateRecordButtonPressed(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification"));
                notificationRemoteControllerStateTakePictureButtonPressed(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification"));
            }

            // One notification for the whole dictionary, whatever number of steps changed.
            if (updated) {
                notifyListener();
            }
        }
    }

    /**
     * The flag is cleared after super.notifyListener(), so listeners called during this
     * notification still see a new flying state.
     */
    @Override
    public void notifyListener() {
        super.notifyListener();
        mNewFlyingStateReceived = false;
    }

    /**
     * Reports a change whenever the bundle is present, even with the same id. A missing key stores
     * an empty id.
     */
    private boolean updateRunId(@Nullable Bundle bundle) {
        boolean update = false;
        if (bundle != null) {
            mRunId = bundle.getString("DeviceControllerRunStateRunIdChangedNotificationRunIdKey", "");
            update = true;
        }
        return update;
    }


    /**
     * Maps the reported flying state to the model's codes and applies side effects on a change.
     * Taking off resets the run picture count and, like every airborne state and INIT, forbids
     * flat trim. Landing or emergency allows it again unless the hydrofoil (accessory 2) is
     * configured. A present bundle always counts as a change and sets mNewFlyingStateReceived.
     */
    private boolean updateFlyingState(@Nullable Bundle bundle) {

        boolean update = false;
        if (bundle != null) {

            // A missing key reads as the enum's MAX value, which no case maps, so it ends up as
            // LANDED.
            int stateValue = bundle.getInt("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotificationStateKey",
                    ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_MAX.getValue());
            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM state = ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.getFromValue(stateValue);

            int newFlyingState;
            mNewFlyingStateReceived = true;
            int oldFlyingState = mFlyingState;
            // map the SDK flying state to the model's own flying state codes
            switch (state) {
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_LANDED:
                    newFlyingState = LANDED;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_TAKINGOFF:
                    newFlyingState = TAKING_OFF;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_HOVERING:
                    newFlyingState = HOVERING;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_FLYING:
                    newFlyingState = FLYING;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ROLLING:
                    // Rolling has no named constant here; 3 is the value, the same as ROLLING.
                    newFlyingState = 3;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_LANDING:
                    newFlyingState = LANDING;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_EMERGENCY:
                    newFlyingState = EMERGENCY;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_INIT:
                    newFlyingState = INIT;
                    break;
                default:
                    newFlyingState = LANDED;
                    break;
            }

            // Tests the state before this bundle is applied, so the tutorial is hidden on the
            // first bundle after the drone was seen taking off, hovering or flying.
            if (isShowFpvTutorial()
                    && (mFlyingState == TAKING_OFF || mFlyingState == FLYING || mFlyingState == HOVERING)) {
                hideFpvTutorial();
            }

            if (oldFlyingState != newFlyingState) {
                switch (newFlyingState) {
                    // TAKING_OFF falls through into the airborne cases after resetting the run
                    // count.
                    case TAKING_OFF:
                        mPhotoCountTakenDuringRun = 0;
                    case HOVERING:
                    case 3: // rolling
                    case FLYING:
                    case INIT:
                        if (mFlatTrimAllowed) {
                            mFlatTrimAllowed = false;
                        }
                        break;
                    case LANDED:
                    case EMERGENCY:
                        // Example: landing with the hull (1) configured allows flat trim again;
                        // with the hydrofoil (2) it stays forbidden.
                        if (!mFlatTrimAllowed && mAccessoryState.getCurrentAccessory() != 2) {
                            mFlatTrimAllowed = true;
                        }
                        break;
                    default:
                        break;
                }
                mFlyingState = newFlyingState;
            }
            // Counts as a change even when the mapped state is the same as before.
            update = true;
        }

        return update;
    }

    /**
     * Reads the percentage as a signed byte, 0 when missing, and reports a change only when it
     * differs.
     */
    private boolean updateBatteryLevel(@Nullable Bundle bundle) {

        boolean update = false;
        if (bundle != null) {
            int newBatteryLevel = bundle.getByte("DeviceControllerCommonStateBatteryStateChangedNotificationPercentKey", (byte) 0);
            if (newBatteryLevel != mBatteryLevel) {
                mBatteryLevel = newBatteryLevel;
                update = true;
            }
        }

        return update;
    }

    /**
     * Derives mCharging from the phase and pushes phase, rate, intensity and full-charge time into
     * mBatteryChargeState. Phases CONSTANT_CURRENT_1, CONSTANT_CURRENT_2, CONSTANT_VOLTAGE,
     * CHARGED and DISCHARGING become 1 to 5. Rates SLOW, MODERATE and FAST become 1 to 3. Anything
     * else, MAX included, becomes 0. Missing keys read as 0.
     */
    private boolean updateBatteryChargerState(@Nullable
                                              Bundle batteryChargerStateBundle) {
        boolean updated = false;
        if (batteryChargerStateBundle != null) {
            int rate = 0;
            int phase = 0;
            int intensity;
            int fullChargeTime;

            boolean charging;

            rate = batteryChargerStateBundle.getInt(
                    "DeviceControllerChargerStateChargingInfoNotificationRateKey", 0);
            phase = batteryChargerStateBundle.getInt(
                    "DeviceControllerChargerStateChargingInfoNotificationPhaseKey", 0);
            intensity = batteryChargerStateBundle.getByte(
                    "DeviceControllerChargerStateChargingInfoNotificationIntensityKey", (byte) 0);
            fullChargeTime = batteryChargerStateBundle.getByte(
                    "DeviceControllerChargerStateChargingInfoNotificationFullChargingTimeKey", (byte) 0);

            // Compares raw values, so every phase whose value lies between those of
            // CONSTANT_CURRENT_1 and CHARGED counts as charging.
            charging = phase >= ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CONSTANT_CURRENT_1.getValue() &&
                    phase <= ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CHARGED.getValue();

            if (charging != mCharging) {
                mCharging = charging;
                updated = true;
            }

            ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM phaseEnum = ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM.getFromValue(phase);
            int batteryPhase;
            switch (phaseEnum) {
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CONSTANT_CURRENT_1:
                    batteryPhase = 1;
                    break;
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CONSTANT_CURRENT_2:
                    batteryPhase = 2;
                    break;
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CONSTANT_VOLTAGE:
                    batteryPhase = 3;
                    break;
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CHARGED:
                    batteryPhase = 4;
                    break;
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_DISCHARGING:
                    batteryPhase = 5;
                    break;
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_MAX:
                default:
                    batteryPhase = 0;
                    break;
            }

            ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM rateEnum = ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM.getFromValue(rate);
            int batteryRate;
            switch (rateEnum) {
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_SLOW:
                    batteryRate = 1;
                    break;
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_MODERATE:
                    batteryRate = 2;
                    break;
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_FAST:
                    batteryRate = 3;
                    break;
                case ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_MAX:
                default:
                    batteryRate = 0;
                    break;
            }

            // The charge state reports its own change, combined with the charging flag's.
            updated |= mBatteryChargeState.update(batteryPhase, batteryRate, intensity, fullChargeTime);
        }

        return updated;
    }

    /**
     * Sends whenever a controller exists, without the connection check the limit setters use. It
     * marks the toggle available with the new state and notifies.
     */
    public void setBankedTurnState(final boolean state) {
        if (mDeviceController != null) {
            mDeviceController.userRequestedPilotingSettingsBankedTurn(state);
        }
        mBankedTurnedState.update(true, state);
        notifyListener();
    }

    /**
     * The limit bundles give min, max and current as floats, 0 for a missing key. updateState
     * takes them in the order current, max, min.
     */
    private boolean updateMaxAltitudeState(@Nullable Bundle bundle) {

        boolean update = false;
        if (bundle != null) {
            float min = bundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMinKey");
            float max = bundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMaxKey");
            float current = bundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationCurrentKey");
            update = mMaxAltitudeState.updateState(current, max, min);

        }

        return update;
    }

    private boolean updateMaxTiltState(@Nullable Bundle maxTiltStateBundle) {
        boolean shouldUpdate = false;

        if (maxTiltStateBundle != null) {
            float min = maxTiltStateBundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMinKey");
            float max = maxTiltStateBundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMaxKey");
            float current = maxTiltStateBundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationCurrentKey");
            shouldUpdate = mMaxTiltState.updateState(current, max, min);
        }

        return shouldUpdate;
    }

    /**
     * Both results are computed before they are combined, so the hydrofoil state is updated even
     * when the first call already reported a change. mHasHydrofoilGazJoystick decides whether the
     * vertical speed is copied at all.
     */
    private boolean updateMaxVerticalSpeedState(@Nullable Bundle maxVerticalSpeedBundle) {
        boolean shouldUpdate = false;

        if (maxVerticalSpeedBundle != null) {
            float min = maxVerticalSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMinKey");
            float max = maxVerticalSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMaxKey");
            float current = maxVerticalSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationCurrentKey");
            boolean maxVerticalSpeedUpdated = mMaxVerticalSpeedState.updateState(current, max, min);
            boolean hydrofoilSpeedUpdated = false;

            if (!mHasHydrofoilGazJoystick) {
                hydrofoilSpeedUpdated = mHydrofoilSpeedState.updateState(current, max, min);
            }

            shouldUpdate = hydrofoilSpeedUpdated || maxVerticalSpeedUpdated;
        }

        return shouldUpdate;
    }

    /**
     * Same pattern: the rotation speed limit is copied into the hydrofoil pool size state every
     * time.
     */
    private boolean updateMaxRotationSpeedState(@Nullable Bundle maxRotationSpeedBundle) {
        boolean shouldUpdate = false;

        if (maxRotationSpeedBundle != null) {
            float min = maxRotationSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMinKey");
            float max = maxRotationSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMaxKey");
            float current = maxRotationSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationCurrentKey");
            boolean maxRotationUpdated = mMaxRotationSpeedState.updateState(current, max, min);
            boolean hydrofoilPoolSizeUpdated = mHydrofoilPoolSizeState.updateState(current, max, min);

            shouldUpdate = maxRotationUpdated || hydrofoilPoolSizeUpdated;
        }

        return shouldUpdate;
    }

    /**
     * A missing or null name keeps the current one.
     */
    private boolean updateProductNameState(@Nullable Bundle productNameBundle) {
        boolean shouldUpdate = false;

        if (productNameBundle != null) {
            String productName = productNameBundle.getString("DeviceControllerSettingsStateProductNameChangedNotificationNameKey");
            if (productName != null && !productName.equals(mProductName)) {
                shouldUpdate = true;
                mProductName = productName;
            }
        }

        return shouldUpdate;
    }

    /**
     * Reads only the first child of the list bundle, in whatever order keySet gives, and maps it
     * to an accessory code. Hull is 1, hydrofoil 2, none 0, standard wheels 3, truck wheels 4 and
     * anything else -1. An empty bundle or a null child still applies -1 as the supported
     * accessory.
     */
    private boolean updateSupportedAccessory(@Nullable Bundle supportedAccessoriesBundle) {
        boolean shouldUpdate = false;
        if (supportedAccessoriesBundle != null) {
            int supportedAccessory = -1;
            // only the first entry of the list is read
            Iterator<String> iterator = supportedAccessoriesBundle.keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                Bundle accessoryListBundle = (Bundle) supportedAccessoriesBundle.get(key);
                if (accessoryListBundle != null) {
                    int accessory = accessoryListBundle.getInt("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotificationAccessoryKey");
                    ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM accessoryEnum = ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM.getFromValue(accessory);
                    switch (accessoryEnum) {
                        case ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_HULL:
                            supportedAccessory = 1;
                            break;
                        case ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_HYDROFOIL:
                            supportedAccessory = 2;
                            break;
                        case ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_NO_ACCESSORY:
                            supportedAccessory = 0;
                            break;
                        case ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_STD_WHEELS:
                            supportedAccessory = 3;
                            break;
                        case ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_TRUCK_WHEELS:
                            supportedAccessory = 4;
                            break;
                        default:
                            supportedAccessory = -1;
                            break;
                    }
                }
            }

            shouldUpdate = mAccessoryState.updateSupportedAccessory(supportedAccessory);
        }
        return shouldUpdate;
    }

    /**
     * Handles accessory configuration and the update gates tied to it. IN_PROGRESS pauses all
     * dictionary updates and remembers that it did. Any other value applies the accessory; if a
     * configuration was in progress, the whole dictionary is re-read between saving and restoring
     * the offline engine. Updates then resume, and settings updates depend on the accessory as in
     * the branches below.
     */
    private boolean updateConfiguredAccessory(@Nullable Bundle accessorySetBundle) {
        boolean shouldUpdate = false;
        if (accessorySetBundle != null) {
            int accessorySetValue = accessorySetBundle.getInt("DeviceControllerAccessoryStateAccessoryConfigChangedNotificationNewAccessoryKey");
            ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM accessorySet = ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM.getFromValue(accessorySetValue);
            int configuredAccessory = -1;
            boolean inProgress = false;
            Log.d("FFMini.Model", "updateConfiguredAccessory, accessorySet: " + accessorySet);

            switch (accessorySet) {
                case ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_HULL:
                    configuredAccessory = 1;
                    break;
                case ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_HYDROFOIL:
                    configuredAccessory = 2;
                    break;
                case ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_NO_ACCESSORY:
                    configuredAccessory = 0;
                    break;
                case ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_STD_WHEELS:
                    configuredAccessory = 3;
                    break;
                case ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_TRUCK_WHEELS:
                    configuredAccessory = 4;
                    break;
                case ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_UNCONFIGURED:
                    configuredAccessory = 100;
                    break;
                case ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_IN_PROGRESS:
                    inProgress = true;
                    break;
            }

            // An unmapped configuration value takes this path with -1.
            if (!inProgress) {
                shouldUpdate = updateConfiguredAccessory(configuredAccessory);

                // The flag is cleared before update(), which reaches this method again through the
                // same dictionary, so the nested call does not re-read a second time.
                if (mAccessoryInProgress) {
                    // Change detected in accessories configuration, relying on cache
                    mAccessoryInProgress = false;

                    // update() applies the whole dictionary between save() and restore() on the
                    // offline engine, then listeners are told.
                    mOfflineEngine.save();
                    update();
                    mOfflineEngine.restore();
                    Log.d("FFMini.Model.Cache", "Cache restored after in progress = " + mUpdateInternal);
                    notifyListener();
                }
                mUpdateInternal = true;

                // No accessory: settings updates turn on only when the previous value was
                // unconfigured (100), otherwise they stay as they were. For example, 100 then 0
                // enables them, while 1 then 0 leaves them unchanged.
                if (configuredAccessory == 0) {
                    if (mConfiguredAccessory == 100) {
                        mUpdateInternalSettings = true;
                        Log.d("FFMini.Model", "updateConfiguredAccessory, mConfiguredAccessory == UNCONFIGURED, mUpdateInternalSettings: " + true);
                    } else {
                        Log.d("FFMini.Model", "updateConfiguredAccessory, mConfiguredAccessory: " + mConfiguredAccessory +
                                ", mUpdateInternalSettings: " + mUpdateInternalSettings);
                    }
                    mReset = false;
                } else if (configuredAccessory != 100) {
                    if (mUserSettingChanged) {
                        // the user changed the settings: internal settings are not applied
                        mUpdateInternalSettings = false;
                    } else {
                        mUpdateInternalSettings = true;
                    }
                    mReset = false;
                } else {
                    // Unconfigured: settings updates follow mReset, so drone limits replace local
                    // ones only after a reset request.
                    mUpdateInternalSettings = mReset;
                }

            } else {
                // In progress: every dictionary update except supported accessory and power mode
                // is paused until the next configuration value.
                mAccessoryInProgress = true;
                mUpdateInternal = false;
                mUpdateInternalSettings = false;
            }

            // Stored in every case, so after an in-progress value the previous accessory reads as
            // -1.
            mConfiguredAccessory = configuredAccessory;
        }

        return shouldUpdate;
    }

    /**
     * Takes the value only while disconnected. While connected, the limit setters send changes
     * straight to the drone, so the flag is forced false.
     */
    public void setUserSettingChanged(boolean userSettingChanged) {
        if (!mConnectionState.isDroneConnected()) {
            mUserSettingChanged = userSettingChanged;
        } else {
            mUserSettingChanged = false;
        }
    }

    /**
     * Synchronizes the light accessories with the bundle. Ids missing from it are removed, new ids
     * get an accessory, known ones are updated, and each one receives the current controller.
     * States fixed, blinked and oscillated become 0, 1 and 2, others -1. Any present bundle counts
     * as a change.
     */
    private boolean updateLightUsbAccessories(@Nullable Bundle lightAccessoriesBundle) {
        boolean shouldUpdate = false;

        if (lightAccessoriesBundle != null) {
            Set<String> accessoryIds = lightAccessoriesBundle.keySet();
            // retainAll on the key set view removes the map entries themselves.
            mLightAccessories.keySet().retainAll(accessoryIds);
            for (String id : accessoryIds) {
                Bundle accessoryBundle = lightAccessoriesBundle.getBundle(id);
                if (accessoryBundle != null) {
                    byte byteIntensity = accessoryBundle.getByte("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIntensityKey");
                    // Reads the intensity unsigned, so byte -56 becomes 200.
                    int intensity = byteIntensity & 0xFF;
                    int stateValue = accessoryBundle.getInt("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationStateKey", ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
                    ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM lightState = ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM.getFromValue(stateValue);
                    int state = -1;
                    switch (lightState) {
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_FIXED:
                            state = 0;
                            break;
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_BLINKED:
                            state = 1;
                            break;
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_OSCILLATED:
                            state = 2;
                            break;
                    }

                    LightAccessory lightAccessory = mLightAccessories.get(id);
                    if (lightAccessory == null) {
                        int accessoryId;
                        try {
                            // A non-numeric id gets the numeric id 0, while the map keeps the
                            // original text as its key.
                            accessoryId = Integer.parseInt(id);
                        } catch (NumberFormatException e) {
                            accessoryId = 0;
                        }
                        lightAccessory = new LightAccessory(accessoryId, state, intensity);
                        mLightAccessories.put(id, lightAccessory);
                    } else {
                        lightAccessory.update(state, intensity);
                    }
                    lightAccessory.setDeviceController(mDeviceController);

                }
            }

            shouldUpdate = true;
        }

        return shouldUpdate;
    }

    /**
     * Same synchronization for claws. The codes are opened 0, opening 1, closed 2 and closing 3,
     * so closing is not between opened and closed.
     */
    private boolean updateClawUsbAccessories(@Nullable Bundle clawAccessoriesBundle) {
        boolean shouldUpdate = false;

        if (clawAccessoriesBundle != null) {
            Set<String> accessoryIds = clawAccessoriesBundle.keySet();
            mClawAccessories.keySet().retainAll(accessoryIds);
            for (String id : accessoryIds) {
                Bundle accessoryBundle = clawAccessoriesBundle.getBundle(id);
                if (accessoryBundle != null) {
                    int stateValue = accessoryBundle.getInt("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationStateKey", ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
                    ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM clawState = ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM.getFromValue(stateValue);
                    int state = -1;
                    switch (clawState) {
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_OPENED:
                            state = 0;
                            break;
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_OPENING:
                            state = 1;
                            break;
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_CLOSING:
                            state = 3;
                            break;
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_CLOSED:
                            state = 2;
                            break;
                    }

                    ClawAccessory clawAccessory = mClawAccessories.get(id);
                    if (clawAccessory == null) {
                        int accessoryId;
                        try {
                            accessoryId = Integer.parseInt(id);
                        } catch (NumberFormatException e) {
                            accessoryId = 0;
                        }
                        clawAccessory = new ClawAccessory(accessoryId, state);
                        mClawAccessories.put(id, clawAccessory);
                    } else {
                        clawAccessory.update(state);
                    }
                    clawAccessory.setDeviceController(mDeviceController);

                }
            }

            shouldUpdate = true;
        }

        return shouldUpdate;
    }

    /**
     * Same synchronization for guns, with ready 0, busy 1 and -1 for other states.
     */
    private boolean updateGunUsbAccessories(@Nullable Bundle gunAccessoriesBundle) {
        boolean shouldUpdate = false;

        if (gunAccessoriesBundle != null) {
            Set<String> accessoryIds = gunAccessoriesBundle.keySet();
            mGunAccessories.keySet().retainAll(accessoryIds);

            for (String id : accessoryIds) {
                Bundle accessoryBundle = gunAccessoriesBundle.getBundle(id);
                if (accessoryBundle != null) {
                    int stateValue = accessoryBundle.getInt("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationStateKey", ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
                    ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM clawState = ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM.getFromValue(stateValue);
                    int state = -1;
                    switch (clawState) {
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_READY:
                            state = 0;
                            break;
                        case ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_BUSY:
                            state = 1;
                            break;
                    }

                    GunAccessory gunAccessory = mGunAccessories.get(id);
                    if (gunAccessory == null) {
                        int accessoryId;
                        try {
                            accessoryId = Integer.parseInt(id);
                        } catch (NumberFormatException e) {
                            accessoryId = 0;
                        }
                        gunAccessory = new GunAccessory(accessoryId, state);
                        mGunAccessories.put(id, gunAccessory);
                    } else {
                        gunAccessory.update(state);
                    }
                    gunAccessory.setDeviceController(mDeviceController);
                }

            }

            shouldUpdate = true;
        }

        return shouldUpdate;
    }

    /**
     * Applies the availability rules of an accessory code. Only 2, the hydrofoil, disables cut out
     * and the four limits, enables the pool size state and forbids flat trim. Every other code, -1
     * and 100 included, does the reverse. The hydrofoil speed state is switched only while
     * mHasHydrofoilGazJoystick is false. Returns true when any of these, or the stored configured
     * accessory, changed.
     */
    protected boolean updateConfiguredAccessory(int configuredAccessory) {

        boolean isChanged = false;
        // accessory 2 is the hydrofoil
        boolean isHydrofoilState = configuredAccessory == 2;

        if (!isHydrofoilState) {
            isChanged |= mCutOutState.updateSettingEnabled(true);
            isChanged |= mMaxAltitudeState.updateAvailability(true);
            isChanged |= mMaxTiltState.updateAvailability(true);
            isChanged |= mMaxVerticalSpeedState.updateAvailability(true);
            isChanged |= mMaxRotationSpeedState.updateAvailability(true);

            isChanged |= mHydrofoilPoolSizeState.updateAvailability(false);
            if (!mHasHydrofoilGazJoystick) {
                isChanged |= mHydrofoilSpeedState.updateAvailability(false);
            }


            // Restoring flat trim counts as a change on its own.
            if (!mFlatTrimAllowed) {
                mFlatTrimAllowed = true;
                isChanged = true;
            }
        } else {
            isChanged |= mCutOutState.updateSettingEnabled(false);
            isChanged |= mMaxAltitudeState.updateAvailability(false);
            isChanged |= mMaxTiltState.updateAvailability(false);
            isChanged |= mMaxVerticalSpeedState.updateAvailability(false);
            isChanged |= mMaxRotationSpeedState.updateAvailability(false);

            isChanged |= mHydrofoilPoolSizeState.updateAvailability(true);
            if (!mHasHydrofoilGazJoystick) {
                isChanged |= mHydrofoilSpeedState.updateAvailability(true);
            }

            if (mFlatTrimAllowed) {
                mFlatTrimAllowed = false;
                isChanged = true;
            }
        }

        // Stored last, after the availability changes it implies.
        isChanged |= mAccessoryState.updateConfiguredAccessory(configuredAccessory);
        return isChanged;
    }

    /**
     * Wheels come in their own bundle. Supported becomes 5, and configured becomes 5 when the
     * present byte is non-zero and 0 otherwise.
     */
    private boolean updateWheelsState(@Nullable Bundle wheelStateBundle) {
        boolean isAccessoryStateChanged = false;

        if (wheelStateBundle != null) {
            boolean isWheelsPresent = wheelStateBundle.getByte("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotificationPresentKey") != 0;
            // accessory 5 is the wheels, 0 is no accessory
            isAccessoryStateChanged = mAccessoryState.updateSupportedAccessory(5);
            isAccessoryStateChanged |= mAccessoryState.updateConfiguredAccessory(isWheelsPresent ? 5 : 0);
        }

        return isAccessoryStateChanged;
    }

    /**
     * A software version in the bundle always counts as a change, even when equal, and recomputes
     * the three capability flags. The hardware version counts only when it differs. For example,
     * 2.6.1 sets the gaz joystick and WINGX animations flags but not throw-it.
     */
    private boolean updateProductVersions(@Nullable Bundle productVersionBundle) {
        boolean isChanged = false;

        if (productVersionBundle != null) {
            String productSoftwareVersion = productVersionBundle.getString("DeviceControllerSettingsStateProductVersionChangedNotificationSoftwareKey");
            String productHardwareVersion = productVersionBundle.getString("DeviceControllerSettingsStateProductVersionChangedNotificationHardwareKey");
            if (productSoftwareVersion != null) {
                isChanged = true;
                mSoftwareVersion = productSoftwareVersion;
                Version productVersion = new Version(mSoftwareVersion);
                mHasHydrofoilGazJoystick = (productVersion.compareTo(HYDROFOIL_NO_GAZ_MIN_VERSION) >= 0);
                mHasWingXAnimations = (productVersion.compareTo(WINGX_ANIMATIONS_MIN_VERSION) >= 0);
                mHasWingXThrowIt = (productVersion.compareTo(WINGX_THROWIT_MIN_VERSION) >= 0);
            }
            if (productHardwareVersion != null && !mHardwareVersion.equals(productHardwareVersion)) {
                isChanged = true;
                mHardwareVersion = productHardwareVersion;
            }
        }
        return isChanged;
    }

    /**
     * Any non-zero byte means enabled; only a differing value counts as a change.
     */
    private boolean updateAutoTakeoffState(@Nullable Bundle autoTakeoffBundle) {
        boolean isChanged = false;

        if (autoTakeoffBundle != null) {
            boolean isAutoTakeoffEnabled = autoTakeoffBundle.getByte("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotificationStateKey") != 0;

            if (mAutoTakeoffEnable != isAutoTakeoffEnabled) {
                mAutoTakeoffEnable = isAutoTakeoffEnabled;

                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * Maps the reported model to the model codes. An unmapped value gives MODEL_UNKNOWN, which
     * replaces a known model and counts as a change.
     */
    private boolean updateProductModel(@Nullable Bundle modelBundle) {
        boolean isChanged = false;
        if (modelBundle != null) {
            int deviceModelVal = modelBundle.getInt("DeviceControllerCommonStateProductModelNotificationModelKey");
            ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM currentModel = ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM.getFromValue(deviceModelVal);
            int newModel = MODEL_UNKNOWN;
            switch (currentModel) {
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_TRAVIS:
                    newModel = TRAVIS;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_MARS:
                    newModel = MARS;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_SWAT:
                    newModel = SWAT;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_MCLANE:
                    newModel = MCLANE;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_BLAZE:
                    newModel = BLAZE;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_ORAK:
                    newModel = ORAK;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_NEWZ:
                    newModel = NEWZ;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_SW_BLACK:
                    newModel = SW_BLACK;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_SW_WHITE:
                    newModel = SW_WHITE;
                    break;
                default:
                    break;
            }
            if (mProductModel != newModel) {
                mProductModel = newModel;
                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * Only reports that the bundle arrived. mFlatTrimAllowed is set by updateFlyingState and
     * updateConfiguredAccessory(int).
     */
    private boolean updateFlatTrimAllowed(@Nullable Bundle flatTrimBundle) {
        boolean isChanged = false;

        if (flatTrimBundle != null) {
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * Repeats the isMambo() check, so the banked turn is never taken from another product even
     * when a caller skips the guard.
     */
    private boolean updateBankedTurnState(@Nullable Bundle bankedTurnBundle) {
        boolean isChanged = false;
        if (isMambo() && bankedTurnBundle != null) {
            final boolean state = bankedTurnBundle.getByte("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotificationStateKey") != 0;
            isChanged = mBankedTurnedState.updateToggleState(state);
        }
        return isChanged;
    }

    /**
     * The local cut out value wins. When the drone reports a different value and a controller
     * exists, the local value is sent back and kept; for example, local true and drone false sends
     * true. Without a controller the drone's value is taken.
     */
    private boolean updateCutOutState(@Nullable Bundle cutOutState) {
        boolean isChanged = false;

        if (cutOutState != null) {
            boolean cutOffState = cutOutState.getByte("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotificationEnableKey") != 0;
            boolean value = getCutOutState().getToggleState();
            if (value != cutOffState && mDeviceController != null) {
                mDeviceController.userRequestedSettingsCutOut(value);
                isChanged = mCutOutState.updateToggleState(value);
            } else {
                isChanged = mCutOutState.updateToggleState(cutOffState);
            }
        }

        return isChanged;
    }

    /**
     * Averages the two unsigned intensities with integer division: 200 and 100 give 150, and 255
     * and 0 give 127.
     */
    private boolean updateLightIntensity(@Nullable Bundle lightIntensityBundle) {
        boolean isChanged = false;

        if (lightIntensityBundle != null) {
            byte leftIntensity = lightIntensityBundle.getByte("DeviceControllerHeadlightsStateIntensityChangedNotificationLeftKey");
            byte rightIntensity = lightIntensityBundle.getByte("DeviceControllerHeadlightsStateIntensityChangedNotificationRightKey");

            int finalIntensity = ((leftIntensity & 0xFF) + (rightIntensity & 0xFF)) / 2;
            if (mLightIntensity != finalIntensity) {
                mLightIntensity = finalIntensity;
                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * Rebuilds the animation states. The list is cleared, then each animation whose enum name is a
     * key in the bundle is stored as 0 for started, 1 for stopped or 2 otherwise, at the index
     * startAnimation uses. Animations absent from the bundle stay out after the clear.
     */
    private boolean updateAnimationStateList(@Nullable Bundle animationStatesBundle) {
        boolean isChanged = false;

        if (animationStatesBundle != null) {
            ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM[] animationsNameArray = ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM.values();
            mDroneAnimationStates.clear();

            for (final ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM animationName : animationsNameArray) {
                if (animationStatesBundle.containsKey(animationName.toString())) {
                    Bundle bundle = animationStatesBundle.getBundle(animationName.toString());
                    ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM state = ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM.eARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_UNKNOWN_ENUM_VALUE;
                    if (bundle != null) {
                        state = ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM.getFromValue(bundle.getInt("DeviceControllerAnimationsStateListNotificationStateKey"));
                    }
                    int animationState = 2;
                    switch (state) {
                        case ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_STARTED:
                            animationState = 0;
                            break;
                        case ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_STOPPED:
                            animationState = 1;
                            break;
                        default:
                            break;
                    }

                    switch (animationName) {
                        case ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_HEADLIGHTS_BLINK:
                            isChanged |= mDroneAnimationStates.update(0, animationState);
                            break;
                        case ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_HEADLIGHTS_OSCILLATION:
                            isChanged |= mDroneAnimationStates.update(1, animationState);
                            break;
                        case ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_LOOPING:
                            isChanged |= mDroneAnimationStates.update(2, animationState);
                            break;
                        case ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_BARREL_ROLL_180_RIGHT:
                            isChanged |= mDroneAnimationStates.update(3, animationState);
                            break;
                        case ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_BARREL_ROLL_180_LEFT:
                            isChanged |= mDroneAnimationStates.update(4, animationState);
                            break;
                        case ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_BACKSWAP:
                            isChanged |= mDroneAnimationStates.update(5, animationState);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return isChanged;
    }


    /**
     * Takes the first entry's key as the mass storage id, together with its name; later entries
     * are ignored. updateMassStorageStateInfo and updateMassStorageContent look up that key, so
     * both do nothing until this has run.
     */
    private boolean updateMassStorageState(@Nullable Bundle massStorageState) {
        boolean isChanged = false;
        if (massStorageState != null) {
            Set<String> keySet = massStorageState.keySet();
            String idKey;
            if (!keySet.isEmpty()) {
                idKey = keySet.iterator().next();
                Bundle massStorageStateForKey = massStorageState.getBundle(idKey);
                if (massStorageStateForKey != null) {
                    mMassStorageIdKey = idKey;
                    mMassStorageName = massStorageStateForKey.getString("DeviceControllerCommonStateMassStorageStateListChangedNotificationNameKey");
                    isChanged = true;
                }
            }
        }

        return isChanged;
    }

    /**
     * Reads two entries. The one under the stored id key gives the path: the name plus the id as
     * three digits, so name internal with id 5 gives internal_005. The one under key 1 gives the
     * card size, used size and plugged flag. The mass storage listener is called directly when
     * that second entry is present, before listeners of the model are notified.
     */
    private boolean updateMassStorageStateInfo(@Nullable Bundle massStorageInfoState) {
        boolean isChanged = false;
        if (massStorageInfoState != null && mMassStorageIdKey != null) {
            Bundle droneInfo = massStorageInfoState.getBundle(mMassStorageIdKey);
            Bundle cameraInfo = massStorageInfoState.getBundle(Integer.toString(1));
            if (droneInfo != null) {
                // The id byte is read unsigned, so byte -1 becomes 255.
                int massStorageId = droneInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey") & 0xff;
                mMassStoragePath = String.format("%s_%03d", mMassStorageName, massStorageId);
                isChanged = true;
            }
            if (cameraInfo != null) {
                sdCardSpace = cameraInfo.getInt("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationSizeKey");
                usedSdCardSpace = cameraInfo.getInt("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationUsedSizeKey");
                // Only a byte of exactly 1 counts as plugged.
                mCameraSdCardState = cameraInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey") == 1;

                notifyMassStorageStateInfoChanged();
                isChanged = true;
            }
        }
        return isChanged;
    }

    private void notifyMassStorageStateInfoChanged() {
        if (mMassStorageStateInfoUpdateListener != null) {
            mMassStorageStateInfoUpdateListener.onUpdate();
        }
    }

    public void setMassStorageStateInfoUpdateListener(MassStorageStateInfoUpdateListener listener) {
        mMassStorageStateInfoUpdateListener = listener;
    }

    public void removeMassStorageStateInfoUpdateListener() {
        mMassStorageStateInfoUpdateListener = null;
    }

    public boolean isCameraSdCardPlugged() {
        return mCameraSdCardState;
    }


    /**
     * Formats with one decimal in the default locale, so the separator may be a comma. Option 0
     * prints the raw value, option 1 divides by 1000 (15234 gives 15.2), and other options give
     * 0.0.
     */
    @SuppressLint("DefaultLocale")
    public String getSdCardUsedSpace(int option) {
        return option == 0 ? String.format("%.1f", usedSdCardSpace) :
                option == 1 ? String.format("%.1f", usedSdCardSpace / 1000) :
                        "0.0";

    }

    /**
     * Same options and formatting for the card size.
     */
    @SuppressLint("DefaultLocale")
    public String getSdCardSpace(int option) {
        return option == 0 ? String.format("%.1f", sdCardSpace) :
                option == 1 ? String.format("%.1f", sdCardSpace / 1000) :
                        "0.0";
    }

    public float getSdCardUsedSpace() {
        return usedSdCardSpace;
    }

    public float getSdCardSpace() {
        return sdCardSpace;
    }

    /**
     * Free space is size minus used, with the same options.
     */
    @SuppressLint("DefaultLocale")
    public String getSdCardFreeSpace(int option) {
        return option == 0 ? String.format("%.1f", sdCardSpace - usedSdCardSpace) :
                option == 1 ? String.format("%.1f", (sdCardSpace - usedSdCardSpace) / 1000) :
                        "0.0";
    }



    // mass storage compat
    private boolean updateMassStorageContent(@Nullable Bundle pBundle) {
        // Takes the photo count from this bundle and sets mMassStorageNbPhotosCmdSupported, which
        // stays true from then on. The difference from the previous count feeds the run count only
        // while airborne and only when positive. For example, 10 then 13 in flight adds 3, and a
        // first bundle of 10 against the initial -1 adds 11 if airborne.
        boolean ret = false;
        if (pBundle != null && mMassStorageIdKey != null) {

            Bundle media = pBundle.getBundle(mMassStorageIdKey);
            if (media != null) {
                if (!mMassStorageNbPhotosCmdSupported) {
                    mMassStorageNbPhotosCmdSupported = true;
                }

                int newPhotoCount = media.getShort("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotificationNbPhotosKey");
                int diff = newPhotoCount - mPhotosCount;

                // If the diff is > 0, one or more photo has been taken
                // If the diff is < 0, user had deleted images from its device
                if (!isOnTheGround() && diff > 0) {
                    mPhotoCountTakenDuringRun += diff;
                }
                mPhotosCount = newPhotoCount;
                ret = true;
            }
        }

        return ret;
    }


    /**
     * Unmapped states are logged and stored as unavailable. A change is reported only when the
     * code differs.
     */
    private boolean updatePhotoRecordState(@Nullable Bundle pBundle) {
        boolean ret = false;
        if (pBundle != null) {
            ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM recordingPictureState = ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM
                    .getFromValue(pBundle.getInt("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2NotificationStateKey",
                            ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_UNKNOWN_ENUM_VALUE
                                    .getValue()));

            int newPhotoRecordingState;
            switch (recordingPictureState) {
                case ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_READY:
                    newPhotoRecordingState = PHOTO_CAPTURE_READY;
                    break;
                case ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_BUSY:
                    newPhotoRecordingState = PHOTO_CAPTURE_BUSY;
                    break;
                case ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_NOTAVAILABLE:
                    newPhotoRecordingState = PHOTO_CAPTURE_UNAVAILABLE;
                    break;
                default:
                    Log.w("FFMini.Model", "recording picture State not known");
                    newPhotoRecordingState = PHOTO_CAPTURE_UNAVAILABLE;
            }

            if (mPhotoRecordingState != newPhotoRecordingState) {
                mPhotoRecordingState = newPhotoRecordingState;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Handles the picture event broadcast. A taken event raises the photo count and, while
     * airborne, the run count; a failed event only sets the event. The error then sets
     * mLatestPhotoCaptureError and the temporary alert: OK clears the alert, busy and unknown
     * leave it, and the others show one. The receiver notifies afterwards.
     */
    private void updatePhotoEventState(@Nullable Bundle pBundle) {

        if (pBundle != null) {
            ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM event = ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM
                    .getFromValue(pBundle.getInt("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotificationEventKey",
                            ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_UNKNOWN_ENUM_VALUE
                                    .getValue()));

            ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM error = ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM
                    .getFromValue(pBundle.getInt("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotificationErrorKey",
                            ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM.eARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_UNKNOWN_ENUM_VALUE
                                    .getValue()));

            switch (event) {
                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_TAKEN:
                    mLatestPhotoCaptureEvent = PHOTO_CAPTURE_EVENT_TAKEN;

                    MediaCountCompat.incrementPhotosCount(this);
                    if (!isOnTheGround()) {
                        MediaCountCompat.incrementPhotosCountTakenDuringRun(this);
                    }
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_FAILED:
                    mLatestPhotoCaptureEvent = PHOTO_CAPTURE_EVENT_FAILED;
                    break;

                default:
                    break;
            }

            switch (error) {
                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_OK:
                    mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_OK;
                    // Passing -1 clears the temporary alert without starting a timer.
                    onNewTemporaryAlert(-1, android.R.string.unknownName);
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_BUSY:
                    mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_BUSY;
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_NOTAVAILABLE:
                    mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_NOT_AVAILABLE;
                    onNewTemporaryAlert(16, R.string.cant_take_picture);
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_MEMORYFULL:
                    mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_MEMORY_FULL;
                    onNewTemporaryAlert(15, R.string.memory_full);
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_LOWBATTERY:
                    mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_LOW_BATTERY;
                    onNewTemporaryAlert(16, R.string.cant_take_picture);
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_UNKNOWN:
                    mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_UNKNOWN;
                    break;

                default:
                    break;
            }

        }
    }

    // Shows the temporary alert and clears it again after 5 seconds
    private void onNewTemporaryAlert(int type, @StringRes int messageRef) {
        // setInfo reports whether type or message changed. Only a changed real alert starts the
        // timer, so repeating the same alert does not extend it: it still clears 5 seconds after
        // it was first shown. Clearing with -1 starts no timer.
        boolean alertUpdated = mTemporaryAlert.setInfo(type, messageRef);
        mAlertChanged |= alertUpdated;
        if (alertUpdated && mTemporaryAlert.getType() != -1) {
            // Drops every pending post on mHandler: the previous clear timer and any queued
            // notifyListener from the record delegate alike.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         // Clears the alert, marks it changed for isAlertChanged
                                         // and notifies on the handler's thread.
                                         mTemporaryAlert.setInfo(-1, android.R.string.unknownName);
                                         mAlertChanged = true;
                                         notifyListener();
                                     }
                                 },
                    5000
            );
        }
    }

    /**
     * Maps quadricopter, plane forward and plane backward to 0, 1 and 2, and anything else to 3,
     * MODE_UNKNOWN.
     */
    private boolean updateWingXFlyingMode(@Nullable Bundle pBundle) {
        boolean ret = false;
        if (pBundle != null) {

            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM mode = ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM
                    .getFromValue(pBundle.getInt("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotificationModeKey",
                            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue()));

            int newWingXFlyingMode;
            switch (mode) {
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_QUADRICOPTER:
                    newWingXFlyingMode = 0;
                    break;

                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_PLANE_FORWARD:
                    newWingXFlyingMode = 1;
                    break;

                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_PLANE_BACKWARD:
                    newWingXFlyingMode = 2;
                    break;

                default:
                    newWingXFlyingMode = 3;
            }

            if (newWingXFlyingMode != mWingXFlyingMode) {
                mWingXFlyingMode = newWingXFlyingMode;
                ret = true;
            }

        }

        return ret;
    }

    /**
     * Maps the three gears to 0, 1 and 2, and anything else to 3, GEAR_UNKNOWN.
     */
    private boolean updateWingXPlaneGear(@Nullable Bundle pBundle) {
        boolean ret = false;
        if (pBundle != null) {
            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM planeGearBox = ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM.getFromValue(
                    pBundle.getInt(
                            "MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotificationStateKey",
                            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue()));


            int newWingXPlaneGear;
            switch (planeGearBox) {
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_GEAR_1:
                    newWingXPlaneGear = 0;
                    break;

                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_GEAR_2:
                    newWingXPlaneGear = 1;
                    break;

                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_GEAR_3:
                    newWingXPlaneGear = 2;
                    break;

                default:
                    newWingXPlaneGear = 3;
            }

            if (newWingXPlaneGear != mWingXPlaneGear) {
                mWingXPlaneGear = newWingXPlaneGear;
                ret = true;
            }

        }

        return ret;
    }


    /**
     * Sets the permanent alert from the piloting alert state: user 0, cut out 1, critical battery
     * 2 and low battery 3, each with its message. Any other state, including the MAX default of a
     * missing key, clears it with type -1.
     */
    private boolean updatePilotingAlertState(@Nullable Bundle pBundle) {
        boolean alertUpdated = false;
        if (pBundle != null) {

            final ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM pilotingState = ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM
                    .getFromValue(pBundle.getInt("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotificationStateKey",
                            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_MAX.getValue())
                    );

            int alertType;
            int alertMessage;

            switch (pilotingState) {
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_USER:
                    alertType = 0;
                    alertMessage = R.string.PI100003;
                    break;

                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CUT_OUT:
                    alertType = 1;
                    alertMessage = R.string.PI100004;
                    break;

                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CRITICAL_BATTERY:
                    alertType = 2;
                    alertMessage = R.string.PI100005;
                    break;

                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY:
                    alertType = 3;
                    alertMessage = R.string.PI100006;
                    break;

                default:
                    alertType = -1;
                    alertMessage = android.R.string.unknownName;
            }

            alertUpdated = mPermanentAlert.setInfo(alertType, alertMessage);
            // Accumulates into mAlertChanged until isAlertChanged reads and clears it.
            mAlertChanged |= alertUpdated;
        }

        return alertUpdated;
    }

    /**
     * An empty or missing value keeps the known half.
     */
    private boolean updateProductSerialHigh(@Nullable Bundle pBundle) {
        boolean ret = false;
        if (pBundle != null) {
            String high = pBundle.getString("DeviceControllerSettingsStateProductSerialHighChangedNotificationHighKey", null);
            if (!TextUtils.isEmpty(high) && !mHighProductSerial.equals(high)) {
                mHighProductSerial = high;
                ret = true;
            }
        }
        return ret;
    }

    private boolean updateProductSerialLow(@Nullable Bundle pBundle) {
        boolean ret = false;
        if (pBundle != null) {
            String low = pBundle.getString("DeviceControllerSettingsStateProductSerialLowChangedNotificationLowKey", null);
            if (!TextUtils.isEmpty(low) && !mLowProductSerial.equals(low)) {
                mLowProductSerial = low;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Registers the full serial only when both halves are known. When registerSerial returns true,
     * the checker singleton is told that a new drone was seen.
     */
    public void checkSendSerialNumber() {
        if (!TextUtils.isEmpty(mHighProductSerial) && !TextUtils.isEmpty(mLowProductSerial))
            if (DataCollection.registerSerial(mHighProductSerial + mLowProductSerial)) {
                CheckerOpenScreenConnectParrot.getInstance().setHasNewDrone(true);
            }
    }

    public ToggleState getVrPitchAtUp() {
        return mVrPitchAtUp;
    }

    /**
     * The VR toggle setters call update(true, value), which marks the setting available with the
     * new value. Each then stores it at once under its key and notifies.
     */
    public void setVrPitchAtUp(boolean value) {
        mVrPitchAtUp.update(true, value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveToggleState(editor, "vrPitchUp", mVrPitchAtUp);
        editor.apply();
        notifyListener();
    }

    /**
     * Stored under vrPitchDown, read back by loadVrDroneData from the same key.
     */
    public void setVrPitchAtDown(boolean value) {
        mVrPitchAtDown.update(true, value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveToggleState(editor, "vrPitchDown", mVrPitchAtDown);
        editor.apply();
        notifyListener();
    }

    @NonNull
    public ToggleState getVrPitchAtDown() {
        return mVrPitchAtDown;
    }

    @NonNull
    public ToggleState getVrControlType() {
        return mVrControlType;
    }

    /**
     * Stored under vrControllerType, distinct from the int stored under vrYawControllerType.
     */
    public void setVrControlType(boolean value) {
        mVrControlType.update(true, value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveToggleState(editor, "vrControllerType", mVrControlType);
        editor.apply();
        notifyListener();
    }

    /**
     * Trigger thresholds are set with updateCurrentValue and saved at once. vrPitchUpTrigger is
     * the key of the add trigger.
     */
    public void setVrPitchTriggerAdd(double value) {
        mVrPitchTriggerAdd.updateCurrentValue(value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveDoubleBoundedState(editor, "vrPitchUpTrigger", mVrPitchTriggerAdd);
        editor.apply();
        notifyListener();
    }

    @NonNull
    public DoubleBoundedState getVrPitchTriggerAdd() {
        return mVrPitchTriggerAdd;
    }

    /**
     * The subtract trigger is saved under vrPitchSubTrigger.
     */
    public void setVrPitchTriggerSub(double value) {
        mVrPitchTriggerSub.updateCurrentValue(value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveDoubleBoundedState(editor, "vrPitchSubTrigger", mVrPitchTriggerSub);
        editor.apply();
        notifyListener();
    }

    @NonNull
    public DoubleBoundedState getVrPitchTriggerSub() {
        return mVrPitchTriggerSub;
    }

    @NonNull
    public ToggleState getVrPitchSpeedControl() {
        return mVrPitchSpeedControl;
    }

    /**
     * The speed control toggles are saved with the other VR settings; nothing here reaches the
     * drone.
     */
    public void setVrPitchSpeedControl(boolean value) {
        mVrPitchSpeedControl.update(true, value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveToggleState(editor, "vrPitchSpeedControl", mVrPitchSpeedControl);
        editor.apply();
        notifyListener();
    }

    @NonNull
    public ToggleState getVrRoll() {
        return mVrRoll;
    }

    public void setVrRoll(boolean value) {
        mVrRoll.update(true, value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveToggleState(editor, "vrRoll", mVrRoll);
        editor.apply();
        notifyListener();
    }

    @NonNull
    public ToggleState getVrRollSpeedControl() {
        return mVrRollSpeedControl;
    }

    public void setVrRollSpeedControl(boolean value) {
        mVrRollSpeedControl.update(true, value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveToggleState(editor, "vrRollSpeedControl", mVrRollSpeedControl);
        editor.apply();
        notifyListener();
    }

	// VR Config for roll section
	public void setVrRollTowardsNeutral(double rollTowardsNeutral)
	{
		// The roll thresholds follow the same pattern with their own keys and are not sent to the
		// drone.
		mVrRollTowardsNeutral.updateCurrentValue(rollTowardsNeutral);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrRollTowardsNeutral", mVrRollTowardsNeutral);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrRollTowardsNeutral()
	{
		return mVrRollTowardsNeutral;
	}

	public void setVrRollAwayFromNeutral(double rollAwayFromNeutral)
	{
		mVrRollAwayFromNeutral.updateCurrentValue(rollAwayFromNeutral);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrRollAwayFromNeutral", mVrRollAwayFromNeutral);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrRollAwayFromNeutral()
	{
		return mVrRollAwayFromNeutral;
	}

	// VR Config for yaw section
	@NonNull
	public ToggleState getVrYaw()
	{
		return mVrYaw;
	}

	public void setVrYaw(boolean yaw)
	{
		// The yaw toggle follows the same update, save and notify pattern.
		mVrYaw.update(true, yaw);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveToggleState(editor, "vrYaw", mVrYaw);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public ToggleState getVrMagnetometerYaw()
	{
		return mVrMagnetometerYaw;
	}

	public void setVrMagnetometerYaw(boolean magnetometerYaw)
	{
		// Magnetometer yaw starts disabled; this stores whatever the caller sets.
		mVrMagnetometerYaw.update(true, magnetometerYaw);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveToggleState(editor, "vrMagnetometerYaw", mVrMagnetometerYaw);
		editor.apply();
		notifyListener();
	}

	public int getVrYawControllerType()
	{
		return mVrYawControllerType;
	}

	/**
	 * Unlike the other VR setters, this one stores a plain int and does not notify listeners.
	 */
	public void setVrYawControllerType(int yawContollerType)
	{
		mVrYawControllerType = yawContollerType;
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		editor.putInt("vrYawControllerType", mVrYawControllerType);
		editor.apply();
	}

	public void setVrYawSpeedTriggerTowardsNeutral(double speedTriggerTowardsNeutral)
	{
		// The yaw thresholds, alpha and neutral angle below are each stored under their own key
		// and notify.
		mVrYawSpeedTriggerTowardsNeutral.updateCurrentValue(speedTriggerTowardsNeutral);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawSpeedTriggerTowardsNeutral", mVrYawSpeedTriggerTowardsNeutral);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrYawSpeedTriggerTowardsNeutral()
	{
		return mVrYawSpeedTriggerTowardsNeutral;
	}

	public void setVrYawSpeedTriggerAwayFromNeutral(double speedTriggerAwayFromNeutral)
	{
		mVrYawSpeedTriggerAwayFromNeutral.updateCurrentValue(speedTriggerAwayFromNeutral);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawSpeedTriggerAwayFromNeutral", mVrYawSpeedTriggerAwayFromNeutral);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrYawSpeedTriggerAwayFromNeutral()
	{
		return mVrYawSpeedTriggerAwayFromNeutral;
	}

	public void setVrYawProportionalAlpha(double yawProportionalAlpha)
	{
		mVrYawProportionalAlpha.updateCurrentValue(yawProportionalAlpha);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawProportionalAlpha", mVrYawProportionalAlpha);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrYawProportionalAlpha()
	{
		return mVrYawProportionalAlpha;
	}

	public void setVrYawNeutralAngle(double neutralAngle)
	{
		mVrYawNeutralAngle.updateCurrentValue(neutralAngle);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawNeutralAngle", mVrYawNeutralAngle);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState 	getVrYawNeutralAngle()
	{
		return mVrYawNeutralAngle;
	}

	/**
	 * Restores presets for more than VR. It resets the VR toggles and thresholds, video quality
	 * index 0, flicker compensation, image quality, wide dynamic range and HUD type. It also
	 * builds a fresh country picker, which getUserCountrie fills when its list is empty, and four
	 * new axis controllers. Nothing is saved here; the values reach the store on the next save.
	 */
	private void resetDroneVrConfig() {
		mVrPitchAtUp.update(DelosPreset.CARDBOARD_STATE_ENABLED);
		mVrPitchAtDown.update(DelosPreset.CARDBOARD_STATE_ENABLED);
		mVrPitchTriggerAdd.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrPitchTriggerSub.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrControlType.update(DelosPreset.VR_CONTROL_TYPE);
		mVrPitchSpeedControl.update(DelosPreset.VR_CONTROL_TYPE);
		mVrRoll.update(DelosPreset.CARDBOARD_STATE_ENABLED);
		mVrRollSpeedControl.update(DelosPreset.VR_CONTROL_TYPE);
		mVrRollTowardsNeutral.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrRollAwayFromNeutral.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrYaw.update(DelosPreset.CARDBOARD_STATE_ENABLED);
		mVrMagnetometerYaw.update(DelosPreset.CARDBOARD_STATE_DISABLED);
		mVrYawControllerType = DelosPreset.YAW_CONTROL_NONE;
		mVrYawSpeedTriggerTowardsNeutral.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrYawSpeedTriggerAwayFromNeutral.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrYawProportionalAlpha.update(DelosPreset.YAW_PROPORTIONAL_ALPHA);
		mVrYawNeutralAngle.update(DelosPreset.YAW_NEUTRAL_ANGLE);
		// Keeps the current quality choices and selects the first one.
		videoQuality.update(0, videoQuality.getCapabilityList());
		flickerCompensation.update(DelosPreset.FLICKER_COMPENSATION);
		// A new picker object replaces the old one, so a reference obtained earlier from
		// getUserCountrie no longer follows the model.
		userCountrie = PickerState.copyOf(DelosPreset.PICKER_STATE_COUNTRY);
		getUserCountrie();
		imageRecordingQuality.update(DelosPreset.IMAGE_RECORDING_QUALITY);
		wideDynamicRange.update(DelosPreset.WIDE_DYNAMIC_RANGE);
		hudType.update(DelosPreset.HUD_TYPE);
		mPitchAddAxisZoneController = new AxisZoneController();
		mPitchSubAxisZoneController = new AxisZoneController();
		mRollAxisZoneController = new AxisZoneController();
		mYawAxisZoneController = new AxisZoneController();
	}

	/**
	 * Writes the VR, camera, display and connection settings into the caller's editor without
	 * applying it. saveToStore applies it together with everything else.
	 */
	private void saveVrDroneData(final SharedPreferences.Editor editor) {
		editor.putInt("vrYawControllerType", mVrYawControllerType);
		mLocalStorage.saveToggleState(editor, "vrPitchUp", mVrPitchAtUp);
		mLocalStorage.saveToggleState(editor, "vrPitchDown", mVrPitchAtDown);
		mLocalStorage.saveDoubleBoundedState(editor, "vrPitchUpTrigger", mVrPitchTriggerAdd);
		mLocalStorage.saveDoubleBoundedState(editor, "vrPitchSubTrigger", mVrPitchTriggerSub);
		mLocalStorage.saveToggleState(editor, "vrControllerType", mVrControlType);
		mLocalStorage.saveToggleState(editor, "vrPitchSpeedControl", mVrPitchSpeedControl);
		mLocalStorage.saveToggleState(editor, "vrRoll", mVrRoll);
		mLocalStorage.saveToggleState(editor, "vrRollSpeedControl", mVrRollSpeedControl);
		mLocalStorage.saveDoubleBoundedState(editor, "vrRollTowardsNeutral", mVrRollTowardsNeutral);
		mLocalStorage.saveDoubleBoundedState(editor, "vrRollAwayFromNeutral", mVrRollAwayFromNeutral);
		mLocalStorage.saveToggleState(editor, "vrYaw", mVrYaw);
		mLocalStorage.saveToggleState(editor, "vrMagnetometerYaw", mVrMagnetometerYaw);
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawSpeedTriggerTowardsNeutral", mVrYawSpeedTriggerTowardsNeutral);
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawSpeedTriggerAwayFromNeutral", mVrYawSpeedTriggerAwayFromNeutral);
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawProportionalAlpha", mVrYawProportionalAlpha);
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawNeutralAngle", mVrYawNeutralAngle);

		mLocalStorage.saveAxisState(editor, "vrPitchAddAxisZoneController", mPitchAddAxisZoneController);
		mLocalStorage.saveAxisState(editor, "vrPitchSubAxisZoneController", mPitchSubAxisZoneController);
		mLocalStorage.saveAxisState(editor, "vrRollAxisZoneController", mRollAxisZoneController);
		mLocalStorage.saveAxisState(editor, "vrYawAxisZoneController", mYawAxisZoneController);

		mLocalStorage.saveDoubleBoundedState(editor, "wifi_channel", wifiChannel);
		mLocalStorage.savePickerState(editor, "video_quality", videoQuality);
		// Saves the two change flags and isReset together under changing_settings;
		// updSettingsChandeState reads them back.
		mLocalStorage.saveSettingsChangingStates(editor, "changing_settings", isVideoQualityChanged, isWiFiChannelChanged, isReset);
		mLocalStorage.savePickerState(editor, "selected_country", userCountrie);
		mLocalStorage.saveToggleState(editor, "flicker_compensation", flickerCompensation);
		mLocalStorage.saveToggleState(editor, "image_recording_quality", imageRecordingQuality);
		mLocalStorage.saveToggleState(editor, "wide_dynamic_range", wideDynamicRange);
		mLocalStorage.saveToggleState(editor, "hud_type", hudType);
		// Persists the camera state from notifications so the next load starts from it.
		mLocalStorage.saveCameraAccessory(editor,"usb_camera_accessories", mCameraState);
		mLocalStorage.saveThreeChooseButtonState(editor, "ipd_adjustment", mIPDAdjustment);
		editor.putBoolean("drone_connection_type", isWiFiService);
	}

	/**
	 * Reads back what saveVrDroneData writes. The piloting style is taken only when the stored
	 * value is 0, 1 or 2; any other value leaves the current style. The camera state and
	 * connection type are also restored here.
	 */
	private void loadVrDroneData(final SharedPreferences sp) {
		mVrYawControllerType = sp.getInt("vrYawControllerType", 	DelosPreset.YAW_CONTROL_NONE);
		mLocalStorage.loadToggleState("vrPitchUp", mVrPitchAtUp);
		mLocalStorage.loadToggleState("vrPitchDown", mVrPitchAtDown);
		mLocalStorage.loadDoubleBoundedState("vrPitchUpTrigger", mVrPitchTriggerAdd);
		mLocalStorage.loadDoubleBoundedState("vrPitchSubTrigger", mVrPitchTriggerSub);
		mLocalStorage.loadToggleState("vrControllerType", mVrControlType);
		mLocalStorage.loadToggleState("vrPitchSpeedControl", mVrPitchSpeedControl);
		mLocalStorage.loadToggleState("vrRoll", mVrRoll);
		mLocalStorage.loadToggleState("vrRollSpeedControl", mVrRollSpeedControl);
		mLocalStorage.loadDoubleBoundedState("vrRollTowardsNeutral", mVrRollTowardsNeutral);
		mLocalStorage.loadDoubleBoundedState("vrRollAwayFromNeutral", mVrRollAwayFromNeutral);
		mLocalStorage.loadToggleState("vrYaw", mVrYaw);
		mLocalStorage.loadToggleState("vrMagnetometerYaw", mVrMagnetometerYaw);
		mLocalStorage.loadDoubleBoundedState("vrYawSpeedTriggerTowardsNeutral", mVrYawSpeedTriggerTowardsNeutral);
		mLocalStorage.loadDoubleBoundedState("vrYawSpeedTriggerAwayFromNeutral", mVrYawSpeedTriggerAwayFromNeutral);
		mLocalStorage.loadDoubleBoundedState("vrYawProportionalAlpha", mVrYawProportionalAlpha);
		mLocalStorage.loadDoubleBoundedState("vrYawNeutralAngle", mVrYawNeutralAngle);
		mLocalStorage.loadAxisState("vrPitchAddAxisZoneController", mPitchAddAxisZoneController);
		mLocalStorage.loadAxisState("vrPitchSubAxisZoneController", mPitchSubAxisZoneController);
		mLocalStorage.loadAxisState("vrRollAxisZoneController", mRollAxisZoneController);
		mLocalStorage.loadAxisState("vrYawAxisZoneController", mYawAxisZoneController);
		mLocalStorage.loadDoubleBoundedState("wifi_channel", wifiChannel);
		mLocalStorage.loadPickerState("video_quality", videoQuality, true);
		updSettingsChandeState(mLocalStorage.loadSettingsChangingStates("changing_settings"));
		mLocalStorage.loadPickerState("selected_country" , userCountrie, false);
		mLocalStorage.loadToggleState("flicker_compensation", flickerCompensation);
		mLocalStorage.loadToggleState("image_recording_quality", imageRecordingQuality);
		mLocalStorage.loadToggleState("wide_dynamic_range", wideDynamicRange);
		mLocalStorage.loadToggleState("hud_type", hudType);
		switch (sp.getInt("drone_piloting_mode", 	DelosPreset.PILOTING_STYLE_STATE.getPilotingStyle())) {
			case 0:
				mPilotingStyleState.changePilotingStyle(0);
				break;
			case 1:
				mPilotingStyleState.changePilotingStyle(1);
				break;
			case 2:
				mPilotingStyleState.changePilotingStyle(2);
				break;
		}
		mCameraState = mLocalStorage.loadCameraAccessory("usb_camera_accessories");
		mIPDAdjustment = mLocalStorage.loadThreeChooseButtonState("ipd_adjustment");
		isWiFiService = sp.getBoolean("drone_connection_type", false);
	}

	/**
	 * Parses the changing_settings text as video flag, wifi flag and reset flag joined by
	 * underscores. For example, 1_-1_false gives video 1, wifi -1 and reset false; the minus sign
	 * is not a separator, so -1 stays whole. An empty text leaves all three as they are.
	 */
	private void updSettingsChandeState(String _temp){
		if (!_temp.equals("")){
			String[] bufAr = _temp.split("_");
			isVideoQualityChanged = Integer.parseInt(bufAr[0]);
			isWiFiChannelChanged = Integer.parseInt(bufAr[1]);
			isReset = Boolean.parseBoolean(bufAr[2]);
		}
	}

	/**
	 * The axis getters hand out the live instance. After changing it, call the matching save
	 * method to persist it.
	 */
	public AxisZoneController getPitchAddAxisZoneController() {
		return mPitchAddAxisZoneController;
	}
	/**
	 * Persists only this axis; saveToStore writes all four.
	 */
	public void savePitchAddAxisZoneController() {
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveAxisState(editor, "vrPitchAddAxisZoneController", mPitchAddAxisZoneController);
		editor.apply();
	}
	public AxisZoneController getPitchSubAxisZoneController() {
		return mPitchSubAxisZoneController;
	}

	public void savePitchSubAxisZoneController() {
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveAxisState(editor, "vrPitchSubAxisZoneController", mPitchSubAxisZoneController);
		editor.apply();
	}
	public AxisZoneController getRollAxisZoneController() {
		return mRollAxisZoneController;
	}

    /**
     * Same single-axis save for roll.
     */
    public void saveRollAxisZoneController() {
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        mLocalStorage.saveAxisState(editor,
                "vrRollAxisZoneController",
                mRollAxisZoneController);
        editor.apply();
    }

    public AxisZoneController getYawAxisZoneController() {
        return mYawAxisZoneController;
    }

    /**
     * Same single-axis save for yaw.
     */
    public void saveYawAxisZoneController() {
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        mLocalStorage.saveAxisState(editor,
                "vrYawAxisZoneController",
                mYawAxisZoneController);
        editor.apply();
    }

    public int getPowerModeState() {
        return mPowerModeState;
    }

    /**
     * Maps the reported power mode and returns true only when the mapped code differs from the
     * previous one.
     */
    private boolean updatePowerModeChanged(@Nullable Bundle aObj) {
        boolean rType = false;

        if (null != aObj) {
            int powerMode = aObj.getInt("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotificationPowerModeKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_UNKNOWN_ENUM_VALUE.getValue());
            int oldVal = mPowerModeState;
            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.getFromValue(powerMode)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_LOW: {
                    mPowerModeState = POWER_MODE_LOW;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_MEDIUM: {
                    mPowerModeState = POWER_MODE_MEDIUM;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_NORMAL: {
                    mPowerModeState = POWER_MODE_NORMAL;
                    break;
                }
                default: {
                    mPowerModeState = POWER_MODE_UNKNOWN;
                }
            }
            rType = oldVal != mPowerModeState;
        }
        return rType;
    }

    public String getProductCamSerial() {
        return mProductCamSerial;
    }

    /**
     * A missing serial keeps the current one; a different one replaces it.
     */
    private boolean updateProductSerialState(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            String productSerial = aObj.getString("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotificationSerialNumberKey");
            if (productSerial != null) {
                if (!productSerial.equals(mProductCamSerial)) {
                    rType = true;
                    mProductCamSerial = productSerial;
                }
            }
        }
        return rType;
    }

    public int getCameraState() {
        return mCameraState;
    }

    /**
     * Unmapped camera states become UNPLUGGED. READY also sets cameraWasConnected.
     */
    private boolean updateCameraStateChanged(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            int cameraState = aObj.getInt("MiniDroneDeviceControllerMinicamStateStateChangedNotificationStateKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
            int oldVal = mCameraState;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.getFromValue(cameraState)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_UNPLUGGED:
                    mCameraState = CAMERA_STATE_UNPLUGGED;
                    break;
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_PLUGGED:
                    mCameraState = CAMERA_STATE_PLUGGED;
                    break;
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_READY:
                    mCameraState = CAMERA_STATE_READY;
                    cameraWasConnected = true;
                    break;
                default:
                    mCameraState = CAMERA_STATE_UNPLUGGED;
            }
            rType = oldVal != mCameraState;
        }

        return rType;
    }

    public boolean cameraWasConnected() {
        return cameraWasConnected;
    }

    /**
     * Only READY counts; PLUGGED is not enough, as for the minicam path of takePicture.
     */
    public boolean hasCameraAccessory() {
        return mCameraState == CAMERA_STATE_READY;
    }

    public String getCameraSoftwareVersion() {
        return mCameraSoftwareVersion;
    }

    public String getCameraHardwareVersion() {
        return mCameraHardwareVersion;
    }

    /**
     * Replaces both versions together when either differs, so a bundle carrying only one version
     * clears the other. For example, an equal software version with a null hardware version
     * reports no change and keeps both.
     */
    private boolean updateCameraSoftHardSerialVersions(@Nullable Bundle aObj) {
        boolean rType = false;

        if (null != aObj) {
            String cameraSoftwareVersion = aObj.getString("MiniDroneDeviceControllerMinicamStateVersionChangedNotificationSoftwareKey");
            String cameraHardwareVersion = aObj.getString("MiniDroneDeviceControllerMinicamStateVersionChangedNotificationHardwareKey");

            if (cameraSoftwareVersion != null && !cameraSoftwareVersion.equals(mCameraSoftwareVersion) ||
                    cameraHardwareVersion != null && !cameraHardwareVersion.equals(mCameraHardwareVersion)) {
                rType = true;

                mCameraSoftwareVersion = cameraSoftwareVersion;
                mCameraHardwareVersion = cameraHardwareVersion;
            }
        }
        return rType;
    }


    public int getCameraPictureState() {
        return mCameraPictureState;
    }

    public int getCameraPictureResult() {
        return mCameraPictureResult;
    }

    /**
     * Maps picture state and result. Unmapped states become NOT_AVAILABLE and unmapped results
     * UNKNOWN. Every SUCCESS bundle, even an unchanged one, adds a new media entry when the drone
     * is connected, the camera is READY with its card plugged and power is NORMAL.
     */
    private boolean updateCameraPictureStateChanged(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            int _state = aObj.getInt("MiniDroneDeviceControllerMinicamStatePictureChangedNotificationStateKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
            int oldState = mCameraPictureState;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM.getFromValue(_state)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_NOT_AVAILABLE: {
                    mCameraPictureState = CAMERA_PICTURE_STATE_NOT_AVAILABLE;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_BUSY: {
                    mCameraPictureState = CAMERA_PICTURE_STATE_BUSY;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_READY: {
                    mCameraPictureState = CAMERA_PICTURE_STATE_READY;
                    break;
                }
                default: {
                    mCameraPictureState = CAMERA_PICTURE_STATE_NOT_AVAILABLE;
                }
            }

            int _result = aObj.getInt("MiniDroneDeviceControllerMinicamStatePictureChangedNotificationResultKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_UNKNOWN_ENUM_VALUE.getValue());
            int oldResult = mCameraPictureResult;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM.getFromValue(_result)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_SUCCESS: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_SUCCESS;

                    if ((getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) &&
                            hasCameraAccessory() && isCameraSdCardPlugged() &&
                            getPowerModeState() == POWER_MODE_NORMAL) {

                        CoreManager.getInstance().getMediaController().addNewMedia();
                    }
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_FULL_DEVICE: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_FULL_DEVICE;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_CONTINUOUS_SHOOTING: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_CONTINUOUS_SHOOTING;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_FULL_QUEUE: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_FULL_QUEUE;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ERROR: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_RESULT_ERROR;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_NO_SD: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_NO_SD;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_SD_BAD_FORMAT: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_SD_BAD_FORMAT;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_SD_FORMATTING: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_SD_FORMATTING;
                    break;
                }
                default: {
                    mCameraPictureResult = CAMERA_PICTURE_RESULT_UNKNOWN;
                }
            }
            // A change in either state or result counts.
            rType = oldState != mCameraPictureState || oldResult != mCameraPictureResult;
        }

        return rType;
    }

    public int getCameraVideoState() {
        return mCameraVideoState;
    }

    public int getCameraVideoError() {
        return mCameraVideoError;
    }

    /**
     * Maps the video state and error. STOPPED adds a media entry only if a recording was marked,
     * under the same camera checks as pictures, and then clears isRecording. STARTED sets
     * isRecording. NOTAVAILABLE and unknown states leave it unchanged.
     */
    private boolean updateCameraVideoStateChanged(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            int _state = aObj.getInt("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotificationStateKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
            int oldState = mCameraVideoState;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM.getFromValue(_state)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_STOPPED: {
                    if ((getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) &&
                            hasCameraAccessory() && isCameraSdCardPlugged() &&
                            getPowerModeState() == POWER_MODE_NORMAL &&
                            isRecording) {

                        CoreManager.getInstance().getMediaController().addNewMedia();
                    }
                    mCameraVideoState = CAMERA_VIDEO_STATE_STOPPED;
                    isRecording = false;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_STARTED: {
                    mCameraVideoState = CAMERA_VIDEO_STATE_STARTED;
                    isRecording = true;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_NOTAVAILABLE: {
                    mCameraVideoState = CAMERA_VIDEO_STATE_NOT_AVAILABLE;
                    break;
                }
                default: {
                    mCameraVideoState = CAMERA_VIDEO_STATE_UNKNOWN;
                }
            }
            int _error = aObj.getInt("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotificationErrorKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_UNKNOWN_ENUM_VALUE.getValue());
            int oldError = mCameraVideoError;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM.getFromValue(_error)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_OK: {
                    mCameraVideoError = CAMERA_VIDEO_ERROR_OK;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_UNKNOWN: {
                    mCameraVideoError = CAMERA_VIDEO_ERROR_UNKNOWN;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_CAMERA_KO: {
                    mCameraVideoError = CAMERA_VIDEO_ERROR_ERROR_CAMERA_KO;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_MEMORYFULL: {
                    mCameraVideoError = CAMERA_VIDEO_ERROR_ERROR_MEMORYFULL;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_LOWBATTERY: {
                    mCameraVideoError = CAMERA_VIDEO_ERROR_LOWBATTERY;
                    break;
                }
                default: {
                    mCameraVideoError = CAMERA_VIDEO_ERROR_UNKNOWN;
                }
            }
            rType = oldState != mCameraVideoState || oldError != mCameraVideoError;
        }

        return rType;
    }

    public boolean isMassStorageFormatState() {
        return mMassStorageFormatState;
    }

    private boolean updateMassStorageFormatStateChanged(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            // Any non-zero byte counts as formatting.
            boolean _state = aObj.getByte("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotificationStateKey") != 0;
            boolean oldState = mMassStorageFormatState;

            mMassStorageFormatState = _state;

            rType = oldState != mMassStorageFormatState;
        }
        return rType;
    }

    @NonNull
    public ToggleState getCameraAutoRecordState() {
        return mCameraAutoRecordState;
    }

    /**
     * Sends the request when a controller exists, updates the local toggle and notifies only if it
     * changed.
     */
    public void setCameraAutoRecord(boolean autoRecord) {
        if (null != mDeviceController) {
            mDeviceController.userCameraAutoRecord(autoRecord);
        }

        if (mCameraAutoRecordState.updateToggleState(autoRecord)) {
            notifyListener();
        }
    }

    public int getCameraElectricFrequencyState() {
        return mCameraElectricFrequencyState;
    }

    /**
     * Sends 0 or 1 only when the value differs from the stored one and a controller exists. The
     * new value is stored and notified whenever it differs, even with no controller or an
     * unsupported value such as 2.
     */
    public void setElectricFrequency(int value) {
        boolean rType = false;

        if (value != mCameraElectricFrequencyState) {
            rType = true;
        }
        if (null != mDeviceController && rType) {
            switch (value) {
                case 0:
                    mDeviceController.userCameraElectricFrequency(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_FIFTY_HERTZ);
                    break;
                case 1:
                    mDeviceController.userCameraElectricFrequency(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_SIXTY_HERTZ);
                    break;
                default:
                    break;
            }
        }

        if (rType) {
            mCameraElectricFrequencyState = value;
            notifyListener();
        }
    }

    public int getCameraVideoResolutionState() {
        return mCameraVideoResolutionState;
    }

    /**
     * Sends only when the requested state differs from the stored one. The stored state changes
     * when the drone's notification arrives.
     */
    public void setCameraVideoResolution(int state) {
        boolean shouldUpdate = state != mCameraVideoResolutionState;
        if (mDeviceController != null && shouldUpdate) {
            switch (state) {
                case 0: /* VGA */
                    mDeviceController.userCameraVideoResolution(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_VGA);
                    break;
                case 1: /* HD */
                    mDeviceController.userCameraVideoResolution(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_HD);
                    break;
                case 2: /* HQ */
                    mDeviceController.userCameraVideoResolution(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_HQ);
                    break;
            }
        }
    }

    /**
     * Update camera auto record state
     *
     * @param data data get from devicecontroller bundle
     * @return a boolean : {@code true} state has been changed : {@code false} state has not changed
     */
    private boolean updateCameraAutoRecordState(@Nullable Bundle data) {
        // Any non-zero enabled byte means on.
        return data != null && mCameraAutoRecordState.updateToggleState(!(data.getByte("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey") == 0));
    }

    /**
     * Update electric frequency state
     *
     * @param data data get from devicecontroller bundle
     * @return a boolean : {@code true} state has been changed : {@code false} state has not changed
     */
    private boolean updateCameraElectricFrequencyState(@Nullable Bundle data) {
        boolean electricFrequencyChanged = false;

        if (data != null) {
            // A missing key defaults to the enum's unknown value, which maps to -1.
            int frequencyValue = data.getInt("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotificationFrequencyKey", ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM.eARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_UNKNOWN_ENUM_VALUE.getValue());
            int buffer = mCameraElectricFrequencyState;

            switch (ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM.getFromValue(frequencyValue)) {
                case ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_FIFTY_HERTZ:
                    mCameraElectricFrequencyState = 0;
                    break;
                case ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_SIXTY_HERTZ:
                    mCameraElectricFrequencyState = 1;
                    break;
                default:
                    mCameraElectricFrequencyState = -1;
            }

            electricFrequencyChanged = buffer != mCameraElectricFrequencyState;
        }
        return electricFrequencyChanged;
    }

    /**
     * Update video resolution state
     *
     * @param data data get from devicecontroller bundle
     * @return a boolean : {@code true} state has been changed : {@code false} state has not changed
     */
    private boolean updateCameraVideoResolutionState(@Nullable Bundle data) {
        boolean videoResolutionChanged = false;

        if (data != null) {
            // A missing key defaults to the unknown type, which maps to -1.
            int resolutionType = data.getInt("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotificationTypeKey", ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM.eARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_UNKNOWN_ENUM_VALUE.getValue());
            int buffer = mCameraVideoResolutionState;

            switch (ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM.getFromValue(resolutionType)) {
                case ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_VGA:
                    mCameraVideoResolutionState = 0;
                    break;
                case ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_HD:
                    mCameraVideoResolutionState = 1;
                    break;
                case ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_HQ:
                    mCameraVideoResolutionState = 2;
                    break;
                default:
                    mCameraVideoResolutionState = -1;
            }

            videoResolutionChanged = buffer != mCameraVideoResolutionState;
            // Restart the stream when a known resolution changes
            if (buffer != -1 && videoResolutionChanged) {
                // Example: -1 to 1 does not restart the stream, 1 to 2 does, and 2 to -1 does as
                // well.
                CoreManager.getInstance().getVideoStreamingController().restartVideo();
            }
        }
        return videoResolutionChanged;
    }

    /**
     * Toggles the drone's piloting mode while connected; the local state waits for the piloting
     * mode bundle.
     */
    public void setPilotingMode() {
        if (mDeviceController != null && mConnectionState.isDroneConnected()) {
            mDeviceController.userPilotingTogglePilotingMode();
        }
    }

    /**
     * Tracks the mode in use and updates the buffered style that getPilotingStyleState returns;
     * the preferred mode updates the saved style instead. An unknown mode sets -1 and leaves the
     * buffered style.
     */
    private boolean updatePilotingModeState(@Nullable Bundle data) {
        boolean pilotingModeChange = false;

        if (data != null) {
            int mode = data.getInt("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotificationModeKey", ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue());
            int buffer = mCurrentInFlyPreferredPilotingModeState;

            switch (ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM.getFromValue(mode)) {
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_EASY:
                    mCurrentInFlyPreferredPilotingModeState = 0;
                    mPilotingStyleStateBuf.changePilotingStyle(0);
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_MEDIUM:
                    mCurrentInFlyPreferredPilotingModeState = 1;
                    mPilotingStyleStateBuf.changePilotingStyle(1);

                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_DIFFICULT:
                    mCurrentInFlyPreferredPilotingModeState = 2;
                    mPilotingStyleStateBuf.changePilotingStyle(2);

                    break;
                default:
                    mCurrentInFlyPreferredPilotingModeState = -1;
                    break;
            }

            pilotingModeChange = buffer != mCurrentInFlyPreferredPilotingModeState;
        }
        return pilotingModeChange;
    }

    /**
     * Like the other limit setters: sent only while connected and always stored locally, but
     * listeners are notified only when the stored value changed.
     */
    public void setMaxThrottle(double throttle) {
        if (mDeviceController != null && mConnectionState.isDroneConnected()) {
            mUserSettingChanged = false;
            mDeviceController.userRequestedPilotingSettingsMaxThrottle((float) throttle);
        }
        if (mMaxThrottle.updateCurrentValue(throttle)) {
            notifyListener();
        }
    }

    public DoubleBoundedState getMaxThrottle() {
        return mMaxThrottle;
    }

    /**
     * Takes the bundle's max key as the current value and leaves the rest of the bounded state
     * alone.
     */
    private boolean updateMaxThrottleState(@Nullable Bundle data) {

        boolean maxThrottleChanged = false;

        if (data != null) {
            float current = data.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotificationMaxKey");
            maxThrottleChanged = mMaxThrottle.updateCurrentValue(current);
        }

        return maxThrottleChanged;
    }

    /**
     * Restores the preset piloting style, both stabilization toggles and max throttle locally;
     * nothing is sent or saved.
     */
    private void resetFpvCameValue() {
        mPilotingStyleState.changePilotingStyle(DelosPreset.PILOTING_STYLE_STATE.getPilotingStyle());

        mPilotingModeHorizontalStab.update(DelosPreset.PILOTING_MODE_STATE);
        mPilotingModeVerticalStab.update(DelosPreset.PILOTING_MODE_STATE);
        mMaxThrottle.update(DelosPreset.MAX_THROTTLE);
    }

    /**
     * Requests a minicam picture while connected. With a listener registered, it reports 1 at once
     * and 0 after 300 ms. The Handler is created on the calling thread, which must have a Looper.
     */
    public void setCameraTackPicture() {
        if (mDeviceController != null && mConnectionState.isDroneConnected()) {
            mDeviceController.userRequestedMinicamPicture();
            if (mPhotoCaptureListener != null) {
                mPhotoCaptureListener.update(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPhotoCaptureListener != null) {
                            mPhotoCaptureListener.update(0);
                        }
                    }
                }, 300);
            }
        }
    }

    public void registerPhotoCaptureListener(DelosCameraController.PhotoCapture listener) {
        mPhotoCaptureListener = listener;
    }

    public void unregisterPhotoCaptureListener() {
        mPhotoCaptureListener = null;
    }

    /**
     * Sent only while connected; isRecording waits for the video state notification.
     */
    public void setVideoRecordEnum(ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM command) {
        if (mDeviceController != null && mConnectionState.isDroneConnected()) {
            mDeviceController.userRequestedMinicamVideoRecordCommand(command);
        }
    }

    /**
     * Sent only while connected; the format flag waits for the drone's report.
     */
    public void setMassStorageformat() {
        if (mDeviceController != null && mConnectionState.isDroneConnected()) {
            mDeviceController.userRequestedMinicamMassStorageFormat();
        }
    }

    public int getPreferredPilotingModeState() {
        return mPreferredPilotingModeState;
    }

    public int getCurrentInFlyPreferredPilotingModeState() {
        return mCurrentInFlyPreferredPilotingModeState;
    }

    /**
     * Stores the preferred mode and also moves the saved style to it, but does not write
     * drone_piloting_mode; only savePilotingMode does that.
     */
    private boolean updatePreferredPilotingModeState(@Nullable Bundle data) {
        boolean preferredPilotingModeChanged = false;

        if (data != null) {
            int mode = data.getInt("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotificationModeKey", ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_UNKNOWN_ENUM_VALUE.getValue());
            int buffer = mPreferredPilotingModeState;

            switch (ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM.getFromValue(mode)) {
                case ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_EASY:
                    mPreferredPilotingModeState = 0;
                    mPilotingStyleState.changePilotingStyle(0);
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_MEDIUM:
                    mPreferredPilotingModeState = 1;
                    mPilotingStyleState.changePilotingStyle(1);

                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_DIFFICULT:
                    mPreferredPilotingModeState = 2;
                    mPilotingStyleState.changePilotingStyle(2);

                    break;
                default:
                    mPreferredPilotingModeState = -1;
                    break;
            }

            preferredPilotingModeChanged = buffer != mPreferredPilotingModeState;
        }
        return preferredPilotingModeChanged;
    }

    /**
     * Sends only when the value differs and a controller exists, without checking the connection.
     * Values outside 0 to 2 send nothing, and the stored state waits for the drone.
     */
    public void setPreferredPilotingMode(int state) {
        boolean shouldUpdate = mPreferredPilotingModeState != state;
        if (mDeviceController != null && shouldUpdate) {
            switch (state) {
                case 0:
                    mDeviceController.userRequestedSettingsPreferredPilotingMode(ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_EASY);
                    break;
                case 1:
                    mDeviceController.userRequestedSettingsPreferredPilotingMode(ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_MEDIUM);
                    break;
                case 2:
                    mDeviceController.userRequestedSettingsPreferredPilotingMode(ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_DIFFICULT);
                    break;
            }
        }
    }

    /**
     * Applies the chosen style locally, persists it with a notification, then asks the drone for
     * the matching preferred mode.
     */
    public void setPilotingMode(@NonNull PilotingStyleState state) {
        mPilotingStyleState.changePilotingStyle(state.getPilotingStyle());
        savePilotingMode();

        switch (mPilotingStyleState.getPilotingStyle()) {
            case 0:
                setPreferredPilotingMode(0);
                break;
            case 1:
                setPreferredPilotingMode(1);
                break;
            case 2:
                setPreferredPilotingMode(2);
                break;
        }
    }

    /**
     * Stores only the style number and notifies listeners.
     */
    private void savePilotingMode() {
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        editor.putInt("drone_piloting_mode", mPilotingStyleState.getPilotingStyle());
        editor.apply();
        notifyListener();
    }

    /**
     * The style the drone is flying with now, taken from the piloting mode bundle.
     * getSavedPilotingStyleState returns the preference instead.
     */
    public PilotingStyleState getPilotingStyleState() {
        return mPilotingStyleStateBuf;
    }

    public PilotingStyleState getSavedPilotingStyleState() {
        return mPilotingStyleState;
    }

    public int getCameraWifiSelectionTypeState() {
        return mCameraWifiSelectionTypeState;
    }

    public int getCameraWifiBandState() {
        return mCameraWifiBandState;
    }

    public int getCameraWifiChannel() {
        return mCameraWifiChannel;
    }

    /*********************************
     * Camera wifi settings
     ********************************/
    private boolean updateWifiCameraChannelState(@Nullable Bundle dictionary) {
        // Maps selection type, band and channel from the access point bundle and reports a change
        // if any of them differs. On a change, wifiChannel receives the raw channel byte, even one
        // outside 1 to 11. For example, channel 36 leaves -1 in mCameraWifiChannel and 36 in
        // wifiChannel.
        boolean hasChanged = false;

        if(dictionary != null) {

            int typeWifi = dictionary.getInt("WifiDeviceControllerApChannelChangedNotificationTypeKey",ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.UNKNOWN.getValue());
            int oldTypeWifi = mCameraWifiSelectionTypeState;
            switch (ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.getFromValue(typeWifi)) {
                case AUTO_ALL:
                    mCameraWifiSelectionTypeState = 0;
                    break;
                case AUTO_2_4_GHZ:
                    mCameraWifiSelectionTypeState = 1;
                    break;
                case AUTO_5_GHZ:
                    mCameraWifiSelectionTypeState = 2;
                    break;
                case MANUAL:
                    mCameraWifiSelectionTypeState = 3;
                    break;
                case UNKNOWN:
                default:
                    mCameraWifiSelectionTypeState = -1;
                    break;
            }


            int oldTypeWifiBand = mCameraWifiBandState;
            int typeWifiBand = dictionary.getInt("WifiDeviceControllerApChannelChangedNotificationBandKey",ARCOMMANDS_WIFI_BAND_ENUM.UNKNOWN.getValue());
            switch (ARCOMMANDS_WIFI_BAND_ENUM.getFromValue(typeWifiBand)) {
                case UNKNOWN:
                    mCameraWifiBandState = -1;
                    break;
                case BAND_2_4_GHZ:
                    mCameraWifiBandState = 0;
                    break;
                case BAND_5_GHZ:
                    mCameraWifiBandState = 1;
                    break;
                default:
                    mCameraWifiBandState = -1;
                    break;
            }

            // Read as a signed byte, so values above 127 arrive negative and map to -1.
            int chanelByte = dictionary.getByte("WifiDeviceControllerApChannelChangedNotificationChannelKey");
            int oldChannel = mCameraWifiChannel;
            switch (chanelByte) {
                case 1:
                    mCameraWifiChannel = 1;
                    break;
                case 2:
                    mCameraWifiChannel = 2;
                    break;
                case 3:
                    mCameraWifiChannel = 3;
                    break;
                case 4:
                    mCameraWifiChannel = 4;
                    break;
                case 5:
                    mCameraWifiChannel = 5;
                    break;
                case 6:
                    mCameraWifiChannel = 6;
                    break;
                case 7:
                    mCameraWifiChannel = 7;
                    break;
                case 8:
                    mCameraWifiChannel = 8;
                    break;
                case 9:
                    mCameraWifiChannel = 9;
                    break;
                case 10:
                    mCameraWifiChannel = 10;
                    break;
                case 11:
                    mCameraWifiChannel = 11;
                    break;
                default:
                    mCameraWifiChannel = -1;
                    break;
            }
            hasChanged = (oldTypeWifi == mCameraWifiSelectionTypeState && mCameraWifiBandState == oldTypeWifiBand && mCameraWifiChannel == oldChannel) ? false : true;
            if(hasChanged) {
                wifiChannel.updateCurrentValue(chanelByte);
            }
        }
        return hasChanged;
    }

    /**
     * Sends the channel with the stored selection type and band while connected. The local channel
     * changes and notifies whenever it differs, connected or not.
     */
    public void setCameraWifiChannel(int channel) {
        if(mDeviceController != null && mConnectionState.isDroneConnected()) {
           mDeviceController.userSendSetApChannel(ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.getFromValue(mCameraWifiSelectionTypeState),
                   ARCOMMANDS_WIFI_BAND_ENUM.getFromValue(mCameraWifiBandState), (byte) channel);
        }

        if(channel != mCameraWifiChannel) {
            mCameraWifiChannel = channel;
            notifyListener();
        }
    }

    /*********************************
     * Drone position
     ********************************/
    public float getPosxDronePosition() {
        return posxDronePosition;
    }

    public float getPosyDronePosition() {
        return posyDronePosition;
    }

    public short getPoszDronePosition() {
        return poszDronePosition;
    }

    public short getPsiDronePosition() {
        return psiDronePosition;
    }

    public short getTsDronePosition() {
        return tsDronePosition;
    }

    /**
     * Stores the position values and always returns false, so a position bundle alone does not
     * notify listeners.
     */
    private boolean updateNavigationDataStateDronePosition(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            posxDronePosition = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPosxKey");
            posyDronePosition = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPosyKey");
            poszDronePosition = dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPoszKey");
            psiDronePosition = dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPsiKey");
            tsDronePosition = dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationTsKey");
        }
        return hasChanged;
    }

    /*********************************
     * Speed navigation
     ********************************/
    public float getSpeedxNavigation() {
        return speedxNavigation;
    }

    public float getSpeedyNavigation() {
        return speedyNavigation;
    }

    public float getSpeedzNavigation() {
        return speedzNavigation;
    }

    public short getSpeedTsNavigation() {
        return speedTsNavigation;
    }

    /**
     * Stores the speed, calls the speed listener directly with the norm, and returns false.
     */
    private boolean updateDroneNavigationDataStateDroneSpeed(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            speedxNavigation = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedXKey");
            speedyNavigation = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedYKey");
            speedzNavigation = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedZKey");
            speedTsNavigation = dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationTsKey");
            if(mSpeedUpdateListener != null) {
                mSpeedUpdateListener.onSpeedUpdate(getSpeedDrone());
            }
        }
        return hasChanged;
    }

    /*********************************
     * Altitude navigation
     ********************************/
    public float getAltitudeNavigation() {
        return altitudeNavigation;
    }

    public float getAltitudeTsNavigation() {
        return altitudeTsNavigation;
    }

    /**
     * Stores altitude and timestamp and returns false.
     */
    private boolean updateDroneAltitudeNavigationDataStateDroneAltitude(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            altitudeNavigation = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotificationAltitudeKey");
            altitudeTsNavigation = dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotificationTsKey");
        }
        return hasChanged;
    }

    /*********************************
     * Drone Quaternion
     ********************************/
    public float getQuaternionWNavigation() {
        return quaternionWNavigation;
    }

    public float getQuaternionXNavigation() {
        return quaternionXNavigation;
    }

    public float getQuaternionYNavigation() {
        return quaternionYNavigation;
    }

    public float getQuaternionZNavigation() {
        return quaternionZNavigation;
    }

    public short getQuaternionTsNavigation() {
        return quaternionTsNavigation;
    }

    /**
     * Each component is compared, so a change in any of the four reports true; the timestamp alone
     * does not.
     */
    private boolean updateNavigationDataStateDroneQuaternion(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            float qw = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQWKey");
            if(quaternionWNavigation != qw) {
                quaternionWNavigation = qw;
                hasChanged = true;
            }
            float qx = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQXKey");
            if(quaternionXNavigation != qx) {
                quaternionXNavigation = qx;
                hasChanged = true;
            }
            float qy = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQYKey");
            if(quaternionYNavigation != qy) {
                quaternionYNavigation = qy;
                hasChanged = true;
            }
            float qz = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQZKey");
            if(quaternionZNavigation != qz) {
                quaternionZNavigation = qz;
                hasChanged = true;
            }

            quaternionTsNavigation = dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationTsKey");
        }
        return hasChanged;
    }

    // Speed norm converted from m/s to km/h
    public float getSpeedDrone(){
    // Euclidean norm of the three speeds times 3.6. Speeds of 3, 4 and 0 m/s give 5 m/s, which is
    // 18 km/h.
    return (float) Math.sqrt(speedxNavigation*speedxNavigation + speedyNavigation*speedyNavigation + speedzNavigation*speedzNavigation)*3.6F;
    }

    /**
     * Calls the new listener once right away with the current speed.
     */
    public void setSpeedUpdateListener(@NonNull SpeedUpdate speedUpdateListener) {
        mSpeedUpdateListener = speedUpdateListener;
        mSpeedUpdateListener.onSpeedUpdate(getSpeedDrone());
    }

    public void unregisterSpeedUpdateListener() {
        mSpeedUpdateListener = null;
    }

    public boolean isTinnosConnetToMambo() {
        return hasTinosConnectionToMambo;
    }

    /**
     * On a change, the virtual game pad device is created or removed through
     * updateDelosVirtualDevice.
     */
    private boolean updateTinosConnection(@Nullable Bundle dictionary) {
        boolean hasChanged = false;
        if(dictionary != null) {
            boolean newValue = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotificationStateKey") != 0;
            if(hasTinosConnectionToMambo != newValue) {
                hasTinosConnectionToMambo = newValue;
                hasChanged = true;
                updateDelosVirtualDevice();
            }
        }
        return hasChanged;
    }

    /**
     * Creates the virtual input device while an isMambo() drone is connected with the remote
     * attached, and allows editing from software 3.0.13 on. In any other case it removes the
     * device and disables editing. It runs on each connection change and each remote change.
     */
    public void updateDelosVirtualDevice() {
        if((isMambo() && hasTinosConnectionToMambo && mConnectionState.isDroneConnected())) {
            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            gamePadManager.setNeedCreateFakeInputDevice(true);
            mCanEditConfigGamePad = (ARUpdaterManager.comparePlfVersions(getSoftwareVersion(), "3.0.13") >= 0);
            gamePadManager.createFakeVirtualInputDeviceToMambo(mCanEditConfigGamePad, getName());
        } else {
            mCanEditConfigGamePad = false;
            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            gamePadManager.setNeedCreateFakeInputDevice(false);
            gamePadManager.removeFakeTinoVirtualInputDevice();
        }
    }

    /**
     * On a connected isMambo() drone whose controller passes the network config check, a selected
     * game pad that is a real device is paired to the drone as its remote and then forgotten by
     * the game pad manager.
     */
    private void checkNeedDisconectRemoteTinos() {
        if(isMambo()
                && mConnectionState.isDroneConnected()
                && isARDrone3ARNetworkConfig()) {

            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            GamePad gamePad = gamePadManager.getSelectedGamePad();

            if(gamePad != null && !gamePad.isFakeDevice()) {
                CoreManager.getInstance().getDeviceConnector().pairedRemote(gamePad);
                gamePadManager.forgetGamePad(gamePad);
            }

        }
    }

    public int getIPDAdjustment() {
        return mIPDAdjustment;
    }

    public void setIPDAdjustment(int IPDAdjustment) {
        this.mIPDAdjustment = IPDAdjustment;
        notifyListener();
    }

    /**
     * Feeds each bundle through the same path as a received notification dictionary. The update
     * gates apply, and listeners are notified once per bundle that changed something.
     */
    public void applySettingsToDrone(ArrayList<Bundle> messagesToSend) {
        for (Bundle bundle : messagesToSend) {
            onNotificationDictionaryChanged(bundle);
        }
    }

    /**
     * Reads the remote battery as a signed byte; only a differing value counts as a change.
     */
    public boolean updateTinosBatteryLevel(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            int batteryLevel = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotificationLevelKey");
            if(batteryLevel != tinosBatteryLevel) {
                tinosBatteryLevel = batteryLevel;
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    /**
     * Packs the remote state into seven bytes for a selected TinosGamePad: battery, buttons low
     * byte, buttons high byte, then the four joystick values shifted by 0x80. For example,
     * joystick -128 becomes 0, 0 becomes 128 and 127 becomes 255. Buttons 0x0102 give 0x02 then
     * 0x01. Nothing is sent when another game pad is selected.
     */
    public void tinosButtonPressed(@Nullable Bundle dictionary) {
        if(dictionary != null) {
            byte joystick0x = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0xKey");
            byte joystick0y = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0yKey");

            byte joystick1x = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1xKey");
            byte joystick1y = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1yKey");

            short buttonsState = dictionary.getShort("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationButtonsKey");
            // offset that moves the signed joystick values into the unsigned byte range
            short base = 0x80;

            byte [] infoTinos = new byte[]{
                    (byte) tinosBatteryLevel,
                    (byte) buttonsState, (byte) (buttonsState >> 8),
                    (byte) (joystick0x + base), (byte) (joystick0y + base),
                    (byte) (joystick1x + base), (byte) (joystick1y + base)
            };

            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            GamePad gamePad =  gamePadManager.getSelectedGamePad();
            if(gamePad instanceof TinosGamePad) {
                TinosGamePad tinosGamePad = (TinosGamePad) gamePad;
                tinosGamePad.sennInfoTinosInRemoteContorller(infoTinos);
            }

        }

    }

    /**
     * Stores the wanted mode and sends it at once if editing is allowed and it differs from the
     * reported one.
     */
    public void setNeededRawMode(boolean rawMode) {
        mNeededRawMode = rawMode;
        checkRawMode();
    }

    /**
     * Sends the wanted raw mode only when editing is allowed and it differs from what the drone
     * reports.
     */
    public void checkRawMode() {
        if(mCanEditConfigGamePad && mNeededRawMode!= mRawMode) {
            setRawModeInDrone(mNeededRawMode);
        }
    }

    /**
     * Only a byte of exactly 1 means enabled. A change runs checkRawMode, which sends the wanted
     * value again if it still differs.
     */
    public boolean updateRawMode(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            boolean value = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawModeNotificationEnabledKey") == 1;
            if(mRawMode != value) {
                mRawMode = value;
                hasChanged = true;
                checkRawMode();
            }
        }
        return hasChanged;
    }

    /**
     * Needs a controller, a connected drone, editing allowed and a passing network config check.
     */
    private void setRawModeInDrone(boolean rawMode) {
        if(mDeviceController != null && mConnectionState.isDroneConnected()
                && mCanEditConfigGamePad && isARDrone3ARNetworkConfig()) {
            mDeviceController.userRawMode(rawMode);
        }
    }

    /**
     * Forwards the record button to a selected TinosGamePad with its video key code; other game
     * pads receive nothing.
     */
    private void notificationRemoteControllerStateRecordButtonPressed(@Nullable Bundle dictionary) {
         if(dictionary != null) {
              GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
              GamePad gamePad = gamePadManager.getSelectedGamePad();

             if (gamePad instanceof TinosGamePad) {
                TinosGamePad tinosGamePad = (TinosGamePad) gamePad;
                tinosGamePad.notificatePictureRecordButtonPressed(tinosGamePad.getTakeVideoKeyCode());
            }
        }
    }

    /**
     * Forwards the take picture button the same way, with the photo key code.
     */
    private void notificationRemoteControllerStateTakePictureButtonPressed(@Nullable Bundle dictionary) {
        if(dictionary != null) {
            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            GamePad gamePad = gamePadManager.getSelectedGamePad();

            if (gamePad instanceof TinosGamePad) {
                TinosGamePad tinosGamePad = (TinosGamePad) gamePad;
                tinosGamePad.notificatePictureRecordButtonPressed(tinosGamePad.getTakePhotoKeyCode());
            }
        }
    }

    /**
     * These source-retention annotations have no members and no value list, so they only label
     * ints; nothing checks the values against the constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraWifiChannel {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraWifiBand {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraWifiSelectionType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PreferredPilotingModeState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraVideoResolutionState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraElectricFrequencyState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraVideoError {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraVideoState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraPictureResult {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraPictureState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PowerModeState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasureUnit {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface WingXPlaneGear {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface WingXFlyingMode {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlipDirection {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface DroneAnimation {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductModel {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Accessory {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoCaptureError {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoCaptureEvent {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoCaptureState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlyingState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}



    /*********************************
     * Piloting mode (cinema or sport) and the limits of each, kept with the model
     ********************************/
    private final PilotingModeState mPilotingModeState = PilotingModeState.createFromValue(
            DelosPreset.MINI_PILOTING_MODE_STATE.getPilotingMode(),
            copyOf(DelosPreset.MINI_PILOTING_MODE_STATE.getMiniSportMode()),
            copyOf(DelosPreset.MINI_PILOTING_MODE_STATE.getMiniCinemaMode()));

    /**
     * Builds a new wrap from DoubleBoundedState.copyOf of each of the three states, so the model's
     * wrap object is not the preset's.
     */
    @NonNull
    private static PilotingModeState.PilotingModeWrap copyOf(@NonNull PilotingModeState.PilotingModeWrap wrap) {
        return new PilotingModeState.PilotingModeWrap(DoubleBoundedState.copyOf(wrap.maxTiltState),
                DoubleBoundedState.copyOf(wrap.maxVerticalSpeed), DoubleBoundedState.copyOf(wrap.maxRotationSpeed));
    }

    /**
     * Live mode state; sendPilotingModeState applies its current wrap.
     */
    @NonNull
    public PilotingModeState getPilotingModeState() {
        return mPilotingModeState;
    }

    /** Sends the limits of the current piloting mode to the drone (when connected) and keeps them. */
    public void sendPilotingModeState() {
        // Sends the current mode's three limits through the limit setters, each of which notifies.
        // It then saves the mode and both wraps and notifies once more.
        PilotingModeState.PilotingModeWrap wrap = mPilotingModeState.getPilotingModeWrap();
        setMaxTilt(wrap.maxTiltState.getCurrentValue());
        setMaxVerticalSpeed(wrap.maxVerticalSpeed.getCurrentValue());
        setMaxRotationSpeed(wrap.maxRotationSpeed.getCurrentValue());
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        savePilotingModeState(editor);
        editor.apply();
        notifyListener();
    }

    /**
     * Keys are the prefix plus _tilt, _vertical_speed and _rotation_speed, for example
     * piloting_mode_sport_tilt.
     */
    private void savePilotingModeState(@NonNull SharedPreferences.Editor editor) {
        editor.putInt(PilotingModeState.PILOTING_MODE_KEY, mPilotingModeState.getPilotingMode());
        savePilotingModeWrap(editor, "piloting_mode_sport", mPilotingModeState.getMiniSportMode());
        savePilotingModeWrap(editor, "piloting_mode_cinema", mPilotingModeState.getMiniCinemaMode());
    }

    private void savePilotingModeWrap(@NonNull SharedPreferences.Editor editor, @NonNull String key,
                                      @NonNull PilotingModeState.PilotingModeWrap wrap) {
        mLocalStorage.saveDoubleBoundedState(editor, key + "_tilt", wrap.maxTiltState);
        mLocalStorage.saveDoubleBoundedState(editor, key + "_vertical_speed", wrap.maxVerticalSpeed);
        mLocalStorage.saveDoubleBoundedState(editor, key + "_rotation_speed", wrap.maxRotationSpeed);
    }

    /**
     * Reads the mode, then fills the two wraps in place. The endsWith test picks the sport wrap
     * for the first key and the cinema wrap for the second.
     */
    private void loadPilotingModeState() {
        mPilotingModeState.changePilotingMode(mLocalStorage.getSharedPreferences()
                .getInt(PilotingModeState.PILOTING_MODE_KEY, mPilotingModeState.getPilotingMode()));
        for (String key : new String[]{"piloting_mode_sport", "piloting_mode_cinema"}) {
            PilotingModeState.PilotingModeWrap wrap = key.endsWith("sport")
                    ? mPilotingModeState.getMiniSportMode() : mPilotingModeState.getMiniCinemaMode();
            mLocalStorage.loadDoubleBoundedState(key + "_tilt", wrap.maxTiltState);
            mLocalStorage.loadDoubleBoundedState(key + "_vertical_speed", wrap.maxVerticalSpeed);
            mLocalStorage.loadDoubleBoundedState(key + "_rotation_speed", wrap.maxRotationSpeed);
        }
    }

    /** Speed norm in mph when imperial, else in km/h. */
    public float getSpeedDrone(boolean imperial) {
        // Divides km/h by 1.609344, so 18 km/h gives about 11.18 mph.
        return imperial ? getSpeedDrone() / 1.609344f : getSpeedDrone();
    }

    /** Altitude in meters when metric, else in feet. */
    public float getAltitudeNavigation(boolean metric) {
        // Multiplies by 3.28084, so 10 m gives about 32.8 ft.
        return metric ? altitudeNavigation : altitudeNavigation * 3.28084f;
    }

    /** Free space of the SD card, total minus used, in the unit of getSdCardSpace. */
    public float getSdCardFreeSpace() {
        // Same stored unit as getSdCardSpace(); a card of 15000 with 5000 used gives 10000.
        return sdCardSpace - usedSdCardSpace;
    }

    /** Battery level of the drone's remote controller, which a virtual game pad shows; -1 until known. */
    public int getVirtualGamePadBatteryLevel() {
        // Same value that tinosButtonPressed puts in the first byte of each packet.
        return tinosBatteryLevel;
    }

    /*********************************
     * Alerts
     ********************************/
    private boolean mAlertChanged;

    /** Whether the alerts changed since the last call; reading clears it. */
    public boolean isAlertChanged() {
        // Reads and clears in one call, so two consumers would split the change events between
        // them.
        boolean changed = mAlertChanged;
        mAlertChanged = false;
        return changed;
    }

    /** Whether the alert shown is a temporary one (no permanent alert is up). */
    public boolean isAlertTemporal() {
        // True only while the temporary alert is up and no permanent one is.
        return mPermanentAlert.getType() == -1 && mTemporaryAlert.getType() != -1;
    }

    /*********************************
     * Video recording
     ********************************/
    private boolean mManualVideoRecording;

    /** Marks recording on or off; manual tells a recording the user started from one the drone started. */
    public void setVideoRecording(boolean value, boolean manual) {
        // manual is kept only while recording is on; stopping clears it.
        setVideoRecording(value);
        mManualVideoRecording = value && manual;
    }

    public boolean isManualVideoRecording() {
        return mManualVideoRecording;
    }

    /** Stops the drone's recording to its SD card, if one runs. */
    public void stopSdCardVideoRecord() {
        // Uses isRecording as last reported and sends only STOP; the state changes when the drone
        // reports it.
        if (isRecording) {
            setVideoRecordEnum(ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_STOP);
        }
    }

    /** Takes a camera power mode as if the drone had reported it. */
    public void onMiniDroneMinicamStatePowerModeChangedUpdate(@NonNull ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM powerMode) {
        // Wraps the enum value in a bundle under the notification key, so updatePowerModeChanged
        // applies the same mapping as for the drone; listeners are notified on a change.
        Bundle bundle = new Bundle();
        bundle.putInt("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotificationPowerModeKey", powerMode.getValue());
        if (updatePowerModeChanged(bundle)) {
            notifyListener();
        }
    }

    /*********************************
     * Wifi security of the drone's access point
     ********************************/
    private int mWifiSecurityType = -1;

    @Nullable
    private String mWifiSecurityKey;

    /**
     * Stores type and key from the bundle, -1 and possibly null when missing, and reports a change
     * if either differs. TextUtils.equals handles null keys.
     */
    private boolean updateWifiSecurity(@Nullable Bundle bundle) {
        boolean changed = false;
        if (bundle != null) {
            String key = bundle.getString("WifiDeviceControllerSecurityChangedNotificationKeyKey");
            int type = bundle.getInt("WifiDeviceControllerSecurityChangedNotificationKeyTypeKey", -1);
            changed = type != mWifiSecurityType || !TextUtils.equals(key, mWifiSecurityKey);
            mWifiSecurityType = type;
            mWifiSecurityKey = key;
        }
        return changed;
    }

    /** The security type the drone reports (-1 until known). */
    public int getWifiSecurityType() {
        return mWifiSecurityType;
    }

    /** The drone's wifi password: as the drone reports it, else as last set from this phone. */
    @Nullable
    public String getWifiPassword() {
        // Falls back to the password saved under getName() when the drone has reported none.
        return mWifiSecurityKey != null ? mWifiSecurityKey : mLocalStorage.loadWifiPassword(getName());
    }

    /**
     * Null and empty passwords both count as open.
     */
    public boolean isOpenWifiSecurityType() {
        return TextUtils.isEmpty(getWifiPassword());
    }


    /**
     * Sets the password of the drone's access point, an empty one making it open; false when no
     * drone is connected to take it.
     */
    public boolean setSecurityPassword(@NonNull String password) {
        // Needs a controller and a connected drone. The password is sent, then saved under the
        // current name for getWifiPassword's fallback.
        if (mDeviceController == null || !mConnectionState.isDroneConnected()) {
            return false;
        }
        mDeviceController.userRequestSetWifiSecurity(password);
        mLocalStorage.saveWifiPassword(getName(), password);
        return true;
    }
}
