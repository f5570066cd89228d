/*
 * Connects the app to a bound academy service (FakeARAcademyManager) and keeps the signed-in
 * user's profile, pilot, avatar and country list in memory and on disk. Most request methods wrap
 * the caller's AcademyRequestListener in a HandlerHolder. The service callback fills in the
 * holder's error or result and posts it to mHandler, which runs on the main looper and calls
 * onError or onSuccess. The profile is saved through a content provider, with a SharedPreferences
 * JSON copy read as a fallback, and the pilot is saved as JSON in SharedPreferences. start() binds
 * the services and listens for network changes; stop() undoes this and posts a delayed service
 * stop that the next start() cancels. A single YouTube upload at a time is tracked through
 * mGoogleUploadingType and reported to a GoogleListener.
 */
package com.renrinix.freeflight.core.academy;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyAnonymousProfile;
import com.renrinix.arsdk.aracademy.ARAcademyAuthGetProfileListener;
import com.renrinix.arsdk.aracademy.ARAcademyCountry;
import com.renrinix.arsdk.aracademy.ARAcademyEmail;
import com.renrinix.arsdk.aracademy.ARAcademyErrors;
import com.renrinix.arsdk.aracademy.ARAcademyException;
import com.renrinix.arsdk.aracademy.ARAcademyPilot;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.aracademy.ARAcademyRegisteredSkyController;
import com.renrinix.arsdk.aracademy.ARAcademyResetPassword;
import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunMedia;
import com.renrinix.arsdk.aracademy.ARAcademyUser;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.armedia.Exif2Interface;
import com.renrinix.arsdk.armedia.MEDIA_TYPE_ENUM;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.rest.FakeARAcademyManager;
import com.renrinix.freeflight.core.rest.RestAdapter;
import com.renrinix.freeflight.core.rest.callback.SingleCallback;
import com.renrinix.freeflight.db.FFMiniDBContentProvider;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityControl;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;
import com.renrinix.freeflight3.ARFacebookShareManager;
import com.renrinix.freeflight3.ARSocialNetworkService;
import com.renrinix.freeflight3.ARSocialNetworksUtils;
import com.renrinix.freeflight3.ARYoutubeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * start() must run before service-backed calls can do work. Until onServiceConnected sets
 * mAcademyManager, most request methods report ARACADEMY_ERROR_MANAGER through the handler instead
 * of calling the service. connect reports ARACADEMY_ERROR_REQUEST_CONNECTION in that case, and
 * requestAllCountry() without a listener just returns.
 */
public class AcademyManager {

    private final static String TAG = "AcademyManagerTAG";

    /**
     * Keys inside SHARED_PREFERENCES_NAME. The connected flag and the username, together with the
     * REST adapter token, decide isUserConnected and auto-connect. The password key is only
     * removed, in the constructor. The pilot key holds Gson JSON of the last fetched pilot. The
     * profile key is read only when the profile table yields nothing, and its parsed value is then
     * copied into the table.
     */
    public static final String IS_CONNECTED_SHARED_PREF_KEY = "academy_is_connected";
    public static final String USERNAME_SHARED_PREF_KEY = "academy_username";
    public static final String PASSWORD_SHARED_PREF_KEY = "academy_password";
    public static final String PILOT_SHARED_PREF_KEY = "academy_pilot";
    public static final String PROFILE_SHARED_PREF_KEY = "academy_profile";

    /**
     * JSON country list read by getSavedProfileCountries only when the countries table is empty; a
     * successful parse is copied into the table.
     */
    public static final String COUNTRIES_SHARED_PREF_KEY = "countries";

    /**
     * Stored by setDefaultLastCountFlight and returned by getLastCountFlight when no count has
     * been written yet.
     */
    public final static int DONT_HAVE_FLIGHT = -1;
    /**
     * Returned by connect, createProfile and requestPasswordReset when no request id was obtained.
     * The handler also checks holder.requestId against it before touching mRunningRequests.
     */
    public final static int REQUEST_ID_ERROR = -1;
    /**
     * Request code for the account chooser started in signInToGoogle. The activity receiving the
     * result must pass it to onGoogleActivityResult so the pending upload can resume or fail.
     */
    private final static int CHOOSE_GOOGLE_ACCOUNT_REQUEST_CODE = 1;
    /**
     * Matched in onGoogleActivityResult, where a non-OK result ends the current upload as a user
     * cancel.
     */
    private final static int GOOGLE_NEEDS_AUTHENTICATION_REQUEST_CODE = 2;

    // Handler message codes
    private static final int REQUEST_CONNECTION = 1;
    /**
     * REQUEST_PROFILE is the only code whose msg.obj is an Object[]{profile, holder} rather than a
     * HandlerHolder. REQUEST_CONNECTION and REQUEST_PILOT do extra work on success, and every
     * other code just forwards the holder's result.
     */
    private static final int REQUEST_PROFILE = 2;
    private static final int REQUEST_PILOT = 3;
    private static final int REQUEST_AVATAR = 4;
    private static final int UPDATE_AVATAR = 5;
    private static final int REQUEST_RESET_PASSWORD = 6;
    private static final int REQUEST_COUNTRY = 8;
    private static final int UPDATE_PROFILE = 9;
    private static final int DELETE_PROFILE = 10;
    private static final int UPDATE_EMAIL = 11;
    private static final int CREATE_PROFILE = 12;
    private static final int REQUEST_PILOT_BY_USERNAME = 13;
    private static final int SEND_RUN_BY_EMAIL = 20;

    /**
     * Private preferences file holding all keys above plus the flight count; SKY_REGISTRATION is a
     * separate file whose SERIALS_SENT key holds the set of SkyController serials already
     * registered with the academy.
     */
    public static final String SHARED_PREFERENCES_NAME = "academy_shared_preferences";
    public static final String SKY_REGISTRATION_SHARED_PREFERENCES_NAME = "sky_registration";
    public static final String SERIALS_SENT_SHARED_PREF_KEY = "serials_sent";

