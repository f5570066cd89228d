/*
 * Downloads a fixed array of media objects through the downloader's queue and reports progress and
 * completion for each item. execute queues every object with shared progress and completion
 * callbacks, then runs the downloader's queue runnable on its own thread. The callbacks turn
 * downloader events into pooled ProgressResults published through the task listener. postUpdate
 * records each final error in mResults, counts down mRemaining and cancels the queue thread when
 * it hits zero. execute then returns the first recorded item error, or else its own queueing
 * error.
 */
package com.renrinix.freeflight.media.task.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferException;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMedia;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloader;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloaderCompletionListener;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloaderProgressListener;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.media.MediaDateChecker;
import com.renrinix.freeflight.media.task.MediaTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TransferMediaTaskDelegate implements MediaTaskDelegate {

    public interface Listener {
        void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean cancelled);
        void onMediaObjectTransferComplete(@Nullable ARMediaObject mediaObject, boolean success);
        void onTransferringMediaObject(@Nullable ARMediaObject mediaObject, float progress);
    }

    @NonNull
    private final ARMediaObject[] mMediaObjects;
    @NonNull
    private final WeakReference<Listener> mListenerRef;
    /**
     * Read by execute and appended by postUpdate, so every access locks on the list itself.
     */
    @NonNull
    private ArrayList<ARDATATRANSFER_ERROR_ENUM> mResults;
    @Nullable
    private ARDataTransferMediasDownloader mDownloader;
    @NonNull
    private final ARMediaManager mMediaManager;
    @NonNull
    private final MediaDateChecker mMediaDateChecker = new MediaDateChecker();

    /**
     * Starts at the array length and drops once for each item that fails to queue and each
     * FINISHED result. Example: 3 objects with one queue failure leave 2, and two FINISHED results
     * bring it to 0.
     */
    private int mRemaining;
    @Nullable
    private MediaTask.MediaTaskActionListener mTaskListener;
    @NonNull
    private final MediaTask.ProgressResultPool mResultPool = new MediaTask.ProgressResultPool();


    public TransferMediaTaskDelegate(@NonNull ARMediaManager mediaManager, @NonNull ARMediaObject[] mediaObjects, @Nullable Listener listener) {
        this.mMediaManager = mediaManager;
        this.mMediaObjects = mediaObjects;
        this.mRemaining = mediaObjects.length;
        this.mListenerRef = new WeakReference<>(listener);
        this.mResults = new ArrayList<>();
    }

    @Override
    @NonNull
    public ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener taskListener, @NonNull ARDataTransferMediasDownloader downloader) {
        this.mTaskListener = taskListener;
        this.mDownloader = downloader;
        ARDATATRANSFER_ERROR_ENUM error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
        // Fetched before queuing. A null runnable means the queue is never run here.
        Runnable downloaderQueueRunnable = downloader.getDownloaderQueueRunnable();

        ARMediaObject mediaObject;

        for (ARMediaObject mediaObject1 : mMediaObjects) {
            mediaObject = mediaObject1;
            if (taskListener.isCancelled()) {
                // Task has been cancelled, stop here
                break;
            }
            try {
                downloader.addMediaToQueue(mediaObject.media,
                                           progressListener, mediaObject,
                                           completionListener, mediaObject);
            } catch (ARDataTransferException e) {
                e.printStackTrace();
                // This media was not queued, so it will never finish
                mRemaining--;
                error = e.getError();
                if (error == null) {
                    error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR;
                }
            }
        }

        // Runs only if at least one item was queued and the task is still live.
        if (!taskListener.isCancelled() && downloaderQueueRunnable != null && mRemaining > 0) {
            // Run the downloading queue
            downloaderQueueRunnable.run();
        }

        // An item error takes precedence over the queueing error, which is returned only when
        // every recorded item result is OK.
        synchronized (mResults) {
            for (ARDATATRANSFER_ERROR_ENUM itemError : mResults) {
                // Return the first item error
                if (itemError != ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                    return itemError;
                }
            }
        }

        return error;
    }

    @Override
    public void postUpdate(@Nullable MediaTask.ProgressResult... values) {
        Listener listener = mListenerRef.get();
        if (listener != null && values != null && values.length == 1) {
            MediaTask.ProgressResult result = values[0];
            ARMediaObject mediaObject = result.getMediaObject();
            MediaTask.ProgressResult.State state = result.getState();

            boolean success = false;
            // Ongoing results only forward progress; they touch neither mResults nor mRemaining.
            if (state == MediaTask.ProgressResult.State.ONGOING) {
                listener.onTransferringMediaObject(mediaObject, result.getProgress());
            } else {
                // Records the error of every non-ongoing result, including OK, for execute to
                // inspect; it is added before the queue thread is cancelled below.
                synchronized (mResults) {
                    mResults.add(result.getError());
                }
                // Any other non-ongoing state is recorded and reported as unsuccessful, but does
                // not count down mRemaining.
                if (state == MediaTask.ProgressResult.State.FINISHED) {
                    mRemaining--;
                    if (mRemaining == 0 && mDownloader != null) {
                        mDownloader.cancelQueueThread();
                    }
                    if (result.getError() == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                        success = true;
                    }
                }

                listener.onMediaObjectTransferComplete(mediaObject, success);
            }
        }
    }

    @Override
    public void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean cancelled) {
        Listener listener = mListenerRef.get();
        if (listener != null) {
            listener.onRequestCompleted(error, cancelled);
        }
    }


    @NonNull
    private final ARDataTransferMediasDownloaderCompletionListener completionListener = new ARDataTransferMediasDownloaderCompletionListener() {
        @Override
        public void didMediaComplete(Object o, ARDataTransferMedia media, ARDATATRANSFER_ERROR_ENUM errorEnum) {
            // o is the media object passed as the tag in addMediaToQueue, which is why it can be
            // cast back.
            if (mTaskListener != null && o instanceof ARMediaObject) {
                MediaTask.ProgressResult result = mResultPool.obtainFrom((ARMediaObject) o);
                result.setState(MediaTask.ProgressResult.State.FINISHED);
                if (errorEnum == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                    // Progress is set to 100 here, on a percent scale. The file's date is adjusted
                    // before it is handed to the media manager, and only a file that exists on
                    // disk is added.
                    result.setProgress(100.0f);
                    mMediaDateChecker.changeMediaDateIfNeeded(media);
                    File file = new File(media.getFilePath());
                    if(file.exists()) {
                        mMediaManager.addMedia(file);
                    }
                } else {
                    // Only the failing error is set here, and postUpdate later reads it as the
                    // item's result.
                    result.setError(errorEnum);
                }
                mTaskListener.publishProgress(result);
            }
        }
    };

    @NonNull
    private final ARDataTransferMediasDownloaderProgressListener progressListener = new ARDataTransferMediasDownloaderProgressListener() {
        @Override
        public void didMediaProgress(Object o, ARDataTransferMedia media, float percent) {
            // The tag check mirrors the completion listener; each progress event is published as
            // ONGOING with the downloader's percent.
            if (mTaskListener != null && o instanceof ARMediaObject) {
                MediaTask.ProgressResult result = mResultPool.obtainFrom((ARMediaObject) o);
                result.setState(MediaTask.ProgressResult.State.ONGOING);
                result.setProgress(percent);
                mTaskListener.publishProgress(result);
            }
        }
    };

}
