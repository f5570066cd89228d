/*
 * Runs a process-wide firmware update flow for drones and gamepads, tracked as a single State
 * value that is pushed to listeners. It builds a list of device versions from the
 * "connected_drones" SharedPreferences and the known gamepads, and sends that list to an
 * RDownloadTask. The downloader listener fills availableUpdateList and chooses the next state.
 * startUpload then runs an UploaderTask, which ends either in a RebootHandler countdown or in a
 * drone reboot. Connectivity broadcasts, model-store events, gamepad-manager events and
 * device-connector events can all restart the server check or move the state. mState,
 * mCurrentProgress and availableUpdateList are shared by all of these paths.
 */
package com.renrinix.freeflight.update.updates_list_screen;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.rest.RDownloadTask;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.update.DroneModelWrapper;
import com.renrinix.freeflight.update.GamePadUpdaterHelper;
import com.renrinix.freeflight.update.UploadTaskFactory;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.task.DeviceVersion;
import com.renrinix.freeflight.update.task.UploaderTask;
import com.renrinix.freeflight.update.updates_list_screen.adapter.DeviceBaseInfoModel;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static com.renrinix.freeflight.update.updates_list_screen.Updater.State.*;

/**
 * Singleton owner of the update state machine. Every public getter reads fields that the listeners
 * built in setListeners keep changing.
 */
public class Updater {

    /**
     * Fixed ids that getProductModelName switches on to turn a number stored in a preference key
     * into a model name resource.
     */
    private static final int MODEL_UNKNOWN = -1;
    private static final int TRAVIS = 0;
    private static final int MARS = 1;
    private static final int SWAT = 2;
    private static final int MCLANE = 3;
    private static final int BLAZE = 4;
    private static final int ORAK = 5;
    private static final int NEWZ = 6;
    private static final int SW_BLACK = 7;
    private static final int SW_WHITE = 8;
    private static final int TINOS = 17;

    /**
     * The one shared instance. The suppression covers the Context it keeps in ct.
     */
    @SuppressLint("StaticFieldLeak")
    private static Updater ourInstance;
    /**
     * Stored device versions converted for the server request. Only loadDevicesList and updateInfo
     * rebuild it, so download() alone reuses the last copy.
     */
    private List<DeviceVersion> bufDeviceVersionList;

    /**
     * Returns the shared Updater and refreshes the stored version of the connected drone.
     */
    public static Updater getInstance() {
        // Built on first use (as the class's first use built it), once per process.
        if (ourInstance == null) {
            ourInstance = new Updater();
        }
        // Runs on every call, not only the first, so a drone whose firmware changed since the last
        // call gets its stored entry rewritten.
        ourInstance.updateDroneVersion();
        return ourInstance;
    }

    /**
     * init must come first: initModel sets mGamePadManager, which setListeners then registers on.
     * loadDevicesList fills devicesList and bufDeviceVersionList before download reads them. With
     * no drone model (STATE_NO_DRONE) the server is asked only if a gamepad is already known; in
     * every other case it is asked always.
     */
    private Updater() {
        init();
        setListeners();
        loadDevicesList(ct);
        if (mState == State.STATE_NO_DRONE) {
            if (mKnownGamePadList.size() > 0) {
                download();
            }
        } else
            download();

    }

    /**
     * Values stored in internetConnestionState, which starts at -1 so that it matches neither.
     */
    private static int DISCONNECTED = 0;
    private static int CONNECTED = 1;
    /**
     * Milliseconds (130 s) after a reboot during which isAvailableToConnect answers false.
     */
    private static final int DELAY = 130000;
    private InternetConnectionChecker connectionChecker;
    private List<GamePad> mKnownGamePadList;

    /**
     * True when no reboot has been recorded (startRedootTime 0), or when more than DELAY ms have
     * passed. Example: a reboot at time T gives false at T+100000 and true at T+130001.
     */
    public boolean isAvailableToConnect() {
        return startRedootTime == 0 ? true : (System.currentTimeMillis() - startRedootTime) > DELAY;
    }

    /**
     * Allocates the lists and the reboot handler, loads the model, then wires internet checks and
     * model-store events. These callbacks later call download() and replace mModel.
     */
    private void init() {
        bufDeviceVersionList = new ArrayList<>();
        mRebootHandler = new RebootHandler(this);
        mKnownGamePadList = new ArrayList<>();
        initModel();
        // A download is posted only when the previously stored state was DISCONNECTED, and the new
        // state is stored afterwards. Starting from -1, the sequence connected → disconnected →
        // any report posts a download only on the third report.
        connectionChecker = new InternetConnectionChecker(isConnected -> {
            if (internetConnestionState == DISCONNECTED)
                new Handler(Looper.getMainLooper()).post(() -> download());
            internetConnestionState = isConnected ? CONNECTED : DISCONNECTED;
        }, isWiFiConnectionToTheInternet -> this.isWiFiConnectionToTheInternet = isWiFiConnectionToTheInternet);
        connectionChecker.performCheck(ct);
        // Re-runs the internet check on every connectivity-change broadcast. It is registered on
        // the application context, so it is not tied to any screen.
        connectionState = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                connectionChecker.performCheck(context);
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ct.getApplicationContext().registerReceiver(connectionState, intentFilter);
        // Because && binds tighter than ||, the wrapper is replaced when a DelosModel arrives and
        // either no model is wrapped or the wrapped one is a different object. Models of any other
        // type are ignored.
        CoreManager.getInstance().getModelStore().addListener(model -> {
            if (model instanceof DelosModel && (mModel != null && model != mModel.getModel() || mModel == null))
                mModel = new DroneModelWrapper(model);
        });
    }

