/*
 * Runs the firmware update flow for the current drone model and the known gamepads, as a retained
 * fragment built around one state machine. Gamepad list changes, download and upload task
 * callbacks, Bluetooth bond broadcasts, a countdown handler and public calls such as startUpload
 * or retryDownload become Event values passed to runStateMachine. runStateMachine reads and
 * replaces mState and reports each change to an optional StateListener. Download results fill
 * mAvailableUpdateList, which is then cut down to updates that are downloaded and still needed
 * before the user is asked to upload. A successful upload leads either to a timed processing
 * countdown or straight to a drone reboot.
 */
package com.renrinix.freeflight.update.updates_list_screen;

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
import com.renrinix.freeflight.update.DroneModelWrapper;
import com.renrinix.freeflight.update.UploadTaskFactory;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.task.DeviceVersion;
import com.renrinix.freeflight.update.task.UploaderTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.renrinix.freeflight.update.GamePadUpdaterHelper.addGamePadToConnectedProductList;
import static com.renrinix.freeflight.update.GamePadUpdaterHelper.addGamePadToDeviceVersionList;

public class UpdateController extends Fragment {

    /*
     * Instance creation
     */

    public UpdateController() {
        // Collaborators are read from the CoreManager singleton once, at construction, so the
        // controller only ever sees the drone model present at that moment. With no model the
        // state starts as STATE_NO_DRONE, and a check waits until at least one gamepad is known;
        // otherwise it starts as STATE_UNKNOWN.
        CoreManager manager = CoreManager.getInstance();
        mGamePadManager = manager.getGamePadManager();

        mRemoteCtrlModel = manager.getModelStore().getRemoteCtrlModel();

        Model droneModel = manager.getModelStore().getModel();

        if (droneModel == null) {
            mModel = null;
            mState = State.STATE_NO_DRONE;
        } else {
            mModel = new DroneModelWrapper(droneModel);
        }
    }

    /**
     * These three fields choose between doDownloadTask and newDoDownloadTask; productName holds
     * the last name sent to the StateListener and starts empty.
     */
    private boolean newUpdateMode = false;
    private String productName = "";
    private List<DeviceVersion> bufDeviceVersionList;

    /**
     * The caller's list is stored as given and read only when newDoDownloadTask runs. It therefore
     * affects the next download started from the state machine, not one already running.
     */
    public void updateMode(List<DeviceVersion> deviceVersionList){
        newUpdateMode = true;
        bufDeviceVersionList = deviceVersionList;
    }

    /*
     * Fragment lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained fragment keeps mState, the task fields and the update list across
        // configuration changes, so a running download or upload is not started again.
        setRetainInstance(true);

        // The application context is used for task creation and receiver registration so that this
        // retained object never holds on to an Activity.
        mContext = getContext().getApplicationContext();

        mGamePadManager.addGamePadListListener(mGamePadListListener);

        // runStateMachine leaves STATE_UNKNOWN only on EVENT_GAMEPAD_LIST_UPDATED, which comes
        // from mGamePadListListener, so the server check actually starts when the gamepad list is
        // reported.
        if (mState == State.STATE_UNKNOWN) {
            runStateMachine(Event.EVENT_CHECK_VERSION);
        }
    }

    /**
     * Sets the state back to STATE_UNKNOWN so that the next gamepad list update runs a fresh
     * server check, even from a terminal state such as STATE_CLOSED.
     */
    public void restart(){
        mState = State.STATE_UNKNOWN;
        runStateMachine(Event.EVENT_CHECK_VERSION);
    }

    @Override
    public void onDestroy() {
        // The state listener is cleared first, so any state changes caused by the cancellations
        // below are not delivered to the UI.
        mStateListener = null;

        mGamePadManager.removeGamePadListListener(mGamePadListListener);

        if (mDownloaderTask != null) {
            mDownloaderTask.cancelTask();
            mDownloaderTask.ready();
        }

        if (mUploaderTask != null) {
            mUploaderTask.cancelTask();
        }

        // The bond receiver may still be registered if no pairing completed during the upload;
        // unregisterBroadCast does nothing when it is not.
        unregisterBroadCast();

        super.onDestroy();
    }

    /*
     * Public accessor
     */

    @NonNull
    public String getModelVersion() {
        // When no drone model is known, a fixed text is returned so @NonNull holds.
        if (mModel != null) {
            return mModel.getSoftwareVersion();
        } else {
            return "Unknown";
        }
    }

    @NonNull
    public String getProductName() {
        if (mModel != null) {
            return ARDiscoveryService.getProductName(mModel.getProduct());
        } else {
            return "";
        }
    }

    @NonNull
    public List<AvailableUpdate> getAvailableUpdateList() {
        // This is the live list, not a copy: the download listener refills it and the
        // download-finished transitions remove entries from it, so callers see those changes.
        return mAvailableUpdateList;
    }

    @Nullable
    public String getDownloadingProductVersion() {
        return mDownloadingProductVersion;
    }

