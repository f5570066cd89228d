/*
 * Keeps a single Bluetooth LE link to the remote and fans out what arrives from it to registered
 * listeners. connect closes any previous link, and the GATT callbacks then enable input
 * notifications and read the firmware, software and serial values. GATT operations run one at a
 * time through a queue on the main thread: enqueue adds them, and each completion callback starts
 * the next one. Input notifications are copied and handed to a FrameResolver on the main thread,
 * which raises the battery, button and stick events. disconnect closes the link, empties the queue
 * and reports the disconnected state.
 */
package com.renrinix.freeflight3;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bluetooth LE link to the remote: input frames (battery, buttons, sticks) arrive as notifications
 * of the input characteristic and go through a FrameResolver; versions and serial number are read
 * from the device information service; LED and raw messages are written to the remote.
 * Listeners are called on the main thread.
 */
public class RemoteController
{
    private static final String TAG = "RemoteController";

    /** Service the remote advertises; the BLE scan filters on it. */
    public static final UUID TINOS_UUID = UUID.fromString("9e5d1e47-5c13-43a0-8635-82ad38a1386f");
    /**
     * Characteristics of the TINOS_UUID service: input frames arrive as notifications of
     * INPUT_UUID, and LED_UUID and MESSAGE_UUID are only ever written.
     */
    private static final UUID INPUT_UUID = UUID.fromString("9e5d1e48-5c13-43a0-8635-82ad38a1386f");
    private static final UUID LED_UUID = UUID.fromString("9e5d1e49-5c13-43a0-8635-82ad38a1386f");
    private static final UUID MESSAGE_UUID = UUID.fromString("9e5d1e4a-5c13-43a0-8635-82ad38a1386f");

    // Bluetooth SIG assigned numbers
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * read() takes its characteristics from this service, and onServicesDiscovered reads the three
     * below in the order firmware, software, serial.
     */
    private static final UUID DEVICE_INFO_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_NUMBER_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    private static final UUID FIRMWARE_REVISION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    private static final UUID SOFTWARE_REVISION_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    /**
     * CONNECTING is reported by connect, CONNECTED when GATT reports the link up, and DISCONNECTED
     * by disconnect, but only when a link existed.
     */
    public enum ConnectionState
    {
        STATE_DISCONNECTED,
        STATE_CONNECTING,
        STATE_CONNECTED
    }

    /**
     * mValue becomes the first byte of the LED write.
     */
    public enum LedColor
    {
        RED(1),
        GREEN(2);

        private final byte mValue;

        LedColor(int value)
        {
            mValue = (byte) value;
        }
    }

    private final Context mContext;
    /**
     * Every GATT callback posts here, so the queue, the busy flag and the version fields are only
     * touched on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Notification loops iterate over a snapshot, so listeners can be added or removed during a
     * callback, and addIfAbsent keeps each listener in a list only once.
     */
    private final CopyOnWriteArrayList<OnRemoteConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnRemoteBatteryListener> mBatteryListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnRemoteInputListener> mInputListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnRemoteInfosListener> mInfoListeners = new CopyOnWriteArrayList<>();

    /** GATT allows one operation at a time: the next one starts when the previous one is done. */
    private final Queue<Runnable> mGattOperations = new ArrayDeque<>();
    /**
     * Set when an operation is polled and cleared only when the queue is found empty; enqueue
     * starts an operation directly only while this is false.
     */
    private boolean mGattBusy;

    /**
     * Null when there is no link; each callback compares its gatt with this field and drops events
     * from a link that has been replaced or closed.
     */
    private BluetoothGatt mGatt;
    /**
     * Filled by the reads; a failed read stores null.
     */
    private String mSerialNumber, mFirmwareVersion, mSoftwareVersion;

    /**
     * Presence changes are only logged, while battery, button and stick events go to the matching
     * listener lists.
     */
    private final FrameResolver mFrameResolver = new FrameResolver(new FrameResolver.Listener()
    {
        @Override
        public void onFramePresenceChange(boolean isPresent)
        {
            Log.d(TAG, "onFramePresenceChange " + isPresent);
        }

        @Override
        public void onBatteryChange(int percentBattery)
        {
            for (OnRemoteBatteryListener listener : mBatteryListeners) {
                listener.onBatteryChange(percentBattery);
            }
        }

        @Override
        public void onRemoteButtonEvent(int key, int action)
        {
            for (OnRemoteInputListener listener : mInputListeners) {
                listener.onRemoteButtonEvent(key, action);
            }
        }

        @Override
        public void onRemoteJoystickEvent(int leftX, int leftY, int rightX, int rightY)
        {
            for (OnRemoteInputListener listener : mInputListeners) {
                listener.onRemoteJoystickEvent(leftX, leftY, rightX, rightY);
            }
        }
    });

