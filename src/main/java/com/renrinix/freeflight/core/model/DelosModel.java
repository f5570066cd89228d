package com.renrinix.freeflight.core.model;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.controller.recordcontrollers.MiniDronePhotoRecordController;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.piloting.ui.DelosCameraController;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.piloting.ui.util.DroneAnimationState;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.util.Version;
import com.renrinix.freeflight.utils.PickerState;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of one drone together with the int codes used to describe it. The codes are
 * plain ints grouped by name prefix, and values repeat between groups, so the constant names carry
 * the meaning, not the numbers.
 */
public class DelosModel extends Model {


    private static final String CACHE_TAG = "FFMini.Model.Cache";

    /**
     * Unknown product model.
     **/
    public static final int MODEL_UNKNOWN = -1;

    public static final int DELOS = 0;

    public static final int DELOS_EVO = 1;

    public static final int DELOS_3 = 2;

    public static final int UNKNOWN = -1;

    /**
     * The codes in this block overlap: MARS and OSCILLATION are both 1, SWAT and LOOPING are both
     * 2, and WINGX, ROLLING and MCLANE are all 3. A value only has meaning together with the field
     * or message it came from, and comparing across groups gives false matches.
     */
    public static final int QUADRICOPTER = 0;
    public static final int MARS = 1;
    public static final int OSCILLATION = 1;
    public static final int SWAT = 2;
    public static final int WINGX = 3;
    public static final int ROLLING = 3;
    public static final int MCLANE = 3;

    public static final int LOOPING = 2;

    public static final int HULL = 1;

    public static final int HYDROFOIL = 2;

    public static final int BLAZE = 4;

    public static final int BARREL_ROLL_180_RIGHT = 3;

    public static final int BARREL_ROLL_180_LEFT = 4;

    public static final int ORAK = 5;

    /**
     * There is no flying state with value 3: HOVERING is 2 and FLYING is 4. A range test such as
     * "state > LANDED" also catches TAKING_OFF, LANDING and codes from other groups, so compare
     * with the exact constant.
     */
    public static final int LANDED = 0;

    public static final int TAKING_OFF = 1;

    public static final int HOVERING = 2;

    public static final int FLYING = 4;

    public static final int LANDING = 5;

    /**
     * 5000 ms is 5 seconds.
     */
    private static final int TEMPORARY_ALERT_DELAY_MS = 5000;
    public static final int BLINK = 0;
    /**
     * FLIP_FRONT shares 0 with BLINK, and FLIP_LEFT is 2 while FLIP_RIGHT is 3. The numbers do not
     * follow the order of the declarations, so map directions by name.
     */
    public static final int FLIP_FRONT = 0;
    public static final int FLIP_BACK = 1;
    public static final int FLIP_RIGHT = 3;
    public static final int FLIP_LEFT = 2;
    public static final int FLIP_NO = 4;
    public static final int GEAR_1 = 0;
    public static final int GEAR_2 = 1;
    public static final int GEAR_3 = 2;
    /**
     * The gear unknown
     **/
    public static final int GEAR_UNKNOWN = 3;
    public static final int STARTED = 0;
    public static final int STOPPED = 1;
    public static final int PLANE_FORWARD = 1;
    public static final int PLANE_BACKWARD = 2;

    /**
     * MODE_UNKNOWN is 3, the same value as GEAR_UNKNOWN and STD_WHEELS. mWingXFlyingMode starts
     * here, and it only becomes PLANE_FORWARD (1) or PLANE_BACKWARD (2) once a mode is stored.
     */
    public static final int MODE_UNKNOWN = 3;
    public static final int CLASSIC_WHEELS = 5;
    public static final int TRUCK_WHEELS = 4;
    public static final int STD_WHEELS = 3;
    /**
     * EMERGENCY and NEWZ share the value 6, so a 6 cannot be told apart without knowing which
     * group it belongs to.
     */
    public static final int EMERGENCY = 6;
    public static final int NEWZ = 6;
    public static final int INIT = 7;
    public static final int TINOS = 17;

