package com.renrinix.freeflight.core.model;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.util.ToggleState;

/**
 * Holds the mini-drone camera accessory state, built from controller notification bundles. Each
 * update* method returns true only when a stored value changed. The int fields use small codes,
 * with -1 meaning no notification has been seen yet.
 */
public class DelosModel extends Model {

    @Nullable
    protected String mProductName;
    private String mProductCamSerial;

    @Nullable
    private MiniDroneDeviceController mDeviceController;

    /**
     * -1 until the first power mode notification arrives.
     */
    private int mPowerModeState = -1;

    private int mCameraState = -1;

    private String mCameraSoftwareVersion;
    private String mCameraHardwareVersion;

    private int mCameraPictureState = -1;

    private int mCameraPictureResult = -1;

    private int mCameraVideoState = -1;

    /**
     * Starts at 1, the same code that an unknown or missing error maps to below.
     */
    private int mCameraVideoError = 1;

    private boolean isRecording = false;

    private boolean mMassStorageFormatState = false;

    @NonNull
    private final ToggleState mCameraAutoRecordState = ToggleState.copyOf(DelosPreset.CAMERA_AUTO_RECORD_STATE);

    private int mCameraElectricFrequencyState = -1;

    private int mCameraVideoResolutionState = -1;

    private boolean cameraWasConnected;

    @NonNull
    private final LocalStorage mLocalStorage;

    /**
     * Axis limits used by the VR controls. The defaults (15 to 45) lie within the 0 to 90 range.
     * Setters store values as given: nothing here clamps them to minValue..maxValue or keeps min
     * below max.
     */
    public final class AxisZoneController {
        private float min = 15;
        private float max = 45;
        private float correctValue = 0f;

        private float maxValue = 90.f;
        private float minValue = 0.f;
        /**
         * Read-only here. No setter exists, so it stays at 10.
         */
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

    private AxisZoneController mRollAxisZoneController = new AxisZoneController();

    public void saveRollAxisZoneController() {
        // saveAxisState only fills the editor. Nothing is stored until apply() runs, and apply()
        // writes in the background.
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        mLocalStorage.saveAxisState(editor,
                "vrRollAxisZoneController",
                mRollAxisZoneController);
        editor.apply();
    }

    private AxisZoneController mYawAxisZoneController = new AxisZoneController();

    public AxisZoneController getYawAxisZoneController() {
        return mYawAxisZoneController;
    }

    public void saveYawAxisZoneController() {
        SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
        mLocalStorage.saveAxisState(editor,
                "vrRollAxisZoneController",
                mYawAxisZoneController);
        editor.apply();
    }

    public int getPowerModeState() {
        return mPowerModeState;
    }