    public RemoteController(Context context)
    {
        mContext = context;
    }

    /**
     * Disconnecting first means the previous device is reported DISCONNECTED before the new one is
     * reported CONNECTING; autoConnect is false, so this is a direct connection attempt.
     */
    public void connect(BluetoothDevice bluetoothDevice)
    {
        disconnect();
        notifyConnectionState(bluetoothDevice, ConnectionState.STATE_CONNECTING);
        mGatt = bluetoothDevice.connectGatt(mContext, false, mGattCallback);
    }

    public void disconnect()
    {
        if (mGatt != null) {
            // The device is read before close, so it can still be passed to the listeners.
            final BluetoothDevice device = mGatt.getDevice();
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
            // Pending operations and the busy flag are reset so that the next link starts with an
            // empty, idle queue.
            mGattOperations.clear();
            mGattBusy = false;
            mFrameResolver.reset();
            notifyConnectionState(device, ConnectionState.STATE_DISCONNECTED);
        }
    }

    public void setColorLedIndicator(LedColor color, boolean blink)
    {
        // For example, GREEN blinking writes {2, 1}, and RED steady writes {1, 0}.
        write(LED_UUID, new byte[]{color.mValue, (byte) (blink ? 1 : 0)});
    }

    /**
     * Sends a raw message to the remote.
     */
    public void sendKeyInTinos(byte[] info)
    {
        // Queued like any write; the bytes are dropped when the link or the characteristic is
        // missing.
        write(MESSAGE_UUID, info);
    }

    public void addConnectionListener(OnRemoteConnectionListener listener)
    {
        mConnectionListeners.addIfAbsent(listener);
    }

    public void removeConnectionListener(OnRemoteConnectionListener listener)
    {
        mConnectionListeners.remove(listener);
    }

    public void addBatteryListener(OnRemoteBatteryListener listener)
    {
        mBatteryListeners.addIfAbsent(listener);
    }

    public void removeBatteryListener(OnRemoteBatteryListener listener)
    {
        mBatteryListeners.remove(listener);
    }

    public void addInputListener(OnRemoteInputListener listener)
    {
        mInputListeners.addIfAbsent(listener);
    }

    public void removeInputListener(OnRemoteInputListener listener)
    {
        mInputListeners.remove(listener);
    }

    public void addInfoListener(OnRemoteInfosListener listener)
    {
        mInfoListeners.addIfAbsent(listener);
    }

    public void removeInfoListener(OnRemoteInfosListener listener)
    {
        mInfoListeners.remove(listener);
    }

    /**
     * Runs on the thread of the caller, which is the main thread when called from the GATT
     * callbacks.
     */
    private void notifyConnectionState(BluetoothDevice device, ConnectionState state)
    {
        for (OnRemoteConnectionListener listener : mConnectionListeners) {
            listener.onConnectionStateChanged(device, state);
        }
    }

    /**
     * If the characteristic is missing, the operation returns false so the queue moves on;
     * otherwise onCharacteristicWrite ends it.
     */
    private void write(final UUID characteristicUuid, final byte[] value)
    {
        enqueue(() -> {
            final BluetoothGattCharacteristic characteristic = getCharacteristic(TINOS_UUID, characteristicUuid);
            if (characteristic == null) {
                return false;
            }
            characteristic.setValue(value);
            return mGatt.writeCharacteristic(characteristic);
        });
    }

    /**
     * The result is stored by onCharacteristicRead, which also advances the queue.
     */
    private void read(final UUID characteristicUuid)
    {
        enqueue(() -> {
            final BluetoothGattCharacteristic characteristic = getCharacteristic(DEVICE_INFO_UUID, characteristicUuid);
            return characteristic != null && mGatt.readCharacteristic(characteristic);
        });
    }

