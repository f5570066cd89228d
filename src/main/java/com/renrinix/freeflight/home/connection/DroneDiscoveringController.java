/*
 * A retained fragment that searches for drones over Bluetooth LE and Wi-Fi at the same time,
 * driven by a small state machine. Every input becomes an Event passed to runStateMachine, which
 * is the only code that writes mState: the public start and reset calls, Bluetooth on/off
 * broadcasts, device updates from the discovery manager, the 15-second timeout and fragment
 * destruction. Entering STATE_DISCOVERING calls doStart, which arms the timeout, connects the
 * listener and starts both scans. Leaving that state calls doStop, which undoes all of this. One
 * registered IListener hears the state changes, and getDeviceList exposes the filtered devices the
 * discovery listener collects.
 */
package com.renrinix.freeflight.home.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.discovery.DiscoveryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DroneDiscoveringController extends Fragment {

    /**
     * Delay in milliseconds before a discovery that found no usable device counts as failed: 15000
     * ms is 15 seconds.
     */
    private static final int DISCOVERY_TIMEOUT = 15000;

    /**
     * Inputs to runStateMachine; each state acts on a few of them and ignores the rest.
     */
    private enum Event {
        EVENT_START_DISCOVERY,
        EVENT_BLUETOOTH_ON,
        EVENT_BLUETOOTH_OFF,
        EVENT_RESET,
        EVENT_DEVICE_FOUND,
        EVENT_DISCOVERY_TIMED_OUT,
        EVENT_CLOSE_TIMED_OUT,
        EVENT_EXIT,
    }

    /**
     * STATE_DEVICE_FOUND and STATE_CLOSED react to no event, so once either is reached the
     * controller stays there.
     */
    public enum State {
        STATE_UNKNOWN,
        STATE_IDLE,
        STATE_WAITING_BLUETOOTH_ON,
        STATE_DISCOVERING,
        STATE_DEVICE_FOUND,
        STATE_DISCOVERY_FAILED,
        STATE_CLOSED,
    }

    /**
     * Posted by doStart; only STATE_DISCOVERING acts on the timeout event, so a late run in any
     * other state changes nothing.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            runStateMachine(Event.EVENT_DISCOVERY_TIMED_OUT);
        }
    };

    /**
     * Turns adapter STATE_ON and STATE_OFF broadcasts into events; transitional states such as
     * turning on or off fall through both branches and are ignored.
     */
    private final BroadcastReceiver mConnectionStateChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing; it matches neither branch, so
                // the broadcast is dropped.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                if (state == BluetoothAdapter.STATE_ON) {
                    runStateMachine(Event.EVENT_BLUETOOTH_ON);
                } else if (state == BluetoothAdapter.STATE_OFF){
                    runStateMachine(Event.EVENT_BLUETOOTH_OFF);
                }
            }
        }
    };

    /**
     * Each update carries the whole current device set, so the list is rebuilt from scratch. Net
     * (Wi-Fi) devices are always kept, while BLE devices are kept only when available or in the
     * listed connected state.
     */
    private final DiscoveryManager.IListener mDiscoveryListener = new DiscoveryManager.IListener() {
        @Override
        public void onChanged( @NonNull List<ARDiscoveryDeviceService> devices) {

            mDeviceList.clear();

            for (ARDiscoveryDeviceService service : devices) {
                if (service.getDevice() instanceof ARDiscoveryDeviceNetService) {
                    mDeviceList.add(service);
                } else {
                    // Any device that is not a net service is cast to the BLE type; a null device
                    // is skipped.
                    ARDiscoveryDeviceBLEService bleDevice = (ARDiscoveryDeviceBLEService) service.getDevice();

                    if (bleDevice != null) {
                        ARDISCOVERY_CONNECTION_STATE_ENUM connectionState = bleDevice.getConnectionState();
                        if (connectionState == ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_AVAILABLE
                                || connectionState == ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_CONNECTED_TO_TINOS) {
                            mDeviceList.add(service);
                        }
                    }
                }
            }

            // An empty update raises no event, so discovery continues until a device qualifies or
            // the timeout fires.
            if (!mDeviceList.isEmpty()) {
                runStateMachine(Event.EVENT_DEVICE_FOUND);
            }
        }
    };

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the timeout runs on
     * that thread.
     */
    private final Handler mTimingHandler = new Handler();
    private final ArrayList<ARDiscoveryDeviceService> mDeviceList = new ArrayList<>();
    /**
     * Random id for this instance, used to connect and later disconnect its listener on the shared
     * DiscoveryManager.
     */
    private final String mDiscoveryUid = UUID.randomUUID().toString();

    /**
     * The controller starts idle.
     */
    @NonNull
    private State mState = State.STATE_IDLE;
    private IListener mListener;
    private final DiscoveryManager mDiscoveryManager;

    public DroneDiscoveringController() {
        super();

        // Taken from the CoreManager singleton at construction, before the fragment is attached.
        mDiscoveryManager = CoreManager.getInstance().getDiscoveryManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps the same state, device list and running discovery across
        // configuration changes of the host activity.
        setRetainInstance(true);

        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the application context and unregistered in onDestroy, so the pair must
        // stay balanced.
        getContext().getApplicationContext().registerReceiver(mConnectionStateChangedReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Sent before unregistering. From STATE_DISCOVERING this stops both scans and cancels the
        // timer, so no timeout runs after destruction.
        runStateMachine(Event.EVENT_EXIT);
        getContext().getApplicationContext().unregisterReceiver(mConnectionStateChangedReceiver);

        super.onDestroy();
    }

    /**
     * Dispatches on the current state, then on the event. Each transition sets mState before
     * notifying and before doStart/doStop. Example: start() with Bluetooth off goes IDLE to
     * WAITING_BLUETOOTH_ON; a later STATE_ON broadcast moves it to DISCOVERING and starts both
     * scans.
     */
    private void runStateMachine(@NonNull final Event event) {

        switch (mState) {
            case STATE_UNKNOWN:
                // No action
                break;

            case STATE_IDLE:
                switch (event) {
                    case EVENT_START_DISCOVERY:
                        // Turning-on counts as on here, so discovery can begin before STATE_ON
                        // arrives; that later broadcast is ignored in STATE_DISCOVERING.
                        if (isBluetoothOn()) {
                            mState = State.STATE_DISCOVERING;
                            notifyChanged();
                            doStart();
                        } else {
                            mState = State.STATE_WAITING_BLUETOOTH_ON;
                            notifyChanged();
                        }

                        break;

                    case EVENT_EXIT:
                        // Moves to closed without notifying the listener, as every move to
                        // STATE_CLOSED does.
                        mState = State.STATE_CLOSED;
                        break;

                    // Do nothing
                    case EVENT_RESET:
                    case EVENT_BLUETOOTH_ON:
                    case EVENT_BLUETOOTH_OFF:
                    case EVENT_DEVICE_FOUND:
                    case EVENT_CLOSE_TIMED_OUT:
                    case EVENT_DISCOVERY_TIMED_OUT:
                        break;

                }

                break;

            case STATE_WAITING_BLUETOOTH_ON:
                switch (event) {
                    case EVENT_EXIT:
                        mState = State.STATE_CLOSED;
                        break;

                    case EVENT_BLUETOOTH_ON:
                        mState = State.STATE_DISCOVERING;
                        notifyChanged();
                        doStart();
                        break;

                    case EVENT_RESET:
                        // No doStop is needed here because nothing was started while waiting.
                        mState = State.STATE_IDLE;
                        notifyChanged();
                        break;

                    // Do nothing
                    case EVENT_START_DISCOVERY:
                    case EVENT_BLUETOOTH_OFF:
                    case EVENT_DEVICE_FOUND:
                    case EVENT_CLOSE_TIMED_OUT:
                    case EVENT_DISCOVERY_TIMED_OUT:
                        break;
                }
                break;

            case STATE_DISCOVERING:
                switch (event) {
                    // Bluetooth off stops the Wi-Fi scan as well and goes back to waiting. A later
                    // STATE_ON restarts both scans with a fresh timeout.
                    case EVENT_BLUETOOTH_OFF:
                        mState = State.STATE_WAITING_BLUETOOTH_ON;
                        notifyChanged();
                        doStop();
                        break;

                    case EVENT_DEVICE_FOUND:
                        mState = State.STATE_DEVICE_FOUND;
                        notifyChanged();
                        doStop();
                        break;

                    case EVENT_DISCOVERY_TIMED_OUT:
                        mState = State.STATE_DISCOVERY_FAILED;
                        notifyChanged();
                        doStop();
                        break;

                    case EVENT_RESET:
                        mState = State.STATE_IDLE;
                        notifyChanged();
                        doStop();
                        break;

                    case EVENT_EXIT:
                        mState = State.STATE_CLOSED;
                        doStop();
                        break;

                    // Do nothing
                    case EVENT_START_DISCOVERY:
                    case EVENT_BLUETOOTH_ON:
                    case EVENT_CLOSE_TIMED_OUT:
                        break;
                }
                break;

            case STATE_DEVICE_FOUND:
                // Do nothing
                break;

            case STATE_DISCOVERY_FAILED:
                switch (event) {
                    case EVENT_CLOSE_TIMED_OUT:
                        mState = State.STATE_CLOSED;
                        break;

                    // Do nothing
                    case EVENT_START_DISCOVERY:
                    case EVENT_BLUETOOTH_ON:
                    case EVENT_BLUETOOTH_OFF:
                    case EVENT_DISCOVERY_TIMED_OUT:
                    case EVENT_DEVICE_FOUND:
                    case EVENT_RESET:
                    case EVENT_EXIT:
                        break;
                }
                break;

            case STATE_CLOSED:
                // Do nothing
                break;

        }

    }

    private void doStart() {
        // The timeout is posted before connecting, so a doStop set off by an early device report
        // can still cancel it.
        mTimingHandler.postDelayed(mTimeoutRunnable, DISCOVERY_TIMEOUT);

        mDiscoveryManager.connect(mDiscoveryUid, mDiscoveryListener);

        mDiscoveryManager.startBLEDiscovery();
        mDiscoveryManager.startWifiDiscovery();
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending post on this handler, which is how the
     * timeout is cancelled.
     */
    private void doStop() {
        // Cancel all timers
        mTimingHandler.removeCallbacksAndMessages(null);

        mDiscoveryManager.stopBLEDiscovery();
        mDiscoveryManager.stopWifiDiscovery();

        // Disconnects with the same id used in doStart, so discovery updates stop reaching this
        // controller.
        mDiscoveryManager.disconnect(mDiscoveryUid);
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onStateChange(mState);
        }
    }

    /**
     * Keeps a single listener, replacing any earlier one, and sends the current state at once so
     * the new listener starts in sync.
     */
    public void registerListener(@NonNull IListener listener) {
        mListener = listener;
        notifyChanged();
    }

    /**
     * Clears only if the given listener is the current one, so an old listener cannot remove a
     * newer registration.
     */
    public void unregisterListener(@NonNull IListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void start() {
        runStateMachine(Event.EVENT_START_DISCOVERY);
    }

    public void reset() {
        // The listener is cleared first, so the move to STATE_IDLE is not reported; callers must
        // register again.
        mListener = null;
        runStateMachine(Event.EVENT_RESET);
    }

    /**
     * Returns the live list, not a copy; discovery updates clear and refill it.
     */
    @NonNull
    public ArrayList<ARDiscoveryDeviceService> getDeviceList() {
        return mDeviceList;
    }

    /**
     * Returns false when the device has no Bluetooth adapter.
     */
    private boolean isBluetoothOn() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isBluetoothOn = false;

        if (bluetoothAdapter != null) {
            int state = bluetoothAdapter.getState();
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON) {
                isBluetoothOn = true;
            }
        }

        return isBluetoothOn;
    }

    public interface IListener {
        void onStateChange(@NonNull State state);
    }

}
