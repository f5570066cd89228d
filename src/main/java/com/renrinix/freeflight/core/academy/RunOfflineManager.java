/*
 * Keeps a local collection of academy runs in step with a remote academy server, doing the
 * collection work on one dedicated HandlerThread. start() creates that thread and posts a first
 * pass that loads local runs, parses PUD files found in the academy folder, and asks the server
 * for its run list. The server reply is merged on the same thread and, when internet is available,
 * starts the download, address-detection, grade-update and delete jobs. Connection, network and
 * stop events from outside cancel or restart those jobs, and each finished FTP download of PUD
 * files from a connected device triggers a new local parse followed by an upload check. The
 * mStopped flag makes queued steps and job executors do nothing once stop() has been called.
 */
package com.renrinix.freeflight.core.academy;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferDataDownloaderFileCompletionListener;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceUsbService;
import com.renrinix.arsdk.arsal.ARSALBLEManager;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.blackbox.uploader.BlackboxUploader;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.job.DeleteRunJob;
import com.renrinix.freeflight.core.academy.job.DetectAddressJob;
import com.renrinix.freeflight.core.academy.job.DownloadRunJob;
import com.renrinix.freeflight.core.academy.job.Job;
import com.renrinix.freeflight.core.academy.job.Pud2JsonTask;
import com.renrinix.freeflight.core.academy.job.UpdateGradeJob;
import com.renrinix.freeflight.core.academy.job.UploadRunJob;
import com.renrinix.freeflight.core.rest.FakeARAcademyManager;
import com.renrinix.freeflight.media.task.FtpNetworkHandler;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Manager class for all academy runs.
 * This will handle sync actions between server and local data
 */
public class RunOfflineManager {

    /**
     * Port given to every FtpNetworkHandler built in startPudDownload, whether the device is
     * reached over USB, Wi-Fi or BLE; 21 is the standard FTP control port.
     */
    private static final int ACADEMY_FTP_PORT = 21;

    private static final String TAG = "RunOfflineManager";

    /*
     * Academy root hierarchy
     * ACADEMY/
     *  academy/
     *  runSummary/
     *  runDetails/
     *  avatars/
     */
    public static String ACADEMY_FILES_PATH;
    /**
     * Set once in the static block from whichever root ACADEMY_FILES_PATH ended up with, so
     * changing that root later does not move these folders.
     */
    public static final String PUD_FILES_PATH;
    public static final String RUN_SUMMARY_FILES_PATH;
    public static final String RUN_DETAILS_FILES_PATH;
    public static final String AVATARS_FILES_PATH;
    // File extension
    public static final String PUD_EXTENSION = ".pud";
    public static final String JSON_EXTENSION = ".txt";
    public static final String GZIP_EXTENSION = ".gz";
    /**
     * Used for shared preferences, the BLE manager lookup, PUD parsing and the blackbox uploader.
     */
    @NonNull
    private final Context mContext;
    /**
     * onChange is invoked from the work thread, not the main thread, after the local load and
     * after each server merge; stop() clears it.
     */
    @Nullable
    private AcademyManager.Listener mListener;
    // Main thread handler
    @NonNull
    private final Handler mMainHandler;
    /**
     * Instance of library interface class
     */
    @Nullable
    private FakeARAcademyManager mAcademyManager;
    /**
     * Instance {@link RunCollection} to store all runs information
     */
    @NonNull
    private final RunCollection mRunCollection;
    /**
     * Fetched once in the constructor; BLE FTP downloads are only attempted while this is
     * non-null.
     */
    @Nullable
    private final ARSALBLEManager mBLEManager;

    /**
     * At most one download task exists; it is replaced only when isUpToDate reports it no longer
     * matches the given service.
     */
    @Nullable
    private PudDownloadTask mPudDownloadTask;

    /**
     * Written only by onNetworkChanged and reset by stop(); while false, upload, download, delete,
     * grade and address checks are skipped.
     */
    private boolean mInternetAvailable = false;

    /**
     * Set by stop() and cleared by start(); queued runnables, job executors and the server
     * callback check it so work still in flight does nothing after stopping.
     */
    private boolean mStopped = false;
    // Handler for offline actions
    @Nullable
    private Handler mRunsOfflineHandler;
    // Handler thread for offline actions
    @Nullable
    private HandlerThread mRunsOfflineThread;


    // jobs
    @Nullable
    private DeleteRunJob mDeleteRunJob;

