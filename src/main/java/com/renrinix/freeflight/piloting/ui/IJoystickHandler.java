package com.renrinix.freeflight.piloting.ui;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.piloting.motion.MotionManager;
import com.renrinix.freeflight.piloting.widget.Joystick;

/**
 * Turns the joysticks and the phone's motion into piloting commands for a model of type T.
 *
 * @param <T> the drone model driven
 */
public abstract class IJoystickHandler<T> implements Joystick.Listener, MotionManager.MotionManagerListener {

    /**
     * A handler is both a joystick listener and a MotionManager listener, so it can be passed
     * straight to MotionManager.start.
     */
    public abstract void start();

    public abstract void stop();

    /**
     * Stops any input held; true when the handler paused.
     */
    public abstract boolean pause();

    public abstract void setJoysticks(@NonNull Joystick movementJoystick, @NonNull Joystick commandJoystick);

    /**
     * A null model is allowed, and every handler has to accept it.
     */
    public abstract void updateModel(@Nullable T model);

    public abstract void setOnlineMode(boolean online);

    /**
     * Reads the piloting controller type stored in the joystick preferences.
     */
    public abstract void updatePilotingControllerType(@NonNull SharedPreferences sharedPreferences);
}
