/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandJumpingSumoAnimationsStateJumpMotorProblemChangedListener {
    void onJumpingSumoAnimationsStateJumpMotorProblemChangedUpdate(ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPMOTORPROBLEMCHANGED_ERROR_ENUM error);
}