    /**
     * Besides the work thread, this job also gets mWorkExecutor; it is also stopped when a PUD
     * download begins.
     */
    @Nullable
    private DetectAddressJob mDetectAddressJob;

    /**
     * Like the other jobs, created lazily on first need and then reused; onNetworkChanged only
     * stops it, so checkTask can restart the same instance.
     */
    @Nullable
    private DownloadRunJob mDownloadRunJob;

    /**
     * The user name is captured when this job is constructed, so a later change in preferences is
     * not seen until the job is nulled and rebuilt.
     */
    @Nullable
    private UploadRunJob mUploadRunJob;

    /**
     * Stopped and nulled both on academy disconnect and in destroyAllUserTask.
     */
    @Nullable
    private UpdateGradeJob mUpdateGradeJob;

    /**
     * Request id for current AcademyServer requests.
     * Using to stop all requests when we no longer need the server checks.
     */
    private int mGetAllRunsRequestId = -1;

    static {
        // Default root on external storage; it is used only if it already exists and is writable,
        // because this block never creates it.
        ACADEMY_FILES_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ACADEMY/";
        // Runs at class load, before any instance exists, so it uses the application context
        // rather than mContext.
        boolean isExternalStorageWriteable = ContextCompat.checkSelfPermission(FFMiniApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!(isExternalStorageWriteable && new File(ACADEMY_FILES_PATH).isDirectory())) {
            // Fallback to the app's internal files directory when the write permission is missing
            // or the external ACADEMY folder is absent.
            ACADEMY_FILES_PATH = FFMiniApplication.getAppContext().getFilesDir() + File.separator + "ACADEMY/";
        }

        PUD_FILES_PATH = ACADEMY_FILES_PATH + File.separator + "academy/";
        File rootMissionDir = new File(PUD_FILES_PATH);
        if (!rootMissionDir.isDirectory()) {
            // The mkdirs result is not checked, so a creation failure shows up only when files are
            // later read or written there.
            rootMissionDir.mkdirs();
        }

        RUN_SUMMARY_FILES_PATH = ACADEMY_FILES_PATH + File.separator + "runSummary/";
        File runSummaryDir = new File(RUN_SUMMARY_FILES_PATH);
        if (!runSummaryDir.isDirectory()) {
            runSummaryDir.mkdirs();
        }

        RUN_DETAILS_FILES_PATH = ACADEMY_FILES_PATH + File.separator + "runDetails/";
        File runDetailsDir = new File(RUN_DETAILS_FILES_PATH);
        if (!runDetailsDir.isDirectory()) {
            runDetailsDir.mkdirs();
        }

        AVATARS_FILES_PATH = ACADEMY_FILES_PATH + File.separator + "avatars/";

        File avatarsDir = new File(AVATARS_FILES_PATH);
        if (!avatarsDir.isDirectory()) {
            avatarsDir.mkdirs();
        }
    }

    /**
     * No thread is created here; until start() runs, every method that needs mRunsOfflineHandler
     * returns early.
     */
    public RunOfflineManager(@NonNull Context context, @NonNull Handler mainHandler) {
        mContext = context;
        mMainHandler = mainHandler;
        mRunCollection = new RunCollection();
        mBLEManager = ARSALBLEManager.getInstance(mContext);
    }

    /**
     * Called for each connection with the Parrot Academy server
     */
    public void onAcademyConnected(@NonNull FakeARAcademyManager academyManager, @NonNull String userName) {
        // Stored even while stopped, so a later start() can reuse this manager for the server
        // check.
        mAcademyManager = academyManager;
        if (mStopped) {
            return;
        }
        // Posted before checkTask reposts the check runnable, so the user name is set on the work
        // thread before that pass runs.
        if (mRunsOfflineHandler != null) {
            mRunsOfflineHandler.post(() -> mRunCollection.setUserName(userName));
        }
        checkTask();
    }

    /**
     * The address-detection job is left running because it does not use the academy manager.
     */
    public void onAcademyDisconnected() {
        mAcademyManager = null;
        stopCheckServer();
        if (mDownloadRunJob != null) {
            mDownloadRunJob.stop();
        }
        mDownloadRunJob = null;
        if (mDeleteRunJob != null) {
            mDeleteRunJob.stop();
        }
        mDeleteRunJob = null;
        if (mUploadRunJob != null) {
            mUploadRunJob.stop();
        }
        mUploadRunJob = null;
        if (mUpdateGradeJob != null) {
            mUpdateGradeJob.stop();
            mUpdateGradeJob = null;
        }
    }


