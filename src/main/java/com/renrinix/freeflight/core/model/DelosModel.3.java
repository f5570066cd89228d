package com.renrinix.freeflight.core.model;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.controller.recordcontrollers.MiniDronePhotoRecordController;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.util.Version;
import com.renrinix.freeflight.utils.PickerState;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Model of one Delos-family minidrone. It persists its settings in the per-drone store through
 * loadFromStore and saveToStore, and also keeps a summary per product model in the shared
 * "connected_drones" preferences.
 */
public class DelosModel extends Model {

    /**
     * Lowest software version for which hasHydrofoilGasJoystick reports true.
     */
    private static final Version HYDROFOIL_NO_GAZ_MIN_VERSION = new Version(2, 1, 5);
    private boolean mCharging;
    @Nullable
    protected String mProductName;
    @NonNull
    protected String mSoftwareVersion = "0.0.0";
    @NonNull
    private String mHardwareVersion = "HW_00";
    @NonNull
    private final ConnectionManager mConnectionManager;
    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;
    @Nullable
    private MiniDroneDeviceController mDeviceController;
    @Nullable
    private MiniDronePhotoRecordController mPhotoRecordController;
    /**
     * -1 is the starting value, before any flying state is set.
     */
    private int mFlyingState = -1;
    private boolean mNewFlyingStateReceived;
    private int mPhotoRecordingState = 0;
    private int mLatestPhotoCaptureEvent = -1;
    private int mLatestPhotoCaptureError = 4;
    private int mPhotosCount = -1;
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
    @NonNull
    private final DoubleBoundedState mHydrofoilPoolSizeState = new DoubleBoundedState();
    @NonNull
    private final DoubleBoundedState mHydrofoilSpeedState = new DoubleBoundedState();
    @NonNull
    private final ToggleState mBankedTurnedState = ToggleState.copyOf(DelosPreset.BANKED_TURN_STATE);
    @NonNull
    protected final AccessoryState mAccessoryState = new AccessoryState();
    @NonNull
    private final Map<String, LightAccessory> mLightAccessories = new HashMap<>();
    @NonNull
    private final Map<String, GunAccessory> mGunAccessories = new HashMap<>();
    @NonNull
    private final Map<String, ClawAccessory> mClawAccessories = new HashMap<>();

    private
    @NonNull
    final ToggleState mCutOutState = ToggleState.copyOf(DelosPreset.CUT_OUT_STATE);
    private boolean mAutoTakeoffEnable = false;
    private boolean mFlatTrimAllowed = true;
    private boolean mHasWingXAnimations;

    private
    @NonNull
    final DelosOfflineEngine mOfflineEngine;


    private DoubleBoundedState wifiChannel = DelosPreset.WIFI_CHANNEL;
    private ToggleState flickerCompensation = ToggleState.copyOf(DelosPreset.FLICKER_COMPENSATION);
    private ToggleState hudType = ToggleState.copyOf(DelosPreset.HUD_TYPE);
    private PickerState videoQuality = PickerState.copyOf(DelosPreset.PICKER_STATE);
    private PickerState userCountrie = PickerState.copyOf(DelosPreset.PICKER_STATE_COUNTRY);
    private ToggleState wideDynamicRange = ToggleState.copyOf(DelosPreset.WIDE_DYNAMIC_RANGE);
    private ToggleState imageRecordingQuality = ToggleState.copyOf(DelosPreset.IMAGE_RECORDING_QUALITY);

    private
    @NonNull
    final ARDISCOVERY_PRODUCT_ENUM mProduct;
    private
    @NonNull
    final LocalStorage mLocalStorage;

    private
    @NonNull
    String mHighProductSerial = "";
    private
    @NonNull
    String mLowProductSerial = "";
    private boolean mIsDroneCameraAccessory;
    private boolean showFpvTutorial = true;
    private final int mType;
    protected int mProductModel = -1;

    private boolean mHasHydrofoilGazJoystick;

    /**
     * True until a name is found in the store or saveToStore runs.
     */
    private boolean mStoreEmpty = true;

