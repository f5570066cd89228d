package com.renrinix.freeflight.core.model;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.util.DoubleBoundedState;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DelosModel extends Model {

    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;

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
    protected final AccessoryState mAccessoryState = new AccessoryState();

    /**
     * Set while the drone reports IN_PROGRESS for the accessory configuration. It is cleared by
     * the first final value, which triggers the cache save, update and restore.
     */
    private boolean mAccessoryInProgress;

    @Nullable
    protected String mProductName;

    @Nullable
    private MiniDroneDeviceController mDeviceController;

    @NonNull
    private final Map<String, LightAccessory> mLightAccessories = new HashMap<>();

    @NonNull
    private final Map<String, GunAccessory> mGunAccessories = new HashMap<>();

    @NonNull
    private final Map<String, ClawAccessory> mClawAccessories = new HashMap<>();

    /**
     * When set, hydrofoil speed is no longer driven by max vertical speed notifications.
     */
    private boolean mHasHydrofoilGazJoystick;

    /**
     * Cleared while an accessory configuration is in progress and set again when it ends.
     */
    private boolean mUpdateInternal = true;

    private boolean mUpdateInternalSettings = true;

    @NonNull
    private final DelosOfflineEngine mOfflineEngine;

    /**
     * Decides mUpdateInternalSettings when the configuration reports UNCONFIGURED.
     */
    private boolean mReset;

    /**
     * 100 is the UNCONFIGURED code used by updateConfiguredAccessory, so the model starts as
     * unconfigured.
     */
    private int mConfiguredAccessory = 100;

    private boolean mUserSettingChanged = false;

    private boolean updateMaxTiltState(@Nullable Bundle maxTiltStateBundle) {
        boolean shouldUpdate = false;

        if (maxTiltStateBundle != null) {
            float min = maxTiltStateBundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMinKey");
            float max = maxTiltStateBundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationMaxKey");
            float current = maxTiltStateBundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotificationCurrentKey");
            // updateState takes (current, max, min), not the order in which the keys are read.
            // Bundle.getFloat yields 0 for a missing key.
            shouldUpdate = mMaxTiltState.updateState(current, max, min);
        }

        return shouldUpdate;
    }

    private boolean updateMaxVerticalSpeedState(@Nullable Bundle maxVerticalSpeedBundle) {
        boolean shouldUpdate = false;

        if (maxVerticalSpeedBundle != null) {
            float min = maxVerticalSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMinKey");
            float max = maxVerticalSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationMaxKey");
            float current = maxVerticalSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotificationCurrentKey");
            // Both states are updated before the results are combined. An inline || would skip the
            // second update whenever the first returned true.
            boolean maxVerticalSpeedUpdated = mMaxVerticalSpeedState.updateState(current, max, min);
            boolean hydrofoilSpeedUpdated = false;

            // Hydrofoil speed copies the vertical speed bounds only when no hydrofoil gaz joystick
            // is present.
            if (!mHasHydrofoilGazJoystick) {
                hydrofoilSpeedUpdated = mHydrofoilSpeedState.updateState(current, max, min);
            }

            shouldUpdate = hydrofoilSpeedUpdated || maxVerticalSpeedUpdated;
        }

        return shouldUpdate;
    }

    private boolean updateMaxRotationSpeedState(@Nullable Bundle maxRotationSpeedBundle) {
        boolean shouldUpdate = false;

        if (maxRotationSpeedBundle != null) {
            float min = maxRotationSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMinKey");
            float max = maxRotationSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationMaxKey");
            float current = maxRotationSpeedBundle.getFloat("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotificationCurrentKey");
            boolean maxRotationUpdated = mMaxRotationSpeedState.updateState(current, max, min);
            // Hydrofoil pool size always copies the rotation speed bounds and current value. Both
            // calls run before the ||.
            boolean hydrofoilPoolSizeUpdated = mHydrofoilPoolSizeState.updateState(current, max, min);

            shouldUpdate = maxRotationUpdated || hydrofoilPoolSizeUpdated;
        }

        return shouldUpdate;
    }

    private boolean updateProductNameState(@Nullable Bundle productNameBundle) {
        boolean shouldUpdate = false;

        if (productNameBundle != null) {
            String productName = productNameBundle.getString("DeviceControllerSettingsStateProductNameChangedNotificationNameKey");
            // A null name is ignored. The method returns true only when the name actually changes.
            if (productName != null && !productName.equals(mProductName)) {
                shouldUpdate = true;
                mProductName = productName;
            }
        }

        return shouldUpdate;
    }

    private boolean updateSupportedAccessory(@Nullable Bundle supportedAccessoriesBundle) {
        boolean shouldUpdate = false;
        if (supportedAccessoriesBundle != null) {
            // An empty bundle or a null entry leaves -1, which is still passed to mAccessoryState.
            int supportedAccessory = -1;
            // only the first entry of the list is read
            Iterator<String> iterator = supportedAccessoriesBundle.keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                Bundle accessoryListBundle = (Bundle) supportedAccessoriesBundle.get(key);
                if (accessoryListBundle != null) {
                    int accessory = accessoryListBundle.getInt("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotificationAccessoryKey");
                    ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM accessoryEnum = ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM.getFromValue(accessory);
                    // Accessory codes: 0 none, 1 hull, 2 hydrofoil, 3 standard wheels, 4 truck
                    // wheels, -1 anything else. updateConfiguredAccessory uses the same codes.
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

    private boolean updateConfiguredAccessory(@Nullable Bundle accessorySetBundle) {
        boolean shouldUpdate = false;
        if (accessorySetBundle != null) {
            int accessorySetValue = accessorySetBundle.getInt("DeviceControllerAccessoryStateAccessoryConfigChangedNotificationNewAccessoryKey");
            ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM accessorySet = ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM.getFromValue(accessorySetValue);
            int configuredAccessory = -1;
            boolean inProgress = false;
            Log.d("FFMini.Model", "updateConfiguredAccessory, accessorySet: " + accessorySet);

            // Same codes as updateSupportedAccessory, plus 100 for UNCONFIGURED. IN_PROGRESS sets
            // no code, and an unmatched value keeps -1.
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

            // IN_PROGRESS leaves configuredAccessory at -1. That -1 is still stored in
            // mConfiguredAccessory at the end, so the next final value never sees 100 as the
            // previous state.
            if (!inProgress) {
                shouldUpdate = updateConfiguredAccessory(configuredAccessory);

                // This runs only on the first final value after one or more IN_PROGRESS
                // notifications. The order matters: the cache is saved before update() and
                // restored after it, and listeners are notified only once the restored values are
                // in place.
                if (mAccessoryInProgress) {
                    // Change detected in accessories configuration, relying on cache
                    mAccessoryInProgress = false;

                    mOfflineEngine.save();
                    update();
                    mOfflineEngine.restore();
                    Log.d("FFMini.Model.Cache", "Cache restored after in progress = " + mUpdateInternal);
                    notifyListener();
                }
                mUpdateInternal = true;

                // NO_ACCESSORY turns internal settings on only when coming straight from
                // UNCONFIGURED. Otherwise the earlier flag is kept.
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
                    // UNCONFIGURED: internal settings follow mReset. The other two final branches
                    // clear mReset.
                    mUpdateInternalSettings = mReset;
                }

            } else {
                // While the drone reports IN_PROGRESS, both internal update flags stay off until a
                // final value arrives.
                mAccessoryInProgress = true;
                mUpdateInternal = false;
                mUpdateInternalSettings = false;
            }

            mConfiguredAccessory = configuredAccessory;
        }

        return shouldUpdate;
    }

    /**
     * The flag is recorded only while no drone is connected. Any call while connected clears it,
     * so only offline edits can suppress internal settings.
     */
    public void setUserSettingChanged(boolean userSettingChanged) {
        if (!mConnectionState.isDroneConnected()) {
            mUserSettingChanged = userSettingChanged;
        } else {
            mUserSettingChanged = false;
        }
    }

    private boolean updateLightUsbAccessories(@Nullable Bundle lightAccessoriesBundle) {
        boolean shouldUpdate = false;

        if (lightAccessoriesBundle != null) {
            Set<String> accessoryIds = lightAccessoriesBundle.keySet();
            // Light accessories whose ids are missing from this notification are dropped. An empty
            // bundle therefore clears them all.
            mLightAccessories.keySet().retainAll(accessoryIds);
            for (String id : accessoryIds) {
                Bundle accessoryBundle = lightAccessoriesBundle.getBundle(id);
                if (accessoryBundle != null) {
                    byte byteIntensity = accessoryBundle.getByte("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationIntensityKey");
                    // Masking reads the byte as unsigned, 0..255. For example, byte -1 becomes
                    // 255.
                    int intensity = byteIntensity & 0xFF;
                    // A missing state key maps to the UNKNOWN value, which gives state -1.
                    int stateValue = accessoryBundle.getInt("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotificationStateKey", ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
                    ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM lightState = ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM.getFromValue(stateValue);
                    int state = -1;
                    // Light state codes: 0 fixed, 1 blinked, 2 oscillated, -1 otherwise.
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

                    // Existing objects are updated in place, so references held elsewhere stay
                    // valid.
                    LightAccessory lightAccessory = mLightAccessories.get(id);
                    if (lightAccessory == null) {
                        int accessoryId;
                        try {
                            // A non-numeric id gives accessory id 0, but the map key remains the
                            // original string.
                            accessoryId = Integer.parseInt(id);
                        } catch (NumberFormatException e) {
                            accessoryId = 0;
                        }
                        lightAccessory = new LightAccessory(accessoryId, state, intensity);
                        mLightAccessories.put(id, lightAccessory);
                    } else {
                        lightAccessory.update(state, intensity);
                    }
                    // The current controller, which may be null, is reattached on every
                    // notification.
                    lightAccessory.setDeviceController(mDeviceController);

                }
            }

            // This returns true whenever a bundle is present, even if nothing changed.
            shouldUpdate = true;
        }

        return shouldUpdate;
    }

    private boolean updateClawUsbAccessories(@Nullable Bundle clawAccessoriesBundle) {
        boolean shouldUpdate = false;

        if (clawAccessoriesBundle != null) {
            Set<String> accessoryIds = clawAccessoriesBundle.keySet();
            // Claws absent from this notification are removed.
            mClawAccessories.keySet().retainAll(accessoryIds);
            for (String id : accessoryIds) {
                Bundle accessoryBundle = clawAccessoriesBundle.getBundle(id);
                if (accessoryBundle != null) {
                    int stateValue = accessoryBundle.getInt("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotificationStateKey", ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
                    ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM clawState = ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM.getFromValue(stateValue);
                    int state = -1;
                    // Claw codes are not in enum order: 0 opened, 1 opening, 2 closed, 3 closing,
                    // -1 otherwise.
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

    private boolean updateGunUsbAccessories(@Nullable Bundle gunAccessoriesBundle) {
        boolean shouldUpdate = false;

        if (gunAccessoriesBundle != null) {
            Set<String> accessoryIds = gunAccessoriesBundle.keySet();
            // Guns absent from this notification are removed.
            mGunAccessories.keySet().retainAll(accessoryIds);

            for (String id : accessoryIds) {
                Bundle accessoryBundle = gunAccessoriesBundle.getBundle(id);
                if (accessoryBundle != null) {
                    int stateValue = accessoryBundle.getInt("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotificationStateKey", ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM.eARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_UNKNOWN_ENUM_VALUE.getValue());
                    ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM clawState = ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM.getFromValue(stateValue);
                    int state = -1;
                    // Gun codes: 0 ready, 1 busy, -1 otherwise.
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

}
