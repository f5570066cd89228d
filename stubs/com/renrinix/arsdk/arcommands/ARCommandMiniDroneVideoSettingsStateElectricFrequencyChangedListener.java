/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener {
    void onMiniDroneVideoSettingsStateElectricFrequencyChangedUpdate(ARCOMMANDS_MINIDRONE_VIDEOSETTINGSSTATE_ELECTRICFREQUENCYCHANGED_FREQUENCY_ENUM frequency);
}
