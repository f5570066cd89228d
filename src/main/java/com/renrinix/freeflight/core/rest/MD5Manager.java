/*
 * Computes MD5 digests of UTF-8 text or of a file's bytes, and checks a file against an expected
 * digest. Both digest methods share newDigest and toHex, so every result has the same lower-case
 * form, and compare matches it ignoring case.
 */
package com.renrinix.freeflight.core.rest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hexadecimal characters.
 */
public class MD5Manager {

    @NonNull
    public static String getMD5(@NonNull String text) {
        MessageDigest digest = newDigest();
        digest.update(text.getBytes(StandardCharsets.UTF_8));
        return toHex(digest.digest());
    }

    /**
     * Returns null when the file cannot be read.
     */
    @Nullable
    public static String getMD5(@NonNull File file) {
        MessageDigest digest = newDigest();
        // Reads in 8 KB chunks so a large file is never held whole; the stream is closed even when
        // a read fails, and the failure gives null.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return toHex(digest.digest());
    }

    public static boolean compare(@NonNull File file, @Nullable String md5) {
        String fileMd5 = getMD5(file);
        // A missing or unreadable file, or a null md5, gives false.
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
    }

    @NonNull
    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    private static String toHex(@NonNull byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x pads each byte to two digits and prints a negative byte unsigned: 0x0A gives
            // "0a" and -1 gives "ff".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
