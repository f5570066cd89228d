/*
 * Signs a user into a Google account with the YouTube scope, obtains an OAuth access token for it,
 * and uses that token to create, bind, start and end a YouTube live broadcast through REST calls.
 * The constructor restores a previous sign-in and refreshes the token when online. Otherwise
 * signIn launches the sign-in activity, whose result must be passed to onActivityResult, which
 * fetches a token on an AsyncTask and stores it through the account info and account manager.
 * openLiveStream, checkStream and endLiveStream queue work on one single-thread executor, so their
 * HTTP calls run in submission order and share currentBroadcast and currentLiveStream. If fetching
 * the token fails, the account is signed out, a GET_ACCOUNTS permission prompt is shown once, and
 * sign-in is then retried.
 */
package com.renrinix.freeflight.livestream.social.google;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.LiveStreamRestApiUtilit;
import com.renrinix.freeflight.livestream.social.OpenLiveStreamListener;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.util.PermissionChecker;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StreamGoogleApi
{

    private final String TAG = StreamGoogleApi.class.getSimpleName();

    private final StreamSocialAccountManager socialAccountManager;
    private final StreamAccountInfo streamAccountInfo;
    /**
     * Held weakly, so isDeviceOnline, isGooglePlayServicesAvailable and getToken return false or
     * do nothing once the context has been collected.
     */
    private WeakReference<Context> weakRefContext;
    /**
     * Activity that launches the sign-in intent and hosts the permission dialog; set by
     * setActivitySignIn, and signIn returns false while it is unset or collected.
     */
    private WeakReference<Activity> currentActivity;
    private GoogleSignInAccount lastSignedAccount;
    private GoogleSignInClient googleSignInClient;
    private final GoogleSignInOptions gso;
    private WeakReference<PermissionChecker> permissionChecker;
    /**
     * Strong reference that keeps the checker behind the weak permissionChecker alive until
     * destroyPermissionChecker clears both.
     */
    private PermissionChecker heldPermissionChecker;
    private final YoutubeLiveBroadcastParser youtubeLiveBroadcastParser;
    private final LiveStreamParser liveStreamParser;
    private final StreamYoutubeJsonUtil streamYoutubeJsonUtil;

    private final String serverClientId;
    private final String apiKey;

    private static final int RC_SIGN_IN = 9001;
    /**
     * Bearer token sent with every REST call; null or empty makes isNeedLogin true.
     */
    private String accessTokenYoutube = null;

    /**
     * One thread, so create, poll and end requests never overlap and run in the order they were
     * queued.
     */
    private final ExecutorService executorServerConnect = Executors.newSingleThreadExecutor();

    /**
     * Templates filled by String.format with the ids first and the API key last, e.g. the bind URL
     * takes broadcast id, stream id, key.
     */
    private final String API_LIVE_BROADCAST_CREATE = "https://www.googleapis.com/youtube/v3/liveBroadcasts?part=id,snippet,contentDetails,status&key=%s";
    private final String API_LIVE_STREAM_CREATE = "https://www.googleapis.com/youtube/v3/liveStreams?part=id,snippet,cdn,status&key=%s";
    private final String API_LIVE_BROADCAST_BIND = "https://www.googleapis.com/youtube/v3/liveBroadcasts/bind?id=%s&streamId=%s&part=id,snippet,contentDetails,status&key=%s";
    private final String API_LIVE_STREAM_BY_ID = "https://www.googleapis.com/youtube/v3/liveStreams?id=%s&part=id,snippet,cdn,status&key=%s";
    private final String API_LIVE_BROADCAST_TRANSITION_LIVE = "https://www.googleapis.com/youtube/v3/liveBroadcasts/transition?id=%s&broadcastStatus=live&part=id,snippet,contentDetails,status&key=%s";
    private final String API_LIVE_BROADCAST_TRANSITION_STOP = "https://www.googleapis.com/youtube/v3/liveBroadcasts/transition?id=%s&broadcastStatus=complete&part=id,snippet,contentDetails,status&key=%s";

    private LiveBroadcast currentBroadcast;
    private LiveStream currentLiveStream;
    /**
     * True until the first permission prompt is created; nothing in this class sets it back, so
     * checkPermissionException prompts at most once per instance.
     */
    private boolean checkedPermissionException = true;
    /**
     * Lets only the first permission result be forwarded to the checker.
     */
    private boolean checkedPermissionOnlyOne = true;
    /**
     * Counts polls that found the stream "ready"; reset only when openLiveStream succeeds.
     */
    private int countCheckStatus = 0;
    private int MAX_COUNT_CHECK_STATUS = 6;

    /**
     * Reads the server client id and API key from resources and builds sign-in options asking for
     * the YouTube scope and the email, which getToken needs as the account name.
     */
    public StreamGoogleApi(Context context, StreamSocialAccountManager socialAccountManager, StreamAccountInfo streamAccountInfo)
    {
        serverClientId = context.getString(R.string.server_client_id);
        apiKey = context.getString(R.string.stream_google_api_key);
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(context, gso);
        lastSignedAccount = GoogleSignIn.getLastSignedInAccount(context);
        accessTokenYoutube = streamAccountInfo.getYoutubeAccessToken();
        this.socialAccountManager = socialAccountManager;
        this.streamAccountInfo = streamAccountInfo;
        this.weakRefContext = new WeakReference<>(context);
        this.youtubeLiveBroadcastParser = new YoutubeLiveBroadcastParser();
        this.liveStreamParser = new LiveStreamParser();
        this.streamYoutubeJsonUtil = new StreamYoutubeJsonUtil();
        // With both a cached account and a cached token, the token is refreshed at once;
        // isNeedLogin being false guarantees lastSignedAccount is non-null for getToken.
        if (!isNeedLogin() && isDeviceOnline()) {
            getToken();
        }
    }

    public void onDestroy() {
        destroyPermissionChecker(true);
    }

    /**
     * Replacing an earlier activity closes any permission dialog that belonged to it before the
     * new one is stored.
     */
    public void setActivitySignIn(Activity activity){
        if (currentActivity != null) {
            currentActivity.clear();
            destroyPermissionChecker(true);
        }
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Clears only when the given activity is the one registered, so tearing down an old activity
     * cannot drop a newer one.
     */
    public void clearActivitySignIn(Activity activity){
        if (currentActivity != null) {
            Activity currentActivity = this.currentActivity.get();
            if (currentActivity != null && currentActivity.equals(activity)) {
                this.currentActivity.clear();
            }
        }
    }

    /**
     * Returns false when the context is gone, the connectivity service is missing or there is no
     * connected active network.
     */
    private boolean isDeviceOnline() {
        Context context = null;
        if (weakRefContext!= null) {
            context = weakRefContext.get();
        }
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                return (networkInfo != null && networkInfo.isConnected());
            }
        }
        return false;
    }

    private boolean isGooglePlayServicesAvailable() {
        Context context = null;
        if (weakRefContext!= null) {
            context = weakRefContext.get();
        }
        if (context != null) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            return apiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        }
        return false;
    }

    /**
     * True if either the account or the token is missing; both are needed before any stream call.
     */
    public boolean isNeedLogin()
    {
        return lastSignedAccount == null || TextUtils.isEmpty(accessTokenYoutube);
    }

    /**
     * Returns true only when Play services are available and a live activity is registered; the
     * outcome arrives later in onActivityResult under RC_SIGN_IN.
     */
    public boolean signIn() {
        Log("signIn");
        Log("signIn isGooglePlayServicesAvailable = " + isGooglePlayServicesAvailable());
        if (isGooglePlayServicesAvailable()) {
            Activity activity = null;
            Log("signIn currentActivity = " + currentActivity);
            if (currentActivity != null) {
                activity = this.currentActivity.get();
            }
            if (activity != null) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                return true;
            }
        }
        return false;
    }

    /**
     * Called from onPostExecute, which can pass null when the token fetch failed; that leaves
     * isNeedLogin true while still notifying the manager.
     */
    private void saveAccessToken(String accessToken)
    {
        accessTokenYoutube = accessToken;
        streamAccountInfo.setYoutubeAccessToken(accessToken);
        socialAccountManager.onYoutubeAccountUpdate(true);
    }

    /**
     * Clears the account as well as the token, so isNeedLogin turns true and a full signIn is
     * needed again.
     */
    private void clearAccessToke(){
        accessTokenYoutube = null;
        streamAccountInfo.setYoutubeAccessToken(null);
        lastSignedAccount = null;
        socialAccountManager.onYoutubeAccountUpdate(true);
    }

    /**
     * closeDialog is false when the checker is being replaced or when its own result callback has
     * already run.
     */
    private void destroyPermissionChecker(boolean closeDialog){
        if (permissionChecker != null) {
            if (closeDialog && permissionChecker.get() != null) {
                permissionChecker.get().closePermissionRequestDialog();
            }
            permissionChecker.clear();
            permissionChecker = null;
            heldPermissionChecker = null;
        }
    }

    /**
     * Reached from doInBackground after a failed token fetch; it creates a checker for the current
     * activity and asks for GET_ACCOUNTS, and does nothing when no activity is registered or a
     * prompt was already made.
     */
    private void checkPermissionException(){
        Log("checkPermissionException  checkedPermissionException = " + checkedPermissionException);
        if (checkedPermissionException && currentActivity != null && currentActivity.get() != null) {
            destroyPermissionChecker(false);
            heldPermissionChecker = new PermissionChecker(currentActivity.get());
            permissionChecker = new WeakReference<>(heldPermissionChecker);
            Log("checkPermissionException permissionChecker created");
            checkedPermissionException = false;
            // The request is handed to the application's runOnUiThreadPost rather than run on the
            // AsyncTask worker thread that called this method.
            FFMiniApplication.getApp().runOnUiThreadPost(() -> {
                if (permissionChecker != null && permissionChecker.get() != null) {
                    permissionChecker.get().checkAndAskPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                            new int[]{R.string.permission_request_accounts_youtube}, R.string.permission_request_accounts_youtube_short,
                            (allPermissionsGranted, deniedPermissions) -> {
                                Log("checkPermissionException CheckPermission (2) allPermissionsGranted = " + allPermissionsGranted);
                                // signIn is retried whether or not the permission was granted, and
                                // the checker is then dropped without closing a dialog.
                                signIn();
                                destroyPermissionChecker(false);
                            });
                }
            });
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // Forwards only after checkPermissionException has created a checker, and only the first
        // result ever received.
        if (!checkedPermissionException && checkedPermissionOnlyOne && permissionChecker != null && permissionChecker.get() != null) {
            checkedPermissionOnlyOne = false;
            permissionChecker.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void signOut() {
        Log("signOut");
        // The token and account are cleared only once the sign-out task completes, whatever its
        // outcome.
        googleSignInClient.signOut().addOnCompleteListener(task -> clearAccessToke());
    }

    public void revokeAccess() {
        Log("revokeAccess");
        googleSignInClient.revokeAccess()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        clearAccessToke();
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log("onActivityResult requestCode = " + requestCode);
        // Other request codes and cancelled results are ignored; an ApiException from a failed
        // sign-in is printed and leaves the previous state unchanged.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GoogleSignInAccount account;
                try {
                    Log("onActivityResult pre get account ");
                    account = task.getResult(ApiException.class);
                    lastSignedAccount = account;
                    getToken();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires lastSignedAccount to be non-null; both callers ensure that before calling. The
     * token is then fetched off the main thread by MakeRequestTask.
     */
    private void getToken(){
        Context context = null;
        if (weakRefContext!= null) {
            context = weakRefContext.get();
        }
        if (context != null) {
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    context, Collections.singleton("https://www.googleapis.com/auth/youtube"));
            credential.setSelectedAccountName(lastSignedAccount.getEmail());
            Log("getToken start lastSignedAccount.getEmail() = " + lastSignedAccount.getEmail());
            new MakeRequestTask(credential).execute();
        }
    }

    /**
     * Reports the start, then error code 2 at once when not logged in. Otherwise three POSTs run
     * in sequence on the executor, and each callback runs on that executor thread.
     */
    @TargetApi(21)
    public void openLiveStream(@NonNull OpenLiveStreamListener openLiveStreamListener, Network mNetwork) {
        openLiveStreamListener.onStartOpenLiveStream(StreamAccountInfo.STREAM_YOUTUBE);
        if (isNeedLogin()) {
            openLiveStreamListener.onErrorOpenLiveStream(2);
            return;
        }
        executorServerConnect.execute(() -> {
            String url = String.format(API_LIVE_BROADCAST_CREATE, apiKey);
            LiveStreamRestApiUtilit.ResponseData responseData = LiveStreamRestApiUtilit.getUrlConnection(mNetwork, url, streamYoutubeJsonUtil.getInsertLiveBroadcast(streamAccountInfo.getNameVideoStream()), accessTokenYoutube, "POST");
            Log("**** openLiveStream (1) responceData = " + responseData.getResponseCode());
            JSONObject json = responseData.getJsonObject();
            Log("**** openLiveStream (1) jsonBroadcast = " + json);
            // Each step needs HTTP 200 and a successful parse; on any failure control falls
            // through to the error at the end with the latest response, e.g. a rejected stream
            // create reports the second response's error while currentBroadcast stays set.
            if (responseData.getResponseCode() == HttpURLConnection.HTTP_OK) {
                currentBroadcast = youtubeLiveBroadcastParser.parserJson(json);
                Log("**** openLiveStream (1) currentBroadcast = " + currentBroadcast);
                if (currentBroadcast != null) {
                    url = String.format(API_LIVE_STREAM_CREATE, apiKey);
                    responseData = LiveStreamRestApiUtilit.getUrlConnection(mNetwork, url, streamYoutubeJsonUtil.getInsertLiveStream(streamAccountInfo.getNameVideoStream()), accessTokenYoutube, "POST");
                    Log("**** openLiveStream (2) responceData = " + responseData.getResponseCode());
                    json = responseData.getJsonObject();
                    Log("**** openLiveStream (2) jsonStream = " + json);
                    if (responseData.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        currentLiveStream = liveStreamParser.parserJson(json);
                        Log("**** openLiveStream (2) currentLiveStream = " + currentLiveStream);
                        if (currentLiveStream != null) {
                            // Binding links the new broadcast to the new stream, so it needs both
                            // parsed ids.
                            url = String.format(API_LIVE_BROADCAST_BIND, currentBroadcast.getId(), currentLiveStream.getId(), apiKey);
                            responseData = LiveStreamRestApiUtilit.getUrlConnection(mNetwork, url, null, accessTokenYoutube, "POST");
                            Log("**** openLiveStream (3) responceData = " + responseData.getResponseCode());
                            json = responseData.getJsonObject();
                            Log("**** openLiveStream (3) json = " + json);
                            if (responseData.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                // A fresh stream gets the full polling budget in checkStream.
                                countCheckStatus = 0;
                                openLiveStreamListener.onSuccessOpenLiveStream(StreamAccountInfo.STREAM_YOUTUBE);
                            } else {
                                openLiveStreamListener.onErrorOpenLiveStream(responseData.getErrorListener());
                            }
                            // Returns so a bind outcome, success or failure, is not reported a
                            // second time by the generic error path below.
                            return;
                        }
                    }
                }
            }
            openLiveStreamListener.onErrorOpenLiveStream(responseData.getErrorListener());
            Log("**** openLiveStream facebook status = " + responseData.getResponseCode() + " error = " + responseData.getErrorListener()  + "json = " + responseData.getJsonObject());
        });
    }

    public LiveBroadcast getCurrentBroadcast() {
        return currentBroadcast;
    }

    public LiveStream getCurrentLiveStream() {
        return currentLiveStream;
    }

    /**
     * Joins the ingestion address and stream name with a slash; null until openLiveStream has
     * parsed a live stream.
     */
    public String getFullUrl(){
        if (currentLiveStream != null) {
            return currentLiveStream.getCdnIngestionAddress() + "/" + currentLiveStream.getCdnStreamName();
        }
        return null;
    }

    /**
     * Does nothing until openLiveStream has set both objects. The same checks repeat on the
     * executor because an endLiveStream queued earlier may have cleared them by then.
     */
    @TargetApi(21)
    public void checkStream(Network mNetwork) {
        if (currentLiveStream != null && currentBroadcast != null && currentLiveStream.getId() != null) {
            executorServerConnect.execute(() -> {
                if (currentLiveStream != null && currentBroadcast != null && currentLiveStream.getId() != null) {
                    String url = String.format(API_LIVE_STREAM_BY_ID, currentLiveStream.getId(), apiKey);
                    LiveStreamRestApiUtilit.ResponseData responseData = LiveStreamRestApiUtilit.getUrlConnection(mNetwork, url, null, accessTokenYoutube, "GET");
                    Log("checkStream (1) = " + responseData + " json = " + responseData.getJsonObject());
                    if (responseData.getResponseCode() == 200) {
                        liveStreamParser.parserJsonStatusLiveStream(responseData.getJsonObject(), currentLiveStream);
                        Log("checkStream status (2) = " + currentLiveStream.getStreamStatus() + " health = " + currentLiveStream.getHealthStatus());
                        // An "active" stream is moved to live; the transition response is only
                        // logged.
                        if (currentLiveStream.getStreamStatus() != null && currentLiveStream.getStreamStatus().equals("active")) {
                            url = String.format(API_LIVE_BROADCAST_TRANSITION_LIVE, currentBroadcast.getId(), apiKey);
                            Log("checkStream (3) PRE CODE *****");
                            responseData = LiveStreamRestApiUtilit.getUrlConnection(mNetwork, url, null, accessTokenYoutube, "POST");
                            Log("checkStream (3) = " + responseData + " json = " + responseData.getJsonObject());
                        }
                        else if ("ready".equals(currentLiveStream.getStreamStatus())) {
                            countCheckStatus++;
                            try {
                                TimeUnit.SECONDS.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (MAX_COUNT_CHECK_STATUS > countCheckStatus) {
                                // Requeueing through checkStream, rather than looping here, lets
                                // an endLiveStream queued meanwhile run before the next poll.
                                checkStream(mNetwork);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks YouTube to complete the broadcast, then drops both objects whatever the response, which
     * stops further checkStream polls.
     */
    @TargetApi(21)
    public void endLiveStream(Network mNetwork) {
        executorServerConnect.execute(() -> {
            if (currentBroadcast != null && currentBroadcast.getId() != null) {
                String url = String.format(API_LIVE_BROADCAST_TRANSITION_STOP, currentBroadcast.getId(), apiKey);
                LiveStreamRestApiUtilit.ResponseData responseData = LiveStreamRestApiUtilit.getUrlConnection(mNetwork, url, null, accessTokenYoutube, "POST");
                Log("endLiveStream (1) = " + responseData + " json = " + responseData.getJsonObject());
                currentBroadcast = null;
                currentLiveStream = null;
            }
        });
    }

    /**
     * Builds a YouTube client from the credential. Any exception from the channels list call
     * reaches doInBackground's failure path, while a failing credential.getToken is caught inside
     * getDataFromApi and yields a null token.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, String> {
        private Exception mLastError = null;
        private GoogleAccountCredential credential;
        private YouTube mService;

        MakeRequestTask(GoogleAccountCredential credential) {
            Log("MakeRequestTask");
            this.credential = credential;

            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            com.google.api.client.json.JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new YouTube.Builder(transport, jsonFactory, credential)
                    .setApplicationName("FreeFlight Mini")
                    .build();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Log("MakeRequestTask.doInBackground");
                return getDataFromApi();
            } catch (Exception e) {
                Log("MakeRequestTask.doInBackground error", e);
                mLastError = e;
                // cancel(true) makes AsyncTask run onCancelled instead of onPostExecute, so a null
                // token is not saved here; signOut then clears the stored state and the one-time
                // permission prompt follows.
                cancel(true);
                StreamGoogleApi.this.signOut();
                checkPermissionException();
                return null;
            }
        }

        private String getDataFromApi() throws Exception {
            Log("MakeRequestTask.getDataFromApi (1)");
            ChannelListResponse response = mService.channels().list("snippet,contentDetails,statistics")
                    .setForUsername("FreeFlight Mini")
                    .execute();
            Log("MakeRequestTask.getDataFromApi (2)");
            String token = null;
            try {
                token = credential.getToken();
            } catch (IOException | GoogleAuthException | IllegalStateException e) {
                Log("MakeRequestTask.getDataFromApi error");
                e.printStackTrace();
            }
            Log("MakeRequestTask.getDataFromApi token = " + token);
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            // The token may be null when credential.getToken failed; it is stored as-is.
            saveAccessToken(token);
        }

        @Override
        protected void onCancelled() {
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    Log(" The following error occurred:\n"
                            + mLastError.getMessage());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    Log("The following error occurred:\n"
                            + mLastError.getMessage());
                } else {
                    Log("The following error occurred:\n"
                            + mLastError.getMessage());
                }
            } else {
                Log("Request cancelled.");
            }
        }
    }

    private void Log(String msg) {
    }

    private void Log(String msg, Throwable throwable) {
    }
}
