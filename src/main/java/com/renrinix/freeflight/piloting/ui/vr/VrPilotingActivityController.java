/*
 * Connects a VR piloting screen to the drone model. Head positions reported by
 * SensorDroneController become pitch, yaw, roll and throttle commands on DelosModel, with dead
 * zones applied. Gamepad input goes through mUiController to the current CommandMapper. Listeners
 * on the device connector, the model and gamepad selection keep that state current, and
 * flying-state changes start or stop video recording and live streaming. setCameraController must
 * run before onStart, and onStart/onStop and onResume/onPause register and unregister their
 * listeners as pairs.
 */
package com.renrinix.freeflight.piloting.ui.vr;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ImageView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.camera.FFWifiManager;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadKeysChecker;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.mapper.CommandMapper;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.gamepad.preferences.GamePadLocalPreferences;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;
import com.renrinix.freeflight.livestream.LiveStreamEntry;
import com.renrinix.freeflight.livestream.MiniCameListener;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.preference.DelosJoystickPreferences;
import com.renrinix.freeflight.piloting.ui.DelosCameraController;
import com.renrinix.freeflight.piloting.ui.UIController;
import com.renrinix.freeflight.piloting.ui.vr.opengl.OnHeadListener;
import com.renrinix.freeflight.piloting.ui.vr.opengl.OpenGlRenderVrStereo;

/**
 * Head movement arrives through OnHeadListener, and phone-side screenshots come back through
 * OnCreatePhoto. The GamePadInputListener methods at the end all return false, so gamepad input is
 * handled only through mUiController and mCurrentMapper.
 */
class VrPilotingActivityController implements View.OnClickListener, OnHeadListener, OnCreatePhoto, GamePadInputListener {

    private static final String TAG = "FFMini.Pilot.ui";

