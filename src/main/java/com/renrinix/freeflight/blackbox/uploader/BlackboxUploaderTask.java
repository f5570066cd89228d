/*
 * Uploads one file to the upload endpoint in resumable parts on an AsyncTask background thread.
 * doInBackground first calls getFileStatus, whose GET with the file-name hash as Session-ID learns
 * whether the server already holds the file (403) or how far an earlier upload got. That offset is
 * stored in mStartByteIndex, so uploadFile must run after it. uploadFile hashes the whole file and
 * posts consecutive chunks from the offset, each with a Content-Range, until the server stops
 * answering 201. onPostExecute reports success to the listener on the main thread.
 */
package com.renrinix.freeflight.blackbox.uploader;

import android.os.AsyncTask;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.rest.RestAdapter;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class BlackboxUploaderTask extends AsyncTask<Void, Void, Boolean> {

    //region annotations
    @IntDef(value = {FILE_UPLOADED, FILE_PARTIALLY_UPLOADED, FILE_NOT_UPLOADED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadFileStatusResponse {
    }

    @IntDef(value = {FILE_DELETED, DELETE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeleteStatusResponse {
    }

    @IntDef(value = {FILE_ALREADY_UPLOADED, FILE_NOT_UPLOADED, GET_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GetStatusResponse {
    }

    @IntDef(value = {OK, CREATED, BAD_REQUEST, FORBIDDEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponseCode {

    }
    //endregion

    //region constants
    private static final int FILE_PARTIALLY_UPLOADED = 1;
    /**
     * Equal to FILE_PARTIALLY_UPLOADED, so uploadFile's loop, which tests that constant, keeps
     * sending parts while the server answers 201.
     */
    private static final int FILE_PART_UPLOADED = 1;
    private static final int FILE_UPLOADED = 0;
    private static final int FILE_NOT_UPLOADED = 2;

    private static final int OK = 200;
    private static final int CREATED = 201;
    private static final int BAD_REQUEST = 400;
    private static final int FORBIDDEN = 403;

    private static final int FILE_DELETED = 0;
    /**
     * Same value as FILE_UPLOADED and FILE_DELETED; the switch in doInBackground still works
     * because its cases hold 0, 2 and 1.
     */
    private static final int FILE_ALREADY_UPLOADED = 0;

    private static final int DELETE_ERROR = 1;
    private static final int UPLOAD_ERROR = 2;
    private static final int GET_ERROR = 3;
    //endregion

    @NonNull
    private final File mFileToUpload;

    @Nullable
    private final String mFilenameMd5;

    @NonNull
    private final UploadListener mUploadListener;

    /**
     * Byte offset where sending resumes, set by getFileStatus from the Range header and added to
     * every part's start index.
     */
    private int mStartByteIndex;
    private final long mFileLength;

    public interface UploadListener {
        void onFileUploaded(@NonNull File file);
    }

    /**
     * The name hash and length are fixed here, so Content-Range reports the size the file had when
     * the task was created.
     */
    public BlackboxUploaderTask(@NonNull UploadListener uploadListener, @NonNull File file) {
        mUploadListener = uploadListener;
        mFileToUpload = file;
        mFilenameMd5 = BlackboxUploader.getMD5FromString(mFileToUpload.getName());
        mFileLength = mFileToUpload.length();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A null hash means MD5 was unavailable; that, GET_ERROR and any other status fall through
        // to false.
        if (mFilenameMd5 != null) {
            switch (getFileStatus()) {
                case FILE_ALREADY_UPLOADED:
                    return true;
                case FILE_NOT_UPLOADED:
                case FILE_PARTIALLY_UPLOADED:
                    return uploadFile() == FILE_UPLOADED;
            }
        }
        return false;
    }

    private int uploadFilePart(@NonNull String md5, @NonNull byte[] content, int numPart) {
        int result = UPLOAD_ERROR;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RestAdapter.url(BlackboxUploader.UPLOAD_URL)).openConnection();

            connection.setConnectTimeout(BlackboxUploader.UPLOAD_CONNECTION_TIMEOUT_MS);
            connection.setReadTimeout(BlackboxUploader.UPLOAD_READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // This hash covers the whole file content, not this part, and is sent unchanged with
            // every part.
            connection.setRequestProperty("Content-MD5", md5);
            connection.setRequestProperty("Session-ID", mFilenameMd5);
            connection.setRequestProperty("X-Parrot-file-type", "pud");
            connection.setRequestProperty("Content-disposition", "attachment; filename=\"" + mFilenameMd5 + "\"");
            connection.setRequestProperty("Content-Length", content.length + "");
            // Assumes every earlier part held exactly BUFFER_SIZE bytes: offset 8192, part 2 and
            // 1000 bytes of content give bytes=16384-17383 over the file length.
            int startIndex = numPart * BlackboxUploader.BUFFER_SIZE + mStartByteIndex;
            int endIndex = startIndex + content.length - 1;
            connection.setRequestProperty("Content-Range", String.format(Locale.US, "bytes=%d-%d/%d", startIndex, endIndex, mFileLength));

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(content);
            out.close();

            // 200 means the server now holds the complete file and 201 that it expects more; any
            // other code or an IOException leaves UPLOAD_ERROR.
            switch (connection.getResponseCode()) {
                case OK:
                    result = FILE_UPLOADED;
                    break;
                case CREATED:
                    result = FILE_PART_UPLOADED;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private int uploadFile() {
        String md5 = BlackboxUploader.getMd5FromFile(mFileToUpload);
        int result = UPLOAD_ERROR;
        if (md5 != null) {
            BufferedInputStream stream;
            try {
                stream = new BufferedInputStream(new FileInputStream(mFileToUpload));
                // Starts reading at the resume offset so bytes the server already stores are not
                // sent again.
                stream.skip(mStartByteIndex);
                byte[] content;
                int numPart = 0;
                do {
                    content = BlackboxUploader.getFileContent(stream);
                    if (content != null) {
                        result = uploadFilePart(md5, content, numPart++);
                    } else {
                        result = UPLOAD_ERROR;
                    }
                } while (result == FILE_PARTIALLY_UPLOADED);

                stream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @UploadFileStatusResponse
    private int getFileStatus() {
        int result = GET_ERROR;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RestAdapter.url(BlackboxUploader.UPLOAD_URL)).openConnection();

            connection.setConnectTimeout(BlackboxUploader.UPLOAD_CONNECTION_TIMEOUT_MS);
            connection.setReadTimeout(BlackboxUploader.UPLOAD_READ_TIMEOUT_MS);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Session-ID", mFilenameMd5);

            switch (connection.getResponseCode()) {
                case OK:
                    String rangeHeader = connection.getHeaderField("Range");
                    if (rangeHeader != null) {
                        // Start index is the first number of a header such as "bytes 0-5357426/9875432"
                        mStartByteIndex = Integer.valueOf(rangeHeader.split(" ")[1].split("-")[0]);
                        // With "bytes 4096-8191/20000" the offset is 4096, so the file counts as
                        // partially uploaded; a start of 0 counts as not uploaded.
                        result = mStartByteIndex > 0 ? FILE_PARTIALLY_UPLOADED : FILE_NOT_UPLOADED;
                    } else {
                        mStartByteIndex = 0;
                        result = FILE_NOT_UPLOADED;
                    }
                    break;
                // A 403 is read as the server already holding this session's file, so
                // doInBackground succeeds without sending anything.
                case FORBIDDEN:
                    result = FILE_ALREADY_UPLOADED;
                    break;
            }
        } catch (NumberFormatException | IndexOutOfBoundsException | NullPointerException | IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean fileUploaded) {
        // Only a true result triggers the callback, which for BlackboxUploader deletes the file.
        if (fileUploaded) {
            mUploadListener.onFileUploaded(mFileToUpload);
        }
    }
}
