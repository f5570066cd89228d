/*
 * Decodes the mini-cam H.264 stream with MediaCodec into YUV Images and passes each frame,
 * together with the video size, to an OnVideoParamChange. The stream's callbacks drive the work.
 * onSpsPpsReady resets frame info and calls the overridden initMediaCodec, which builds a fixed
 * AVC format. initMediaCodecImageReader then configures the codec either onto an ImageReader
 * surface served by a background HandlerThread, or with no surface. onBufferReady queues input and
 * drains output. Frames reach onReadImage from the reader listener or from readDecoderData, and
 * needCheckVideoSize holds them back until the size has been reported. setOnVideoParamChange must
 * be called before the stream reaches onSpsPpsReady or onVideoStopped, since both call it
 * unconditionally.
 */
package com.renrinix.freeflight.arstreamminicam.video;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;
import com.renrinix.controller.video.decoder.MediaCodecVideoDecoder;
import com.renrinix.controller.video.decoder.VideoDecoder;
import com.renrinix.freeflight.arstreamminicam.ARStreamMiniCamVideoStream;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.SettingsStore;
import com.renrinix.freeflight.livestream.OnVideoParamChange;

import java.nio.ByteBuffer;

public class NewARStreamMiniCamMediaCodecVideoDecoder extends MediaCodecVideoDecoder
{
    private static final String TAG = "debug_stream";

    /**
     * Passed to dequeueInputBuffer, which reads it as microseconds, so the wait is at most 33 ms.
     */
    private static final int VIDEO_DEQUEUE_TIMEOUT = 33000;

    private DeviceControllerVideoStream2Listener mUiListener;

    protected boolean started;
    /**
     * Starts false. initMediaCodecImageReader reloads it from settings only while it is already
     * true, and onImageAvailableClass sets it false after a reader failure.
     */
    private boolean isSupportImageReader = false;
    private Handler mBackgroundHandler;
    /**
     * Runs on mBackgroundHandler's thread. The size is reported first, which clears
     * needCheckVideoSize before frames are forwarded.
     */
    private ImageReader.OnImageAvailableListener imageAvailableListener = reader ->
    {
        updateVideoSize();
        onImageAvailableClass(reader);
    };
    private HandlerThread mBackgroundThread;
    private ImageReader imageReader;
    private final SettingsStore settingsStore;
    private OnVideoParamChange onVideoParamChange;

    /**
     * Streaming starts before mUiListener is assigned, so any callback fired during construction
     * sees it as null.
     */
    NewARStreamMiniCamMediaCodecVideoDecoder(@NonNull final VideoDecoder.Listener listener, @NonNull final ARStreamMiniCamVideoStream ARStreamMiniCamVideoStream, DeviceControllerVideoStream2Listener mUiListener)
    {
        super(listener);
        settingsStore = CoreManager.getInstance().getSettingsStore();
        mARStreamMiniCamVideoStream = ARStreamMiniCamVideoStream;
        mARStreamMiniCamVideoStream.setVideoStream2Listener(mVideoStream2Listener);
        mARStreamMiniCamVideoStream.startVideoStreaming();
        this.mUiListener = mUiListener;
    }

