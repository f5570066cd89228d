/*
 * Links Facebook login to the stream manager and creates or ends live videos through the Graph
 * API. Login success, cancel, error and loss of the access token all call
 * socialAccountManager.onFacebookAccountUpdate(true). openLiveStream POSTs the stream title on a
 * single-thread executor, stores the parsed reply and reports to the listener; getPublishName then
 * reads the URL from that reply. endLiveStream POSTs an end request for the stored id and clears
 * it. Because the executor runs tasks one at a time in order, an end queued after a create sees
 * that create's result.
 */
package com.renrinix.freeflight.livestream.social.facebook;

import android.annotation.TargetApi;
import android.net.Network;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.JsonObject;
import com.renrinix.freeflight.livestream.social.LiveStreamRestApiUtilit;
import com.renrinix.freeflight.livestream.social.OpenLiveStreamListener;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StreamFacebookApi implements FacebookCallback<LoginResult> {
    private final String TAG = StreamFacebookApi.class.getSimpleName();

    /**
     * Filled with String.format: the create template takes the access token, and the end template
     * takes the live video id first, then the token.
     */
    private final String CREATE_VIDEO_STREAM = "https://graph.facebook.com/me/live_videos?access_token=%s";
    private final String END_VIDEO_STREAM = "https://graph.facebook.com/%s?end_live_video=true&access_token=%s";

    private AccessTokenTracker accessTokenTracker;

    private final CallbackManager callbackManager;

    private final StreamSocialAccountManager socialAccountManager;

    private final FacebookLiveVideoParser facebookLiveVideoParser;

    private final StreamAccountInfo streamAccountInfo;

    /**
     * Written only on the executor thread: set from a 200 create reply and cleared after an end
     * request. getPublishName and getFullUrl return null while it is null.
     */
    private FacebookLiveStreamData currentLiveStreamData;

    /**
     * Runs requests one at a time in submission order, so creates and ends on
     * currentLiveStreamData never overlap.
     */
    private ExecutorService executorServerConnect = Executors.newSingleThreadExecutor();

    private final String TITLE_STREAM = "title";

    /**
     * Registers this object with LoginManager and starts token tracking; onDestroy undoes both.
     * The tracker reacts only when the token becomes null, and new logins arrive through
     * onSuccess.
     */
    public StreamFacebookApi(StreamSocialAccountManager socialAccountManager, StreamAccountInfo accountInfo) {
        this.socialAccountManager = socialAccountManager;
        this.callbackManager = CallbackManager.Factory.create();
        this.streamAccountInfo = accountInfo;
        LoginManager.getInstance().registerCallback(callbackManager, this);
        facebookLiveVideoParser = new FacebookLiveVideoParser();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log("onCurrentAccessTokenChanged currentAccessToken = " + currentAccessToken);
                if (currentAccessToken == null) {
                    socialAccountManager.onFacebookAccountUpdate(true);
                }
            }
        };
        accessTokenTracker.startTracking();
    }

    public void onDestroy() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
        accessTokenTracker.stopTracking();
    }

    /**
     * All three login outcomes pass update=true, so even a cancel or error makes the manager
     * re-read the current token and recompute the stream type.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        Log("facebook login onSuccess loginResult = " + loginResult);
        socialAccountManager.onFacebookAccountUpdate(true);
    }

    @Override
    public void onCancel() {
        Log("facebook login onCancel");
        socialAccountManager.onFacebookAccountUpdate(true);
    }

    @Override
    public void onError(FacebookException e) {
        Log("facebook login onError error = " + e);
        socialAccountManager.onFacebookAccountUpdate(true);
    }

    /**
     * Logged in only with a current, unexpired token; getTokenFaceBook returns the token even when
     * it has expired.
     */
    public boolean checkFaceBookLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log("accessToken = " + (accessToken != null ? accessToken.getToken() : "null"));
        return accessToken != null && !accessToken.isExpired();
    }

    public String  getTokenFaceBook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log("accessToken = " + (accessToken != null ? accessToken.getToken() : "null"));
        return accessToken != null ? accessToken.getToken() : null;
    }

    /**
     * The button's results go to the shared callback manager, so onActivityResult must pass
     * through getCallbackManager for them to reach this callback.
     */
    public void initFacabookSingInButton(LoginButton loginButton) {
        loginButton.setPublishPermissions("publish_video", "publish_actions");
        loginButton.registerCallback(callbackManager, this);
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Both getters return the plain stream_url, not the secure one.
     */
    public String getPublishName() {
        if (currentLiveStreamData != null) return currentLiveStreamData.getStreamUrl();
        return null;
    }

    public String getFullUrl() {
        if (currentLiveStreamData != null) return currentLiveStreamData.getStreamUrl();
        return null;
    }

    /**
     * Announces the start on the caller's thread, then reports error 2 when there is no non-empty
     * token. The token is captured before queueing, and the request body is a JSON object whose
     * title is the account's stream name. A 200 reply stores the parsed data and reports success;
     * any other code reports responseData.getErrorListener() as the error type.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void openLiveStream(@NonNull OpenLiveStreamListener listener, Network network) {
        listener.onStartOpenLiveStream(StreamAccountInfo.STREAM_FACEBOOK);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || TextUtils.isEmpty(accessToken.getToken())) {
            listener.onErrorOpenLiveStream(2);
            return;
        }
        // The listener's success and error callbacks in this task run on the executor thread, not
        // the caller's.
        executorServerConnect.execute(() -> {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(TITLE_STREAM, streamAccountInfo.getNameVideoStream());
            String url = String.format(CREATE_VIDEO_STREAM, accessToken.getToken());
            LiveStreamRestApiUtilit.ResponseData responseData = LiveStreamRestApiUtilit.getUrlConnection(network, url, jsonObject.toString(), null, "POST");

            if (responseData.getResponseCode() == 200) {
                currentLiveStreamData = facebookLiveVideoParser.parserJson(responseData.getJsonObject());
                Log("**** openLiveStream livestream = " + currentLiveStreamData);
                listener.onSuccessOpenLiveStream(StreamAccountInfo.STREAM_FACEBOOK);
            } else
                listener.onErrorOpenLiveStream(responseData.getErrorListener());
            Log("**** openLiveStream facebook status = " + responseData.getResponseCode() + " error = " + responseData.getErrorListener() + "json = " + responseData.getJsonObject());
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void endLiveStream(Network network) {
        // Without a token, or once queued without a created stream, there is nothing to end. The
        // stream is looked up when the task runs, after any create queued before it. The stored
        // data is cleared after the request whatever its result.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || TextUtils.isEmpty(accessToken.getToken())) return;

        executorServerConnect.execute(() -> {
            if (currentLiveStreamData == null) return;
            String url = String.format(END_VIDEO_STREAM, currentLiveStreamData.getIdLiveStream(), accessToken.getToken());
            LiveStreamRestApiUtilit.ResponseData responseData = LiveStreamRestApiUtilit.getUrlConnection(network, url, null, null, "POST");

            currentLiveStreamData = null;
            Log("**** endLiveStream facebook status = " + responseData.getResponseCode() + " error = " + responseData.getErrorListener() + "json = " + responseData.getJsonObject());
        });
    }

    private void Log(String error) {
    }
}
