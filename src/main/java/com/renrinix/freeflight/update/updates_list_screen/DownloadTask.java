/*
 * Decides, for each connected device, whether a firmware package must be downloaded, is already
 * stored locally, or is not needed. It then reports the outcome and can download the packages the
 * user picks on an AsyncTask worker thread. The constructor resolves the app version and one
 * server version per device. onPreExecute builds the updater library objects, and doInBackground
 * checks local packages, then server info, and publishes ProgressResult objects. onProgressUpdate
 * turns these into Listener calls on the UI thread. After announcing available updates, the worker
 * blocks on mLock until readyForDownloading, ready or cancelTask releases it, and clean() frees
 * the library objects after onPostExecute or onCancelled.
 */
package com.renrinix.freeflight.update.updates_list_screen;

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
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.task.DeviceVersion;
import com.renrinix.freeflight.update.task.PlfChecker;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.Version;
import com.renrinix.freeflight.util.dataCollect.DataCollectionSyncable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The AsyncTask result is the updater error code returned by doInBackground. Progress values are
 * pooled ProgressResult instances, recycled after each onProgressUpdate.
 */
public class DownloadTask extends AsyncTask<Void, DownloadTask.ProgressResult, ARUPDATER_ERROR_ENUM> {

    /**
     * Used when no server firmware version is known for a product. doInBackground checks for this
     * exact string so an unknown server version never counts the device as current.
     */
    private static final String DUMMY_VERSION = "0.0.0";

    /**
     * Passed to the updater library; it is empty when the package lookup in the constructor fails.
     */
    @NonNull
    private final String mAppVersion;
    /**
     * These three objects are built in onPreExecute and stay null if creation fails. clean()
     * releases them and sets them back to null.
     */
    @Nullable
    private ARUpdaterDownloader mDownloader;
    @Nullable
    private ARUpdaterManager mUpdaterManager;
    @Nullable
    private ARSALMd5Manager mMd5Manager;
    /**
     * mServerVersions is index-aligned with this list: entry i holds the server version for the
     * device at index i.
     */
    @NonNull
    private final List<DeviceVersion> mCurrentDeviceVersionList;
    @NonNull
    private Version[] mServerVersions;
    /**
     * Searched instead of mExternalDirectory when a device is older than its trampoline version.
     * Only mExternalDirectory is handed to the downloader and the server info query.
     */
    @NonNull
    private final String mTrampolineExternalDirectory;
    @NonNull
    private final String mExternalDirectory;
    @NonNull
    private Context mContext;
    /**
     * Shared by the worker, which obtains instances, and the UI thread, which recycles them in
     * onProgressUpdate.
     */
    @NonNull
    private final ProgressResultPool mResultPool;
    /**
     * Set on the UI thread when a STARTING report arrives. ONGOING reports carry no product or
     * version, so onProgressChange reuses these two values.
     */
    @Nullable
    private String mCurrentDownloadingVersion;
    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM mCurrentDownloadingProduct;
    @Nullable
    private Listener mListener;
    @NonNull
    private final GetUpdateInfoSyncTask mGetUpdateInfoSyncTask;
    /**
     * Error of the last FINISHED report. While it is null, onPostExecute reports failure, for
     * example after an INTERNET_NEEDED outcome where no FINISHED report was published.
     */
    @Nullable
    private ARUPDATER_ERROR_ENUM mCompletionResult;
    /**
     * Becomes true once a download has started. Together with a successful run, it triggers
     * resendActivation in onPostExecute.
     */
    private boolean update = false;

    /**
     * Written by readyForDownloading under mLock before the worker is woken. It stays null when
     * the UI released the worker through ready(), and then setupDownloader configures nothing.
     */
    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM[] mProductToDownload;

    /**
     * Monitor shared by waitForUi, downloadPlf, readyForDownloading and ready. Its finished flag
     * is the wait condition.
     */
    private final Lock mLock = new Lock();

    private static class Lock {
        /**
         * Set true by the releasing side. The waiter resets it to false after waking, so a later
         * wait blocks again instead of passing straight through.
         */
        boolean finished = false;
    }

