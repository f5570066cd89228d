/*
 * Lists every media available on the device, wraps each one in an ARMediaObject and counts photos
 * and videos, then fetches thumbnails when a UI update was requested. The listing pass publishes
 * one result per media with a fraction in (0, 1], and the last one, at 1, makes postUpdate signal
 * that all names are loaded. The thumbnail pass runs from the last media to the first and
 * publishes progress 0, so it never repeats that signal. A listing error takes precedence over the
 * thumbnail result, and postResult reports the error with the photo and video counts.
 */
package com.renrinix.freeflight.media.task.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.renrinix.arsdk.ardatatransfer.ARDATATRANSFER_ERROR_ENUM;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferException;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMedia;
import com.renrinix.arsdk.ardatatransfer.ARDataTransferMediasDownloader;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.media.task.MediaTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GetAllMediaTaskDelegate implements MediaTaskDelegate {

    private static final String TAG = "GetAllMediaTaskDelegate";

    /**
     * Whether progress results and media thumbnails are published for the UI.
     */
    private final boolean mNeedsUiUpdate;

    /**
     * Weak, so a listener no longer referenced elsewhere is skipped instead of being kept alive by
     * the running task.
     */
    @NonNull
    private final WeakReference<Listener> mListenerRef;

    /**
     * Used for its Resources when media objects and thumbnails are filled in.
     */
    @NonNull
    private final Context mContext;

    // Number of photos
    private short mPhotoCount;
    // Number of videos
    private short mVideoCount;

    public GetAllMediaTaskDelegate(@NonNull Context context, @NonNull Listener listener, boolean needsUiUpdate) {
        mContext = context;
        mListenerRef = new WeakReference<>(listener);
        mNeedsUiUpdate = needsUiUpdate;
    }

    @NonNull
    @Override
    public ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener listener, @NonNull ARDataTransferMediasDownloader downloader) {
        // Count and error come back together; with a count of zero or less nothing is listed, and
        // that error is returned as is.
        Pair<Integer, ARDATATRANSFER_ERROR_ENUM> mediaCount = GetMediasTaskDelegate.getAvailableMedias(downloader);
        ARDATATRANSFER_ERROR_ENUM error = mediaCount.second;
        int count = mediaCount.first;

        if (count > 0) {
            List<ARMediaObject> medias = new ArrayList<>();

            // create a media object for each available media;
            // the thumbnails are retrieved afterwards
            ARDataTransferMedia dataTransferMedia;
            ARMediaObject cacheMedia;

            for (int i = 0; i < count; i++) {
                if (listener.isCancelled()) // check if the listener is interrupted
                    break;
                try {
                    dataTransferMedia = downloader.getAvailableMediaAtIndex(i);
                    cacheMedia = new ARMediaObject();
                    medias.add(cacheMedia);
                    cacheMedia.updateDataTransferMedia(mContext.getResources(), dataTransferMedia);

                    // Media types other than photo and video are listed but not counted; both
                    // counters are shorts and wrap past 32767.
                    switch (cacheMedia.getMediaType()) {
                        case MEDIA_TYPE_PHOTO:
                            ++mPhotoCount;
                            break;
                        case MEDIA_TYPE_VIDEO:
                            ++mVideoCount;
                            break;
                    }

                    // Only notify when a UI update is requested.
                    // The progress of the last media reaches 1, which tells the UI all medias have been retrieved.
                    if (mNeedsUiUpdate) {
                        // Example: with 4 medias the results carry 0.25, 0.5, 0.75 and 1.0, and
                        // only the last one triggers onMediaNamesLoaded in postUpdate.
                        float progress = (float) (i + 1) / (float) count;
                        MediaTask.ProgressResult result = new MediaTask.ProgressResult(cacheMedia, progress);
                        result.setState(MediaTask.ProgressResult.State.FINISHED);
                        listener.publishProgress(result);
                    }
                } catch (ARDataTransferException e) {
                    e.printStackTrace();
                    // A listing failure stops the loop, but medias built so far stay in the list
                    // for the thumbnail step; a null error code becomes the generic error.
                    error = e.getError();
                    if (error == null)
                        error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR;
                    break;
                }
            }

            if (mNeedsUiUpdate && !listener.isCancelled()) {
                // The thumbnail result is kept only when no earlier error, such as a listing
                // failure that broke the loop, was recorded.
                ARDATATRANSFER_ERROR_ENUM thumbnailError = retrieveMediaThumbnails(downloader, medias, listener);
                if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK)
                    error = thumbnailError;
            }
        }

        return error;
    }

    @Override
    public void postUpdate(MediaTask.ProgressResult... values) {
        // Every update is forwarded as a media change, whether it comes from the listing pass or
        // the thumbnail pass.
        Listener listener = mListenerRef.get();
        if (listener != null && values != null && values.length == 1) {
            MediaTask.ProgressResult result = values[0];
            listener.onMediaObjectUpdated(result.getMediaObject());

            // Only the last listing result reaches 1; thumbnail results carry 0.
            if (result.getProgress() >= 1) {
                listener.onMediaNamesLoaded();
            }
        }
    }

    @Override
    public void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean canceled) {
        Listener listener = mListenerRef.get();
        if (listener != null) {
            // The counts cover only the medias listed before a cancellation or error stopped the
            // loop.
            listener.onRequestCompleted(error, canceled, mPhotoCount, mVideoCount);
        }
    }

    /**
     * Fetches each thumbnail through the downloader and, when one is returned, refreshes the
     * media's thumbnail from its transfer media. A result is published for every media either way,
     * so the UI can redraw it. The returned error stays OK.
     */
    @NonNull
    private ARDATATRANSFER_ERROR_ENUM retrieveMediaThumbnails(@NonNull ARDataTransferMediasDownloader downloader,
                                                              @NonNull List<ARMediaObject> medias,
                                                              @NonNull MediaTask.MediaTaskActionListener listener) {
        ARDATATRANSFER_ERROR_ENUM error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
        byte[] thumbnail;
        int foundMedias = 0;

        // Retrieve medias thumbnails, from the last media to the first,
        // after ALL the medias have been created.
        for (int i = medias.size() - 1; i >= 0; i--) {
            if (listener.isCancelled()) // check if the listener is interrupted
                break;

            ARMediaObject media = medias.get(i);

            thumbnail = downloader.getMediaThumbnail(media.media);

            if (thumbnail != null) {
                foundMedias++;
                media.updateThumbnailWithDataTransferMedia(mContext.getResources(), media.media);
            }

            MediaTask.ProgressResult result = new MediaTask.ProgressResult(media, 0);
            result.setState(MediaTask.ProgressResult.State.FINISHED);
            listener.publishProgress(result);
        }

        // The mismatch is logged only when the pass ran to completion, since a cancelled pass
        // visits fewer medias.
        if (foundMedias != medias.size() && !listener.isCancelled()) {
            Log.e(TAG, "Should not happen: foundMedias=" + foundMedias + ", medias.size=" + medias.size());
        }

        return error;
    }

    /**
     * Called on the UI thread: per-media updates, a names-loaded signal after the last listed
     * media, and the final result with the counts.
     */
    public interface Listener {
        void onMediaObjectUpdated(@Nullable ARMediaObject mediaObject);

        void onMediaNamesLoaded();

        void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean wasCanceled, short photoCount, short videoCount);
    }
}
