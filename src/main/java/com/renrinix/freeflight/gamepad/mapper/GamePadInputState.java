/*
 * Tracks the live state of a gamepad's buttons, D-pad, two analog triggers and two joysticks, and
 * turns raw values into press and release transitions on Pressable objects. Each entry point first
 * clears the per-event flags with resetFlags and then updates the matching sub-state. Pressables
 * move between pressedInputs and consumedPressableInputs as they go down, get consumed and come
 * up. Each Pressable records its last action and a consumption level that callers raise through
 * consumeInput and read back after the event, and clear empties the sets and every sub-state
 * together.
 */
package com.renrinix.freeflight.gamepad.mapper;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.preferences.filters.AxisFilter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

class GamePadInputState {

    /**
     * The levels are ordered UNCONSUME < CONSUME_FOR_1_INPUT < CONSUME_FOR_2_INPUTS, and
     * consumeInput relies on that order to only ever raise a pressable's level.
     */
    static final int CONSUME_FOR_1_INPUT = 1;
    static final int CONSUME_FOR_2_INPUTS = 2;
    static final int UNCONSUME = 0;

    private static final String TAG = GamePadInputState.class.getSimpleName();

    /**
     * Stored as the last action when an event brings no transition; it differs from
     * KeyEvent.ACTION_DOWN (0) and ACTION_UP (1).
     */
    private static final int NO_ACTION = -1;

    /**
     * Button does not override equals or hashCode, so membership is by instance, which is why
     * every lookup goes through the cached objects held in buttonsState, dpad and the two
     * triggers.
     */
    @NonNull
    public final Set<Pressable> pressedInputs = new HashSet<Pressable>();

    /**
     * Held pressables that consumeInput marked with CONSUME_FOR_2_INPUTS, kept apart so their
     * release still reads as consumed.
     */
    @NonNull
    public final Set<Pressable> consumedPressableInputs = new HashSet<>();

    @NonNull
    public final TriggerState leftTrigger = new TriggerState("L2");

    @NonNull
    public final TriggerState rightTrigger = new TriggerState("R2");

    @NonNull
    public final JoystickState leftJoystick = new JoystickState();

    @NonNull
    public final JoystickState rightJoystick = new JoystickState();

    @NonNull
    public final DpadButtonsState dpad = new DpadButtonsState();

    @NonNull
    public final ButtonsState buttonsState = new ButtonsState();

    GamePadInputState() {}

