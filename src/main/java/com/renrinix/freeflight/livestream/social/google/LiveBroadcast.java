/*
 * Holds the identifiers of a YouTube live broadcast. Only the id is exposed; the other fields
 * appear only in toString.
 */
package com.renrinix.freeflight.livestream.social.google;

/**
 * A YouTube live broadcast as returned by the insert call.
 */
public class LiveBroadcast {
    private final String kind;
    private final String etag;
    private final String id;
    private final String channelId;
    private final String liveChatId;

    public LiveBroadcast(String kind, String etag, String id, String channelId, String liveChatId) {
        this.kind = kind;
        this.etag = etag;
        this.id = id;
        this.channelId = channelId;
        this.liveChatId = liveChatId;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Dumps all five fields for logging; null fields print as "null".
        return "kind = " + kind + " etag = " + etag + " id = " + id + " channelId = " + channelId + " liveChatId = " + liveChatId;
    }
}
