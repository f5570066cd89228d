/*
 * Drives one fixed-wing drone. The factory methods build the controller and feed onStartCommand an
 * intent holding the device service, which configures the inherited network layer and starts its
 * thread. That thread repeatedly calls controllerLoop, which copies the shared droneState under
 * droneStateLock and sends a piloting command plus, for a while after a tilt or pan change, a
 * camera orientation command. The user methods either update droneState for the loop to pick up or
 * send a one-off acknowledged command at once. Incoming Wi-Fi list callbacks append entries to the
 * notification dictionary and announce each change through LocalBroadcastManager. initialize must
 * run before any intent is posted, and initDeviceState must run before the loop or the state
 * getters, since they create intentCache and droneState.
 */
package com.renrinix.controller.devicecontrollers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_ANIMATIONS_FLIP_DIRECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_ANTIFLICKERING_ELECTRICFREQUENCY_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_ANTIFLICKERING_SETMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_GPSSETTINGS_HOMETYPE_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_KEYTYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORK_WIFISCAN_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_AUTOWHITEBALANCESELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_PICTUREFORMATSELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOFRAMERATE_FRAMERATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORECORDINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORESOLUTIONS_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOSTABILIZATIONMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_CIRCLINGDIRECTION_VALUE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_PITCHMODE_VALUE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTING_CIRCLE_DIRECTION_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arrouter.ARSkyControllerConfig;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.controller.recordcontrollers.FixedWingPhotoRecordController;
import com.renrinix.controller.recordcontrollers.FixedWingVideoRecordController;
import com.renrinix.controller.utils.Device;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Device controller for drone, used for connection, disconnection and sending commands.
 */
public class FixedWingDeviceController extends FixedWingDeviceControllerAndLibARCommands implements DeviceControllerVideoStreamControl {

    /**
     * The log tag is the simple name of ARDrone3DeviceController, not of this class, so log lines
     * from this class appear under that tag.
     */
    private static String TAG = ARDrone3DeviceController.class.getSimpleName();

    /**
     * Action of the broadcast sent by postFlyingStateNotification; the next constant is the
     * boolean extra that carries droneState.flying.
     */
    public static String ARDrone3DeviceControllerFlyingStateChangedNotification = "ARDrone3DeviceControllerFlyingStateChangedNotification";
    public static String ARDrone3DeviceControllerFlyingState = "ARDrone3DeviceControllerFlyingState";

    /**
     * Action of the broadcast sent by postEmergencyStateNotification; the next constant is the
     * boolean extra that carries droneState.emergency.
     */
    public static String ARDrone3DeviceControllerEmergencyStateChangedNotification = "ARDrone3DeviceControllerEmergencyStateChangedNotification";
    public static String ARDrone3DeviceControllerEmergencyState = "ARDrone3DeviceControllerEmergencyState";


    //! Loop interval (25ms)
    private static double LOOP_INTERVAL = 0.025;

    //! Number of camera commands to send after a change (flag if > 0)
    private static int ARDRONE3_DEVICE_CONTROLLER_NB_CAMERA_CMD_TO_SEND = 100;

    /**
     * Guards droneState and cameraCommandCounter. It must be reentrant because
     * userRequestedEmergency and userRequestedTakeOff hold it while calling the post*Notification
     * methods, which lock it again on the same thread.
     */
    private final Lock droneStateLock = new ReentrantLock();
    /**
     * Created only in initDeviceState and replaced whole there. Every reader and writer goes
     * through droneStateLock, and controllerLoop works on a clone of it.
     */
    private ARDrone3State droneState;

    /**
     * Both record controllers exist only between a successful doStart and doStop, and are null at
     * any other time.
     */
    private FixedWingVideoRecordController videoRecordController;
    private FixedWingPhotoRecordController photoRecordController;

    /**
     * Two prebuilt intents keyed by their action string. The post methods reuse the same Intent
     * object on every broadcast and overwrite its extra each time.
     */
    private HashMap<String, Intent> intentCache;

    /**
     * Decremented by every STARTED iteration of controllerLoop with no lower bound, so it goes
     * negative between changes; only a positive value causes a camera send.
     */
    private int cameraCommandCounter;
    /**
     * Counts sent piloting commands from 0 to 99 and serves only the debug log printed at every
     * 100th.
     */
    private int pcmdCommandCounter;
    /**
     * Wraps from 0 to 255 and becomes the top byte of the value built by getTimestampAndSeqNum.
     */
    private int pcmdCommandSeqNum;

    /**
     * Builds a controller outside the Android service lifecycle: it sets the application context,
     * calls onCreate, then passes onStartCommand an intent holding the device service. No
     * fast-reconnection extra is set, so onStartCommand reads false.
     */
    public static FixedWingDeviceController create(@NonNull Context context, @NonNull ARDiscoveryDeviceService deviceService) {
        FixedWingDeviceController deviceController = new FixedWingDeviceController();
        deviceController.mApplicationContext = context.getApplicationContext();
        deviceController.onCreate();
        Intent startIntent = new Intent();
        startIntent.putExtra("com.renrinix.freeflight3.DeviceController.extra.deviceservice", deviceService);
        deviceController.onStartCommand(startIntent, 0, 0);
        return deviceController;
    }

    /**
     * Same as create, but it marks the instance as notAService and keeps the bridge object. It
     * also writes the bridge's class name into the intent, because onStartCommand resolves the
     * bridge class from that name by reflection.
     */
    public static FixedWingDeviceController createBridged(@NonNull Context context, @NonNull DeviceController deviceControllerBridge, @NonNull ARDiscoveryDeviceService deviceService) {
        FixedWingDeviceController deviceController = new FixedWingDeviceController();
        deviceController.notAService = true;
        deviceController.mApplicationContext = context.getApplicationContext();
        deviceController.onCreate();
        Intent startIntent = new Intent();
        startIntent.putExtra("com.renrinix.freeflight3.DeviceController.extra.deviceservice", deviceService);
        startIntent.putExtra("com.renrinix.freeflight3.DeviceController.extra.deviceController.bridge", deviceControllerBridge.getClass().getName());
        deviceController.deviceControllerBridge = deviceControllerBridge;
        deviceController.onStartCommand(startIntent, 0, 0);
        return deviceController;
    }

