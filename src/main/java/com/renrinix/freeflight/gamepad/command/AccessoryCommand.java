package com.renrinix.freeflight.gamepad.command;

/**
 * A command that drives an accessory of the drone.
 */
public interface AccessoryCommand<T> extends Command<T> {

    /**
     * The kind of accessory that the command drives.
     */
    int getAccessoryType();
}
