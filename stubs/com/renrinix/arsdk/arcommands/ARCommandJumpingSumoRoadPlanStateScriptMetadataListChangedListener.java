/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandJumpingSumoRoadPlanStateScriptMetadataListChangedListener {
    void onJumpingSumoRoadPlanStateScriptMetadataListChangedUpdate(String uuid, byte version, String product, String name, long lastModified);
}
