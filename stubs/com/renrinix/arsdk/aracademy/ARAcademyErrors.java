/* Stand-in for the drone SDK's pilots' web-service record of the errors a request got back per field (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyErrors extends ARAcademyObject {
    private String username;
    private String password;
    private String email;

    public ARAcademyErrors() {
    }

    public ARAcademyErrors(JSONObject json) throws JSONException {
        super(json);
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }
}
