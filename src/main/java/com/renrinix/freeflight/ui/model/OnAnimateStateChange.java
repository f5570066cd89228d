/*
 * Callback contract for reporting fly-state, drone-connection and Bluetooth changes and for
 * clearing an animation.
 */
package com.renrinix.freeflight.ui.model;

public interface OnAnimateStateChange {
    void onFlyStateChange(boolean isStateFly);

    void onDroneConnectionStateChange(boolean isDroneConnected);

    void onBluetoothStateChange(boolean isBtEnabled);

    void clearAnimation();
}
