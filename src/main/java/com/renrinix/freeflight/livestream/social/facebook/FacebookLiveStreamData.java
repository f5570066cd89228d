/*
 * Holds the id and ingest URLs returned when a Facebook live video is created. The fields are set
 * once in the constructor and only read afterwards. toString prints one name = value pair per
 * line, showing null for a missing value.
 */
package com.renrinix.freeflight.livestream.social.facebook;

public class FacebookLiveStreamData {
    private String idLiveStream;
    private String streamUrl;
    private String secureStreamUrl;
    private String dashIngestUrl;

    public FacebookLiveStreamData(String idLiveStream, String streamUrl, String secureStreamUrl, String dashIngestUrl) {
        this.idLiveStream = idLiveStream;
        this.streamUrl = streamUrl;
        this.secureStreamUrl = secureStreamUrl;
        this.dashIngestUrl = dashIngestUrl;
    }

    public String getIdLiveStream() {
        return idLiveStream;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSecureStreamUrl() {
        return secureStreamUrl;
    }

    public String getDashIngestUrl() {
        return dashIngestUrl;
    }

    @Override
    public String toString() {
        return "idLiveStream = " + idLiveStream + "\n" +
                "streamUrl = " + streamUrl + "\n" +
                "secureStreamUrl = " + secureStreamUrl + "\n" +
                "dashIngestUrl = " + dashIngestUrl;
    }
}
