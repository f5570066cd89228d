/*
 * Shows a live video feed from the drone or from the phone's back camera on a flat textured quad
 * in each eye of a Google VR stereo view. It passes the surface, frame, eye and shutdown callbacks
 * on to a wrapped OpenGlRenderVrStereo. onSurfaceCreated builds the quad buffers, the shader
 * program and an external texture, then startCamera wraps that texture in a SurfaceTexture fed by
 * either the MiniCame stream controller or CameraControl. onNewFrame latches the newest image, and
 * onDrawEye draws it with the eye's perspective, shifted sideways per eye by the IPD setting
 * chosen in setDelosModel. A screenshot request is served on the next left-eye draw: the pixels
 * are read on the GL thread, then cropped on a worker thread before listeners are called.
 */
package com.renrinix.freeflight.piloting.ui.vr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrView;
import com.google.vr.sdk.base.HeadTransform;
import com.google.vr.sdk.base.Viewport;
import com.renrinix.freeflight.arstreamminicam.video.NewVideoStreamingController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.LiveStreamEntry;
import com.renrinix.freeflight.livestream.MiniCameListener;
import com.renrinix.freeflight.livestream.ScreenDraw;
import com.renrinix.freeflight.livestream.androidcamera.CameraControl;
import com.renrinix.freeflight.livestream.androidcamera.CameraOperationInterface;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.piloting.ui.vr.opengl.OnNormalizedMatrixForUi;
import com.renrinix.freeflight.piloting.ui.vr.opengl.OpenGlRenderVrStereo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;

public class CameraController implements GvrView.StereoRenderer, SurfaceTexture.OnFrameAvailableListener, OnNormalizedMatrixForUi {

    private static final String TAG = "VRCamMtMMainAc";
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/movie.mp4";
    /**
     * Texture target for external images; a SurfaceTexture can only be sampled through it, so it
     * is used for both binding and parameter setup.
     */
    private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;


    private static final int POSITION_COUNT = 3;
    /**
     * Each vertex in squareCoords is 3 position floats followed by 2 u,v floats, so one record is
     * (3 + 2) * 4 = 20 bytes, and both attribute pointers step by it.
     */
    private static final int STRIDE = (POSITION_COUNT + 2) * 4;
    private static final int TEXTURE_COUNT = 2;

    private final Context mContext;
    private CameraInterface mCameraInterface;
    private MiniCameListener mArStreamVrController;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private VideoDecoderThread mVideoDecoder;


    private int mProgram;
    private int uMatrixLocation;

    private int mPositionHandle;
    private int mColorHandle;


    private int texture;
    private int width;
    private int height;

    private boolean surfaceCreated = false;


    private SurfaceTexture mSurfaceTexture;
    private Surface surfaceView;

    /**
     * Set in updateDisplayInfoForVr as distanceIpd / 10 (for example 0.3 gives 0.03) and used by
     * setDelosModel as the size of the sideways shift per eye.
     */
    private float mThreeMMinOpenGlCoordinates;


    /**
     * The quad is 0.2 wide and 0.1125 tall at z = -0.1, a 16:9 shape (0.1125 / 0.2 = 0.5625); v
     * runs from 1 at the bottom to 0 at the top.
     */
    private float squareCoords[] = {
//               x, y,  z,     texture u,v
            -0.1f, -0.05625f, -0.1f, 0.0f, 1.0f, // bottom left
            0.1f, -0.05625f, -0.1f, 1.0f, 1.0f, // bottom right
            -0.1f, 0.05625f, -0.1f, 0.0f, 0.0f, // top left
            0.1f, 0.05625f, -0.1f, 1.0f, 0.0f  // top right

    };

    /**
     * Two triangles cover the quad: (bottom left, top left, bottom right) and (bottom right, top
     * left, top right).
     */
    private short drawOrder[] = {0, 2, 1, 1, 2, 3};

    private int mTextureCoordHandle;

    private int[] textureIds;
    // model matrix is a matrix that moves the model to the correct position
// in the world.

    private float[] mModelMatrix = new float[16];

    private ScreenDraw screenDrawCamera;
    private boolean isPhoneCamera = false;


    private DelosModel mDelosModel;


    /**
     * Set when swipeStreamToCamera leaves the drone stream for the phone camera, and cleared the
     * next time startCamera takes the drone branch.
     */
    private boolean needRestartStream = false;

    /**
     * Starts true, so the first setMiniCameMode(true) does nothing and listeners are told only
     * about a real change.
     */
    private boolean isMiniCameMode = true;