    public static final int Mb = 0;
    public static final int Gb = 1;
    public static final String KEY_CONNECTED_DEVICES = "connected_devices_models";
    public static final String DRONE_PREF = "connected_drones";

    /**
     * Lookups match these strings exactly. Changing one no longer matches entries written under
     * the old value.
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
    private static final String KEY_EMPTY = "empty";
    private static final String KEY_CUTOUT_STATE = "cut_out";
    private static final String KEY_MAX_HYDROFOIL_POOL_SIZE_STATE = "max_hydrofoil_pool_size_state";
    private static final String KEY_MAX_HYDROFOIL_SPEED_STATE = "max_hydrofoil_speed_state_state";
    private static final String KEY_BANKED_TURN_STATE = "banked_turn_state";
    private static final String KEY_VIDEO_QUALITY = "video_quality";
    private static final String KEY_SELECTED_COUNTRY = "selected_country";
    private static final String KEY_CHANGING_SETTINGS = "changing_settings";
    private static final String KEY_FPV_TUTORIAL = "fpv_tutorial";
    private static final String KEY_PILOTING_MODE = "drone_piloting_mode";
    private static final String KEY_WIFI_CHANNEL = "wifi_channel";
    private static final String KEY_IPD_ADJUSTMENT = "ipd_adjustment";
    private static final String KEY_USB_CAMERA_ACCESSORIES = "usb_camera_accessories";
    private static final String KEY_USB_CLAW_ACCESSORIES = "usb_claw_accessories";
    private static final String KEY_USB_GUN_ACCESSORIES = "usb_gun_accessories";
    private static final String KEY_USB_LIGHT_ACCESSORIES = "usb_light_accessories";

    private static final String KEY_WINGX_HAS_ANIMATIONS = "wingx_has_animations";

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
    private static final String KEY_VR_CONTROLLER_TYPE = "vrControllerType";
    private static final String KEY_VR_MAGNETOMETER_YAW = "vrMagnetometerYaw";
    private static final String KEY_VR_PITCH_ADD_AXIS_ZONE_CONTROLLER = "vrPitchAddAxisZoneController";
    private static final String KEY_VR_PITCH_SPEED_CONTROL = "vrPitchSpeedControl";
    private static final String KEY_VR_PITCH_SUB_AXIS_ZONE_CONTROLLER = "vrPitchSubAxisZoneController";
    private static final String KEY_VR_PITCH_TRIGGER_ADD = "vrPitchUpTrigger";
    private static final String KEY_VR_PITCH_TRIGGER_SUB = "vrPitchSubTrigger";
    private static final String KEY_VR_ROLL_AWAY_FROM_NEUTRAL = "vrRollAwayFromNeutral";
    private static final String KEY_VR_ROLL_AXIS_ZONE_CONTROLLER = "vrRollAxisZoneController";
    private static final String KEY_VR_ROLL_SPEED_CONTROL = "vrRollSpeedControl";
    private static final String KEY_VR_ROLL_TOWARDS_NEUTRAL = "vrRollTowardsNeutral";
    private static final String KEY_VR_YAW_AXIS_ZONE_CONTROLLER = "vrRollAxisZoneController";
    private static final String KEY_VR_YAW_CONTROLLER_TYPE = "vrYawControllerType";
    private static final String KEY_VR_YAW_NEUTRAL_ANGLE = "vrYawNeutralAngle";
    private static final String KEY_VR_YAW_PROPORTIONAL_ALPHA = "vrYawProportionalAlpha";
    private static final String KEY_VR_YAW_SPEED_TRIGGER_AWAY_FROM_NEUTRAL = "vrYawSpeedTriggerAwayFromNeutral";
    private static final String KEY_VR_YAW_SPEED_TRIGGER_TOWARDS_NEUTRAL = "vrYawSpeedTriggerTowardsNeutral";
    public static final int BACKSWAP = 5;

    public static final int CAMERA_VVIDEORESOLUTION_TYPE_UNKNOWN = -1;
    public static final int CAMERA_VIDEO_STATE_STOPPED = 0;
    public static final int CAMERA_VIDEO_STATE_STARTED = 1;
    public static final int CAMERA_VIDEO_STATE_NOT_AVAILABLE = 2;
    public static final int CAMERA_VIDEO_STATE_UNKNOWN = -1;
    public static final int CAMERA_WIFI_BAND_UNKNOWN = -1;
    public static final int CAMERA_WIFI_BAND_2_4_GHZ = 0;
    public static final int CAMERA_WIFI_BAND_5_GHZ = 1;
    public static final int CAMERA_WIFI_CHANNEL_UNKNOWN = -1;
    /**
     * Each channel constant equals the Wi-Fi channel number itself, 1 to 11, while the band and
     * selection codes around it count from 0.
     */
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
    public static final int CAMERA_WIFI_SELECTION_TYPE_UNKNOWN = -1;
    public static final int CAMERA_WIFI_SELECTION_TYPE_AUTO_ALL = 0;
    public static final int CAMERA_WIFI_SELECTION_TYPE_AUTO_2_4_GHZ = 1;
    public static final int CAMERA_WIFI_SELECTION_TYPE_AUTO_5_GHZ = 2;
    public static final int CAMERA_WIFI_SELECTION_TYPE_MANUAL = 3;
    public static final int CAMERA_ELECTRICFREQUENCY_FREQUENCY_UNKNOWN = -1;
    public static final int CAMERA_ELECTRICFREQUENCY_FREQUENCY_FIFTY_HERTZ = 0;
    public static final int CAMERA_ELECTRICFREQUENCY_FREQUENCY_SIXTY_HERTZ = 1;
    public static final int CAMERA_PREFERREDPILOTINGMODE_MODE_UNKNOWN = -1;
    public static final int CAMERA_PREFERREDPILOTINGMODE_MODE_EASY = 0;
    public static final int CAMERA_PREFERREDPILOTINGMODE_MODE_MEDIUM = 1;
    public static final int CAMERA_PREFERREDPILOTINGMODE_MODE_DIFFICULT = 2;
    public static final int CAMERA_VIDEORESOLUTION_TYPE_VGA = 0;
    public static final int CAMERA_VIDEORESOLUTION_TYPE_HD = 1;
    public static final int CAMERA_VIDEORESOLUTION_TYPE_HQ = 2;

