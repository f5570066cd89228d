package com.renrinix.freeflight.livestream.social.google;

import com.renrinix.freeflight.livestream.social.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps YouTube live stream responses to a LiveStream.
 */
public class LiveStreamParser extends BaseParser {

    /**
     * Returns null for null input or a response with no "cdn.ingestionInfo" object.
     */
    public LiveStream parserJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject cdn = getJsonObject(jsonObject, "cdn");
        // A missing "cdn" object gives null here instead of throwing.
        JSONObject ingestionInfo = cdn == null ? null : getJsonObject(cdn, "ingestionInfo");
        if (ingestionInfo == null) {
            return null;
        }
        LiveStream liveStream = new LiveStream(getString(jsonObject, "id"),
                getString(ingestionInfo, "ingestionAddress"), getString(ingestionInfo, "streamName"), null, null);
        // A response without "status" leaves both status fields null.
        readStatus(jsonObject, liveStream);
        return liveStream;
    }

    /**
     * Reads the status of the first item of a list response into the given stream; a response
     * without items leaves it unchanged.
     */
    public void parserJsonStatusLiveStream(JSONObject jsonObject, LiveStream liveStream) {
        if (jsonObject == null) {
            return;
        }
        JSONArray items = getJsonArray(jsonObject, "items");
        // optJSONObject returns null for an empty array or a first element that is not an object.
        // Only the first item is read.
        JSONObject item = items == null ? null : items.optJSONObject(0);
        if (item != null) {
            readStatus(item, liveStream);
        }
    }

    private void readStatus(JSONObject jsonObject, LiveStream liveStream) {
        JSONObject status = getJsonObject(jsonObject, "status");
        if (status != null) {
            // streamStatus is overwritten whenever "status" is present.
            liveStream.setStreamStatus(getString(status, "streamStatus"));
            JSONObject health = getJsonObject(status, "healthStatus");
            // A missing "healthStatus" keeps the stream's previous health value.
            if (health != null) {
                liveStream.setHealthStatus(getString(health, "status"));
            }
        }
    }
}
