/*
 * An Android service that connects to the device passed in its start intent and sends it picture
 * and video recording commands. onStartCommand must run first: it initializes if needed, then,
 * under stateLock, sets up the network configuration and starts the thread only when the
 * controller is stopped. start and stop just start or stop that thread. Ack and cancel
 * notifications run the callback attached to their data, while the send, timeout, pause and loop
 * hooks do nothing.
 */
package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.util.Log;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;

/**
 * Device controller for the JumpingSumo, used for connection, disconnection and the media
 * commands. It is started as a service, with the device service as extra.
 */
public class JumpingSumoDeviceController extends JumpingSumoDeviceControllerAndLibARCommands {

    private static final String TAG = JumpingSumoDeviceController.class.getSimpleName();

    //! Loop interval (25ms)
    private static final double LOOP_INTERVAL = 0.025;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no device service extra, so there is nothing to connect to and the
        // service stops itself.
        if (intent == null) {
            ARSALPrint.w(TAG, "recreated by the system, don't need! stop it");
            stopSelf();
        } else {
            if (!isInitialized()) {
                initialize();
            }
            // Holding the lock keeps the stopped-state check and the configure-and-start steps
            // together, so a second start request while running only logs a warning.
            stateLock.lock();
            if (state == DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED) {
                ARDiscoveryDeviceService deviceService = intent.getParcelableExtra(EXTRA_DEVICE_SERVICE);
                // Fast reconnection is off when the extra is absent.
                fastReconnection = intent.getBooleanExtra(EXTRA_FAST_RECONNECTION, false);
                setConfigurations(new JumpingSumoARNetworkConfig(), deviceService, LOOP_INTERVAL, null);
                start();
            } else {
                Log.w(TAG, "onStartCommand not effective because device controller is not stopped");
            }
            stateLock.unlock();
        }
        // Both branches return whatever the parent service returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void start() {
        startThread();
    }

    @Override
    public void stop() {
        stopThread();
    }

    @Override
    public void pause(boolean pause) {
    }

    /**
     * The app sends no piloting to this product, so the loop has nothing to send.
     */
    @Override
    public void controllerLoop() {
    }

    @Override
    void initDeviceState() {
    }

    @Override
    public void networkDidSendFrame(NetworkNotificationData notificationData) {
    }

    @Override
    public void networkDidReceiveAck(NetworkNotificationData notificationData) {
        // A null notification is ignored, so only frames sent with notification data trigger a
        // callback.
        if (notificationData != null) {
            notificationData.notificationRun();
        }
    }

    @Override
    public void networkTimeoutOccurred(NetworkNotificationData notificationData) {
    }

    @Override
    public void networkDidCancelFrame(NetworkNotificationData notificationData) {
        if (notificationData != null) {
            notificationData.notificationRun();
        }
    }

    public void userRequestRecordPicture(byte massStorageId) {
        // Sent on the acknowledged controller-to-device buffer with no custom notification data,
        // so no callback runs when it is acknowledged or cancelled.
        JumpingSumoDeviceController_SendMediaRecordPicture(getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null, massStorageId);
    }

    public void userRequestRecordVideoStart(byte massStorageId) {
        // Video start and stop differ only in the record enum value.
        JumpingSumoDeviceController_SendMediaRecordVideo(getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEO_RECORD_ENUM.ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEO_RECORD_START, massStorageId);
    }

    public void userRequestRecordVideoStop(byte massStorageId) {
        JumpingSumoDeviceController_SendMediaRecordVideo(getNetConfig().getC2dAckId(),
                ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM.ARNETWORK_MANAGER_CALLBACK_RETURN_DATA_POP, null,
                ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEO_RECORD_ENUM.ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEO_RECORD_STOP, massStorageId);
    }
}
