/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandCommonSettingsCountryListener {
    void onCommonSettingsCountryUpdate(String code);
}
