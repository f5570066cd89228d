/* Stand-in for the drone SDK's pilots' web-service records of a run's media (not served): id, file name, url. */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ARAcademyRunFile extends ARAcademyObject {
    private int id;
    private String filename;
    private String url;

    ARAcademyRunFile() {
    }

    ARAcademyRunFile(JSONObject json) throws JSONException {
        super(json);
    }

    public int getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }
}
