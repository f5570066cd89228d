/*
 * Builds the drone-memory initialization info from a model. It returns null unless the model is a
 * DelosModel whose device service, mass storage name and mass storage path are all non-null. For
 * example, a DelosModel with no mass storage path gives null, and so does any other model type.
 */
package com.renrinix.freeflight.media;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.media.model.DroneMemoryInitializationInfo;

public class DroneMemoryInitializationInfoBuilder {

    /***********************************************************************************************
     *
     * Public methods
     *
     **********************************************************************************************/

    @Nullable
    public static DroneMemoryInitializationInfo build(@NonNull final Model model, @Nullable final Model skyModel) {
        DroneMemoryInitializationInfo result = null;

        if (model instanceof DelosModel) {
            final DelosModel delosModel = (DelosModel) model;

            @Nullable ARDiscoveryDeviceService deviceService = delosModel.getDeviceService();
            @Nullable String massStorageName = delosModel.getMassStorageName();
            @Nullable String massStoragePath = delosModel.getMassStoragePath();

            // All three values are required; a single null yields null rather than a partial info.
            if (deviceService != null && massStorageName != null && massStoragePath != null) {
                result = new DroneMemoryInitializationInfo(deviceService, massStorageName, massStoragePath);
            }
        }

        return result;
    }
}