    public static final int SW_BLACK = 7;
    public static final int SW_WHITE = 8;
    public static final int NOT_AVAILABLE = 2;
    public static final int UNCONFIGURED = 100;

    public static final int POWER_MODE_LOW = 0;
    public static final int POWER_MODE_MEDIUM = 1;
    public static final int POWER_MODE_NORMAL = 2;
    public static final int POWER_MODE_MAX = 3;
    public static final int POWER_MODE_UNKNOWN = -1;


    public static final int PHOTO_CAPTURE_READY = 0;
    public static final int PHOTO_CAPTURE_BUSY = 1;
    public static final int PHOTO_CAPTURE_UNAVAILABLE = 2;
    public static final int PHOTO_CAPTURE_UNKNOWN = -1;

    public static final int PHOTO_CAPTURE_EVENT_TAKEN = 0;
    public static final int PHOTO_CAPTURE_EVENT_FAILED = 1;
    public static final int PHOTO_CAPTURE_EVENT_UNKNOWN = -1;

    public static final int PHOTO_CAPTURE_ERROR_BUSY = 0;
    public static final int PHOTO_CAPTURE_ERROR_NOT_AVAILABLE = 1;
    public static final int PHOTO_CAPTURE_ERROR_MEMORY_FULL = 2;
    public static final int PHOTO_CAPTURE_ERROR_LOW_BATTERY = 3;
    public static final int PHOTO_CAPTURE_ERROR_OK = 4;
    public static final int PHOTO_CAPTURE_ERROR_UNKNOWN = -1;