    /**
     * Returning false means no callback will come, so the wrapper in enqueue advances the queue
     * itself.
     */
    private interface GattOperation
    {
        /** Returns true when a callback will tell the end of the operation. */
        boolean start();
    }

    private void enqueue(final GattOperation operation)
    {
        // Posting keeps every change to the queue on the main thread, even when enqueue is called
        // from elsewhere.
        mHandler.post(() -> {
            mGattOperations.add(() -> {
                // After disconnect mGatt is null, so leftover operations are skipped and the queue
                // still drains.
                if (mGatt == null || !operation.start()) {
                    nextOperation();
                }
            });
            if (!mGattBusy) {
                nextOperation();
            }
        });
    }

    /** Runs on the main thread. */
    private void nextOperation()
    {
        // An empty queue returns null, which clears mGattBusy so the next enqueue starts at once.
        final Runnable operation = mGattOperations.poll();
        mGattBusy = operation != null;
        if (operation != null) {
            operation.run();
        }
    }

    /**
     * Returns null when there is no link, when the service has not been discovered, or when the
     * characteristic is absent.
     */
    private BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characteristicUuid)
    {
        final BluetoothGattService service = (mGatt != null) ? mGatt.getService(serviceUuid) : null;
        return (service != null) ? service.getCharacteristic(characteristicUuid) : null;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState)
        {
            // The status argument is not used; only the new state decides what happens.
            mHandler.post(() -> {
                if (gatt != mGatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    notifyConnectionState(gatt.getDevice(), ConnectionState.STATE_CONNECTED);
                    // The service list arrives in onServicesDiscovered.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Closes the link and reports DISCONNECTED to the listeners.
                    disconnect();
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status)
        {
            mHandler.post(() -> {
                if (gatt != mGatt) {
                    return;
                }
                // Queued in order, so notifications are enabled before the reads, and the serial
                // number is read last so the info listeners get the firmware and software values
                // already stored.
                enqueue(() -> {
                    final BluetoothGattCharacteristic input = getCharacteristic(TINOS_UUID, INPUT_UUID);
                    // setCharacteristicNotification only enables delivery on the phone side;
                    // writing the client configuration descriptor asks the remote to send
                    // notifications, and onDescriptorWrite then advances the queue.
                    if (input == null || !mGatt.setCharacteristicNotification(input, true)) {
                        return false;
                    }
                    final BluetoothGattDescriptor config = input.getDescriptor(CLIENT_CONFIG_UUID);
                    if (config == null) {
                        return false;
                    }
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    return mGatt.writeDescriptor(config);
                });
                read(FIRMWARE_REVISION_UUID);
                read(SOFTWARE_REVISION_UUID);
                read(SERIAL_NUMBER_UUID);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            final UUID uuid = characteristic.getUuid();
            // The string is taken on the callback thread, before posting, so the posted code keeps
            // its own value.
            final String value = (status == BluetoothGatt.GATT_SUCCESS) ? characteristic.getStringValue(0) : null;
            mHandler.post(() -> {
                if (FIRMWARE_REVISION_UUID.equals(uuid)) {
                    mFirmwareVersion = value;
                } else if (SOFTWARE_REVISION_UUID.equals(uuid)) {
                    mSoftwareVersion = value;
                } else if (SERIAL_NUMBER_UUID.equals(uuid)) {
                    mSerialNumber = value;
                    // Called on each serial read, with whatever firmware and software values are
                    // stored at that moment.
                    for (OnRemoteInfosListener listener : mInfoListeners) {
                        listener.onInfosRecovered(mFirmwareVersion, mSoftwareVersion, mSerialNumber);
                    }
                }
                // Every read completion advances the queue, whatever the UUID.
                nextOperation();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            // Advances the queue whatever the status, so a failed write does not stall later
            // operations.
            mHandler.post(RemoteController.this::nextOperation);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            mHandler.post(RemoteController.this::nextOperation);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
            // Notifications of any other characteristic are ignored.
            if (INPUT_UUID.equals(characteristic.getUuid())) {
                // Cloned so the posted parse works on its own bytes, whatever later notifications
                // do to the characteristic's value.
                final byte[] frame = characteristic.getValue().clone();
                mHandler.post(() -> mFrameResolver.onFrameReceived(frame));
            }
        }
    };
}