    @Override
    public void loadFromStore() {
        super.loadFromStore();
        // preference vars
        SharedPreferences preferences = mLocalStorage.getSharedPreferences();
        // The store counts as empty exactly when no "name" was ever saved. This is read before the
        // fields below, whose defaults are the current values.
        mStoreEmpty =
                preferences.getString("name", null) == null;
        mProductModel = preferences.getInt("model", mProductModel);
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
        mLocalStorage.loadDoubleBoundedState("max_tilt_state", mMaxTiltState);
        mLocalStorage.loadDoubleBoundedState("max_vertical_speed_state", mMaxVerticalSpeedState);
        mLocalStorage.loadDoubleBoundedState("max_rotation_speed_state", mMaxRotationSpeedState);
        mLocalStorage.loadDoubleBoundedState("max_hydrofoil_pool_size_state", mHydrofoilPoolSizeState);
        mLocalStorage.loadDoubleBoundedState("max_hydrofoil_speed_state_state", mHydrofoilSpeedState);
        mLocalStorage.loadAccessoryState("accessory_state", mAccessoryState);
        mLocalStorage.loadToggleState("cut_out", mCutOutState);
        mLocalStorage.loadUsbLightAccessories("usb_light_accessories", mLightAccessories);
        mLocalStorage.loadUsbClawAccessories("usb_claw_accessories", mClawAccessories);
        mLocalStorage.loadUsbGunAccessories("usb_gun_accessories", mGunAccessories);
        mLocalStorage.loadToggleState("banked_turn_state", mBankedTurnedState);
        loadVrDroneData(preferences);

        // These run after the accessory maps are loaded, so the offline engine and the
        // "connected_drones" record reflect the stored state.
        updateUsbAccessories(mDeviceController);
        mOfflineEngine.reset();
        saveDroneInfo();
    }

