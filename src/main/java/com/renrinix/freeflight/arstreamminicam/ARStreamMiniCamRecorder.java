package com.renrinix.freeflight.arstreamminicam;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.renrinix.arsdk.arstream2.ARStream2Receiver;
import com.renrinix.controller.video.decoder.MediaCodecVideoDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the minicam stream into an MP4 file. The file is created with the first SPS and PPS, so
 * a recording that got no frame leaves no file.
 */
public class ARStreamMiniCamRecorder implements ARStream2Receiver.Listener
{
    private static final String TAG = ARStreamMiniCamRecorder.class.getSimpleName();

    private final String path;
    private final ARStream2Receiver receiver;
    private MediaMuxer muxer;
    private int track = -1;
    private long firstTimestampUs;

    /**
     * Throws NullPointerException when the stream has no manager yet.
     */
    public ARStreamMiniCamRecorder(ARStreamMiniCamManager manager, String path)
    {
        if (!manager.isValid())
        {
            Log.e(TAG, "arstream2 manager is not valid");
        }
        this.path = path;
        this.receiver = new ARStream2Receiver(this);
    }

    public void start()
    {
        receiver.start();
    }

    public void stop()
    {
        receiver.stop();
        synchronized (this)
        {
            if (muxer != null)
            {
                muxer.stop();
                muxer.release();
                muxer = null;
            }
        }
    }

    @Override
    public synchronized void onAccessUnit(byte[] accessUnit, long timestampUs)
    {
        if (muxer == null && !createMuxer(accessUnit, timestampUs))
        {
            return;
        }
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        final boolean keyFrame = ARStreamMiniCamReceiver.findNalUnit(accessUnit, ARStreamMiniCamReceiver.NAL_TYPE_IDR) != null;
        info.set(0, accessUnit.length, timestampUs - firstTimestampUs, keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        muxer.writeSampleData(track, ByteBuffer.wrap(accessUnit), info);
    }

    private boolean createMuxer(byte[] accessUnit, long timestampUs)
    {
        final ByteBuffer sps = ARStreamMiniCamReceiver.findNalUnit(accessUnit, ARStreamMiniCamReceiver.NAL_TYPE_SPS);
        final ByteBuffer pps = ARStreamMiniCamReceiver.findNalUnit(accessUnit, ARStreamMiniCamReceiver.NAL_TYPE_PPS);
        if (sps == null || pps == null)
        {
            return false;
        }
        final MediaFormat format = MediaFormat.createVideoFormat("video/avc", MediaCodecVideoDecoder.VIDEO_WIDTH, MediaCodecVideoDecoder.VIDEO_HEIGHT);
        format.setByteBuffer("csd-0", sps);
        format.setByteBuffer("csd-1", pps);
        try
        {
            new File(path).getParentFile().mkdirs();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        catch (IOException e)
        {
            Log.e(TAG, "unable to create " + path, e);
            return false;
        }
        track = muxer.addTrack(format);
        muxer.start();
        firstTimestampUs = timestampUs;
        return true;
    }

    @Override
    public void onGoodBye()
    {
    }
}
