/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandCommonAccessoryStateAccessoryConfigChangedListener {
    void onCommonAccessoryStateAccessoryConfigChangedUpdate(ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM newAccessory);
}