    public static final int CAMERA_PICTURE_STATE_READY = 0;
    public static final int CAMERA_PICTURE_STATE_BUSY = 1;
    public static final int CAMERA_PICTURE_STATE_NOT_AVAILABLE = 2;
    public static final int CAMERA_PICTURE_STATE_UNKNOWN = -1;

    /**
     * Unlike most groups here, the unknown video error is 1, not -1, so a sign check such as
     * "error < 0" never detects it.
     */
    public static final int CAMERA_VIDEO_ERROR_OK = 0;
    public static final int CAMERA_VIDEO_ERROR_UNKNOWN = 1;
    public static final int CAMERA_VIDEO_ERROR_ERROR_CAMERA_KO = 2;
    public static final int CAMERA_VIDEO_ERROR_ERROR_MEMORYFULL = 3;
    public static final int CAMERA_VIDEO_ERROR_LOWBATTERY = 4;

    public static final int CAMERA_STATE_UNKNOWN = -1;
    public static final int CAMERA_STATE_UNPLUGGED = 0;
    public static final int CAMERA_STATE_PLUGGED = 1;
    public static final int CAMERA_STATE_READY = 2;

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
     * Minimum drone software versions for version-gated features, for example 2.6.2 for
     * WINGX_THROWIT. mSoftwareVersion starts at "0.0.0", which is below all three minimums.
     */
    private static final Version HYDROFOIL_NO_GAZ_MIN_VERSION = new Version(2, 1, 5);
    private static final Version WINGX_ANIMATIONS_MIN_VERSION = new Version(2, 6, 0);
    private static final Version WINGX_THROWIT_MIN_VERSION = new Version(2, 6, 2);

    @NonNull
    private final DroneAnimationState mDroneAnimationStates = new DroneAnimationState();


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this model, and
     * Android throws a RuntimeException if that thread has none. A DelosModel therefore has to be
     * created on a Looper thread such as the main thread, and anything posted through this handler
     * runs on that same thread.
     */
    @NonNull
    private final Handler mHandler = new Handler();
    @NonNull
    private String mRunId = "";
    private boolean mStoreEmpty = true;
    private boolean showFpvTutorial = true;

    private boolean isWiFiService = false;

    private DoubleBoundedState wifiChannel = DelosPreset.WIFI_CHANNEL;

    private ToggleState flickerCompensation = ToggleState.copyOf(DelosPreset.FLICKER_COMPENSATION);
    private ToggleState hudType = ToggleState.copyOf(DelosPreset.HUD_TYPE);

    private PickerState videoQuality = PickerState.copyOf(DelosPreset.PICKER_STATE);
    private PickerState userCountrie = PickerState.copyOf(DelosPreset.PICKER_STATE_COUNTRY);

    private ToggleState wideDynamicRange = ToggleState.copyOf(DelosPreset.WIDE_DYNAMIC_RANGE);
    private ToggleState imageRecordingQuality = ToggleState.copyOf(DelosPreset.IMAGE_RECORDING_QUALITY);