    @NonNull
    private final DeviceControllerVideoStream2Listener mVideoStream2Listener = new DeviceControllerVideoStream2Listener()
    {
        @Override
        public void onVideoAvailable()
        {
            instantiateMediaCodec();

            if (mListener != null)
            {
                mListener.videoDecodingStarted();
            }
            if (mUiListener != null)
            {
                mUiListener.onVideoAvailable();
            }
        }

        @Override
        public void onVideoStopped()
        {
            releaseMediaCodec();

            if (mListener != null)
            {
                mListener.videoDecodingStopped();
            }
            if (mUiListener != null)
            {
                mUiListener.onVideoStopped();
            }
            //On video disconnected
            onVideoParamChange.resetMiniCameFrameInfo();
        }

        @Override
        public ByteBuffer[] onSpsPpsReady(final ByteBuffer sps, final ByteBuffer pps)
        {
            synchronized (mLock)
            {
                try
                {
                    // Clears the previous stream's frame info before the codec is rebuilt for new
                    // SPS/PPS.
                    onVideoParamChange.resetMiniCameFrameInfo();
                    initMediaCodec(sps, pps);
                    return mInputBuffers;
                }
                catch (Throwable e)
                {
                    Log.e(TAG, "exception in initMediaCodec", e);
                    return null;
                }
            }
        }

        @Override
        public int getFreeBuffer()
        {
            synchronized (mLock)
            {
                try
                {
                    return mMediaCodec.dequeueInputBuffer(VIDEO_DEQUEUE_TIMEOUT);
                }
                catch (Throwable e)
                {
                    Log.e(TAG, "exception in mMediaCodec.dequeueInputBuffer", e);
                    return -1;
                }
            }
        }

        @Override
        public void onBufferReady(final int index, final long timestamp, final int frameSize, final long inputTimestamp, final long outputTimestamp, final long currentTimestamp, final ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM sync_type)
        {
            synchronized (mLock)
            {
                if (mUiListener != null)
                {
                    mUiListener.onBufferReady(index, timestamp, frameSize, inputTimestamp, outputTimestamp, currentTimestamp, sync_type);
                }
                // The queued length is the buffer's position, the byte count the stream wrote;
                // time and flags are 0.
                mMediaCodec.queueInputBuffer(index, 0, mInputBuffers[index].position(), 0, 0);
                int outIndex;
                if(mUseSurface){
                    // Reader mode: render=true sends frames to the reader's surface, where
                    // imageAvailableListener collects them. A format change here only sets the
                    // flag, and the listener re-reads the size.
                    if(isSupportImageReader) {
                        do {
                            outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
                            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                needCheckVideoSize = true;
                            }
                            if (outIndex >= 0) {
                                mMediaCodec.releaseOutputBuffer(outIndex, true);
                            }
                        } while (outIndex >= 0);
                    } else {
                        // With the surface flag set but no reader support, output is pulled as
                        // Images, the same as in byte-buffer mode.
                        readDecoderData();
                    }
                } else {
                    readDecoderData();
                }
            }
        }
        @Override
        public void onGoodbye()
        {
            if (mListener != null)
            {
                mListener.videoDecodingFinished();
            }
        }
    };

    @NonNull
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private ARStreamMiniCamVideoStream mARStreamMiniCamVideoStream;

    @Override
    public void restartStream()
    {
        mARStreamMiniCamVideoStream.stopVideoStreaming();
        mARStreamMiniCamVideoStream.startVideoStreaming();
    }

    /**
     * Returning false reports that no codec update took place; updateMediaCodec does the same.
     */
    @Override
    public boolean updateMediaCodecForView()
    {
        return false;
    }

    @Override
    public void destroy()
    {
        mARStreamMiniCamVideoStream.stopVideoStreaming();
        mARStreamMiniCamVideoStream.setVideoStream2Listener(null);
        mUiListener = null;
    }

    @Override
    public boolean updateMediaCodec(Surface surface)
    {
        return false;
    }

    /**
     * Drains output without blocking until a negative status comes back. getOutputImage is called
     * only on API 21 or higher; below that, image stays null and the buffer is released without
     * any frame being delivered.
     */
    private void readDecoderData(){
        Image image = null;
        int outIndex;
        do
        {
            outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    // Sets the flag and then reads the new size at once, so later frames in this
                    // same drain are not dropped.
                    needCheckVideoSize = true;
                    updateVideoSize();
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    // Refreshes the cached output array after the codec reports it was replaced.
                    mOutputBuffers = mMediaCodec.getOutputBuffers();
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        image = mMediaCodec.getOutputImage(outIndex);
                    }
                    if (image != null) {
                        final Image.Plane[] planes = image.getPlanes();
                        if (planes != null && planes.length > 0) {
                            updateVideoSize();
                            onReadImage(image);
                        }
                    }
                    // Released with render=false after onReadImage has already closed the image.
                    mMediaCodec.releaseOutputBuffer(outIndex, false);
                    break;
            }
        } while (outIndex >= 0);
    }

    @Override
    public void setUseSurface(boolean use)
    {
    }

    @Override
    protected void initMediaCodec(@NonNull final ByteBuffer sps, @NonNull final ByteBuffer pps)
    {
        // The format size is fixed at 1280x720. The size actually decoded is read from the output
        // format in updateVideoSize. csd-0 and csd-1 are MediaCodec's keys for the AVC SPS and
        // PPS.
        String mime = "video/avc";
        int width = 1280;
        int height = 720;

        mMediaFormat = MediaFormat.createVideoFormat(mime, width, height);
        mMediaFormat.setByteBuffer("csd-0", sps);
        mMediaFormat.setByteBuffer("csd-1", pps);

        // The reader is sized from the format just built, which is 1280x720.
        initMediaCodecImageReader(mMediaFormat.getInteger(MediaFormat.KEY_WIDTH), mMediaFormat.getInteger(MediaFormat.KEY_HEIGHT));
        codecIsConfiguration = true;
        // start must follow configure, which happens inside initMediaCodecImageReader, and the
        // input buffers can only be fetched after start.
        mMediaCodec.start();
        mInputBuffers = mMediaCodec.getInputBuffers();
    }

    void setOnVideoParamChange(OnVideoParamChange onVideoParamChange) {
        this.onVideoParamChange = onVideoParamChange;
    }

    private void onImageAvailableClass(ImageReader reader) {
        // Drains every pending image. If any exception occurs, reader mode is turned off, the
        // choice is persisted, and the stream is restarted, so the next configuration takes the
        // no-surface branch.
        if(isSupportImageReader) {
            Image image = null;
            try {
                while ((image = reader.acquireNextImage()) != null) {
                    onReadImage(image);
                }
            } catch (Exception e) {
                isSupportImageReader = false;
                settingsStore.setSupportImageReader(false);
                restartStream();
            }
        }
    }

    /**
     * Frames are dropped while needCheckVideoSize is true, so the consumer never receives a frame
     * before its size. The finally block closes the image on every path, returning it to the
     * reader or codec.
     */
    private void onReadImage(Image image) {
        try {
            if (!needCheckVideoSize){
                //Read data from image(onImageAvailable)
                if(image.getPlanes().length > 0){
                    onVideoParamChange.addMiniCameVideoFrame(image);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "in OnImageAvailable (ERROR) ", e);
            e.printStackTrace();
        } finally {
            if (image != null) {
                image.close();
            }
        }
    }

    private void onVideoSize(int width, int height) {
        onVideoParamChange.setWidthHeightVideo(width, height);
    }

    @Override
    public void destroyImageReader() {
        // Mirrors the KITKAT check in initMediaCodecImageReader, the only place a reader is
        // created. The thread is stopped first so no listener call runs during close.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            stopBackgroundThread();
            if (imageReader != null) {
                imageReader.getSurface().release();
                imageReader.close();
                imageReader = null;
            }
        }
    }

    /**
     * Set on every format change and on reader setup; updateVideoSize clears it.
     */
    private boolean needCheckVideoSize = true;

    /**
     * Reads the output format once per raised flag. For example, a format change to 1920x1080 sets
     * the flag, the next call reports 1920x1080 and clears it, and later calls do nothing.
     */
    private void updateVideoSize() {
        if(needCheckVideoSize){
            needCheckVideoSize = false;
            final int width = mMediaCodec.getOutputFormat().getInteger(MediaFormat.KEY_WIDTH);
            final int height = mMediaCodec.getOutputFormat().getInteger(MediaFormat.KEY_HEIGHT);
            onVideoSize(width, height);
        }
    }

    private void initMediaCodecImageReader(int width, int height){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if(isSupportImageReader) {
            isSupportImageReader = settingsStore.isSupportImageRader();
        }
        if(isSupportImageReader){
            mUseSurface = true;
            needCheckVideoSize = true;
            // The reader holds at most two images. onReadImage closes each one so that the codec
            // can keep rendering into the reader.
            imageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2);
            startBackgroundThread();
            imageReader.setOnImageAvailableListener(imageAvailableListener, mBackgroundHandler);
            mMediaCodec.configure(mMediaFormat, imageReader.getSurface(), null, 0);
        }else{
            // No surface is given, so output must be pulled through readDecoderData.
            mUseSurface = false;
            mMediaCodec.configure(mMediaFormat, null, null, 0);
        }
    }


    /**
     * Creates the thread only once; later calls reuse it and its handler.
     */
    private void startBackgroundThread() {
        if(mBackgroundThread == null){
            mBackgroundThread = new HandlerThread("ImageReaderStreamBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    @TargetApi(19)
    private void stopBackgroundThread() {
        if(mBackgroundThread != null) {
            // quitSafely lets already queued messages run, and join waits for the thread to end.
            // The fields are cleared only if join returns; after an interrupt the handler's
            // pending callbacks are still removed below.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (mBackgroundHandler != null){
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
    }
}
