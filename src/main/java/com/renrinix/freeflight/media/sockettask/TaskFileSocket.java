/*
 * Tracks the download of one camera media item through the drone's socket-download endpoint. It
 * holds the item model, the caller's callback and a local target path under the public DCIM
 * folder. getIpPortFile sends a GET to the minicam's socket download path, reads a JSON ip and
 * port from the reply, stores them for getIpResponse and getPortResponse, and moves the task to
 * downloading. Progress and completion are reported through sendProgress, setStatusDownloading and
 * sendSuccessDownloadFile. checkSocket and deleteSocket send HEAD and DELETE requests to the same
 * path.
 */
package com.renrinix.freeflight.media.sockettask;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.freeflight.camera.control.IDroneMediaController;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.utils.UtilityFunction;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class TaskFileSocket {
    private static final String TAG = TaskFileSocket.class.getSimpleName();

    private String mIpResponse;
    private int mPortResponse;
    private MediasItemModel mModel;
    private IDroneMediaController.IMediaCallback<MediasItemModel> mCallback;

    private String mFilePath;

    /**
     * Starts as not_started and becomes downloading only through a successful getIpPortFile;
     * sendProgress and checkSocket act only in that state.
     */
    private ResultTask mResultTask = ResultTask.not_started;

    void setErrorStatus() {
        mResultTask = ResultTask.error;
    }

    /**
     * Keeps the raw byte count, derives the display string with MediasItemModel.convert, and flags
     * the item as a remote camera file.
     */
    void setFileSize(int size) {
        mModel.size = size;
        mModel.fileSize = MediasItemModel.convert(mModel.size, 1);
        mModel.isRemoteCameraFile = true;
    }

    String getNewDate() {
        return UtilityFunction.covertDate(mModel.remoteDate);
    }

    private enum ResultTask {
        not_started,
        error,
        success,
        downloading
    }

    /**
     * The target path becomes DCIM/Mambo/ plus the last segment of model.name; for example, a name
     * "media/a.mp4" gives ".../DCIM/Mambo/a.mp4".
     */
    TaskFileSocket(
            @NonNull final MediasItemModel model,
            @NonNull final IDroneMediaController.IMediaCallback<MediasItemModel> callback
    ) {
        mModel = model;
        mCallback = callback;

        mFilePath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        mFilePath += File.separator + "Mambo" + File.separator;
        File folderDest = new File(mFilePath);
        // mkdir creates only the Mambo folder itself, not any missing parent.
        if (!folderDest.exists())
            folderDest.mkdir();

        // getName drops any directory part of the remote name, so the file lands directly in the
        // Mambo folder.
        mFilePath += new File(model.name).getName();
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * getIpPortFile calls this first; without minicam info, or with socket download reported
     * unavailable, no request is made.
     */
    boolean isCanRequestSocket() {
        return mModel.getMinicam() != null && mModel.getMinicam().isSocket_dl_available();
    }

    /**
     * The HEAD reply is never read, and failures are only logged, so callers get no result from
     * this probe.
     */
    void checkSocket() {
        if (mResultTask == ResultTask.downloading) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("http://" + IDroneMediaController.getBaseUrl() + mModel.getMinicam().getSocket_dl_path());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("HEAD");
                urlConnection.setDoInput(false);

                urlConnection.connect();

            } catch (IOException e) {
                Log.e(TAG, "******** checkSocket error", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * Sends the same DELETE as deleteSocket but neither reads the status nor reports back.
     */
    void oldDeleteSocket() {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL("http://" + IDroneMediaController.getBaseUrl() + mModel.getMinicam().getSocket_dl_path());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("DELETE");
            urlConnection.setDoInput(false);

            urlConnection.connect();

        } catch (IOException e) {
            Log.e(TAG, "deleteSocekt", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


    interface IRequestCallback {
        void finished(int result);
    }
    /**
     * The callback gets the HTTP status, or -1 when the request throws before a status is read. It
     * fires only if a connection object was created, so a failure while building the URL or
     * opening the connection reaches no callback.
     */
    void deleteSocket( @Nullable final IRequestCallback callback) {
        HttpURLConnection urlConnection = null;
        int result = -1;
        try {
            URL url = new URL("http://" + IDroneMediaController.getBaseUrl() + mModel.getMinicam().getSocket_dl_path());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("DELETE");
            urlConnection.setDoInput(false);

            urlConnection.connect();

            result = urlConnection.getResponseCode();

        } catch (IOException e) {
            Log.e(TAG, "deleteSocekt", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
                if( callback != null ) callback.finished(result);
            }
        }
    }
    /**
     * Returns true and enters downloading only after HTTP 200, a non-null body and JSON that has
     * both ip and port. Every other outcome, including a caught IOException that falls through to
     * the end, sets error and returns false. The early returns still run the finally block, so the
     * connection is always disconnected.
     */
    boolean getIpPortFile() {

        if (isCanRequestSocket()) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("http://" + IDroneMediaController.getBaseUrl() + mModel.getMinicam().getSocket_dl_path());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setDoInput(true);

                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    mResultTask = ResultTask.error;
                    return false;
                }

                InputStream in = urlConnection.getInputStream();

                String responseReadAsString = streamToString(in);
                // streamToString returns null only for a null stream; an empty body instead
                // reaches the JSON parser and fails there.
                if (responseReadAsString == null) {
                    mResultTask = ResultTask.error;
                    return false;
                }

                FileDownloadingResponse response = new FileDownloadingResponse(responseReadAsString);
                // A port of -1 is FileDownloadingResponse's marker for a missing key or a parse
                // failure.
                if (response.ip == null || response.port == -1) {
                    mResultTask = ResultTask.error;
                    return false;
                }

                mIpResponse = response.ip;
                mPortResponse = response.port;
                mResultTask = ResultTask.downloading;
                return true;
            } catch (IOException e) {
                Log.e(TAG, "getIpPortFile", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        mResultTask = ResultTask.error;
        return false;
    }

    /**
     * readLine strips line terminators, so the lines are joined with no separator; for example,
     * "{\n\"ip\":\"x\",\n\"port\":1}" becomes one line that JSONObject still parses. The stream is
     * closed in finally even if reading throws.
     */
    private String streamToString(InputStream is) throws IOException {
        String line;
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    String getIpResponse() {
        return mIpResponse;
    }

    int getPortResponse() {
        return mPortResponse;
    }

    /**
     * After success or error, late progress updates are dropped.
     */
    void sendProgress(int progress) {
        if (mResultTask == ResultTask.downloading) {
            mCallback.progress(progress);
        }
    }

    void setStatusDownloading(boolean isSuccess) {
        mResultTask = isSuccess ? ResultTask.success : ResultTask.error;
    }

    /**
     * The item is marked local in all cases, but mediaPath is set only if the file exists at the
     * target path; success is reported with the same model either way.
     */
    void sendSuccessDownloadFile() {
        mResultTask = ResultTask.success;
        mModel.isLocalFile = true;
        File file = new File(getFilePath());
        if (file.exists()) {
            mModel.mediaPath = file.getAbsolutePath();
        }
        mCallback.success(mModel);
    }

    /**
     * If a "port" value is not numeric, getInt throws after ip is already set, so port stays -1
     * and getIpPortFile still rejects the reply.
     */
    private static final class FileDownloadingResponse {
        private static final String KEY_IP = "ip";
        private static final String KEY_PORT = "port";
        private static final int PORT_ERROR = -1;

        private String ip = null;
        private int port = PORT_ERROR;

        private FileDownloadingResponse(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has(KEY_IP) && jsonObject.has(KEY_PORT)) {
                    ip = jsonObject.getString(KEY_IP);
                    port = jsonObject.getInt(KEY_PORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
