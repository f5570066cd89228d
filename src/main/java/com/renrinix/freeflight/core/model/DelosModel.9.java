package com.renrinix.freeflight.core.model;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_PLANEGEARBOXCHANGED_STATE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.MediaCountCompat;
import com.renrinix.freeflight.myparrot.CheckerOpenScreenConnectParrot;
import com.renrinix.freeflight.piloting.alert.Alert;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.util.dataCollect.DataCollection;

/**
 * Drone state built from notification bundles. Most update methods return true only when something
 * changed, so the caller can decide whether to notify listeners.
 */
public class DelosModel extends Model {

    /**
     * 0 ready, 1 busy, 2 not available or unknown.
     */
    private int mPhotoRecordingState = 0;


    /**
     * -1 until a picture event arrives, then 0 taken, 1 failed.
     */
    private int mLatestPhotoCaptureEvent = -1;
    /**
     * 4 means OK. 0 busy, 1 not available, 2 memory full, 3 low battery, -1 unknown.
     */
    private int mLatestPhotoCaptureError = 4;


    /**
     * 0 quadricopter, 1 plane forward, 2 plane backward, 3 unknown.
     */
    private int mWingXFlyingMode = 3;

    /**
     * 0 to 2 stand for gears 1 to 3, and 3 is unknown.
     */
    private int mWingXPlaneGear = 3;


    // mass storage compat
    private boolean mMassStorageNbPhotosCmdSupported = false;
    @Nullable
    private String mMassStorageIdKey;
    /**
     * -1 until the first mass storage content notification arrives.
     */
    private int mPhotosCount = -1;

    /* Number of pictures taken while the drone is not on the ground.
     * The mPhotosCount follows the instant value, while the mPhotoCountTakenDuringRun only counts up.
     */
    private int mPhotoCountTakenDuringRun;

    /**
     * Type -1 with unknownName means no alert. The permanent alert follows the piloting alert
     * state, and the temporary alert follows photo errors.
     */
    @NonNull
    private final Alert mPermanentAlert = new Alert(-1, android.R.string.unknownName);
    @NonNull
    private final Alert mTemporaryAlert = new Alert(-1, android.R.string.unknownName);
    /**
     * A Handler built with no Looper argument binds to the thread that constructs this model. That
     * thread must have a Looper, and the alert-clearing runnable runs on it.
     */
    @NonNull
    private final Handler mHandler = new Handler();

    // Product Serial
    @NonNull
    private String mHighProductSerial = "";
    @NonNull
    private String mLowProductSerial = "";


