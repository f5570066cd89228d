/*
 * Tracks the photos and videos that ARMediaManager lists on the device and turns them, with a
 * run's uploaded videos and captures, into lists of MediaInfos carrying decoded thumbnails and
 * full images. A background UpdateMediaManagerTask rebuilds a map keyed by absolute file path. On
 * the main thread it swaps that map in and, when the map changed, clears the cached info lists and
 * notifies IListener objects. A request for a run, or for all local media under one shared key,
 * first reuses a cached list, then joins a running thumbnail task, and otherwise merges local
 * files with uploaded entries by file name and starts a DownloadThumbnailsTask whose result is
 * cached per key. DownloadFullImageTask decodes full images into a kilobyte-sized LRU cache that
 * getImage reads, and listener callbacks run on the main looper, from task completion or through a
 * Handler message.
 */
package com.renrinix.freeflight.core.academy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.WorkerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunCapture;
import com.renrinix.arsdk.aracademy.ARAcademyRunVideo;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.armedia.ARMEDIA_ERROR_ENUM;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.armedia.Exif2Interface;
import com.renrinix.arsdk.armedia.MEDIA_TYPE_ENUM;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX;
import static com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM.eARDISCOVERY_PRODUCT_UNKNOWN_ENUM_VALUE;
import static com.renrinix.arsdk.ardiscovery.ARDiscoveryService.getProductName;
import static com.renrinix.arsdk.armedia.MEDIA_TYPE_ENUM.MEDIA_TYPE_PHOTO;
import static com.renrinix.arsdk.armedia.MEDIA_TYPE_ENUM.MEDIA_TYPE_VIDEO;

public class MediaManager {
    private static final String TAG = "MediaManager";
    /**
     * MessageFormat pattern: product name, media date, first six UUID characters, then the
     * extension including its dot.
     */
    private static final String MEDIA_NAME_FORMAT = "{0}_{1}_{2}{3}";
    /**
     * Budget of the full-image LRU cache in kilobytes, since sizeOf reports each bitmap in KiB; a
     * 1000x750 bitmap at 4 bytes per pixel counts 2929, so one fits and a second of that size
     * would evict the first.
     */
    private static final int FULL_IMAGES_CACHE_SIZE = 5120;

    /**
     * Message code used for every callback posted to mHandler; handleMessage does not look at it.
     */
    private static final int REQUEST_THUMBNAILS = 1;
    @NonNull
    private final Context mContext;
    @NonNull
    private final ARMediaManager mMediaManager;
    @NonNull
    private final List<IListener> mListeners = new ArrayList<>();
    /**
     * Finished info lists per run UUID, or per the shared all-media key, filled by
     * DownloadThumbnailsTask and cleared on disconnect or when the local scan changes.
     */
    @NonNull
    private Map<String, List<MediaInfos>> mMediaInfos;
    @NonNull
    private LruCache<String, BitmapDrawable> mFullImagesCache;
    /**
     * Thumbnail tasks still running, keyed like mMediaInfos, so a second request for the same key
     * joins the running task instead of starting another.
     */
    @NonNull
    private Map<String, DownloadThumbnailsTask> mDownloadThumbnailsTasks;
    /**
     * Full-image tasks that getTaskFor hands back for a key.
     */
    @NonNull
    private Map<String, DownloadFullImageTask> mFullImageDownloadTasks;

