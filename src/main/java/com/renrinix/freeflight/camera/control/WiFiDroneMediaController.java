/*
 * Talks to a camera's HTTP media API rooted at api/v1/medias, using short-lived AsyncTasks so
 * network and parsing work run on shared executors and results come back on the UI thread through
 * IMediaCallback. A list request (DoRequest) fetches the raw JSON, and ParseResponse converts it
 * into MediasItemModel items, or the JSON array is just counted and the count cached. Deletion
 * sends a DELETE for one uid, and DoDownload streams one media file into a DCIM subfolder, writes
 * metadata and registers it with ARMediaManager. The fields mRequest, mParseResponse and mDownload
 * hold the latest task of each kind so that cancel() can stop them and detach their callbacks.
 */
package com.renrinix.freeflight.camera.control;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.armedia.ARMediaVideoAtoms;
import com.renrinix.arsdk.armedia.Exif2Interface;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.camera.control.models.MediaResponse;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each operation builds its URL from the base address, starts a task and clears the matching task
 * field once the task reports back, so a null field means nothing of that kind is being tracked.
 */
public class WiFiDroneMediaController implements IDroneMediaController {
    static final String GET = "GET";
    static final String DELETE = "DELETE";
    /**
     * Suffix for the temporary file that a download writes before the data is copied to its final
     * name. It is static and not final, so the value is shared by every instance.
     */
    static String _TEMP = "_temp";
    @REQUEST_TYPE
    private int connectionType = -1;
    private static String URLBase;
    @Nullable
    private DoRequest mRequest;
    @Nullable
    private DoDownload mDownload;
    @Nullable
    private ParseResponse mParseResponse;
    /**
     * Shared by getMediaCount, deleteMediaByUID and clearBuffer.
     */
    private int count = -1;

    public WiFiDroneMediaController() {
        // The authority is read from IDroneMediaController.getBaseUrl() once here for URLBase, but
        // the request URLs call getURLBase() again, so they pick up its value at call time.
        URLBase = getURLBase().build().toString();
    }

    @Override
    public void setConnectionType(@REQUEST_TYPE int connectionType) {
        this.connectionType = connectionType;
    }

    private Uri.Builder getURLBase() {
        return new Uri.Builder()
                .scheme("http")
                .encodedAuthority(IDroneMediaController.getBaseUrl())
                .appendPath("api")
                .appendPath("v1");
    }

    @Override
    public String getMediasUrl() {
        return getURLBase()
                .appendPath("medias")
                .build().toString();
    }

    /**
     * appendPath percent-encodes the uid, so a uid containing "/" stays a single segment under
     * medias instead of adding path levels.
     */
    private String getDeleteMediaUrl(@NonNull final String uid) {
        return getURLBase()
                .appendPath("medias")
                .appendPath(uid)
                .build()
                .toString();
    }

    @Override
    @NonNull
    public void getAllMedia(@NonNull final IMediaCallback<List<ARMediaObject>> callback) {
        // Replaces mRequest without cancelling a request already held there. success runs in
        // onPostExecute, so the Gson parsing and conversion below happen on the UI thread.
        this.mRequest = new DoRequest(new IMediaCallback<String>() {
            @Override
            public void success(String data) {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type List<MediaResponse>,
                // which erasure would otherwise drop, so Gson can build MediaResponse elements.
                List<MediaResponse> response = gson.fromJson(data, new TypeToken<List<MediaResponse>>() {
                }.getType());
                MediasItemModel payload;
                List<MediasItemModel> objects = new ArrayList<>();
                for (MediaResponse model : response) {
                    payload = MediasItemModel.convertModel(model);
                    objects.add(payload);
                }
                mRequest = null;
            }

            @Override
            public void progress(int percent) {
                callback.progress(percent);
            }

            @Override
            public void failure(String message) {
                callback.failure(message);
                mRequest = null;
            }
        });
        mRequest.executeRequest(getMediasUrl());
    }

