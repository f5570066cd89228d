/*
 * Turns a YouTube liveBroadcast JSON response into a LiveBroadcast using BaseParser's field
 * helpers.
 */
package com.renrinix.freeflight.livestream.social.google;

import com.renrinix.freeflight.livestream.social.BaseParser;

import org.json.JSONObject;

public class YoutubeLiveBroadcastParser extends BaseParser {

    /**
     * Returns null when the input is null or has no snippet object; kind, etag and id come from
     * the top level, and channelId and liveChatId come from the snippet.
     */
    public LiveBroadcast parserJson (JSONObject jsonObject) {
        LiveBroadcast liveBroadcast = null;
        if (jsonObject != null) {
            JSONObject objectSnippet = getJsonObject(jsonObject, "snippet");
            if (objectSnippet != null) {
                liveBroadcast = new LiveBroadcast(
                        getString(jsonObject, "kind"),
                        getString(jsonObject, "etag"),
                        getString(jsonObject, "id"),
                        getString(objectSnippet, "channelId"),
                        getString(objectSnippet, "liveChatId")
                );
            }
        }
        return liveBroadcast;
    }
}
