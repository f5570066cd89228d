/*
 * Loads thumbnails for a given list of ARMediaObjects, skipping those that already have one.
 * execute walks the list from the end, asks the downloader for each missing thumbnail, and
 * publishes a FINISHED result with progress 0 for each object it asked about. postUpdate hands
 * those objects to the listener, and postResult reports the final error. The listener is held
 * weakly, so the callbacks stop silently once it is collected.
 */
package com.renrinix.freeflight.media.task.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMedia;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloader;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.media.task.MediaTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class GetMediaThumbnailTaskDelegate implements MediaTaskDelegate {

    private static final String TAG = "GetMediaThumbTask";

    public interface Listener {
        void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean cancelled);
        void onMediaObjectUpdated(@Nullable ARMediaObject mediaObject);
    }

    @NonNull
    private final WeakReference<Listener> mListenerRef;
    @NonNull
    private final Context mContext;
    @NonNull
    private final List<ARMediaObject> mMediaList;


    public GetMediaThumbnailTaskDelegate(@NonNull Context context, @NonNull Listener listener, @NonNull List<ARMediaObject> mediaList) {
        this.mContext = context;
        this.mListenerRef = new WeakReference<>(listener);
        this.mMediaList = mediaList;
    }

    @Override
    @NonNull
    public ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener taskListener,
                                             @NonNull ARDataTransferMediasDownloader downloader)
    {
        ARDATATRANSFER_ERROR_ENUM error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
        ARDataTransferMedia media;
        ARMediaObject mediaObject;
        @NonNull
        final List<ARMediaObject> mediaList = mMediaList;
        int foundMedias = 0;

        for (int i = mediaList.size() - 1; i >= 0; i--) {
            if (taskListener.isCancelled()) {
                // Task has been cancelled, stop here
                break;
            }
            mediaObject = mediaList.get(i);
            // Objects that already have a thumbnail count as found without a request, and no
            // progress is published for them.
            if (mediaObject.getThumbnail() == null) {
                media = mediaObject.media;

                byte[] thumbnail = downloader.getMediaThumbnail(media);
                if(thumbnail != null) {
                    foundMedias++;
                    mediaObject.updateThumbnailWithDataTransferMedia(mContext.getResources(), media);
                }

                MediaTask.ProgressResult result = new MediaTask.ProgressResult(mediaObject, 0f);
                result.setState(MediaTask.ProgressResult.State.FINISHED);
                taskListener.publishProgress(result);
            } else {
                foundMedias++;
            }
        }

        boolean taskCanceled = taskListener.isCancelled();
        // Example: 5 objects, 2 already with thumbnails, 2 fetched and 1 returning null gives
        // foundMedias 4, so this logs. execute still returns OK.
        if (foundMedias != mediaList.size() && !taskCanceled) {
            Log.e(TAG, "Should not happen: foundMedias=" + foundMedias + ", medias.size=" + mediaList.size());
        }

        return error;
    }

    @Override
    public void postUpdate(@Nullable MediaTask.ProgressResult... values) {
        Listener listener = mListenerRef.get();
        if (listener != null && values != null && values.length == 1) {
            MediaTask.ProgressResult result = values[0];
            listener.onMediaObjectUpdated(result.getMediaObject());
        }
    }

    @Override
    public void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean cancelled) {
        Listener listener = mListenerRef.get();
        if (listener != null) {
            listener.onRequestCompleted(error, cancelled);
        }
    }
}
