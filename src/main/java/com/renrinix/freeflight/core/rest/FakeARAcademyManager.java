/*
 * Runs as a bound Android service that issues asynchronous academy REST requests for countries,
 * profiles, pilots, runs, avatars, passwords, controller registration and data-confidentiality
 * settings, and hands each parsed result to a listener. onCreate takes the rest adapter, its two
 * API objects and the settings store from CoreManager, and sets initOk only when an adapter was
 * found. Each request method first checks that state and throws ARAcademyException or reports
 * failure through its callback. Many calls are stored under a random tag so callers can cancel
 * them, and finishRequest removes the tag when Retrofit calls back. One run-details request
 * decompresses its body on a download executor through DoDownload.
 */
package com.renrinix.freeflight.core.rest;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyAnonymousCreationProfileListener;
import com.renrinix.arsdk.aracademy.ARAcademyAnonymousProfile;
import com.renrinix.arsdk.aracademy.ARAcademyAuthDeleteProfileListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthDeleteRunListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthGetPilotByUsernameListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthGetPilotListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthGetProfileListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthGetRunJsonDetailsListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthGetRunsListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthPostRunToEmailListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthPostRunVideoListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthPostRunsGradeVisibleListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthRegisteredSkyControllerListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthSetProfileListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthUpdateAvatarListener;
import com.renrinix.arsdk.aracademy.ARAcademyAuthUpdateEmailListener;
import com.renrinix.arsdk.aracademy.ARAcademyConnectionListener;
import com.renrinix.arsdk.aracademy.ARAcademyCountry;
import com.renrinix.arsdk.aracademy.ARAcademyEmail;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.arsdk.aracademy.ARAcademyGetAllCountryListener;
import com.renrinix.arsdk.aracademy.ARAcademyPilot;
import com.renrinix.arsdk.aracademy.ARAcademyPostResetPasswordListener;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.aracademy.ARAcademyRegisteredSkyController;
import com.renrinix.arsdk.aracademy.ARAcademyResetPassword;
import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunGradeVisible;
import com.renrinix.arsdk.aracademy.ARAcademyRunMedia;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.SettingsStore;
import com.renrinix.freeflight.core.rest.callback.Lambda;
import com.renrinix.freeflight.core.rest.callback.SingleCallback;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityControl;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Android creates this Service and hands it out only through LocalBinder. Its fields are filled in
 * onCreate and cleared by dispose, so callers should reach it through onBind after the service has
 * been created.
 */
public class FakeARAcademyManager extends Service {
    private static final String ARACADEMY_MANAGER_TAG = "ARAcademyManager";

    /**
     * A single binder instance is shared by every client that binds, so each client gets the same
     * manager and the same request map.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Local-process binder: a client casts the IBinder from onBind to this type and calls
     * getService to get the running manager directly, with no IPC marshalling.
     */
    public class LocalBinder extends Binder {
        public FakeARAcademyManager getService() {
            return FakeARAcademyManager.this;
        }
    }

    /**
     * Source of both API objects and of the user token and login. When it is null, every request
     * method fails its init check.
     */
    @Nullable
    private RestAdapter mRestAdapter;

    /**
     * Maps each request tag to its pending Retrofit call so that cancelRequest and
     * cancelAllRequests can reach it. It is created lazily by the first addRequestToList, so it
     * stays null until a request is registered.
     */
    @Nullable
    private Map<Integer, Call> mRequestsList;
    /**
     * True only after onCreate found a rest adapter. It goes back to false in dispose, and from
     * then on request methods throw or report failure until onCreate runs again.
     */
    private boolean initOk;

    /**
     * Used by every asyncXxx request except the data-confidentiality and flight-data ones.
     * asyncConnect replaces it after changing the token.
     */
    @Nullable
    private AcademyAPI mApi;
    /**
     * Versioned API for the signed data-confidentiality and flight-data calls. dispose does not
     * clear it, but those methods still check initOk before they use it.
     */
    @Nullable
    private AcademyAPIv4 apiV4;

