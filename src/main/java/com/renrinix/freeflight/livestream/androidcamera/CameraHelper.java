/*
 * Runs one Android camera2 device for live streaming. It picks the front or back camera, opens it
 * on a background HandlerThread, and builds a repeating preview request. That request targets the
 * UI surface, a YUV ImageReader and, outside VR mode, a prepared MediaRecorder surface. Reader
 * frames are converted to NV21 and passed to the AndroidCameraImageCallback, after a one-time size
 * and orientation report for each new reader. Recording has two stages: initMediaRecoder prepares
 * the recorder while initCamera runs, and startVideoRecord starts it only once the session is
 * configured, replaying a request kept in needStartVideoRecording.
 */
package com.renrinix.freeflight.livestream.androidcamera;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.WindowManager;

import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.DrawFrame;
import com.renrinix.freeflight.livestream.ScreenDraw;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Marked for API level 21, the level that introduced the camera2 classes used throughout.
 */
@TargetApi ( value = 21 )
public class CameraHelper implements CameraOperationInterface {

	private static final String	TAG					= "CameraHelper";
	private Activity			context;
	private final CameraManager	cameraManager;

	// initMediaRecoder maps only these two sensor orientations to a recorder orientation hint; any
	// other value leaves the hint unset.
	private static final int	SENSOR_ORIENTATION_DEFAULT_DEGREES	= 90;
	private static final int	SENSOR_ORIENTATION_INVERSE_DEGREES	= 270;

	// Fixed size of the ImageReader and of the recorded video, and the starting preview buffer
	// size until viewFormatSize picks one.
	private static final int	MAX_IMAGE_SIZE						= 1280;
	private static final int	MIN_IMAGE_SIZE						= 720;
	private static float		BEST_ASPECT_RATIO					= 4.0f / 3.0f;

	// Map Surface.ROTATION_* to degrees, for example ROTATION_0 gives 90 in the default table and
	// 270 in the inverse table; the inverse table serves sensors mounted at 270.
	private static final SparseIntArray	DEFAULT_ORIENTATIONS	= new SparseIntArray(), INVERSE_ORIENTATIONS = new SparseIntArray();

	static {
		// Runs once at class load: sets BEST_ASPECT_RATIO from the screen size that
		// Display.getInstance() reports, then fills both rotation tables.
		int height = Display.getInstance().getHeight();
		int width = Display.getInstance().getWidth();
		float ratio = height > width ? width : height;
		if ( ratio >= 1.77 ) {
			BEST_ASPECT_RATIO = 16.0f / 9.0f;
		}
		else {
			BEST_ASPECT_RATIO = 4.0f / 3.0f;
		}

		DEFAULT_ORIENTATIONS.append( Surface.ROTATION_0, 90 );
		DEFAULT_ORIENTATIONS.append( Surface.ROTATION_90, 0 );
		DEFAULT_ORIENTATIONS.append( Surface.ROTATION_180, 270 );
		DEFAULT_ORIENTATIONS.append( Surface.ROTATION_270, 180 );

		INVERSE_ORIENTATIONS.append( Surface.ROTATION_0, 270 );
		INVERSE_ORIENTATIONS.append( Surface.ROTATION_90, 180 );
		INVERSE_ORIENTATIONS.append( Surface.ROTATION_180, 90 );
		INVERSE_ORIENTATIONS.append( Surface.ROTATION_270, 0 );
	}

	private CameraDevice		camera	= null;
	private boolean				isOpened	= false;

	// sensorOrientation is set by initCamera and read by getOrientation; mSensorOrientation is set
	// by viewFormatSize and read only for the recorder hint.
	private Integer				sensorOrientation, mSensorOrientation;
	// Preview buffer size, replaced by the size viewFormatSize chooses; configureTransform uses
	// the two values swapped.
	private int					width  = MAX_IMAGE_SIZE, height = MIN_IMAGE_SIZE;
	private String				cameraId;
	private boolean				isLiveStream	= true;	//Whether camera frames are forwarded to the image callback
	private CameraUtilit		cameraUtilit;
	// True from the moment openCamera commits to opening until the session is configured, or until
	// the session, device or open call fails.
	private boolean				needWaitOpenCamera = false;
	// Runs on backgroundHandler, which openCamera passes to the camera manager. On disconnect or
	// error it closes both the reported device and any other stored device, then clears the flags
	// so a later openCamera can start again.
	private CameraDevice.StateCallback		cameraCallback = new CameraDevice.StateCallback() {
		@Override
		public void onOpened(@NonNull CameraDevice cameraDevice) {
			camera = cameraDevice;
			createCameraPreviewSession( camera );
		}

		@Override
		public void onDisconnected(@NonNull CameraDevice cameraDevice) {
			isOpened = false;
			if ( camera != null && camera != cameraDevice ) {
				camera.close();
			}

			cameraDevice.close();
			camera = null;
			needWaitOpenCamera = false;
		}

		@Override
		public void onError(@NonNull CameraDevice cameraDevice, int error) {
			isOpened = false;
			cameraDevice.close();
			if ( camera != null && camera != cameraDevice ) {
				camera.close();
			}
			camera = null;
			needWaitOpenCamera = false;
		}
	};