    /**
     * The Button is created on first use, so any key code is accepted and the event is always
     * reported as handled; a repeated key-down re-adds the same instance and resets its
     * consumption.
     */
    boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        resetFlags();
        onPressableDown(buttonsState.get(keyCode));
        return true;
    }

    /**
     * A key-up for a key that is in neither set ends with last action NO_ACTION, yet still returns
     * true.
     */
    boolean onKeyUp(int keyCode, @Nullable KeyEvent event) {
        resetFlags();
        onPressableUp(buttonsState.get(keyCode));
        return true;
    }

    public void onTriggerEvent(float leftTriggerValue, float rightTriggerValue) {
        onTriggerEvent(leftTrigger, leftTriggerValue);
        onTriggerEvent(rightTrigger, rightTriggerValue);
    }

    /**
     * Only a crossing of the 0.8 button threshold gives a transition: 0.5 to 0.9 presses, 0.9 to
     * 0.85 gives NO_ACTION, 0.85 to 0.3 releases. oldPressed must be read before setValue updates
     * the pressed flag.
     */
    private void onTriggerEvent(@NonNull TriggerState triggerState, float value) {
        resetFlags();
        // Cleared first so a change that does not cross the threshold reads as no action rather
        // than repeating the previous one.
        triggerState.setLastAction(NO_ACTION);
        boolean oldPressed = triggerState.isPressed();
        triggerState.setValue(value);
        if (oldPressed != triggerState.isPressed()) {
            if (oldPressed) {
                onPressableUp(triggerState);
            } else {
                onPressableDown(triggerState);
            }
        }
    }

    /**
     * A change while held releases the old direction before pressing the new one: up (0) to right
     * (2) releases up then presses right, while right to none (6) only releases.
     */
    public void onDpadEvent(int newDirection) {
        resetFlags();
        if (dpad.isPressed()) {
            // Must be read before setDirection overwrites the stored direction.
            DpadButton lastDirection = dpad.getButton(dpad.getDirection());
            dpad.setDirection(newDirection);
            if (lastDirection != null) {
                onPressableUp(lastDirection);
            }
            // setDirection has recomputed isPressed, so a change to 6 fails here and nothing new
            // is pressed.
            if (dpad.isPressed() && dpad.getButton(newDirection) != null) {
                onPressableDown(dpad.getButton(newDirection));
            }
        } else {
            dpad.setDirection(newDirection);
            if (dpad.getButton(newDirection) != null) onPressableDown(dpad.getButton(newDirection));
        }
    }

    /**
     * Three cases by set membership: a pressable consumed for two inputs leaves its set but keeps
     * CONSUME_FOR_2_INPUTS so its release also counts as consumed; a plain held one is released
     * and unconsumed; one in neither set gets NO_ACTION with its level untouched.
     */
    private void onPressableUp(@NonNull Pressable pressable) {
        if (consumedPressableInputs.contains(pressable)) {
            consumedPressableInputs.remove(pressable);
            pressable.setConsumed(CONSUME_FOR_2_INPUTS);
            pressable.setLastAction(KeyEvent.ACTION_UP);
        } else {
            if (pressedInputs.contains(pressable)) {
                pressedInputs.remove(pressable);
                pressable.setConsumed(UNCONSUME);
                pressable.setLastAction(KeyEvent.ACTION_UP);
            } else {
                pressable.setLastAction(NO_ACTION);
            }
        }
    }

    /**
     * Pressing always resets the consumption level, so a level set during an earlier press never
     * carries into a new one.
     */
    private void onPressableDown(Pressable pressable) {
        pressedInputs.add(pressable);
        pressable.setLastAction(KeyEvent.ACTION_DOWN);
        pressable.setConsumed(UNCONSUME);
    }

    /**
     * The left stick takes the first pair and the right stick the second; sticks produce no press
     * transitions, only their axes' direction and threshold fields change.
     */
    public void onJoystickEvent(float aileron, float elevator, float rudder, float gaz) {
        resetFlags();
        leftJoystick.setValue(aileron, elevator);
        rightJoystick.setValue(rudder, gaz);
    }

    /**
     * Shared by pressables and axes so callers can mark any kind of input as consumed.
     */
    protected interface Consumable {

        void setConsumed(int consumption);

        int getConsumed();
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            UNCONSUME,
            CONSUME_FOR_1_INPUT,
            CONSUME_FOR_2_INPUTS
    })
    public @interface Consumption {
    }

    /**
     * The level only rises: a pressable at CONSUME_FOR_2_INPUTS stays there if later asked for
     * CONSUME_FOR_1_INPUT. Asking for two inputs also moves a held pressable into
     * consumedPressableInputs; one not in pressedInputs leaves both sets as they are.
     */
    void consumeInput(@NonNull Pressable pressable, @Consumption int consume) {
        if (pressable.getConsumed() < consume) pressable.setConsumed(consume);
        if (consume == CONSUME_FOR_2_INPUTS && pressedInputs.remove(pressable)) {
            consumedPressableInputs.add(pressable);
        }
    }

    /**
     * Creates the Button if the key is new, and counts it as held whether or not it has been
     * consumed.
     */
    public boolean isButtonPressed(int keyCode) {
        Button button = buttonsState.get(keyCode);
        return pressedInputs.contains(button) || consumedPressableInputs.contains(button);
    }

    /**
     * Resets threshold and consumption flags on sticks, trigger axes and D-pad; the consumption
     * levels and last actions of pressables are not touched here.
     */
    void resetFlags() {
        leftJoystick.resetFlag();
        rightJoystick.resetFlag();
        leftTrigger.resetFlag();
        rightTrigger.resetFlag();
        dpad.resetFlag();
    }

    /**
     * Button instances are dropped as well, so an old Button reference kept elsewhere no longer
     * matches later buttonsState lookups.
     */
    public void clear() {
        pressedInputs.clear();
        consumedPressableInputs.clear();
        leftTrigger.clear();
        rightTrigger.clear();
        leftJoystick.clear();
        rightJoystick.clear();
        buttonsState.clear();
        dpad.clear();
    }

    /**
     * Counts both sets, plus one for an active button whose last action was up, since
     * onPressableUp has already taken it out of the sets; one other held button while the active
     * one is released gives 1 + 1 = 2.
     */
    public int getPressedInputCount(@Nullable Pressable activeButton) {
        int pressedInputCount = pressedInputs.size() + consumedPressableInputs.size();
        if (activeButton != null && activeButton.getLastAction() == KeyEvent.ACTION_UP) {
            pressedInputCount += 1;
        }
        return pressedInputCount;
    }

    /**
     * Returns the same instance this class keeps in its sets; a null input or an unknown control
     * type gives null, and any trigger name other than the left trigger's falls back to the right
     * trigger.
     */
    @Nullable
    public Pressable getPressableInput(@Nullable GamePad.Input input) {
        if (input == null) {
            return null;
        }
        // control types: 0 = button, 1 = dpad, 3 = trigger axis
        switch (input.controlType) {
            case 1:
                return dpad.getButton(input.direction);
            case 0:
                return buttonsState.get(input.id);
            case 3:
                return input.controlName.equals(leftTrigger.getName()) ? leftTrigger : rightTrigger;
        }
        return null;
    }

    /**
     * getControlType returns the codes getPressableInput switches on: 0 button, 1 D-pad, 3
     * trigger.
     */
    protected interface Pressable extends Consumable {
        int getControlType();

        boolean isPressed();

        int getLastAction();

        void setLastAction(int lastAction);
    }

    protected static class ButtonsState {

        @NonNull
        private final SparseArray<Button> buttons = new SparseArray<>();

        /**
         * An existing Button is left in place so its state and set membership survive.
         */
        public void add(int id) {
            Button gamePadButton = buttons.get(id);
            if (gamePadButton == null) {
                buttons.put(id, new Button(id));
            }
        }

        /**
         * Never returns null; an unknown id gets a new Button that is cached for later events.
         */
        @NonNull
        public Button get(int id) {
            Button button = buttons.get(id);
            if (button == null) {
                button = new Button(id);
                buttons.put(id, button);
            }
            return button;
        }

        private void clear() {
            buttons.clear();
        }
    }


    /**
     * mPressed is written by TriggerState through direct field access; key events track holding
     * through the sets instead.
     */
    protected static class Button implements Pressable {

        private final int mKeyCode;
        private boolean mPressed;
        private int mLastAction;
        private int mConsumed;

        protected Button(int keyCode) {
            mKeyCode = keyCode;
        }

        @Override
        public boolean isPressed() {
            return mPressed;
        }

        @Override
        public int getLastAction() {
            return mLastAction;
        }

        @Override
        public void setLastAction(int lastAction) {
            mLastAction = lastAction;
        }

        @Override
        public void setConsumed(int consumed) {
            mConsumed = consumed;
        }

        @Override
        public int getConsumed() {
            return mConsumed;
        }

        public int getKeyCode() {
            return mKeyCode;
        }

        /**
         * The last action is not reset here.
         */
        public void clear() {
            mPressed = false;
            mConsumed = 0;
        }

        @Override
        public String toString() {
            return "Button: " + getKeyCode() + " p:" + mPressed + " c:" + mConsumed;
        }

        @Override
        public int getControlType() {
            return 0;
        }
    }

    /**
     * Every D-pad button has KEYCODE_UNKNOWN as key code, so they are told apart by direction and
     * by instance, not through buttonsState.
     */
    protected static class DpadButton extends Button {

        private int mDirection;

        protected DpadButton(int direction) {
            super(KeyEvent.KEYCODE_UNKNOWN);
            mDirection = direction;
        }

        public int getDirection() {
            return mDirection;
        }

        @Override
        public int getControlType() {
            return 1;
        }
    }

    /**
     * Direction codes are 0 up, 1 left, 2 right, 3 down and 6 none, the same codes Axis uses for
     * sticks; one fixed DpadButton exists per direction.
     */
    protected static class DpadButtonsState {

        @NonNull
        private final DpadButton mLeftButton = new DpadButton(1);

        @NonNull
        private final DpadButton mRightButton = new DpadButton(2);

        @NonNull
        private final DpadButton mUpButton = new DpadButton(0);

        @NonNull
        private final DpadButton mDownButton = new DpadButton(3);

        private boolean mPressed;
        // 6 means no direction
        private int mDirection = 6;
        private int mConsumed;

        /**
         * Writing the same direction again changes nothing; otherwise the pressed flag follows
         * whether the code is a real direction.
         */
        public void setDirection(int direction) {
            if (mDirection != direction) {
                mDirection = direction;
                mPressed = direction != 6;
            }
        }

        public boolean isPressed() {
            return mPressed;
        }

        public void resetFlag() {
            mConsumed = UNCONSUME;
        }

        public void clear() {
            resetFlag();
            mPressed = false;
            mDirection = 6;
        }

        public int getDirection() {
            return mDirection;
        }

        /**
         * Returns null for 6 and any code outside 0 to 3, which callers check before pressing.
         */
        @Nullable
        public DpadButton getButton(int direction) {
            switch (direction) {
                case 2:
                    return mRightButton;
                case 0:
                    return mUpButton;
                case 3:
                    return mDownButton;
                case 1:
                    return mLeftButton;
                default:
                    return null;
            }
        }


        @Override
        public String toString() {
            return "DpadState: d" + mDirection + " p:" + mPressed + " c:" + mConsumed;
        }
    }

    /**
     * The axes emit the D-pad direction codes, so a stick pushed past the threshold reads like a
     * D-pad direction.
     */
    protected static class JoystickState {

        // positive direction right, negative direction left
        @NonNull
        private final Axis mAxisX = new Axis(2, 1);

        // positive direction up, negative direction down
        @NonNull
        private final Axis mAxisY = new Axis(0, 3);

        private JoystickState() {}

        public void resetFlag() {
            mAxisX.resetFlag();
            mAxisY.resetFlag();
        }

        public void setValue(float valueX, float valueY) {
            mAxisX.setValue(valueX);
            mAxisY.setValue(valueY);
        }

        public void clear() {
            resetFlag();
            mAxisX.clear();
            mAxisY.clear();
        }

        @Override
        public String toString() {
            return "valueX: " + mAxisX.getValue() + " valueY: " + mAxisY.getValue() + " mThresholdX: " + mAxisX.getReachedThresholdDirection()
                    + " mThresholdY:" + mAxisY.getReachedThresholdDirection();
        }

        /**
         * True only when both axes are off zero at once; a stick pushed straight along one axis
         * gives false.
         */
        public boolean isHandle() {
            return mAxisX.getValue() != 0 && mAxisY.getValue() != 0;
        }

        @NonNull
        public Axis getAxisX() {
            return mAxisX;
        }

        @NonNull
        public Axis getAxisY() {
            return mAxisY;
        }

        @Nullable
        public Axis getAxis(int axisId) {
            switch (axisId) {
                case 4:
                    return mAxisX;
                case 5:
                    return mAxisY;
            }
            return null;
        }

        public void setConsumed(int consumed) {
            mAxisX.setConsumed(consumed);
            mAxisY.setConsumed(consumed);
        }
    }


    /**
     * A trigger is both an analog axis and a virtual button: its Button holds the pressed flag and
     * consumption level, while the last action is kept here.
     */
    protected static class TriggerState implements Pressable {

        private static final float THRESHOLD = 0.8f;

        private final String mName;
        @NonNull
        private final Axis mAxis;
        @NonNull
        private final Button mButton;

        private int mLastAction;

        public TriggerState(String name) {
            mName = name;
            // Both directions use code 4, so a trigger crossing the threshold reports 4 as its
            // direction.
            mAxis = new Axis(4, 4);
            mButton = new Button(KeyEvent.KEYCODE_UNKNOWN);
        }

        /**
         * Pressed means at or above 0.8: 0.8 presses, 0.79 does not.
         */
        private void checkPressed(float value) {
            mButton.mPressed = value >= THRESHOLD;
        }

        public void setValue(float value) {
            checkPressed(value);
            mAxis.setValue(value);
        }

        @NonNull
        public Axis getAxis() {
            return mAxis;
        }

        @NonNull
        public Button getButton() {
            return mButton;
        }

        @Override
        public boolean isPressed() {
            return mButton.mPressed;
        }

        @Override
        public int getLastAction() {
            return mLastAction;
        }

        @Override
        public void setLastAction(int lastAction) {
            mLastAction = lastAction;
        }

        @Override
        public void setConsumed(int consumed) {
            mButton.setConsumed(consumed);
        }

        @Override
        public int getConsumed() {
            return mButton.getConsumed();
        }

        public void resetFlag() {
            mAxis.resetFlag();
        }

        public void clear() {
            resetFlag();
            mAxis.clear();
            mButton.clear();
        }

        @Override
        public String toString() {
            return "TriggerState: " + getName() + " p:" + isPressed() + " c:" + getConsumed();
        }

        public String getName() {
            return mName;
        }

        /**
         * Reports whether the trigger has left zero at all, independent of the button threshold.
         */
        public boolean isHandle() {
            return mAxis.getValue() != 0;
        }

        @Override
        public int getControlType() {
            return 3;
        }
    }

    /**
     * Keeps the raw value plus two derived fields: the current direction, a level held while past
     * the threshold, and the reached-threshold direction, an edge set only on the event that
     * crosses it.
     */
    protected static class Axis implements Consumable {

        private static final float THRESHOLD = 0.8f;
        private static final float MIN_VALUE = 0.1f;

        private final int mPositiveDirection;
        private final int mNegativeDirection;

        private int mReachedThresholdDirection;
        private int mCurrentDirection;
        private float mValue;

        private int mConsumed;

        @Nullable
        private AxisFilter mFilter;

        private Axis(int positiveDirection, int negativeDirection) {
            mPositiveDirection = positiveDirection;
            mNegativeDirection = negativeDirection;
            mReachedThresholdDirection = 6;
            mCurrentDirection = 6;
        }

        public int getReachedThresholdDirection() {
            return mReachedThresholdDirection;
        }

        public int getCurrentDirection() {
            return mCurrentDirection;
        }

        @Override
        public void setConsumed(@Consumption int consumed) {
            Log.d("Axis", "setConsumed: consumed " + consumed);
            mConsumed = consumed;
        }

        @Override
        public int getConsumed() {
            return mConsumed;
        }

        public void setFilter(@Nullable AxisFilter filter) {
            mFilter = filter;
        }

        public float getValue() {
            return mValue;
        }

        /**
         * With a filter, results strictly between -0.1 and 0.1 become 0, so 0.05 gives 0 while
         * 0.12 stays; without a filter the raw value is returned with no dead zone.
         */
        public float getTransformedValue() {
            if (mFilter != null) {
                float transformed = mFilter.apply(mValue);
                if (transformed >= MIN_VALUE || transformed <= -MIN_VALUE) {
                    return transformed;
                }
            } else return mValue;
            return 0;
        }

        private void resetFlag() {
            mReachedThresholdDirection = 6;
            mConsumed = 0;
        }

        /**
         * Leaves the reached-threshold direction and consumption alone; the containing states call
         * resetFlag for those.
         */
        private void clear() {
            mValue = 0;
            mCurrentDirection = 6;
        }

        /**
         * checkThreshold must see the old mValue, so the assignment comes last.
         */
        public void setValue(float value) {
            updateCurrentDirection(value);
            checkThreshold(mValue, value);
            mValue = value;
        }

        /**
         * Old 0.5 to new 0.9 gives the positive direction; 0.9 to 0.95 gives 6 because the old
         * value was already past; 0.9 to -0.9 gives the negative direction.
         */
        private void checkThreshold(float oldValue, float value) {
            if (value >= THRESHOLD && oldValue < THRESHOLD) {
                mReachedThresholdDirection = mPositiveDirection;
            } else if (value <= -THRESHOLD && oldValue > -THRESHOLD) {
                mReachedThresholdDirection = mNegativeDirection;
            } else {
                mReachedThresholdDirection = 6;
            }
        }

        /**
         * 0.8 or more is positive, -0.8 or less negative, anything between is 6.
         */
        private void updateCurrentDirection(float value) {
            if (value >= THRESHOLD) {
                mCurrentDirection = mPositiveDirection;
            } else if (value <= -THRESHOLD) {
                mCurrentDirection = mNegativeDirection;
            } else {
                mCurrentDirection = 6;
            }
        }

        @Override
        public String toString() {
            return "Axis: d:" + mCurrentDirection + " t:" + mReachedThresholdDirection + " c:" + getConsumed();
        }
    }
}