    /**
     * Set only by a successful connect response. disconnect() clears it; dispose() does not.
     */
    private boolean isConnected = false;

    /**
     * Returns the same LocalBinder for every intent. The intent's contents are ignored.
     */
    @Override
    public IBinder onBind(Intent intent) {
        ARSALPrint.d(ARACADEMY_MANAGER_TAG, "onBind");
        return binder;
    }

    /**
     * Fills in the manager state from the CoreManager singleton. The initOk guard keeps a second
     * onCreate on an already initialised instance from fetching the objects again.
     */
    @Override
    public void onCreate() {
        ARSALPrint.w(ARACADEMY_MANAGER_TAG, "onCreate");
        if (!initOk) {
            final CoreManager manager = CoreManager.getInstance();
            // The settings store is read even when the adapter turns out to be null. The
            // data-confidentiality methods need it in addition to the adapter.
            settingsStore = manager.getSettingsStore();
            mRestAdapter = manager.getRestAdapter();
            // Without an adapter neither API object can be fetched, so both stay null and initOk
            // stays false below.
            if (mRestAdapter != null) {
                apiV4 = mRestAdapter.getAPIv4();
                mApi = mRestAdapter.getAPI();
            }
        }
        // Init is marked OK only on whether the adapter exists, not on whether getAPI or getAPIv4
        // returned non-null. The per-method null checks on mApi and apiV4 cover that case.
        if (mRestAdapter != null) initOk = true;
    }

    /**
     * Releases the main API and adapter and resets initOk, so later requests fail their init
     * checks. It does not cancel pending calls, empty the request map or clear apiV4 or
     * settingsStore. Calling it twice is harmless because of the initOk guard.
     */
    public void dispose() {
        if (initOk) {
            mApi = null;
            mRestAdapter = null;
            initOk = false;
        }
    }

    @Override
    public void onDestroy() {
        dispose();
    }

    /**
     * Silently does nothing when the manager is not initialised or no request was ever registered.
     * A tag that is unknown or already finished is also ignored by cancelRetrofitRequest.
     */
    public void cancelRequest(final int requestTag) {
        if (!initOk || mRequestsList == null) return;
        cancelRetrofitRequest(requestTag);
    }

    /**
     * Same guard as cancelRequest. Only calls stored through addRequestToList can be cancelled
     * here.
     */
    public void cancelAllRequests() {
        if (!initOk || mRequestsList == null) return;
        cancelAllRetrofitRequests();
    }

