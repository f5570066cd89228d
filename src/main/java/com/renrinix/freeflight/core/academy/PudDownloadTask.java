/*
 * Downloads PUD run files from a device over FTP inside an AsyncTask and reports one final result
 * to an optional completion listener. onPreExecute builds two FTP utils managers and initialises
 * them through the shared FtpNetworkHandler. It then creates and configures a data downloader,
 * recording the first failure in mError. doInBackground runs the downloader's runnable only when
 * setup succeeded. onPostExecute or onCancelled then releases every native object through clean()
 * before calling the listener, and because the listener is held weakly, no result is delivered
 * once it has been collected.
 */
package com.renrinix.freeflight.core.academy;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferDataDownloader;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferDataDownloaderFileCompletionListener;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferException;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferManager;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arutils.ARUTILS_ERROR_ENUM;
import com.renrinix.arsdk.arutils.ARUtilsException;
import com.renrinix.arsdk.arutils.ARUtilsManager;
import com.renrinix.freeflight.media.task.FtpNetworkHandler;

import java.lang.ref.WeakReference;

/**
 * AsyncTask for downloading PUD runs from an {@link ARDiscoveryDeviceService}.
 */
public class PudDownloadTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "PudDownloadTask";

    @NonNull
    private final FtpNetworkHandler mFtpNetworkHandler;
    @NonNull
    private final ARDiscoveryDeviceService mDeviceService;
    @NonNull
    private final String mRemotePath;
    @NonNull
    private final String mLocalPath;

    /**
     * The first failure found during setup. It stays OK only when every step succeeded, and it is
     * the value passed to the listener after a normal finish.
     */
    @NonNull
    private ARDATATRANSFER_ERROR_ENUM mError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

    @Nullable
    private ARUtilsManager mFtpListManager;
    @Nullable
    private ARUtilsManager mFtpQueueManager;
    @Nullable
    private ARDataTransferManager mDataTransferManager;
    @Nullable
    private ARDataTransferDataDownloader mDownloader;

    /**
     * Held weakly so the task does not keep the listener alive; get() returns null once it is
     * collected, and both callbacks below check for that.
     */
    @NonNull
    private final WeakReference<ARDataTransferDataDownloaderFileCompletionListener> mListenerRef;

    public PudDownloadTask(@NonNull FtpNetworkHandler ftpNetworkHandler,
                           @NonNull ARDiscoveryDeviceService deviceService,
                           @NonNull String remotePath,
                           @NonNull String localPath,
                           @Nullable ARDataTransferDataDownloaderFileCompletionListener listener) {
        mFtpNetworkHandler = ftpNetworkHandler;
        mDeviceService = deviceService;
        mRemotePath = remotePath;
        mLocalPath = localPath;
        mListenerRef = new WeakReference<>(listener);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. Both managers must be created; if either is
        // null, the downloader stays null and doInBackground does nothing.
        mFtpListManager = createUtilsManager();
        mFtpQueueManager = createUtilsManager();
        if (mFtpListManager == null || mFtpQueueManager == null)
            mError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR;
        else {
            if (mFtpNetworkHandler.init(mFtpListManager, mFtpQueueManager) != (ARUTILS_ERROR_ENUM.ARUTILS_OK))
                mError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_FTP;
            // Each step runs only while mError is still OK, so the first failure is the one
            // reported. For example, an FTP init failure skips both the manager creation and the
            // downloader setup.
            if (mError == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                mDataTransferManager = createDataTransferManager();
                if (mDataTransferManager != null)
                    mDownloader = mDataTransferManager.getARDataTransferDataDownloader();
                else
                    mError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_NOT_INITIALIZED;
            }
            // A failure to create the data downloader is kept in mError, and the downloader is
            // released so that it is never run.
            if (mError == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                mError = setupDownloader(mDownloader, mFtpListManager, mFtpQueueManager, mRemotePath, mLocalPath);
                if (mError != ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                    mDownloader.dispose();
                    mDownloader = null;
                }
            }
            Log.d(TAG, "onPreExecuteResult = " + mError);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the worker thread. The runnable is run synchronously, so the task finishes only
        // when it returns.
        Log.d(TAG, "doInBackground " + mDownloader);
        if (mDownloader != null)
            mDownloader.getDownloaderRunnable().run();
        return null;
    }

    @Override
    protected void onCancelled(Void aVoid) {
        // Called instead of onPostExecute after cancel(). Resources are released first, then the
        // listener gets CANCELED with no file data, whatever mError holds.
        clean();
        ARDataTransferDataDownloaderFileCompletionListener listener = mListenerRef.get();
        if (listener != null)
            listener.didDataDownloaderFileComplete(null, null, ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_CANCELED);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        clean();
        ARDataTransferDataDownloaderFileCompletionListener listener = mListenerRef.get();
        if (listener != null)
            listener.didDataDownloaderFileComplete(null, null, mError);
    }

    /**
     * Cancels task if one is currently running
     */
    public void cancelTask() {
        // Only a running task is cancelled; a pending or finished one is left as is. cancel(false)
        // does not interrupt doInBackground, so the downloader itself is asked to cancel its files
        // and thread before the task is flagged cancelled.
        if (getStatus() == Status.RUNNING) {
            Log.d(TAG, "Cancel task");
            if (mDownloader != null) {
                mDownloader.cancelAvailableFiles();
                mDownloader.cancelThread();
            }
            cancel(false);
        }
    }

    /**
     * @return True if this task matches given device service and has a downloader
     */
    public boolean isUpToDate(@Nullable ARDiscoveryDeviceService deviceService) {
        // mDownloader is non-null only between a successful setup and clean(), so a failed or
        // finished task is never up to date, even for the same device.
        return mDeviceService.equals(deviceService) && mDownloader != null;
    }

    private void clean() {
        Log.d(TAG, "Cleaning");
        // The downloader is disposed before the FTP managers it was created on are closed. Each
        // manager is closed through the handler only if it reports correct initialisation, but it
        // is disposed in every case. Fields are nulled, so a second call does nothing.
        if (mDownloader != null) {
            mDownloader.dispose();
            mDownloader = null;
        }
        if (mFtpListManager != null) {
            if (mFtpListManager.isCorrectlyInitialized())
                mFtpNetworkHandler.close(mFtpListManager);
            mFtpListManager.dispose();
            mFtpListManager = null;
        }
        if (mFtpQueueManager != null) {
            if (mFtpQueueManager.isCorrectlyInitialized())
                mFtpNetworkHandler.close(mFtpQueueManager);
            mFtpQueueManager.dispose();
            mFtpQueueManager = null;
        }
        if (mDataTransferManager != null) {
            mDataTransferManager.dispose();
            mDataTransferManager = null;
        }
    }

    @Nullable
    private ARUtilsManager createUtilsManager() {
        // A construction failure is printed and turned into null, which onPreExecute maps to
        // ARDATATRANSFER_ERROR.
        try {
            return new ARUtilsManager();
        } catch (ARUtilsException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private ARDataTransferManager createDataTransferManager(){
        // A null result here makes onPreExecute report ARDATATRANSFER_ERROR_NOT_INITIALIZED.
        try {
            return new ARDataTransferManager();
        } catch (ARDataTransferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates downloader
     *
     * @return {@link ARDATATRANSFER_ERROR_ENUM#ARDATATRANSFER_OK} if success
     */
    @NonNull
    ARDATATRANSFER_ERROR_ENUM setupDownloader(@NonNull ARDataTransferDataDownloader downloader,
                                              @NonNull ARUtilsManager ftpListManager,
                                              @NonNull ARUtilsManager ftpQueueManager,
                                              @NonNull String remotePath,
                                              @NonNull String localPath) {
        ARDATATRANSFER_ERROR_ENUM result = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
        try {
            // The listener passed is whatever the weak reference holds at this moment, so it may
            // be null. Any ARDataTransferException is returned as its own error code instead of
            // propagating.
            downloader.createDataDownloader(ftpListManager, ftpQueueManager, remotePath, localPath,
                    mListenerRef.get(), null);
        } catch (ARDataTransferException e) {
            Log.e(TAG, "ARDataTransferException " + e.getError());
            e.printStackTrace();
            result = e.getError();
        }
        return result;
    }
}
