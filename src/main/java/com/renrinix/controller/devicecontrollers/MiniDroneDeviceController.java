/*
 * Runs a mini drone connection and turns the app's piloting input and one-off user requests into
 * commands for the drone. setConfigurations picks a network buffer layout: the nested Bluetooth LE
 * layout for BLE devices, otherwise the ARDrone3 one. The start command then launches the
 * connection thread. The axis setters and initDeviceState write the shared piloting fields under
 * pilotingLock, and controllerLoop reads them to build each PCMD frame. Every other user method
 * sends a single command, most on the acknowledged buffer. A photo record controller exists only
 * between a successful doStart and doStop.
 */
package com.renrinix.controller.devicecontrollers;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SECURITY_KEY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCommandsDecoder;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arnetwork.ARNetworkIOBufferParam;
import com.renrinix.arsdk.arnetworkal.ARNETWORKAL_FRAME_TYPE_ENUM;
import com.renrinix.arsdk.arnetworkal.ARNetworkALManager;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.controller.recordcontrollers.MiniDronePhotoRecordController;

/**
 * Device controller for the mini drones, used for connection, disconnection and sending commands.
 * Over Bluetooth it uses the mini drone buffers; over wifi the ARDrone3 ones.
 */
public class MiniDroneDeviceController extends MiniDroneDeviceControllerAndLibARCommands {

    private static final String TAG = MiniDroneDeviceController.class.getSimpleName();

    //! Loop interval (50ms)
    private static final double LOOP_INTERVAL = 0.05;

    /**
     * Return policy passed to nearly every send here; only the emergency command uses RETRY
     * instead.
     */
    private static final ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM DATA_POP = ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP;

    /**
     * Guards the six piloting fields below, so controllerLoop copies all axes, the flag and the
     * sequence number as one consistent snapshot while the user setters write from other threads.
     */
    private final Object pilotingLock = new Object();
    /**
     * Sent as the PCMD flag byte, 1 when true and 0 when false, on every loop tick.
     */
    private boolean pilotingActive;
    /**
     * The four axes are expected roughly in -1.0 to 1.0 and are only stored here; controllerLoop
     * scales them to percents when it builds a frame.
     */
    private float roll;
    private float pitch;
    private float yaw;
    private float gaz;
    /**
     * PCMD sequence counter kept in 0 to 255; it goes into the top byte of the timestamp field and
     * is reset to 0 by initDeviceState.
     */
    private int pcmdSeqNum;

    /**
     * Null before a successful doStart and after doStop, so callers of getPhotoRecordController
     * must handle null.
     */
    private MiniDronePhotoRecordController photoRecordController;

