/*
 * Abstract base for a game controller model that holds the connection state, mode, battery level
 * and selection flag, and passes changes to three listener lists. Subclasses report state changes
 * through notifyStateChange and raw key, trigger and joystick input through the notify*Event
 * methods; for each event, the first listener that returns true consumes it. Static helpers turn
 * raw axis and hat values into direction and trigger-state codes. Combined with the control names
 * each subclass supplies, these codes become Input values that name a control, its type and its
 * direction. Locking saves the current mode and requests MODE_LOCKED until unlocking asks for the
 * saved mode again.
 */
package com.renrinix.freeflight.gamepad;

import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.gamepad.preferences.GamePadRemotePreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GamePad {

    // region Defines

    private static final String TAG = "GamePad";

    /**
     * Axis magnitude at which a joystick counts as pushed or a trigger as pressed; the comparisons
     * are inclusive, so 0.8 passes and 0.79 does not.
     */
    public static final float PUSHED_MIN_VALUE = 0.8f;

    // endregion Defines

    // region Annotations

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_UNKNOWN, STATE_DISCONNECTED, STATE_DISCONNECTING, STATE_CONNECTING, STATE_CONNECTED})
    public @interface State {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({JOYSTICK_LEFT, JOYSTICK_RIGHT})
    public @interface JoystickType {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TRIGGER_LEFT, TRIGGER_RIGHT})
    public @interface TriggerType {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BUTTON, DPAD, JOYSTICK, TRIGGER})
    public @interface ControlType {}

    /**
     * HORIZONTAL and VERTICAL stand for a whole joystick axis and match both of its ends in
     * equalsIgnoreJoyDirection; DIRECTION_MAX is the value returned when no direction applies.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DIRECTION_UP, DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_DOWN, DIRECTION_HORIZONTAL,
             DIRECTION_VERTICAL, DIRECTION_CENTER, DIRECTION_MAX})
    public @interface Directions {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RELEASED, PRESSED})
    public @interface TriggerState {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef ({MODE_PILOTING, MODE_NAVIGATION, MODE_NAVIGATION_SETTINGS, MODE_MAPPING, MODE_LOCKED})
    public @interface Mode {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef ({UNKNOWN, TINOS, SKYCONTROLLER, SKYCONTROLLER_2})
    public @interface Type {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef ({BLE, USB, WIFI, ANDROID_INPUT_DEVICE})
    public @interface ConnectivityType {}

    // endregion Annotations

    // region Constants

    public static final int BUTTON   = 0;
    public static final int DPAD     = 1;
    public static final int JOYSTICK = 2;
    public static final int TRIGGER  = 3;

    public static final int RELEASED = 0;
    public static final int PRESSED  = 1;

    public static final int MODE_PILOTING            = 0;
    public static final int MODE_NAVIGATION          = 1;
    public static final int MODE_NAVIGATION_SETTINGS = 2;
    public static final int MODE_MAPPING             = 3;
    public static final int MODE_LOCKED              = 4;

    public static final int JOYSTICK_LEFT  = 0;
    public static final int JOYSTICK_RIGHT = 1;

    public static final int TRIGGER_LEFT  = 0;
    public static final int TRIGGER_RIGHT = 1;

    public static final int DIRECTION_UP         = 0;
    public static final int DIRECTION_LEFT       = 1;
    public static final int DIRECTION_RIGHT      = 2;
    public static final int DIRECTION_DOWN       = 3;
    public static final int DIRECTION_HORIZONTAL = 4;
    public static final int DIRECTION_VERTICAL   = 5;
    public static final int DIRECTION_CENTER     = 6;
    public static final int DIRECTION_MAX        = 7;

    /**
     * STATE_UNKNOWN is the state the constructor sets before any subclass reports a real one.
     */
    public static final int STATE_UNKNOWN       = -1;
    public static final int STATE_DISCONNECTED  = 1;
    public static final int STATE_DISCONNECTING = 2;
    public static final int STATE_CONNECTING    = 3;
    public static final int STATE_CONNECTED     = 4;

    public static final int UNKNOWN         = 4;
    public static final int TINOS           = 1;
    public static final int SKYCONTROLLER   = 2;
    public static final int SKYCONTROLLER_2 = 3;

    public static final int BLE                   = 0;
    public static final int USB                   = 1;
    public static final int WIFI                  = 2;
    /**
     * ANDROID_INPUT_DEVICE has its own value, so getConnectivityType tells it apart from BLE.
     */
    public static final int ANDROID_INPUT_DEVICE  = 3;

    // endregion Constants

    // region Members

    protected final String      UNKNOW   = "UNKNOW";
    protected final String      KEYCODE  = "KEYCODE_";
    protected final String      MEDIA    = "MEDIA";
    protected final String      VOLUME   = "VOLUME";

    /**
     * True between lockGamePadMode and unlockGamePadMode; it keeps a repeated lock or unlock from
     * running twice.
     */
    protected       boolean     mGamePadLocked;

    private boolean                                         mSelected;
    private final int                                       mType;
    private final int                                       mConnectivityType;
    @State
    protected     int       mState;
    @Mode
    protected     int       mMode;
    protected     int       mBatteryLevel;
    /**
     * Mode in effect when lockGamePadMode ran; unlockGamePadMode passes it back to setMode.
     */
    private       int       mModeBeforeLock;

    /**
     * Copy-on-write lists let listeners be added or removed while a notify loop runs, because each
     * loop walks a snapshot; a listener removed during dispatch can still get that one call.
     */
    private final CopyOnWriteArrayList<StateListener>       mStateListeners    = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<EventListener>       mEventListeners    = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<SelectedListener>    mSelectedListeners = new CopyOnWriteArrayList<>();

    // endregion Members

    // region Constructors

    protected GamePad(@Type int type, @ConnectivityType int connectivityType) {
        mType = type;
        mConnectivityType = connectivityType;
        // A new pad starts in STATE_UNKNOWN and MODE_PILOTING until a subclass changes them.
        mState = STATE_UNKNOWN;
        mMode = MODE_PILOTING;
    }

    // endregion Constructors

    //region getters / setters

    public boolean isSelected() {
        return mSelected;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    @Type
    public int getType() {
        return mType;
    }

    @ConnectivityType
    public int getConnectivityType() {
        return mConnectivityType;
    }

    @State
    public int getState() {
        return mState;
    }

    public void lockGamePadMode() {
        // The mode is saved before setMode runs. Without this guard, a second lock would save
        // whatever mMode holds at that point, which could be MODE_LOCKED if a subclass's setMode
        // updates it, and unlocking would then restore the locked mode.
        if (!mGamePadLocked) {
            mModeBeforeLock = mMode;
            setMode(MODE_LOCKED);
            mGamePadLocked = true;
        }
    }

    public void unlockGamePadMode() {
        if (mGamePadLocked) {
            // The flag is cleared before setMode, so any setMode code that reads mGamePadLocked
            // sees the pad as unlocked while the saved mode is applied.
            mGamePadLocked = false;
            setMode(mModeBeforeLock);
        }
    }

    // endregion Getters / Setters

    // region Methods

    public final boolean isASkyController() {
        // True for both SkyController types; TINOS and UNKNOWN give false.
        return mType == SKYCONTROLLER || mType == SKYCONTROLLER_2;

    }

    @CallSuper
    public void setSelected(boolean selected) {
        mSelected = selected;
        notifySelectedChange();
    }

    public final void addSelectedListener(@NonNull SelectedListener listener) {
        // addIfAbsent ignores a listener that is already registered (compared by equals), so each
        // listener gets one callback per change.
        mSelectedListeners.addIfAbsent(listener);
    }

    public final void removeSelectedListener(@NonNull SelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    protected final void notifySelectedChange() {
        for (SelectedListener listener : mSelectedListeners) {
            listener.onSelectedChange(this, mSelected);
        }
    }

    @CallSuper
    public void close() {
        mStateListeners.clear();
        mEventListeners.clear();
    }

    //region StateListener

    public final void addStateListener(@NonNull StateListener listener) {
        // The listener is called at once with this pad so it sees the present state without
        // waiting for a change; this call happens even when the listener was already registered.
        mStateListeners.addIfAbsent(listener);
        listener.onChange(this);
    }

    public final void removeStateListener(@NonNull StateListener listener) {
        mStateListeners.remove(listener);
    }

    protected final void notifyStateChange() {
        Log.d(TAG, "notifyStateChange " + mState);
        for (StateListener listener : mStateListeners) {
            listener.onChange(this);
        }
    }

    /**
     * Returns false for every pad unless a subclass overrides it.
     */
    public boolean isFakeDevice() {
        return false;
    }

    //endregion StateListener

    //region EventListener

    public final void addEventListener(@NonNull EventListener listener) {
        mEventListeners.addIfAbsent(listener);
    }

    public final void removeEventListener(@NonNull EventListener listener) {
        mEventListeners.remove(listener);
    }

    /**
     * Listeners are asked in registration order. The first to return true consumes the event and
     * later listeners are not called. The result is false when no listener handles the event or
     * the list is empty.
     */
    protected final boolean notifyKeyEvent(@NonNull KeyEvent event) {
        for (EventListener listener : mEventListeners) {
            if (listener.onKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same first-handler-wins dispatch; x and y go to onTriggerEvent as its first and second
     * arguments.
     */
    protected final boolean notifyTriggerEvent(float x, float y) {
        for (EventListener listener : mEventListeners) {
            if (listener.onTriggerEvent(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same first-handler-wins dispatch; the four values are passed unchanged in the order of
     * onJoystickEvent's parameters.
     */
    protected final boolean notifyJoystickEvent(float x, float y, float z, float t) {
        for (EventListener listener : mEventListeners) {
            if (listener.onJoystickEvent(x, y, z, t)) {
                return true;
            }
        }
        return false;
    }

    //endregion EventListener

    // endregion Methods

    //region Control names

    @NonNull
    public abstract String getLeftJoystickName();

    @NonNull
    public abstract String getRightJoystickName();

    @NonNull
    public abstract String getDpadName();

    @NonNull
    public abstract String getLeftTriggerName();

    @NonNull
    public abstract String getRightTriggerName();

    // endregion Control names

    //region Static Methods

    @Nullable
    public static Input getJoystickControl(@JoystickType int joystickType, @Directions int direction, @Nullable GamePad gamePad) {
        // DIRECTION_MAX means no direction, so there is no Input to build; a null pad likewise
        // gives null.
        if (gamePad == null || direction == DIRECTION_MAX) {
            return null;
        }
        // Any joystickType other than JOYSTICK_LEFT selects the right stick. An empty name means
        // the pad has no such control and the result is null. Joystick Inputs always get id 0.
        String controlName = joystickType == JOYSTICK_LEFT ? gamePad.getLeftJoystickName() : gamePad.getRightJoystickName();
        if (!controlName.isEmpty()) {
            return new Input(controlName, JOYSTICK, direction, 0);
        }
        return null;
    }

    @Nullable
    public static Input getTriggerControl(@TriggerType int triggerType, @TriggerState int state, @Nullable GamePad gamePad) {
        // Only a pressed trigger yields an Input. Its direction is DIRECTION_MAX, so a trigger
        // Input never carries a direction.
        if (gamePad == null || state != PRESSED) {
            return null;
        }
        String controlName = triggerType == TRIGGER_LEFT ? gamePad.getLeftTriggerName() : gamePad.getRightTriggerName();
        if (!controlName.isEmpty()) {
            return new Input(controlName, TRIGGER, DIRECTION_MAX, 0);
        }
        return null;
    }
    @Directions
    public static int getDirectionPressed(@NonNull InputEvent event) {
        // Hat axes report the D-pad as -1, 0 or 1 per axis, and the comparisons are exact, so a
        // value such as 0.5 gives no direction. X is checked first, so a diagonal (-1, -1) reports
        // LEFT. Events that are not MotionEvents return DIRECTION_MAX.
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            float xAxis = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
            float yAxis = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
            if (Float.compare(xAxis, -1f) == 0) {
                return DIRECTION_LEFT;
            }
            if (Float.compare(xAxis, 1f) == 0) {
                return DIRECTION_RIGHT;
            }
            if (Float.compare(yAxis, -1f) == 0) {
                return DIRECTION_UP;
            }
            if (Float.compare(yAxis, 1f) == 0) {
                return DIRECTION_DOWN;
            }
        }
        return GamePad.DIRECTION_MAX;
    }

    @Nullable
    public static Input getDirectionPadControl(@NonNull MotionEvent event, @Nullable GamePad gamePad) {
        if (gamePad == null) {
            return null;
        }
        // DIRECTION_MAX from getDirectionPressed means the hat is centred or the values are
        // partial, so no D-pad Input is produced.
        int push = getDirectionPressed(event);
        if (push == DIRECTION_MAX) {
            return null;
        }
        String controlName = gamePad.getDpadName();
        return controlName.isEmpty() ? null : new Input(controlName, DPAD, push, 0);
    }

    /**
     * X is tested before Y, so (0.9, -0.9) gives RIGHT. Positive Y maps to DOWN and negative Y to
     * UP, so (0.1, -0.85) gives UP. Anything inside ±0.8 on both axes, such as (0.5, 0.2), gives
     * CENTER.
     */
    public static int getJoystickState(float x, float y) {
        if (x >= PUSHED_MIN_VALUE) {
            return DIRECTION_RIGHT;
        } else if (x <= -PUSHED_MIN_VALUE) {
            return DIRECTION_LEFT;
        }
        if (y >= PUSHED_MIN_VALUE) {
            return DIRECTION_DOWN;
        } else if (y <= -PUSHED_MIN_VALUE) {
            return DIRECTION_UP;
        }
        return DIRECTION_CENTER;
    }

    /**
     * Example: 0.8 gives PRESSED and 0.5 gives RELEASED.
     */
    public static int getTriggerState(float value) {
        return value >= PUSHED_MIN_VALUE ? PRESSED : RELEASED;
    }

    //endregion Static Methods

    //region Abstract Methods

    @NonNull
    public abstract String getName();

    @NonNull
    public abstract String getUid();

    @NonNull
    public abstract String getButtonName(int keyCode);

    @DrawableRes
    public abstract int getMappingImageId();

    public abstract boolean isConnected();

    public abstract boolean hasBatteryLevel();

    //endregion Abstract Methods

    // region Mode

    public void setMode(@Mode int mode) {}
    // endregion Mode

    // region Inner Classes

    public interface StateListener {
        void onChange(@NonNull GamePad gamePad);
    }

    /**
     * A true return from any method marks the event as consumed and stops dispatch to later
     * listeners.
     */
    protected interface EventListener {
        boolean onKeyEvent(@NonNull KeyEvent event);
        boolean onTriggerEvent(float buttonL2, float buttonR2);
        boolean onJoystickEvent(float ax, float ay, float bx, float by);
    }

    protected interface SelectedListener {
        void onSelectedChange(@NonNull GamePad gamePad, boolean selected);
    }


    public interface RemotePreferencesOwner {
        @Nullable
        GamePadRemotePreferences getPreferences(@Nullable ARDISCOVERY_PRODUCT_ENUM product);
    }


    public interface MappingEventFilter {
        int NO_FILTER = 0;
        int LOGIC_FILTER = 1;
        int ANALOGIC_FILTER = 2;


        void setEventFilter(@FilterType int filterType);

        @Retention(RetentionPolicy.SOURCE)
        @IntDef ({NO_FILTER, LOGIC_FILTER, ANALOGIC_FILTER})
        @interface FilterType {}
    }

    public interface InputsOwner {
        @NonNull
        List<Input> getInputs();

        @Nullable
        Input getInputById(int id);

    }

    public interface InputResourceProvider {

        @DrawableRes
        public int getResourceForButton(@NonNull String input);
    }


    /**
     * Identifies one control on a pad by name, control type, direction and id; the static
     * factories above build these values with id 0.
     */
    public static class Input {
        public static final String LEFT_JOYSTICK_NAME = "J1";
        public static final String RIGHT_JOYSTICK_NAME = "J2";

        public static final String TOP_LEFT_JOYSTICK_NAME = "J3";
        public static final String TOP_RIGHT_JOYSTICK_NAME = "J4";

        public static final String LEFT_TRIGGER_NAME = "L2";
        public static final String RIGHT_TRIGGER_NAME = "R2";

        public static final String DPAD_NAME = "DPAD";


        public static final String BUTTON_A_NAME = "A";
        public static final String BUTTON_B_NAME = "B";
        public static final String BUTTON_X_NAME = "X";
        public static final String BUTTON_Y_NAME = "Y";
        public static final String BUTTON_Z_NAME = "Z";

        public static final String BUTTON_L1_NAME = "L1";
        public static final String BUTTON_R1_NAME = "R1";

        /**
         * These button names are the same strings as the trigger names, so an Input's controlType,
         * not its name, tells a trigger from a button.
         */
        public static final String BUTTON_L2_NAME = "L2";
        public static final String BUTTON_R2_NAME = "R2";

        public static final String BUTTON_1_NAME = "1";
        public static final String BUTTON_2_NAME = "2";
        public static final String BUTTON_3_NAME = "3";
        public static final String BUTTON_4_NAME = "4";
        public static final String BUTTON_5_NAME = "5";
        public static final String BUTTON_6_NAME = "6";


        @NonNull
        public final String controlName;
        /**
         * toString prints the id only for BUTTON Inputs; the other types print the direction
         * instead.
         */
        public final int id;
        @ControlType
        public final int controlType;
        @Directions
        public final int direction;

        public Input(@NonNull String controlName, @ControlType int controlType, @Directions int direction, int id) {
            this.controlName = controlName;
            this.controlType = controlType;
            this.direction = direction;
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Input input = (Input) o;

            // equals and hashCode use the same four fields, so equal Inputs hash alike and behave
            // as keys in hash-based collections.
            if (controlType != input.controlType) return false;
            if (direction != input.direction) return false;
            if (id != input.id) return false;
            return controlName.equals(input.controlName);

        }

        /**
         * Works like equals, except that for joysticks a whole-axis direction matches either end
         * of that axis, in either order. For example, J1 joystick LEFT matches J1 HORIZONTAL, and
         * VERTICAL matches DOWN. LEFT against RIGHT, or UP against HORIZONTAL, still differ.
         * Non-joystick types need identical directions.
         */
        public boolean equalsIgnoreJoyDirection(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Input input = (Input) o;

            if (controlType != input.controlType) return false;
            if (id != input.id) return false;
            if (!controlName.equals(input.controlName)) return false;
            if (direction != input.direction) {
                if (controlType == JOYSTICK) {
                    if ((direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) && input.direction == DIRECTION_HORIZONTAL) {
                        return true;
                    }
                    if (direction == DIRECTION_HORIZONTAL && (input.direction == DIRECTION_LEFT || input.direction == DIRECTION_RIGHT)) {
                        return true;
                    }
                    if ((direction == DIRECTION_UP || direction == DIRECTION_DOWN) && input.direction == DIRECTION_VERTICAL) {
                        return true;
                    }
                    if (direction == DIRECTION_VERTICAL && (input.direction == DIRECTION_UP || input.direction == DIRECTION_DOWN)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        @Override
        public int hashCode() {
            // Standard multiply-by-31 combination of the same fields equals compares.
            int result = controlName.hashCode();
            result = 31 * result + controlType;
            result = 31 * result + direction;
            result = 31 * result + id;
            return result;
        }

        @Override
        @NonNull
        public String toString() {
            // Examples: a left-stick-left joystick Input prints "J1 Joy d:1" and a button with id
            // 5 prints "A Button id:5"; a controlType outside the four cases leaves only the name.
            StringBuilder builder = new StringBuilder(controlName);
            switch (controlType) {
                case BUTTON:
                    builder.append(" Button");
                    builder.append(" id:");
                    builder.append(id);
                    break;
                case JOYSTICK:
                    builder.append(" Joy");
                    builder.append(" d:");
                    builder.append(direction);
                    break;
                case TRIGGER:
                    builder.append(" Trigger");
                    builder.append(" d:");
                    builder.append(direction);
                    break;
                case DPAD:
                    builder.append(" Dpad");
                    builder.append(" d:");
                    builder.append(direction);
                    break;
            }
            return builder.toString();
        }
    }

    //endregion Inner Classes
}