    @Nullable
    private ARDiscoveryDeviceService mDeviceService;
    private int mPhotoCountTakenDuringRun;

    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;
    /**
     * This starts at UNKNOWN (-1), which matches no flying state, so a test for LANDED or FLYING
     * fails until the first state is stored.
     */
    private int mFlyingState = UNKNOWN;
    private int mPhotoRecordingState = PHOTO_CAPTURE_READY;
    private int mLatestPhotoCaptureEvent = PHOTO_CAPTURE_EVENT_UNKNOWN;
    /**
     * The "no error" value of this group is PHOTO_CAPTURE_ERROR_OK, which is 4, not 0; zero means
     * busy. Test against the constant, never against zero, and keep OK as the starting value so a
     * new model reports no error.
     */
    private int mLatestPhotoCaptureError = PHOTO_CAPTURE_ERROR_OK;
    protected int mBatteryLevel;
    @NonNull
    private final BatteryChargeState mBatteryChargeState = new BatteryChargeState();
    @NonNull
    private final DoubleBoundedState mMaxAltitudeState = DoubleBoundedState.copyOf(DelosPreset.MAX_ALTITUDE_STATE);
    @NonNull
    private final DoubleBoundedState mMaxTiltState = DoubleBoundedState.copyOf(DelosPreset.MAX_TILT_STATE);
    @NonNull
    private final DoubleBoundedState mMaxVerticalSpeedState = DoubleBoundedState.copyOf(DelosPreset.MAX_VERTICAL_SPEED_STATE);
    @NonNull
    private final DoubleBoundedState mMaxRotationSpeedState = DoubleBoundedState.copyOf(DelosPreset.MAX_ROTATION_SPEED_STATE);
    /**
     * Unlike the other bounded states, these two start from a bare DoubleBoundedState instead of a
     * DelosPreset value.
     */
    @NonNull
    private final DoubleBoundedState mHydrofoilPoolSizeState = new DoubleBoundedState();
    @NonNull
    private final DoubleBoundedState mHydrofoilSpeedState = new DoubleBoundedState();
    @NonNull
    private final ToggleState mBankedTurnedState = ToggleState.copyOf(DelosPreset.BANKED_TURN_STATE);
    @NonNull
    protected final AccessoryState mAccessoryState = new AccessoryState();
    /**
     * HashMap provides no synchronization, so these three maps have to be used from one thread or
     * behind an outside lock.
     */
    @NonNull
    private final Map<String, LightAccessory> mLightAccessories = new HashMap<>();
    @NonNull
    private final Map<String, GunAccessory> mGunAccessories = new HashMap<>();
    @NonNull
    private final Map<String, ClawAccessory> mClawAccessories = new HashMap<>();
    @NonNull
    private final ToggleState mCutOutState = ToggleState.copyOf(DelosPreset.CUT_OUT_STATE);

    private boolean cameraWasConnected;
    private boolean mAccessoryInProgress;

    private boolean mAutoTakeoffEnable = false;
    private boolean mFlatTrimAllowed = true;
    /**
     * This default stays below every minimum version above until the drone reports its own
     * version.
     */
    @NonNull
    protected String mSoftwareVersion = "0.0.0";
    @NonNull
    private String mHardwareVersion = "HW_00";
    @Nullable
    protected String mProductName;
    protected int mProductModel = MODEL_UNKNOWN;
    private boolean mCharging;
    private boolean mCameraSdCardState;
    private String mProductCamSerial;
    private String mCameraSoftwareVersion;
    private String mCameraHardwareVersion;
    private float sdCardSpace;
    private float usedSdCardSpace;
    private boolean isRecording = false;
    @Nullable
    private MiniDronePhotoRecordController mPhotoRecordController;
    @Nullable
    private MiniDroneDeviceController mDeviceController;
    private SpeedUpdate mSpeedUpdateListener;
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
    private boolean mIsDroneCameraAccessory;
    private int mLightIntensity;
    private boolean mHasHydrofoilGazJoystick;
    private float mLastYaw;
    private float mLastRoll;
    private float mLastPitch;
    private float mLastGaz;
    private boolean mHasWingXAnimations;
    private boolean mHasWingXThrowIt;
    private int mWingXFlyingMode = MODE_UNKNOWN;
    private boolean mNewFlyingStateReceived;
    private DelosCameraController.PhotoCapture mPhotoCaptureListener;
    @Nullable
    private String mMassStorageName;
    @Nullable
    private String mMassStoragePath;
    @Nullable
    private String mMassStorageIdKey;
    private MassStorageStateInfoUpdateListener mMassStorageStateInfoUpdateListener;
    private boolean isReset;
    private boolean mReset;
    private int isWiFiChannelChanged;
    private int isVideoQualityChanged;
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


}
