package com.renrinix.freeflight.core.model;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.controller.recordcontrollers.MiniDronePhotoRecordController;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.piloting.ui.util.DroneAnimationState;
import com.renrinix.freeflight.util.DoubleBoundedState;

public class DelosModel extends Model
{
    private boolean mHasWingXAnimations;
    public boolean hasWingXAnimations() { return mHasWingXAnimations; }
    private boolean mHasWingXThrowIt;
    public boolean hasWingXThrowIt() { return mHasWingXThrowIt; }

    @NonNull
    private final ARDISCOVERY_PRODUCT_ENUM mProduct;

    @Nullable
    private MiniDronePhotoRecordController mPhotoRecordController;
    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;

    private boolean mRequestPicture = false;
    private final Object mRollLock = new Object();
    private final Object mYawLock = new Object();
    private final Object mPitchLock = new Object();
    private final Object mGazLock = new Object();
    private boolean mRollingSpiderPhotoCompat = false;
    private boolean mUserSettingChanged = false;
    /**
     * Starts at -1, so takePicture skips the camera-state path until a camera state is stored.
     */
    private int mCameraState = -1;

    /**
     * Each bound state starts from its DelosPreset value. The two hydrofoil states start from a
     * default DoubleBoundedState and are filled by the max speed setters.
     */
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

    /**
     * Reported as "0.0.0" until setSoftwareVersion is called.
     */
    @NonNull
    protected String mSoftwareVersion = "0.0.0";
    @Override
    public @NonNull String getSoftwareVersion() { return mSoftwareVersion; }
    public void setSoftwareVersion(@NonNull final String softwareVersion) { mSoftwareVersion = softwareVersion; }
    @NonNull
    private String mHardwareVersion = "HW_00";
    public @NonNull String getHardwareVersion() { return mHardwareVersion; }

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

    protected int mProductModel = -1;
    public int getProductModel()
    {
        return mProductModel;
    }

    @NonNull
    public String getProductModelName(@NonNull final Context context)
    {
        return getProductModelName(context, mProductModel);
    }

    /**
     * Like the other requests here, this silently does nothing while no device controller is set.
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
     * The flag is sent as a byte, 1 for on and 0 for off.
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

    public void requestCommandsActivationChanged(boolean value)
    {
        if (mDeviceController != null)
        {
            final MiniDroneDeviceController controller = mDeviceController;
            controller.userCommandsActivationChanged(value);
        }
    }

    public void requestPilotingModeChange()
    {
        setPilotingMode();
    }

    private boolean isRecording = false;
    /**
     * Only toggles when an SD card is reported in the camera. It sends STOP if isRecording is true
     * and START otherwise. This method leaves isRecording unchanged; it is updated through
     * setVideoRecording.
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

    // These values will be used to know if user control command is everything to 0 in order to disable it when joysticks are not used
    private float mLastPitch;
    private float mLastRoll;
    private float mLastYaw;
    private float mLastGaz;

    /**
     * The axis value goes to the drone before it is recorded, so the activation check that follows
     * already counts this update. The roll, yaw and throttle variants below follow the same order.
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
     * Activation is true while any of the last four axis values is non-zero and false only when
     * all are exactly 0. It is sent on every stick update, even when unchanged, so releasing the
     * last moved stick turns piloting commands off.
     */
    private void checkCommandsActivation() {
        boolean isActive = false;
        if((( mLastPitch != 0.0) || (mLastRoll != 0.0)|| (mLastYaw != 0.0) || ( mLastGaz != 0.0))) {
            isActive= true;
        }
        requestCommandsActivationChanged(isActive);
    }

    /**
     * Does nothing without a device controller. The camera-state path needs mCameraState and the
     * power mode both equal to 2. Otherwise the compat path uses the photo record controller and
     * sets mRequestPicture, and the default path sends a V2 picture request.
     */
    public void takePicture()
    {
        final MiniDroneDeviceController controller = mDeviceController;
        if(controller != null)
        {
            final int cameraState = mCameraState;
            if (cameraState == 2 && (getPowerModeState() == 2)) {
                setCameraTackPicture();
            } else {
                if(mRollingSpiderPhotoCompat)
                {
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

    private int mLightIntensity;
    public int getLightIntensity() { return mLightIntensity; }

    /**
     * Only sends the request. mLightIntensity is not updated here, so getLightIntensity can still
     * return the previous value.
     */
    public void setLightsIntensity(int intensity)
    {
        if (mDeviceController != null)
        {
            mDeviceController.userRequestSetHeadlightsIntensity(intensity);
        }
    }

    @NonNull
    private final DroneAnimationState mDroneAnimationStates = new DroneAnimationState();
    @NonNull
    public DroneAnimationState getDroneAnimationStates() { return mDroneAnimationStates; }

    /**
     * Index 0..5 must match the order used in stopLightAnimation, so the same number starts and
     * stops the same animation. Unknown indices send nothing.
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
     * Uses the same 0..5 order as startAnimation. Despite the name, indices 2..5 stop motion
     * animations as well as light ones.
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
     * Flips are never sent to a WingX. Direction 0..3 maps to front, back, left and right, and
     * other values are ignored.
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
     * The default 3 lies outside the 0..2 range that requestWingXFlyingMode accepts.
     */
    private int mWingXFlyingMode = 3;
    public int getWingXFlyingMode() { return mWingXFlyingMode; }

    /**
     * Only acts on WingX with a controller, and values outside 0..2 are ignored. Both plane modes
     * first request gear index 0 (GEAR_1) and then send the flying mode, so switching into plane
     * flight always starts in the lowest gear.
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

    private boolean mWingXAnimationActive = false;
    public boolean isWingXAnimationActive() { return mWingXAnimationActive; }
    public void setWingXAnimationActive(boolean active) { mWingXAnimationActive = active; }

    /**
     * The default 3 lies outside the 0..2 range that requestWingXPlaneGear accepts.
     */
    private int mWingXPlaneGear = 3;
    public int getWingXPlaneGear() { return mWingXPlaneGear; }

    /**
     * Gear index 0, 1 and 2 map to GEAR_1, GEAR_2 and GEAR_3. Other values and non-WingX products
     * send nothing. This method leaves mWingXPlaneGear unchanged.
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

    @Nullable
    private MiniDroneDeviceController mDeviceController;
    private boolean mHasHydrofoilGazJoystick;

    public MiniDroneDeviceController getMiniDroneDeviceController() { return mDeviceController; }

    /**
     * False when no device controller is set.
     */
    public boolean isARDrone3ARNetworkConfig()
    {
        return mDeviceController != null && mDeviceController.isARDrone3ARNetworkConfig();
    }

    /**
     * Each axis has its own lock, so calls on one axis are serialized without blocking the other
     * axes.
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

    public void requestCap(short heading)
    {
        if (mDeviceController != null)
        {
            mDeviceController.userRequestCap(heading);
        }
    }

    /**
     * The drone is only told when a controller exists and the connection reports a connected
     * drone. The local bound state is updated and listeners notified either way, so the UI
     * reflects the value while offline. mUserSettingChanged is cleared only when the value is
     * sent.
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
     * Same send-if-connected rule as setMaxTilt. The hydrofoil speed state mirrors this value
     * unless mHasHydrofoilGazJoystick is set.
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
     * Same send-if-connected rule as setMaxTilt. The hydrofoil pool size state always mirrors the
     * max rotation speed.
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
     * Same send-if-connected rule as setMaxTilt.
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

    public void setName(@NonNull final String name)
    {
        if (mDeviceController != null)
        {
            mDeviceController.userRequestedSettingsProductName(name);
        }
    }
}
