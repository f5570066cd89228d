/*
 * Fetches how many medias the downloader reports and hands either the count or the failure to a
 * weakly held listener. execute stores the count only on success, and postResult chooses the
 * callback from the error it receives. The static getAvailableMedias is shared with
 * GetAllMediasTaskDelegate, which uses it for its listing.
 */
package com.renrinix.freeflight.media.task.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferException;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloader;
import com.renrinix.freeflight.media.task.MediaTask;

import java.lang.ref.WeakReference;

public class GetMediasTaskDelegate implements MediaTaskDelegate {

    private static final String TAG = "GetMediasTaskDelegate";

    public interface Listener {
        void onMediasLoaded(int availableMedia);
        void onLoadingMediasError(@NonNull ARDATATRANSFER_ERROR_ENUM error);
    }

    /**
     * Stays -1 until an execute succeeds.
     */
    private int mAvailableMedia = -1;
    @NonNull
    private final WeakReference<Listener> mListenerRef;


    public GetMediasTaskDelegate (@NonNull Listener listener) {
        this.mListenerRef = new WeakReference<>(listener);
    }

    @Override
    @NonNull
    public ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener taskListener, @NonNull ARDataTransferMediasDownloader downloader) {
        Pair<Integer, ARDATATRANSFER_ERROR_ENUM> availableMedias = getAvailableMedias(downloader);
        ARDATATRANSFER_ERROR_ENUM error = availableMedias.second;
        if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
            mAvailableMedia = availableMedias.first;
        }

        return error;
    }

    @Override
    public void postUpdate(@Nullable MediaTask.ProgressResult... values) {
        // This request only returns on error or success, there is no temporary values
    }

    @Override
    public void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean cancelled) {
        Listener listener = mListenerRef.get();
        if (listener != null) {
            if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                listener.onMediasLoaded(mAvailableMedia);
            } else {
                listener.onLoadingMediasError(error);
            }
        }
    }

    @NonNull
    public static Pair<Integer, ARDATATRANSFER_ERROR_ENUM> getAvailableMedias(@Nullable ARDataTransferMediasDownloader downloader) {
        ARDATATRANSFER_ERROR_ENUM error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
        int nbMedias = -1;
        if (downloader != null) {
            try {
                nbMedias = downloader.getAvailableMediasSync(false);
            } catch (ARDataTransferException e) {
                Log.e(TAG, "failed to get available media");
                e.printStackTrace();
                error = e.getError();
                // An exception carrying no error code maps to the generic error, so callers never
                // get a null error.
                if (error == null) {
                    error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR;
                }
            }
        } else {
            error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_NOT_INITIALIZED;
        }

        return new Pair<>(nbMedias, error);
    }
}
