/*
 * Keeps a connection to ARDiscoveryService and forwards the discovered device list to named
 * listeners. The public methods set the per-transport flags and then send an event to
 * runStateMachine. Screen on/off changes from ScreenConfiguration also send events. From these,
 * runStateMachine decides when to start, bind and unbind the service and when to start or stop
 * scanning. Once the service is bound, the service connection starts scanning on the flagged
 * transports. A local broadcast receiver then replaces mDevices and passes it to every live
 * listener. Flags must be set before START or STOP is sent, because the helper methods read them.
 */
package com.renrinix.freeflight.core.discovery;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.core.ScreenConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("WeakerAccess")
public class DiscoveryManager {

    @Nullable
    private ARDiscoveryService mDiscoveryService;

    /**
     * Whether discovery is wanted at all. It is kept while the service is still binding, so
     * onServiceConnected can start scanning. After STOP it stays true while any transport flag is
     * still set.
     */
    private boolean mDiscovering;
    /**
     * Per-transport wishes, read by doStartDiscovering, doStopDiscovering and onServiceConnected.
     */
    private boolean mBLEDiscovering;
    private boolean mWifiDiscovering;
    private boolean mUsbDiscovering;
    /**
     * Empties the cached list in place without notifying listeners; the next list-updated
     * broadcast replaces it.
     */
    public void clearListDevice(){
        mDevices.clear();
    }
    public interface IListener {

        /**
         * The list passed is the mDevices object itself, so a later clearListDevice or close
         * empties the list the listener holds.
         */
        void onChanged(@NonNull final List<ARDiscoveryDeviceService> list);
    }

    @NonNull
    private final ConcurrentHashMap<String, WeakReference<IListener>> mListenerMap = new ConcurrentHashMap<>();

    @NonNull
    private List<ARDiscoveryDeviceService> mDevices = new ArrayList<>();

    @NonNull
    private final Context mContext;

    @NonNull
    private final ScreenConfiguration mScreenConfiguration;

    /**
     * Turns the screen flag into SCREEN_ON or SCREEN_OFF events for the state machine.
     */
    private final ScreenConfiguration.IListener mScreenConfigurationListener = new ScreenConfiguration.IListener() {
        @Override
        public void onChanged(final boolean screenOnIsChange) {
            runStateMachine(screenOnIsChange ? Event.SCREEN_ON : Event.SCREEN_OFF);
        }
    };

    /**
     * IDLE means the service is not connected. SHOULD_CONNECT means a connection was asked for
     * while the screen was off. CONNECTED means doConnect has run, though mDiscoveryService stays
     * null until onServiceConnected.
     */
    private enum State {
        IDLE, SHOULD_CONNECT, CONNECTED
    }

    private enum Event {
        CONNECT, DISCONNECT, SCREEN_ON, SCREEN_OFF, START, STOP
    }

    public DiscoveryManager(@NonNull final Context context, @NonNull final ScreenConfiguration screenConfiguration) {
        // The application context is used for starting, binding and broadcasts, so no
        // shorter-lived context is held.
        mContext = context.getApplicationContext();
        mScreenConfiguration = screenConfiguration;
        mScreenConfiguration.registerListener(mScreenConfigurationListener);
    }

    @NonNull
    private State mState = State.IDLE;

