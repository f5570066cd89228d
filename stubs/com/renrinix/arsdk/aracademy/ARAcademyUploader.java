/* Stand-in for the drone SDK's pilots' web-service uploader (not served): reaches no host; it only builds the
 * academy file of a run locally, and a stand-in drone's flight records are already JSON. */
package com.renrinix.arsdk.aracademy;

import com.renrinix.arsdk.arsal.ARSALMd5Manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ARAcademyUploader {
    private boolean mCreated;

    /**
     * Only localDirectory and md5 are checked; host, credentials and listeners are ignored here,
     * though the SDK uploader uses them.
     */
    public void createUploader(String host, int port, String username, String password, String localDirectory,
                               String date, ARSALMd5Manager md5, Object progressListener, Object progressArg,
                               Object completionListener, Object completionArg, Object uploadListener,
                               Object uploadArg) throws ARAcademyException {
        if (localDirectory == null || md5 == null) {
            throw new ARAcademyException(ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_BAD_PARAMETER);
        }
        mCreated = true;
    }

    /** Writes the run record read from the flight record file to jsonPath. */
    public ARACADEMY_ERROR_ENUM buildAcademyFile(String recordPath, String jsonPath) {
        if (!mCreated) {
            return ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER_INIT;
        }
        try {
            String text = new String(Files.readAllBytes(new File(recordPath).toPath()), StandardCharsets.UTF_8);
            File json = new File(jsonPath);
            json.getParentFile().mkdirs();
            Files.write(json.toPath(), new JSONObject(text).toString().getBytes(StandardCharsets.UTF_8));
            return ARACADEMY_ERROR_ENUM.ARACADEMY_OK;
        } catch (JSONException e) {
            return ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_UPLOADER_WRONG_JSON_FORMAT;
        } catch (IOException e) {
            return ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        }
    }

    public void dispose() {
        mCreated = false;
    }
}