    /**
     * Runs on the downloader's thread. When no products were chosen yet and the number of files to
     * download is greater than zero, this call blocks until the UI answers, so the download cannot
     * start before the user decides.
     */
    private final ARUpdaterShouldDownloadPlfListener mDownloadListener = new ARUpdaterShouldDownloadPlfListener() {
        @Override
        public void downloadPlf(Object arg, int command, ARUPDATER_ERROR_ENUM error) {
            Log.i("FFMini.Updater", "nb plf to be updater ? " + command);
            ARUPDATER_ERROR_ENUM errorEnum = ARUPDATER_ERROR_ENUM.getFromValue(error.getValue());
            // The number of packages to download is published as the progress value of an
            // UPDATE_AVAILABLE result. A product selection already made skips both this report and
            // the wait.
            if(!isCancelled() && errorEnum == ARUPDATER_ERROR_ENUM.ARUPDATER_OK && mProductToDownload == null) {
                ProgressResult result = mResultPool.obtain();
                result.setState(ProgressResult.State.UPDATE_AVAILABLE);
                result.setProgress(command);
                result.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
                publishProgress(result);

                if(command > 0) {
                    synchronized (mLock) {
                        while (!mLock.finished) {
                            try {
                                mLock.wait();
                            } catch (InterruptedException e) {

                            }
                        }
                        // Consumes the release so the next wait on mLock blocks until a new
                        // release.
                        mLock.finished = false;
                    }
                }
            }
        }
    };
    /**
     * Runs before each package download. onProgressUpdate keeps the product and version from this
     * report for the ONGOING reports that follow.
     */
    private final ARUpdaterWillDownloadPlfListener mWillDownloadPlfListener = new ARUpdaterWillDownloadPlfListener() {
        @Override
        public void onWillDownloadPlf(Object arg, ARDISCOVERY_PRODUCT_ENUM product, String version) {
            if(!isCancelled()) {
                ProgressResult result = mResultPool.obtain();
                result.setState(ProgressResult.State.STARTING);
                result.product = product;
                result.version = version;
                result.setProgress(0);
                result.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
                publishProgress(result);
            }
        }
    };
    /**
     * The library's progress value is forwarded unchanged. Product and version are left as they
     * were, since the UI side reads them from the STARTING report.
     */
    private final ARUpdaterPlfDownloadProgressListener mDownloadProgressListener = new ARUpdaterPlfDownloadProgressListener() {

        @Override
        public void onPlfDownloadProgress(Object o, float progress) {
            if(!isCancelled()) {
                ProgressResult result = mResultPool.obtain();
                result.setState(ProgressResult.State.ONGOING);
                result.setProgress(progress);
                result.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
                publishProgress(result);
            }
        }
    };
    /**
     * Ends a download run. The callback object is exposed as the downloaded products only when
     * there is no error and it is an array of product enums; otherwise downloadedProducts keeps
     * whatever the pooled instance held.
     */
    private final ARUpdaterPlfDownloadCompletionListener mDownloadCompletionListener = new ARUpdaterPlfDownloadCompletionListener() {
        @Override
        public void onPlfDownloadComplete(Object o, ARUPDATER_ERROR_ENUM error) {
            Log.i("FFMini.Updater", "plf download complete result: " + error);
            if(!isCancelled()) {
                ProgressResult result = mResultPool.obtain();
                if(error == ARUPDATER_ERROR_ENUM.ARUPDATER_OK && o instanceof ARDISCOVERY_PRODUCT_ENUM[])
                    result.downloadedProducts = (ARDISCOVERY_PRODUCT_ENUM[]) o;
                result.setState(ProgressResult.State.FINISHED);
                result.setProgress(100);
                // False makes onProgressUpdate call onFinish rather than onAlreadyDownloaded.
                result.mAlreadyDownloaded = false;
                result.setError(ARUPDATER_ERROR_ENUM.getFromValue(error.getValue()));
                publishProgress(result);
            }
        }
    };

    /**
     * No-op; doInBackground relies on the boolean returned by check instead.
     */
    private final InternetConnectionChecker.Listener mInternetConnectionListener = new InternetConnectionChecker.Listener() {
        @Override
        public void onCheck(boolean success) {}
    };