    /**
     * Ask server for available runs, this will be automatically merged with the local run collection
     */
    public void checkAcademyServer() {
        // A request id other than -1 means a request is still pending, so at most one run-list
        // request is outstanding at a time.
        if (mAcademyManager == null || !isAcademyConnected() || mGetAllRunsRequestId != -1 || mRunsOfflineHandler == null) {
            // nothing or waiting for server response
            return;
        }
        try {
            // The time is taken when the request is sent, not when the reply arrives, and is
            // passed to the merge.
            final Date now = new Date();
            mGetAllRunsRequestId = mAcademyManager
                    .asyncAuthGetRuns((errorCode, jsonRunList) -> {
                        if (errorCode == ARACADEMY_ERROR_ENUM.ARACADEMY_OK && !mStopped) {
                            mRunsOfflineHandler.post(() -> {
                                if (mStopped) {
                                    return;
                                }
                                mRunCollection.mergeServerRunList(now, jsonRunList);
                                if (mListener != null) {
                                    mListener.onChange();
                                }
                                // If internet connection available, check download, update and delete
                                if (mInternetAvailable) {
                                    checkDownload();
                                    checkRunAddress();
                                    checkUpdateGrade();
                                    checkDelete();
                                }
                            });
                        }
                        // Reset whatever the result, so a failed reply is dropped and the next
                        // call can send a fresh request.
                        mGetAllRunsRequestId = -1;
                    });
        } catch (ARAcademyException e) {
            // On exception the id keeps its previous value of -1, so a later call retries.
            e.printStackTrace();
        }
    }

    /**
     * Leaves mGetAllRunsRequestId unchanged and only asks the manager to cancel the pending
     * request.
     */
    private void stopCheckServer() {
        // If pending request, stop it
        if (mAcademyManager != null && mGetAllRunsRequestId != -1) {
            mAcademyManager.cancelRequest(mGetAllRunsRequestId);
            Log.d(TAG, "stop check server...");
        }
    }

    /**
     * Check if there is flights to download and start download task if needed
     */
    private void checkDownload() {
        // All four conditions must hold; with an empty download holder no job is created or
        // started.
        if (mAcademyManager != null && isAcademyConnected() && mRunsOfflineHandler != null && mRunCollection.getDownloadHolder().getJobCount() > 0) {
            if (mDownloadRunJob == null) {
                // The job gets mJobExecutor, so its steps run on the work thread.
                mDownloadRunJob = new DownloadRunJob(mRunCollection.getDownloadHolder(), mJobExecutor, mAcademyManager);
            }
            mDownloadRunJob.start();
        }
    }

    private void checkUpdateGrade() {
        if (mAcademyManager != null && isAcademyConnected() && mRunsOfflineHandler != null && mRunCollection.getUpdateGradeHolder().getJobCount() > 0) {
            if (mUpdateGradeJob == null) {
                mUpdateGradeJob = new UpdateGradeJob(mRunCollection.getUpdateGradeHolder(), mJobExecutor, mAcademyManager);
            }
            mUpdateGradeJob.start();
        }
    }

    private void checkDelete() {
        if (mAcademyManager != null && isAcademyConnected() && mRunsOfflineHandler != null && mRunCollection.getDeleteRunHolder().getJobCount() > 0) {
            if (mDeleteRunJob == null) {
                mDeleteRunJob = new DeleteRunJob(mRunCollection.getDeleteRunHolder(), mJobExecutor, mAcademyManager);
            }
            mDeleteRunJob.start();
        }
    }

    /**
     * Unlike download, delete and grade, this check does not need an academy connection, only
     * internet and a stored user name.
     */
    private void checkUpload() {
        if (mRunsOfflineHandler == null) {
            return;
        }
        if (mRunCollection.getUploadHolder().getJobCount() > 0 && mInternetAvailable) {
            SharedPreferences preferences = mContext.getSharedPreferences("academy_shared_preferences", Context.MODE_PRIVATE);
            String userName = preferences.getString("academy_username", null);
            // Without a user name no upload job is created; the PUD files from the last scan go to
            // the blackbox uploader, and only when anonymous flight-data sharing is enabled.
            if (TextUtils.isEmpty(userName)) {
                // If we don't have a user name, we can't upload the runs
                BlackboxUploader blackboxUploader = new BlackboxUploader(mContext);
                if (this.listFiles != null &&
                        CoreManager.getInstance().getSettingsStore().getDataConfidentialitySettings().shareAnonymousFlightData) {
                    blackboxUploader.tryUploadingFiles(this.listFiles);
                }
                return;
            }
            if (mUploadRunJob == null) {
                mUploadRunJob = new UploadRunJob(mRunCollection.getUploadHolder(), mJobExecutor, userName);
            }
            mUploadRunJob.start();
        }
    }

