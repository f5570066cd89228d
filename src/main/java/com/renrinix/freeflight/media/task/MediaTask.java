/*
 * Runs one media operation against a drone's storage as an Android AsyncTask, with the actual work
 * supplied by a MediaTaskDelegate. onPreExecute builds two FTP utility managers, a data transfer
 * manager and its medias downloader, and records the first failure in mSetupError. doInBackground
 * returns that error, or hands the action listener and downloader to the delegate. Progress
 * objects go from the delegate through publishProgress to the delegate's postUpdate on the UI
 * thread. The final error reaches postResult from either onPostExecute or onCancelled, and both
 * paths then call clean to release what setup created.
 */
package com.renrinix.freeflight.media.task;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.util.Log;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferException;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferManager;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloader;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.arutils.ARUTILS_ERROR_ENUM;
import com.renrinix.arsdk.arutils.ARUtilsException;
import com.renrinix.arsdk.arutils.ARUtilsManager;
import com.renrinix.freeflight.media.task.delegate.MediaTaskDelegate;

public class MediaTask extends AsyncTask<Void, MediaTask.ProgressResult, ARDATATRANSFER_ERROR_ENUM> {

    private static final String TAG = "MediaTask";

    /**
     * Local output directory: the mass-storage base path with the product name appended directly,
     * with no separator inserted.
     */
    @NonNull
    private final String mExternalDirectory;
    /**
     * Path on the device, passed to the downloader as its manufacturer path.
     */
    @NonNull
    private final String mRemotePath;

    @NonNull
    private final FtpNetworkHandler mFtpNetworkHandler;

    /**
     * Two separate FTP managers are passed to the downloader, one as the list manager and one as
     * the queue manager; both are initialised through mFtpNetworkHandler and released in clean.
     */
    @Nullable
    private ARUtilsManager mFtpListManager;
    @Nullable
    private ARUtilsManager mFtpQueueManager;
    @Nullable
    private ARDataTransferManager mDataTransferManager;
    @Nullable
    private ARDataTransferMediasDownloader mDownloader;
    /**
     * Outcome of setup in onPreExecute; anything but OK makes doInBackground return it without
     * running the delegate.
     */
    @NonNull
    private ARDATATRANSFER_ERROR_ENUM mSetupError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

    @NonNull
    private final MediaTaskDelegate mTaskDelegate;

    /**
     * Exposes AsyncTask's protected publishProgress and isCancelled to delegates, which live in
     * another package and call them from the background thread.
     */
    @NonNull
    private final MediaTaskActionListener mTaskActionListener = new MediaTaskActionListener() {
        @Override
        public void publishProgress(ProgressResult... result) {
            MediaTask.this.publishProgress(result);
        }

        @Override
        public boolean isCancelled() {
            return MediaTask.this.isCancelled();
        }
    };

    /**
     * Only resolves the product ID to a product name to build the local directory; the SDK
     * managers are not created until onPreExecute.
     */
    public MediaTask(@NonNull MediaTaskDelegate delegate, @NonNull FtpNetworkHandler ftpNetworkHandler, int productId, @NonNull String remotePath) {
        mTaskDelegate = delegate;
        mFtpNetworkHandler = ftpNetworkHandler;
        ARDISCOVERY_PRODUCT_ENUM product = ARDiscoveryService.getProductFromProductID(productId);
        String productName = ARDiscoveryService.getProductName(product);
        mExternalDirectory = ARMediaManager.LOCAL_MEDIA_MASS_STORAGE_PATH.concat(productName);
        mRemotePath = remotePath;
    }

