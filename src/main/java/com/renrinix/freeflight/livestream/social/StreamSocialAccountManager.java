/*
 * Singleton that links the Facebook and YouTube account APIs to the RTMP publisher, the cellular
 * network and the drone video stream. openLiveStream picks the service from the stored stream type
 * and asks it to create a stream over the cellular network. The service reports back through the
 * OpenLiveStreamListener methods here, which open the RTMP connection; the RTMP callbacks then
 * switch the video controller into live mode. The pending-open flag and the connected stream type
 * carry state across these steps. Activity lifecycle counting ends the stream when the app leaves
 * the piloting screens or no activity remains started.
 */
package com.renrinix.freeflight.livestream.social;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.arstreamminicam.video.NewVideoStreamingController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.livestream.LiveStreamEntry;
import com.renrinix.freeflight.livestream.rtmp.CellularConnection;
import com.renrinix.freeflight.livestream.rtmp.EncoderLiveStreamHelper;
import com.renrinix.freeflight.livestream.rtmp.LiveStreamingControlNewRtmp;
import com.renrinix.freeflight.livestream.rtmp.RtmpConnectionListener;
import com.renrinix.freeflight.livestream.social.facebook.StreamFacebookApi;
import com.renrinix.freeflight.livestream.social.google.StreamGoogleApi;
import com.renrinix.freeflight.piloting.ui.vr.VrPilotingActivity;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class StreamSocialAccountManager implements OnStreamSocialAccountStateChange, OpenLiveStreamListener, RtmpConnectionListener, Application.ActivityLifecycleCallbacks {
    private static StreamSocialAccountManager instance;

    /**
     * Single downstream RTMP listener. RTMP events are forwarded only while it is set, and
     * setRtmpConnectionListener replaces any earlier one.
     */
    private RtmpConnectionListener rtmpConnectionListener;

    /**
     * Service whose stream opened successfully. onSuccessOpenLiveStream sets it, and
     * onErrorOpenLiveStream and endLiveStream reset it to STREAM_UNKNOWN; endLiveStream does
     * nothing while it holds that value.
     */
    private int currentConnectStream = StreamAccountInfo.STREAM_UNKNOWN;

    private LiveStreamEntry liveStreamEntry = new LiveStreamEntry();

    /**
     * Copy-on-write list, so a listener may add or remove listeners while being notified. add does
     * not check for duplicates, so a listener added twice is notified twice.
     */
    @NonNull
    private final CopyOnWriteArrayList<OnStreamSocialAccountStateChange> onStreamSocialAccountStateChangeListener = new CopyOnWriteArrayList<>();

    /**
     * Set on entry to openLiveStream so an overlapping call returns false. It is cleared by
     * onErrorOpenLiveStream, endLiveStream and the early error returns.
     */
    private boolean waitOpenConnection = false;

    private final StreamAccountInfo accountInfo;

    private final StreamFacebookApi facebookApi;

    private final StreamGoogleApi streamGoogleApi;

    private final NewVideoStreamingController videoStreamingController;

    private final CellularConnection cellularConnection;

    /**
     * This field and encoderLiveStreamHelper are null below Lollipop, which is why the streaming
     * methods check the SDK level before using them.
     */
    private final LiveStreamingControlNewRtmp rmtpLiveStream;

    private final EncoderLiveStreamHelper encoderLiveStreamHelper;

    private OpenLiveStreamListener uiListener = null;

    /**
     * Activities started but not yet stopped; the stream ends when this falls back to zero.
     */
    private int mStartedActivity = 0;


    /**
     * The two API objects must exist before the account updates below, which read them. The
     * updates pass false so the stream type is computed once afterwards, and no state listener is
     * registered yet to hear them.
     */
    private StreamSocialAccountManager() {
        Context context = FFMiniApplication.getAppContext();
        accountInfo = new StreamAccountInfo(context);
        facebookApi = new StreamFacebookApi(this, accountInfo);
        streamGoogleApi = new StreamGoogleApi(context, this, accountInfo);
        onFacebookAccountUpdate(false);
        onYoutubeAccountUpdate(false);
        accountInfo.updateStreamType();
        videoStreamingController = CoreManager.getInstance().getNewVideoStreamingController();
        cellularConnection = new CellularConnection(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rmtpLiveStream = new LiveStreamingControlNewRtmp(context);
            encoderLiveStreamHelper = new EncoderLiveStreamHelper(context, rmtpLiveStream.getSrcEncoder());
            rmtpLiveStream.setRtmpConnectionListener(this);
            // Each cellular network that becomes available is handed to the RTMP publisher.
            cellularConnection.setNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    rmtpLiveStream.setCellularNetwork(network);
                }
            });
            // The cellular network is requested only when isInitAvailable allows it;
            // addCellularNetwork repeats this check and request on later calls.
            if (isInitAvailable(context)) cellularConnection.addNetwork();
            FFMiniApplication.getApp().registerActivityLifecycleCallbacks(this);
        } else {
            rmtpLiveStream = null;
            encoderLiveStreamHelper = null;
        }
    }

    public LiveStreamEntry getLiveStreamEntry() {
        return liveStreamEntry;
    }

    public static StreamSocialAccountManager getInstance() {
        if (instance == null) {
            instance = new StreamSocialAccountManager();
        }
        return instance;
    }

    public void addCellularNetwork() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        if (isInitAvailable(FFMiniApplication.getApp())) cellularConnection.addNetwork();
    }

    /**
     * True when CHANGE_NETWORK_STATE is granted, or, on API 23 exactly, when the app may write
     * system settings. On API 22 or 24 only the permission counts.
     */
    private boolean isInitAvailable(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                || (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Settings.System.canWrite(context));
    }

    public EncoderLiveStreamHelper getEncoderLiveStreamHelper() {
        return encoderLiveStreamHelper;
    }

    @Override
    public void onFacebookAccountUpdate(boolean update) {
        accountInfo.setFacebookToken(facebookApi.getTokenFaceBook());
        accountInfo.setFacebookAccess(facebookApi.checkFaceBookLogin());
        if (update) accountInfo.updateStreamType();
        for (OnStreamSocialAccountStateChange onStreamSocialAccountStateChange : onStreamSocialAccountStateChangeListener) {
            onStreamSocialAccountStateChange.onFacebookAccountUpdate(update);
        }
    }

    @Override
    public void onYoutubeAccountUpdate(boolean update) {
        accountInfo.setYoutubeAccess(!streamGoogleApi.isNeedLogin());
        if (update) accountInfo.updateStreamType();
        for (OnStreamSocialAccountStateChange onStreamSocialAccountStateChange : onStreamSocialAccountStateChangeListener) {
            onStreamSocialAccountStateChange.onYoutubeAccountUpdate(update);
        }
    }

    public StreamGoogleApi getGoogleApi() {
        return streamGoogleApi;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        facebookApi.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        streamGoogleApi.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        streamGoogleApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public StreamFacebookApi getFacebookApi() {
        return facebookApi;
    }

    public StreamAccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Returns true only when a create request was handed to Facebook or YouTube; the outcome
     * arrives later through onSuccessOpenLiveStream or onErrorOpenLiveStream. Checks run in this
     * order: the pending flag, the SDK level, stream type -1 (error 6), a missing cellular network
     * (7 when isInitAvailable passes, 9 otherwise), then STREAM_UNKNOWN (8).
     */
    public boolean openLiveStream() {
        // The flag is set before any check, so a second call while a request is pending returns
        // false without reporting an error.
        if (waitOpenConnection == false) {
            waitOpenConnection = true;
        } else {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        if (accountInfo.getStreamType() == -1) {
            onErrorOpenLiveStream(6);
            waitOpenConnection = false;
            return false;
        }

        if (cellularConnection.getCellularNetwork() == null) {
            if (isInitAvailable(FFMiniApplication.getApp()))
                onErrorOpenLiveStream(7);
            else
                onErrorOpenLiveStream(9);
            waitOpenConnection = false;
            return false;
        }

        // On the two success paths the flag stays set until an error is reported or endLiveStream
        // clears it. For Facebook, the result callbacks run on that API's executor thread.
        switch (accountInfo.getStreamType()) {
            case StreamAccountInfo.STREAM_FACEBOOK:
                facebookApi.openLiveStream(this, cellularConnection.getCellularNetwork());
                return true;
            case StreamAccountInfo.STREAM_YOUTUBE:
                streamGoogleApi.openLiveStream(this, cellularConnection.getCellularNetwork());
                return true;
            case StreamAccountInfo.STREAM_UNKNOWN:
                onErrorOpenLiveStream(8);
                waitOpenConnection = false;
                return false;
            default:
        }
        return false;
    }

    public int getCurrentConnectStream() {
        return currentConnectStream;
    }

    /**
     * Does nothing unless a stream opened successfully. Live mode is switched off on the video
     * controller before the RTMP connection stops and the encoder is destroyed. Both services are
     * asked to end, whichever one was connected.
     */
    public void endLiveStream() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (currentConnectStream == StreamAccountInfo.STREAM_UNKNOWN) {
            return;
        }
        videoStreamingController.setLiveStreamEnabled(false);
        currentConnectStream = StreamAccountInfo.STREAM_UNKNOWN;
        rmtpLiveStream.stopConnection();
        encoderLiveStreamHelper.destroyEncoder();
        facebookApi.endLiveStream(cellularConnection.getCellularNetwork());
        streamGoogleApi.endLiveStream(cellularConnection.getCellularNetwork());
        waitOpenConnection = false;
    }

    public void setUiOpenLiveStreamListener(OpenLiveStreamListener uiListener) {
        this.uiListener = uiListener;
    }

    @Override
    public void onStartOpenLiveStream(int typeStream) {
        if (uiListener != null) uiListener.onStartOpenLiveStream(typeStream);
    }

    /**
     * Records the connected service and opens RTMP to the URL that service returned, such as
     * Facebook's stream_url. The UI listener is told afterwards on every SDK level.
     */
    @Override
    public void onSuccessOpenLiveStream(int typeSource) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currentConnectStream = typeSource;
            if (typeSource == StreamAccountInfo.STREAM_FACEBOOK) {
                rmtpLiveStream.openConnection(facebookApi.getPublishName());
            }
            if (typeSource == StreamAccountInfo.STREAM_YOUTUBE) {
                rmtpLiveStream.openConnection(streamGoogleApi.getFullUrl());
            }
        }
        if (uiListener != null) uiListener.onSuccessOpenLiveStream(typeSource);
    }

    /**
     * Resets the pending flag and the connected type, so the next openLiveStream is accepted and
     * endLiveStream becomes a no-op.
     */
    @Override
    public void onErrorOpenLiveStream(int errorType) {
        waitOpenConnection = false;
        currentConnectStream = StreamAccountInfo.STREAM_UNKNOWN;
        if (uiListener != null) uiListener.onErrorOpenLiveStream(errorType);
    }

    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (rmtpLiveStream != null && videoStreamingController != null) {
                rmtpLiveStream.stopConnection();
                videoStreamingController.stopDrawThread();
            }
        }
        facebookApi.onDestroy();
        streamGoogleApi.onDestroy();
        cellularConnection.onDestroy();
    }

    @Override
    public void onConnected() {
        if (rtmpConnectionListener != null) rtmpConnectionListener.onConnected();
    }

    /**
     * Keeps the entry's ready flag and the model's video-recording state in step; with no current
     * model, only the entry changes.
     */
    private void setReadyToPublish(boolean set) {
        liveStreamEntry.setReadyToPublish(set);
        DelosModel model = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
        if(model!=null) model.setVideoRecording(set, true);
    }

    @Override
    public void onReadyToPublish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setReadyToPublish(true);
            videoStreamingController.setEncoderLiveStreamHelper(encoderLiveStreamHelper);
            videoStreamingController.setCanLiveStreamInNetwork(true);
            videoStreamingController.setLiveStreamEnabled(true);
            encoderLiveStreamHelper.setCanSendData(true);
            if (rtmpConnectionListener != null) rtmpConnectionListener.onReadyToPublish();
            if (currentConnectStream == StreamAccountInfo.STREAM_YOUTUBE) {
                streamGoogleApi.checkStream(cellularConnection.getCellularNetwork());
            }
        }
    }

    @Override
    public void onConnectionError(@NonNull IOException e) {
        // Errors and publish stops clear the ready state but keep the connected type, so a later
        // endLiveStream still tears the stream down.
        setReadyToPublish(false);
        if (rtmpConnectionListener != null) rtmpConnectionListener.onConnectionError(e);
    }

    @Override
    public void onStopPublish() {
        setReadyToPublish(false);
        if (rtmpConnectionListener != null) rtmpConnectionListener.onStopPublish();
    }

    public void setRtmpConnectionListener(RtmpConnectionListener rtmpConnectionListener) {
        this.rtmpConnectionListener = rtmpConnectionListener;
    }

    public void addOnStreamSocialAccountStateChange(OnStreamSocialAccountStateChange onStreamSocialAccountStateChange) {
        onStreamSocialAccountStateChangeListener.add(onStreamSocialAccountStateChange);
    }

    public void removeOnStreamSocialAccountStateChange(OnStreamSocialAccountStateChange onStreamSocialAccountStateChange) {
        onStreamSocialAccountStateChangeListener.remove(onStreamSocialAccountStateChange);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Starting any activity other than the two piloting screens ends the stream and leaves
        // live-stream mode.
        ++mStartedActivity;
        if (!activity.getClass().equals(VrPilotingActivity.class)
                && !activity.getClass().equals(PilotingActivity.class)) {

            endLiveStream();
            liveStreamEntry.setLiveStreamMode(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives for an activity whose
        // start came before this object registered. Example: count 1, one stop, count 0,
        // endLiveStream.
        if (mStartedActivity == 0) {
            return;
        }
        --mStartedActivity;
        if (mStartedActivity == 0) {
            endLiveStream();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