    /**
     * Checks neither internet nor connection itself; each caller shown here checks
     * mInternetAvailable first.
     */
    void checkRunAddress() {
        if (mRunCollection.getDetectAddressHolder().getJobCount() > 0) {
            if (mDetectAddressJob == null) {
                // Job steps run on the work thread, while work handed to mWorkExecutor runs on the
                // shared academy executor.
                mDetectAddressJob = new DetectAddressJob(mRunCollection.getDetectAddressHolder(), mJobExecutor, mWorkExecutor);
            }
            mDetectAddressJob.start();
        }
    }

    /**
     * Snapshot from the last checkLocalPudFile; null before the first scan or when the folder
     * cannot be listed.
     */
    private File[] listFiles;

    /**
     * Listing runs on the caller's thread (the work thread, or the download-completion callback's
     * thread), and parsing is posted.
     */
    private void checkLocalPudFile() {
        if (mRunsOfflineHandler == null) {
            return;
        }
        final File folder = new File(PUD_FILES_PATH);
        listFiles = folder.listFiles();
        // An empty or unreadable folder posts nothing, so no upload check follows from here.
        boolean hasFile = listFiles != null && listFiles.length > 0;
        if (hasFile) {
            mRunsOfflineHandler.post(() -> {
                // Parse existing PUD files
                Pud2JsonTask pud2JsonTask = new Pud2JsonTask(mContext, mRunCollection);
                // run() is called directly, so parsing finishes before checkUpload reads the
                // upload holder.
                pud2JsonTask.run();
                // Then start upload (if any)
                checkUpload();
            });
        }
    }

    private void checkTask() {
        if (mRunsOfflineHandler == null) {
            return;
        }
        // Removing before posting merges repeated triggers into one pending pass.
        mRunsOfflineHandler.removeCallbacks(mCheckTaskRunnable);
        mRunsOfflineHandler.post(mCheckTaskRunnable);
    }

