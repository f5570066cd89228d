/*
 * Lists the drone pictures and videos saved on the phone and keeps them in a cache for the media
 * screens. getAllConvertedMedia starts a background LocalFilesTask, or joins the one already
 * running. Each caller's callback is wrapped so that a successful list is passed on, merged into
 * the cache, and then the task is dropped. The task first queries MediaStore for buckets named
 * after each discovery product, and falls back to listing fixed DCIM subfolders when that query
 * throws SQLiteException. Both scan paths build items the same way, reuse cached items found by
 * absolute path and delete temporary files they meet.
 */
package com.renrinix.freeflight.camera.control;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteException;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.camera.control.models.MediaResponse;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PhoneMediaController implements IDroneMediaController {

    /**
     * Cache of scanned media keyed by mediaPath. It is null until the first successful scan adds
     * items, it is emptied by cancel and clearBuffer, and a new task only ever receives a copy of
     * it.
     */
    @Nullable
    private Map<String, MediasItemModel> mLocalMedia;
    /**
     * Scan currently in progress, or null; set when a scan starts and cleared by releaseTask.
     */
    private LocalFilesTask mTask;
    /**
     * Decides whether the next completing callback tears down mTask. Joining a running scan sets
     * it to false, so with two callers the first caller's success skips the release and resets the
     * flag, and the second caller's success then releases the task.
     */
    private boolean isShouldBeReleased = true;

    /**
     * True only when both the read and the write external storage permissions are granted to this
     * app or its caller.
     */
    private boolean checkReadWriteExternalPermission()
    {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int writePermission = FFMiniApplication.getAppContext().checkCallingOrSelfPermission(WRITE_EXTERNAL_STORAGE);
        @SuppressWarnings("UnnecessaryLocalVariable")
        int readPermission = FFMiniApplication.getAppContext().checkCallingOrSelfPermission(READ_EXTERNAL_STORAGE);
        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void getAllConvertedMedia(@NonNull final IDroneMediaController.IMediaCallback<List<MediasItemModel>> mCallback) {
        // Without storage permission the request returns at once and the callback is never called,
        // neither success nor failure.
        if(!checkReadWriteExternalPermission()) return;
        // Wraps the caller's callback so the controller can update its cache and release the task
        // after the result is delivered.
        IMediaCallback<List<MediasItemModel>> callback = new IMediaCallback<List<MediasItemModel>>() {
            @Override
            public void success(List<MediasItemModel> list) {
                if (list != null) {
                    mCallback.success(list);
                    // The caller sees the list before it is merged into the cache.
                    update(list);
                } else {
                    mCallback.failure(null);
                }
                releaseTask();
                // Reset after the release attempt, so a pending join makes only the first caller
                // skip the release.
                isShouldBeReleased = true;
            }

            @Override
            public void progress(int i) {

            }

            @Override
            public void failure(String s) {
                mCallback.failure(s);
                // The flag is set before releasing, so a failure always tears down the task,
                // unlike success, which honours a pending join.
                isShouldBeReleased = true;
                releaseTask();
            }
        };
        // A scan is already running, so this request joins it. addCallback adds this callback to
        // the task, so every caller receives the running scan's result.
        if (mTask != null) {
            isShouldBeReleased = false;
            mTask.addCallback(callback);
        } else {
            isShouldBeReleased = true;
            // A new scan gets a copy of the cache, so the task can fill and later clear its own
            // map without touching mLocalMedia; with no cache yet it receives null.
            mTask = LocalFilesTask.executeTask(getDirectorysNames(),
                    mLocalMedia != null ? new HashMap<String, MediasItemModel>(mLocalMedia) : null, callback);
        }
    }

    /**
     * Detaching the callback before forgetting the task makes onPostExecute drop any later result
     * instead of calling back into this controller.
     */
    private void releaseTask() {
        if (isShouldBeReleased && mTask != null) {
            mTask.removeCallback();
            mTask = null;
        }
    }

    /**
     * Merges scan results without replacing existing entries, so an item already stored for the
     * same mediaPath keeps its earlier object, and cached items missing from the new list are
     * kept.
     */
    private void update(List<MediasItemModel> medias) {
        if (mLocalMedia == null) {
            mLocalMedia = new HashMap<>();
        }
        for (MediasItemModel item : medias) {
            if (!mLocalMedia.containsKey(item.mediaPath)) {
                mLocalMedia.put(item.mediaPath, item);
            }
        }
    }

    @NonNull
    private String getDirectoryName(DelosModel model) {
        return model.getProductModelName(FFMiniApplication.getAppContext());
    }

    @NonNull
    private String[] getDirectorysNames() {
        // Folder names under the public DCIM directory. The MediaStore path uses them only to
        // count files, while the directory-listing fallback scans their contents.
        return new String[]{ "Mambo", "Airborne Cargo", "Airborne Night", "Bebop Drone", "Hydrofoil", "Rolling Spider", "Swing"};
    }

    @Override
    @NonNull
    public void getAllMedia(@NonNull IMediaCallback<List<ARMediaObject>> callback) {

    }

    @Override
    @NonNull
    public void getAllMedia(@NonNull String mediaPath, @Nullable String sortKey, @NonNull IMediaCallback<MediaResponse> callback) {

    }

    @Override
    public void getBufferedMediaData(@NonNull IMediaCallback<List<MediasItemModel>> callback) {

    }

    @Override
    public void deleteMediaByUID(@NonNull String mediaUID, @NonNull IMediaCallback<Boolean> resultCallback) {

    }

    @Override
    public void downloadResource(@Nullable MediasItemModel model, @NonNull IMediaCallback<MediasItemModel> callback, @Nullable String... desc) {

    }

    /**
     * Clears the cache and forces release, so a scan still running finishes in the background but
     * its result reaches no callback.
     */
    @Override
    public void cancel() {
        if(mLocalMedia != null){
            mLocalMedia.clear();
        }
        isShouldBeReleased = true;
        releaseTask();
    }

    @Override
    public void setConnectionType(int connection) {
    }

    @Override
    public List<MediasItemModel> getBuffer() {
        // Returns a new list of cached items in HashMap order, which callers may change; with no
        // cache it returns the shared immutable empty list.
        return mLocalMedia != null
                ? new ArrayList<>(mLocalMedia.values())
                : Collections.<MediasItemModel>emptyList();
    }

    @Override
    public void clearBuffer() {
        // Unlike cancel, this leaves any running scan and its callbacks in place.
        if (mLocalMedia != null) {
            mLocalMedia.clear();
        }
    }

    @Override
    public void emmitMediaContentItem(@NonNull IMediaCallback<MediasItemModel> callback) {

    }

    @Override
    public void getMediaCount(@NonNull IMediaCallback<Integer> callback) {

    }

    @Override
    public String getMediasUrl() {
        return null;
    }

    @Override
    public void getMediaByUID(@NonNull String uuid, IMediaCallback<MediaResponse> callbak) {

    }

    /**
     * Scans local media on the local media executor and delivers the list on the main thread
     * through mCallback; each instance runs once.
     */
    private static class LocalFilesTask extends AsyncTask<String, String, List<MediasItemModel>> {

        /**
         * Number of files found in the DCIM folders by newImplementation, used only as an initial
         * capacity.
         */
        int size = 0;

        /**
         * Copy of the controller's cache, or null. During the scan it is searched by absolute path
         * and filled with new items keyed by item name, then emptied in onPostExecute.
         */
        Map<String, MediasItemModel> mLocalMedias;
        /**
         * Receives the result; it may be a chain built by addCallback, and it is null once
         * delivered or removed.
         */
        IMediaCallback<List<MediasItemModel>> mCallback;
        /**
         * MediaStore bucket names to query, one per discovery product name.
         */
        ArrayList<String> productList;
        /**
         * False until onPostExecute has delivered the result.
         */
        boolean isFinished;

        LocalFilesTask(Map<String, MediasItemModel> localMedias, IMediaCallback<List<MediasItemModel>> callback) {
            mLocalMedias = localMedias;
            mCallback = callback;
            productList = new ArrayList<>();
            // Every product value except the MAX sentinel and the unknown value contributes its
            // product name.
            for(ARDISCOVERY_PRODUCT_ENUM model : ARDISCOVERY_PRODUCT_ENUM.values()){
                if(model != ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX && model != ARDISCOVERY_PRODUCT_ENUM.eARDISCOVERY_PRODUCT_UNKNOWN_ENUM_VALUE){
                    productList.add(ARDiscoveryService.getProductName(model));
                }
            }
        }

        static LocalFilesTask executeTask(String[] path, Map<String, MediasItemModel> map, IMediaCallback<List<MediasItemModel>> mCallback) {
            LocalFilesTask task = new LocalFilesTask(map, mCallback);
            // Runs on the dedicated local media executor; the folder names become doInBackground's
            // params.
            task.executeOnExecutor(ExecutorStore.getLocalMediaExecutor(), path);
            return task;
        }

        @MainThread
        void addCallback(@NonNull final IMediaCallback<List<MediasItemModel>> callback) {
            // While the scan runs, the new callback is chained after the current one so that
            // every caller receives the scan's result.
            if (!isFinished) {
                final IMediaCallback<List<MediasItemModel>> previous = mCallback;
                mCallback = previous == null ? callback : new IMediaCallback<List<MediasItemModel>>() {
                    @Override
                    public void success(List<MediasItemModel> list) {
                        previous.success(list);
                        callback.success(list);
                    }

                    @Override
                    public void progress(int i) {
                        previous.progress(i);
                        callback.progress(i);
                    }

                    @Override
                    public void failure(String s) {
                        previous.failure(s);
                        callback.failure(s);
                    }
                };
                return;
            }
            // Once finished, the new callback replaces the old one and is answered at once,
            // because onPostExecute will not run again. Since onPostExecute empties mLocalMedias,
            // such a late callback receives an empty list.
            mCallback = callback;

            // Precedence after the scan has finished: cached items first, then an empty success,
            // otherwise failure.
            if (mLocalMedias != null && !mLocalMedias.isEmpty()) {
                mCallback.success(new ArrayList<>(mLocalMedias.values()));
            } else if(isFinished){
                mCallback.success(new ArrayList<MediasItemModel>());
            } else {
                mCallback.failure("EMPTY LIST");
            }
        }

        @MainThread
        void removeCallback() {
            // After this, onPostExecute finds no callback and the scan's result is discarded.
            mCallback = null;
        }

        /**
         * Returns the duration in whole seconds, truncated: a METADATA_KEY_DURATION of 65900 ms
         * gives 65. A missing or non-numeric duration gives 0, since Long.parseLong throws
         * NumberFormatException for both; errors opening or reading the file propagate to the
         * caller.
         */
        private int getVideoLength(File file) throws Exception {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            FileInputStream inputStream = null;

            try {
                // The stream only supplies a file descriptor; it is closed right after
                // setDataSource returns, before the duration is read.
                inputStream = new FileInputStream(file.getAbsolutePath());
                retriever.setDataSource(inputStream.getFD());

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInmillisec;
            try{
                timeInmillisec = Long.parseLong(time);
            } catch (NumberFormatException nfe) {
                return 0;
            }

            long duration = timeInmillisec / 1000;

            retriever.release();
            return (int) duration;
        }

        /**
         * Fallback scan that lists the fixed DCIM subfolders directly instead of querying
         * MediaStore. A first pass counts their files to size the result list and, when no cache
         * was passed in, a new map.
         */
        private List<MediasItemModel> oldImplementation(String... params){
            int size = 0;
            for (String folderName : params) {
                String dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + folderName;
                File dir = new File(dirName);
                File[] files = dir.listFiles();
                if (files != null) {
                    size += files.length;
                }
            }
            List<MediasItemModel> localMedias = new ArrayList<>(size);
            // With no cache passed in there is nothing to reuse, so the lookup below is skipped.
            boolean isBufferEmpty = mLocalMedias == null;

            if (isBufferEmpty) {
                mLocalMedias = new HashMap<>(size);
            }

            boolean isScaned = false;
            MediasItemModel localMediaItem;
            for (String folderName : params) {
                String dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + folderName;
                File dir = new File(dirName);
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        localMediaItem = null;
                        // Files whose name contains the temporary marker are deleted rather than
                        // listed.
                        if (!file.getName().contains(WiFiDroneMediaController._TEMP)) {
                            // Cached items are matched by absolute path and reused without reading
                            // the file again.
                            if (!isBufferEmpty && mLocalMedias.containsKey(file.getAbsolutePath())) {
                                localMedias.add(mLocalMedias.get(file.getAbsolutePath()));
                                isScaned = true;
                                continue;
                            }
                            localMediaItem = MediasItemModel.createFromFile(file);
                            if (localMediaItem != null) {
                                localMediaItem.isRemoteCameraFile = false;
                                localMediaItem.isLocalFile = true;
                                if (localMediaItem.isVideo) {
                                    try {
                                        localMediaItem.setVideoLength(getVideoLength(file));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A video whose duration cannot be read is deleted from
                                        // storage and left out of the result.
                                        file.delete();
                                        localMediaItem = null;
                                    }
                                }
                                if (localMediaItem != null) {
                                    localMedias.add(localMediaItem);
                                    // New items are stored under their name.
                                    mLocalMedias.put(localMediaItem.name, localMediaItem);
                                }
                            }
                        } else {
                            file.delete();
                        }
                        isScaned = true;
                    }
                }
            }
            // isScaned is true once any file in a listed folder was seen; otherwise the immutable
            // empty list is returned.
            return isScaned ? localMedias : Collections.<MediasItemModel>emptyList();
        }

        /**
         * Main scan: for each product name it queries MediaStore images and videos, on both
         * external and internal storage, whose bucket_display_name equals that name. A
         * SQLiteException thrown here makes doInBackground fall back to oldImplementation.
         */
        private List<MediasItemModel> newImplementation(String... params) throws SQLiteException{
            // This pass only adds the DCIM folder file counts to size, which sizes the result list
            // and the map that parseFile creates.
            for (String folderName : params) {
                String dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + folderName;
                File dir = new File(dirName);
                File[] files = dir.listFiles();
                if (files != null) {
                    size += files.length;
                }
            }
            List<MediasItemModel> localMedias = new ArrayList<>(size);
            for(String item : productList){

                MediasItemModel localMediaItem;
                MergeCursor images;
                MergeCursor videos;

                String[] resources = {"title", "_data"};
                String[] selection = { item };
                String[] resources1 = {"title", "_data"};

                Cursor iCursor = FFMiniApplication.getAppContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resources1, "bucket_display_name =?", selection, null);
                Cursor cursor = FFMiniApplication.getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resources, "bucket_display_name =?", selection, null);
                Cursor cursor1 = FFMiniApplication.getAppContext().getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, resources1, "bucket_display_name =?", selection, null);
                Cursor iCursor1 = FFMiniApplication.getAppContext().getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, resources, "bucket_display_name =?", selection, null);

                // External and internal results are merged so that one loop reads all images and
                // one reads all videos.
                images = new MergeCursor(new Cursor[]{cursor, iCursor1});
                videos = new MergeCursor(new Cursor[]{iCursor, cursor1});
                try {
                    if (images.moveToFirst()) {
                        do {
                            String path = images.getString(images.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            // Only .jpg images that still exist as regular files are parsed; other
                            // image rows are ignored.
                            if (path.endsWith(".jpg")) {
                                File file = new File(path);
                                if (file.isFile() && file.exists()) {
                                    localMediaItem = parseFile(file);
                                    if (localMediaItem != null) localMedias.add(localMediaItem);
                                }
                            }
                        } while (images.moveToNext());
                    }
                } finally {
                    images.close();
                }

                try {
                    if (videos.moveToFirst()) {
                        do {
                            String path = videos.getString(videos.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            // Videos must end in .mp4 or .mov, and paths containing downloading_
                            // are skipped.
                            if (!path.contains("downloading_") && isValidVideoFile(path)) {
                                localMediaItem = parseFile(new File(path));
                                if (localMediaItem != null)
                                    localMedias.add(localMediaItem);
                            }
                        } while (videos.moveToNext());
                    }
                } finally {
                    videos.close();
                }

                // MergeCursor.close closes the cursors it wraps, so these null and isClosed checks
                // skip cursors already closed.
                if (iCursor != null && !iCursor.isClosed())
                    iCursor.close();
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                if (cursor1 != null && !cursor1.isClosed())
                    cursor1.close();
                if (iCursor1 != null && !iCursor1.isClosed())
                    iCursor1.close();
            }
            return localMedias;
        }

        /**
         * Builds or reuses the item for one file. It returns null for temporary files, which are
         * deleted, for files createFromFile rejects, and for videos whose duration cannot be read,
         * which are also deleted.
         */
        @Nullable
        private MediasItemModel parseFile(File file) {
            boolean isBufferEmpty = mLocalMedias == null;
            MediasItemModel localMediaItem;

            // The map is created lazily on the first parsed file, with the folder count as its
            // capacity.
            if (isBufferEmpty) {
                mLocalMedias = new HashMap<>(size);
            }

            localMediaItem = null;
            if (!file.getName().contains(WiFiDroneMediaController._TEMP)) {
                // A cache hit is returned as it is, without being marked local again or having its
                // duration re-read.
                if (!isBufferEmpty && mLocalMedias.containsKey(file.getAbsolutePath())) {
                    return mLocalMedias.get(file.getAbsolutePath());
                }
                localMediaItem = MediasItemModel.createFromFile(file);
                if (localMediaItem != null) {
                    localMediaItem.isRemoteCameraFile = false;
                    localMediaItem.isLocalFile = true;
                    if (localMediaItem.isVideo) {
                        try {
                            localMediaItem.setVideoLength(getVideoLength(file));
                        } catch (Exception e) {
                            e.printStackTrace();
                            file.delete();
                            localMediaItem = null;
                        }
                    }
                    if (localMediaItem != null) {
                        mLocalMedias.put(localMediaItem.name, localMediaItem);
                    }
                }
            } else {
                file.delete();
            }
            return localMediaItem;
        }

        /**
         * Matching is by case-sensitive suffix, so a path ending in .MP4 is rejected.
         */
        private boolean isValidVideoFile(String path) {
            return path.endsWith(".mp4") || path.endsWith(".mov");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread inside executeOnExecutor, before the background work
            // starts.
            isFinished = false;
        }

        @Override
        protected List<MediasItemModel> doInBackground(String... params) {
            List<MediasItemModel> list;
            try{
                // On SQLiteException the fixed DCIM folders are scanned instead.
                list = newImplementation(params);
            }catch (SQLiteException ex){
                list = oldImplementation(params);
                ex.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<MediasItemModel> mediasItemModels) {
            super.onPostExecute(mediasItemModels);
            // Delivered at most once; if removeCallback ran first, the result is dropped.
            if (mCallback != null) {
                mCallback.success(mediasItemModels);
                mCallback = null;
            }
            // The task's map is emptied after delivery. It is the task's own copy, so the
            // controller's cache is kept.
            if (mLocalMedias != null && !mLocalMedias.isEmpty()) {
                mLocalMedias.clear();
            }
            // Set last, so an addCallback arriving afterwards is answered at once instead of being
            // chained onto a callback that will never fire again.
            isFinished = true;
        }
    }
}
