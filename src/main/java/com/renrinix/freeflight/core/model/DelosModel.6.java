package com.renrinix.freeflight.core.model;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;

/**
 * State of a connected minidrone, rebuilt from the controller's notification dictionary; isMambo()
 * and isWingX() gate the product-specific keys.
 */
public class DelosModel extends Model {

    @NonNull private String mRunId = "";

    /**
     * -1 matches no flying-state code, so the first flying-state notification always counts as a
     * change, even when it reports landed.
     */
    private int mFlyingState = -1;
    private boolean mNewFlyingStateReceived;

    private boolean mCharging;

    @NonNull private final BatteryChargeState mBatteryChargeState = new BatteryChargeState();
    @Nullable private MiniDroneDeviceController mDeviceController;

    @NonNull
    private final DoubleBoundedState mMaxAltitudeState = DoubleBoundedState.copyOf(DelosPreset.MAX_ALTITUDE_STATE);
    @NonNull
    private final DoubleBoundedState mMaxTiltState = DoubleBoundedState.copyOf(DelosPreset.MAX_TILT_STATE);
    @NonNull
    private final DoubleBoundedState mMaxVerticalSpeedState = DoubleBoundedState.copyOf(DelosPreset.MAX_VERTICAL_SPEED_STATE);
    @NonNull
    private final DoubleBoundedState mMaxRotationSpeedState = DoubleBoundedState.copyOf(DelosPreset.MAX_ROTATION_SPEED_STATE);
    @NonNull
    private final ToggleState mBankedTurnedState = ToggleState.copyOf(DelosPreset.BANKED_TURN_STATE);
    @NonNull
    protected final AccessoryState mAccessoryState = new AccessoryState();

    /**
     * Starts true; cleared when the drone leaves the ground and set again on landing or emergency,
     * see updateFlyingState.
     */
    private boolean mFlatTrimAllowed = true;

    /**
     * Reset to 0 on each take-off.
     */
    private int mPhotoCountTakenDuringRun;

    private boolean mUpdateInternal = true;
    private boolean mUpdateInternalSettings = true;
    /**
     * Consulted only while mUpdateInternalSettings is false, and cleared once the local limits
     * have been sent.
     */
    private boolean mUserSettingChanged = false;

    protected int mBatteryLevel;

