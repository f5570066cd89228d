/*
 * Holds one YouTube live stream: the id and RTMP ingest target are fixed at construction, while
 * the stream and health statuses change as later responses are read in.
 */
package com.renrinix.freeflight.livestream.social.google;

/**
 * A YouTube live stream: its id, the RTMP ingestion address and stream name, and the last status
 * read from the server.
 */
public class LiveStream {
    private final String id;
    private final String cdnIngestionAddress;
    private final String cdnStreamName;
    /**
     * LiveStreamParser builds the object with both statuses null, then sets them from the "status"
     * object of each response it reads.
     */
    private String streamStatus;
    private String healthStatus;

    /**
     * Null is accepted for every value; the parser passes null for both statuses.
     */
    public LiveStream(String id, String cdnIngestionAddress, String cdnStreamName, String streamStatus, String healthStatus) {
        this.id = id;
        this.cdnIngestionAddress = cdnIngestionAddress;
        this.cdnStreamName = cdnStreamName;
        this.streamStatus = streamStatus;
        this.healthStatus = healthStatus;
    }

    public String getId() {
        return id;
    }

    public String getCdnIngestionAddress() {
        return cdnIngestionAddress;
    }

    public String getCdnStreamName() {
        return cdnStreamName;
    }

    public String getStreamStatus() {
        return streamStatus;
    }

    public void setStreamStatus(String streamStatus) {
        this.streamStatus = streamStatus;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    /**
     * Only updated when a response carries a "healthStatus" object, so an older value stays
     * otherwise.
     */
    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

    @Override
    public String toString() {
        return "id = " + id + " address = " + cdnIngestionAddress + " name = " + cdnStreamName
                + " status = " + streamStatus + " health = " + healthStatus;
    }
}
