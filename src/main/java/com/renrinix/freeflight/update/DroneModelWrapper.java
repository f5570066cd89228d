/*
 * Wraps a Model for the update code, accepting only DelosModel instances so the accessors can
 * downcast it to read product, connection state and name, or to reboot it.
 */
package com.renrinix.freeflight.update;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;

/**
 * Helper for anti-corruption between new delos drones without model and old legacy update system
 */
public class DroneModelWrapper {


    @NonNull
    private final Model mModel;

    /**
     * Any other Model subtype is rejected with IllegalArgumentException, and so is null, since it
     * fails the instanceof test. This check is why the accessors below can cast mModel to
     * DelosModel without testing it again.
     */
    public DroneModelWrapper(@NonNull Model model) {

        if (!(model instanceof DelosModel)) {
            throw new IllegalArgumentException("Model " + model + " is not supported in updater");
        }
        mModel = model;
    }

    @NonNull
    public String getSoftwareVersion() {

        return mModel.getSoftwareVersion();
    }

    @NonNull
    public ARDISCOVERY_PRODUCT_ENUM getProduct() {

        return ((DelosModel) mModel).getProduct();
    }

    @NonNull
    public ConnectionManager.ConnectionState getConnectionState() {

        return ((DelosModel) mModel).getConnectionState();
    }

    @NonNull
    public Model getModel() {

        return mModel;
    }

    public void reboot() {

        ((DelosModel) mModel).reboot();
    }

    public String getName() {

        return ((DelosModel) mModel).getName();
    }
}
