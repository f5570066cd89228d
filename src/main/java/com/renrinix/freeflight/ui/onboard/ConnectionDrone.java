/*
 * Drives one user-initiated drone connection for onboarding and relays its progress to registered
 * listeners. connectionToDrone records the target service, arms a 45-second timeout on a handler
 * and asks the ConnectionManager to connect. The manager listener ignores events for other
 * services, updates connectionState, notifies listeners and, on success, saves the drone as the
 * user's current drone and passes collected settings broadcasts to a DelosModel. onStart and
 * onStop must bracket use: they attach the manager listener and the local broadcast receiver and
 * turn the user-drone auto-reconnect off and back on.
 */
package com.renrinix.freeflight.ui.onboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.UserSettings;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.google.Analytic;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ConnectionDrone {

    /**
     * 45 seconds, that is 45000 ms.
     */
    private static final long TIMEOUT_CONNECTING = TimeUnit.SECONDS.toMillis(45);

    /**
     * A copy-on-write list lets a listener unregister from inside a callback while a notify loop
     * is iterating, without a ConcurrentModificationException.
     */
    @NonNull
    private final CopyOnWriteArrayList<OnConnectionDroneEvent> mOnConnectionDroneEvents =
            new CopyOnWriteArrayList<>();
    /**
     * Handler() binds to the looper of the constructing thread, so this object must be created on
     * a looper thread; the timeout runs on that thread.
     */
    private final Handler mTimingHandler = new Handler();
    private final ConnectionManager mConnectionManager;
    private final UserSettings mUserSettings;
    /**
     * True from connectionToDrone until disconnectDrone; checkConnection ignores state changes
     * while it is false.
     */
    private boolean isConnecting = false;
    private ARDiscoveryDeviceService lastDeviceConnection;
    /**
     * One shared Runnable instance, so removeCallbacks can find and cancel the posted timeout.
     */
    private Runnable mTimeOutRunnable = this::notifyTimeOut;
    /**
     * Extras gathered from dictionary-changed broadcasts during a connection, later handed to
     * DelosModel once the drone is connected.
     */
    private ArrayList<Bundle> droneSettingsIntent = new ArrayList<>();

    private final BroadcastReceiver mNotificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also lets the picture-event action through, but only dictionary-change
            // extras are kept.
            if ("DeviceControllerNotificationDictionaryChanged".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    droneSettingsIntent.add(extras);
                }
            }
        }
    };
    public ConnectionManager.ConnectionState connectionState =
            ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;
    private final ConnectionManager.IListener mConnectionManagerListener = new ConnectionManager.IListener() {
        @Override
        public void onStateChange(@NonNull ConnectionManager.ConnectionState state,
                                  @Nullable ARDiscoveryDeviceService service,
                                  @Nullable DeviceController controller, @Nullable
                                          ARDiscoveryDeviceService oldService,
                                  @Nullable DeviceController oldController) {

            // Adopt a new service instance when it refers to the same drone by name
            if (lastDeviceConnection == null ||
                    (lastDeviceConnection != service
                            && service != null
                            && lastDeviceConnection.getName().equals(service.getName()))) {
                // With no target yet, the first callback's service is adopted even if it is null;
                // after that, only a different instance carrying the same name replaces it.
                lastDeviceConnection = service;
            }

            // Reference equality: events for any other service are dropped without updating state
            // or listeners.
            if (lastDeviceConnection == service) {
                if (connectionState != state) {
                    if (state == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTING) {
                        // Collected settings are reset only when entering CONNECTING from another
                        // state, so a repeated CONNECTING keeps what was gathered.
                        droneSettingsIntent.clear();
                    }
                }

                connectionState = state;
                notifyDroneState();
                checkConnection();
            }
        }
    };


    /**
     * addIfAbsent prevents duplicate registration, but syncState still runs every time, so each
     * caller gets the current snapshot at once.
     */
    public void registerListener(@NonNull OnConnectionDroneEvent onConnectionDroneEvent) {
        mOnConnectionDroneEvents.addIfAbsent(onConnectionDroneEvent);
        onConnectionDroneEvent.syncState(lastDeviceConnection, connectionState, isConnecting);
    }

    public void unregisterListener(@NonNull OnConnectionDroneEvent onConnectionDroneEvent) {
        mOnConnectionDroneEvents.remove(onConnectionDroneEvent);
    }

    private void notifyConncting() {
        for (OnConnectionDroneEvent listner : mOnConnectionDroneEvents) {
            listner.onStartConnectionToDrone(lastDeviceConnection);
        }
    }

    private void notifyTimeOut() {
        for (OnConnectionDroneEvent listner : mOnConnectionDroneEvents) {
            listner.onTimeOutConnection();
        }
    }

    private void notifyDisconnectDrone() {
        for (OnConnectionDroneEvent listner : mOnConnectionDroneEvents) {
            listner.onDisconnectDrone();
        }
    }

    private void notifyDroneConnectionSuccess() {
        for (OnConnectionDroneEvent listner : mOnConnectionDroneEvents) {
            listner.onDroneConnectionSuccess();
        }
    }


    private void notifyDroneState() {
        for (OnConnectionDroneEvent listner : mOnConnectionDroneEvents) {
            listner.onStateChange(connectionState, lastDeviceConnection);
        }
    }


    /**
     * Package-private; the manager and settings come from the CoreManager singleton, which must
     * already be available.
     */
    ConnectionDrone() {
        mConnectionManager = CoreManager.getInstance().getConnectionManager();
        mUserSettings = CoreManager.getInstance().getUserSettings();
    }

    public void connectionToDrone(ARDiscoveryDeviceService deviceService) {
        lastDeviceConnection = deviceService;

        // Cancelling first means only the newest attempt can time out.
        clearTimeOutCallback();
        mTimingHandler.postDelayed(mTimeOutRunnable, TIMEOUT_CONNECTING);
        mConnectionManager.connectDrone(deviceService);
        isConnecting = true;
        notifyConncting();
    }

    /**
     * Only disconnects and logs the cancellation; the timeout, isConnecting and listeners are not
     * touched here.
     */
    public void connectToDroneCancelled() {
        mConnectionManager.disconnectDrone();
        Analytic.getInstance().trackMainConnectToDroneCancelled();
    }

    /**
     * Cancels the timeout and clears isConnecting before telling listeners, so later state changes
     * are ignored by checkConnection.
     */
    public void disconnectDrone() {
        clearTimeOutCallback();
        mConnectionManager.disconnectDrone();
        isConnecting = false;
        notifyDisconnectDrone();
    }

    private void clearTimeOutCallback() {
        mTimingHandler.removeCallbacks(mTimeOutRunnable);
    }

    private void checkConnection() {
        if (!isConnecting || lastDeviceConnection == null) {
            return;
        }

        // Only CONNECTED is handled here; other states reach listeners solely through
        // notifyDroneState.
        switch (connectionState) {
            case STATE_DRONE_CONNECTED:
                clearTimeOutCallback();
                Analytic.getInstance().trackMainConnectToDroneOk();
                // Records the connected service as the user's current drone.
                mUserSettings.setCurrentUserDrone(lastDeviceConnection);

                Model model = CoreManager.getInstance().getModelStore().getModel();
                if (model instanceof DelosModel) {
                    DelosModel delosModel = (DelosModel) model;
                    // Settings are replayed only for a DelosModel; for any other model the
                    // collected list is simply cleared below.
                    delosModel.applySettingsToDrone(droneSettingsIntent);
                    delosModel.checkSendSerialNumber();
                }

                droneSettingsIntent.clear();
                notifyDroneConnectionSuccess();
                break;
        }
    }

    public void onStart() {
        mConnectionManager.registerListener(mConnectionManagerListener);
        // Auto-reconnect of the user drone stays off between onStart and onStop, and onStop sets
        // it back to true.
        CoreManager.getInstance().getDeviceConnector().setAutoReconnectUserDrone(false);
        IntentFilter filter = new IntentFilter("DeviceControllerNotificationDictionaryChanged");
        filter.addAction("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification");
        LocalBroadcastManager.getInstance(FFMiniApplication.getAppContext())
                .registerReceiver(mNotificationBroadcastReceiver, filter);
    }

    public void onStop() {
        mConnectionManager.unregisterListener(mConnectionManagerListener);
        clearTimeOutCallback();
        CoreManager.getInstance().getDeviceConnector().setAutoReconnectUserDrone(true);
        // A failing unregister is printed rather than thrown, so onStop always finishes.
        try {
            LocalBroadcastManager.getInstance(FFMiniApplication.getAppContext())
                    .unregisterReceiver(mNotificationBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * syncState delivers the snapshot at registration; the other callbacks mirror the notify
     * methods above.
     */
    interface OnConnectionDroneEvent {
        void onStartConnectionToDrone(ARDiscoveryDeviceService service);

        void onTimeOutConnection();

        void onDisconnectDrone();

        void onDroneConnectionSuccess();

        void onStateChange(@NonNull ConnectionManager.ConnectionState state,
                           @Nullable ARDiscoveryDeviceService service);

        void syncState(ARDiscoveryDeviceService mDeviceService,
                       ConnectionManager.ConnectionState mConnectionState, boolean isConnecting);
    }
}