    @NonNull
    public String getDownloadingProductName() {
        // Before any download progress is reported, or after a reset, this falls back to the drone
        // model's product name, or "" without a drone.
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
     * No case in runStateMachine handles STATE_CLOSED, so every later event, including task
     * callbacks still in flight, is ignored until restart() is called. Nulling the task fields
     * lets a later check or upload create new tasks.
     */
    public void cancel() {
        mState = State.STATE_CLOSED;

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
     * Forwards the products the user chose to the running download task; with no task it has no
     * effect.
     */
    public void readyForDownloading(@NonNull ARDISCOVERY_PRODUCT_ENUM[] products) {
        if (mDownloaderTask != null) {
            mDownloaderTask.readyForDownloading(products);
        }
    }

    public void startUpload(@NonNull AvailableUpdate update) {
        Log.d(LOG_TAG,"Start upload task for "+update.product);
        // The update must be stored before the readiness check, because isDeviceReadyForUpload and
        // doUploadTask both read mUploadingUpdate.
        mUploadingUpdate = update;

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
     * Returns true when the update's product is the connected drone, or is among the products
     * reported by the first connected gamepad. It returns false when mUploadingUpdate is null.
     */
    public boolean isDeviceReadyForUpload() {

        Log.e("0202287", "UpdaterController_isDeviceReadyForUpload, mUploadingUpdate: "+ mUploadingUpdate);

        if (mUploadingUpdate != null) {

            ARDISCOVERY_PRODUCT_ENUM product = mUploadingUpdate.product;

            if(mModel != null)
                Log.e("0202287", "UpdaterController_isDeviceReadyForUpload, mModel.getConnectionState().isDroneConnected(): "+
                        (mModel.getConnectionState().isDroneConnected()));
            else
                Log.e("0202287", "UpdaterController_isDeviceReadyForUpload, mModel is null");


            // first check if its the product connected
            if (mModel != null &&
                    mModel.getProduct() == product &&
                    mModel.getConnectionState().isDroneConnected()) {

                Log.e("0202287", "UpdaterController_isDeviceReadyForUpload: true 1");
                return true;
            }

            // then walk through the known GamePad to find the product
            List<ARDISCOVERY_PRODUCT_ENUM> connectedProducts = new ArrayList<>();

            GamePad connectedGamePad = null;

            // Only the first connected gamepad in list order is considered; a second connected
            // gamepad is never checked.
            for (GamePad gamePad : mKnownGamePadList) {
                if (gamePad.isConnected()) {
                    connectedGamePad = gamePad;
                    break;
                }
            }

            if (connectedGamePad != null) {
                addGamePadToConnectedProductList(connectedProducts, connectedGamePad);
            }

            for (ARDISCOVERY_PRODUCT_ENUM connectedProduct : connectedProducts) {
                if (connectedProduct == product) {

                    Log.e("0202287", "UpdaterController_isDeviceReadyForUpload: true 2");
                    return true;
                }
            }
        }

        Log.e("0202287", "UpdaterController_isDeviceReadyForUpload: false");
        return false;
    }

    /*
     * State machine internal mechanism
     */

    private enum Event {
        EVENT_CHECK_VERSION,
        EVENT_GAMEPAD_LIST_UPDATED,
        EVENT_PAIRING,
        EVENT_PAIRED,
        EVENT_INTERNET_NEEDED,
        EVENT_UPDATE_AVAILABLE,
        EVENT_ALREADY_DOWNLOADED,
        EVENT_DEVICES_UP_TO_DATE,
        EVENT_DOWNLOADING_UPDATED,
        EVENT_DOWNLOADING_SUCCEEDED,
        EVENT_DOWNLOADING_FAILED,
        EVENT_RETRY_DOWNLOAD,
        EVENT_START_UPLOAD,
        EVENT_UPLOADING_PROGRESS,
        EVENT_UPLOADING_SUCCEEDED,
        EVENT_UPLOADING_FAILED,
        EVENT_RETRY_UPLOAD,
        EVENT_REBOOT_DRONE,
        EVENT_CANCEL
    }

    /**
     * Each state reacts only to the events listed under it, and any other pair leaves mState
     * unchanged with no notification. Transitions notify the StateListener and may start a
     * download, an upload, the processing countdown or a reboot. Callers include listeners, the
     * handler and the receiver, so this method is reentered from those callbacks.
     */
    private void runStateMachine(@NonNull Event event) {
        switch (mState) {
            case STATE_UNKNOWN:
                switch (event) {
                    case EVENT_GAMEPAD_LIST_UPDATED:
                        // From STATE_UNKNOWN any gamepad list update starts the check, even an
                        // empty list, because a drone model exists in this state.
                        mState = State.STATE_CHECKING_SERVER;
                        notifyStateChange();
                        if(!newUpdateMode)
                            doDownloadTask();
                        else
                            newDoDownloadTask();
                        break;
                }
                break;

            case STATE_NO_DRONE:
                switch (event) {
                    case EVENT_GAMEPAD_LIST_UPDATED:
                        // Without a drone there is nothing to check until a gamepad is known; an
                        // empty list keeps STATE_NO_DRONE.
                        if (mKnownGamePadList.size() > 0) {
                            mState = State.STATE_CHECKING_SERVER;
                            notifyStateChange();
                            if(!newUpdateMode)
                                doDownloadTask();
                            else
                                newDoDownloadTask();
                        }
                        break;
                }
                // falls through: downloader events are also handled without a drone

            case STATE_CHECKING_SERVER:
                switch (event) {
                    case EVENT_INTERNET_NEEDED:
                        mState = State.STATE_NO_INTERNET;
                        notifyStateChange();
                        break;

                    case EVENT_UPDATE_AVAILABLE:
                        // An empty server answer is shown as STATE_NO_UPDATE_ON_SERVER instead of
                        // a download prompt.
                        if (mAvailableUpdateList.size() > 0) {
                            mState = State.STATE_ASKING_DOWNLOADING;
                        } else {
                            mState = State.STATE_NO_UPDATE_ON_SERVER;
                        }

                        notifyStateChange();
                        break;

                    case EVENT_ALREADY_DOWNLOADED:
                        Log.e("0202287", "UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_1: "+ mAvailableUpdateList.size());
                        mState = State.STATE_CONNECT_DRONE_FOR_UPLOAD;

                        List<ARDISCOVERY_PRODUCT_ENUM> connectedProducts = new ArrayList<>();

                        if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            connectedProducts.add(mModel.getProduct());
                        }

                        GamePad connectedGamePad = null;

                        for (GamePad gamePad : mKnownGamePadList) {
                            if (gamePad.isConnected()) {
                                connectedGamePad = gamePad;
                                break;
                            }
                        }

                        if (connectedGamePad != null) {
                            addGamePadToConnectedProductList(connectedProducts, connectedGamePad);
                        }
                        // Only updates that are both downloaded and still needed by a device
                        // survive. For example, with three entries where one is downloaded and
                        // needed, one is downloaded but already current, and one is needed but not
                        // downloaded, only the first is kept.
                        final Iterator<AvailableUpdate> iterator = mAvailableUpdateList.iterator();
                        while (iterator.hasNext()) {
                            final AvailableUpdate update = iterator.next();
                            if (update.downloaded && update.deviceNeedUpdate) {
                                continue;
                            }
                            iterator.remove();
                        }
                        Log.e("0202287", "UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_1, mAvailableUpdateList.isEmpty(): "+ mAvailableUpdateList.isEmpty());
                        // Upload is offered when an update remains and a drone or a gamepad is
                        // connected. With nothing left and the drone connected the devices are up
                        // to date. Otherwise the state stays STATE_CONNECT_DRONE_FOR_UPLOAD, for
                        // example with one pending update and neither drone nor gamepad connected.
                        if ((!mAvailableUpdateList.isEmpty() && mModel != null && mModel.getConnectionState().isDroneConnected()) ||
                                ((!mAvailableUpdateList.isEmpty() && connectedGamePad != null))) {
                            mState = State.STATE_ASKING_UPLOADING;
                        } else if(mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            mState = State.STATE_DEVICES_UP_TO_DATE;
                        }
                        notifyStateChange();
                        break;

                    case EVENT_DEVICES_UP_TO_DATE:
                        mState = State.STATE_DEVICES_UP_TO_DATE;
                        notifyStateChange();
                        break;

                    case EVENT_DOWNLOADING_FAILED:
                        mState = State.STATE_DOWNLOAD_FAILED;
                        notifyStateChange();
                        break;
                }
                break;

            case STATE_ASKING_DOWNLOADING:
                switch (event) {
                    case EVENT_DOWNLOADING_UPDATED:
                        mState = State.STATE_DOWNLOADING;
                        notifyStateChange();
                        break;

                    // A download can finish without any progress having changed the product, so
                    // success is accepted here as well as in STATE_DOWNLOADING, with the same
                    // filtering and state choice as above.
                    case EVENT_DOWNLOADING_SUCCEEDED:
                        Log.e("0202287", "UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_2: "+ mAvailableUpdateList.size());
                        mState = State.STATE_CONNECT_DRONE_FOR_UPLOAD;
                        List<ARDISCOVERY_PRODUCT_ENUM> connectedProducts = new ArrayList<>();

                        if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            connectedProducts.add(mModel.getProduct());
                        }

                        GamePad connectedGamePad = null;

                        for (GamePad gamePad : mKnownGamePadList) {
                            if (gamePad.isConnected()) {
                                connectedGamePad = gamePad;
                                break;
                            }
                        }

                        if (connectedGamePad != null) {
                            addGamePadToConnectedProductList(connectedProducts, connectedGamePad);
                        }
                        final Iterator<AvailableUpdate> iterator = mAvailableUpdateList.iterator();
                        while (iterator.hasNext()) {
                            final AvailableUpdate update = iterator.next();
                            if (update.downloaded && update.deviceNeedUpdate) {
                                continue;
                            }
                            iterator.remove();
                        }
                        Log.e("0202287", "UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_2, mAvailableUpdateList.isEmpty(): "+ mAvailableUpdateList.isEmpty());
                        if ((!mAvailableUpdateList.isEmpty() && mModel != null && mModel.getConnectionState().isDroneConnected()) ||
                                ((!mAvailableUpdateList.isEmpty() && connectedGamePad != null))) {
                            mState = State.STATE_ASKING_UPLOADING;
                        } else if(mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            mState = State.STATE_DEVICES_UP_TO_DATE;
                        }
                        notifyStateChange();
                        break;
                }
                break;

            case STATE_DOWNLOADING:
                switch (event) {
                    case EVENT_DOWNLOADING_UPDATED:
                        // A new product or version is shown as STATE_START_DOWNLOADING and then
                        // STATE_DOWNLOADING again, so the listener sees each product's download
                        // begin.
                        mState = State.STATE_START_DOWNLOADING;
                        notifyStateChange();
                        mState = State.STATE_DOWNLOADING;
                        notifyStateChange();
                        break;

                    // Same trimming of mAvailableUpdateList and same choice between asking to
                    // upload, up to date or waiting for a connection as in the other two
                    // completion paths.
                    case EVENT_DOWNLOADING_SUCCEEDED:
                        Log.e("0202287", "UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_3: "+ mAvailableUpdateList.size());
                        mState = State.STATE_CONNECT_DRONE_FOR_UPLOAD;
                        List<ARDISCOVERY_PRODUCT_ENUM> connectedProducts = new ArrayList<>();

                        if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            connectedProducts.add(mModel.getProduct());
                        }

                        GamePad connectedGamePad = null;

                        for (GamePad gamePad : mKnownGamePadList) {
                            if (gamePad.isConnected()) {
                                connectedGamePad = gamePad;
                                break;
                            }
                        }

                        if (connectedGamePad != null) {
                            addGamePadToConnectedProductList(connectedProducts, connectedGamePad);
                        }
                        final Iterator<AvailableUpdate> iterator = mAvailableUpdateList.iterator();
                        while (iterator.hasNext()) {
                            final AvailableUpdate update = iterator.next();
                            if (update.downloaded && update.deviceNeedUpdate) {
                                continue;
                            }
                            iterator.remove();
                        }
                        Log.e("0202287", "UpdaterController_STATE_CONNECT_DRONE_FOR_UPLOAD_3, mAvailableUpdateList.isEmpty(): "+ mAvailableUpdateList.isEmpty());
                        if ((!mAvailableUpdateList.isEmpty() && mModel != null && mModel.getConnectionState().isDroneConnected()) ||
                            ((!mAvailableUpdateList.isEmpty() && connectedGamePad != null))) {
                            mState = State.STATE_ASKING_UPLOADING;
                        } else if(mModel != null && mModel.getConnectionState().isDroneConnected()) {
                            mState = State.STATE_DEVICES_UP_TO_DATE;
                        }
                        notifyStateChange();
                        break;

                    case EVENT_DOWNLOADING_FAILED:
                        mState = State.STATE_DOWNLOAD_FAILED;
                        notifyStateChange();
                        break;
                }
                break;

            case STATE_CONNECT_DRONE_FOR_UPLOAD:
                switch (event) {
                    // A failure report that arrives after the state machine has already moved on
                    // to waiting for a connection is still shown as a download failure.
                    case EVENT_DOWNLOADING_FAILED:
                        mState = State.STATE_DOWNLOAD_FAILED;
                        notifyStateChange();
                }
                break;

            case STATE_DOWNLOAD_FAILED:
                switch (event) {
                    case EVENT_RETRY_DOWNLOAD:
                        // Goes back through STATE_CHECKING_SERVER, so the retried download can
                        // again report no internet, available updates or already downloaded files.
                        // A new task is created only because the download listener's onFinish
                        // nulled mDownloaderTask.
                        mState = State.STATE_CHECKING_SERVER;
                        notifyStateChange();
                        if(!newUpdateMode)
                            doDownloadTask();
                        else
                            newDoDownloadTask();
                        break;
                }
                break;

            case STATE_ASKING_UPLOADING:
                switch (event) {
                    // startUpload sends this event only after isDeviceReadyForUpload returned
                    // true; otherwise it sends EVENT_UPLOADING_FAILED, handled just below.
                    case EVENT_START_UPLOAD:
                        mState = State.STATE_UPLOADING;
                        notifyStateChange();
                        doUploadTask();
                        break;
                    case EVENT_UPLOADING_FAILED:
                        Log.e("0202287", "UpdaterController_EVENT_UPLOADING_FAILED_1");
                        mState = State.STATE_UPLOAD_FAILED;
                        notifyStateChange();
                        break;
                }
                break;

            case STATE_UPLOADING:
                switch (event) {
                    case EVENT_PAIRING:
                        mState = State.STATE_WAITING_PAIRING;
                        notifyStateChange();
                        break;
                    case EVENT_UPLOADING_SUCCEEDED:
                        // Products listed in needProcessing get a countdown before the reboot; all
                        // other products have the drone reboot called at once. The notification
                        // comes after the action in both branches.
                        if (needProcessing()) {
                            mState = State.STATE_PROCESSING_UPDATE;
                            doProcessing();
                        } else {
                            mState = State.STATE_REBOOTING_DRONE;
                            doRebootDrone();
                        }
                        notifyStateChange();
                        break;
                    case EVENT_UPLOADING_FAILED:
                        Log.e("0202287", "UpdaterController_EVENT_UPLOADING_FAILED_2");
                        mState = State.STATE_UPLOAD_FAILED;
                        notifyStateChange();
                        break;
                }
                break;

            case STATE_WAITING_PAIRING:
                switch (event) {
                    // Pairing started by the upload task only suspends the upload display; pairing
                    // completing, whether bonded or back to none, returns to STATE_UPLOADING.
                    case EVENT_PAIRED:
                        mState = State.STATE_UPLOADING;
                        notifyStateChange();
                        break;
                    case EVENT_UPLOADING_SUCCEEDED:
                    // A finished upload that arrives while waiting for pairing is handled by
                    // switching to STATE_UPLOADING and dispatching the same event again, so it
                    // follows the STATE_UPLOADING rules. This recursion is one level deep.
                    case EVENT_UPLOADING_FAILED:
                        mState = State.STATE_UPLOADING;
                        runStateMachine(event);
                        break;
                }
                break;

            case STATE_UPLOAD_FAILED:
                Log.e("0202287", "UpdaterController_EVENT_UPLOADING_FAILED_3");
                switch (event) {
                    case EVENT_RETRY_UPLOAD:
                        // doUploadTask creates a new task only because the upload listener's
                        // onFinish has already nulled mUploaderTask.
                        mState = State.STATE_UPLOADING;
                        notifyStateChange();
                        doUploadTask();
                        break;
                }
                break;

            case STATE_PROCESSING_UPDATE:
                switch (event) {
                    // Sent by the RebootHandler when its countdown reaches zero, or by
                    // rebootDrone() from a caller.
                    case EVENT_REBOOT_DRONE:
                        mState = State.STATE_REBOOTING_DRONE;
                        notifyStateChange();
                        doRebootDrone();
                        break;
                }
                break;

            case STATE_ASKING_REBOOT:
                switch (event) {
                    case EVENT_REBOOT_DRONE:
                        mState = State.STATE_REBOOTING_DRONE;
                        notifyStateChange();
                        doRebootDrone();
                        break;
                }
                break;
        }
    }

