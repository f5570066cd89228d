/* Stand-in for OtaUpdateManager of the OTA library com.calterex.uenergy.ota (not served here): runs an
 * over-the-air update of a Bluetooth LE device. The link is the platform's GATT connection; each
 * step of the session is a request (kept in order in getRequests()) whose answer reaches the
 * package's OtaMessageHandler as a message: a read result (4) or a write acknowledgement (11)
 * carrying the request id. This stand-in has no OTA service layout to write requests to, so only
 * the device could answer them; while the link is down a request fails at once as a GATT access
 * error (15), as it would with the device out of reach. */
package com.calterex.uenergy.ota.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OtaUpdateManager {

    private static final String TAG = "OtaUpdateManager";
    /** Image bytes sent per request. */
    private static final int CHUNK_SIZE = 20;

    /** Key the device's challenge is encrypted with; all zero until one is configured. */
    static byte[] mSharedSecretKeySdk = new byte[16];

    private static OtaUpdateManager sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OtaMessageHandler mMessageHandler = new OtaMessageHandler(TAG);
    private final List<String> mRequests = new ArrayList<>();
    private final ArrayList<CskeyItem> mMergedCskeys = new ArrayList<>();
    private IOtaMessageListener mListener;
    private BluetoothGatt mGatt;
    private boolean mLinkUp;
    private boolean mHostValidation = true;
    /** Learnt from the device's bootloader; unknown, so false, until it says otherwise. */
    private boolean mBootloaderSoftwareVersionSupported;
    private boolean mReadCskeyFromBootloader;
    private boolean mCsBlockReadDone;
    private ArrayList<CskeyItem> mCskeyList;
    private byte[] mImage;
    private int mSentNum;

    private OtaUpdateManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The library's service runs in the app's own process: it is bound as soon as it is asked. */
    public static void initialize(Context context, final ServiceConnection connection) {
        if (sInstance == null) {
            sInstance = new OtaUpdateManager(context);
        }
        final ComponentName name = new ComponentName(context, OtaUpdateManager.class);
        sInstance.mMainHandler.post(() -> connection.onServiceConnected(name, null));
    }

    public static OtaUpdateManager getInstance() {
        return sInstance;
    }

    public void destroy(Context context) {
        disconnect();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    IOtaMessageListener getListener() {
        return mListener;
    }

    public void setHostValidation(boolean enabled) {
        mHostValidation = enabled;
    }

    public void connect(BluetoothDevice device, IOtaMessageListener listener) {
        mListener = listener;
        State.setState(State.ConnectionState.STATE_CONNECTING);
        mGatt = device.connectGatt(mContext, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, final int newState) {
                mMainHandler.post(() -> {
                    mLinkUp = newState == BluetoothProfile.STATE_CONNECTED;
                    State.setState(mLinkUp ? State.ConnectionState.STATE_CONNECTED
                            : State.ConnectionState.STATE_IDLE);
                    if (mListener != null) {
                        mListener.onConnectionStateUpdate(newState);
                    }
                });
            }
        });
    }

    public void disconnect() {
        if (mGatt != null) {
            State.setState(State.ConnectionState.STATE_DISCONNECTING);
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        mLinkUp = false;
    }

    public boolean getBootloaderSoftwareVersionSupported() {
        return mBootloaderSoftwareVersionSupported;
    }

    public boolean getReadCskeyFromBootloader() {
        return mReadCskeyFromBootloader;
    }

    public void enableOTAMode() {
        request(7, "enableOtaMode");
    }

    public void setApplicationOnChip(int application) {
        request(12, "setApplicationOnChip " + application);
    }

    public void setTransferControlInProgress() {
        request(15, "setTransferControl inProgress");
    }

    public void registerBootloaderTransferControlNotifiocation() {
        request(25, "notifyTransferControl");
    }

    public void readBootloadVersion() {
        request(11, "readBootloaderVersion");
    }

    public void readBootloaderSoftwareVersion() {
        request(27, "readBootloaderSoftwareVersion");
    }

    public void readCSKeysFromBootloaderService(int requestId, int csKeyId) {
        request(requestId, "readCsKeyFromBootloader " + csKeyId);
    }

    public void readDataTransferCharacteristic() {
        request(9, "readDataTransfer");
    }

    void writeDataTransferCharacteristic(byte[] value) {
        request(10, "writeDataTransfer " + Arrays.toString(value));
    }

    /** Reads the CS block the read state names, starting with the build id. */
    public void readNextCsBlock() {
        State.ReadCsBlockState state = State.getReadCsBlockState();
        if (state == null) {
            if (mCsBlockReadDone) {
                return;
            }
            state = State.ReadCsBlockState.READ_CS_BLOCK_BUILD_ID;
            State.setReadCsBlockState(state);
        }
        request(20, "readCsBlock " + state.valueOf());
    }

    public void setNextReadCsBlockState() {
        State.ReadCsBlockState state = State.getReadCsBlockState();
        State.ReadCsBlockState next = state == null ? null : state.getNext();
        mCsBlockReadDone = next == null;
        State.setReadCsBlockState(next);
    }

    public ArrayList<CskeyItem> getCskeyList() {
        return mCskeyList;
    }

    public void setCskeyList(ArrayList<CskeyItem> list) {
        mCskeyList = list;
    }

    public void addMergedCskeyItem(CskeyItem item) {
        mMergedCskeys.add(item);
    }

    /**
     * Takes the image to send with the device's own CS keys written in at their offsets. The
     * address, trim and roots are those the merged keys already carry.
     */
    public boolean setImageData(byte[] image, String btAddress, int crystalTrim, String identityRoot,
            String encryptionRoot) {
        if (image == null || image.length == 0) {
            return false;
        }
        byte[] merged = image.clone();
        for (CskeyItem key : mMergedCskeys) {
            if (key.offset < 0 || key.offset + key.length > merged.length) {
                return false;
            }
            System.arraycopy(key.value, 0, merged, key.offset, key.length);
        }
        mImage = merged;
        mSentNum = 0;
        return true;
    }

    /** Sends the chunk at the sent count, or the end of the transfer once all are sent. */
    public void sendNextImageChunk() {
        if (mImage == null) {
            return;
        }
        int offset = mSentNum * CHUNK_SIZE;
        if (offset >= mImage.length) {
            request(17, "transferComplete");
            return;
        }
        int length = Math.min(CHUNK_SIZE, mImage.length - offset);
        request(16, "imageChunk " + offset + " " + length);
    }

    void increment() {
        mSentNum++;
    }

    void resetSentNum() {
        mSentNum = 0;
    }

    void updateProgressbar() {
        if (mImage == null || mListener == null) {
            return;
        }
        int sentBytes = Math.min((mSentNum + 1) * CHUNK_SIZE, mImage.length);
        mListener.onOtaProgressUpdate(sentBytes * 100 / mImage.length, mImage.length, mSentNum + 1);
    }

    public void clear() {
        mImage = null;
        mSentNum = 0;
        mMergedCskeys.clear();
    }

    /** AES-128 of the challenge (zero padded to one block) under the shared secret key. */
    byte[] encryptData(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mSharedSecretKeySdk, "AES"));
            return cipher.doFinal(Arrays.copyOf(data, 16));
        } catch (Exception e) {
            return null;
        }
    }

    /** Every request made, in order, as "name arguments". */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    private synchronized void request(int requestId, String request) {
        mRequests.add(request);
        if (!mLinkUp) {
            Message message = mMessageHandler.getHandler().obtainMessage(15);
            Bundle data = new Bundle();
            data.putInt("CLIENTREQUESTID", requestId);
            message.setData(data);
            message.sendToTarget();
        }
    }
}
