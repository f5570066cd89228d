/* Stand-in for the drone SDK's pilots' web-service record of another pilot (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyPilot extends ARAcademyObject {
    private ARAcademyPilotDetails profile;

    public ARAcademyPilot() {
    }

    public ARAcademyPilot(JSONObject json) throws JSONException {
        super(json);
    }

    public ARAcademyPilotDetails getProfile() {
        return profile;
    }
}