    private String getProductModelName(@NonNull final Context context, @NonNull final int model) {
        // Models 7 and 8 share one name. Any number not listed falls back to a name based on
        // mProduct.
        switch (model) {
            case 0:
                return context.getString(R.string.model_travis);
            case 1:
                return context.getString(R.string.model_mars);
            case 2:
                return context.getString(R.string.model_swat);
            case 3:
                return context.getString(R.string.model_mclane);
            case 4:
                return context.getString(R.string.model_blaze);
            case 5:
                return context.getString(R.string.model_orak);
            case 6:
                return context.getString(R.string.model_newz);
            case 7:
            case 8:
                return context.getString(R.string.model_wingx);
            case 17:
                return ARDiscoveryService.getProductName(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS);
            default:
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


    public void saveDroneInfo() {
        SharedPreferences mPreferencesConnectedDrones = FFMiniApplication.getAppContext().getSharedPreferences("connected_drones", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferencesConnectedDrones.edit();
        Set<String> deviceModelsSet = new HashSet<>();
        // The stored set is copied into a new HashSet before adding to it. Android does not allow
        // changing the set returned by getStringSet, and writing that same instance back may not
        // persist.
        deviceModelsSet.addAll(mPreferencesConnectedDrones.getStringSet("connected_devices_models", new HashSet<>()));
        // With mProductModel 3 the key is "connected_devices_models3", with entries "_NAME",
        // "_MODEL" and "_PRODUCT" beside it. A model still at -1 gives
        // "connected_devices_models-1". hasHydrofoilGasJoystick reads the software version back
        // from this exact key.
        String keyToUpdatePreference = "connected_devices_models" + mProductModel;
        deviceModelsSet.add(keyToUpdatePreference);
        mEditor.putString(keyToUpdatePreference, getSoftwareVersion());
        mEditor.putString(keyToUpdatePreference + "_" + "NAME", getName());
        mEditor.putString(keyToUpdatePreference + "_" + "MODEL", getProductModelName(FFMiniApplication.getAppContext()));
        mEditor.putInt(keyToUpdatePreference + "_" + "PRODUCT", ARDiscoveryService.getProductID(mProduct));

        mEditor.putStringSet("connected_devices_models", deviceModelsSet);
        mEditor.apply();
        // Runs after apply(), which updates the in-memory preferences at once, so updateInfo
        // already sees the new values.
        Updater.getInstance().updateInfo();
    }

    public DoubleBoundedState getWiFiChannel() {
        return wifiChannel;
    }

    public void saveWiFiChannel(int channel) {
        // A channel of 0 records the change flag as -1; any other channel records 1. The reset
        // flag is cleared whenever a channel is chosen.
        setWiFiChannelChanged((channel != 0) ? 1 : -1);
        setReset(false);
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        wifiChannel.updateCurrentValue(channel);
        mLocalStorage.saveDoubleBoundedState(editor, "wifi_channel", wifiChannel);
        editor.apply();
        setCameraAutoRecord(channel);
    }

    public void droneCameraAccessoryConnected(boolean connected) {
        mIsDroneCameraAccessory = connected;
    }

    public boolean isDroneCameraConnected() {
        return mIsDroneCameraAccessory;
    }

    public ToggleState getHudType() {
        return hudType;
    }

    public void setHudType(boolean stated) {
        // Each setter persists first and then notifies, so listeners that read the preferences see
        // the new value. apply() writes to disk in the background.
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


    public void saveVideoQualityData(String []qualities) {
        SharedPreferences.Editor editor = mLocalStorage
                .getSharedPreferences().edit();
        mLocalStorage.saveVideoQualityData(editor, "video_quality", qualities);
        editor.apply();
        if (qualities.length != 0)
            videoQuality.parse(qualities);
        notifyListener();
    }

    public void saveVideoQualityValue(int value) {
        // Same flag rule as the Wi-Fi channel: 0 gives -1, anything else gives 1.
        setVideoQualityChanged((value != 0) ? 1 : -1);
        setReset(false);
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        // Passes the current capability list so only the selected value changes.
        videoQuality.update(value, videoQuality.getCapabilityList());
        mLocalStorage.savePickerState(editor, "video_quality", videoQuality);
        editor.apply();
    }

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
     * The list is built once, the first time the capability list is empty, and is then kept.
     */
    public PickerState getUserCountrie() {
        // Build the country list from the available locales on first use
        if (userCountrie.getCapabilityList().length == 0) {
            Locale[] locales = Locale.getAvailableLocales();
            ArrayList<String> countries = new ArrayList<>();
            for (Locale locale : locales) {
                String country = locale.getDisplayCountry();
                // Display names of two characters or fewer are dropped; this also removes the
                // empty name returned by language-only locales. Duplicates from several locales of
                // one country are kept once.
                if (country.trim().length() > 2 && !countries.contains(country)) {
                    countries.add(country);
                }
            }
            Collections.sort(countries);
            // The default locale's country is preselected. If it was filtered out or is unknown,
            // the first entry in sorted order is used.
            int userPos = countries.indexOf(Locale.getDefault().getDisplayCountry());
            if (userPos == -1) userPos = 0;
            SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
            // Stored as an unordered set, so the sorted order and the selected position are not
            // kept in this entry.
            Set<String> set = new HashSet<>(countries);
            editor.putStringSet("selected_country", set);
            editor.apply();
            userCountrie.update(userPos, countries.toArray(new String[countries.size()]));
        }
        return userCountrie;
    }

    @Override
    public void saveToStore() {
        super.saveToStore();
        // Set before writing so the model stops reporting an empty store even while apply() is
        // still writing to disk.
        mStoreEmpty = false;
        SharedPreferences sharedPreferences = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Save simple typed fields
        editor.putBoolean("empty", false);
        // Every key here must match the one read in loadFromStore, including
        // "max_hydrofoil_speed_state_state". Renaming one side silently drops the value on the
        // next load.
        editor.putInt("product", getProduct().getValue());
        editor.putString("name", getName());
        editor.putInt("model", getProductModel());
        editor.putString("version", getSoftwareVersion());
        editor.putString("hardware_version",
                getHardwareVersion());

        editor.putString("high_product_serial", getHighProductSerial());
        editor.putString("low_product_serial", getLowProductSerial());
        editor.putInt("battery_level", getBatteryLevel());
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
        mLocalStorage.saveToggleState(editor, "cut_out", getCutOutState());
        mLocalStorage.saveToggleState(editor, "banked_turn_state", getBankedTurnedState());
        mLocalStorage.saveUsbLightAccessories(editor, "usb_light_accessories", mLightAccessories);
        mLocalStorage.saveUsbClawAccessories(editor, "usb_claw_accessories", mClawAccessories);
        mLocalStorage.saveUsbGunAccessories(editor, "usb_gun_accessories", mGunAccessories);
        saveVrDroneData(editor);
        editor.apply();
    }

    @Override
    public void close() {
        super.close();
        // The delegate is removed before the controller reference is dropped; once it is null, the
        // delegate can no longer be detached.
        if (mPhotoRecordController != null) {
            mPhotoRecordController.removeFromDelegates(mARMediaRecordControllerDelegate);
            mPhotoRecordController = null;
        }

        // After close the model gets no more connection callbacks.
        mConnectionManager.unregisterListener(mConnectionManagerListener);
    }

    public int getType() {
        return mType;
    }

    @NonNull
    public ConnectionManager.ConnectionState getConnectionState() {
        return mConnectionState;
    }

    public boolean isNewFlyingStateReceived() {return mNewFlyingStateReceived;}
    public int getFlyingState() {
        return mFlyingState;
    }

    /**
     * Only flying states 0 and 6 count as grounded. The initial -1 means not on the ground.
     */
    public boolean isOnTheGround() {
        return mFlyingState == 0 ||
                mFlyingState == 6;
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
     * Checks run light, then claw, then gun, so light wins when several are present. The codes are
     * 0 for light, 2 for claw, 1 for gun, and -1 for none.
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
     * Only a true result is cached in mHasHydrofoilGazJoystick, so while it is false every call
     * reads the "connected_drones" preferences again. This lets a later saveDroneInfo with a newer
     * version flip it to true.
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
}