    private Activity mActivity;
    private CameraController mCameraController;
    private MiniCameListener mArStreamVrController;
    /**
     * Built in the constructor with this controller as its head listener, so it is the source of
     * every onHeadChangedPosition call and of the stereo renderer.
     */
    private final SensorDroneController mSensorDroneController;
    @NonNull
    private final DeviceConnector mDeviceConnector;
    private UserDrone mUserDrone;
    private int mDroneConnectorState = 0;
    private int mBatteryLevel = -1;
    private ARDISCOVERY_CONNECTION_STATE_ENUM mDroneState;
    private DelosModel mDelosModel;
    private boolean bluetoothOn = false;
    private boolean canPiloting = false;
    /**
     * Stays MINIDRONE until the connector reports a non-null drone; it is the product passed to
     * the gamepad mapping factory and the local preferences.
     */
    public ARDISCOVERY_PRODUCT_ENUM mProduct = ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE;
    /**
     * Read once when the object is created; the flying-state and auto-record checks all query this
     * same entry.
     */
    private LiveStreamEntry liveStreamEntry = StreamSocialAccountManager.getInstance().getLiveStreamEntry();
    /**
     * Called by the DeviceConnector after onStart registers it. A null drone clears mUserDrone but
     * keeps the last known mProduct.
     */
    private final DeviceConnector.IListener mDroneConnectorListener = new DeviceConnector.IListener() {
        @Override
        public void onStateChanged(int connectorState, @NonNull ARDISCOVERY_CONNECTION_STATE_ENUM connectionState, @Nullable final UserDrone drone) {
            mUserDrone = drone;
            if (mUserDrone != null) {
                mProduct = drone.getProduct();
            }
            mDroneState = connectionState;
            if (mArStreamVrController != null) {
                mArStreamVrController.updateDeviceConnectorState(connectorState);
            }
            updateView(connectorState);
            updateStatusBar(drone, connectorState, connectionState);
        }

    };
    private final ImageView imageTest;
    /**
     * Dead zones are compared against the raw head values in onHeadChangedPosition; a value whose
     * magnitude is inside its zone is sent as 0.
     */
    private float deadZoneOZ = 0.12f; //yaw
    private float deadZoneOX = 0.15f; //pitch
    private float deadZoneOY = 0.15f; //roll
    /**
     * Added to the dead zone of the weaker of roll and yaw. With roll 0.3 and yaw 0.2, the yaw
     * zone grows from 0.12 to 0.32, so only roll is sent.
     */
    private float correctionZone = 0.2f;
    /**
     * Fixed at 0 by the constructor; used as the command-choice argument for every mapping and for
     * the local gamepad preferences.
     */
    private final int mCurrentCommandChoice;
    @NonNull
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {
        @Override
        public void onGamePadChange(@Nullable GamePad gamePad) {
            if (mSelectedGamePad != gamePad) {
                if (mSelectedGamePad != null) {
                    mSelectedGamePad.removeStateListener(mGamePadStateListener);
                }
                mSelectedGamePad = gamePad;
                if (mSelectedGamePad != null) {
                    // One input connection on the activity content view is shared by both mappers
                    // and kept in mConnection for later rebuilds.
                    mConnection = new BaseInputConnection(mActivity.findViewById(android.R.id.content), true);
                    updatePilotingMapper(mConnection);
                    updateNavigationMapper(mConnection);
                    updateCurrentMapper();

                    mSelectedGamePad.addStateListener(mGamePadStateListener);

                    // This overload resets the existing piloting mapper and updates it in place
                    // with a freshly built mapping, instead of creating a new mapper.
                    updatePilotingMapper();

                    // Runs a second time after the in-place update, so the mapper is cleared and
                    // then reselected as current.
                    updateCurrentMapper();

                } else {

                    setWingXQuadMode();

                    // The mapper is cleared before the references are nulled, so no command stays
                    // active after the pad disappears.
                    if (mCurrentMapper != null)
                        mCurrentMapper.clear();

                    mPilotingMapper = null;
                    mNavigationMapper = null;
                    mCurrentMapper = null;
                }
            }
        }
    };
    public GamePad mSelectedGamePad;
    /**
     * Starts as DISCONNECTED, so the first state change of a newly selected pad cannot trigger the
     * quad-mode fallback.
     */
    private int mPreviousGamePadState = GamePad.STATE_DISCONNECTED;
    @NonNull
    private final GamePad.StateListener mGamePadStateListener = new GamePad.StateListener() {
        @Override
        public void onChange(@NonNull GamePad pad) {
            // leaving STATE_CONNECTED switches the drone back to quadricopter mode
            if (mSelectedGamePad.getState() != GamePad.STATE_CONNECTED
                    && mPreviousGamePadState == GamePad.STATE_CONNECTED) {

                setWingXQuadMode();
            }
            // Reads the state from mSelectedGamePad rather than from the pad argument; it is
            // stored so the next change can detect the CONNECTED-to-other transition.
            mPreviousGamePadState = mSelectedGamePad.getState();
        }
    };
    /**
     * Given to GamePadMappingFactory as the UI target of mappings. Its lifecycle methods do
     * nothing. Each input method forwards to mCurrentMapper and returns false when no mapper is
     * selected.
     */
    public UIController mUiController = new UIController() {
        @Override
        public void start() {

        }

        @Override
        public void stop() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void lowMemory() {
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle bundle) {
        }

        @Override
        public void onSettingsPressed() {
        }

        @Override
        public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
            // KEYCODE_BUTTON_5 resets the yaw reference of head tracking before the event is passed
            // on to the key checker and the mapper.
            if (keyCode == KeyEvent.KEYCODE_BUTTON_5) {
                mSensorDroneController.resetYaw();
            }
            // The key checker sees every key release, even when no mapper is set, so the photo and
            // video combinations still work.
            mGamePadKeysChecker.onKeyUp(keyCode);
            return mCurrentMapper != null && mCurrentMapper.onKeyUp(keyCode, event);
        }

