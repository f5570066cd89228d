/*
 * Compresses a file into a gzip file and decompresses gzip data carried in a string. compressGZIP
 * streams the source through 1 KB chunks and reports failure as false instead of throwing.
 * decompressGZIP encodes the string as UTF-8, skips a 4-byte prefix, inflates the rest and decodes
 * the output as UTF-8, throwing IOException on malformed data.
 */
package com.renrinix.freeflight.core.rest;

import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPManager {

    public static boolean compressGZIP(@NonNull File sourcePath, @NonNull File destinationPath) {
        try {
            GZIPOutputStream gos = new GZIPOutputStream(new FileOutputStream(destinationPath));

            FileInputStream fis = new FileInputStream(sourcePath);

            // copy file
            byte[] buffer = new byte[1024];
            int len;
            // read() returns -1 at end of file, which ends the loop, and only the len bytes
            // actually read are written.
            while ((len = fis.read(buffer)) > 0) {
                gos.write(buffer, 0, len);
            }

            fis.close();

            // complete the compression
            gos.finish();
            // finish() writes the gzip trailer; close() then releases the file stream.
            gos.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, whether opening, reading or writing, yields false after printing
            // the stack trace.
            return false;
        }

        return true;
    }

    public static String decompressGZIP(@NonNull String compressed) throws IOException {
        byte[] compressedBytes = compressed.getBytes("UTF-8");
        String result = "";
        // Input of 4 bytes or fewer has no payload after the prefix and returns the empty string.
        if(compressedBytes.length > 4) {
            // the gzip data starts after a 4-byte prefix
            GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressedBytes , 4 , compressedBytes.length -4));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i = 0;
            do {
                // Reads one byte at a time until -1 marks the end of the decompressed stream.
                i = gzipInputStream.read();
                if (i != -1)
                    byteArrayOutputStream.write(i);
            } while (i != -1);
            gzipInputStream.close();
            byteArrayOutputStream.close();

            result = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        }
        return result;
    }

}
