/*
 * Publishes over RTMP through an SrsPublisher set to 1280x720 HD output, with its connection
 * routed over a given cellular Network. openConnection starts publishing to a given URL or the
 * default one, and isStart keeps it to one start until stopConnection stops publishing and
 * recording. Publisher, record and encoder events come back through the three handlers built
 * around this object. A connect is passed on as ready to publish and a disconnect as stop, and
 * every error goes to handleException. getSrcEncoder exposes the publisher's encoder so frames can
 * be fed to what it sends.
 */
package com.renrinix.freeflight.livestream.rtmp;

import android.content.Context;
import android.net.Network;
import android.support.annotation.NonNull;
import android.util.Log;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.renrinix.freeflight.ui.BaseControl;

import java.io.IOException;
import java.net.SocketException;

import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsEncoder;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

public class LiveStreamingControlNewRtmp extends BaseControl implements RtmpConnectionListener,
        RtmpHandler.RtmpListener,
        SrsRecordHandler.SrsRecordListener, SrsEncodeHandler.SrsEncodeListener {

    private final String TAG = "NewStreamingControl";

    private RtmpConnectionListener onRtmpConnectionListener;

    /**
     * Built once and reused for every start and stop of this instance.
     */
    private final SrsPublisher mPublisher;
    /**
     * True from startPublish until stopConnectionRtmp; it blocks a second start and makes a
     * repeated stop do nothing.
     */
    private boolean isStart = false;
    private boolean isRtmpReady = false;
    private boolean isReady = false;
    private Network cellularNetwork;
    /**
     * Target used by the no-argument openConnection.
     */
    private String rtmpUrl = "rtmp://a.rtmp.youtube.com/live2/YOUR_STREAM_KEY";

    public LiveStreamingControlNewRtmp(Context context) {
        super(context);

        mPublisher = new SrsPublisher();
        // Each handler wraps this object, so encoder, RTMP and record events all land in the
        // listener methods below.
        mPublisher.setEncodeHandler(new SrsEncodeHandler(this));
        mPublisher.setRtmpHandler(new RtmpHandler(this));
        mPublisher.setRecordHandler(new SrsRecordHandler(this));
        mPublisher.setOutputResolution(1280, 720);
        mPublisher.setVideoHDMode();
    }

    public void setCellularNetwork(Network cellularNetwork) {
        this.cellularNetwork = cellularNetwork;
    }

    public void openConnection(String url) {
        // Ignored without a network or while already started; the network is given to the
        // publisher before startPublish so the connection uses it.
        if (!isStart && cellularNetwork != null) {
            mPublisher.setCellularNetwork(cellularNetwork);
            mPublisher.startPublish(url);
            isStart = true;
        }
    }

    public void openConnection() {
        if (!isStart && cellularNetwork != null) {
            mPublisher.setCellularNetwork(cellularNetwork);
            mPublisher.startPublish(rtmpUrl);
            isStart = true;
        }
    }

    /**
     * Synchronized so a user stop and an error callback cannot both run the stop sequence; isStart
     * is cleared before stopping, so the second caller finds nothing to do.
     */
    private synchronized void stopConnectionRtmp() {
        if (isStart) {
            isStart = false;
            mPublisher.stopPublish();
            mPublisher.stopRecord();
        }
    }

    public void stopConnection() {
        stopConnectionRtmp();
    }

    /**
     * Every RTMP, record or encoder error ends up here and stops publishing; the stop's own
     * failures are swallowed. An I/O error met while publishing is passed on to the listener.
     */
    private void handleException(Exception e) {
        // Read before the stop clears it, so an error raised by a stop already asked for is not
        // passed on.
        boolean wasStarted = isStart;
        try {
            stopConnectionRtmp();
        } catch (Exception e1) {
        }
        if (wasStarted && e instanceof IOException) {
            onConnectionError((IOException) e);
        }
    }

    // Implementation of RtmpHandler.RtmpListener.

    @Override
    public void onRtmpConnected(String msg) {
        // A completed RTMP connect is passed on straight as ready to publish.
        isRtmpReady = true;
        onReadyToPublish();
    }

    @Override
    public void onRtmpDisconnected() {
        // Forwarded as a stop whether the disconnect came from stopConnection or from the server
        // side.
        onStopPublish();
    }

    @Override
    public void onRtmpVideoFpsChanged(double fps) {
        Log.i(TAG, String.format("Output Fps: %f", fps));
    }

    @Override
    public void onRtmpVideoBitrateChanged(double bitrate) {
        // rate / 1000 > 0 means at least 1000 bps: 2500000.0 logs "2500.000000 kbps", while 800.0
        // logs "800 bps".
        int rate = (int) bitrate;
        if (rate / 1000 > 0) {
            Log.i(TAG, String.format("Video bitrate: %f kbps", bitrate / 1000));
        } else {
            Log.i(TAG, String.format("Video bitrate: %d bps", rate));
        }
    }

    @Override
    public void onRtmpAudioBitrateChanged(double bitrate) {
        // Same threshold as video: at least 1000 bps is shown in kbps with six decimals, anything
        // less as whole bps.
        int rate = (int) bitrate;
        if (rate / 1000 > 0) {
            Log.i(TAG, String.format("Audio bitrate: %f kbps", bitrate / 1000));
        } else {
            Log.i(TAG, String.format("Audio bitrate: %d bps", rate));
        }
    }

    @Override
    public void onRtmpSocketException(SocketException e) {
        // A SocketException is an IOException, so after the stop it also reaches the listener's
        // onConnectionError.
        handleException(e);
    }

    @Override
    public void onRtmpIOException(IOException e) {
        handleException(e);
    }

    @Override
    public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
        // Not an IOException, so publishing is stopped but the listener is not told about the
        // error.
        handleException(e);
    }

    @Override
    public void onRtmpIllegalStateException(IllegalStateException e) {
        handleException(e);
    }

    /**
     * The empty callbacks here and below only satisfy the handler interfaces; those events are
     * ignored.
     */
    @Override
    public void onRtmpAudioStreaming() {
    }

    @Override
    public void onRtmpVideoStreaming() {
    }

    @Override
    public void onRtmpStopped() {
    }

    @Override
    public void onRtmpConnecting(String msg) {
    }

    // Implementation of SrsRecordHandler.SrsRecordListener.

    @Override
    public void onRecordPause() {
    }

    @Override
    public void onRecordResume() {
    }

    @Override
    public void onRecordStarted(String msg) {
    }

    @Override
    public void onRecordFinished(String msg) {
    }

    @Override
    public void onRecordIOException(IOException e) {
        // Record I/O errors stop publishing too, and are passed on like RTMP I/O errors when
        // publishing had been started.
        handleException(e);
    }

    @Override
    public void onRecordIllegalArgumentException(IllegalArgumentException e) {
        handleException(e);
    }

    // Implementation of SrsEncodeHandler.SrsEncodeListener.

    @Override
    public void onNetworkWeak() {
    }

    @Override
    public void onNetworkResume() {
    }

    @Override
    public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
        // Encoder argument errors stop publishing without being passed on.
        handleException(e);
    }

    public void setRtmpConnectionListener(RtmpConnectionListener onRtmpConnectionListener) {
        this.onRtmpConnectionListener = onRtmpConnectionListener;
    }

    @Override
    public void onConnected() {
        if (onRtmpConnectionListener != null) {
            onRtmpConnectionListener.onConnected();
        }
    }

    @Override
    public void onReadyToPublish() {
        // isReady is set here but nothing in this class clears it.
        isReady = true;
        if (onRtmpConnectionListener != null) {
            onRtmpConnectionListener.onReadyToPublish();
        }
    }

    @Override
    public void onConnectionError(@NonNull IOException e) {
        if (onRtmpConnectionListener != null) {
            onRtmpConnectionListener.onConnectionError(e);
        }
    }

    @Override
    public void onStopPublish() {
        if (onRtmpConnectionListener != null) {
            onRtmpConnectionListener.onStopPublish();
        }
    }

    /**
     * The encoder that mPublisher sends from, so frames drawn into it are what gets published.
     */
    public SrsEncoder getSrcEncoder() {
        return mPublisher.getSrsEncoder();
    }
}