    /**
     * Caches the gamepad manager and the remote-controller model. With no drone model it clears
     * mModel and sets STATE_NO_DRONE. With a model it wraps it and leaves mState unchanged.
     */
    private void initModel() {
        final CoreManager coreManager = CoreManager.getInstance();
        mGamePadManager = coreManager.getGamePadManager();
        mRemoteCtrlModel = coreManager.getModelStore().getRemoteCtrlModel();
        final Model model = coreManager.getModelStore().getModel();
        if (model == null) {
            mModel = null;
            mState = STATE_NO_DRONE;
        } else {
            mModel = new DroneModelWrapper(model);
        }
    }

    /**
     * Unwraps the current drone model as a DelosModel. Returns null when no drone is wrapped.
     */
    public @Nullable
    DelosModel getDelosModel() {
        return mModel == null ? null : (DelosModel) mModel.getModel();
    }

    /**
     * Finds the stored entry whose modelName matches the connected drone's product model name. If
     * the version or the name differs, it updates that entry's current_version in memory and
     * writes the version to preferences.
     */
    private void updateDroneVersion() {
        DelosModel model = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
        if (model != null && devicesList != null) {
            for (DeviceBaseInfoModel baseInfoModel : devicesList) {
                if (baseInfoModel.modelName.equals(model.getProductModelName(ct))) {
                    if (!model.getSoftwareVersion().equals(baseInfoModel.current_version) || !model.getName().equals(baseInfoModel.name)) {
                        SharedPreferences sharedPreferences = FFMiniApplication.getAppContext().getSharedPreferences("connected_drones", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Set<String> set = sharedPreferences.getStringSet(CONNECTED_DC_KEY, new HashSet<>());
                        // The per-device key is the shared prefix followed by the product model.
                        // If getProductModel() yields 3, the key is "connected_devices_models3",
                        // and the same key is added to the key set so loadConnectedDevicesList
                        // finds it.
                        String key = CONNECTED_DC_KEY + model.getProductModel();
                        baseInfoModel.current_version = model.getSoftwareVersion();
                        set.add(key);
                        editor.putString(key, model.getSoftwareVersion());
                        editor.putStringSet(CONNECTED_DC_KEY, set);
                        editor.apply();
                        editor.apply();
                    }
                }
            }
        }
    }

    /**
     * While waitForReboot is set by the RebootHandler countdown, mState still changes but
     * listeners are not told.
     */
    private void notifyStateChange() {
        if (mStateListener != null && !waitForReboot) {
            mStateListener.onStateChange(mState);
        }
    }

    private void notifyProgressChange() {
        if (progressListener != null) {
            progressListener.onProgressChange(mCurrentProgress);
        }
    }

    /**
     * Pushes the current progress at once, so a newly attached view starts in step without waiting
     * for the next change.
     */
    public void setProgressListener(@Nullable final ProgressListener progressListener) {
        this.progressListener = progressListener;
        if (this.progressListener != null) {
            this.progressListener.onProgressChange(mCurrentProgress);
        }
    }

    /**
     * Builds the downloader, uploader, gamepad and device-connector callbacks and registers three
     * of them. It needs mGamePadManager to be non-null already, which initModel ensures when
     * called first.
     */
    private void setListeners() {
        downloaderListener = new RDownloadTask.Listener() {
            @Override
            public void onInternetNeeded() {
                // The server check could not run without internet, so the flow stops in
                // STATE_NO_INTERNET until download() is called again.
                mState = STATE_NO_INTERNET;
                notifyStateChange();
            }

            @Override
            public boolean onUpdateAvailable(@NonNull final List<AvailableUpdate> availableUpdateList) {
                Updater.this.availableUpdateList.clear();
                Updater.this.availableUpdateList.addAll(availableUpdateList);
                if (availableUpdateList.size() > 0) {
                    final List<ARDISCOVERY_PRODUCT_ENUM> productsToDownload = new ArrayList<>();
                    GamePad gamePad = null;
                    if (mGamePadManager != null) {
                        gamePad = Updater.this.mGamePadManager.getSelectedGamePad();
                    }
                    // getAvailableUpdateList returns the field that was just refilled, so this
                    // loop walks the server result.
                    for (final AvailableUpdate availableUpdate : getAvailableUpdateList()) {
                        if (!availableUpdate.downloaded)
                            productsToDownload.add(availableUpdate.product);
                        if (availableUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS && availableUpdate.deviceNeedUpdate && gamePad != null) {
                            // The gamepad flag is raised only when comparePlfVersions reports the
                            // pad's MCU version as older than the listed version.
                            if (gamePad instanceof TinosGamePad && ARUpdaterManager.comparePlfVersions(((TinosGamePad) gamePad).getMcuVersion(), availableUpdate.version) < 0) {
                                isGamePadUpdateAvailable = true;
                                notyfyGamePadUpdateListener();
                            }
                        }
                    }
                    Updater.this.mState = STATE_ASKING_DOWNLOADING;
                    readyForDownloading(productsToDownload.toArray(new ARDISCOVERY_PRODUCT_ENUM[productsToDownload.size()]));
                } else {
                    Updater.this.mState = STATE_NO_UPDATE_ON_SERVER;
                }
                Updater.this.notifyAvalableUpdateListListener();
                notifyStateChange();
                return true;
            }

            @Override
            public void onProgressChange(@Nullable ARDISCOVERY_PRODUCT_ENUM product,
                                         @Nullable String version, float progress) {
                // Download progress is ignored while an upload runs, so the two tasks never
                // overwrite mCurrentProgress together.
                if (!isUploading) {
                    // Precedence makes this (a non-null new version differs) OR (the product
                    // differs). The first report for product X at version "1.2" counts as a
                    // change. A later report for X with a null version does not.
                    boolean productChanged = version != null && !version.equals(mDownloadingProductVersion)
                            || product != mDownloadingProduct;
                    boolean progressChanged = productChanged || progress != mCurrentProgress;
                    mDownloadingProductVersion = version;
                    mDownloadingProduct = product;
                    mCurrentProgress = progress;
                    // Two states are sent back to back, so a listener sees the start of each new
                    // product before the ongoing download state.
                    if (productChanged) {
                        mState = STATE_START_DOWNLOADING;
                        notifyStateChange();
                        mState = STATE_DOWNLOADING;
                        notifyStateChange();
                    }
                    if (progressChanged) {
                        notifyProgressChange();
                    }
                }
            }

            @Override
            public void onAlreadyDownloaded(@NonNull final List<AvailableUpdate> availableUpdateList) {
                Updater.this.availableUpdateList.clear();
                Updater.this.availableUpdateList.addAll(availableUpdateList);
                boolean upToDate = true;
                for (final AvailableUpdate availableUpdate : Updater.this.availableUpdateList) {
                    if (availableUpdate.deviceNeedUpdate) {
                        upToDate = false;
                        if (availableUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS) {
                            GamePad tinosGamePad = mGamePadManager.getSelectedGamePad();
                            if (tinosGamePad != null && tinosGamePad instanceof TinosGamePad)
                                if (ARUpdaterManager.comparePlfVersions(((TinosGamePad) tinosGamePad).getMcuVersion(), availableUpdate.version) < 0) {
                                    isGamePadUpdateAvailable = true;
                                    notyfyGamePadUpdateListener();
                                }
                        }
                        break;
                    }
                }
                if (upToDate)
                    Updater.this.mState = STATE_DEVICES_UP_TO_DATE;
                else
                    check();
                notifyAvalableUpdateListListener();
                notifyStateChange();
            }

            @Override
            public void onDownloadDenied(@Nullable ARDISCOVERY_PRODUCT_ENUM product,
                                         @Nullable String version) {
                // Signals that the download was refused on the current network, leaving the
                // decision to the screen, for example through setForceStartMode.
                Updater.this.mState = STATE_DOWNLOAD_MOBILE_NETWORK;
                notifyStateChange();
                // A denied download ends the task without onFinish, so it is dropped here to let
                // a later (forced) download start.
                mDownloaderTask = null;
            }

            @Override
            public void onFinish(boolean success,
                                 @Nullable final ARDISCOVERY_PRODUCT_ENUM[] downloadedProducts) {
                if (success && downloadedProducts != null) {
                    for (final ARDISCOVERY_PRODUCT_ENUM downloadedProduct : downloadedProducts) {
                        for (final AvailableUpdate availableUpdate : availableUpdateList) {
                            if (availableUpdate.product == downloadedProduct) {
                                availableUpdate.downloaded = true;
                                break;
                            }
                        }
                    }
                }
                if (success) {
                    check();
                } else {
                    Updater.this.mState = State.STATE_DOWNLOAD_FAILED;
                }
                notifyStateChange();
                mDownloaderTask = null;
                mCurrentProgress = 0;
            }

            // Defaults to STATE_CONNECT_DRONE_FOR_UPLOAD, then keeps only the entries that are
            // both downloaded and needed. Remaining entries with a connected drone or gamepad give
            // STATE_ASKING_UPLOADING. A connected drone with nothing left, or a known but
            // disconnected drone with an empty list, gives STATE_DEVICES_UP_TO_DATE. An empty list
            // with no drone model keeps the default.
            private void check() {
                Updater.this.mState = STATE_CONNECT_DRONE_FOR_UPLOAD;
                GamePad gamePad = null;
                List<ARDISCOVERY_PRODUCT_ENUM> connectedProduct = new ArrayList<>();
                if (mModel != null && mModel.getConnectionState().isDroneConnected()) {
                    connectedProduct.add(mModel.getProduct());
                }
                for (GamePad gp : mKnownGamePadList) {
                    if (gp.isConnected()) {
                        gamePad = gp;
                        break;
                    }
                }
                if (gamePad != null) {
                    GamePadUpdaterHelper.addGamePadToConnectedProductList(connectedProduct, gamePad);
                }
                // Removal goes through the iterator because removing inside a for-each over the
                // same list would throw ConcurrentModificationException.
                final Iterator<AvailableUpdate> iterator = availableUpdateList.iterator();
                while(iterator.hasNext()){
                    final AvailableUpdate availableUpdate = iterator.next();
                    if (!availableUpdate.downloaded || !availableUpdate.deviceNeedUpdate)
                        iterator.remove();
                }
                if ((!availableUpdateList.isEmpty() && mModel != null && mModel.getConnectionState().isDroneConnected()) || (!availableUpdateList.isEmpty() && gamePad != null)) {
                    Updater.this.mState = STATE_ASKING_UPLOADING;
                } else if ((mModel != null
                        && mModel.getConnectionState().isDroneConnected())
                        || availableUpdateList.isEmpty() && mModel != null && !mModel.getConnectionState().isDroneConnected()) {
                    Updater.this.mState = STATE_DEVICES_UP_TO_DATE;
                }
            }
        };

        uploaderListener = new UploaderTask.Listener() {
            @Override
            public void onProgressChange(float progress) {
                // Listeners are only called when the value actually changes.
                if (mCurrentProgress != progress) {
                    mCurrentProgress = progress;
                    notifyProgressChange();
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    if (needProcessing()) {
                        mState = STATE_PROCESSING_UPDATE;
                        // The state is sent below before the handler's first tick runs, so it
                        // reaches listeners before waitForReboot turns on.
                        doProcessing();
                    } else {
                        mState = STATE_REBOOTING_DRONE;
                        doRebootDrone();
                    }
                } else {
                    mState = STATE_UPLOAD_FAILED;
                }
                notifyStateChange();
                mUploaderTask = null;
                isUploading = false;
            }
        };
        // Only a growing list triggers a reload and a server check. Going from 1 to 2 pads
        // downloads; going from 2 to 1, or swapping pads at the same count, only replaces the
        // known list.
        mGamePadListListener = ((availableGamePad, unavailableGamePad) -> {
            if (mKnownGamePadList.size() < availableGamePad.size()) {
                mKnownGamePadList.clear();
                mKnownGamePadList.addAll(availableGamePad);
                devicesList = loadConnectedDevicesList(ct);
                download();
            } else {
                mKnownGamePadList.clear();
                mKnownGamePadList.addAll(availableGamePad);
            }
        });

        // Re-sends the current state on every selection. A selected pad that is not connected
        // clears the gamepad flag, but gamePadUpdateListener is not told here.
        GamePadManager.SelectedGamePadListener selectedGamePadListener = gamePad -> {
            notifyStateChange();
            if (gamePad != null && !gamePad.isConnected())
                isGamePadUpdateAvailable = false;
        };
        mGamePadManager.addGamePadListListener(mGamePadListListener);
        mGamePadManager.addSelectedGamePadListener(selectedGamePadListener);

        // Reaching state 4 after any non-zero state with a different product than last seen
        // reloads the stored devices, rebuilds the model and checks the server. Newly reaching 4
        // while waiting for or asking about an upload moves to STATE_ASKING_UPLOADING. Going from
        // 5 to 2 returns to STATE_CONNECT_DRONE_FOR_UPLOAD.
        mDroneConnectorListener = (state, connectionState, drone) -> {
            if (state == 4
                    && preState != 0
                    && drone != null && prevProduct != drone.getProduct()) {
                devicesList = loadConnectedDevicesList(ct);
                initModel();
                download();
            } else {
                if (preState != state && state == 4) {
                    if (mState == STATE_CONNECT_DRONE_FOR_UPLOAD
                            || mState == STATE_ASKING_UPLOADING) {
                        mState = STATE_ASKING_UPLOADING;
                        notifyStateChange();
                    }
                } else if (preState == 5
                        && state == 2) {
                    mState = STATE_CONNECT_DRONE_FOR_UPLOAD;
                    notifyStateChange();
                }
            }
            // Recorded after the checks above, which compare against the previous call. A null
            // drone keeps the last known product.
            preState = state;
            prevProduct = drone != null ? drone.getProduct() : prevProduct;

            // On state 4, the first update for the drone's product is dropped once the stored
            // model's software version compares 0 or more against the update version, meaning the
            // drone already has it.
            if (state == 4) {
                if (drone != null) {
                    AvailableUpdate deleted = null;
                    for (final AvailableUpdate availableUpdate : availableUpdateList) {
                        if (availableUpdate.product == drone.getProduct()) {
                            DelosModel delosModelS = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
                            if (delosModelS != null) {
                                if (ARUpdaterManager.comparePlfVersions(delosModelS.getSoftwareVersion(), availableUpdate.version) >= 0) {
                                    deleted = availableUpdate;
                                }
                            }
                            break;
                        }
                    }

                    // Removal happens after the loop because removing inside the for-each would
                    // throw ConcurrentModificationException.
                    if (deleted != null) {
                        availableUpdateList.remove(deleted);
                        notifyAvalableUpdateListListener();
                    }
                }
            }
        };
        CoreManager.getInstance().getDeviceConnector().registerListener(mDroneConnectorListener);
    }

    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    @NonNull
    public String getDownloadingProductName() {
        if (mDownloadingProduct != null) {
            return ARDiscoveryService.getProductName(mDownloadingProduct);
        }
        return getProductName();
    }

    @NonNull
    public String getProductName() {
        String result = "";
        if (mModel != null) {
            result = ARDiscoveryService.getProductName(mModel.getProduct());
        }
        return result;
    }

    @NonNull
    public String getModelVersion() {
        String result = "Unknown";
        if (mModel != null) {
            result = mModel.getSoftwareVersion();
        }
        return result;
    }

    /**
     * Outside failed and closed states, it reloads the stored devices, rebuilds the request buffer
     * and checks the server, but only if both lists exist. In failed or closed states it only sets
     * STATE_ASKING_UPLOADING, and no listener is told.
     */
    public void updateInfo() {
        if (!(mState == State.STATE_UPLOAD_FAILED) && !(mState == State.STATE_CLOSED)) {
            if (devicesList != null && bufDeviceVersionList != null) {
                devicesList = loadConnectedDevicesList(ct);
                bufDeviceVersionList = convert(devicesList);
                download();
            }
        } else
            mState = STATE_ASKING_UPLOADING;
    }

    @Nullable
    public String getDownloadingProductVersion() {
        return mDownloadingProductVersion;
    }

    @Nullable
    public AvailableUpdate getUploadingUpdate() {
        return mUploadingUpdate;
    }

    /**
     * Keeps devicesList and its converted form in step. doDownloadTask reads only the converted
     * list.
     */
    private void loadDevicesList(Context context) {
        devicesList = loadConnectedDevicesList(context);
        bufDeviceVersionList = convert(devicesList);
    }

    /**
     * Entries with a stored product id (anything other than the -101 default) map by id. The
     * others map by model string: several model strings share one product name, and unmatched
     * strings pass through unchanged to getProductFromName.
     */
    private List<DeviceVersion> convert(List<DeviceBaseInfoModel> models) {
        List<DeviceVersion> deviceVersions = new ArrayList<>();
        for (DeviceBaseInfoModel model : models) {
            if (model.product != -101)
                deviceVersions.add(new DeviceVersion(model.current_version, ARDiscoveryService.getProductFromProductID(model.product), model.name));
            else {
                String tempName;
                switch (model.model) {
                    case "Orak":
                    case "New Z":
                        tempName = "Hydrofoil";
                        break;
                    case "Mars":
                    case "Travis":
                        tempName = "Airborne Cargo";
                        break;
                    case "Maclane":
                    case "Swat":
                    case "Blaze":
                        tempName = "Airborne Night";
                        break;
                    case "Swing":
                        tempName = "Swing";
                        break;
                    case "Mambo":
                        tempName = "Mambo";
                        break;
                    default:
                        tempName = model.model;
                        break;
                }
                deviceVersions.add(new DeviceVersion(model.current_version, ARDiscoveryService.getProductFromName(tempName), model.name));

            }
        }
        return deviceVersions;
    }

    /**
     * The key set under CONNECTED_DC_KEY lists per-device keys. Each key holds the version string,
     * and key plus a postfix holds the name, model or product id.
     */
    private final static String CONNECTED_DC_KEY = "connected_devices_models";
    private final static String CONNECTED_DC_NAME_POSTFIX = "_NAME";
    private final static String CONNECTED_DC_MODEL_POSTFIX = "_MODEL";
    private final static String CONNECTED_DC_PRODUCT_POSTFIX = "_PRODUCT";
    /**
     * Replaced on every reload from preferences, and compared against the live drone by
     * updateDroneVersion.
     */
    @Nullable
    private List<DeviceBaseInfoModel> devicesList;
    @NonNull
    private List<DeviceBaseInfoModel> loadConnectedDevicesList(Context context) {
        SharedPreferences sharedPreferences = FFMiniApplication.getAppContext().getSharedPreferences("connected_drones", Context.MODE_PRIVATE);
        Set<String> set = sharedPreferences.getStringSet(CONNECTED_DC_KEY, new HashSet<>());
        List<DeviceBaseInfoModel> deviceBaseInfoModels = new ArrayList<>();
        for (String key : set) {
            String name = sharedPreferences.getString(key + CONNECTED_DC_NAME_POSTFIX, null);
            String model = sharedPreferences.getString(key + CONNECTED_DC_MODEL_POSTFIX, null);
            int product = sharedPreferences.getInt(key + CONNECTED_DC_PRODUCT_POSTFIX, -101);
            String product_str = ARDiscoveryService.getProductFromProductID(sharedPreferences.getInt(key + CONNECTED_DC_PRODUCT_POSTFIX, -101)).name();
            String current_version;
            if (product_str != null) {
                current_version = sharedPreferences.getString(key, null);
                if (current_version != null) {
                    deviceBaseInfoModels.add(new DeviceBaseInfoModel(name, product_str, model, product, current_version, null, DeviceBaseInfoModel.State.INDEFINITE, !product_str.equals("ARDISCOVERY_PRODUCT_TINOS")));
                }
            } else {
                String modelName;
                // The number is the key's suffix after the shared prefix, so
                // "connected_devices_models7" gives 7. A non-numeric suffix makes parseInt throw
                // NumberFormatException.
                int number = Integer.parseInt(key.replace(CONNECTED_DC_KEY, ""));
                if (number != -1) {
                    modelName = getProductModelName(context, number);
                } else if (name != null && name.contains("Mambo"))
                    modelName = "Mambo";
                else {
                    if (number == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3.getValue()) {
                        modelName = context.getString(R.string.model_delos3);
                    } else if (number == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX.getValue()) {
                        modelName = context.getString(R.string.model_wingx);
                    } else if (number == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE.getValue()) {
                        modelName = context.getString(R.string.model_classic);
                    } else {
                        modelName = "UNKNOWN";
                    }
                }
                current_version = sharedPreferences.getString(key, null);
                if (current_version != null) {
                    deviceBaseInfoModels.add(new DeviceBaseInfoModel(name, modelName, model, product, current_version, null, DeviceBaseInfoModel.State.INDEFINITE, !modelName.equals("ARDISCOVERY_PRODUCT_TINOS")));
                }
            }
        }
        return deviceBaseInfoModels;
    }

    /**
     * The case labels are tested before the default branch compares enum values, so ids 0–8 and 17
     * never reach those comparisons. Ids 7 and 8 share one resource. Any unmatched id falls back
     * to the library's product name for that id.
     */
    private String getProductModelName(@NonNull final Context ctx, int id) {
        String result;
        switch (id) {
            case TRAVIS:
                result = ctx.getString(R.string.model_travis);
                break;
            case MARS:
                result = ctx.getString(R.string.model_mars);
                break;
            case SWAT:
                result = ctx.getString(R.string.model_swat);
                break;
            case MCLANE:
                result = ctx.getString(R.string.model_mclane);
                break;
            case BLAZE:
                result = ctx.getString(R.string.model_blaze);
                break;
            case NEWZ:
                result = ctx.getString(R.string.model_newz);
                break;
            case ORAK:
                result = ctx.getString(R.string.model_orak);
                break;
            case SW_BLACK:
            case SW_WHITE:
                result = ctx.getString(R.string.model_wingx);
                break;
            case Updater.TINOS:
                result = ARDiscoveryService.getProductName(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS);
                break;
            default:
                if (id == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3.getValue()) {
                    result = ctx.getString(R.string.model_delos3);
                } else if (id == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX.getValue()) {
                    result = ctx.getString(R.string.model_wingx);
                } else if (id == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE.getValue()) {
                    result = ctx.getString(R.string.model_classic);
                } else {
                    result = ARDiscoveryService.getProductName(ARDiscoveryService.getProductFromProductID(id));
                }
        }
        return result;
    }

    /**
     * Reads preferences on every call and replaces the cached devicesList with the result.
     */
    public List<DeviceBaseInfoModel> getConnectedDevicesList() {
        devicesList = loadConnectedDevicesList(ct);
        return devicesList;
    }

    /**
     * Returns the live field itself, so a holder of this list sees every later clear, add and
     * removal.
     */
    @NonNull
    public List<AvailableUpdate> getAvailableUpdateList() {
        return availableUpdateList;
    }

    /**
     * Counts the stored devices whose stored version FirmwareVersionChecker says should be
     * updated. Preferences are re-read on each call.
     */
    public int getFakeAvailableUpdatesCount() {
        int count = 0;
        for (DeviceBaseInfoModel deviceBaseInfoModel : getConnectedDevicesList()
                ) {
            if (FirmwareVersionChecker.shouldUpdateProduct(ct,
                    ARDiscoveryService.getProductFromProductID(deviceBaseInfoModel.product), deviceBaseInfoModel.current_version)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds one entry per stored device. The version comes from the server map, else the embedded
     * map, else the device's own current version, so an entry can repeat the installed version.
     */
    public List<AvailableUpdate> generateFakeUpdateList() {
        List<AvailableUpdate> availableUpdateList = new ArrayList<>();
        String firmwareVersion;
        for (DeviceBaseInfoModel deviceBaseInfoModel : getConnectedDevicesList()) {
            ARDISCOVERY_PRODUCT_ENUM product = ARDiscoveryService.getProductFromProductID(deviceBaseInfoModel.product);
            firmwareVersion = FirmwareVersionChecker.getServerFirmwareVersions
                    (ct).get(ARDiscoveryService.getProductFromProductID(deviceBaseInfoModel.product));
            if (firmwareVersion == null) {
                firmwareVersion = FirmwareVersionChecker.getEmbeddedFirmwareVersions
                        (ct).get(ARDiscoveryService.getProductFromProductID(deviceBaseInfoModel.product));
                if (firmwareVersion == null) {
                    firmwareVersion = deviceBaseInfoModel.current_version;
                }
            }
            AvailableUpdate availableUpdate = new AvailableUpdate(firmwareVersion, product, false);
            availableUpdate.nameProduct = deviceBaseInfoModel.name;
            availableUpdateList.add(availableUpdate);
        }
        return availableUpdateList;
    }

    /**
     * True when more local devices need updates than the server list holds. For example, 2 devices
     * needing updates against a list of 1 gives true.
     */
    public boolean isFakeUpdateListActual() {
        return getFakeAvailableUpdatesCount() > availableUpdateList.size();
    }

    /**
     * Registers the listener and pushes the current flag at once.
     */
    public void isGamePadUpdateAvailable(GetGamePadUpdateInfo gamePadUpdateListener) {
        this.gamePadUpdateListener = gamePadUpdateListener;
        notyfyGamePadUpdateListener();
    }

    /**
     * Pushes the current state at once, even while waitForReboot would hold back
     * notifyStateChange.
     */
    public void setStateListener(@Nullable final StateListener stateListener) {
        mStateListener = stateListener;
        if (stateListener != null) {
            stateListener.onStateChange(mState);
        }
    }

    public void setAvailableUpdateListListener(final AvailableUpdateListListener listListener) {
        mAvailableUpdateListListener = listListener;
        notifyAvalableUpdateListListener();
    }

    @NonNull
    public State getState() {
        return mState;
    }

    /**
     * Read by doDownloadTask and passed to RDownloadTask.execute on the next server check.
     */
    public void setForceStartMode(boolean isForceStart) {
        forceStart = isForceStart;
    }


    /**
     * Reloads devicesList but not bufDeviceVersionList, announces STATE_CHECKING_SERVER, then
     * builds and starts the request.
     */
    public void download() {
        devicesList = loadConnectedDevicesList(ct);
        mState = STATE_CHECKING_SERVER;
        notifyStateChange();
        doDownloadTask();
    }


    /**
     * Clears the last download's product, version and progress, so the first progress report
     * counts as a product change.
     */
    private void doDownloadTask() {
        mDownloadingProductVersion = null;
        mDownloadingProduct = null;
        mCurrentProgress = 0;
        List<DeviceVersion> listForDownload = new ArrayList<>();
        // Gamepads come first, and a TinosGamePad also adds a TINOS entry carrying its MCU
        // version.
        for (GamePad gamePad : mKnownGamePadList) {
            GamePadUpdaterHelper.addGamePadToDeviceVersionList(listForDownload, gamePad);
            if (gamePad instanceof TinosGamePad) {
                listForDownload.add(new DeviceVersion(((TinosGamePad) gamePad).getMcuVersion(), ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS, gamePad.getName()));
            }
        }

        // A stored version is skipped when an entry with the same product and the same version
        // string is already listed. A pad giving (TINOS, "1.0") drops a stored (TINOS, "1.0") but
        // keeps a stored (TINOS, "0.9").
        for (DeviceVersion deviceVersion : bufDeviceVersionList) {
            boolean addDeviceVersion = true;
            for (DeviceVersion version : listForDownload) {
                if (version.product == deviceVersion.product && version.version.compareTo(deviceVersion.version) == 0) {
                    addDeviceVersion = false;
                }
            }
            if (addDeviceVersion == true)
                listForDownload.add(deviceVersion);
        }

        // The server is asked only when no download task is running (its results stand) and the
        // list is non-empty; the task is kept so cancel can stop it.
        if (mDownloaderTask == null && !listForDownload.isEmpty()) {
            availableUpdateList.clear();
            mDownloaderTask = RDownloadTask.execute(ct, forceStart, listForDownload, downloaderListener);
        }
    }

    /**
     * Marks an upload as running so download progress is ignored, and resets progress to 0 for the
     * upload display.
     */
    public void prepareToUpload() {
        isUploading = true;
        mCurrentProgress = 0;
    }

    /**
     * Starts only when no upload runs and an update was chosen. Pairing broadcasts are watched
     * before the task starts, and the task runs on the shared upload executor.
     */
    private void doUploadTask() {
        mCurrentProgress = 0;
        if (mUploaderTask == null && mUploadingUpdate != null) {
            registerBroadCast();
            isUploading = true;
            mCurrentProgress = 0;
            mUploaderTask = UploadTaskFactory.create(ct,
                    mModel != null ? mModel.getModel() : null,
                    mRemoteCtrlModel, mUploadingUpdate, uploaderListener);
            mUploaderTask.executeOnExecutor(ExecutorStore.getUploadExecutor());
        }
    }

    /**
     * Needs both a chosen update and a drone. The reboot time feeds isAvailableToConnect, and the
     * new version is written into the stored DelosModel so later version checks treat it as
     * installed.
     */
    private void doRebootDrone() {
        if (mUploadingUpdate != null && mModel != null) {
            mModel.reboot();
            startRedootTime = System.currentTimeMillis();
            Model model = CoreManager.getInstance().getModelStore().getModel();
            if (model != null && model instanceof DelosModel) ((DelosModel) model).setSoftwareVersion(mUploadingUpdate.version);
            for (final AvailableUpdate listUpdate : availableUpdateList) {
                // The break right after remove ends the for-each before it can throw
                // ConcurrentModificationException, so only the first entry for the product goes.
                if (mModel.getProduct() == listUpdate.product) {
                    availableUpdateList.remove(listUpdate);
                    notifyAvalableUpdateListListener();
                    break;
                }
            }
        }
    }

    /**
     * Announces STATE_REBOOTING_DRONE before rebooting. Nothing happens beyond the state if there
     * is no update or no drone.
     */
    public void rebootDrone() {
        mState = STATE_REBOOTING_DRONE;
        notifyStateChange();
        doRebootDrone();
    }

    /**
     * Keeps the chosen update even when the device is not ready, so a later call can reuse it
     * through mUploadingUpdate.
     */
    public void startUpload(@NonNull final AvailableUpdate availableUpdate) {
        mUploadingUpdate = availableUpdate;
        if (isDeviceReadyForUpload()) {
            mState = STATE_UPLOADING;
            notifyStateChange();
            doUploadTask();
        } else {
            mState = STATE_UPLOAD_FAILED;
            notifyStateChange();
        }
    }

    /**
     * The mRegistered flag prevents a second registration of the same receiver.
     */
    private void registerBroadCast() {
        if (!mRegistered) {
            mRegistered = true;
            ct.registerReceiver(getBluetoothPairStateReceiver(), new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        }
    }

    /**
     * An IllegalArgumentException from unregisterReceiver is caught and printed instead of being
     * thrown.
     */
    private void unregisterBroadCast() {
        if (mRegistered) {
            mRegistered = false;
            try {
                ct.unregisterReceiver(getBluetoothPairStateReceiver());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created once, so the instance unregistered is the same one that was registered. Going from
     * none to bonding shows STATE_WAITING_PAIRING only below Android M. Leaving bonding, in either
     * direction, returns to STATE_UPLOADING and stops listening.
     */
    private BroadcastReceiver getBluetoothPairStateReceiver() {
        if (mBluetoothPairStateReceiver == null) {
            mBluetoothPairStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    int oldState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                    if (oldState == BluetoothDevice.BOND_NONE && state == BluetoothDevice.BOND_BONDING) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mState = STATE_WAITING_PAIRING;
                            notifyStateChange();
                        }
                    } else if (oldState == BluetoothDevice.BOND_BONDING
                            && (state == BluetoothDevice.BOND_NONE || state == BluetoothDevice.BOND_BONDED)) {
                        mState = STATE_UPLOADING;
                        notifyStateChange();
                        unregisterBroadCast();
                    }
                }
            };
        }
        return mBluetoothPairStateReceiver;
    }

    /**
     * True when the wrapped drone has the needed product and is connected. Otherwise true only
     * when the needed product is TINOS and the first connected known pad is a TinosGamePad. A null
     * chosen update gives false.
     */
    public boolean isDeviceReadyForUpload() {
        if (mUploadingUpdate != null) {
            final ARDISCOVERY_PRODUCT_ENUM neededProduct = mUploadingUpdate.product;
            if (mModel != null && mModel.getProduct() == neededProduct && mModel.getConnectionState().isDroneConnected()) {
                return true;
            } else {
                List<ARDISCOVERY_PRODUCT_ENUM> readyProducts = new ArrayList<>();
                GamePad gamePad = null;
                for (GamePad gp : mKnownGamePadList) {
                    if (gp.isConnected()) {
                        gamePad = gp;
                        break;
                    }
                }
                if (gamePad != null && gamePad instanceof TinosGamePad) {
                    readyProducts.add(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS);
                }
                for (final ARDISCOVERY_PRODUCT_ENUM readyProduct : readyProducts) {
                    if (readyProduct == neededProduct) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets STATE_CLOSED without telling listeners, then cancels and drops both tasks so new ones
     * can start later.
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
     * Pushes the current countdown only while in STATE_PROCESSING_UPDATE.
     */
    public void setProcessingListener(@Nullable final ProcessingListener processingListener) {
        mProcessingListener = processingListener;
        if (mProcessingListener != null && mState == STATE_PROCESSING_UPDATE) {
            mProcessingListener.onProcessingProgressChange(mRebootHandler.getProgress(),
                    mRebootHandler.mSecondCountDown);
        }
    }

    private void notifyProcessingListenerChange() {
        if (mProcessingListener != null) {
            mProcessingListener.onProcessingProgressChange(mRebootHandler.getProgress(),
                    mRebootHandler.mSecondCountDown);
        }
    }

    private void notifyAvalableUpdateListListener() {
        if (mAvailableUpdateListListener != null) {
            mAvailableUpdateListListener.onUpdateList(availableUpdateList);
        }
    }

    private void notyfyGamePadUpdateListener() {
        if (gamePadUpdateListener != null) {
            gamePadUpdateListener.isGamePadUpdate(isGamePadUpdateAvailable);
        }
    }

    /**
     * Products whose upload is followed by a RebootHandler countdown instead of an immediate
     * doRebootDrone.
     */
    private boolean needProcessing() {
        return mUploadingUpdate != null
                && (mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER_2
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_ARDRONE
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BEBOP_2
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_EVINRUDE
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3
                || mUploadingUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX);
    }

    private void doProcessing() {
        if (mUploadingUpdate != null) {
            mRebootHandler.start(mUploadingUpdate);
        }
    }

    public void readyForDownloading(@NonNull final ARDISCOVERY_PRODUCT_ENUM[] readyProducts) {
    }

    /**
     * The current drone wrapper. It is replaced by initModel and by the model-store listener, and
     * it is null with no drone.
     */
    @Nullable
    private DroneModelWrapper mModel;
    @Nullable
    private Model mRemoteCtrlModel;
    private GamePadManager mGamePadManager;
    @Nullable
    private RDownloadTask mDownloaderTask;
    @Nullable
    private UploaderTask mUploaderTask;
    /**
     * Always the same list object: it is cleared and refilled by the downloader callbacks, pruned
     * by check(), the connector listener and doRebootDrone, and handed directly to listeners.
     */
    @NonNull
    private final List<AvailableUpdate> availableUpdateList = new ArrayList<>();
    private RDownloadTask.Listener downloaderListener;
    private UploaderTask.Listener uploaderListener;
    @NonNull
    private State mState = State.STATE_UNKNOWN;
    @Nullable
    private StateListener mStateListener;
    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM mDownloadingProduct;
    @Nullable
    private String mDownloadingProductVersion;
    @Nullable
    private AvailableUpdate mUploadingUpdate;
    @Nullable
    private ProgressListener progressListener;
    @Nullable
    private ProcessingListener mProcessingListener;
    private GetGamePadUpdateInfo gamePadUpdateListener;
    private RebootHandler mRebootHandler;
    private BroadcastReceiver mBluetoothPairStateReceiver;
    private boolean mRegistered;
    /**
     * Shared by download and upload progress; isUploading decides which source may write it.
     */
    private float mCurrentProgress;
    private DeviceConnector.IListener mDroneConnectorListener;
    private GamePadManager.GamePadListListener mGamePadListListener;
    private boolean forceStart = false;
    private boolean isUploading = false;
    private boolean isWiFiConnectionToTheInternet = false;
    /**
     * The previous connector state and product, which the connector listener compares against to
     * detect transitions and product swaps.
     */
    private int preState = 0;
    private ARDISCOVERY_PRODUCT_ENUM prevProduct = ARDISCOVERY_PRODUCT_ENUM.eARDISCOVERY_PRODUCT_UNKNOWN_ENUM_VALUE;
    private int internetConnestionState = -1;
    /**
     * 0 means no reboot has been recorded, which lets isAvailableToConnect return true.
     */
    private long startRedootTime = 0;
    /**
     * Set by the RebootHandler while its countdown runs, and read by notifyStateChange to hold
     * back state notifications.
     */
    public boolean waitForReboot = false;
    private boolean isGamePadUpdateAvailable = false;
    /**
     * Field initializers run before the constructor body, so init() already sees this context.
     */
    private Context ct = FFMiniApplication.getAppContext();
    private AvailableUpdateListListener mAvailableUpdateListListener;
    private BroadcastReceiver connectionState;

    /**
     * State values sent to StateListener as the flow moves between checking, downloading,
     * uploading, processing and rebooting.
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
        STATE_CONNECT_FLYPAD_FOR_UPLOAD,
        STATE_DOWNLOAD_FAILED,
        STATE_DOWNLOAD_MOBILE_NETWORK,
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
        void onStateChange(@NonNull final State state);
    }

    public interface GetGamePadUpdateInfo {
        void isGamePadUpdate(boolean isGamePadUpdateAvailable);
    }

    public interface ProgressListener {
        void onProgressChange(float progress);
    }

    public interface AvailableUpdateListListener {
        void onUpdateList(List<AvailableUpdate> listUpdate);
    }

    public interface ProcessingListener {
        void onProcessingProgressChange(float progress, int secondCountDown);
    }

    /**
     * Counts down once per second on its looper and reports each tick to the processing listener.
     * It holds the Updater weakly and skips all updates if the Updater is gone.
     */
    private static class RebootHandler extends Handler {

        /**
         * Countdown lengths in seconds: 20 for the DELOS3 and WINGX products, 5 for the others.
         */
        private final static int REBOOT_DELAY_DEFAULT_IN_SECOND = 5;
        private final static int REBOOT_DELAY_MINIDRONE_3_IN_SECOND = 20;

        private final WeakReference<Updater> mUpdaterRef;
        private int mStartingCountDown;
        private int mSecondCountDown;

        RebootHandler(@NonNull final Updater updater) {
            mUpdaterRef = new WeakReference<>(updater);
        }

        /**
         * Each tick decrements, then reports. Starting at 5, the first tick runs at once and
         * leaves 4, and four more ticks a second apart reach 0. At 0 the flag clears and
         * STATE_REBOOTING_DRONE is announced.
         */
        @Override
        public void handleMessage(Message msg) {
            --mSecondCountDown;
            final Updater updater = mUpdaterRef.get();
            if (updater != null) {
                updater.notifyProcessingListenerChange();
            }
            if (mSecondCountDown > 0) {
                sendEmptyMessageDelayed(0, 1000);
                if (updater != null) {
                    updater.waitForReboot = true;
                }
            } else {
                if (updater != null) {
                    updater.waitForReboot = false;
                    updater.mState = STATE_REBOOTING_DRONE;
                    updater.notifyStateChange();
                }
            }
        }

        /**
         * Pending ticks are cleared first, so a restart never runs two countdowns at once.
         */
        public void start(@NonNull final AvailableUpdate availableUpdate) {
            removeCallbacksAndMessages(null);
            if (availableUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3
                    || availableUpdate.product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX) {
                mStartingCountDown = REBOOT_DELAY_MINIDRONE_3_IN_SECOND;
            } else {
                mStartingCountDown = REBOOT_DELAY_DEFAULT_IN_SECOND;
            }
            mSecondCountDown = mStartingCountDown;
            sendEmptyMessage(0);
        }

        /**
         * Integer arithmetic truncates: starting at 20 with 7 seconds left gives 100 - 700/20 =
         * 100 - 35 = 65. A zero start returns 100, which avoids dividing by zero.
         */
        public float getProgress() {
            if (mStartingCountDown == 0) {
                return 100.0f;
            }
            return 100 - mSecondCountDown * 100 / mStartingCountDown;
        }
    }
}
