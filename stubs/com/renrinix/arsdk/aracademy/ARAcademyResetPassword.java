/* Stand-in for the drone SDK's pilots' web-service record of a password reset request (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyResetPassword extends ARAcademyObject {
    private String email;
    private ARAcademyErrors errors;

    public ARAcademyResetPassword() {
    }

    public ARAcademyResetPassword(JSONObject json) throws JSONException {
        super(json);
    }

    public static JSONObject generateRequest(ARAcademyResetPassword request) {
        return request.toJson(null);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ARAcademyErrors getErrors() {
        return errors;
    }
}
