/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMapperGrabStateListener {
    void onMapperGrabStateUpdate(int flag, int mask, int timeout);
}
