/*
 * Callbacks for opening a live stream: start and success are optional and receive the
 * LiveStreamSequence index, and each error must be handled with an OpenStreamError code.
 */
package com.renrinix.freeflight.livestream.social;

public interface OpenLiveStreamListener {
    default void onStartOpenLiveStream(@LiveStreamRestApiUtilit.LiveStreamSequence int sequence) {
    }

    default void onSuccessOpenLiveStream(@LiveStreamRestApiUtilit.LiveStreamSequence int sequence) {
    }

    void onErrorOpenLiveStream(@LiveStreamRestApiUtilit.OpenStreamError int error);
}
