/*
 * Counts the media on the drone's mass storage and keeps per-model media counters.
 * getMediaCountAsync picks an FTP handler from the device and sky-controller services, cancels any
 * running count, and runs a MediaTask on the FTP executor. The delegate listener clears the task
 * reference and passes the count to the Listener, while errors only clear the reference. At most
 * one task is tracked at a time, and destroy drops the listener and cancels that task. The static
 * methods read or update counters on a DelosModel and ignore any other model.
 */
package com.renrinix.freeflight.media;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.media.dronememory.DroneMemoryController;
import com.renrinix.freeflight.media.model.DroneMemoryInitializationInfo;
import com.renrinix.freeflight.media.task.FtpNetworkHandler;
import com.renrinix.freeflight.media.task.MediaTask;
import com.renrinix.freeflight.media.task.delegate.GetMediasTaskDelegate;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

public class MediaCountCompat {

    /** Above this many media on the phone, my flights is not opened to send them. */
    public static final int MAX_MEDIA_FOR_SEND = 200;

    /***********************************************************************************************
     *
     * Listener
     *
     **********************************************************************************************/

    public interface Listener {
        /**
         * Called when media loading is finish.
         *
         * @param count Media's count.
         */
        void onMediaListed(int count);
    }


    /***********************************************************************************************
     *
     * Delegates
     *
     **********************************************************************************************/

    /**
     * Delegate used to know when media are listed.
     */
    @NonNull
    private final GetMediasTaskDelegate.Listener mGetMediasDelegateListener = new GetMediasTaskDelegate.Listener() {

        // mGetMediaTask is cleared before notifying, so a new count started from the callback does
        // not cancel a task that has already finished.
        @Override
        public void onMediasLoaded(int count) {
            mGetMediaTask = null;

            if (mListener != null) {
                mListener.onMediaListed(count);
            }
        }

        @Override
        public void onLoadingMediasError(@NonNull ARDATATRANSFER_ERROR_ENUM errorEnum) {
            // On failure the Listener is not called, so a caller waiting for a count hears
            // nothing.
            mGetMediaTask = null;
        }
    };

    /***********************************************************************************************
     *
     * Attributes
     *
     **********************************************************************************************/

    @NonNull
    private final ARDiscoveryDeviceService mDeviceService;

    /**
     * May be null; it is passed with the device service to pick the FTP handler.
     */
    @Nullable
    private final ARDiscoveryDeviceService mSkyDeviceService;

    /**
     * Starts from the initialization info and is replaced by the path given to each
     * getMediaCountAsync call.
     */
    @NonNull
    private String mMassStoragePath;

    /**
     * Set to null by destroy, after which loaded counts are no longer reported.
     */
    @Nullable
    private Listener mListener;

    /**
     * Instance of the task which get medias infos.
     */
    @Nullable
    private MediaTask mGetMediaTask;


    /***********************************************************************************************
     *
     * Constructor
     *
     **********************************************************************************************/

    public MediaCountCompat(@NonNull DroneMemoryInitializationInfo initializationInfo, @Nullable Listener listener) {
        mDeviceService = initializationInfo.getDeviceService();
        mSkyDeviceService = initializationInfo.getSkyDeviceService();
        mMassStoragePath = initializationInfo.getMassStoragePath();
        // The constructor starts nothing; counting begins only with getMediaCountAsync.
        mListener = listener;
    }


    /***********************************************************************************************
     *
     * Public methods
     *
     **********************************************************************************************/

    /**
     * Get media's count.
     */
    public void getMediaCountAsync(@NonNull String massStoragePath) {
        // The path is stored even if no FTP handler is found below, in which case no task runs and
        // the listener is never called.
        mMassStoragePath = massStoragePath;

        // Get FTP service.
        FtpNetworkHandler ftpHandler = DroneMemoryController.getFtpNetworkHandler(mDeviceService, mSkyDeviceService);

        if (ftpHandler != null) {
            // Cancel existing operation.
            cancelRunningTask();

            // Each request gets its own delegate wrapping the shared delegate listener.
            GetMediasTaskDelegate getMediasTaskDelegate = new GetMediasTaskDelegate(mGetMediasDelegateListener);

            // Run media's count request.
            mGetMediaTask = new MediaTask(getMediasTaskDelegate, ftpHandler, mDeviceService.getProductID(), mMassStoragePath);
            // Runs on the shared FTP operation executor rather than on the caller's thread.
            mGetMediaTask.executeOnExecutor(ExecutorStore.getFtpOperationExecutor());
        }
    }

    /**
     * Destroy class attributes.
     */
    public void destroy() {
        if (mListener != null) {
            mListener = null;
        }
        // The running task is cancelled after the listener is gone.
        cancelRunningTask();
    }


    /***********************************************************************************************
     *
     * Private methods
     *
     **********************************************************************************************/

    /**
     * Cancel the task which get medias.
     */
    private void cancelRunningTask() {
        if (mGetMediaTask != null) {
            mGetMediaTask.cancelTask();
            mGetMediaTask = null;
        }
    }


    /***********************************************************************************************
     *
     * Public static methods
     *
     **********************************************************************************************/

    public static void updateReadMediaCount(@Nullable Model model, short fileDownloadedCount, short totalMediaCount) {
        // Only the downloaded count is stored; null or non-Delos models are ignored.
        if (model instanceof DelosModel) {
            DelosModel delosModel = (DelosModel) model;
            delosModel.setReadMediaCount(fileDownloadedCount);
        }
    }

    public static void incrementPhotosCount(@Nullable final Model model) {
        if (model instanceof DelosModel) {
            DelosModel delosModel = (DelosModel) model;
            // Counts locally only when the drone lacks the photo-count command and the count is
            // not negative: 4 becomes 5, while -1 stays as it is.
            if (!delosModel.isMassStorageNbPhotosCmdSupported() && delosModel.getPhotosCount() >= 0) {
                delosModel.setPhotosCount(delosModel.getPhotosCount() + 1);
            }
        }
    }

    public static void incrementPhotosCountTakenDuringRun(@Nullable final Model model) {
        if (model instanceof DelosModel) {
            DelosModel delosModel = (DelosModel) model;
            // Unlike incrementPhotosCount, no check on a negative value is made here.
            if (!delosModel.isMassStorageNbPhotosCmdSupported()) {
                delosModel.setPhotoCountTakenDuringRun(delosModel.getPhotoCountTakenDuringRun() + 1);
            }
        }
    }

    public static int getReadMediaCount(@Nullable Model model) {
        // Null or non-Delos models give 0.
        int readCount = 0;
        if (model instanceof DelosModel) {
            DelosModel delosModel = (DelosModel) model;
            readCount = delosModel.getReadMediaCount();
        }
        return readCount;
    }
}
