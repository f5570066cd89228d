package com.renrinix.freeflight.piloting.ui.vr.opengl;

/**
 * Receives the piloting that the head and the VR controller give, and tells the renderer the
 * drone's state.
 */
public interface OnHeadListener {

    /**
     * Called on each head update with values from -1 to 1.
     */
    void onHeadChangedPosition(float pitch, float roll, float yaw, float throttle);

    /**
     * The take-off/land button was pointed at.
     */
    void onTakeOnOff();

    /**
     * The drone's flying state, or -1 when unknown.
     */
    int getFlyingState();

    /**
     * Part of the drone state the renderer asks for, along with getFlyingState.
     */
    boolean isCharging();
}
