package com.renrinix.freeflight.gamepad.mapper;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renrinix.freeflight.gamepad.VirtualInputDevice;

/**
 * Receives game pad input: keys, raw motion events, and the stick and trigger values that
 * the virtual input device sends to the current activity.
 */
public interface GamePadInputListener extends VirtualInputDevice.JoystickEventListener,
        VirtualInputDevice.TriggerEventListener {

    /**
     * These follow the Activity key and motion callbacks, so an activity can forward its events
     * here. true means the event was consumed.
     */
    boolean onKeyDown(int keyCode, @NonNull KeyEvent event);

    boolean onKeyUp(int keyCode, @NonNull KeyEvent event);

    boolean onGenericMotionEvent(@NonNull MotionEvent event);
}
