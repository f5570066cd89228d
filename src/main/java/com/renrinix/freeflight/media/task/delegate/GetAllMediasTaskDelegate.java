/*
 * Lists every media the downloader reports, wraps each one in an ARMediaObject, counts photos and
 * videos, and can also load thumbnails. execute first gets the count from
 * GetMediasTaskDelegate.getAvailableMedias. It then reads each media by index and, when UI updates
 * are on, publishes a FINISHED result for each one. A second pass over the collected list then
 * fetches thumbnails. postUpdate forwards each published object to the listener, and postResult
 * reports the final error with the counters, which execute has filled in, then drops the listener.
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

import java.util.ArrayList;
import java.util.List;

public class GetAllMediasTaskDelegate implements MediaTaskDelegate {

    private static final String TAG = "GetAllMediaTaskDelegate";

    public interface Listener {
        void onRequestCompleted(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean cancelled, short picturesCount, short videosCount);
        void onMediaObjectUpdated(@Nullable ARMediaObject mediaObject);
        void onMediaNamesLoaded();
    }

    @NonNull
    private final Context mContext;
    @NonNull
    private Listener mListenerRef;
    /**
     * When false, execute publishes no progress and skips the thumbnail pass, so only the counts
     * and the error reach the listener.
     */
    private final boolean mNeedsUiUpdate;

    /**
     * Incremented per listed item in execute and read only by postResult. They are short to match
     * the listener signature.
     */
    private short mPhotoCount;
    private short mVideoCount;


    public GetAllMediasTaskDelegate(@NonNull Context context, @NonNull Listener listener, boolean needsUiUpdate) {
        this.mContext = context;
        this.mListenerRef = listener;
        this.mNeedsUiUpdate = needsUiUpdate;
    }

    @Override
    @NonNull
    public ARDATATRANSFER_ERROR_ENUM execute(@NonNull MediaTask.MediaTaskActionListener taskListener, @NonNull ARDataTransferMediasDownloader downloader) {
        // get the number of medias
        Pair<Integer, ARDATATRANSFER_ERROR_ENUM> availableMedias = GetMediasTaskDelegate.getAvailableMedias(downloader);

        // Extract available medias error
        ARDATATRANSFER_ERROR_ENUM error = availableMedias.second;
        // Extract medias count
        int nbMedias = availableMedias.first;

        // Only call getMediaList if there are medias
        if (nbMedias > 0) {
            // A failed count leaves nbMedias at -1, so this branch is skipped and execute returns
            // the count error unchanged.
            ArrayList<ARMediaObject> mediaList = new ArrayList<>();
            for (int i = 0; i < nbMedias; i++) {
                if (taskListener.isCancelled()) {
                    // Task has been cancelled, stop here
                    break;
                }
                try {
                    // Get the media to check its type
                    ARDataTransferMedia media = downloader.getAvailableMediaAtIndex(i);
                    ARMediaObject mediaObject = new ARMediaObject();
                    mediaList.add(mediaObject);

                    mediaObject.updateDataTransferMedia(mContext.getResources(), media);
                    switch (mediaObject.getMediaType()) {
                        case MEDIA_TYPE_PHOTO:
                            mPhotoCount++;
                            break;
                        case MEDIA_TYPE_VIDEO:
                            mVideoCount++;
                            break;
                        default:
                            break;
                    }

                    if (mNeedsUiUpdate) {
                        // The float cast keeps the fraction from being truncated by integer
                        // division. With 4 medias, item i=3 gives (3+1)/4 = 1.0, which is what
                        // makes postUpdate fire onMediaNamesLoaded.
                        MediaTask.ProgressResult result = new MediaTask.ProgressResult(mediaObject, ((i + 1) / (float) nbMedias));
                        result.setState(MediaTask.ProgressResult.State.FINISHED);
                        taskListener.publishProgress(result);
                    }
                } catch (ARDataTransferException e) {
                    e.printStackTrace();
                    // Exceptions without an error code fall back to the generic error. The break
                    // stops listing, but the thumbnail pass below still runs on the objects
                    // collected so far.
                    error = e.getError();
                    if (error == null) {
                        error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR;
                    }

                    break;
                }
            }

            // Thumbnail results only replace the error when the listing succeeded, so an error
            // from the loop above is kept.
            if (mNeedsUiUpdate && !taskListener.isCancelled()) {
                ARDATATRANSFER_ERROR_ENUM thumbnailError = retrieveMediaThumbnails(downloader, mediaList, taskListener);
                if (error == ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK) {
                    error = thumbnailError;
                }
            }
        }

        return error;
    }

    @Override
    public void postUpdate(MediaTask.ProgressResult... values) {
        Listener listener = mListenerRef;
        // Exactly one result is expected per update. After postResult the listener is null, so
        // later updates are dropped.
        if (listener != null && values != null && values.length == 1) {
            MediaTask.ProgressResult result = values[0];
            listener.onMediaObjectUpdated(result.getMediaObject());

            // Thumbnail results are published with progress 0, so only the last listed item, whose
            // progress reaches 1, triggers this.
            if (result.getProgress() >= 1f) {
                listener.onMediaNamesLoaded();
            }
        }
    }

    @Override
    public void postResult(@NonNull ARDATATRANSFER_ERROR_ENUM error, boolean cancelled) {
        Listener listener = mListenerRef;
        if (listener != null) {
            // The reference is cleared afterwards, so a second postResult does not notify again.
            listener.onRequestCompleted(error, cancelled, mPhotoCount, mVideoCount);
            // Clear the listener reference, request is finished
            mListenerRef = null;
        }
    }

    @NonNull
    private ARDATATRANSFER_ERROR_ENUM retrieveMediaThumbnails(@NonNull ARDataTransferMediasDownloader downloader,
                                                              @NonNull List<ARMediaObject> mediaList,
                                                              @NonNull MediaTask.MediaTaskActionListener taskListener)
    {
        ARDATATRANSFER_ERROR_ENUM error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
        ARDataTransferMedia media;
        ARMediaObject mediaObject;

        int foundMedias = 0;

        // Walks from the last listed media back to the first. A result is published for every
        // object, whether or not a thumbnail came back.
        for (int i = mediaList.size() - 1; i >= 0; i--) {
            if (taskListener.isCancelled()) {
                // Task has been cancelled, stop here
                break;
            }
            mediaObject = mediaList.get(i);
            media = mediaObject.media;

            // Only the null check uses the returned bytes; they are not kept here.
            byte[] thumbnail = downloader.getMediaThumbnail(media);
            if(thumbnail != null) {
                foundMedias++;
                mediaObject.updateThumbnailWithDataTransferMedia(mContext.getResources(), media);
            }

            MediaTask.ProgressResult result = new MediaTask.ProgressResult(mediaObject, 0f);
            result.setState(MediaTask.ProgressResult.State.FINISHED);
            taskListener.publishProgress(result);
        }

        boolean taskCanceled = taskListener.isCancelled();
        // A mismatch is only logged and does not change the returned error. It is skipped after
        // cancellation because the loop ended early.
        if (foundMedias != mediaList.size() && !taskCanceled) {
            Log.e(TAG, "Should not happen: foundMedias=" + foundMedias + ", medias.size=" + mediaList.size());
        }

        return error;
    }
}
