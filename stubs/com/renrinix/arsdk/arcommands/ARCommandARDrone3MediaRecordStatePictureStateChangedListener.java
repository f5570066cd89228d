/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandARDrone3MediaRecordStatePictureStateChangedListener {
    void onARDrone3MediaRecordStatePictureStateChangedUpdate(byte state, byte mass_storage_id);
}
