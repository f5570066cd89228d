/*
 * Immutable value object bundling what is needed to set up access to a drone's memory: a discovery
 * device service, an optional second device service, and the key and path of the current mass
 * storage. All fields are set once in a constructor and only read afterwards.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;

public class DroneMemoryInitializationInfo
{
    @NonNull
    private final ARDiscoveryDeviceService mDeviceService;
    @NonNull
    private final String mCurrentMassStorageIdKey;
    @NonNull
    private final String mMassStoragePath;
    /**
     * Null exactly when the three-argument constructor was used; the four-argument one takes it as
     * non-null.
     */
    @Nullable
    private final ARDiscoveryDeviceService mSkyDeviceService;

    /**
     * Use this constructor when only one device service is involved; the second service is left
     * null.
     */
    public DroneMemoryInitializationInfo(@NonNull ARDiscoveryDeviceService deviceService, @NonNull String currentMassStorageIdKey, @NonNull String massStoragePath)
    {
        this.mDeviceService = deviceService;
        this.mSkyDeviceService = null;
        this.mCurrentMassStorageIdKey = currentMassStorageIdKey;
        this.mMassStoragePath = massStoragePath;
    }

    public DroneMemoryInitializationInfo(@NonNull ARDiscoveryDeviceService deviceService, @NonNull ARDiscoveryDeviceService skyDeviceService, @NonNull String currentMassStorageIdKey, @NonNull String massStoragePath)
    {
        this.mDeviceService = deviceService;
        this.mSkyDeviceService = skyDeviceService;
        this.mCurrentMassStorageIdKey = currentMassStorageIdKey;
        this.mMassStoragePath = massStoragePath;
    }

    @NonNull
    public ARDiscoveryDeviceService getDeviceService()
    {
        return this.mDeviceService;
    }

    /**
     * Callers must handle null here, since the three-argument constructor leaves this field unset.
     */
    @Nullable
    public ARDiscoveryDeviceService getSkyDeviceService()
    {
        return this.mSkyDeviceService;
    }

    @NonNull
    public String getCurrentMassStorageIdKey()
    {
        return this.mCurrentMassStorageIdKey;
    }

    @NonNull
    public String getMassStoragePath()
    {
        return this.mMassStoragePath;
    }
}