    /*
     * State listener part
     */

    public enum State {
        /**
         * The values published to StateListener; the UI chooses its screen from them.
         */
        STATE_UNKNOWN,
        STATE_NO_DRONE,
        STATE_CHECKING_SERVER,
        STATE_NO_INTERNET,
        STATE_ASKING_DOWNLOADING,
        STATE_START_DOWNLOADING,
        STATE_DOWNLOADING,
        STATE_CONNECT_DRONE_FOR_UPLOAD,
        STATE_CONNECT_FLYPAD_FOR_UPLOAD,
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

    public interface StateListener {
        /**
         * productName is the name of the product most recently reported by the download task, or
         * the drone's product name when the listener is first set.
         */
        void onStateChange(@NonNull State state, @Nullable Model model, String productName);
    }

    public interface ProgressListener {
        void onProgressChange(float progress);
    }

    public interface ProcessingListener {
        /**
         * progress runs from 0 to 100 as the countdown runs down, and secRemaining is the
         * countdown value after the current tick.
         */
        void onProcessingProgressChange(float progress, int secRemaining);
    }

    private void notifyStateChange() {
        if (mStateListener != null) {

            // The name is updated only once a download has reported a product, so until then the
            // last value sent, initially "", is passed on.
            if (mDownloadingProduct != null) {
                productName = ARDiscoveryService.getProductName(mDownloadingProduct);
            }

            mStateListener.onStateChange(mState, (mModel != null) ? mModel.getModel() : null, productName);
        }
    }

