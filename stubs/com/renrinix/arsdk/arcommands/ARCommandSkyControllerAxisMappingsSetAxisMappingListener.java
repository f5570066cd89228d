/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandSkyControllerAxisMappingsSetAxisMappingListener {
    void onSkyControllerAxisMappingsSetAxisMappingUpdate(int gamepadIndex, String mappingUid);
}
