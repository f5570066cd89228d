/*
 * Receives the device and its new state when a RemoteController link changes.
 */
package com.renrinix.freeflight3;

import android.bluetooth.BluetoothDevice;

public interface OnRemoteConnectionListener
{
    void onConnectionStateChanged(BluetoothDevice bluetoothDevice, RemoteController.ConnectionState state);
}
