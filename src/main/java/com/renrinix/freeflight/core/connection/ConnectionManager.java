/*
 * Tracks the connection to a drone, either reached directly or through a SkyController remote, as
 * a single state machine that turns user requests and device-controller broadcasts into state
 * changes. Public calls (connectDrone, disconnectDrone, stop) and five local broadcast receivers
 * all feed events into runStateMachine, which updates mConnectionState, creates controllers
 * through doConnect, stops them through doDisconnect and drops references through onDisconnected.
 * Every change that listeners should see is pushed through notifyChanged as a snapshot of the
 * state, both services and both controllers. start() must be called before broadcasts are
 * received, and stop() ends the session with EVENT_APP_EXIT.
 */
package com.renrinix.freeflight.core.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_NETWORKEVENT_DISCONNECTION_CAUSE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.controller.devicecontrollers.SkyControllerDeviceController;
import com.renrinix.controller.utils.DisconnectionsLogger;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionManager {

  /**
   * Log tag shared by every Log call in this class.
   */
  private static final String TAG = "FFMini.Connect";

  /**
   * Application context, taken in the constructor so this long-lived manager does not keep an
   * Activity alive; used for broadcast registration and controller creation.
   */
  @NonNull
  private final Context mContext;
  /**
   * Copy-on-write list: notifyChanged iterates over a snapshot, so a listener may register or
   * unregister from inside onStateChange without a ConcurrentModificationException.
   */
  @NonNull
  private final CopyOnWriteArrayList<IListener> mListeners;
  /**
   * Writes Wi-Fi details to the disconnection log, and only when
   * DisconnectionsLogger.isLoggingDisconnectionInfos is set.
   */
  @NonNull
  private final WifiLogger mWifiLogger;
  /**
   * Maps a "controller did start" broadcast to an event. A subdevice start means a drone reached
   * through the remote; otherwise a non-null remote controller means the remote itself started,
   * and with none it is a directly connected drone.
   */
  private final BroadcastReceiver mOnDeviceControllerStarted = new BroadcastReceiver() {
    public void onReceive(Context paramAnonymousContext, Intent intent) {
      String logMessage = null;

      // Intents without extras raise no event at all, since the subdevice flag cannot be read.
      if (intent.getExtras() != null) {
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_SUBDEVICE", false)) {
          ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_REMOTE_DRONE_CONNECTED);
          logMessage = "Connection app: Drone started through NAP";
        } else {
          // mRemoteCtrlDeviceController is set by doConnect only for SkyController services, so a
          // top-level start while it is set is attributed to the remote rather than to a drone.
          if (ConnectionManager.this.mRemoteCtrlDeviceController != null) {
            ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_REMOTE_CTRL_CONNECTED);
            logMessage = "Connection app: NAP started";
          } else {
            ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_DRONE_CONNECTED);
            logMessage = "Connection app: Drone started";
          }
        }
        if (DisconnectionsLogger.isLoggingDisconnectionInfos) {
          DisconnectionsLogger.addLogInfo(logMessage);
        }
      }

      // Runs even when the intent has no extras, so Wi-Fi info is logged for every start broadcast
      // while logging is enabled.
      if (DisconnectionsLogger.isLoggingDisconnectionInfos) {
        ConnectionManager.this.mWifiLogger.logWifiInfo(ConnectionManager.this.mDroneDeviceController);
      }
    }
  };

  /**
   * Same routing as the start receiver, for "controller did stop" broadcasts; both the subdevice
   * case and the direct-drone case become EVENT_DRONE_STOPPED.
   */
  private final BroadcastReceiver mOnDeviceControllerStopped = new BroadcastReceiver() {
    public void onReceive(Context paramAnonymousContext, Intent intent) {
      String logMessage = null;

      // The state machine runs before any logging, so the transition happens whether or not
      // disconnection logging is enabled.
      if (intent.getExtras() != null) {
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_SUBDEVICE", false)) {
          ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_DRONE_STOPPED);
          logMessage = "Disconnection app: Drone stopped through NAP";
        } else {
          if (ConnectionManager.this.mRemoteCtrlDeviceController != null) {
            ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_REMOTE_CTRL_STOPPED);
            logMessage = "Disconnection app: NAP stopped";
          } else {
            ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_DRONE_STOPPED);
            logMessage = "Disconnection app: Drone stopped";
          }
        }

        if (DisconnectionsLogger.isLoggingDisconnectionInfos) {
          // -1 marks a missing error extra; any other value is used as an ordinal of
          // DEVICE_CONTROLLER_ERROR_ENUM and its text is appended to the message, e.g. "NAP
          // stopped: The controller start was cancelled".
          int i = intent.getIntExtra("INTENT_EXTRA_ERROR", -1);
          if (i != -1) {
            switch (DeviceController.DEVICE_CONTROLLER_ERROR_ENUM.values()[i]) {
              case DEVICE_CONTROLLER_OK:
                logMessage = logMessage + ": The controller started successfully";
                break;
              case DEVICE_CONTROLLER_ERROR:
                logMessage = logMessage + ": The controller failed to start because an error occurred";
                break;
              case DEVICE_CONTROLLER_ERROR_CANCELED:
                logMessage = logMessage + ": The controller start was cancelled";
                break;
              case DEVICE_CONTROLLER_ERROR_BAD_DEVICE:
                logMessage = logMessage + ": The controller failed to start because the device and the discovery Service don't match";
                break;
              default:
                break;
            }
          }
          DisconnectionsLogger.addLogInfo(logMessage);
        }
      }
    }
  };

  /**
   * Routes "controller did fail" broadcasts: subdevice or direct drone failures become
   * EVENT_DRONE_FAILED, a top-level failure with a remote controller present becomes
   * EVENT_REMOTE_CTRL_FAILED.
   */
  private final BroadcastReceiver mOnDeviceControllerFailed = new BroadcastReceiver() {
    public void onReceive(Context paramAnonymousContext, Intent intent) {
      String logMessage1 = null;
      if (intent.getExtras() != null) {
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_SUBDEVICE", false)) {
          ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_DRONE_FAILED);
          logMessage1 = "Drone connection failed through NAP";
        } else if (ConnectionManager.this.mRemoteCtrlDeviceController != null) {
          ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_REMOTE_CTRL_FAILED);
          logMessage1 = "NAP connection failed";
        } else {
          ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_DRONE_FAILED);
          logMessage1 = "Drone connection failed";
        }

        if (DisconnectionsLogger.isLoggingDisconnectionInfos) {
          // Unlike the stop receiver, the failure message is logged on its own first and the
          // reason is written as a second entry prefixed with "reason: ".
          DisconnectionsLogger.addLogInfo(logMessage1);
          int i = intent.getIntExtra("INTENT_EXTRA_ERROR", -1);
          if (i != -1) {
            switch (DeviceController.DEVICE_CONTROLLER_ERROR_ENUM.values()[i]) {
              case DEVICE_CONTROLLER_OK:
                logMessage1 = "The controller started successfully";
                break;
              case DEVICE_CONTROLLER_ERROR:
                logMessage1 = "The controller failed to start because an error occurred";
                break;
              case DEVICE_CONTROLLER_ERROR_CANCELED:
                logMessage1 = "The controller start was cancelled";
                break;
              case DEVICE_CONTROLLER_ERROR_BAD_DEVICE:
                logMessage1 = "The controller failed to start because the device and the discovery Service don't match";
                break;
              default:
                break;
            }
            DisconnectionsLogger.addLogInfo("reason: " + logMessage1);
          }
        }
      }
    }
  };

  /**
   * Handles a disconnection that the device itself asked for over the network, routed by the same
   * subdevice and remote-controller checks as the other receivers.
   */
  private final BroadcastReceiver mDeviceControllerNetworkEventDisconnection = new BroadcastReceiver() {
    public void onReceive(Context paramAnonymousContext, Intent intent) {
      String logMessage = null;

      if (intent.getExtras() != null) {
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_SUBDEVICE", false)) {
          ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_DRONE_DISCONNECTION_REQUESTED);
          logMessage = "Drone requested disconnection through nap";
        } else {
          if (ConnectionManager.this.mRemoteCtrlDeviceController != null) {
            ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_REMOTE_CTRL_DISCONNECTION_REQUESTED);
            logMessage = "Nap requested disconnection";
          } else {
            ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_DRONE_DISCONNECTION_REQUESTED);
            logMessage = "drone requested disconnection";
          }
        }

        if (DisconnectionsLogger.isLoggingDisconnectionInfos) {
          Bundle bundle = intent.getExtras();

          // The cause is an integer in the extras, turned into its enum name for the log; without
          // the key only a generic line is logged.
          if ((bundle != null) && (bundle.containsKey("DeviceControllerNetworkEventDisconnectionNotificationCauseKey"))) {
            logMessage = logMessage + ": " + ARCOMMANDS_COMMON_NETWORKEVENT_DISCONNECTION_CAUSE_ENUM.getFromValue(bundle.getInt("DeviceControllerNetworkEventDisconnectionNotificationCauseKey"));
            DisconnectionsLogger.addLogInfo(logMessage);
          } else {
            DisconnectionsLogger.addLogInfo("deviceControllerNetworkEventDisconnection, unknown cause");
          }
        }
      }
    }
  };

  /**
   * Reacts to the SkyController reporting that it linked to or lost a drone; intents without
   * extras are ignored.
   */
  private final BroadcastReceiver mOnSkyControllerConnectionStateChanged = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        String droneName = bundle.getString("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceNameKey");
        // A missing product ID defaults to 0 and a missing status defaults to the STATUS_MAX
        // value, which reaches the default branch below and is logged as unknown.
        short droneProductId = bundle.getShort("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceProductIDKey", (short) 0);
        ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM status = ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.getFromValue(bundle.getInt("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationStatusKey", ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_MAX.getValue()));

        switch (status) {
          case ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_CONNECTED:
            Log.d(TAG, "SkyController connected to a Drone");
            if (DisconnectionsLogger.isLoggingDisconnectionInfos) {
              DisconnectionsLogger.addLogInfo("Drone connected through SkyController");
            }

            // The drone seen by the remote is wrapped in a new discovery service holding only its
            // name and product ID, parked in mDeviceToConnect, and consumed by doConnect when the
            // state machine accepts EVENT_REMOTE_CTRL_CONNECTED_TO_DRONE.
            ARDiscoveryDeviceService service = new ARDiscoveryDeviceService();
            service.setName(droneName);
            service.setProductID(droneProductId);
            ConnectionManager.this.mDeviceToConnect = service;

            ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_REMOTE_CTRL_CONNECTED_TO_DRONE);
            break;
          case ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_NOTCONNECTED:
            Log.d(TAG, "Drone disconnected from SkyController");
            if (DisconnectionsLogger.isLoggingDisconnectionInfos) {
              DisconnectionsLogger.addLogInfo("Drone disconnected through SkyController");
            }

            ConnectionManager.this.runStateMachine(ConnectionEvent.EVENT_REMOTE_DRONE_DISCONNECTED);
            break;
          // Transitional statuses are ignored; only the final connected and not-connected statuses
          // move the state machine.
          case ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_CONNECTING:
          case ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_DISCONNECTING:
            break;

          default:
            Log.e(TAG, "Error status: " + status + " not known");
        }
      }
    }
  };

  /**
   * Callbacks told whether a disconnection was asked for by the user or came unexpectedly.
   */
  @NonNull
  private final ConnectionManagerPolicy mPolicy;
  /**
   * Current state; starts at STATE_NOT_CONNECTED and is changed only inside runStateMachine.
   */
  @NonNull
  private ConnectionState mConnectionState;
  /**
   * Service of the drone in use, set by doConnect and cleared on disconnection; the drone states
   * use it to retry the same drone after a stop or failure.
   */
  @Nullable
  private ARDiscoveryDeviceService mCurrentDroneService;
  /**
   * Drone controller made by the latest doConnect for a non-remote service; null when the product
   * has no controller here or after onDisconnected.
   */
  @Nullable
  private DeviceController mDroneDeviceController;
  /**
   * Service of the SkyController in use; its name is compared with mDeviceToConnect to tell a new
   * selection from the device already in use.
   */
  @Nullable
  private ARDiscoveryDeviceService mCurrentRemoteCtrlService;
  /**
   * Remote controller made by doConnect; while non-null, top-level broadcasts are treated as
   * coming from the remote.
   */
  @Nullable
  private DeviceController mRemoteCtrlDeviceController;
  /**
   * Pending service to connect next. doConnect consumes and clears it, so a value left here after
   * a disconnect is picked up by the next stop event that checks it.
   */
  @Nullable
  private ARDiscoveryDeviceService mDeviceToConnect;

  /**
   * Only builds the object; no broadcast is received until start() is called.
   */
  public ConnectionManager(@NonNull Context context, @NonNull ConnectionManagerPolicy policy) {
    this.mListeners = new CopyOnWriteArrayList();

    this.mContext = context.getApplicationContext();
    this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
    this.mPolicy = policy;
    this.mWifiLogger = new WifiLogger(context);
  }

  /**
   * Registers each receiver for its notification action on the local broadcast manager; calling
   * this twice without stop() registers the same receivers again.
   */
  public void start() {
    LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this.mContext);
    bm.registerReceiver(this.mOnDeviceControllerStarted, new IntentFilter("DeviceControllerDidStartNotification"));
    bm.registerReceiver(this.mOnDeviceControllerStopped, new IntentFilter("DeviceControllerDidStopNotification"));
    bm.registerReceiver(this.mOnDeviceControllerFailed, new IntentFilter("DeviceControllerDidFailNotification"));
    bm.registerReceiver(this.mDeviceControllerNetworkEventDisconnection, new IntentFilter("DeviceControllerNetworkEventDisconnectionNotification"));
    bm.registerReceiver(this.mOnSkyControllerConnectionStateChanged, new IntentFilter("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification"));
  }

  /**
   * Receivers are removed first, so broadcasts sent later by the controllers that EVENT_APP_EXIT
   * stops never reach this manager.
   */
  public void stop() {
    LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this.mContext);
    bm.unregisterReceiver(this.mOnSkyControllerConnectionStateChanged);
    bm.unregisterReceiver(this.mDeviceControllerNetworkEventDisconnection);
    bm.unregisterReceiver(this.mOnDeviceControllerFailed);
    bm.unregisterReceiver(this.mOnDeviceControllerStopped);
    bm.unregisterReceiver(this.mOnDeviceControllerStarted);

    // Services are cleared before the exit event. Most EXIT branches set STATE_NOT_CONNECTED
    // without calling notifyChanged, so listeners keep the last state they were sent.
    this.mDeviceToConnect = null;
    this.mCurrentDroneService = null;
    this.mCurrentRemoteCtrlService = null;

    runStateMachine(ConnectionEvent.EVENT_APP_EXIT);
  }

  /**
   * addIfAbsent keeps each listener at most once, but the current snapshot is sent on every call,
   * including a repeated registration.
   */
  public void registerListener(@NonNull IListener listener) {
    this.mListeners.addIfAbsent(listener);
    listener.onStateChange(this.mConnectionState, this.mCurrentDroneService, this.mDroneDeviceController, this.mCurrentRemoteCtrlService, this.mRemoteCtrlDeviceController);
  }

  public void unregisterListener(@NonNull IListener listener) {
    this.mListeners.remove(listener);
  }

  /**
   * Sends the current snapshot to the listener once without registering it.
   */
  public void getLastState(@NonNull IListener listener) {
    listener.onStateChange(this.mConnectionState, this.mCurrentDroneService, this.mDroneDeviceController, this.mCurrentRemoteCtrlService, this.mRemoteCtrlDeviceController);
  }

  /**
   * The device is parked before the event so whichever state handles EVENT_CONNECT_DEVICE can read
   * it. States that do not consume it leave it pending, e.g. during STATE_DRONE_DISCONNECTING it
   * is connected as soon as the old drone's stop arrives.
   */
  public void connectDrone(@NonNull ARDiscoveryDeviceService device) {
    this.mDeviceToConnect = device;
    runStateMachine(ConnectionEvent.EVENT_CONNECT_DEVICE);
  }

  /**
   * Clearing the pending device and both services first stops the disconnecting states from
   * reconnecting anything once the stop event arrives.
   */
  public void disconnectDrone() {
    this.mDeviceToConnect = null;
    this.mCurrentDroneService = null;
    this.mCurrentRemoteCtrlService = null;

    runStateMachine(ConnectionEvent.EVENT_DISCONNECT_DEVICE);
  }

  /**
   * Dispatches on the current state, then on the event. Several branches call runStateMachine
   * again, directly or through checkRemoteDroneConnection, after changing the state, so the inner
   * call sees the new state. Unhandled pairs are logged and change nothing.
   */
  private void runStateMachine(@NonNull ConnectionEvent event) {
    switch (mConnectionState) {
      case STATE_NOT_CONNECTED:
        switch (event) {
          case EVENT_CONNECT_DEVICE:
            Log.i(TAG, "Connection Manager : connect device while not connected");
            if (this.mDeviceToConnect != null) {
              // The product ID decides the path: a SkyController goes through the remote states,
              // any other product through the direct drone states.
              if (isRemoteControl(this.mDeviceToConnect)) {
                this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_CONNECTING;
              } else {
                this.mConnectionState = ConnectionState.STATE_DRONE_CONNECTING;
              }

              // doConnect runs before notifyChanged, so listeners already receive the new service
              // and controller with the connecting state.
              doConnect();
              notifyChanged();
            } else {
              Log.e(TAG, "Connection Manager : connect device while mDeviceToConnect==null");
            }
            break;
          // Cleans up in case controllers are still referenced while idle: both are stopped, but
          // the references are left in place because onDisconnected is not called.
          case EVENT_DISCONNECT_DEVICE:
          case EVENT_CANCEL:
            Log.w(TAG, "Connection Manager : receiving EVENT_CANCEL or EVENT_DISCONNECT_DEVICE while state is STATE_NOT_CONNECTED");
            this.mCurrentDroneService = null;

            doDisconnect(this.mDroneDeviceController);
            doDisconnect(this.mRemoteCtrlDeviceController);

            this.mPolicy.onAskedDisconnection();

            notifyChanged();
            break;
          default:
        }

        break;
      // STATE_DRONE_FAILED shares every transition with connecting, so a failed drone can still be
      // retried, cancelled or replaced.
      case STATE_DRONE_CONNECTING:
      case STATE_DRONE_FAILED:
        switch (event) {
          case EVENT_DRONE_CONNECTED:
            Log.i(TAG, "Connection Manager : did connect while connecting drone");
            this.mConnectionState = ConnectionState.STATE_DRONE_CONNECTED;
            notifyChanged();
            break;
          case EVENT_DRONE_STOPPED:
            Log.i(TAG, "Connection Manager : failed or stop while connecting drone");

            // Retries the same drone: the old controller reference is dropped, then doConnect
            // builds a new controller from mCurrentDroneService while the state stays as it is.
            onDisconnected(this.mDroneDeviceController);

            this.mPolicy.onUnwantedDisconnection();
            if (this.mCurrentDroneService != null) {

              this.mDeviceToConnect = this.mCurrentDroneService;
              doConnect();
            } else {
              Log.e(TAG, "Connection Manager : state is STATE_DRONE_CONNECTING but mCurrentDroneService == null while receiving EVENT_DRONE_FAILED");
            }

            break;
          case EVENT_DRONE_FAILED:
            Log.i(TAG, "Connection Manager : failed while connecting drone");
            this.mConnectionState = ConnectionState.STATE_DRONE_FAILED;
            // The controller is stopped, then dropped, so a late broadcast from it is routed by
            // whatever controllers remain.
            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            notifyChanged();
            break;
          case EVENT_CONNECT_DEVICE:
            Log.d(TAG, "Connection Manager : service clicked while connecting drone");
            // Picking the drone that is already connecting, matched by name, only repeats the
            // current snapshot.
            if ((this.mDeviceToConnect != null) && (this.mCurrentDroneService != null) && (this.mDeviceToConnect.getName().equals(this.mCurrentDroneService.getName()))) {
              notifyChanged();
            } else if (this.mDeviceToConnect == null) {
              Log.w(TAG, "Connection Manager: request service auto selection while STATE_DRONE_CONNECTING not allowed");
            } else if (this.mCurrentDroneService != null) {

              // A different drone is selected: it stays in mDeviceToConnect while the current one
              // is stopped. E.g. connecting "A", user picks "B": state becomes disconnecting, and
              // on EVENT_DRONE_STOPPED that branch connects "B".
              this.mConnectionState = ConnectionState.STATE_DRONE_DISCONNECTING;
              notifyChanged();
              doDisconnect(this.mDroneDeviceController);
            } else {
              Log.e(TAG, "Connection Manager: state is STATE_DRONE_CONNECTING but mCurrentDroneService == null while receiving EVENT_CONNECT_DEVICE");
            }
            break;
          case EVENT_CANCEL:
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_DRONE_DISCONNECTION_REQUESTED:
            Log.d(TAG, "Connection Manager : canceled while connecting drone");
            this.mConnectionState = ConnectionState.STATE_DRONE_DISCONNECTING;
            notifyChanged();

            doDisconnect(this.mDroneDeviceController);
            break;
          // Exit clears everything and stops the drone; listeners are not notified.
          case EVENT_APP_EXIT:
            Log.i(TAG, "Connection Manager : app exiting while state is STATE_DRONE_CONNECTING");
            this.mCurrentDroneService = null;
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;

            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            break;
          default:
            Log.w(TAG, "State " + mConnectionState + ", event " + event + " not handled");
        }

        break;
      case STATE_DRONE_CONNECTED:
        switch (event) {
          // The stop came while connected, so it counts as unwanted. Listeners get two snapshots:
          // disconnecting with the old service, then not connected with the service and controller
          // cleared.
          case EVENT_DRONE_STOPPED:
            Log.i(TAG, "Connection Manager : did stop while connected to drone");
            this.mConnectionState = ConnectionState.STATE_DRONE_DISCONNECTING;

            this.mPolicy.onUnwantedDisconnection();

            notifyChanged();
            this.mCurrentDroneService = null;
            onDisconnected(this.mDroneDeviceController);
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            notifyChanged();
            break;
          // The new device stays pending while the current drone is stopped; the stop event in
          // STATE_DRONE_DISCONNECTING then connects it.
          case EVENT_CONNECT_DEVICE:
            Log.d(TAG, "Connection Manager : service clicked while connected to drone");
            this.mConnectionState = ConnectionState.STATE_DRONE_DISCONNECTING;
            notifyChanged();
            doDisconnect(this.mDroneDeviceController);
            break;
          case EVENT_APP_EXIT:
            Log.i(TAG, "Connection Manager : app exiting while state is STATE_DRONE_CONNECTED");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            this.mCurrentDroneService = null;

            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_DRONE_DISCONNECTION_REQUESTED:
            Log.d(TAG, "Connection Manager : disconnection requested while connected to drone");
            this.mConnectionState = ConnectionState.STATE_DRONE_DISCONNECTING;
            notifyChanged();
            doDisconnect(this.mDroneDeviceController);
            break;
          default:
            Log.w(TAG, "State " + mConnectionState + ", event " + event + " not handled");
        }

        break;
      case STATE_DRONE_DISCONNECTING:
        switch (event) {
          // Finishes a disconnection: the drone is dropped, then a pending device is connected,
          // otherwise the state goes to not connected. After disconnectDrone nothing is pending,
          // so the result is STATE_NOT_CONNECTED.
          case EVENT_DRONE_STOPPED:
            Log.d(TAG, "Connection Manager : did stop while disconnecting drone");
            this.mPolicy.onAskedDisconnection();

            onDisconnected(this.mDroneDeviceController);
            this.mCurrentDroneService = null;
            if (this.mDeviceToConnect != null) {
              this.mConnectionState = ConnectionState.STATE_DRONE_CONNECTING;
              doConnect();
            } else {
              this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            }
            notifyChanged();
            break;
          // A new selection only refreshes listeners here; it is left in mDeviceToConnect and
          // connected when the stop arrives.
          case EVENT_CONNECT_DEVICE:
            Log.v(TAG, "Connection Manager : device clicked while disconnecting drone");
            notifyChanged();
            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            notifyChanged();
            break;
          case EVENT_APP_EXIT:
            Log.i(TAG, "Connection Manager : app exiting while state is STATE_DRONE_DISCONNECTING");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            this.mCurrentDroneService = null;
            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            break;
          case EVENT_DRONE_CONNECTED:
          case EVENT_DRONE_FAILED:
          case EVENT_DRONE_DISCONNECTION_REQUESTED:
          default:
            Log.w(TAG, "State " + mConnectionState + ", event " + event + " not handled");
        }

        break;
      case STATE_REMOTE_CTRL_CONNECTING:
        switch (event) {
          case EVENT_CONNECT_DEVICE:
            // Same name as the remote being connected: only a refresh. A different device stops
            // the current remote and is left pending.
            if ((this.mDeviceToConnect != null) && (this.mCurrentRemoteCtrlService != null) && (this.mDeviceToConnect.getName().equals(this.mCurrentRemoteCtrlService.getName()))) {
              notifyChanged();
            } else if (this.mDeviceToConnect == null) {
              Log.w(TAG, "Connection Manager: request service auto selection while STATE_REMOTE_CTRL_CONNECTING not allowed");
            } else if (this.mCurrentRemoteCtrlService != null) {

              this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_DISCONNECTING;
              notifyChanged();
              doDisconnect(this.mRemoteCtrlDeviceController);
            } else {
              Log.e(TAG, "Connection Manager: state is STATE_REMOTE_CTRL_CONNECTING but mCurrentRemoteCtrlService == null while receiving EVENT_CONNECT_DEVICE");
            }
            break;
          case EVENT_REMOTE_CTRL_CONNECTED:
            Log.i(TAG, "Connection Manager : did connect while connecting remote controller");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_CONNECTED;
            notifyChanged();

            // The remote may already be linked to a drone; this checks its stored notifications
            // and can move straight on to STATE_REMOTE_DRONE_CONNECTING.
            checkRemoteDroneConnection();
            break;
          case EVENT_REMOTE_CTRL_FAILED:
          case EVENT_REMOTE_CTRL_STOPPED:
          // Notification comes before the remote controller is dropped, so this snapshot still
          // holds the old controller.
          case EVENT_REMOTE_CTRL_DEVICE_CONTROLLER_DISCONNECTED:
            Log.i(TAG, "Connection Manager : did stop or failed while connecting remote controller");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            notifyChanged();

            this.mPolicy.onUnwantedDisconnection();

            onDisconnected(this.mRemoteCtrlDeviceController);

            // This re-enters the state machine with the state already set to not connected, so the
            // connect branch of STATE_NOT_CONNECTED runs; it reconnects the current remote
            // controller service, or just logs an error there if none is set.
            this.mDeviceToConnect = this.mCurrentRemoteCtrlService;
            runStateMachine(ConnectionEvent.EVENT_CONNECT_DEVICE);
            break;
          // Cancel keeps the remote service and stops the controller; the stop broadcast then
          // completes the move in STATE_REMOTE_CTRL_DISCONNECTING.
          case EVENT_CANCEL:
            Log.d(TAG, "Connection Manager : cancelled while connecting remote controller");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_DISCONNECTING;
            notifyChanged();

            doDisconnect(this.mRemoteCtrlDeviceController);
            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_APP_EXIT:
            Log.d(TAG, "Connection Manager : app exiting while state is STATE_REMOTE_CTRL_CONNECTING");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;

            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            break;
          default:
            Log.w(TAG, "State " + mConnectionState + ", event " + event + " not handled");
        }

        break;
      // The remote is up; drone events start mattering once it reports a drone linked to it.
      case STATE_REMOTE_CTRL_CONNECTED:
        switch (event) {
          case EVENT_REMOTE_CTRL_STOPPED:
            Log.i(TAG, "Connection Manager : did stop while connected to remote controller");
            // Losing the remote also loses any drone behind it, so both controllers are dropped
            // and only the drone one is stopped explicitly.
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            notifyChanged();

            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);

            this.mPolicy.onUnwantedDisconnection();
            break;
          case EVENT_REMOTE_CTRL_CONNECTED_TO_DRONE:
            Log.w(TAG, "Connection Manager : did connect while remote control already connected to remote drone");
            this.mConnectionState = ConnectionState.STATE_REMOTE_DRONE_CONNECTING;
            notifyChanged();

            // Consumes the drone service put in mDeviceToConnect by the SkyController receiver or
            // checkRemoteDroneConnection and builds a drone controller for it.
            doConnect();
            break;
          case EVENT_CONNECT_DEVICE:
            Log.d(TAG, "Connection Manager : service clicked while connected to remote controller");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_DISCONNECTING;
            notifyChanged();
            doDisconnect(this.mRemoteCtrlDeviceController);
            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_APP_EXIT:
            Log.d(TAG, "Connection Manager : app exiting while state is STATE_REMOTE_CTRL_CONNECTED");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;

            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            break;
          default:
            Log.w(TAG, "State " + mConnectionState + ", event " + event + " not handled");
        }

        break;
      // Every event that is not a new selection, a disconnect or an exit is handled as the
      // remote's stop, because default shares the first label.
      case STATE_REMOTE_CTRL_DISCONNECTING:
        switch (event) {
          case EVENT_REMOTE_CTRL_STOPPED:
          default:
            Log.i(TAG, "Connection Manager : Did stop while disconnecting remote Controller");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            notifyChanged();

            onDisconnected(this.mRemoteCtrlDeviceController);

            this.mPolicy.onAskedDisconnection();

            // Reconnects only when the pending device's name differs from the remote just stopped.
            // E.g. remote "R1" stopped with "D2" pending: the state is already not connected, so
            // the inner call connects "D2" by its product type. If "R1" itself is pending, nothing
            // is connected and it stays pending.
            if ((this.mDeviceToConnect != null) && (this.mCurrentRemoteCtrlService != null) && (!this.mDeviceToConnect.getName().equals(this.mCurrentRemoteCtrlService.getName()))) {
              runStateMachine(ConnectionEvent.EVENT_CONNECT_DEVICE);
            } else if (this.mCurrentRemoteCtrlService == null) {
              Log.e(TAG, "Connection Manager : state is STATE_REMOTE_CTRL_DISCONNECTING but mCurrentRemoteCtrlService == null");
            }
            break;
          case EVENT_CONNECT_DEVICE:
            Log.v(TAG, "Connection Manager : device clicked while disconnecting remote controller");
            notifyChanged();
            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_APP_EXIT:
            Log.d(TAG, "Connection Manager : app exiting while state is STATE_REMOTE_CTRL_CONNECTED");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            break;
        }

        break;
      case STATE_REMOTE_CTRL_RECONNECTING:
        switch (event) {
          case EVENT_REMOTE_CTRL_CONNECTED:
            Log.i(TAG, "Connection Manager : Did connect while reconnecting remote Controller");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_CONNECTED;
            notifyChanged();

            checkRemoteDroneConnection();
            break;
          // Retries the same remote: the old controller is dropped and doConnect makes a new one
          // from mCurrentRemoteCtrlService, without changing the state.
          case EVENT_REMOTE_CTRL_STOPPED:
            Log.d(TAG, "Connection Manager : Did stop while reconnecting remote Controller");
            onDisconnected(this.mRemoteCtrlDeviceController);

            this.mDeviceToConnect = this.mCurrentRemoteCtrlService;
            doConnect();
            break;
          case EVENT_CANCEL:
            Log.d(TAG, "Connection Manager : Canceled while reconnecting remote Controller");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            notifyChanged();
            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);

            this.mPolicy.onAskedDisconnection();
            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_APP_EXIT:
            Log.d(TAG, "Connection Manager : app exiting while state is STATE_REMOTE_CTRL_RECONNECTING");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            break;
          // These events, and any other not listed above, are ignored here without a log entry.
          case EVENT_CONNECT_DEVICE:
          case EVENT_REMOTE_DRONE_CONNECTED:
          case EVENT_REMOTE_DRONE_DISCONNECTED:
          default:
        }

        break;
      case STATE_REMOTE_DRONE_CONNECTING:
        switch (event) {
          case EVENT_REMOTE_DRONE_CONNECTED:
            this.mConnectionState = ConnectionState.STATE_REMOTE_DRONE_CONNECTED;
            notifyChanged();
            break;
          // Retries the drone behind the remote with the same service; doConnect replaces the
          // drone controller reference.
          case EVENT_DRONE_FAILED:
          case EVENT_DRONE_STOPPED:
            Log.i(TAG, "Connection Manager : Failed or Stop while connecting remote drone");
            this.mDeviceToConnect = this.mCurrentDroneService;
            doConnect();
            break;
          // The drone asked to leave, but the remote stays, so the state goes back to
          // remote-connected with the drone stopped and dropped.
          case EVENT_DRONE_DISCONNECTION_REQUESTED:
            Log.d(TAG, "Connection Manager : Disconnect requested while connecting remote drone");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_CONNECTED;
            notifyChanged();

            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            break;
          // Leaving entirely stops and drops the drone first and then the remote.
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_APP_EXIT:
            Log.d(TAG, "Connection Manager : app exiting while state is STATE_REMOTE_DRONE_CONNECTING");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;

            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);

            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            break;
          default:
            Log.w(TAG, "State " + mConnectionState + ", event " + event + " not handled");
        }

        break;
      case STATE_REMOTE_DRONE_RECONNECTING:
        switch (event) {
          case EVENT_REMOTE_CTRL_CONNECTED_TO_DRONE:
            Log.i(TAG, "Connection Manager : did connect while remote control already connected to remote drone");
            this.mConnectionState = ConnectionState.STATE_REMOTE_DRONE_CONNECTING;
            notifyChanged();

            doConnect();
            break;
          // Cancelling a drone reconnection keeps the remote; the drone reference is dropped
          // without calling stopInstance.
          case EVENT_CANCEL:
            Log.d(TAG, "Connection Manager : Canceled while reconnecting remote drone");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_CONNECTED;
            notifyChanged();
            onDisconnected(this.mDroneDeviceController);

            this.mPolicy.onAskedDisconnection();
            break;
          case EVENT_REMOTE_DRONE_CONNECTED:
            this.mConnectionState = ConnectionState.STATE_REMOTE_DRONE_CONNECTED;
            notifyChanged();
            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_APP_EXIT:
            Log.d(TAG, "Connection Manager : app exiting while state is STATE_REMOTE_DRONE_RECONNECTING");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            break;
        }

        break;
      case STATE_REMOTE_DRONE_CONNECTED:
        switch (event) {
          // Only the drone behind the remote is lost; its service is cleared, the controller
          // stopped and dropped, and the remote stays connected.
          case EVENT_REMOTE_DRONE_DISCONNECTED:
            Log.i(TAG, "Connection Manager : Remote did disconnect while connected to remote drone");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_CONNECTED;
            this.mCurrentDroneService = null;
            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            notifyChanged();
            break;
          // Losing the remote ends both links; the remote service is cleared while
          // mCurrentDroneService is left as it was.
          case EVENT_REMOTE_CTRL_STOPPED:
            Log.i(TAG, "Connection Manager : Remote Controller did stop while connected to remote drone");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            this.mCurrentRemoteCtrlService = null;
            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            notifyChanged();
            break;
          // Both controllers are stopped and the drone dropped at once; the remote's stop then
          // lands in STATE_REMOTE_CTRL_DISCONNECTING, which connects the pending device if its
          // name differs.
          case EVENT_CONNECT_DEVICE:
            Log.d(TAG, "Connection Manager : service clicked while connected remote drone");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_DISCONNECTING;
            notifyChanged();
            doDisconnect(this.mDroneDeviceController);
            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mDroneDeviceController);
            break;
          // No notification here; listeners hear about it when the next event finishes the move in
          // STATE_REMOTE_DRONE_DISCONNECTING.
          case EVENT_DRONE_DISCONNECTION_REQUESTED:
            Log.d(TAG, "Connection Manager : Disconnection requested while connected to remote drone");
            this.mConnectionState = ConnectionState.STATE_REMOTE_DRONE_DISCONNECTING;
            doDisconnect(this.mDroneDeviceController);
            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_APP_EXIT:
            Log.d(TAG, "Connection Manager : app exiting while state is STATE_REMOTE_DRONE_CONNECTING");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);
            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            break;
          default:
            Log.w(TAG, "State " + this.mConnectionState + ", event " + event + " not handled");
        }

        break;
      case STATE_REMOTE_DRONE_DISCONNECTING:
        switch (event) {
          // Any event other than disconnect or exit is taken as the drone's stop, putting the
          // state back to remote-connected.
          default:
            Log.i(TAG, "Connection Manager : Did stop while disconnecting remote drone");
            this.mConnectionState = ConnectionState.STATE_REMOTE_CTRL_CONNECTED;
            notifyChanged();

            onDisconnected(this.mDroneDeviceController);

            this.mPolicy.onAskedDisconnection();

            // If a different device is pending, the inner call runs in
            // STATE_REMOTE_CTRL_CONNECTED, where EVENT_CONNECT_DEVICE moves to
            // STATE_REMOTE_CTRL_DISCONNECTING and stops the remote before the new device is
            // connected.
            if ((this.mDeviceToConnect != null) && (this.mCurrentRemoteCtrlService != null) && (!this.mDeviceToConnect.getName().equals(this.mCurrentRemoteCtrlService.getName()))) {
              runStateMachine(ConnectionEvent.EVENT_CONNECT_DEVICE);
            } else if (this.mCurrentRemoteCtrlService == null) {
              Log.e(TAG, "Connection Manager : state is STATE_REMOTE_DRONE_DISCONNECTING but mCurrentRemoteCtrlService == null");
            }

            break;
          case EVENT_DISCONNECT_DEVICE:
            this.mPolicy.onAskedDisconnection();
            // fall through
          case EVENT_APP_EXIT:
            Log.d(TAG, "Connection Manager : app exiting while state is STATE_REMOTE_DRONE_DISCONNECTING");
            this.mConnectionState = ConnectionState.STATE_NOT_CONNECTED;
            doDisconnect(this.mDroneDeviceController);
            onDisconnected(this.mDroneDeviceController);

            doDisconnect(this.mRemoteCtrlDeviceController);
            onDisconnected(this.mRemoteCtrlDeviceController);
            break;
        }

        break;
      // STATE_UNKNOWN has no transitions; every event is ignored in it.
      case STATE_UNKNOWN:
    }
  }

  /**
   * Builds a drone controller from the product ID; only the mini-drone products listed get one,
   * any other product returns null.
   */
  @Nullable
  private DeviceController createDeviceController(@NonNull ARDiscoveryDeviceService device) {
    DeviceController deviceController = null;
    ARDISCOVERY_PRODUCT_ENUM product = ARDiscoveryService.getProductFromProductID(device.getProductID());

    switch (product) {
      case ARDISCOVERY_PRODUCT_MINIDRONE:
      case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
      case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
      case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
      case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
      case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
        deviceController = MiniDroneDeviceController.create(this.mContext, device);
        break;
    }
    return deviceController;
  }

  /**
   * After the remote connects it may already be linked to a drone without a fresh broadcast; if
   * its stored notification shows one, the drone service is parked and the link event is raised as
   * if the broadcast had arrived.
   */
  private void checkRemoteDroneConnection() {
    if (this.mRemoteCtrlDeviceController != null) {
      ARDiscoveryDeviceService service = getRemoteDroneService(this.mRemoteCtrlDeviceController);

      if (service != null) {
        this.mDeviceToConnect = service;
        runStateMachine(ConnectionEvent.EVENT_REMOTE_CTRL_CONNECTED_TO_DRONE);
      }
    } else {
      Log.w(TAG, "Connection Manager : calling checkRemoteDroneConnection while mRemoteCtrlDeviceController == null");
    }
  }

  /**
   * Only a SkyController controller is read. Its notification dictionary holds the last
   * connection-changed bundle, parsed with the same keys and defaults as the broadcast receiver; a
   * service is returned only when the status is CONNECTED, otherwise null.
   */
  @Nullable
  private ARDiscoveryDeviceService getRemoteDroneService(@NonNull DeviceController remoteCtrlDeviceController) {
    ARDiscoveryDeviceService droneService = null;
    if ((remoteCtrlDeviceController instanceof SkyControllerDeviceController)) {
      ARBundle remoteCtrlNotificationDico = remoteCtrlDeviceController.getNotificationDictionary();

      if (remoteCtrlNotificationDico.containsKey("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification")) {
        Bundle notificationBundle = remoteCtrlNotificationDico.getBundle("SkyControllerDeviceControllerDeviceStateConnexionChangedNotification");
        String droneName = notificationBundle.getString("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceNameKey");
        short droneProductID = notificationBundle.getShort("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationDeviceProductIDKey", (short) 0);

        ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM status = ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.getFromValue(notificationBundle.getInt("SkyControllerDeviceControllerDeviceStateConnexionChangedNotificationStatusKey", ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_MAX.getValue()));
        if (status == ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_CONNECTED) {
          droneService = new ARDiscoveryDeviceService();
          droneService.setName(droneName);
          droneService.setProductID(droneProductID);
        }
      }
    }
    return droneService;
  }

  /**
   * Consumes mDeviceToConnect: it is cleared before use so a later event cannot connect it twice.
   * The service is recorded as current and a controller is built for it; with nothing pending,
   * nothing changes.
   */
  private boolean doConnect() {
    if (this.mDeviceToConnect != null) {
      ARDiscoveryDeviceService deviceService = this.mDeviceToConnect;
      this.mDeviceToConnect = null;
      boolean isRemoteCtrl = isRemoteControl(deviceService);
      // A remote controller gets a SkyController controller; a drone the controller of its product.
      if (isRemoteCtrl) {
        this.mCurrentRemoteCtrlService = deviceService;
        this.mRemoteCtrlDeviceController = SkyControllerDeviceController.create(this.mContext, deviceService);
      } else {
        this.mCurrentDroneService = deviceService;
        this.mDroneDeviceController = createDeviceController(deviceService);
      }
    }
    return false;
  }

  /**
   * Only asks the controller to stop; the reference is kept, and dropping it is onDisconnected's
   * job, usually called right after.
   */
  private void doDisconnect(@Nullable DeviceController deviceController) {
    if (deviceController != null) {
      deviceController.stopInstance();
    }
  }

  /**
   * A controller that is the current remote one clears the remote slot; any other non-null
   * controller clears the drone slot, whichever object it is.
   */
  private void onDisconnected(@Nullable DeviceController deviceController) {
    if (deviceController != null) {
      if (this.mRemoteCtrlDeviceController == deviceController) {
        this.mRemoteCtrlDeviceController = null;
      } else {
        this.mDroneDeviceController = null;
      }
    }
  }

  /**
   * Sends every listener the same five values, in the order state, drone service, drone
   * controller, remote service, remote controller.
   */
  private void notifyChanged() {
    Log.v(TAG, "notifyChanged " + this.mConnectionState + "\n\t" + this.mCurrentDroneService + " " + this.mDroneDeviceController + "\n\t" + this.mCurrentRemoteCtrlService + " " + this.mRemoteCtrlDeviceController);

    for (IListener listener : this.mListeners) {
      listener.onStateChange(this.mConnectionState, this.mCurrentDroneService, this.mDroneDeviceController, this.mCurrentRemoteCtrlService, this.mRemoteCtrlDeviceController);
    }
  }

  /**
   * True only for the SkyController product; every other product ID takes the direct drone path.
   */
  private static boolean isRemoteControl(@NonNull ARDiscoveryDeviceService device) {
    return ARDiscoveryService.getProductFromProductID(device.getProductID()) == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER;
  }

  /**
   * Receives the full snapshot after each change: state, drone service and controller, then remote
   * service and controller; the four object values may be null.
   */
  public static abstract interface IListener {
    public abstract void onStateChange(@NonNull ConnectionState paramConnectionState, @Nullable ARDiscoveryDeviceService paramARDiscoveryDeviceService1, @Nullable DeviceController paramDeviceController1, @Nullable ARDiscoveryDeviceService paramARDiscoveryDeviceService2, @Nullable DeviceController paramDeviceController2);
  }

  /**
   * Direct drone states, remote-controller states, and states for a drone reached through the
   * remote.
   */
  public static enum ConnectionState {
    STATE_UNKNOWN,
    STATE_NOT_CONNECTED,
    STATE_DRONE_CONNECTING,
    STATE_DRONE_DISCONNECTING,
    STATE_DRONE_CONNECTED,
    STATE_DRONE_FAILED,
    STATE_REMOTE_CTRL_CONNECTING,
    STATE_REMOTE_CTRL_RECONNECTING,
    STATE_REMOTE_CTRL_DISCONNECTING,
    STATE_REMOTE_CTRL_CONNECTED,
    STATE_REMOTE_DRONE_CONNECTING,
    STATE_REMOTE_DRONE_RECONNECTING,
    STATE_REMOTE_DRONE_CONNECTED,
    STATE_REMOTE_DRONE_DISCONNECTING;

    /**
     * True for a drone connected directly or through the remote, and false while connecting,
     * failed or disconnecting.
     */
    public boolean isDroneConnected() {
      return (this == STATE_DRONE_CONNECTED) || (this == STATE_REMOTE_DRONE_CONNECTED);
    }
  }

  /**
   * Inputs to runStateMachine: user requests and app exit from the public methods, device events
   * from the broadcast receivers, and the link event that checkRemoteDroneConnection also raises.
   */
  private static enum ConnectionEvent {
    EVENT_CONNECT_DEVICE,

    EVENT_DRONE_CONNECTED,
    EVENT_DRONE_STOPPED,
    EVENT_DRONE_DISCONNECTION_REQUESTED,
    EVENT_DRONE_FAILED,

    EVENT_REMOTE_CTRL_DEVICE_CONTROLLER_CONNECTED,
    EVENT_REMOTE_CTRL_DEVICE_CONTROLLER_DISCONNECTED,
    EVENT_REMOTE_CTRL_CONNECTED,
    EVENT_REMOTE_CTRL_STOPPED,
    EVENT_REMOTE_CTRL_DISCONNECTION_REQUESTED,
    EVENT_REMOTE_CTRL_FAILED,
    EVENT_REMOTE_CTRL_CONNECTED_TO_DRONE,

    EVENT_REMOTE_DRONE_CONNECTED,
    EVENT_REMOTE_DRONE_DISCONNECTED,

    EVENT_CANCEL,
    EVENT_DISCONNECT_DEVICE,
    EVENT_APP_EXIT,
  }

}
