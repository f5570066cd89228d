/*
 * Runs a firmware upload to a connected device as an AsyncTask and reports progress and the final
 * outcome to a Listener. onPreExecute builds the FTP, MD5 and updater managers and configures an
 * ARUpdaterUploader; doInBackground runs the uploader's runnable synchronously, and the uploader's
 * progress and completion callbacks turn into pooled ProgressResult events that reach
 * onProgressUpdate on the main thread. The completion event's error is stored and combined with
 * doInBackground's own result in onPostExecute. When the device is reached over BLE, a leftover
 * remote file is deleted before upload and the pushed file's remote size is checked afterwards.
 * clean releases every manager once the task finishes or is cancelled.
 */
package com.renrinix.freeflight.update.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.ardiscovery.UsbAccessoryMux;
import com.renrinix.arsdk.arsal.ARSALBLEManager;
import com.renrinix.arsdk.arsal.ARSALException;
import com.renrinix.arsdk.arsal.ARSALMd5Manager;
import com.renrinix.arsdk.arupdater.ARUPDATER_ERROR_ENUM;
import com.renrinix.arsdk.arupdater.ARUpdaterException;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.arsdk.arupdater.ARUpdaterPlfUploadCompletionListener;
import com.renrinix.arsdk.arupdater.ARUpdaterPlfUploadProgressListener;
import com.renrinix.arsdk.arupdater.ARUpdaterUploader;
import com.renrinix.arsdk.arutils.ARUTILS_ERROR_ENUM;
import com.renrinix.arsdk.arutils.ARUtilsBLEFtp;
import com.renrinix.arsdk.arutils.ARUtilsException;
import com.renrinix.arsdk.arutils.ARUtilsManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.media.task.FtpNetworkHandler;
import com.renrinix.freeflight.update.UpdateFolderProvider;
import com.renrinix.mux.Mux;

import java.io.File;

public class UploaderTask extends AsyncTask<Void, UploaderTask.ProgressResult, ARUPDATER_ERROR_ENUM>
{
    private final static String TAG = "FFMini.Updater";

    /**
     * Receives updates on the thread where AsyncTask delivers progress and results; onFinish is
     * called once, with false on cancellation.
     */
    public interface Listener
    {
        void onProgressChange(float progress);
        void onFinish(boolean success);
    }

    /**
     * Lets the upload callbacks on the background thread obtain events and onProgressUpdate on the
     * main thread recycle them, so the pool is synchronized across both threads.
     */
    public static class ProgressResultPool
    {
        @NonNull
        private final Pools.SynchronizedPool<ProgressResult> mPool = new Pools.SynchronizedPool<>(20);

        /**
         * Reused instances keep the progress, error and state of their last use, so callers set
         * each field they rely on before publishing.
         */
        @NonNull
        public ProgressResult obtain()
        {
            ProgressResult result = mPool.acquire();
            return (result != null) ? result : new ProgressResult(0.0f);
        }

        public void recycle(@NonNull ProgressResult result)
        {
            mPool.release(result);
        }
    }

    /**
     * A mutable event carrying upload progress, a state, and the final error when the state is
     * FINISHED.
     */
    public static class ProgressResult
    {
        public enum State
        {
            NOT_STARTED,
            ONGOING,
            FINISHED,
        }

        protected float mProgress;
        @NonNull
        protected ARUPDATER_ERROR_ENUM mError = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        @NonNull
        protected State state = State.NOT_STARTED;

        public ProgressResult(float progress)
        {
            mProgress = progress;
        }

        public float getProgress()
        {
            return mProgress;
        }

        public void setProgress(float progress)
        {
            mProgress = progress;
        }

        @NonNull
        public ARUPDATER_ERROR_ENUM getError()
        {
            return mError;
        }

        public void setError(@NonNull ARUPDATER_ERROR_ENUM error)
        {
            mError = error;
        }

        @NonNull
        public State getState()
        {
            return state;
        }

        public void setState(@NonNull State state)
        {
            this.state = state;
        }
    }

    /**
     * Port passed to initBLEFtp by both BLE helpers that touch the pushed file on the device.
     */
    public final static int UPDATE_PORT = 51;

    @NonNull
    private final Context mContext;
    @Nullable
    private ARUtilsManager mFtpListManager;
    @Nullable
    private ARSALMd5Manager mMd5Manager;
    @Nullable
    private ARUpdaterManager mUpdaterManager;
    @Nullable
    private ARUpdaterUploader mUploader;

