/*
 * Uploads a gzip file in chunks of up to 1024 bytes and returns a run id from the server. Each
 * chunk goes out as its own multipart/form-data POST with a Content-Range header, and the upload
 * resumes from an offset that the API reports for the file's md5. The AsyncTask wrapper runs
 * MultipartRequest.sendFile on the upload executor. It forwards the error kind through
 * publishProgress to the optional error callback and passes the run id, or -1 after an exception,
 * to the main callback. executeSync runs the same request on the caller's thread and lets
 * ARAcademyException propagate.
 */
package com.renrinix.freeflight.core.rest;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.core.rest.callback.SingleCallback;
import com.renrinix.freeflight.core.rest.models.run_models.UploadRunOffSet;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for upload big files on server
 */
public class MultipartTask extends AsyncTask<Void, ARACADEMY_ERROR_ENUM, Integer> {

    private static final String TAG = "MultipartTask";
    /**
     * Applied to every chunk's connection: 4000 ms to connect and 2000 ms to wait while reading
     * the response.
     */
    static final int UPLOAD_CONNECTION_TIMEOUT_MS = 4 * 1000;
    static final int UPLOAD_READ_TIMEOUT_MS = 2 * 1000;

    /**
     * Holds all the upload parameters; doInBackground runs it with this task so it can poll for
     * cancellation between chunks.
     */
    @NonNull
    private MultipartRequest request;
    /**
     * Null when the task comes from the executeAsync overload without an error callback, in which
     * case onProgressUpdate drops the error.
     */
    private SingleCallback<ARACADEMY_ERROR_ENUM> errorCallback;
    /**
     * Receives the run id on the main thread, or -1 when sendFile threw.
     */
    private SingleCallback<Integer> callback;

