package com.renrinix.freeflight.core.model;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.piloting.ui.util.DroneAnimationState;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.util.Version;
import java.util.Set;

public class DelosModel extends Model {

    /**
     * These are minimum firmware versions that enable features. The default software version
     * "0.0.0" is below all of them, so every feature flag stays false until a version arrives.
     */
    private static final Version HYDROFOIL_NO_GAZ_MIN_VERSION = new Version(2, 1, 5);
    private static final Version WINGX_ANIMATIONS_MIN_VERSION = new Version(2, 6, 0);
    private static final Version WINGX_THROWIT_MIN_VERSION = new Version(2, 6, 2);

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
    private final ToggleState mCutOutState = ToggleState.copyOf(DelosPreset.CUT_OUT_STATE);

    private boolean mAutoTakeoffEnable = false;
    private boolean mFlatTrimAllowed = true;
    private boolean mHasWingXAnimations;
    private boolean mHasWingXThrowIt;
    @NonNull
    protected String mSoftwareVersion = "0.0.0";
    @NonNull
    private String mHardwareVersion = "HW_00";
    private boolean mHasHydrofoilGazJoystick;
    @Nullable
    private String mMassStorageIdKey;
    @Nullable
    private String mMassStorageName;
    @Nullable
    private String mMassStoragePath;
    private int mLightIntensity;
    /**
     * -1 means no known model. It is also what updateProductModel stores for any model not listed
     * in its switch.
     */
    protected int mProductModel = -1;

    @NonNull
    private final DroneAnimationState mDroneAnimationStates = new DroneAnimationState();

    private float sdCardSpace;
    private float usedSdCardSpace;
    private boolean mCameraSdCardState;
    @Nullable
    private MiniDroneDeviceController mDeviceController;
    private MassStorageStateInfoUpdateListener mMassStorageStateInfoUpdateListener;

    protected boolean updateConfiguredAccessory(int configuredAccessory) {

        // Every step uses |= rather than ||, so each update call always runs and is applied even
        // after an earlier one has already reported a change.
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
            // The speed state's availability is only touched when the firmware lacks the gaz
            // joystick (below 2.1.5). This reads the flag at the time of this call, so it depends
            // on the software version already having been received.
            if (!mHasHydrofoilGazJoystick) {
                isChanged |= mHydrofoilSpeedState.updateAvailability(false);
            }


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

        isChanged |= mAccessoryState.updateConfiguredAccessory(configuredAccessory);
        return isChanged;
    }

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

    private boolean updateProductVersions(@Nullable Bundle productVersionBundle) {
        boolean isChanged = false;

        if (productVersionBundle != null) {
            String productSoftwareVersion = productVersionBundle.getString("DeviceControllerSettingsStateProductVersionChangedNotificationSoftwareKey");
            String productHardwareVersion = productVersionBundle.getString("DeviceControllerSettingsStateProductVersionChangedNotificationHardwareKey");
            // Any non-null software version reports a change, even if it equals the current one.
            // Each feature flag is set when the version is at or above its minimum. Example:
            // "2.6.0" enables the gaz joystick and animations but not throw-it, which needs 2.6.2.
            if (productSoftwareVersion != null) {
                isChanged = true;
                mSoftwareVersion = productSoftwareVersion;
                Version productVersion = new Version(mSoftwareVersion);
                mHasHydrofoilGazJoystick = (productVersion.compareTo(HYDROFOIL_NO_GAZ_MIN_VERSION) >= 0);
                mHasWingXAnimations = (productVersion.compareTo(WINGX_ANIMATIONS_MIN_VERSION) >= 0);
                mHasWingXThrowIt = (productVersion.compareTo(WINGX_THROWIT_MIN_VERSION) >= 0);
            }
            // The hardware version only reports a change when it actually differs.
            if (productHardwareVersion != null && !mHardwareVersion.equals(productHardwareVersion)) {
                isChanged = true;
                mHardwareVersion = productHardwareVersion;
            }
        }
        return isChanged;
    }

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

