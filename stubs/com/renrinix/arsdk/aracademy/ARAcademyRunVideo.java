/* Stand-in for the drone SDK's pilots' web-service record of a video of a run (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyRunVideo extends ARAcademyRunFile {
    public ARAcademyRunVideo() {
    }

    public ARAcademyRunVideo(JSONObject json) throws JSONException {
        super(json);
    }

    public static JSONObject generateRequest(ARAcademyRunVideo request) {
        return request.toJson(null);
    }
}
