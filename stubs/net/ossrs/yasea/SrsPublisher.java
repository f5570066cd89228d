/* Stand-in for yasea's SrsPublisher (not served here): a plain RTMP publisher that opens no
 * socket. It keeps each URL it is asked to publish to in getPublishedUrls() so a test can read
 * them, reports connecting and connected on startPublish, and stopped and disconnected on
 * stopPublish. */
package net.ossrs.yasea;

import android.net.Network;

import com.github.faucamp.simplertmp.RtmpHandler;

import java.util.ArrayList;
import java.util.List;

public class SrsPublisher {

    private final SrsEncoder mEncoder = new SrsEncoder();
    private final List<String> mPublishedUrls = new ArrayList<>();
    private SrsEncodeHandler mEncodeHandler;
    private RtmpHandler mRtmpHandler;
    private SrsRecordHandler mRecordHandler;
    private Network mNetwork;
    private int mOutputWidth;
    private int mOutputHeight;
    private boolean mPublishing;

    public void setEncodeHandler(SrsEncodeHandler handler) {
        mEncodeHandler = handler;
    }

    public void setRtmpHandler(RtmpHandler handler) {
        mRtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
        mRecordHandler = handler;
    }

    public void setOutputResolution(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void setVideoHDMode() {
        mEncoder.setVideoHDMode();
    }

    public void setCellularNetwork(Network network) {
        mNetwork = network;
    }

    public SrsEncoder getSrsEncoder() {
        return mEncoder;
    }

    public synchronized void startPublish(String rtmpUrl) {
        mPublishedUrls.add(rtmpUrl);
        mPublishing = true;
        if (mRtmpHandler != null) {
            mRtmpHandler.notifyRtmpConnecting("connecting");
            mRtmpHandler.notifyRtmpConnected("connected " + rtmpUrl);
        }
    }

    public synchronized void stopPublish() {
        if (!mPublishing) {
            return;
        }
        mPublishing = false;
        if (mRtmpHandler != null) {
            mRtmpHandler.notifyRtmpStopped();
            mRtmpHandler.notifyRtmpDisconnected();
        }
    }

    /** No caller starts a recording, so there is none to stop. */
    public void stopRecord() {
    }

    /** Each URL startPublish was given, in order. */
    public synchronized List<String> getPublishedUrls() {
        return new ArrayList<>(mPublishedUrls);
    }
}