    /**
     * Builds the controller and starts connecting to the device; see DeviceController for the
     * notifications that follow.
     */
    public static MiniDroneDeviceController create(@NonNull Context context, @NonNull ARDiscoveryDeviceService deviceService) {
        // Builds the controller outside the Android service lifecycle. The flag and the
        // application context are set before onCreate runs, and a hand-built Intent carrying the
        // device service goes through the same onStartCommand path a service start would use.
        MiniDroneDeviceController deviceController = new MiniDroneDeviceController();
        deviceController.notAService = true;
        deviceController.mApplicationContext = context.getApplicationContext();
        deviceController.onCreate();
        Intent startIntent = new Intent();
        startIntent.putExtra(EXTRA_DEVICE_SERVICE, deviceService);
        deviceController.onStartCommand(startIntent, 0, 0);
        return deviceController;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service with no device service to connect
        // to, so the controller stops itself instead of connecting; both branches still reach
        // super.onStartCommand.
        if (intent == null) {
            ARSALPrint.w(TAG, "recreated by the system, don't need! stop it");
            stopSelf();
        } else {
            // One-time setup, skipped when the controller is started again after a stop.
            if (!isInitialized()) {
                initialize();
            }
            // The lock is held across the state check and start(), so two start commands cannot
            // both see STOPPED and both launch a connection.
            stateLock.lock();
            if (state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED) {
                // May be null if the extra is missing; setConfigurations then falls back to the
                // ARDrone3 buffer layout.
                ARDiscoveryDeviceService deviceService = intent.getParcelableExtra(EXTRA_DEVICE_SERVICE);
                // Fast reconnection defaults to false when the intent lacks the extra.
                setConfigurations(deviceService, intent.getBooleanExtra(EXTRA_FAST_RECONNECTION, false));
                start();
            } else {
                Log.w(TAG, "onStartCommand not effective because device controller is not stopped");
            }
            stateLock.unlock();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Takes every mini drone, mapper and wifi state slot of the decoder, after the base ones.
     */
    @Override
    protected void registerARCommandsListener(ARCommandsDecoder decoder) {
        // Base listeners are set first. Every setter in this list has a matching null call in
        // unregisterARCommandsListener, and the two lists must be kept in step when a state is
        // added or removed.
        super.registerARCommandsListener(decoder);
        decoder.setMiniDronePilotingStateFlatTrimChangedListener(this);
        decoder.setMiniDronePilotingStateFlyingStateChangedListener(this);
        decoder.setMiniDronePilotingStateAlertStateChangedListener(this);
        decoder.setMiniDronePilotingStateAutoTakeOffModeChangedListener(this);
        decoder.setMiniDronePilotingStateFlyingModeChangedListener(this);
        decoder.setMiniDronePilotingStatePlaneGearBoxChangedListener(this);
        decoder.setMiniDronePilotingStatePilotingModeChangedListener(this);
        decoder.setMiniDroneMediaRecordStatePictureStateChangedListener(this);
        decoder.setMiniDroneMediaRecordStatePictureStateChangedV2Listener(this);
        decoder.setMiniDroneMediaRecordEventPictureEventChangedListener(this);
        decoder.setMiniDronePilotingSettingsStateMaxAltitudeChangedListener(this);
        decoder.setMiniDronePilotingSettingsStateMaxTiltChangedListener(this);
        decoder.setMiniDronePilotingSettingsStateBankedTurnChangedListener(this);
        decoder.setMiniDronePilotingSettingsStateMaxThrottleChangedListener(this);
        decoder.setMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener(this);
        decoder.setMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener(this);
        decoder.setMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener(this);
        decoder.setMiniDroneSpeedSettingsStateWheelsChangedListener(this);
        decoder.setMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener(this);
        decoder.setMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener(this);
        decoder.setMiniDroneSettingsStateProductMotorsVersionChangedListener(this);
        decoder.setMiniDroneSettingsStateProductInertialVersionChangedListener(this);
        decoder.setMiniDroneSettingsStateCutOutModeChangedListener(this);
        decoder.setMiniDroneFloodControlStateFloodControlChangedListener(this);
        decoder.setMiniDroneUsbAccessoryStateLightStateListener(this);
        decoder.setMiniDroneUsbAccessoryStateClawStateListener(this);
        decoder.setMiniDroneUsbAccessoryStateGunStateListener(this);
        decoder.setMiniDroneNavigationDataStateDronePositionListener(this);
        decoder.setMiniDroneNavigationDataStateDroneSpeedListener(this);
        decoder.setMiniDroneNavigationDataStateDroneAltitudeListener(this);
        decoder.setMiniDroneNavigationDataStateDroneQuaternionListener(this);
        decoder.setMiniDroneMinicamStatePowerModeChangedListener(this);
        decoder.setMiniDroneMinicamStateProductSerialChangedListener(this);
        decoder.setMiniDroneMinicamStateStateChangedListener(this);
        decoder.setMiniDroneMinicamStateVersionChangedListener(this);
        decoder.setMiniDroneMinicamStatePictureChangedListener(this);
        decoder.setMiniDroneMinicamStateVideoStateChangedListener(this);
        decoder.setMiniDroneMinicamStateMassStorageFormatChangedListener(this);
        decoder.setMiniDroneVideoSettingsStateAutorecordChangedListener(this);
        decoder.setMiniDroneVideoSettingsStateElectricFrequencyChangedListener(this);
        decoder.setMiniDroneVideoSettingsStateVideoResolutionChangedListener(this);
        decoder.setMiniDroneRemoteControllerStateConnectionChangedListener(this);
        decoder.setMiniDroneRemoteControllerStateRecordButtonPressedListener(this);
        decoder.setMiniDroneRemoteControllerStateTakePictureButtonPressedListener(this);
        decoder.setMiniDroneRemoteControllerStateRawModeListener(this);
        decoder.setMiniDroneRemoteControllerStateRawCommandsListener(this);
        decoder.setMiniDroneRemoteControllerStateBatteryLevelListener(this);
        decoder.setMapperMiniButtonMappingItemListener(this);
        decoder.setMapperMiniAxisMappingItemListener(this);
        decoder.setWifiScannedItemListener(this);
        decoder.setWifiAuthorizedChannelListener(this);
        decoder.setWifiApChannelChangedListener(this);
        decoder.setWifiSecurityChangedListener(this);
        decoder.setWifiCountryChangedListener(this);
        decoder.setWifiEnvironmentChangedListener(this);
        decoder.setWifiRssiChangedListener(this);
        decoder.setWifiSupportedCountriesListener(this);
    }

    @Override
    protected void unregisterARCommandsListener(ARCommandsDecoder decoder) {
        // Clears the same setters registered above, so the decoder stops calling back into this
        // controller.
        super.unregisterARCommandsListener(decoder);
        decoder.setMiniDronePilotingStateFlatTrimChangedListener(null);
        decoder.setMiniDronePilotingStateFlyingStateChangedListener(null);
        decoder.setMiniDronePilotingStateAlertStateChangedListener(null);
        decoder.setMiniDronePilotingStateAutoTakeOffModeChangedListener(null);
        decoder.setMiniDronePilotingStateFlyingModeChangedListener(null);
        decoder.setMiniDronePilotingStatePlaneGearBoxChangedListener(null);
        decoder.setMiniDronePilotingStatePilotingModeChangedListener(null);
        decoder.setMiniDroneMediaRecordStatePictureStateChangedListener(null);
        decoder.setMiniDroneMediaRecordStatePictureStateChangedV2Listener(null);
        decoder.setMiniDroneMediaRecordEventPictureEventChangedListener(null);
        decoder.setMiniDronePilotingSettingsStateMaxAltitudeChangedListener(null);
        decoder.setMiniDronePilotingSettingsStateMaxTiltChangedListener(null);
        decoder.setMiniDronePilotingSettingsStateBankedTurnChangedListener(null);
        decoder.setMiniDronePilotingSettingsStateMaxThrottleChangedListener(null);
        decoder.setMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener(null);
        decoder.setMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener(null);
        decoder.setMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener(null);
        decoder.setMiniDroneSpeedSettingsStateWheelsChangedListener(null);
        decoder.setMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener(null);
        decoder.setMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener(null);
        decoder.setMiniDroneSettingsStateProductMotorsVersionChangedListener(null);
        decoder.setMiniDroneSettingsStateProductInertialVersionChangedListener(null);
        decoder.setMiniDroneSettingsStateCutOutModeChangedListener(null);
        decoder.setMiniDroneFloodControlStateFloodControlChangedListener(null);
        decoder.setMiniDroneUsbAccessoryStateLightStateListener(null);
        decoder.setMiniDroneUsbAccessoryStateClawStateListener(null);
        decoder.setMiniDroneUsbAccessoryStateGunStateListener(null);
        decoder.setMiniDroneNavigationDataStateDronePositionListener(null);
        decoder.setMiniDroneNavigationDataStateDroneSpeedListener(null);
        decoder.setMiniDroneNavigationDataStateDroneAltitudeListener(null);
        decoder.setMiniDroneNavigationDataStateDroneQuaternionListener(null);
        decoder.setMiniDroneMinicamStatePowerModeChangedListener(null);
        decoder.setMiniDroneMinicamStateProductSerialChangedListener(null);
        decoder.setMiniDroneMinicamStateStateChangedListener(null);
        decoder.setMiniDroneMinicamStateVersionChangedListener(null);
        decoder.setMiniDroneMinicamStatePictureChangedListener(null);
        decoder.setMiniDroneMinicamStateVideoStateChangedListener(null);
        decoder.setMiniDroneMinicamStateMassStorageFormatChangedListener(null);
        decoder.setMiniDroneVideoSettingsStateAutorecordChangedListener(null);
        decoder.setMiniDroneVideoSettingsStateElectricFrequencyChangedListener(null);
        decoder.setMiniDroneVideoSettingsStateVideoResolutionChangedListener(null);
        decoder.setMiniDroneRemoteControllerStateConnectionChangedListener(null);
        decoder.setMiniDroneRemoteControllerStateRecordButtonPressedListener(null);
        decoder.setMiniDroneRemoteControllerStateTakePictureButtonPressedListener(null);
        decoder.setMiniDroneRemoteControllerStateRawModeListener(null);
        decoder.setMiniDroneRemoteControllerStateRawCommandsListener(null);
        decoder.setMiniDroneRemoteControllerStateBatteryLevelListener(null);
        decoder.setMapperMiniButtonMappingItemListener(null);
        decoder.setMapperMiniAxisMappingItemListener(null);
        decoder.setWifiScannedItemListener(null);
        decoder.setWifiAuthorizedChannelListener(null);
        decoder.setWifiApChannelChangedListener(null);
        decoder.setWifiSecurityChangedListener(null);
        decoder.setWifiCountryChangedListener(null);
        decoder.setWifiEnvironmentChangedListener(null);
        decoder.setWifiRssiChangedListener(null);
        decoder.setWifiSupportedCountriesListener(null);
    }

    public void setConfigurations(ARDiscoveryDeviceService deviceService, boolean fastConnection) {
        // A BLE device gets the mini drone BLE layout; a wifi device or a null service gets the
        // ARDrone3 layout. Example: a null deviceService short-circuits the instanceof test and
        // selects ARDrone3ARNetworkConfig.
        ARNetworkConfig netConfig = (deviceService != null && deviceService.getDevice() instanceof ARDiscoveryDeviceBLEService)
                ? new MiniDroneBLEARNetworkConfig() : new ARDrone3ARNetworkConfig();
        // Stored before the base configuration call; it is the flag read from the start intent or
        // passed to create.
        fastReconnection = fastConnection;
        // LOOP_INTERVAL is 0.05, the 50 ms period given with this configuration.
        super.setConfigurations(netConfig, deviceService, LOOP_INTERVAL, null);
    }

    @Override
    public void controllerLoop() {
        // No PCMD is built unless the controller is started, so nothing goes out before the
        // connection completes or after a stop.
        if (getState() != DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STARTED) {
            return;
        }
        byte flag;
        byte rollValue;
        byte pitchValue;
        byte yawValue;
        byte gazValue;
        int seqNum;
        synchronized (pilotingLock) {
            // Values in (-1.0, 1.0) go out as percents, e.g. 0.5 as 50.
            flag = (byte) (pilotingActive ? 1 : 0);
            // Float times 100 is truncated toward zero, then narrowed to a byte. For example, 0.5
            // gives 50, -0.257 gives -25 and 1.0 gives 100. A value above 1.27 no longer fits in a
            // signed byte: 1.3 gives 130, which wraps to -126.
            rollValue = (byte) (int) (roll * 100);
            pitchValue = (byte) (int) (pitch * 100);
            yawValue = (byte) (int) (yaw * 100);
            gazValue = (byte) (int) (gaz * 100);
            // Each tick uses the current sequence number and then advances it modulo 256, so 255
            // is followed by 0.
            seqNum = pcmdSeqNum;
            pcmdSeqNum = (pcmdSeqNum + 1) % 256;
        }
        // Top byte: sequence number; low 24 bits: uptime in ms.
        int timestampAndSeqNum = (int) (SystemClock.uptimeMillis() % 0x01000000) + (seqNum << 24);
        // Worked example: an uptime of 0x01234567 ms keeps 0x234567, and sequence 3 adds
        // 0x03000000, giving 0x03234567. Sequences from 128 up make the int negative, but the bits
        // stay the same. The frame goes on the non-acknowledged buffer, and each tick's frame
        // supersedes the last.
        MiniDroneDeviceController_SendPilotingPCMD(getNetConfig().getC2dNackId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                flag, rollValue, pitchValue, yawValue, gazValue, timestampAndSeqNum);
    }

    @Override
    public void start() {
        // Only starts the connection thread; the state check and lock around it are in
        // onStartCommand.
        startThread();
    }

    @Override
    public void stop() {
        // Mirrors start by stopping the thread; the photo record controller is cleared in doStop.
        stopThread();
    }

    /**
     * Pausing has no effect on this controller; the piloting loop keeps its own state.
     */
    @Override
    public void pause(boolean pause) {
    }

    @Override
    void initDeviceState() {
        // Zeroes the axes, clears the active flag and restarts the sequence at 0 under the lock,
        // so the first frames afterwards ask for no movement.
        synchronized (pilotingLock) {
            pilotingActive = false;
            roll = 0;
            pitch = 0;
            yaw = 0;
            gaz = 0;
            pcmdSeqNum = 0;
        }
    }

    /**
     * Sent frames need no handling here; only acknowledged and cancelled frames run their
     * notification.
     */
    @Override
    public void networkDidSendFrame(NetworkNotificationData notificationData) {
    }

    @Override
    public void networkDidReceiveAck(NetworkNotificationData notificationData) {
        // Runs the notification attached to an acknowledged frame; frames sent with null custom
        // data, as every send in this class does, reach here with nothing to run.
        if (notificationData != null) {
            notificationData.notificationRun();
        }
    }

    /**
     * Timeouts are ignored here, so the acknowledged sends rely on the buffer's own retry
     * settings.
     */
    @Override
    public void networkTimeoutOccurred(NetworkNotificationData notificationData) {
    }

    @Override
    public void networkDidCancelFrame(NetworkNotificationData notificationData) {
        // A cancelled frame runs its notification just as an acknowledged one does, so the waiting
        // code is released either way.
        if (notificationData != null) {
            notificationData.notificationRun();
        }
    }

    @Override
    protected DEVICE_CONTROLLER_ERROR_ENUM doStart() {
        // The photo record controller is built only when the base start returns OK; on any error
        // it stays null.
        DEVICE_CONTROLLER_ERROR_ENUM error = super.doStart();
        if (error == DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_OK) {
            photoRecordController = new MiniDronePhotoRecordController(getApplicationContext());
            photoRecordController.setDeviceController(this);
        }
        return error;
    }

    @Override
    protected void doStop() {
        // Delegates are cleared and the back reference dropped before the base stop, so no photo
        // callbacks reach listeners during or after teardown.
        if (photoRecordController != null) {
            photoRecordController.clearDelegates();
            photoRecordController.setDeviceController(null);
            photoRecordController = null;
        }
        super.doStop();
    }

    /**
     * Returns null outside a successful start; see the field.
     */
    public MiniDronePhotoRecordController getPhotoRecordController() {
        return photoRecordController;
    }

    /**
     * The acknowledged command buffer id from the current network config, used by almost every
     * one-off command; PCMD uses the non-acknowledged id and emergency its own buffer.
     */
    private int ackId() {
        return getNetConfig().getC2dAckId();
    }

    //region piloting

    public void userCommandsActivationChanged(boolean activation) {
        // The setters only store values; the change reaches the drone on the next controllerLoop
        // tick, up to 50 ms later.
        synchronized (pilotingLock) {
            pilotingActive = activation;
        }
    }

    /**
     * Same pattern for each axis: a locked store read by the next loop tick, expected in -1.0 to
     * 1.0 for the percent conversion to fit a byte.
     */
    public void userRollChanged(float value) {
        synchronized (pilotingLock) {
            roll = value;
        }
    }

    public void userPitchChanged(float value) {
        synchronized (pilotingLock) {
            pitch = value;
        }
    }

    public void userYawChanged(float value) {
        synchronized (pilotingLock) {
            yaw = value;
        }
    }

    public void userGazChanged(float value) {
        synchronized (pilotingLock) {
            gaz = value;
        }
    }

    public void userRequestedTakeOff() {
        // Take-off, landing and flat trim go on the acknowledged buffer with DATA_POP, unlike
        // emergency below.
        MiniDroneDeviceController_SendPilotingTakeOff(ackId(), DATA_POP, null);
    }

    public void userRequestedLanding() {
        MiniDroneDeviceController_SendPilotingLanding(ackId(), DATA_POP, null);
    }

    public void userRequestedEmergency() {
        // Uses the dedicated emergency buffer with the RETRY policy, which keeps it apart from
        // queued acknowledged commands.
        MiniDroneDeviceController_SendPilotingEmergency(getNetConfig().getC2dEmergencyId(), ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY, null);
    }

    public void userRequestedFlatTrim() {
        MiniDroneDeviceController_SendPilotingFlatTrim(ackId(), DATA_POP, null);
    }

    public void userRequestSetAutoTakeOffMode(byte state) {
        // The state byte is passed to the drone unchanged.
        MiniDroneDeviceController_SendPilotingAutoTakeOffMode(ackId(), DATA_POP, null, state);
    }

    public void userRequestFlyingMode(ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM mode) {
        MiniDroneDeviceController_SendPilotingFlyingMode(ackId(), DATA_POP, null, mode);
    }

    public void userRequestPlaneGearBox(ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM state) {
        MiniDroneDeviceController_SendPilotingPlaneGearBox(ackId(), DATA_POP, null, state);
    }

    public void userPilotingTogglePilotingMode() {
        MiniDroneDeviceController_SendPilotingTogglePilotingMode(ackId(), DATA_POP, null);
    }

    public void userRequestFlip(ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM direction) {
        // Flip and cap animations use the mini drone sends; the start and stop animation methods
        // below use the common DeviceController sends on the same buffer.
        MiniDroneDeviceController_SendAnimationsFlip(ackId(), DATA_POP, null, direction);
    }

    public void userRequestCap(short heading) {
        // The heading is passed unchanged as a signed short.
        MiniDroneDeviceController_SendAnimationsCap(ackId(), DATA_POP, null, heading);
    }

    public void userRequestStartAnimation(ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM anim) {
        DeviceController_SendAnimationsStartAnimation(ackId(), DATA_POP, null, anim);
    }

    public void userRequestStopAnimation(ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM anim) {
        DeviceController_SendAnimationsStopAnimation(ackId(), DATA_POP, null, anim);
    }
    //endregion

    //region settings

    public void userRequestedPilotingSettingsMaxAltitude(float value) {
        // Setting values are passed as given; this method neither clamps nor range-checks them.
        MiniDroneDeviceController_SendPilotingSettingsMaxAltitude(ackId(), DATA_POP, null, value);
    }

    public void userRequestedPilotingSettingsMaxTilt(float value) {
        MiniDroneDeviceController_SendPilotingSettingsMaxTilt(ackId(), DATA_POP, null, value);
    }

    public void userRequestedPilotingSettingsMaxThrottle(float value) {
        MiniDroneDeviceController_SendPilotingSettingsMaxThrottle(ackId(), DATA_POP, null, value);
    }

    public void userRequestedPilotingSettingsBankedTurn(boolean enabled) {
        // Booleans are encoded as byte 1 or 0, as are wheels, cut-out, raw mode and autorecord
        // below.
        MiniDroneDeviceController_SendPilotingSettingsBankedTurn(ackId(), DATA_POP, null, (byte) (enabled ? 1 : 0));
    }

    public void userRequestedSettingsPreferredPilotingMode(ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM mode) {
        MiniDroneDeviceController_SendPilotingSettingsPreferredPilotingMode(ackId(), DATA_POP, null, mode);
    }

    public void userRequestedSpeedSettingsMaxVerticalSpeed(float value) {
        MiniDroneDeviceController_SendSpeedSettingsMaxVerticalSpeed(ackId(), DATA_POP, null, value);
    }

    public void userRequestedSpeedSettingsMaxRotationSpeed(float value) {
        MiniDroneDeviceController_SendSpeedSettingsMaxRotationSpeed(ackId(), DATA_POP, null, value);
    }

    public void userRequestedSpeedSettingsWheels(boolean present) {
        MiniDroneDeviceController_SendSpeedSettingsWheels(ackId(), DATA_POP, null, (byte) (present ? 1 : 0));
    }

    public void userRequestedSettingsCutOut(boolean enabled) {
        MiniDroneDeviceController_SendSettingsCutOutMode(ackId(), DATA_POP, null, (byte) (enabled ? 1 : 0));
    }

    public void userRequestedSettingsProductName(String name) {
        // The name string is sent as given; no length check is made here.
        DeviceController_SendSettingsProductName(ackId(), DATA_POP, null, name);
    }

    public void userRequestedSettingsReset() {
        // Reset and reboot take no arguments and go on the acknowledged buffer like the settings
        // above.
        DeviceController_SendSettingsReset(ackId(), DATA_POP, null);
    }

    public void userRequestReboot() {
        DeviceController_SendCommonReboot(ackId(), DATA_POP, null);
    }

    public void userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM accessory) {
        DeviceController_SendAccessoryConfig(ackId(), DATA_POP, null, accessory);
    }

    public void userSendSetApChannel(ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM type, ARCOMMANDS_WIFI_BAND_ENUM band, byte channel) {
        // The selection type, band and channel byte are forwarded unchanged to the wifi command.
        WifiDeviceController_SendSetApChannel(ackId(), DATA_POP, null, type, band, channel);
    }

    /**
     * An empty key makes the access point open; any other becomes its plain WPA2 key.
     */
    public void userRequestSetWifiSecurity(String key) {
        // The key must not be null, because isEmpty is called on it before anything is sent and a
        // null key throws NullPointerException.
        WifiDeviceController_SendSetSecurity(ackId(), DATA_POP, null,
                key.isEmpty() ? ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM.OPEN : ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM.WPA2,
                key, ARCOMMANDS_WIFI_SECURITY_KEY_TYPE_ENUM.PLAIN);
    }

    public void userRequestSetPairedRemote(short macAddr0, short macAddr1, short macAddr2) {
        // The three shorts are forwarded in the given order, unchanged.
        MiniDroneDeviceController_SendRemoteControllerSetPairedRemote(ackId(), DATA_POP, null, macAddr0, macAddr1, macAddr2);
    }

    public void userRawMode(boolean enable) {
        MiniDroneDeviceController_SendRemoteControllerRawMode(ackId(), DATA_POP, null, (byte) (enable ? 1 : 0));
    }

    public void userRequestedResetMapping(byte mappingId) {
        MapperMiniDeviceController_SendResetMapping(ackId(), DATA_POP, null, mappingId);
    }

    public void userRequestedButtonMappingChange(byte buttonId, ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action, int mappingOption) {
        // The button id, action and option are forwarded unchanged; the same holds for the axis
        // mapping below with its extra mode byte.
        MapperMiniDeviceController_SendMapButtonAction(ackId(), DATA_POP, null, buttonId, action, mappingOption);
    }

    public void userRequestedAxisMappingChange(byte axisId, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action, byte mode, int mappingOption) {
        MapperMiniDeviceController_SendMapAxisAction(ackId(), DATA_POP, null, axisId, action, mode, mappingOption);
    }
    //endregion

    //region accessories

    /**
     * Both headlights take the intensity (0 to 255).
     */
    public void userRequestSetHeadlightsIntensity(int intensity) {
        // The cast keeps the low 8 bits, so 200 is sent as the signed byte -56 with the same bits,
        // and 256 would be sent as 0.
        DeviceController_SendHeadlightsIntensity(ackId(), DATA_POP, null, (byte) intensity, (byte) intensity);
    }

    public void userRequestSetUsbLightsIntensity(int id, ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM mode, int intensity) {
        // The id and intensity are narrowed to bytes the same way as the headlights intensity.
        MiniDroneDeviceController_SendUsbAccessoryLightControl(ackId(), DATA_POP, null, (byte) id, mode, (byte) intensity);
    }

    public void userRequestClawAction(int id, ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM action) {
        // The claw id is narrowed to a byte; the action is forwarded as given.
        MiniDroneDeviceController_SendUsbAccessoryClawControl(ackId(), DATA_POP, null, (byte) id, action);
    }

    public void userRequestGunFire(int id) {
        // The action is always FIRE; only the accessory id, narrowed to a byte, varies.
        MiniDroneDeviceController_SendUsbAccessoryGunControl(ackId(), DATA_POP, null, (byte) id,
                ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_FIRE);
    }
    //endregion

    //region media

    public void userRequestRecordPicture(byte massStorageId) {
        // The first picture command takes a mass storage id; the V2 command below takes none.
        MiniDroneDeviceController_SendMediaRecordPicture(ackId(), DATA_POP, null, massStorageId);
    }

    public void userRequestRecordPictureV2() {
        MiniDroneDeviceController_SendMediaRecordPictureV2(ackId(), DATA_POP, null);
    }

    public void userRequestedMinicamPicture() {
        MiniDroneDeviceController_SendMinicamPicture(ackId(), DATA_POP, null);
    }

    public void userRequestedMinicamVideoRecordCommand(ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM record) {
        // The record enum selects the video action; no local recording state is tracked here.
        MiniDroneDeviceController_SendMinicamVideo(ackId(), DATA_POP, null, record);
    }

    public void userRequestedMinicamMassStorageFormat() {
        // Formatting is requested with no confirmation step in this method.
        MiniDroneDeviceController_SendMinicamMassStorageFormat(ackId(), DATA_POP, null);
    }

    public void userCameraAutoRecord(boolean enabled) {
        MiniDroneDeviceController_SendVideoSettingsAutorecord(ackId(), DATA_POP, null, (byte) (enabled ? 1 : 0));
    }

    public void userCameraElectricFrequency(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM frequency) {
        // Frequency and resolution enums are forwarded unchanged to the video settings sends.
        MiniDroneDeviceController_SendVideoSettingsElectricFrequency(ackId(), DATA_POP, null, frequency);
    }

    public void userCameraVideoResolution(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM type) {
        MiniDroneDeviceController_SendVideoSettingsVideoResolution(ackId(), DATA_POP, null, type);
    }
    //endregion

    /**
     * ARNetwork configuration of the mini drones over Bluetooth LE.
     */
    private static final class MiniDroneBLEARNetworkConfig extends ARNetworkConfig {

        /**
         * Rebuilds the buffer ids and parameter lists from scratch; the clear calls keep repeated
         * calls from adding duplicate buffers.
         */
        @Override
        protected void updateParams() {
            // The controller-to-drone ids are fixed; the non-acknowledged, acknowledged and
            // emergency buffers use consecutive ids.
            iobufferC2dNack = 10;
            iobufferC2dAck = 11;
            iobufferC2dEmergency = 12;
            // Device-to-controller ids count down from half of ARNETWORKAL_MANAGER_BLE_ID_MAX.
            iobufferD2cNavdata = (ARNetworkALManager.ARNETWORKAL_MANAGER_BLE_ID_MAX / 2) - 1;
            // The events buffer id is one below navdata, so both drone-to-controller ids sit just
            // under half of the BLE maximum.
            iobufferD2cEvents = (ARNetworkALManager.ARNETWORKAL_MANAGER_BLE_ID_MAX / 2) - 2;

            // No video buffers are set up over BLE, and both receive buffers are listed for BLE
            // notifications.
            hasVideo = false;
            bleNotificationIDs = new int[]{iobufferD2cNavdata, iobufferD2cEvents};

            c2dParams.clear();
            // Non-acknowledged PCMD buffer: one cell, with true as the overwriting flag, so a
            // newer frame replaces one still waiting instead of queuing behind it.
            c2dParams.add(new ARNetworkIOBufferParam(iobufferC2dNack, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 1, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 1, 20, true));
            // Acknowledged command buffer: 500 ms acknowledgement timeout, 5 retries and 20 cells,
            // so commands queue rather than replace each other.
            c2dParams.add(new ARNetworkIOBufferParam(iobufferC2dAck, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 1, 500, 5, 20, 20, false));
            // The emergency buffer matches the acknowledged one except for an infinite retry count
            // and a single cell.
            c2dParams.add(new ARNetworkIOBufferParam(iobufferC2dEmergency, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 1, 500, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 1, 20, false));

            d2cParams.clear();
            // Receive buffers use a sending wait of 0; navdata arrives as plain data frames with
            // no acknowledgement.
            d2cParams.add(new ARNetworkIOBufferParam(iobufferD2cNavdata, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA, 0, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, ARNetworkIOBufferParam.ARNETWORK_IOBUFFERPARAM_INFINITE_NUMBER, 20, 20, false));
            // Events arrive as acknowledged frames with the same 500 ms timeout and 5 retries as
            // the outgoing command buffer.
            d2cParams.add(new ARNetworkIOBufferParam(iobufferD2cEvents, ARNETWORKAL_FRAME_TYPE_ENUM.ARNETWORKAL_FRAME_TYPE_DATA_WITH_ACK, 0, 500, 5, 20, 20, false));

            // The same two receive ids as the BLE notification list, assigned after both are
            // computed.
            commandsBuffers = new int[]{iobufferD2cNavdata, iobufferD2cEvents};
        }
    }
}
