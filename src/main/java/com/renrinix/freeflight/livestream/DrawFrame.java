package com.renrinix.freeflight.livestream;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.media.Image;
import android.os.Build;
import android.os.Process;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.livestream.rtmp.EncoderLiveStreamHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

/**
 * Draws video frames converting a byte array to a bitmap and then to the canvas.
 */
public class DrawFrame {
    private static final String TAG = "DrawFrame";
    private static final int TIME_SLEEP = 10;
    /**
     * default width in pixels video frame.
     */
    private int videoWidth = 640;
    /**
     * default height in pixels video frame.
     */
    private int videoHeight = 368;

    private Rect frameRect = new Rect(0, 0, videoWidth, videoHeight);

    private FrameCreator frameCreator = null;

    private DrawThread drawThread = null;

    private EncoderDrawThread encoderDrawThread = null;

    private volatile boolean canWorkWithFrame = false;
    //everything set up, you can work with frame array

    private EncoderLiveStreamHelper encoderLiveStreamHelper = null;

    private boolean liveStreamEnabled = false;//true if livestream is started

    private boolean canLiveStreamInNetwork;//true if has network connection for send live stream on server

    private ScreenDraw uiScreenDraw;

    private ScreenDraw encoderLiveScreenDraw;

    /**
     * Constructor
     */
    public DrawFrame() {

    }

    /**
     * Set video size
     *
     * @param width is new width size in pixels
     * @param height is new height size in pixels
     */
    public synchronized void setVideoSize(int width, int height) {
        // This also runs when the size is unchanged but canWorkWithFrame was cleared, for example
        // after destroyVideoDecoder, so frames are accepted again.
        if (width != videoWidth || height != videoHeight || !canWorkWithFrame) {
            // Frame conversion and drawing are blocked while the cached bitmaps and RenderScript
            // allocations are reset for the new size.
            canWorkWithFrame = false;//can check that supports current video configuration when create in FrameCreator

            if (frameCreator != null) {//if frameCreator created
                // Without this reset, updateBitmap would keep using allocations sized for the old
                // frame.
                resetMiniCameFrameInfo();
                frameCreator.clearFrames();
            }

            videoWidth = width;
            videoHeight = height;
            frameRect = new Rect(0, 0, width, height);

            canWorkWithFrame = true;//can check that supports current video configuration when create in FrameCreator
        }
    }

    /**
     * Set ui screen draw
     *
     * @param screenDraw is interface for working with screen draw
     */
    public void setUiScreenDraw(ScreenDraw screenDraw) {
        uiScreenDraw = screenDraw;
    }

    /**
     *  Converting an image to YUV NV21 format.
     *
     * @param image is image for converting
     * @return YUV NV21 format
     */
    public static byte[] YUV_420_888toNV21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();

