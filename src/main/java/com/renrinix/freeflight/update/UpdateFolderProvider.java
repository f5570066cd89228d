/*
 * Names the folders used for stored firmware. Two methods return private app directories from
 * Context.getDir, which creates them if needed. The other two return path strings under the files
 * directory, one of them with a trampoline sub-path.
 */
package com.renrinix.freeflight.update;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Helper for information about target folder where to saving or reading firmware file
 */

public class UpdateFolderProvider {

    private static final String EMBEDDED_FIRMWARE_FOLDER = "embedded_firmware";
    private static final String EMBEDDED_TRAMPOLINE_FIRMWARE_FOLDER = "embedded_trampoline_firmware";

    /* Default internal dynamic assets folders (internal dir on device). */
    static final public String ASSET_FOLDER = "embedded_firmware";
    /**
     * These public names hold the same strings as the private folder constants above, so either
     * name points to the same directory.
     */
    static final public String ASSET_TRAMPOLINE_FOLDER = "embedded_trampoline_firmware";
    static final public String PLF_FOLDER = "plfFolder";
    private static final String TRAMPOLINE_SUB_PATH = "trampoline";

    public static
    @NonNull
    File getEmbeddedFirmwareFolder(@NonNull Context context) {
        // MODE_PRIVATE limits the directory to this app, and each call returns the same directory.
        return context.getDir(EMBEDDED_FIRMWARE_FOLDER, Context.MODE_PRIVATE);
    }

    public static
    @NonNull
    File getEmbeddedTrampolineFirmwareFolder(@NonNull Context context) {
        return context.getDir(EMBEDDED_TRAMPOLINE_FIRMWARE_FOLDER, Context.MODE_PRIVATE);
    }

    @NonNull
    public static String getSdkFolderPath(@NonNull Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    @NonNull
    public static String getSdkTrampolineFolderPath(@NonNull Context context) {
        // Only builds the path string; nothing here creates the trampoline directory.
        return context.getFilesDir().getAbsolutePath() + File.separator + TRAMPOLINE_SUB_PATH;
    }
}