    private void notifyProgressChange() {
        if (mProgressListener != null) {
            mProgressListener.onProgressChange(mCurrentProgress);
        }
    }

    private void notifyProcessingListenerChange() {
        if (mProcessingListener != null) {
            // Reads the handler's private countdown field directly; the outer class can access it
            // because RebootHandler is nested.
            mProcessingListener.onProcessingProgressChange(mRebootHandler.getProgress(), mRebootHandler.mSecondCountDown);
        }
    }

    @NonNull
    private State mState = State.STATE_UNKNOWN;

    @Nullable
    private StateListener mStateListener;

    @Nullable
    private ProgressListener mProgressListener;

    @Nullable
    private ProcessingListener mProcessingListener;

    /**
     * A newly set listener gets the current state at once, so a screen that reattaches after
     * recreation shows the state the flow is already in.
     */
    public void setStateListener(@Nullable StateListener listener) {
        mStateListener = listener;

        if (mStateListener != null) {
            mStateListener.onStateChange(mState, (mModel != null) ? mModel.getModel() : null, getProductName());
        }
    }

    public void setProgressListener(@Nullable ProgressListener listener) {
        mProgressListener = listener;

        if (mProgressListener != null) {
            mProgressListener.onProgressChange(mCurrentProgress);
        }
    }

