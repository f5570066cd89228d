package com.renrinix.freeflight.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * GPS wrapper using the Google Play Services location APIs if available, otherwise falling back to the Android
 * location API
 */
public class SmartLocationManager implements LocationListener, com.google.android.gms.location.LocationListener {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            LOCATION_MODE_DEFAULT, LOCATION_MODE_STOPPED, LOCATION_MODE_REMOTE_CONTROL,
            LOCATION_MODE_GPS_LIGHT, LOCATION_MODE_FUSED, LOCATION_MODE_GPS_FULL
    })
    public @interface LocationMode {
    }

    @LocationMode
    static final int LOCATION_MODE_DEFAULT = 0;
    @LocationMode
    static final int LOCATION_MODE_STOPPED = 1;
    @LocationMode
    static final int LOCATION_MODE_REMOTE_CONTROL = 2;
    @LocationMode
    static final int LOCATION_MODE_GPS_LIGHT = 3;
    @LocationMode
    static final int LOCATION_MODE_FUSED = 4;
    @LocationMode
    static final int LOCATION_MODE_GPS_FULL = 5;

    public static final String TIMESTAMP_KEY = "timestamp";
    /**
     * Used both as the fix threshold for phone GPS and as the minimum accuracy for a location to
     * reach listeners.
     */
    public static final float GPS_MIN_ACCURACY_IN_METER = 12;

    /**
     * <b>Key</b> for provider String for remote control location
     */
    public static final String SKYCONTROLLER_PROVIDER = "skycontroller";

    /**
     * Minimal GPS Refresh time set to 10 seconds
     */
    private static final long GPS_REFRESH_TIME = 10000L;
    /**
     * Minimal GPS Refresh distance set to 0m : we want any refresh possible
     */
    private static final float GPS_REFRESH_DISTANCE = 0.0f;
    /**
     * Accuracy hard coded for skycontroller provider
     */
    private static final float DEFAULT_SKYCONTROLLER_ACCURACY = 5.0f;
    private static final long SWITCH_ON_FRESHNESS_CLIFF_MS = 11000; // 11 seconds
    /**
     * 11,000 ms times 1,000,000 gives 11,000,000,000 ns, which is the same cliff for
     * elapsed-realtime timestamps.
     */
    private static final long SWITCH_ON_FRESHNESS_CLIFF_NS = SWITCH_ON_FRESHNESS_CLIFF_MS * 1000000; // 11 seconds

    private static final String GPS_FIX_CHANGE_ACTION = "android.location.GPS_FIX_CHANGE";
    private static final String EXTRA_GPS_ENABLED = "enabled";

    @NonNull
    private final Context mApplicationContext;
    @NonNull
    private final LocationManager mLocationManager;
    private final boolean mGooglePlayServicesAvailable;
    @NonNull
    private final GoogleApiClient mGoogleApiClient;
    @NonNull
    private final List<GpsFixStatusListener> mPhoneGpsFixListeners;
    @NonNull
    private final Handler mPhoneGpsFixHandler;
    @NonNull
    private final Runnable mNotifyGpsNotFixedRunnable = new Runnable() {
        @Override
        public void run() {
            notifyPhoneGpsFixStatus(false);
        }
    };
    //region location sources
    @NonNull
    private final List<LocationListener> mListeners;
    /**
     * Device's location provided by Google or Android API depending on the support.
     */
    @Nullable
    private Location mFusedLocation;
    /**
     * Device's GPS location provided by Android API
     */
    @Nullable
    private Location mGPSLocation;
    /**
     * Last SkyController location provided by Android API {@link LocationListener#onLocationChanged(Location)}
     */
    @Nullable
    private Location mSkyControllerLocation;
    @Nullable
    private Location mLastTakeOffProductLocation;
    //endregion

    /**
     * The currently selected location based on the current max accuracy mode
     */
    @Nullable
    private Location mSelectedLocation;
    private boolean mPhoneGpsFixed;

    //region Google API state
    private boolean mRequestingGoogleLocation;
    private boolean mWantingGoogleLocation;
    private boolean mLocationSettingsReady;
    @LocationMode
    private int mMode = LOCATION_MODE_STOPPED;
    private boolean mWasMissingPermissions;
    @Nullable
    private LocationRequest mLocationRequest;
    private boolean mGpsFixReceiverRegistered;

    /**
     * GPS fix change broadcast receiver to track GPS state the old way
     */
    private final BroadcastReceiver mGpsLocalGpsFixStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (GPS_FIX_CHANGE_ACTION.equals(intent.getAction())) {
                final boolean enabled = intent.getBooleanExtra(EXTRA_GPS_ENABLED, false);
                // The old fix-change broadcast is turned into a provider status so listeners
                // receive it like a normal onStatusChanged.
                onStatusChanged(LocationManager.GPS_PROVIDER, enabled ? LocationProvider.AVAILABLE : LocationProvider.TEMPORARILY_UNAVAILABLE, null);
            }
        }

    };
    private static final IntentFilter GPS_FIX_CHANGE_INTENT_FILTER = new IntentFilter(GPS_FIX_CHANGE_ACTION);
    //endregion

    /**
     * Checks if Google Play Services are available and connects the Google API client
     *
     * @param context {@link Context} that has access to {@link LocationManager} and {@link GoogleApiClient}
     */
    public SmartLocationManager(@NonNull final Context context) {
        mListeners = new ArrayList<>();
        mPhoneGpsFixListeners = new ArrayList<>();
        mApplicationContext = context.getApplicationContext();

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // check if Google Play Services can be used
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Checked once at construction; a later install or update of Play Services does not take
        // effect in this instance.
        mGooglePlayServicesAvailable = ConnectionResult.SUCCESS == api.isGooglePlayServicesAvailable(context);

        // init Google API client used by fused location provider - fused location is only used if we also have access to Google Play Services
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable final Bundle bundle) {
                        Log.i("FFMini.Location", "connected to GooglePlayServices, mWantingGoogleLocation=" + mWantingGoogleLocation);
                        // This is where a start requested before the connection finished is
                        // carried out.
                        if (mWantingGoogleLocation) {
                            if (mLocationSettingsReady) {
                                startGoogleGpsRequest();
                            } else {
                                // as the settings are not known to be ok, ask for them to be verified
                                checkGoogleLocationSettings(null, 0);
                            }
                        }
                    }

                    @Override
                    public void onConnectionSuspended(final int i) {
                        // The connection to Google Play services was lost for some reason.
                        Log.i("FFMini.Location", "connection to GooglePlayServices suspended:" + i);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
                        Log.w("FFMini.Location", "connection to GooglePlayServices failed = " + connectionResult);
                    }
                })
                .addApiIfAvailable(LocationServices.API)
                .build();

        mGoogleApiClient.connect();

        // The Handler binds to the looper of the constructing thread, so the unfixed timeout runs
        // there.
        mPhoneGpsFixHandler = new Handler();
    }

    /**
     * Add a listener for location updates.
     * Starts requests if mode is {@link SmartLocationManager#LOCATION_MODE_DEFAULT}
     *
     * @param listener {@link LocationListener} to {@link ArrayList#add(Object)} to internal collection
     */
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void requestLocationUpdates(@NonNull final LocationListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }

        // The size read is outside the lock. Adding several listeners in DEFAULT mode starts the
        // fused request again each time; the Google path's running flag stops a second
        // registration.
        if (mMode == LOCATION_MODE_DEFAULT && mListeners.size() > 0) {
            startFusedRequest();
        }
    }

    /**
     * Remove a {@link LocationListener} from the {@link ArrayList} and stops requests if internal callback collection size is {@code 0}
     * and current mode is {@link SmartLocationManager#LOCATION_MODE_DEFAULT}
     *
     * @param listener {@link LocationListener}
     */
    public void removeUpdates(@NonNull final LocationListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }

        // Updates stop only when the last listener leaves, and only in DEFAULT mode; other modes
        // keep running.
        if (mMode == LOCATION_MODE_DEFAULT && mListeners.size() == 0) {
            stopMode(LOCATION_MODE_DEFAULT);
        }
    }

    /**
     * Add a listener for phone GPS fix status changes.
     *
     * @param listener the {@link GpsFixStatusListener} to {@link ArrayList#add(Object)} if do not already contain
     */
    public void addPhoneGpsFixListener(@NonNull final GpsFixStatusListener listener) {
        if (!mPhoneGpsFixListeners.contains(listener)) {
            mPhoneGpsFixListeners.add(listener);
            // A new listener gets the current state at once; a duplicate is neither added nor
            // notified.
            listener.onGpsStatusChange(mPhoneGpsFixed); // initialize state
        }
    }

    /**
     * Remove a {@link GpsFixStatusListener} from the internal {@link ArrayList}
     *
     * @param listener {@link GpsFixStatusListener}
     */
    public void removePhoneGpsFixListener(@NonNull final GpsFixStatusListener listener) {
        mPhoneGpsFixListeners.remove(listener);
    }

    /**
     * Update phone GPS fix status based on location's accuracy
     *
     * @param location current {@link Location}
     */
    private void updatePhoneGpsFixStatus(@NonNull final Location location) {
        // A location counts as fixed when its accuracy is 12 m or better; for example 12.0 is
        // fixed and 12.5 is not.
        final boolean phoneGpsFixed = location.getAccuracy() <= GPS_MIN_ACCURACY_IN_METER;

        // have the GPS goes to unfixed if no new coordinates about 10s
        mPhoneGpsFixHandler.removeCallbacks(mNotifyGpsNotFixedRunnable);
        // Every accepted location reschedules the timeout, so the status goes to unfixed only
        // after 10 s without any new accepted location.
        mPhoneGpsFixHandler.postDelayed(mNotifyGpsNotFixedRunnable, GPS_REFRESH_TIME);

        notifyPhoneGpsFixStatus(phoneGpsFixed);
    }

    private void notifyPhoneGpsFixStatus(final boolean phoneGpsFixed) {
        // Listeners are called only on a real change, so repeated equal fixes are silent.
        if (mPhoneGpsFixed != phoneGpsFixed) { // only when changed
            mPhoneGpsFixed = phoneGpsFixed;
            for (final GpsFixStatusListener listener : mPhoneGpsFixListeners) {
                listener.onGpsStatusChange(mPhoneGpsFixed);
            }
        }
    }

    /**
     * Get the current selected location. This is not the last know location as it tries to hold a good quality location
     * and does not switch to poor quality location.
     * <p>
     * Checks for {@link Manifest.permission#ACCESS_COARSE_LOCATION} and will return {@code null} if there are no permissions
     *
     * @return the last know {@link Location} or {@code null}
     */
    @Nullable
    public Location getUserLocation() {
        // if can have Location permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w("FFMini.Location", "Must ask in some activity Location permission");
            return null;
        }

        // if all permissions granted then
        Location result = getLastKnownLocation();
        // When the best known location is not within 12 m, the last take-off product location is
        // returned instead, and that may be null.
        if (!checkAccuracy(result, GPS_MIN_ACCURACY_IN_METER)) {
            result = mLastTakeOffProductLocation;
        }

        return result;
    }

    /**
     * Get the last know location with good accuracy based on provider.
     * <p>
     * Checks for {@link Manifest.permission#ACCESS_COARSE_LOCATION} and will return {@code null} if there are no permissions
     *
     * @return the last know {@link Location} or {@code null}
     */
    @Nullable
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public Location getLastKnownLocation() {
        // When connected, the Google last location wins and mSelectedLocation is ignored.
        if (mGooglePlayServicesAvailable && mGoogleApiClient.isConnected()) {
            final Location result = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (result != null) {
                // add timestamp when location was retrieved
                final Bundle extras = result.getExtras() != null ? result.getExtras() : new Bundle();
                // The timestamp records when the location was handed out, not when it was
                // measured.
                extras.putLong(TIMESTAMP_KEY, System.currentTimeMillis());
                result.setExtras(extras);
            }
            return result;
        } else {
            // Without a selection yet, the platform's last GPS and network fixes are compared;
            // once a selection exists it is returned even when inaccurate.
            if ((mSelectedLocation == null)) {
                // if can have Location permission
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    final Location result = LocationUtils.getBetterLocation(
                            mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER),
                            mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));

                    if (result != null) {
                        // add timestamp when location was retrieved
                        final Bundle extras = result.getExtras() != null ? result.getExtras() : new Bundle();
                        extras.putLong(TIMESTAMP_KEY, System.currentTimeMillis());
                        result.setExtras(extras);
                    }
                    return result;
                } else {
                    Log.w("FFMini.Location", "Must ask in some activity Location permission");
                    return null;
                }
            }

            return mSelectedLocation;
        }
    }

    @Override
    public void onLocationChanged(@NonNull final Location location) {
        Log.d("FFMini.Location", "onLocationChanged() called " +
                "provider=" + location.getProvider() + ", " +
                "location = [" + location + "]");

        // add timestamp when location was received
        final Bundle extras = location.getExtras() != null ? location.getExtras() : new Bundle();
        // TIMESTAMP_KEY holds the receive time, which differs from the fix time in getTime().
        extras.putLong(TIMESTAMP_KEY, System.currentTimeMillis());
        location.setExtras(extras);

        // do not use phone location without accuracy or with 0 accuracy
        if (SKYCONTROLLER_PROVIDER.equals(location.getProvider())) {
            mSkyControllerLocation = location;
            mSkyControllerLocation.setAccuracy(DEFAULT_SKYCONTROLLER_ACCURACY);
            updateSelectedLocation();
        } else if (location.hasAccuracy() && location.getAccuracy() > 0) {
            updatePhoneGpsFixStatus(location);
            // Any non-GPS phone provider, including Google fused and network results, is stored as
            // the fused location.
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                mGPSLocation = location;
            } else {
                mFusedLocation = location;
            }
            updateSelectedLocation();
        }
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        Log.d("FFMini.Location", "onStatusChanged() called with: " +
                "provider = [" + provider + "], status = [" + status + "], extras = [" + extras + "]");
        synchronized (mListeners) {
            // Reverse order for the same reason as in updateSelectedLocation.
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onStatusChanged(provider, status, extras);
            }
        }
    }

    @Override
    public void onProviderEnabled(final String provider) {
    }

    @Override
    public void onProviderDisabled(final String provider) {
    }

    protected void setMode(@LocationMode final int mode) {
        // Re-entering the same mode is allowed when a start was blocked by missing permissions, so
        // calling setMode again after the user grants them retries the request.
        if (mMode != mode || mWasMissingPermissions) {
            final int lastMode = mMode;
            // The old mode is stopped before mMode changes, because stopMode dispatches on the
            // mode value and must undo what that mode started.
            stopMode(lastMode);
            mMode = mode;
            mWasMissingPermissions = false;
            startMode(mMode);
        }
    }

    private void startMode(@LocationMode final int mode) {
        switch (mode) {
            case LOCATION_MODE_STOPPED:
                Log.d("FFMini.Location", "startMode stopped");
                // do nothing
                break;
            case LOCATION_MODE_DEFAULT:
                Log.d("FFMini.Location", "startMode default");
                // changed by users callbacks
                if (mListeners.size() > 0) {
                    startFusedRequest();
                }
                break;
            case LOCATION_MODE_REMOTE_CONTROL:
                Log.d("FFMini.Location", "startMode skycontroller");
                // changed on skycontroller location update
                break;
            case LOCATION_MODE_GPS_LIGHT:
                Log.d("FFMini.Location", "startMode gps low rate");
                startGpsRequest(true);
                break;
            case LOCATION_MODE_FUSED:
                Log.d("FFMini.Location", "startMode fused");
                startFusedRequest();
                break;
            case LOCATION_MODE_GPS_FULL:
                Log.d("FFMini.Location", "startMode gps high rate");
                startGpsRequest(false);
                break;
        }
    }

    private void stopMode(@LocationMode final int mode) {
        switch (mode) {
            case LOCATION_MODE_GPS_LIGHT:
                // GPS_LIGHT falls through into the shared stop below; without Play Services it
                // also registered the fix-change receiver in startGpsRequest, so that receiver is
                // unregistered here first. If GPS_LIGHT started without registering it (no GPS
                // feature, provider disabled or missing permission), the unregister call is
                // skipped.
                if (mGpsFixReceiverRegistered) {
                    mApplicationContext.unregisterReceiver(mGpsLocalGpsFixStatusChangeReceiver);
                    mGpsFixReceiverRegistered = false;
                }
            case LOCATION_MODE_DEFAULT:
            case LOCATION_MODE_FUSED:
            case LOCATION_MODE_GPS_FULL:
                // if can have Location permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // do nothing
                } else {
                    // stop the request that could be running
                    if (mGooglePlayServicesAvailable) {
                        stopGoogleGpsRequest();
                    } else {
                        // Removing this listener stops both the GPS and the Criteria-based
                        // platform requests, since both register this object.
                        mLocationManager.removeUpdates(this);
                    }
                }
                break;
            case LOCATION_MODE_REMOTE_CONTROL:
                // Leaving remote-control mode drops the SkyController location so selection falls
                // back to the phone sources.
                mSkyControllerLocation = null;
                break;
            case LOCATION_MODE_STOPPED:
                // do nothing
                break;
        }
    }

    private void updateMissingPermissionsFlag() {
        if (!mWasMissingPermissions) {
            mWasMissingPermissions = true;
            Log.w("FFMini.Location", "Must ask in some activity Location permission");
        }
    }

    private void startGpsRequest(final boolean slowRate) {
        if (mApplicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                updateMissingPermissionsFlag();
            } else {
                if (mGooglePlayServicesAvailable) {
                    // Light mode asks for 10 s and full mode for 5 s; both allow updates as fast
                    // as 1 s.
                    final long interval = (slowRate ? GPS_REFRESH_TIME : 5000L);
                    final long fastestInterval = 1000L;
                    mLocationRequest = createLocationRequest(interval, fastestInterval, LocationRequest.PRIORITY_HIGH_ACCURACY);
                    tryToStartGoogleGpsRequest();
                } else {
                    if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // With full rate the minimum time is 0, so the platform reports GPS fixes
                        // as often as it can.
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, (slowRate ? GPS_REFRESH_TIME : 0), GPS_REFRESH_DISTANCE, this);
                        // The fix-change receiver is only registered on this non-Play Services
                        // path, which is why stopMode unregisters it only when Play Services are
                        // unavailable.
                        mApplicationContext.registerReceiver(mGpsLocalGpsFixStatusChangeReceiver, GPS_FIX_CHANGE_INTENT_FILTER);
                        mGpsFixReceiverRegistered = true;
                    } else {
                        Log.e("FFMini.Location", "startGpsRequest no Google Play Services and no gps provider");
                    }
                }
            }
        } else {
            Log.e("FFMini.Location", "startGpsRequest no gps feature");
        }
    }

    private void startFusedRequest() {
        if (mApplicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            // if can have Location permission
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mGooglePlayServicesAvailable) {
                    final long interval = 10000L;
                    final long fastestInterval = 1000L;
                    mLocationRequest = createLocationRequest(interval, fastestInterval, LocationRequest.PRIORITY_HIGH_ACCURACY);
                    tryToStartGoogleGpsRequest();
                } else {
                    // An empty Criteria lets the platform pick any provider, at a 10 s minimum
                    // time and 0 m minimum distance.
                    mLocationManager.requestLocationUpdates(10000L, 0.0f, new Criteria(), this, null);
                }
            } else {
                updateMissingPermissionsFlag();
            }
        } else {
            Log.e("FFMini.Location", "startFusedRequest no feature location");
        }
    }

    /**
     * While the client is not connected, the wish is only recorded; onConnected picks it up and
     * either starts or checks settings.
     */
    private void tryToStartGoogleGpsRequest() {
        if (mGoogleApiClient.isConnected()) {
            if (mLocationSettingsReady) {
                startGoogleGpsRequest();
            } else {
                mWantingGoogleLocation = true;
                // as the settings are not known, ask for them to be verified
                checkGoogleLocationSettings(null, 0);
            }
        } else {
            mWantingGoogleLocation = true;
        }
    }

    /**
     * Called with true once the user accepted the settings dialog; starts updates only if a start
     * is still wanted.
     */
    public void setLocationSettingsReady(final boolean mLocationSettingsReady) {
        Log.d("FFMini.Location", "setLocationSettingsReady= " + mLocationSettingsReady +
                ", previous=" + this.mLocationSettingsReady + ", mWantingGoogleLocation=" + mWantingGoogleLocation);
        this.mLocationSettingsReady = mLocationSettingsReady;
        if (mLocationSettingsReady && mWantingGoogleLocation) {
            startGoogleGpsRequest();
        }
    }

    public void checkGoogleLocationSettings(@Nullable final Activity activity, final int resolutionRequestCode) {
        Log.d("FFMini.Location", "checkGoogleLocationSettings googleplay=" + mGooglePlayServicesAvailable +
                ", connected=" + mGoogleApiClient.isConnected() + ", activity=" + activity);
        // The settings check is skipped for the SkyController mode, where phone location requests
        // are not used.
        if (mMode != LOCATION_MODE_REMOTE_CONTROL) {
            final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest)
                    .setAlwaysShow(true);

            final PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull final LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();
                    Log.d("FFMini.Location", "checkGoogleLocationSettings result=" + status +
                            ", mWantingGoogleLocation=" + mWantingGoogleLocation + ", activity=" + activity);
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // A SUCCESS result also starts updates that were waiting on settings,
                            // so the caller need not call setLocationSettingsReady.
                            mLocationSettingsReady = true;
                            if (mWantingGoogleLocation) {
                                startGoogleGpsRequest();
                            }
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            mLocationSettingsReady = false;
                            // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                if (activity != null) {
                                    // The result comes back to the activity's onActivityResult
                                    // with resolutionRequestCode; it should then call
                                    // setLocationSettingsReady.
                                    status.startResolutionForResult(activity, resolutionRequestCode);
                                }
                            } catch (final IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            mLocationSettingsReady = false;
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }
            });
        } else {
            Log.d("FFMini.Location", "checkGoogleLocationSettings not needed because we are using SkyController location");
        }

    }

    /**
     * Clearing mWantingGoogleLocation first means a pending wish is used up even when the start is
     * then refused for missing permissions; the later onConnected or settings callbacks will not
     * retry it.
     */
    private void startGoogleGpsRequest() {
        mWantingGoogleLocation = false;
        // mRequestingGoogleLocation keeps updates from being registered twice when onConnected,
        // setLocationSettingsReady and the settings callback all try to start them.
        if (!mRequestingGoogleLocation) {
            // Unlike the other checks, this one needs both fine and coarse permission on M and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    (ActivityCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                updateMissingPermissionsFlag();
            } else {
                mRequestingGoogleLocation = true;
                Log.d("FFMini.Location", "start Google Gps Request with settings: " + mLocationRequest);
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    private void stopGoogleGpsRequest() {
        mWantingGoogleLocation = false;
        // Settings readiness is cleared on every stop, so the next Google start goes through
        // checkGoogleLocationSettings again.
        mLocationSettingsReady = false;
        if (mRequestingGoogleLocation) {
            mRequestingGoogleLocation = false;
            Log.d("FFMini.Location", "stop Google Gps Request with settings: " + mLocationRequest);
            // The flag is cleared even when the client is disconnected, so a later start can
            // register afresh.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }

    /**
     * Priority is SkyController, then the better of phone GPS and fused. The selection is never
     * reset to null here, so an old one remains when no source is present.
     */
    private void updateSelectedLocation() {
        if (mSkyControllerLocation != null) {
            // Copies are handed out, so listeners cannot change the stored source locations.
            mSelectedLocation = new Location(mSkyControllerLocation);
        } else if (isBetterThan(mGPSLocation, mFusedLocation)) {
            mSelectedLocation = new Location(mGPSLocation);
        } else if (mFusedLocation != null) {
            mSelectedLocation = new Location(mFusedLocation);
        }

        // only notify listeners of locations that are accurate enough
        if (checkAccuracy(mSelectedLocation, GPS_MIN_ACCURACY_IN_METER)) {
            Log.d("FFMini.Location", "mSelectedLocation " +
                    "lat = [" + mSelectedLocation.getLatitude() + "], " +
                    "long = [" + mSelectedLocation.getLongitude() + "] " +
                    "provider =  " + mSelectedLocation.getProvider() +
                    " | accuracy = " + mSelectedLocation.getAccuracy());
            synchronized (mListeners) {
                // Listeners are walked in reverse by index, so one that removes itself in its
                // callback does not skip the next one.
                for (int i = mListeners.size() - 1; i >= 0; i--) {
                    mListeners.get(i).onLocationChanged(mSelectedLocation);
                }
            }
        }
    }

    protected void setLastTakeOffProductLocation(@Nullable final Location location) {
        if (location != null) {
            // The product location is given exactly the threshold accuracy, so checkAccuracy in
            // getUserLocation accepts it.
            location.setAccuracy(GPS_MIN_ACCURACY_IN_METER);
            final Bundle extras = location.getExtras() != null ? location.getExtras() : new Bundle();
            extras.putLong(TIMESTAMP_KEY, System.currentTimeMillis());
            location.setExtras(extras);
        }
        mLastTakeOffProductLocation = location;
    }

    /**
     * SuppressLint is needed because getElapsedRealtimeNanos is only reached on JELLY_BEAN_MR1 and
     * later.
     */
    @SuppressLint("NewApi")
    private static boolean isBetterThan(@Nullable final Location first,
                                        @Nullable final Location current) {
        // No location is never better, any location is better than no location
        if (first == null) {
            return false;
        }
        if (current == null) {
            return true;
        }

        // Check whether the new location fix is newer or older
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Freshness wins only beyond an 11 s gap. Example: first at 20,000 ms and current at
            // 8,000 ms gives a gap of 12,000 ms, so first wins whatever its accuracy. At a 5,000
            // ms gap accuracy decides.
            if (first.getTime() > current.getTime() + SWITCH_ON_FRESHNESS_CLIFF_MS) {
                return true; // more recent is better
            } else if (current.getTime() > first.getTime() + SWITCH_ON_FRESHNESS_CLIFF_MS) {
                return false;
            }
        } else {
            // Elapsed realtime is used when available because it is monotonic and unaffected by
            // wall-clock changes.
            if (first.getElapsedRealtimeNanos() > current.getElapsedRealtimeNanos() + SWITCH_ON_FRESHNESS_CLIFF_NS) {
                return true;
            } else if (current.getElapsedRealtimeNanos() > first.getElapsedRealtimeNanos() + SWITCH_ON_FRESHNESS_CLIFF_NS) {
                return false;
            }
        }

        // Check whether the new location fix is more or less accurate
        if (!first.hasAccuracy()) {
            return false;
        }
        if (!current.hasAccuracy()) {
            return true;
        }

        // The more accurate location is better
        return first.getAccuracy() < current.getAccuracy();
    }

    /**
     * Checks if location is valid and has accuracy below a desired threshold
     *
     * @param location {@link Location}
     * @param accuracy accuracy minimum threshold
     * @return {@code true} if location is valid and has high enough accuracy
     */
    public static boolean checkAccuracy(@Nullable final Location location, final float accuracy) {
        return location != null
                && location.hasAccuracy()
                && location.getAccuracy() <= accuracy;
    }

    /**
     * Creates a location request for the Google API
     *
     * @param interval        the update interval in milliseconds
     * @param fastestInterval the fastest update interval in milliseconds
     * @param priority        the request priority
     * @return instance of {@link LocationRequest}
     */
    protected static LocationRequest createLocationRequest(final long interval, final long fastestInterval, final int priority) {
        final LocationRequest result = new LocationRequest();
        result.setInterval(interval);
        result.setFastestInterval(fastestInterval);
        result.setPriority(priority);
        return result;
    }

    public interface GpsFixStatusListener {
        /**
         * Called when phone GPS fix status changes due to a received location
         *
         * @param fixed {@code true} if fixed, {@code false} otherwise
         */
        void onGpsStatusChange(boolean fixed);
    }
}
