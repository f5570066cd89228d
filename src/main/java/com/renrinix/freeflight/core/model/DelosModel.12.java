package com.renrinix.freeflight.core.model;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.piloting.ui.DelosCameraController;
import com.renrinix.freeflight.settings.model.PilotingStyleState;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;

/**
 * Holds the mini-drone state as last reported in device controller bundles and sends user requests
 * to the MiniDroneDeviceController. The int states use -1 for unknown, and any enum value not
 * mapped below also becomes -1. Setters that send a command do not write the matching int state;
 * only the drone's notification updates it.
 */
public class DelosModel extends Model {

    @NonNull
    private final LocalStorage mLocalStorage;
    @Nullable
    private MiniDroneDeviceController mDeviceController;
    private DelosCameraController.PhotoCapture mPhotoCaptureListener;
    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;
    private boolean mUserSettingChanged = false;

    /*** Camera auto record */
    @NonNull
    private final ToggleState mCameraAutoRecordState = ToggleState.copyOf(DelosPreset.CAMERA_AUTO_RECORD_STATE);

    /*** Electric frequency
     * Current value is equal to 0: FIFTY HERTZ
     * Current value is equal to 1: SIXTY HERTZ
     * Current value is equal to -1: unknown
     */
    private int mCameraElectricFrequencyState = -1;

    /*** Video resolution
     * Current value is equal to 0: VGA
     * Current value is equal to 1: HD
     * Current value is equal to 2: HQ
     * Current value is equal to -1: unknown
     */
    private int mCameraVideoResolutionState = -1;

    /*** Horizontal piloting mode state */
    @NonNull
    private final ToggleState mPilotingModeHorizontalStab = ToggleState.copyOf(DelosPreset.PILOTING_MODE_STATE);

    /*** Vertical piloting mode state */
    @NonNull
    private final ToggleState mPilotingModeVerticalStab = ToggleState.copyOf(DelosPreset.PILOTING_MODE_STATE);

    /*** Max throttle */
    private DoubleBoundedState mMaxThrottle = DelosPreset.MAX_THROTTLE;

    /*** Preferred piloting mode
     * Current value is equal to 0: EASY
     * Current value is equal to 1: MEDIUM
     * Current value is equal to 2: DIFFICULT
     */
    private int mPreferredPilotingModeState = -1;

    /*** Current in-flight piloting mode
     * Current value is equal to 0: EASY
     * Current value is equal to 1: MEDIUM
     * Current value is equal to 2: DIFFICULT
     */
    private int mCurrentInFlyPreferredPilotingModeState = -1;

    /*** State of preference piloting mode */
    @NonNull
    private PilotingStyleState mPilotingStyleState = PilotingStyleState.copyOf(DelosPreset.PILOTING_STYLE_STATE);
    /*** Buffer of state of preference piloting mode */
    private PilotingStyleState mPilotingStyleStateBuf = PilotingStyleState.copyOf(DelosPreset.PILOTING_STYLE_STATE);

    /*** Wifi camera selection state */
    private int mCameraWifiSelectionTypeState = -1;

    /*** Wifi camera band state */
    private int mCameraWifiBandState = -1;

    /*** Wifi camera channel */
    private int mCameraWifiChannel = -1;