    /**
     * A null intent leads to stopSelf and no connection. Otherwise the controller is initialised
     * once and, only when it is STOPPED, configured from the intent extras and started. A second
     * call while it is running only logs a warning.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            ARSALPrint.w(TAG, "recreated by the system, don't need! stop it");
            stopSelf();
        } else {
            if (!isInitialized()) {
                initialize();
            }
            // stateLock is held across setConfigurations and start, so two callers cannot both see
            // STOPPED and start twice.
            stateLock.lock();
            if (state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED) {
                ARDiscoveryDeviceService deviceService = (ARDiscoveryDeviceService) intent.getParcelableExtra("com.renrinix.freeflight3.DeviceController.extra.deviceservice");
                boolean fastReconnection = intent.getBooleanExtra("com.renrinix.freeflight3.DeviceController.extra.fastreconnection", false);
                Class<? extends DeviceController> deviceControllerBridgeImplementation = null;
                String deviceControllerBridgeImplementationString = intent.getStringExtra("com.renrinix.freeflight3.DeviceController.extra.deviceController.bridge");
                if (deviceControllerBridgeImplementationString != null) {
                    try {
                        // An unknown class name throws ClassNotFoundException, and a class that is
                        // not a DeviceController fails the check. Either way the bridge class
                        // stays null and setConfigurations gets null.
                        Class<?> clazz = Class.forName(deviceControllerBridgeImplementationString);
                        if (DeviceController.class.isAssignableFrom(clazz)) {
                            // The unchecked cast is guarded by the isAssignableFrom test on the
                            // line above.
                            deviceControllerBridgeImplementation = (Class<? extends DeviceController>) clazz;
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }

                setConfigurations(deviceService, fastReconnection, deviceControllerBridgeImplementation);
                start();
            } else {
                Log.w(TAG, "onStartCommand not effective because device controller is not stopped");
            }
            stateLock.unlock();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Guarded by isInitialized, so only the first call resets the counters and builds intentCache
     * before super.initialize. Later calls change nothing.
     */
    @Override
    public void initialize() {
        if (!isInitialized()) {
            cameraCommandCounter = 0;
            pcmdCommandCounter = 0;
            pcmdCommandSeqNum = 0;
            initARDrone3DeviceControllerIntents();
            super.initialize();
        }
    }

    /**
     * Set configurations to Transport manager, Device controller and Library arcommands
     *
     * @param deviceService service of device to set drone configurations ip and discovery port
     * @param fastHandshake should try to connect quickly
     */
    public void setConfigurations(ARDiscoveryDeviceService deviceService, boolean fastHandshake, Class<? extends DeviceController> deviceControllerBridgeSubclass) {
        // A fresh network config is built on every call, and fastReconnection is stored before the
        // superclass receives the config and LOOP_INTERVAL.
        ARDrone3ARNetworkConfig netConfig = new ARDrone3ARNetworkConfig();
        this.fastReconnection = fastHandshake;
        super.setConfigurations(netConfig, deviceService, LOOP_INTERVAL, deviceControllerBridgeSubclass);
    }

    /**
     * Holds exactly the two notification actions; getARDrone3DeviceControllerIntent returns null
     * for any other key.
     */
    private void initARDrone3DeviceControllerIntents() {
        intentCache = new HashMap<>(2);
        intentCache.put(ARDrone3DeviceControllerEmergencyStateChangedNotification, new Intent(ARDrone3DeviceControllerEmergencyStateChangedNotification));
        intentCache.put(ARDrone3DeviceControllerFlyingStateChangedNotification, new Intent(ARDrone3DeviceControllerFlyingStateChangedNotification));
    }

    /**
     * intentCache is built only in initialize, so this lookup needs initialize to have run first.
     */
    protected Intent getARDrone3DeviceControllerIntent(String intentString) {
        return intentCache.get(intentString);
    }

    /**
     * Runs once per loop iteration. The controller state is read under stateLock, and the lock is
     * released before any sending, so starting and stopping are not held up by network calls.
     */
    @Override
    public void controllerLoop() {
        stateLock.lock();
        DEVICE_CONTROLER_STATE_ENUM discoState = state;
        stateLock.unlock();

        // Only DEVICE_CONTROLLER_STATE_STARTED is handled; in every other state an iteration sends
        // nothing.
        switch (discoState) {
            case DEVICE_CONTROLLER_STATE_STARTED:
                droneStateLock.lock();
                // The clone and the counter read and decrement happen under one lock hold, so a
                // setter running at the same time is either wholly in this snapshot or wholly in
                // the next one. The sends below then use the copy without the lock.
                ARDrone3State stateCopy = (ARDrone3State)droneState.clone();
                int tmpCam = cameraCommandCounter;
                cameraCommandCounter--;
                droneStateLock.unlock();

                // Piloting axes are scaled by 100, cast to int, then to byte. For example roll 0.5
                // becomes 50 and gaz -1.0 becomes -100, so the -1..1 range in the field comments
                // maps to -100..100. The active flag is sent as 1 or 0 on the non-acknowledged
                // channel.
                ARDrone3DeviceController_SendPilotingPCMD(
                        getNetConfig().getC2dNackId(),
                        ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                        (byte)(stateCopy.pilotingData.active ? 1 : 0),
                        (byte)((int)(stateCopy.pilotingData.roll * 100)),
                        (byte)((int)(stateCopy.pilotingData.pitch * 100)),
                        (byte)((int)(stateCopy.pilotingData.yaw * 100)),
                        (byte)((int)(stateCopy.pilotingData.gaz * 100)),
                        getTimestampAndSeqNum());
                // This counter only throttles the debug log below to one line per 100 commands.
                pcmdCommandCounter++;
                if (pcmdCommandCounter >= 100) {
                    ARSALPrint.d(TAG, "Did send 100 pcmd commands");
                    pcmdCommandCounter = 0;
                }
                // The sequence number goes up after the send, so the command just sent carried the
                // old value, taken inside getTimestampAndSeqNum. After 255 it returns to 0 so that
                // it fits one byte.
                pcmdCommandSeqNum++;
                if (pcmdCommandSeqNum >= 256) {
                    pcmdCommandSeqNum = 0;
                }
                // tmpCam is the value before the decrement. After a change sets 100, iterations
                // see 100, 99, and so on down to 1, which is 100 sends before it stops.
                if (tmpCam > 0) {
                    // Tilt and pan go straight from float to byte with no scaling, so the fraction
                    // is dropped; for example tilt 12.7 is sent as 12.
                    ARDrone3DeviceController_SendCameraOrientation(
                            getNetConfig().getC2dNackId(),
                            ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                            (byte)(stateCopy.cameraData.tilt),
                            (byte)(stateCopy.cameraData.pan));
                }
                break;
        }
    }