    /**
     * Puts the token into the adapter and sends a connect request. It returns the request tag,
     * which can be passed to cancelRequest. The listener gets the error code on both the response
     * and the failure path.
     */
    public int asyncConnect(final String token, final ARAcademyConnectionListener listener) throws ARAcademyException {
        // One-element arrays let the callbacks write results despite Java's effectively-final rule
        // for captured locals. Because enqueue runs the callbacks later on another thread, the
        // throw at the end sees only what was set before the method returns, which in practice is
        // the init check.
        final ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        // The connect path reports a failed init as the generic ARACADEMY_ERROR, while getters
        // such as asyncGetAllCountry use ARACADEMY_ERROR_MANAGER_INIT.
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            mRestAdapter.updateUserToken(token);
            // The API object is read again after the token update, so this call and later ones use
            // whatever API the adapter returns after the token change.
            mApi = mRestAdapter.getAPI();
            Call<Void> call = mApi.connect();
            // The tag is registered before enqueue, so the call can be cancelled even before its
            // callback has run.
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        // Set from errorCode: true only when the response reports success.
                        // The failure branch leaves the flag untouched.
                        isConnected = errorCode == ARACADEMY_ERROR_ENUM.ARACADEMY_OK;
                        if (listener != null) listener.onConnectionResponse(errorCode);
                    },
                    (call1, t) -> {
                        // On a network failure the connection flag is left as it was, and the
                        // listener still receives ARACADEMY_ERROR.
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                        if (listener != null) listener.onConnectionResponse(errorEnum[0]);
                    }
            ));
        }
        // Throws ARAcademyException with ARACADEMY_ERROR when init failed. Otherwise it returns
        // the tag at once, and the real outcome arrives through the listener.
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    public void disconnect() {
        if (initOk && mRestAdapter != null) {
            // An empty token stands for the logged-out state. The isConnected flag is cleared.
            mRestAdapter.updateUserToken("");
            isConnected = false;
        }
    }

    /**
     * Reports the cached flag from the last connect or disconnect. No network request is made. It
     * throws when the manager is uninitialised rather than returning false.
     */
    public boolean isConnected() throws ARAcademyException {
        if (!initOk || mRestAdapter == null) {
            throw new ARAcademyException(ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER_INIT);
        }
        return isConnected;
    }

    /**
     * Returns the adapter's login, or an empty string when none is set. It throws
     * ARACADEMY_ERROR_MANAGER_INIT before init, like isConnected.
     */
    public String GetUserName() throws ARAcademyException {
        if (!initOk || mRestAdapter == null) {
            throw new ARAcademyException(ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER_INIT);
        }
        return mRestAdapter.getLogin() != null ? mRestAdapter.getLogin() : "";
    }

    // Stores the call under a random tag in [0, 1000) that is not already in use.
    public int addRequestToList(final Call request) {
        if (mRequestsList == null) mRequestsList = new HashMap<>();
        int requestSeq;
        // A fresh Random is built on each try and the loop retries until it finds a free key. For
        // example, with tags 5 and 17 in use, a draw of 17 is rejected and the loop draws again.
        do {
            requestSeq = new Random().nextInt(1000);
        } while (mRequestsList.containsKey(requestSeq));
        mRequestsList.put(requestSeq, request);
        return requestSeq;
    }

    /**
     * Called by the callbacks when a request completes. A missing tag, or a null map, is a no-op,
     * so calling it twice for one tag is harmless.
     */
    public void finishRequest(final int requestTag) {
        if (mRequestsList != null && mRequestsList.containsKey(requestTag)) {
            mRequestsList.remove(requestTag);
        }
    }

    /**
     * Cancels the Retrofit call under the tag and drops it from the map. It returns false when
     * there is no map or no call stored under the tag.
     */
    private boolean cancelRetrofitRequest(final int requestTag) {
        if (mRequestsList == null) return false;
        Call call = mRequestsList.get(requestTag);
        if (call != null) {
            call.cancel();
            mRequestsList.remove(requestTag);
            return true;
        }
        return false;
    }

    /**
     * Cancels every stored call, skipping null entries, and then empties the map in one step
     * instead of removing entries during iteration. Retrofit reports a cancelled enqueued call
     * through its failure callback, whose finishRequest then finds no entry.
     */
    private void cancelAllRetrofitRequests() {
        if (mRequestsList == null) return;
        Iterator<Map.Entry<Integer, Call>> iterator = mRequestsList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Call> next = iterator.next();
            if (next != null && next.getValue() != null) {
                next.getValue().cancel();
            }
        }
        mRequestsList.clear();
    }

    /**
     * Fetches the country list and gives the listener a list of ARAcademyCountry. It returns no
     * tag, so only cancelAllRequests can reach this call.
     */
    public void asyncGetAllCountry(final ARAcademyGetAllCountryListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER_INIT;
        } else {
            Call<JsonArray> call = mApi.getAllCountry();
            final int requestTag = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        finishRequest(requestTag);
                        // The listener always gets a list, possibly empty. A null body yields an
                        // empty list rather than null.
                        ArrayList<ARAcademyCountry> countryList = new ArrayList<>();
                        JsonArray responses = response.body();
                        if (responses != null) {
                            for (JsonElement responseString: responses) {
                                ARAcademyCountry country = null;
                                try {
                                    country = new ARAcademyCountry(new JSONObject(responseString.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // An element that fails to parse is logged and skipped. For
                                // example, three elements with one malformed yield a list of two
                                // countries.
                                if (country != null) countryList.add(country);
                            }
                        }
                        errorEnum[0] = errorCode;
                        if (listener != null) listener.onGetAllCountryResponse(errorEnum[0], countryList);
                    },
                    (call12, t) -> {
                        // On network failure only the shared error slot is set. The listener is
                        // not called on this path.
                        finishRequest(requestTag);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
    }

    /**
     * Requests the signed-in user's profile and parses it into ARAcademyProfile for the listener.
     */
    public void asyncAuthGetProfile(final ARAcademyAuthGetProfileListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER_INIT;
        } else {
            Call<String> call = mApi.getUserProfile();
            final int requestTag = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        finishRequest(requestTag);
                        errorEnum[0] = errorCode;
                        String responses = response.body();
                        // The listener is called only when the body is non-null. A null body, for
                        // example on an error status, produces no callback at all.
                        if (listener != null && responses != null) {
                            try {
                                listener.onAuthGetProfileResponse(errorCode, new ARAcademyProfile(new JSONObject(responses)));
                            } catch (JSONException | MalformedURLException | ParseException e) {
                                e.printStackTrace();
                                // A profile that fails to parse sets the error slot but skips the
                                // listener, so the caller gets no result for this request.
                                errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                            }
                        }
                    },
                    (call12, t) -> {
                        finishRequest(requestTag);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
    }

    /**
     * Sends a profile update built by ARAcademyProfile.generateRequest from the two profiles. The
     * listener receives the error code on both response and failure.
     */
    public int asyncAuthSetProfile(final ARAcademyProfile profile, final ARAcademyProfile differentProfile, final ARAcademyAuthSetProfileListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            // The request body is the JSON string form of the generated request object.
            Call<Void> call = mApi.setAuthProfile(ARAcademyProfile.generateRequest(profile, differentProfile).toString());
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthSetProfileResponse(errorCode);
                    },
                    (call1, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                        if (listener != null) listener.onAuthSetProfileResponse(errorEnum[0]);
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * The profile argument is not sent. The delete call takes no parameters, so it applies to
     * whichever account the current token identifies.
     */
    public int asyncAuthDeleteProfile(final ARAcademyProfile profile, final ARAcademyAuthDeleteProfileListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<Void> call = mApi.authDeleteProfile();
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthDeleteProfileResponse(errorCode);
                    },
                    (call1, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                        if (listener != null) listener.onAuthDeleteProfileResponse(errorEnum[0]);
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Looks up a pilot by numeric id and returns the request tag. The listener is called only when
     * a body arrived and parsed into ARAcademyPilot.
     */
    public int asyncAuthGetPilot(final int pilotId, final ARAcademyAuthGetPilotListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<String> call = mApi.getAuthPilot(pilotId);
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        ARAcademyPilot pilot = null;
                        String responseString = response.body();
                        if (responseString != null) {
                            try {
                                pilot = new ARAcademyPilot(new JSONObject(responseString));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A parse failure or a null body leaves pilot null, so no callback fires
                        // even when errorCode reports success.
                        if (listener != null && pilot != null) listener.onAuthGetPilotResponse(errorCode, pilot);
                    },
                    (call12, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Like asyncAuthGetPilot but looks the pilot up by username. Its callback has the same rule:
     * no listener call without a parsed pilot.
     */
    public int asyncAuthGetPilotByUsername(final String username, final ARAcademyAuthGetPilotByUsernameListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<String> call = mApi.getAuthPilotByName(username);
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        ARAcademyPilot pilot = null;
                        String responseString = response.body();
                        if (responseString != null) {
                            try {
                                pilot = new ARAcademyPilot(new JSONObject(responseString));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null && pilot != null) listener.onAuthGetPilotByUsernameResponse(errorCode, pilot);
                    },
                    (call12, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    public int asyncAuthUpdateAvatar(final String avatarFilePath, final ARAcademyAuthUpdateAvatarListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("avatar", avatarFilePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // RequestBody.create with a File streams the file contents as the body.
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), new File(avatarFilePath));
            Call<Void> call = mApi.authUpdateAvatar(body);
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call12, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthUpdateAvatarResponse(errorCode);
                    },
                    (call13, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Creates an anonymous profile from ARAcademyAnonymousProfile.generateRequest. On response the
     * listener gets back the same profile object it passed in, with the error code.
     */
    public int asyncAnonymousCreationProfile(final ARAcademyAnonymousProfile profile, final ARAcademyAnonymousCreationProfileListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<Void> call = mApi.createProfile(ARAcademyAnonymousProfile.generateRequest(profile).toString());
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        // The listener is given the caller's own profile instance, not data from
                        // the response body.
                        if (listener != null) listener.onAnonymousCreationProfileResponse(errorCode, profile);
                    },
                    (call12, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Posts a password reset built from resetPassword. The listener is called only when a response
     * arrives, and it receives the original request object.
     */
    public int asyncPostResetPassword(final ARAcademyResetPassword resetPassword, final ARAcademyPostResetPasswordListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<Void> call = mApi.resetPassword(ARAcademyResetPassword.generateRequest(resetPassword).toString());
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onPostResetPasswordResponse(errorCode, resetPassword);
                    },
                    (call12, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Registers a controller built from skyController. The listener gets the error code and the
     * same controller object, and only on a response.
     */
    public int asyncAuthRegisteredSkyController(final ARAcademyRegisteredSkyController skyController, final ARAcademyAuthRegisteredSkyControllerListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<Void> call = mApi.authRegisteredSkyController(ARAcademyRegisteredSkyController.generateRequest(skyController).toString());
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthRegisteredSkyControllerResponse(errorCode, skyController);
                    },
                    (call12, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Sends an email update. The listener gets the error code and the email object on both the
     * response and the failure path.
     */
    public int asyncAuthUpdateEmail(final ARAcademyEmail email, final ARAcademyAuthUpdateEmailListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<Void> call = mApi.updateUserEmail(ARAcademyEmail.generateRequest(email).toString());
            // The call is enqueued without addRequestToList, so requestTag stays 0, and 0 is the
            // tag this method returns. cancelAllRequests does not reach this call.
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthUpdateEmailResponse(errorCode, email);
                    },
                    (call12, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                        if (listener != null) listener.onAuthUpdateEmailResponse(errorEnum[0], email);
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Downloads a run's details as a gzip-compressed body and passes the decoded JSONObject to the
     * listener. Decoding happens on the download executor, not on Retrofit's callback thread.
     */
    public int asyncAuthGetRunJsonDetails(final int runId, final ARAcademyAuthGetRunJsonDetailsListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        // Starts as a random number but is replaced by the registered tag on the normal path. On
        // the init-failure path the method throws before returning it.
        final int[] requestTag = {new Random().nextInt(1000)};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<ResponseBody> call = mApi.getRunDetails(runId);
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        ResponseBody responses = response.body();
                        // With a null body neither the listener nor finishRequest is called on
                        // this path, so the tag stays in the map until it is cancelled.
                        if (responses != null) {
                            errorEnum[0] = errorCode;
                            finishRequest(requestTag[0]);
                            if (listener != null) {
                                // The tag is already finished before decoding starts, so
                                // cancelRequest with this tag cannot stop the decode.
                                DoDownload.download(
                                        responses,
                                        (json) -> { if (listener != null) listener.onAuthGetRunJsonDetailsResponse(errorEnum[0], json); },
                                        (downloadError) -> {
                                            // A decode failure only records the error and calls
                                            // finishRequest again, which is a no-op. The listener
                                            // is not told about the failure.
                                            errorEnum[0] = downloadError;
                                            finishRequest(requestTag[0]);
                                        }
                                );
                            }
                        }
                    },
                    (call12, t) -> {
                        // On network failure the error slot is set and the tag is dropped. The
                        // listener is not called.
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                        finishRequest(requestTag[0]);
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    // Reads a gzip-compressed JSON response body off the main thread.
    private static class DoDownload extends AsyncTask<ResponseBody, ARACADEMY_ERROR_ENUM, JSONObject> {

        /**
         * Receives the decoded JSON object on the main thread from onPostExecute.
         */
        interface SCallback {
            void success(@NonNull JSONObject json);
        }

        /**
         * Receives an error code on the main thread. It can be called from onProgressUpdate and
         * again from onPostExecute for one task.
         */
        interface FCallback {
            void failure(@NonNull ARACADEMY_ERROR_ENUM errorCode);
        }

        /**
         * Both callbacks are set only through the two-argument constructor that download uses. The
         * no-argument constructor would leave them null.
         */
        @NonNull private SCallback mSCallback;
        @NonNull private FCallback mFCallback;

        private DoDownload() {}

        private DoDownload(@NonNull SCallback sCallback, @NonNull FCallback fCallback) {
            mSCallback = sCallback;
            mFCallback = fCallback;
        }

        /**
         * Reads the whole body through a gzip decoder line by line and parses the result as one
         * JSON object. It returns null when the body is null or when reading or parsing fails.
         */
        @Override
        protected JSONObject doInBackground(ResponseBody... bodies) {
            JSONObject json = null;
            if (bodies[0] != null) {
                InputStream stream = null;
                BufferedReader reader = null;
                try {
                    // The body must be gzip data. A plain body makes GZIPInputStream throw
                    // IOException, which the catch below turns into a failure report.
                    stream = new GZIPInputStream(bodies[0].byteStream());
                    reader = new BufferedReader(new InputStreamReader(stream));
                    String line;
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined with newlines restored. The newlines fall between JSON
                    // tokens, so parsing is unaffected.
                    while ((line = reader.readLine()) != null) { sb.append(line).append("\n"); }
                    json = new JSONObject(sb.toString());
                } catch (IOException | JSONException e) {
                    // An error reported through publishProgress reaches the failure callback on
                    // the main thread. onPostExecute then also sees a null result, so one failed
                    // decode produces two failure calls: ARACADEMY_ERROR_REQUEST first, then
                    // ARACADEMY_ERROR.
                    publishProgress(ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST);
                } finally {
                    try {
                        // The gzip stream and the reader are closed in the finally block, so both
                        // are closed on success and on failure. Closing the reader after the
                        // stream repeats the close on the same underlying stream.
                        if (stream != null) stream.close();
                        if (reader != null) reader.close();
                    } catch (IOException e) { e.printStackTrace(); }
                }
            }
            return json;
        }

        /**
         * Forwards only the first published value to the failure callback. doInBackground
         * publishes one value at a time.
         */
        @Override
        protected void onProgressUpdate(ARACADEMY_ERROR_ENUM... values) {
            super.onProgressUpdate(values);
            mFCallback.failure(values[0]);
        }

        /**
         * A null result, from a null body or a failed decode, becomes a generic ARACADEMY_ERROR
         * failure.
         */
        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            if (json != null) {
                mSCallback.success(json);
            } else {
                mFCallback.failure(ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR);
            }
        }

        static void download(@NonNull ResponseBody body, @NonNull SCallback sCallback, @NonNull FCallback fCallback) {
            // Runs on the shared download executor instead of AsyncTask's default serial executor,
            // with the body as the task's only parameter.
            new DoDownload(sCallback, fCallback).executeOnExecutor(ExecutorStore.getDownloadExecutor(), body);
        }
    }

    /**
     * Fetches the user's runs and hands the listener a list of ARAcademyRun. Elements that fail to
     * parse are skipped, and a null body gives an empty list.
     */
    public int asyncAuthGetRuns(final ARAcademyAuthGetRunsListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER_INIT;
        } else {
            Call<JsonArray> call = mApi.getAuthRuns();
            requestTag[0] = addRequestToList(call);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        finishRequest(requestTag[0]);
                        ArrayList<ARAcademyRun> runList = new ArrayList<>();
                        JsonArray responses = response.body();
                        ARAcademyRun run;
                        if (responses != null) {
                            for (JsonElement responseString: responses) {
                                run = null;
                                try {
                                    run = new ARAcademyRun(new JSONObject(responseString.toString()));
                                } catch (JSONException | ParseException | MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                if (run != null) runList.add(run);
                            }
                        }
                        errorEnum[0] = errorCode;
                        // Unlike the pilot lookups, the listener is called even when the list is
                        // empty, together with the response's error code.
                        if (listener != null) listener.onAuthGetRunsResponse(errorCode, runList);
                    },
                    (call1, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Asks the server to email the given run, sending JSON from ARAcademyRun.generateRequest. The
     * listener gets the error code on both the response and the failure path.
     */
    public int asyncAuthPostRunToEmail(final int runId, final ARAcademyRun run, final ARAcademyAuthPostRunToEmailListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<Void> call = mApi.authPostRunToEmail(runId, ARAcademyRun.generateRequest(run).toString());
            // Not passed to addRequestToList, so the method returns tag 0 and cancelAllRequests
            // does not reach this call.
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthPostRunToEmailResponse(errorEnum[0]);
                    },
                    (call1, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                        if (listener != null) listener.onAuthPostRunToEmailResponse(errorEnum[0]);
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Deletes the run by runId only. The run argument is not used in the request. The listener is
     * called on both paths.
     */
    public int asyncAuthDeleteRun(final int runId, final ARAcademyRun run, final ARAcademyAuthDeleteRunListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            // Enqueued without registration, so the returned tag is 0.
            Call<Void> call = mApi.authDeleteRun(runId);
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthDeleteRunResponse(errorEnum[0]);
                    },
                    (call1, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                        if (listener != null) listener.onAuthDeleteRunResponse(errorEnum[0]);
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Sets grade visibility for a run. The listener gets the error code and the original
     * gradeVisible object on a response, and is not called on network failure.
     */
    public int asyncAuthPostRunsGradeVisible(final int runId, final ARAcademyRunGradeVisible gradeVisible, final ARAcademyAuthPostRunsGradeVisibleListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            Call<Void> call = mApi.authPostRunsGradeVisible(runId, ARAcademyRunGradeVisible.generateRequest(gradeVisible).toString());
            // Enqueued without registration, so the returned tag is 0.
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthPostRunsGradeVisibleResponse(errorEnum[0], gradeVisible);
                    },
                    (call1, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Posts video metadata for a run, built from media and videoQuality. The listener is notified
     * only when a response arrives.
     */
    public int asyncAuthPostRunVideo(final String runId, final ARAcademyRunMedia media, final ARAcademyRunMedia videoQuality, final ARAcademyAuthPostRunVideoListener listener) throws ARAcademyException {
        ARACADEMY_ERROR_ENUM[] errorEnum = {ARACADEMY_ERROR_ENUM.ARACADEMY_OK};
        final int[] requestTag = {0};
        if (!initOk || mApi == null || mRestAdapter == null) {
            errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
        } else {
            // Here runId is a String, unlike the int ids used by the other run calls.
            Call<Void> call = mApi.authPostRunVideo(runId, ARAcademyRunMedia.generateRequest(media, videoQuality).toString());
            call.enqueue(new Lambda<>(
                    (call1, response, errorCode) -> {
                        errorEnum[0] = errorCode;
                        finishRequest(requestTag[0]);
                        if (listener != null) listener.onAuthPostRunVideoResponse(errorEnum[0]);
                    },
                    (call1, t) -> {
                        finishRequest(requestTag[0]);
                        errorEnum[0] = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR;
                    }
            ));
        }
        if (errorEnum[0] != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) throw new ARAcademyException(errorEnum[0]);
        return requestTag[0];
    }

    /**
     * Taken from CoreManager in onCreate and not cleared by dispose. The two data-confidentiality
     * methods require it to be non-null.
     */
    @Nullable private SettingsStore settingsStore;

    /**
     * Reads the server's data-sharing choices, merges them into the locally stored settings object
     * and passes it to the callback. The callback gets null on any failure, and it never throws.
     */
    public void asyncAuthGetDataConfidentiality(final @NonNull SingleCallback<DataConfidentialityControl.DataConfidentialityWrap> callback) {
        // apiV4 is fetched lazily in case onCreate got a null from getAPIv4.
        if (apiV4 == null && mRestAdapter != null) apiV4 = mRestAdapter.getAPIv4();
        if (!initOk || apiV4 == null || mRestAdapter == null || settingsStore == null) {
            callback.finished(null);
            return;
        }
        // Each request carries a timestamp and a signature built from it. The same timestamp is
        // sent as a string alongside the signature.
        long timestamp = RestAdapter.getTimeStamp();
        String auth = RestAdapter.getSignatureToken(timestamp);
        apiV4.getDataConfidentiality(String.valueOf(timestamp), auth).enqueue(
                new Lambda<>(
                        (call, response, errorCode) -> {
                            String json = response.body();
                            // Unlike the older calls, this one checks response.isSuccessful
                            // directly, so an error status gives null rather than a partly filled
                            // object.
                            if (!response.isSuccessful() || json == null) {
                                callback.finished(null);
                                return;
                            }
                            try {
                                JSONObject responseJSON = new JSONObject(json);
                                // Each flag is true only when the field equals 1. For example, 0
                                // or 2 both map to false. A missing or non-numeric field makes
                                // getInt throw, and the catch reports null.
                                boolean receiveInfo = responseJSON.getInt("newsletterSubscription") == 1;
                                boolean storeFlight = responseJSON.getInt("synchronizeFlightDataWithMyParrot") == 1;
                                // The stored settings object is modified in place and handed back,
                                // so its other fields keep their local values.
                                DataConfidentialityControl.DataConfidentialityWrap settingsData = settingsStore.getDataConfidentialitySettings();
                                settingsData.receiveInformation = receiveInfo;
                                settingsData.storeFlightData = storeFlight;
                                callback.finished(settingsData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.finished(null);
                            }
                        },
                        (call, t) -> callback.finished(null)
                )
        );
    }

    /**
     * Sends the locally stored data-confidentiality settings to the server. The callback may be
     * null. Success is reported as true and any failure as false.
     */
    public void asyncEditDataConfidentiality(final @Nullable SingleCallback<Boolean> callback) {
        if (apiV4 == null && mRestAdapter != null) apiV4 = mRestAdapter.getAPIv4();
        if (!initOk || apiV4 == null || mRestAdapter == null || settingsStore == null) {
            if (callback != null) callback.finished(false);
            return;
        }
        DataConfidentialityControl.DataConfidentialityWrap settingsData = settingsStore.getDataConfidentialitySettings();
        long timestamp = RestAdapter.getTimeStamp();
        // The body string is built once and used both for signing and as the request content, so
        // the two match.
        String body = settingsData.generateRequest();
        // This overload signs the timestamp together with the body, unlike the read and delete
        // calls, which sign only the timestamp.
        String auth = RestAdapter.getSignatureToken(timestamp, body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        apiV4.editDataConfidentiality(String.valueOf(timestamp), auth, requestBody).enqueue(
                new Lambda<>(
                        (call, response, errorCode) -> {
                            // Only HTTP 204 counts as success. For example, a 200 with content is
                            // reported as false.
                            boolean success = response.code() == 204;
                            if (callback != null) callback.finished(success);
                        },
                        (call, t) -> {
                            if (callback != null) callback.finished(false);
                        }
                )
        );
    }

    /**
     * Asks the server to delete the user's flight data. This method does not need the settings
     * store, and the callback must not be null.
     */
    public void asyncDeleteFlightData(final @NonNull SingleCallback<Boolean> callback) {
        if (apiV4 == null && mRestAdapter != null) apiV4 = mRestAdapter.getAPIv4();
        if (!initOk || apiV4 == null || mRestAdapter == null) {
            callback.finished(false);
            return;
        }
        long timestamp = RestAdapter.getTimeStamp();
        String auth = RestAdapter.getSignatureToken(timestamp);
        apiV4.deleteFlightData(String.valueOf(timestamp), auth).enqueue(
                new Lambda<>(
                        (call, response, errorCode) -> {
                            // As with the settings update, only HTTP 204 counts as success, and
                            // every other status reports false.
                            boolean success = response.code() == 204;
                            callback.finished(success);
                        },
                        (call, t) -> callback.finished(false)
                )
        );
    }

}
