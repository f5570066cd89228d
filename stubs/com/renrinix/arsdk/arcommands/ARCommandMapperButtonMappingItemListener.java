/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMapperButtonMappingItemListener {
    void onMapperButtonMappingItemUpdate(int uid, short product, ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM action, int buttons, byte flags);
}
