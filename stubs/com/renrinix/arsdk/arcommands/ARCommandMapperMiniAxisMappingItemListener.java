/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMapperMiniAxisMappingItemListener {
    void onMapperMiniAxisMappingItemUpdate(short uid, byte modes, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action, byte axis, int buttons, byte flags);
}