    public void setProcessingListener(@Nullable ProcessingListener listener) {
        mProcessingListener = listener;

        // The processing progress is pushed at once only while the countdown is running; in other
        // states the listener waits for the next tick.
        if (mProcessingListener != null && mState == State.STATE_PROCESSING_UPDATE) {
            mProcessingListener.onProcessingProgressChange(mRebootHandler.getProgress(), mRebootHandler.mSecondCountDown);
        }
    }

    /*
     * Device observation part
     */

    @Nullable
    private final Model mRemoteCtrlModel;

    @Nullable
    private final DroneModelWrapper mModel;

    @NonNull
    private final GamePadManager mGamePadManager;

    @NonNull
    private final List<GamePad> mKnownGamePadList = new ArrayList<>();

    /**
     * Replaces the known gamepads with the manager's current list before dispatching, so the
     * transitions and isDeviceReadyForUpload see the new list.
     */
    private final GamePadManager.GamePadListListener mGamePadListListener = new GamePadManager.GamePadListListener() {
        @Override
        public void onGamePadListChange(@NonNull List<GamePad> gamePadList, @NonNull List<GamePad> recentGamePadList) {
            mKnownGamePadList.clear();
            mKnownGamePadList.addAll(gamePadList);
            runStateMachine(Event.EVENT_GAMEPAD_LIST_UPDATED);
        }
    };

