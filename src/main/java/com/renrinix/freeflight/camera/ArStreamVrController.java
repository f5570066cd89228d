/*
 * Feeds drone video into a Surface supplied by the VR screen instead of a view. The constructor
 * and onStart put the controller in surface mode, and setSurfaceView, setDelosModel,
 * updateDeviceConnectorState and decoder state changes each retry registerSurface. Registration
 * needs a model in the AR network config, a connected drone, and both the Surface and its
 * SurfaceTexture. onResume and onPause add and remove the decoder and stream listeners. onPause
 * also drops the surface, so nothing is registered again until a new one is set.
 */
package com.renrinix.freeflight.camera;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.arstream2.ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM;
import com.renrinix.controller.devicecontrollers.DeviceControllerVideoStream2Listener;
import com.renrinix.freeflight.arstreamminicam.video.VideoStreamingController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.MiniCameListener;
import com.renrinix.freeflight.piloting.ui.vr.OnCreatePhoto;

import java.nio.ByteBuffer;

public class ArStreamVrController implements MiniCameListener
{
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Starts at 0; registration and phone recording both need DeviceConnector.DRONE_CONNECTED.
     */
    private int mDeviceConnectorState = 0;
    /**
     * Last value from onDecoderStateChange, replayed when the model or connector state changes.
     */
    private boolean mDecoderStateReady = false;
    /**
     * Starts true; setMiniCameMode only stores a new value.
     */
    private boolean isMiniCameMode = true;
    @NonNull
    private VideoStreamingController mVideoStreamingController;
    private DelosModel mDelosModel;

    public ArStreamVrController()
    {
        mVideoStreamingController = CoreManager.getInstance().getVideoStreamingController();
        mVideoStreamingController.setSurfaceMode(true);
    }

    @Override
    public void setSurfaceView(Surface surface, SurfaceTexture mSurfaceList)
    {
        mSurface = surface;
        mSurfaceTexture = mSurfaceList;
        initVideoStream();
    }

    @Override
    public void createSurface()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void updateDeviceConnectorState(int state)
    {
        // Replaying the last decoder state through the listener gets the surface registered once
        // the drone connects.
        mDeviceConnectorState = state;
        mVideoStreamingControllerListener.onDecoderStateChange(mDecoderStateReady);
    }


    @Override
    public void setMiniCameMode(boolean miniCameMode)
    {
        if (miniCameMode != isMiniCameMode)
        {
            isMiniCameMode = miniCameMode;
        }
    }

    /**
     * Records the decoder state and retries registration; the state itself does not gate
     * registerSurface.
     */
    private final VideoStreamingController.VideoStreamingControllerListener mVideoStreamingControllerListener = new VideoStreamingController.VideoStreamingControllerListener()
    {
        @Override
        public void onDecoderStateChange(boolean decoderReady)
        {
            mDecoderStateReady = decoderReady;
            initVideoStream();
        }
    };

    /**
     * Both surface fields are checked, though only the Surface is registered; after
     * destroyVideoStream both are null and nothing is registered.
     */
    private void initVideoStream()
    {
        if (mDelosModel != null && (mDelosModel.isARDrone3ARNetworkConfig() && mDeviceConnectorState == DeviceConnector.DRONE_CONNECTED))
        {
            if (mSurface != null && mSurfaceTexture != null)
                mVideoStreamingController.registerSurface(mSurface);

        }
    }

    @Override
    public void destroyVideoStream()
    {
        // Only the references are dropped; a later setSurfaceView supplies new ones.
        mSurface = null;
        mSurfaceTexture = null;
    }


    @Override
    public void onResume()
    {
        mVideoStreamingController.addListener(mVideoStreamingControllerListener);
        mVideoStreamingController.addVideoStreamListener(mVideoStream2Listener);
    }

    @Override
    public void onStart()
    {
        mVideoStreamingController.setSurfaceMode(true);
    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void openMiniCamera()
    {

    }

    @Override
    public void closeMiniCamera()
    {

    }

    @Override
    public void onPause()
    {
        mVideoStreamingController.removeListener(mVideoStreamingControllerListener);
        mVideoStreamingController.removeVideoStreamListener(mVideoStream2Listener);
        destroyVideoStream();
    }

    @Override
    public void setDelosModel(DelosModel delosModel)
    {
        mDelosModel = delosModel;
        mVideoStreamingControllerListener.onDecoderStateChange(mDecoderStateReady);
    }

    @Override
    public void updateModelListener()
    {

    }

    @Override
    public void startRecordingVideoOnPhone(@NonNull ARDISCOVERY_PRODUCT_ENUM supportedProduct)
    {
        // Only the connection is checked here; no surface or decoder state is required.
        if (mDeviceConnectorState == DeviceConnector.DRONE_CONNECTED)
            mVideoStreamingController.startRecordingVideoOnPhone(supportedProduct);
    }

    @Override
    public void stopRecordingVideoOnPhone()
    {
        mVideoStreamingController.stopRecordingVideoOnPhone();
    }

    @Override
    public void getScreenShoat(OnCreatePhoto onCreatePhoto)
    {

    }

    @Override
    public void setCanStartStream(boolean canStartStream)
    {

    }

    /**
     * Set by the first buffer and cleared when video stops, so it tracks whether buffers are
     * arriving.
     */
    private volatile boolean isCanCreateRecord = false;
    private DeviceControllerVideoStream2Listener mVideoStream2Listener = new DeviceControllerVideoStream2Listener()
    {
        @Override
        public void onVideoAvailable()
        {
        }

        @Override
        public void onBufferReady(int ioBufferNumber, long rawBuffer, int rawBufferSize, long naluBuffer, long naluBufferSize, long naluBufferCapacity, ARSTREAM2_STREAM_RECEIVER_AU_SYNC_TYPE_ENUM arstream2StreamReceiverAuSyncTypeEnum)
        {
            if (!isCanCreateRecord)
            {
                isCanCreateRecord = true;
            }

        }

        @Override
        public void onGoodbye()
        {

        }

        @Override
        public ByteBuffer[] onSpsPpsReady(ByteBuffer spsBuffer, ByteBuffer ppsBuffer)
        {
            return new ByteBuffer[0];
        }

        @Override
        public int getFreeBuffer()
        {
            return 0;
        }

        @Override
        public void onVideoStopped()
        {
            isCanCreateRecord = false;
        }
    };
}
