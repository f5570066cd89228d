package com.renrinix.freeflight.media.task.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloader;
import com.renrinix.freeflight.media.task.MediaTask;

/**
 * The work of one MediaTask: execute runs on the background thread, postUpdate and postResult on
 * the UI thread.
 */
public interface MediaTaskDelegate {

    /**
     * Runs on the background thread; the downloader may be null, and the returned error is handed
     * to postResult along with whether the task was cancelled.
     */
    ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener listener, @Nullable ARDataTransferMediasDownloader downloader);

    void postUpdate(MediaTask.ProgressResult... values);

    void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean canceled);
}