	private HandlerThread					backgroundThread;
	private Handler							backgroundHandler;
	private ScreenDraw						uiScreenDraw;
	private ImageReader						imageReader;
	private boolean							needUpdateCameraSize = false;
	// Runs on the background thread. After createSurfaceReader sets needUpdateCameraSize, it
	// reports the reader size, an orientation and a target size (the UI size, or 1280x720 when
	// there is no UI) exactly once. The back camera's orientation includes the sensor angle; the
	// front camera's comes from the default table only.
	private final ImageReader.OnImageAvailableListener	mOnImageAvailableListener = ( ImageReader imageReader) -> {
		if ( !isLiveStream ) {
			return;
		}

		if ( needUpdateCameraSize ) {
			needUpdateCameraSize = false;
			int width, height;
			if ( uiScreenDraw != null ) {
				width = uiScreenDraw.getWidth();
				height = uiScreenDraw.getHeight();
			}
			else {
				width = 1280;
				height = 720;
			}
			if ( this.cameraType == CameraType.BACK ) {
				this.androidCameraImageCallback.onAndroidCameraImageSize( imageReader.getWidth(), imageReader.getHeight(), getOrientation( this.rotation ), width, height );
			}
			else {
				this.androidCameraImageCallback.onAndroidCameraImageSize( imageReader.getWidth(), imageReader.getHeight(), DEFAULT_ORIENTATIONS.get( this.rotation ), width, height );
			}
		}

		// Drains every queued image in each callback. Each image is closed in finally, because the
		// reader holds at most 3 and acquireNextImage throws once that many are held open; the
		// loop ends when it returns null.
		while ( true ) {
			Image img = imageReader.acquireNextImage();
			if ( img == null ) {
				return;
			}
			try {
				if ( img.getPlanes().length > 0 ) {
					this.androidCameraImageCallback.onCreateNewFrame( DrawFrame.YUV_420_888toNV21( img ) );
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
			finally {
				if ( img != null ) {
					img.close();
				}
			}
		}
	};

	// mediaRecorderStarted is true between start and stop; canStartVideoRecording is true after a
	// successful prepare; needStartVideoRecording keeps a start request until stop;
	// initMediaRecorder gates whether initCamera builds a recorder.
	private boolean							mediaRecorderStarted	= false;
	private boolean							canStartVideoRecording	= false;
	private boolean							needStartVideoRecording	= false;
	private boolean							initMediaRecorder		= true;

	private MediaRecorder					mediaRecorder;
	private File							videoFile;
	private String							videoDate;
	private CameraType						cameraType;
	private AndroidCameraImageCallback		androidCameraImageCallback;
	private int								rotation;
	// Sensor angle of the chosen camera; updateModelCameraMatrix flips the model only when it is
	// 270.
	private int								cameraRotateVrMode	= 0;
	// Holds the stream map of whichever camera initCamera chose, front or back;
	// createSurfaceReader makes a reader only while it is non-null.
	private StreamConfigurationMap			frontCameraConfifurationMap;
	private Range<Integer>					bestFrameRate;
	private final int						screenRotation;


	// Throws NullPointerException from requireNonNull if the window service is missing;
	// screenRotation is captured only once, here.
	CameraHelper(@NonNull Activity context, @NonNull AndroidCameraImageCallback androidCameraImageCallback) {
		this.context = context;
		cameraManager = (CameraManager)context.getSystemService( Context.CAMERA_SERVICE );
		this.androidCameraImageCallback = androidCameraImageCallback;
		cameraUtilit = new CameraUtilit();
		screenRotation = Objects.requireNonNull( (WindowManager)context.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay().getRotation();
	}


	@Override
	public void setUiSurface(ScreenDraw uiScreenDraw) {
		this.uiScreenDraw = uiScreenDraw;
	}

	@Override
	public void setLiveStream( boolean value ) {
		isLiveStream = value;
	}

	@Override
	public void setEncoderSurface( Surface surface ) {
	}

	// Adds the table angle for the display rotation, the sensor angle and 270, modulo 360.
	// Example: ROTATION_0 with sensor 90 gives (90 + 90 + 270) % 360 = 90.
	private int getOrientation( int rotation ) {
		int orientation = ( DEFAULT_ORIENTATIONS.get( rotation ) + sensorOrientation + 270) % 360;
		return orientation;
	}

	@Override
	public boolean isNeedWaitOpenCamera() {
		return needWaitOpenCamera;
	}

	// Returns early, without changing cameraId, if no camera of that type exists. The VR angle and
	// viewFormatSize must run before initMediaRecoder, because the recorder's orientation hint
	// reads mSensorOrientation, which viewFormatSize sets. uiScreenDraw must be non-null, which
	// openCamera checks.
	private void initCamera(CameraType cameraType) {
		if ( cameraManager == null ) {
			return;
		}

		try {
			this.cameraType = cameraType;
			String camera;
			if ( cameraType == CameraType.BACK ) {
				camera = getBackCameraId( cameraManager );
			}
			else {
				camera = getPortCameraId( cameraManager );
			}
			if ( camera == null ) {
				return;
			}

			CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics( camera );
			sensorOrientation = characteristics.get( CameraCharacteristics.SENSOR_ORIENTATION );
			frontCameraConfifurationMap = characteristics.get( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP );
			cameraId = camera;
			if ( frontCameraConfifurationMap != null ) {
				try {
					getCameraRotateForVR();
					viewFormatSize();

					if ( uiScreenDraw.isVrMode() == false ) {
						initMediaRecoder();
					}
				}
				catch ( CameraAccessException e ) {
					e.printStackTrace();
				}
			}
		}
		catch ( CameraAccessException e ) {
			e.printStackTrace();
		}
	}

	// Called on the background thread from onOpened. With no UI surface it closes the camera and
	// gives up. Every target added to the builder must also be in the session's surface list, so
	// the two are filled together.
	private void createCameraPreviewSession( CameraDevice camera) {
		if ( uiScreenDraw == null || uiScreenDraw.getSurface() == null ) {
			closeCamera( true );
			return;
		}

		final CaptureRequest.Builder builder;
		try {
			builder = camera.createCaptureRequest( CameraDevice.TEMPLATE_PREVIEW );
		}
		catch ( Exception e ) {
			e.printStackTrace();
			return;
		}

		createSurfaceReader();

		final List< Surface > surfaces = new LinkedList<>();

		if ( bestFrameRate != null ) {
			builder.set( CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, bestFrameRate );
		}

		// Sizing the TextureView buffer to the chosen camera size keeps the frames unscaled. The
		// transform is posted because view methods must run on the UI thread.
		if ( uiScreenDraw.isVrMode() == false && uiScreenDraw.getTextureView() != null ) {
			if ( uiScreenDraw.getTextureView().getSurfaceTexture() != null ) {
				uiScreenDraw.getTextureView().getSurfaceTexture().setDefaultBufferSize( width, height );
			}

			uiScreenDraw.getTextureView().post( () -> {
				configureTransform( uiScreenDraw.getWidth(), uiScreenDraw.getHeight() );
			} );
		}

		//Set preview surface
		builder.addTarget( uiScreenDraw.getSurface() );
		surfaces.add( uiScreenDraw.getSurface() );

		//Set data surface
		builder.addTarget( imageReader.getSurface() );
		surfaces.add( imageReader.getSurface() );

		//Set Recorder surface
		if ( uiScreenDraw.isVrMode() == false && canStartVideoRecording && mediaRecorder != null ) {
			Surface recorderSurface = mediaRecorder.getSurface();
			builder.addTarget( recorderSurface );
			surfaces.add( recorderSurface );
		}

		//JPEG quality and orientation
		builder.set( CaptureRequest.JPEG_QUALITY, (byte)70 );
		// The display rotation is stored in rotation because the image listener reuses it for its
		// orientation report.
		rotation = context.getWindowManager().getDefaultDisplay().getRotation();
		builder.set( CaptureRequest.JPEG_ORIENTATION, getOrientation( rotation ) );

		//Create session
		try {
			// The null handler delivers these callbacks on the calling thread's looper, which is
			// the background thread here.
			camera.createCaptureSession( surfaces, new CameraCaptureSession.StateCallback() {
				@Override
				public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
					// Marks the camera open only after the repeating request is issued, then
					// replays a startVideoRecord that arrived before the session was ready.
					uiScreenDraw.setUseInCamera( true );

					try {
						cameraCaptureSession.setRepeatingRequest( builder.build(), null, null );
					}
					catch ( CameraAccessException | IllegalStateException e ) {
						e.printStackTrace();
					}

					isOpened = true;
					needWaitOpenCamera = false;
					if ( needStartVideoRecording ) {
						startVideoRecord();
					}
				}

				@Override
				public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
					isOpened = false;
					needWaitOpenCamera = false;
					closeCamera( true );
				}
			}, null );
		}
		catch ( CameraAccessException | IllegalStateException | IllegalArgumentException | UnsupportedOperationException e ) {
			e.printStackTrace();
		}
	}

	// Picks the frame-rate range whose upper bound is 30 and whose lower bound is highest.
	// Example: [15,30], [30,30], [7,30] gives [30,30]. If no range tops out at 30, bestFrameRate
	// stays null and the request sets no frame rate.
	private void viewFormatSize() throws CameraAccessException {
		CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics( cameraId );

		Range<Integer>[]	fpsRange = characteristics.get( CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES );
		bestFrameRate = null;

		if ( fpsRange != null ) {
			for ( Range<Integer> range : fpsRange ) {
				if ( range.getUpper().intValue() == 30 ) {
					if ( bestFrameRate == null ) {
						bestFrameRate = range;
					}
					else if ( bestFrameRate.getLower().intValue() < range.getLower().intValue() ) {
						bestFrameRate = range;
					}
				}
			}
		}

		StreamConfigurationMap map = characteristics.get( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP );
		if ( map == null ) {
			return;
		}

		// The largest JPEG output size gives the reference aspect ratio.
		Size							largest = Collections.max( Arrays.asList( map.getOutputSizes( ImageFormat.JPEG ) ), new CompareSizesByArea() );

		// The UI size is both the minimum and the maximum, so only sizes no larger than the view
		// in either dimension pass, and only an exact match counts as big enough. Example: view
		// 1920x1080 with a 4032x3024 reference gives 1440x1080, since 1440*3024/4032 = 1080.
		Size							cameraSize = chooseOptimalSize( map.getOutputSizes( SurfaceTexture.class ), uiScreenDraw.getWidth(), uiScreenDraw.getHeight(),
																uiScreenDraw.getWidth(), uiScreenDraw.getHeight(), largest );

		this.width = cameraSize.getWidth();
		this.height = cameraSize.getHeight();
		mSensorOrientation = characteristics.get( CameraCharacteristics.SENSOR_ORIENTATION );
	}

	// Keeps sizes within the maximum whose height equals width*h/w in integer arithmetic. It
	// returns the smallest one at least as large as the view, or else the largest smaller one, or
	// else choices[0].
	private static Size chooseOptimalSize( Size[] choices, int textureViewWidth, int textureViewHeight, int maxWidth, int maxHeight, Size aspectRatio ) {
		// Collect the supported resolutions that are at least as big as the preview Surface
		List<Size> bigEnough = new ArrayList<>();
		List<Size> notBigEnough = new ArrayList<>();
		int w = aspectRatio.getWidth();
		int h = aspectRatio.getHeight();
		for ( Size option : choices ) {
			if ( option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && option.getHeight() == option.getWidth() * h / w ) {
				if ( option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight ) {
					bigEnough.add( option );
				}
				else {
					notBigEnough.add( option );
				}
			}
		}

		// Pick the smallest of those big enough. If there is no one big enough, pick the
		// largest of those not big enough.
		if ( bigEnough.size() > 0 ) {
			return Collections.min( bigEnough, new CompareSizesByArea() );
		}
		else if ( notBigEnough.size() > 0 ) {
			return Collections.max( notBigEnough, new CompareSizesByArea() );
		}
		else {
			Log.e( TAG, "Couldn't find any suitable preview size" );
			return choices[0];
		}
	}

	// Keeps an existing reader, so a new one appears only after closeCamera. needUpdateCameraSize
	// makes the listener report dimensions for the new reader. The listener is bound to
	// backgroundHandler, so startBackgroundThread must run first.
	private void createSurfaceReader() {
		if ( imageReader != null ) {
			return;
		}

		if ( frontCameraConfifurationMap != null ) {
			needUpdateCameraSize = true;
			imageReader = ImageReader.newInstance( MAX_IMAGE_SIZE, MIN_IMAGE_SIZE, ImageFormat.YUV_420_888, 3 );
			imageReader.setOnImageAvailableListener( mOnImageAvailableListener, backgroundHandler );
		}
	}

	// Creates the thread only once; the handler is bound to that thread's looper and reused for
	// the camera callbacks and the image listener.
	private void startBackgroundThread() {
		if ( backgroundThread == null ) {
			backgroundThread = new HandlerThread( "CameraBackground" );
			backgroundThread.start();
			backgroundHandler = new Handler( backgroundThread.getLooper() );
		}
	}

	// Joins the looper thread, unless called on it, so no callback runs after closeCamera returns;
	// if interrupted, the thread fields stay set and startBackgroundThread will not make a new thread.
	private void stopBackgroundThread() {
		if ( backgroundThread != null ) {
			backgroundThread.quitSafely();
			try {
				if ( Thread.currentThread() != backgroundThread ) {
					backgroundThread.join();
				}
				backgroundThread = null;
				backgroundHandler = null;
			}
			catch ( InterruptedException e ) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void openCamera( CameraType cameraType) {
		// Ignores calls while an open is pending; the flag is cleared by session configuration, a
		// session failure, disconnect, error or a failed open call.
		if ( needWaitOpenCamera ) {
			return;
		}

		if ( uiScreenDraw == null || uiScreenDraw.getSurface() == null || uiScreenDraw.getSurface().isValid() == false ) {
			return;
		}

		//Need change camera
		if ( camera != null && cameraType != this.cameraType ) {
			stopVideoRecord( false );
			closeCamera( false );
		}

		if ( camera != null ) {
			return;
		}

		startBackgroundThread();

		try {
			// Without the CAMERA permission it returns before setting needWaitOpenCamera, so a
			// later call can still try.
			if ( ActivityCompat.checkSelfPermission( context, Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED ) {
				return;
			}

			needWaitOpenCamera = true;
			initCamera( cameraType );
			cameraManager.openCamera( cameraId, cameraCallback, backgroundHandler );
		}
		catch ( CameraAccessException e ) {
			needWaitOpenCamera = false;
			Log.e( TAG, e.getMessage() );
		}
	}

	@Override
	public void closeCamera( boolean finishCamera ) {
		if ( finishCamera && uiScreenDraw != null ) {
			uiScreenDraw.setUseInCamera( false );
		}
		stopVideoRecord( !finishCamera );
		closeCamera();
	}

	// Clearing cameraType makes the next openCamera accept any type. The reader is closed only
	// after the background thread is joined, so no image callback is running on it; the next
	// session then builds a new reader and reports its size again.
	private void closeCamera() {
		cameraType = null;

		if ( camera != null ) {
			camera.close();
			camera = null;
		}
		isOpened = false;
		stopBackgroundThread();

		if ( imageReader != null ){
			imageReader.close();
			imageReader = null;
		}
	}


	// Returns the first camera ID facing back, or null if none does or a lookup throws
	// NullPointerException; CameraAccessException reaches the caller.
	private String getBackCameraId( CameraManager cameraManager) throws CameraAccessException {
		try {
			String[] arr = cameraManager.getCameraIdList();
			for ( String i : arr ) {
				CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics( i );
				Integer integer = cameraCharacteristics.get( CameraCharacteristics.LENS_FACING );
				if ( integer != null && integer == CameraMetadata.LENS_FACING_BACK ) {
					return i;
				}
			}
		}
		catch ( NullPointerException ignored ) {

		}
		return null;
	}

	// Same as getBackCameraId but for the front-facing lens.
	private String getPortCameraId( CameraManager cameraManager) throws CameraAccessException {
		try {
			String[] arr = cameraManager.getCameraIdList();
			for ( String i : arr ) {
				CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics( i );
				Integer integer = cameraCharacteristics.get( CameraCharacteristics.LENS_FACING );
				if ( integer != null && integer == CameraMetadata.LENS_FACING_FRONT ) {
					return i;
				}
			}
		}
		catch ( NullPointerException ignored ) {

		}
		return null;
	}


	// Orders sizes by pixel count only, so 1280x720 and 720x1280 compare as equal.
	static class CompareSizesByArea implements Comparator< Size > {

		@Override
		public int compare( Size lhs, Size rhs) {
			// We cast here to ensure the multiplications won't overflow
			return Long.signum( (long)lhs.getWidth() * lhs.getHeight() - (long)rhs.getWidth() * rhs.getHeight() );
		}

	}


	// Runs on the UI thread through post. At ROTATION_90 or ROTATION_270 it maps the view onto the
	// swapped buffer rectangle, scales to cover, and rotates by 90*(rotation-2): -90 at
	// ROTATION_90, +90 at ROTATION_270. Example scale: view 1920x1080 with buffer 1280x720 gives
	// max(1080/720, 1920/1280) = 1.5. ROTATION_0 keeps the identity matrix.
	private void configureTransform( int viewWidth, int viewHeight) {
		if ( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			uiScreenDraw.getTextureView().setAspectRatio( viewWidth, viewHeight );
		}
		else {
			uiScreenDraw.getTextureView().setAspectRatio( viewHeight, viewWidth );
		}

		int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
		Matrix matrix = new Matrix();
		RectF viewRect = new RectF( 0, 0, viewWidth, viewHeight );
		RectF bufferRect = new RectF( 0, 0, height, width );
		float centerX = viewRect.centerX();
		float centerY = viewRect.centerY();
		if ( Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation ) {
			bufferRect.offset( centerX - bufferRect.centerX(), centerY - bufferRect.centerY() );
			matrix.setRectToRect( viewRect, bufferRect, Matrix.ScaleToFit.FILL );
			float scale = Math.max( (float)viewHeight / height, (float)viewWidth / width );
			matrix.postScale( scale, scale, centerX, centerY );
			matrix.postRotate( 90 * (rotation - 2), centerX, centerY );
		}
		else if ( Surface.ROTATION_180 == rotation ) {
			matrix.postRotate( 180, centerX, centerY );
		}
		if ( uiScreenDraw != null ) {
			uiScreenDraw.getTextureView().setTransform( matrix );
		}
	}

	@Override
	public void startVideoRecord() {
		needStartVideoRecording = true;
		if ( !isOpened || !canStartVideoRecording || mediaRecorder == null || mediaRecorderStarted ) {
			return;
		}

		mediaRecorder.start();
		mediaRecorderStarted = true;

		DelosModel model = (DelosModel)CoreManager.getInstance().getModelStore().getModel();
		if ( model == null ) {
			model = CoreManager.getInstance().getModelStore().getDummyDelosModel();
		}

		final DelosModel currentModel = model;

		context.runOnUiThread( () -> {
			currentModel.setVideoRecording( true, true );
		} );

	}


	// Calls the MediaRecorder setters in the order the platform requires: sources, then output
	// format, then size, rate and encoders, and prepare last. Audio source and encoder are both
	// gated on RECORD_AUDIO, so they stay paired. A failed prepare releases the recorder and
	// deletes the file.
	private void initMediaRecoder() {
		if ( mediaRecorder != null || !initMediaRecorder ) {
			return;
		}

		mediaRecorder = new MediaRecorder();

		int checkSelfPermissionResult = PermissionChecker.checkSelfPermission( context, Manifest.permission.RECORD_AUDIO );
		if ( checkSelfPermissionResult == PermissionChecker.PERMISSION_GRANTED ) {
			mediaRecorder.setAudioSource( MediaRecorder.AudioSource.MIC );
		}
		mediaRecorder.setVideoSource( MediaRecorder.VideoSource.SURFACE );
		mediaRecorder.setOutputFormat( MediaRecorder.OutputFormat.MPEG_4 );
		mediaRecorder.setVideoEncodingBitRate( 10_000_000 );
		mediaRecorder.setVideoFrameRate( 30 );
		mediaRecorder.setVideoSize( MAX_IMAGE_SIZE, MIN_IMAGE_SIZE );
		mediaRecorder.setVideoEncoder( MediaRecorder.VideoEncoder.H264 );
		if ( checkSelfPermissionResult == PermissionChecker.PERMISSION_GRANTED ) {
			mediaRecorder.setAudioEncoder( MediaRecorder.AudioEncoder.AAC );
		}
		int currentRotation = context.getWindowManager().getDefaultDisplay().getRotation();
		if ( mSensorOrientation != null ) {
			switch ( mSensorOrientation ) {
				case SENSOR_ORIENTATION_DEFAULT_DEGREES:
					mediaRecorder.setOrientationHint( DEFAULT_ORIENTATIONS.get( currentRotation ) );
					break;
				case SENSOR_ORIENTATION_INVERSE_DEGREES:
					mediaRecorder.setOrientationHint( INVERSE_ORIENTATIONS.get( currentRotation ) );
					break;
			}
		}

		videoDate = cameraUtilit.generateVideoDate();
		videoFile = cameraUtilit.generateVideoFilePath( videoDate, context );
		mediaRecorder.setOutputFile( videoFile.toString() );

		//Initialise mediaRecorder
		if ( videoFile != null ) {
			mediaRecorder.setOutputFile( videoFile.toString() );
			try {
				mediaRecorder.prepare();
				canStartVideoRecording = true;
			}
			catch ( IllegalStateException | IOException e ) {
				releaseRecord( true );
				canStartVideoRecording = false;
			}
		}
	}


	private void deleteVideoFile() {
		if ( videoFile != null && videoFile.exists() ) {
			videoFile.delete();
		}
	}

	// reset comes before release; clearing canStartVideoRecording means only the next initCamera
	// can prepare a new recorder.
	private void releaseRecord( boolean deleteFile) {
		if ( mediaRecorder != null ) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}

		if ( deleteFile ) {
			deleteVideoFile();
		}
		canStartVideoRecording = false;
	}

	@Override
	public void stopVideoRecord( boolean reOpenCamera) {
		if ( mediaRecorder != null ) {
			if ( mediaRecorderStarted ) {
				try {
					mediaRecorderStarted = false;
					needStartVideoRecording = false;

					DelosModel model = (DelosModel)CoreManager.getInstance().getModelStore().getModel();
					if ( model == null ) {
						model = CoreManager.getInstance().getModelStore().getDummyDelosModel();
					}

					model.setVideoRecording( false, true );

					mediaRecorder.stop();
					cameraUtilit.writePvat( videoFile, videoDate, context );
				}
				catch ( IllegalStateException ise ) {
					ise.printStackTrace();
				}
				catch ( RuntimeException e ) {
					if ( mediaRecorder != null ) {
						videoFile.delete();
					}
				}

				// releaseRecord resets and releases this recorder and clears
				// canStartVideoRecording.
				releaseRecord( false );
				mediaRecorder = null;

				CameraType tempCameraType = cameraType;
				if ( reOpenCamera ) {
					closeCamera();
					openCamera( tempCameraType );
				}
			}
			else {
				releaseRecord( false );
				deleteVideoFile();
			}
		}
	}


	@Override
	public float[] updateModelCameraMatrix( float[] model) {
		if ( cameraRotateVrMode == 270 ) {
			android.opengl.Matrix.rotateM( model, 0, 180.0f, 0.0f, 0.0f, 1.0f );
		}
		return model;
	}

	@Override
	public void setNeedInitMediaRecorder(boolean value) {
		initMediaRecorder = value;
	}

	@Override
	public boolean hasBackCamera() {

		try {
			return getBackCameraId( cameraManager ) != null;
		}
		catch ( CameraAccessException e ) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean hasPortCamera() {
		try {
			return getPortCameraId( cameraManager ) != null;
		}
		catch ( CameraAccessException e ) {
			e.printStackTrace();
			return false;
		}
	}


	@Override
	public boolean isMediaRecorderStarted() {
		return mediaRecorderStarted;
	}

	// Falls back to 0 when the sensor angle is missing or the characteristics can't be read, so
	// updateModelCameraMatrix leaves the model unrotated.
	private void getCameraRotateForVR() {
		try {
			CameraCharacteristics	cameraCharacteristics = cameraManager.getCameraCharacteristics( cameraId );
			Integer					sensorRotation = cameraCharacteristics.get( CameraCharacteristics.SENSOR_ORIENTATION );
			if ( sensorRotation == null ) {
				cameraRotateVrMode = 0;
			}
			else {
				cameraRotateVrMode = sensorRotation.intValue();
			}
		}
		catch ( CameraAccessException e ) {
			e.printStackTrace();
			cameraRotateVrMode = 0;
		}
	}
}