    @Override
    public void getAllConvertedMedia(@NonNull final IMediaCallback<List<MediasItemModel>> callback) {
        // A new call supersedes any pending list request. The listener is detached before
        // cancelling so the old callback gets nothing, even if that task has already finished and
        // its onPostExecute is still queued.
        if (null != mRequest) {
            mRequest.removeListener();
            mRequest.cancel(true);
            this.mRequest = null;
        }
        this.mRequest = new DoRequest(new IMediaCallback<String>() {
            @Override
            public void success(String data) {
                // Parsing is handed to ParseResponse on the camera media executor, so the
                // conversion stays off the UI thread. The task is kept in mParseResponse so that
                // cancel() can stop it.
                mParseResponse = ParseResponse.executeParsing(new IMediaCallback<List<MediasItemModel>>() {
                    @Override
                    public void success(List<MediasItemModel> data) {
                        callback.success(data);
                        mParseResponse = null;
                    }

                    @Override
                    public void failure(String message) {
                        callback.failure(message);
                        mParseResponse = null;
                    }

                    @Override
                    public void progress(int percent) {

                    }
                }, data);
                // mRequest is cleared as soon as the body arrives, while parsing may still be
                // running. From here on, getMediaCount no longer answers "BUSY", and cancel()
                // reaches only the parse task.
                mRequest = null;
            }

            @Override
            public void progress(int percent) {
                callback.progress(percent);
            }

            @Override
            public void failure(String message) {
                callback.failure(message);
                mRequest = null;
            }
        });
        mRequest.executeRequest(getMediasUrl());
    }

