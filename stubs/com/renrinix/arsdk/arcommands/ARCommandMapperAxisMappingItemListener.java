/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMapperAxisMappingItemListener {
    void onMapperAxisMappingItemUpdate(int uid, short product, ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, int axis, int buttons, byte flags);
}
