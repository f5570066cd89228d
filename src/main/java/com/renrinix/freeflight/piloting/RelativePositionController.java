/*
 * Tracks the latest drone, controller and user locations and derives distance and bearing from
 * drone to user, pushing both to every listener after each accepted update. Drone fixes arrive
 * through updateDroneLocation, while resume and pause start and stop the device location listener
 * that feeds updateControllerLocation. The user location is whichever accurate source was applied
 * last: the location manager's user fix or the controller fix. Updates repeating the stored
 * coordinates are dropped, and stored locations are copies owned by this object.
 */
package com.renrinix.freeflight.piloting;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.renrinix.freeflight.location.SmartLocationManager;

import java.util.ArrayList;
import java.util.List;

public class RelativePositionController
{
    private static final String TAG = "FFMini.Location.Relative";

    /**
     * The application context is used for the permission check in resume, so this object keeps no
     * reference to the caller's context.
     */
    @NonNull
    private final Context mApplicationContext;

    private final SmartLocationManager mLocationManager;

    @Nullable
    private Location mControllerLocation;
    @Nullable
    private Location mDroneLocation;

    @Nullable
    private Location mUserLocation;

    // drone to user location distance (in meters)
    private float mDistance;

    // drone to user location bearing (in degrees)
    private float mBearing;

    @NonNull
    private final List<Listener> mListeners;

    public RelativePositionController(@NonNull Context applicationContext, @NonNull SmartLocationManager locationManager, @NonNull Listener listener)
    {
        mApplicationContext = applicationContext.getApplicationContext();
        mLocationManager = locationManager;

        Location userLocation;
        // Runtime permission checks apply only from Android M on; earlier versions grant
        // permissions at install. Without coarse location the starting user location stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            Log.w(TAG, "Must ask in some activity Location permission");
            userLocation = null;
        }
        else
        {
            userLocation = mLocationManager.getUserLocation();
        }

        // An initial fix is kept only if it passes the 12.0 accuracy check; otherwise the user
        // location waits for a later drone or controller update.
        if (SmartLocationManager.checkAccuracy(userLocation, 12.0F))
        {
            mUserLocation = userLocation;
        }

        // The constructor's listener is notified first; the list allows the same listener to be
        // registered more than once.
        mListeners = new ArrayList<>();
        mListeners.add(listener);
    }

    public void registerListener(@NonNull Listener listener)
    {
        mListeners.add(listener);
    }

    public void unregisterListener(@NonNull Listener listener)
    {
        // Removes one registration of the listener; a listener added twice stays registered once.
        mListeners.remove(listener);
    }

    public void resume()
    {

        // Without permission no updates are requested, so the controller location changes only
        // through direct calls to updateControllerLocation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            Log.w(TAG, "Must ask in some activity Location permission");
        }
        else
        {
            mLocationManager.requestLocationUpdates(mLocationListener);
        }
    }

    public void pause()
    {

        // Removal runs even if resume never requested updates.
        mLocationManager.removeUpdates(mLocationListener);
    }

    public boolean isAvailable()
    {
        // A drone fix alone is not enough; for example, with a drone fix but neither user nor
        // controller fix this returns false.
        return (mUserLocation != null || mControllerLocation != null) && mDroneLocation != null;
    }

    public void updateDroneLocation(@NonNull Location droneLocation)
    {

        // A fix with the same longitude, latitude and altitude as the stored one is ignored and
        // listeners are not notified.
        if (isDroneLocationDifferent(droneLocation))
        {
            if (mDroneLocation == null)
            {
                mDroneLocation = new Location(droneLocation);
            }
            else
            {
                mDroneLocation.set(droneLocation);
            }

            // Each new drone fix also refreshes the user location from the manager; a null result
            // keeps the previous user location.
            Location userLocation = mLocationManager.getUserLocation();

            if (userLocation != null)
            {
                if (mUserLocation == null)
                {
                    mUserLocation = new Location(userLocation);
                }
                else
                {
                    mUserLocation.set(userLocation);
                }
            }

            // When the user fix fails the accuracy check, distance and bearing are reset to 0, so
            // listeners receive 0 and 0 rather than old values.
            if (SmartLocationManager.checkAccuracy(mUserLocation, 12.0F))
            {
                mDistance = mDroneLocation.distanceTo(mUserLocation);

                mBearing = mDroneLocation.bearingTo(mUserLocation);
            }
            else
            {
                mDistance = 0;
                mBearing = 0;
            }

            notifyPositionUpdated();
        }
    }

    public void updateControllerLocation(@NonNull Location controllerLocation)
    {

        // Change detection compares longitude, latitude and bearing; a change in altitude alone is
        // ignored.
        if (isControllerLocationDifferent(controllerLocation))
        {
            if (mControllerLocation == null)
            {
                mControllerLocation = new Location(controllerLocation);
            }
            else
            {
                mControllerLocation.set(controllerLocation);
            }

            if (SmartLocationManager.checkAccuracy(mControllerLocation, 12.0F))
            {
                // An accurate controller fix replaces the user location, but distance and bearing
                // are recomputed only once a drone fix exists.
                if (mUserLocation == null)
                {
                    mUserLocation = new Location(mControllerLocation);
                }
                else
                {
                    mUserLocation.set(mControllerLocation);
                }

                if (mDroneLocation != null)
                {
                    mDistance = mDroneLocation.distanceTo(mUserLocation);

                    mBearing = mDroneLocation.bearingTo(mUserLocation);
                }
            }
            else
            {
                // The inaccurate fix is still stored, and listeners are still notified with the
                // previous distance and bearing.
                Log.w(TAG, "got new controller location with wrong accuracy: " + controllerLocation);
            }

            notifyPositionUpdated();
        }
    }

    private void notifyPositionUpdated()
    {
        // Listeners are called synchronously in registration order on the caller's thread.
        for (Listener listener : mListeners)
        {
            listener.updatePosition(mDistance, mBearing);
        }
    }

    @Nullable
    public Location getControllerLocation()
    {
        return mControllerLocation;
    }

    @Nullable
    public Location getDroneLocation()
    {
        return mDroneLocation;
    }

    private boolean isDroneLocationDifferent(@NonNull Location location)
    {
        return mDroneLocation == null || mDroneLocation.getLongitude() != location.getLongitude() || mDroneLocation.getLatitude() != location.getLatitude()
                || mDroneLocation.getAltitude() != location.getAltitude();
    }

    private boolean isControllerLocationDifferent(@NonNull Location location)
    {
        return mControllerLocation == null || mControllerLocation.getLongitude() != location.getLongitude() || mControllerLocation.getLatitude() != location.getLatitude()
                || mControllerLocation.getBearing() != location.getBearing();
    }

    private final LocationListener mLocationListener = new LocationListener()
    {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }

        @Override
        public void onProviderEnabled(String provider)
        {

        }

        @Override
        public void onProviderDisabled(String provider)
        {

        }

        @Override
        public void onLocationChanged(Location location)
        {

            // Every fix from the location provider becomes a controller location; the status and
            // provider callbacks above do nothing.
            updateControllerLocation(location);
        }
    };

    public interface Listener
    {
        /**
         * Receives the drone-to-user distance in meters and bearing in degrees from
         * Location.distanceTo and bearingTo, or 0 and 0 after an inaccurate user fix.
         */
        void updatePosition(float distance, float bearing);
    }

}
