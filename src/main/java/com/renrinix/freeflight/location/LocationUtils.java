/*
 * Static helpers for location work: picking the better of two Location fixes by age, accuracy and
 * provider, turning coordinates into Maps LatLng values with range checks, and asking whether
 * system location is on. The methods share no state beyond the coordinate bound constants.
 */
package com.renrinix.freeflight.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public class LocationUtils {

    private static final double LAT_MIN = -90.0;

    private static final double LAT_MAX = 90.0;

    private static final double LNG_MIN = -180.0;

    private static final double LNG_MAX = 180.0;

    @Nullable
    public static Location getBetterLocation(@Nullable Location currentLocation, @Nullable Location targetLocation) {
        if (currentLocation == null)
            return targetLocation;
        if (targetLocation == null)
            return currentLocation;

        // A positive delta means currentLocation is newer; times are milliseconds, so the limit is
        // 120000 ms, e.g. 300000 minus 100000 gives 200000 and current wins with no accuracy
        // check.
        long timeDelta = currentLocation.getTime() - targetLocation.getTime();
        boolean newerThanTwoMinets = timeDelta > (1000 * 60 * 2);
        boolean olderThanTwoMinets = timeDelta < -(1000 * 60 * 2);
        boolean newer = timeDelta > 0;

        if (newerThanTwoMinets) {
            return currentLocation;
        } else if (olderThanTwoMinets) {
            return targetLocation;
        }

        // Accuracy is a radius, so smaller is better; the float gap is truncated to int, so a 0.5
        // difference counts as neither more nor less accurate.
        int accuracyDelta = (int) (currentLocation.getAccuracy() - targetLocation.getAccuracy());
        boolean lessAccurate = accuracyDelta > 0;
        boolean moreAccurate = accuracyDelta < 0;
        boolean marginSignificant = accuracyDelta > 200;
        boolean fromSameProvider = isSameProvider(currentLocation.getProvider(), targetLocation.getProvider());

        // Example: current newer by 30 s at accuracy 50 against 20 gives delta 30, so it is less
        // accurate; the second test still picks current from the same provider, but a delta of 250
        // returns target.
        if (moreAccurate || (newer && !lessAccurate)) {
            return currentLocation;
        } else if (newer && !marginSignificant && fromSameProvider) {
            return currentLocation;
        }

        return targetLocation;
    }

    /**
     * Two null providers count as the same.
     */
    private static boolean isSameProvider(@Nullable String p1, @Nullable String p2) {
        if (p1 == null) {
            return p2 == null;
        }
        return p1.equals(p2);
    }

    @Nullable
    public static LatLng locationToLatLng(@Nullable Location location) {
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return null;
    }

    @Nullable
    public static LatLng latLngFromValues(double latitude, double longitude) {
        boolean latValid = latitude >= LAT_MIN && latitude <= LAT_MAX;
        boolean lngValid = longitude >= LNG_MIN && longitude <= LNG_MAX;

        if (latValid && lngValid) {
            return new LatLng(latitude, longitude);
        }

        return null;
    }

    public static boolean isLocationEnabled(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;

            try {
                // If the setting is missing, the stack trace is printed and the mode stays off, so
                // the method returns false.
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat, location counts as enabled when either the GPS or network provider is
            // on.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    public static boolean needLocationForBleScan() {
        // True only on API level M and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
