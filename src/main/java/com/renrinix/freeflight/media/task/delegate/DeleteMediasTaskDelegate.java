/*
 * Deletes a fixed list of medias from the device one at a time on the task's worker thread, and
 * stops early on cancellation. Each deletion is published as a FINISHED progress result carrying
 * its own error, and successful ones are forwarded to the listener on the UI thread. The listener
 * is held strongly until the first postResult, which delivers the final error and then drops it,
 * so no callback reaches the listener after completion.
 */
package com.renrinix.freeflight.media.task.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloader;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.media.task.MediaTask;

public class DeleteMediasTaskDelegate implements MediaTaskDelegate {

    @NonNull
    private final ARMediaObject[] mMediaObjects;
    /**
     * Strong reference to listener which is removed in postResult() method.
     */
    @Nullable
    private Listener mListenerRef;

    public DeleteMediasTaskDelegate(@NonNull ARMediaObject[] mediaObjects, @NonNull Listener listener) {
        mMediaObjects = mediaObjects;
        mListenerRef = listener;
    }

    @NonNull
    @Override
    public ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener listener, @NonNull ARDataTransferMediasDownloader downloader) {
        ARDATATRANSFER_ERROR_ENUM transferError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

        for (ARMediaObject mediaToDelete : mMediaObjects) {
            if (listener.isCancelled())
                break;

            float progress = 0;
            // A failed deletion is reported in its own result and does not stop the loop, so the
            // remaining medias are still attempted.
            ARDATATRANSFER_ERROR_ENUM error = downloader.deleteMedia(mediaToDelete.media);
            if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                progress = 100;
            }
            MediaTask.ProgressResult result = new MediaTask.ProgressResult(mediaToDelete, progress);
            result.setError(error);
            result.setState(MediaTask.ProgressResult.State.FINISHED);
            listener.publishProgress(result);
        }

        // The returned value stays OK; per-media failures travel in the progress results.
        return transferError;
    }

    @Override
    public void postUpdate(MediaTask.ProgressResult... values) {
        Listener listener = mListenerRef;
        // Only single-result updates are handled, and only successful deletions reach the
        // listener.
        if (listener != null && values != null && values.length == 1) {
            MediaTask.ProgressResult result = values[0];
            if (result.getError() == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                listener.onMediaObjectDeleted(result.getMediaObject());
            }
        }
    }

    @Override
    public void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean canceled) {
        Listener listener = mListenerRef;
        if (listener != null) {
            listener.onRequestCompleted(error, canceled);
            // Cleared after delivery so a finished task no longer holds the listener; any later
            // call finds null and does nothing.
            mListenerRef = null;
        }
    }

    public interface Listener {
        void onMediaObjectDeleted(@Nullable ARMediaObject mediaObject);

        void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean wasCanceled);
    }
}