        @Override
        public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
            return mCurrentMapper != null && mCurrentMapper.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onJoystickEvent(float x1, float y1, float x2, float y2) {
            return mCurrentMapper != null && mCurrentMapper.onJoystickEvent(x1, y1, x2, y2);
        }

        @Override
        public boolean onTriggerEvent(float leftTrigger, float rightTrigger) {
            return mCurrentMapper != null && mCurrentMapper.onTriggerEvent(leftTrigger, rightTrigger);
        }

        @Override
        public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
            return mCurrentMapper != null && mCurrentMapper.onGenericMotionEvent(event);
        }
    };
    /**
     * Runs on every model change. It refreshes the stream controller, passes the flying state to
     * updateFlyingState (which acts only on a real change), and lets the camera controller follow
     * the model mode.
     */
    private final Model.Listener mDelosModelListener = new Model.Listener() {
        @Override
        public void onChange() {

            updateDroneInfo();
            updateButtonTakeOn();
            mArStreamVrController.updateModelListener();
            updateFlyingState(mDelosModel.getFlyingState());
            if (mCameraController != null) {
                mCameraController.onChangeDelosMode();
            }

        }
    };

    private final LocalSettingsModel mLocalSettingsModel;
    private boolean isAutoRecordEnable;
    private int mFlyingState = -1;
    private final GamePadManager mGamePadManager;
    private GamePadKeysChecker mGamePadKeysChecker;
    private BaseInputConnection mConnection;
    private CommandMapper mPilotingMapper;
    private CommandMapper mNavigationMapper;
    private CommandMapper mCurrentMapper;

    /**
     * Takes the model from CoreManager's model store as a DelosModel and shares it with the stream
     * controller, the wifi check and the sensor controller. The auto-record flag is read only
     * here, so later settings changes reach only isNeedStartAutoRecord.
     */
    public VrPilotingActivityController(Activity activity, MiniCameListener arStreamVrController) {
        this.mActivity = activity;
        this.mArStreamVrController = arStreamVrController;
        mSensorDroneController = new SensorDroneController(activity, this);
        mDeviceConnector = CoreManager.getInstance().getDeviceConnector();
        mDelosModel = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
        mArStreamVrController.setDelosModel(mDelosModel);

        FFWifiManager.getInstance().checkWifiDrone(mDelosModel);

        activity.findViewById(R.id.ac_vr_swipe_camera).setOnClickListener(this);
        activity.findViewById(R.id.ac_vr_test).setOnClickListener(this);

        imageTest = (ImageView) activity.findViewById(R.id.ac_vr_image);
        mCurrentCommandChoice = 0;
        DelosJoystickPreferences preferences = new DelosJoystickPreferences();
        mLocalSettingsModel = new LocalSettingsModel(activity, preferences);
        isAutoRecordEnable = mLocalSettingsModel.getJoystickState().isAutoRecordEnable();
        mGamePadManager = CoreManager.getInstance().getGamePadManager();
        mGamePadKeysChecker = CoreManager.getInstance().getGamePadKeysChecker();
        // Caching the current flying state means the first model change does not start or stop a
        // recording for a state the drone is already in.
        mFlyingState = mDelosModel.getFlyingState();
        mSensorDroneController.setDelosMode(mDelosModel);
    }

    /**
     * The renderer belongs to the sensor controller; this controller only passes it on.
     */
    OpenGlRenderVrStereo getRender() {
        return mSensorDroneController.getStereoRender();
    }

    /**
     * Registers the connector, photo, settings, gamepad-selection and model listeners.
     * mCameraController is dereferenced without a check, so setCameraController has to be called
     * first.
     */
    public void onStart() {
        mSensorDroneController.onStart();
        mDeviceConnector.registerListener(mDroneConnectorListener);
        mCameraController.addOnCreatePhotosListener(this);

        mLocalSettingsModel.listenEvents(mActivity, true);
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
        if (mDelosModel != null) {
            mDelosModel.addListener(mDelosModelListener);
        }
        // Asks the media manager for a local update each time the screen starts.
        CoreManager.getInstance().getMediaManager().executeLocalUpdate();
        if (mArStreamVrController != null) {
            mArStreamVrController.onStart();
        }
    }

    /**
     * Undoes each registration made in onStart so no callbacks reach this controller after it
     * stops.
     */
    public void onStop() {
        mSensorDroneController.onStop();
        mCameraController.removeOnCreatePhotosListener(this);
        mDeviceConnector.unregisterListener(mDroneConnectorListener);
        mLocalSettingsModel.listenEvents(mActivity, false);
        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
        if (mDelosModel != null) {
            mDelosModel.removeListener(mDelosModelListener);
        }
        if (mArStreamVrController != null) {
            mArStreamVrController.onStop();
        }
    }

    /**
     * Removes the combination listener that onResume installs, so the key checker holds no
     * callback while the screen is paused.
     */
    public void onPause() {
        if (mArStreamVrController != null) {
            mArStreamVrController.onPause();
        }
        mGamePadKeysChecker.unregisterCombinationListener();
    }

    /**
     * Installs a new combination listener on every resume and repeats the wifi check against the
     * model.
     */
    public void onResume() {
        if (mArStreamVrController != null) {
            mArStreamVrController.onResume();
        }
        FFWifiManager.getInstance().checkWifiDrone(mDelosModel);
        mGamePadKeysChecker.registerCombinationListener(new GamePadKeysChecker.CombinationListener() {
            @Override
            public void onVideoKeyUp() {
                requestVideoRecord();
            }

            // A Mambo with a camera accessory but no SD card cannot store a drone photo. In that
            // case an OpenGL screenshot is taken, and it comes back through onCreatedPhoto. Every
            // other case asks the drone to take the picture.
            @Override
            public void onPhotoKeyUp() {
                if (mDelosModel.isMambo()
                        && mDelosModel.hasCameraAccessory()
                        && !mDelosModel.isCameraSdCardPlugged()) {
                    if (mCameraController != null) {
                        mCameraController.createScreenShoatOpenGl();
                    }
                } else {
                    mDelosModel.takePicture();
                }
            }
        });
    }

    /**
     * Toggles recording. With an SD card in the drone camera, the drone decides start or stop.
     * Otherwise the phone records the stream, toggled on the model's recording flag. A start needs
     * storage write permission; without it, or without a stream controller, nothing happens.
     */
    private void requestVideoRecord() {
        if (mDelosModel.isCameraSdCardPlugged()) {
            mDelosModel.requestVideoRecord();
        } else {
            if (mArStreamVrController != null) {
                if (mDelosModel.isVideoRecording()) {
                    mDelosModel.setVideoRecording(false);
                    mArStreamVrController.stopRecordingVideoOnPhone();
                } else if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    mDelosModel.setVideoRecording(true);
                    mArStreamVrController.startRecordingVideoOnPhone(mDelosModel.getProduct());
                }
            }
        }
    }

    private boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            final int state = adapter.getState();
            return state == BluetoothAdapter.STATE_ON
                    || state == BluetoothAdapter.STATE_TURNING_ON;
        }

        return false;
    }

    private void allTextRed() {
        final int color = ContextCompat.getColor(mActivity, R.color.red);
    }

    private void allTextGreen() {
        final int color = ContextCompat.getColor(mActivity, android.R.color.holo_green_dark);
    }

    private void allTextWhite() {
        final int color = ContextCompat.getColor(mActivity, android.R.color.white);
    }

    private void updateView(int connectorState) {
    }

    private void updateStatusBar(@Nullable UserDrone drone, int connectorState, @NonNull ARDISCOVERY_CONNECTION_STATE_ENUM state) {
    }

    /**
     * The swipe button moves the stream to the camera view. The test button feeds a MEDIUM minicam
     * power mode into the model as if the drone had reported it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_vr_swipe_camera:
                mCameraController.swipeStreamToCamera();
                break;
            case R.id.ac_vr_test:
                mDelosModel.onMiniDroneMinicamStatePowerModeChangedUpdate(ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_MEDIUM);
                break;
        }
    }

    /**
     * Gates both head piloting and stopDrone; a missing model or a false canPiloting blocks all
     * head commands.
     */
    private boolean isCanFlight() {
        return mDelosModel != null && canPiloting;
    }

    public void onDestroy() {
    }

    /**
     * Does nothing unless isCanFlight is true. In any other flying state, only the three axes are
     * zeroed.
     */
    public void stopDrone() {
        if (isCanFlight()) {
            resetDefaultValues();
            int flyingState = mDelosModel.getFlyingState();
            // The model's takeOff() is called only for flying states EMERGENCY, LANDING and LANDED.
            // The pitch, yaw and roll commands are zeroed first, so the drone does not carry a
            // stale head tilt into that command.
            if (flyingState == DelosModel.EMERGENCY
                    || flyingState == DelosModel.LANDING
                    || flyingState == DelosModel.LANDED) {
                mDelosModel.takeOff();
            }
        }
    }

    /**
     * Only pitch, yaw and roll are zeroed; throttle keeps its last value.
     */
    private void resetDefaultValues() {
        if (mDelosModel != null) {
            mDelosModel.pitchAtWithCommandsActivation(0);
            mDelosModel.yawToWithCommandsActivation(0);
            mDelosModel.rollAtWithCommandsActivation(0);
        }
    }

    /**
     * Called by the sensor controller with head angles. Only the larger of roll and yaw gets the
     * correction, and a tie widens neither. Pitch always uses its fixed zone. Outside a zone, an
     * axis whose VR toggle is off sends nothing, so its previous command remains. Example: pitch
     * 0.1, which is below 0.15, sends pitch 0.
     */
    @Override
    public void onHeadChangedPosition(float pitch, float roll, float yaw, float throttle) {
        // widen the dead zone of the weaker axis so roll and yaw don't trigger together
        float dzOZ = deadZoneOZ, dzOY = deadZoneOY;
        if (Math.abs(roll) > Math.abs(yaw) && Math.abs(roll) > deadZoneOY) {
            dzOZ += correctionZone;
        } else if (Math.abs(yaw) > Math.abs(roll) && Math.abs(yaw) > deadZoneOZ) {
            dzOY += correctionZone;
        }
        if (isCanFlight()) {
            // Pitch up and pitch down have separate toggles, so forward tilt can be enabled while
            // backward tilt is ignored.
            if (pitch > deadZoneOX || pitch < -deadZoneOX) {
                if (pitch > 0 && mDelosModel.getVrPitchAtUp().getToggleState()) {
                    mDelosModel.pitchAtWithCommandsActivation(pitch);
                }
                if (pitch < 0 && mDelosModel.getVrPitchAtDown().getToggleState()) {
                    mDelosModel.pitchAtWithCommandsActivation(pitch);

                }
            } else {
                mDelosModel.pitchAtWithCommandsActivation(0);
            }
            if (yaw > dzOZ || yaw < -dzOZ) {
                if (mDelosModel.getVrYaw().getToggleState()) {
                    mDelosModel.yawToWithCommandsActivation(yaw);
                }
            } else {
                mDelosModel.yawToWithCommandsActivation(0);
            }
            if (roll > dzOY || roll < -dzOY) {
                if (mDelosModel.getVrRoll().getToggleState()) {
                    mDelosModel.rollAtWithCommandsActivation(roll);
                }
            } else {
                mDelosModel.rollAtWithCommandsActivation(0);
            }
            // Throttle has no dead zone and no toggle; it is sent on every head update while
            // flying is allowed.
            mDelosModel.throttleAtWithCommandsActivation(throttle);
        }
    }

    @Override
    public void onTakeOnOff() {
        takeOnOff();
    }

    /**
     * Returns -1 when no model is present, the same sentinel used for mFlyingState before
     * initialisation.
     */
    @Override
    public int getFlyingState() {
        return (mDelosModel != null) ? mDelosModel.getFlyingState() : -1;
    }

    /**
     * Reports false rather than failing when there is no model.
     */
    @Override
    public boolean isCharging() {
        return mDelosModel != null && mDelosModel.isCharging();
    }

    /**
     * Besides storing the controller, it hands over the model that onChangeDelosMode and the
     * screenshot path rely on.
     */
    public void setCameraController(CameraController cameraController) {
        mCameraController = cameraController;
        cameraController.setDelosModel(mDelosModel);
    }

    private void takeOnOff() {

    }

    private void updateButtonTakeOn() {

    }

    private void updateDroneInfo() {

    }

    /**
     * Puts the pad in mode 0 and builds a piloting mapping from the current pad, product and
     * model. It then creates a new CommandMapper that uses the joystick parameters stored in the
     * local gamepad preferences for that pad and product.
     */
    private void updatePilotingMapper(@NonNull BaseInputConnection connection) {
        mSelectedGamePad.setMode(0);
        final GamePadMapping gamePadMapping = GamePadMappingFactory.create(
                mActivity,
                mSelectedGamePad,
                mProduct,
                mCurrentCommandChoice,
                1,
                2,
                1,
                mDelosModel,
                mUiController,
                connection);
        GamePadLocalPreferences mGamePadLocalPreferences = new GamePadLocalPreferences(
                mActivity,
                mSelectedGamePad,
                mProduct,
                mCurrentCommandChoice,
                null,
                null);
        mPilotingMapper = new CommandMapper(mActivity, gamePadMapping, mGamePadLocalPreferences.getGamePadJoystickParams());
    }

    /**
     * Rebuilds the mapping with the shared mConnection. If no piloting mapper exists yet, the
     * mapping is built but not used.
     */
    private void updatePilotingMapper() {
        mSelectedGamePad.setMode(0);
        final GamePadMapping gamePadMapping = GamePadMappingFactory.create(
                mActivity,
                mSelectedGamePad,
                mProduct,
                mCurrentCommandChoice,
                1,
                2,
                1,
                mDelosModel,
                mUiController,
                mConnection);

        if (mPilotingMapper != null) {
            mPilotingMapper.resetCommand();
            mPilotingMapper.update(gamePadMapping);
        }


    }

    /**
     * Built with different mapping arguments and without joystick parameters; it is stored in
     * mNavigationMapper while updateCurrentMapper selects the piloting mapper.
     */
    private void updateNavigationMapper(@NonNull BaseInputConnection connection) {
        final GamePadMapping gamePadMapping = GamePadMappingFactory.create(
                mActivity,
                mSelectedGamePad,
                mProduct,
                mCurrentCommandChoice,
                0,
                2,
                0,
                mDelosModel,
                mUiController,
                connection);
        mNavigationMapper = new CommandMapper(mActivity, gamePadMapping);
    }

    /**
     * Does nothing without a selected pad. Otherwise it clears the previous current mapper, even
     * when it is the same object, before pointing mCurrentMapper at the piloting mapper.
     */
    private void updateCurrentMapper() {
        Log.d(TAG, "updateMapper mSelectedGamePad " + mSelectedGamePad);
        if (mSelectedGamePad != null) {
            if (mCurrentMapper != null) {
                mCurrentMapper.clear();
            }
            Log.d(TAG, "updateMapper: mPilotingMapper");
            mCurrentMapper = mPilotingMapper;
        }
    }

    /**
     * A request goes out only when the model type matches and the wing mode is not already 0, so
     * repeated calls send nothing extra.
     */
    private void setWingXQuadMode() {
        if (mDelosModel.getType() == 3) {
            if (mDelosModel.getWingXFlyingMode() != 0)
                mDelosModel.requestWingXFlyingMode(0);
        }
    }

    /**
     * Checks the live settings value, unlike the isAutoRecordEnable flag cached in the
     * constructor. Any live-stream state blocks auto record.
     */
    private boolean isNeedStartAutoRecord() {
        return (mLocalSettingsModel.getJoystickState().isAutoRecordEnable()
                && !liveStreamEntry.isReadyToPublish()
                && !liveStreamEntry.isLiveStreamMode());
    }

    /**
     * Acts only when the flying state changes. Example: LANDED to TAKING_OFF, with auto record on,
     * no recording and no streaming, calls requestVideoRecord to start recording. A later LANDING
     * with a recording running calls it again, which stops the recording.
     */
    private void updateFlyingState(int flyingState) {
        if (mFlyingState != flyingState) {
            mFlyingState = flyingState;
            switch (mFlyingState) {
                case DelosModel.TAKING_OFF:
                    // In TAKING_OFF recording starts only outside live streaming, with auto record
                    // enabled both in the cached flag and in the current settings, and only if no
                    // recording is already running.
                    if (!liveStreamEntry.isReadyToPublish()
                            && !liveStreamEntry.isLiveStreamMode()) {
                        if (isAutoRecordEnable
                                && !mDelosModel.isVideoRecording()
                                && isNeedStartAutoRecord()) {
                            requestVideoRecord();
                        }
                    }
                    // In live-stream mode, taking off may open the stream instead of recording.
                    if (liveStreamEntry.isLiveStreamMode()) {
                        checkAutoStartLiveStream();
                    }

                    break;
                case DelosModel.LANDING:
                    if (!liveStreamEntry.isReadyToPublish()
                            && !liveStreamEntry.isLiveStreamMode()) {
                        // In LANDING and LANDED, requestVideoRecord() is used as a toggle to stop a
                        // running recording. It runs only under the same auto-record conditions as
                        // the start in TAKING_OFF.
                        if (mDelosModel.isVideoRecording()
                                && isNeedStartAutoRecord()) {
                            requestVideoRecord();
                        }
                    }
                    break;
                case DelosModel.LANDED:
                    // The null check on the model is specific to this branch; the other branches
                    // call the model directly.
                    if (mDelosModel != null) {
                        if (!liveStreamEntry.isReadyToPublish()
                                && !liveStreamEntry.isLiveStreamMode()) {
                            if (mDelosModel.isVideoRecording()
                                    && isNeedStartAutoRecord()) {
                                requestVideoRecord();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On API levels below LOLLIPOP, no live stream is attempted at all.
     */
    private void checkAutoStartLiveStream() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The stream auto-starts only for a connected Mambo with that network config, when no
            // stream is connected yet (STREAM_UNKNOWN) and the account enables auto start.
            if (mDelosModel != null
                    && mDelosModel.isMambo()
                    && mDelosModel.getConnectionState().isDroneConnected()
                    && mDelosModel.isARDrone3ARNetworkConfig()
                    && StreamSocialAccountManager.getInstance().getCurrentConnectStream() == StreamAccountInfo.STREAM_UNKNOWN
                    && StreamSocialAccountManager.getInstance().getAccountInfo().isStreamAutoStart()) {
                startLiveStream();
            }
        }
    }

    /**
     * Opening the stream is left to StreamSocialAccountManager, behind the same API-level check.
     */
    private void startLiveStream() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StreamSocialAccountManager.getInstance().openLiveStream();
        }
    }

    /**
     * Receives the OpenGL screenshot requested in onPhotoKeyUp and saves it with the model through
     * the shared photo-saving task.
     */
    @Override
    public void onCreatedPhoto(Bitmap bitmap) {
        DelosCameraController.PhotoSavingTask.executeSaving(bitmap, mDelosModel, null);
    }

    /**
     * Input reaching this listener directly is never consumed; returning false leaves it to other
     * handlers.
     */
    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        return false;
    }

    @Override
    public boolean onJoystickEvent(float x1, float y1, float x2, float y2) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTriggerEvent(float leftTrigger, float rightTrigger) {
        return false;
    }
}
