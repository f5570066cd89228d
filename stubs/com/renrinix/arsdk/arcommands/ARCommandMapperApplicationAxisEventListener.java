/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMapperApplicationAxisEventListener {
    void onMapperApplicationAxisEventUpdate(ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, byte value);
}
