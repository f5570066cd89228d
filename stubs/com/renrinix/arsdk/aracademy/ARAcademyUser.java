/* Stand-in for the drone SDK's pilots' web-service record of a user account (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyUser extends ARAcademyObject {
    private String username;
    private String email;

    public ARAcademyUser() {
    }

    public ARAcademyUser(JSONObject json) throws JSONException {
        super(json);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
