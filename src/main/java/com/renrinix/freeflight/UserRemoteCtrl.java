package com.renrinix.freeflight;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;

/**
 * The remote controller the user pilots with, as kept in UserSettings.
 */
public class UserRemoteCtrl extends UserDevice {

    public UserRemoteCtrl(@NonNull ARDiscoveryDeviceService service) {
        super(service);
    }

    private UserRemoteCtrl(@NonNull String name, int productId) {
        super(name, productId);
    }

    /** Rebuilds a remote controller from its description, or null when it cannot be read. */
    @Nullable
    public static UserRemoteCtrl create(@NonNull String description) {
        Object[] fields = parse(description);
        return fields == null ? null : new UserRemoteCtrl((String) fields[0], (Integer) fields[1]);
    }
}