    @NonNull
    private final ToggleState mVrPitchAtUp = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    @NonNull
    private final ToggleState mVrPitchAtDown = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    @NonNull
    private final DoubleBoundedState mVrPitchTriggerAdd = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final DoubleBoundedState mVrPitchTriggerSub = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final ToggleState mVrControlType = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);
    @NonNull
    private final ToggleState mVrPitchSpeedControl = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);
    @NonNull
    private final ToggleState mVrRoll = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    @NonNull
    private final ToggleState mVrRollSpeedControl = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);


    /**
     * Used by every VR setter to persist its value.
     */
    @NonNull
    private final LocalStorage mLocalStorage;



    // mass storage compat
    private boolean updateMassStorageContent(@Nullable Bundle pBundle) {
        boolean ret = false;
        if (pBundle != null && mMassStorageIdKey != null) {

            Bundle media = pBundle.getBundle(mMassStorageIdKey);
            if (media != null) {
                // Set on the first matching media bundle and never cleared here.
                if (!mMassStorageNbPhotosCmdSupported) {
                    mMassStorageNbPhotosCmdSupported = true;
                }

                // Bundle.getShort returns 0 when the key is absent, which reads as zero photos.
                int newPhotoCount = media.getShort("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotificationNbPhotosKey");
                // mPhotosCount starts at -1, so this diff is large on the first content
                // notification. Later, a change from 12 to 14 photos gives diff 2. A change from
                // 14 to 10 gives diff -4.
                int diff = newPhotoCount - mPhotosCount;

                // If the diff is > 0, one or more photo has been taken
                // If the diff is < 0, user had deleted images from its device
                if (!isOnTheGround() && diff > 0) {
                    mPhotoCountTakenDuringRun += diff;
                }
                mPhotosCount = newPhotoCount;
                // Returns true whenever the media bundle is present, even if the count did not
                // change.
                ret = true;
            }
        }

        return ret;
    }


    /**
     * Returns true only when the mapped state differs from the stored one. Unrecognised values map
     * to 2, the same as not available.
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
                    newPhotoRecordingState = 0;
                    break;
                case ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_BUSY:
                    newPhotoRecordingState = 1;
                    break;
                case ARCOMMANDS_MINIDRONE_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_NOTAVAILABLE:
                    newPhotoRecordingState = 2;
                    break;
                default:
                    Log.w("FFMini.Model", "recording picture State not known");
                    newPhotoRecordingState = 2;
            }

            if (mPhotoRecordingState != newPhotoRecordingState) {
                mPhotoRecordingState = newPhotoRecordingState;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * This method returns nothing, unlike the other update methods, so callers cannot tell from it
     * whether state changed.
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
                    mLatestPhotoCaptureEvent = 0;

                    // A taken picture bumps the counts through MediaCountCompat. The run counter
                    // is bumped only when the drone is not on the ground, matching the mass
                    // storage path.
                    MediaCountCompat.incrementPhotosCount(this);
                    if (!isOnTheGround()) {
                        MediaCountCompat.incrementPhotosCountTakenDuringRun(this);
                    }
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_FAILED:
                    mLatestPhotoCaptureEvent = 1;
                    break;

                default:
                    break;
            }

            // Event and error are read from the same bundle and handled independently. A missing
            // key falls back to its UNKNOWN value and leaves the event unchanged.
            switch (error) {
                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_OK:
                    mLatestPhotoCaptureError = 4;
                    // Passing -1 clears the temporary alert at once, without waiting for the 5
                    // second timer.
                    onNewTemporaryAlert(-1, android.R.string.unknownName);
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_BUSY:
                    mLatestPhotoCaptureError = 0;
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_NOTAVAILABLE:
                    mLatestPhotoCaptureError = 1;
                    // Not available and low battery share alert type 16 and the same message. BUSY
                    // and UNKNOWN leave the current alert untouched.
                    onNewTemporaryAlert(16, R.string.cant_take_picture);
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_MEMORYFULL:
                    mLatestPhotoCaptureError = 2;
                    onNewTemporaryAlert(15, R.string.memory_full);
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_LOWBATTERY:
                    mLatestPhotoCaptureError = 3;
                    onNewTemporaryAlert(16, R.string.cant_take_picture);
                    break;

                case ARCOMMANDS_MINIDRONE_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_UNKNOWN:
                    mLatestPhotoCaptureError = -1;
                    break;

                default:
                    break;
            }

        }
    }

    // Shows the temporary alert and clears it again after 5 seconds
    private void onNewTemporaryAlert(int type, @StringRes int messageRef) {
        boolean alertUpdated = mTemporaryAlert.setInfo(type, messageRef);
        // Type -1 means no alert, so clearing never schedules a timer. When setInfo reports no
        // update, as for a repeat of the alert already shown, the pending clear is left as it is.
        if (alertUpdated && mTemporaryAlert.getType() != -1) {
            // removeCallbacksAndMessages(null) drops every pending callback on this handler, so
            // only the newest alert's 5000 ms clear stays queued. An older alert's timer can no
            // longer blank a newer alert early.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         mTemporaryAlert.setInfo(-1, android.R.string.unknownName);
                                         // The clear happens outside any update call, so listeners
                                         // must be told here or they keep showing the expired
                                         // alert.
                                         notifyListener();
                                     }
                                 },
                    5000
            );
        }
    }

    private boolean updateWingXFlyingMode(@Nullable Bundle pBundle) {
        boolean ret = false;
        if (pBundle != null) {

            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM mode = ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM
                    .getFromValue(pBundle.getInt("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotificationModeKey",
                            ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_ENUM.eARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGMODECHANGED_MODE_UNKNOWN_ENUM_VALUE.getValue()));

            int newWingXFlyingMode;
            // Any mode other than the three known ones maps to 3.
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


    private boolean updatePilotingAlertState(@Nullable Bundle pBundle) {
        boolean alertUpdated = false;
        if (pBundle != null) {

            // The fallback here is the MAX value rather than an unknown value. A missing key
            // therefore reaches the default branch and clears the permanent alert.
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

            // The result is whatever setInfo reports, so the caller is told of a change only when
            // the alert type or message differs.
            alertUpdated = mPermanentAlert.setInfo(alertType, alertMessage);
        }

        return alertUpdated;
    }

    private boolean updateProductSerialHigh(@Nullable Bundle pBundle) {
        boolean ret = false;
        if (pBundle != null) {
            String high = pBundle.getString("DeviceControllerSettingsStateProductSerialHighChangedNotificationHighKey", null);
            // An empty or missing value is ignored, so a blank notification never overwrites a
            // serial already known. Returns true only on a change.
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
            // Same rule as the high half: empty values are ignored, and only a real change returns
            // true.
            if (!TextUtils.isEmpty(low) && !mLowProductSerial.equals(low)) {
                mLowProductSerial = low;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * The serial is registered only once both halves are known. It is the high half followed by
     * the low half, so "AB" and "123" give "AB123". When registration returns true, the drone is
     * flagged as new.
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
     * Each VR setter follows the same order: update the in-memory state, persist it, then notify.
     * Listeners therefore read the new value. apply() writes asynchronously. The preference key
     * must stay unchanged, or values saved earlier are no longer found under it.
     */
    public void setVrPitchAtUp(boolean value) {
        mVrPitchAtUp.update(true, value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveToggleState(editor, "vrPitchUp", mVrPitchAtUp);
        editor.apply();
        notifyListener();
    }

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

    public void setVrControlType(boolean value) {
        mVrControlType.update(true, value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        mLocalStorage.saveToggleState(editor, "vrControllerType", mVrControlType);
        editor.apply();
        notifyListener();
    }

    public void setVrPitchTriggerAdd(double value) {
        mVrPitchTriggerAdd.updateCurrentValue(value);

        SharedPreferences sensorPrefs = mLocalStorage.getSharedPreferences();
        SharedPreferences.Editor editor = sensorPrefs.edit();
        // The add trigger is stored under "vrPitchUpTrigger", and the sub trigger under
        // "vrPitchSubTrigger".
        mLocalStorage.saveDoubleBoundedState(editor, "vrPitchUpTrigger", mVrPitchTriggerAdd);
        editor.apply();
        notifyListener();
    }

    @NonNull
    public DoubleBoundedState getVrPitchTriggerAdd() {
        return mVrPitchTriggerAdd;
    }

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
}
