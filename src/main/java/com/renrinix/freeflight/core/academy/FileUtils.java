/*
 * Static helpers that write a JSON object or a string to a path, and read a file back. Reads chain
 * fileToString to fileToJsonObject to the ARAcademyRun and ARAcademyRunDetails parsers. Each step
 * returns null when the one before it did, or when its own parse fails. Errors are printed rather
 * than thrown, so callers see only null or a partial result.
 */
package com.renrinix.freeflight.core.academy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final int BUFFER_SIZE = 1024;

    /**
     * Overwrites the file at path with the JSON indented two spaces per level. On an I/O or JSON
     * error the file may be left empty or partly written.
     */
    public static void jsonObjectToFile(@NonNull JSONObject jsonObject, @NonNull String path) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(path);

            String jsonData = jsonObject.toString(2);
            char[] buffer = new char[BUFFER_SIZE];
            // Writes in chunks of BUFFER_SIZE: a 2500-character string goes out as 1024, 1024 and
            // 452 characters. An empty string writes nothing, but the file is still created or
            // truncated.
            for(int i = 0, len = jsonData.length(); i < len; i+= BUFFER_SIZE) {
                int writeSize = BUFFER_SIZE;
                if(i + BUFFER_SIZE > jsonData.length()) {
                    writeSize = jsonData.length() - i;
                }
                jsonData.getChars(i, i + writeSize, buffer, 0);
                writer.write(buffer, 0, writeSize);
                // Each chunk is flushed, so text already written stays on disk if a later write
                // fails.
                writer.flush();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // writer stays null if the FileWriter constructor threw, so there is nothing to close.
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same chunked write as jsonObjectToFile, but for raw text, and only IOException is caught.
     */
    public static void stringToFile(@NonNull String stringData, @NonNull String path) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(path);

            char[] buffer = new char[BUFFER_SIZE];
            for(int i = 0, len = stringData.length(); i < len; i+= BUFFER_SIZE) {
                int writeSize = BUFFER_SIZE;
                if(i + BUFFER_SIZE > stringData.length()) {
                    writeSize = stringData.length() - i;
                }
                stringData.getChars(i, i + writeSize, buffer, 0);
                writer.write(buffer, 0, writeSize);
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null only when the file is missing or is not a regular file. If reading fails
     * partway, the characters read so far are returned, possibly an empty string.
     */
    @Nullable
    public static String fileToString(@NonNull File file) {
        if(file.exists() && file.isFile()) {
            BufferedReader reader = null;
            StringBuilder data = new StringBuilder();
            try {
                char[] buffer = new char[BUFFER_SIZE];
                reader = new BufferedReader(new FileReader(file));
                int readsSize = 0;
                // read returns -1 at end of file and otherwise the count of characters copied into
                // the buffer.
                while((readsSize = reader.read(buffer)) != -1) {
                    data.append(buffer, 0, readsSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return data.toString();
        } else {
            Log.e(TAG, "file not exist : " + file.getAbsolutePath());
        }
        return null;
    }

    @Nullable
    public static JSONObject fileToJsonObject(@NonNull File file) {
        // A missing file gives null here. An empty or malformed file gives text that JSONObject
        // rejects, which also ends in null.
        String data = fileToString(file);
        if(data != null) {
            try {
                return new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public static ARAcademyRun fileToRunSummary(@NonNull File file) {
        JSONObject jsonObject = fileToJsonObject(file);
        if(jsonObject != null) {
            try {
                // JSON, URL or date parse errors from the run constructor all end in null.
                return new ARAcademyRun(jsonObject);
            } catch (JSONException | MalformedURLException | ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public static ARAcademyRunDetails fileToRunDetails(@NonNull File file) {
        JSONObject jsonObject = fileToJsonObject(file);
        if(jsonObject != null) {
            try {
                // Only JSONException is handled here, unlike fileToRunSummary.
                return new ARAcademyRunDetails(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
