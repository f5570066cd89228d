package com.renrinix.freeflight.gamepad;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * VirtualInputDevice forwards the events received from a GamePad to an EventSender
 * and notifies its listeners when the GamePad state changes.
 */
public class VirtualInputDevice
{

    public interface Listener
    {
        void onChange(@NonNull VirtualInputDevice virtualDevice);
    }

    public interface TriggerEventListener
    {
        /**
         * Called when a new trigger event occurs.
         *
         * @param left             value of the left trigger.
         * @param right            value of the right trigger.
         * @return true if the event is consumed by this listener, false otherwise.
         */
        boolean onTriggerEvent(float left, float right);
    }

    public interface JoystickEventListener
    {
        /**
         * Called when a new joystick event occurs.
         *
         * @param leftX            x value of the left joystick.
         * @param leftY            y value of the left joystick.
         * @param rightX           x value of the right joystick.
         * @param rightY           y value of the right joystick.
         *
         * @return true if the event is consumed by this listener, false otherwise.
         */
        boolean onJoystickEvent(float leftX, float leftY, float rightX, float rightY);
    }

    @NonNull
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();

    @NonNull
    private final GamePad mGamePad;

    @NonNull
    private final EventSender mEventSender;

    /**
     * Ignores state changes from any gamepad other than the one this device wraps.
     */
    private final GamePad.StateListener mGamePadStateListener = new GamePad.StateListener()
    {
        @Override
        public void onChange(@NonNull GamePad gamePad)
        {
            if (gamePad == mGamePad) {
                notifyChange();
            }
        }
    };

    /**
     * Each callback's result is whatever the EventSender returns, so that value decides whether
     * the event counts as consumed.
     */
    private final GamePad.EventListener mGamePadEventListener = new GamePad.EventListener()
    {
        @Override
        public boolean onJoystickEvent(float leftX, float leftY, float rightX, float rightY)
        {
            return mEventSender.sendJoystick(leftX, leftY, rightX, rightY);
        }

        @Override
        public boolean onKeyEvent(@NonNull KeyEvent event)
        {
            return mEventSender.sendKey(event);
        }

        @Override
        public boolean onTriggerEvent(float left, float right)
        {
            return mEventSender.sendTrigger(left, right);
        }
    };

    /**
     * Registers both listeners on the gamepad at construction; close() must be called to remove
     * them, or the gamepad keeps this device reachable.
     */
    public VirtualInputDevice(@NonNull GamePad gamePad, @NonNull EventSender eventSender)
    {
        mGamePad = gamePad;
        mEventSender = eventSender;

        mGamePad.addStateListener(mGamePadStateListener);
        mGamePad.addEventListener(mGamePadEventListener);
    }

    @NonNull
    public GamePad getGamePad()
    {
        return mGamePad;
    }

    @MainThread
    protected void addListener(@NonNull Listener listener)
    {
        // addIfAbsent keeps a listener from being stored twice, but onChange still runs on every
        // call, duplicates included, so a new listener gets the current state at once.
        mListeners.addIfAbsent(listener);
        listener.onChange(this);
    }

    @MainThread
    protected void removeListener(@NonNull Listener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * Clears listeners first so no onChange reaches them while the gamepad listeners are being
     * removed.
     */
    protected void close()
    {
        mListeners.clear();

        mGamePad.removeStateListener(mGamePadStateListener);
        mGamePad.removeEventListener(mGamePadEventListener);
    }

    private void notifyChange()
    {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners may add or remove
        // themselves inside onChange without a ConcurrentModificationException.
        for (Listener listener : mListeners) {
            listener.onChange(this);
        }
    }

}
