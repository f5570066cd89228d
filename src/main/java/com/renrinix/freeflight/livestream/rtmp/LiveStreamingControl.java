/*
 * Publishes H.264 frames over RTMP using an RtmpMuxer whose socket goes over a given cellular
 * Network. An init method builds the muxer for a fixed host and starts it on a new thread.
 * onConnected then creates the stream under the publish name chosen by streamType, and
 * onReadyToPublish sets isReady, after which sendDataMuxer posts frames. Connection errors and
 * onDestroy call release, which clears readiness at once and stops the muxer on a delayed
 * background thread. Connection events are forwarded to an optional RtmpConnectionFullListener.
 */
package com.renrinix.freeflight.livestream.rtmp;

import android.content.Context;
import android.net.Network;
import android.support.annotation.NonNull;
import android.util.Log;

import com.octiplex.android.rtmp.H264VideoFrame;
import com.octiplex.android.rtmp.RtmpMuxer;
import com.renrinix.freeflight.livestream.social.google.LiveBroadcast;
import com.renrinix.freeflight.livestream.social.google.LiveStream;
import com.renrinix.freeflight.ui.BaseControl;

import java.io.IOException;

@Deprecated
public class LiveStreamingControl extends BaseControl implements RtmpConnectionFullListener,
        LiveStreamSendListener {
    private static final String TAG = "StreamingControll";
    private static final String DEFAULT_RMTP_HOST = "live-api-s.facebook.com";
    private static final int DEFAULT_RTMP_PORT = 80;
    private static final String SERVER_URL = "rtmp://live-api-s.facebook.com:80/rtmp/";
    private static final String DEFAULT_APP_NAME = "rtmp";
    private static final String DEFAULT_PUBLISH_NAME = "YOUR_STREAM_KEY";

    /**
     * Null when idle; set by an init method and nulled only by release's background thread, so any
     * init is refused until that thread has run.
     */
    private RtmpMuxer muxer;
    private boolean muxerConnect;
    private RtmpConnectionFullListener onRtmpConnectionListener;
    /**
     * Must be set before any init method, otherwise the init returns false.
     */
    private Network cellularNetwork = null;
    /**
     * Chooses the publish name in onConnected: -1 keeps the default name, 0 uses
     * publishNameFacebook, 1 uses publishNameYoutube.
     */
    private int streamType = -1;
    private String publishNameFacebook = null;
    private String publishNameYoutube = null;

    public LiveStreamingControl(Context context) {
        super(context);
    }

    public void setRtmpConnectionListener(RtmpConnectionFullListener onRtmpConnectionListener) {
        this.onRtmpConnectionListener = onRtmpConnectionListener;
    }

    public void setCellularNetwork(Network cellularNetwork) {
        this.cellularNetwork = cellularNetwork;
    }

    boolean needInit = false;

    public boolean initMuxer() {
        Log.e(TAG, "initMuxer");
        needInit = true;
        // publishNameFacebook is set only by initMuxerFacebook, so this works only after that
        // call. streamType is left as it is, so onConnected uses whatever the last typed init
        // chose.
        if (muxer == null && cellularNetwork != null && publishNameFacebook != null) {
            muxer = new RtmpMuxer(DEFAULT_RMTP_HOST, DEFAULT_RTMP_PORT, () -> System.currentTimeMillis());
            muxer.setNetwork(cellularNetwork);
            // start does network work, so it runs off the caller's thread; its progress comes back
            // through this class's callbacks.
            new Thread(() -> {
                Log.e(TAG, "initMuxer Thread");
                muxer.start(this, DEFAULT_APP_NAME, SERVER_URL, null);
            }).start();
            return true;
        } else {
            return false;
        }
    }

    public boolean initMuxerYoutube(LiveBroadcast broadcast, LiveStream liveStream) {
        // Set before the guard, so even a refused call switches the publish name to the second
        // one.
        streamType = 1;
        needInit = true;
        if (muxer == null && cellularNetwork != null && liveStream != null) {
            Log.e(TAG, "initMuxerYoutube Thread start");
            // Captured before start so onConnected can create the stream under this name.
            publishNameYoutube = liveStream.getCdnStreamName();
            muxer = new RtmpMuxer("a.rtmp.youtube.com", 1935, () -> System.currentTimeMillis());
            muxer.setNetwork(cellularNetwork);
            new Thread(() -> {
                Log.e(TAG, "initMuxerYoutube Thread stream name " + liveStream.getCdnStreamName());
                muxer.start(this, "live2", "rtmp://a.rtmp.youtube.com/live2/", null);
            }).start();
            return true;
        }
        return false;
    }

    public boolean initMuxerFacebook(String streamName) {
        Log.e(TAG, "initMuxerFacebook");
        // Recorded before the guard, so a refused call (muxer exists or no network) still changes
        // what a later onConnected publishes, and lets initMuxer retry with this name.
        publishNameFacebook = streamName;
        streamType = 0;
        needInit = true;
        if (muxer == null && cellularNetwork != null) {
            muxer = new RtmpMuxer(DEFAULT_RMTP_HOST, DEFAULT_RTMP_PORT, () -> System.currentTimeMillis());
            muxer.setNetwork(cellularNetwork);
            new Thread(() -> {
                Log.e(TAG, "initMuxerFacebook Thread");
                muxer.start(this, DEFAULT_APP_NAME, SERVER_URL, null);
            }).start();
            return true;
        } else {
            return false;
        }
    }

    public RtmpMuxer getMuxer() {
        return muxer;
    }

    /**
     * Set by onReadyToPublish and cleared by release; it is the gate sendDataMuxer checks.
     */
    private boolean isReady = false;

    @Override
    public void onConnected() {
        Log.e(TAG, "onConnected");
        // Creating the stream is network I/O, so it runs on its own thread and the listener's
        // onConnected is called without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (streamType == -1) {
                        muxer.createStream(DEFAULT_PUBLISH_NAME);
                    }
                    if (streamType == 0) {
                        muxer.createStream(publishNameFacebook);
                    }
                    if (streamType == 1) {
                        muxer.createStream(publishNameYoutube);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed createStream goes through the same error path as a connection
                    // error, which ends in release.
                    onConnectionError(e);
                }
            }
        }).start();
        if (onRtmpConnectionListener != null) {
            onRtmpConnectionListener.onConnected();
        }
    }

    @Override
    public void onReadyToPublish() {
        isReady = true;
        if (onRtmpConnectionListener != null) {
            onRtmpConnectionListener.onReadyToPublish();
        }
        Log.e(TAG, "onReadyToPublish");
    }

    @Override
    public void onConnectionError(@NonNull IOException e) {
        if (onRtmpConnectionListener != null) {
            onRtmpConnectionListener.onConnectionError(e);
        }
        // The listener hears the error first; release then also sends it onVideoStreamStop.
        release();
        Log.e(TAG, "onConnectionError e " + e);
        Log.e(TAG, "onConnectionError e ", e);
    }

    /**
     * The flags clear at once, so sendDataMuxer refuses frames immediately. The muxer is torn down
     * after a 1000 ms sleep on a background thread, with deleteStream failures printed and ignored
     * before stop.
     */
    private void release() {
        Log.e(TAG, "release ***");
        isReady = false;
        needInit = false;
        onVideoStreamStop();
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (muxer != null) {
                try {
                    muxer.deleteStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                muxer.stop();
                muxer = null;
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private boolean isMuxerConnect() {
        // Both are needed: the muxer can still exist during release's one-second delay after
        // isReady has been cleared.
        return muxer != null && isReady;
    }

    @Override
    public boolean sendDataMuxer(final boolean isHeader, final long timestamp, final byte[] data, final boolean isKeyframe) {
        if (isMuxerConnect()) {
            try {
                // Wraps the arguments in a frame object whose getters return the captured values
                // unchanged.
                muxer.postVideo(new H264VideoFrame() {

                    @Override
                    public boolean isHeader() {
                        return isHeader;
                    }

                    @Override
                    public long getTimestamp() {
                        return timestamp;
                    }

                    @Override
                    @NonNull
                    public byte[] getData() {
                        return data;
                    }

                    @Override
                    public boolean isKeyframe() {
                        return isKeyframe;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onVideoStreamStop() {
        if (onRtmpConnectionListener != null) {
            onRtmpConnectionListener.onVideoStreamStop();
        }
    }
}
