/* Stand-in for the octiplex RTMP muxer (not served here): a plain publisher that opens no socket.
 * It keeps every command and frame it is sent, in order, in getSent() so a test can read them,
 * and answers start() with onConnected and createStream() with onReadyToPublish. */
package com.octiplex.android.rtmp;

import android.net.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtmpMuxer {

    /** Source of the timestamps of the stream. */
    public interface TimeProvider {
        long getCurrentTimestamp();
    }

    private final String mHost;
    private final int mPort;
    private final TimeProvider mTimeProvider;
    private final List<Object> mSent = Collections.synchronizedList(new ArrayList<>());
    private Network mNetwork;
    private RtmpConnectionListener mListener;
    private String mStreamName;

    public RtmpMuxer(String host, int port, TimeProvider timeProvider) {
        mHost = host;
        mPort = port;
        mTimeProvider = timeProvider;
    }

    public void setNetwork(Network network) {
        mNetwork = network;
    }

    public void start(RtmpConnectionListener listener, String app, String url, String flashVersion) {
        mListener = listener;
        // flashVersion is dropped here; the library sends it in the RTMP connect command.
        mSent.add("connect " + mHost + ":" + mPort + " " + app + " " + url);
        listener.onConnected();
    }

    public void createStream(String publishName) throws IOException {
        if (mListener == null) {
            throw new IOException("not connected");
        }
        mStreamName = publishName;
        mSent.add("publish " + publishName);
        mListener.onReadyToPublish();
    }

    public void postVideo(H264VideoFrame frame) throws IOException {
        if (mStreamName == null) {
            throw new IOException("no stream to publish to");
        }
        mSent.add(frame);
    }

    public void deleteStream() throws IOException {
        if (mStreamName == null) {
            throw new IOException("no stream to delete");
        }
        mSent.add("deleteStream " + mStreamName);
        mStreamName = null;
    }

    public void stop() {
        mSent.add("close");
        mListener = null;
    }

    /** Every command (as text) and frame this muxer was sent, in order. */
    public List<Object> getSent() {
        return mSent;
    }
}
