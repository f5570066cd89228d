/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandJumpingSumoPilotingStateSpeedChangedListener {
    void onJumpingSumoPilotingStateSpeedChangedUpdate(byte speed, short realSpeed);
}
