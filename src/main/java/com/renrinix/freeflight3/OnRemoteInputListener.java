package com.renrinix.freeflight3;

/**
 * Both calls come from frames of the input characteristic's notifications.
 */
public interface OnRemoteInputListener
{
    /**
     * @param key    remote button code.
     * @param action KeyEvent.ACTION_DOWN or KeyEvent.ACTION_UP.
     */
    void onRemoteButtonEvent(int key, int action);

    /**
     * Stick values are in -127..127, positive up and right.
     */
    void onRemoteJoystickEvent(int leftX, int leftY, int rightX, int rightY);
}
