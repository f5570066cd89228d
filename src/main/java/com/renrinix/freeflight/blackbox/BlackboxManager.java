/*
 * Holds the blackbox feature's lifecycle entry points: the constructor takes a context, model
 * store, academy manager, location manager and device connector but keeps none, and start and stop
 * have empty bodies, so none has any effect.
 */
package com.renrinix.freeflight.blackbox;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.location.SmartLocationManager;

public class BlackboxManager {

    public BlackboxManager(@NonNull final Context context, @NonNull final ModelStore modelStore, @NonNull final AcademyManager academyManager, @NonNull final SmartLocationManager smartLocationManager, @NonNull final DeviceConnector deviceConnector) {
    }

    public void start() {
    }

    public void stop() {
    }
}