    /**
     * One full check pass on the work thread: load local runs once, rescan PUD files, then start
     * whichever jobs the current state allows.
     */
    private final Runnable mCheckTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStopped) {
                return;
            }
            // if not yet initialized, get local runs and start check
            if (!mRunCollection.isInited()) {
                mRunCollection.loadLocalData();
                if (mListener != null) {
                    mListener.onChange();
                }
            }

            checkLocalPudFile();

            if (mInternetAvailable) {
                checkUpload();
                checkRunAddress();

                // Download, delete and grade jobs need the academy manager; upload and address
                // detection do not.
                if (mAcademyManager != null) {
                    checkDownload();
                    checkDelete();
                    checkUpdateGrade();
                }
            }
        }
    };
    /**
     * Runs on the work thread as the last queued message; after quit() the handler field is nulled
     * so later calls return early.
     */
    private final Runnable mStopWorkThreadRunnable = new Runnable() {

        @Override
        public void run() {
            mRunCollection.clear();
            if (mRunsOfflineThread != null) {
                mRunsOfflineThread.quit();
            }
            mRunsOfflineThread = null;
            mRunsOfflineHandler = null;
            Log.e(TAG, "quit work thread");
        }
    };

    /**
     * Any exception from the manager is treated as not connected.
     */
    private boolean isAcademyConnected() {
        if (mAcademyManager != null) {
            try {
                return mAcademyManager.isConnected();
            } catch (ARAcademyException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void start() {
        mStopped = false;
        if (mRunsOfflineHandler != null) {
            // If stop() was called but its runnable has not run yet, cancelling it keeps the
            // thread and the collection: stop() then start() back to back reuses the same thread
            // without clearing runs.
            mRunsOfflineHandler.removeCallbacks(mStopWorkThreadRunnable);
        }else {
            mRunsOfflineThread = new HandlerThread(TAG);
            mRunsOfflineThread.start();
            mRunsOfflineHandler = new Handler(mRunsOfflineThread.getLooper());
            Log.e(TAG, "create work thread");
        }
        // First pass reads the stored user name, then runs the check and the server request on the
        // work thread.
        mRunsOfflineHandler.post(() -> {
            String userName = mContext.getSharedPreferences("academy_shared_preferences", Context.MODE_PRIVATE)
                    .getString("academy_username", null);
            if (userName != null) {
                mRunCollection.setUserName(userName);
            }
            // Called inline instead of through checkTask because this lambda already runs on the
            // work thread.
            mCheckTaskRunnable.run();
            checkAcademyServer();
        });
    }

    public void stop() {
        // Set first so callbacks already in flight see the stopped state before the jobs are torn
        // down.
        mStopped = true;
        destroyAllUserTask();
        stopPudDownload();
        mListener = null;
        mAcademyManager = null;
        mInternetAvailable = false;
        if(mRunsOfflineHandler != null){
            // Drops every pending message so the stop runnable posted next is the only remaining
            // work.
            mRunsOfflineHandler.removeCallbacksAndMessages(null);
            mRunsOfflineHandler.post(mStopWorkThreadRunnable);
        }
    }

    /**
     * Stops the pending server check and all running jobs.
     */
    private void destroyAllUserTask() {
        stopCheckServer();
        if (mDetectAddressJob != null){
            mDetectAddressJob.stop();
            mDetectAddressJob = null;
        }
        if (mDownloadRunJob != null) {
            mDownloadRunJob.stop();
            mDownloadRunJob = null;
        }
        if (mDeleteRunJob != null) {
            mDeleteRunJob.stop();
            mDeleteRunJob = null;
        }
        if (mUploadRunJob != null) {
            mUploadRunJob.stop();
            mUploadRunJob = null;
        }
        if (mUpdateGradeJob != null) {
            mUpdateGradeJob.stop();
            mUpdateGradeJob = null;
        }
    }

    public void requestFlights(@NonNull AcademyManager.AcademyRequestListener listener) {
        if (mRunsOfflineHandler == null) {
            return;
        }
        // Posted at the front so it runs before queued job steps; if start() was never called, the
        // listener is never invoked.
        mRunsOfflineHandler.postAtFrontOfQueue(() -> {
            final List<com.renrinix.arsdk.aracademy.ARAcademyRun> runSummaries = mRunCollection.getRunSummaryList();
            mMainHandler.post(() -> listener.onSuccess(runSummaries));
        });
    }

    public void removeRun(@NonNull String runUuid) {
        if (mRunsOfflineHandler != null) {
            // Removal and the delete check run ahead of other queued work on the work thread.
            mRunsOfflineHandler.postAtFrontOfQueue(() -> {
                mRunCollection.removeRun(runUuid);
                checkDelete();
            });
        }
    }

    public void updateRunGrade(@NonNull String runUuid, int grade, boolean active) {
        if (mRunsOfflineHandler == null) {
            return;
        }
        // Lookup runs on the caller's thread; an unknown uuid returns silently without notifying
        // anyone.
        final RunInformation runInformation = getRunInformation(runUuid);
        if (runInformation == null) {
            return;
        }
        mRunsOfflineHandler.postAtFrontOfQueue(() -> {
            // The grade change itself is applied on the work thread, followed by the collection
            // update and the grade job check.
            runInformation.updateGrade(grade, active);
            mRunCollection.updateGrade(runInformation);
            checkUpdateGrade();
        });
    }

    /**
     * Returns the run information of the specified uuid
     *
     * @param runUuid String representing run unique identifier
     * @return {@link RunInformation}, or null if not found
     */
    public @Nullable RunInformation getRunInformation(@NonNull String runUuid) {
        return mRunCollection.getRunByUuid(runUuid);
    }

    public void registerListener(@Nullable AcademyManager.Listener listener) {
        mListener = listener;
    }

    /**
     * This is used to download FTP files, must be started from the main thread (Android API).
     *
     * @param serviceMdns {@link ARDiscoveryDeviceService} connected service for FTP access
     */
    public void startPudDownload(@Nullable ARDiscoveryDeviceService serviceMdns) {
        // An existing task is kept when it is still up to date for this service; otherwise it is
        // cancelled so a new one can be built below.
        if (mPudDownloadTask != null) {
            if (!mPudDownloadTask.isUpToDate(serviceMdns)) {
                mPudDownloadTask.cancelTask();
                mPudDownloadTask = null;
            }
        }

        if (mPudDownloadTask == null && serviceMdns != null) {
            FtpNetworkHandler ftpNetworkHandler = null;
            // The handler type follows the device transport: USB passes no host, Wi-Fi passes the
            // device IP, BLE needs the BLE manager.
            if (serviceMdns.getDevice() instanceof ARDiscoveryDeviceUsbService) {
                // this is USB mode of streaming
                ftpNetworkHandler = new FtpNetworkHandler
                        .FtpWifiHandler(
                        null,
                        ACADEMY_FTP_PORT);
            } else if (serviceMdns.getDevice() instanceof ARDiscoveryDeviceNetService) {
                // this is WiFi mode of streaming
                ftpNetworkHandler = new FtpNetworkHandler
                        .FtpWifiHandler(
                        ((ARDiscoveryDeviceNetService) serviceMdns.getDevice()).getIp(),
                        ACADEMY_FTP_PORT);
            } else if (serviceMdns.getDevice() instanceof ARDiscoveryDeviceBLEService && mBLEManager != null) {
                // this is BLE mode of streaming
                ftpNetworkHandler = new FtpNetworkHandler
                        .BLEFtpHandler(
                        mContext,
                        mBLEManager,
                        ACADEMY_FTP_PORT);
            }
            // Only start when the device type supports FTP
            if (ftpNetworkHandler != null) {
                // Disable detection when download start
                if (mDetectAddressJob != null) {
                    // Only stopped, not nulled, so the next checkRunAddress restarts the same job.
                    mDetectAddressJob.stop();
                }
                // Downloads go under ACADEMY_FILES_PATH, and the completion listener rescans the
                // PUD folder.
                mPudDownloadTask = new PudDownloadTask(ftpNetworkHandler, serviceMdns, "internal_000", ACADEMY_FILES_PATH, mPudDownloadCompleteListener);
                // Runs on the shared FTP executor, not on the work thread.
                mPudDownloadTask.executeOnExecutor(ExecutorStore.getFtpDefaultExecutor());
            }
        }
    }

    public void stopPudDownload() {
        if (mPudDownloadTask != null) {
            mPudDownloadTask.cancelTask();
            mPudDownloadTask = null;
        }
    }

    /**
     * Called when there is a change in network connectivity
     *
     * @param available true if internet is available
     */
    public void onNetworkChanged(boolean available) {
        // Ignored after stop(); going offline stops the jobs but keeps them, so checkTask can
        // restart them once the network returns.
        if (mStopped) {
            return;
        }
        mInternetAvailable = available;
        if (mInternetAvailable) {
            checkTask();
        } else {
            stopCheckServer();
            if (mDeleteRunJob != null) {
                mDeleteRunJob.stop();
            }
            if (mDownloadRunJob != null) {
                mDownloadRunJob.stop();
            }
            if (mUploadRunJob != null) {
                mUploadRunJob.stop();
            }
            if (mDetectAddressJob != null) {
                mDetectAddressJob.stop();
            }
            if (mUpdateGradeJob != null) {
                mUpdateGradeJob.stop();
            }
        }
    }

    @NonNull
    public RunCollection getRunCollection() {
        return mRunCollection;
    }

    /**
     * Ignores the file path and the error, so every completion, failed or not, triggers a rescan.
     */
    private final ARDataTransferDataDownloaderFileCompletionListener mPudDownloadCompleteListener = (__, sendFilePath, error) -> {
        checkLocalPudFile();
    };


    /**
     * Drops runnables when stopped or not started, and runs them inline when already on the work
     * thread to avoid an extra post.
     */
    private final Job.IJobExecutor mJobExecutor = new Job.IJobExecutor() {
        @Override
        public void post(@NonNull Runnable runnable) {
            if (mStopped || mRunsOfflineHandler == null) {
                return;
            }

            if (Thread.currentThread() == mRunsOfflineThread) {
                // Current thread is already work thread
                runnable.run();
            } else {
                // Post in work thread
                mRunsOfflineHandler.post(runnable);
            }
        }
    };

    /**
     * Hands heavier work to the shared academy executor so it does not block the work thread;
     * nothing is submitted after stop().
     */
    private final Job.IJobExecutor mWorkExecutor = runnable -> {
        if (!mStopped) {
            ExecutorStore.getAcademyExecutor().submit(runnable);
        }
    };
}
