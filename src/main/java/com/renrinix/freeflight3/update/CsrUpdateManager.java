/*
 * Runs an over-the-air firmware update of a Bluetooth LE device through the OtaUpdateManager
 * singleton and reports progress and state to an OnRemoteUpdateListener. The constructor binds the
 * OTA service, and connect(BluetoothDevice) waits for that binding before connecting. After that
 * the anonymous IOtaMessageListener drives everything. It reads the build id, loads CS key
 * definitions from XML on a background task, and reads each CS block in turn. Each block's value
 * is kept in fields and in a merged key list. When transfer control is reached, a second
 * background task reads the image file, merges in the collected values and sends the first chunk.
 * The address, crystal trim and root fields are filled by callbacks and must be set before
 * startDownloading will proceed.
 */
package com.renrinix.freeflight3.update;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.calterex.uenergy.ota.model.CsKeyXmlParser;
import com.calterex.uenergy.ota.model.CskeyItem;
import com.calterex.uenergy.ota.model.IOtaMessageListener;
import com.calterex.uenergy.ota.model.OtaUpdateManager;
import com.calterex.uenergy.ota.model.State;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class CsrUpdateManager {
    private static final String TAG = "CsrUpdateManager";

    /**
     * Follow-up OTA calls are posted to the main looper, so they run after the current callback
     * has returned rather than nested inside it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;
    private String mFilePath;
    private int mCsKeyDbRawId;
    private OnRemoteUpdateListener mUpdateListener;
    private BluetoothDevice mBleDevice;

    private final static int MESSAGE_UNKNOWN = -1;

    /**
     * Build id taken from the first two bytes of the build-id CS block. DEFAULT_CS_VERSION (0)
     * means no id has been read yet, which lets the next build-id read through the filter in
     * onCsBlockData.
     */
    private int mCSVersion = 0;
    /**
     * -1 marks the crystal trim as unread; startDownloading refuses to start while it is still -1.
     */
    private int mCrystalTrim = -1;
    private String mBtAddress;
    private String mIdentityRoot;
    private String mEncryptionRoot;
    /**
     * Build ids are accepted only if they lie strictly between 0 and this bound, so 1 to 99; any
     * other id abandons the XML load.
     */
    private static final int MAX_CS_KEY_NUMBER = 100;
    private static final int DEFAULT_CS_VERSION = 0;

    /**
     * These two flags hand off a connect request that arrives before the service is bound.
     * connect(BluetoothDevice) sets mWantConnection when the service is not ready, and
     * onServiceConnected later performs the deferred connect.
     */
    private boolean mServiceReady = false;
    private boolean mWantConnection = false;
    private static final int APPL_ON_CHIP_1 = 1;
    private static final int APPL_ON_CHIP_2 = 2;
    /**
     * Filled by onApplicationOnChipUpdate. onOtauStarted selects the other slot; while this is
     * still 0, slot 1 is chosen.
     */
    private int mCurrentApplicationOnChip;

    /**
     * Receives every callback from OtaUpdateManager after connect() registers it. Most methods
     * only log; the ones that act move the update along or report to mUpdateListener.
     */
    private IOtaMessageListener mOtaMessageListener = new IOtaMessageListener() {
        @Override
        public void onBtAddressUpdate(String addres) {
            // The address can come from here or from the CS block read below; either way it
            // satisfies the null check in startDownloading.
            mBtAddress = addres;
            Log.d(TAG, "onBtAddressUpdate() called with: " + "addres = [" + addres + "]");
        }

        @Override
        public void onCrystalTrimUpdate(int value) {
            Log.d(TAG, "onCrystalTrimUpdate() called with: " + "value = [" + value + "]");

        }

        @Override
        public void onIdentityRootUpdate(String value) {
            Log.d(TAG, "onIdentityRootUpdate() called with: " + "value = [" + value + "]");

        }

        @Override
        public void onEncryptionRootUpdate(String value) {
            Log.d(TAG, "onEncryptionRootUpdate() called with: " + "value = [" + value + "]");
        }

        @Override
        public void onBootloaderVersionUpdate(String version) {
            Log.d(TAG, "onBootloaderVersionUpdate() called with: " + "version = [" + version + "]");
        }

        @Override
        public void onCsrOtaVersionUpdate(String version) {
            Log.d(TAG, "onCsrOtaVersionUpdate() called with: " + "version = [" + version + "]");
            // Only numeric versions above 4 start the CS block read chain; for example, "5" starts
            // it and "4" does not. A non-numeric version is logged and ignored.
            try {
                final int versionNumber = Integer.parseInt(version);
                if (versionNumber > 4) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            OtaUpdateManager.getInstance().readNextCsBlock();
                        }
                    });
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSoftwareVersionUpdate(String version) {
            Log.d(TAG, "onSoftwareVersionUpdate() called with: " + "version = [" + version + "]");
        }

        @Override
        public void onApplicationVersionUpdate(String version) {
            Log.d(TAG, "onApplicationVersionUpdate() called with: " + "version = [" + version + "]");
        }

        @Override
        public void onOtaMessageUpdate(int errorMessageId) {
            Log.d(TAG, "onOtaMessageUpdate() called with: " + "errorMessageId = [" + errorMessageId + "]");
            // Every id listed here reports ERROR to the listener. Ids not listed, such as 9 or 11,
            // fall through to default and are only logged.
            switch (errorMessageId) {
                case 1:
                    Log.d(TAG, "onOtaMessageUpdate: Read Bluetooth address error!");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 2:
                    Log.d(TAG, "onOtaMessageUpdate: Read cyrstal trim value error!");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 3:
                    Log.d(TAG, "onOtaMessageUpdate: Read identity root error!");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 4:
                    Log.d(TAG, "onOtaMessageUpdate: Read encryption root error!");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 5:
                    Log.d(TAG, "onOtaMessageUpdate: Read challenge response failed, please check the configuration");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 6:
                    Log.d(TAG, "onOtaMessageUpdate: Set OTAU mode error");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 7:
                    Log.d(TAG, "onOtaMessageUpdate: Remote target rejected the package sent");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 8:
                    Log.d(TAG, "onOtaMessageUpdate: Request boot loader transfer control notification failed!");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 10:
                    Log.d(TAG, "onOtaMessageUpdate: Access remote GATT service or characteristic error.");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                case 12:
                    Log.d(TAG, "onOtaMessageUpdate: The target might not have to set application position.");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onConnectionStateUpdate(int state) {
            Log.d(TAG, "onConnectionStateUpdate() called with: " + "state = [" + state + "]");

            // On connect, STARTED is reported and the build id is reset so that the first build-id
            // block of this session is accepted. A disconnecting state or -1 resets it as well.
            switch (state) {
                case BluetoothProfile.STATE_CONNECTED:
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.STARTED);
                    }
                    mCSVersion = DEFAULT_CS_VERSION;
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                case -1:
                    mCSVersion = DEFAULT_CS_VERSION;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBondStateUpdate(int state) {
            Log.d(TAG, "onBondStateUpdate() called with: " + "state = [" + state + "]");
        }

        @Override
        public void onOtaProgressUpdate(int transfered, int mTotal, int mProgress) {
            Log.d(TAG, "onOtaProgressUpdate() called with: " + "progress = [" + transfered + "], size = [" + mTotal + "], sentNumber = [" + mProgress + "]");
            if (mUpdateListener != null) {
                mUpdateListener.onProgress(transfered);
            }
        }

        @Override
        public void onOtaStateUpdate(State.OtaState otaState) {
            Log.d(TAG, "onOtaStateUpdate() called with: " + "state = [" + otaState + "]");

            // Most states are only logged. Three of them act: SET_TRANSFER_CTRL starts the image
            // merge, TRANSFER_COMPLETE reports FINISH, and ABORT_DATA_TRANSFER reports ERROR.
            switch (otaState) {
                case STATE_OTA_INIT_READ_BT_ADDRESS:
                    Log.d(TAG, "onOtaStateUpdate: Read Bluetooth address ");
                    break;
                case STATE_OTA_INIT_READ_XTAL_TRIM:
                    Log.d(TAG, "onOtaStateUpdate: Read crystal trim value");
                    break;
                case STATE_OTA_SET_MODE:
                    Log.d(TAG, "onOtaStateUpdate: Enter OTAU boot loader mode");
                    break;
                case STATE_OTA_INIT_READ_IDENTITY_ROOT:
                    Log.d(TAG, "onOtaStateUpdate: Read identity root");
                    break;
                case STATE_OTA_INIT_READ_ENCRYPTION_ROOT:
                    Log.d(TAG, "onOtaStateUpdate: Read encryption root");
                    break;
                case STATE_OTA_SET_CURRENT_APP:
                    Log.d(TAG, "onOtaStateUpdate: Set onchip application success, get ready to download image");
                    break;
                case STATE_OTA_SET_TRANSFER_CTRL:
                    Log.d(TAG, "onOtaStateUpdate: Downloading");
                    // mBleDevice is the device stored by connect(BluetoothDevice) before the
                    // session began.
                    Log.d(TAG, "Device state is: " + mBleDevice.getBondState() + ". startDownloading...");
                    // Downloading begins only when the manager reaches this state; it still needs
                    // the address and crystal trim gathered earlier in the session.
                    startDownloading();
                    break;
                case STATE_OTA_SET_TRANSFER_COMPLETE:
                    Log.d(TAG, "onOtaStateUpdate: Download completed");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.FINISH);
                    }
                    break;
                case STATE_OTA_PAUSE_DATA_TRANSFER:
                    Log.d(TAG, "onOtaStateUpdate: ");
                    break;
                case STATE_OTA_ABORT_DATA_TRANSFER:
                    Log.d(TAG, "onOtaStateUpdate: Download Paused!");
                    if (mUpdateListener != null) {
                        mUpdateListener.onStateChanged(UpdateState.ERROR);
                    }
                    Log.i(TAG, "Remove bonding when aborting");
                    break;
                case STATE_OTA_INIT_READ_CHALLENGE:
                    Log.d(TAG, "onOtaStateUpdate: Read challenge key");
                    break;
                case STATE_OTA_WRITE_RESPONSE:
                    Log.d(TAG, "onOtaStateUpdate: Respond to the challenge");
                    break;
                case STATE_OTA_READ_CS_BLOCK:
                    Log.d(TAG, "onOtaStateUpdate: Read CS Block data");
                    break;
                case STATE_OTA_RECONNECT_GATT:
                    Log.d(TAG, "onOtaStateUpdate: Waiting in few seconds to refresh the version and cached attributes");
                    break;
                case STATE_OTA_GET_CURRENT_APP:
                    Log.d(TAG, "onOtaStateUpdate: current app");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onOtaTransferControlStatus(short state) {
            Log.d(TAG, "onOtaTransferControlStatus() called with: " + "state = [" + state + "]");

            // Status 0 only re-reads the data transfer characteristic. Status 1 registers for
            // notifications, reads the bootloader versions, optionally reads four CS key sets and
            // then starts OTAU. Both act only when the bootloader software version is supported,
            // and any other status is ignored.
            switch (state) {
                case 0: {
                    Log.d(TAG, "SET_TRANSFER_CONTROL_INIT");
                    OtaUpdateManager otau = OtaUpdateManager.getInstance();
                    if (otau.getBootloaderSoftwareVersionSupported()) {
                        otau.readDataTransferCharacteristic();
                    }
                    break;
                }
                case 1: {
                    Log.d(TAG, "SET_TRANSFER_CONTROL_READY");
                    OtaUpdateManager otau = OtaUpdateManager.getInstance();
                    if (otau.getBootloaderSoftwareVersionSupported()) {
                        Log.d(TAG, "registerBootloaderTransferControlNotifiocation");
                        otau.registerBootloaderTransferControlNotifiocation();
                        Log.d(TAG, "readBootloadVersion");
                        otau.readBootloadVersion();
                        Log.d(TAG, "readBootloaderSoftwareVersion");
                        otau.readBootloaderSoftwareVersion();
                        // Each of the four bootloader key requests is followed by a read of the
                        // data transfer characteristic before the next request is issued.
                        if (otau.getReadCskeyFromBootloader()) {
                            Log.d(TAG, "readCSKeysFromBootloaderService REQUEST_READ_CSKEYS_BT_FROM_BL");
                            otau.readCSKeysFromBootloaderService(21, 1);
                            otau.readDataTransferCharacteristic();
                            Log.d(TAG, "readCSKeysFromBootloaderService REQUEST_READ_CSKEYS_XLST_FROM_BL");
                            otau.readCSKeysFromBootloaderService(22, 2);
                            otau.readDataTransferCharacteristic();
                            Log.d(TAG, "readCSKeysFromBootloaderService REQUEST_READ_CSKEYS_IDROOT_FROM_BL");
                            otau.readCSKeysFromBootloaderService(23, 17);
                            otau.readDataTransferCharacteristic();
                            Log.d(TAG, "readCSKeysFromBootloaderService REQUEST_READ_CSKEYS_ENCROOT_FROM_BL");
                            otau.readCSKeysFromBootloaderService(24, 18);
                            otau.readDataTransferCharacteristic();
                        }
                        // Called directly rather than by the manager; its body is posted to the
                        // handler, so the slot switch runs after this callback returns.
                        onOtauStarted();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onCsBlockData(byte[] value) {
            // Arrays shorter than two bytes are dropped, because the build-id and crystal-trim
            // branches read value[1].
            if (value == null || value.length == 0 || value.length == 1) {
                Log.w(TAG, "data =" + value);
                return;
            }
            // A null state means no block read is in progress, so the data is discarded.
            final State.ReadCsBlockState state = State.getReadCsBlockState();
            // A build id newer than the one already known is ignored
            if (state == null || (state == State.ReadCsBlockState.READ_CS_BLOCK_BUILD_ID &&
                    mCSVersion < (value[1] << 8 | value[0]) && mCSVersion != DEFAULT_CS_VERSION)) {
                Log.w(TAG, "state = " + state + ", mCSVersion = " + mCSVersion);
                return;
            }
            switch (state) {
                case READ_CS_BLOCK_BUILD_ID: {
                    // Little-endian decode of the first two bytes: for example, {0x05, 0x00} gives
                    // 5. The return skips the post at the end of this method. Advancing to the
                    // next block waits until the XML task has set the key list, and its
                    // onPostExecute does that step.
                    mCSVersion = value[1] << 8 | value[0];
                    Log.d(TAG, "READ_CS_BLOCK_BUILD_ID: data = " + bytesToHex(value));
                    new LoadCskeysFromXmlFileTask().execute(mCSVersion);
                    return;
                }
                case READ_CS_BLOCK_BT_ADDRESS: {
                    // Bytes are written in reverse order as upper-case hex, each followed by a
                    // colon; for example, {0x01, 0x02, 0x03} becomes "03:02:01:".
                    String result = "";
                    for (int i = value.length - 1; i >= 0; i--) {
                        result += String.format("%02X:", value[i]);
                    }
                    // Drops the trailing colon left by the loop, so "03:02:01:" becomes
                    // "03:02:01".
                    result = result.substring(0, result.length() - 1);
                    mBtAddress = result;
                    Log.d(TAG, "READ_CS_BLOCK_BT_ADDRESS: data = " + bytesToHex(value));
                    setMergedCskeyValue(State.ReadCsBlockState.READ_CS_BLOCK_BT_ADDRESS.valueOf(), value);
                    break;
                }
                case READ_CS_BLOCK_XLST: {
                    // Little-endian decode, as for the build id: for example, {0x20, 0x00} gives
                    // 32, which clears the -1 sentinel checked by startDownloading.
                    mCrystalTrim = value[1] << 8 | value[0];
                    Log.d(TAG, "READ_CS_BLOCK_XLST: data = " + bytesToHex(value));
                    setMergedCskeyValue(State.ReadCsBlockState.READ_CS_BLOCK_XLST.valueOf(), value);
                    break;
                }
                case READ_CS_BLOCK_IDENTITY_ROOT: {
                    String idRoot = "";
                    // The identity root is lower-case hex in byte order with no separators, unlike
                    // the reversed, colon-separated address.
                    for (byte b : value) {
                        idRoot += String.format("%02x", b);
                    }
                    mIdentityRoot = idRoot;
                    Log.d(TAG, "READ_CS_BLOCK_IDENTITY_ROOT: data = " + bytesToHex(value));
                    setMergedCskeyValue(State.ReadCsBlockState.READ_CS_BLOCK_IDENTITY_ROOT.valueOf(), value);
                    break;
                }
                case READ_CS_BLOCK_ENCRYPTION_ROOT: {
                    String encRoot = "";
                    // The encryption root uses the same lower-case, byte-order hex encoding as the
                    // identity root.
                    for (byte b : value) {
                        encRoot += String.format("%02x", b);
                    }
                    mEncryptionRoot = encRoot;
                    Log.d(TAG, "READ_CS_BLOCK_ENCRYPTION_ROOT: data = " + bytesToHex(value));
                    setMergedCskeyValue(State.ReadCsBlockState.READ_CS_BLOCK_ENCRYPTION_ROOT.valueOf(), value);
                    break;
                }
                default:
                    break;
            }

            // Every state other than the build id, including any that reach default, advances the
            // read state and requests the next block. This is done on the main thread after the
            // callback returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    OtaUpdateManager.getInstance().setNextReadCsBlockState();
                    OtaUpdateManager.getInstance().readNextCsBlock();
                }
            });
        }

        @Override
        public void onOtauEnabled(boolean enable) {
            Log.d(TAG, "onOtauEnabled() called with: " + "enabled = [" + enable + "]");
            // Enters OTA mode whenever this callback fires; the flag is only logged.
            OtaUpdateManager.getInstance().enableOTAMode();
        }

        @Override
        public void onOtauStarted() {
            Log.d(TAG, "onOtauStarted() called with: ");
            // Slot choice: 1 maps to 2, and any other value, including the initial 0, maps to 1.
            // Transfer control is set in progress only after the slot has been chosen.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: mCurrentApplicationOnChip " + mCurrentApplicationOnChip);
                    if (mCurrentApplicationOnChip == APPL_ON_CHIP_1) {
                        OtaUpdateManager.getInstance().setApplicationOnChip(APPL_ON_CHIP_2);
                    } else {
                        OtaUpdateManager.getInstance().setApplicationOnChip(APPL_ON_CHIP_1);
                    }
                    OtaUpdateManager.getInstance().setTransferControlInProgress();
                }
            });
        }

        @Override
        public void onApplicationOnChipUpdate(String version) {
            Log.d(TAG, "onApplicationOnChipUpdate: " + version);
            // Stored for onOtauStarted, which reads it when its posted task runs.
            mCurrentApplicationOnChip = Integer.parseInt(version);
        }
    };

    /**
     * Creating the manager starts the OTA service binding; connect(BluetoothDevice) may be called
     * at once, since a request made before the binding is deferred. mCsKeyDbRawId names the raw
     * resource used when no external CS key XML file exists.
     */
    public CsrUpdateManager(Context context, String filePath, int csKeyDbRawId, OnRemoteUpdateListener listener) {
        this.mContext = context;
        this.mFilePath = filePath;
        this.mCsKeyDbRawId = csKeyDbRawId;
        this.mUpdateListener = listener;

        OtaUpdateManager.initialize(mContext, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "onServiceConnected: ");
                mServiceReady = true;
                // Performs a connect that was requested before the binding finished, posted to the
                // main thread.
                if (mWantConnection) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                        }
                    });
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After this, a new connect(BluetoothDevice) call is deferred until the service
                // connects again.
                mServiceReady = false;
            }
        });

        // Host validation is turned off on the manager right after initialisation, before any
        // connection is made.
        OtaUpdateManager.getInstance().setHostValidation(false);
    }

    /**
     * Stores the device for the session. It connects now if the service is bound, and otherwise
     * leaves the request for onServiceConnected.
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        Log.d(TAG, "connect() called with: " + "bluetoothDevice = [" + bluetoothDevice + "]");
        this.mBleDevice = bluetoothDevice;
        if (mServiceReady) {
            connect();
        } else {
            mWantConnection = true;
        }
    }

    private void connect() {
        Log.d(TAG, "connect: ");
        // Clears the pending request first, so a later onServiceConnected does not connect a
        // second time.
        mWantConnection = false;

        OtaUpdateManager.getInstance().connect(mBleDevice, mOtaMessageListener);
        if (mUpdateListener != null) {
            mUpdateListener.onStateChanged(UpdateState.CONNECTING);
        }
    }

    /**
     * Preconditions: an image path, a Bluetooth address and a crystal trim other than -1. If any
     * is missing the method only logs and returns, and the listener gets no state change.
     * Otherwise it reports UPLOADING and progress 0, calls clear() on the manager, and merges the
     * image on a background task.
     */
    private void startDownloading() {
        if (mFilePath == null) {
            Log.e(TAG, "mFilePath is null...");
            return;
        }
        if (mBtAddress == null || mCrystalTrim == -1) {
            Log.e(TAG, "mBtAddress or mCrystalTrim is empty");
            return;
        }
        if (mUpdateListener != null) {
            mUpdateListener.onStateChanged(UpdateState.UPLOADING);
        }
        if (mUpdateListener != null) {
            mUpdateListener.onProgress(0);
        }
        Log.w(TAG, "startDownloading");
        OtaUpdateManager.getInstance().clear();
        // The merge task reads the address, crystal trim and root fields when it runs, so they
        // must already hold this session's values.
        new MergeCsKeysToImage().execute(mFilePath);
    }

    /**
     * The listener is nulled after STOPPED is reported, so callbacks that arrive later do nothing.
     */
    public void release() {
        // The OTA manager is destroyed before STOPPED is reported, so the listener sees STOPPED
        // only after destroy has returned.
        OtaUpdateManager.getInstance().destroy(mContext);
        if (mUpdateListener != null) {
            mUpdateListener.onStateChanged(UpdateState.STOPPED);
        }
        mUpdateListener = null;
    }

    /**
     * Finds the first key item in the manager's list whose id matches, copies data into the value
     * array of a new item with the same name, id, offset and length, and adds that item to the
     * merged list. Without a list, because the XML task has not set one, nothing happens. If data
     * does not fit the new item's value array, System.arraycopy throws, and the key is skipped
     * with a warning.
     */
    private void setMergedCskeyValue(int id, byte[] data) {
        ArrayList<CskeyItem> mergeCskeyList = OtaUpdateManager.getInstance().getCskeyList();
        if (mergeCskeyList == null) {
            return;
        }
        try {
            for (CskeyItem cskeyItem : mergeCskeyList) {
                if (cskeyItem.id != id) {
                    continue;
                }
                CskeyItem clonecCskey = new CskeyItem(cskeyItem.name, cskeyItem.id, cskeyItem.offset,
                        cskeyItem.length);
                System.arraycopy(data, 0, clonecCskey.value, 0, data.length);
                Log.d(TAG, "setMergedCskeyValue: name = " + cskeyItem.name + ", value = "
                        + bytesToHex(clonecCskey.value));
                OtaUpdateManager.getInstance().addMergedCskeyItem(clonecCskey);
                break;
            }
        } catch (Exception e) {
            Log.w(TAG, "Reading CS Block throw exception!");
            return;
        }
    }

    /**
     * Loads the CS key definitions off the main thread. It prefers the file at
     * CsKeyXmlParser.CSKEY_XML_FILE, parsed for the given build id, and falls back to the raw
     * resource mCsKeyDbRawId, parsed for DEFAULT_CS_VERSION. Only a non-empty list is handed to
     * the manager and counts as success.
     */
    private class LoadCskeysFromXmlFileTask extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            Log.w(TAG, "Cskey build id is:" + params[0]);
            // For example, a build id of 5 proceeds, while 0 or 100 returns false before any file
            // is opened.
            if (params[0] <= 0 || params[0] >= MAX_CS_KEY_NUMBER) {
                Log.e(TAG, "Cskey build id is not right," + params[0]);
                return false;
            }
            File file = new File(CsKeyXmlParser.CSKEY_XML_FILE);
            InputStream inputStream = null;
            try {
                CsKeyXmlParser xmlParser = new CsKeyXmlParser();
                ArrayList<CskeyItem> cskeyItemList = null;
                if (file.exists()) {
                    inputStream = new FileInputStream(file);
                    List<CskeyItem> list = xmlParser.parse(inputStream, params[0]);
                    // The cast assumes the parser returns an ArrayList, since setCskeyList takes
                    // that type.
                    cskeyItemList = (ArrayList<CskeyItem>) list;
                } else {
                    inputStream = mContext.getResources().openRawResource(mCsKeyDbRawId);
                    List<CskeyItem> list = xmlParser.parse(inputStream, DEFAULT_CS_VERSION);
                    cskeyItemList = (ArrayList<CskeyItem>) list;
                }
                // The stream is closed here on the success path; each catch below closes it on its
                // own failure path.
                inputStream.close();
                if (cskeyItemList != null && cskeyItemList.size() > 0) {
                    Log.w(TAG, "LoadCskeysFromXmlFileTask setCskeyList");
                    OtaUpdateManager.getInstance().setCskeyList(cskeyItemList);
                    return true;
                }
            } catch (FileNotFoundException e) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
                return false;
            } catch (XmlPullParserException e) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                e.printStackTrace();
                return false;
            }
            // Reached when the parsed list is null or empty; the chain stops just as it does for a
            // parse failure.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success, the CS block chain moves past the build id and requests the next block.
            // On failure only a warning is logged: no further blocks are read and the listener is
            // not told.
            if (result) {
                OtaUpdateManager.getInstance().setNextReadCsBlockState();
                OtaUpdateManager.getInstance().readNextCsBlock();
            } else {
                Log.w(TAG, "Read CSKey XML file error!");
            }
        }
    }

    /**
     * Reads the whole image file into an array sized by the file's length and passes it to
     * setImageData with the collected address, crystal trim and roots. On success the first chunk
     * is sent; on failure, including a missing or unreadable file, ERROR is reported.
     */
    private class MergeCsKeysToImage extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean success = false;
            File file = new File(params[0]);
            byte[] image = new byte[(int) file.length()];
            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                bis.read(image, 0, image.length);
                success = OtaUpdateManager.getInstance().setImageData(image, mBtAddress, mCrystalTrim,
                        mIdentityRoot, mEncryptionRoot);
                bis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Starts the transfer by asking the manager to send the next image chunk.
                OtaUpdateManager.getInstance().sendNextImageChunk();
            } else if (mUpdateListener != null) {
                mUpdateListener.onStateChanged(UpdateState.ERROR);
            }
        }
    }

    /**
     * Upper-case digits indexed by nibble value, 0 to 15.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Turns each byte into two upper-case hex digits, high nibble first, with no separators.
     * Masking with 0xFF keeps negative bytes in the range 0 to 255 before the shift; for example,
     * {0x1F, (byte) 0xA0} gives "1FA0". An empty array gives an empty string, and a null array
     * throws NullPointerException when its length is read.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
