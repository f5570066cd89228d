/*
 * Runs a firmware update flow for a drone and its connected gamepads from a retained support
 * fragment built around one state machine. Gamepad list changes, downloader and uploader
 * callbacks, Bluetooth bond broadcasts, a countdown handler and public UI calls all become Event
 * values for runStateMachine. runStateMachine moves mState and reports each change to the
 * StateListener. The flow checks the server with the known device versions, then downloads and
 * filters the update list down to connected devices. It then uploads one chosen update and ends
 * with an optional processing countdown and a drone reboot. Progress and countdown values go to
 * separate listeners, and each listener gets the current value as soon as it is set.
 */
package com.renrinix.freeflight.update;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.task.DeviceVersion;
import com.renrinix.freeflight.update.task.DownloaderTask;
import com.renrinix.freeflight.update.task.UploaderTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdaterController extends Fragment {
    private static final String TAG = "FFMini.Updater";

    /**
     * Source of the gamepad list; the controller subscribes in onCreate and unsubscribes in
     * onDestroy.
     */
    @NonNull
    private final GamePadManager mGamePadManager;
    /**
     * Remote control model handed as is to UploadTaskFactory with every upload task.
     */
    @Nullable
    private final Model mRemoteCtrlModel;
    /**
     * Wrapper of the drone model present at construction; null when there was none, which starts
     * the controller in STATE_NO_DRONE and makes the version and name getters fall back.
     */
    @Nullable
    private final DroneModelWrapper mModel;

    /**
     * Application context taken in onCreate, used for the tasks and for the bond receiver, so
     * neither holds the hosting activity.
     */
    private Context mContext;

    @Nullable
    private StateListener mStateListener;
    @NonNull
    private State mState = State.STATE_UNKNOWN;

    /**
     * Non-null only while a download runs; doDownloadTask won't start a second one while it is
     * set, and onFinish or cancel clears it.
     */
    @Nullable
    private DownloaderTask mDownloaderTask;
    /**
     * Same rule as the download task: doUploadTask only creates a task when this is null, and
     * onFinish or cancel clears it, which lets retryUpload start a fresh one.
     */
    @Nullable
    private UploaderTask mUploaderTask;

    // Variables bound to the downloading progression
    @Nullable
    private ProgressListener mProgressListener;
    /**
     * Version and product last reported by the downloader; a change here marks a new product being
     * downloaded.
     */
    @Nullable
    private String mDownloadingProductVersion;
    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM mDownloadingProduct;
    /**
     * One progress value shared by download and upload; doDownloadTask and doUploadTask reset it
     * to 0 before each task.
     */
    private float mCurrentProgress;

    /**
     * Guards against registering the bond receiver twice and against unregistering it when it is
     * not registered.
     */
    private boolean mRegistered;
    /**
     * Watches Bluetooth bond changes during an upload to move between STATE_UPLOADING and
     * STATE_WAITING_PAIRING.
     */
    private final BroadcastReceiver mBluetoothPairStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            int pairState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            int oldState =intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,BluetoothDevice.BOND_NONE);

            Log.d(TAG, "Bluetooth pair state changed : "+oldState+" --> "+pairState);
            // Bonding start only counts below Android M; on M and later no EVENT_PAIRING is sent,
            // so the state stays STATE_UPLOADING while the system pairs.
            if (oldState == BluetoothDevice.BOND_NONE && pairState == BluetoothDevice.BOND_BONDING) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    runStateMachine(Event.EVENT_PAIRING);
            } else if (oldState == BluetoothDevice.BOND_BONDING &&
                    (pairState == BluetoothDevice.BOND_NONE || pairState == BluetoothDevice.BOND_BONDED)) {
                // Bonding that ends in either failure or success leaves the pairing wait; the
                // receiver is then dropped, so a further bond during the same upload is not seen
                // unless doUploadTask registers it again.
                runStateMachine(Event.EVENT_PAIRED);
                unregisterBroadCast();
            }
        }
    };

    /**
     * Update chosen by startUpload; read by the upload factory, needProcessing, doProcessing and
     * doRebootDrone, and kept after the upload ends.
     */
    @Nullable
    private AvailableUpdate mUploadingUpdate;

    @Nullable
    private ProcessingListener mProcessingListener;
    /**
     * Drives the post-upload countdown; created once with the controller and restarted by
     * doProcessing.
     */
    private final RebootHandler mRebootHandler = new RebootHandler(this);

    /**
     * Copy of the last gamepad list, replaced whole on each change; used to collect device
     * versions and to find the first connected gamepad.
     */
    @NonNull
    private final List<GamePad> mKnownGamePadList = new ArrayList<>();

    /**
     * Updates from the last check; returned by reference from getAvailableUpdateList and filtered
     * in place after downloads, so callers see later changes.
     */
    @NonNull
    private final List<AvailableUpdate> mAvailableUpdateList = new ArrayList<>();

    private final GamePadManager.GamePadListListener mGamePadListListener = new GamePadManager.GamePadListListener() {
        @Override
        public void onGamePadListChange(@NonNull List<GamePad> gamePadList, @NonNull List<GamePad> removedGamePads) {
            // Clear then addAll keeps a separate list, so later changes to the manager's list
            // don't show up here.
            mKnownGamePadList.clear();
            mKnownGamePadList.addAll(gamePadList);

            // In STATE_UNKNOWN the first such event starts the server check; in STATE_NO_DRONE it
            // does so only when at least one gamepad is known.
            runStateMachine(Event.EVENT_GAMEPAD_LIST_UPDATED);
        }
    };

    /**
     * Turns downloader callbacks into events and keeps the update list and download progress
     * fields current.
     */
    private final DownloaderTask.Listener mDownloaderListener = new DownloaderTask.Listener() {
        @Override
        public void onInternetNeeded() {
            runStateMachine(Event.EVENT_INTERNET_NEEDED);
        }

        @Override
        public boolean onUpdateAvailable(@NonNull List<AvailableUpdate> availableUpdateList) {
            // The list is replaced before the event fires, because EVENT_UPDATE_AVAILABLE picks
            // STATE_ASKING_DOWNLOADING or STATE_NO_UPDATE_ON_SERVER from its size.
            mAvailableUpdateList.clear();
            mAvailableUpdateList.addAll(availableUpdateList);

            runStateMachine(Event.EVENT_UPDATE_AVAILABLE);

            return true;
        }

        @Override
        public void onAlreadyDownloaded(@NonNull List<AvailableUpdate> availableUpdateList) {
            mAvailableUpdateList.clear();
            mAvailableUpdateList.addAll(availableUpdateList);

            // One update with deviceNeedUpdate set is enough; with none, the flow goes straight to
            // up to date instead of filtering for upload.
            boolean hasUpdate = false;
            for (AvailableUpdate update: mAvailableUpdateList) {
                if (update.deviceNeedUpdate) {
                    hasUpdate = true;
                    break;
                }
            }
            if (!hasUpdate) {
                runStateMachine(Event.EVENT_DEVICES_UP_TO_DATE);
            } else {
                runStateMachine(Event.EVENT_ALREADY_DOWNLOADED);
            }
        }

        @Override
        public void onProgressChange(@Nullable ARDISCOVERY_PRODUCT_ENUM product, @Nullable String version, float progressInPercent) {
            boolean productChanged = false;
            boolean needNotify = false;
            // By Java precedence this reads (version non-null and different) or (product
            // different), so a null version with the same product is no product change. Example:
            // previous BEBOP_2 with "1.0", now BEBOP_2 with null gives no change, while
            // SKYCONTROLLER_2 with null does.
            if (version != null && !version.equals(mDownloadingProductVersion) || product != mDownloadingProduct) {
                productChanged = true;
                needNotify = true;
            }
            // Float equality is exact, so any different value triggers a progress notification.
            if (progressInPercent != mCurrentProgress) {
                needNotify = true;
            }

            // Stored before the event fires so state listeners reading getDownloadingProductName
            // or getDownloadingProductVersion see the new product.
            mDownloadingProductVersion = version;
            mDownloadingProduct = product;
            mCurrentProgress = progressInPercent;

            // Only product changes reach the state machine; plain progress changes go to the
            // progress listener alone.
            if (productChanged) {
                runStateMachine(Event.EVENT_DOWNLOADING_UPDATED);
            }
            if (needNotify) {
                notifyProgressChange();
            }
        }

        @Override
        public void onFinish(boolean success, @Nullable ARDISCOVERY_PRODUCT_ENUM[] downloadedProducts) {
            // Marks the first update for each downloaded product as downloaded; the
            // EVENT_DOWNLOADING_SUCCEEDED branches drop any update without this flag. Products
            // with no matching update are skipped.
            if (success && downloadedProducts != null) {
                for (ARDISCOVERY_PRODUCT_ENUM product:downloadedProducts) {
                    for (AvailableUpdate update: mAvailableUpdateList) {
                        if (update.product == product) {
                            update.downloaded = true;
                            break;
                        }
                    }
                }
            }
            runStateMachine(success ? Event.EVENT_DOWNLOADING_SUCCEEDED : Event.EVENT_DOWNLOADING_FAILED);

            // Cleared after the event; a later retry calls doDownloadTask, which only launches
            // when no task is held.
            mDownloaderTask = null;
        }
    };

    /**
     * Turns uploader callbacks into events and pushes upload progress to the progress listener.
     */
    private final UploaderTask.Listener mUploaderListener = new UploaderTask.Listener() {
        @Override
        public void onProgressChange(float progressInPercent) {

            runStateMachine(Event.EVENT_UPLOADING_PROGRESS);


            // Progress is only pushed when it changes; the value is kept so a newly set progress
            // listener gets it at once.
            if (mCurrentProgress != progressInPercent) {
                mCurrentProgress = progressInPercent;
                notifyProgressChange();
            }
        }

        @Override
        public void onFinish(boolean success) {
            runStateMachine(success ? Event.EVENT_UPLOADING_SUCCEEDED : Event.EVENT_UPLOADING_FAILED);

            // Cleared so retryUpload can create a new task through doUploadTask.
            mUploaderTask = null;
        }
    };

    /**
     * Reads the models once from the CoreManager singleton; with no current drone model the state
     * starts at STATE_NO_DRONE, so the server check waits for at least one gamepad.
     */
    public UpdaterController() {
        final CoreManager coreManager = CoreManager.getInstance();
        mGamePadManager = coreManager.getGamePadManager();
        mRemoteCtrlModel = coreManager.getModelStore().getRemoteCtrlModel();

        Model currentModel = coreManager.getModelStore().getModel();
        if (currentModel == null) {
            mModel = null;
            mState = State.STATE_NO_DRONE;
        } else {
            mModel = new DroneModelWrapper(currentModel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps tasks, lists and state across activity recreation, and the
        // STATE_UNKNOWN check below keeps the flow from restarting once it has moved on.
        this.setRetainInstance(true);

        // getContext is read here, so the fragment must be attached when onCreate runs.
        mContext = getContext().getApplicationContext();

        mGamePadManager.addGamePadListListener(mGamePadListListener);

        // STATE_UNKNOWN has no branch for EVENT_CHECK_VERSION; in that state the server check
        // itself starts on the first gamepad list update.
        if (mState == State.STATE_UNKNOWN) {
            runStateMachine(Event.EVENT_CHECK_VERSION);
        }
    }

    @Override
    public void onDestroy() {
        // With the listener dropped first, events that still arrive change mState without reaching
        // any UI.
        mStateListener = null;
        mGamePadManager.removeGamePadListListener(mGamePadListListener);

        // The download task is cancelled and then told ready; both tasks stay in their fields
        // here, unlike in cancel.
        if (mDownloaderTask != null) {
            mDownloaderTask.cancelTask();
            mDownloaderTask.ready();
        }

        if (mUploaderTask != null) {
            mUploaderTask.cancelTask();
        }

        unregisterBroadCast();

        super.onDestroy();
    }

    /**
     * Get software version of drone
     * @return the version
     */
    @NonNull
    public String getModelVersion() {
        // Falls back to the literal "Unknown" when no drone was present at construction.
        if (mModel != null) {
            return mModel.getSoftwareVersion();
        } else {
            return "Unknown";
        }
    }
    /**
     * Discovery name of the drone product, or an empty string without a drone.
     */
    @NonNull
    public String getProductName() {
        if (mModel != null) {
            final ARDISCOVERY_PRODUCT_ENUM product = mModel.getProduct();
            return ARDiscoveryService.getProductName(product);
        }
        return "";
    }

    /**
     * Returns the live list, not a copy.
     */
    @NonNull
    public List<AvailableUpdate> getAvailableUpdateList() {
        return mAvailableUpdateList;
    }

    @Nullable
    public String getDownloadingProductVersion() {
        return mDownloadingProductVersion;
    }

    @NonNull
    public String getDownloadingProductName() {
        // Uses the product last reported by the downloader, or the drone's name before any report.
        if (mDownloadingProduct != null) {
            return ARDiscoveryService.getProductName(mDownloadingProduct);
        } else {
            return getProductName();
        }
    }

    @Nullable
    public AvailableUpdate getUploadingUpdate() {
        return mUploadingUpdate;
    }

    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * Cancel the running tasks
     */
    public void cancel() {
        // STATE_CLOSED has no branch in runStateMachine, so every later event is ignored and the
        // flow stays frozen; listeners are not told of this state.
        mState = State.STATE_CLOSED;

        // Tasks are cancelled and forgotten; a finish callback that still arrives only reaches the
        // closed state.
        if (mDownloaderTask != null) {
            mDownloaderTask.cancelTask();
            mDownloaderTask = null;
        }

        if (mUploaderTask != null) {
            mUploaderTask.cancelTask();
            mUploaderTask = null;
        }
    }

    /**
     * Passes the connected products to the running download task; without a task the call does
     * nothing.
     */
    public void readyForDownloading(@NonNull ARDISCOVERY_PRODUCT_ENUM[] connectedProducts) {
        if (mDownloaderTask != null) {
            mDownloaderTask.readyForDownloading(connectedProducts);
        }
    }

    public void startUpload(@NonNull AvailableUpdate update) {
        Log.d(TAG, "Start upload task for " + update.product);
        // Set before the readiness check, which reads this field, and left set when the check
        // fails.
        mUploadingUpdate = update;
        // Only STATE_ASKING_UPLOADING acts on EVENT_START_UPLOAD; the failure event leads to
        // STATE_UPLOAD_FAILED from there or from STATE_UPLOADING.
        if (isDeviceReadyForUpload()) {
            runStateMachine(Event.EVENT_START_UPLOAD);
        } else {
            runStateMachine(Event.EVENT_UPLOADING_FAILED);
        }
    }

    public void retryDownload() {
        runStateMachine(Event.EVENT_RETRY_DOWNLOAD);
    }

    public void retryUpload() {
        runStateMachine(Event.EVENT_RETRY_UPLOAD);
    }

    public void rebootDrone() {
        runStateMachine(Event.EVENT_REBOOT_DRONE);
    }

    /**
     * True when the chosen update targets the connected drone, or a product that the helper lists
     * for the first connected gamepad; false with no chosen update.
     */
    public boolean isDeviceReadyForUpload() {
        Log.e("0202287","UpdaterController_isDeviceReadyForUpload, mUploadingUpdate: " + mUploadingUpdate);
        if (mUploadingUpdate == null) {
            Log.e("0202287","UpdaterController_isDeviceReadyForUpload: false");
            return false;
        }

        ARDISCOVERY_PRODUCT_ENUM product = mUploadingUpdate.product;

        if (mModel != null) {
            Log.e("0202287","UpdaterController_isDeviceReadyForUpload, mModel.getConnectionState().isDroneConnected(): " + mModel.getConnectionState().isDroneConnected());
        } else {
            Log.e("0202287","UpdaterController_isDeviceReadyForUpload, mModel is null");
        }
        // Drone route: the product must match the wrapped drone and the drone must be connected.
        if (mModel != null && mModel.getProduct() == product && mModel.getConnectionState().isDroneConnected()) {
            Log.e("0202287","UpdaterController_isDeviceReadyForUpload: true 1");
            return true;
        }

        List<ARDISCOVERY_PRODUCT_ENUM> gamepadList = new ArrayList<>();
        GamePad targetGamePad = null;
        // Only the first connected gamepad counts, even when several are connected.
        for (GamePad gamePad : mKnownGamePadList) {
            if (gamePad.isConnected()) {
                targetGamePad = gamePad;
                break;
            }
        }
        if (targetGamePad != null) {
            // The helper fills the list with the products tied to this gamepad; the update's
            // product is then looked up in it.
            GamePadUpdaterHelper.addGamePadToConnectedProductList(gamepadList, targetGamePad);
        }
        for (ARDISCOVERY_PRODUCT_ENUM gamepadProduct: gamepadList) {
            if (gamepadProduct == product) {
                Log.e("0202287","UpdaterController_isDeviceReadyForUpload: true 2");
                return true;
            }
        }
        Log.e("0202287","UpdaterController_isDeviceReadyForUpload: false");
        return false;
    }

    /**
     * Run the state machine
     * @param event
     */
    private void runStateMachine(@NonNull Event event) {
        // Each outer case is the current state and each inner case an event it accepts; any other
        // pair falls to a default and leaves state and listeners untouched.
        switch (mState) {
            case STATE_UNKNOWN:
                switch (event) {
                    case EVENT_GAMEPAD_LIST_UPDATED:
                        mState = State.STATE_CHECKING_SERVER;
                        notifyStateChange();
                        doDownloadTask();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_NO_DRONE:
                switch (event) {
                    case EVENT_GAMEPAD_LIST_UPDATED:
                        // Without a drone and without gamepads there is nothing to check, so the
                        // state stays STATE_NO_DRONE.
                        if (mKnownGamePadList.size() > 0) {
                            mState = State.STATE_CHECKING_SERVER;
                            notifyStateChange();
                            doDownloadTask();
                        }
                        break;
                    default:
                        break;
                }
                // Falls through: server check events are handled as in STATE_CHECKING_SERVER
            case STATE_CHECKING_SERVER:
                // After falling through, EVENT_GAMEPAD_LIST_UPDATED hits the default below, so the
                // transition above is not repeated.
                switch (event) {
                    case EVENT_INTERNET_NEEDED:
                        mState = State.STATE_NO_INTERNET;
                        notifyStateChange();
                        break;
                    case EVENT_UPDATE_AVAILABLE:
                        // An empty list from the server ends in STATE_NO_UPDATE_ON_SERVER.
                        if (mAvailableUpdateList.size() > 0) {
                            mState = State.STATE_ASKING_DOWNLOADING;
                        } else {
                            mState = State.STATE_NO_UPDATE_ON_SERVER;
                        }
                        notifyStateChange();
                        break;
                    case EVENT_ALREADY_DOWNLOADED:
                        Log.e("0202287","UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_1: " + mAvailableUpdateList.size());
                        // Set first as the fallback: if nothing is left to upload and the drone is
                        // not connected, this state stays and asks for the drone to be connected.
                        mState = State.STATE_CONNECT_DRONE_FOR_UPLOAD;

                        // Collects the products connected now: the drone's product when it is
                        // connected, plus those of the first connected gamepad.
                        List<ARDISCOVERY_PRODUCT_ENUM> gamepadList = new ArrayList<>();
                        if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            gamepadList.add(mModel.getProduct());
                        }
                        GamePad targetGamePad = null;
                        for (GamePad gamePad : mKnownGamePadList) {
                            if (gamePad.isConnected()) {
                                targetGamePad = gamePad;
                                break;
                            }
                        }
                        if (targetGamePad != null) {
                            GamePadUpdaterHelper.addGamePadToConnectedProductList(gamepadList, targetGamePad);
                        }

                        // Keeps only updates that are downloaded, needed and for a connected
                        // product. Example: a drone update (downloaded, needed) and a gamepad
                        // update (downloaded, not needed) with the drone connected leave just the
                        // drone update, giving STATE_ASKING_UPLOADING.
                        Iterator<AvailableUpdate> updateIterator = mAvailableUpdateList.iterator();
                        while (updateIterator.hasNext()) {
                            final AvailableUpdate next = updateIterator.next();
                            if (!(next.downloaded && next.deviceNeedUpdate && gamepadList.contains(next.product))) {
                                updateIterator.remove();
                            }
                        }

                        Log.e("0202287","UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_1, mAvailableUpdateList.isEmpty(): " + mAvailableUpdateList.isEmpty());
                        if (!mAvailableUpdateList.isEmpty()) {
                            mState = State.STATE_ASKING_UPLOADING;
                        } else {
                            // An empty list with a connected drone means nothing connected needs
                            // an update.
                            if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                                mState = State.STATE_DEVICES_UP_TO_DATE;
                            }
                        }
                        notifyStateChange();
                        break;
                    case EVENT_DEVICES_UP_TO_DATE:
                        mState = State.STATE_DEVICES_UP_TO_DATE;
                        notifyStateChange();
                        break;
                    // A failure during the check leads to the same retry state as a failure during
                    // download.
                    case EVENT_DOWNLOADING_FAILED:
                        mState = State.STATE_DOWNLOAD_FAILED;
                        notifyStateChange();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_DOWNLOAD_FAILED:
                switch (event) {
                    case EVENT_RETRY_DOWNLOAD:
                        // Retry goes back through the server check; doDownloadTask clears the list
                        // and progress first.
                        mState = State.STATE_CHECKING_SERVER;
                        notifyStateChange();
                        doDownloadTask();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_ASKING_DOWNLOADING:
                switch (event) {
                    case EVENT_DOWNLOADING_UPDATED:
                        // The first product change reported by the downloader means the download
                        // has begun.
                        mState = State.STATE_DOWNLOADING;
                        notifyStateChange();
                        break;
                    case EVENT_DOWNLOADING_FAILED:
                        mState = State.STATE_DOWNLOAD_FAILED;
                        notifyStateChange();
                        break;
                    case EVENT_DOWNLOADING_SUCCEEDED:
                        Log.e("0202287","UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_2: " + mAvailableUpdateList.size());
                        // Same filtering as after EVENT_ALREADY_DOWNLOADED: keep downloaded,
                        // needed updates for connected products, then ask to upload or report up
                        // to date.
                        mState = State.STATE_CONNECT_DRONE_FOR_UPLOAD;

                        List<ARDISCOVERY_PRODUCT_ENUM> gamepadList = new ArrayList<>();
                        if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            gamepadList.add(mModel.getProduct());
                        }
                        GamePad targetGamePad = null;
                        for (GamePad gamePad : mKnownGamePadList) {
                            if (gamePad.isConnected()) {
                                targetGamePad = gamePad;
                                break;
                            }
                        }
                        if (targetGamePad != null) {
                            GamePadUpdaterHelper.addGamePadToConnectedProductList(gamepadList, targetGamePad);
                        }

                        Iterator<AvailableUpdate> updateIterator = mAvailableUpdateList.iterator();
                        while (updateIterator.hasNext()) {
                            final AvailableUpdate next = updateIterator.next();
                            if (!(next.downloaded && next.deviceNeedUpdate && gamepadList.contains(next.product))) {
                                updateIterator.remove();
                            }
                        }

                        Log.e("0202287","UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_2, mAvailableUpdateList.isEmpty(): " + mAvailableUpdateList.isEmpty());
                        if (!mAvailableUpdateList.isEmpty()) {
                            mState = State.STATE_ASKING_UPLOADING;
                        } else {
                            if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                                mState = State.STATE_DEVICES_UP_TO_DATE;
                            }
                        }
                        notifyStateChange();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_DOWNLOADING:
                switch (event) {
                    case EVENT_DOWNLOADING_UPDATED:
                        // Each new product gives two notifications, STATE_START_DOWNLOADING then
                        // STATE_DOWNLOADING; the state kept is STATE_DOWNLOADING.
                        mState = State.STATE_START_DOWNLOADING;
                        notifyStateChange();
                        mState = State.STATE_DOWNLOADING;
                        notifyStateChange();
                        break;
                    case EVENT_DOWNLOADING_FAILED:
                        mState = State.STATE_DOWNLOAD_FAILED;
                        notifyStateChange();
                        break;
                    case EVENT_DOWNLOADING_SUCCEEDED:
                        Log.e("0202287","UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_3: " + mAvailableUpdateList.size());
                        // Same connected-product filtering and outcome as the other download
                        // success branches.
                        mState = State.STATE_CONNECT_DRONE_FOR_UPLOAD;

                        List<ARDISCOVERY_PRODUCT_ENUM> gamepadList = new ArrayList<>();
                        if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            gamepadList.add(mModel.getProduct());
                        }
                        GamePad targetGamePad = null;
                        for (GamePad gamePad : mKnownGamePadList) {
                            if (gamePad.isConnected()) {
                                targetGamePad = gamePad;
                                break;
                            }
                        }
                        if (targetGamePad != null) {
                            GamePadUpdaterHelper.addGamePadToConnectedProductList(gamepadList, targetGamePad);
                        }

                        Iterator<AvailableUpdate> updateIterator = mAvailableUpdateList.iterator();
                        while (updateIterator.hasNext()) {
                            final AvailableUpdate next = updateIterator.next();
                            if (!(next.downloaded && next.deviceNeedUpdate && gamepadList.contains(next.product))) {
                                updateIterator.remove();
                            }
                        }

                        Log.e("0202287","UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_3, mAvailableUpdateList.isEmpty(): " + mAvailableUpdateList.isEmpty());
                        if (!mAvailableUpdateList.isEmpty()) {
                            mState = State.STATE_ASKING_UPLOADING;
                        } else {
                            if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                                mState = State.STATE_DEVICES_UP_TO_DATE;
                            }
                        }
                        notifyStateChange();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_ASKING_UPLOADING:
                switch (event) {
                    case EVENT_START_UPLOAD:
                        // The state is reported before the task starts, so listeners see
                        // STATE_UPLOADING before any upload progress.
                        mState = State.STATE_UPLOADING;
                        notifyStateChange();
                        doUploadTask();
                        break;
                    case EVENT_UPLOADING_FAILED:
                        Log.e("0202287","UpdaterController_EVENT_UPLOADING_FAILED_1");
                        mState = State.STATE_UPLOAD_FAILED;
                        notifyStateChange();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_UPLOADING:
                switch (event) {
                    case EVENT_UPLOADING_FAILED:
                        Log.e("0202287","UpdaterController_EVENT_UPLOADING_FAILED_2");
                        mState = State.STATE_UPLOAD_FAILED;
                        notifyStateChange();
                        break;
                    case EVENT_PAIRING:
                        // Raised only by the bond receiver, below Android M.
                        mState = State.STATE_WAITING_PAIRING;
                        notifyStateChange();
                        break;
                    case EVENT_UPLOADING_SUCCEEDED:
                        // Products listed in needProcessing get a countdown before the reboot;
                        // others reboot at once.
                        if (needProcessing()) {
                            mState = State.STATE_PROCESSING_UPDATE;
                            // The handler queues its first tick rather than running it inline; the
                            // countdown ends with EVENT_REBOOT_DRONE.
                            doProcessing();
                        } else {
                            mState = State.STATE_REBOOTING_DRONE;
                            doRebootDrone();
                        }
                        notifyStateChange();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_WAITING_PAIRING:
                switch (event) {
                    case EVENT_PAIRED:
                        // Bonding finished either way, so uploading resumes.
                        mState = State.STATE_UPLOADING;
                        notifyStateChange();
                        break;
                    case EVENT_UPLOADING_SUCCEEDED:
                    case EVENT_UPLOADING_FAILED:
                        // Switches back to STATE_UPLOADING without notifying, then reruns the same
                        // event so the STATE_UPLOADING branch decides. Example: success here ends
                        // in STATE_PROCESSING_UPDATE or STATE_REBOOTING_DRONE, and STATE_UPLOADING
                        // is never reported in between.
                        mState = State.STATE_UPLOADING;
                        runStateMachine(event);
                        break;
                    default:
                        break;
                }
                break;
            case STATE_UPLOAD_FAILED:
            {
                Log.e("0202287","UpdaterController_EVENT_UPLOADING_FAILED_3");
                switch (event) {
                    case EVENT_RETRY_UPLOAD:
                        // Retry reuses mUploadingUpdate; mUploaderTask is null here, since
                        // onFinish cleared it or startUpload never created one, so doUploadTask
                        // can create a new task.
                        mState = State.STATE_UPLOADING;
                        notifyStateChange();
                        doUploadTask();
                        break;
                    default:
                        break;
                }
                break;
            }
            case STATE_ASKING_REBOOT:
                switch (event) {
                    case EVENT_REBOOT_DRONE:
                        mState = State.STATE_REBOOTING_DRONE;
                        notifyStateChange();
                        doRebootDrone();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_PROCESSING_UPDATE:
                switch (event) {
                    // Raised by RebootHandler when its countdown reaches zero.
                    case EVENT_REBOOT_DRONE:
                        mState = State.STATE_REBOOTING_DRONE;
                        notifyStateChange();
                        doRebootDrone();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Notify changes of state
     */
    private void notifyStateChange() {
        if (mStateListener != null) {
            // The model passed on is the wrapped drone model, or null without a drone.
            mStateListener.onStateChange(mState, mModel != null ? mModel.getModel() : null);
        }
    }

    private void notifyProgressChange() {
        if (mProgressListener != null) {
            mProgressListener.onProgressChange(mCurrentProgress);
        }
    }

    private void notifyProcessingListenerChange() {
        if (mProcessingListener != null) {
            // Sends the handler's percentage and seconds left; called on every countdown tick.
            mProcessingListener.onProcessingProgressChange(mRebootHandler.getProgress(), mRebootHandler.mSecondCountDown);
        }
    }

    /**
     * Replays the current state at once so a newly attached listener starts in sync.
     */
    public void setStateListener(@Nullable StateListener listener) {
        mStateListener = listener;

        if (mStateListener != null) {
            mStateListener.onStateChange(mState, mModel != null ? mModel.getModel() : null);
        }
    }

    /**
     * Replays the current progress at once.
     */
    public void setProgressListener(@Nullable UpdaterController.ProgressListener listener) {
        mProgressListener = listener;

        if (mProgressListener != null) {
            mProgressListener.onProgressChange(mCurrentProgress);
        }
    }

    public void setProcessingListener(@Nullable ProcessingListener listener) {
        mProcessingListener = listener;

        // A listener attached mid-countdown gets the current tick immediately; outside processing
        // it waits for the next tick.
        if (mProcessingListener != null && mState == State.STATE_PROCESSING_UPDATE) {
            mProcessingListener.onProcessingProgressChange(mRebootHandler.getProgress(), mRebootHandler.mSecondCountDown);
        }
    }

    /**
     * DOWNLOAD RELATED
     */


    private void doDownloadTask() {
        // Resets everything tied to the previous check so a retry starts from an empty list and
        // zero progress.
        mAvailableUpdateList.clear();
        mDownloadingProductVersion = null;
        mDownloadingProduct = null;
        mCurrentProgress = 0f;

        final List<DeviceVersion> deviceVersionList = new ArrayList<>();

        // Each gamepad adds its own versions through the helper; a TinosGamePad also adds its MCU
        // version as a separate TINOS entry, so that firmware is checked too.
        for (GamePad gamePad : mKnownGamePadList) {
            GamePadUpdaterHelper.addGamePadToDeviceVersionList(deviceVersionList, gamePad);
            if (gamePad instanceof TinosGamePad) {
                // Get MCU version
                String mcuVersion = ((TinosGamePad) gamePad).getMcuVersion();
                deviceVersionList.add(new DeviceVersion(mcuVersion, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS));
            }
        }

        if (mModel != null) {
            deviceVersionList.add(new DeviceVersion(mModel.getSoftwareVersion(), mModel.getProduct()));
        }

        // Launch download task
        if (mDownloaderTask == null && !deviceVersionList.isEmpty()) {
            // Nothing is launched while a task is held or when no device version was collected.
            mDownloaderTask = new DownloaderTask(mContext, deviceVersionList, mDownloaderListener);
            mDownloaderTask.execute();
        }
    }

    /**
     * Receives each state the controller enters, with the wrapped drone model or null.
     */
    public interface StateListener {
        void onStateChange(@NonNull State state, @Nullable Model model);
    }

    /**
     * Listener interface for download and upload progression
     */
    public interface ProgressListener {
        void onProgressChange(float progressInPercent);
    }

    /**
     * UPLOADING DRONE RELATED
     */

    private void doUploadTask() {
        mCurrentProgress = 0f;

        // The bond receiver is registered before the task runs so pairing requests raised during
        // the upload are caught.
        if (mUploaderTask == null && mUploadingUpdate != null) {
            registerBroadCast();
            // The factory gets the drone model or null, the remote control model and the chosen
            // update.
            mUploaderTask = UploadTaskFactory.create(mContext, mModel != null ? mModel.getModel() : null, mRemoteCtrlModel, mUploadingUpdate, mUploaderListener);
            mUploaderTask.execute();
        }
    }

    /**
     * REBOOTING DRONE RELATED
     */

    private void doRebootDrone() {
        // Needs both a chosen update and a drone; otherwise the state still moves to
        // STATE_REBOOTING_DRONE but no reboot is sent.
        if (mUploadingUpdate != null && mModel != null) {
            mModel.reboot();
        }
    }

    /**
     * Receives countdown progress in percent and the seconds left, once per tick.
     */
    public interface ProcessingListener {
        void onProcessingProgressChange(float percentage, int secondLeft);
    }

    /**
     * PROCESSING RELATED
     */

    private boolean needProcessing() {
        // Products in this list go through STATE_PROCESSING_UPDATE with a countdown; any other
        // product, or no chosen update, reboots right after upload.
        return mUploadingUpdate != null &&
                (mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2 ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_ARDRONE ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BEBOP_2 ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_EVINRUDE ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3 ||
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX);
    }

    private void doProcessing() {
        if (mUploadingUpdate != null) {
            mRebootHandler.start(mUploadingUpdate);
        }
    }

    // Bluetooth pairing during upload
    private void registerBroadCast() {
        if (!mRegistered) {
            mRegistered = true;
            mContext.registerReceiver(mBluetoothPairStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        }
    }

    private void unregisterBroadCast() {
        if (mRegistered) {
            mRegistered = false;
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered;
                // it is caught and printed so teardown continues.
                mContext.unregisterReceiver(mBluetoothPairStateReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static and holding the controller only through a WeakReference, so queued delayed messages
     * don't keep the fragment reachable; once the controller is gone, ticks still count down but
     * notify nobody.
     */
    private static class RebootHandler extends Handler {

        private static final int REBOOT_DELAY_DEFAULT_IN_SECOND = 5;
        /**
         * Used for MINIDRONE_DELOS3 and MINIDRONE_WINGX; every other product waits
         * REBOOT_DELAY_DEFAULT_IN_SECOND.
         */
        private static final int REBOOT_DELAY_MINIDRONE_3_IN_SECOND = 20;

        private final WeakReference<UpdaterController> mControllerRef;

        /**
         * Countdown length at start and divisor for getProgress; stays 0 until start is first
         * called.
         */
        private int mStartingCountDown;
        /**
         * Seconds left, lowered by one on each tick.
         */
        private int mSecondCountDown;

        public RebootHandler(@NonNull UpdaterController controller) {
            mControllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Decrement first: with a start of 5, ticks report 4, 3, 2, 1, 0, and the tick
            // reaching 0 sends EVENT_REBOOT_DRONE instead of scheduling another. The first tick
            // follows start with no delay, so the reboot comes about four seconds later.
            mSecondCountDown--;

            UpdaterController controller = mControllerRef.get();
            if (controller != null) {
                controller.notifyProcessingListenerChange();
            }

            if (mSecondCountDown > 0) {
                // Next tick in one second; every tick uses message code 0.
                sendEmptyMessageDelayed(0, 1000);
            } else {
                if (controller != null) {
                    controller.runStateMachine(Event.EVENT_REBOOT_DRONE);
                }
            }
        }

        public void start(@NonNull AvailableUpdate availableUpdate) {
            // Drops pending ticks so a second start restarts the countdown instead of running two
            // at once.
            removeCallbacksAndMessages(null);
            // Special case for MD3
            if (availableUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3 ||
                    availableUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX) {
                mStartingCountDown = REBOOT_DELAY_MINIDRONE_3_IN_SECOND;
            } else {
                mStartingCountDown = REBOOT_DELAY_DEFAULT_IN_SECOND;
            }
            mSecondCountDown = mStartingCountDown;
            sendEmptyMessage(0);
        }

        public float getProgress() {
            // Guards the division before any start and reports 100.
            if (mStartingCountDown == 0)
                return 100;

            // Integer arithmetic: a start of 5 with 3 left gives 100 - 300/5 = 40; a start of 20
            // with 19 left gives 100 - 1900/20 = 5.
            return 100 - (mSecondCountDown * 100 / mStartingCountDown);
        }
    }

    /**
     * States passed to StateListener; STATE_CLOSED is set only by cancel and has no transitions
     * out.
     */
    public enum State {
        STATE_UNKNOWN,
        STATE_NO_DRONE,
        STATE_CHECKING_SERVER,
        STATE_NO_INTERNET,
        STATE_ASKING_DOWNLOADING,
        STATE_START_DOWNLOADING,
        STATE_DOWNLOADING,
        STATE_CONNECT_DRONE_FOR_UPLOAD,
        STATE_DOWNLOAD_FAILED,
        STATE_ASKING_UPLOADING,
        STATE_NO_UPDATE_ON_SERVER,
        STATE_DEVICES_UP_TO_DATE,
        STATE_UPLOADING,
        STATE_WAITING_PAIRING,
        STATE_UPLOAD_FAILED,
        STATE_ASKING_REBOOT,
        STATE_REBOOTING_DRONE,
        STATE_PROCESSING_UPDATE,
        STATE_CLOSED
    }

    /**
     * Inputs of runStateMachine, raised by the listeners, the bond receiver, the countdown and the
     * public methods.
     */
    private enum Event {
        /** User is invite to check update's server */
        EVENT_CHECK_VERSION,
        /** Gamepad list updated */
        EVENT_GAMEPAD_LIST_UPDATED,
        /** Check is done and need internet */
        EVENT_INTERNET_NEEDED,
        /** Check is done and update available*/
        EVENT_UPDATE_AVAILABLE,
        /** Updates are already downloaded */
        EVENT_ALREADY_DOWNLOADED,
        /** Devices have the latest version */
        EVENT_DEVICES_UP_TO_DATE,
        /** Downloading product changed */
        EVENT_DOWNLOADING_UPDATED,
        /** Download completed */
        EVENT_DOWNLOADING_SUCCEEDED,
        /** User is asked for retry to download the update */
        EVENT_DOWNLOADING_FAILED,
        /** User has hit download again button */
        EVENT_RETRY_DOWNLOAD,
        /** User wants to upload the update */
        EVENT_START_UPLOAD,
        /** On progress on update installing */
        EVENT_UPLOADING_PROGRESS,
        /** Upload completed */
        EVENT_UPLOADING_SUCCEEDED,
        /**
         * Raised by the uploader's onFinish and by startUpload when the device is not ready.
         */
        EVENT_UPLOADING_FAILED,
        /**
         * Raised by retryUpload; acted on only in STATE_UPLOAD_FAILED.
         */
        EVENT_RETRY_UPLOAD,
        /** Drone has to be rebooted */
        EVENT_REBOOT_DRONE,
        /** Pairing has been asked by system */
        EVENT_PAIRING,
        /** Pairing has been done/interrupted */
        EVENT_PAIRED,
        EVENT_CANCEL,
    }

}
