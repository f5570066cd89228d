/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandCommonAccessoryStateSupportedAccessoriesListChangedListener {
    void onCommonAccessoryStateSupportedAccessoriesListChangedUpdate(ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM accessory);
}
