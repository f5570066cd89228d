/* Stand-in for the drone SDK's pilots' web-service record of a media posted for a run (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyRunMedia extends ARAcademyObject {
    private boolean visible;
    private String filename;
    private String url;

    public ARAcademyRunMedia() {
    }

    public ARAcademyRunMedia(JSONObject json) throws JSONException {
        super(json);
    }

    /** The media, with the quality record under "video_quality" when given. */
    public static JSONObject generateRequest(ARAcademyRunMedia media, ARAcademyRunMedia videoQuality) {
        JSONObject json = media.toJson(null);
        try {
            json.putOpt("video_quality", videoQuality == null ? null : videoQuality.toJson(null));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
