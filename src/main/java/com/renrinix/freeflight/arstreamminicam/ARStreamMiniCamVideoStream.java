/*
 * Ties together the stream manager, the frame receiver and the recorder for one stream URL.
 * startVideoStreaming creates the manager and then a receiver that forwards every callback to the
 * DeviceControllerVideoStream2Listener, so nothing can start until that listener is set.
 * stopVideoStreaming ends any recording, tears down the manager and the receiver, and tells the
 * listener. Recording writes an MP4 into a product-named DCIM folder and, when it stops, registers
 * the file with the media scanner and the media manager. Every method except isRecordingStarted
 * synchronizes on the instance, and the recording flag is volatile so that one method can read it
 * without the lock.
 */
package com.renrinix.freeflight.arstreamminicam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.arsdk.armedia.ARMediaVideoAtoms;
import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.ARNetworkConfig;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ARStreamMiniCamVideoStream{

    private static final String TAG = ARStreamMiniCamVideoStream.class.getSimpleName();
    private static final String TAG_STREAM = "debug_stream";
    private static final SimpleDateFormat DATE_PHOTO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.getDefault());
    private static final SimpleDateFormat DATE_VIDEO_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());


    private ARNetworkConfig netConfig;
    private ARDiscoveryDeviceService deviceService;

    private DeviceControllerVideoStream2Listener videoStream2Listener;
    private ARStreamMiniCamManager arstream2Manager;
    private ARStreamMiniCamReceiver arstream2Receiver;
    private boolean arstream2Started;
    /**
     * Set when a start is asked for before any listener exists, and cleared when a start goes
     * ahead.
     */
    private boolean arstream2StartRequested;

    private ARDISCOVERY_PRODUCT_ENUM mProduct;
    private volatile boolean mRecordingStarted;
    private ARStreamMiniCamRecorder mARStreamMiniCamRecorder;
    private String mVideoDate;
    private File mVideoFile;
    private final Context mContext;

    /**
     * This default is replaced by the constructor's argument, which becomes the manager's URL.
     */
    private String mUrl = "rtsp://192.168.99.1/media/stream2";

    public ARStreamMiniCamVideoStream(Context context, String ip) {
        mContext = context;
        mUrl = ip;
    }

    public synchronized void startVideoStreaming() {
        if (!arstream2Started) {
            if (videoStream2Listener != null) {
                arstream2StartRequested = false;
                // The manager has to exist first, because startVideoStream2Receiver returns early
                // without it.
                startVideoThread();
                startVideoStream2Receiver();
                videoStream2Listener.onVideoAvailable();
            } else {
                arstream2StartRequested = true;
            }
        } else {
            Log.d(TAG_STREAM, "video stream already started");
        }
    }


    public synchronized void stopVideoStreaming() {
        // Recording is stopped before the manager it was built on is torn down.
        if (mRecordingStarted) {
            stopRecordingVideoOnPhone();
        }
        stopVideoThread();
        stopVideoStream2Receiver();
        if (videoStream2Listener != null) {
            videoStream2Listener.onVideoStopped();
        }
    }

    public synchronized void stopVideoStream2Receiver() {
        if (arstream2Receiver != null) {
            arstream2Receiver.dispose();
            arstream2Receiver = null;
        }
    }

    public synchronized void startVideoStream2Receiver() {
        if (arstream2Manager == null) {
            Log.e(TAG_STREAM, "startVideoStream2Receiver, arstream2Manager is not available");
            return;
        }
        if (videoStream2Listener == null) {
            Log.e(TAG_STREAM, "startVideoStream2Receiver, video stream listener is not set");
            return;
        }

        // create the ARSTREAM2 receiver
        arstream2Receiver = new ARStreamMiniCamReceiver(arstream2Manager, new ARStreamMiniCamReceiverListener() {
            @Override
            public ByteBuffer[] onSpsPpsReady(ByteBuffer sps, ByteBuffer pps) {
                return videoStream2Listener.onSpsPpsReady(sps, pps);
            }

            @Override
            public int getFreeBuffer() {
                return videoStream2Listener.getFreeBuffer();
            }

            @Override
            public void onBufferReady(int ibuffer, long dst, int readBuffer, long userPtr, long userData, long dcSync, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM auSync) {
                videoStream2Listener.onBufferReady(ibuffer, dst, readBuffer, userPtr, userData, dcSync, auSync);
            }

            @Override
            public void onGoodBye() {
                videoStream2Listener.onGoodbye();
            }
        });
        arstream2Receiver.start();
    }


    protected synchronized void startVideoThread() {
        if (arstream2Manager == null) {
            arstream2Manager = new ARStreamMiniCamManager(mUrl);
            arstream2Manager.start();
            // Marked as started as soon as the connect task is queued, not when the connection is
            // made.
            arstream2Started = true;
        }
    }


    public synchronized void setVideoStream2Listener(DeviceControllerVideoStream2Listener videoStream2Listener) {
        this.videoStream2Listener = videoStream2Listener;
    }


    protected synchronized void stopVideoThread() {
        if (arstream2Manager != null) {
            // stop blocks until the native stop has run on the manager's thread; only then is the
            // executor shut down.
            arstream2Manager.stop();
            arstream2Manager.dispose();
            arstream2Manager = null;
            arstream2Started = false;
        }

    }



    public synchronized boolean startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM product) {

        final File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ARDiscoveryService.getProductName(product));

        final Date theDate = Calendar.getInstance().getTime();
        // Files are named by local time in year-month-day, underscore, hour-minute-second order,
        // followed by .mp4.
        final String videoDate = DATE_VIDEO_FORMAT.format(theDate);
        mVideoFile = new File(directory, videoDate + ".mp4");
        mProduct = product;
        mVideoDate = videoDate;
        try {
            mARStreamMiniCamRecorder = new ARStreamMiniCamRecorder(arstream2Manager, mVideoFile.getAbsolutePath());
            mARStreamMiniCamRecorder.start();
            mRecordingStarted = true;
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            mVideoFile.deleteOnExit();
            mProduct = null;
            mVideoDate = null;
            mRecordingStarted = false;
            return false;
        }
    }

    public synchronized void stopRecordingVideoOnPhone() {

        // The flag is cleared first, so isRecordingStarted reads false even while the recorder is
        // still stopping.
        mRecordingStarted = false;
        if (mARStreamMiniCamRecorder != null) {
            mARStreamMiniCamRecorder.stop();
            // Post-processing runs only if the recorder actually produced a file: a media-scan
            // broadcast, the pvat atom written with the product and date saved at start, and
            // registration with ARMediaManager.
            if (mVideoFile != null && mVideoFile.exists()) {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mVideoFile)));
                ARMediaVideoAtoms.writePvat(mVideoFile.getAbsolutePath(), mProduct, mVideoDate);
                ARMediaManager.getInstance(mContext).addMedia(mVideoFile);
            }
        }
    }

    public boolean isRecordingStarted() {
        return mRecordingStarted;
    }


}
