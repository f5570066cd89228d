/*
 * Coordinates the piloting screen's live streaming and picks between the drone's mini-camera feed
 * and the phone's own camera. The constructor picks a stream controller by API level, gives it one
 * shared surface listener that hands surfaces to CameraControl, and starts in mini-camera mode.
 * Drone-state changes from the base class run through onChangeStateDelosModel into
 * checkDroneStateLiveStream. That method ends the stream on disconnect and switches cameras when
 * the power mode moves between medium and normal. Stream callbacks come through listeners
 * registered in onStart and cleared in onStop. Open errors are posted to uiHandler so alerts and
 * the permission dialog run on that handler's looper.
 */
package com.renrinix.freeflight.livestream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.arstreamminicam.video.NewVideoStreamingController;
import com.renrinix.freeflight.camera.ArStreamController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.androidcamera.CameraControl;
import com.renrinix.freeflight.livestream.androidcamera.CameraOperationInterface;
import com.renrinix.freeflight.livestream.rtmp.RtmpConnectionListener;
import com.renrinix.freeflight.livestream.social.OpenLiveStreamListener;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.preference.JoystickState;
import com.renrinix.freeflight.piloting.ui.vr.OnCreatePhoto;
import com.renrinix.freeflight.ui.MainControl;
import com.renrinix.freeflight.ui.piloting.AlertsControl;

import java.io.IOException;

/**
 * Receives the RTMP connection and social-stream open callbacks for as long as it is registered
 * with StreamSocialAccountManager between onStart and onStop.
 */