    private void onNotificationDictionaryChanged(@NonNull Bundle dict) {

        boolean updated = false;

        updated |= updateSupportedAccessory(dict.getBundle("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotification"));

        // With internal updates off, the power mode is still read for any product; with them on it
        // is read below only for a Mambo.
        if (!mUpdateInternal) {
            updated |= updatePowerModeChanged(dict.getBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification"));
        }

        if (mUpdateInternal) {

            // Each handler gets null when its key is absent from this dictionary and then reports
            // no change.
            updated |= updateFlyingState(dict.getBundle("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification"));

            updated |= updateBatteryLevel(dict.getBundle("DeviceControllerCommonStateBatteryStateChangedNotification"));
            updated |= updateBatteryChargerState(dict.getBundle("DeviceControllerChargerStateChargingInfoNotification"));

            // While mUpdateInternalSettings is false, the drone's reported limits are not read, so
            // they cannot overwrite values the user is editing.
            if (mUpdateInternalSettings) {
                updated |= updateMaxAltitudeState(dict.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification"));
                updated |= updateMaxTiltState(dict.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification"));
                updated |= updateMaxVerticalSpeedState(dict.getBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification"));
                updated |= updateMaxRotationSpeedState(dict.getBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification"));
                if (isMambo()) {
                    updated |= updateBankedTurnState(dict.getBundle("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification"));
                }
            } else if (mUserSettingChanged) {
                setMaxAltitude(mMaxAltitudeState.getCurrentValue());
                setMaxTilt(mMaxTiltState.getCurrentValue());
                setMaxVerticalSpeed(mMaxVerticalSpeedState.getCurrentValue());
                setMaxRotationSpeed(mMaxRotationSpeedState.getCurrentValue());
                mUserSettingChanged = false;
                mUpdateInternalSettings = true;
            }


            updated |= updateProductNameState(dict.getBundle("DeviceControllerSettingsStateProductNameChangedNotification"));

            updated |= updateSupportedAccessory(dict.getBundle("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotification"));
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
                // Button presses are handled as events and do not feed updated, so on their own
                // they trigger no listener notification.
                tinosButtonPressed(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification"));
                updated |= updateRawMode(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification"));
                notificationRemoteControllerStateRecordButtonPressed(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification"));
                notificationRemoteControllerStateTakePictureButtonPressed(dict.getBundle("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification"));
            }

            // Listeners are notified at most once per dictionary, and only if some handler
            // reported a change.
            if (updated) {
                notifyListener();
            }
        }
    }

    @Override
    public void notifyListener() {
        super.notifyListener();
        // Cleared after the listeners have run, so mNewFlyingStateReceived reads true only during
        // the notification that carried a flying-state bundle.
        mNewFlyingStateReceived = false;
    }

    private boolean updateRunId(@Nullable Bundle bundle) {
        boolean update = false;
        if (bundle != null) {
            // A missing run id reads as ""; any run-id bundle reports an update, even one carrying
            // the same id.
            mRunId = bundle.getString("DeviceControllerRunStateRunIdChangedNotificationRunIdKey", "");
            update = true;
        }
        return update;
    }


    private boolean updateFlyingState(@Nullable Bundle bundle) {

        boolean update = false;
        if (bundle != null) {

            // A missing state key falls back to the SDK's MAX value, which is not among the cases
            // below and so maps to 0 (landed).
            int stateValue = bundle.getInt("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotificationStateKey",
                    ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_MAX.getValue());
            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM state = ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.getFromValue(stateValue);

            int newFlyingState;
            mNewFlyingStateReceived = true;
            int oldFlyingState = mFlyingState;
            // map the SDK flying state to the model's own flying state codes
            switch (state) {
                // The model codes do not follow the SDK order: 0 landed, 1 taking off, 2 hovering,
                // 3 rolling, 4 flying, 5 landing, 6 emergency, 7 init.
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_LANDED:
                    newFlyingState = 0;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_TAKINGOFF:
                    newFlyingState = 1;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_HOVERING:
                    newFlyingState = 2;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_FLYING:
                    newFlyingState = 4;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ROLLING:
                    newFlyingState = 3;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_LANDING:
                    newFlyingState = 5;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_EMERGENCY:
                    newFlyingState = 6;
                    break;
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_INIT:
                    newFlyingState = 7;
                    break;
                default:
                    newFlyingState = 0;
                    break;
            }

            // This tests mFlyingState before it is reassigned below, so it sees the state from the
            // previous notification.
            if (isShowFpvTutorial()
                    && (mFlyingState == 1 || mFlyingState == 4 || mFlyingState == 2)) {
                hideFpvTutorial();
            }

            // Transitions run only when the code changes, but the method still returns true for
            // every flying-state bundle, so a repeated state still notifies listeners.
            if (oldFlyingState != newFlyingState) {
                switch (newFlyingState) {
                    // Falls through on purpose: a take-off starts a new run with a zero photo
                    // count, then forbids flat trim like the other airborne states.
                    case 1: // taking off
                        mPhotoCountTakenDuringRun = 0;
                    case 2: // hovering
                    case 3: // rolling
                    case 4: // flying
                    case 7: // init
                        if (mFlatTrimAllowed) {
                            mFlatTrimAllowed = false;
                        }
                        break;
                    case 0: // landed
                    case 6: // emergency
                        // Flat trim is allowed again after landing or an emergency, except while
                        // the current accessory is 2. Landing (5) leaves it as it was.
                        if (!mFlatTrimAllowed && mAccessoryState.getCurrentAccessory() != 2) {
                            mFlatTrimAllowed = true;
                        }
                        break;
                    default:
                        break;
                }
                mFlyingState = newFlyingState;
            }
            update = true;
        }

        return update;
    }

    private boolean updateBatteryLevel(@Nullable Bundle bundle) {

        boolean update = false;
        if (bundle != null) {
            // A missing percent key reads as 0; only a change of level reports an update.
            int newBatteryLevel = bundle.getByte("DeviceControllerCommonStateBatteryStateChangedNotificationPercentKey", (byte) 0);
            if (newBatteryLevel != mBatteryLevel) {
                mBatteryLevel = newBatteryLevel;
                update = true;
            }
        }

        return update;
    }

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
            // Intensity and full charge time are read as signed bytes, so a byte sent as 200
            // arrives as -56. Missing keys give 0.
            intensity = batteryChargerStateBundle.getByte(
                    "DeviceControllerChargerStateChargingInfoNotificationIntensityKey", (byte) 0);
            fullChargeTime = batteryChargerStateBundle.getByte(
                    "DeviceControllerChargerStateChargingInfoNotificationFullChargingTimeKey", (byte) 0);

            // The range test relies on the SDK numbering the phases from CONSTANT_CURRENT_1
            // through CHARGED consecutively; CHARGED still counts as charging.
            charging = phase >= ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CONSTANT_CURRENT_1.getValue() &&
                    phase <= ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CHARGED.getValue();

            if (charging != mCharging) {
                mCharging = charging;
                updated = true;
            }

            // Phase codes passed on: 1 and 2 constant current, 3 constant voltage, 4 charged, 5
            // discharging, 0 for MAX or any unlisted value.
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

            // Rate codes passed on: 1 slow, 2 moderate, 3 fast, 0 for MAX or any unlisted value.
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

            // The result combines the charging flag change with whatever the charge state reports
            // for phase, rate, intensity and time.
            updated |= mBatteryChargeState.update(batteryPhase, batteryRate, intensity, fullChargeTime);
        }

        return updated;
    }

    /**
     * The local state and listeners are updated even when no device controller is attached, so the
     * shown value changes without any command being sent.
     */
    public void setBankedTurnState(final boolean state) {
        if (mDeviceController != null) {
            mDeviceController.userRequestedPilotingSettingsBankedTurn(state);
        }
        mBankedTurnedState.update(true, state);
        notifyListener();
    }

    private boolean updateMaxAltitudeState(@Nullable Bundle bundle) {

        boolean update = false;
        if (bundle != null) {
            // getFloat without a default gives 0 for a missing key. The arguments below go in the
            // order current, max, min.
            float min = bundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMinKey");
            float max = bundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationMaxKey");
            float current = bundle.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotificationCurrentKey");
            update = mMaxAltitudeState.updateState(current, max, min);

        }

        return update;
    }
}
