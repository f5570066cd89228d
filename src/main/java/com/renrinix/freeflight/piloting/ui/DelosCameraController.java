/*
 * Drives the phone's own camera for a piloting screen by moving it between released, previewing
 * and recording states based on joystick settings, camera-accessory presence and the drone's
 * flying state. Every change goes through requestUpdateCamera, which records the target state and
 * a user-operation flag, checks camera and storage permissions, and submits mCameraRunnable to a
 * static single-thread executor. The runnable moves mCurrentState toward mExpectedState and
 * resubmits itself if the target changed while it ran. The record button's icon, pulse animation
 * and stopwatch follow the two recording flags through setRecordingInProgress. When the model
 * reports isMambo() with a camera accessory, video and photo go through the drone's SD card or the
 * live-stream controller instead, and PhotoSavingTask stores a screenshot as a JPEG with EXIF
 * metadata.
 */
package com.renrinix.freeflight.piloting.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.Exif2Interface;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.CameraController;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.CameraLiveStreamController;
import com.renrinix.freeflight.piloting.preference.JoystickState;
import com.renrinix.freeflight.ui.piloting.PilotingModelBinding;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;
import com.renrinix.freeflight.utils.Stopwatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance belongs to one screen and creates its own CameraController, but the executor and
 * the last submitted future are static, so every instance shares them.
 */
public class DelosCameraController {

    /**
     * SharedPreferences boolean that defaults to true. requestUpdateCamera sets it to false the
     * first time it prompts, so only that first prompt skips the denial checks. On Android,
     * shouldShowRequestPermissionRationale is also false before a permission has ever been
     * requested.
     */
    public static final String FIRST_REQUEST_KEY = "first_request_camera_sdcard";

    /**
     * Only mCameraRunnable moves the camera between these states. Everything else only requests a
     * target state.
     */
    public enum CameraStatus {
        RELEASE, PREVIEW, RECORDING,
    }

    private static final String TAG = "DelosCameraController";

    /**
     * Created lazily in onSurfaceTextureAvailable. stop() shuts it down and sets it to null only
     * after readyToStopExecutor has been called. While it is null, requestUpdateCamera logs an
     * error and submits nothing.
     */
    @Nullable
    private static ExecutorService sWorkExecutor;

    /**
     * Future of the last submitted mCameraRunnable. Before each new submit it is cancelled with
     * mayInterruptIfRunning set to false, so a queued run is dropped but a run already in progress
     * finishes.
     */
    @Nullable
    private static Future sPreviousTaskFuture;

    @NonNull
    private final PermissionChecker mPermissionChecker;

    @NonNull
    private final Context mContext;

    @NonNull
    private final DelosModel mDelosModel;

    @NonNull
    private final TextureView mPreview;

    @NonNull
    private final ImageButton mRecordButton;

    @NonNull
    private final JoystickState mJoystickState;

    @NonNull
    private CameraController mCameraController;

    /**
     * Written by updateState on the worker thread and reset to RELEASE on the UI thread when a new
     * surface texture arrives.
     */
    @NonNull
    private CameraStatus mCurrentState = CameraStatus.RELEASE;

    /**
     * Latest target from requestUpdateCamera. The runnable reads it at the start of a run and
     * compares it again at the end to detect newer requests.
     */
    @NonNull
    private CameraStatus mExpectedState = CameraStatus.RELEASE;

    /**
     * True only while a recording started with the user flag is running. The RECORDING branch
     * copies it from the request flag, and a successful PREVIEW clears it.
     * onAutoRecordConditionsChanged checks it so it does not override the user's choice.
     */
    private boolean mIsUserOperation = false;

    /**
     * Travels with mExpectedState so that a resubmit after a state change keeps the flag of the
     * newest request.
     */
    private boolean mExpectedOperationFlag = false;

    /**
     * These condition flags are cached copies refreshed from JoystickState and DelosModel in the
     * constructor and in update(). Auto-record decisions read only these copies.
     */
    private boolean mIsAutoRecordActive;
    private boolean mIsCameraPreviewEnabled;
    private boolean mIsJoypadMode;
    private boolean mIsHydroDrone;
    private boolean mIsHydroAccessory;
    private boolean mIsFlying;
    private boolean mIsDroneCameraAccessory;
    private boolean mShouldHideRecordButton;
    /**
     * Last known result for camera plus storage permission. requestUpdateCamera, the permission
     * dialog callback and isPermissionGranted refresh it.
     */
    private boolean mPermissionGranted;
    /**
     * Set by readyToStopExecutor. Only then does stop() shut the shared executor down.
     */
    private boolean mNeedShutDownExecutor = false;
    /**
     * Serializes the body of the permission dialog callback in showBasePermissionDialog.
     */
    private final Object mPermissionLock = new Object();