    @Override
    public void pause(boolean isPaused) {
    }

    @Override
    public void start() {
        // start and stop only run or end the loop thread; connecting and disconnecting happen in
        // doStart and doStop.
        startThread();
    }

    @Override
    public void stop() {
        stopThread();
    }

    @Override
    public void networkDidSendFrame(NetworkNotificationData notificationData) {
    }

    @Override
    public void networkTimeoutOccurred(NetworkNotificationData notificationData) {
    }

    /**
     * Runs the callback attached to a cancelled frame; frames sent without notification data
     * arrive as null and are ignored.
     */
    @Override
    public void networkDidCancelFrame(NetworkNotificationData notificationData) {
        if (notificationData != null) {
            notificationData.notificationRun();
        }
    }

    /**
     * Runs the callback attached to an acknowledged frame; null notification data is ignored.
     */
    @Override
    public void networkDidReceiveAck(NetworkNotificationData notificationData) {
        if (notificationData != null) {
            notificationData.notificationRun();
        }
    }

    /**
     * The superclass start runs first. The record controllers are created and given this
     * controller only when it returns DEVICE_CONTROLLER_OK, so after a failed start the getters
     * below return null.
     */
    @Override
    protected DEVICE_CONTROLLER_ERROR_ENUM doStart() {
        DEVICE_CONTROLLER_ERROR_ENUM error = super.doStart();

        if (error== DEVICE_CONTROLLER_ERROR_ENUM.DEVICE_CONTROLLER_OK) {
            videoRecordController = new FixedWingVideoRecordController(getApplicationContext());
            videoRecordController.setDeviceController(this);
            photoRecordController = new FixedWingPhotoRecordController(getApplicationContext());
            photoRecordController.setDeviceController(this);
        }

        return error;
    }

    /**
     * The record controllers are detached before the superclass stops: their delegates are cleared
     * and their reference back to this controller is dropped. The null checks cover a stop with no
     * successful start.
     */
    @Override
    protected void doStop() {
        if (videoRecordController != null) {
            videoRecordController.clearDelegates();
            videoRecordController.setDeviceController(null);
            videoRecordController = null;
        }
        if (photoRecordController != null) {
            photoRecordController.clearDelegates();
            photoRecordController.setDeviceController(null);
            photoRecordController = null;
        }

        super.doStop();
    }

    /**
     * Null outside the span from a successful doStart to doStop.
     */
    public FixedWingVideoRecordController getVideoRecordController() {
        return videoRecordController;
    }

    public FixedWingPhotoRecordController getPhotoRecordController() {
        return photoRecordController;
    }

    /**
     * Reports the flag as this class last set it: userRequestedTakeOff sets it, and
     * userRequestedLanding and userRequestedEmergency clear it.
     */
    public boolean flyingState() {
        droneStateLock.lock();
        boolean result = droneState.flying;
        droneStateLock.unlock();
        return result;
    }

    /**
     * True after userRequestedEmergency, until userRequestedTakeOff or initDeviceState clears it.
     */
    public boolean emergencyState() {
        droneStateLock.lock();
        boolean result = droneState.emergency;
        droneStateLock.unlock();
        return result;
    }

    /**
     * ARDrone3State sets batteryLevel to 0, and nothing in this class assigns it afterwards.
     */
    public int batteryLevel() {
        droneStateLock.lock();
        int result = droneState.batteryLevel;
        droneStateLock.unlock();
        return result;
    }

    /**
     * Only changes the flag sent as the first PCMD field; the loop keeps sending commands whatever
     * this flag is.
     */
    public void userCommandsActivationChanged(boolean activation) {
        droneStateLock.lock();
        droneState.pilotingData.active = activation;
        droneStateLock.unlock();
    }

    /* User Piloting CMD */
    public void userGazChanged(float value) {
        // Axis setters only store the value. controllerLoop picks it up on its next iteration and
        // sends it scaled by 100, so nothing reaches the drone from here directly.
        droneStateLock.lock();
        droneState.pilotingData.gaz = value;
        droneStateLock.unlock();
    }

    public void userPitchChanged(float value) {
        droneStateLock.lock();
        droneState.pilotingData.pitch = value;
        droneStateLock.unlock();
    }

    public void userRollChanged(float value) {
        droneStateLock.lock();
        droneState.pilotingData.roll = value;
        droneStateLock.unlock();
    }

    public void userYawChanged(float value) {
        droneStateLock.lock();
        droneState.pilotingData.yaw = value;
        droneStateLock.unlock();
    }

    /**
     * Besides storing the tilt, this restarts the camera counter, so the new orientation, together
     * with the current pan, is resent on the next 100 iterations.
     */
    public void userChangedCameraTilt(float value) {
        droneStateLock.lock();
        droneState.cameraData.tilt = value;
        cameraCommandCounter = ARDRONE3_DEVICE_CONTROLLER_NB_CAMERA_CMD_TO_SEND;
        droneStateLock.unlock();
    }

