/*
 * Checks the update server for firmware for a list of connected devices, works out per device
 * whether a firmware file is already on local storage and whether the device needs it, then
 * downloads, verifies and stores any missing files while reporting each stage to a Listener.
 * doInBackground calls getDownloadInfos (only with internet) and then prepareAndDownload, which
 * may call downloadFirmware, which passes each response stream to saveFile. Worker-thread methods
 * never call the listener directly: they build ProgressResult objects and publishProgress them,
 * and onProgressUpdate on the main thread dispatches them by state. Fields filled in onPreExecute
 * (server versions, directories) are read later on the worker thread, and mServerVersions shares
 * its indices with mCurrentDeviceVersionList.
 */
package com.renrinix.freeflight.core.rest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.arupdater.ARUpdaterUploadPlfVersionInfo;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.update.UpdateFolderProvider;
import com.renrinix.freeflight.update.UpdateSyncable;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.task.DeviceVersion;
import com.renrinix.freeflight.update.task.PlfChecker;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.Version;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;
import com.renrinix.freeflight.util.dataCollect.DataCollectionSyncable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * AsyncTask with no input, ProgressResult as the progress type and no result; every outcome,
 * errors included, reaches the main thread as a ProgressResult, and onPostExecute may add a final
 * onFinish.
 */
public class RDownloadTask extends AsyncTask<Void, RDownloadTask.ProgressResult, Void> {

    /**
     * Platform name sent with each update-info request.
     */
    private static final String PARAM_PLATFORM_NAME = "Android";
    /**
     * App variant sent with each update-info request.
     */
    private static final String APP_VARIANT = "mini";

    /**
     * Sent as the device version in every update-info request, and used in onPreExecute when no
     * server version is known; prepareAndDownload treats a server version equal to it as unknown.
     */
    private static final String DUMMY_VERSION = "0.0.0";
    /**
     * Fixed serial sent in every update-info request instead of a device serial.
     */
    private static final String DEFAULT_SERIALNO = "0000";

    /**
     * Subfolder under mExternalDirectory; saveFile appends the four-digit hex product ID to it, so
     * product ID 0x901 ends in plfFolder/0901.
     */
    private static final String plfFolder = File.separator + "plfFolder" + File.separator;
    /**
     * Version name of the app package, set in onPreExecute; empty string when the package lookup
     * fails.
     */
    private String mAppVersion;

    /**
     * Set when a STARTING progress reaches the main thread; together with mSucceeded it triggers
     * the activation resend in onPostExecute.
     */
    private boolean update = false;
    /**
     * Success flag of the last FINISHED progress handled on the main thread.
     */
    private boolean mSucceeded = false;
    /**
     * True when the last FINISHED progress carried a network-type error; it stops the final
     * onFinish in onPostExecute.
     */
    private boolean downloadDenied = false;

    /**
     * Holds the application context taken in the constructor, not the caller's context.
     */
    @SuppressLint("StaticFieldLeak")
    @NonNull
    private Context mContext;
    /**
     * Staging directory: saveFile writes every download here before the MD5 check, trampoline or
     * not, and prepareAndDownload looks here for trampoline plf files.
     */
    @NonNull
    private String mTrampolineExternalDirectory;
    /**
     * Folder searched for regular plf files, and the root under which verified files are stored.
     */
    @NonNull
    private String mExternalDirectory;
    /**
     * Server firmware version per device, with the same index as mCurrentDeviceVersionList;
     * DUMMY_VERSION where unknown.
     */
    @NonNull
    private Version[] mServerVersions;
    /**
     * Retrofit API taken once in the constructor; every call is run synchronously with execute()
     * on the worker thread.
     */
    @NonNull
    private final UpdateAPI mApi;
    /**
     * Set to null by cancelTask, after which progress updates are dropped.
     */
    @Nullable
    private Listener mListener;
    /**
     * Devices to check; its order fixes the indices of mServerVersions.
     */
    @NonNull
    private List<DeviceVersion> mCurrentDeviceVersionList;
    /**
     * Product of the download in progress, set on STARTING and reused by ONGOING updates, which
     * carry no product of their own in onProgressUpdate.
     */
    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM mCurrentDownloadingProduct;
    /**
     * Version of the download in progress, set on STARTING because ONGOING progress objects carry
     * no version.
     */
    @Nullable
    private String mCurrentDownloadingVersion;
    /**
     * When true, downloads run on any connection; otherwise downloadFirmware requires Wi-Fi.
     */
    private boolean forceDownload;