    private boolean updateProductModel(@Nullable Bundle modelBundle) {
        boolean isChanged = false;
        if (modelBundle != null) {
            int deviceModelVal = modelBundle.getInt("DeviceControllerCommonStateProductModelNotificationModelKey");
            ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM currentModel = ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM.getFromValue(deviceModelVal);
            int newModel = -1;
            switch (currentModel) {
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_TRAVIS:
                    newModel = 0;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_MARS:
                    newModel = 1;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_SWAT:
                    newModel = 2;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_MCLANE:
                    newModel = 3;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_BLAZE:
                    newModel = 4;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_ORAK:
                    newModel = 5;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_RS_NEWZ:
                    newModel = 6;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_SW_BLACK:
                    newModel = 7;
                    break;
                case ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_SW_WHITE:
                    newModel = 8;
                    break;
                // Models not listed here map to -1, the same as the initial unknown value.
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

    private boolean updateFlatTrimAllowed(@Nullable Bundle flatTrimBundle) {
        boolean isChanged = false;

        if (flatTrimBundle != null) {
            // A change is reported for any non-null bundle without reading it or changing
            // mFlatTrimAllowed.
            isChanged = true;
        }
        return isChanged;
    }

    private boolean updateBankedTurnState(@Nullable Bundle bankedTurnBundle) {
        boolean isChanged = false;
        // Only the Mambo takes the banked turn setting. For other models the bundle is ignored.
        if (isMambo() && bankedTurnBundle != null) {
            final boolean state = bankedTurnBundle.getByte("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotificationStateKey") != 0;
            isChanged = mBankedTurnedState.updateToggleState(state);
        }
        return isChanged;
    }

    private boolean updateCutOutState(@Nullable Bundle cutOutState) {
        boolean isChanged = false;

        if (cutOutState != null) {
            boolean cutOffState = cutOutState.getByte("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotificationEnableKey") != 0;
            boolean value = getCutOutState().getToggleState();
            // When the locally held toggle differs from the one the drone reports and a controller
            // is attached, the local value is sent back to the drone and kept, so the reported
            // value is overridden. Without a controller the reported value is adopted as is.
            if (value != cutOffState && mDeviceController != null) {
                mDeviceController.userRequestedSettingsCutOut(value);
                isChanged = mCutOutState.updateToggleState(value);
            } else {
                isChanged = mCutOutState.updateToggleState(cutOffState);
            }
        }

        return isChanged;
    }

    private boolean updateLightIntensity(@Nullable Bundle lightIntensityBundle) {
        boolean isChanged = false;

        if (lightIntensityBundle != null) {
            byte leftIntensity = lightIntensityBundle.getByte("DeviceControllerHeadlightsStateIntensityChangedNotificationLeftKey");
            byte rightIntensity = lightIntensityBundle.getByte("DeviceControllerHeadlightsStateIntensityChangedNotificationRightKey");

            // Both bytes are masked to read them as unsigned 0–255, since a Java byte of 255 is
            // -1. Example: left 255 and right 100 give (255 + 100) / 2 = 177 with integer
            // division.
            int finalIntensity = ((leftIntensity & 0xFF) + (rightIntensity & 0xFF)) / 2;
            if (mLightIntensity != finalIntensity) {
                mLightIntensity = finalIntensity;
                isChanged = true;
            }
        }

        return isChanged;
    }

    private boolean updateAnimationStateList(@Nullable Bundle animationStatesBundle) {
        boolean isChanged = false;

        if (animationStatesBundle != null) {
            ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM[] animationsNameArray = ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM.values();
            // The list is rebuilt from scratch. Only animations present as keys in the bundle are
            // set again.
            mDroneAnimationStates.clear();

            for (final ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_ANIM_ENUM animationName : animationsNameArray) {
                if (animationStatesBundle.containsKey(animationName.toString())) {
                    Bundle bundle = animationStatesBundle.getBundle(animationName.toString());
                    ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM state = ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM.eARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_UNKNOWN_ENUM_VALUE;
                    if (bundle != null) {
                        state = ARCOMMANDS_COMMON_ANIMATIONSSTATE_LIST_STATE_ENUM.getFromValue(bundle.getInt("DeviceControllerAnimationsStateListNotificationStateKey"));
                    }
                    // 2 is used when the entry has no nested bundle or the state is neither
                    // started nor stopped.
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

                    // Each of the six animations is mapped to a fixed slot from 0 to 5. Other
                    // animations are skipped.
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


    private boolean updateMassStorageState(@Nullable Bundle massStorageState) {
        boolean isChanged = false;
        if (massStorageState != null) {
            Set<String> keySet = massStorageState.keySet();
            String idKey;
            // Only the first key of the set is used. With several entries, which one is taken
            // depends on the key set's iteration order.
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

    private boolean updateMassStorageStateInfo(@Nullable Bundle massStorageInfoState) {
        boolean isChanged = false;
        // The drone entry is looked up by the key stored in updateMassStorageState, so nothing is
        // read until that has run. Camera info is always read from key "1".
        if (massStorageInfoState != null && mMassStorageIdKey != null) {
            Bundle droneInfo = massStorageInfoState.getBundle(mMassStorageIdKey);
            Bundle cameraInfo = massStorageInfoState.getBundle(Integer.toString(1));
            if (droneInfo != null) {
                // The id is masked to stay unsigned. Example: name "MS" with id 7 gives the path
                // "MS_007".
                int massStorageId = droneInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey") & 0xff;
                mMassStoragePath = String.format("%s_%03d", mMassStorageName, massStorageId);
                isChanged = true;
            }
            if (cameraInfo != null) {
                sdCardSpace = cameraInfo.getInt("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationSizeKey");
                usedSdCardSpace = cameraInfo.getInt("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationUsedSizeKey");
                mCameraSdCardState = cameraInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey") == 1;

                // The listener is only notified for the camera entry, not for a drone path update.
                notifyMassStorageStateInfoChanged();
                isChanged = true;
            }
        }
        return isChanged;
    }

    public interface MassStorageStateInfoUpdateListener {
        void onUpdate();
    }

    private void notifyMassStorageStateInfoChanged() {
        if (mMassStorageStateInfoUpdateListener != null) {
            mMassStorageStateInfoUpdateListener.onUpdate();
        }
    }

    /**
     * Only one listener is held, so setting a new one replaces the previous one.
     */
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
     * Option 0 gives the raw value, 1 divides it by 1000, and any other value gives "0.0".
     * Example: 1500 gives "1500.0" or "1.5". The format uses the default locale, so the decimal
     * separator may be a comma.
     */
    @SuppressLint("DefaultLocale")
    public String getSdCardUsedSpace(int option) {
        return option == 0 ? String.format("%.1f", usedSdCardSpace) :
                option == 1 ? String.format("%.1f", usedSdCardSpace / 1000) :
                        "0.0";

    }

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

    @SuppressLint("DefaultLocale")
    public String getSdCardFreeSpace(int option) {
        // Free space is total minus used. Example: 8000 and 1500 give "6500.0" for option 0 or
        // "6.5" for option 1.
        return option == 0 ? String.format("%.1f", sdCardSpace - usedSdCardSpace) :
                option == 1 ? String.format("%.1f", (sdCardSpace - usedSdCardSpace) / 1000) :
                        "0.0";
    }
}
