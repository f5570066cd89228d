/*
 * Uploads a batch of files and supplies the hashing and chunk-reading helpers that each upload
 * task uses. tryUploadingFiles orders the files by last-modified time and starts one
 * BlackboxUploaderTask per file, passing itself as the listener. A task that succeeds calls back
 * onFileUploaded, which removes the local copy. The static helpers give MD5 hex strings for a file
 * name and for file content, and read the next chunk of at most BUFFER_SIZE bytes, the size the
 * task's range arithmetic also relies on.
 */
package com.renrinix.freeflight.blackbox.uploader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class BlackboxUploader implements BlackboxUploaderTask.UploadListener {

    public static final String UPLOAD_URL = "https://upload.example";
    public static final int UPLOAD_CONNECTION_TIMEOUT_MS = 4000;
    public static final int UPLOAD_READ_TIMEOUT_MS = 2000;
    public static final int BUFFER_SIZE = 4096;

    private static final int HEXADECIMAL_BASE = 16;

    @NonNull
    private final Context mContext;

    public BlackboxUploader(@NonNull Context context) {
        mContext = context;
    }

    /**
     * filesToUpload must be non-null; it is sorted in place, so the caller's array order changes,
     * and an empty array starts no task.
     */
    public void tryUploadingFiles(File[] filesToUpload) {
        sortFilesByCreationDate(filesToUpload);
        for (File file : filesToUpload) {
            new BlackboxUploaderTask(this, file).execute();
        }
    }

    /**
     * Orders by lastModified ascending with null entries first: times 300, null, 100 become null,
     * 100, 300.
     */
    private void sortFilesByCreationDate(@NonNull File[] filesToUpload) {
        Arrays.sort(filesToUpload, (file1, file2) -> {
            if (file1 == null && file2 == null) {
                return 0;
            } else if (file1 == null) {
                return -1;
            } else if (file2 == null) {
                return 1;
            } else {
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
        });
    }

    @Override
    public void onFileUploaded(@NonNull File file) {
        // Reached only after a task's doInBackground returned true, so files whose upload failed
        // stay on disk.
        file.delete();
    }

    /**
     * Computes the MD5 formatted string representing of an input String.
     *
     * @param toHexadecimal the String that needs to be computed.
     *
     * @return A 32-length {@link String} representing the MD5 encoded String.
     */
    @Nullable
    public static String getMD5FromString(@NonNull String toHexadecimal) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Every encoded byte is hashed, whatever the width of each character.
            md.update(toHexadecimal.getBytes());
            // A positive BigInteger drops leading zero digits, so a digest starting with byte 0x0A
            // yields only 31 hex characters here.
            md5 = new BigInteger(1, md.digest()).toString(HEXADECIMAL_BASE);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md5 != null) {
            // Left-pads to 32 characters with zeros, restoring the dropped digits, then
            // uppercases; md5 stays null only when MD5 is unavailable.
            md5 = String.format("%32s", md5).replace(' ', '0').toUpperCase();
        }
        return md5;
    }

    /**
     * Computes the MD5 formatted string of a file's content.
     *
     * @param file the file to hash.
     *
     * @return A 32-length {@link String} representing the MD5 of the file content.
     */
    @Nullable
    public static String getMd5FromFile(@NonNull File file) {
        MessageDigest digest;
        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        String checksum = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            int bytesCount;
            // Reads up to BUFFER_SIZE bytes at a time until read returns 0 or -1; any IOException
            // leaves checksum null.
            while ((bytesCount = fileInputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, bytesCount);
            }
            checksum = new BigInteger(1, digest.digest()).toString(HEXADECIMAL_BASE);
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (checksum != null) {
            // Same zero padding as the string version, but the hex stays lowercase.
            checksum = String.format("%32s", checksum).replace(' ', '0');
        }
        return checksum;
    }

    @Nullable
    public static byte[] getFileContent(@NonNull BufferedInputStream inputStream) {
        try {
            int available = inputStream.available();
            // Chunk length is min(available, BUFFER_SIZE): 10000 pending bytes give 4096, 1000
            // give 1000, and an exhausted stream gives an empty array.
            byte[] buffer = new byte[available >= BUFFER_SIZE ? BUFFER_SIZE : available];
            inputStream.read(buffer, 0, buffer.length);
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