    @NonNull
    private final String mExternalDirectory;
    @NonNull
    private final FtpNetworkHandler mFtpNetworkHandler;
    @NonNull
    private final ARDISCOVERY_PRODUCT_ENUM mCurrentProduct;
    @Nullable
    private Listener mListener;

    @NonNull
    private final ProgressResultPool mResultPool = new ProgressResultPool();
    /**
     * Stays null until a FINISHED event is handled; a null value at the end counts as a failed
     * upload.
     */
    @Nullable
    private ARUPDATER_ERROR_ENUM mCompletionResult;

    @Nullable
    private ARDiscoveryDeviceService mDeviceService;
    /**
     * Set only when the device's network product is the USB service; otherwise null is handed to
     * the uploader.
     */
    @Nullable
    private Mux mMux;

    public UploaderTask(@NonNull Context context,
                        @Nullable Model cameraModel,
                        @NonNull FtpNetworkHandler ftpNetworkHandler,
                        @NonNull AvailableUpdate currentUpdate,
                        @Nullable Listener listener)
    {
        mContext = context;
        mCurrentProduct = currentUpdate.product;
        mFtpNetworkHandler = ftpNetworkHandler;

        // A trampoline update reads its files from a separate SDK folder; the folder is fixed for
        // the task's lifetime.
        if (currentUpdate.trampolineUpdate)
        {
            mExternalDirectory = UpdateFolderProvider.getSdkTrampolineFolderPath(mContext);
        }
        else
        {
            mExternalDirectory = UpdateFolderProvider.getSdkFolderPath(mContext);
        }

        mListener = listener;

        // The device service is only available from a DelosModel; without it, mDeviceService stays
        // null for every later network-product lookup.
        if (cameraModel != null && cameraModel instanceof DelosModel)
        {
            mDeviceService = ((DelosModel) cameraModel).getDeviceService();
        }

        if (mDeviceService != null)
        {
            ARDISCOVERY_PRODUCT_ENUM networkProduct = ARDiscoveryService.getProductNetworkFromProduct(mDeviceService, mCurrentProduct);
            if (networkProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_USBSERVICE)
            {
                mMux = UsbAccessoryMux.get(mContext).getMux();
            }
        }
    }

    /**
     * Runs on the main thread before doInBackground. Each step runs only if the previous one
     * succeeded, so a failure at any earlier step leaves mUploader null and doInBackground then
     * returns ARUPDATER_ERROR_UPLOADER.
     */
    @Override
    protected void onPreExecute()
    {
        mFtpListManager = createUtilsManager();
        mMd5Manager = createMd5Manager();

        ARUPDATER_ERROR_ENUM result = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        if (mFtpListManager != null && mMd5Manager != null)
        {
            // The FTP network handler has to be initialised with the list manager before the
            // uploader can use that manager.
            if (mFtpNetworkHandler.init(mFtpListManager) != ARUTILS_ERROR_ENUM.ARUTILS_OK) {
                result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR;
            }

            if (result == ARUPDATER_ERROR_ENUM.ARUPDATER_OK)
            {
                mUpdaterManager = createUpdaterManager();

                if (mUpdaterManager != null)
                {
                    mUploader = mUpdaterManager.getARUpdaterUploader();
                }
                else
                {
                    result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED;
                }
            }

            if(result == ARUPDATER_ERROR_ENUM.ARUPDATER_OK)
            {
                setupUploader(mUploader, mFtpListManager, mMd5Manager, mExternalDirectory);
            }
        }
    }

