/* Stand-in for simplertmp's RtmpHandler (not served here): hands the publisher's RTMP events to
 * the listener on the main thread. */
package com.github.faucamp.simplertmp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketException;

/**
 * This stub can send only the connecting, connected, stopped and disconnected events; simplertmp's
 * RtmpHandler, itself a Handler, also forwards streaming, fps, bitrate and exception events.
 */
public class RtmpHandler {

    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpSocketException(SocketException e);

        void onRtmpIOException(IOException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);

        void onRtmpIllegalStateException(IllegalStateException e);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RtmpListener mListener;

    public RtmpHandler(RtmpListener listener) {
        mListener = listener;
    }

    public void notifyRtmpConnecting(String msg) {
        mHandler.post(() -> mListener.onRtmpConnecting(msg));
    }

    public void notifyRtmpConnected(String msg) {
        mHandler.post(() -> mListener.onRtmpConnected(msg));
    }

    public void notifyRtmpStopped() {
        mHandler.post(mListener::onRtmpStopped);
    }

    public void notifyRtmpDisconnected() {
        mHandler.post(mListener::onRtmpDisconnected);
    }
}
