/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandCommonCommonStateMassStorageStateListChangedListener {
    void onCommonCommonStateMassStorageStateListChangedUpdate(byte mass_storage_id, String name);
}
