/*
 * Builds FacebookLiveStreamData from a live-video JSON object by reading id, stream_url,
 * secure_stream_url and dash_ingest_url through BaseParser.getString; a null object yields null.
 */
package com.renrinix.freeflight.livestream.social.facebook;

import com.renrinix.freeflight.livestream.social.BaseParser;

import org.json.JSONObject;

public class FacebookLiveVideoParser extends BaseParser {
    public FacebookLiveStreamData parserJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            return new FacebookLiveStreamData(
                    getString(jsonObject, "id"),
                    getString(jsonObject, "stream_url"),
                    getString(jsonObject, "secure_stream_url"),
                    getString(jsonObject, "dash_ingest_url")
            );
        } else {
            return null;
        }
    }
}
