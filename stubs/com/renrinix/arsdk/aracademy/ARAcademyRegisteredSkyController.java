/* Stand-in for the drone SDK's pilots' web-service record of a registered remote controller (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyRegisteredSkyController extends ARAcademyObject {
    private String serial;

    public ARAcademyRegisteredSkyController() {
    }

    public ARAcademyRegisteredSkyController(JSONObject json) throws JSONException {
        super(json);
    }

    public static JSONObject generateRequest(ARAcademyRegisteredSkyController request) {
        return request.toJson(null);
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