    /**
     * Like the tilt setter, it restarts the 100-iteration resend of the camera orientation with
     * the new pan.
     */
    public void userChangedCameraPan(float value) {
        droneStateLock.lock();
        droneState.cameraData.pan = value;
        cameraCommandCounter = ARDRONE3_DEVICE_CONTROLLER_NB_CAMERA_CMD_TO_SEND;
        droneStateLock.unlock();
    }

    /**
     * Sends the same command, on the same acknowledged channel, as
     * userRequestedAltitudeSettingsMaxAltitude.
     */
    public void userRequestedPilotingSettingsMaxAltitude(float value) {
        ARDrone3DeviceController_SendPilotingSettingsMaxAltitude(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, value);
    }

    /**
     * Sends user take-off with 1; userRequestedCancelTakeOff sends the same command with 0.
     * Neither touches droneState.
     */
    public void userRequestedEnterTakeOff() {
        ARDrone3DeviceController_SendPilotingUserTakeOff(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, (byte) 1);
    }

    public void userRequestedCancelTakeOff() {
        ARDrone3DeviceController_SendPilotingUserTakeOff(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, (byte) 0);
    }

    /**
     * From here on, most methods send their argument at once on the acknowledged channel with the
     * DATA_POP policy and change no local state. A boolean argument is sent as byte 1 or 0.
     */
    public void userRequestedPilotingCircling(ARCOMMANDS_ARDRONE3_PILOTING_CIRCLE_DIRECTION_ENUM direction) {
        ARDrone3DeviceController_SendPilotingCircle(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                direction);
    }