    public void setCameraVideoResolution(int state) {
        // The comparison is against the last resolution the drone reported, not the last one
        // requested, so two calls before the drone answers send the command twice. Values outside
        // 0..2 send nothing. Unlike the other setters, this one does not check the connection
        // state.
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
        // A byte of 0 means disabled, and any other value means enabled. A null bundle reports no
        // change.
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
            // A missing key falls back to the UNKNOWN value, which the default branch maps to -1.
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

            // The result is true only if the mapped state differs from the previous one. Repeated
            // identical notifications return false.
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

            // Going from -1 to a value, as on the first report, counts as a change but does not
            // restart the stream.
            videoResolutionChanged = buffer != mCameraVideoResolutionState;
            // Restart the stream when a known resolution changes
            if (buffer != -1 && videoResolutionChanged) {
                CoreManager.getInstance().getVideoStreamingController().restartVideo();
            }
        }
        return videoResolutionChanged;
    }

    /**
     * Sends a toggle with no target mode. The local in-flight mode follows only when the drone
     * notifies the change.
     */
    public void setPilotingMode() {
        if (mDeviceController != null && mConnectionState.isDroneConnected()) {
            mDeviceController.userPilotingTogglePilotingMode();
        }
    }

    private boolean updatePilotingModeState(@Nullable Bundle data) {
        boolean pilotingModeChange = false;

        if (data != null) {
            int mode = data.getInt("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotificationModeKey", ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue());
            int buffer = mCurrentInFlyPreferredPilotingModeState;

            switch (ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_ENUM.getFromValue(mode)) {
                case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PILOTINGMODECHANGED_MODE_EASY:
                    mCurrentInFlyPreferredPilotingModeState = 0;
                    // The in-flight mode writes to the buffer state returned by
                    // getPilotingStyleState(). The preferred mode writes to the saved state. An
                    // unknown mode sets the int to -1 but leaves the buffered style as it was.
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

            // Comparing the mapped int means a change between two unknown values reports nothing.
            pilotingModeChange = buffer != mCurrentInFlyPreferredPilotingModeState;
        }
        return pilotingModeChange;
    }

    /**
     * The local value is updated and listeners are notified even when nothing is sent to the
     * drone. The double is narrowed to float for the command.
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

    private boolean updateMaxThrottleState(@Nullable Bundle data) {

        boolean maxThrottleChanged = false;

        if (data != null) {
            // Bundle.getFloat returns 0 when the key is absent, so a bundle without it passes 0 to
            // updateCurrentValue.
            float current = data.getFloat("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotificationMaxKey");
            maxThrottleChanged = mMaxThrottle.updateCurrentValue(current);
        }

        return maxThrottleChanged;
    }

    /**
     * Only the saved style, both stabilisation toggles and the max throttle go back to their
     * presets. The buffered style and the int states are left untouched.
     */
    private void resetFpvCameValue() {
        mPilotingStyleState.changePilotingStyle(DelosPreset.PILOTING_STYLE_STATE.getPilotingStyle());

        mPilotingModeHorizontalStab.update(DelosPreset.PILOTING_MODE_STATE);
        mPilotingModeVerticalStab.update(DelosPreset.PILOTING_MODE_STATE);
        mMaxThrottle.update(DelosPreset.MAX_THROTTLE);
    }

    /**
     * Nothing is sent and the listener is not touched unless the drone is connected.
     */
    public void setCameraTackPicture() {
        if (mDeviceController != null && mConnectionState.isDroneConnected()) {
            mDeviceController.userRequestedMinicamPicture();
            if (mPhotoCaptureListener != null) {
                mPhotoCaptureListener.update(1);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one. The listener gets 1, then 0 after 300 ms. The runnable reads the
                // field when it runs: if the listener was cleared first, the reset is skipped. If
                // it was replaced, the new listener gets the 0.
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

    /**
     * Only one listener is kept, and registering replaces the previous one.
     */
    public void registerPhotoCaptureListener(DelosCameraController.PhotoCapture listener) {
        mPhotoCaptureListener = listener;
    }

    public void unregisterPhotoCaptureListener() {
        mPhotoCaptureListener = null;
    }

    public void setVideoRecordEnum(ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM command) {
        if (mDeviceController != null && mConnectionState.isDroneConnected()) {
            mDeviceController.userRequestedMinicamVideoRecordCommand(command);
        }
    }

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

    private boolean updatePreferredPilotingModeState(@Nullable Bundle data) {
        boolean preferredPilotingModeChanged = false;

        if (data != null) {
            int mode = data.getInt("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotificationModeKey", ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_UNKNOWN_ENUM_VALUE.getValue());
            int buffer = mPreferredPilotingModeState;

            switch (ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM.getFromValue(mode)) {
                case ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_EASY:
                    mPreferredPilotingModeState = 0;
                    // An unknown mode resets the int to -1 but keeps the saved style, so the two
                    // can disagree after a bad value.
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

    public void setPreferredPilotingMode(int state) {
        // The comparison is against the drone-reported preferred mode, which the updater
        // refreshes. A state outside 0..2 sends nothing.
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
     * The style is saved and listeners are notified before the command is sent. The preferred mode
     * state changes only when the drone confirms. A style outside 0..2 is still stored locally but
     * never sent.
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
     * apply() commits the write asynchronously, so listeners may be notified before the value
     * reaches storage.
     */
    private void savePilotingMode() {
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        editor.putInt("drone_piloting_mode", mPilotingStyleState.getPilotingStyle());
        editor.apply();
        notifyListener();
    }

    /**
     * Returns the in-flight style, which the piloting mode notification fills in, not the style
     * saved in preferences.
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

}