    /**
     * Profile dates are stored as day-only text, so a saved modification date reads back as
     * midnight of that day. A fresh server profile modified later on the same day is therefore not
     * before the saved one and replaces it in the REQUEST_PROFILE handler.
     * saveARAcademyProfileToDB writes with the same pattern spelled out literally.
     */
    private static final String ARACADEMY_PROFILE_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Values handed to GoogleListener.uploadFailed. The SERVICE_* values mirror the Play services
     * ConnectionResult codes checked in signInToGoogle. USER_ACTION marks a cancel by the user,
     * CONNECTION is chosen when mInternetAvailable is false, and UNKNOWN is used otherwise.
     */
    @IntDef(value = {UPLOAD_ERROR_UNKNOWN, UPLOAD_ERROR_USER_ACTION, UPLOAD_ERROR_CONNECTION, UPLOAD_ERROR_SERVICE_MISSING,
            UPLOAD_ERROR_SERVICE_UPDATING, UPLOAD_ERROR_SERVICE_UPDATE_REQUIRED, UPLOAD_ERROR_SERVICE_DISABLED, UPLOAD_ERROR_SERVICE_INVALID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadErrorType {}
    public static final int UPLOAD_ERROR_UNKNOWN = -1;
    public static final int UPLOAD_ERROR_USER_ACTION = 0;
    public static final int UPLOAD_ERROR_CONNECTION = 1;
    public static final int UPLOAD_ERROR_SERVICE_MISSING = 2;
    public static final int UPLOAD_ERROR_SERVICE_UPDATING = 3;
    public static final int UPLOAD_ERROR_SERVICE_UPDATE_REQUIRED = 4;
    public static final int UPLOAD_ERROR_SERVICE_DISABLED = 5;
    public static final int UPLOAD_ERROR_SERVICE_INVALID = 6;

    /**
     *  AcademyRequestListener
     */
    public static class EmptyRequestListener<T> extends AcademyRequestListener<T,Void> {

        /**
         * Holds the referent only weakly through the base class and ignores both outcomes;
         * autoConnect uses it because nothing waits on the result of the automatic connect.
         */
        public EmptyRequestListener(@NonNull T referent) {
            super(referent);
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object result) {
            // Do nothing
        }

        @Override
        public void onSuccess(@Nullable Void result) {
            // Do nothing
        }
    }

    /**
     * Callback for one academy request. The owner is kept only through a WeakReference, so a
     * request still in flight does not keep it reachable; subclasses must treat
     * mWeakReference.get() returning null as a gone owner.
     */
    public static abstract class AcademyRequestListener<T, R> {

        @NonNull
        protected final WeakReference<T> mWeakReference;

        public AcademyRequestListener(@NonNull T referent) {
            mWeakReference = new WeakReference<>(referent);
        }

        /**
         * result carries extra detail. createProfile passes the text from buildErrorMessage, which
         * may be null. requestPasswordReset passes the service's result object. The profile path
         * passes holder.result, which is null for connect, and other requests pass null.
         */
        public abstract void onError(@NonNull ARACADEMY_ERROR_ENUM error,
                                     @Nullable Object result);

        /**
         * The holders use the raw listener type, so R is not checked at compile time. The avatar
         * paths deliver a RoundedBitmapDrawable, requestPilot an ARAcademyPilot and
         * requestAllCountry a country list; most others deliver null.
         */
        public abstract void onSuccess(@Nullable R result);
    }

    /**
     *  Listener
     */
    public interface Listener {
        /**
         * Called by notifyListener after profile, avatar or connection state changes, right after
         * registerListener, and, through mOffLineListener, whenever RunOfflineManager signals.
         */
        void onChange();
    }

    /**
     * Google Listener
     */
    public interface GoogleListener {

        /**
         * type is mGoogleUploadingType, 0 for a YouTube upload. setGoogleListener also replays
         * this call for an upload already in progress.
         */
        void uploadStarted(int type);

        /**
         * mediaInfos is the object given to uploadOnYoutube; the media manager has already been
         * told about the upload when this is called.
         */
        void uploadSucceeded(int type, @NonNull MediaInfos mediaInfos);

        /**
         * Also fires after cancelUploadOnYoutube, with UPLOAD_ERROR_USER_ACTION.
         */
        void uploadFailed(int type, @UploadErrorType int errorType);

        /**
         * Not forwarded once the upload has been cancelled.
         */
        void uploadProgress(int type, float uploadPercent);

        void authenticationNeeded(int type, @NonNull Intent intent, int uploadId);
    }

    /**
     * Academy AsyncListener
     */
    private class CustomARAcademyAuthGetProfileListener implements ARAcademyAuthGetProfileListener {
        /**
         * Null when the profile refresh comes from onServiceConnected or a REQUEST_CONNECTION
         * without a waiting listener; the handler then only updates mProfile and notifies.
         */
        private HandlerHolder mHolder;

        private CustomARAcademyAuthGetProfileListener(HandlerHolder pHolder) {
            mHolder = pHolder;
        }

        @WorkerThread
        @Override
        public void onAuthGetProfileResponse(ARACADEMY_ERROR_ENUM error, ARAcademyProfile profile) {
            // A failed reply is sent on as a null profile, so the handler falls back to the saved
            // copy. The service's error itself is dropped: a waiting listener sees
            // ARACADEMY_ERROR_REQUEST_CONNECTION whenever no profile results.
            if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                profile = null;
            }
            // The callback runs on a worker thread, so the profile and holder are packed into one
            // array and handed to mHandler. This way every write to mProfile from a reply happens
            // on the main looper.
            mHandler.sendMessage(mHandler.obtainMessage(AcademyManager.REQUEST_PROFILE, new Object[]{profile, mHolder}));
        }
    }

    /**
     * Downloads an avatar image
     */
    private class DownloadAvatarTask extends AsyncTask<String, RoundedBitmapDrawable, RoundedBitmapDrawable> {

        /**
         * Base passed through RestAdapter.url; the avatar path from the profile is appended to it
         * to form the download address.
         */
        private static final String URL_AVATAR = "http://academy.example/media/";

        /**
         * Every listener added while the task runs gets the same results. contains() prevents
         * adding the same listener twice.
         */
        @NonNull
        private final List<AcademyRequestListener> mListeners = new ArrayList<>();
        /**
         * Set only in doInBackground, and only when neither the disk cache nor the network
         * produced a bitmap. AsyncTask makes it visible to onPostExecute.
         */
        @NonNull
        private ARACADEMY_ERROR_ENUM mError = ARACADEMY_ERROR_ENUM.ARACADEMY_OK;

        public DownloadAvatarTask(@NonNull AcademyRequestListener listener) {
            addListener(listener);
        }

        /**
         * Main thread only: the list is not synchronized and is iterated in main-thread callbacks.
         */
        @MainThread
        public void addListener(@NonNull AcademyRequestListener listener) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        @MainThread
        public void removeListener(@NonNull AcademyRequestListener listener) {
            mListeners.remove(listener);
        }

        /**
         * Works in two phases. First the disk-cached avatar is published at once as progress, then
         * the network copy is fetched and saved. For example, if a cached file exists and the
         * network fails, mError stays OK and the cached bitmap is returned, so each listener gets
         * onSuccess twice: once from onProgressUpdate and once from onPostExecute.
         */
        @Override
        @WorkerThread
        protected RoundedBitmapDrawable doInBackground(String... urlArray) {
            InputStream is = null;
            // Firstly, show the saved avatar image if there is one.
            String strUrl = RestAdapter.url(URL_AVATAR) + urlArray[0];
            Bitmap bitmap = getAvatarFromFile(urlArray[0]);
            if (bitmap != null) {
                RoundedBitmapDrawable roundBitmapDrawable = getRoundBitmap(bitmap, strUrl);
                publishProgress(roundBitmapDrawable);
            }

            // Now lets stream newest avatar from url address
            try {
                URL url = new URL(strUrl);
                is = url.openStream();
                // Replaces the disk-cached bitmap, so the final drawable reflects the network copy
                // when the download succeeds; the new copy is also written to the cache file.
                bitmap = BitmapFactory.decodeStream(is);
                saveAvatarToFile(bitmap, urlArray[0]);
            } catch (IOException e) {
                // A network failure is an error only if nothing came from disk either; a cached
                // avatar still counts as success.
                if (bitmap == null) {
                    // Not loaded from the network nor from the drive
                    mError = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION;
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Rounded again here so the delivered drawable is built from the latest bitmap rather
            // than the one published as progress.
            return bitmap != null ? getRoundBitmap(bitmap, strUrl) : null;
        }

        @NonNull
        @WorkerThread
        private RoundedBitmapDrawable getRoundBitmap(@NonNull Bitmap bitmap, @NonNull String avatarUrl) {
            // Crops to a square of the profile_avatar_size dimension, fixes orientation with
            // Exif2Interface using the avatar address, and sets the corner radius to half the size
            // so the square draws as a circle. With integer division, a 97-pixel size gives a
            // radius of 48.
            int sizePixels = (int) mContext.getResources().getDimension(com.renrinix.freeflight.R.dimen.profile_avatar_size);
            Bitmap resizedBitmap = Exif2Interface.handleOrientation(ThumbnailUtils.extractThumbnail(bitmap, sizePixels, sizePixels), avatarUrl);
            RoundedBitmapDrawable roundBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resizedBitmap);
            roundBitmapDrawable.setCornerRadius(sizePixels / 2);
            roundBitmapDrawable.setAntiAlias(true);
            roundBitmapDrawable.setDither(true);
            return roundBitmapDrawable;
        }

        /**
         * Only the tracked task writes mAvatar, so getAvatar returns the cached picture before the
         * download ends. An untracked task from requestOtherUserAvatar only informs its own
         * listeners.
         */
        @MainThread
        @Override
        protected void onProgressUpdate(RoundedBitmapDrawable... drawables) {
            super.onProgressUpdate(drawables);
            RoundedBitmapDrawable bitmapDrawable = drawables[0];
            if(bitmapDrawable != null) {
                // Only the tracked task downloads the current user's avatar.
                if (this == mDownloadAvatarTask) {
                    mAvatar = bitmapDrawable;
                }
                // We already have a new avatar, lets show it to the users
                for (AcademyRequestListener listener : mListeners) {
                    if (listener != null) {
                        listener.onSuccess(bitmapDrawable);
                    }
                }
            }
        }

        @MainThread
        @Override
        protected void onPostExecute(RoundedBitmapDrawable bitmapDrawable) {
            // On error every listener hears mError with no result; mAvatar is left as it was.
            if (mError != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                for (AcademyRequestListener listener : mListeners) {
                    listener.onError(mError, null);
                }
            } else {
                if (this == mDownloadAvatarTask) {
                    mAvatar = bitmapDrawable;
                }
                for (AcademyRequestListener listener : mListeners) {
                    listener.onSuccess(bitmapDrawable);
                }
            }
            // Listeners are cleared and the manager's reference to this task is dropped, so the
            // next request starts a fresh download.
            mListeners.clear();
            if (this == mDownloadAvatarTask) {
                mDownloadAvatarTask = null;
            }
        }
        /**
         * Reached after cancel(true) from disconnect or service disconnection; AsyncTask then
         * skips onPostExecute, so listeners learn of the cancel only here.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            for (AcademyRequestListener listener : mListeners) {
                listener.onError(ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CANCELED, null);
            }
            mListeners.clear();
            mDownloadAvatarTask = null;
        }
    }

    /**
     * Static, so it holds no reference to the manager. It overwrites the cached avatar file with
     * the newly chosen picture so the next DownloadAvatarTask shows it from disk at once.
     */
    private static class UpdateAvatarTask extends AsyncTask<String,Void,Void> {

        @Nullable
        private ARAcademyProfile profile;

        private UpdateAvatarTask(@Nullable ARAcademyProfile profile) {
            this.profile = profile;
        }

        @WorkerThread
        public void copy(File src, File dst) throws IOException {
            FileInputStream inStream = new FileInputStream(src);
            FileOutputStream outStream = new FileOutputStream(dst);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();
        }

        @Override
        @WorkerThread
        protected Void doInBackground(String... strings) {
            String localUrl = strings[0];
            if (localUrl == null) {
                return null;
            }
            File resizedAvatar = new File(localUrl);
            if (resizedAvatar.exists() && profile != null && profile.getAvatar() != null) {
                String[] urlElements = profile.getAvatar().split("/");
                String filePath = RunOfflineManager.AVATARS_FILES_PATH + urlElements[urlElements.length-1];
                File newAvatar = new File(filePath);
                if (newAvatar.exists()) {
                    try {
                        copy(resizedAvatar, newAvatar);
                    } catch (IOException e) {
                       e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @MainThread
        static void execute(String path, ARAcademyProfile profile) {
            UpdateAvatarTask task = new UpdateAvatarTask(profile);
            task.executeOnExecutor(ExecutorStore.getImageLoaderExecutor(), path);
        }
    }

    /**
     *  HandlerHolder
     */
    private static class HandlerHolder {
        /**
         * Stays at -1, equal to REQUEST_ID_ERROR, unless connect or requestPasswordReset stores a
         * service request id. The handler uses it to drop the id from mRunningRequests.
         */
        public int requestId = -1;
        @NonNull
        public final AcademyRequestListener listener;
        /**
         * A non-null error makes the handler call onError, skipping any success work for that
         * message code.
         */
        @Nullable
        public ARACADEMY_ERROR_ENUM error;
        /**
         * Passed to onSuccess, or to onError as extra detail.
         */
        @Nullable
        public Object result;

        public HandlerHolder(@NonNull AcademyRequestListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Set in onServiceConnected and cleared on service disconnection and by the delayed stop
     * runnable. Every call into the service checks it first.
     */
    @Nullable
    private FakeARAcademyManager mAcademyManager;

    @NonNull
    private Context mContext;

    /**
     * Only one listener is kept; registerListener replaces any earlier one.
     */
    @Nullable
    private Listener mListener;
    /**
     * Chosen by the REQUEST_PROFILE handler between the server reply and the saved copy, loaded
     * directly in autoConnectWithoutInternet, or set via setProfile. It is cleared by stop,
     * disconnect, service disconnection and a failed profile request.
     */
    @Nullable
    private ARAcademyProfile mProfile;
    @Nullable
    private RoundedBitmapDrawable mAvatar;
    /**
     * At most one tracked download for the current user's avatar; requestAvatar joins a running
     * one instead of starting another, and the task nulls this field when it finishes.
     */
    @Nullable
    private DownloadAvatarTask mDownloadAvatarTask;
    /**
     * Filled by a successful REQUEST_PILOT message and cleared with the other cached state.
     */
    @Nullable
    private ARAcademyPilot mPilot;
    @Nullable
    private ARSocialNetworkService mSocialNetworkService;
    /**
     * Opened in the constructor on SHARED_PREFERENCES_NAME in private mode.
     */
    @NonNull
    private final SharedPreferences mSharedPreferences;
    @NonNull
    private final Intent mAcademyManagerIntent;
    @NonNull
    private final Intent mSocialNetworkServiceIntent;
    /**
     * In-memory country cache, filled by either requestAllCountry overload and cleared by
     * disconnect and service disconnection.
     */
    @Nullable
    private List<ARAcademyCountry> mCountryList;
    /**
     * Ids of connect requests in flight, added by connect and removed by the handler when the
     * reply arrives; isStillRunning reads it.
     */
    @NonNull
    private final List<Integer> mRunningRequests;
    /**
     * Receives mHandler in the constructor so it can post to the main looper.
     */
    @NonNull
    private final RunOfflineManager mRunOfflineManager;

    // At the beginning, we pretend that we do not have Internet access...
    boolean mInternetAvailable = false;

    /**
     * Guards registerSkyController so only one registration pass runs at a time.
     */
    private boolean mRegisteringSkyController;

    /**
     * Runs on the main looper whatever thread posts to it, so listener callbacks and state changes
     * made here happen on the main thread.
     */
    @NonNull
    @SuppressLint("HandlerLeak")
    final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_PROFILE) {
                // Picks the profile to keep. If the saved copy has a modification date and the
                // server copy is dated before it, the saved copy wins; otherwise the server copy
                // wins. With no server copy the saved one is used, and with neither the profile
                // becomes null.
                ARAcademyProfile tempProfile = (ARAcademyProfile) ((Object[])msg.obj)[0];
                ARAcademyProfile savedAcademyProfile = getSavedARAcademyProfile();
                if (tempProfile != null) {
                    if (savedAcademyProfile!= null &&
                            savedAcademyProfile.getModificationDate() != null &&
                            tempProfile.getModificationDate().before(savedAcademyProfile.getModificationDate())) {
                        mProfile = savedAcademyProfile;
                    } else {
                        mProfile = tempProfile;
                    }
                } else if (savedAcademyProfile != null) {
                    mProfile = savedAcademyProfile;
                } else {
                    mProfile = null;
                }
                // Whatever was chosen is written back through saveARAcademyProfile, so the saved
                // copy follows the in-memory profile after a profile reply. Null is chosen only
                // when nothing is saved, and writes nothing.
                saveARAcademyProfile(mProfile);
                HandlerHolder holder = (HandlerHolder) ((Object[])msg.obj)[1];
                if (holder != null) {
                    if (mProfile != null) {
                        // holder.result is what the original request stored, which is null for
                        // connect. The listener waiting on connect therefore gets onSuccess only
                        // once a profile, fresh or saved, is known.
                        holder.listener.onSuccess(holder.result);
                    } else {
                        holder.listener.onError(ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION, holder.result);
                    }
                }

                notifyListener();
            } else {
                // Every other code carries a HandlerHolder. An error goes straight to onError, and
                // no success work such as setConnected is done for it.
                HandlerHolder holder = (HandlerHolder) msg.obj;
                if(holder.error != null) {
                    holder.listener.onError(holder.error, holder.result);
                } else {
                    switch (msg.what) {
                        // A successful connect marks the account connected and chains into a
                        // profile fetch with the same holder. The caller's listener is answered by
                        // the REQUEST_PROFILE branch, not here.
                        case REQUEST_CONNECTION:
                            setConnected(true);
                            requestProfile(holder);
                            break;
                        case REQUEST_PILOT:
                            // Caches the pilot, which was fetched fresh or restored from the saved
                            // JSON.
                            mPilot = (ARAcademyPilot) holder.result;
                            holder.listener.onSuccess(holder.result);
                            break;
                        default:
                            holder.listener.onSuccess(holder.result);
                            break;
                    }
                }
                // Integer.valueOf makes List.remove(Object) run instead of remove(int), which
                // would treat the id as an index.
                if(holder.requestId != REQUEST_ID_ERROR) {
                    mRunningRequests.remove(Integer.valueOf(holder.requestId));
                }
            }
        }
    };

    /**
     * Posts to mHandler so notifyListener runs on the main looper whatever thread
     * RunOfflineManager calls from.
     */
    @NonNull
    private final Listener mOffLineListener = () -> mHandler.post(() -> notifyListener());

    @NonNull
    private final BroadcastReceiver mNetworkStatusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.renrinix.freeflight4.NetworkStatus.notificationKey")) {
                boolean newInternetAvailable = intent.getExtras().getBoolean("IsInternetReachableIntentKey", false);
                if (mInternetAvailable != newInternetAvailable) {
                    onNetworkChanged(newInternetAvailable);
                }
            }
        }
    };

    @NonNull
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // Clears every cache tied to the service and cancels the tracked avatar download, whose
        // listeners then get REQUEST_CANCELED.
        public void onServiceDisconnected(ComponentName name) {
            mAcademyManager = null;
            mProfile = null;
            if (mDownloadAvatarTask != null) {
                mDownloadAvatarTask.cancel(true);
            }
            mAvatar = null;
            mPilot = null;
            mCountryList = null;
            notifyListener();
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // If the service already holds a session, RunOfflineManager is told of the user and
            // the profile is refreshed without a listener. Otherwise, auto-connect is tried online
            // or restored from saved state offline. An ARAcademyException from isConnected is
            // printed and treated as not connected.
            mAcademyManager = ((FakeARAcademyManager.LocalBinder) service).getService();
            boolean connected = false;
            try {
                connected = mAcademyManager.isConnected();
                if (connected) {
                    mRunOfflineManager.onAcademyConnected(mAcademyManager, mAcademyManager.GetUserName());
                }

            } catch (ARAcademyException e) {
                e.printStackTrace();
            }

            if (connected) {
                requestProfile(null);
            } else {
                if (mInternetAvailable) {
                    autoConnect();
                } else {
                    autoConnectWithoutInternet();
                }
            }
        }
    };

    @NonNull
    private ARYoutubeManager.ARYoutubeManagerListener mYoutubeManagerListener = new AcademyYoutubeListener(this);

    @NonNull
    private final ServiceConnection mSocialNetworkServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The YouTube listener is set on every bind, so progress and results reach this
            // manager again after a rebind.
            mSocialNetworkService = ((ARSocialNetworkService.ARSocialNetworkServiceBinder) service).getService();
            mSocialNetworkService.setYoutubeManagerListener(mYoutubeManagerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mSocialNetworkService = null;
        }
    };

    /**
     * Listener for upload events. setGoogleListener replays uploadStarted to a listener attached
     * mid-upload.
     */
    @Nullable
    GoogleListener mGoogleListener;
    /**
     * Set by a user cancel so late progress reports are dropped; reset when the next upload
     * starts.
     */
    private boolean mGoogleUploadingCancelled;
    // -1: no upload running, 0: YouTube upload
    int mGoogleUploadingType = -1;
    /**
     * The media being uploaded. It is kept across the account-chooser activity so
     * onGoogleActivityResult can resume, and cleared when the upload ends or fails.
     */
    @Nullable
    private MediaInfos mGoogleUploadingMediaInfos = null;

    @NonNull
    private final Runnable mStopAcademyServiceRunnable = new Runnable() {
        @Override
        public void run() {
            mContext.stopService(mAcademyManagerIntent);
            mAcademyManager = null;
        }
    };

    public AcademyManager(@NonNull Context context, @NonNull RestAdapter restAdapter) {
        this.mContext = context;
        // Both intents are built once and reused for bind, unbind and stop.
        mAcademyManagerIntent = new Intent(mContext, FakeARAcademyManager.class);
        mSocialNetworkServiceIntent = new Intent(mContext, ARSocialNetworkService.class);
        mSharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mRunningRequests = new ArrayList<>();
        // mHandler is a field initializer, so it already exists when passed here.
        mRunOfflineManager = new RunOfflineManager(mContext, mHandler);
        // Without the remember-me flag, the saved username and password are dropped before
        // anything reads them. commit() writes synchronously, so a later read cannot see the old
        // values.
        if (!mSharedPreferences.getBoolean("academy_remember_me", false)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(USERNAME_SHARED_PREF_KEY);
            editor.remove(PASSWORD_SHARED_PREF_KEY);
            editor.commit();
        }
    }

    public RunOfflineManager getRunOfflineManager() {
        return mRunOfflineManager;
    }

    public void start() {
        // Cancels a pending stop from an earlier stop() first; otherwise the delayed runnable
        // would stop the service just bound again.
        mHandler.removeCallbacks(mStopAcademyServiceRunnable);

        mContext.bindService(mAcademyManagerIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mContext.bindService(mSocialNetworkServiceIntent, mSocialNetworkServiceConnection, Context.BIND_AUTO_CREATE);

        // Lets register for receiving Internet State related intents...
        IntentFilter intentFilter = new IntentFilter("com.renrinix.freeflight4.NetworkStatus.notificationKey");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mNetworkStatusChangedReceiver, intentFilter);
        // Determine the current Internet connection status.
        new InternetConnectionChecker(available -> onNetworkChanged(available)).performCheck(mContext);

        mRunOfflineManager.registerListener(mOffLineListener);
        mRunOfflineManager.start();
    }

    /**
     * unbindService does not trigger onServiceDisconnected, so the cached profile, avatar and
     * pilot are cleared here directly. mInternetAvailable is reset so the next start() begins from
     * the offline assumption.
     */
    public void stop() {
        mRunOfflineManager.stop();

        mProfile = null;
        mAvatar = null;
        mPilot = null;
        // Pending service requests are cancelled before unbinding, so their callbacks should not
        // fire against the stopped manager.
        if (mAcademyManager != null) {
            mAcademyManager.cancelAllRequests();
        }
        if (mSocialNetworkService != null) {
            mSocialNetworkService.setYoutubeManagerListener(null);
        }

        mContext.unbindService(mServiceConnection);
        mContext.unbindService(mSocialNetworkServiceConnection);
        mContext.stopService(mSocialNetworkServiceIntent);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.unregisterReceiver(mNetworkStatusChangedReceiver);
        mInternetAvailable = false;

        mHandler.postDelayed(mStopAcademyServiceRunnable, 2000);
    }

    /**
     * Only connect adds ids to mRunningRequests, so ids from other requests report false.
     */
    public boolean isStillRunning(int requestId) {
        return mRunningRequests.contains(requestId);
    }

    /**
     * Reconnects only if the account was marked connected and both the saved username and the REST
     * adapter token are non-empty. The token is passed as connect's password argument, and the
     * outcome is dropped through an EmptyRequestListener.
     */
    private void autoConnect() {
        boolean isConnected = mSharedPreferences.getBoolean(IS_CONNECTED_SHARED_PREF_KEY, false);
        if (isConnected) {
            String username = mSharedPreferences.getString(USERNAME_SHARED_PREF_KEY, null);
            String password = CoreManager.getInstance().getRestAdapter().getToken();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                connect(username, password, new EmptyRequestListener<>(this));
            }
        }
    }