public class UiMainStreamControl extends MainControl implements RtmpConnectionListener,
		OpenLiveStreamListener {

	private final MiniCameListener cameraLiveStreamController;
	private final CameraControl cameraControl;
	private final NewVideoStreamingController videoStreamingController;
	private OnDisableMiniCameStreamLive onDisableMiniCameStreamLive;
	private boolean isMiniCameMode = false;
	private int flyingState = -1;
	private boolean needOpenCamera = false;
	private CameraOperationInterface.CameraType cameraTypeOpened;
	/**
	 * Fixed at construction and true only on Lollipop or later; the live-mode checks do nothing
	 * when it is false.
	 */
	private final boolean canStartLiveStream;

	private StreamSocialAccountManager streamSocialAccountManager;
	private LiveStreamEntry liveStreamEntry;
	private LocalSettingsModel localSettingsModel;

	public UiMainStreamControl(Activity activity, ViewGroup rootView) {
		super(activity);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			canStartLiveStream = true;
		} else {
			canStartLiveStream = false;
		}
		streamSocialAccountManager = StreamSocialAccountManager.getInstance();
		cameraControl = new CameraControl(activity);
		liveStreamEntry = streamSocialAccountManager.getLiveStreamEntry();
		liveStreamEntry.setHasBackCamera(cameraControl.hasBackCamera());
		liveStreamEntry.setHasPortCamera(cameraControl.hasPortCamera());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			videoStreamingController = CoreManager.getInstance().getNewVideoStreamingController();

			// Field initializers run after super() and before this body, so onUiScreenDrawCreated
			// is already non-null when it is handed to either controller.
			CameraLiveStreamController arStreamController = new CameraLiveStreamController(rootView);
			arStreamController.setOnUiAndroidCameraScreenDrawCreated(onUiScreenDrawCreated);
			cameraLiveStreamController = arStreamController;

		} else {
			videoStreamingController = null;
			ArStreamController arStreamController = new ArStreamController(rootView);
			arStreamController.setOnUiAndroidCameraScreenDrawCreated(onUiScreenDrawCreated);
			cameraLiveStreamController = arStreamController;
		}
		// The isMiniCameMode field is still false here, so this call sees a change: it marks the
		// entry and controllers as mini-camera and closes any phone camera.
		setMiniCameMode(true);

	}


	///////////////////////////
	/////SOCIAL NETWORKS
	//////////////////////////
	private AlertsControl alertsControl;

	public void setAlertsControl(AlertsControl alertsControl) {
		this.alertsControl = alertsControl;
	}

	public LiveStreamEntry getLiveStreamEntry() {
		return liveStreamEntry;
	}

	/**
	 * Starts a stream only when every condition holds, checked in order: Lollipop or later, model
	 * present, isMambo, drone connected, ARDrone3 network config, no stream currently connected
	 * (STREAM_UNKNOWN) and auto-start enabled in the account.
	 */
	public void checkAutoStartLiveStream() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (delosModel != null && delosModel.isMambo()) {
				if (delosModel.getConnectionState().isDroneConnected()) {
					if (delosModel.isARDrone3ARNetworkConfig()) {
						if (streamSocialAccountManager.getCurrentConnectStream() == StreamAccountInfo.STREAM_UNKNOWN) {
							if (streamSocialAccountManager.getAccountInfo().isStreamAutoStart()) {

								startLiveStream();

							}

						}
					}
				}
			}
		}
	}

	/**
	 * The warning is shown only when openLiveStream reports true; stream type 0 gets one
	 * connecting warning and any other type gets the other.
	 */
	public void startLiveStream() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (streamSocialAccountManager.openLiveStream()) {
				if (streamSocialAccountManager.getAccountInfo().getStreamType() == 0) {
					// Stored so closeAlertConnection can later hide the same warning that was
					// shown.
					connectionWait = AlertsControl.WARNING_ENUM.CONNECTING_TO_FACEBOOK;
				} else {
					connectionWait = AlertsControl.WARNING_ENUM.CONNECTING_TO_YOUTUBE;
				}
				if (alertsControl != null) {
					// Shown with -1 as its duration, unlike the 5000 used for the error warnings.
					alertsControl.showWarningMessage(connectionWait, -1, false);
				}
			}
		}
	}

	public void stopLiveStream() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			streamSocialAccountManager.endLiveStream();
		}
	}

	//////////////////////////
	//UPDATE STATE DRONE
	//////////////////////////

	private AlertsControl.WARNING_ENUM connectionWait = null;

	@Override
	protected void onChangeEntryDelosModel(DelosModel delosModel) {
		super.onChangeEntryDelosModel(delosModel);
		cameraLiveStreamController.setDelosModel(delosModel);
	}

	private int cameraPowerState = -1;

	@Override
	protected void onChangeStateDelosModel() {
		super.onChangeStateDelosModel();
		cameraLiveStreamController.updateModelListener();
		// Passes 4 when the drone is connected and 5 otherwise.
		cameraLiveStreamController.updateDeviceConnectorState(delosModel.getConnectionState().isDroneConnected() ? 4 : 5);
		updateFlyingState(delosModel.getFlyingState());
		// The phone-side media recorder is initialised only when the model does not use the
		// ARDrone3 network config.
		cameraControl.setNeedInitMediaRecorder(!delosModel.isARDrone3ARNetworkConfig());
		// Runs after the controller and flags are updated, so connection and power transitions act
		// on the newest model state.
		checkDroneStateLiveStream();
	}

	/**
	 * Unlike checkDroneStateLiveStream, this acts on the current power mode whether or not it
	 * changed, so onResume can restore the right camera after the screen was away.
	 */
	public void checkOpenCameraForLiveMode() {
		if (canStartLiveStream && liveStreamEntry.isLiveStreamMode() && delosModel.getConnectionState().isDroneConnected()) {
			int powerState = delosModel.getPowerModeState();
			if (powerState == DelosModel.POWER_MODE_MEDIUM) {
				if (liveStreamEntry.isMiniCameMode()) {
					openCamera(CameraOperationInterface.CameraType.BACK);
					if (onDisableMiniCameStreamLive != null) {
						onDisableMiniCameStreamLive.onDisableMiniCameStreamLive();
					}
				}
			} else if (powerState == DelosModel.POWER_MODE_NORMAL) {
				if (!liveStreamEntry.isMiniCameMode()) {
					startMiniCameStream();
					if (onDisableMiniCameStreamLive != null) {
						onDisableMiniCameStreamLive.onEnabledMiniCameStreamLive();
					}
				}
			}
		}
	}

	private boolean isDroneConnected = false;

	/**
	 * Reacts only to transitions: isDroneConnected and cameraPowerState keep the last values seen.
	 * For example, power going from NORMAL to MEDIUM in live mode on the mini camera disables
	 * mini-camera streaming, opens the phone's back camera and notifies the listener. Any other
	 * power value only updates cameraPowerState.
	 */
	private void checkDroneStateLiveStream() {
		if (canStartLiveStream) {
			boolean isConnected = delosModel.getConnectionState().isDroneConnected();
			if (isDroneConnected != isConnected) {
				isDroneConnected = isConnected;
				if (!isDroneConnected) {
					// The stream is ended only on the connected-to-disconnected edge, not on every
					// update while disconnected.
					streamSocialAccountManager.endLiveStream();
				}
			}
			if (isDroneConnected) {
				int powerState = delosModel.getPowerModeState();
				if (cameraPowerState != powerState) {
					cameraPowerState = powerState;
					if (cameraPowerState == DelosModel.POWER_MODE_MEDIUM) {
						liveStreamEntry.setCanMiniCameStream(false);
						if (liveStreamEntry.isLiveStreamMode()) {
							if (liveStreamEntry.isMiniCameMode()) {
								openCamera(CameraOperationInterface.CameraType.BACK);
								if (onDisableMiniCameStreamLive != null) {
									onDisableMiniCameStreamLive.onDisableMiniCameStreamLive();
								}
							}
						}
					} else if (cameraPowerState == DelosModel.POWER_MODE_NORMAL) {
						liveStreamEntry.setCanMiniCameStream(true);
						if (liveStreamEntry.isLiveStreamMode()) {
							if (!liveStreamEntry.isMiniCameMode()) {
								startMiniCameStream();
								if (onDisableMiniCameStreamLive != null) {
									onDisableMiniCameStreamLive.onEnabledMiniCameStreamLive();
								}
							}
						}
					}
				}
			} else {
				// cameraPowerState is not reset here, so after a reconnect the power handling runs
				// only if the reported mode differs from the last one seen.
				liveStreamEntry.setCanMiniCameStream(false);
			}
		}
	}

	/**
	 * Does nothing when the mode is unchanged. Otherwise it updates the entry, the field and both
	 * controllers (the streaming controller is null below Lollipop). Entering mini mode closes the
	 * phone camera.
	 */
	private void setMiniCameMode(boolean isMiniCameMode) {
		if (isMiniCameMode != this.isMiniCameMode) {
			this.liveStreamEntry.setMiniCameMode(isMiniCameMode);
			this.isMiniCameMode = isMiniCameMode;
			this.cameraLiveStreamController.setMiniCameMode(isMiniCameMode);
			if (videoStreamingController != null) {
				videoStreamingController.setIsMiniCameMode(isMiniCameMode);
			}

			if (isMiniCameMode) {
				closeCamera();
			}
		}
	}

	public void openAutoCamera() {
		// Skipped only when already in mini mode with the ARDrone3 config. For example, mini mode
		// with another config still switches to the phone's back camera.
		if (!isMiniCameMode || !delosModel.isARDrone3ARNetworkConfig()) {
			setMiniCameMode(false);
			this.cameraTypeOpened = CameraOperationInterface.CameraType.BACK;
			this.needOpenCamera = true;
			cameraControl.openCamera(CameraOperationInterface.CameraType.BACK);
		}
	}

	public void openCamera(CameraOperationInterface.CameraType cameraType) {
		setMiniCameMode(false);
		// Kept so onSurfaceTextureAvailable can reopen the same camera when a surface becomes
		// available after this call.
		this.cameraTypeOpened = cameraType;
		this.needOpenCamera = true;
		cameraControl.openCamera(cameraType);
	}

	public boolean isMediaRecorderStarted() {
		return cameraControl.isMediaRecorderStarted();
	}

	public void closeCamera() {
		this.needOpenCamera = false;
		// Cleared so a later checkOpenPhoneCamera sees a change and reopens the preview if it is
		// enabled.
		previewCameraEnabled = false;
		cameraControl.closeCamera(true);
	}


	public void setCanStartStream(boolean canStartStream) {
		cameraLiveStreamController.setCanStartStream(canStartStream);
	}

	public void startMiniCameStream() {
		// The mode switch comes first, which closes the phone camera before the mini camera is
		// opened.
		setMiniCameMode(true);
		cameraLiveStreamController.openMiniCamera();
	}

	public void stopMiniCameStream() {
		cameraLiveStreamController.closeMiniCamera();
	}

	public void createTestSurface() {
		cameraLiveStreamController.createSurface();
	}

	public void setStartDrawFrame(boolean isStart) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (videoStreamingController != null) {
				videoStreamingController.setLiveStreamEnabled(true);
			}
		}
	}

	///////////////
	///CALL BACK FOR VIDEO DRAW
	/////////////

	private final OnUiAndroidCameraScreenDrawListener onUiScreenDrawCreated = new OnUiAndroidCameraScreenDrawListener() {
		@Override
		public void onCreatedUiScreenDraw(ScreenDraw screenDraw) {
			// Gives CameraControl the surface that the camera draws into.
			if (screenDraw != null) {
				cameraControl.setUiSurface(screenDraw);
			}
		}

		@Override
		public void onUiScreenDrawSizeChanged(ScreenDraw screenDraw, int w, int h) {
		}

		@Override
		public void onDestroyScreenDraw(ScreenDraw screenDraw) {
			if (screenDraw != null) {
				// Closes the camera but leaves needOpenCamera set, so a new surface reopens
				// cameraTypeOpened.
				cameraControl.closeCamera(true);
			}
		}

		@Override
		public void onSurfaceTextureAvailable(ScreenDraw drawable, int width, int height) {
			if (drawable != null && needOpenCamera) {
				cameraControl.openCamera(cameraTypeOpened);
			}
		}
	};

	public void startVideoRecord() {
		cameraControl.startVideoRecord();
	}

	public void stopVideoRecord(boolean isSave) {
		cameraControl.stopVideoRecord(isSave);
	}

	public void setLocalSettingsModel(LocalSettingsModel localSettingsModel) {
		this.localSettingsModel = localSettingsModel;
		// Dereferences its argument, so it must not be null. The cached joystick state is what
		// checkOpenPhoneCamera and isNeedStartAutoRecordPhoneCame read.
		joystickState = localSettingsModel.getJoystickState();
		checkOpenPhoneCamera();
	}

	private JoystickState joystickState;
	private boolean previewCameraEnabled = false;

	/**
	 * Acts only when the preview setting differs from previewCameraEnabled, and only without the
	 * ARDrone3 config or a camera accessory. When blocked, the flag stays unchanged so the next
	 * call, such as from onResume, retries.
	 */
	public void checkOpenPhoneCamera() {
		if (delosModel != null && joystickState != null) {
			boolean enable = joystickState.isCameraPreviewEnable();
			if (previewCameraEnabled != enable) {
				if (!delosModel.isARDrone3ARNetworkConfig()) {
					if (!delosModel.hasCameraAccessory()) {
						previewCameraEnabled = enable;
						if (previewCameraEnabled) {
							openAutoCamera();
						} else {
							closeCamera();
						}
					}
				}
			}
		}
	}

	public void setLiveStreamMode(boolean liveStreamMode) {
		liveStreamEntry.setLiveStreamMode(liveStreamMode);
	}

	@Override
	public void onResume() {
		super.onResume();
		cameraLiveStreamController.onResume();
		checkOpenPhoneCamera();
		// Set by the permission dialog before it opens system settings, so the cellular network is
		// added once the user returns to this screen.
		if (needCheckAddCellularNetwork) {
			needCheckAddCellularNetwork = false;
			streamSocialAccountManager.addCellularNetwork();
		}
		checkOpenCameraForLiveMode();
	}

	@Override
	public void onPause() {
		super.onPause();
		cameraLiveStreamController.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		cameraLiveStreamController.onStart();
		streamSocialAccountManager.setUiOpenLiveStreamListener(this);
		streamSocialAccountManager.setRtmpConnectionListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		cameraLiveStreamController.onStop();
		streamSocialAccountManager.setUiOpenLiveStreamListener(null);
		streamSocialAccountManager.setRtmpConnectionListener(null);
		// Also stops the controller from starting a stream while the screen is stopped.
		setCanStartStream(false);
	}

	@Override
	public void onConnected() {

	}

	@Override
	public void onReadyToPublish() {
		// Hides the connecting warning shown by startLiveStream.
		closeAlertConnection();

	}

	@Override
	public void onConnectionError(@NonNull IOException e) {
		// Posted to uiHandler so the alert calls run on the handler's looper, not on the
		// connection's calling thread.
		uiHandler.post(() -> {
			closeAlertConnection();
			if (alertsControl != null) {
				alertsControl.showWarningMessage(AlertsControl.WARNING_ENUM.CONNECTION_ERROR, 5000, false);
			}
		});
	}

	@Override
	public void onStopPublish() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (videoStreamingController != null) {
				videoStreamingController.setCanLiveStreamInNetwork(false);
				// Turns off both network streaming and live streaming on the streaming controller
				// when publishing stops.
				videoStreamingController.setLiveStreamEnabled(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued error messages so none is handled after destroy.
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler = null;
	}

	///////////////////////////
	////////////movie
	//////////////////////////

	public void onResumeStream() {

	}

	public void onPauseStream() {

	}

	/////////////
	///////////PERMISSIONS
	/////////////
	private final int OPEN_STREAM_ERROR_TYPE = 1;
	private String MESSAGE_TYPE = "messageType";
	/**
	 * Created without an explicit Looper, so it runs on the looper of the thread that constructs
	 * this object. It returns true to mark every message as handled.
	 */
	private Handler uiHandler = new Handler(msg -> {

		switch (msg.what) {
			case OPEN_STREAM_ERROR_TYPE:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Bundle bundle = msg.getData();
					if (bundle != null) {

						// A missing key yields -1, so both a missing value and a negative error
						// type are ignored.
						int errorType = bundle.getInt(MESSAGE_TYPE, -1);
						if (errorType >= 0) {
							// error type 9 is resolved by granting the write-settings permission
							if (errorType == 9 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								showRequestPermissionDialog();
							} else if (alertsControl != null) {
								closeAlertConnection();
								alertsControl.showWarningMessage(AlertsControl.WARNING_ENUM.CONNECTION_ERROR, 5000, false);
							}
						}
					}
				}
				break;
		}
		return true;
	});

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onErrorOpenLiveStream(int errorType) {

		// Wraps the error type in a bundle under MESSAGE_TYPE with what set to
		// OPEN_STREAM_ERROR_TYPE, matching the keys the uiHandler callback reads.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(MESSAGE_TYPE, errorType);
		message.setData(bundle);
		message.what = OPEN_STREAM_ERROR_TYPE;
		uiHandler.sendMessage(message);

	}

	private AlertDialog permissionRequestDialog;

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void showRequestPermissionDialog() {
		// Prevents stacking dialogs: a new one is built only when none exists or the last one is
		// no longer showing.
		if (permissionRequestDialog == null || !permissionRequestDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// Not cancelable, so the user must choose OK or Cancel; Cancel does nothing.
			builder.setCancelable(false);
			builder.setTitle(R.string.permission_request);
			builder.setMessage(R.string.change_system_settings_permission_text);
			builder.setPositiveButton(R.string.ok, (dialog, which) -> {
				// Opens the system write-settings screen for this app's package, then flags the
				// cellular network step for onResume.
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + FFMiniApplication.getAppContext().getPackageName()));
				mContext.startActivity(intent);
				needCheckAddCellularNetwork = true;
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			permissionRequestDialog = builder.create();
			permissionRequestDialog.show();
		}
	}

	private boolean needCheckAddCellularNetwork = false;

	private void closeAlertConnection() {
		// Hides whichever connecting warning was last shown. connectionWait is not cleared, so
		// repeated calls hide the same warning again.
		if (connectionWait != null) {
			if (alertsControl != null) {
				alertsControl.hideWarning(connectionWait);
			}
		}
	}

	//////////
	//VIDEO FOR MINICAME
	////////////
	private boolean isNeedStartAutoRecordPhoneCame() {
		// True only when auto-record and camera preview are both enabled and the ARDrone3 config
		// is off. It dereferences joystickState, so setLocalSettingsModel must have run first.
		return joystickState.isAutoRecordEnable() && joystickState.isCameraPreviewEnable() && !delosModel.isARDrone3ARNetworkConfig();
	}


	//////////////
	//take screen
	//////////////
	public void onCreatePhotoFromSurface(final OnCreatePhoto onCreatePhoto) {
		// The screenshot result is delivered through the onCreatePhoto callback rather than
		// returned.
		cameraLiveStreamController.getScreenShoat(onCreatePhoto);
	}

	public void stopRecordingVideoOnPhone() {
		cameraLiveStreamController.stopRecordingVideoOnPhone();
	}

	public void startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM productType) {
		cameraLiveStreamController.startRecordingVideoOnPhone(productType);
	}

	/**
	 * Told when the power-mode checks switch live streaming away from the mini camera (disable) or
	 * back to it (enabled).
	 */
	public interface OnDisableMiniCameStreamLive {
		void onDisableMiniCameStreamLive();

		void onEnabledMiniCameStreamLive();
	}

	public void setOnDisableMiniCameStreamLive(OnDisableMiniCameStreamLive onDisableMiniCameStreamLive) {
		this.onDisableMiniCameStreamLive = onDisableMiniCameStreamLive;
	}

	private void updateFlyingState(int flyingState) {

	}

	/**
	 * Surface lifecycle callbacks from the stream controllers. onUiScreenDrawCreated implements
	 * them to attach, close and reopen the phone camera.
	 */
	public interface OnUiAndroidCameraScreenDrawListener {

		void onCreatedUiScreenDraw(ScreenDraw screenDraw);

		void onUiScreenDrawSizeChanged(ScreenDraw screenDraw, int w, int h);

		void onDestroyScreenDraw(ScreenDraw screenDraw);

		void onSurfaceTextureAvailable(ScreenDraw drawable, int width, int height);



	}

}
