/* Stand-in for the drone SDK's pilots' web-service record of another pilot's profile (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyPilotDetails extends ARAcademyObject {
    private String avatar;
    private String status;
    private String biography;
    private String youtube;
    private String facebook;
    private String twitter;
    private String googlePlus;

    public ARAcademyPilotDetails() {
    }

    public ARAcademyPilotDetails(JSONObject json) throws JSONException {
        super(json);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStatus() {
        return status;
    }

    public String getBiography() {
        return biography;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getGooglePlus() {
        return googlePlus;
    }
}
