/*
 * Binds one command to one or two game pad inputs, plus an optional parameter the command acts on.
 * When built, the action classifies itself from the command's analog flag and the inputs' control
 * types, so a caller can tell how to read it and whether the combination is supported. execute
 * forwards a value to the command only when a parameter is present. equals and hashCode cover the
 * command, both inputs, the type and the parameter.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.Command;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GamePadAction<T> {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOGIC, LOGIC_WITH_JOY, LOGIC_WITH_TRIGGER, ANALOGIC_WITH_JOY, ANALOGIC_WITH_TRIGGER, NOT_SUPPORTED})
    public @interface Type {
    }


    /**
     * Classification results: "logic" actions are on/off and "analogic" actions take a continuous
     * value, either from a joystick or from a trigger.
     */
    public static final int LOGIC = 0;
    public static final int LOGIC_WITH_JOY = 1;
    public static final int LOGIC_WITH_TRIGGER = 2;
    public static final int ANALOGIC_WITH_JOY = 3;
    public static final int ANALOGIC_WITH_TRIGGER = 4;
    public static final int NOT_SUPPORTED = 5;


    @NonNull
    public final Command<T> command;
    @NonNull
    public final GamePad.Input firstInput;
    @Nullable
    public final GamePad.Input secondInput;
    public final int type;
    /**
     * Not final, so it can be attached after construction. It is part of equals and hashCode, so
     * changing it while the action sits in a hash-based collection leaves it under the wrong hash.
     */
    @Nullable
    public T cmdParam;

    public GamePadAction(@NonNull Command<T> command, @NonNull GamePad.Input firstInput, @Nullable GamePad.Input secondInput, @Nullable T cmdParam) {
        this.command = command;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.cmdParam = cmdParam;
        // Computed once; it stays valid because the command and both inputs are final.
        this.type = getType();
    }

    public void execute(float value) {
        // A null parameter makes execute a no-op rather than an error.
        if (cmdParam != null) {
            command.execute(cmdParam, value);
        }
    }

    public int getInputCount() {
        return (secondInput == null) ? 1 : 2;
    }

    public boolean contain(@NonNull GamePad.Input input) {
        // Compares by reference, unlike equals, so only the exact input objects stored here match.
        return firstInput == input || secondInput == input;
    }


    // control types: 0 button, 1 d-pad, 2 joystick, 3 trigger
    private int getType() {
        // One input: a button or D-pad with an analog command is NOT_SUPPORTED; a joystick or
        // trigger yields the analog or logic variant. Two inputs: two joysticks, or two triggers
        // with an analog command, are NOT_SUPPORTED. Joysticks are checked before triggers, so a
        // joystick plus a trigger gives ANALOGIC_WITH_JOY or LOGIC_WITH_JOY. An analog command on
        // two buttons or D-pads is NOT_SUPPORTED, while a logic one is LOGIC.
        int nbInput = getInputCount();
        int type;
        if (nbInput == 1) {
            switch (firstInput.controlType) {
                case GamePad.BUTTON:
                case GamePad.DPAD:
                    if (command.isAnalog()) {
                        type = NOT_SUPPORTED;
                    } else {
                        type = LOGIC;
                    }
                    break;
                case GamePad.JOYSTICK:
                    if (command.isAnalog()) {
                        type = ANALOGIC_WITH_JOY;
                    } else {
                        command.getType();
                        type = LOGIC_WITH_JOY;
                    }
                    break;
                case GamePad.TRIGGER:
                    if (command.isAnalog()) type = ANALOGIC_WITH_TRIGGER;
                    else {
                        type = LOGIC_WITH_TRIGGER;
                    }
                    break;
                // Any control type outside the four known ones is treated as a plain logic input.
                default:
                    type = LOGIC;
            }
        } else {
            if (command.isAnalog()) {
                if (((firstInput.controlType == GamePad.JOYSTICK) && (secondInput.controlType == GamePad.JOYSTICK))) {
                    type = NOT_SUPPORTED;
                } else if (((firstInput.controlType == GamePad.JOYSTICK) || (secondInput.controlType == GamePad.JOYSTICK))) {
                    type = ANALOGIC_WITH_JOY;
                } else if (((firstInput.controlType == GamePad.TRIGGER) && (secondInput.controlType == GamePad.TRIGGER))) {
                    type = NOT_SUPPORTED;
                } else if (firstInput.controlType == GamePad.TRIGGER || secondInput.controlType == GamePad.TRIGGER) {
                    type = ANALOGIC_WITH_TRIGGER;
                } else {
                    type = NOT_SUPPORTED;
                }
            } else {
                if ((firstInput.controlType == GamePad.JOYSTICK) && (secondInput.controlType == GamePad.JOYSTICK)) {
                    type = NOT_SUPPORTED;
                } else {
                    type = (firstInput.controlType == GamePad.JOYSTICK || secondInput.controlType == GamePad.JOYSTICK) ? LOGIC_WITH_JOY :
                            ((firstInput.controlType == GamePad.TRIGGER || secondInput.controlType == GamePad.TRIGGER) ? LOGIC_WITH_TRIGGER : LOGIC);
                }
            }
        }
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GamePadAction that = (GamePadAction) o;

        if (type != that.type) return false;
        if (!command.equals(that.command)) return false;
        if (!firstInput.equals(that.firstInput)) return false;
        if (secondInput != null ? !secondInput.equals(that.secondInput) : that.secondInput != null)
            return false;
        return cmdParam != null ? cmdParam.equals(that.cmdParam) : that.cmdParam == null;
    }

    @Override
    public int hashCode() {
        int result = command.hashCode();
        result = 31 * result + firstInput.hashCode();
        result = 31 * result + (secondInput != null ? secondInput.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + (cmdParam != null ? cmdParam.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return this.command.toString() + " count: " + getInputCount() + " type:" + type + " firstInput " + this.firstInput + " secondInput " + secondInput;
    }
}
