package com.renrinix.freeflight;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;

/**
 * The drone the user flies, as kept in UserSettings.
 */
public class UserDrone extends UserDevice {

    public UserDrone(@NonNull ARDiscoveryDeviceService service) {
        super(service);
    }

    private UserDrone(@NonNull String name, int productId) {
        super(name, productId);
    }

    /** Rebuilds a drone from its description, or null when the description cannot be read. */
    @Nullable
    public static UserDrone create(@NonNull String description) {
        Object[] fields = parse(description);
        return fields == null ? null : new UserDrone((String) fields[0], (Integer) fields[1]);
    }
}
