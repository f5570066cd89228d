package com.renrinix.freeflight.livestream.social;

/**
 * Progress callbacks for opening a live stream. The sequence values are steps of
 * LiveStreamRestApi, and the error values are the OPEN_STREAM_ERROR_* codes.
 */
public interface OpenLiveStreamListener {
    void onStartOpenLiveStream(@LiveStreamRestApi.LiveStreamSequence int sequence);

    void onSuccessOpenLiveStream(@LiveStreamRestApi.LiveStreamSequence int sequence);

    void onErrorOpenLiveStream(@LiveStreamRestApiUtilit.OpenStreamError int error);
}
