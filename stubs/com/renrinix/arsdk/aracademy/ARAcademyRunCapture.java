/* Stand-in for the drone SDK's pilots' web-service record of a photo of a run (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyRunCapture extends ARAcademyRunFile {
    public ARAcademyRunCapture() {
    }

    public ARAcademyRunCapture(JSONObject json) throws JSONException {
        super(json);
    }

    public static JSONObject generateRequest(ARAcademyRunCapture request) {
        return request.toJson(null);
    }
}
