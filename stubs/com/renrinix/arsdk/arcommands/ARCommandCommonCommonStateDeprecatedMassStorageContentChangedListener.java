/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandCommonCommonStateDeprecatedMassStorageContentChangedListener {
    void onCommonCommonStateDeprecatedMassStorageContentChangedUpdate(byte mass_storage_id, short nbPhotos, short nbVideos, short nbPuds, short nbCrashLogs);
}
