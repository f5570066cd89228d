/*
 * Reads each motion event through three paths: d-pad lookup, the two sticks and the two triggers,
 * and turns changes into saved inputs or release notices on the shared adapter callbacks. Stick
 * and trigger positions are first cut to zero inside each axis's flat zone, then reduced by
 * GamePad to discrete states. The last states are kept between calls, so an input is only reported
 * on a change of state. The d-pad and trigger paths run on every event, and the stick path only
 * when the event's source carries the joystick bits.
 */
package com.renrinix.freeflight.gamepad.events;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.configuration.AdapterCallbacksInterface;

/**
 * Turns motion events (d-pad, joysticks, triggers) of the GamePad into inputs saved through the adapter callbacks
 */
public class MotionEventProcessor
{

    private final AdapterCallbacksInterface mAdapterCallbacksInterface;

    /**
     * Previous trigger states; 0 is the value a change must start from to count as a new input,
     * and any change away from another value is reported as a release.
     */
    private int mLastLeftTriggerState = 0;
    private int mLastRightTriggerState = 0;

    /**
     * Previous stick states; 6 plays the same role for sticks that 0 plays for triggers.
     */
    private int mLastLeftJoystickState = 6;
    private int mLastRightJoystickState = 6;

    public MotionEventProcessor(@NonNull AdapterCallbacksInterface adapterCallbacksInterface)
    {
        mAdapterCallbacksInterface = adapterCallbacksInterface;
    }