    private MultipartTask(@NonNull String urlString, @NonNull String token, @NonNull String fileName,
                          @NonNull String md5, @NonNull File gzipFile,
                          @NonNull RestAdapter restAdapter,
                          @NonNull SingleCallback<Integer> callback, @Nullable SingleCallback<ARACADEMY_ERROR_ENUM> errorCallback) {
        this.request = new MultipartRequest(urlString, token, fileName, md5, gzipFile, restAdapter);
        this.errorCallback = errorCallback;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            // Passing this task lets sendFile stop between chunks once the task is cancelled.
            return this.request.sendFile(this);
        } catch (ARAcademyException e) {
            // The error kind travels as a progress value so that onProgressUpdate can hand it to
            // errorCallback on the main thread, while the result falls through to -1.
            publishProgress(e.getError());
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected void onProgressUpdate(ARACADEMY_ERROR_ENUM... values) {
        super.onProgressUpdate(values);
        // Only the first value is read, since doInBackground publishes a single error per run.
        if (values[0] != null && errorCallback != null) {
            errorCallback.finished(values[0]);
        }
    }

    @Override
    protected void onPostExecute(@NonNull Integer result) {
        super.onPostExecute(result);
        // Not reached for a cancelled task, because AsyncTask then calls onCancelled instead of
        // onPostExecute.
        callback.finished(result);
    }

    @NonNull
    public static MultipartTask executeAsync(@NonNull String urlString, @NonNull String token, @NonNull String fileName,
                                        @NonNull String md5, @NonNull File gzipFile, @NonNull RestAdapter restAdapter,
                                        @NonNull SingleCallback<Integer> callback) {
        MultipartTask instance = new MultipartTask(urlString, token, fileName, md5, gzipFile, restAdapter, callback, null);
        // Runs on the upload executor from ExecutorStore instead of AsyncTask's default executor.
        instance.executeOnExecutor(ExecutorStore.getUploadExecutor());
        return instance;
    }

    @NonNull
    public static MultipartTask executeAsync(@NonNull String urlString, @NonNull String token, @NonNull String fileName,
                                        @NonNull String md5, @NonNull File gzipFile, @NonNull RestAdapter restAdapter,
                                        @NonNull SingleCallback<Integer> callback, @NonNull SingleCallback<ARACADEMY_ERROR_ENUM> errorCallback) {
        MultipartTask instance = new MultipartTask(urlString, token, fileName, md5, gzipFile, restAdapter, callback, errorCallback);
        instance.executeOnExecutor(ExecutorStore.getUploadExecutor());
        return instance;
    }

    public static int executeSync(@NonNull String urlString, @NonNull String token, @NonNull String fileName,
                                  @NonNull String md5, @NonNull File gzipFile, @NonNull RestAdapter restAdapter) throws ARAcademyException {
        // With no task the cancellation checks in sendFile are skipped, and any error reaches the
        // caller as ARAcademyException on the current thread.
        return new MultipartRequest(urlString, token, fileName, md5, gzipFile, restAdapter).sendFile(null);
    }

    private static class MultipartRequest {

        private static final String twoHyphens = "--";
        private static final String crlf = "\r\n";
        /**
         * The 64-character alphabet the multipart boundary is drawn from.
         */
        private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                .toCharArray();
        private static final String AUTH_KEY = "Authentication";
        private static final String CONTENT_DISPOSITION_KEY = "Content-Disposition";
        private static final String CONTENT_TYPE_KEY = "Content-Type";
        private static final String BEARER_KEY = "Bearer ";
        private static final String CONTENT_RANGE_KEY = "Content-Range";
        private static final String CONTENT_LENGTH_KEY = "Content-Length";
        private static final String OFFSET_KEY = "offset";
        private RestAdapter restAdapter;

        @NonNull
        private String urlString;
        @NonNull
        private String fileName;
        @NonNull
        private File gzipFile;
        @NonNull
        private String token;
        @NonNull
        private String md5;

        private MultipartRequest(@NonNull String urlString, @NonNull String token, @NonNull String fileName,
                                 @NonNull String md5, @NonNull File gzipFile, @NonNull RestAdapter restAdapter) {
            this.restAdapter = restAdapter;
            this.urlString = urlString;
            this.fileName = fileName;
            this.gzipFile = gzipFile;
            this.token = token;
            this.md5 = md5;
        }

        /**
         * rand.nextInt(11) yields 0 to 10, so the boundary has 30 to 40 characters; one boundary
         * is shared by every chunk of a single sendFile call.
         */
        private String generateBoundary() {
            StringBuilder builder = new StringBuilder();
            Random rand = new Random();
            int count = rand.nextInt(11) + 30; // a random size from 30 to 40
            for (int i = 0; i < count; i++) {
                builder.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
            }
            return builder.toString();
        }

        /**
         * Returns the run id parsed from a quoted-number response, or -1 if none arrived or the
         * task was already cancelled before starting; any error recorded along the way is thrown
         * at the end as ARAcademyException.
         */
        private int sendFile(@Nullable AsyncTask asyncTask) throws ARAcademyException {
            ARACADEMY_ERROR_ENUM error = ARACADEMY_ERROR_ENUM.ARACADEMY_OK;
            int runId = -1;
            AcademyAPI api = restAdapter.getAPI();

            if (asyncTask == null || !asyncTask.isCancelled()) {

                String boundary = generateBoundary();
                HttpURLConnection urlConnection = null;
                DataOutputStream request = null;
                FileInputStream fileInput = null;

                int readedBytes;
                int offset = 0;
                try {
                    // Synchronous Retrofit call on the current thread; an IOException from it ends
                    // the upload with ARACADEMY_ERROR before any chunk is sent.
                    UploadRunOffSet uploadRunOffSet = api.getUploadOffset(md5).execute().body();

                    if (uploadRunOffSet != null) {
                        offset = uploadRunOffSet.getOffset();
                    }

                    // When the API body is null the offset stays 0 and reading starts at the
                    // beginning of the file.
                    final long skipAmount = offset;
                    fileInput = new FileInputStream(gzipFile);
                    // skip is intended to skip as much as possible and return the amount skipped.
                    if (fileInput.skip(skipAmount) != skipAmount) {
                        offset = 0;
                    }

                    byte[] buffer = new byte[1024];
                    // Each pass sends at most 1024 bytes as its own request on a new connection;
                    // the loop ends at end of file, on cancellation or on the first error.
                    while ((readedBytes = fileInput.read(buffer)) > 0) {

                        if (asyncTask != null) {
                            if (asyncTask.isCancelled()) {
                                error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CANCELED;
                                break;
                            }
                        }

                        URL url = new URL(urlString);
                        urlConnection = (HttpURLConnection) url.openConnection();

                        urlConnection.setConnectTimeout(UPLOAD_CONNECTION_TIMEOUT_MS);
                        urlConnection.setReadTimeout(UPLOAD_READ_TIMEOUT_MS);

                        urlConnection.setDoOutput(true);

                        urlConnection.setRequestMethod("POST");
                        urlConnection.setRequestProperty("Host", "main-host.example");
                        urlConnection.setRequestProperty(AUTH_KEY, BEARER_KEY + token);
                        urlConnection.setRequestProperty(CONTENT_TYPE_KEY, "multipart/form-data; boundary=" + boundary);
                        // For offset 2048 and a full 1024-byte read the header starts with bytes
                        // 2048-3071, followed by a slash and gzipFile.length() - 1.
                        urlConnection.setRequestProperty(CONTENT_RANGE_KEY, "bytes " + offset + "-" + (offset + readedBytes - 1) + "/" + (gzipFile.length() - 1));
                        FileOutputStream file = new FileOutputStream(RunOfflineManager.RUN_DETAILS_FILES_PATH + "temp.tmp");

                        if (new File(RunOfflineManager.RUN_DETAILS_FILES_PATH + "temp.tmp").exists()) {
                            new File(RunOfflineManager.RUN_DETAILS_FILES_PATH + "temp.tmp").delete();
                        }
                        // The body is first written to this stream only to count its bytes:
                        // DataOutputStream.size() supplies Content-Length, which must be set
                        // before getOutputStream connects the request.
                        DataOutputStream temp = new DataOutputStream(file);

                        temp.writeBytes(twoHyphens + boundary + crlf);
                        temp.writeBytes("Content-Disposition: form-data; name=\"md5\"" + crlf + crlf + md5 + crlf);
                        temp.writeBytes(twoHyphens + boundary + crlf);
                        temp.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + crlf);
                        temp.writeBytes("Content-Type: application/octet-stream" + crlf);
                        temp.writeBytes(crlf);
                        temp.write(buffer, 0, readedBytes);
                        temp.writeBytes(crlf);
                        temp.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

                        temp.flush();
                        temp.close();

                        urlConnection.setRequestProperty(CONTENT_LENGTH_KEY, String.valueOf(temp.size()));

                        File tempTemp = new File(RunOfflineManager.RUN_DETAILS_FILES_PATH + "temp.tmp");
                        if (tempTemp.exists()) {
                            tempTemp.delete();
                        }

                        // Writes the same parts in the same order as the counting pass, so the
                        // body matches the declared length: an md5 field, then the chunk as a file
                        // field, then the closing boundary.
                        request = new DataOutputStream(urlConnection.getOutputStream());
                        request.writeBytes(twoHyphens + boundary + crlf);
                        request.writeBytes("Content-Disposition: form-data; name=\"md5\"" + crlf + crlf + md5 + crlf);
                        request.writeBytes(twoHyphens + boundary + crlf);
                        request.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + crlf);
                        request.writeBytes("Content-Type: application/octet-stream" + crlf);
                        request.writeBytes(crlf);
                        request.write(buffer, 0, readedBytes);
                        request.writeBytes(crlf);
                        request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

                        request.flush();
                        request.close();

                        int code = urlConnection.getResponseCode();
                        StringBuilder result = new StringBuilder();

                        // Both 200 and 201 count as success, and their body is collected line by
                        // line.
                        if (code == HttpURLConnection.HTTP_OK ||
                                code == HttpURLConnection.HTTP_CREATED) {
                            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                result.append(line).append("\n");
                            }
                            reader.close();

                            final String jsonString = result.toString().trim();

                            if (!jsonString.equals("")) {
                                // A quoted body such as "42" gives run id 42; any other non-empty
                                // body is parsed as a JSON object whose offset field replaces
                                // offset for the next chunk's Content-Range.
                                if (jsonString.startsWith("\"") && jsonString.endsWith("\"")) {
                                    runId = Integer.parseInt(jsonString.replaceAll("\"", ""));
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonString);
                                        offset = jsonObject.getInt(OFFSET_KEY);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                            // Status 400 has its own error kind, and every other status falls to
                            // the generic request error.
                            error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_BAD_REQUEST;
                        } else {
                            error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST;
                        }

                        urlConnection.disconnect();

                        // Stops before reading another chunk, so no later bytes are sent after a
                        // failed one.
                        if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                            break;
                        }

                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                } finally {
                    // Releases the last connection and the file on every exit path, including a
                    // break or an exception.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if (fileInput != null) {
                        try {
                            fileInput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A cancellation detected inside the loop is thrown here as well, as
            // ARACADEMY_ERROR_REQUEST_CANCELED.
            if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                throw new ARAcademyException(error);
            }

            return runId;
        }
    }
}