    /**
     * Same conditions as autoConnect, but no server call is made: the account is marked connected,
     * mProfile is loaded from the saved copy, and the listener is notified.
     */
    private void autoConnectWithoutInternet() {
        boolean isConnected = mSharedPreferences.getBoolean(IS_CONNECTED_SHARED_PREF_KEY, false);
        if (isConnected) {
            String username = mSharedPreferences.getString(USERNAME_SHARED_PREF_KEY, null);
            String password = CoreManager.getInstance().getRestAdapter().getToken();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                setConnected(true);
                mProfile = getSavedARAcademyProfile();
                notifyListener();
            }
        }
    }

    /**
     * The profile is saved only to the database; the JSON key is read as a fallback but not
     * written here.
     */
    private void saveARAcademyProfile(ARAcademyProfile profile) {
        saveARAcademyProfileToDB(profile);
    }

    /**
     * Set while saveProfileCountriesToDB runs; saveProfileCountries skips a new save rather than
     * interleave a second delete-and-insert.
     */
    boolean isSaveInProcess = false;

    private void saveProfileCountries(List<ARAcademyCountry> profileCountryList) {
        if (!isSaveInProcess) {
            saveProfileCountriesToDB(profileCountryList);
        }
    }

    /**
     * Builds a Locale with no language and the country's ISO code, and names it in the device's
     * default locale. For example, "FR" on an English device gives "France". The stored printable
     * name therefore follows the device language rather than the server's text.
     */
    @NonNull
    public static String getLocalPrintableName(@NonNull ARAcademyCountry country){
        Locale locale = new Locale("", country.getIso());
        return locale.getDisplayCountry();
    }

    /**
     * Replaces the whole countries table: all rows are deleted, then one row is inserted per
     * country. The list is copied first so iteration is not disturbed if the caller's list
     * changes.
     */
    private void saveProfileCountriesToDB(List<ARAcademyCountry> profileCountryList){
        isSaveInProcess = true;

        // Clear values from the table, before we add actual
        FFMiniApplication.getAppContext().getContentResolver().delete(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.COUNTRIES_PATH), null, null);

        List<ARAcademyCountry> list = new ArrayList<>();
        list.addAll(profileCountryList);

        for (ARAcademyCountry academyCountry : list) {
            ContentValues cv = new ContentValues();
            cv.put(FFMiniDBContentProvider.ProfileCountryTable.NUMCODE, academyCountry.getNumcode());
            cv.put(FFMiniDBContentProvider.ProfileCountryTable.NAME, academyCountry.getName());
            cv.put(FFMiniDBContentProvider.ProfileCountryTable.LEVEL, academyCountry.getLevel());
            cv.put(FFMiniDBContentProvider.ProfileCountryTable.PRINTABLE_NAME, getLocalPrintableName(academyCountry));
            cv.put(FFMiniDBContentProvider.ProfileCountryTable.ISO3, academyCountry.getIso3());
            cv.put(FFMiniDBContentProvider.ProfileCountryTable.ISO, academyCountry.getIso());

            FFMiniApplication.getAppContext().getContentResolver().insert(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.COUNTRIES_PATH), cv);
        }
        isSaveInProcess = false;
    }

    /**
     * Database first. If that is empty, the legacy JSON is parsed, copied into the database and
     * returned. Null results when neither has data or the JSON is malformed.
     */
    public List<ARAcademyCountry> getSavedProfileCountries() {
        List<ARAcademyCountry> list = getSavedProfileCountriesFromDB();
        if (list != null && list.size() > 0 ) {
            return list;
        } else {
            String savedCountries = mSharedPreferences.getString(COUNTRIES_SHARED_PREF_KEY, "");
            if (!TextUtils.isEmpty(savedCountries)) {
                try {
                    Type listType = new TypeToken<ArrayList<ARAcademyCountry>>(){}.getType();
                    List<ARAcademyCountry> countries = new Gson().fromJson(savedCountries, listType);
                    saveProfileCountriesToDB(countries);
                    return countries;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads every row; numeric columns are fetched as text and parsed. An empty table or cursor
     * gives an empty list, not null.
     */
    private List<ARAcademyCountry> getSavedProfileCountriesFromDB(){
        List<ARAcademyCountry> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = FFMiniApplication.getAppContext().getContentResolver().query(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.COUNTRIES_PATH), null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                do {
                    ARAcademyCountry country = new ARAcademyCountry();
                    country.setNumcode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileCountryTable.NUMCODE))));
                    country.setName(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileCountryTable.NAME)));
                    country.setLevel(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileCountryTable.LEVEL))));
                    country.setPrintableName(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileCountryTable.PRINTABLE_NAME)));
                    country.setIso3(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileCountryTable.ISO3)));
                    country.setIso(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileCountryTable.ISO)));
                    list.add(country);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same order as the countries: database row first, then the legacy JSON, which is migrated
     * into the database on a successful parse.
     */
    private ARAcademyProfile getSavedARAcademyProfile() {
        ARAcademyProfile profile = getSavedARAcademyProfileFromDB();
        if(profile != null) {
            return profile;
        } else {
            String savedProfile = mSharedPreferences.getString(PROFILE_SHARED_PREF_KEY, "");
            if (!TextUtils.isEmpty(savedProfile)) {
                try {
                    profile = new Gson().fromJson(savedProfile, ARAcademyProfile.class);
                    saveARAcademyProfileToDB(profile);
                    return profile;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Any exception while reading, such as a number column holding null or text, yields null, so
     * getSavedARAcademyProfile falls back to the JSON copy.
     */
    private ARAcademyProfile getSavedARAcademyProfileFromDB() {
        ARAcademyProfile profile = null;
        try{
            Cursor cursor = FFMiniApplication.getAppContext().getContentResolver().query(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.PROFILE_PATH), null, null, null, null);
            profile = createARAcademyProfile(cursor);
        } catch(Exception e){
            return null;
        }
        return profile;
    }

    /**
     * Reads only the first row. Country and user come from their own single-row tables through
     * separate queries. The cursor is closed here even on exceptions, which then propagate to the
     * caller.
     */
    private ARAcademyProfile createARAcademyProfile(Cursor cursor){
        // An empty table returns null, so callers fall back to the legacy copy or report no
        // saved profile.
        ARAcademyProfile profile = null;

        try {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                profile = new ARAcademyProfile();
                profile.setFirstName(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.FIRST_NAME)));
                profile.setLastName(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.LAST_NAME)));
                profile.setAddress1(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.ADDRESS_1)));
                profile.setAddress2(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.ADDRESS_2)));
                profile.setAddressComments(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.ADDRESS_COMMENTS)));
                profile.setAvatar(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.AVATAR)));
                profile.setBiography(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.BIOGRAPHY)));

                String date;
                // A malformed birth date is printed and left unset; the rest of the profile is
                // still read.
                try {
                    date = cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.BIRTH_DATE));
                    if (date != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat(ARACADEMY_PROFILE_DATE_FORMAT);
                        profile.setBirthDate(formatter.parse(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                profile.setCity(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.CITY)));
                // Integer.parseInt throws NumberFormatException on a null or non-numeric column,
                // which abandons the whole profile read.
                profile.setCivility(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.CIVILITY))));
                profile.setCountry(getUserARAcademyCountryFromeDB());
                profile.setUser(getARAcademyUserFromeDB());
                profile.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.ID))));
                profile.setStatus(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.STATUS)));
                profile.setPhone(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.PHONE)));
                profile.setMobile(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.MOBILE)));
                profile.setPostalCode(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.POSTAL_CODE)));

                // Boolean.parseBoolean gives true only for the text "true" in any case; null or
                // any other text reads as false.
                boolean isRunVisibility = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.RUN_VISIBILITY)));
                profile.setRunVisibility(isRunVisibility);

                boolean isEmailPartnairs = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.EMAIL_PARTNAIRS)));
                profile.setEmailPartnairs(isEmailPartnairs);

                boolean isEmailAcademy = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.EMAIL_ACADEMY)));
                profile.setEmailAcademy(isEmailAcademy);

                profile.setWebsite(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.WEBSITE)));
                profile.setFacebook(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.FACEBOOK)));
                profile.setTwitter(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.TWITTER)));
                profile.setGooglePlus(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.GOOGLE_PLUS)));
                profile.setYoutube(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.YOUTUBE)));
                profile.setPsn(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.PSN)));
                profile.setXboxLive(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.XBOX_LIVE)));
                profile.setGmail(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.GMAIL)));
                profile.setMsn(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.MSN)));
                profile.setSteam(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.STEAM)));
                profile.setSkype(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.SKYPE)));
                try {
                    date = cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.MODIFICATION_DATE));
                    if (date != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat(ARACADEMY_PROFILE_DATE_FORMAT);
                        profile.setModificationDate(formatter.parse(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                profile.setLat(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.LAT)));
                profile.setLng(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.LNG)));
                profile.setTags(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.TAGS)));
                // Flight number must be numeric like civility and id, or the read fails as a
                // whole.
                profile.setFlightNumber(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.FLIGHT_NUMBER))));
                profile.setComments(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.ProfileTable.COMMENTS)));
            }
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return profile;
    }

    /**
     * Only the username and email of the first row are read; null when the table is empty.
     */
    private ARAcademyUser getARAcademyUserFromeDB() {
        ARAcademyUser user = null;
        Cursor cursor = null;
        try {
            cursor = FFMiniApplication.getAppContext().getContentResolver().query(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.USER_PATH), null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                user = new ARAcademyUser();
                user.setUsername(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.UserTable.USERNAME)));
                user.setEmail(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.UserTable.EMAIL)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * The user's own country, stored apart from the full countries list; null when the table is
     * empty.
     */
    private ARAcademyCountry getUserARAcademyCountryFromeDB() {
        ARAcademyCountry country = null;
        Cursor cursor = null;
        try {
            cursor = FFMiniApplication.getAppContext().getContentResolver().query(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.COUNTRY_PATH), null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                country = new ARAcademyCountry();
                country.setNumcode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.CountryTable.NUMCODE))));
                country.setName(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.CountryTable.NAME)));
                country.setLevel(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.CountryTable.LEVEL))));
                country.setPrintableName(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.CountryTable.PRINTABLE_NAME)));
                country.setIso3(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.CountryTable.ISO3)));
                country.setIso(cursor.getString(cursor.getColumnIndex(FFMiniDBContentProvider.CountryTable.ISO)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return country;
    }

    /**
     * A null profile writes nothing. Country, user and profile are updated in that order, each
     * with no selection, so every row of each table is targeted. An IllegalArgumentException from
     * one table is printed and does not stop the later updates.
     */
    private void saveARAcademyProfileToDB(ARAcademyProfile profile){
        if (profile == null) {
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(FFMiniDBContentProvider.ProfileTable.FIRST_NAME, profile.getFirstName());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.LAST_NAME, profile.getLastName());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.ID, profile.getId());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.AVATAR, profile.getAvatar());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.STATUS, profile.getStatus());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.CIVILITY, profile.getCivility());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.PHONE, profile.getPhone());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.MOBILE, profile.getMobile());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.ADDRESS_1, profile.getAddress1());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.ADDRESS_2, profile.getAddress2());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.ADDRESS_COMMENTS, profile.getAddressComments());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.POSTAL_CODE, profile.getPostalCode());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.CITY, profile.getCity());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.RUN_VISIBILITY, profile.getRunVisibility());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.WEBSITE, profile.getWebsite());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.FACEBOOK, profile.getFacebook());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.TWITTER, profile.getTwitter());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.GOOGLE_PLUS, profile.getGooglePlus());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.YOUTUBE, profile.getYoutube());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.PSN, profile.getPsn());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.XBOX_LIVE, profile.getXboxLive());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.GMAIL, profile.getGmail());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.EMAIL_ACADEMY, profile.getEmailAcademy());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.MSN, profile.getMsn());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.STEAM, profile.getSteam());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.SKYPE, profile.getSkype());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.EMAIL_PARTNAIRS, profile.getEmailPartnairs());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.LAT, profile.getLat());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.LNG, profile.getLng());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.TAGS, profile.getTags());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.FLIGHT_NUMBER, profile.getFlightNumber());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.BIOGRAPHY, profile.getBiography());
        contentValues.put(FFMiniDBContentProvider.ProfileTable.COMMENTS, profile.getComments());

        // Dates are added only when set; a null date leaves that column out of the update.
        if (profile.getModificationDate() != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String strDate= formatter.format(profile.getModificationDate());
            contentValues.put(FFMiniDBContentProvider.ProfileTable.MODIFICATION_DATE, strDate);
        }

        if (profile.getBirthDate() != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = formatter.format(profile.getBirthDate());
            contentValues.put(FFMiniDBContentProvider.ProfileTable.BIRTH_DATE, strDate);
        }

        if (profile.getCountry() != null) {
            ContentValues contentValuesCountry = new ContentValues();
            ARAcademyCountry country = profile.getCountry();
            contentValuesCountry.put(FFMiniDBContentProvider.CountryTable.NUMCODE, country.getNumcode());
            contentValuesCountry.put(FFMiniDBContentProvider.CountryTable.NAME, country.getName());
            contentValuesCountry.put(FFMiniDBContentProvider.CountryTable.LEVEL, country.getLevel());
            // As with the countries list, the printable name is recomputed from the ISO code in
            // the device locale.
            contentValuesCountry.put(FFMiniDBContentProvider.CountryTable.PRINTABLE_NAME, getLocalPrintableName(country));
            contentValuesCountry.put(FFMiniDBContentProvider.CountryTable.ISO3, country.getIso3());
            contentValuesCountry.put(FFMiniDBContentProvider.CountryTable.ISO, country.getIso());
            try {
                FFMiniApplication.getAppContext().getContentResolver().update(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.COUNTRY_PATH), contentValuesCountry,null,null);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

        }

        if (profile.getUser() != null) {
            ARAcademyUser user = profile.getUser();
            ContentValues contentValuesUser = new ContentValues();
            // The user row is always written with id 0.
            contentValuesUser.put(FFMiniDBContentProvider.UserTable.ID, 0);
            contentValuesUser.put(FFMiniDBContentProvider.UserTable.EMAIL, user.getEmail());
            contentValuesUser.put(FFMiniDBContentProvider.UserTable.USERNAME, user.getUsername());
            try {
                FFMiniApplication.getAppContext().getContentResolver().update(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.USER_PATH), contentValuesUser,null,null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        try {
            FFMiniApplication.getAppContext().getContentResolver().update(FFMiniDBContentProvider.getUrl(FFMiniDBContentProvider.PROFILE_PATH), contentValues,null,null);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    /**
     * A null pilot is stored as an empty string, which getSavedARAcademyPilot treats as nothing
     * saved.
     */
    private void saveARAcademyPilot(ARAcademyPilot pilot) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String pilotStr = "";
        try {
            if (pilot != null) {
                pilotStr = new Gson().toJson(pilot);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        editor.putString(PILOT_SHARED_PREF_KEY, pilotStr);
        editor.apply();
    }

    private void removeSavedARAcademyPilot() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(PILOT_SHARED_PREF_KEY);
        editor.apply();
    }

    /**
     * Returns null when nothing is saved or the JSON does not parse.
     */
    private ARAcademyPilot getSavedARAcademyPilot() {
        String savedPilot = mSharedPreferences.getString(PILOT_SHARED_PREF_KEY, "");
        if (!TextUtils.isEmpty(savedPilot)) {
            try {
                return new Gson().fromJson(savedPilot, ARAcademyPilot.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 and returns the file's Uri. A null bitmap or file
     * writes nothing, and an IOException gives null.
     */
    private Uri writeBitmapToFile(Bitmap bitmap, File bitmapFile) {
        if (bitmapFile != null && bitmap != null) {
            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = new FileOutputStream(bitmapFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                return Uri.fromFile(bitmapFile);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The file name is the last '/' segment of the avatar path: "a/b/pic.jpg" becomes pic.jpg
     * under AVATARS_FILES_PATH. An existing file is deleted first. If the delete fails, the old
     * file stays and nothing is written.
     */
    private void saveAvatarToFile(Bitmap bitmap, String avatarName) {
        String[] urlElements = avatarName.split("/");
        File avatarFile = new File(RunOfflineManager.AVATARS_FILES_PATH, urlElements[urlElements.length-1]);
        if (avatarFile.exists()) {
            if (avatarFile.delete()) {
                // Lets recreate file
                writeBitmapToFile(bitmap, avatarFile);
            }
        } else {
            // Lets recreate file
            writeBitmapToFile(bitmap, avatarFile);
        }
    }

    private Bitmap getAvatarFromFile(String avatarToGet) {
        String[] urlElements = avatarToGet.split("/");
        // The path is joined by plain string concatenation, so it names the same file
        // saveAvatarToFile writes only if AVATARS_FILES_PATH ends with a separator. BitmapFactory
        // returns null for a missing or undecodable file.
        String path = RunOfflineManager.AVATARS_FILES_PATH + urlElements[urlElements.length-1];
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Does nothing when the service is not bound.
     */
    public void cancelRequest(int requestId) {
        if (mAcademyManager == null) {
            return;
        }
        mAcademyManager.cancelRequest(requestId);
    }

    public void cancelAllRequests() {
        if (mAcademyManager == null) {
            return;
        }
        mAcademyManager.cancelAllRequests();
    }

    /************************/
    /* ASYNC ACADEMY METHOD */
    /************************/

    private void requestProfile(HandlerHolder holder) {
        if (mAcademyManager != null) {
            try {
                // The reply comes back through CustomARAcademyAuthGetProfileListener and the
                // REQUEST_PROFILE message.
                mAcademyManager.asyncAuthGetProfile(new CustomARAcademyAuthGetProfileListener(holder));
            } catch (ARAcademyException e) {
                // Something went wrong, lets notify the UI...
                mProfile = null;
                notifyListener();
            }
        }
    }

    /**
     * On success the saved pilot is removed, so requestPilot's offline fallback cannot return a
     * pilot left from an earlier account. On failure the listener gets a readable message from
     * buildErrorMessage as the result. The returned id is REQUEST_ID_ERROR when unbound or when
     * the service throws.
     */
    public int createProfile(@NonNull ARAcademyAnonymousProfile anonymousProfile, @NonNull AcademyRequestListener listener) {
        int requestId = REQUEST_ID_ERROR;
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null) {
            try {
                requestId = mAcademyManager.asyncAnonymousCreationProfile(anonymousProfile, (error, result) -> {
                    if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.error = error;
                        // With no result from the service, errors are null and the message is
                        // built only for a connection error; otherwise it is null.
                        holder.result = buildErrorMessage(error, result == null ? null : result.getErrors());
                    } else {
                        removeSavedARAcademyPilot();
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(CREATE_PROFILE, holder));
                });

            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(CREATE_PROFILE, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(CREATE_PROFILE, holder));
        }
        return requestId;
    }

    /**
     * mProfile and the saved copy are left as they are; only the listener hears the outcome.
     */
    public void updateProfile(@NonNull ARAcademyProfile profile,
            @Nullable ARAcademyProfile oldProfile, @NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null) {
            try {
                mAcademyManager.asyncAuthSetProfile(profile, oldProfile, error -> {
                    if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROFILE, holder));
                });
            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROFILE, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROFILE, holder));
        }
    }

    public void deleteProfile(@NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null) {
            try {
                // Sends the current mProfile, which may be null if no profile is loaded.
                mAcademyManager.asyncAuthDeleteProfile(mProfile, error -> {
                    if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(DELETE_PROFILE, holder));
                });
            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(DELETE_PROFILE, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(DELETE_PROFILE, holder));
        }
    }

    public void updateEmail(@NonNull ARAcademyEmail email, @NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null) {
            try {
                // The service's result object is not passed on; success reaches the listener as
                // null.
                mAcademyManager.asyncAuthUpdateEmail(email, (error, result) -> {
                    if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(UPDATE_EMAIL, holder));
                });
            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_EMAIL, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_EMAIL, holder));
        }
    }

    /**
     * Only the password goes to the service. The username is saved and given to RunOfflineManager
     * only after a successful reply. The listener is answered after the chained profile fetch
     * described in the handler, and the request id is tracked in mRunningRequests until the reply
     * arrives.
     */
    public int connect(@NonNull String username, @NonNull String password, @NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        int requestId = REQUEST_ID_ERROR;
        if (mAcademyManager != null) {
            try {
                requestId = mAcademyManager.asyncConnect(password, error -> {
                    if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.error = error;
                    } else {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString(USERNAME_SHARED_PREF_KEY, username);
                        editor.apply();
                        mRunOfflineManager.onAcademyConnected(mAcademyManager, username);
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REQUEST_CONNECTION, holder));
                });
                mRunningRequests.add(requestId);
                holder.requestId = requestId;

            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_CONNECTION, holder));
            }
        } else {
            // Unlike the other requests, an unbound service is reported as a connection error
            // here.
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_CONNECTION, holder));
        }
        return requestId;
    }

    /**
     * Written with apply(), so the flag is in memory at once and on disk later.
     */
    private void setConnected(boolean connected) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_CONNECTED_SHARED_PREF_KEY, connected);
        editor.apply();
    }

    /**
     * Decided from saved state alone, without asking the service. All three must hold: the
     * connected flag, a non-empty saved username and a non-empty REST token.
     */
    public boolean isUserConnected() {
        boolean isConnected = mSharedPreferences.getBoolean(IS_CONNECTED_SHARED_PREF_KEY, false);
        String username = mSharedPreferences.getString(USERNAME_SHARED_PREF_KEY, null);
        String password = CoreManager.getInstance().getRestAdapter().getToken();
        return isConnected && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    /**
     * Drops the saved pilot and tells RunOfflineManager before ending the service session. Then
     * the tracked avatar download is cancelled, the in-memory caches are cleared, the flag is
     * saved as false and the listener is notified. The saved profile in the database is left in
     * place.
     */
    @MainThread
    public void disconnect() {

        removeSavedARAcademyPilot();
        mRunOfflineManager.onAcademyDisconnected();
        if (mAcademyManager != null) {
            mAcademyManager.disconnect();
        }
        if (mDownloadAvatarTask != null) {
            mDownloadAvatarTask.cancel(true);
        }
        mProfile = null;
        mAvatar = null;
        mPilot = null;
        mCountryList = null;
        setConnected(false);
        notifyListener();
    }

    @MainThread
    public void sendRunByEmail(@NonNull ARAcademyRun run, @NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null) {
            try {
                // The run's id and the run itself are both passed; the outcome reaches the
                // listener via SEND_RUN_BY_EMAIL.
                mAcademyManager.asyncAuthPostRunToEmail(run.getId(), run, error -> {
                    if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(SEND_RUN_BY_EMAIL, holder));
                });
            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(SEND_RUN_BY_EMAIL, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(SEND_RUN_BY_EMAIL, holder));
        }
    }

    /**
     * Three cases. A cached avatar is delivered through the handler so the callback stays
     * asynchronous. With no profile or no avatar path, an error is reported. Otherwise the
     * listener joins the running tracked download or starts one on the shared AsyncTask pool.
     */
    @MainThread
    public void requestAvatar(@NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        if(mAvatar != null) {
            holder.result = mAvatar;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_AVATAR, holder));
        } else if(mProfile == null || mProfile.getAvatar() == null) {
            // With no profile, or no avatar set in it, there is no avatar URL to fetch.
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_AVATAR, holder));
        } else {
            if (mDownloadAvatarTask != null) {
                mDownloadAvatarTask.addListener(listener);
            } else {
                String url = mProfile.getAvatar();
                mDownloadAvatarTask = new DownloadAvatarTask(listener);
                mDownloadAvatarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        }
    }

    /**
     * Only the tracked download is affected; listeners of requestOtherUserAvatar tasks cannot be
     * removed.
     */
    @MainThread
    public void removeRequestAvaterListener(@NonNull AcademyRequestListener listener) {
        if (mDownloadAvatarTask != null) {
            mDownloadAvatarTask.removeListener(listener);
        }
    }

    @MainThread
    public void requestOtherUserAvatar(@NonNull ARAcademyPilot pilot, @NonNull AcademyRequestListener listener) {
        // A missing profile or avatar path is reported as a bad parameter through the same
        // REQUEST_AVATAR message.
        if(pilot.getProfile() == null || pilot.getProfile().getAvatar() == null) {
            HandlerHolder holder = new HandlerHolder(listener);
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_BAD_PARAMETER;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_AVATAR, holder));
        } else {
            // Other pilots' avatars use an untracked task, which leaves mAvatar and
            // mDownloadAvatarTask alone.
            new DownloadAvatarTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pilot.getProfile().getAvatar());
        }
    }

    /**
     * The upload's outcome is posted first, then the local cache file is overwritten from
     * imagePath. A later avatar download therefore shows the new picture from disk.
     */
    public void updateAvatar(@NonNull String imagePath, @NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null) {
            try {
                mAcademyManager.asyncAuthUpdateAvatar(imagePath, error -> {
                    if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(UPDATE_AVATAR, holder));
                    // Overwrite the locally saved avatar file with the new picture
                    updateAvatarLocalFile(imagePath);
                });
            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_AVATAR, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_AVATAR, holder));
        }
    }

    private void updateAvatarLocalFile(String artworkPath) {
        // Uses the profile current at call time, whose avatar path names the cache file to
        // overwrite.
        UpdateAvatarTask.execute(artworkPath, getProfile());
    }

    /**
     * Run Manager methods
     */
    public void syncRunList() {
        // These run methods delegate to RunOfflineManager, which owns run storage and syncing with
        // the academy server.
        mRunOfflineManager.checkAcademyServer();
    }

    public void checkRunAddress() {
        mRunOfflineManager.checkRunAddress();
    }

    public void requestFlights(@NonNull AcademyRequestListener listener) {
        mRunOfflineManager.requestFlights(listener);
    }

    public void clearRuns() {
        mRunOfflineManager.getRunCollection().clearRuns();
    }

    public void removeRun(@NonNull String runId) {
        mRunOfflineManager.removeRun(runId);
    }

    public void updateRunGrade(@NonNull String runId, int rate, boolean simulate) {
        mRunOfflineManager.updateRunGrade(runId, rate, simulate);
    }

    /**
     * Needs a bound service and a loaded profile, whose id is sent. On a connection error, or an
     * authentication exception from the call, the saved pilot is used if one exists. For example,
     * offline with a saved pilot, the listener still gets onSuccess with that pilot and mPilot is
     * set. A fresh pilot is saved for later use.
     */
    public void requestPilot(@NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null && mProfile != null) {
            try {
                mAcademyManager.asyncAuthGetPilot(mProfile.getId(), (error, result) -> {
                    if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.result = result;
                        saveARAcademyPilot(result);
                    } else if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION){
                        ARAcademyPilot savedPilot = getSavedARAcademyPilot();
                        if (savedPilot != null) {
                            holder.result = savedPilot;
                        } else {
                            holder.error = error;
                        }
                    } else {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REQUEST_PILOT, holder));
                });
            } catch (ARAcademyException e) {
                e.printStackTrace();
                if (e.getError() == ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER_AUTHENTICATION) {
                    ARAcademyPilot savedPilot = getSavedARAcademyPilot();
                    if (savedPilot != null) {
                        holder.result = savedPilot;
                    } else {
                        holder.error = e.getError();
                    }
                } else {
                    holder.error = e.getError();
                }
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_PILOT, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_PILOT, holder));
        }
    }

    /**
     * The service's result reaches the listener on both success and error. The id is put in the
     * holder but not in mRunningRequests, so isStillRunning reports false for it.
     */
    public int requestPasswordReset(@NonNull String email, @NonNull AcademyRequestListener listener) {
        int requestId = REQUEST_ID_ERROR;
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null) {
            try {
                ARAcademyResetPassword resetPassword = new ARAcademyResetPassword();
                resetPassword.setEmail(email);
                requestId = mAcademyManager.asyncPostResetPassword(resetPassword, (error, result) -> {
                    holder.result = result;
                    if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REQUEST_RESET_PASSWORD, holder));
                });
                holder.requestId = requestId;

            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_RESET_PASSWORD, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_RESET_PASSWORD, holder));
        }
        return requestId;
    }

    /**
     * Finds SkyController serials in the device-controller preferences that have not been
     * registered yet and registers each with the academy. Keys are taken as serials when their int
     * value equals the SkyController product id.
     */
    public void registerSkyController() {
        // Only one registration pass runs at a time; the flag is cleared by the first registration
        // callback, or at once when no registration was sent.
        if (mRegisteringSkyController || mAcademyManager == null) {
            return;
        }
        mRegisteringSkyController = true;
        // Get all SkyControllers from devices list
        List<String> skyControllers = new ArrayList<>();
        SharedPreferences ardeviceController = mContext.getSharedPreferences("DEVICECONTROLLER_SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);
        SharedPreferences skyRegistrationPrefs = mContext.getSharedPreferences(SKY_REGISTRATION_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Set<String> serialsSent = skyRegistrationPrefs.getStringSet(SERIALS_SENT_SHARED_PREF_KEY, null);
        if (serialsSent == null) {
            serialsSent = new HashSet<>();
        }
        // getStringSet's returned set must not be modified, so successes are added to this copy,
        // which is written back after each success. For example, with two new serials both
        // succeeding, the set is saved twice, the second time holding both.
        Set<String> newSerialsSet = new HashSet<>(serialsSent);

        Set<String> keys = ardeviceController.getAll().keySet();
        for (String key : keys) {
            int productId = ardeviceController.getInt(key, -1);
            if (productId == ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER)) {
                if (!serialsSent.contains(key)) {
                    skyControllers.add(key);
                }
            }
        }

        boolean sent = false;
        for (String skyControllerSerial : skyControllers) {
            if (!TextUtils.isEmpty(skyControllerSerial)) {
                ARAcademyRegisteredSkyController skyController = new ARAcademyRegisteredSkyController();
                skyController.setSerial(skyControllerSerial);
                try {
                    mAcademyManager.asyncAuthRegisteredSkyController(skyController, (error, object) -> {
                        if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                            newSerialsSet.add(skyControllerSerial);
                            skyRegistrationPrefs.edit().putStringSet(SERIALS_SENT_SHARED_PREF_KEY, newSerialsSet).apply();
                        }
                        mRegisteringSkyController = false;
                    });
                    sent = true;
                } catch (ARAcademyException e) {
                    e.printStackTrace();
                }
            }
        }
        // When no request was sent, whether from no new serials or every call throwing, the guard
        // is released here instead of by a callback.
        if (!sent) {
            mRegisteringSkyController = false;
        }
    }

    @Nullable
    public RunInformation getRunInformation(@NonNull String runId) {
        return mRunOfflineManager.getRunInformation(runId);
    }

    /**
     * The pilot is delivered to the listener only; neither mPilot nor the saved pilot changes.
     */
    public void requestPilotByUsername(@NonNull String username, @NonNull AcademyRequestListener listener) {
        HandlerHolder holder = new HandlerHolder(listener);
        if (mAcademyManager != null) {
            try {
                mAcademyManager.asyncAuthGetPilotByUsername(username, (error, result) -> {
                    if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        holder.result = result;
                    } else {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REQUEST_PILOT_BY_USERNAME, holder));
                });
            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_PILOT_BY_USERNAME, holder));
            }
        } else {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_PILOT_BY_USERNAME, holder));
        }
    }

    /**
     * Refreshes mCountryList and the saved countries without a listener. An error reply or
     * exception leaves both as they were, and nothing happens when unbound.
     */
    public void requestAllCountry() {
        if (mAcademyManager == null) {
            return;
        }
        try {
            mAcademyManager.asyncGetAllCountry((error, profileCountryList) ->{
                if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                    mCountryList = profileCountryList;
                    saveProfileCountries(mCountryList);
                }
            });
        } catch (ARAcademyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked in order. A cached list is returned at once. Offline, the saved countries are used,
     * and may be null yet still arrive through onSuccess. Unbound gives an error. Otherwise the
     * list is fetched, cached and saved.
     */
    public void requestAllCountry(@NonNull AcademyRequestListener listener){
        HandlerHolder holder = new HandlerHolder(listener);
        if (mCountryList != null) {
            holder.result = mCountryList;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_COUNTRY, holder));
        } else if (!isInternetAvailable() && mCountryList == null){
            mCountryList = getSavedProfileCountries();
            holder.result = mCountryList;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_COUNTRY, holder));
        } else if (mAcademyManager == null) {
            holder.error = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_MANAGER;
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_COUNTRY, holder));
        } else {
            try {
                mAcademyManager.asyncGetAllCountry((error, profileCountryList) -> {
                    if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_OK) {
                        mCountryList = profileCountryList;
                        saveProfileCountries(mCountryList);
                        holder.result = profileCountryList;
                    } else {
                        holder.error = error;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REQUEST_COUNTRY, holder));
                });
            } catch (ARAcademyException e) {
                e.printStackTrace();
                holder.error = e.getError();
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_COUNTRY, holder));
            }
        }
    }

    /**
     * Setter & Getter
     *
     */

    @Nullable
    public ARAcademyProfile getProfile() {
        return mProfile;
    }

    /**
     * Notifies even when the profile is null; a null profile leaves the saved copy as it is.
     */
    public void setProfile(@Nullable ARAcademyProfile profile) {
        mProfile = profile;

        saveARAcademyProfile(mProfile);
        notifyListener();
    }

    /**
     * Only the in-memory avatar changes; a tracked download still running replaces it when it
     * delivers.
     */
    public void setAvatar(@Nullable RoundedBitmapDrawable avatar) {
        mAvatar = avatar;
        notifyListener();
    }

    @Nullable
    public RoundedBitmapDrawable getAvatar() {
        return mAvatar;
    }

    /**
     * Null while the service is not bound.
     */
    @Nullable
    public FakeARAcademyManager getARAcademyManager() {
        return mAcademyManager;
    }

    /**
     * Replaces any earlier listener and calls it at once so it sees the current state.
     */
    public void registerListener(@NonNull Listener listener) {
        mListener = listener;
        notifyListener();
    }

    /**
     * Ignored unless the given listener is the one registered, so a stale screen cannot unregister
     * a newer one.
     */
    public void unregisterListener(@NonNull Listener listener) {
        if (listener == mListener) {
            mListener = null;
        }
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onChange();
        }
    }

    /**
     * Facebook Integration
     */

    public void setFacebookManagerListener(@Nullable ARFacebookShareManager.ARFacebookShareManagerListener listener) {
        // Does nothing while the social network service is not bound.
        if (mSocialNetworkService != null) {
            mSocialNetworkService.setFacebookManagerListener(listener);
        }
    }

    /**
     * Returns whether the call reached the service; false means it was not bound.
     */
    public boolean signInToFacebook(@NonNull Activity activity, @Nullable Fragment fragment) {
        if (mSocialNetworkService != null) {
            mSocialNetworkService.signInToFacebook(activity, fragment);
            return true;
        }
        return false;
    }

    public boolean isSignedInToFacebook() {
        return mSocialNetworkService != null && mSocialNetworkService.isSignedInToFacebook();
    }

    /**
     * appUri is used as a package name; an unknown package gives false.
     */
    public boolean isAppInstalled(String appUri) {
        PackageManager pm = mContext.getPackageManager();
        boolean appInstalled;
        try {
            pm.getPackageInfo(appUri, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Returns false when the service is not bound, so the caller knows the result was not handled.
     */
    public boolean onFacebookActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (mSocialNetworkService != null) {
            mSocialNetworkService.onFBActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    public boolean uploadOnFacebook(@NonNull Activity activity, @NonNull MediaInfos mediaInfos, @NonNull String description) {
        // Only a local media not yet uploaded is sent; otherwise false is returned and nothing
        // starts.
        if (mSocialNetworkService != null && mediaInfos.isLocal && !mediaInfos.isUploaded) {
            mSocialNetworkService.beginFacebookUploadProcess(mediaInfos.url, mediaInfos.isAVideo, activity, null, description);
            return true;
        }
        return false;
    }

    public boolean uploadOnFacebook(@NonNull Activity activity, @NonNull ARMediaObject mediaObject, @NonNull String description) {
        if (mSocialNetworkService != null) {
            // A media object counts as a video when its type is MEDIA_TYPE_VIDEO; otherwise it is
            // sent as a picture.
            mSocialNetworkService.beginFacebookUploadProcess(mediaObject.getFilePath(), mediaObject.getMediaType() == MEDIA_TYPE_ENUM.MEDIA_TYPE_VIDEO, activity, null, description);
            return true;
        }
        return false;
    }

    /**
     * Youtube Integration
     */

    @MainThread
    public void setGoogleListener(@Nullable GoogleListener googleListener) {
        // Replays uploadStarted for an upload already running, so a listener attached mid-upload
        // shows it.
        mGoogleListener = googleListener;
        if (mGoogleListener != null && mGoogleUploadingType != -1) {
            mGoogleListener.uploadStarted(mGoogleUploadingType);
        }
    }

    /**
     * The service is asked to cancel, and a running YouTube upload is ended as a user cancel,
     * reported to the listener with UPLOAD_ERROR_USER_ACTION.
     */
    @MainThread
    public void cancelUploadOnYoutube() {
        if (mSocialNetworkService != null) {
            mSocialNetworkService.cancelYoutubeUploadProcess();
        }
        if (mGoogleUploadingType == 0) {
            googleUploadCancelled();
        }
    }

    /**
     * Only one upload runs at a time; false is returned if one is already in progress. The upload
     * is marked started before the account check, so every later failure goes through
     * googleUploadFailed and clears the state. With no stored account the chooser opens, and the
     * upload resumes in onGoogleActivityResult.
     */
    @MainThread
    public boolean uploadOnYoutube(@NonNull Activity activity, @NonNull MediaInfos mediaInfos) {
        if (mGoogleUploadingType != -1) {
            return false;
        }
        googleUploadStarted(0, mediaInfos);

        String googleAccountName = ARSocialNetworksUtils.getAccountName(mContext, ARSocialNetworksUtils.SHARE_YOUTUBE);
        if (TextUtils.isEmpty(googleAccountName)) {
            signInToGoogle(activity);
        }
        else {
            uploadOnYoutube(mediaInfos, googleAccountName);
        }
        return true;
    }

    /**
     * The title is formatted from the product name and the media date; description and tags come
     * from resources. When the service is unbound or the media is not local, the upload fails with
     * CONNECTION if offline, else UNKNOWN.
     */
    private void uploadOnYoutube(@NonNull MediaInfos mediaInfos, @NonNull String googleAccount) {
        if (mSocialNetworkService != null && mediaInfos.isLocal) {
            String folderName = ARDiscoveryService.getProductName(mediaInfos.product);
            String title = MessageFormat.format(mContext.getString(com.renrinix.freeflight.R.string.academy_youtube_upload_title), folderName, mediaInfos.date);
            String description = mContext.getString(com.renrinix.freeflight.R.string.academy_youtube_upload_description);
            String tags = mContext.getString(com.renrinix.freeflight.R.string.academy_youtube_upload_tags);
            mSocialNetworkService.beginYoutubeUploadProcess(googleAccount, mediaInfos.url, title, description, tags);
        } else {
            googleUploadFailed(mInternetAvailable ? UPLOAD_ERROR_UNKNOWN : UPLOAD_ERROR_CONNECTION);
        }
    }

    @MainThread
    private void googleUploadStarted(int type, @NonNull MediaInfos mediaInfos) {
        mGoogleUploadingMediaInfos = mediaInfos;
        mGoogleUploadingType = type;
        mGoogleUploadingCancelled = false;
        if (mGoogleListener != null) {
            mGoogleListener.uploadStarted(mGoogleUploadingType);
        }
    }

    @MainThread
    private void googleUploadCancelled() {
        mGoogleUploadingCancelled = true;
        googleUploadFailed(UPLOAD_ERROR_USER_ACTION);
    }

    @MainThread
    final void googleUploadProgress(float progressVal) {
        if (mGoogleListener != null && !mGoogleUploadingCancelled) {
            mGoogleListener.uploadProgress(mGoogleUploadingType, progressVal);
        }
    }

    @MainThread
    final void googleUploadEnded(@NonNull String url) {
        if (mGoogleUploadingMediaInfos == null) {
            googleUploadFailed(UPLOAD_ERROR_UNKNOWN);
        } else {
            ARAcademyRunMedia media = new ARAcademyRunMedia();
            media.setVisible(true);
            media.setFilename(mGoogleUploadingMediaInfos.name);
            media.setUrl(url);

            if (mAcademyManager != null && mGoogleUploadingMediaInfos.isAVideo) {
                try {
                    mAcademyManager.asyncAuthPostRunVideo(mGoogleUploadingMediaInfos.id, media, null, error -> {});
                } catch (ARAcademyException e) {
                    e.printStackTrace();
                }
            }

            CoreManager.getInstance().getMediaManager().mediaUploaded(mGoogleUploadingMediaInfos);

            if (mGoogleListener != null) {
                mGoogleListener.uploadSucceeded(mGoogleUploadingType, mGoogleUploadingMediaInfos);
            }

            mGoogleUploadingType = -1;
            mGoogleUploadingMediaInfos = null;
        }
    }

    @MainThread
    final void googleUploadFailed(@UploadErrorType int errorType) {
        if (mGoogleListener != null) {
            mGoogleListener.uploadFailed(mGoogleUploadingType, errorType);
        }
        mGoogleUploadingType = -1;
        mGoogleUploadingMediaInfos = null;
    }

    private void signInToGoogle(@NonNull Activity activity) {
        // Builds an OAuth2 credential for the YouTube upload scope. The account chooser opens only
        // if Play services are available; each other status ends the upload with the matching
        // UPLOAD_ERROR_* value.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(mContext, Collections.singletonList("https://www.googleapis.com/auth/youtube.upload"));
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
        switch (errorCode) {
            case ConnectionResult.SUCCESS:
                activity.startActivityForResult(credential.newChooseAccountIntent(), CHOOSE_GOOGLE_ACCOUNT_REQUEST_CODE);
                break;
            case ConnectionResult.SERVICE_MISSING:
                googleUploadFailed(UPLOAD_ERROR_SERVICE_MISSING);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                googleUploadFailed(UPLOAD_ERROR_SERVICE_UPDATE_REQUIRED);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                googleUploadFailed(UPLOAD_ERROR_SERVICE_DISABLED);
                break;
            case ConnectionResult.SERVICE_UPDATING:
                googleUploadFailed(UPLOAD_ERROR_SERVICE_UPDATING);
                break;
            case ConnectionResult.SERVICE_INVALID:
                googleUploadFailed(UPLOAD_ERROR_SERVICE_INVALID);
                break;
            default:
                googleUploadFailed(mInternetAvailable ? UPLOAD_ERROR_UNKNOWN : UPLOAD_ERROR_CONNECTION);
                break;
        }
    }

    public void onGoogleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A chosen account resumes the recorded upload. A missing account name or lost media fails
        // it with CONNECTION or UNKNOWN depending on connectivity. Any non-OK result from either
        // request code ends it as a user cancel.
        switch (requestCode) {
            case CHOOSE_GOOGLE_ACCOUNT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String googleAccountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (googleAccountName == null || mGoogleUploadingMediaInfos == null) {
                        googleUploadFailed(mInternetAvailable ? UPLOAD_ERROR_UNKNOWN : UPLOAD_ERROR_CONNECTION);
                    } else {
                        uploadOnYoutube(mGoogleUploadingMediaInfos, googleAccountName);
                    }
                } else {
                    // Youtube upload has been cancel on Google Choose Account view by User
                    googleUploadFailed(UPLOAD_ERROR_USER_ACTION);
                }
                break;
            case GOOGLE_NEEDS_AUTHENTICATION_REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK) {
                    // Youtube upload has been cancel on Google Authentication view by User
                    googleUploadFailed(UPLOAD_ERROR_USER_ACTION);
                }
                break;
        }
    }

    /**
     * Error method
     *
     */

    @Nullable
    private String buildErrorMessage(@Nullable ARACADEMY_ERROR_ENUM error, @Nullable ARAcademyErrors academyErrors) {
        // A connection error gets a fixed message. Any other error gets a message built from the
        // per-field server errors, or null when there are none.
        String errorMessage;
        if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION) {
            errorMessage = mContext.getString(com.renrinix.freeflight.R.string.academy_error_connection);
        } else{
            errorMessage = academyErrors != null ? getAcademyErrorMsg(academyErrors) : null;
        }
        return errorMessage;
    }

    @NonNull
    private String getAcademyErrorMsg(@NonNull ARAcademyErrors error) {
        // One line per field that has a recognised error, each ending in a newline; an empty
        // string results when nothing matches. For example, a username error starting with 10001
        // gives the academy_error_required text filled with the username label.
        StringBuilder errorMessage = new StringBuilder();
        int errorMessageResId;

        // Username Error Handling
        errorMessageResId = checkGeneralErrorMessage(error.getUsername());
        if (errorMessageResId != 0) {
            String field = mContext.getString(com.renrinix.freeflight.R.string.academy_login_username);
            String message = mContext.getString(errorMessageResId, field);
            errorMessage.append(message).append("\n");
        }

        // Password Error Handling
        errorMessageResId = checkGeneralErrorMessage(error.getPassword());
        if (errorMessageResId != 0) {
            String field = mContext.getString(com.renrinix.freeflight.R.string.academy_login_password);
            String message = mContext.getString(errorMessageResId, field);
            errorMessage.append(message).append("\n");
        }

        // Email Error Handling
        errorMessageResId = checkGeneralErrorMessage(error.getEmail());
        if (errorMessageResId != 0) {
            String field = mContext.getString(com.renrinix.freeflight.R.string.academy_sign_up_email);
            String message = mContext.getString(errorMessageResId, field);
            errorMessage.append(message).append("\n");
        } else {
            // An email error that is not a general code is checked against the email-specific
            // codes, whose messages take no field label.
            String message = error.getEmail();
            errorMessageResId = checkEmailErrorMessage(message);
            if (errorMessageResId != 0) {
                errorMessage.append(mContext.getString(errorMessageResId)).append("\n");
            }
        }

        return errorMessage.toString();
    }

    @StringRes
    private static int checkGeneralErrorMessage(@Nullable String input) {
        if (input != null) {
            // Check to see if String begins with a specific Error Code String
            if (input.startsWith("10001")) {
                return com.renrinix.freeflight.R.string.academy_error_required;
            }
            if (input.startsWith("10002")) {
                return com.renrinix.freeflight.R.string.academy_error_invalid;
            }
            if (input.startsWith("10010")) {
                return com.renrinix.freeflight.R.string.academy_error_too_long;
            }
            if (input.startsWith("20001") ||
                    input.startsWith("20002") ||
                    input.startsWith("22002")) {
                return com.renrinix.freeflight.R.string.academy_error_already_registered;
            }
        }
        return 0;
    }

    @StringRes
    private static int checkEmailErrorMessage(@Nullable String input) {
        if (input != null) {
            if (input.startsWith("21001")) {
                return com.renrinix.freeflight.R.string.academy_error_email_not_associated;
            }
            if (input.startsWith("21002")) {
                return com.renrinix.freeflight.R.string.academy_error_cannot_reset_password;
            }
        }
        return 0;
    }

    public boolean isInternetAvailable() {
        // Starts false and is updated by onNetworkChanged; stop() resets it.
        return mInternetAvailable;
    }

    /**
     * Set when an edit to data confidentiality was requested offline; onNetworkChanged replays the
     * edit once the connection returns.
     */
    private boolean isEditDataConfRequestPostpone = false;

    /**
     * Updates the flag, replays a postponed confidentiality edit, and informs RunOfflineManager,
     * in that order. If online with a bound service not yet connected, a real reconnect is tried.
     * Any other case, including online and already connected, goes to autoConnectWithoutInternet,
     * which reloads mProfile from the saved copy when the saved flag, username and token are all
     * present.
     */
    private void onNetworkChanged(boolean networkAvailable) {
        mInternetAvailable = networkAvailable;

        if(mInternetAvailable && isEditDataConfRequestPostpone){
            isEditDataConfRequestPostpone = false;
            requestEditDataConfidentiality(null);
        }

        Log.d(TAG, "network available : " + mInternetAvailable);

        mRunOfflineManager.onNetworkChanged(mInternetAvailable);
        try {
            if (mInternetAvailable && mAcademyManager != null && !mAcademyManager.isConnected()) {
                autoConnect();
            } else {
                autoConnectWithoutInternet();
            }
        } catch (ARAcademyException e) {
            e.printStackTrace();
            autoConnectWithoutInternet();
        }
    }

    public void startPudDownload(@Nullable ARDiscoveryDeviceService discoveryDeviceService) {
        // Delegated to RunOfflineManager; the device service may be null.
        mRunOfflineManager.startPudDownload(discoveryDeviceService);
    }

    public void stopPudDownload() {
        mRunOfflineManager.stopPudDownload();
    }

    /**
     * Resets the stored count to DONT_HAVE_FLIGHT.
     */
    public void setDefaultLastCountFlight() {
        setLastCountFlight(DONT_HAVE_FLIGHT);
    }

    /**
     * Stored in the same preferences file as the academy keys.
     */
    private static final String COUNT_FLIGHT = "countFlight";

    public void setLastCountFlight(int count) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(COUNT_FLIGHT, count);
        editor.apply();
    }

    public int getLastCountFlight() {
        return mSharedPreferences.getInt(COUNT_FLIGHT, DONT_HAVE_FLIGHT);
    }

    public void addOnUpdateAcademyRun(RunCollection.OnUpdateAcademyRun onUpdateAcademyRun) {
        // The listener is registered on the run collection owned by RunOfflineManager.
        mRunOfflineManager.getRunCollection().addOnUpdateAcademyRunListener(onUpdateAcademyRun);
    }

    public void removeOnUpdateAcademyRun(RunCollection.OnUpdateAcademyRun onUpdateAcademyRun) {
        mRunOfflineManager.getRunCollection().removeOnUpdateAcademyRunListener(onUpdateAcademyRun);
    }

    /**
     * With no bound service the callback gets null at once; otherwise the service answers it.
     */
    public void requestDataConfidentiality(@NonNull SingleCallback<DataConfidentialityControl.DataConfidentialityWrap> callback) {
        if (mAcademyManager != null) {
            mAcademyManager.asyncAuthGetDataConfidentiality(callback);
        } else {
            callback.finished(null);
        }
    }

    /**
     * Offline, the callback is told true at once and the edit is postponed until onNetworkChanged
     * sees the connection return, replaying it with no callback. With no bound service the
     * callback gets false.
     */
    public void requestEditDataConfidentiality(@Nullable SingleCallback<Boolean> callback) {
        if (mAcademyManager != null) {
            if(isInternetAvailable()) {
                mAcademyManager.asyncEditDataConfidentiality(callback);
            } else {
                if(callback != null) callback.finished(true);
                isEditDataConfRequestPostpone = true;
            }
        } else if(callback != null){
            callback.finished(false);
        }
    }

    /**
     * With no bound service the callback gets false at once; otherwise the service answers it.
     */
    public void requestDeleteFlightData(@NonNull SingleCallback<Boolean> callback) {
        if (mAcademyManager != null) {
            mAcademyManager.asyncDeleteFlightData(callback);
        } else {
            callback.finished(false);
        }
    }
}
