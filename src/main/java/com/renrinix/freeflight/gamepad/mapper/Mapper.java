/*
 * Receives Android key and generic motion events and feeds them into a shared GamePadInputState,
 * skipping trigger, stick and D-pad updates whose values equal the stored ones. Subclasses
 * override the listener methods and must call up to keep the state current. A private
 * MotionEventProcessor splits each motion event into hat, trigger and stick readings, zeroes
 * values inside each axis's flat range, and routes them back through this class's own event
 * methods so the change checks apply to them too.
 */
package com.renrinix.freeflight.gamepad.mapper;

import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class Mapper implements GamePadInputListener {

    private static final String TAG = Mapper.class.getSimpleName();

    static final boolean DEBUG_MAPPER = false;

    @NonNull
    private final MotionEventProcessor mMotionEventProcessor = new MotionEventProcessor();

    @NonNull
    final GamePadInputState mGamePadInputState = new GamePadInputState();

    protected Mapper() {
    }

    @CallSuper
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return mGamePadInputState.onKeyDown(keyCode, event);
    }

    @CallSuper
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return mGamePadInputState.onKeyUp(keyCode, event);
    }

    /**
     * Compares against the stored raw axis values, so a motion event that repeats both trigger
     * readings returns false and leaves the flags untouched.
     */
    @Override
    public boolean onTriggerEvent(float leftValue, float rightValue) {
        if (leftValue != mGamePadInputState.leftTrigger.getAxis().getValue() ||
                rightValue != mGamePadInputState.rightTrigger.getAxis().getValue()) {
            mGamePadInputState.onTriggerEvent(leftValue, rightValue);
            return true;
        }
        return false;
    }

    @CallSuper
    @Override
    public boolean onJoystickEvent(float leftX, float leftY, float rightX, float rightY) {
        if (leftX != mGamePadInputState.leftJoystick.getAxisX().getValue() ||
                leftY != mGamePadInputState.leftJoystick.getAxisY().getValue() ||
                rightX != mGamePadInputState.rightJoystick.getAxisX().getValue() ||
                rightY != mGamePadInputState.rightJoystick.getAxisY().getValue()) {
            mGamePadInputState.onJoystickEvent(leftX, leftY, rightX, rightY);
            return true;
        }
        return false;
    }

    /**
     * Hat axes arrive in every motion event, so this check turns them into D-pad transitions only
     * when the direction really changes.
     */
    @CallSuper
    public boolean onDpadEvent(int newDirection) {
        if (newDirection == mGamePadInputState.dpad.getDirection()) return false;
        mGamePadInputState.onDpadEvent(newDirection);
        return true;
    }

    @CallSuper
    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        return mMotionEventProcessor.onGenericMotionEvent(event);
    }

    @CallSuper
    public void clear() {
        mGamePadInputState.clear();
    }

    private class MotionEventProcessor {

        /**
         * Results are OR-ed so the event counts as handled if any part changed state; triggers are
         * read from every event, sticks only from joystick sources, hat axes only when the source
         * lacks the full SOURCE_DPAD bits.
         */
        public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
            final InputDevice device = event.getDevice();
            boolean handled = false;
            if ((event.getSource() & InputDevice.SOURCE_DPAD) != InputDevice.SOURCE_DPAD) {
                handled = processDirectionPadEvent(event);
            }
            if (processTriggerEvent(event, device)) handled = true;
            if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
                if (processJoystickEvent(event, device)) handled = true;
            }
            return handled;
        }

        private boolean processDirectionPadEvent(@NonNull MotionEvent event) {
            // Use the hat axis value to find the D-pad direction
            float xaxis = event.getAxisValue(MotionEvent.AXIS_HAT_X);
            float yaxis = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
            // Horizontal is checked first, so a diagonal reading such as x = 1, y = -1 resolves to
            // right (2); exact comparisons mean only full hat values count.
            int direction;

            // Check if the AXIS_HAT_X value is -1 or 1, and set the D-pad
            // LEFT and RIGHT direction accordingly.
            if (Float.compare(xaxis, -1.0f) == 0) {
                direction = 1;
            } else if (Float.compare(xaxis, 1.0f) == 0) {
                direction = 2;
            } else if (Float.compare(yaxis, -1.0f) == 0) {
                direction = 0;
            } else if (Float.compare(yaxis, 1.0f) == 0) {
                direction = 3;
            } else {
                // no direction
                direction = 6;
            }

            return onDpadEvent(direction);
        }

        private boolean processJoystickEvent(@NonNull MotionEvent event, @Nullable InputDevice device) {
            float aileronThreshold = getCenteredAxis(event, device, MotionEvent.AXIS_X);
            float elevatorThreshold = getCenteredAxis(event, device, MotionEvent.AXIS_Y);
            float rudderThreshold = getCenteredAxis(event, device, MotionEvent.AXIS_Z);
            float gazThreshold = getCenteredAxis(event, device, MotionEvent.AXIS_RZ);

            // Android reports Y and RZ as positive downward, so they are negated to make up
            // positive, matching the Y axis's positive code 0.
            boolean handled = onJoystickEvent(aileronThreshold, -elevatorThreshold, rudderThreshold, -gazThreshold);
            return handled;
        }

        private boolean processTriggerEvent(@NonNull MotionEvent event, @Nullable InputDevice device) {
            float rightTriggerValue;
            float leftTriggerValue;
            // Above Jelly Bean the brake and gas axes are read for the left and right triggers;
            // older versions read LTRIGGER and RTRIGGER.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                leftTriggerValue = getCenteredAxis(event, device, MotionEvent.AXIS_BRAKE);
                rightTriggerValue = getCenteredAxis(event, device, MotionEvent.AXIS_GAS);
            } else {
                leftTriggerValue = getCenteredAxis(event, device, MotionEvent.AXIS_LTRIGGER);
                rightTriggerValue = getCenteredAxis(event, device, MotionEvent.AXIS_RTRIGGER);
            }
            return onTriggerEvent(leftTriggerValue, rightTriggerValue);
        }

        /**
         * Returns 0 with no device, with no motion range for the axis, or for a reading within the
         * flat range: with flat 0.05, a reading of 0.04 or exactly 0.05 gives 0, while 0.3 gives
         * 0.3.
         */
        private float getCenteredAxis(@NonNull MotionEvent event, @Nullable InputDevice device, int axis) {
            if (device == null) return 0;
            final InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
            if (range != null) {
                final float flat = range.getFlat();
                final float value = event.getAxisValue(axis);
                if (Math.abs(value) > flat) return value;
            }
            return 0;
        }
    }
}
