/*
 * Finds BLE gamepads by running a 4000 ms LE scan at the start of every 10000 ms cycle while
 * scanning is on, and wraps each result as a TinosGamePad in a DiscoveryListContainer. startScan
 * starts the radio scan and posts a stop after the scan duration and a restart after the period.
 * The restart publishes the devices seen in that cycle and calls startScan again, which keeps the
 * cycle going. Scan results are re-posted to a main-looper Handler before they reach the
 * container. On KitKat and older the scan is unfiltered and results are matched by name; newer
 * versions pass a service UUID filter.
 */
package com.renrinix.freeflight.gamepad;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight3.RemoteController;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

@TargetApi(18)
public class BleGamePadDiscovery extends DiscoveryBase {
    private final static String TAG = "BleGamePadDiscovery";

    private static final String FLYPAD = "FLYPAD";

    /**
     * Length of each LE scan window in milliseconds; with the 10000 ms period the radio is idle
     * for 6000 ms of each cycle.
     */
    private static final long BLE_SCAN_DURATION = 4000;
    private static final long BLE_SCAN_PERIOD = 10000;

    @NonNull
    private final Context mContext;

    @NonNull
    private final Handler mHandler;

    /**
     * One-element service filter used only on API levels above KitKat.
     */
    private final UUID[] mUuidFilter;
    private final DiscoveryListContainer mDiscoveryListContainer;

    private boolean mScanning;

    @Nullable
    private BluetoothAdapter mBluetoothAdapter;

    @Nullable
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    private final Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            internalStopScan();
        }
    };

    /**
     * At the end of each period this swaps in the devices seen during the cycle, notifies on
     * change, then calls startScan, which posts a fresh stop and restart.
     */
    private final Runnable mRestartScanRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run mRestartScanRunnable");

            if (mDiscoveryListContainer.swapCurrentList()) {
                notifyListChange();
            }

            startScan();
        }
    };

    public BleGamePadDiscovery(@NonNull Context context) {
        mContext = context;

        mUuidFilter = new UUID[]{RemoteController.TINOS_UUID};
        mHandler = new Handler(Looper.getMainLooper());
        mDiscoveryListContainer = new DiscoveryListContainer();

        initBluetoothAdapter();
    }

    /**
     * Without the BLE feature, adapter and callback stay null and startScan does nothing.
     */
    private void initBluetoothAdapter() {
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            mLeScanCallback = createScanCallback();
        }
    }

    @Override
    public void startScan() {
        // Initialisation is retried here because internalStopScan clears both fields when stopping
        // fails.
        if (mBluetoothAdapter == null || mLeScanCallback == null) {
            initBluetoothAdapter();
        }

        if (mBluetoothAdapter != null) {

            Log.d(TAG, "startScan ");

            mScanning = true;

            internalStartScan();

            mHandler.postDelayed(mStopScanRunnable, BLE_SCAN_DURATION);
            mHandler.postDelayed(mRestartScanRunnable, BLE_SCAN_PERIOD);
        }
    }

    @Override
    public void stopScan() {
        if (mBluetoothAdapter != null) {
            mScanning = false;
            // A null token removes every pending stop and restart, which ends the cycle.
            mHandler.removeCallbacksAndMessages(null);

            internalStopScan();
        }
    }

    private void internalStartScan() {
        if (mBluetoothAdapter != null && mScanning) {
            // This split matches createScanCallback: the unfiltered overload pairs with the
            // name-checking callback, and the UUID-filtered overload pairs with the callback that
            // accepts everything.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                mBluetoothAdapter.startLeScan(mUuidFilter, mLeScanCallback);
            }
        }
    }

    private void internalStopScan() {
        if (mBluetoothAdapter != null && mLeScanCallback != null) {
            // If stopLeScan throws, adapter, callback, flag and pending runnables are all reset,
            // so later calls do nothing until startScan initialises them again.
            try {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } catch (Exception e) {
                Log.e(TAG, "internalStopScan ", e);
                mBluetoothAdapter = null;
                mLeScanCallback = null;
                mScanning = false;
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @NonNull
    @Override
    public List<GamePad> getList() {
        return mDiscoveryListContainer.getList();
    }

    @SuppressWarnings("deprecation")
    @NonNull
    private BluetoothAdapter.LeScanCallback createScanCallback() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // the unfiltered scan is narrowed down by device name
            return new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // The match is a case-sensitive substring test, so a name containing FLYPAD
                    // passes and one containing only flypad does not.
                    if (device.getName() != null && device.getName().contains(FLYPAD)) {
                        addDeviceWithScan(device);
                    }
                }
            };
        } else {
            return new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    addDeviceWithScan(device);
                }
            };
        }
    }

    /**
     * Posting to the main-looper Handler means container updates run on the same thread as the
     * stop and restart runnables. The mScanning check there drops results that arrive after
     * stopScan.
     */
    private void addDeviceWithScan(final BluetoothDevice device) {
        Log.d(TAG, "onLeScan " + device + " " + device.getName());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // add returns true only for a device not yet published, so listeners hear about
                // new pads during a cycle; every result is also recorded in the pending list for
                // the next swap.
                if (mScanning && mDiscoveryListContainer.add(new TinosGamePad(device, mContext))) {
                    notifyListChange();
                }
            }
        });
    }
}