    public void userRequestedCirclingSettingsDirection(ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_CIRCLINGDIRECTION_VALUE_ENUM directionValueEnum) {
        ARDrone3DeviceController_SendPilotingSettingsCirclingDirection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                directionValueEnum);
    }

    /**
     * The radius and, below, the altitude are passed through as shorts with no range check here.
     */
    public void userRequestedCirclingSettingsRadius(short radius) {
        ARDrone3DeviceController_SendPilotingSettingsCirclingRadius(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                radius);
    }

    public void userRequestedCirclingSettingsAltitude(short altitude) {
        ARDrone3DeviceController_SendPilotingSettingsCirclingAltitude(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                altitude);
    }

    public void userRequestedAltitudeSettingsPitchMode(ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_PITCHMODE_VALUE_ENUM pitchModeValueEnum) {
        ARDrone3DeviceController_SendPilotingSettingsPitchMode(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                pitchModeValueEnum);
    }

    public void userRequestedAltitudeSettingsMaxAltitude(float maxAltitude) {
        ARDrone3DeviceController_SendPilotingSettingsMaxAltitude(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                maxAltitude);
    }

    public void userRequestedAltitudeSettingsMinAltitude(float minAltitude) {
        ARDrone3DeviceController_SendPilotingSettingsMinAltitude(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                minAltitude);
    }

    public void userRequestedPilotingSettingsMaxDistance(float maxDistance) {
        ARDrone3DeviceController_SendPilotingSettingsMaxDistance(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, maxDistance);
    }

    /**
     * true is sent as 1 and false as 0.
     */
    public void userRequestedPilotingSettingsNoFlyOverMaxDistance(boolean enabled) {
        ARDrone3DeviceController_SendPilotingSettingsNoFlyOverMaxDistance(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte) (enabled ? 1 : 0));
    }

    public void userRequestedPilotingSettingsMaxTilt(float maxTilt) {
        ARDrone3DeviceController_SendPilotingSettingsMaxTilt(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, maxTilt);
    }

    public void userRequestedPilotingSettingsAbsoluteControl(boolean enabled) {
        ARDrone3DeviceController_SendPilotingSettingsAbsolutControl(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte) (enabled ? 1 : 0));
    }

    /**
     * The emergency flag is set and flying cleared before sending, all under droneStateLock. The
     * command uses the emergency channel with the RETRY policy rather than DATA_POP, then both
     * notifications are broadcast while the lock is still held.
     */
    public void userRequestedEmergency() {
        droneStateLock.lock();
        droneState.emergency = true;
        droneState.flying = false;
        ARDrone3DeviceController_SendPilotingEmergency(
                getNetConfig().getC2dEmergencyId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY, null);
        postEmergencyStateNotification();
        postFlyingStateNotification();
        droneStateLock.unlock();
    }

    /**
     * Local state is set to flying and not in emergency at once, before any reply from the drone,
     * and both notifications are broadcast. This is the only method here that clears an emergency
     * flag set by userRequestedEmergency.
     */
    public void userRequestedTakeOff() {
        droneStateLock.lock();
        droneState.emergency = false;
        droneState.flying = true;
        ARDrone3DeviceController_SendPilotingTakeOff(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
        postEmergencyStateNotification();
        postFlyingStateNotification();
        droneStateLock.unlock();
    }

    /**
     * While the emergency flag is set, nothing happens: no landing command is sent and no
     * notification is posted.
     */
    public void userRequestedLanding() {
        droneStateLock.lock();
        if (!droneState.emergency) {
            droneState.flying = false;
            ARDrone3DeviceController_SendPilotingLanding(
                    getNetConfig().getC2dAckId(),
                    ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
            postFlyingStateNotification();
        }
        droneStateLock.unlock();
    }

    public void userRequestedFlatTrim() {
        ARDrone3DeviceController_SendPilotingFlatTrim(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    public void userRequestFlip(ARCOMMANDS_ARDRONE3_ANIMATIONS_FLIP_DIRECTION_ENUM direction) {
        ARDrone3DeviceController_SendAnimationsFlip(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                direction);
    }

    /**
     * The byte is passed through unchanged; the V2 methods below take no such argument.
     */
    public void userRequestRecordPicture(byte record) {
        ARDrone3DeviceController_SendMediaRecordPicture(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, record);
    }

    /**
     * Start and stop send the same command and differ only in the record enum value.
     */
    public void userRequestRecordVideoStart(byte record) {
        ARDrone3DeviceController_SendMediaRecordVideo(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEO_RECORD_ENUM.ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEO_RECORD_START, record);
    }

    public void userRequestRecordVideoStop(byte record) {
        ARDrone3DeviceController_SendMediaRecordVideo(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEO_RECORD_ENUM.ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEO_RECORD_STOP, record);
    }

    public void userRequestRecordPictureV2() {
        ARDrone3DeviceController_SendMediaRecordPictureV2(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    /**
     * V2 start and stop differ only in the enum value sent.
     */
    public void userRequestRecordVideoV2Start() {
        ARDrone3DeviceController_SendMediaRecordVideoV2(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_ENUM.ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_START);
    }

    public void userRequestRecordVideoV2Stop() {
        ARDrone3DeviceController_SendMediaRecordVideoV2(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_ENUM.ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_STOP);
    }

    public void userRequestedSpeedSettingsMaxVerticalSpeed(float speed) {
        ARDrone3DeviceController_SendSpeedSettingsMaxVerticalSpeed(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, speed);
    }

    public void userRequestedSpeedSettingsMaxRotationSpeed(float speed) {
        ARDrone3DeviceController_SendSpeedSettingsMaxRotationSpeed(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, speed);
    }

    /**
     * Booleans become byte 1 or 0, as in the other settings senders.
     */
    public void userRequestedSpeedSettingsHullProtection(boolean present) {
        ARDrone3DeviceController_SendSpeedSettingsHullProtection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(present ? 1 : 0));
    }

    public void userRequestedSpeedSettingsOutdoor(boolean outdoor) {
        ARDrone3DeviceController_SendSpeedSettingsOutdoor(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(outdoor ? 1 : 0));
    }

    public void userRequestedPictureSettingsSaturation(float value) {
        ARDrone3DeviceController_SendPictureSettingsSaturationSelection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, value);
    }

    public void userRequestedPictureSettingsExposition(float value) {
        ARDrone3DeviceController_SendPictureSettingsExpositionSelection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, value);
    }

    public void userRequestedPictureSettingsWhiteBalance(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_AUTOWHITEBALANCESELECTION_TYPE_ENUM whiteBalanceMode) {
        ARDrone3DeviceController_SendPictureSettingsAutoWhiteBalanceSelection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                whiteBalanceMode);
    }

    public void userRequestedPictureSettingsPictureFormat(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_PICTUREFORMATSELECTION_TYPE_ENUM pictureFormat) {
        ARDrone3DeviceController_SendPictureSettingsPictureFormatSelection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                pictureFormat);
    }

    /**
     * The enabled flag becomes byte 1 or 0, and mass_storage_id is passed through unchanged.
     */
    public void userRequestedPictureSettingsVideoAutorecordSelection(boolean enabled, byte mass_storage_id) {
        ARDrone3DeviceController_SendPictureSettingsVideoAutorecordSelection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(enabled ? 1 : 0), mass_storage_id);
    }

    /**
     * The timelapse interval is sent only alongside the enabled flag, in a single command.
     */
    public void userRequestedPictureSettingsTimelapsePictureFormat(boolean enabled, float timeInterval) {
        ARDrone3DeviceController_SendPictureSettingsTimelapseSelection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(enabled ? 1 : 0), timeInterval);
    }

    /**
     * true sends 1 and false sends 0 in a single navigate-home command.
     */
    public void userRequestedReturnHome(boolean enabled) {
        ARDrone3DeviceController_SendPilotingNavigateHome(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(enabled ? 1 : 0));
    }

    public void userRequestedSettingsWifiAutoCountry(boolean autoCountry) {
        DeviceController_SendSettingsAutoCountry(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(autoCountry ? 1 : 0));
    }

    /**
     * On a SkyController device the country is also written to the local router config, with
     * DELAYED application. The country command is sent to the drone in every case.
     */
    public void userRequestedSettingsWifiCountry(String country) {
        if (Device.isSkycontroller()) {
            ARSkyControllerConfig.setWifiCountry(country, ARSkyControllerConfig.WifiSettingsApplication.DELAYED);
        }
        DeviceController_SendSettingsCountry(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                country);
    }

    public void userRequestedSettingsWifiOutdoor(boolean outdoor) {
        DeviceController_SendWifiSettingsOutdoorSetting(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(outdoor ? 1 : 0));
    }

    /**
     * The key is always marked as plain text through the PLAIN key type, whatever the caller
     * passes.
     */
    public void userRequestedSettingsWifiSecurity(ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_TYPE_ENUM type, String key) {
        ARDrone3DeviceController_SendNetworkSettingsWifiSecurity(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                type, key, ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_KEYTYPE_ENUM.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_KEYTYPE_PLAIN);
    }

    /**
     * Tells the drone whether the piloting screen is shown, as byte 1 or 0.
     */
    public void userEnteredPilotingHud(boolean enabled) {
        DeviceController_SendControllerIsPiloting(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(enabled ? 1 : 0));
    }

    /**
     * Type, band and channel are sent together in a single selection command.
     */
    public void userRequestedSettingsNetworkWifiType(ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_TYPE_ENUM type,
                                                    ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM band,
                                                    byte channel) {
        ARDrone3DeviceController_SendNetworkSettingsWifiSelection(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                type, band, channel);
    }

    /**
     * Asks the drone for its authorised channels; the answers arrive through
     * onARDrone3NetworkStateWifiAuthChannelListChangedUpdate.
     */
    public void userRequestedSettingsWifiAuthChannel() {
        ARDrone3DeviceController_SendNetworkWifiAuthChannel(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null);
    }

    /**
     * Starts a scan on the given band; results come back one network at a time through
     * onARDrone3NetworkStateWifiScanListChangedUpdate.
     */
    public void userRequestedSettingsNetworkWifiScan(ARCOMMANDS_ARDRONE3_NETWORK_WIFISCAN_BAND_ENUM band) {
        ARDrone3DeviceController_SendNetworkWifiScan(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, band);
    }

    public void userRequestedAntiflickeringMode(ARCOMMANDS_ARDRONE3_ANTIFLICKERING_SETMODE_MODE_ENUM mode) {
        ARDrone3DeviceController_SendAntiflickeringSetMode(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, mode);
    }

    /**
     * Sends the mains frequency setting through the antiflickering command.
     */
    public void changeElectricFrequency(ARCOMMANDS_ARDRONE3_ANTIFLICKERING_ELECTRICFREQUENCY_FREQUENCY_ENUM frequency){
        ARDrone3DeviceController_SendAntiflickeringElectricFrequency(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, frequency);
    }

    public void userRequestedPictureSettingsVideoStabilizationMode(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOSTABILIZATIONMODE_MODE_ENUM mode) {
        ARDrone3DeviceController_SendPictureSettingsVideoStabilizationMode(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                mode);
    }

    public void userRequestedPictureSettingsVideoRecordingMode(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORECORDINGMODE_MODE_ENUM mode) {
        ARDrone3DeviceController_SendPictureSettingsVideoRecordingMode(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                mode);
    }

    public void userRequestedPictureSettingsVideoFramerate(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOFRAMERATE_FRAMERATE_ENUM framerate) {
        ARDrone3DeviceController_SendPictureSettingsVideoFramerate(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                framerate);
    }

    public void userRequestedPilotingSettingsBankedTurn(boolean enabled) {
        ARDrone3DeviceController_SendPilotingSettingsBankedTurn(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                (byte)(enabled ? 1 : 0));
    }

    public void userRequestedPictureSettingsVideoResolutions(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORESOLUTIONS_TYPE_ENUM resolution) {
        ARDrone3DeviceController_SendPictureSettingsVideoResolutions(
                getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                resolution);
    }

    /**
     * Called back when received update the Wifi Authorized Channel list set for each band
     */
    @Override
    public synchronized void onARDrone3NetworkStateWifiAuthChannelListChangedUpdate(ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM band, byte channel, byte in_or_out) {
        // Each callback adds one channel entry to a list bundle kept in notificationDictionary
        // under the notification name. The list grows until
        // cleanNetworkStateWifiAuthChannelListChangedNotificationDictionary removes it. A null
        // band is stored as the BAND_MAX value and logged as an error.
        Bundle dataBundle = new Bundle();
        Bundle objectBundle = new Bundle();
        objectBundle.putInt("ARDrone3DeviceControllerNetworkStateWifiAuthChannelListChangedNotificationBandKey", band != null ? band.getValue() : ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM.ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_MAX.getValue());
        if (band == null) {
            ARSALPrint.e(TAG, "Bad value for argument `band` in WifiAuthChannelListChanged command from the device.");
        }
        objectBundle.putByte("ARDrone3DeviceControllerNetworkStateWifiAuthChannelListChangedNotificationChannelKey", channel);
        objectBundle.putByte("ARDrone3DeviceControllerNetworkStateWifiAuthChannelListChangedNotificationInOrOutKey", in_or_out);
        Bundle arrayBundle = notificationDictionary.getBundle("ARDrone3DeviceControllerNetworkStateWifiAuthChannelListChangedNotification");
        if (arrayBundle == null) {
            arrayBundle = new Bundle();
        }
        // Entries are keyed by their index as a decimal string taken from the current size. The
        // first entry is "0", and a list that already holds 3 entries gets "3".
        arrayBundle.putBundle(String.format("%s", arrayBundle.size()), objectBundle);
        dataBundle.putBundle("ARDrone3DeviceControllerNetworkStateWifiAuthChannelListChangedNotification", arrayBundle);
        notificationDictionary.putBundle("ARDrone3DeviceControllerNetworkStateWifiAuthChannelListChangedNotification", arrayBundle);
        // Two broadcasts go out. The first is the generic dictionary-changed one, with the whole
        // list nested under the notification name. The second uses the notification name itself as
        // the action and carries the list's index-keyed entries directly as extras.
        Intent intent1 = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent1.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
        Intent intent2 = new Intent("ARDrone3DeviceControllerNetworkStateWifiAuthChannelListChangedNotification");
        intent2.putExtras(arrayBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
    }

    /**
     * Dropping the accumulated list makes the next callback start again at index "0".
     */
    public void cleanNetworkStateWifiAuthChannelListChangedNotificationDictionary() {
        if (notificationDictionary != null) {
            notificationDictionary.remove("ARDrone3DeviceControllerNetworkStateWifiAuthChannelListChangedNotification");
        }
    }

    /**
     * Called back when received Wifi Scan result
     */
    @Override
    public synchronized void onARDrone3NetworkStateWifiScanListChangedUpdate(String ssid, short rssi, ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_ENUM band, byte channel) {
        // Builds the same accumulating structure as the channel-list callback, with ssid, rssi,
        // band and channel for each network. A null band is stored as BAND_MAX and logged.
        Bundle dataBundle = new Bundle();
        Bundle objectBundle = new Bundle();
        objectBundle.putString("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotificationSsidKey", ssid);
        objectBundle.putShort("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotificationRssiKey", rssi);
        objectBundle.putInt("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotificationBandKey", band != null ? band.getValue() : ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_ENUM.ARCOMMANDS_ARDRONE3_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_MAX.getValue());
        if (band == null) {
            ARSALPrint.e(TAG, "Bad value for argument `band` in WifiScanListChanged command from the device.");
        }
        objectBundle.putByte("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotificationChannelKey", channel);
        Bundle arrayBundle = notificationDictionary.getBundle("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotification");
        if (arrayBundle == null) {
            arrayBundle = new Bundle();
        }
        // The append also locks the list bundle itself, on top of the synchronized method, while
        // it reads the size and inserts.
        synchronized (arrayBundle) {
            arrayBundle.putBundle(String.format("%s", arrayBundle.size()), objectBundle);
        }
        dataBundle.putBundle("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotification", arrayBundle);
        notificationDictionary.putBundle("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotification", arrayBundle);
        Intent intent1 = new Intent("DeviceControllerNotificationDictionaryChanged");
        intent1.putExtras(dataBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
        Intent intent2 = new Intent("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotification");
        intent2.putExtras(arrayBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
    }

    /**
     * Removes the accumulated scan results, so entries from a new scan are numbered from "0"
     * again.
     */
    public void cleanNetworkStateWifiScanListChangedNotificationDictionary() {
        notificationDictionary.remove("ARDrone3DeviceControllerNetworkStateWifiScanListChangedNotification");
    }

    @Override
    public synchronized void onARDrone3MediaStreamingStateVideoEnableChangedUpdate(ARCOMMANDS_ARDRONE3_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM enabled) {

        // The superclass handler runs before local streaming is started or stopped.
        Log.d(TAG, "FixedWingDeviceController.onARDrone3MediaStreamingStateVideoEnableChangedUpdate " + enabled);

        super.onARDrone3MediaStreamingStateVideoEnableChangedUpdate(enabled);

        // Only ENABLED starts streaming; every other value, null included, stops it.
        if (enabled == ARCOMMANDS_ARDRONE3_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM.ARCOMMANDS_ARDRONE3_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENABLED) {
            startVideoStreaming();
        } else  {
            stopVideoStreaming();
        }
    }


    /* Intent post */
    private void postEmergencyStateNotification() {
        // Locks droneStateLock again, since callers may already hold it. The cached intent gets
        // the current emergency flag written over its previous value before each broadcast. Before
        // initialize there is no cached intent, and only an error is logged.
        droneStateLock.lock();
        Intent flyingStatIntent = getARDrone3DeviceControllerIntent(ARDrone3DeviceControllerEmergencyStateChangedNotification);
        if (flyingStatIntent != null) {
            flyingStatIntent.putExtra(ARDrone3DeviceControllerEmergencyState, droneState.emergency);
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(flyingStatIntent);
        } else {
            ARSALPrint.e(TAG, "failed during getIntent");
        }
        droneStateLock.unlock();
    }

    /**
     * Same pattern as the emergency post, carrying droneState.flying in the reused flying-state
     * intent.
     */
    private void postFlyingStateNotification() {
        droneStateLock.lock();
        Intent flyingStatIntent = getARDrone3DeviceControllerIntent(ARDrone3DeviceControllerFlyingStateChangedNotification);
        if (flyingStatIntent != null) {
            flyingStatIntent.putExtra(ARDrone3DeviceControllerFlyingState, droneState.flying);
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(flyingStatIntent);
        } else {
            ARSALPrint.e(TAG, "failed during getIntent");
        }
        droneStateLock.unlock();
    }

    /**
     * Generate timestamp and sequence number.
     * Format :
     * - Most significant byte (1 byte) :
     * sequence number, wraps from 0 to 255 then back to 0.
     * <p/>
     * - Least significant 3 bytes (24bits) :
     * uptime in milliseconds, modulo 2^24.
     *
     * @return timestamp and seq num
     */
    int getTimestampAndSeqNum() {
        // Uptime in ms mod 2^24 wraps every 16777216 ms. The sequence number shifted by 24 fills
        // the top byte, and the two never overlap, so the sum equals a bitwise OR. For example seq
        // 5 with uptime 16777300 gives 84 + 83886080 = 83886164. From seq 128 up the int is
        // negative, but its top byte still holds the sequence number.
        long timestamp = SystemClock.uptimeMillis() % 0x01000000; //only 24bit
        int seqNum = pcmdCommandSeqNum;

        seqNum = seqNum << 24;
        return (int) timestamp + seqNum;
    }

    /**
     * Reset the drone state
     */
    @Override
    void initDeviceState() {
        // Replaces the whole state with defaults: not flying, no emergency, piloting inactive, all
        // axes and camera values 0. cameraCommandCounter is not reset here.
        droneStateLock.lock();
        droneState = new ARDrone3State();
        droneStateLock.unlock();
    }

    /**
     * Represents the state of the drone and all UI information associated.
     */
    private class ARDrone3State implements Cloneable {
        // Controller information
        private ARDrone3PilotingData pilotingData;
        /**
         * Piloting and camera data are separate objects so that clone can copy each one and give
         * controllerLoop a snapshot sharing nothing with the live state.
         */
        private ARDrone3CameraData cameraData;

        // Drone state
        private int batteryLevel;
        /**
         * Both flags are set only by this class's user methods and initDeviceState; they are not
         * read back from the drone here.
         */
        private boolean flying;
        private boolean emergency;

        public ARDrone3State() {
            batteryLevel = 0;
            flying = false;
            emergency = false;

            cameraData = new ARDrone3CameraData();
            pilotingData = new ARDrone3PilotingData();
        }

        /**
         * Object.clone makes a shallow copy. The two nested data objects are then cloned, so later
         * setter writes to the live state cannot change a snapshot the loop is sending.
         */
        @Override
        public Object clone() {
            ARDrone3State clone = null;
            try {
                clone = (ARDrone3State)super.clone();
            } catch (CloneNotSupportedException e) {
                // Can't happen
                e.printStackTrace(System.err);
            }
            clone.batteryLevel = this.batteryLevel;
            clone.cameraData = (ARDrone3CameraData)this.cameraData.clone();
            clone.pilotingData = (ARDrone3PilotingData)this.pilotingData.clone();
            clone.emergency = this.emergency;
            clone.flying = this.flying;
            return clone;
        }
    }

    /**
     * Tilt and pan are stored as floats but sent as bytes, with the fraction dropped.
     */
    private class ARDrone3CameraData implements Cloneable{
        private float tilt;
        private float pan;

        public ARDrone3CameraData() {
            tilt = 0.0f;
            pan = 0.0f;
        }

        /**
         * Copies both floats into a separate instance, so a clone shares nothing with the
         * original.
         */
        @Override
        public Object clone() {
            ARDrone3CameraData clone = null;
            try {
                clone = (ARDrone3CameraData)super.clone();
            } catch (CloneNotSupportedException e) {
                // Can't happen
                e.printStackTrace(System.err);
            }
            clone.tilt = this.tilt;
            clone.pan = this.pan;
            return clone;
        }
    }

    private class ARDrone3PilotingData implements Cloneable{
        private boolean active; // Is piloting data will be sended or not
        private float roll; // roll command (-1.0f, 1.0f)
        private float pitch; // pitch command (-1.0f, 1.0f)
        private float yaw; // yaw command (-1.0f, 1.0f)
        private float gaz; // gaz command (-1.0f, 1.0f)

        public ARDrone3PilotingData() {
            active = false;
            roll = 0.0f;
            pitch = 0.0f;
            yaw = 0.0f;
            gaz = 0.0f;
        }

        /**
         * Copies the flag and the four axes into a separate instance, so a clone shares nothing
         * with the original.
         */
        @Override
        public Object clone() {
            ARDrone3PilotingData clone = null;
            try {
                clone = (ARDrone3PilotingData)super.clone();
            } catch (CloneNotSupportedException e) {
                // Can't happen
                e.printStackTrace(System.err);
            }
            clone.active = this.active;
            clone.roll = this.roll;
            clone.pitch = this.pitch;
            clone.yaw = this.yaw;
            clone.gaz = this.gaz;
            return clone;
        }
    }

    /**
     * Check if the tablet supports video streaming control.
     * @return True if the video streaming state changed changed feature is supported.
     */
    @Override
    public boolean supportsVideoStreamingControl() {
        // True once the notification dictionary holds the streaming-enabled key, which is present
        // only after that state has been stored.
        ARBundle notificationDictionary = getNotificationDictionary();
        return notificationDictionary.containsKey("ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey");
    }

    /**
     * Check if the tablet is currently streaming the video stream.
     * @return True if the video stream is currently streaming, false otherwise.
     */
    @Override
    public boolean isVideoStreamingEnabled() {
        ARBundle notificationDictionary = getNotificationDictionary();
        // A missing key counts as streaming enabled; otherwise the stored boolean is returned.
        return notificationDictionary.containsKey("ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey") ? notificationDictionary.getBoolean("ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey") : true;
    }

    /**
     * Start video streaming.
     * @param enable will start if true, stop if false
     */
    @Override
    public void enableVideoStreaming(boolean enable) {
        // Unlike most senders here, this uses the RETRY policy, with 1 to enable and 0 to stop.
        ARDrone3DeviceController_SendMediaStreamingVideoEnable(getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_RETRY, null, (byte)(enable ? 1 : 0));
    }

    /**
     * These commands allow to send drone gps information useful to its functionning.
     */
    public void gpsSettingsSetHome(double latitude, double longitude, double altitude) {
        // Latitude, longitude and altitude are passed through unchanged as doubles.
        ARDrone3DeviceController_SendGPSSettingsSetHome(getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, latitude, longitude, altitude);
    }

    /**
     * These commands allow to send drone gps information useful to its functionning.
     */
    public void gpsSettingsSendControllerGPS(double latitude, double longitude, double altitude, double horizontalAccuracy, double verticalAccuracy) {
        // Position and both accuracy values are sent unchanged in a single command.
        ARDrone3DeviceController_SendGPSSettingsSendControllerGPS(getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, latitude, longitude, altitude, horizontalAccuracy, verticalAccuracy);
    }

    /**
     * These commands allow to send drone gps information useful to its functionning.
     */
    public void gpsSettingsSendHomeType(ARCOMMANDS_ARDRONE3_GPSSETTINGS_HOMETYPE_TYPE_ENUM type) {
        ARDrone3DeviceController_SendGPSSettingsHomeType(getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, type);
    }

    /**
     * These commands allow to send drone gps information useful to its functionning.
     *
     * @param delay Delay before returning home
     */
    public void gpsSettingsSendReturnHomeDelay(short delay) {
        // The delay is passed through as a short with no range check here.
        ARDrone3DeviceController_SendGPSSettingsReturnHomeDelay(getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, delay);
    }

    /**
     * Does the drone has the given PRO feature ?
     *
     * @param feature the PRO feature
     * @return true if the drone has the given PRO feature
     */
    public boolean hasProFeature(PROFeature feature)
    {
        // null gives false. Otherwise the feature is tested against the bit set read from the
        // current notification dictionary.
        if (feature == null) {
            return false;
        }
        return hasProFeature(feature, getProFeaturesSet());
    }

    /**
     * Get the bitset of supported PRO features by the current drone
     *
     * @return the bitset of supported PRO features
     */
    public long getProFeaturesSet() {
        // Returns 0 when the features bundle or its key is absent, so every feature then reads as
        // unsupported.
        long supportedFeaturesBitSet = 0;
        if(notificationDictionary.containsKey("ARDrone3DeviceControllerPROStateFeaturesNotification")) {
            Bundle featuresBundle = notificationDictionary.getBundle("ARDrone3DeviceControllerPROStateFeaturesNotification");
            if(featuresBundle.containsKey("ARDrone3DeviceControllerPROStateFeaturesNotificationFeaturesKey")) {
                supportedFeaturesBitSet = featuresBundle.getLong("ARDrone3DeviceControllerPROStateFeaturesNotificationFeaturesKey", 0);
            }
        }

        return supportedFeaturesBitSet;
    }

    /**
     * Does the drone has the given PRO feature, given the provided proFeatureSet
     *
     * @param feature the PRO feature
     * @param proFeatureSet the bitset of supported PRO features
     * @return true if the drone has the given PRO feature
     */
    public static boolean hasProFeature(PROFeature feature, long proFeatureSet) {
        // Tests the feature's single bit. For example with a set of 2 (binary 10),
        // FEATURE_NO_SK_HUD (mask 2) is true and FEATURE_720P_STREAM (mask 1) is false.
        if (feature == null) {
            return false;
        }
        return (proFeatureSet & feature.getMask()) != 0;
    }

    /**
     * Pro features
     */
    public enum PROFeature {
        FEATURE_720P_STREAM(0),
        FEATURE_NO_SK_HUD(1);

        /**
         * Bit position of the feature within the long bit set.
         */
        private final int shift;

        PROFeature(int shift) {
            this.shift = shift;
        }

        public long getMask()
        {
            // Uses a long literal, so shifts up to 63 give a valid single-bit mask; shift 0 gives
            // 1 and shift 1 gives 2.
            return (1L << shift);
        }
    }
}