        byte[] nv21 = new byte[width * height * 3 / 2];
        int pos = 0;

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[pos++] = yBuffer.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }

        //U and V are swapped
        // NV21 wants V first in the interleaved chroma area, so each V sample is written right
        // before its U sample, read with the row and pixel strides of each plane.
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                nv21[pos++] = vBuffer.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                nv21[pos++] = uBuffer.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }

        //Clean buffer for consecutive frame
        image.getPlanes()[0].getBuffer().clear();
        image.getPlanes()[1].getBuffer().clear();
        image.getPlanes()[2].getBuffer().clear();

        return nv21;
    }

    /**
     * Save bytes given by the decoder
     *
     * @param byteFrame - frame as an array of bytes
     */
    public void addFrameByte(Image byteFrame) {
        // Decoder frames are dropped until setVideoSize has enabled frame work and video mode is
        // active.
        if (miniCameMode && canWorkWithFrame) {
            // The first accepted frame starts the converter and draw threads, so no explicit start
            // call is needed.
            if (frameCreator == null) {//if not exists and we must work with frame
                startThread();
            }

            frameCreator.addFrame(YUV_420_888toNV21(byteFrame));
        }
    }

    /**
     * Set EncoderLiveStreamHelper.
     *
     * @param encoderLiveStreamHelper is object for live stream
     */
    public void setEncoderLiveStreamHelper(EncoderLiveStreamHelper encoderLiveStreamHelper) {
        // Below Lollipop the helper is not stored. encoderLiveScreenDraw then stays null, and the
        // encoder thread never draws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.encoderLiveStreamHelper = encoderLiveStreamHelper;
            encoderLiveScreenDraw = encoderLiveStreamHelper.getEncoderScreenDraw();
            // The encoder matrix is computed from the rotation and camera size known at this
            // point. onAndroidCameraImageSize recomputes it when those change.
            androidCameraEncoderMatrix = configureTransform(encoderLiveScreenDraw.getWidth(), encoderLiveScreenDraw.getHeight());
        }
    }

    /**
     * If thread to draw frames in encoder screen draw is not interupted, then stop this thread.
     * After stop thread reset field encoderDrawThread to null.
     */
    private void stopEncoderDrawThread() {
        if (encoderDrawThread != null) {//is created
            if (!encoderDrawThread.isInterrupted()) {
                encoderDrawThread.needRun = false;//exit from while
                // The interrupt wakes the thread out of a 10 ms sleep so it can see needRun=false
                // promptly.
                encoderDrawThread.interrupt();//thread wait(10)
            }
            // The reference is dropped even if the thread was already interrupted, so a later
            // enable always creates a new thread.
            encoderDrawThread = null;
        }
    }

    /**
     * Set live stream enabled.
     *
     * @param enabled is boolean value
     */
    public void setLiveStreamEnabled(boolean enabled) {
        if (enabled != liveStreamEnabled) {//if isn't the same.
            liveStreamEnabled = enabled;

            // Each enable starts a fresh thread with its own start time for pacing.
            if (enabled) {//if true
                encoderDrawThread = new EncoderDrawThread();
                encoderDrawThread.start();
            } else {
                stopEncoderDrawThread();
            }
        }
    }

    /**
     * Set whether the network allows live stream.
     *
     * @param canLiveStreamInNetwork is boolean value, if true has network connection, else don't has 3G, WIFI or ...
     */
    public void setCanLiveStreamInNetwork(boolean canLiveStreamInNetwork) {
        if (canLiveStreamInNetwork != this.canLiveStreamInNetwork) {//if isn't the same.
            this.canLiveStreamInNetwork = canLiveStreamInNetwork;
        }
    }

    /**
     * Reset bitmap cash and all bitmaps.
     */
    public synchronized void resetMiniCameFrameInfo() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        // Setting this to null makes updateBitmap create new allocations sized to the next frame.
        yuvToRgbIntrinsic = null;
        in = null;
        out = null;

        clearAllBufferBitmapFrames();
    }

    /**
     * Clear all data in bitmap cash and recycle bitmaps.
     */
    private void clearAllBufferBitmapFrames() {
        currentPositionUpdate = 0;
        frame = 0;

        if (drawThread != null) {//is created
            drawThread.resetState();//set all to start.
        }

        if (encoderDrawThread != null) {//is created
            encoderDrawThread.resetState();//set all to start.
        }

        for (BufferBitmapFrame bufferBitmapFrame : buffetBitmapFrames) {
            bufferBitmapFrame.destroyBitmapCache();
        }
    }

    /**
     * This class describes mapping MiniCame video frame to canvas.
     */
    private class BufferBitmapFrame {
        private int positionInArray;//position in array
        private long frame = 0;
        private Bitmap bitmap;

        /**
         * Constructor
         *
         * @param positionInArray is position in array
         */
        private BufferBitmapFrame(int positionInArray) {
            this.positionInArray = positionInArray;
        }

        /**
         * Destroy and recycle bitmap cash in current position
         */
        private void destroyBitmapCache() {
            frame = 0;

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Class for convert frames from bytes into bitmap.
     */
    private class FrameCreator extends Thread {

        boolean needRun = true;
        private LinkedList<byte[]> frameList = new LinkedList<byte[]>();
        private LinkedList<byte[]> androidCameraFrameList = new LinkedList<byte[]>();

        /**
         * The loop sleeps 10 ms on each empty poll, so 1000 empty polls are about 10 seconds
         * without frames before the threads are stopped.
         */
        private int MAX_COUNT_NOT_DATA_FRAME = 1000;//10 second
        private int noDataFrame = 0;

        /**
         * Add one frame
         *
         * @param frame - array of byte
         */
        synchronized void addFrame(byte[] frame) {
            frameList.add(frame);
        }

        /**
         * Remove all queued frames.
         */
        private synchronized void clearFrames() {
            frameList.clear();
        }

        /**
         * Return next frame for work.
         *
         * @return next frame, byte array from frames list.
         */
        synchronized byte[] getFrame() {
            // The size check and the catch both return null on an empty queue, so callers only
            // need a null test.
            if (frameList.size() > 0) {
                try {
                    return frameList.pop();
                } catch (NoSuchElementException e) {
                    return null;
                }
            }
            return null;
        }

        /**
         * Add one android camera frame
         *
         * @param byteFrame - array of byte
         */
        synchronized void addAndroidCameraFrame(byte[] byteFrame) {
            androidCameraFrameList.add(byteFrame);
        }

        /**
         * Return next android camera frame for work.
         *
         * @return next frame, byte array from frames list.
         */
        synchronized byte[] getAndroidCameraFrame() {
            if (androidCameraFrameList.size() > 0) {
                try {
                    return androidCameraFrameList.pop();
                } catch (NoSuchElementException e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        public void run() {
            super.run();

            // The converter thread runs at maximum Java priority so it keeps up with incoming
            // frames.
            Thread.currentThread().setPriority(MAX_PRIORITY);

            while (needRun) {
                if (miniCameMode) {
                    int frameWidth = videoWidth;
                    int frameHeight = videoHeight;
                    byte[] frame = getFrame();//getting next frame from the array

                    if (frame != null) {//has frame for decode
                        // Any decoded frame restarts the 10 second no-data count.
                        noDataFrame = 0;//reset count of no data frames

                        synchronized (DrawFrame.this) {
                            if (frameWidth == videoWidth && frameHeight == videoHeight) {
                                ++DrawFrame.this.frame;//increase frame for current bufferBitmapFrame

                                BufferBitmapFrame bufferBitmapFrame = nextBufferBitmapFrameUpdate();

                                bufferBitmapFrame.bitmap = updateBitmap(frame, videoWidth, videoHeight, bufferBitmapFrame.bitmap);

                                // This must stay after updateBitmap. Writing it earlier would let the draw
                                // thread select the slot while its bitmap is still being filled.
                                bufferBitmapFrame.frame = DrawFrame.this.frame;
                            }
                        }

                    } else {//if hasn't frame for decode
                        try {
                            TimeUnit.MILLISECONDS.sleep(TIME_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        ++noDataFrame;//increase count of no data frames

                        // onVideoStopped sets frameCreator to null, so the next addFrameByte call
                        // starts a fresh FrameCreator and DrawThread.
                        if (noDataFrame > MAX_COUNT_NOT_DATA_FRAME) {//it's mean a disconnected or connection lost
                            needRun = false;//exit from while

                            onVideoStopped();
                        }
                    }
                } else {
                    // In camera mode there is no no-data timeout; the thread keeps polling every
                    // 10 ms.
                    byte[] byteFrame = getAndroidCameraFrame();//getting next frame from the array

                    if (byteFrame != null) {//has frame for decode
                        ++cameraFrame;//increase frame for current bufferBitmapFrame

                        BufferBitmapFrame bufferBitmapFrame = nextCameraBufferBitmapFrameUpdate();

                        bufferBitmapFrame.bitmap = updateBitmapAndroidCamera(byteFrame, androidCameraVideoWidth, androidCameraVideoHeight, bufferBitmapFrame.bitmap);

                        bufferBitmapFrame.frame = cameraFrame;

                    } else {//if hasn't frame for decode
                        try {
                            TimeUnit.MILLISECONDS.sleep(TIME_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //reset state
            if (bitmapAndroidCamera != null && !bitmapAndroidCamera.isRecycled()) {
                bitmap.recycle();

                bitmapAndroidCamera = null;
            }

            clearAllCameraBufferBitmapFrames();

            frameList.clear();
        }
    }

    /**
     * Class for draw frames in screen draw.
     */
    private class DrawThread extends Thread {

        boolean needRun = true;
        Bitmap nextBitmap;

        volatile long frameNext = 0;//next frame
        long framesCurrent = 0;//current frame

        long startMs;
        long presentTimeUs;

        private int positionFrame = 0;
        private long frame = 0;
        private BufferBitmapFrame bitmapCache;

        private int cameraPositionFrame = 0;
        private long cameraFrame = 0;

        private LinkedList<Bitmap> bitmapFrameList = new LinkedList<Bitmap>();

        /**
         * Draw frames in screen draw.
         */
        @Override
        public void run() {
            super.run();

            Thread.currentThread().setPriority(MAX_PRIORITY);
            // The Android scheduler priority is raised to display level for the UI draw thread.
            // The encoder thread sets background priority instead.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);

            startMs = System.currentTimeMillis();
            presentTimeUs = (System.nanoTime()) / 1000;

            while (needRun) {
                // stepForward is false, so in camera mode this call draws nothing on the UI
                // surface.
                onDrawFrameInThread(uiScreenDraw, androidCameraMatrix, false, true);//draw in ui screen draw
            }

        }

        /**
         * Reset state: clear all information
         */
        void resetState() {
            positionFrame = 0;
            frame = 0;

            cameraPositionFrame = 0;
            cameraFrame = 0;
        }

        /**
         * Draw frame.
         *
         * @param screenDraw is screen draw for drawing frame
         * @param matrix is matrix for converting frame.
         * @param stepForward is boolean value, true if android camera frames may be drawn
         * @param needCheckPriority is boolean value, currently unused
         */
        void onDrawFrameInThread(ScreenDraw screenDraw, Matrix matrix, boolean stepForward, boolean needCheckPriority) {
            if (miniCameMode) {
                bitmapCache = nextDrawBufferBitmapFrame(positionFrame, frame);//if frame still not drawing
                if (bitmapCache != null) {//has frame for display
                    // The next draw attempt looks at the following slot. The last drawn counter is
                    // remembered, so a slot holding the same frame is not drawn twice.
                    positionFrame = getNextPosition(bitmapCache.positionInArray);
                    frame = bitmapCache.frame;

                    // The offset comes from the nanosecond clock since presentTimeUs. startMs was
                    // taken at almost the same instant, so the wait loop below only sleeps while
                    // the offset is still ahead of the elapsed milliseconds.
                    long offsetUs = ((System.nanoTime()) / 1000) - presentTimeUs;//counting offset for sleep after draw frame

                    if (screenDraw.isCanDraw()) {//if ready to drawing
                        Canvas canvas = screenDraw.lockDraw();

                        if (canvas != null) {
                            try {
                                // canWorkWithFrame is cleared while the video size is changing, so
                                // a bitmap of the old size is not drawn against the new frameRect.
                                if (canWorkWithFrame && bitmapCache.bitmap != null && !bitmapCache.bitmap.isRecycled()) {// can create frame and not recycled

                                    // frameRect is the source area, set to the current video width
                                    // and height, and it is stretched into the screen draw's UI
                                    // rect.
                                    canvas.drawBitmap(bitmapCache.bitmap, frameRect, screenDraw.getUiRect(), null);
                                }
                            } finally {
                                if (canvas != null) {
                                    screenDraw.unlockCanvasAndPost();
                                }
                            }
                        }

                        bitmapCache = null;

                        // Each sleep is 10 ms. An interrupt ends this draw call and returns to the
                        // run loop, which exits once needRun is false.
                        while ((offsetUs / 1000) > (System.currentTimeMillis() - startMs)) {
                            try {
                                sleep(TIME_SLEEP);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }

                    }
                } else {
                    try {
                        TimeUnit.MILLISECONDS.sleep(TIME_SLEEP);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {//camera frames
                // Camera frames are drawn only when the caller allows stepping forward.
                if (stepForward) {

                    bitmapCache = nextDrawCameraBufferBitmapFrame(cameraPositionFrame, cameraFrame);
                    if (bitmapCache != null) {//has frame for display
                        cameraPositionFrame = getNextCameraPosition(bitmapCache.positionInArray);
                        cameraFrame = bitmapCache.frame;

                        if (screenDraw != null) {
                            if (screenDraw.isCanDraw()) {
                                long nowUs = (System.nanoTime()) / 1000;
                                long offsetUs = nowUs - presentTimeUs;//counting offset for sleep after draw frame

                                // With no rotation, the bitmap is scaled from
                                // androidCameraFrameRect into the UI rect. Otherwise the
                                // precomputed matrix places it.
                                if (androidCameraVideoRotate == 0) {
                                    Canvas canvas = screenDraw.lockDraw();

                                    if (canvas != null) {
                                        try {
                                            if (bitmapCache.bitmap != null && !bitmapCache.bitmap.isRecycled()) {// can create frame

                                                canvas.drawBitmap(bitmapCache.bitmap, androidCameraFrameRect, screenDraw.getUiRect(), null);
                                            }
                                        } finally {
                                            if (canvas != null) {
                                                screenDraw.unlockCanvasAndPost();
                                            }
                                        }
                                    }

                                } else {//need rotate for android camera
                                    Canvas canvas = screenDraw.lockDraw();

                                    if (canvas != null) {
                                        try {
                                            if (bitmapCache.bitmap != null && !bitmapCache.bitmap.isRecycled()) {// can create frame

                                                canvas.drawBitmap(bitmapCache.bitmap, matrix, null);
                                            }
                                        } finally {
                                            if (canvas != null) {
                                                screenDraw.unlockCanvasAndPost();
                                            }
                                        }
                                    }
                                }

                                bitmapCache = null;
                            }
                        }
                    } else {
                        try {
                            TimeUnit.MILLISECONDS.sleep(TIME_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Set next bitmap with increase frameNext.
         *
         * @param bitmap is next bitmap
         */
        public void setNextBitmap(Bitmap bitmap) {
            nextBitmap = bitmap;
            // frameNext counts every bitmap handed over, so a reader can tell whether a new one
            // arrived.
            ++frameNext;
        }

        /**
         * Add new frame.
         *
         * @param bitmap is new frame
         */
        public void addNextAndroidCameraFrame(Bitmap bitmap) {
            addFrame(bitmap);
        }

        /**
         * Add bitmap to bitmapFrameList
         *
         * @param bitmap is new frame
         */
        synchronized void addFrame(Bitmap bitmap) {
            bitmapFrameList.add(bitmap);
        }

        /**
         * Get next frame.
         *
         * @return next frame from bitmapFrameList
         */
        synchronized Bitmap getFrame() {
            if (bitmapFrameList.size() > 0) {
                try {
                    return bitmapFrameList.pop();
                } catch (NoSuchElementException e) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Class for draw frames in encoder live screen draw overriding method run.
     */
    @SuppressLint("NewApi")
    private class EncoderDrawThread extends DrawThread {

        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            startMs = System.currentTimeMillis();
            presentTimeUs = (System.nanoTime()) / 1000;

            while (needRun) {
                // Encoder drawing happens only while the network flag, the stream flag, the
                // encoder surface and the helper's readiness all hold.
                if (canLiveStreamInNetwork && liveStreamEnabled && encoderLiveScreenDraw != null && encoderLiveStreamHelper.isCanSendData()) {
                    // stepForward is true here, so camera frames reach the encoder surface. The UI
                    // thread passes false and draws only decoder frames.
                    onDrawFrameInThread(encoderLiveScreenDraw, androidCameraEncoderMatrix, true, false);//draw in encoderScreenDraw
                }

            }
        }
    }

    /**
     * Stop threads.
     */
    public void onVideoStopped() {
        stopThread();
    }

    /**
     * If thread stopped, then start its again.
     */
    public void onVideoAvailable() {
        startThread();
    }

    /**
     * Start new threads and setPriority to max for creating frames and drawing its.
     */
    private void startThread() {
        if (frameCreator == null) {
            frameCreator = new FrameCreator();

            drawThread = new DrawThread();

            frameCreator.start();
            drawThread.start();
        }
    }

    public void destroyVideoDecoder() {
        canWorkWithFrame = false;
    }

    /**
     * Stop FrameCreator and DrawThread.
     */
    private void stopThread() {
        if (frameCreator != null) {
            // The threads leave their loops on their next check. Their references are cleared at
            // once, so startThread may create new ones while the old ones finish.
            frameCreator.needRun = false;
            drawThread.needRun = false;

            frameCreator = null;
            drawThread = null;
        }

        // Stopping the video also stops the live stream draw thread and clears the enabled flag.
        setLiveStreamEnabled(false);
    }

    private volatile boolean miniCameMode = true;

    public void setMiniCameMode(boolean miniCameMode) {
        // Both draw threads restart their slot positions so they do not compare counters from the
        // other source.
        if (miniCameMode != this.miniCameMode) {
            this.miniCameMode = miniCameMode;

            if (drawThread != null) {//is created
                drawThread.resetState();//set all to start.
            }

            if (encoderDrawThread != null) {//is created
                encoderDrawThread.resetState();//set all to start.
            }
        }
    }

    //camera frame information

    private volatile boolean canDrawAndroidCameraFrame = false;

    private int androidCameraVideoWidth = 1280;
    private int androidCameraVideoHeight = 720;
    private int androidCameraVideoRotate = 0;
    private Rect androidCameraFrameRect = new Rect(0, 0, androidCameraVideoWidth, androidCameraVideoHeight);
    private Matrix androidCameraMatrix;
    private Matrix androidCameraEncoderMatrix;

    /**
     * Get new image size from frame creator. this method I call when changed the size of frame.
     *
     * @param androidCameraVideoWidth is width of the frame
     * @param androidCameraVideoHeight is height of the drawing frame
     * @param androidCameraVideoRotate is rotate of the drawing frame
     * @param androidCameraPreviewWidth is width of the drawing window
     * @param androidCameraPreviewHeight is height of the drawing window
     */
    public void onAndroidCameraImageSize(int androidCameraVideoWidth, int androidCameraVideoHeight, int androidCameraVideoRotate, int androidCameraPreviewWidth, int androidCameraPreviewHeight) {
        // Without a UI screen draw the sizes are not stored and canDrawAndroidCameraFrame stays
        // false, so camera frames are ignored.
        if (uiScreenDraw == null) {//if ui don't has screen draw
            return;//cannot work with frames
        }

        this.androidCameraVideoWidth = androidCameraVideoWidth;
        this.androidCameraVideoHeight = androidCameraVideoHeight;
        this.androidCameraVideoRotate = androidCameraVideoRotate;
        androidCameraFrameRect = new Rect(0, 0, this.androidCameraVideoWidth, this.androidCameraVideoHeight);

        // A zero rotation keeps the previous matrix. Drawing then uses androidCameraFrameRect
        // instead.
        if (this.androidCameraVideoRotate != 0) {//if rotate of frame not zero, then need rotate that
            if (uiScreenDraw != null) {//if ui exists and we can use width and height of ui screen draw
                androidCameraMatrix = configureTransform(uiScreenDraw.getWidth(), uiScreenDraw.getHeight());
            } else {//otherwise use the given preview width and height
                androidCameraMatrix = configureTransform(androidCameraPreviewWidth, androidCameraPreviewHeight);
            }
        }

        // The encoder matrix is always refreshed so it matches the new rotation and frame size.
        if (encoderLiveScreenDraw != null) {//if encoderScreenDraw exists
            androidCameraEncoderMatrix = configureTransform(encoderLiveScreenDraw.getWidth(), encoderLiveScreenDraw.getHeight());
        }

        // This is set only after the sizes and matrices are in place, so addAndroidCameraFrame
        // never queues a frame against stale sizes.
        canDrawAndroidCameraFrame = true;
    }

    /**
     * Method for find matrix for transform frame to another screen frame size.
     *
     * @param androidCameraPreviewWidth new width of size
     * @param androidCameraPreviewHeight new height of size
     * @return matrix for transforming the frame
     */
    private Matrix configureTransform(int androidCameraPreviewWidth, int androidCameraPreviewHeight) {
        Matrix matrix = new Matrix();

        RectF viewRect = new RectF(0, 0, androidCameraPreviewWidth, androidCameraPreviewHeight);

        float cameraWidthCenter = viewRect.centerX();
        float cameraHeightCenter = viewRect.centerY();

        // For 90 or 270, the frame is rotated, scaled to cover the preview, using the larger
        // ratio, and mirrored horizontally. For example, 1280x720 into 1080x1920 gives
        // max(1920/1280, 1080/720) = 1.5.
        if (90 == androidCameraVideoRotate || 270 == androidCameraVideoRotate) {//if rotation of camera is Portrait
            viewRect = new RectF(0, 0, androidCameraVideoWidth, androidCameraVideoHeight);

            // The mapped rect gives the rotated bounds, which are moved back to the origin.
            matrix.postRotate(androidCameraVideoRotate);
            matrix.mapRect(viewRect);
            matrix.postTranslate(-viewRect.left, -viewRect.top);

            float scale = Math.max(
                    (float) androidCameraPreviewHeight / androidCameraVideoWidth,
                    (float) androidCameraPreviewWidth / androidCameraVideoHeight);

            matrix.postScale(-scale, scale);

            // The negative x scale moves the image to negative x, and shifting it by the scaled
            // rotated width brings it back to start at 0. For 720 at 1.5 the shift is 1080.
            matrix.postTranslate(scale * androidCameraVideoHeight, 0);
        } else if (180 == androidCameraVideoRotate) {// portrait upside down
            RectF temp = new RectF(0, 0, androidCameraVideoWidth, androidCameraVideoHeight);//need convert input frame size
            matrix.mapRect(temp);

            // The frame is rotated about its own centre before scaling, so it stays in the same
            // area.
            matrix.postRotate(180, temp.centerX(), temp.centerY());

            float scale =
                    Math.max(
                            (float) androidCameraPreviewHeight / androidCameraVideoHeight,
                            (float) androidCameraPreviewWidth / androidCameraVideoWidth);

            // This is the same covering scale as the portrait case, without mirroring.
            matrix.postScale(scale, scale);
        }

        // Other rotations return the identity matrix.
        return matrix;
    }

    /**
     * If should work with android camera frames and not work with MiniCame frames, then add frame.
     *
     * @param byteFrame is android camera frame
     */
    public void addAndroidCameraFrame(byte[] byteFrame) {
        // Camera frames are queued only in camera mode after onAndroidCameraImageSize has run.
        if (!miniCameMode && canDrawAndroidCameraFrame) {
            if (frameCreator != null) {//if frameCreator created
                frameCreator.addAndroidCameraFrame(byteFrame);
            } else if (liveStreamEnabled) {//if frames for live stream start work
                // When no converter thread exists, threads are started only if live streaming is
                // on. The frame that triggered the start is not queued.
                startThread();
            }
        }
    }

    //convert frame byte array to bitmap

    private BufferBitmapFrame[] buffetBitmapFrames = new BufferBitmapFrame[]{new BufferBitmapFrame(0), new BufferBitmapFrame(1), new BufferBitmapFrame(2), new BufferBitmapFrame(3)};

    private Bitmap bitmap = null;
    private int currentPositionUpdate = 0;
    /**
     * All slot index arithmetic depends on this length, which is 4.
     */
    private int maxCachesLength = buffetBitmapFrames.length;
    private int frame = 0;

    /**
     * Return next bufferBitmapFrame
     *
     * @return next buffer Bitmap Frame for repeat creating frame
     */
    private BufferBitmapFrame nextBufferBitmapFrameUpdate() {
        // Slots are handed out as index 0 to 3. After index 3 the counter is reset to 0 and slot 0
        // is returned. The counter stays at 0, so the next call returns slot 0 once more before
        // moving on to 1.
        if (currentPositionUpdate < maxCachesLength) {
            ++currentPositionUpdate;

            return buffetBitmapFrames[currentPositionUpdate - 1];
        } else {
            currentPositionUpdate = 0;
            return buffetBitmapFrames[currentPositionUpdate];
        }
    }

    /**
     * Return next position
     *
     * @return next buffer Bitmap Frame for repeat creating frame
     */
    private int getNextPosition(int position) {
        ++position;

        // Positions wrap around the four slots, for example 3 -> 0.
        return (position >= maxCachesLength) ? 0 : position;
    }

    /**
     * Return next bufferBitmapFrame
     *
     * @param positionFrame for return buffer with frame more than it
     * @return next buffer Bitmap Frame for repeat creating offsetUs
     */
    private BufferBitmapFrame nextDrawBufferBitmapFrame(int positionFrame, long frame) {
        BufferBitmapFrame bufferBitmapFrame = buffetBitmapFrames[positionFrame];

        // A slot is drawn only when its counter is newer than the last one drawn.
        // destroyBitmapCache sets the counter to 0, so a cleared slot is skipped until it is
        // written again.
        return (bufferBitmapFrame != null && bufferBitmapFrame.frame > frame) ? bufferBitmapFrame : null;
    }

    //android camera buffers

    private BufferBitmapFrame[] cameraBuffetBitmapFrames = new BufferBitmapFrame[]{new BufferBitmapFrame(0), new BufferBitmapFrame(1), new BufferBitmapFrame(2), new BufferBitmapFrame(3)};

    private Bitmap bitmapAndroidCamera = null;
    private int cameraCurrentPositionUpdate = 0;
    private int cameraMaxCachesLength = cameraBuffetBitmapFrames.length;
    private int cameraFrame = 0;

    private void clearAllCameraBufferBitmapFrames() {
        cameraCurrentPositionUpdate = 0;
        cameraFrame = 0;

        if (drawThread != null) {//is created
            drawThread.resetState();//set all to start.
        }

        if (encoderDrawThread != null) {//is created
            encoderDrawThread.resetState();//set all to start.
        }

        for (BufferBitmapFrame bufferBitmapFrame : cameraBuffetBitmapFrames) {
            bufferBitmapFrame.destroyBitmapCache();
        }
    }

    /**
     * Return next bufferBitmapFrame
     *
     * @return next buffer Bitmap Frame for repeat creating frame
     */
    private BufferBitmapFrame nextCameraBufferBitmapFrameUpdate() {
        // This uses the same slot sequence as nextBufferBitmapFrameUpdate, applied to the camera
        // slots and camera counter.
        if (cameraCurrentPositionUpdate < cameraMaxCachesLength) {
            ++cameraCurrentPositionUpdate;

            return cameraBuffetBitmapFrames[cameraCurrentPositionUpdate - 1];
        } else {
            cameraCurrentPositionUpdate = 0;
            return cameraBuffetBitmapFrames[cameraCurrentPositionUpdate];
        }
    }

    /**
     * Return next position for camera frame.
     *
     * @return next buffer Bitmap Frame for repeat creating frame
     */
    private int getNextCameraPosition(int position) {
        ++position;

        return (position >= cameraMaxCachesLength) ? 0 : position;
    }

    /**
     * Return next camera bufferBitmapFrame
     *
     * @param cameraPositionFrame for return buffer with frame more than it
     * @return next buffer Bitmap Frame for repeat creating offsetUs
     */
    private BufferBitmapFrame nextDrawCameraBufferBitmapFrame(int cameraPositionFrame, long cameraFrame) {
        BufferBitmapFrame bufferBitmapFrame = cameraBuffetBitmapFrames[cameraPositionFrame];

        return (bufferBitmapFrame != null && bufferBitmapFrame.frame > cameraFrame) ? bufferBitmapFrame : null;
    }

    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    private Allocation in;
    private Allocation out;

    /**
     * Update bitmap with RenderScript.
     *
     * @param nv21 frame in NV21 format
     * @param width new width of the frame
     * @param height new height of the frame
     * @param bitmap bitmap for drawing
     * @return new bitmap
     */
    private Bitmap updateBitmap(byte[] nv21, int width, int height, Bitmap bitmap) {

        // The allocations are built only on the first call after a reset. Their size is fixed to
        // the width and height passed at that moment, so later calls must pass frames of the same
        // size.
        if (yuvToRgbIntrinsic == null) {
            RenderScript rs = RenderScript.create(FFMiniApplication.getApp());
            yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.RGBA_8888(rs));

            in = Allocation.createTyped(rs, new Type.Builder(rs, Element.U8(rs)).setX(width).setY(height).setYuvFormat(ImageFormat.NV21).create(), Allocation.USAGE_SCRIPT);

            out = Allocation.createTyped(rs, new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height).create(), Allocation.USAGE_SCRIPT);
        }

        // copyFrom expects the NV21 array to match the allocation created for width x height.
        in.copyFrom(nv21);
        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(out);

        // A slot's bitmap is created once and reused. Its size comes from the first frame written
        // after the slot was cleared.
        if (bitmap == null) {

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        out.copyTo(bitmap);

        return bitmap;
    }

    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsicAndroidCamera;
    private Allocation inAndroidCamera;
    private Allocation outAndroidCamera;

    /**
     * Update bitmap in android camera with RenderScript.
     *
     * @param nv21 frame in NV21 format
     * @param width new width of the frame
     * @param height new height of the frame
     * @param bitmap bitmap for drawing
     * @return new bitmap
     */
    private Bitmap updateBitmapAndroidCamera(byte[] nv21, int width, int height, Bitmap bitmap) {

        // The camera conversion keeps its own script and allocations, separate from the video
        // ones, sized from the camera frame and rebuilt when that size changes.
        if (yuvToRgbIntrinsicAndroidCamera == null || inAndroidCamera.getType().getX() != width || inAndroidCamera.getType().getY() != height) {
            RenderScript rs = RenderScript.create(FFMiniApplication.getApp());
            yuvToRgbIntrinsicAndroidCamera = ScriptIntrinsicYuvToRGB.create(rs, Element.RGBA_8888(rs));

            inAndroidCamera = Allocation.createTyped(rs, new Type.Builder(rs, Element.U8(rs)).setX(width).setY(height).setYuvFormat(ImageFormat.NV21).create(), Allocation.USAGE_SCRIPT);

            outAndroidCamera = Allocation.createTyped(rs, new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height).create(), Allocation.USAGE_SCRIPT);

        }

        inAndroidCamera.copyFrom(nv21);
        yuvToRgbIntrinsicAndroidCamera.setInput(inAndroidCamera);
        yuvToRgbIntrinsicAndroidCamera.forEach(outAndroidCamera);

        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        outAndroidCamera.copyTo(bitmap);

        return bitmap;
    }

    /**
     * Create new bitmap from byte frame
     *
     * @param byteFrame array frame
     * @return bitmap if it's possible and null another
     */
    private Bitmap createFrame(byte[] byteFrame) {
        Bitmap bitmap = null;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The current video size is used, so the array must hold a full NV21 frame of videoWidth x
        // videoHeight.
        YuvImage yuvImage = new YuvImage(byteFrame, ImageFormat.NV21, videoWidth, videoHeight, null);
        //convert the raw data to jpeg
        yuvImage.compressToJpeg(frameRect, 50, byteArrayOutputStream);
        //save the jpeg data in a byte array
        byte[] jBytes = byteArrayOutputStream.toByteArray();
        //decode the byte array to get final bitmap
        bitmap = BitmapFactory.decodeByteArray(jBytes, 0, jBytes.length);
        // recycle byte array output stream
        try {
            // Closing a ByteArrayOutputStream has no effect, so the try block only satisfies the
            // checked exception.
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Rotates an NV21 frame by 0, 90, 180 or 270 degrees.
     *
     * @param image byte[]    the NV21 formatted frame
     * @param width int       frame width
     * @param height int      frame height
     * @param rotation int    rotation in degrees
     * @return the rotated NV21 frame
     */
    public static byte[] rotateNV21_working(byte[] image, int width, int height, int rotation) {
        // A zero rotation returns the caller's own array, not a copy.
        if (rotation == 0) return image;
        if (rotation % 90 != 0 || rotation < 0 || rotation > 270) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }

        final byte[] yuv = image;
        final int ySize = width * height;

        // The output has the same length as the input because a 90 or 270 turn only exchanges
        // width and height, so wOut*hOut always equals width*height.
        final byte[] output = new byte[yuv.length];
        // With diff set, the output has width and height exchanged. Rotation 90 gives diff=true,
        // swap=true, flip=false. Rotation 180 gives diff=false, swap=true, flip=true. Rotation 270
        // gives diff=true, swap=false (because 270 % 270 == 0), flip=true.
        boolean diff = rotation % 180 != 0;
        boolean swap = rotation % 270 != 0;
        boolean flip = rotation >= 180;


        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // NV21 stores one V/U byte pair for each 2x2 pixel block, after the luma plane. So
                // the pair for pixel (x, y) is in chroma row y>>1, at the even column x&~1. For
                // example, width 4 and height 4 give ySize 16, and pixel (3,2) maps to 16 + 1*4 +
                // 2 = 22, with V at 22 and U at 23.
                int uIn = ySize + ( y >> 1 ) * width + ( x & ~1 );
                int vIn = uIn + 1;

                int wOut = diff ? height : width;
                int hOut = diff ? width : height;

                int xOut = diff ? y : x;
                int yOut = diff ? x : y;

                if (swap) {
                    xOut = wOut - xOut - 1;
                }
                if (flip) {
                    yOut = hOut - yOut - 1;
                }

                // The output chroma index uses the rotated width wOut, so every pixel of a 2x2
                // output block writes the same V/U pair. The last writer wins.
                int uOut = ySize + ( yOut >> 1 ) * wOut + ( xOut & ~1 );
                int vOut = uOut + 1;

                // The masking keeps the byte value unchanged. Luma goes to yOut * wOut + xOut in
                // the rotated layout.
                output[yOut * wOut + xOut] = (byte) (0xff & yuv[y * width + x]);
                output[uOut + 0] = (byte) (0xff & yuv[uIn + 0]);
                output[vOut + 0] = (byte) (0xff & yuv[vIn + 0]);
            }
        }

        return output;
    }

    /**
     * Add new frame to live stream draw thread and to common thread.
     *
     * @param bitmap is new frame
     */
    private void addNextFrame(Bitmap bitmap) {
        // Each draw thread receives the same Bitmap instance, not a copy.
        if (drawThread != null) {//is created
            drawThread.setNextBitmap(bitmap);
        }
        if (encoderDrawThread != null) {//is created
            encoderDrawThread.setNextBitmap(bitmap);
        }
    }

    /**
     * Add new camera frame to live stream draw thread and to common thread.
     *
     * @param bitmap is new frame
     */
    private void addNextAndroidCameraFrame(Bitmap bitmap) {
        if (drawThread != null) {//is created
            drawThread.addNextAndroidCameraFrame(bitmap);
        }
        if (encoderDrawThread != null) {//is created
            encoderDrawThread.addNextAndroidCameraFrame(bitmap);
        }
    }

}
