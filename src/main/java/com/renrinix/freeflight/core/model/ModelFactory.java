/*
 * Chooses the model for a discovered product. The listed minidrone variants, and any other product
 * through the default branch, all get a DelosModel built from the storage, product and connection
 * manager.
 */
package com.renrinix.freeflight.core.model;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.location.SmartLocationManager;

public class ModelFactory {

    @NonNull
    public static Model create(
            @NonNull LocalStorage localStorage,
            @NonNull ARDISCOVERY_PRODUCT_ENUM product,
            @NonNull ConnectionManager connectionManager,
            @NonNull SmartLocationManager smartLocationManager
    ) {
        // The location manager is accepted but is not passed to the model that is built.
        switch (product) {
            case ARDISCOVERY_PRODUCT_MINIDRONE:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
            default:
                return new DelosModel(localStorage, product, connectionManager);
        }
    }
}
