/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneMediaRecordStatePictureStateChangedListener {
    void onMiniDroneMediaRecordStatePictureStateChangedUpdate(byte state, byte mass_storage_id);
}
