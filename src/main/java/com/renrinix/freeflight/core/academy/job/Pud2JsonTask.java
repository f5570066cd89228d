/*
 * Converts finished flight recordings ending in .pud into JSON run details and adds them to the
 * run collection. run lists the recording folder and sets up an MD5 manager and an
 * ARAcademyUploader. Only when both are ready does it convert each file into a .txt file in the
 * run details folder. Before parsing, it may write a stored position into the JSON, taken from
 * shared preferences under the run id or from a fallback entry. Both helpers are disposed after
 * the loop.
 */
package com.renrinix.freeflight.core.academy.job;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;
import com.renrinix.arsdk.aracademy.ARAcademyUploader;
import com.renrinix.arsdk.arsal.ARSALException;
import com.renrinix.arsdk.arsal.ARSALMd5Manager;
import com.renrinix.freeflight.core.academy.FileUtils;
import com.renrinix.freeflight.core.academy.RunCollection;
import com.renrinix.freeflight.core.academy.RunOfflineManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Pud2JsonTask implements Runnable {
    /**
     * Entries in this preferences file, keyed by run id plus the EMPTY_RUN_ID_PREF_KEY fallback,
     * hold two values joined by LOCATION_SEPARATOR.
     */
    public static final String SHARED_PREFERENCES_NAME = "runs_positions_preferences";
    public static final String EMPTY_RUN_ID_PREF_KEY = "empty_run_id";
    public static final String LOCATION_SEPARATOR = "/";
    private static final String DOWNLOADING_PREFIX = "downloading";
    @NonNull
    private final Context mContext;
    @NonNull
    private final RunCollection mRunCollection;

    public Pud2JsonTask(@NonNull Context context, @NonNull RunCollection collection) {
        mContext = context;
        mRunCollection = collection;
    }

    @Override
    public void run() {
        File puds = new File(RunOfflineManager.PUD_FILES_PATH);
        // listFiles returns null when the path is not a readable directory, and this check treats
        // that like an empty folder.
        File[] puds2Json = puds.listFiles();

        if (puds2Json != null && puds2Json.length > 0) {
            ARACADEMY_ERROR_ENUM error;
            ARSALMd5Manager md5Manager = null;
            try {
                md5Manager = new ARSALMd5Manager();
            } catch (ARSALException e) {
                e.printStackTrace();
            }
            ARAcademyUploader academyUploader = null;
            if (md5Manager != null) {
                academyUploader = new ARAcademyUploader();
                try {
                    // If createUploader throws, its error code is kept and the conversion loop
                    // below is skipped.
                    academyUploader.createUploader("192.168.0.1",
                            80, "temp", "temp",
                            RunOfflineManager.ACADEMY_FILES_PATH,
                            new Date().toString(),
                            md5Manager,
                            null, null, null, null, null, null);
                    error = ARACADEMY_ERROR_ENUM.ARACADEMY_OK;
                } catch (ARAcademyException e) {
                    error = e.getError();
                }
            } else {
                error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
            }

            if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                for (File file : puds2Json) {
                    // For example, "downloading_x.pud" is skipped and "a_b_42.pud" becomes
                    // "a_b_42.txt".
                    if (file.getName().endsWith(".pud") && !file.getName().startsWith(DOWNLOADING_PREFIX)) {
                        String jsonFileName = file.getName().replace(".pud", ".txt");

                        File json = new File(RunOfflineManager.RUN_DETAILS_FILES_PATH, jsonFileName);

                        ARACADEMY_ERROR_ENUM result = academyUploader.buildAcademyFile(file.getAbsolutePath(), json.getAbsolutePath());
                        // The JSON is read only when hasEnoughMemory accepts twice its file
                        // length; otherwise the converted file stays on disk but is not added.
                        if (result == ARACADEMY_ERROR_ENUM.ARACADEMY_OK && json.isFile() &&
                                hasEnoughMemory(json.length() * 2)) {
                            String details = FileUtils.fileToString(json);
                            if (details != null) {
                                // The run id is the third underscore-separated part of the name,
                                // so "a_b_42.txt" gives "42". Any other number of parts skips the
                                // position step, but the details are still parsed.
                                String[] split = jsonFileName.replace(".txt", "").split("_");
                                if (split.length == 3) {
                                    String runId = split[2];
                                    SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                                    String longLat = preferences.getString(runId, "");
                                    String emptyId = preferences.getString(EMPTY_RUN_ID_PREF_KEY, "");
                                    // A position stored for this run is used once and then
                                    // removed; when there is none, the fallback entry is used and
                                    // kept.
                                    if (!TextUtils.isEmpty(longLat)) {
                                        preferences.edit().remove(runId).apply();
                                    } else if (!TextUtils.isEmpty(emptyId)) {
                                        longLat = emptyId;
                                    }

                                    if (!TextUtils.isEmpty(longLat)) {
                                        // A value such as "45.1/5.2" splits into two parts, and
                                        // any other shape leaves the details unchanged.
                                        String[] lon_lat = longLat.split(LOCATION_SEPARATOR);
                                        if (lon_lat.length == 2) {
                                            details = replaceLocation(details, lon_lat[0], lon_lat[1], json);
                                        }
                                    }
                                }

                                ARAcademyRunDetails runDetail = getRunDetail(details);
                                if (runDetail != null) {
                                    mRunCollection.addRunDetail(jsonFileName, runDetail);
                                }
                            }
                        } else {
                            file.length();
                        }
                    }
                }
            }

            if (md5Manager != null) {
                md5Manager.dispose();
            }

            if (academyUploader != null) {
                academyUploader.dispose();
            }
        }
    }

    /**
     * Allows one eighth of the room the heap can still grow: with maxMemory at 256 MB and
     * totalMemory at 64 MB, size must stay below 24 MB, so the file must be under 12 MB.
     */
    private boolean hasEnoughMemory(long size) {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.maxMemory() - runtime.totalMemory()) / 8 > size;
    }

    private String replaceLocation(@NonNull String details, @NonNull String lon, @NonNull String lat,
                                   @NonNull File jsonFile) {
        // Only the exact text "gps_latitude": 500.000000 and its longitude twin are replaced; the
        // first stored value fills gps_latitude and the second fills gps_longitude.
        String upDated
                = details.replace("\"gps_latitude\": 500.000000", "\"gps_latitude\": " + lon)
                .replace("\"gps_longitude\": 500.000000", "\"gps_longitude\": " + lat);

        FileWriter writer;
        try {
            // The file is overwritten with the new text, and if writing throws, the original
            // details are returned instead.
            writer = new FileWriter(jsonFile.getAbsoluteFile());
            writer.write(upDated);
            writer.close();

            return upDated;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return details;
    }

    @Nullable
    private ARAcademyRunDetails getRunDetail(@NonNull String jsonDetails) {
        try {
            JSONObject jsonObject = new JSONObject(jsonDetails);
            return new ARAcademyRunDetails(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
