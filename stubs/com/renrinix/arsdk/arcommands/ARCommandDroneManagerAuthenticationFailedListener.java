/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandDroneManagerAuthenticationFailedListener {
    void onDroneManagerAuthenticationFailedUpdate(String serial, short model, String name);
}
