/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandCommonSettingsStateProductSerialHighChangedListener {
    void onCommonSettingsStateProductSerialHighChangedUpdate(String high);
}
