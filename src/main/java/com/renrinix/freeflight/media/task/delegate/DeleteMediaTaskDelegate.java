/*
 * Deletes a fixed list of medias from the device one at a time on the task's worker thread, and
 * stops early when the task is cancelled. Each deletion publishes a FINISHED progress result that
 * carries its own error, and postUpdate forwards only the successful ones to the listener on the
 * UI thread. The listener is held weakly, so if nothing else keeps it alive, updates and the final
 * result are skipped without notice.
 */
package com.renrinix.freeflight.media.task.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloader;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.media.task.MediaTask;

import java.lang.ref.WeakReference;

public class DeleteMediaTaskDelegate implements MediaTaskDelegate {

    @NonNull
    private final ARMediaObject[] mMediaObjects;
    @NonNull
    private final WeakReference<Listener> mListenerRef;

    public DeleteMediaTaskDelegate(@NonNull ARMediaObject[] mediaObjects, @NonNull Listener listener) {
        mMediaObjects = mediaObjects;
        mListenerRef = new WeakReference<>(listener);
    }

    @NonNull
    @Override
    public ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener listener, @NonNull ARDataTransferMediasDownloader downloader) {

        ARDATATRANSFER_ERROR_ENUM transferError = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;

        // Cancellation is checked before each media, so a deletion already started still completes
        // and is reported.
        for (ARMediaObject mediaToDelete : mMediaObjects) {
            if (listener.isCancelled())
                break;

            // Progress is 100 on success and 0 on failure; postUpdate decides by the error, not by
            // this value.
            float progress = 0;
            ARDATATRANSFER_ERROR_ENUM error = downloader.deleteMedia(mediaToDelete.media);
            if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                progress = 100;
            }
            MediaTask.ProgressResult result = new MediaTask.ProgressResult(mediaToDelete, progress);
            result.setError(error);
            result.setState(MediaTask.ProgressResult.State.FINISHED);
            listener.publishProgress(result);
        }

        // Per-media errors are carried only by the progress results, so this value stays OK.
        return transferError;
    }

    @Override
    public void postUpdate(MediaTask.ProgressResult... values) {
        Listener listener = mListenerRef.get();
        // Only single-result updates are handled, matching the one result published per deletion.
        if (listener != null && values != null && values.length == 1) {
            MediaTask.ProgressResult result = values[0];
            if (result.getError() == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                listener.onMediaObjectDeleted(result.getMediaObject());
            }
        }
    }

    @Override
    public void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean canceled) {
        Listener listener = mListenerRef.get();
        if (listener != null) {
            listener.onRequestCompleted(error, canceled);
        }
    }

    public interface Listener {
        void onMediaObjectDeleted(@Nullable ARMediaObject mediaObject);

        void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean wasCanceled);
    }
}