    /**
     * Example: with the screen off, connect() moves IDLE to SHOULD_CONNECT. A later SCREEN_ON then
     * runs doConnect and moves to CONNECTED. Events not handled in a state are ignored.
     */
    private void runStateMachine(@NonNull final Event event) {
        switch (mState) {
            case IDLE:
                switch (event) {
                    // START sets mDiscovering and falls into CONNECT, so start() alone also
                    // connects the service. Scanning itself begins in onServiceConnected once the
                    // binder arrives.
                    case START:
                        mDiscovering = true;
                        // fall through
                    case CONNECT:
                        if (mScreenConfiguration.isScreenOn()) {
                            doConnect();
                            mState = State.CONNECTED;

                            if (DiscoveryLog.INFO) {
                                Log.i(DiscoveryLog.TAG, "discovery service started");
                            }
                        } else {
                            mState = State.SHOULD_CONNECT;

                            if (DiscoveryLog.INFO) {
                                Log.i(DiscoveryLog.TAG, "Cannot connect discovery because screen is off. Waiting for screen on to connect");
                            }
                        }
                        break;

                    // Nothing to undo while idle.
                    case DISCONNECT:
                    case STOP:
                        if (DiscoveryLog.VERBOSE) {
                            Log.v(DiscoveryLog.TAG, "discovery already stopped");
                        }
                        break;

                    // Reconnects after a SCREEN_OFF only when listener entries remain; with an
                    // empty map the manager stays idle.
                    case SCREEN_ON:
                        if (mListenerMap.size() > 0) {
                            if (DiscoveryLog.DEBUG) {
                                Log.d(DiscoveryLog.TAG, "Receiving SCREEN_ON while state is IDLE but there are listener so start discovery service");
                            }
                            doConnect();
                            mState = State.CONNECTED;

                            if (DiscoveryLog.INFO) {
                                Log.i(DiscoveryLog.TAG, "discovery service started");
                            }
                        }
                        break;
                }
                break;

            case SHOULD_CONNECT:
                switch (event) {
                    case START:
                        mDiscovering = true;
                        // fall through
                    case CONNECT:
                        if (mScreenConfiguration.isScreenOn()) {
                            doConnect();
                            mState = State.CONNECTED;

                            if (DiscoveryLog.INFO) {
                                Log.i(DiscoveryLog.TAG, "discovery service started");
                            }
                        } else {
                            if (DiscoveryLog.INFO) {
                                Log.i(DiscoveryLog.TAG, "Cannot connect discovery because screen is off. Already waiting for screen on to connect");
                            }
                        }
                        break;

                    // The service was never connected, so these events only drop the pending wish
                    // and return to IDLE.
                    case DISCONNECT:
                    case STOP:
                        mDiscovering = false;
                        mState = State.IDLE;
                        break;

                    case SCREEN_ON:
                        if (DiscoveryLog.VERBOSE) {
                            Log.v(DiscoveryLog.TAG, "receiving screen on and should connect");
                        }
                        doConnect();
                        mState = State.CONNECTED;

                        if (DiscoveryLog.INFO) {
                            Log.i(DiscoveryLog.TAG, "discovery service started");
                        }
                        break;

                }
                break;

            case CONNECTED:
                switch (event) {
                    // A repeated CONNECT hands the current list to every listener right away when
                    // discovery is on. A listener registered by this call therefore gets devices
                    // without waiting for a broadcast.
                    case CONNECT:
                        if (DiscoveryLog.VERBOSE) {
                            Log.v(DiscoveryLog.TAG, "discovery already connected");
                        }
                        if (mDiscovering) {
                            notifyChanged();
                        }
                        break;

                    case DISCONNECT:
                        // The service is torn down only when no listener entries remain. The flags
                        // are cleared before doStopDiscovering, so that call stops all three
                        // transports.
                        if (mListenerMap.isEmpty()) {
                            mDiscovering = false;
                            mBLEDiscovering = false;
                            mWifiDiscovering = false;
                            mUsbDiscovering = false;
                            doStopDiscovering();
                            doDisconnect();
                            mState = State.IDLE;

                            if (DiscoveryLog.INFO) {
                                Log.i(DiscoveryLog.TAG, "discovery service stopped");
                            }
                        } else {
                            if (DiscoveryLog.INFO) {
                                Log.i(DiscoveryLog.TAG, "Cannot disconnect discovery because screen is on and there are still some listeners : " + mListenerMap.size());
                            }
                        }
                        break;

                    // doStopDiscovering here stops only transports whose flag is already false.
                    // mDiscovering and the flags are kept, so after a SCREEN_ON with listeners,
                    // onServiceConnected restarts the same transports.
                    case SCREEN_OFF:
                        if (DiscoveryLog.VERBOSE) {
                            Log.v(DiscoveryLog.TAG, "receiving screen off while connected");
                        }
                        doStopDiscovering();
                        doDisconnect();
                        mState = State.IDLE;
                        if (DiscoveryLog.INFO) {
                            Log.i(DiscoveryLog.TAG, "discovery service stopped");
                        }
                        break;

                    // Clears the cached list, without notifying listeners, and starts every
                    // flagged transport, not only a newly flagged one. If the binder has not
                    // arrived yet, doStartDiscovering does nothing and onServiceConnected starts
                    // them instead.
                    case START:
                        mDiscovering = true;
                        mDevices.clear();
                        doStartDiscovering();
                        break;

                    case STOP:
                        // Example: stopBLEDiscovery with Wi-Fi and USB still flagged keeps
                        // mDiscovering true and stops only BLE.
                        mDiscovering = mBLEDiscovering || mWifiDiscovering || mUsbDiscovering;
                        doStopDiscovering();
                        break;
                }
                break;
        }
    }

    /**
     * Starts the service, binds to it asynchronously and subscribes to the device-list broadcast.
     * doDisconnect undoes these three steps in reverse order.
     */
    private void doConnect() {
        mContext.startService(new Intent(mContext, ARDiscoveryService.class));
        mContext.bindService(new Intent(mContext, ARDiscoveryService.class), mDiscoveryConnection, Context.BIND_AUTO_CREATE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mOnDeviceListUpdated, new IntentFilter("kARDiscoveryServiceNotificationServicesDevicesListUpdated"));
    }

    /**
     * Starts only the flagged transports and never stops the others. When the service is not bound
     * yet, nothing happens here.
     */
    private void doStartDiscovering() {
        if (mDiscoveryService != null) {
            if (mWifiDiscovering)
                mDiscoveryService.startWifiDiscovering();
            if (mBLEDiscovering)
                mDiscoveryService.startBLEDiscovering();
            if (mUsbDiscovering)
                mDiscoveryService.startUsbDiscovering();
        }
    }