    /**
     * The uploader runnable runs synchronously on this thread, and its progress and completion
     * callbacks fire during run(), so their events are published before this method returns.
     */
    @Override
    protected ARUPDATER_ERROR_ENUM doInBackground(Void... params)
    {
        ARUPDATER_ERROR_ENUM result = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;

        ARDISCOVERY_PRODUCT_ENUM proddctNetwork = ARDiscoveryService.getProductNetworkFromProduct(mDeviceService, mCurrentProduct);
        // Over BLE, files left on the device from an earlier attempt are removed first; the remote
        // path is the local plf file's name prefixed with "./".
        if (proddctNetwork == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE)
        {
            File plfFile = getPlfFile(mContext, mCurrentProduct);
            if (plfFile != null)
            {
                ARUTILS_ERROR_ENUM cleanError = cleanRFCommPlfFolder(mContext, proddctNetwork, "./" + plfFile.getName());
                if (cleanError != ARUTILS_ERROR_ENUM.ARUTILS_OK)
                    result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR;
            }
        }


        // If the cleanup failed or mUploader was never created, the else branch replaces the
        // result with ARUPDATER_ERROR_UPLOADER.
        if (result == ARUPDATER_ERROR_ENUM.ARUPDATER_OK && mUploader != null)
        {
            Runnable uploadRunnable = mUploader.getUploaderRunnable();
            if (uploadRunnable == null) {
                result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED;
            }
            else if (!this.isCancelled())
            {
                uploadRunnable.run();
            }
        }
        else
        {
            result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER;
        }

        return result;
    }

    /**
     * Runs on the main thread. Only a FINISHED event updates mCompletionResult; the event returns
     * to the pool after use, so listeners must not keep it.
     */
    @Override
    protected void onProgressUpdate(ProgressResult... values)
    {
        ProgressResult progressResult = values[0];

        if (progressResult.getState() == ProgressResult.State.FINISHED) {
            mCompletionResult = progressResult.getError();
        }

        if (mListener != null) {
            mListener.onProgressChange(progressResult.getProgress());
        }

        mResultPool.recycle(values[0]);
    }

    /**
     * Called instead of onPostExecute after cancel, so the listener always sees one onFinish call
     * and the managers are still released.
     */
    @Override
    protected void onCancelled(ARUPDATER_ERROR_ENUM result)
    {
        if (mListener != null) {
            mListener.onFinish(false);
        }
        clean();
    }

