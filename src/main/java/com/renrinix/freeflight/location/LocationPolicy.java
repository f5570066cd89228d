/*
 * Defines a default GPS value constant and a constructor taking an application manager, location
 * manager and model store, whose body only calls super().
 */
package com.renrinix.freeflight.location;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.ApplicationManager;
import com.renrinix.freeflight.core.model.ModelStore;

public class LocationPolicy {

    public static final float DEFAULT_GPS_VALUE = 500;

    public LocationPolicy(@NonNull ApplicationManager appManager, @NonNull SmartLocationManager locationManager,
                          @NonNull ModelStore modelStore) {
        super();
    }

}