    /**
     * Runs on the main thread before doInBackground and fills the fields the worker thread reads.
     */
    @Override
    protected void onPreExecute() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            mAppVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mAppVersion = "";
        }
        // One server version per device; a product for which the checker returns null gets
        // DUMMY_VERSION, which later marks the server version as unknown.
        mServerVersions = new Version[mCurrentDeviceVersionList.size()];
        for (int i = 0, size = mCurrentDeviceVersionList.size(); i < size; i++) {
            String version = FirmwareVersionChecker.getServerFirmwareVersion(mContext, mCurrentDeviceVersionList.get(i).product);
            if (version == null) {
                version = DUMMY_VERSION;
            }
            mServerVersions[i] = new Version(version);
        }
        mExternalDirectory = UpdateFolderProvider.getSdkFolderPath(mContext);
        mTrampolineExternalDirectory = UpdateFolderProvider.getSdkTrampolineFolderPath(mContext);
    }

    /**
     * Private; callers go through the static execute, which also starts the task.
     */
    private RDownloadTask(@NonNull final Context context, boolean forceDownload, @NonNull List<DeviceVersion> currentDeviceVersionList,
                          @Nullable Listener listener) {
        mApi = CoreManager.getInstance().getRestAdapter().getUpdateAPI();
        mCurrentDeviceVersionList = currentDeviceVersionList;
        // Only the application context is kept.
        mContext = context.getApplicationContext();
        this.forceDownload = forceDownload;
        mListener = listener;
    }


    /**
     * Checks connectivity without reporting it; without internet no request is made and
     * prepareAndDownload gets an empty map, so only files already on storage can be offered. Any
     * IOException from requests or copying ends as one FINISHED failure through
     * publishDownloadingError.
     */
    @Override
    protected Void doInBackground(Void... params) {
        boolean isInternet = checkInternetConnection(false);
        try {
            Map<ARDISCOVERY_PRODUCT_ENUM, DownloadInfo> infoMap = new HashMap<>();
            if (isInternet) {
                infoMap.putAll(getDownloadInfos());
            }

            prepareAndDownload(infoMap, isInternet);
        } catch (IOException e) {
            publishDownloadingError();
        }
        return null;
    }

    /**
     * Makes one synchronous update-info request per device, sending the product ID twice as four
     * hex digits (product ID 0x90c gives "090c"), parses each successful body into a DownloadInfo
     * keyed by product, and saves its version in preferences when the result code is "5". A failed
     * HTTP response re-checks connectivity and may publish INTERNET_NEEDED; an unparsable body is
     * skipped. An IOException from a request leaves the method before the commit and the
     * notification.
     */
    @NonNull
    @WorkerThread
    @SuppressLint("ApplySharedPref")
    private Map<ARDISCOVERY_PRODUCT_ENUM, DownloadInfo> getDownloadInfos() throws IOException {
        Map<ARDISCOVERY_PRODUCT_ENUM, DownloadInfo> infoMap = new HashMap<>(mCurrentDeviceVersionList.size());

        final SharedPreferences.Editor editor = mContext.getSharedPreferences("firmware_checker", Context.MODE_PRIVATE).edit();

        for (DeviceVersion deviceVersion : mCurrentDeviceVersionList) {
            Response<String> resultResponse = mApi
                    .getUpdateInfo(String.format("%04x", ARDiscoveryService.getProductID(deviceVersion.product)),
                            String.format("%04x", ARDiscoveryService.getProductID(deviceVersion.product)), DEFAULT_SERIALNO, DUMMY_VERSION, PARAM_PLATFORM_NAME, "5.5.9", APP_VARIANT).execute();

            final String prefKey = FirmwareVersionChecker.getFirmwareSharedPrefNameFromProduct(deviceVersion.product);

            if (resultResponse.isSuccessful()) {
                DownloadInfo info = DownloadInfo.parse(resultResponse.body(), deviceVersion.product);
                if (info != null) {
                    infoMap.put(info.getProduct(), info);

                    // Only this result code writes the version to preferences; entries with other
                    // codes still go into infoMap and can be downloaded.
                    if (info.getResultCode().equals("5")) {
                        editor.putString(prefKey, info.getVersion());
                    }
                }
            } else {
                checkInternetConnection(true);
            }
        }

        // Written synchronously so the values are stored before UpdateSyncable is told the
        // requests are done.
        editor.commit();
        UpdateSyncable.notifyRequestsCompleted(mContext);

        return infoMap;
    }

    /**
     * Builds a list of updates per device from local plf files and server info, then ends in one
     * of four ways: every device listed gives an already-downloaded result; with internet, server
     * info is merged, entries whose device needs no update are dropped, and a download starts if
     * any kept entry is not yet on storage; without internet but with a local file newer than a
     * device, an already-downloaded result; otherwise a progress no listener case handles.
     */
    @WorkerThread
    private void prepareAndDownload(Map<ARDISCOVERY_PRODUCT_ENUM, DownloadInfo> infoMap, boolean isInternet) throws IOException {
        Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> infoToDownloadMap = new HashMap<>();
        DeviceVersion currentDeviceVersion;

        boolean atLeastOneDeviceNeedsUpdate = false;
        for (int i = 0, size = mCurrentDeviceVersionList.size(); i < size; i++) {
            currentDeviceVersion = mCurrentDeviceVersionList.get(i);

            boolean trampolineApplicable;
            // Trampoline applies when the checker gives an intermediate version and the device
            // version compares below it; then the local check looks in the staging directory for
            // that version instead of the sdk folder for the server version.
            Version tVersion = FirmwareVersionChecker.getTrampolineVersion(currentDeviceVersion);
            if (tVersion != null) {
                trampolineApplicable = currentDeviceVersion.version.compareTo(tVersion) < 0;
            } else {
                trampolineApplicable = false;
            }
            String targetDir = mExternalDirectory;
            Version downloadVersion = mServerVersions[i];

            if (trampolineApplicable) {
                targetDir = mTrampolineExternalDirectory;
                downloadVersion = tVersion;
            }
            // A non-null result gives the version of the stored plf file and whether it is up to
            // date; downloadedVersion stays null otherwise.
            ARUpdaterUploadPlfVersionInfo result = PlfChecker.compareDownloadedPlfToVersion(currentDeviceVersion.product, targetDir, downloadVersion.getStringVersion());
            Version downloadedVersion = null;
            if (result != null) {
                downloadedVersion = new Version(result.getLocalVersion());
            }

            // True only when a server version is known and the device version compares equal to or
            // above it.
            boolean downloadVersionOnServerNewerThanCurrent = !mServerVersions[i].getStringVersion().equals(DUMMY_VERSION) &&
                    (currentDeviceVersion.version.compareTo(mServerVersions[i]) >= 0);

            // A stored file exists and is not reported as up to date.
            boolean downloadVersionInLocalEnabled = (result != null && !result.isUpToDate());
            // A stored file exists whose version compares above the device version.
            boolean downloadVersionInLocalNewerThanCurrent = (result != null) && (currentDeviceVersion.version.compareTo(downloadedVersion) < 0);

            // An entry is built when any of the three conditions holds; it shows the device's own
            // version when only the server condition holds without a newer stored file, otherwise
            // the stored file's version.
            if (downloadVersionOnServerNewerThanCurrent || downloadVersionInLocalNewerThanCurrent || downloadVersionInLocalEnabled) {
                String versionToSelect = downloadVersionOnServerNewerThanCurrent && !downloadVersionInLocalNewerThanCurrent ? currentDeviceVersion.version.getStringVersion() : downloadedVersion.getStringVersion();
                AvailableUpdate availableUpdate = new AvailableUpdate(versionToSelect, currentDeviceVersion.product, true);
                availableUpdate.nameProduct = currentDeviceVersion.deviceName;
                // When a stored file is known, its comparison overrides this: device at or above
                // the file means no update, below it means an update, as with device 1.2.0 and
                // file 1.3.0, and that also sets atLeastOneDeviceNeedsUpdate for the rest of the
                // loop.
                availableUpdate.deviceNeedUpdate = !downloadVersionOnServerNewerThanCurrent || downloadVersionInLocalNewerThanCurrent;
                if (downloadedVersion != null) {
                    if (currentDeviceVersion.version.compareTo(downloadedVersion) >= 0) {
                        availableUpdate.deviceNeedUpdate = false;
                    } else {
                        atLeastOneDeviceNeedsUpdate = true;
                    }
                }
                availableUpdate.upToDateFromServer = downloadVersionInLocalEnabled;
                availableUpdate.originalVersion = currentDeviceVersion.version.getStringVersion();
                availableUpdate.trampolineUpdate = trampolineApplicable;
                // With internet any device needing an update is listed; without it, listing also
                // needs atLeastOneDeviceNeedsUpdate, which only a stored file newer than some
                // device sets.
                if (isInternet && availableUpdate.deviceNeedUpdate) {
                    infoToDownloadMap.put(currentDeviceVersion.product, availableUpdate);
                } else if (atLeastOneDeviceNeedsUpdate && availableUpdate.deviceNeedUpdate) {
                    infoToDownloadMap.put(currentDeviceVersion.product, availableUpdate);
                }
            }
        }

        // No internet and nothing stored to offer: the listener is asked for a connection, and the
        // branches below still run.
        if (!isInternet && infoToDownloadMap.size() == 0) {
            ProgressResult progressResult = new ProgressResult();
            progressResult.setState(ProgressResult.State.INTERNET_NEEDED);
            progressResult.setProgress(0f);
            publishProgress(progressResult);
        }

        // Every device already has a listed entry, so server info is not merged; an empty device
        // list also lands here, with an empty update array.
        if (infoToDownloadMap.size() == mCurrentDeviceVersionList.size()) {
            publishAlreadyDownloadResult(infoToDownloadMap);
        } else if (isInternet && !isCancelled()) {
            // add latest information from the server for products not yet listed
            DownloadInfo[] downloadInfos = infoMap.values().toArray(new DownloadInfo[infoMap.size()]);
            // Server entries for products not yet listed become updates marked not downloaded; a
            // matching device sets deviceNeedUpdate by comparing versions, so device 1.0.0 against
            // server 1.1.0 needs the update.
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo != null && !infoToDownloadMap.containsKey(downloadInfo.product)) {
                    AvailableUpdate update = new AvailableUpdate(downloadInfo.version, downloadInfo.product, false);
                    // The trampoline flag comes from the server version string for this product.
                    update.trampolineUpdate = FirmwareVersionChecker.isTrampolineVersion(downloadInfo.version, downloadInfo.product);
                    for (DeviceVersion item : mCurrentDeviceVersionList) {
                        if (item.product == downloadInfo.product) {
                            update.deviceNeedUpdate = item.version.compareTo(new Version(downloadInfo.version)) < 0;
                            update.originalVersion = item.version.getStringVersion();
                            update.nameProduct = item.deviceName;
                            break;
                        }
                    }
                    infoToDownloadMap.put(downloadInfo.product, update);
                }
            }
            boolean atLeastOneDownloadNeeded = false;
            boolean atLeastOneNotDownloaded = false;
            // Drops entries whose device needs no update through the iterator, which keeps removal
            // legal during the walk, and notes whether any kept entry is still not on storage.
            Iterator<AvailableUpdate> iterator = infoToDownloadMap.values().iterator();
            AvailableUpdate info;
            while (iterator.hasNext()) {
                info = iterator.next();
                if (info.deviceNeedUpdate) {
                    atLeastOneDownloadNeeded = true;
                    if (!info.downloaded) {
                        atLeastOneNotDownloaded = true;
                    }
                } else {
                    iterator.remove();
                }
            }

            // Download only when some kept entry is missing from storage; when every kept entry is
            // stored, or none remain, they are reported as already downloaded.
            if (atLeastOneDownloadNeeded && atLeastOneNotDownloaded) {
                publishAvailableDownloadResult(infoToDownloadMap);
                if (!isCancelled()) {
                    // Passes a snapshot list of the kept updates; infoMap supplies the URL, size
                    // and MD5 for each.
                    downloadFirmware(Arrays.asList(infoToDownloadMap.values().toArray(new AvailableUpdate[infoToDownloadMap.size()])), infoMap);
                }
            } else {
                publishAlreadyDownloadResult(infoToDownloadMap);
            }
        } else if (atLeastOneDeviceNeedsUpdate && !isCancelled()) {
            publishAlreadyDownloadResult(infoToDownloadMap);
        } else {
            // Nothing to offer; the progress keeps state NOT_STARTED, which no case in
            // onProgressUpdate handles, so the listener hears nothing until onPostExecute.
            ProgressResult progressResult = new ProgressResult();
            progressResult.setAlreadyDownloaded(true);
            progressResult.setProgress(0f);
            publishProgress(progressResult);
        }
    }

    /**
     * Handles each update in turn, only when forced or on Wi-Fi, otherwise it publishes a
     * network-type error for that entry and moves on; entries without server info are skipped. For
     * each response body it publishes STARTING with the server version, lets saveFile stream and
     * verify it, and only on success publishes a FINISHED at 100 naming that one product. A failed
     * HTTP response re-checks connectivity; a null body publishes a failure.
     */
    @WorkerThread
    private void downloadFirmware(@NonNull List<AvailableUpdate> infos, @NonNull Map<ARDISCOVERY_PRODUCT_ENUM, DownloadInfo> infoMap) throws IOException {
        for (AvailableUpdate info : infos) {
            if (forceDownload || isConnectionTypeWiFi()) {
                DownloadInfo downloadInfo = infoMap.get(info.product);
                if (downloadInfo == null) {
                    continue;
                }
                // Synchronous request to the plf URL, which parse has moved to https.
                Response<ResponseBody> response = mApi.downloadFirmware(downloadInfo.plfURL).execute();
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        ProgressResult progressResult = new ProgressResult();
                        progressResult.setState(ProgressResult.State.STARTING);
                        progressResult.setProduct(info.product);
                        progressResult.setVersion(infoMap.get(info.product).version);
                        progressResult.setProgress(0f);
                        publishProgress(progressResult);

                        // False after a cancel, a write error, a directory failure or an MD5
                        // mismatch; saveFile itself publishes a failure only for the directory and
                        // MD5 cases.
                        if (saveFile(body.byteStream(), infoMap.get(info.product))) {
                            progressResult = new ProgressResult();
                            progressResult.setDownloadedProducts(new ARDISCOVERY_PRODUCT_ENUM[]{info.product});
                            progressResult.setState(ProgressResult.State.FINISHED);
                            progressResult.setAlreadyDownloaded(false);
                            progressResult.setAvailableUpdates(null);
                            progressResult.setSucceeded(true);
                            progressResult.setProgress(100f);
                            publishProgress(progressResult);
                        }
                    } else {
                        publishDownloadingError();
                    }
                } else {
                    checkInternetConnection(true);
                }
            } else {
                publishNetworkTypeError(info);
            }
        }
    }

    /**
     * Streams the body into the staging directory, publishing ONGOING about every 1% of the
     * announced size, then in finally closes both streams, checks the MD5, copies the file to
     * plfFolder/<hex product ID> under the sdk folder and deletes the staging copy. Returns true
     * only when the MD5 matches and copy returns without throwing.
     */
    @WorkerThread
    private boolean saveFile(InputStream is, DownloadInfo info) {
        boolean success = false;
        FileOutputStream f = null;

        int fileSize = info.fileSize;
        // Keeps the last slash, so ".../fw.plf" gives "/fw.plf", which can be appended straight to
        // a directory path.
        String fileName = info.getPlfURL().substring(info.getPlfURL().lastIndexOf("/"));

        File dir = new File(mTrampolineExternalDirectory);
        boolean dirReady;
        if (!dir.exists()) {
            // mkdir creates only the last level; if it fails the method returns false without
            // publishing anything.
            dirReady = dir.mkdir();
        } else {
            dirReady = true;
        }
        int currentStep = 1;
        // Size of one progress step, e.g. 1,000,000 bytes gives 10,000; a progress is published
        // each time total passes the next multiple.
        int sizePeriod = fileSize / 100;

        if (dirReady) {

            int count;
            byte data[] = new byte[8192];
            int total = 0;
            int progress;
            File myFile = new File(mTrampolineExternalDirectory + fileName);
            // Removes a leftover file of the same name before writing.
            if (myFile.exists()) {
                myFile.delete();
            }
            try {
                f = new FileOutputStream(myFile);
                while ((count = is.read(data)) != -1) {
                    f.write(data, 0, count);
                    total += count;
                    // Computed in long because total*100 overflows int for large files (30,000,000
                    // bytes times 100 is above the int range); it is relative to the server's
                    // announced size, not to bytes still to come.
                    progress = (int) (total * 100L / fileSize);
                    // currentStep moves by one per publish, so a read that skips several steps
                    // publishes once and later reads catch up.
                    if (total >= sizePeriod * currentStep) {
                        currentStep++;
                        ProgressResult progressResult = new ProgressResult();
                        progressResult.setState(ProgressResult.State.ONGOING);
                        progressResult.setProgress(progress);
                        progressResult.setProduct(info.product);
                        progressResult.setAlreadyDownloaded(false);
                        publishProgress(progressResult);
                    }
                    // Cancellation is checked after each chunk; breaking out still runs the
                    // finally block, which then refuses to verify.
                    if (isCancelled()) {
                        break;
                    }
                }
            } catch (Exception e) {
                // On a write error the partial file is removed; the finally block still runs.
                if (myFile.exists()) {
                    myFile.delete();
                }
                e.printStackTrace();
            } finally {
                try {
                    if (f != null) {
                        f.flush();
                        f.close();
                    }

                    if (is != null)
                        is.close();

                    // Destination is plfFolder/<4-digit hex product ID> under the sdk folder;
                    // mkdir creates only this last level.
                    String destinationFullPath = mExternalDirectory + plfFolder + String.format("%04x", ARDiscoveryService.getProductID(info.product));
                    File destinationDirectory = new File(destinationFullPath);
                    // create destination directory
                    if (!destinationDirectory.exists() && !destinationDirectory.mkdir()) {
                        publishDownloadingError();
                    } else {
                        File destinationFile = new File(destinationFullPath + fileName);

                        // see if same md5
                        if (isCancelled()) {
                            // A cancelled download is never verified or copied.
                            success = false;
                        } else if (MD5Manager.compare(myFile, info.md5)) {
                            // copy file to destination directory
                            copy(myFile, destinationFile);
                            success = true;
                        } else {
                            // data corrupted!
                            publishDownloadingError();
                        }
                    }

                    // delete current file
                    if (myFile != null && myFile.exists()) {
                        // Reached unless closing or copying threw, whether or not the MD5 matched.
                        myFile.delete();
                    }
                } catch (IOException e) {
                    // Errors from closing or copying are only printed; success is still false if
                    // copy threw, since it is set after the copy.
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Generic failure: FINISHED, not succeeded, no updates and no network flag, so
     * onProgressUpdate sends it to onFinish(false, null).
     */
    @WorkerThread
    private void publishDownloadingError() {
        ProgressResult progressResult = new ProgressResult();
        progressResult.setState(ProgressResult.State.FINISHED);
        progressResult.setAlreadyDownloaded(false);
        progressResult.setAvailableUpdates(null);
        progressResult.setSucceeded(false);
        progressResult.setProgress(0f);
        publishProgress(progressResult);
    }

    /**
     * FINISHED with networkError set, which onProgressUpdate sends to onDownloadDenied and which
     * also stops the final onFinish in onPostExecute; product and version stay null in this
     * result.
     */
    private void publishNetworkTypeError(@NonNull AvailableUpdate info) {
        ProgressResult progressResult = new ProgressResult();
        progressResult.setState(ProgressResult.State.FINISHED);
        progressResult.setAlreadyDownloaded(false);
        progressResult.setNetworkError(true);
        progressResult.setSucceeded(false);
        publishProgress(progressResult);
    }

    /**
     * Replaces dst with src through a channel transfer; if an existing dst cannot be deleted it
     * publishes a failure and returns without copying or throwing. Errors from opening or
     * transferring propagate as IOException.
     */
    @WorkerThread
    public void copy(File src, File dst) throws IOException {
        if (dst.exists()) {
            boolean deleted = dst.delete();
            if (!deleted) {
                publishDownloadingError();
                return;
            }
        }
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    /**
     * FINISHED success with the alreadyDownloaded flag and a non-null (possibly empty) update
     * array, so onProgressUpdate sends it to onAlreadyDownloaded.
     */
    @WorkerThread
    private void publishAlreadyDownloadResult(@NonNull Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> infoToDownloadMap) {
        ProgressResult progressResult = new ProgressResult();
        progressResult.setState(ProgressResult.State.FINISHED);
        progressResult.setAlreadyDownloaded(true);
        progressResult.setSucceeded(true);
        progressResult.setProgress(0f);
        progressResult.setAvailableUpdates(infoToDownloadMap.values().toArray(new AvailableUpdate[infoToDownloadMap.size()]));
        publishProgress(progressResult);
    }

    /**
     * Sent before any download starts so the listener sees the full list of updates to come.
     */
    @WorkerThread
    private void publishAvailableDownloadResult(@NonNull Map<ARDISCOVERY_PRODUCT_ENUM, AvailableUpdate> infoToDownloadMap) {
        ProgressResult progressResult = new ProgressResult();
        progressResult.setState(ProgressResult.State.UPDATE_AVAILABLE);
        progressResult.setAvailableUpdates(infoToDownloadMap.values().toArray(new AvailableUpdate[infoToDownloadMap.size()]));
        progressResult.setSucceeded(true);
        publishProgress(progressResult);
    }

    /**
     * Runs on the main thread; each publishProgress call in this class passes one value, so only
     * the first is read. Nothing is dispatched once cancelTask has cleared the listener, and
     * NOT_STARTED has no case.
     */
    @Override
    protected void onProgressUpdate(ProgressResult... values) {
        ProgressResult progressResult = values[0];
        if (progressResult != null && mListener != null) {
            switch (progressResult.state) {
                case INTERNET_NEEDED:
                    mListener.onInternetNeeded();
                    break;
                case UPDATE_AVAILABLE:
                    if (progressResult.availableUpdates != null) {
                        mListener.onUpdateAvailable(Arrays.asList(progressResult.availableUpdates));
                    }
                    break;
                case STARTING:
                    // Kept so later ONGOING updates can name the product and version.
                    mCurrentDownloadingVersion = progressResult.version;
                    mCurrentDownloadingProduct = progressResult.product;
                    mListener.onProgressChange(mCurrentDownloadingProduct, mCurrentDownloadingVersion, progressResult.mProgress);
                    update = true;
                    mListener.onProgressChange(progressResult.getProduct(), progressResult.getVersion(), progressResult.getProgress());
                    break;
                case ONGOING:
                    mListener.onProgressChange(mCurrentDownloadingProduct, mCurrentDownloadingVersion, progressResult.getProgress());
                    break;
                case FINISHED:
                    // Each FINISHED overwrites both flags, so the last one decides onPostExecute:
                    // a success for one product followed by a network error for another leaves
                    // downloadDenied true and no final onFinish.
                    mSucceeded = progressResult.isSucceeded();
                    downloadDenied = progressResult.networkError;
                    if (progressResult.networkError) {
                        mListener.onDownloadDenied(progressResult.getProduct(), progressResult.getVersion());
                    } else if (progressResult.getAvailableUpdates() != null && progressResult.mAlreadyDownloaded) {
                        mListener.onAlreadyDownloaded(Arrays.asList(progressResult.getAvailableUpdates()));
                    } else {
                        mListener.onFinish(progressResult.isSucceeded(), progressResult.downloadedProducts);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the main thread after doInBackground, unless the task was cancelled, in which case
     * AsyncTask calls onCancelled instead. It sends a final onFinish with no product list unless
     * the last FINISHED was a network-type denial, so a listener can get onFinish more than once
     * in one run.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        if (mListener != null && !downloadDenied) {
            mListener.onFinish(mSucceeded, null);
        }
        // Resends activation data only after a download reached STARTING and the last FINISHED was
        // a success.
        if (mSucceeded && update) {
            new DataCollectionSyncable().resendActivation(mContext);
        }
    }

    /**
     * With reportFailure false it only tests the connection; with true, used after failed
     * responses, it also publishes INTERNET_NEEDED when offline.
     */
    @WorkerThread
    private boolean checkInternetConnection(boolean reportFailure) {
        InternetConnectionChecker connectionChecker = new InternetConnectionChecker(null);
        boolean check = connectionChecker.check(mContext);
        if (reportFailure && !check) {
            ProgressResult progressResult = new ProgressResult();
            progressResult.setState(ProgressResult.State.INTERNET_NEEDED);
            progressResult.setProgress(0f);
            publishProgress(progressResult);
        }
        return check;
    }

    @WorkerThread
    private boolean isConnectionTypeWiFi() {
        InternetConnectionChecker mInternetConnectionChecker = new InternetConnectionChecker(null);
        return mInternetConnectionChecker.isWiFiConnection(mContext);
    }

    /**
     * Builds and starts the task on the shared download executor and returns it so the caller can
     * cancelTask it later.
     */
    public static RDownloadTask execute(@NonNull Context context, boolean forceDownload, @NonNull List<DeviceVersion> currentDeviceVersion, @Nullable Listener listener) {
        RDownloadTask task = new RDownloadTask(context, forceDownload, currentDeviceVersion, listener);
        task.executeOnExecutor(ExecutorStore.getDownloadExecutor());
        return task;
    }

    /**
     * cancel(true) interrupts the worker and makes the isCancelled checks stop downloads; clearing
     * the listener drops any progress still queued for the main thread.
     */
    public void cancelTask() {
        cancel(true);
        mListener = null;
    }

    /**
     * Callbacks made on the main thread from onProgressUpdate and onPostExecute.
     */
    public interface Listener {

        void onInternetNeeded();

        boolean onUpdateAvailable(@NonNull List<AvailableUpdate> downloadInfos);

        void onProgressChange(@Nullable ARDISCOVERY_PRODUCT_ENUM product, @Nullable String version, float progress);

        void onFinish(boolean success, @Nullable ARDISCOVERY_PRODUCT_ENUM[] downloadedProducts);

        void onAlreadyDownloaded(@NonNull List<AvailableUpdate> downloadInfos);

        void onDownloadDenied(@Nullable ARDISCOVERY_PRODUCT_ENUM product, @Nullable String version);
    }

    /**
     * One parsed server reply for a product: result code, plf URL, MD5, size in bytes and version.
     */
    public static class DownloadInfo {

        /**
         * String.split takes a regex, so the pipe is escaped to match literally.
         */
        private static final String RESULT_SEPARATOR = "\\|";

        @NonNull
        private final String resultCode;
        @NonNull
        private final String plfURL;
        @NonNull
        private final String md5;
        private final int fileSize;
        @NonNull
        private final String version;
        @NonNull
        private final ARDISCOVERY_PRODUCT_ENUM product;

        @Nullable
        public static DownloadInfo parse(@Nullable String body, @NonNull ARDISCOVERY_PRODUCT_ENUM product) {
            if (body == null) {
                return null;
            }

            String[] splitter = body.split(RESULT_SEPARATOR);

            if (splitter.length != 5) {
                return null;
            }

            int fileSize;
            try {
                fileSize = Integer.parseInt(splitter[3]);
            } catch (NumberFormatException e) {
                return null;
            }

            return new DownloadInfo(splitter[0],
                    splitter[1].replaceFirst("^http://", "https://"),
                    splitter[2],
                    fileSize,
                    splitter[4],
                    product);
        }

        private DownloadInfo(@NonNull String resultCode, @NonNull String plfURL, @NonNull String md5, int fileSize, @NonNull String version, @NonNull ARDISCOVERY_PRODUCT_ENUM product) {
            this.resultCode = resultCode;
            this.plfURL = plfURL;
            this.md5 = md5;
            this.fileSize = fileSize;
            this.version = version;
            this.product = product;
        }

        @NonNull
        public ARDISCOVERY_PRODUCT_ENUM getProduct() {
            return product;
        }

        @NonNull
        public String getVersion() {
            return version;
        }

        public int getFileSize() {
            return fileSize;
        }

        @NonNull
        public String getMd5() {
            return md5;
        }

        @NonNull
        public String getPlfURL() {
            return plfURL;
        }

        @NonNull
        public String getResultCode() {
            return resultCode;
        }
    }

    /**
     * Message from the worker thread to onProgressUpdate; unset fields keep their defaults, and
     * the state stays NOT_STARTED unless set.
     */
    public static class ProgressResult {

        @NonNull
        private State state;

        private boolean succeeded = false;
        private boolean networkError = false;
        private float mProgress;
        private boolean mAlreadyDownloaded;
        @Nullable
        private AvailableUpdate[] availableUpdates;
        @Nullable
        private ARDISCOVERY_PRODUCT_ENUM[] downloadedProducts;
        @Nullable
        private String version;
        @Nullable
        private ARDISCOVERY_PRODUCT_ENUM product;

        public ProgressResult() {
            state = State.NOT_STARTED;
            setProgress(0f);
        }

        public boolean isSucceeded() {
            return succeeded;
        }

        public void setNetworkError(boolean networkError) {
            this.networkError = networkError;
        }

        public boolean isNetworkError() {
            return networkError;
        }

        public void setSucceeded(boolean succeeded) {
            this.succeeded = succeeded;
        }

        public float getProgress() {
            return mProgress;
        }

        public void setProgress(float progress) {
            this.mProgress = progress;
        }

        public void setProduct(@Nullable ARDISCOVERY_PRODUCT_ENUM product) {
            this.product = product;
        }

        public void setAlreadyDownloaded(boolean alreadyDownloaded) {
            mAlreadyDownloaded = alreadyDownloaded;
        }

        @NonNull
        public State getState() {
            return state;
        }

        public void setState(@NonNull State state) {
            this.state = state;
        }

        public boolean isAlreadyDownloaded() {
            return mAlreadyDownloaded;
        }

        @Nullable
        public AvailableUpdate[] getAvailableUpdates() {
            return availableUpdates;
        }

        public void setAvailableUpdates(@Nullable AvailableUpdate[] availableUpdates) {
            this.availableUpdates = availableUpdates;
        }

        @Nullable
        public ARDISCOVERY_PRODUCT_ENUM[] getDownloadedProducts() {
            return downloadedProducts;
        }

        public void setDownloadedProducts(@Nullable ARDISCOVERY_PRODUCT_ENUM[] downloadedProducts) {
            this.downloadedProducts = downloadedProducts;
        }

        @Nullable
        public String getVersion() {
            return version;
        }

        public void setVersion(@Nullable String version) {
            this.version = version;
        }

        @Nullable
        public ARDISCOVERY_PRODUCT_ENUM getProduct() {
            return product;
        }

        public enum State {
            /**
             * States a run passes through, from the constructor's NOT_STARTED to FINISHED.
             */
            NOT_STARTED, INTERNET_NEEDED, UPDATE_AVAILABLE, STARTING, ONGOING, FINISHED
        }
    }
}
