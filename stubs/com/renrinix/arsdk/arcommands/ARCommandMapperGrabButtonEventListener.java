/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMapperGrabButtonEventListener {
    void onMapperGrabButtonEventUpdate(int button, ARCOMMANDS_MAPPER_BUTTON_EVENT_ENUM event);
}