    /**
     * Keeps only the application context, so the task holds no reference to the passed-in context.
     */
    public DownloadTask(@NonNull Context context, @NonNull List<DeviceVersion> currentDeviceVersionList, @Nullable Listener listener) {
        mContext = context.getApplicationContext();
        mCurrentDeviceVersionList = currentDeviceVersionList;
        String version;
        try {
            // On NameNotFoundException the app version becomes the empty string rather than
            // aborting construction.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        mAppVersion = version;
        mServerVersions = new Version [mCurrentDeviceVersionList.size()];
        for(int i = 0, to = mCurrentDeviceVersionList.size(); i < to; i++) {
            // A product with no server version gets DUMMY_VERSION. For example, a missing entry
            // yields Version("0.0.0") at index i, which doInBackground never treats as proof that
            // the device is current.
            String version_ = FirmwareVersionChecker.getServerFirmwareVersion(context, mCurrentDeviceVersionList.get(i).product);
            if(version_ == null)
                version_ = DUMMY_VERSION;
            mServerVersions[i] = new Version(version_);
        }
        mExternalDirectory = UpdateFolderProvider.getSdkFolderPath(mContext);
        mTrampolineExternalDirectory = UpdateFolderProvider.getSdkTrampolineFolderPath(mContext);
        mListener = listener;
        mResultPool = new ProgressResultPool();
        mGetUpdateInfoSyncTask = new GetUpdateInfoSyncTask();
    }

    /**
     * Called by the UI after onUpdateAvailable returned true. The chosen products are stored
     * before the flag is set, so the worker sees them when it wakes.
     */
    public void readyForDownloading(@NonNull ARDISCOVERY_PRODUCT_ENUM[] products) {
        synchronized (mLock) {
            mProductToDownload = products;
            mLock.finished = true;
            mLock.notifyAll();
        }
    }

    /**
     * Releases the waiting worker without choosing products. It is used when the listener declines
     * the update and by cancelTask.
     */
    public void ready() {
        synchronized (mLock) {
            mLock.finished = true;
            mLock.notifyAll();
        }
    }

    /**
     * Runs on the UI thread before doInBackground. Each object depends on the previous one, so a
     * failure leaves the later fields null and doInBackground reports ARUPDATER_ERROR_UPLOADER.
     */
    @Override
    protected void onPreExecute() {
        mMd5Manager = createMd5Manager();
        if(mMd5Manager != null) {
            mUpdaterManager = createUpdaterManager();
            if(mUpdaterManager != null) {
                mDownloader = mUpdaterManager.getARUpdaterDownloader();
            }
        }
    }

    @Override
    protected ARUPDATER_ERROR_ENUM doInBackground(Void... params) {
        ARUPDATER_ERROR_ENUM result = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        Version currentVersion;
        Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> userWantUpdates = new HashMap<>();
        InternetConnectionChecker internetConnectionChecker = new InternetConnectionChecker(mInternetConnectionListener);
        // The sync work only runs when the connection check succeeds; offline runs use only
        // locally stored packages.
        boolean connected = internetConnectionChecker.check(mContext);
        if(connected)
            new UpdateSyncable().doWork(mContext);

        boolean trampolineRequired = false;
        Version trampolineVersion;
        DeviceVersion deviceVersion;
        boolean showSkyController1UpdateNotification = false;
        for(int i = 0, to = mCurrentDeviceVersionList.size(); i < to; i++) {
            deviceVersion = mCurrentDeviceVersionList.get(i);
            // a trampoline firmware is required when the device is older than the trampoline version
            trampolineVersion = FirmwareVersionChecker.getTrampolineVersion(deviceVersion);
            trampolineRequired = trampolineVersion != null && deviceVersion.version.compareTo(trampolineVersion) < 0;
            // Without a required trampoline, the same variable is reused to hold the server
            // version. The local package is then compared against the server firmware. For
            // example, device 2.0 with trampoline 1.5 is compared against mServerVersions[i].
            if (!trampolineRequired){
                trampolineVersion = mServerVersions[i];
            }

            String externalDirectory;
            if (trampolineRequired)
                externalDirectory = mTrampolineExternalDirectory;
            else
                externalDirectory = mExternalDirectory;

            ARUpdaterUploadPlfVersionInfo info = PlfChecker.compareDownloadedPlfToVersion(deviceVersion.product, externalDirectory, trampolineVersion.getStringVersion());
            if(info != null)
                currentVersion = new Version(info.getLocalVersion());
            else
                currentVersion = null;

            // newer1 means the server version is known and the device already runs it or something
            // later. For example, device 1.2 with server 1.2 gives true, and server "0.0.0" always
            // gives false.
            boolean newer1 = !mServerVersions[i].getStringVersion().equals(DUMMY_VERSION)
                    && deviceVersion.version.compareTo(mServerVersions[i]) >= 0;
            boolean needUpdate = (info != null && !info.isUpToDate());
            // newer2 means a stored package is later than the device firmware. For example, device
            // 1.0 with a local package 1.2 gives true.
            boolean newer2 = (info != null && deviceVersion.version.compareTo(currentVersion) < 0);
            boolean userNeedUpdate = newer1 || newer2 || needUpdate;
            if(userNeedUpdate) {
                // currentVersion is null only when info is null. In that case newer2 and
                // needUpdate are false, so only newer1 can reach here and the device version is
                // used. This keeps currentVersion from being dereferenced while null.
                String version_ = newer1 && !newer2 ? deviceVersion.version.getStringVersion() : currentVersion.getStringVersion();

                AvailableUpdate availableUpdate = new AvailableUpdate(version_, deviceVersion.product, true);
                availableUpdate.nameProduct = deviceVersion.deviceName;
                // Example: device 1.0, server 1.2, local 1.2 gives newer1 false and newer2 true,
                // so the update is needed. Device 1.2, server 1.2, no local file gives newer1
                // true, so it is not needed.
                if (!newer1 || newer2) {
                    availableUpdate.deviceNeedUpdate = true;
                }
                else {
                    availableUpdate.deviceNeedUpdate = false;
                }
                // A stored package that is not later than the device firmware never marks the
                // device for update, whatever the flags above said.
                if(currentVersion != null && deviceVersion.version.compareTo(currentVersion) >= 0) {
                    availableUpdate.deviceNeedUpdate = false;
                }
                availableUpdate.upToDateFromServer = needUpdate;
                availableUpdate.originalVersion = deviceVersion.version.getStringVersion();
                availableUpdate.trampolineUpdate = trampolineRequired;
                // The flag is not reset per device. Once one device has a newer local package,
                // later devices that need an update are also kept when offline.
                if(newer2)
                    showSkyController1UpdateNotification = true;
                // Online, only devices needing an update are recorded here. Offline, they are
                // recorded only after the flag above is set, because nothing can be downloaded.
                if(connected) {
                    if (availableUpdate.deviceNeedUpdate) {
                        userWantUpdates.put(deviceVersion.product, availableUpdate);
                    }
                } else if(showSkyController1UpdateNotification && availableUpdate.deviceNeedUpdate) {
                    userWantUpdates.put(deviceVersion.product, availableUpdate);
                }
            }
        }
        // Offline with nothing stored locally: the UI is told a connection is needed before the
        // branches below run.
        if(!connected && userWantUpdates.size() == 0) {
            ProgressResult progressResult = mResultPool.obtain();
            progressResult.setState(ProgressResult.State.INTERNET_NEEDED);
            progressResult.setProgress(0);
            publishProgress(progressResult);
        }

        // Every device already has a usable local entry, so nothing is queried or downloaded. With
        // an empty device list, 0 equals 0 and an empty result is published.
        if(userWantUpdates.size() == mCurrentDeviceVersionList.size()) {
            publishAlreadyDownloadResult(userWantUpdates);
        }
        else if(mDownloader == null || mMd5Manager == null) {
            result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER;
        }
        else if (connected && !isCancelled()) {
            // get plf update info to update manage UI
            ARUpdaterDownloadInfo[] updatesInfo = mGetUpdateInfoSyncTask.execute(mExternalDirectory, mAppVersion, mCurrentDeviceVersionList);
            for (ARUpdaterDownloadInfo downloadInfo : updatesInfo) {
                // Devices already decided from local packages keep their entry. Only products
                // without one receive the server's package version.
                if (downloadInfo != null && !userWantUpdates.containsKey(downloadInfo.product)) {
                    AvailableUpdate availableUpdate = new AvailableUpdate(downloadInfo.plfVersion, downloadInfo.product, false);
                    availableUpdate.trampolineUpdate = FirmwareVersionChecker.isTrampolineVersion(downloadInfo.plfVersion, downloadInfo.product);
                    for (DeviceVersion deviceVersion_ : mCurrentDeviceVersionList) {
                        if (deviceVersion_.product == downloadInfo.product) {
                            // The server package is needed only when it is later than the device
                            // firmware. For example, device 1.0 and package 1.2 gives true.
                            availableUpdate.deviceNeedUpdate = deviceVersion_.version.compareTo(new Version(downloadInfo.plfVersion)) < 0;
                            availableUpdate.originalVersion = deviceVersion_.version.getStringVersion();
                            availableUpdate.nameProduct = deviceVersion_.deviceName;
                            break;
                        }
                    }
                    userWantUpdates.put(downloadInfo.product, availableUpdate);
                }
            }
            boolean mustDownload = false, needUpdate = false;
            // Entries whose device needs no update are dropped, so both result publications list
            // only devices to update. mustDownload is true if any kept entry is not yet
            // downloaded.
            for (Iterator<AvailableUpdate> iterator = userWantUpdates.values().iterator(); iterator.hasNext(); ) {
                AvailableUpdate availableUpdate = iterator.next();
                if (availableUpdate.deviceNeedUpdate) {
                    needUpdate = true;
                    if(!availableUpdate.downloaded)
                        mustDownload = true;
                }
                else {
                    iterator.remove();
                }
            }
            // When nothing remains to update, or everything needed is already stored, the result
            // is reported as already downloaded and no download starts.
            if (!needUpdate || !mustDownload) {
                publishAlreadyDownloadResult(userWantUpdates);
            } else {
                publishAvailableDownloadResult(userWantUpdates);
                // With no server info there is nothing to choose from, so the worker does not wait
                // for the UI.
                if (updatesInfo.length > 0) {
                    waitForUi();
                }
                // Passes the products chosen in readyForDownloading, or null after ready(). The
                // returned error code is not checked here.
                setupDownloader(mDownloader, mMd5Manager, mExternalDirectory, mProductToDownload);
                Runnable runnable = mDownloader.getDownloaderRunnable();
                if (runnable == null) {
                    result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED;
                }
                else if (!isCancelled()) {
                    // Runs the downloader synchronously on this worker thread. Its listeners
                    // therefore call publishProgress from here, and doInBackground returns only
                    // after the download ends or is cancelled.
                    runnable.run();
                }
            }
        }
        else if(showSkyController1UpdateNotification && !isCancelled()) {
            publishAlreadyDownloadResult(userWantUpdates);
        }
        else {
           ProgressResult progressResult = mResultPool.obtain();
           progressResult.setState(ProgressResult.State.INTERNET_NEEDED);
           progressResult.setProgress(0);
           publishProgress(progressResult);
           result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR;
        }
        return result;
    }

    @WorkerThread
    private void publishAlreadyDownloadResult(@NonNull Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> userWantUpdates) {
        ProgressResult progressResult = mResultPool.obtain();
        progressResult.setState(ProgressResult.State.FINISHED);
        progressResult.setProgress(0);
        progressResult.mAlreadyDownloaded = true;
        progressResult.availableUpdates = userWantUpdates.values().toArray(new AvailableUpdate[userWantUpdates.size()]);
        progressResult.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
        publishProgress(progressResult);
    }

    @WorkerThread
    private void publishAvailableDownloadResult(@NonNull Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> userWantUpdates) {
        ProgressResult progressResult = mResultPool.obtain();
        progressResult.setState(ProgressResult.State.UPDATE_AVAILABLE);
        progressResult.availableUpdates = userWantUpdates.values().toArray(new AvailableUpdate[userWantUpdates.size()]);
        progressResult.setError(ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
        publishProgress(progressResult);
    }

    @WorkerThread
    private void waitForUi() {
        synchronized (mLock) {
            while (!mLock.finished) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {

                }
            }
            mLock.finished = false;
        }
    }

    @Override
    protected void onProgressUpdate(ProgressResult... progress) {
        ProgressResult result = progress[0];
        if(mListener != null) {
            switch(result.state) {
                case INTERNET_NEEDED:
                    mListener.onInternetNeeded();
                    break;
                case UPDATE_AVAILABLE:
                    // Returning false releases the worker immediately via ready(). Returning true
                    // obliges the listener to later call readyForDownloading or ready, otherwise
                    // the worker stays blocked.
                    if(!mListener.onUpdateAvailable(Arrays.asList(result.availableUpdates))) {
                        ready();
                    }
                    break;
                case STARTING:
                    mCurrentDownloadingVersion = result.version;
                    mCurrentDownloadingProduct = result.product;
                    Log.e("FFMini.Updater", "starting download of " + ARDiscoveryService.getProductName(mCurrentDownloadingProduct) + " " + mCurrentDownloadingVersion);
                    mListener.onProgressChange(mCurrentDownloadingProduct, mCurrentDownloadingVersion, result.getProgress());
                    update = true;
                    break;
                case ONGOING:
                    mListener.onProgressChange(mCurrentDownloadingProduct, mCurrentDownloadingVersion, result.getProgress());
                    break;
                case FINISHED:
                    // Stored for onPostExecute. The already-downloaded path also stores
                    // ARUPDATER_OK here, so such a run can end as a success.
                    mCompletionResult = result.getError();
                    if (result.mAlreadyDownloaded) {
                        mListener.onAlreadyDownloaded(Arrays.asList(result.availableUpdates));
                    }
                    else {
                        mListener.onFinish(result.mError == ARUPDATER_ERROR_ENUM.ARUPDATER_OK, result.downloadedProducts);
                    }
            }
        }
        // The instance is returned to the pool after dispatch and may be reused, so listeners must
        // not keep it. The lists they receive are backed by its array.
        mResultPool.recycle(result);
    }

    @Override
    protected void onCancelled(ARUPDATER_ERROR_ENUM aruPlatformError) {
        if(mListener != null) {
            mListener.onFinish(false, null);
        }
        clean();
    }

    @Override
    protected void onPostExecute(ARUPDATER_ERROR_ENUM result) {
        if(mListener != null) {
            boolean success = mCompletionResult != null && mCompletionResult == ARUPDATER_ERROR_ENUM.ARUPDATER_OK
                    && result == ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
            mListener.onFinish(success, null);
            if (success && update) {
                DataCollectionSyncable dataCollectionSyncable = new DataCollectionSyncable();
                dataCollectionSyncable.resendActivation(mContext);
            }
        }
        clean();
    }

    /**
     * Only acts while doInBackground runs; a task that has not started or has finished is left
     * alone.
     */
    public void cancelTask() {
        if(getStatus() == Status.RUNNING) {
            Log.d("FFMini.Updater", "Cancel task");
            // cancel(false) does not interrupt the worker, and waitForUi ignores interrupts
            // anyway. Releasing the lock first lets a worker blocked on the UI continue and see
            // isCancelled.
            ready();
            mGetUpdateInfoSyncTask.cancel();
            if(mDownloader != null) {
                mDownloader.cancel();
            }
            cancel(false);
        }
    }

    /**
     * Called from both end callbacks on the UI thread. The downloader is disposed before the
     * managers it was created from and configured with.
     */
    void clean() {
        if(mDownloader != null) {
            mDownloader.dispose();
            mDownloader = null;
        }
        if(mMd5Manager != null) {
            mMd5Manager.close();
            mMd5Manager.dispose();
            mMd5Manager = null;
        }
        if(mUpdaterManager != null) {
            mUpdaterManager.dispose();
            mUpdaterManager = null;
        }
    }

    @Nullable
    private ARUpdaterManager createUpdaterManager() {
        try {
            return new ARUpdaterManager();
        } catch (ARUpdaterException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private ARSALMd5Manager createMd5Manager() {
        ARSALMd5Manager md5Manager = null;
        try {
            md5Manager = new ARSALMd5Manager();
            md5Manager.init();
        }
        catch (ARSALException e) {
            e.printStackTrace();
            if(md5Manager != null) {
                md5Manager.close();
                md5Manager.dispose();
                md5Manager = null;
            }
        }
        return md5Manager;
    }

    @NonNull
    ARUPDATER_ERROR_ENUM setupDownloader(@NonNull ARUpdaterDownloader downloader, @NonNull ARSALMd5Manager md5Manager, @NonNull String externalDirectory, @Nullable ARDISCOVERY_PRODUCT_ENUM[] productToDownload) {
        ARUPDATER_ERROR_ENUM result = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        if(productToDownload != null) {
            try {
                downloader.createUpdaterDownloader(externalDirectory,
                        md5Manager, mAppVersion, mDownloadListener,
                        null, mWillDownloadPlfListener,
                        null, mDownloadProgressListener,
                        null, mDownloadCompletionListener, productToDownload);

                downloader.setUpdatesProductList(productToDownload);
            } catch (ARUpdaterException e) {
                Log.e("FFMini.Updater", "ARUpdaterException " + e.getError());
                e.printStackTrace();
                result = e.getError();
            }
        }
        return result;
    }

    /**
     * One message from the worker to onProgressUpdate. Which fields are meaningful depends on
     * state.
     */
    public static class ProgressResult {
        public enum State {
            NOT_STARTED,
            INTERNET_NEEDED,
            UPDATE_AVAILABLE,
            STARTING,
            ONGOING,
            FINISHED
        }

        /**
         * Holds the package count for the UPDATE_AVAILABLE report from downloadPlf, the library's
         * progress for ONGOING, 100 for a completed download and 0 for most other reports.
         */
        protected float mProgress;

        @NonNull
        protected ARUPDATER_ERROR_ENUM mError = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;

        @NonNull
        protected ProgressResult.State state = ProgressResult.State.NOT_STARTED;
        @Nullable
        protected String version;
        @Nullable
        protected ARDISCOVERY_PRODUCT_ENUM product;
        @Nullable
        protected AvailableUpdate[] availableUpdates;
        @Nullable
        protected ARDISCOVERY_PRODUCT_ENUM[] downloadedProducts;
        protected boolean mAlreadyDownloaded;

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

        public void setError(@NonNull ARUPDATER_ERROR_ENUM result) {
            mError = result;
        }
        @NonNull
        public ProgressResult.State getState() {
            return state;
        }

        public void setState(@NonNull ProgressResult.State state) {
            this.state = state;
        }
    }

    public static class ProgressResultPool {

        @NonNull
        private final Pools.SynchronizedPool<ProgressResult> mPool = new Pools.SynchronizedPool<>(20);

        @NonNull
        public ProgressResult obtain() {
            ProgressResult result = mPool.acquire();
            if(result != null) {
                result.mAlreadyDownloaded = false;
            }
            else {
                result = new ProgressResult(0);
            }
            return result;
        }

        public void recycle(@NonNull ProgressResult result) {
            mPool.release(result);
        }
    }

    /**
     * All methods are called on the UI thread from onProgressUpdate, onPostExecute or onCancelled.
     * onFinish can arrive from a FINISHED report and again from onPostExecute in the same run.
     */
    public interface Listener {
        void onInternetNeeded();

        void onProgressChange(@Nullable ARDISCOVERY_PRODUCT_ENUM product, @Nullable String version, float value);

        void onAlreadyDownloaded(@NonNull List<AvailableUpdate> downloadInfo);

        boolean onUpdateAvailable(@NonNull List<AvailableUpdate> availableUpdate);

        void onFinish(boolean success, @Nullable ARDISCOVERY_PRODUCT_ENUM[] downloadedProducts);
    }

    /**
     * Queries server update info with its own short-lived updater objects, separate from the ones
     * used for downloading. It runs blocking on the worker thread.
     */
    private static class GetUpdateInfoSyncTask {

        ARUpdaterDownloader downloader;
        ARUpdaterManager manager;
        ARSALMd5Manager md5Manager;
        boolean finished;

        /**
         * May run on the UI thread while execute blocks. It acts only while the downloader field
         * is set, which is from creation until the finally block clears it.
         */
        public void cancel() {
            if(downloader != null) {
                downloader.cancel();
            }
        }

        @NonNull
        public ARUpdaterDownloadInfo[] execute(@NonNull String externalDirectory, @NonNull String androidVersion, @NonNull List<DeviceVersion> productList) {
            ARUpdaterDownloadInfo[] downloadInfos;
            ARDISCOVERY_PRODUCT_ENUM[] products = new ARDISCOVERY_PRODUCT_ENUM[productList.size()];
            for (int i = 0; i < products.length; i++) {
                products[i] = productList.get(i).product;
            }
            if (!finished) {
                try {
                    manager = new ARUpdaterManager();
                    downloader = manager.getARUpdaterDownloader();
                    md5Manager = new ARSALMd5Manager();
                    downloader.createUpdaterDownloader(externalDirectory,
                            md5Manager, androidVersion, null, null, null,
                            null, null, null, null, null);
                    downloader.setUpdatesProductList(products);

                    // Blocks until the server answers or cancel() stops the downloader.
                    downloadInfos = downloader.getUpdatesInfoSync();
                } catch (ARUpdaterException | ARSALException e) {
                    downloadInfos = new ARUpdaterDownloadInfo[0];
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
            }
            else {
                downloadInfos = new ARUpdaterDownloadInfo[0];
            }
            return downloadInfos;
        }
    }
}
