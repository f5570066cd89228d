/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMapperMiniButtonMappingItemListener {
    void onMapperMiniButtonMappingItemUpdate(short uid, byte modes, ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action, int buttons, byte flags);
}