    /**
     * Success needs both the uploader's completion error and doInBackground's result to be OK. For
     * example, if doInBackground returns OK but no completion event arrived, mCompletionResult is
     * null and onFinish(false) is reported.
     */
    @Override
    protected void onPostExecute(ARUPDATER_ERROR_ENUM result)
    {
        if (mListener != null)
        {
            boolean downloadSuccess = (mCompletionResult != null && mCompletionResult == ARUPDATER_ERROR_ENUM.ARUPDATER_OK &&
                                       result == ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
            mListener.onFinish(downloadSuccess);
        }
        clean();
    }

    /**
     * Only a running task is cancelled. Cancelling the uploader first lets the blocking run()
     * inside doInBackground return; cancel(false) does not interrupt the thread.
     */
    public void cancelTask()
    {
        if (getStatus() == Status.RUNNING)
        {
            Log.d(TAG, "Cancel task");
            if (mUploader != null) {
                mUploader.cancel();
            }
            this.cancel(false);
        }
    }

    /**
     * The uploader is disposed first because it was created with the FTP and MD5 managers released
     * after it. The FTP network is closed only when the manager finished initialisation, and each
     * field is nulled so a second call does nothing.
     */
    void clean()
    {
        if (mUploader != null)
        {
            mUploader.dispose();
            mUploader = null;
        }

        if (mFtpListManager != null)
        {
            if (mFtpListManager.isCorrectlyInitialized()) {
                mFtpNetworkHandler.close(mFtpListManager);
            }
            mFtpListManager.dispose();
            mFtpListManager = null;
        }

        if (mMd5Manager != null)
        {
            mMd5Manager.close();
            mMd5Manager.dispose();
            mMd5Manager = null;
        }

        if (mUpdaterManager != null)
        {
            mUpdaterManager.dispose();
            mUpdaterManager = null;
        }
    }

    /**
     * Returns null when construction throws, which onPreExecute reports as
     * ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED.
     */
    @Nullable
    private ARUpdaterManager createUpdaterManager()
    {
        ARUpdaterManager updater = null;
        try
        {
            updater = new ARUpdaterManager();
        } catch (ARUpdaterException e)
        {
            e.printStackTrace();
        }
        return updater;
    }

    /**
     * If init throws after construction, the half-built manager is closed and disposed before null
     * is returned.
     */
    @Nullable
    private ARSALMd5Manager createMd5Manager()
    {
        ARSALMd5Manager md5 = null;
        try
        {
            md5 = new ARSALMd5Manager();
            md5.init();
        } catch (ARSALException e)
        {
            e.printStackTrace();

            if (md5 != null)
            {
                md5.close();
                md5.dispose();
                md5 = null;
            }
        }

        return md5;
    }

    @Nullable
    private ARUtilsManager createUtilsManager()
    {
        ARUtilsManager listUtilsManager = null;
        try
        {
            listUtilsManager = new ARUtilsManager();
        } catch (ARUtilsException e)
        {
            e.printStackTrace();
        }
        return listUtilsManager;
    }

    /**
     * The result is returned to the caller and not stored; a failure is also logged.
     */
    @NonNull
    ARUPDATER_ERROR_ENUM setupUploader(@NonNull ARUpdaterUploader uploader,
                                       @NonNull ARUtilsManager utilsManager,
                                       @NonNull ARSALMd5Manager md5Manager,
                                       @NonNull String pathToUploadFolder)
    {
        ARUPDATER_ERROR_ENUM result = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;

        try
        {
            boolean isMux = false;

            ARDISCOVERY_PRODUCT_ENUM networkProduct;
            networkProduct = ARDiscoveryService.getProductNetworkFromProduct(mDeviceService, mCurrentProduct);
            // Every network product other than NSNET, such as BLE or USB, is uploaded in mux mode,
            // while mMux itself is non-null only for USB.
            if (networkProduct != ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE)
            {
                isMux = true;
            }

            // Both callback argument slots are null, so the listeners ignore their arg parameter.
            uploader.createUpdaterUploader(pathToUploadFolder, mMux, utilsManager,
                                            md5Manager, isMux, mCurrentProduct,
                                            mUploadProgressListener, null,
                                            mUploadCompletionListener, null);
        } catch (ARUpdaterException e)
        {
            Log.e(TAG, "ARUpdaterException " + e.getError());
            e.printStackTrace();
            result = e.getError();
        }

        return result;
    }

    /**
     * Called on the uploader's thread during run(); publishProgress hands the event to
     * onProgressUpdate on the main thread.
     */
    private final ARUpdaterPlfUploadProgressListener mUploadProgressListener = new ARUpdaterPlfUploadProgressListener() {
        @Override
        public void onPlfUploadProgress(Object arg, float percent) {
            Log.d(TAG, "upload progress: [" + percent + "]");
            ProgressResult event = mResultPool.obtain();
            event.setState(ProgressResult.State.ONGOING);
            event.setProgress(percent);
            publishProgress(event);
        }
    };

    /**
     * The error is re-mapped through getFromValue before being compared. For a successful BLE
     * upload, the size of the file on the device is checked against the local plf file before the
     * result is accepted.
     */
    private final ARUpdaterPlfUploadCompletionListener mUploadCompletionListener = new ARUpdaterPlfUploadCompletionListener() {
        @Override
        public void onPlfUploadComplete(Object arg, ARUPDATER_ERROR_ENUM error) {
            Log.d(TAG, "upload complete: [" + error + "]");
            ProgressResult event = mResultPool.obtain();
            event.setState(ProgressResult.State.FINISHED);

            ARUPDATER_ERROR_ENUM result = ARUPDATER_ERROR_ENUM.getFromValue(error.getValue());

            ARDISCOVERY_PRODUCT_ENUM product = ARDiscoveryService.getProductNetworkFromProduct(mDeviceService, mCurrentProduct);
            if (result == ARUPDATER_ERROR_ENUM.ARUPDATER_OK && product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE)
            {
                File plfFile = getPlfFile(mContext, mCurrentProduct);
                if (plfFile != null)
                {
                    // For example, a local file of 1048576 bytes whose remote size comes back as
                    // 1040000 gives RFCOMM_FAILED inside the check, which is returned here as
                    // ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR.
                    result = checkRFCommPushedFileSize(mContext, product, plfFile.getName(), plfFile.length());
                }
            }

            event.setError(result);
            publishProgress(event);
        }
    };

    /**
     * Looks in the app's files directory under plfFolder, then in a subfolder named after the
     * product ID as four lowercase hex digits, for example ID 255 gives "00ff". Returns the first
     * file ending in ".plf" in listing order, or null if a folder is missing or no such file
     * exists.
     */
    @Nullable
    private static File getPlfFile(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        File filesDir = context.getFilesDir();
        File plfFolder = new File(filesDir, "plfFolder");
        if (plfFolder.exists() && plfFolder.isDirectory())
        {
            String strProductID = String.format("%04x", ARDiscoveryService.getProductID(product));
            File productPlfFolder = new File(plfFolder, strProductID);
            if (productPlfFolder.exists() && productPlfFolder.isDirectory())
            {
                File[] files = productPlfFolder.listFiles();
                for (File file : files)
                {
                    if (file.getName().endsWith(".plf"))
                        return file;
                }
            }
        }

        return null;
    }

    /**
     * Returns OK without contacting the device unless the product is the BLE service. A BLE init
     * failure, a failed size query, a size mismatch or an exception all become
     * ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR.
     */
    private static ARUPDATER_ERROR_ENUM checkRFCommPushedFileSize(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product, @NonNull String filename, long pushedFileSize)
    {
        ARUPDATER_ERROR_ENUM result = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
        ARUTILS_ERROR_ENUM bleError = ARUTILS_ERROR_ENUM.ARUTILS_OK;

        // sizeFileAL writes the remote size into this one-element array; it is cast to long for an
        // exact comparison with the local length.
        double[] fileSizeResult = new double[] {0};
        if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE)
        {
            try
            {
                ARUtilsManager bleFtpManager = new ARUtilsManager();
                bleError = bleFtpManager.initBLEFtp(context, ARSALBLEManager.getInstance(context).getGatt(), UPDATE_PORT);
                if (bleError == ARUTILS_ERROR_ENUM.ARUTILS_OK)
                {
                    boolean getFileSizeSuccess = ARUtilsBLEFtp.getInstance(context).sizeFileAL(filename, fileSizeResult);
                    if (getFileSizeSuccess)
                    {
                        long fileSize = (long) fileSizeResult[0];
                        Log.e(TAG, "file size = [" + fileSize + "], required = [" + pushedFileSize + "]");


                        if (pushedFileSize != fileSize)
                            bleError = ARUTILS_ERROR_ENUM.ARUTILS_ERROR_RFCOMM_FAILED;
                    }
                    else
                    {
                        Log.e(TAG, "failed to retrieve file size");
                        bleError = ARUTILS_ERROR_ENUM.ARUTILS_ERROR_BLE_FAILED;
                    }
                }

                // The BLE FTP session is closed and the manager disposed whether or not init
                // succeeded, but neither runs if an exception was thrown first.
                bleFtpManager.closeBLEFtp(context);
                bleFtpManager.dispose();
            } catch (ARUtilsException e)
            {
                e.printStackTrace();
                bleError = ARUTILS_ERROR_ENUM.ARUTILS_ERROR;
            }
        }

        if (bleError != ARUTILS_ERROR_ENUM.ARUTILS_OK)
        {
            Log.e(TAG, "error = " + bleError.toString());
            result = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR;
        }

        return result;
    }

