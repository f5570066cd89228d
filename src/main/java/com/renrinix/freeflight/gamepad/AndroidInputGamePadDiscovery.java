/*
 * Polls Android's input device list every 2000 ms while scanning and collects each device that
 * reports both joystick and gamepad sources as an AndroidInputGamePad. startScan sets the flag and
 * runs internalScan at once. Each pass re-posts itself on a main-looper Handler, so the loop runs
 * until stopScan clears the flag and removes pending callbacks. Devices are gathered into a
 * DiscoveryListContainer, and listeners are notified after a pass only when the container reports
 * that the set changed.
 */
package com.renrinix.freeflight.gamepad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.InputDevice;

import com.renrinix.freeflight.gamepad.model.AndroidInputGamePad;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class AndroidInputGamePadDiscovery extends DiscoveryBase {
    private final static String TAG = "AndroidInputDiscovery";

    /**
     * Delay between two polls of the input device list, in milliseconds.
     */
    private static final long SCAN_PERIOD_MS = 2000;

    /**
     * internalScan returns at once while this is false, so a pass that is already running or
     * queued does not reschedule after stopScan.
     */
    private boolean mScanning;

    @NonNull
    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            internalScan();
        }
    };

    @NonNull
    private final DiscoveryListContainer mDiscoveryListContainer;

    @NonNull
    private final Handler mHandler;

    @Nullable
    private BluetoothAdapter mBluetoothAdapter;

    public AndroidInputGamePadDiscovery(@NonNull Context context) {
        mDiscoveryListContainer = new DiscoveryListContainer();
        // Polls and reschedules run on the main looper, whichever thread created this object.
        mHandler = new Handler(Looper.getMainLooper());

        // Without the BLE feature the adapter stays null, so no bonded lookup happens and every
        // gamepad is added with bonded false.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    @Override
    public void startScan() {
        Log.d(TAG, "startScan ");

        mScanning = true;

        internalScan();
    }

    @Override
    public void stopScan() {
        mScanning = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void internalScan() {
        if (!mScanning) {
            return;
        }

        // Rescheduling before the pass keeps roughly a 2000 ms cadence, however long the pass
        // takes.
        mHandler.postDelayed(mScanRunnable, SCAN_PERIOD_MS);

        Set<BluetoothDevice> bondedDevices = null;
        if (mBluetoothAdapter != null) {
            bondedDevices = mBluetoothAdapter.getBondedDevices();
        }

        int[] deviceIds = InputDevice.getDeviceIds();
        InputDevice device;

        for (int deviceId : deviceIds) {
            device = InputDevice.getDevice(deviceId);
            int sources = device.getSources();

            // Each mask must match in full; a device reporting only one of the two sources is
            // skipped.
            if (((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) &&
                    ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)) {

                // an input device counts as bonded when a bonded bluetooth device has the same name
                boolean bonded = false;
                if (bondedDevices != null) {
                    for (BluetoothDevice bondedDevice : bondedDevices) {
                        if (device.getName() != null && device.getName().equals(bondedDevice.getName())) {
                            bonded = true;
                            break;
                        }
                    }
                }

                // add puts the gamepad into the pending list for this pass and also into the
                // published list right away.
                mDiscoveryListContainer.add(new AndroidInputGamePad(device, bonded));
            }

        }

        // Compares this pass's pending list with the published list and empties the pending list,
        // so the next pass starts fresh.
        if (mDiscoveryListContainer.swapCurrentList()) {
            notifyListChange();
        }
    }

    @NonNull
    @Override
    public List<GamePad> getList() {
        return mDiscoveryListContainer.getList();
    }
}