    private boolean updatePowerModeChanged(@Nullable Bundle aObj) {
        boolean rType = false;

        // A null bundle changes nothing and reports no change.
        if (null != aObj) {
            // A missing key reads as the UNKNOWN value, which no case matches, so it takes the
            // default branch.
            int powerMode = aObj.getInt("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotificationPowerModeKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_UNKNOWN_ENUM_VALUE.getValue());
            int oldVal = mPowerModeState;
            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.getFromValue(powerMode)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_LOW: {
                    mPowerModeState = 0;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_MEDIUM: {
                    mPowerModeState = 1;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_NORMAL: {
                    mPowerModeState = 2;
                    break;
                }
                // Power modes are stored as 0 low, 1 medium and 2 normal, with -1 for anything
                // else. Media is added only in mode 2.
                default: {
                    mPowerModeState = -1;
                }
            }
            // True only when the stored mode changed. A repeat of the same mode, or a null bundle,
            // returns false.
            rType = oldVal != mPowerModeState;
        }
        return rType;
    }

    public String getProductCamSerial() {
        return mProductCamSerial;
    }

    private boolean updateProductSerialState(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            String productSerial = aObj.getString("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotificationSerialNumberKey");
            if (productSerial != null) {
                // A missing serial keeps the previous one. Only a different non-null serial counts
                // as a change.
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

    private boolean updateCameraStateChanged(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            int cameraState = aObj.getInt("MiniDroneDeviceControllerMinicamStateStateChangedNotificationStateKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
            int oldVal = mCameraState;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.getFromValue(cameraState)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_UNPLUGGED:
                    mCameraState = 0;
                    break;
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_PLUGGED:
                    mCameraState = 1;
                    break;
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_READY:
                    mCameraState = 2;
                    // Latched on the first READY and never cleared in this class, so it stays true
                    // after the camera is unplugged.
                    cameraWasConnected = true;
                    break;
                // Unknown states map to 0, the same as UNPLUGGED, so hasCameraAccessory() reports
                // false for them.
                default:
                    mCameraState = 0;
            }
            rType = oldVal != mCameraState;
        }

        return rType;
    }

    public boolean cameraWasConnected() {
        return cameraWasConnected;
    }

    public boolean hasCameraAccessory() {
        // Only state 2 (READY) counts as having the camera. PLUGGED alone does not.
        return mCameraState == 2;
    }

    public String getCameraSoftwareVersion() {
        return mCameraSoftwareVersion;
    }

    public String getCameraHardwareVersion() {
        return mCameraHardwareVersion;
    }

    private boolean updateCameraSoftHardSerialVersions(@Nullable Bundle aObj) {
        boolean rType = false;

        if (null != aObj) {
            String cameraSoftwareVersion = aObj.getString("MiniDroneDeviceControllerMinicamStateVersionChangedNotificationSoftwareKey");
            String cameraHardwareVersion = aObj.getString("MiniDroneDeviceControllerMinicamStateVersionChangedNotificationHardwareKey");

            // Both versions are overwritten together when either one differs, so a bundle holding
            // only one key sets the other field to null.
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

    private boolean updateCameraPictureStateChanged(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            int _state = aObj.getInt("MiniDroneDeviceControllerMinicamStatePictureChangedNotificationStateKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
            int oldState = mCameraPictureState;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_ENUM.getFromValue(_state)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_NOT_AVAILABLE: {
                    mCameraPictureState = 2;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_BUSY: {
                    mCameraPictureState = 1;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_STATE_READY: {
                    mCameraPictureState = 0;
                    break;
                }
                // Unknown picture states map to 2, the same as NOT_AVAILABLE. Lower numbers are
                // more usable: 0 is READY and 1 is BUSY.
                default: {
                    mCameraPictureState = 2;
                }
            }

            int _result = aObj.getInt("MiniDroneDeviceControllerMinicamStatePictureChangedNotificationResultKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_UNKNOWN_ENUM_VALUE.getValue());
            int oldResult = mCameraPictureResult;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ENUM.getFromValue(_result)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_SUCCESS: {
                    mCameraPictureResult = 0;

                    // A new picture is added only when connected, with the camera ready (state 2),
                    // an SD card plugged and power mode 2. This runs on every SUCCESS
                    // notification, even when the result was already 0.
                    if ((getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) &&
                            hasCameraAccessory() && isCameraSdCardPlugged() &&
                            getPowerModeState() == 2) {

                        CoreManager.getInstance().getMediaController().addNewMedia();
                    }
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_FULL_DEVICE: {
                    mCameraPictureResult = 1;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_CONTINUOUS_SHOOTING: {
                    mCameraPictureResult = 2;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_FULL_QUEUE: {
                    mCameraPictureResult = 3;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_ERROR: {
                    mCameraPictureResult = 4;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_NO_SD: {
                    mCameraPictureResult = 5;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_SD_BAD_FORMAT: {
                    mCameraPictureResult = 6;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_PICTURECHANGED_RESULT_SD_FORMATTING: {
                    mCameraPictureResult = 7;
                    break;
                }
                default: {
                    mCameraPictureResult = -1;
                }
            }
            // True if either the state or the result changed, so one notification can report both.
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

    private boolean updateCameraVideoStateChanged(@Nullable Bundle aObj) {
        boolean rType = false;
        if (null != aObj) {
            int _state = aObj.getInt("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotificationStateKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
            int oldState = mCameraVideoState;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM.getFromValue(_state)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_STOPPED: {
                    // Media is added on STOPPED only if a STARTED was seen first (isRecording),
                    // and only when connected, with the camera ready, an SD card plugged and power
                    // mode 2. This check must run before isRecording is cleared below.
                    if ((getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) &&
                            hasCameraAccessory() && isCameraSdCardPlugged() &&
                            getPowerModeState() == 2 &&
                            isRecording) {

                        CoreManager.getInstance().getMediaController().addNewMedia();
                    }
                    // The state is set after the media check so that the check sees the recording
                    // flag from before this notification.
                    mCameraVideoState = 0;
                    isRecording = false;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_STARTED: {
                    mCameraVideoState = 1;
                    isRecording = true;
                    break;
                }
                // NOTAVAILABLE leaves isRecording as it was, so a later STOPPED can still add the
                // recording.
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_NOTAVAILABLE: {
                    mCameraVideoState = 2;
                    break;
                }
                default: {
                    mCameraVideoState = -1;
                }
            }
            int _error = aObj.getInt("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotificationErrorKey", ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM.eARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_UNKNOWN_ENUM_VALUE.getValue());
            int oldError = mCameraVideoError;

            switch (ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM.getFromValue(_error)) {
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_OK: {
                    mCameraVideoError = 0;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_UNKNOWN: {
                    mCameraVideoError = 1;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_CAMERA_KO: {
                    mCameraVideoError = 2;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_MEMORYFULL: {
                    mCameraVideoError = 3;
                    break;
                }
                case ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_LOWBATTERY: {
                    mCameraVideoError = 4;
                    break;
                }
                // Unknown errors map to 1, the same as the explicit UNKNOWN error and the field's
                // starting value.
                default: {
                    mCameraVideoError = 1;
                }
            }
            // True if either the video state or the error changed.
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
            // A missing key reads as 0, so the format state becomes false.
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

    public void setCameraAutoRecord(boolean uInt) {
        // The command is sent even when the local toggle already holds this value. Listeners are
        // notified only if the toggle actually changed.
        if (null != mDeviceController) {
            mDeviceController.userCameraAutoRecord(uInt);
        }

        if (mCameraAutoRecordState.updateToggleState(uInt)) {
            notifyListener();
        }
    }

    public int getCameraElectricFrequencyState() {
        return mCameraElectricFrequencyState;
    }

    public void setElectricFrequency(int value) {
        boolean rType = false;

        // The first call always counts as a change, because the stored state starts at -1.
        if (value != mCameraElectricFrequencyState) {
            rType = true;
        }
        if (null != mDeviceController && rType) {
            // Only 0 (50 Hz) and 1 (60 Hz) are sent to the drone. Any other value is still stored
            // and notified below, and so is a value set while no device controller is attached. A
            // later call with that same value then sends nothing.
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
}