    /*
     * Downloader task part
     */

    private float mCurrentProgress;

    /**
     * Filled by onUpdateAvailable and onAlreadyDownloaded, marked by onFinish, and trimmed by the
     * download-finished transitions.
     */
    @NonNull
    private final List<AvailableUpdate> mAvailableUpdateList = new ArrayList<>();

    @Nullable
    private DownloadTask mDownloaderTask;

    @Nullable
    private String mDownloadingProductVersion;

    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM mDownloadingProduct;

    /**
     * Callbacks from the DownloadTask; each one updates the shared fields before calling
     * runStateMachine so that the transition sees the new data.
     */
    private final DownloadTask.Listener mDownloaderListener = new DownloadTask.Listener() {
        @Override
        public void onInternetNeeded() {
            runStateMachine(Event.EVENT_INTERNET_NEEDED);
        }

        @Override
        public boolean onUpdateAvailable(@NonNull List<AvailableUpdate> availableUpdateList) {
            mAvailableUpdateList.clear();
            mAvailableUpdateList.addAll(availableUpdateList);
            runStateMachine(Event.EVENT_UPDATE_AVAILABLE);
            return true;
        }

        @Override
        public void onProgressChange(@Nullable ARDISCOVERY_PRODUCT_ENUM product, @Nullable String version, float progress) {
            boolean productUpdated = false;
            boolean progressUpdated = false;

            // A product change is detected when a non-null version differs from the stored one or,
            // failing that, when the product differs. A null version with the same product counts
            // as no change.
            if (version != null && (mDownloadingProductVersion == null || !version.equals(mDownloadingProductVersion))) {
                productUpdated = true;
            } else if (product != mDownloadingProduct) {
                productUpdated = true;
            }

            // Progress is pushed when the product changed or the value moved. For example, the
            // same product going from 0.4 to 0.4 sends nothing, while 0.4 to 0.5 sends one
            // progress update.
            if (productUpdated || progress != mCurrentProgress) {
                progressUpdated = true;
            }

            mDownloadingProductVersion = version;
            mDownloadingProduct = product;
            mCurrentProgress = progress;

            // For example, the first callback after a reset, with a non-null version, moves
            // STATE_ASKING_DOWNLOADING to STATE_DOWNLOADING.
            if (productUpdated) {
                runStateMachine(Event.EVENT_DOWNLOADING_UPDATED);
            }

            if (progressUpdated) {
                notifyProgressChange();
            }
        }

        @Override
        public void onAlreadyDownloaded(@NonNull List<AvailableUpdate> availableUpdateList) {
            mAvailableUpdateList.clear();
            mAvailableUpdateList.addAll(availableUpdateList);

            // If no device needs any of the already downloaded updates, the flow goes straight to
            // STATE_DEVICES_UP_TO_DATE and skips the upload filtering.
            boolean allUpToDate = true;

            for (AvailableUpdate update : mAvailableUpdateList) {
                if (update.deviceNeedUpdate) {
                    allUpToDate = false;
                    break;
                }
            }

            if (allUpToDate) {
                runStateMachine(Event.EVENT_DEVICES_UP_TO_DATE);
            } else {
                runStateMachine(Event.EVENT_ALREADY_DOWNLOADED);
            }
        }

        @Override
        public void onFinish(boolean success, @Nullable ARDISCOVERY_PRODUCT_ENUM[] products) {
            // Each finished product marks the first update with the same product as downloaded.
            // The download-finished transition then keeps only updates that are marked downloaded
            // and still needed.
            if (success && products != null) {
                for (ARDISCOVERY_PRODUCT_ENUM product : products) {
                    for (AvailableUpdate update : mAvailableUpdateList) {
                        if (update.product == product) {
                            update.downloaded = true;
                            break;
                        }
                    }
                }
            }

            runStateMachine(success ? Event.EVENT_DOWNLOADING_SUCCEEDED : Event.EVENT_DOWNLOADING_FAILED);

            // The field is cleared after the transition, so doDownloadTask can create a fresh task
            // on the next retry or check.
            mDownloaderTask = null;
        }
    };

