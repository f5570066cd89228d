/*
 * Builds JSON request bodies with Gson for creating a YouTube live broadcast and a live stream,
 * both named after the given title, as strings ready to post.
 */
package com.renrinix.freeflight.livestream.social.google;

import com.google.api.client.util.DateTime;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class StreamYoutubeJsonUtil {

    private final DateFormat dateTime = SimpleDateFormat.getDateTimeInstance();

    StreamYoutubeJsonUtil() {

    }

    /**
     * Produces a public broadcast scheduled to start now, with the start time from the google-api
     * DateTime string form, the monitor stream disabled and low latency requested.
     */
    public String getInsertLiveBroadcast (String title) {

        JsonObject jsonBody = new JsonObject();

        JsonObject jsonSnippet = new JsonObject();
        jsonSnippet.addProperty("title", title);
        jsonSnippet.addProperty("scheduledStartTime", new DateTime(System.currentTimeMillis()).toString());

        JsonObject jsonOptions = new JsonObject();
        jsonOptions.addProperty("privacyStatus", "public");

        JsonObject jsonEnableMonitorStream = new JsonObject();
        jsonEnableMonitorStream.addProperty("enableMonitorStream", false);

        JsonObject jsonSettings = new JsonObject();
        jsonSettings.add("monitorStream", jsonEnableMonitorStream);
        jsonSettings.addProperty("latencyPreference", "low");

        jsonBody.add("snippet", jsonSnippet);
        jsonBody.add("status", jsonOptions);
        jsonBody.add("contentDetails", jsonSettings);

        return jsonBody.toString();
    }

    /**
     * The title serves as title, description and ingestion stream name; the stream is fixed at
     * 720p, 30fps, RTMP ingestion.
     */
    public String getInsertLiveStream (String title) {
        JsonObject jsonBody = new JsonObject();

        JsonObject jsonSnippet = new JsonObject();
        jsonSnippet.addProperty("title", title);
        jsonSnippet.addProperty("description", title);

        JsonObject jsonCdn = new JsonObject();
        jsonCdn.addProperty("resolution", "720p");
        jsonCdn.addProperty("frameRate", "30fps");
        jsonCdn.addProperty("ingestionType", "rtmp");

        JsonObject jsonIngestionInfo = new JsonObject();
        jsonIngestionInfo.addProperty("streamName", title);

        jsonCdn.add("ingestionInfo", jsonIngestionInfo);
        jsonBody.add("snippet", jsonSnippet);
        jsonBody.add("cdn", jsonCdn);

        return jsonBody.toString();
    }
}