    /**
     * A negative historyPos reads the current sample; otherwise the batched historical sample at
     * that index.
     */
    private float getCenteredAxis(@NonNull MotionEvent event, @NonNull InputDevice device,
                                  int axis, int historyPos)
    {
        final InputDevice.MotionRange motionRange = device.getMotionRange(axis, event.getSource());

        if (motionRange != null) {
            final float flat = motionRange.getFlat();
            final float position = historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);

            // Values within the device's flat zone become 0, as does any axis the device has no
            // motion range for; for example, with flat 0.1, a reading of 0.05 gives 0 while -0.4
            // is kept.
            if (Math.abs(position) > flat) {
                return position;
            }
        }
        return 0;
    }

    private void processJoystickEvent(@NonNull MotionEvent event, @NonNull InputDevice device, int historyPos)
    {
        final float leftJoystickXPos = getCenteredAxis(event, device, MotionEvent.AXIS_X, historyPos);
        final float leftJoystickYPos = getCenteredAxis(event, device, MotionEvent.AXIS_Y, historyPos);
        // The right stick is read from AXIS_Z and AXIS_RZ, the left from AXIS_X and AXIS_Y.
        final float rightJoystickXPos = getCenteredAxis(event, device, MotionEvent.AXIS_Z, historyPos);
        final float rightJoystickYPos = getCenteredAxis(event, device, MotionEvent.AXIS_RZ, historyPos);

        final int leftJoystickState = GamePad.getJoystickState(leftJoystickXPos, leftJoystickYPos);
        final int rightJoystickState = GamePad.getJoystickState(rightJoystickXPos, rightJoystickYPos);

        // Inputs are only reported while a command is waiting for a control to be assigned.
        if (mAdapterCallbacksInterface.getCommandToChange() != null) {
            final boolean leftJoystickMoved = leftJoystickState != mLastLeftJoystickState;
            final boolean rightJoystickMoved = rightJoystickState != mLastRightJoystickState;

            if (leftJoystickMoved || rightJoystickMoved) {
                // A change that leaves a stick state other than 6 means the stick moved off its
                // input, so a release is reported instead of a new input; if both sticks leave 6
                // in the same event, the left one wins.
                if ((leftJoystickMoved && (mLastLeftJoystickState != 6)) ||
                        (rightJoystickMoved && (mLastRightJoystickState != 6))) {
                    mAdapterCallbacksInterface.remoteControlHasBeenReleased();
                } else {
                    if (mAdapterCallbacksInterface.getGamePad() != null) {
                        final GamePad.Input gamePadInput;
                        if (leftJoystickMoved) {
                            gamePadInput = GamePad.getJoystickControl
                                    (0, leftJoystickState, mAdapterCallbacksInterface.getGamePad());
                        } else {
                            gamePadInput = GamePad.getJoystickControl
                                    (1, rightJoystickState, mAdapterCallbacksInterface.getGamePad());
                        }

                        if (gamePadInput != null) {
                            mAdapterCallbacksInterface.saveRemoteControl(gamePadInput);
                        }
                    }
                }
            }
        }

        // Stored even when no command is pending, so a stick already pushed when selection starts
        // is not reported until it changes state.
        mLastLeftJoystickState = leftJoystickState;
        mLastRightJoystickState = rightJoystickState;
    }

    private void processTriggerEvent(@NonNull MotionEvent event, @NonNull InputDevice device, int historyPos)
    {
        final int leftTriggerState;
        final int rightTriggerState;
        // With no pending command the axes are not read at all and both states are reset to 0
        // below.
        if (mAdapterCallbacksInterface.getCommandToChange() != null) {
            final float leftTriggerPos;
            final float rightTriggerPos;

            // Newer API levels read the brake and gas axes; older ones read the left and right
            // trigger axes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                leftTriggerPos = getCenteredAxis(event, device, MotionEvent.AXIS_BRAKE, historyPos);
                rightTriggerPos = getCenteredAxis(event, device, MotionEvent.AXIS_GAS, historyPos);
            } else {
                leftTriggerPos = getCenteredAxis(event, device, MotionEvent.AXIS_LTRIGGER, historyPos);
                rightTriggerPos = getCenteredAxis(event, device, MotionEvent.AXIS_RTRIGGER, historyPos);
            }

            leftTriggerState = GamePad.getTriggerState(leftTriggerPos);
            rightTriggerState = GamePad.getTriggerState(rightTriggerPos);

            final boolean leftTriggerMoved = leftTriggerState != mLastLeftTriggerState;
            final boolean rightTriggerMoved = rightTriggerState != mLastRightTriggerState;

            if (leftTriggerMoved || rightTriggerMoved) {
                // Mirrors the stick logic: leaving a non-zero state is a release, leaving 0 is a
                // new input, and the left trigger wins when both change.
                if ((leftTriggerMoved && (mLastLeftTriggerState != 0)) ||
                        (rightTriggerMoved && (mLastRightTriggerState != 0))) {
                    mAdapterCallbacksInterface.remoteControlHasBeenReleased();
                }
                else {
                    if (mAdapterCallbacksInterface.getGamePad() != null) {
                        final GamePad.Input gamePadInput;

                        if (leftTriggerMoved) {
                            gamePadInput = GamePad.getTriggerControl
                                    (0, leftTriggerState, mAdapterCallbacksInterface.getGamePad());
                        } else {
                            gamePadInput = GamePad.getTriggerControl
                                    (1, rightTriggerState, mAdapterCallbacksInterface.getGamePad());
                        }

                        if (gamePadInput != null) {
                            mAdapterCallbacksInterface.saveRemoteControl(gamePadInput);
                        }
                    }
                }
            }
        }
        else {
            leftTriggerState = 0;
            rightTriggerState = 0;
        }

        mLastLeftTriggerState = leftTriggerState;
        mLastRightTriggerState = rightTriggerState;
    }

    public boolean processMotionEvent(@NonNull MotionEvent motionEvent, int historyPos)
    {
        final InputDevice inputDevice = motionEvent.getDevice();

        // The d-pad lookup is tried when the event's source does not carry all SOURCE_DPAD bits
        // and the adapter has a GamePad.
        if (((motionEvent.getSource() & InputDevice.SOURCE_DPAD) != InputDevice.SOURCE_DPAD) &&
                (mAdapterCallbacksInterface.getGamePad() != null)) {
            final GamePad.Input gamePadInput = GamePad.getDirectionPadControl(motionEvent, mAdapterCallbacksInterface.getGamePad());
            if (gamePadInput != null) {
                mAdapterCallbacksInterface.saveRemoteControl(gamePadInput);
            }
        }

        if ((motionEvent.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
            processJoystickEvent(motionEvent, inputDevice, historyPos);
        }

        // Runs whatever the source, so trigger states are kept current for every event.
        processTriggerEvent(motionEvent, inputDevice, historyPos);

        // Reports the event as handled whenever a command is awaiting assignment, even if nothing
        // was saved.
        return mAdapterCallbacksInterface.getCommandToChange() != null;
    }
}