    /*
     * Uploader task part
     */

    @Nullable
    private UploaderTask mUploaderTask;

    @Nullable
    private AvailableUpdate mUploadingUpdate;

    private void doDownloadTask() {
        // Resets everything the previous download reported so that the first progress callback
        // counts as a product change.
        mAvailableUpdateList.clear();
        mDownloadingProductVersion = null;
        mDownloadingProduct = null;
        mCurrentProgress = 0.f;

        List<DeviceVersion> deviceVersionList = new ArrayList<>();

        for (GamePad gamePad : mKnownGamePadList) {
            addGamePadToDeviceVersionList(deviceVersionList, gamePad);

            // Besides the entry added by the helper, a TinosGamePad also adds its MCU version as a
            // separate Tinos product, so both can be checked on the server.
            if (gamePad instanceof TinosGamePad) {
                final TinosGamePad tinosGamePad = (TinosGamePad) gamePad;
                deviceVersionList.add(new DeviceVersion(tinosGamePad.getMcuVersion(), ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS, gamePad.getName()));
            }
        }

        if (mModel != null) {
            deviceVersionList.add(new DeviceVersion(mModel.getSoftwareVersion(), mModel.getProduct(), mModel.getName()));
        }

        // A task already running is reused rather than duplicated. With no devices at all, no task
        // starts and the state stays STATE_CHECKING_SERVER.
        if (mDownloaderTask == null && !deviceVersionList.isEmpty()) {
            mDownloaderTask = new DownloadTask(mContext, deviceVersionList, mDownloaderListener);
            mDownloaderTask.execute();
        }
    }

    private void newDoDownloadTask() {
        mAvailableUpdateList.clear();
        mDownloadingProductVersion = null;
        mDownloadingProduct = null;
        mCurrentProgress = 0.f;

        List<DeviceVersion> deviceVersionList = new ArrayList<>();

        for (GamePad gamePad : mKnownGamePadList) {
            addGamePadToDeviceVersionList(deviceVersionList, gamePad);

            if (gamePad instanceof TinosGamePad) {
                final TinosGamePad tinosGamePad = (TinosGamePad) gamePad;
                deviceVersionList.add(new DeviceVersion(tinosGamePad.getMcuVersion(), ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS, gamePad.getName()));
            }
        }

        if (mModel != null) {
            deviceVersionList.add(new DeviceVersion(mModel.getSoftwareVersion(), mModel.getProduct(), mModel.getName()));
        }
        // Adds buffered versions only for products not already found among the connected devices.
        // For example, a connected drone of product P plus a buffer holding P and Q adds only the
        // buffered Q entry.
        if (bufDeviceVersionList != null){
            for (DeviceVersion bufVersion : bufDeviceVersionList) {
                boolean check = true;
                for (DeviceVersion version : deviceVersionList) {
                    if (version.product == bufVersion.product)
                        check = false;
                }
                if (check)
                    deviceVersionList.add(bufVersion);
            }
        }

        if (mDownloaderTask == null && !deviceVersionList.isEmpty()) {
            mDownloaderTask = new DownloadTask(mContext, deviceVersionList, mDownloaderListener);
            mDownloaderTask.execute();
        }
    }

    private void doUploadTask() {
        mCurrentProgress = 0.f;

        // Only one upload task is created at a time, and it needs a chosen update.
        if (mUploaderTask == null && mUploadingUpdate != null) {

            // make sure we can know if bluetooth is paired or not
            registerBroadCast();

            // The factory receives the drone model, or null when there is no drone, together with
            // the remote control model, so it can pick an uploader for the update's product.
            mUploaderTask = UploadTaskFactory.create(mContext, (mModel != null) ? mModel.getModel() : null, mRemoteCtrlModel, mUploadingUpdate, mUploaderListener);
            mUploaderTask.execute();
        }
    }

    private final UploaderTask.Listener mUploaderListener = new UploaderTask.Listener() {

        @Override
        public void onProgressChange(float progress) {
            runStateMachine(Event.EVENT_UPLOADING_PROGRESS);

            // Only a changed progress value is pushed to the ProgressListener.
            if(mCurrentProgress != progress) {
                mCurrentProgress = progress;
                notifyProgressChange();
            }
        }

        @Override
        public void onFinish(boolean success) {
            // The transition runs before the field is cleared, so a retry can later start a new
            // task in doUploadTask.
            runStateMachine(success ? Event.EVENT_UPLOADING_SUCCEEDED : Event.EVENT_UPLOADING_FAILED);

            mUploaderTask = null;
        }

    };

    /*
     * Rebooter task part
     */

    private void doRebootDrone() {
        // Reboots the current drone model whenever an update was chosen and a drone model exists,
        // whichever product the update was for.
        if (mUploadingUpdate != null && mModel != null) {
            mModel.reboot();
        }
    }

