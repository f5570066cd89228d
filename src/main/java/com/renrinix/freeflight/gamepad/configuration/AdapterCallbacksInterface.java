/*
 * Callbacks an adapter calls to get the gamepad and the command to change, either possibly null,
 * and to pass on an input or its release.
 */
package com.renrinix.freeflight.gamepad.configuration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.Command;

public interface AdapterCallbacksInterface
{
    @Nullable
    GamePad getGamePad();

    @Nullable
    Command getCommandToChange();

    /**
     * The annotation requires a non-null input.
     */
    void saveRemoteControl(@NonNull GamePad.Input remoteKeyCode);

    void remoteControlHasBeenReleased();
}