    private SharedPreferences mPermissionsPref;

    private Activity mActivity;

    /**
     * setRecordingInProgress always sets this and isRecordingRun to the same value. The
     * phone-stream path in requestVideoRecord also writes isRecordingRun on its own, so
     * isVideoRecording checks both.
     */
    private boolean mRecordingInProgress;

    private boolean isRecordingRun;

    // whether the permission dialogs may still be shown to the user
    private boolean needShowPermissions = true;

    /**
     * When this reports a social-network stream, the button uses the start_live and stop_live
     * icons instead of the record icons. It stays null until updateSourceRecord is called.
     */
    private PilotingModelBinding.SourceRecord mSourceRecord;

    /**
     * May be null. Phone-side recording and screenshots for the camera-accessory path depend on
     * it.
     */
    private CameraLiveStreamController mArStreamController;

    public DelosCameraController(@NonNull Activity activity, @NonNull PermissionChecker permissionChecker,
                                 @NonNull TextureView preview, @NonNull ImageButton recordButton,
                                 @NonNull DelosModel delosModel, @NonNull JoystickState joystickState,
                                 @Nullable CameraLiveStreamController arStreamController) {
        this.mActivity = activity;
        this.mContext = activity;
        mPermissionChecker = permissionChecker;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Display rotation is read once here. Later rotation changes do not reach the
        // CameraController.
        mCameraController = new CameraController(mContext, wm.getDefaultDisplay().getRotation());

        // Activity-scoped private preferences that hold FIRST_REQUEST_KEY.
        mPermissionsPref = activity.getPreferences(Context.MODE_PRIVATE);

        mDelosModel = delosModel;
        mJoystickState = joystickState;
        mPreview = preview;
        mRecordButton = recordButton;

        mDelosModel.droneCameraAccessoryConnected(mIsDroneCameraAccessory);

        updateRecordButtonVisibility(!mIsDroneCameraAccessory && !mDelosModel.isMambo());

        mArStreamController = arStreamController;
        // mSourceRecord has not been assigned yet, so the constructor takes the
        // record_not_selected branch. The live icons only appear after updateSourceRecord.
        if (mSourceRecord != null && mSourceRecord.isSocialNetworkStream()) {
            mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.start_live));
        } else {

            mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                    R.drawable.record_not_selected));
        }
        // Taps go through requestVideoRecord, which picks the drone, stream or phone-camera path.
        mRecordButton.setOnClickListener(v -> requestVideoRecord());

        preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // A fresh surface means any earlier camera session is treated as released. The
                // preview stays hidden until the runnable finds the camera ready.
                mCurrentState = CameraStatus.RELEASE;
                mPreview.setVisibility(View.INVISIBLE);
                if (sWorkExecutor == null) {
                    sWorkExecutor = Executors.newSingleThreadScheduledExecutor();
                    Log.d(TAG, "create Executor");
                }
                // Now that a surface exists, the initial preview or recording decision can
                // actually be carried out.
                onAutoRecordConditionsChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        mIsAutoRecordActive = mJoystickState.isAutoRecordEnable();
        mIsCameraPreviewEnabled = mJoystickState.isCameraPreviewEnable() && !mDelosModel.hasCameraAccessory();
        // Only controller type 2 enables the phone-camera preview and record path.
        mIsJoypadMode = mJoystickState.getControllerType() == 2;
        mIsHydroDrone = mDelosModel.isHydrofoil();
        mIsHydroAccessory = mDelosModel.getAccessoryState().getCurrentAccessory() == 2;

        // At construction, a flying-state code outside the listed values counts as not flying.
        mIsFlying = isFlyingState(mDelosModel.getFlyingState(), false);

        // With the flags loaded, a controller type of 2, an enabled preview and no hide request
        // make the button visible.
        updateRecordButtonVisibility(false);
    }

    /**
     * Started and cancelled from setRecordingInProgress. stop() and updateSourceRecord also cancel
     * it.
     */
    private Stopwatch mStopwatch = new Stopwatch();

    public void setTimeListener(Stopwatch.TimeListener timeListener) {
        mStopwatch.setTimeListener(timeListener);
    }

    /**
     * Toggles recording. With isMambo() and a camera accessory, it acts only over Wi-Fi while the
     * drone is connected. If an SD card is plugged in, the drone records and the button mirrors
     * the model's isVideoRecording. Without a card, it toggles phone-side recording of the stream
     * using isRecordingRun. Any other drone uses the phone camera through recordVideo.
     */
    public void requestVideoRecord() {
        if (mDelosModel.isMambo() && mDelosModel.hasCameraAccessory()) {
            if (mDelosModel.isConnectedThroughWiFi() && mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                if (mDelosModel.isCameraSdCardPlugged()) {
                    mDelosModel.requestVideoRecord();
                    setRecordingInProgress(mDelosModel.isVideoRecording());
                } else {
                    // This stop path writes the resulting isRecordingRun value to both the button
                    // state and the model.
                    if (isRecordingRun) {
                        if (mArStreamController != null) {
                            mArStreamController.stopRecordingVideoOnPhone();
                            isRecordingRun = false;
                        }
                        setRecordingInProgress(isRecordingRun);
                        mDelosModel.setVideoRecording(isRecordingRun);
                    } else {
                        if (mArStreamController != null) {
                            // Storage is denied and no rationale may be shown, so the system
                            // prompt would not appear again. The checker's denied-permission
                            // dialog is shown instead.
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_DENIED
                                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                mPermissionChecker.showDeniedPermissionDialog(new int[]{R.string.permission_write_external_storage});
                            } else {
                                mPermissionChecker.checkAndAskPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        new int[]{R.string.permission_write_external_storage},
                                        R.string.permission_write_external_storage_explanation,
                                        new PermissionChecker.Listener() {
                                            @Override
                                            public void onPermissionsChanged(boolean permissionGranted, @Nullable Map<String, Boolean> permissionStates) {
                                                // Recording starts only after permission is granted.
                                                // A denial leaves every flag unchanged.
                                                if (permissionGranted) {
                                                    mArStreamController.startRecordingVideoOnPhone(mDelosModel.getProduct());
                                                    isRecordingRun = true;
                                                    setRecordingInProgress(true);

                                                    mDelosModel.setVideoRecording(isRecordingRun);

                                                }
                                            }
                                        }
                                );
                            }

                        }
                    }
                }
            }
        } else {
            recordVideo();
        }
    }

    /**
     * Acts only when isMambo() and a camera accessory are reported, no SD card is plugged in and a
     * stream controller exists. In every other case, and when the screenshot is null, nothing is
     * saved and photoCapture is never called.
     */
    public void requestPhotoRecord(@Nullable PhotoCapture photoCapture) {
        if (mDelosModel.isMambo() && mDelosModel.hasCameraAccessory() && !mDelosModel.isCameraSdCardPlugged()
                && mArStreamController != null) {
            Bitmap screenshot = mArStreamController.getScreenShoat();
            if (screenshot != null) {
                PhotoSavingTask.executeSaving(screenshot, mDelosModel, photoCapture);
            }
        }
    }

    public boolean isAutoRecord() {
        return mIsAutoRecordActive;
    }

    public boolean isVideoRecording() {
        return isRecordingRun || mRecordingInProgress;
    }

    @NonNull
    public DelosModel getDelosModel() {
        return mDelosModel;
    }

    @NonNull
    public TextureView getPreview() {
        return mPreview;
    }

    @NonNull
    public ImageButton getRecordButton() {
        return mRecordButton;
    }

    /**
     * Refreshes the cached conditions and re-evaluates auto record. The previous mIsFlying is
     * passed as the default, so an unlisted flying code keeps the current value.
     */
    public void update() {
        mIsAutoRecordActive = mJoystickState.isAutoRecordEnable();
        mIsCameraPreviewEnabled = mJoystickState.isCameraPreviewEnable() && !mDelosModel.hasCameraAccessory();
        mIsJoypadMode = mJoystickState.getControllerType() == 2;
        mIsHydroDrone = mDelosModel.isHydrofoil();
        mIsHydroAccessory = mDelosModel.getAccessoryState().getCurrentAccessory() == 2;

        mIsFlying = isFlyingState(mDelosModel.getFlyingState(), mIsFlying);

        onAutoRecordConditionsChanged();
    }

    /**
     * Acts only when the source actually changes, and sourceRecord must not be null because it is
     * dereferenced. If the model is recording, the requestVideoRecord toggle is called to end the
     * recording under the old source before the switch. The icon is then picked from the new
     * source and the recording flags.
     */
    public void updateSourceRecord(PilotingModelBinding.SourceRecord sourceRecord) {
        if (this.mSourceRecord != sourceRecord) {
            if (mDelosModel.isVideoRecording()) {
                requestVideoRecord();
                mStopwatch.cancel();
            }

            this.mSourceRecord = sourceRecord;

            if (this.mSourceRecord.isSocialNetworkStream()) {
                if (isRecordingRun ||mRecordingInProgress) {
                    mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.stop_live));

                } else {
                    mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.start_live));
                }
            } else {
                if (!isRecordingRun && !mRecordingInProgress){
                    mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.record_not_selected));
                }else {
                    mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.record_selected));
                }
            }
        }
    }

    public void shouldHideRecordButton(boolean shouldHide) {
        mShouldHideRecordButton = shouldHide;
    }

    /**
     * Because && binds tighter than ||, show is (not forced, joypad mode, preview enabled, not
     * hidden by request) or (not forced and a drone camera accessory). When the button is visible,
     * its animation is brought in line with mCurrentState. When it is hidden, any animation is
     * cleared and the idle icon is restored, but the recording flags are not touched.
     */
    public void updateRecordButtonVisibility(boolean forceHide) {

        boolean show = !forceHide && mIsJoypadMode && mIsCameraPreviewEnabled && !mShouldHideRecordButton
                || !forceHide && mIsDroneCameraAccessory;
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mRecordButton.setVisibility(visibility);
        boolean isVisible = visibility == View.VISIBLE;
        if (isVisible) {
            if (mCurrentState == CameraStatus.RECORDING && mRecordButton.getAnimation() == null) {
                setRecordingInProgress(true);
            }
            if (mCurrentState == CameraStatus.PREVIEW && mRecordButton.getAnimation() != null) {
                setRecordingInProgress(false);
            }
        } else {
            if (mRecordButton.getAnimation() != null) {
                mRecordButton.clearAnimation();
                mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.record_not_selected));
            }
        }
    }

    /**
     * If the model is not recording, both flags are cleared. Otherwise, passing
     * mRecordingInProgress back in makes isRecordingRun match it. For example, isRecordingRun true
     * with mRecordingInProgress false sets both to false.
     */
    public void updateRecordingButtonStateToCurrent() {
        if (!mDelosModel.isVideoRecording()) {
            if (mRecordingInProgress) {
                setRecordingInProgress(false);
            }
        } else {
            setRecordingInProgress(mRecordingInProgress);
        }
    }

    /**
     * Outside joypad mode with preview enabled, the camera is released. Otherwise it records when
     * auto record is on and the drone flies, unless the user chose the preview or the current
     * preview was user-made. For example, HOVERING with auto record on gives RECORDING. After
     * LANDED it falls back to PREVIEW, unless a user-started recording is running, which keeps
     * going.
     */
    private void onAutoRecordConditionsChanged() {
        if (mIsJoypadMode && mIsCameraPreviewEnabled) {
            if (mIsAutoRecordActive && mIsFlying
                    && (mCurrentState != CameraStatus.PREVIEW || !mIsUserOperation) && (!mIsUserOperationPreview)) {
                requestUpdateCamera(CameraStatus.RECORDING);
            } else {
                if (mCurrentState != CameraStatus.RECORDING || !mIsUserOperation)
                    requestUpdateCamera(CameraStatus.PREVIEW);
            }
        } else {

            requestUpdateCamera(CameraStatus.RELEASE);
        }
    }

    /**
     * The preview view is shown right away, but the camera is only evaluated once the surface
     * exists. Otherwise onSurfaceTextureAvailable does the evaluation later.
     */
    public void start() {
        if (mIsJoypadMode && mIsCameraPreviewEnabled) {

            mPreview.setVisibility(View.VISIBLE);

        }

        if (mPreview.isAvailable()) {
            onAutoRecordConditionsChanged();
        }
    }

    /**
     * The RELEASE request is submitted before the shutdown. ExecutorService.shutdown still runs
     * tasks already submitted, so the camera is stopped before the worker ends.
     */
    public void stop() {
        requestUpdateCamera(CameraStatus.RELEASE);
        if (mNeedShutDownExecutor) {
            if (sWorkExecutor != null) {
                sWorkExecutor.shutdown();
                sWorkExecutor = null;
                sPreviousTaskFuture = null;
                Log.d(TAG, "shutdown executor");
            }
        }
        mStopwatch.cancel();
        mPermissionChecker.closePermissionRequestDialog();
    }

    /**
     * Toggles the drone's recording off and marks the model as not recording. This controller's
     * own flags and button are left unchanged.
     */
    public void stopVideoRecordingIfNeeded() {
        if (mDelosModel.isVideoRecording()) {
            mDelosModel.requestVideoRecord();
            mDelosModel.setVideoRecording(false);
        }
    }

    /**
     * Non-user requests come from automatic condition changes, so a recording started this way
     * leaves mIsUserOperation false.
     */
    private void requestUpdateCamera(@NonNull CameraStatus cameraStatus) {
        requestUpdateCamera(cameraStatus, false);
    }

    /**
     * Re-enables the prompts that a denial turns off and requests a user preview, so a missing
     * permission is asked for again.
     */
    public void showDialogPermission(){
        needShowPermissions = true;
        requestUpdateCamera(CameraStatus.PREVIEW,true);
    }

    /**
     * Lists only the permissions still missing. OK opens the app's system settings page, because
     * the runtime prompt can no longer be shown there.
     */
    private void showDialogPermmision() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.permission_denied);
        StringBuilder message = new StringBuilder();
        message.append(mActivity.getResources().getString(R.string.permission_need));
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            message.append("\n  - ").append(mActivity.getResources().getString(R.string.permission_use_camera));
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            message.append("\n  - ").append(mActivity.getResources().getString(R.string.permission_save_video));
        }
        message.append("\n").append(mActivity.getResources().getString(R.string.permission_explanation_camera_minidrone));
        dialog.setMessage(message.toString());
        dialog.setPositiveButton(R.string.ok, (dialog1, id) -> {
            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            mActivity.startActivity(intent);
            dialog1.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel, (dialog12, id) -> dialog12.dismiss());
        dialog.create().show();
    }

    /**
     * Preview and recording both need camera and storage permission, so neither runs unless both
     * are granted.
     */
    private boolean isPermissionForCameraEnabled() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the camera permission is denied and no rationale may be shown. Combined with
     * FIRST_REQUEST_KEY, this means the system prompt is not expected to appear.
     */
    private boolean isDeniedPermissionCamera(){
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA);
    }

    private boolean isDeniedPermissionSDcard(){
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A denial turns off preview and auto record in JoystickState and stops further prompts. A
     * grant that flips mPermissionGranted to true re-runs the auto-record decision, which can now
     * submit the runnable.
     */
    private void showBasePermissionDialog() {
        mPermissionChecker.checkAndAskPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{R.string.permission_use_camera, R.string.permission_save_video},
                R.string.permission_explanation_camera_minidrone,
                (permissionGranted, permissionStates) -> {
                    synchronized (mPermissionLock) {
                        if (!permissionGranted){
                            mJoystickState.setCameraPreviewEnable(false);
                            mJoystickState.setAutoRecordEnable(false);
                            needShowPermissions = false;
                        }
                        if (mPermissionGranted != permissionGranted) {
                            mPermissionGranted = permissionGranted;
                            if (mPermissionGranted) {
                                onAutoRecordConditionsChanged();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Target and flag are stored before any early return, so a later run still sees them. The
     * early exit requires permission too, so an unchanged state without permission still reaches
     * the prompt logic. The runnable is submitted only with both permissions granted.
     */
    private void requestUpdateCamera(@NonNull CameraStatus cameraStatus, boolean isUserOperation) {
        mExpectedState = cameraStatus;
        mExpectedOperationFlag = isUserOperation;

        if (mCurrentState == mExpectedState && isPermissionForCameraEnabled()) {
            return;
        }

        Log.d(TAG, "requestUpdateCamera : " + mExpectedState);

        if (sWorkExecutor == null) {
            Log.e(TAG, "Oops, sWorkExecutor has been shutdown !!!");
            return;
        }

        mPermissionGranted = isPermissionForCameraEnabled();
        if (mPermissionGranted) {
            if (sPreviousTaskFuture != null) {
                sPreviousTaskFuture.cancel(false);
            }
            sPreviousTaskFuture = sWorkExecutor.submit(mCameraRunnable);
        }

        // Prompts only for non-release targets while prompts are enabled. The first request shows
        // the base dialog. After that, the base dialog is shown if neither permission is
        // permanently denied, and the settings dialog otherwise.
        if (mExpectedState != CameraStatus.RELEASE && needShowPermissions) {
            if (!mPermissionGranted) {
                if (mPermissionsPref.getBoolean(FIRST_REQUEST_KEY, true)) {
                    mPermissionsPref.edit().putBoolean(FIRST_REQUEST_KEY, false).apply();
                    showBasePermissionDialog();
                } else if (!isDeniedPermissionCamera() && !isDeniedPermissionSDcard()){
                        showBasePermissionDialog();
                } else {
                    showDialogPermmision();
                }
            }
        }
    }

    /**
     * Upgrades the cached flag when permissions were granted elsewhere. It never turns a cached
     * true back to false.
     */
    public boolean isPermissionGranted() {
        if (!mPermissionGranted && isPermissionForCameraEnabled()) {
            mPermissionGranted = true;
        }
        return mPermissionGranted;
    }

    /**
     * Forwards the result so the PermissionChecker can deliver it to the listeners registered in
     * checkAndAskPermissions.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isRecordingInProgress() {
        return mRecordingInProgress;
    }

    /**
     * Works only when a flag differs, so repeated calls do not restart the stopwatch or animation.
     * The UI work is posted because the worker thread calls this too. For true, the alpha runs
     * from 0.2 to 1.0 over 1000 ms and reverses forever, giving a two-second pulse.
     */
    public void setRecordingInProgress(boolean recordingInProgress) {
        if (this.isRecordingRun != recordingInProgress || mRecordingInProgress != recordingInProgress) {
            this.isRecordingRun = recordingInProgress;
            mRecordingInProgress = recordingInProgress;
            mRecordButton.post(() -> {
                mRecordButton.clearAnimation();
                if (recordingInProgress) {
                    mStopwatch.startTimer();
                    if (mSourceRecord != null && mSourceRecord.isSocialNetworkStream()) {
                        mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.stop_live));
                    } else {
                        mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.record_selected));
                    }
                    Animation animation = new AlphaAnimation(0.2f, 1.0f);
                    animation.setDuration(1000);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.REVERSE);
                    mRecordButton.startAnimation(animation);
                } else {
                    mStopwatch.cancel();
                    if (mSourceRecord != null && mSourceRecord.isSocialNetworkStream()) {
                        mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.start_live));
                    } else {
                        mRecordButton.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.record_not_selected));
                    }
                }
            });
        }
    }

    /**
     * The requested value only decides whether to post. The posted check sets visibility from
     * isCameraReady, so a request for INVISIBLE can still end up VISIBLE.
     */
    private void setPreviewVisibility(final int visibility) {
        if (mPreview.getVisibility() != visibility) {
            mPreview.post(new Runnable() {
                @Override
                public void run() {
                    // the real visibility follows the camera readiness, not the requested value
                    int visibilityReal = mCameraController.isCameraReady() ? View.VISIBLE : View.INVISIBLE;
                    if (mPreview.getVisibility() != visibilityReal) {
                        mPreview.setVisibility(visibilityReal);
                    }
                }
            });
        }
    }

    /**
     * The single place the current state changes. Logging the transition keeps state traces
     * readable.
     */
    private void updateState(@NonNull CameraStatus newStatus) {
        Log.d(TAG, mCurrentState + "->" + newStatus);
        mCurrentState = newStatus;
    }

    // Must be called on Worker Thread
    private Runnable mCameraRunnable = new Runnable() {
        @Override
        public void run() {
            // The expected state can be changed while this runs
            if (mCurrentState != mExpectedState) {
                // Snapshot of the target and flag at the start. Any request arriving during the
                // run is picked up by the check at the end.
                CameraStatus newState = mExpectedState;
                boolean newOperationFlag = mExpectedOperationFlag;

                boolean result = true;
                switch (newState) {
                    case PREVIEW:
                        // Coming from RECORDING, only the recording is stopped and the open camera
                        // keeps previewing.
                        if (mCurrentState == CameraStatus.RECORDING) {
                            mCameraController.stopVideoRecord();
                            setRecordingInProgress(false);
                        } else {
                            if (mPreview.isAvailable()) {
                                mCameraController.initCamera(mPreview.getWidth(), mPreview.getHeight());
                                result = mCameraController.startPreview(mPreview.getSurfaceTexture());
                            } else {
                                // Without a surface, the view is made visible and mCurrentState is
                                // left unchanged. A later surface callback re-evaluates the state.
                                mPreview.post(() -> mPreview.setVisibility(View.VISIBLE));
                                break;
                            }
                        }

                        if (result) {
                            setPreviewVisibility(View.VISIBLE);
                            // A successful preview clears the user-recording marker, so auto
                            // record may take over again.
                            mIsUserOperation = false;
                            updateState(newState);
                        } else {
                            Log.e(TAG, "Failed to prepare Camera");
                            setPreviewVisibility(View.VISIBLE);
                            // On failure, the camera is closed and the state falls to RELEASE, so
                            // the next request starts from scratch.
                            mCameraController.releaseCamera();
                            updateState(CameraStatus.RELEASE);
                        }
                        break;

                    case RECORDING:
                        if (mPreview.isAvailable()) {
                            // The same timestamp names the file and is passed to initVideoRecord.
                            String date = generateVideoDate();
                            File videoFile = generateVideoFilePath(date);
                            if (mCameraController.initVideoRecord(mPreview.getSurfaceTexture(), videoFile, date, mPreview.getWidth(), mPreview.getHeight())) {
                                setPreviewVisibility(View.VISIBLE);
                                // Keeps whether this recording was user-started.
                                // onAutoRecordConditionsChanged will not stop such a recording by
                                // itself.
                                mIsUserOperation = newOperationFlag;
                                mCameraController.startVideoRecord();
                                updateState(newState);
                                setRecordingInProgress(true);
                            } else {
                                result = false;
                            }
                        } else {
                            result = false;
                        }

                        if (!result) {
                            Log.e(TAG, "Failed to initialize video camera");
                            setPreviewVisibility(View.VISIBLE);
                            // Both the recorder and the camera are released so that a failed start
                            // leaves nothing half-open.
                            mCameraController.releaseRecord();
                            mCameraController.releaseCamera();
                            updateState(CameraStatus.RELEASE);
                        }
                        break;

                    case RELEASE:
                        // Stops recording and preview in order and clears the button flags,
                        // whatever state the camera was in.
                        mCameraController.stopVideoRecord();
                        setRecordingInProgress(false);
                        mCameraController.stopPreview();
                        setPreviewVisibility(View.INVISIBLE);
                        updateState(newState);
                        break;
                }

                if (newState != mExpectedState) {
                    Log.d(TAG, "expected state is changed during the updateSourceRecord of current state");
                    // Resubmits with the newest target. cancel(false) in requestUpdateCamera does
                    // not interrupt this run while it finishes.
                    requestUpdateCamera(mExpectedState, mExpectedOperationFlag);
                }
            } else {
                Log.d(TAG, "Nothing to do, new state is just current state");
            }
        }
    };

    public boolean isRecordingRun() {
        return isRecordingRun;
    }

    /**
     * Set when the user stops recording or asks for a preview. While it is set, auto record does
     * not start again, even in flight.
     */
    private boolean mIsUserOperationPreview = false;

    private void recordVideo() {
        if (!mIsJoypadMode || !mIsCameraPreviewEnabled) {
            return;
        }
        // If the recorder is ready, recording is treated as running, so the tap stops it.
        // Otherwise the tap starts a user recording and clears the preview marker.
        if (mCameraController.videoRecordReady()) {  //stop
            mIsUserOperationPreview = true;
            requestUpdateCamera(CameraStatus.PREVIEW, true);
        } else {  //record
            mIsUserOperationPreview = false;
            requestUpdateCamera(CameraStatus.RECORDING, true);
        }
    }

    public boolean isVideoRecordReady() {
        return mCameraController.videoRecordReady();
    }

    public void requestCameraPreview() {
        mIsUserOperationPreview = true;
        requestUpdateCamera(CameraStatus.PREVIEW, true);
    }

    /**
     * Starting is allowed only in joypad mode with preview enabled and no recorder already
     * prepared.
     */
    public boolean isCanStartReocrd() {
        return mIsJoypadMode && mIsCameraPreviewEnabled && !mCameraController.videoRecordReady();
    }

    /**
     * Builds DCIM/<product name>/<name with spaces turned into underscores>_<date stamp>.mp4. For
     * example, a product name "A B" gives the file prefix "A_B_". The folder keeps the spaces. If
     * the folder cannot be created, the file goes to the app's private files directory.
     */
    @NonNull
    private File generateVideoFilePath(@NonNull String date) {
        String productName = ARDiscoveryService.getProductName(mDelosModel.getProduct());
        File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), productName);
        if (!filePath.exists() && !filePath.mkdirs()) {

            Log.d(TAG, "failed to create directory");
            filePath = mContext.getFilesDir();
        }

        String videoName = String.format("%s_%s.mp4", productName.replaceAll(" ", "_"), date);

        return new File(filePath, videoName);
    }

    @NonNull
    private String generateVideoDate() {
        Date date = Calendar.getInstance().getTime();
        // Uses local time with second resolution, so two recordings started within the same second
        // get the same file name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
    }

    /**
     * Only sets the flag. The shutdown itself happens in the next stop().
     */
    public void readyToStopExecutor() {
        mNeedShutDownExecutor = true;
    }

    /**
     * Maps the model's flying-state code to a boolean. TAKING_OFF, HOVERING and FLYING count as
     * flying and LANDED, LANDING and EMERGENCY as not. Any other code keeps defaultState, so
     * update() passes the previous value and an unlisted code does not flip auto record.
     */
    private boolean isFlyingState(int flyingState, boolean defaultState) {
        switch (flyingState) {
            case DelosModel.TAKING_OFF:
            case DelosModel.HOVERING:
            case DelosModel.FLYING:
                return true;
            case DelosModel.LANDED:
            case DelosModel.LANDING:
            case DelosModel.EMERGENCY:
                return false;
            default:
                return defaultState;
        }
    }

    public interface PhotoCapture {
        void update(int value); // 1 = saving, 0 = saved
    }

    /**
     * onPreExecute runs on the UI thread, fixes the name and path, and reports 1. doInBackground
     * writes the JPEG. onPostExecute registers the file with ARMediaManager and the media scanner,
     * reports 0 and drops its references. The folder name and the EXIF product id come from the
     * fixed fields, not from mDelosModel.
     */
    public static class PhotoSavingTask extends AsyncTask<Bitmap, Void, File> {
        String date;
        String name;
        String path;

        String productName = "Mambo";
        String productId = "090B";

        DelosModel mDelosModel;

        @Nullable
        PhotoCapture mListener;

        PhotoSavingTask(@NonNull DelosModel model, @Nullable PhotoCapture listener) {
            mDelosModel = model;
            mListener = listener;
        }

        @NonNull
        private String generatePhotoDate() {
            Date date = Calendar.getInstance().getTime();
            // Quoted 'T' is a literal and Z adds the local zone offset. The file name and the EXIF
            // dates share this stamp.
            return new SimpleDateFormat("yyyy-MM-dd\'T\'HHmmssZ", Locale.getDefault()).format(date);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            date = generatePhotoDate();
            // Ends with a separator so that path plus name forms the full file path directly.
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + productName + File.separator;
            name = productName + "_" + date + ".jpg";
            if (mListener != null) {
                mListener.update(1);
            }
        }

        @Override
        protected File doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            FileOutputStream fileOutputStream = null;
            File file = null;
            boolean success = true;
            File filePath = new File(path);
            if (!filePath.exists()) {
                // mkdir creates only the last folder, so the DCIM folder must already exist. On
                // failure, file stays null and onPostExecute skips registration.
                success = filePath.mkdir();
            }
            if (success) {
                file = new File(path + name);
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // JPEG at quality 100 means the least compression, so the largest files.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            // Metadata is written only after the stream is flushed and closed, so
                            // the EXIF rewrite reads the finished file.
                            saveMetadata(file.getAbsolutePath(), date, name);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return file;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            // Only a file that exists is added to the media store and scanned, so it shows up in
            // galleries.
            if (result != null && result.exists()) {
                ARMediaManager.getInstance(FFMiniApplication.getAppContext()).addMedia(result);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(result);
                mediaScanIntent.setData(contentUri);
                FFMiniApplication.getAppContext().sendBroadcast(mediaScanIntent);
            }
            if (mListener != null) {
                mListener.update(0);
                mListener = null;
            }
            mDelosModel = null;
        }

        /**
         * Stores a JSON object in the EXIF image description with an empty uuid and the capture
         * stamp as both media_date and run_date. Errors are printed and ignored, and the photo is
         * kept without metadata.
         */
        private void saveMetadata(@NonNull String path, @NonNull String date, @NonNull String name) {
            try {
                Exif2Interface mExif = new Exif2Interface(path);
                JSONObject metaData = new JSONObject();

                metaData.put("filename", name);
                metaData.put("uuid", "");
                metaData.put("product_id", productId);
                metaData.put("media_date", date);
                metaData.put("run_date", date);
                mExif.setAttribute(Exif2Interface.Tag.IMAGE_DESCRIPTION, metaData.toString());
                mExif.saveAttributes();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        public static void executeSaving(Bitmap bitmap, DelosModel model, PhotoCapture listener) {
            // Runs on the shared executor from ExecutorStore instead of AsyncTask's default serial
            // executor.
            new PhotoSavingTask(model, listener).executeOnExecutor(ExecutorStore.getFtpOperationExecutor(), bitmap);
        }
    }
}
