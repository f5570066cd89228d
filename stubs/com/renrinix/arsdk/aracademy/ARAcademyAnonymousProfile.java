/* Stand-in for the drone SDK's pilots' web-service record of a profile created without sign-in (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyAnonymousProfile extends ARAcademyObject {
    private String username;
    private String password;
    private String email;
    private boolean emailAcademy;
    private ARAcademyErrors errors;

    public ARAcademyAnonymousProfile() {
    }

    public ARAcademyAnonymousProfile(JSONObject json) throws JSONException {
        super(json);
    }

    public static JSONObject generateRequest(ARAcademyAnonymousProfile request) {
        return request.toJson(null);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailAcademy(boolean emailAcademy) {
        this.emailAcademy = emailAcademy;
    }

    public ARAcademyErrors getErrors() {
        return errors;
    }
}