    /**
     * Deletes the given remote file and a second fixed plf path on the device. The returned error
     * reflects only the BLE FTP initialisation or an exception; the outcome of the deletions is
     * only logged, so a missing remote file does not fail the upload.
     */
    private static ARUTILS_ERROR_ENUM cleanRFCommPlfFolder(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product, @NonNull String pushedFilePath)
    {
        Log.d(TAG, "cleanRFCommPlfFolder");
        ARUTILS_ERROR_ENUM bleError = ARUTILS_ERROR_ENUM.ARUTILS_OK;

        if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE)
        {
            try
            {
                ARUtilsManager bleFtpManager = new ARUtilsManager();
                bleError = bleFtpManager.initBLEFtp(context, ARSALBLEManager.getInstance(context).getGatt(), UPDATE_PORT);
                if (bleError == ARUTILS_ERROR_ENUM.ARUTILS_OK)
                {
                    ARUtilsBLEFtp bleFtp = ARUtilsBLEFtp.getInstance(context);
                    boolean deleteRes = bleFtp.deleteFileAL(pushedFilePath);
                    // The result of this deletion is not checked.
                    bleFtp.deleteFileAL("./rollingspider_update.plf");

                    Log.d(TAG, "cleaning RFComm plf folder success = " + deleteRes);
                }

                bleFtpManager.closeBLEFtp(context);
                bleFtpManager.dispose();
            } catch (ARUtilsException e)
            {
                e.printStackTrace();
                bleError = ARUTILS_ERROR_ENUM.ARUTILS_ERROR;
            }
        }

        if (bleError != ARUTILS_ERROR_ENUM.ARUTILS_OK)
        {
            Log.e(TAG, "error = " + bleError.toString());
        }

        return bleError;
    }
}
