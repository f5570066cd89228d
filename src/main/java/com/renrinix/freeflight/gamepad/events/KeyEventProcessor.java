/*
 * Looks up the GamePad's button name for a key event's code and, when one exists, hands it to the
 * adapter callbacks as a saved input.
 */
package com.renrinix.freeflight.gamepad.events;

import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.configuration.AdapterCallbacksInterface;

/**
 * Turns key events of the GamePad into button inputs saved through the adapter callbacks
 */
public class KeyEventProcessor
{

    private final AdapterCallbacksInterface mAdapterCallbacksInterface;

    public KeyEventProcessor(@NonNull AdapterCallbacksInterface adapterCallbacksInterface)
    {
        mAdapterCallbacksInterface = adapterCallbacksInterface;
    }

    /**
     * Returns true only when an input was saved; false when the adapter has no GamePad or the key
     * code has an empty button name, so the caller can let the event fall through.
     */
    public boolean processKeyEvent(@NonNull KeyEvent keyEvent)
    {
        if (mAdapterCallbacksInterface.getGamePad() != null) {
            final String buttonName = mAdapterCallbacksInterface.getGamePad().getButtonName(keyEvent.getKeyCode());
            final GamePad.Input gamePadInput;
            if (!buttonName.isEmpty()) {
                gamePadInput = new GamePad.Input(buttonName, 0, 7, keyEvent.getKeyCode());
            } else {
                gamePadInput = null;
            }

            if (gamePadInput != null) {
                mAdapterCallbacksInterface.saveRemoteControl(gamePadInput);
                return true;
            }
        }
        return false;
    }
}
