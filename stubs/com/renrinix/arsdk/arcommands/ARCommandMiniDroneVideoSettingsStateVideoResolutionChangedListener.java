/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener {
    void onMiniDroneVideoSettingsStateVideoResolutionChangedUpdate(ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_VIDEORESOLUTIONCHANGED_TYPE_ENUM type);
}