    /*
     * Global processing task part
     */

    private boolean needProcessing() {
        // Returns true only for the listed products; for any other product, or with no chosen
        // update, the upload goes straight to a reboot.
        return (
                mUploadingUpdate != null && (
                        mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2 ||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER ||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_ARDRONE||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BEBOP_2 ||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_EVINRUDE ||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT ||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK ||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL ||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3 ||
                                mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX
                        )
        );
    }

    /**
     * Built with the controller, so its no-argument Handler constructor binds it to the Looper of
     * the thread that creates the controller.
     */
    @NonNull
    private final RebootHandler mRebootHandler = new RebootHandler(this);

    private void doProcessing() {
        if (mUploadingUpdate != null) {
            mRebootHandler.start(mUploadingUpdate);
        }
    }

    /**
     * A static nested handler with a weak reference, so queued countdown messages do not keep the
     * controller alive. If the controller is gone, the countdown stops at the next tick.
     */
    private static class RebootHandler extends Handler {

        private static final int REBOOT_DELAY_DEFAULT_IN_SECOND = 5;
        private static final int REBOOT_DELAY_MINIDRONE_3_IN_SECOND = 20;

        @NonNull
        private final WeakReference<UpdateController> mControllerRef;

        private int mStartingCountDown;
        private int mSecondCountDown;

        public RebootHandler(@NonNull UpdateController controller) {
            mControllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message is one second of countdown, including the first, which start() sends
            // without delay. Starting at 5, the ticks report 4, 3, 2, 1 and 0 at progress 20, 40,
            // 60, 80 and 100, and the reboot event comes about four seconds after start.
            mSecondCountDown--;

            UpdateController controller = mControllerRef.get();

            if (controller != null) {
                controller.notifyProcessingListenerChange();
            }

            // Stops rescheduling at zero, so EVENT_REBOOT_DRONE is sent only once per start().
            if (mSecondCountDown > 0) {
                // count down one more second
                sendEmptyMessageDelayed(0, 1000);
            } else if (controller != null) {
                // time to reboot the drone
                controller.runStateMachine(Event.EVENT_REBOOT_DRONE);
            }
        }

        public void start(@NonNull AvailableUpdate update) {
            // Drops any countdown still pending from an earlier start, so only one countdown runs.
            removeCallbacksAndMessages(null);

            // These two products wait 20 seconds, about 19 seconds until the reboot event; all
            // others use 5.
            if (update.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3 || update.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX) {
                mStartingCountDown = REBOOT_DELAY_MINIDRONE_3_IN_SECOND;
            } else {
                mStartingCountDown = REBOOT_DELAY_DEFAULT_IN_SECOND;
            }

            mSecondCountDown = mStartingCountDown;

            // The first tick is queued at once so the listener gets a first progress value without
            // waiting a second.
            sendEmptyMessage(0);
        }

        public float getProgress() {
            // Guards the division below before start() has ever run, when both counters are still
            // zero.
            if (mStartingCountDown == 0) {
                return 100f;
            }

            // Integer arithmetic: with 20 seconds total and 7 left, 700 / 20 is 35, so progress is
            // 65.
            return (100 - (mSecondCountDown * 100) / mStartingCountDown);
        }

    }

    /*
     * Bluetooth pairing broadcast registration
     */

    private void registerBroadCast() {

        // The flag keeps a retried upload from registering the same receiver twice.
        if (!mRegistered) {
            mRegistered = true;

            IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mContext.registerReceiver(mBluetoothPairStateReceiver, intentFilter);
        }
    }

    private void unregisterBroadCast() {
        if (mRegistered) {
            mRegistered = false;

            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; that is logged and the flag stays cleared.
            try {
                mContext.unregisterReceiver(mBluetoothPairStateReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Private fields
     */

    private static final String LOG_TAG = "FFMini.Updater";

    private Context mContext;
    private boolean mRegistered;

    /*
     * Broadcast Receiver to notify Bluetooth pair status change
     */

    private final BroadcastReceiver mBluetoothPairStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Missing extras default to BOND_NONE, so a broadcast without them matches neither
            // branch below.
            final int newState   = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);

            Log.d(LOG_TAG, "Bluetooth pair state changed : " + prevState + " --> " + newState);

            // Starting to bond is turned into EVENT_PAIRING only below Android 6.0 (API 23, M); on
            // newer versions the upload display does not switch to waiting for pairing.
            if(prevState == BluetoothDevice.BOND_NONE && newState == BluetoothDevice.BOND_BONDING){
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    runStateMachine(Event.EVENT_PAIRING);
                }
            } else if(prevState == BluetoothDevice.BOND_BONDING && (newState == BluetoothDevice.BOND_NONE || newState == BluetoothDevice.BOND_BONDED)) {
                // Bonding ending either way completes the pairing step, and the receiver is
                // removed because only one pairing per upload is followed.
                runStateMachine(Event.EVENT_PAIRED);
                unregisterBroadCast();
            }
        }
    };
}
