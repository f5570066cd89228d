/*
 * Checks which connected devices need a firmware update, fetches the matching firmware packages in
 * the background and reports each stage to a UI-side Listener. doInBackground first compares each
 * device's version with the server's and with any package already on disk. If updates are still
 * missing, it asks the server for package info and publishes the candidates. It then blocks on a
 * shared lock until the UI calls ready() or readyForDownloading(), and runs the SDK downloader on
 * the same worker thread. The SDK callbacks publish pooled ProgressResult objects, which
 * onProgressUpdate turns into Listener calls on the UI thread and then returns to the pool.
 */
package com.renrinix.freeflight.update.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.util.Pools;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.arsal.ARSALException;
import com.renrinix.arsdk.arsal.ARSALMd5Manager;
import com.renrinix.arsdk.arupdater.ARUPDATER_ERROR_ENUM;
import com.renrinix.arsdk.arupdater.ARUpdaterDownloadInfo;
import com.renrinix.arsdk.arupdater.ARUpdaterDownloader;
import com.renrinix.arsdk.arupdater.ARUpdaterException;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.arsdk.arupdater.ARUpdaterPlfDownloadCompletionListener;
import com.renrinix.arsdk.arupdater.ARUpdaterPlfDownloadProgressListener;
import com.renrinix.arsdk.arupdater.ARUpdaterShouldDownloadPlfListener;
import com.renrinix.arsdk.arupdater.ARUpdaterUploadPlfVersionInfo;
import com.renrinix.arsdk.arupdater.ARUpdaterWillDownloadPlfListener;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.update.UpdateFolderProvider;
import com.renrinix.freeflight.update.UpdateSyncable;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.Version;
import com.renrinix.freeflight.util.dataCollect.DataCollectionSyncable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloaderTask extends AsyncTask<Void, DownloaderTask.ProgressResult, ARUPDATER_ERROR_ENUM> {

    /**
     * Placeholder version used when no server firmware version is known; doInBackground compares
     * against it so that no update decision is based on this unknown server version.
     */
    private static final String DUMMY_VERSION = "0.0.0";

    @NonNull
    private final String mExternalDirectory;

    @NonNull
    private final String mTrampolineExternalDirectory;

    @NonNull
    private Context mContext;

    @NonNull
    private final List<DeviceVersion> mCurrentDeviceVersionList;

    @NonNull
    private final String mAppVersion;

    @NonNull
    private final GetUpdateInfoSyncTask mGetUpdateInfoSyncTask;

    @NonNull
    private final ProgressResultPool mResultPool = new ProgressResultPool();

    /**
     * Indexed in parallel with mCurrentDeviceVersionList: entry i is the server version for device
     * i, or DUMMY_VERSION when none is known.
     */
    @NonNull
    private Version[] mServerVersions;

    @Nullable
    private String mCurrentDownloadingVersion;

    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM mCurrentDownloadingProduct;

    /**
     * Set on the UI thread when a STARTING result arrives, and read in onPostExecute to decide
     * whether to resend the activation after a successful run.
     */
    private boolean downloadStarted = false;

    /**
     * Handshake between the worker thread and the UI: finished is set by
     * ready()/readyForDownloading() and cleared by the waiter after it wakes, so each wait needs a
     * fresh release.
     */
    private final Lock mLock = new Lock();

    /**
     * Products chosen by the UI through readyForDownloading(); stays null if the UI only calls
     * ready(), in which case setupDownloader configures nothing.
     */
    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM[] mProductToDownload;

    @Nullable
    private ARUpdaterDownloader mDownloader;

    @Nullable
    private Listener mListener;

    @Nullable
    private ARSALMd5Manager mMd5Manager;

    @Nullable
    private ARUpdaterManager mUpdaterManager;

    @Nullable
    private ARUPDATER_ERROR_ENUM mCompletionResult;

    /**
     * Snapshot of the last published candidate list, reused by mDownloadListener so its
     * UPDATE_AVAILABLE result shows the same entries as the earlier one.
     */
    @NonNull
    private AvailableUpdate[] mAvailableUpdates = new AvailableUpdate[0];

    private final ARUpdaterShouldDownloadPlfListener mDownloadListener = new ARUpdaterShouldDownloadPlfListener() {
        @Override
        public void downloadPlf(Object arg, int nbOfPlfToUpdate, ARUPDATER_ERROR_ENUM errorENUM) {
            Log.i("FFMini.Updater", "nb plf to be updater ? " + nbOfPlfToUpdate);
            // Maps the value back through getFromValue so the identity comparison below is made
            // against the enum constant the lookup returns.
            errorENUM = ARUPDATER_ERROR_ENUM.getFromValue(errorENUM.getValue());
            if (!isCancelled() && errorENUM == ARUPDATER_ERROR_ENUM.ARUPDATER_OK) {
                ProgressResult progressResult = mResultPool.obtain();
                progressResult.setState(ProgressResult.State.UPDATE_AVAILABLE);
                progressResult.availableUpdates = mAvailableUpdates;
                // The progress field carries the number of packages to update here, not a
                // percentage.
                progressResult.setProgress(nbOfPlfToUpdate);
                progressResult.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
                publishProgress(progressResult);
                // Only a positive count pauses the SDK download thread; with zero packages the
                // callback returns at once and the downloader continues without UI input.
                if (nbOfPlfToUpdate > 0) {
                    // block until the UI calls ready() or readyForDownloading()
                    synchronized (mLock) {
                        // A loop rather than a single wait, so spurious wakeups and interrupts
                        // (which are swallowed) do not release the thread before finished is set.
                        while (!mLock.finished) {
                            try {
                                mLock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                        // Resetting the flag consumes the release, so a later wait in waitForUi or
                        // this callback blocks again.
                        mLock.finished = false;
                    }
                }
            }
        }
    };

    private final ARUpdaterWillDownloadPlfListener mWillDownloadPlfListener = new ARUpdaterWillDownloadPlfListener() {
        @Override
        public void onWillDownloadPlf(Object arg, ARDISCOVERY_PRODUCT_ENUM product, String version) {
            // Cancelled tasks publish nothing, so no Listener call follows cancel().
            if (!isCancelled()) {
                ProgressResult progressResult = mResultPool.obtain();
                progressResult.setState(ProgressResult.State.STARTING);
                progressResult.product = product;
                progressResult.version = version;
                progressResult.setProgress(0f);
                progressResult.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
                publishProgress(progressResult);
            }
        }
    };

    private final ARUpdaterPlfDownloadProgressListener mDownloadProgressListener = new ARUpdaterPlfDownloadProgressListener() {
        @Override
        public void onPlfDownloadProgress(Object arg, float progress) {
            if (!isCancelled()) {
                ProgressResult progressResult = mResultPool.obtain();
                progressResult.setState(ProgressResult.State.ONGOING);
                progressResult.setProgress(progress);
                progressResult.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
                publishProgress(progressResult);
            }
        }
    };

    private final ARUpdaterPlfDownloadCompletionListener mDownloadCompletionListener = new ARUpdaterPlfDownloadCompletionListener() {
        @Override
        public void onPlfDownloadComplete(Object arg, ARUPDATER_ERROR_ENUM errorENUM) {
            Log.i("FFMini.Updater", "plf download complete result: " + errorENUM);
            if (!isCancelled()) {
                ProgressResult progressResult = mResultPool.obtain();
                // downloadedProducts is set only on success with a product-array argument; because
                // obtain() does not clear it, a reused result can otherwise keep the array from
                // its previous use.
                if (errorENUM == ARUPDATER_ERROR_ENUM.ARUPDATER_OK && arg instanceof ARDISCOVERY_PRODUCT_ENUM[]) {
                    progressResult.downloadedProducts = (ARDISCOVERY_PRODUCT_ENUM[]) arg;
                }
                progressResult.setState(ProgressResult.State.FINISHED);
                progressResult.setProgress(100f);
                // Marks this FINISHED result as a real download outcome, so onProgressUpdate
                // routes it to onFinish rather than onAlreadyDownloaded.
                progressResult.mAlreadyDownloaded = false;
                progressResult.setError(ARUPDATER_ERROR_ENUM.getFromValue(errorENUM.getValue()));
                publishProgress(progressResult);
            }
        }
    };

    private final InternetConnectionChecker.Listener mInternetConnectionListener = new InternetConnectionChecker.Listener() {

        // The connection state is taken from check()'s return value in doInBackground, so this
        // callback does nothing.
        @Override
        public void onCheck(boolean connected) {

        }
    };

    public DownloaderTask(@NonNull Context context, @NonNull List<DeviceVersion> versionsList, @Nullable Listener listener) {
        super();
        mContext = context.getApplicationContext();
        mCurrentDeviceVersionList = versionsList;

        // Stays empty if the package cannot be found, and the empty string is then passed to the
        // SDK as the app version.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mAppVersion = version;

        // Resolved once here, on the calling thread, so doInBackground can index it with the same
        // position as the device list.
        mServerVersions = new Version[mCurrentDeviceVersionList.size()];
        for (int i = 0, n = mCurrentDeviceVersionList.size(); i < n; i++) {
            String serverFirmwareVersion = FirmwareVersionChecker.getServerFirmwareVersion(context, mCurrentDeviceVersionList.get(i).product);
            if (serverFirmwareVersion == null) {
                serverFirmwareVersion = DUMMY_VERSION;
            }
            mServerVersions[i] = new Version(serverFirmwareVersion);
        }
        mExternalDirectory = UpdateFolderProvider.getSdkFolderPath(mContext);
        mTrampolineExternalDirectory = UpdateFolderProvider.getSdkTrampolineFolderPath(mContext);

        mListener = listener;
        mGetUpdateInfoSyncTask = new GetUpdateInfoSyncTask();
    }

    /**
     * Stores the UI's product selection before waking the worker, so the waiter sees it as soon as
     * it leaves the wait under the same lock.
     */
    public void readyForDownloading(@NonNull ARDISCOVERY_PRODUCT_ENUM[] products) {
        synchronized (mLock) {
            mProductToDownload = products;
            mLock.finished = true;
            mLock.notifyAll();
        }
    }

    /**
     * Releases a waiting worker without changing the product selection; also called by cancelTask
     * and when the Listener declines an update.
     */
    public void ready() {
        synchronized (mLock) {
            mLock.finished = true;
            mLock.notifyAll();
        }
    }

    @Override
    protected void onPreExecute() {
        // Each object depends on the previous one: if the MD5 manager or updater manager cannot be
        // created, mDownloader stays null and doInBackground returns ARUPDATER_ERROR_UPLOADER
        // unless every device already has an entry.
        mMd5Manager = createMd5Manager();
        if (mMd5Manager != null) {
            mUpdaterManager = createUpdaterManager();
            if (mUpdaterManager != null) {
                mDownloader = mUpdaterManager.getARUpdaterDownloader();
            }
        }
    }

    @Override
    protected ARUPDATER_ERROR_ENUM doInBackground(Void... params) {
        ARUPDATER_ERROR_ENUM result = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> updatesList = new HashMap<>();
        // With a connection, UpdateSyncable runs first so that the version comparisons below can
        // use the data it refreshes.
        boolean hasInternet = new InternetConnectionChecker(mInternetConnectionListener).check(mContext);
        if (hasInternet) {
            new UpdateSyncable().doWork(mContext);
        }
        boolean hasLocalUpdate = false;
        for (int i = 0, n = mCurrentDeviceVersionList.size(); i < n; i++) {
            DeviceVersion droneVersion = mCurrentDeviceVersionList.get(i);
            // A device below an existing trampoline version is routed to that intermediate version
            // and its own folder. Example: device 1.0.0, trampoline 1.5.0 gives compareTo < 0, so
            // serverVersion is 1.5.0 and the trampoline directory is used.
            Version trampolineUpdateVersion = FirmwareVersionChecker.getTrampolineVersion(droneVersion);
            boolean isTrampoline = trampolineUpdateVersion != null && droneVersion.version.compareTo(trampolineUpdateVersion) < 0;
            Version serverVersion = isTrampoline ? trampolineUpdateVersion : mServerVersions[i];
            String outputExternalDirectory = isTrampoline ? mTrampolineExternalDirectory : mExternalDirectory;

            ARUpdaterUploadPlfVersionInfo downloadedDroneFirmware = PlfChecker.compareDownloadedPlfToVersion(droneVersion.product, outputExternalDirectory, serverVersion.getStringVersion());
            Version downloadedVersion = downloadedDroneFirmware == null ? null : new Version(downloadedDroneFirmware.getLocalVersion());
            // Is false whenever the server version is unknown (DUMMY_VERSION), so the remaining
            // checks rest only on the package found on disk.
            boolean needToUpdateDrone = !mServerVersions[i].getStringVersion().equals(DUMMY_VERSION) &&
                    droneVersion.version.compareTo(mServerVersions[i]) >= 0;
            boolean needToUpdateDroneBasedOnLocal = downloadedDroneFirmware != null && !downloadedDroneFirmware.isUpToDate();
            boolean localUpdate = downloadedDroneFirmware != null && droneVersion.version.compareTo(downloadedVersion) < 0;
            // Example: device 4.0.0, server 4.0.0, local package 4.1.0 gives needToUpdateDrone and
            // localUpdate both true, so versionToUpdate is 4.1.0 and deviceNeedUpdate is true.
            // With server unknown and a stale local 4.0.0, only needToUpdateDroneBasedOnLocal
            // holds, so versionToUpdate is 4.0.0. deviceNeedUpdate is then cleared because it
            // equals the device version.
            if (needToUpdateDrone || localUpdate || needToUpdateDroneBasedOnLocal) {
                //needToUpdateDrone ：当前飞机上的版本不低于服务器上的plf 版本
                //localUpdate：本地PLF版本大于当前飞机上的版本，有更新
                //needToUpdateDroneBasedOnLocal ：本地PLF不是最新版本
                String versionToUpdate = (!needToUpdateDrone || localUpdate) ?
                        downloadedVersion.getStringVersion() : droneVersion.version.getStringVersion();
                // The final true marks the entry as already downloaded, which keeps it out of
                // needToDownload below.
                AvailableUpdate update = new AvailableUpdate(versionToUpdate, droneVersion.product, true);
                update.nameProduct = droneVersion.deviceName;
                update.deviceNeedUpdate = !needToUpdateDrone || localUpdate;
                if (downloadedVersion != null && droneVersion.version.compareTo(downloadedVersion) == 0) {
                    update.deviceNeedUpdate = false;
                }
                update.upToDateFromServer = needToUpdateDroneBasedOnLocal;
                update.originalVersion = droneVersion.version.getStringVersion();
                update.trampolineUpdate = isTrampoline;
                if (localUpdate) {
                    hasLocalUpdate = true;
                }
                if (hasInternet) {
                    updatesList.put(droneVersion.product, update);
                } else {
                    // hasLocalUpdate accumulates over the loop, so offline, once any earlier or
                    // current device has a newer local package, this and all later matching
                    // devices are kept.
                    if (hasLocalUpdate) {
                        updatesList.put(droneVersion.product, update);
                    }

                }
            }
        }

        // Offline with nothing usable on disk, the UI is told a connection is needed.
        if (!hasInternet && updatesList.size() == 0) {
            ProgressResult progressResult = mResultPool.obtain();
            progressResult.setState(ProgressResult.State.INTERNET_NEEDED);
            progressResult.setProgress(0f);
            publishProgress(progressResult);
        }

        //当前所有的Product都已下载
        if (updatesList.size() == mCurrentDeviceVersionList.size()) {
            // Every device has an entry (or the device list is empty), so the candidates are
            // reported as already available and no server query or download happens.
            publishAlreadyDownloadResult(updatesList);
        } else if (!(mDownloader == null || mMd5Manager == null)) {
            if (hasInternet && !isCancelled()) {
                // Blocks this worker thread until the server reply arrives; on any SDK error or
                // cancellation it yields an empty array.
                ARUpdaterDownloadInfo[] updatesInfoSync = mGetUpdateInfoSyncTask.execute(mExternalDirectory, mAppVersion, mCurrentDeviceVersionList);
                for (ARUpdaterDownloadInfo updateInfo : updatesInfoSync) {
                    // Entries built from local packages take priority; server info only fills in
                    // products not already present, marked as not downloaded.
                    if (!updatesList.containsKey(updateInfo.product)) {
                        AvailableUpdate update = new AvailableUpdate(updateInfo.plfVersion, updateInfo.product, false);
                        update.trampolineUpdate = FirmwareVersionChecker.isTrampolineVersion(updateInfo.plfVersion, updateInfo.product);
                        for (DeviceVersion version : mCurrentDeviceVersionList) {
                            if (version.product == updateInfo.product) {
                                // Example: device 3.0.0 and server package 3.2.0 give compareTo <
                                // 0, so this product needs an update.
                                update.deviceNeedUpdate = version.version.compareTo(new Version(updateInfo.plfVersion)) < 0;
                                update.originalVersion = version.version.getStringVersion();
                                update.nameProduct = version.deviceName;
                                break;
                            }
                        }
                        updatesList.put(updateInfo.product, update);
                    }
                }


                // Drops every entry the device does not need, and notes whether any remaining
                // entry still has to be fetched.
                boolean needToUpdate = false;
                boolean needToDownload = false;
                for (Iterator<AvailableUpdate> iterator = updatesList.values().iterator(); iterator.hasNext(); ) {
                    AvailableUpdate next = iterator.next();
                    if (next.deviceNeedUpdate) {
                        needToUpdate = true;
                        if (!next.downloaded) {
                            needToDownload = true;
                        }
                    } else {
                        iterator.remove();
                    }
                }

                // A download is started only when at least one needed update is missing from disk;
                // otherwise the needed entries already on disk are reported.
                if (needToUpdate && needToDownload) {
                    publishAvailableDownloadResult(updatesList);
                    if (updatesInfoSync.length > 0) {
                        // Waits only if the server returned info; with an empty reply the worker
                        // continues with mProductToDownload as it stands.
                        waitForUi();
                    }

                    // Must run after the wait so the downloader is set up with the products the UI
                    // picked.
                    setupDownloader(mDownloader, mMd5Manager, mExternalDirectory, mProductToDownload);

                    Runnable downloaderRunnable = mDownloader.getDownloaderRunnable();
                    if (downloaderRunnable == null) {
                        result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED;
                    } else if (!isCancelled()) {
                        // Runs the download synchronously on this worker thread; the listeners
                        // above fire from inside this call, and mDownloadListener may block it
                        // again for the UI.
                        downloaderRunnable.run();

                    }
                } else {
                    publishAlreadyDownloadResult(updatesList);
                }
            } else if (hasLocalUpdate && !isCancelled()) {
                // Offline, but at least one newer local package exists, so those entries are
                // reported without any download.
                publishAlreadyDownloadResult(updatesList);
            } else {
                ProgressResult progressResult = mResultPool.obtain();
                progressResult.setState(ProgressResult.State.INTERNET_NEEDED);
                progressResult.setProgress(0f);
                publishProgress(progressResult);
                result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR;
            }
        } else {
            // Reached when the MD5 manager, updater manager or downloader could not be created in
            // onPreExecute.
            result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER;
        }

        return result;
    }

    @WorkerThread
    private void publishAlreadyDownloadResult(@NonNull Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> updatesList) {
        ProgressResult progressResult = mResultPool.obtain();
        progressResult.setState(ProgressResult.State.FINISHED);
        progressResult.setProgress(0f);
        progressResult.mAlreadyDownloaded = true;
        progressResult.availableUpdates = updatesList.values().toArray(new AvailableUpdate[updatesList.size()]);
        progressResult.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
        publishProgress(progressResult);
    }

    @WorkerThread
    private void publishAvailableDownloadResult(@NonNull Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> updatesList) {
        ProgressResult progressResult = mResultPool.obtain();
        progressResult.setState(ProgressResult.State.UPDATE_AVAILABLE);
        progressResult.availableUpdates = mAvailableUpdates = updatesList.values().toArray(new AvailableUpdate[updatesList.size()]);
        progressResult.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
        publishProgress(progressResult);
    }

    @WorkerThread
    private void waitForUi() {
        synchronized (mLock) {
            while (!mLock.finished) {
                try {
                    mLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            mLock.finished = false;
        }
    }

    @Override
    protected void onProgressUpdate(ProgressResult... values) {
        ProgressResult result = values[0];
        if (mListener != null) {
            switch (result.state) {
                case INTERNET_NEEDED: {
                    mListener.onInternetNeeded();
                    break;
                }
                case UPDATE_AVAILABLE: {
                    // A false return means the Listener will not answer, so the worker is released
                    // at once; a true return obliges it to call ready() or readyForDownloading()
                    // later.
                    if (!mListener.onUpdateAvailable(Arrays.asList(result.availableUpdates))) {
                        ready();
                    }
                    break;
                }
                case STARTING: {
                    // Kept so that the following ONGOING results, which carry no product or
                    // version, can be reported against the download that started.
                    mCurrentDownloadingVersion = result.version;
                    mCurrentDownloadingProduct = result.product;
                    Log.e("FFMini.Updater", "starting download of " + ARDiscoveryService.getProductName(mCurrentDownloadingProduct) + " " + mCurrentDownloadingVersion);
                    mListener.onProgressChange(mCurrentDownloadingProduct, mCurrentDownloadingVersion, result.mProgress);
                    downloadStarted = true;
                    break;
                }
                case ONGOING: {
                    mListener.onProgressChange(mCurrentDownloadingProduct, mCurrentDownloadingVersion, result.mProgress);
                    break;
                }
                case FINISHED: {
                    // Recorded for onPostExecute, whose success flag requires this value to be
                    // ARUPDATER_OK.
                    mCompletionResult = result.getError();
                    if (result.mAlreadyDownloaded) {
                        mListener.onAlreadyDownloaded(Arrays.asList(result.availableUpdates));
                    } else {
                        mListener.onFinish(result.mError == ARUPDATER_ERROR_ENUM.ARUPDATER_OK, result.downloadedProducts);
                    }
                    break;
                }
            }
        }
        mResultPool.recycle(result);
    }

    @Override
    protected void onCancelled(ARUPDATER_ERROR_ENUM aruPDATER_error_enum) {
        // Cancellation always reports failure with no products, then releases the SDK objects.
        if (mListener != null) {
            mListener.onFinish(false, null);
        }
        clean();
    }

    @Override
    protected void onPostExecute(ARUPDATER_ERROR_ENUM aruPDATER_error_enum) {
        if (mListener != null) {
            // Success needs both a FINISHED result with ARUPDATER_OK and an OK background result;
            // paths that publish no FINISHED result leave mCompletionResult null and so report
            // failure.
            boolean success = mCompletionResult != null && mCompletionResult == ARUPDATER_ERROR_ENUM.ARUPDATER_OK &&
                    aruPDATER_error_enum == ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
            mListener.onFinish(success, null);
            if (success && downloadStarted) {
                new DataCollectionSyncable().resendActivation(mContext);
            }
        }
        clean();
    }

    public void cancelTask() {
        // Acts only while doInBackground is running. ready() wakes a blocked worker so it can
        // observe the cancellation, and cancel(false) does not interrupt the thread.
        if (getStatus() == Status.RUNNING) {
            Log.d("FFMini.Updater", "Cancel task");
            ready();
            mGetUpdateInfoSyncTask.cancel();
            if (mDownloader != null) {
                mDownloader.cancel();
            }
            cancel(false);
        }
    }

    /**
     * Releases the downloader, MD5 manager and updater manager and nulls each field, so calling it
     * twice does nothing the second time.
     */
    void clean() {
        if (mDownloader != null) {
            mDownloader.dispose();
            mDownloader = null;
        }
        if (mMd5Manager != null) {
            mMd5Manager.close();
            mMd5Manager.dispose();
            mMd5Manager = null;
        }

        if (mUpdaterManager != null) {
            mUpdaterManager.dispose();
            mUpdaterManager = null;
        }
    }

    @Nullable
    private ARUpdaterManager createUpdaterManager() {
        ARUpdaterManager manager = null;
        try {
            manager = new ARUpdaterManager();
        } catch (ARUpdaterException e) {
            e.printStackTrace();
        }
        return manager;
    }

    @Nullable
    private ARSALMd5Manager createMd5Manager() {
        // If init() fails, the partly created manager is closed and disposed here and null is
        // returned, so onPreExecute skips the updater manager.
        ARSALMd5Manager manager = null;
        try {
            manager = new ARSALMd5Manager();
            manager.init();
        } catch (ARSALException e) {
            e.printStackTrace();
            if (manager != null) {
                manager.close();
                manager.dispose();
                manager = null;
            }
        }
        return manager;
    }

    /**
     * Wires this task's listeners into the downloader for the chosen products; with a null product
     * array nothing is configured and ARUPDATER_OK is returned. An ARUpdaterException is logged
     * and its error code returned.
     */
    @NonNull
    ARUPDATER_ERROR_ENUM setupDownloader(@NonNull ARUpdaterDownloader downloader, @NonNull ARSALMd5Manager md5Manager,
                                         @NonNull String outputDirectory, @Nullable ARDISCOVERY_PRODUCT_ENUM[] products) {

        ARUPDATER_ERROR_ENUM errorEnum = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        if (products != null) {
            try {
                downloader.createUpdaterDownloader(outputDirectory, md5Manager, mAppVersion, mDownloadListener, null, mWillDownloadPlfListener,
                        null, mDownloadProgressListener, null, mDownloadCompletionListener, products);
                downloader.setUpdatesProductList(products);
            } catch (ARUpdaterException e) {
                Log.e("FFMini.Updater", "ARUpdaterException " + e.getError());
                e.printStackTrace();
                errorEnum = e.getError();
            }
        }
        return errorEnum;
    }

    public interface Listener {
        /**
         * Called on the UI thread; progress is 0 at the start of a download, then the values the
         * SDK reports.
         */
        void onProgressChange(@Nullable ARDISCOVERY_PRODUCT_ENUM product, @Nullable String version, float progress);

        void onAlreadyDownloaded(@NonNull List<AvailableUpdate> availableUpdates);

        /**
         * Returning true means the caller will later release the worker through ready() or
         * readyForDownloading(); returning false releases it immediately.
         */
        boolean onUpdateAvailable(@NonNull List<AvailableUpdate> availableUpdates);

        void onInternetNeeded();

        void onFinish(boolean ok, @Nullable ARDISCOVERY_PRODUCT_ENUM[] downloadedUpdates);
    }

    /**
     * Runs a separate, short-lived SDK downloader with no listeners, only to ask the server for
     * package info for every device product. Its objects are kept in fields so cancel() can reach
     * the downloader from the UI thread while execute() blocks.
     */
    private static class GetUpdateInfoSyncTask {
        ARSALMd5Manager md5Manager;
        ARUpdaterManager manager;
        ARUpdaterDownloader downloader;
        boolean finished;

        @NonNull
        public ARUpdaterDownloadInfo[] execute(@NonNull String outputDirectory, @NonNull String mAppVersion, @NonNull List<DeviceVersion> deviceVersions) {
            ARUpdaterDownloadInfo[] result;
            // The product array follows the device list order, including any duplicate products.
            final ARDISCOVERY_PRODUCT_ENUM[] updateProducts = new ARDISCOVERY_PRODUCT_ENUM[deviceVersions.size()];
            for (int i = 0; i < updateProducts.length; i++) {
                updateProducts[i] = deviceVersions.get(i).product;
            }
            if (!finished) {
                try {
                    manager = new ARUpdaterManager();
                    ARUpdaterDownloader infoDownloader = downloader = manager.getARUpdaterDownloader();
                    md5Manager = new ARSALMd5Manager();
                    infoDownloader.createUpdaterDownloader(outputDirectory, md5Manager, mAppVersion, null, null, null, null, null, null, null, null);
                    infoDownloader.setUpdatesProductList(updateProducts);
                    result = infoDownloader.getUpdatesInfoSync();
                } catch (ARUpdaterException | ARSALException e) {
                    result = new ARUpdaterDownloadInfo[0];
                } finally {
                    if (downloader != null) {
                        downloader.dispose();
                        downloader = null;
                    }
                    if (md5Manager != null) {
                        md5Manager.close();
                        md5Manager.dispose();
                        md5Manager = null;
                    }
                    if (manager != null) {
                        manager.dispose();
                        manager = null;
                    }
                }
            } else {
                result = new ARUpdaterDownloadInfo[0];
            }
            return result;
        }

        public void cancel() {
            // Only has an effect while execute() holds a live downloader; before or after that the
            // field is null.
            if (downloader != null) {
                downloader.cancel();
            }
        }
    }

    private static class Lock {
        boolean finished = false;
    }

    /**
     * Mutable, pooled message passed from the worker thread to onProgressUpdate; instances are
     * reused, so every field a state relies on must be set before publishing.
     */
    public static class ProgressResult {
        @Nullable
        protected ARDISCOVERY_PRODUCT_ENUM product;
        @Nullable
        protected String version;
        @NonNull
        protected ARUPDATER_ERROR_ENUM mError = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        @NonNull
        protected State state = State.NOT_STARTED;
        /**
         * Interpreted per state: a package count for UPDATE_AVAILABLE from the SDK, and a
         * percentage for STARTING, ONGOING and FINISHED.
         */
        protected float mProgress;

        protected boolean mAlreadyDownloaded;

        protected AvailableUpdate[] availableUpdates;

        protected ARDISCOVERY_PRODUCT_ENUM[] downloadedProducts;

        public ProgressResult(float progress) {
            mProgress = progress;
        }

        public float getProgress() {
            return mProgress;
        }

        public void setProgress(float progress) {
            mProgress = progress;
        }

        @NonNull
        public ARUPDATER_ERROR_ENUM getError() {
            return mError;
        }

        public void setError(@NonNull ARUPDATER_ERROR_ENUM error) {
            mError = error;
        }

        @NonNull
        public State getState() {
            return state;
        }

        public void setState(@NonNull State state) {
            this.state = state;
        }

        public enum State {
            NOT_STARTED,
            INTERNET_NEEDED,
            UPDATE_AVAILABLE,
            STARTING,
            ONGOING,
            FINISHED
        }
    }

    /**
     * Results are taken on the worker thread and returned on the UI thread, so a synchronized pool
     * is used; it keeps up to 20 idle instances.
     */
    public static class ProgressResultPool {
        @NonNull
        private final Pools.SynchronizedPool<ProgressResult> mPool = new Pools.SynchronizedPool<>(20);

        @NonNull
        public ProgressResult obtain() {
            // A reused instance has only mAlreadyDownloaded reset; state, progress, error and
            // arrays keep their previous values until the caller overwrites them.
            ProgressResult result = mPool.acquire();
            if (result != null) {
                result.mAlreadyDownloaded = false;
            } else {
                result = new ProgressResult(0f);
            }
            return result;
        }

        public void recycle(@NonNull ProgressResult result) {
            // Once the pool holds 20 instances, release() does not store this one.
            mPool.release(result);
        }
    }
}