    /**
     * Stops every transport whose flag is false and leaves the flagged ones running. With the
     * service unbound, nothing is stopped.
     */
    private void doStopDiscovering() {
        if (mDiscoveryService != null) {
            if (!mBLEDiscovering)
                mDiscoveryService.stopBLEDiscovering();
            if (!mWifiDiscovering)
                mDiscoveryService.stopWifiDiscovering();
            if (!mUsbDiscovering)
                mDiscoveryService.stopUsbDiscovering();
        }
    }

    private void doDisconnect() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOnDeviceListUpdated);
        mContext.unbindService(mDiscoveryConnection);
        mContext.stopService(new Intent(mContext, ARDiscoveryService.class));

        // Cleared here because Android calls onServiceDisconnected only when a connection is lost,
        // not on unbindService.
        mDiscoveryService = null;
    }

    /**
     * The listener is stored only when both name and listener are non-null. CONNECT is sent either
     * way, so connect(null, null) just asks for the service.
     */
    public void connect(@Nullable final String listenerName, @Nullable final IListener listener) {
        if (DiscoveryLog.VERBOSE) {
            Log.v(DiscoveryLog.TAG, "ask for connecting discovery");
        }

        if (listenerName != null && listener != null) {
            mListenerMap.put(listenerName, new WeakReference<>(listener));
        }
        runStateMachine(Event.CONNECT);
    }

    /**
     * Removing one listener while others remain keeps the service connected; see the DISCONNECT
     * case in CONNECTED.
     */
    public void disconnect(@Nullable final String listenerName) {
        if (DiscoveryLog.VERBOSE) {
            Log.v(DiscoveryLog.TAG, "ask for disconnecting discovery");
        }

        if (listenerName != null) {
            mListenerMap.remove(listenerName);
        }
        runStateMachine(Event.DISCONNECT);
    }

    /**
     * All three flags are set before START because the state machine and onServiceConnected read
     * them.
     */
    public void start() {
        mBLEDiscovering = true;
        mWifiDiscovering = true;
        mUsbDiscovering = true;
        runStateMachine(Event.START);
    }

    /**
     * In CONNECTED this makes mDiscovering false and stops all three transports. In SHOULD_CONNECT
     * it returns to IDLE, and in IDLE it only logs.
     */
    public void stop() {
        mBLEDiscovering = false;
        mWifiDiscovering = false;
        mUsbDiscovering = false;
        runStateMachine(Event.STOP);
    }

    /**
     * Like stop, but it also empties the cached list in place, which listeners holding it will
     * see, without sending a notification.
     */
    public void close() {
        mDevices.clear();
        mBLEDiscovering = false;
        mWifiDiscovering = false;
        mUsbDiscovering = false;
        runStateMachine(Event.STOP);
    }

    /**
     * Flags one transport and sends START. In CONNECTED this also clears the cached list and
     * restarts every flagged transport.
     */
    public void startBLEDiscovery(){
        mBLEDiscovering=true;
        runStateMachine(Event.START);
    }
    public void startWifiDiscovery(){
        mWifiDiscovering =true;
        runStateMachine(Event.START);
    }
    public void startUsbDiscovery(){
        mUsbDiscovering=true;
        runStateMachine(Event.START);
    }
    /**
     * Unflags one transport and sends STOP, which stops only unflagged transports; mDiscovering
     * stays true while another flag is set.
     */
    public void stopBLEDiscovery(){
        mBLEDiscovering=false;
        runStateMachine(Event.STOP);
    }
    public void stopWifiDiscovery(){
        mWifiDiscovering=false;
        runStateMachine(Event.STOP);
    }
    public void stopUsbDiscovery(){
        mUsbDiscovering=false;
        runStateMachine(Event.STOP);
    }
    /**
     * Every live listener receives the same mDevices instance, in the map's iteration order.
     */
    private void notifyChanged() {
        for (WeakReference<IListener> listenerRef : mListenerMap.values()) {
            IListener listener = listenerRef.get();
            if (listener != null) {
                listener.onChanged(mDevices);
            }
        }
    }

    /**
     * Each list-updated broadcast replaces mDevices with the service's array. If the service is
     * unbound, the list is emptied instead, and listeners are notified either way.
     */
    private final BroadcastReceiver mOnDeviceListUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mDiscoveryService != null) {
                mDevices = mDiscoveryService.getDeviceServicesArray();
                notifyChanged();
            } else {
                mDevices.clear();
                notifyChanged();
            }
        }
    };

    private final ServiceConnection mDiscoveryConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            if (DiscoveryLog.VERBOSE) {
                Log.v(DiscoveryLog.TAG, "onServiceConnected discovery service");
            }

            //noinspection ConstantConditions
            mDiscoveryService = ((ARDiscoveryService.LocalBinder) service).getService();
            // Covers START events that arrived before the binder: flagged transports start now,
            // and unflagged ones are not explicitly stopped.
            if (mDiscovering) {
                if (mBLEDiscovering) {
                    mDiscoveryService.startBLEDiscovering();
                }
                if (mWifiDiscovering) {
                    mDiscoveryService.startWifiDiscovering();
                }
                if (mUsbDiscovering) {
                    mDiscoveryService.startUsbDiscovering();
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // mState stays CONNECTED, so the helper methods do nothing until a new binder arrives.
            mDiscoveryService = null;
        }
    };
}