    @Override
    public void getMediaCount(@NonNull IMediaCallback<Integer> callback) {
        // A count of -1 means unknown. A cached count is returned without a request until
        // clearBuffer resets it; deleteMediaByUID decrements it only once it is known.
        if (this.count != -1) {
            callback.success(count);
            return;
        }
        // Only getMediaCount checks mRequest. It reports "BUSY" instead of waiting or replacing
        // the pending request, whereas the list methods overwrite mRequest.
        if (this.mRequest != null) {
            callback.failure("BUSY");
            return;
        }
        this.mRequest = new DoRequest(new IMediaCallback<String>() {
            @Override
            public void success(String data) {
                JSONArray array = null;
                try {
                    if (data != null && !data.isEmpty()) {
                        array = new JSONArray(data);
                    } else {
                        callback.failure("NULL or EMPTY");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.failure(e.getMessage() + "; json: " + data);
                }

                if (array != null) {
                    // The count is the number of top-level entries in the JSON array: a body
                    // "[{...},{...}]" caches 2. Later calls return that value without a request
                    // until clearBuffer resets it.
                    count = array.length();
                    callback.success(count);
                } else {
                    callback.failure("NPE");
                }
                mRequest = null;
            }

            @Override
            public void failure(String message) {
                callback.failure(message);
                mRequest = null;
            }

            @Override
            public void progress(int percent) {
            }
        });
        this.mRequest.executeRequest(getMediasUrl());
    }

    @Override
    public void getBufferedMediaData(@NonNull IMediaCallback<List<MediasItemModel>> callback) {
        // Nothing is kept between calls. Each call issues a new list request through
        // getAllConvertedMedia, which also cancels any list request still pending.
        getAllConvertedMedia(callback);
    }

    @Override
    public List<MediasItemModel> getBuffer() {
        return null;
    }

    @Override
    @NonNull
    public void getAllMedia(@NonNull String directory, @Nullable String filter, @NonNull final IMediaCallback<MediaResponse> callback) {
        // Requests the same full medias list as getAllMedia(callback). The body is parsed with
        // Gson in onPostExecute, on the UI thread.
        this.mRequest = new DoRequest(new IMediaCallback<String>() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                List<MediaResponse> response = gson.fromJson(data, new TypeToken<List<MediaResponse>>() {
                }.getType());
                mRequest = null;
            }

            @Override
            public void progress(int percent) {
                callback.progress(percent);
            }

            @Override
            public void failure(String message) {
                callback.failure(message);
                mRequest = null;
            }
        });
        mRequest.executeRequest(getMediasUrl());
    }

    @Override
    @NonNull
    public void getMediaByUID(@NonNull String uid, IMediaCallback<MediaResponse> callback) {

    }

    @Override
    public void deleteMediaByUID(@NonNull String uid, @NonNull final IMediaCallback<Boolean> callback) {
        // The DELETE task is a local variable, not mRequest, so cancel() cannot stop it and
        // getMediaCount does not see it as busy. Only HTTP 200 gives a non-null result ("200");
        // any other status or an IOException ends in failure("NULL").
        DoRequest request = new DoRequest(DELETE, new IMediaCallback<String>() {
            @Override
            public void success(String data) {
                callback.success(true);
                // Only a known count is adjusted, e.g. 5 becomes 4. An unknown count stays -1, so
                // the next getMediaCount asks the camera.
                if (count != -1)
                    count--;
            }

            @Override
            public void failure(String message) {
                callback.failure(message);
            }

            @Override
            public void progress(int percent) {
            }
        });
        request.executeRequest(getDeleteMediaUrl(uid));
    }

    @Override
    public void cancel() {
        // Each task is cancelled with interruption allowed and then detached, so neither a queued
        // progress update nor a final result reaches the old callback. Clearing each field
        // afterwards lets new operations start cleanly.
        if (null != mDownload) {
            this.mDownload.cancel(true);
            this.mDownload.removeLictener();
            this.mDownload = null;
        }
        if (null != this.mRequest) {
            this.mRequest.cancel(true);
            this.mRequest.removeListener();
            this.mRequest = null;
        }
        if (null != this.mParseResponse) {
            this.mParseResponse.cancel(true);
            this.mParseResponse.removeListener();
            this.mParseResponse = null;
        }
    }

    @Override
    public void clearBuffer() {
        // Resetting to the unknown marker makes the next getMediaCount fetch and count the list
        // again.
        count = -1;
    }

    @Override
    public void emmitMediaContentItem(@NonNull IMediaCallback<MediasItemModel> callback) {

    }

    @Override
    public void downloadResource(@Nullable MediasItemModel model, @NonNull final IMediaCallback<MediasItemModel> callback, @Nullable String... param) {
        // With a null model no task is started and the callback fails at once with "NULL".
        if (null != model) {
            // mDownload is overwritten, so an earlier download keeps running but cancel() can
            // reach only the latest one.
            this.mDownload = new DoDownload(model, new IMediaCallback<MediasItemModel>() {
                @Override
                public void success(MediasItemModel data) {
                    if (null != data) {
                        // By this point doInBackground has replaced mediaPath with the saved
                        // file's absolute path, so the returned model refers to the local copy.
                        data.isLocalFile = true;
                        callback.success(data);
                    } else {
                        callback.failure(null);
                    }
                    mDownload = null;
                }

                @Override
                public void progress(int percent) {
                    callback.progress(percent);
                }

                @Override
                public void failure(String message) {
                    callback.failure(message);
                    mDownload = null;
                }
            });
            this.mDownload.executeRequest();
        } else {
            callback.failure("NULL");
        }
    }

    /**
     * Parses the media list JSON on the camera media executor.
     */
    private static class ParseResponse extends AsyncTask<String, String, List<MediasItemModel>> {

        @Nullable
        private IMediaCallback<List<MediasItemModel>> mListener;

        /**
         * Takes the text between the last "_" and the last ".mp4" as a number: "clip_42.mp4" gives
         * 42. Text that is not a number, such as "clip_x.mp4", gives 0.
         */
        private int parseVideoTime(@NonNull final String name) {
            int result;
            try {
                result = Integer.parseInt(name.substring(name.lastIndexOf("_") + 1, name.lastIndexOf(".mp4")));
            } catch (NumberFormatException f) {
                result = 0;
            }
            return result;
        }

        /**
         * Returns an empty list when Gson yields null, for example for the body "null". It returns
         * null on a JSON syntax or state error, which onPostExecute reports as "NPE". Every
         * converted entry is marked as a remote camera file, not a local one.
         */
        private List<MediasItemModel> parseString(String json) {
            try {
                Gson gson = new Gson();
                List<MediasItemModel> objects;
                List<MediaResponse> response;
                response = gson.fromJson(json, new TypeToken<List<MediaResponse>>() {
                }.getType());
                objects = new ArrayList<>();
                if (null != response) {
                    for (MediaResponse model : response) {
                        MediasItemModel payload = MediasItemModel.convertModel(model);
                        payload.isRemoteCameraFile = true;
                        payload.isLocalFile = false;
                        if (payload.isVideo) {
                            payload.setVideoLength(parseVideoTime(payload.name));
                        }
                        objects.add(payload);
                        // The cancel check comes after add, so a cancelled parse returns the items
                        // converted so far, including the current one.
                        if (isCancelled()) {
                            break;
                        }
                    }
                }
                return objects;
            } catch (JsonSyntaxException | IllegalStateException e) {
                return null;
            }
        }

        public void removeListener() {
            mListener = null;
        }

        ParseResponse(IMediaCallback<List<MediasItemModel>> listener) {
            mListener = listener;
        }

        @Override
        protected List<MediasItemModel> doInBackground(String... data) {
            // Only the first argument is parsed. A null JSON string gives a null result and so the
            // "NPE" failure.
            String json = data[0];
            if (json != null) {
                return parseString(json);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<MediasItemModel> mediasItemModels) {
            super.onPostExecute(mediasItemModels);
            // A cancelled task gets onCancelled instead, so this branch runs only for a finished
            // parse. The listener is cleared afterwards so that each task reports at most one
            // result.
            if (mListener != null) {
                if (mediasItemModels != null) {
                    mListener.success(mediasItemModels);
                } else {
                    mListener.failure("NPE");
                }
            }
            mListener = null;
        }

        static ParseResponse executeParsing(IMediaCallback<List<MediasItemModel>> listener, String... data) {
            ParseResponse task = new ParseResponse(listener);
            // Starts the parse at once on the camera media executor, the same executor used by
            // DoRequest, and returns the task so the caller can cancel it.
            task.executeOnExecutor(ExecutorStore.getCameraMediaExecutor(), data);
            return task;
        }

    }

    /**
     * Result of a download task
     */
    private static class DownloadResponseWrapper {
        /**
         * HTTP status of the download. onPostExecute maps it to success or to a failure message.
         */
        int responseCode;
        MediasItemModel model;
        /**
         * Saved local file, or null when nothing was saved.
         */
        File mediaFile;

        DownloadResponseWrapper(int code, MediasItemModel model, File file) {
            responseCode = code;
            this.model = model;
            mediaFile = file;
        }
    }

    /**
     * Download Task
     */
    private static class DoDownload extends AsyncTask<Void, Integer, DownloadResponseWrapper> {
        private String REQUEST_METHOD = "GET";

        String path;
        /**
         * Name of the subfolder under DCIM that receives downloads.
         */
        String productName = "Mambo";
        private MediasItemModel mItemModel;
        @Nullable
        private IMediaCallback<MediasItemModel> mListener;

        DoDownload(@NonNull final MediasItemModel model, @NonNull final IMediaCallback<MediasItemModel> listener) {
            mItemModel = model;
            mListener = listener;
        }

        public void removeLictener() {
            mListener = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Computed on the UI thread before doInBackground runs. The path ends with a
            // separator, so a file name can be appended directly, giving
            // "<DCIM>/<productName>/<name>".
            path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)
                    + File.separator
                    + productName
                    + File.separator;
        }

        @Override
        protected DownloadResponseWrapper doInBackground(Void... param) {
            int responseCode;
            File mediaFile = null;
            HttpURLConnection connection = null;
            try {
                // mediaPath must hold the full remote URL here. After a successful save it is
                // overwritten with the local path.
                URL url = new URL(mItemModel.mediaPath);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setDoOutput(false);
                connection.setDoInput(true);
                connection.connect();

                responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The Content-Length value is stored as the model's size and also drives the
                    // progress arithmetic in saveFile.
                    int totalSize = connection.getContentLength();
                    mItemModel.size = totalSize;
                    mItemModel.fileSize = MediasItemModel.convert(mItemModel.size);
                    mItemModel.isRemoteCameraFile = true;
                    mediaFile = saveFile(connection.getInputStream(), totalSize);
                } else {
                    // Non-200 answers return their status with no file, so onPostExecute reports
                    // 404 as "NOT FOUND" and any other status as "SERVER ERROR".
                    return new DownloadResponseWrapper(responseCode, mItemModel, null);
                }

            } catch (IOException e) {
                // An IOException leaves mediaFile null, so the wrapper below carries HTTP_OK with
                // no file, and onPostExecute reports "SAVING ERROR".
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (null != mediaFile && mediaFile.exists()) {
                mItemModel.mediaPath = mediaFile.getAbsolutePath();
            }
            // HTTP_OK is returned even when saving failed. onPostExecute tells the two cases apart
            // by checking that the file exists.
            return new DownloadResponseWrapper(HttpURLConnection.HTTP_OK, mItemModel, mediaFile);
        }

        /**
         * Writes the bitmap as a JPEG at quality 100 under the model's name in the download
         * folder. mkdir creates only the last folder level, so the DCIM folder itself must already
         * exist.
         */
        private File savePicture(@NonNull final Bitmap bitmap) {
            File mediaFile = null;
            File dir = new File(path);
            boolean isExists;
            if (!dir.exists()) {
                isExists = dir.mkdir();
            } else {
                isExists = true;
            }

            FileOutputStream stream = null;
            if (isExists) {
                mediaFile = mediaFileFor(mItemModel.name);
            }
            if (null != mediaFile) {
                try {
                    stream = new FileOutputStream(mediaFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != stream) {
                        try {
                            stream.flush();
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return mediaFile;
        }

        /**
         * Metadata errors are printed and swallowed, so a saved file is kept even if tagging
         * fails. Videos get a pvat atom carrying the date, and photos get a JSON description with
         * filename, an empty uuid, productId and the date as both media and run date.
         */
        private void saveMetadata(@NonNull String path, @NonNull String date, @NonNull String filename, boolean isVideo) {
            try {
                if (isVideo) {
                    ARMediaVideoAtoms.writePvat(path, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3, date);
                } else {
                    Exif2Interface mExif = new Exif2Interface(path);
                    JSONObject temp = new JSONObject();
                    temp.put("filename", filename);
                    temp.put("uuid", "");
                    temp.put("product_id", productId);
                    temp.put("media_date", date);
                    temp.put("run_date", date);
                    mExif.setAttribute(Exif2Interface.Tag.IMAGE_DESCRIPTION, temp.toString());
                    mExif.saveAttributes();
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Written as product_id in the photo description JSON.
         */
        String productId = "090B";

        /**
         * Adds "+0000" so the remote "yyyyMMddHHmmss" timestamp is read as UTC. It is then
         * formatted as "yyyy-MM-dd'T'HHmmssZ" in the device's time zone with that zone's offset,
         * and a null input returns the fixed default string.
         */
        private String covertDate(String data) throws ParseException {
            String result = "19800101030001";
            if (data != null) {
                data += "+0000";
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.getDefault());
                Date date = format.parse(data);
                SimpleDateFormat dateToStringFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.getDefault());
                result = dateToStringFormat.format(date);
            }
            return result;
        }

        /**
         * Streams the body into "<name>_temp", publishing progress as it goes, then copies the
         * data to "<name>", writes metadata to the copy and deletes the temporary file. It returns
         * null when the folder cannot be created or the name resolves outside it.
         */
        private File saveFile(InputStream in, int totalSize) {
            boolean isExists;
            File dir = new File(path);
            if (!dir.exists()) {
                isExists = dir.mkdir();
            } else {
                isExists = true;
            }
            int currentPercent = 0;
            FileOutputStream stream = null;
            File mediaFile = null;

            File file;
            // lastPercent is the byte count for one percent. With totalSize 1,000,000 it is
            // 10,000: after two 8,192-byte reads (16,384 bytes) progress 1 is published and the
            // next threshold becomes 20,000.
            int lastPercent = totalSize / 100;
            // mediaFileFor rejects names that resolve outside the download folder, such as "../x",
            // so nothing is written for them.
            if (isExists && null != mediaFileFor(mItemModel.name)) {
                file = new File(path + mItemModel.name + _TEMP);
                try {
                    stream = new FileOutputStream(file);
                    byte[] data = new byte[8192];
                    int count;
                    int percentStep = 1;
                    do {
                        count = in.read(data);
                        if (count != -1) {
                            stream.write(data, 0, count);
                            currentPercent += count;
                            if (currentPercent >= (lastPercent * percentStep)) {
                                percentStep++;
                                // At most one update is sent per read, even when a read crosses
                                // several thresholds.
                                publishProgress((currentPercent * 100) / totalSize);
                            }
                            if (isCancelled()) {
                                file = null;
                                break;
                            }
                        } else {
                            break;
                        }
                    } while (true);
                } catch (Exception e) {
                    // A failed write deletes the partial temporary file. The copy step in finally
                    // then finds no source and throws, which the IOException catch below absorbs.
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != stream) {
                            stream.flush();
                            stream.close();
                        }
                        // copy the temp file to its final name and write the media metadata
                        mediaFile = new File(path + mItemModel.name);
                        // The metadata goes onto the final file rather than the temporary one, so
                        // the temporary file can be deleted afterwards.
                        copy(file, mediaFile);
                        try {
                            saveMetadata(mediaFile.getAbsolutePath(), covertDate(mItemModel.remoteDate), mediaFile.getName(), mItemModel.isVideo);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (file.exists()) {
                            file.delete();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return mediaFile;
        }

        @Nullable
        private File mediaFileFor(String name) {
            try {
                // Canonical paths resolve ".." segments and symbolic links, so the prefix test
                // compares real locations rather than the raw text.
                String base = new File(path).getCanonicalPath() + File.separator;
                File file = new File(path + name);
                if (file.getCanonicalPath().startsWith(base)) {
                    return file;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void copy(File src, File dst) throws IOException {
            FileInputStream inStream = new FileInputStream(src);
            FileOutputStream outStream = new FileOutputStream(dst);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Copies from position 0 for the source's whole size. FileOutputStream first empties
            // an existing destination.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (null != mListener) {
                // Runs on the UI thread and forwards only the first value, the percentage.
                mListener.progress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(DownloadResponseWrapper result) {
            super.onPostExecute(result);
            if (null != mListener) {
                switch (result.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        if (result.mediaFile != null && result.mediaFile.exists()) {
                            // Registers the saved file with ARMediaManager before the callback
                            // sees the model.
                            ARMediaManager.getInstance(FFMiniApplication.getAppContext()).addMedia(result.mediaFile);
                            mListener.success(result.model);
                        } else {
                            mListener.failure("SAVING ERROR");
                        }
                        break;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        mListener.failure("NOT FOUND");
                        break;
                    default:
                        mListener.failure("SERVER ERROR");
                        break;
                }
            }
        }

        void executeRequest() {
            // Uses the media task executor, not the camera media executor that list requests and
            // parsing use.
            this.executeOnExecutor(ExecutorStore.getMediaTaskExecutor());
        }

    }

    /**
     * Request Task
     */
    private static class DoRequest extends AsyncTask<String, String, String> {
        /**
         * Defaults to GET and is changed to DELETE only through the two-argument constructor.
         */
        private String REQUEST_METHOD = "GET";

        @Nullable
        private IMediaCallback<String> mListener;

        DoRequest(@NonNull final IMediaCallback<String> listener) {
            addListener(listener);
        }

        DoRequest(@NonNull String method, @NonNull final IMediaCallback<String> listener) {
            addListener(listener);
            setMethod(method);
        }

        public void removeListener() {
            mListener = null;
        }

        @MainThread
        public void addListener(@NonNull final IMediaCallback<String> listener) {
            this.mListener = listener;
        }

        @MainThread
        public void setMethod(@NonNull String method) {
            REQUEST_METHOD = method;
        }

        @Override
        protected String doInBackground(String... strings) {
            int responseCode;
            // Exactly one URL is expected. Any other argument count, a non-200 status, a 200
            // without a body stream, or an IOException all return null, which onPostExecute
            // reports as "NULL".
            if (strings != null && strings.length == 1) {
                String url = strings[0];
                HttpURLConnection connection = null;
                InputStream stream = null;
                URL urlAdress;
                try {
                    urlAdress = new URL(url);
                    connection = (HttpURLConnection) urlAdress.openConnection();
                    connection.setRequestMethod(REQUEST_METHOD);
                    connection.setDoOutput(false);
                    connection.setDoInput(true);
                    connection.connect();
                    responseCode = connection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // A successful DELETE returns the status code as text ("200") without
                        // reading any body, because the callers only need to know that it
                        // succeeded.
                        if (REQUEST_METHOD.equals(DELETE)) {
                            connection.disconnect();
                            return String.valueOf(responseCode);
                        }
                        stream = connection.getInputStream();
                        if (stream != null) {
                            return readStream(stream);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException brokenConnection) {
                            brokenConnection.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Lines are joined without their line breaks, which keeps JSON intact. On cancellation it
         * stops early and returns the text read so far.
         */
        @NonNull
        private String readStream(InputStream stream) throws IOException {
            InputStreamReader input = new InputStreamReader(stream, "UTF-8");
            BufferedReader reader = new BufferedReader(input);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                if (isCancelled()) {
                    break;
                }
            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (null != mListener) {
                if (s != null) {
                    mListener.success(s);
                } else {
                    mListener.failure("NULL");
                }
            }
        }

        void executeRequest(String... param) {
            // Runs on the camera media executor with the URL as its single argument.
            this.executeOnExecutor(ExecutorStore.getCameraMediaExecutor(), param);
        }

    }

    /**
     * SOURCE retention drops the annotation at compile time. It only marks the int fields and
     * parameters that hold a request type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface REQUEST_TYPE {
    }
}
