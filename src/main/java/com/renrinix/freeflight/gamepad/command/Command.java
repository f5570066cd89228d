package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

/**
 * A command a game pad input can be mapped to, executed on a controller of type T.
 */
public interface Command<T> {

    int getId();

    @StringRes
    int getResId();

    /**
     * 0 for app commands, 1 for drone commands, 2 for commands of every type.
     */
    int getType();

    boolean isAnalog();

    boolean needRepetition();

    boolean shouldAccelerate();

    /**
     * The interval is in milliseconds.
     */
    int getRepeatingIntervalInMs();

    /**
     * value is the input's value when the command is executed.
     */
    void execute(@NonNull T controller, float value);
}