    /**
     * Delivers a queued HandlerHolder on the main looper; sending a message rather than calling
     * the listener means the callback runs after the requesting method has returned. An error set
     * on the holder takes precedence over any result.
     */
    @SuppressLint("HandlerLeak")
    @NonNull
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HandlerHolder holder = (HandlerHolder) msg.obj;
            if (holder.error != null) {
                holder.listener.onError(holder.error);
            } else {
                holder.listener.onSuccess(holder.result);
            }
        }
    };
    /**
     * Last completed scan, keyed by absolute file path; null until the first
     * UpdateMediaManagerTask has finished, which callers treat as not yet available.
     */
    @Nullable
    private Map<String, ARMediaObject> mLocalMedias;
    /**
     * Set when a media-added broadcast arrives so executeLocalUpdate may start a fresh scan once
     * the previous one is finished; cleared when a scan completes.
     */
    private boolean mNeedUpdate;
    @Nullable
    private UpdateMediaManagerTask mUpdateMediaManagerTask;

    /**
     * Registers every product name except the MAX and UNKNOWN sentinels with the media manager, so
     * its dictionary covers each known product, then builds the caches and listens for media-added
     * broadcasts.
     */
    public MediaManager(@NonNull Context context) {
        mContext = context;
        mMediaManager = ARMediaManager.getInstance(context);

        ArrayList<String> projectIds = new ArrayList<>();
        for (ARDISCOVERY_PRODUCT_ENUM value : ARDISCOVERY_PRODUCT_ENUM.values()) {
            if (value != ARDISCOVERY_PRODUCT_MAX
                && value != eARDISCOVERY_PRODUCT_UNKNOWN_ENUM_VALUE) {
                projectIds.add(getProductName(value));
            }
        }
        mMediaManager.initWithProjectIDs(projectIds);

        mMediaInfos = new HashMap<>();
        // Sizes entries in KiB to match FULL_IMAGES_CACHE_SIZE; integer division drops the
        // remainder, so a bitmap under 1024 bytes counts as 0.
        mFullImagesCache = new LruCache<String, BitmapDrawable>(FULL_IMAGES_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
        mDownloadThumbnailsTasks = new HashMap<>();
        mFullImageDownloadTasks = new HashMap<>();

        // Only a broadcast whose extras carry a non-empty added-media value marks the scan stale
        // and triggers executeLocalUpdate; broadcasts without extras are ignored.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String mediaAdded = bundle.getString("ARMediaManagerNotificationDictionaryMediaAddedKey", null);
                    if (!TextUtils.isEmpty(mediaAdded)) {
                        mNeedUpdate = true;
                        executeLocalUpdate();
                    }
                }
            }
        };

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("ARMediaManagerNotificationDictionary"));
    }

    /**
     * Starts a background rescan only if none was ever created, or if new media was announced and
     * the last scan is FINISHED; a call while a scan runs, or with nothing new, does nothing. The
     * result arrives later in onPostExecute, so callers reading mLocalMedias right after still see
     * the previous scan.
     */
    public void executeLocalUpdate() {
        if (mUpdateMediaManagerTask == null ||
            (mNeedUpdate && mUpdateMediaManagerTask.getStatus() == AsyncTask.Status.FINISHED)) {
            mUpdateMediaManagerTask = new UpdateMediaManagerTask();
            mUpdateMediaManagerTask.executeOnExecutor(ExecutorStore.getMediaExecutor());
        }
    }

    /**
     * Cancels running thumbnail tasks, whose listeners then get ARMEDIA_ERROR through onCancelled,
     * and drops every cached info list so the next request rebuilds it. The local scan and the
     * full-image cache are kept.
     */
    @MainThread
    public void disconnect() {
        for (DownloadThumbnailsTask task : mDownloadThumbnailsTasks.values()) {
            task.cancel(true);
        }
        mMediaInfos.clear();
    }

    /**
     * Adding the same listener twice is ignored. A new listener is told at once when a scan has
     * already completed, so it need not wait for the next change.
     */
    public void registerListener(@NonNull IListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
            Map<String, ARMediaObject> localMedias = getLocalMedias();
            if (localMedias != null) {
                listener.localMediaUpdated();
            }
        }
    }

    public void unregisterListener(@NonNull IListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Replaces the stored scan and reports whether its contents differ by Map.equals; the first
     * scan always counts as a change because the old value is null.
     */
    private boolean setLocalMedias(@NonNull Map<String, ARMediaObject> localMedias) {
        boolean localMediaUpdated = !localMedias.equals(mLocalMedias);
        mLocalMedias = localMedias;
        return localMediaUpdated;
    }

    @Nullable
    private Map<String, ARMediaObject> getLocalMedias() {
        return mLocalMedias;
    }

    @NonNull
    private Map<String, ARMediaObject> populateLocalMedias() {
        // Runs on the media executor through UpdateMediaManagerTask. Asks the library to refresh,
        // then walks the project dictionary, whose values are maps of ARMediaObject.
        mMediaManager.update();
        Map<String, ARMediaObject> localMedias = new HashMap<>();
        Map<String, ?> mediaDictionary = mMediaManager.retrieveProjectsDictionary(null);

        Collection<?> values = mediaDictionary.values();
        for (Object value : values) {
            Map<?, ?> projectMedias = (Map<?, ?>) value;
            // An exception inside one project, such as a failed cast, abandons the rest of that
            // project's entries, but the other projects are still scanned.
            try {
                for (Object media : projectMedias.values()) {
                    ARMediaObject mediaObject = (ARMediaObject) media;
                    addNameToLocalMedia(mediaObject);

                    // The stored path is relative: it is looked up first under external storage
                    // and, only if no regular file exists there, under the app's private files
                    // directory. Media with neither file is left out.
                    String filePath = mediaObject.filePath;
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(Environment.getExternalStorageDirectory(), filePath);
                        if (!addFileToLocalMediasIfExist(file, mediaObject, localMedias)) {
                            file = new File(mContext.getFilesDir(), filePath);
                            addFileToLocalMediasIfExist(file, mediaObject, localMedias);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localMedias;
    }

    /**
     * Builds a name only for media that has none and has both a date and a UUID; otherwise the
     * object is left as it is. The name is the product name with spaces turned into underscores,
     * the date, the first six UUID characters and '.mp4' for videos or '.jpg' for anything else,
     * and it is written onto the shared media object.
     */
    private void addNameToLocalMedia(@NonNull ARMediaObject mediaObject) {
        if (!TextUtils.isEmpty(mediaObject.getName())) {
            return;
        }

        String date = mediaObject.getDate();
        if (TextUtils.isEmpty(date)) {
            return;
        }

        String mediaUuid = mediaObject.getUUID();
        if (TextUtils.isEmpty(mediaUuid)) {
            return;
        }

        String productName = getProductName(mediaObject.product).replace(" ", "_");
        String uuid = mediaObject.uuid.substring(0, 6);

        MEDIA_TYPE_ENUM mediaType = mediaObject.getMediaType();
        String suffix;
        if (mediaType == MEDIA_TYPE_VIDEO) suffix = ".mp4";
        else suffix = ".jpg";

        String mediaName = MessageFormat.format(MEDIA_NAME_FORMAT, productName, mediaObject.date, uuid, suffix);

        mediaObject.name = mediaName;
    }

    /**
     * Returns whether the file was added; the caller tries the second root only when this returns
     * false, so each media object is added at most once.
     */
    private boolean addFileToLocalMediasIfExist(@NonNull File file, @NonNull ARMediaObject mediaObject, @NonNull Map<String, ARMediaObject> localMedias) {
        if (file.isFile()) {
            localMedias.put(file.getAbsolutePath(), mediaObject);
            return true;
        }

        return false;
    }

    /**
     * Counts a run's photos as the distinct uploaded filenames plus local photos of that run whose
     * name is not among them. Returns 0 without the read permission and -1 when no local scan has
     * finished yet.
     */
    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    public int getNumberOfCaptures(@NonNull String runId, @Nullable List<ARAcademyRunCapture> uploadedPhotos) {
        // Deduplicates uploaded filenames so repeated entries count once.
        List<String> uploadedPhotosFilenames = new ArrayList<>();
        if (uploadedPhotos != null) {
            for (ARAcademyRunCapture uploadedPhoto : uploadedPhotos) {
                String uploadedFilename = uploadedPhoto.getFilename();
                if (!uploadedPhotosFilenames.contains(uploadedFilename)) {
                    uploadedPhotosFilenames.add(uploadedFilename);
                }
            }
        }

        int permissionCheck = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "permission READ_EXTERNAL_STORAGE was not granted. It should be checked by an Activity before calling getNumberOfCaptures()");
            return 0;
        }
        return getNumberOfMedia(runId, MEDIA_TYPE_PHOTO, uploadedPhotosFilenames);
    }

    /**
     * Same counting as getNumberOfCaptures, applied to videos.
     */
    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    public int getNumberOfVideos(@NonNull String runId, @Nullable List<ARAcademyRunVideo> uploadedVideos) {
        List<String> uploadedVideosFilenames = new ArrayList<>();
        if (uploadedVideos != null) {
            for (ARAcademyRunVideo uploadedVideo : uploadedVideos) {
                String uploadedFilename = uploadedVideo.getFilename();
                if (!uploadedVideosFilenames.contains(uploadedFilename)) {
                    uploadedVideosFilenames.add(uploadedFilename);
                }
            }
        }

        int permissionCheck = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "permission READ_EXTERNAL_STORAGE was not granted. It should be checked by an Activity before calling getNumberOfVideos()");
            return 0;
        }

        return getNumberOfMedia(runId, MEDIA_TYPE_VIDEO, uploadedVideosFilenames);
    }

    /**
     * Example: 3 uploaded names and two local photos of the run, one of which shares a name with
     * an upload, give 3 + 1 = 4. A media belongs to the run when its UUID equals runId.
     */
    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    private int getNumberOfMedia(@NonNull String runId, @NonNull MEDIA_TYPE_ENUM mediaTypeEnum, @NonNull List<String> uploadedMediaFilenames) {
        int result = uploadedMediaFilenames.size();
        // Only schedules a rescan; the count below uses the scan already stored.
        executeLocalUpdate();
        Map<String, ARMediaObject> localMedias = getLocalMedias();
        if (localMedias == null) {
            return -1;
        }

        Collection<ARMediaObject> mediaValues = localMedias.values();

        for (ARMediaObject mediaObject : mediaValues) {
            String mediaRunIdKey = mediaObject.getUUID();
            MEDIA_TYPE_ENUM mediaType = mediaObject.getMediaType();
            String mediaName = mediaObject.getName();

            if (runId.equals(mediaRunIdKey)
                && mediaTypeEnum == mediaType
                && !uploadedMediaFilenames.contains(mediaName)) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Marks the entry as uploaded both on the given object and on the matching cached entry with
     * the same id and url. When the run is not cached, only the given object changes.
     */
    @MainThread
    public void mediaUploaded(@NonNull MediaInfos infos) {
        infos.isUploaded = true;

        if (mMediaInfos.containsKey(infos.runId)) {
            List<MediaInfos> mediaInfos = mMediaInfos.get(infos.runId);
            for (MediaInfos mediaInfo : mediaInfos) {
                if (mediaInfo.id.equals(infos.id) && TextUtils.equals(mediaInfo.url, infos.url)) {
                    mediaInfo.isUploaded = true;
                    return;
                }
            }
        }
    }

    /**
     * Answers with the run's MediaInfos list through listener.onSuccess, or with
     * ARMEDIA_ERROR_MANAGER through onError when no local scan exists yet. A cached list or a
     * joined task keeps whatever size the earlier request used, so maxWidth and maxHeight apply
     * only when a new task starts.
     */
    @MainThread
    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    public void requestMediasInfos(@NonNull ARAcademyRun run, @NonNull MediaRequestListener listener, int maxWidth, int maxHeight) {
        HandlerHolder holder = new HandlerHolder(listener);
        String runUuid = run.getUuid();

        // Cache hit: still answered through the handler so the callback is asynchronous like on
        // the other paths.
        if (mMediaInfos.containsKey(runUuid)) {
            holder.result = mMediaInfos.get(runUuid);
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_THUMBNAILS, holder));
            return;
        }

        // A request made while the same run is loading is attached to that task and answered when
        // it finishes.
        if (mDownloadThumbnailsTasks.containsKey(runUuid)) {
            mDownloadThumbnailsTasks.get(runUuid).addListener(listener);
            return;
        }

        List<ARAcademyRunVideo> videos = run.getVideos();
        List<ARAcademyRunCapture> captures = run.getCaptures();

        // Keying entries by file name merges a local file and an upload of the same name into one
        // item.
        Map<String, MediaInfos> mediaInfoMap = new HashMap<>();

        ARDISCOVERY_PRODUCT_ENUM product = ARDISCOVERY_PRODUCT_ENUM.getFromValue(run.getProductId());
        String runDate = run.getDate();

        executeLocalUpdate();
        Map<String, ARMediaObject> localMedias = getLocalMedias();
        if (localMedias == null) {
            holder.error = ARMEDIA_ERROR_ENUM.ARMEDIA_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_THUMBNAILS, holder));
            return;
        }

        Set<String> keys = localMedias.keySet();
        String id;
        String url;
        String mediaName;
        for (String key : keys) {
            ARMediaObject mediaObject = localMedias.get(key);
            String mediaRunIdKey = mediaObject.getUUID();
            mediaName = mediaObject.getName();

            // Local media belong to the run when their UUID equals the run's UUID; their url is
            // the absolute path.
            if (runUuid.equals(mediaRunIdKey)) {
                id = mediaRunIdKey;
                url = key;

                boolean isMediaVideo = mediaObject.getMediaType() == MEDIA_TYPE_VIDEO;
                MediaInfos mediaInfos = new MediaInfos(id, url, runUuid, mediaName, product, mediaObject.getDate(), isMediaVideo);
                mediaInfos.isLocal = true;
                mediaInfoMap.put(mediaName, mediaInfos);
            }
        }

        // Each uploaded video or capture either marks the local entry of the same name as
        // uploaded, keeping its local path, or becomes an uploaded-only entry with the server url
        // and the run's date. Example: local 'a' with uploads 'a' and 'b' gives two entries, 'a'
        // local and uploaded, 'b' uploaded only.
        if (videos != null) {
            for (ARAcademyRunVideo video : videos) {
                id = Integer.toString(video.getId());
                url = video.getUrl();
                mediaName = video.getFilename();

                if (mediaInfoMap.containsKey(mediaName)) {
                    mediaInfoMap.get(mediaName).isUploaded = true;
                } else {
                    MediaInfos mediaInfos = new MediaInfos(id, url, runUuid, mediaName, product, runDate, true);
                    mediaInfos.isUploaded = true;
                    mediaInfoMap.put(mediaName, mediaInfos);
                }
            }
        }
        if (captures != null) {
            for (ARAcademyRunCapture capture : captures) {
                id = Integer.toString(capture.getId());
                url = capture.getUrl();
                mediaName = capture.getFilename();

                if (mediaInfoMap.containsKey(mediaName)) {
                    mediaInfoMap.get(mediaName).isUploaded = true;
                } else {
                    MediaInfos mediaInfos = new MediaInfos(id, url, runUuid, mediaName, product, runDate, false);
                    mediaInfos.isUploaded = true;

                    mediaInfoMap.put(mediaName, mediaInfos);
                }
            }
        }

        // The task is registered before it starts so later requests can join it, and it is removed
        // again in onPostExecute or onCancelled; it runs on the shared thread pool, apart from the
        // scan's executor.
        DownloadThumbnailsTask task = new DownloadThumbnailsTask(maxWidth, maxHeight, runUuid, listener);
        mDownloadThumbnailsTasks.put(runUuid, task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>(mediaInfoMap.values()));
    }

    /**
     * Lists every scanned local file, not tied to any run, under the fixed key 'all_media', sorted
     * by date in descending order; product is left unknown for all entries.
     */
    @MainThread
    @RequiresPermission(anyOf = Manifest.permission.READ_EXTERNAL_STORAGE)
    public void requestAllMediasInfos(@NonNull MediaRequestListener listener, int maxWidth, int maxHeight) {
        HandlerHolder holder = new HandlerHolder(listener);

        String runUuid = "all_media";

        if (mMediaInfos.containsKey(runUuid)) {
            holder.result = mMediaInfos.get(runUuid);
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_THUMBNAILS, holder));
            return;
        }

        if (mDownloadThumbnailsTasks.containsKey(runUuid)) {
            mDownloadThumbnailsTasks.get(runUuid).addListener(listener);
            return;
        }

        Map<String, MediaInfos> mediaInfoMap = new HashMap<>();

        ARDISCOVERY_PRODUCT_ENUM product = eARDISCOVERY_PRODUCT_UNKNOWN_ENUM_VALUE;

        executeLocalUpdate();
        Map<String, ARMediaObject> localMedias = getLocalMedias();
        if (localMedias == null) {
            holder.error = ARMEDIA_ERROR_ENUM.ARMEDIA_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_THUMBNAILS, holder));
            return;
        }

        Set<String> keys = localMedias.keySet();
        for (String key : keys) {
            ARMediaObject mediaObject = localMedias.get(key);
            String mediaRunIdKey = mediaObject.getUUID();
            String mediaName = mediaObject.getName();
            String runDate = mediaObject.getDate();
            Log.i(TAG, "==============================");
            Log.i(TAG, "mediaUuid: " + mediaRunIdKey);
            Log.i(TAG, "mediaName: " + mediaName);
            Log.i(TAG, "mediaAbsolutePath: " + key);
            Log.i(TAG, "date: " + runDate);
            // A missing date becomes empty so the sort comparator below can call replace on it.
            if (runDate == null) runDate = "";

            String id = mediaRunIdKey;
            String url = key;
            boolean isMediaVideo = mediaObject.getMediaType() == MEDIA_TYPE_VIDEO;
            MediaInfos mediaInfos = new MediaInfos(id, url, runUuid, mediaName, product, runDate, isMediaVideo);
            mediaInfos.isLocal = true;

            // Entries are keyed by absolute path, so every local media keeps its own entry.
            mediaInfoMap.put(key, mediaInfos);
        }

        DownloadThumbnailsTask task = new DownloadThumbnailsTask(maxWidth, maxHeight, runUuid, listener);
        mDownloadThumbnailsTasks.put(runUuid, task);
        ArrayList<MediaInfos> list = new ArrayList<>(mediaInfoMap.values());
        // Compares dates as strings after removing '-', 'T' and '_', then reverses the order so
        // the larger digit string comes first; this follows time order only when all dates share
        // one fixed-width layout. Empty dates sort last.
        Collections.sort(list, Collections.reverseOrder(new Comparator<MediaInfos>() {
            @Override
            public int compare(MediaInfos lhs, MediaInfos rhs) {
                String lhsDate = lhs.date.replace("-", "");
                lhsDate = lhsDate.replace("T", "");
                lhsDate = lhsDate.replace("_", "");
                String rhsDate = rhs.date.replace("-", "");
                rhsDate = rhsDate.replace("T", "");
                rhsDate = rhsDate.replace("_", "");
                return lhsDate.compareTo(rhsDate);
            }
        }));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    /**
     * Returns a full image decoded earlier by a DownloadFullImageTask for this url, or null when
     * none was cached or it was evicted.
     */
    @Nullable
    public BitmapDrawable getImage(@NonNull String url) {
        return mFullImagesCache.get(url);
    }

    /**
     * Picks the largest power-of-two inSampleSize that keeps both halved sides above the limits.
     * Example: 4000x3000 with 500x500 halves to 2000x1500; scale goes 1, 2, 4 and stops because
     * 1500/4 = 375 is no longer above 500, so the decode is 1000x750. Images within the limits
     * keep 1.
     */
    private void setBitmapSize(@NonNull Options options, int maxWidth, int maxHeight) {
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        int scale = 1;

        if (originalWidth > maxWidth || originalHeight > maxHeight) {
            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;

            while ((halfHeight / scale) > maxHeight && (halfWidth / scale) > maxWidth) {
                scale *= 2;
            }
        }
        options.inSampleSize = scale;
    }

    /**
     * Returns the task stored for the key if there is one, and then the size arguments are not
     * used; otherwise a new, unstarted task with the given size, which the caller starts with
     * executeOnExecutor after adding listeners.
     */
    @NonNull
    public DownloadFullImageTask getTaskFor(@NonNull String runUuid, int maxWidth, int maxHeight) {
        DownloadFullImageTask task;
        if (mFullImageDownloadTasks.containsKey(runUuid)) {
            task = mFullImageDownloadTasks.get(runUuid);
        } else {
            task = new DownloadFullImageTask(maxWidth, maxHeight);
        }

        return task;
    }

    /**
     * Keeps only a weak reference to the object passed in, so holding a listener does not by
     * itself keep that object reachable; subclasses read it through mWeakReference.
     */
    public abstract static class MediaRequestListener {
        @NonNull
        protected final WeakReference<Object> mWeakReference;

        public MediaRequestListener(@NonNull Object object) {
            mWeakReference = new WeakReference<>(object);
        }

        public abstract void onSuccess(@Nullable Object result);

        public abstract void onError(@NonNull ARMEDIA_ERROR_ENUM error);
    }

    /**
     * Carries one callback to mHandler: the listener plus either a result list or an error.
     */
    private static class HandlerHolder {
        @NonNull
        public final MediaRequestListener listener;
        @Nullable
        public ARMEDIA_ERROR_ENUM error;
        @Nullable
        public Object result;

        public HandlerHolder(@NonNull MediaRequestListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Called on the main thread after a scan finds a different set of local media, and once on
     * registration when a scan already exists.
     */
    public interface IListener {
        void localMediaUpdated();
    }

    private class UpdateMediaManagerTask extends AsyncTask<Void, Void, Map<String, ARMediaObject>> {

        @NonNull
        @Override
        protected Map<String, ARMediaObject> doInBackground(Void... params) {
            return populateLocalMedias();
        }

        /**
         * Runs on the main thread, so mLocalMedias, mMediaInfos and the listeners are only changed
         * there. Cached info lists are dropped only when the scan changed, which makes the next
         * request rebuild from the new files.
         */
        @Override
        protected void onPostExecute(@NonNull Map<String, ARMediaObject> localMedias) {
            super.onPostExecute(localMedias);
            mNeedUpdate = false;
            boolean needNotify = setLocalMedias(localMedias);

            if (needNotify) {
                mMediaInfos.clear();

                for (IListener listener : mListeners) {
                    listener.localMediaUpdated();
                }
            }
        }
    }

    /**
     * Decodes thumbnails in place into the given MediaInfos list and hands that same list to every
     * listener that joined.
     */
    private class DownloadThumbnailsTask extends AsyncTask<List<MediaInfos>, Void, List<MediaInfos>> {
        @NonNull
        private final File mInternalFiles;
        @NonNull
        private final File mExternalFiles;
        private final int mMaxWidth;
        private final int mMaxHeight;
        @NonNull
        private final String mRunUuid;
        @NonNull
        private final List<MediaRequestListener> mListeners;


        public DownloadThumbnailsTask(int maxWidth, int maxHeight, @NonNull String runUuid, @NonNull MediaRequestListener listener) {
            mInternalFiles = mContext.getFilesDir();
            mExternalFiles = Environment.getExternalStorageDirectory();
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;

            mRunUuid = runUuid;
            mListeners = new ArrayList<>();
            addListener(listener);
        }

        /**
         * Unlike DownloadFullImageTask, this does not skip duplicates, so a listener added twice
         * is called twice.
         */
        @MainThread
        public void addListener(@NonNull MediaRequestListener listener) {
            mListeners.add(listener);
        }

        @NonNull
        @Override
        @SafeVarargs
        @WorkerThread
        protected final List<MediaInfos> doInBackground(List<MediaInfos>... imageInfosParams) {
            // Items with an empty thumbnailUrl are skipped and get no thumbnail. Local photos are
            // decoded twice, first for bounds only to choose inSampleSize and then for pixels, and
            // then EXIF orientation is applied; local videos get a frame through
            // loadVideoThumbnail.
            List<MediaInfos> mediaInfos = imageInfosParams[0];
            Bitmap bitmap = null;
            Options options;

            for (MediaInfos mediaInfo : mediaInfos) {
                if (isCancelled()) {
                    break;
                }
                options = new Options();
                bitmap = null;
                if (TextUtils.isEmpty(mediaInfo.thumbnailUrl)) {
                    continue;
                }
                if (mediaInfo.isLocal) {
                    if (mediaInfo.isAVideo) {
                        bitmap = loadVideoThumbnail(mediaInfo.thumbnailUrl, mMaxWidth, mMaxHeight);
                    } else {
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mediaInfo.thumbnailUrl, options);
                        setBitmapSize(options, mMaxWidth, mMaxHeight);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(mediaInfo.thumbnailUrl, options);
                        bitmap = Exif2Interface.handleOrientation(bitmap, mediaInfo.thumbnailUrl);
                    }
                } else {
                    try {
                        // Each decode pass opens the URL again because the bounds pass consumes
                        // the first stream. A maxHeight of -1 means no size limit, and the image
                        // is decoded at full size in one pass.
                        URL url = new URL(mediaInfo.thumbnailUrl);

                        if (isCancelled()) {
                            break;
                        } else if (mMaxHeight == -1) {
                            bitmap = BitmapFactory.decodeStream(url.openStream());
                        } else {
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(url.openStream(), null, options);
                            setBitmapSize(options, mMaxWidth, mMaxHeight);
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapFactory.decodeStream(url.openStream(), null, options);
                        }

                    } catch (IOException e) {
                        // A URL or network failure leaves this item without a thumbnail, and the
                        // loop moves on to the next one.
                        e.printStackTrace();
                    }
                }

                // Once cancelled, onCancelled runs instead of onPostExecute, so the partial list
                // is never cached or delivered.
                if (isCancelled()) {
                    break;
                }

                // When decoding fails, bitmap stays null and this entry keeps no thumbnail.
                if (bitmap != null) {
                    mediaInfo.thumbnail = new BitmapDrawable(mContext.getResources(), bitmap);
                }
            }

            return imageInfosParams[0];
        }

        @Override
        @MainThread
        protected void onPostExecute(List<MediaInfos> imageInfos) {
            // Caches the list under the key and frees the in-flight slot, so later requests hit
            // the cache.
            mMediaInfos.put(mRunUuid, imageInfos);

            for (MediaRequestListener listener : mListeners) {
                listener.onSuccess(imageInfos);
            }

            mListeners.clear();

            mDownloadThumbnailsTasks.remove(mRunUuid);
        }

        @Override
        @MainThread
        protected void onCancelled() {
            super.onCancelled();
            for (MediaRequestListener listener : mListeners) {
                listener.onError(ARMEDIA_ERROR_ENUM.ARMEDIA_ERROR);
            }

            mListeners.clear();

            mDownloadThumbnailsTasks.remove(mRunUuid);
        }

        /**
         * Takes a frame from MediaMetadataRetriever and, when either side exceeds its limit,
         * scales by the limit of the shorter side, keeping the aspect ratio. Example: a 1920x1080
         * frame with 320x240 limits is wider than tall, so scale = 240 / 1080 and the result is
         * 427x240. Returns null when no frame can be read.
         */
        @Nullable
        private Bitmap loadVideoThumbnail(@NonNull String path, int maxWidth, int maxHeight) {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime();
            } catch (RuntimeException ex) {
                // No frame could be read: no thumbnail.
            } finally {
                try {
                    retriever.release();
                } catch (RuntimeException | IOException ex) {
                    // Ignore failures while cleaning up.
                }
            }

            if (bitmap != null) {
                int currentWidth = bitmap.getWidth();
                int currentHeight = bitmap.getHeight();

                if (currentWidth > maxWidth || currentHeight > maxHeight) {
                    float scale;
                    if (currentWidth > currentHeight) scale = ((float) maxHeight) / currentHeight;
                    else scale = ((float) maxWidth) / currentWidth;

                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(currentWidth * scale), Math.round(currentHeight * scale), true);
                }
            }

            return bitmap;
        }
    }

    /**
     * Decodes one photo, bounded by the given width and height, for a MediaInfos item and stores
     * it in the shared LRU cache for getImage. Videos and items with an empty url come back
     * unchanged.
     */
    public class DownloadFullImageTask extends AsyncTask<MediaInfos, Void, MediaInfos> {
        @NonNull
        private final File mInternalFiles;
        @NonNull
        private final File mExternalFiles;
        @NonNull
        private final List<MediaRequestListener> mListeners;
        private final int mWidth;
        private final int mHeight;

        public DownloadFullImageTask(int width, int height) {
            mInternalFiles = mContext.getFilesDir();
            mExternalFiles = Environment.getExternalStorageDirectory();
            mWidth = width;
            mHeight = height;

            mListeners = new ArrayList<>();
        }

        /**
         * Each listener is kept once; removeListener lets a caller stop waiting without cancelling
         * the task.
         */
        @MainThread
        public void addListener(@NonNull MediaRequestListener listener) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        @MainThread
        public void removeListener(@NonNull MediaRequestListener listener) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }

        @Override
        @WorkerThread
        protected MediaInfos doInBackground(MediaInfos... imageInfosParams) {
            // Only the first argument is used.
            MediaInfos imageInfos = imageInfosParams[0];
            Options options;

            if (!isCancelled() && !TextUtils.isEmpty(imageInfos.url) && !imageInfos.isAVideo) {
                options = new Options();

                Bitmap bitmap = null;
                if (imageInfos.isLocal) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageInfos.url, options);
                    setBitmapSize(options, mWidth, mHeight);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(imageInfos.url, options);
                    bitmap = Exif2Interface.handleOrientation(bitmap, imageInfos.url);
                }
                else {
                    URL url;
                    try {
                        url = new URL(imageInfos.url);

                        if (!isCancelled()) {
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(url.openStream(), null, options);
                            setBitmapSize(options, mWidth, mHeight);
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapFactory.decodeStream(url.openStream(), null, options);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // A bitmap decoded after cancellation is discarded, so a cancelled task never sets
                // image.
                if (!isCancelled()) {
                    if (bitmap != null) {
                        imageInfos.image = new BitmapDrawable(mContext.getResources(), bitmap);
                    }
                }
            }

            return imageInfosParams[0];
        }

        @Override
        @MainThread
        protected void onPostExecute(MediaInfos imageInfos) {
            super.onPostExecute(imageInfos);

            // An image already cached under this url is kept and the new one is not stored, though
            // the new one still reaches listeners on imageInfos.
            if (mFullImagesCache.get(imageInfos.url) == null && imageInfos.image != null) {
                mFullImagesCache.put(imageInfos.url, imageInfos.image);
            }

            for (MediaRequestListener listener : mListeners) {
                listener.onSuccess(imageInfos);
            }

            mFullImageDownloadTasks.remove(this);

            mListeners.clear();
        }

        @Override
        @MainThread
        protected void onCancelled() {
            // Waiting listeners get ARMEDIA_ERROR, and the full-image cache is left as it is.
            super.onCancelled();

            for (MediaRequestListener listener : mListeners) {
                listener.onError(ARMEDIA_ERROR_ENUM.ARMEDIA_ERROR);
            }

            mFullImageDownloadTasks.remove(this);

            mListeners.clear();
        }
    }
}
