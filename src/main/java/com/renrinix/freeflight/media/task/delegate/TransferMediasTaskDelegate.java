/*
 * Queues each given media object on a data-transfer downloader, runs the downloader's queue
 * directly on the calling thread, and relays per-media progress and completion to an optional
 * listener. The two downloader callbacks turn each event into a pooled progress result and publish
 * it through the task listener, and postUpdate handles each published result: it records errors,
 * counts down the remaining media and stops the queue thread when none are left. execute then
 * returns the first non-OK recorded error, or else the error from queueing. Callbacks publish
 * nothing until execute has stored the task listener, and postResult reports the final outcome
 * only once.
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
import java.util.ArrayList;

public class TransferMediasTaskDelegate implements MediaTaskDelegate {

    public interface Listener {

        void onTransferringMediaObject(@Nullable ARMediaObject media, float progress);

        void onMediaObjectTransferComplete(@Nullable ARMediaObject media, boolean success);

        void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean cancelled);
    }

    @NonNull
    private final ARMediaManager mMediaManager;

    @NonNull
    private Listener mListenerRef;

    /**
     * Media still expected to finish. It starts at the array length and drops once per queueing
     * failure and once per FINISHED result, so with 3 objects and 1 queueing failure it starts the
     * run at 2, and two FINISHED results bring it to 0.
     */
    private int mRemaining;

    @NonNull
    private final ARMediaObject[] mMediaObjects;

    /**
     * Holds the error of every non-ONGOING result. It is written in postUpdate and read at the end
     * of execute, so both sides synchronize on the list itself.
     */
    @NonNull
    private ArrayList<ARDATATRANSFER_ERROR_ENUM> mResults;

    @NonNull
    private final MediaDateChecker mMediaDateChecker = new MediaDateChecker();

    @Nullable
    private MediaTask.MediaTaskActionListener mTaskListener;

    @Nullable
    private ARDataTransferMediasDownloader mDownloader;

    @NonNull
    private final MediaTask.ProgressResultPool mResultPool = new MediaTask.ProgressResultPool();

    /**
     * The context is the ARMediaObject passed as completion context in addMediaToQueue. On success
     * it forces progress to 100, adjusts the media date, and registers the file with the media
     * manager only if it exists on disk. Otherwise it carries the error.
     */
    @NonNull
    private final ARDataTransferMediasDownloaderCompletionListener completionListener = new ARDataTransferMediasDownloaderCompletionListener() {
        @Override
        public void didMediaComplete(Object context, ARDataTransferMedia media, ARDATATRANSFER_ERROR_ENUM error) {
            if (mTaskListener != null && context instanceof ARMediaObject) {
                MediaTask.ProgressResult result = mResultPool.obtainFrom((ARMediaObject) context);
                result.setState(MediaTask.ProgressResult.State.FINISHED);
                if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                    result.setProgress(100.0f);
                    mMediaDateChecker.changeMediaDateIfNeeded(media);
                    File downloadedMediaFile = new File(media.getFilePath());
                    if (downloadedMediaFile.exists()) {
                        mMediaManager.addMedia(downloadedMediaFile);
                    }
                } else {
                    result.setError(error);
                }
                mTaskListener.publishProgress(result);
            }
        }
    };

    @NonNull
    private final ARDataTransferMediasDownloaderProgressListener progressListener = new ARDataTransferMediasDownloaderProgressListener() {
        @Override
        public void didMediaProgress(Object context, ARDataTransferMedia media, float percent) {
            if (mTaskListener != null && context instanceof ARMediaObject) {
                MediaTask.ProgressResult result = mResultPool.obtainFrom((ARMediaObject) context);
                result.setState(MediaTask.ProgressResult.State.ONGOING);
                result.setProgress(percent);
                mTaskListener.publishProgress(result);
            }
        }
    };

    public TransferMediasTaskDelegate(@NonNull ARMediaManager manager, @NonNull ARMediaObject[] objects, @Nullable Listener listener) {
        mMediaManager = manager;
        mMediaObjects = objects;
        mRemaining = objects.length;
        mListenerRef = listener;
        mResults = new ArrayList<>();
    }

    @Override
    @NonNull
    public ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener taskListener, @NonNull ARDataTransferMediasDownloader downloader) {
        mTaskListener = taskListener;
        mDownloader = downloader;

        // Stays OK unless queueing fails. The last queueing failure wins, and a null exception
        // error becomes the generic error.
        ARDATATRANSFER_ERROR_ENUM localResult = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

        // Fetched before queueing and run directly on this thread only after every object is
        // queued. It is skipped when the task was cancelled or when no media was queued
        // successfully.
        Runnable downloaderQueueRunnable = mDownloader.getDownloaderQueueRunnable();
        for (ARMediaObject object : mMediaObjects) {
            if (taskListener.isCancelled()) {
                break;
            }
            try {
                mDownloader.addMediaToQueue(object.media, progressListener, object, completionListener, object);
            } catch (ARDataTransferException exception) {
                exception.printStackTrace();
                // A media that could not be queued will never report FINISHED
                mRemaining--;
                localResult = exception.getError();
                if (localResult == null) {
                    localResult = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR;
                }
            }
        }
        if (!taskListener.isCancelled()) {
            if (downloaderQueueRunnable != null && mRemaining > 0) {
                downloaderQueueRunnable.run();
            }
        }

        // Any non-OK error recorded from a result takes precedence over the queueing error in
        // localResult.
        synchronized (mResults) {
            for (ARDATATRANSFER_ERROR_ENUM result : mResults) {
                if (result != ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                    return result;
                }
            }
        }

        return localResult;
    }

    @Override
    public void postUpdate(@Nullable MediaTask.ProgressResult... values) {
        // Only single-value updates are handled, and any other count is ignored.
        if (values != null && values.length == 1) {
            MediaTask.ProgressResult result = values[0];
            ARMediaObject mediaObject = result.getMediaObject();
            MediaTask.ProgressResult.State state = result.getState();
            if (state == MediaTask.ProgressResult.State.ONGOING) {
                if (mListenerRef != null) {
                    mListenerRef.onTransferringMediaObject(mediaObject, result.getProgress());
                }
            } else {
                // Every non-ONGOING state is recorded, but only FINISHED counts down mRemaining.
                synchronized (mResults) {
                    mResults.add(result.getError());
                }
                if (state == MediaTask.ProgressResult.State.FINISHED) {
                    mRemaining--;
                    // Stop the downloader queue thread once every media has finished
                    if (mRemaining == 0 && mDownloader != null) {
                        mDownloader.cancelQueueThread();
                    }
                }

                // Success needs both a FINISHED state and an OK error, so a FINISHED result with
                // an error reports false.
                boolean success = state == MediaTask.ProgressResult.State.FINISHED &&
                        result.getError() == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

                if (mListenerRef != null) {
                    mListenerRef.onMediaObjectTransferComplete(mediaObject, success);
                }
            }
        }
    }

    @Override
    public void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM result, boolean cancelled) {
        if (mListenerRef != null) {
            mListenerRef.onRequestCompleted(result, cancelled);
            // Cleared after the first call, so any later postResult call notifies nobody.
            mListenerRef = null;
        }
    }
}
