/* Stand-in for the drone SDK's pilots' web-service record of an e-mail change (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyEmail extends ARAcademyObject {
    private String email;

    public ARAcademyEmail() {
    }

    public ARAcademyEmail(JSONObject json) throws JSONException {
        super(json);
    }

    public static JSONObject generateRequest(ARAcademyEmail request) {
        return request.toJson(null);
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