    private int mWidthDisplayDevice;
    private int mHeightDisplayDevice;

    private final NewVideoStreamingController videoStreamingController;


    /**
     * Filled each frame by onNewFrame with the SurfaceTexture's texture transform.
     */
    private float[] mtx = new float[16];


    /**
     * Lets only one pixel read run at a time; the worker thread's finally block clears it.
     */
    private boolean photoInStateCreate = false;


    /**
     * Registers itself with the stereo renderer first, so the renderer can call back into
     * normalizationMatrixToEye. Below API 21 the streaming controller stays null, and
     * setMiniCameMode checks for that.
     */
    public CameraController(Activity context, OpenGlRenderVrStereo stereoRenderer, MiniCameListener controller) {
        mStereoRenderer = stereoRenderer;
        mStereoRenderer.setOnNormalizedMatrixForUi(this);
        mVideoDecoder = new VideoDecoderThread();
        mArStreamVrController = controller;
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoStreamingController = CoreManager.getInstance().getNewVideoStreamingController();
        } else {
            videoStreamingController = null;
        }

        cameraControl = new CameraControl(context);
    }

    public void updateDisplayInfoForVr(float distanceIpd, int widthDisplayDevice, int heightDisplayDevice) {
        mThreeMMinOpenGlCoordinates = distanceIpd / 10.0f;
        mWidthDisplayDevice = widthDisplayDevice;
        mHeightDisplayDevice = heightDisplayDevice;
    }


    /**
     * Toggles the source between the drone stream and the phone camera. It does nothing while
     * CameraControl is still waiting for a camera to open, or before startCamera has run once.
     * Setting mSurfaceTexture to null is what makes startCamera build a new SurfaceTexture for the
     * other source; without it startCamera would return without switching.
     */
    void swipeStreamToCamera() {

        if (!cameraControl.isNeedWaitOpenCamera()) {
            if (isCaneChangeRenderMode) {
                if (isPhoneCamera) {
                    closeCamera();
                } else {
                    needRestartStream = true;
                }
                isPhoneCamera = !isPhoneCamera;
                mSurfaceTexture = null;
                surfaceView = null;
                startCamera(texture);
            }
        }

    }

    public boolean isPhoneCamera() {
        return isPhoneCamera;
    }

    /**
     * Disables drawing on the previous ScreenDraw and destroys it before replacing it, so only one
     * ScreenDraw draws into the surface.
     */
    private void createScreenDrawCamera(Surface surface, SurfaceTexture surfaceTexture) {
        if (screenDrawCamera != null) {
            screenDrawCamera.setCanDraw(false);
            screenDrawCamera.destroy();
        }
        screenDrawCamera = new ScreenDraw(surface, surfaceTexture);
    }


    /**
     * Becomes true the first time startCamera runs and is never reset, so swipeStreamToCamera is
     * ignored until then.
     */
    private boolean isCaneChangeRenderMode;

    /**
     * Acts only on a change, then passes the new mode to the MiniCame listener and to the
     * streaming controller when one exists.
     */
    private void setMiniCameMode(boolean isMiniCame) {
        if (isMiniCame != isMiniCameMode) {
            isMiniCameMode = isMiniCame;
            mArStreamVrController.setMiniCameMode(isMiniCameMode);
            if (videoStreamingController != null) {
                videoStreamingController.setIsMiniCameMode(isMiniCame);
            }
        }
    }

    /**
     * Builds a SurfaceTexture only when none exists, so calls from onSurfaceCreated, onResume and
     * swipeStreamToCamera do not recreate a live one. The texture name must come from
     * onSurfaceCreated on the GL thread.
     */
    private void startCamera(int texture) {
        isCaneChangeRenderMode = true;
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(texture);
            mSurfaceTexture.setOnFrameAvailableListener(this);
            // Detaches the previous surface from the stream controller before a new one is handed
            // over.
            if (mArStreamVrController != null) {
                mArStreamVrController.setSurfaceView(null, null);
            }

            // Drone branch: the MiniCame controller gets the surface and its SurfaceTexture and
            // writes frames into them.
            if (!isPhoneCamera) {
                surfaceView = new Surface(mSurfaceTexture);
                if (needRestartStream) {
                    needRestartStream = false;
                }
                setMiniCameMode(true);

                if (mArStreamVrController != null) {
                    mArStreamVrController.setSurfaceView(surfaceView, mSurfaceTexture);
                }


            } else {
                // Phone branch: the surface is wrapped in a ScreenDraw and set as CameraControl's
                // UI surface before the back camera is opened.
                surfaceView = new Surface(mSurfaceTexture);
                createScreenDrawCamera(surfaceView, mSurfaceTexture);
                setMiniCameMode(false);
                cameraControl.setUiSurface(screenDrawCamera);
                cameraControl.openCamera(CameraOperationInterface.CameraType.BACK);
            }
        }

    }


    /**
     * Generates one texture name on the current GL context, with linear filtering both ways. It
     * returns the array so onRendererShutdown can delete the same name.
     */
    private static int[] createTexture() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture[0]);
        // Clamp to edge is the only option
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texture;
    }


    @Override
    public void onFinishFrame(Viewport viewport) {

    }

    @Override
    public void onRendererShutdown() {
        // textureIds is only set in onSurfaceCreated, so a shutdown that comes before surface
        // creation deletes nothing.
        if (texture != -1 && textureIds != null) {
            // If the texture exists, free its resources.
            GLES20.glDeleteTextures(1, textureIds, 0);
            GLES20.glFlush();
        }
        if (mStereoRenderer != null) {
            mStereoRenderer.onRendererShutdown();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // The size is also used by the screenshot crop, as its fallback bounds and its search
        // limits.
        this.width = width;
        this.height = height;

        if (mStereoRenderer != null) {
            mStereoRenderer.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        // surfaceCreated lets onResume restart the camera only once a GL texture exists.
        surfaceCreated = true;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);

        // Direct buffers in native byte order are needed because GL reads them straight from
        // memory: 20 floats take 80 bytes, and 6 shorts take 12 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());

        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);

        ByteBuffer dd = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dd.order(ByteOrder.nativeOrder());
        drawListBuffer = dd.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        // The linked program must expose the attributes "position" and "inputTextureCoordinate"
        // and the uniform "u_Matrix", which onDrawEye looks up.
        int vertexShader = MyShaders.loadVertexShader();
        int fragmentShader = MyShaders.loadFragmentShader();

        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);


        // Create the texture.
        textureIds = createTexture();

        texture = textureIds[0];


        // Must follow texture creation, because the SurfaceTexture constructor attaches to this
        // texture name on the current GL context.
        startCamera(texture);
        if (mStereoRenderer != null) {
            mStereoRenderer.onSurfaceCreated(eglConfig);
        }
    }


    @Override
    public void onNewFrame(HeadTransform headTransform) {

        // Latches the newest frame into the external texture on the GL thread, before onDrawEye
        // samples it for both eyes.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mtx);
        if (mStereoRenderer != null) {
            mStereoRenderer.onNewFrame(headTransform);
        }
    }

    /**
     * Left empty; frames are picked up by polling updateTexImage in onNewFrame instead.
     */
    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {


    }

    private Eye currentEye;


    private boolean needUpdateMatrix = false;

    @Override
    public void onDrawEye(Eye eye) {
        // Stored so normalizationMatrixToEye, which takes only a matrix, can tell which eye is
        // being drawn.
        currentEye = eye;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(mProgram);

        GLES20.glActiveTexture(GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture);



        // The final matrix is only perspective times model, with no head view applied, so the quad
        // stays fixed in front of each eye whatever the head does.
        float[] perspective = eye.getPerspective(.1f, 100f);
        float[] finalMatrix = new float[16];

        // get handles to the shader's attributes and transformation matrix
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "position");
        uMatrixLocation = GLES20.glGetUniformLocation(mProgram, "u_Matrix");
        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");


        // Prepare the vertex coordinate data
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, POSITION_COUNT, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        vertexBuffer.position(POSITION_COUNT);
        GLES20.glVertexAttribPointer(mTextureCoordHandle, TEXTURE_COUNT, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);

        mColorHandle = GLES20.glGetAttribLocation(mProgram, "s_texture");

        // Apply matrix changes to model matrix
        Matrix.setIdentityM(mModelMatrix, 0);

        // For the phone camera, CameraControl writes its own transform into the identity model
        // matrix before the eye shift is added.
        if (isPhoneCamera) {
            cameraControl.updateModelCameraMatrix(mModelMatrix);
        }

        // The shift is applied in model space, and the perspective is multiplied on the left so it
        // acts last.
        mModelMatrix = normalizationMatrixToEye(mModelMatrix);
        //Apply view perspective
        Matrix.multiplyMM(finalMatrix, 0, perspective, 0, mModelMatrix, 0);
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, finalMatrix, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);


        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordHandle);


        // Capturing only on the left eye gives one capture per frame. It runs after the quad is
        // drawn and before the stereo renderer draws for this eye.
        if (mNeedCreateScreenShoat && currentEye.getType() == Eye.Type.LEFT) {
            createScreenShoat();
        }

        if (mStereoRenderer != null) {
            mStereoRenderer.onDrawEye(eye);
        }
    }


    /**
     * Runs on a new thread so the GL thread is not stalled. It turns raw GL pixels into a bitmap
     * cropped to the non-black picture, and in every case the finally block notifies listeners,
     * with null when an exception came before the crop.
     */
    private void createBitmap(final IntBuffer pixelBuffer, final int[] bitmapSource, final int bitmapWidth, final int bitmapHeight) {


        new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap = null;
                Bitmap croppedBitmap = null;
                try {
                    int[] bitmapSourceReal = new int[bitmapWidth * bitmapHeight];


                    int firstPixelVertical = 0;
                    int firstPixelHorizontal = 0;


                    // Flip vertically and swap the red and blue channels
                    int offset1, offset2;
                    // Row i moves to row height - 1 - i, because GL rows start at the bottom (with
                    // a height of 1080, row 0 goes to 1079). A pixel read as 0xAABBGGRR becomes
                    // 0xAARRGGBB.
                    for (int i = 0; i < bitmapHeight; i++) {
                        offset1 = i * bitmapWidth;
                        offset2 = (bitmapHeight - i - 1) * bitmapWidth;
                        for (int j = 0; j < bitmapWidth; j++) {
                            int texturePixel = bitmapSource[offset1 + j];
                            int blue = (texturePixel >> 16) & 0xff;
                            int red = (texturePixel << 16) & 0x00ff0000;
                            int greenAlpha = texturePixel & 0xff00ff00;
                            bitmapSourceReal[offset2 + j] = greenAlpha | red | blue;
                        }
                    }


                    bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(pixelBuffer);

                    bitmap = Bitmap.createBitmap(bitmapSourceReal, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);


                    int lastPixelVertical = height;
                    int lastPixelHorizontal = width;

                    // Finds the first row that is not black at column
                    // startXSearchYPositionPicture, taken as the top of the picture.
                    for (int i = 0; i < bitmap.getHeight(); i++) {


                        if (bitmap.getPixel(startXSearchYPositionPicture, i) != Color.BLACK) {
                            firstPixelVertical = i;
                            break;
                        }
                    }

                    // Finds the first column in that row that is not black, taken as the left
                    // edge.
                    for (int i = 0; i < bitmap.getWidth(); i++) {
                        if (bitmap.getPixel(i, firstPixelVertical) != Color.BLACK) {
                            firstPixelHorizontal = i;
                            break;
                        }
                    }


                    // The right edge is the first black pixel from 95% of the view width onward;
                    // for a width of 1920 the search starts at column 1824.
                    for (int i = (int) (width * 0.95f); i < bitmap.getWidth(); i++) {
                        if (bitmap.getPixel(i, firstPixelVertical) == Color.BLACK) {
                            lastPixelHorizontal = i;
                            break;
                        }
                    }


                    // The search for the bottom edge stops at 72% of the bitmap height.
                    int startYHeight = (int) (0.72f * bitmap.getHeight());

                    // This local width hides the field and is half the detected span, used as a
                    // column between the two eye images; for edges 40 and 1880 it is 920.
                    int width = (lastPixelHorizontal - firstPixelHorizontal) / 2;
                    int startBetweenXPosition = width;

                    boolean firstTime = false;
                    int startYPosition = (int) (height * 0.5f);
                    int i = 0;
                    // Remember where the last black run starts in the middle column
                    for (i = startYPosition; i < startYHeight; i++) {

                        if (bitmap.getPixel(startBetweenXPosition, i) == Color.BLACK) {
                            if (!firstTime) {
                                lastPixelVertical = i;
                                firstTime = true;
                            }
                        } else {
                            firstTime = false;
                        }
                    }


                    // When the detected edges cross, the crop falls back to the whole view size.
                    if (firstPixelHorizontal > lastPixelHorizontal || firstPixelVertical > lastPixelVertical) {
                        firstPixelHorizontal = 0;
                        firstPixelVertical = 0;
                        lastPixelHorizontal = CameraController.this.width;
                        lastPixelVertical = height;
                    }

                    // createBitmap takes a width and height here, not end coordinates, so the
                    // sizes are the distances between the first and last pixels.
                    croppedBitmap = Bitmap.createBitmap(bitmap, firstPixelHorizontal, firstPixelVertical, lastPixelHorizontal - firstPixelHorizontal, lastPixelVertical - firstPixelVertical);
                    // Bitmap.createBitmap can return the source itself when the crop covers it
                    // whole, so the source is recycled only when it is a different object.
                    if (croppedBitmap != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Clears both screenshot flags so a new request can be made, then turns photo
                    // mode off before the result is delivered.
                    photoInStateCreate = false;
                    mNeedCreateScreenShoat = false;
                    setPhotoMode(false);
                    notificationCreatedBitmap(croppedBitmap);
                }
            }
        }).start();
    }


    /**
     * The x column used to find the top of the picture.
     */
    private int startXSearchYPositionPicture = 200;


    private boolean mNeedCreateScreenShoat = false;


    /**
     * glReadPixels must run on the thread that owns the GL context, which is why the capture is
     * started from onDrawEye and not from createScreenShoatOpenGl. It reads mWidthDisplayDevice by
     * mHeightDisplayDevice pixels from the bottom-left corner.
     */
    private void createScreenShoat() {
        if (!photoInStateCreate) {
            photoInStateCreate = true;
            int bitmapWidth = mWidthDisplayDevice;
            int bitmapHeight = mHeightDisplayDevice;


            int[] bitmapSource = new int[bitmapWidth * bitmapHeight];
            IntBuffer pixelBuffer = IntBuffer.wrap(bitmapSource);
            pixelBuffer.position(0);


            GLES20.glReadPixels(0, 0, bitmapWidth, bitmapHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                    pixelBuffer);


            createBitmap(pixelBuffer, bitmapSource, bitmapWidth, bitmapHeight);

        }
    }

    public void onStart() {

    }

    /**
     * onPause cleared mSurfaceTexture, so this builds a fresh one, but only once onSurfaceCreated
     * has made the texture.
     */
    public void onResume() {
        if (surfaceCreated) {
            startCamera(texture);
        }
    }

    /**
     * Disables drawing on the ScreenDraw before destroying it, then drops it so a new one is made
     * on the next phone-camera start.
     */
    private void closeCamera() {

        cameraControl.closeCamera(false);

        if (screenDrawCamera != null) {
            screenDrawCamera.setCanDraw(false);
            screenDrawCamera.destroy();
            screenDrawCamera = null;
        }
    }

    public void onPause() {

        closeCamera();
        // Clearing the SurfaceTexture makes the next startCamera create and attach a new one.
        mSurfaceTexture = null;
    }

    public void onStop() {

    }

    private OpenGlRenderVrStereo mStereoRenderer;

    private final int EMPTY_FRAME_COUNT = 1;
    private int mMissedFrameCount = 0;
    /**
     * Copy-on-write lets the worker thread iterate while other threads add or remove listeners;
     * addIfAbsent keeps each listener in the list only once.
     */
    private final CopyOnWriteArrayList<OnCreatePhoto> mOnCreatePhotosListener = new CopyOnWriteArrayList<>();


    private void setPhotoMode(boolean isPhotoModeOn) {
        if (mStereoRenderer != null) {
            mStereoRenderer.setPhotoMode(isPhotoModeOn);
        }
    }


    /**
     * Only arms the request; the capture happens on the next left-eye draw. Calls made while a
     * request is pending are ignored.
     */
    void createScreenShoatOpenGl() {

        if (!mNeedCreateScreenShoat) {
            photoInStateCreate = false;
            mNeedCreateScreenShoat = true;
            mMissedFrameCount = 0;
        }
    }

    void addOnCreatePhotosListener(@NonNull OnCreatePhoto listener) {
        mOnCreatePhotosListener.addIfAbsent(listener);
    }

    void removeOnCreatePhotosListener(@NonNull OnCreatePhoto listener) {
        mOnCreatePhotosListener.remove(listener);
    }

    /**
     * Called on the worker thread, so listeners run off the GL and UI threads and may receive
     * null.
     */
    private void notificationCreatedBitmap(Bitmap bitmap) {
        for (OnCreatePhoto listener : mOnCreatePhotosListener) {
            listener.onCreatedPhoto(bitmap);
        }
    }

    private float subXPosition = 0;

    /**
     * IPD adjustment 0 shifts the eyes one way, 1 the other way, and 2 removes the shift; any
     * other value keeps the previous setting. The shift is read from mThreeMMinOpenGlCoordinates
     * now, so updateDisplayInfoForVr must be called first. For a distanceIpd of 0.3, case 0 gives
     * -0.03.
     */
    public void setDelosModel(DelosModel delosModel) {
        mDelosModel = delosModel;
        if (mDelosModel != null) {
            checkOpenCameraForLiveMode();
            switch (delosModel.getIPDAdjustment()) {
                case 0:
                    needUpdateMatrix = true;
                    subXPosition = -mThreeMMinOpenGlCoordinates;
                    break;
                case 1:
                    needUpdateMatrix = true;
                    subXPosition = mThreeMMinOpenGlCoordinates;
                    break;
                case 2:
                    subXPosition = 0;
                    needUpdateMatrix = false;
                default:
                    break;
            }
        }

    }

    /**
     * Live streaming needs API 21 or later, the same level at which the streaming controller
     * exists.
     */
    private boolean canStartLiveStream = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * Starts at -1 so the first real power state always counts as a change.
     */
    private int cameraPowerState = -1;
    private boolean isDroneConnected = false;

    private LiveStreamEntry liveStreamEntry = StreamSocialAccountManager.getInstance().getLiveStreamEntry();

    /**
     * Only sets the source flag; it does not restart the camera. Medium power with MiniCame mode
     * selects the phone camera, and normal power without it selects the drone.
     */
    private void checkOpenCameraForLiveMode() {
        if (canStartLiveStream && liveStreamEntry.isLiveStreamMode()) {
            if (mDelosModel.getConnectionState().isDroneConnected()) {
                int powerModeState = mDelosModel.getPowerModeState();

                if (powerModeState == DelosModel.POWER_MODE_MEDIUM &&
                        liveStreamEntry.isMiniCameMode()) {
                    isPhoneCamera = true;
                    return;
                }

                if (powerModeState == DelosModel.POWER_MODE_NORMAL &&
                        !liveStreamEntry.isMiniCameMode()) {
                    isPhoneCamera = false;
                }

            }
        }
    }

    private final CameraControl cameraControl;


    @Override
    public float[] normalizationMatrixToEye(float[] matrix) {
        // The left eye moves by -subXPosition and the right eye by +subXPosition. For subXPosition
        // -0.03, the left eye moves +0.03 and the right eye -0.03. A monocular eye is returned
        // unchanged.
        if (needUpdateMatrix && mDelosModel != null && currentEye.getType() != Eye.Type.MONOCULAR) {
            if (currentEye.getType() == Eye.Type.LEFT) {
                Matrix.translateM(matrix, 0, -subXPosition, 0.0f, 0.0f);
            } else {
                Matrix.translateM(matrix, 0, subXPosition, 0.0f, 0.0f);
            }

            return matrix;
        }
        return matrix;
    }




    /**
     * Acts on changes in connection and power state. A disconnect ends the live stream. Medium
     * power blocks the MiniCame stream and moves a live stream to the phone camera, and normal
     * power allows it again and moves the stream back. Needs setDelosModel to have set
     * mDelosModel.
     */
    private void checkDroneStateLiveStream() {
        if (canStartLiveStream) {
            boolean droneConnected = mDelosModel.getConnectionState().isDroneConnected();
            if (isDroneConnected != droneConnected) {
                isDroneConnected = droneConnected;
                if (!isDroneConnected) {
                    StreamSocialAccountManager.getInstance().endLiveStream();
                }
            }

            if (isDroneConnected) {

                int powerModeState = mDelosModel.getPowerModeState();
                if (cameraPowerState != powerModeState) {
                    cameraPowerState = powerModeState;
                    if (cameraPowerState == DelosModel.POWER_MODE_MEDIUM) {
                        liveStreamEntry.setCanMiniCameStream(false);
                        if (liveStreamEntry.isLiveStreamMode() && !isPhoneCamera) {
                            swipeStreamToCamera();
                        }
                    } else if (cameraPowerState == DelosModel.POWER_MODE_NORMAL) {
                        liveStreamEntry.setCanMiniCameStream(true);
                        if (liveStreamEntry.isLiveStreamMode() && isPhoneCamera) {
                            swipeStreamToCamera();
                        }
                    }
                }
            } else {
                liveStreamEntry.setCanMiniCameStream(false);
            }

        }
    }


    public void onChangeDelosMode() {
        checkDroneStateLiveStream();
    }


}