    /**
     * Runs on the UI thread before doInBackground, so the managers are created and
     * mFtpNetworkHandler.init is called there; AsyncTask makes the fields set here visible to the
     * worker thread.
     */
    protected void onPreExecute() {
        Log.d(TAG, "media task onPreExecute: " + this);

        ARDATATRANSFER_ERROR_ENUM error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

        mFtpListManager = createUtilsManager();
        mFtpQueueManager = createUtilsManager();

        // If either manager fails to be created, nothing else is set up and mDownloader stays
        // null, so doInBackground returns the setup error without calling the delegate.
        if (mFtpListManager != null && mFtpQueueManager != null) {
            ARUTILS_ERROR_ENUM utilsError = mFtpNetworkHandler.init(mFtpListManager, mFtpQueueManager);

            // Any non-OK status from the handler is collapsed into the generic FTP error.
            if (utilsError != ARUTILS_ERROR_ENUM.ARUTILS_OK)
                error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_FTP;

            // create the dataTransfermanager
            if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                mDataTransferManager = createDataTransfertManager();
                // Without a data transfer manager there is no downloader, so setup stops with
                // NOT_INITIALIZED.
                if (mDataTransferManager != null)
                    mDownloader = mDataTransferManager.getARDataTransferMediasDownloader();
                else
                    error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_NOT_INITIALIZED;
            }

            // The error computed during setup skips later steps and is returned by
            // doInBackground, which reports it to the delegate.
            if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                error = setupMediasDownloader(mDownloader, mFtpListManager, mFtpQueueManager, mRemotePath, mExternalDirectory);
            }
        } else {
            error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_NOT_INITIALIZED;
        }
        // Partially built objects stay in their fields even on failure, so clean can still release
        // them.
        mSetupError = error;
    }

    /**
     * Runs on the worker thread; mDownloader is non-null here because it is set before setup can
     * report OK.
     */
    protected ARDATATRANSFER_ERROR_ENUM doInBackground(Void... args) {
        Log.d(TAG, "media task doInBackground: " + this);
        if (mSetupError != ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK)
            return mSetupError;
        return mTaskDelegate.execute(mTaskActionListener, mDownloader);
    }

    @Override
    protected void onProgressUpdate(ProgressResult... values) {
        // Runs on the UI thread with the same array the delegate passed to publishProgress.
        mTaskDelegate.postUpdate(values);
    }

    /**
     * AsyncTask calls this instead of onPostExecute once cancel was requested, passing
     * doInBackground's result, or null if it never produced one; null is reported as OK, with the
     * cancelled flag set.
     */
    @Override
    protected void onCancelled(@Nullable ARDATATRANSFER_ERROR_ENUM error) {

        Log.d(TAG, "media task onCancelled: " + this);

        if (error == null)
            error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

        mTaskDelegate.postResult(error, true);

        clean();
    }

    /**
     * Normal completion path; a null result is reported as OK before resources are released.
     */
    @Override
    protected void onPostExecute(@Nullable ARDATATRANSFER_ERROR_ENUM error) {

        Log.d(TAG, "media task onPostExecute: " + this);

        if (error == null)
            error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

        mTaskDelegate.postResult(error, false);

        clean();
    }

    /**
     * Acts only while RUNNING, so a pending or finished task is left alone. The downloader is told
     * to stop listing and its queue thread first, because cancel(false) does not interrupt the
     * worker and the delegate only notices through isCancelled.
     */
    public void cancelTask() {
        if (AsyncTask.Status.RUNNING == getStatus()) {
            Log.d(TAG, "Cancel task: " + this);
            if (mDownloader != null) {
                mDownloader.cancelGetAvailableMedias();
                mDownloader.cancelQueueThread();
            }
            cancel(false);
        }
    }

    /**
     * The downloader, which was created on the FTP managers, is disposed first. Each FTP manager
     * is closed through the handler only if it initialised correctly, and is then disposed. Every
     * field is nulled, so a second call does nothing.
     */
    void clean() {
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

    /**
     * Returns null instead of throwing, so onPreExecute can turn the failure into NOT_INITIALIZED.
     */
    @Nullable
    private ARDataTransferManager createDataTransfertManager() {
        try {
            return new ARDataTransferManager();
        } catch (ARDataTransferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on failure; onPreExecute then skips all further setup.
     */
    @Nullable
    private ARUtilsManager createUtilsManager() {
        try {
            return new ARUtilsManager();
        } catch (ARUtilsException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the medias downloader on the given FTP managers and paths; returns the error on failure.
     */
    @NonNull
    ARDATATRANSFER_ERROR_ENUM setupMediasDownloader(@NonNull ARDataTransferMediasDownloader downloader,
                                                    @NonNull ARUtilsManager ftpListManager,
                                                    @NonNull ARUtilsManager ftpQueueManager,
                                                    @NonNull String manufacturerPath, @NonNull String outputDirectory) {

        ARDATATRANSFER_ERROR_ENUM result = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

        try {
            downloader.createMediasDownloader(ftpListManager, ftpQueueManager, manufacturerPath, outputDirectory);
        } catch (ARDataTransferException e) {
            Log.e(TAG, "ARDataTransferException " + e.getError());
            e.printStackTrace();
            // The SDK's own error code is returned, so the caller sees the specific setup failure.
            result = e.getError();
        }

        return result;
    }

    /**
     * Callback surface handed to delegates; both methods are meant to be called from the
     * delegate's execute on the worker thread.
     */
    public interface MediaTaskActionListener {
        void publishProgress(ProgressResult... result);

        boolean isCancelled();
    }

    /**
     * One progress report for a media. The progress scale is chosen by each delegate: a 0 to 1
     * fraction when listing, 0 or 100 when deleting. Error and state default to OK and
     * NOT_STARTED.
     */
    public static class ProgressResult {
        @Nullable
        protected ARMediaObject mMediaObject;
        protected float mProgress;
        @NonNull
        protected ARDATATRANSFER_ERROR_ENUM mError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
        @NonNull
        protected State state = State.NOT_STARTED;

        public ProgressResult(@Nullable ARMediaObject media, float progress) {
            mMediaObject = media;
            mProgress = progress;
        }

        public float getProgress() {
            return mProgress;
        }

        public void setProgress(float mProgress) {
            this.mProgress = mProgress;
        }

        @NonNull
        public ARDATATRANSFER_ERROR_ENUM getError() {
            return mError;
        }

        public void setError(@NonNull ARDATATRANSFER_ERROR_ENUM error) {
            this.mError = error;
        }

        @NonNull
        public State getState() {
            return state;
        }

        public void setState(@NonNull State state) {
            this.state = state;
        }

        @Nullable
        public ARMediaObject getMediaObject() {
            return mMediaObject;
        }

        public enum State {
            NOT_STARTED,
            ONGOING,
            FINISHED
        }
    }

    /**
     * Keeps up to 20 released ProgressResult objects for reuse across threads; when the pool is
     * empty, acquire returns null and a new object is built.
     */
    public static class ProgressResultPool {
        @NonNull
        private final Pools.SynchronizedPool<ProgressResult> mPool;

        public ProgressResultPool() {
            mPool = new Pools.SynchronizedPool<>(20);
        }

        @NonNull
        public ProgressResult obtain() {
            ProgressResult result = mPool.acquire();

            if (result == null) {
                result = new ProgressResult(null, 0);
            }

            return result;
        }

        /**
         * A reused instance keeps the progress, error and state it had when it was released; only
         * the media is replaced, so callers must set the rest.
         */
        @NonNull
        public ProgressResult obtainFrom(@NonNull ARMediaObject media) {
            ProgressResult result = mPool.acquire();

            if (result == null) {
                result = new ProgressResult(media, 0);
            } else {
                result.mMediaObject = media;
            }

            return result;
        }

        /**
         * Releasing an instance that is already pooled makes the pool throw IllegalStateException;
         * once 20 are held, further releases are dropped.
         */
        public void recycle(@NonNull ProgressResult result) {
            mPool.release(result);
        }
    }
}
