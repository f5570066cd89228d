/*
 * Static predicates that decide whether a command belongs in a given list. filterByCommandType
 * compares command types, and filterByAccessory compares accessory types.
 * filterBySettingsAndGamePadType picks a per-gamepad set of commands hidden from settings and
 * tests membership against the requested settings filter. CommandListFactory calls that last
 * predicate for every candidate command.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.gamepad.GamePad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CommandFilter {
    public static final int NO_ACCESSORY_FILTER = 0;
    public static final int ACCESSORY_FILTER = 1;

    public static final int FILTER_IN_SETTINGS = 0;
    public static final int FILTER_NOT_IN_SETTINGS = 1;
    public static final int FILTER_NONE = 2;

    private static final Set<Command> NOT_IN_SETTINGS_COMMANDS;

    private static final Set<Command> TINOS_NOT_IN_SETTINGS_COMMANDS;

    private static final Set<Command> SKYCONTROLLER_2_NOT_IN_SETTINGS_COMMANDS;

    static {
        // The default set holds only the four directional app commands.
        NOT_IN_SETTINGS_COMMANDS = new HashSet<>(Arrays.asList(
                AppCommand.CMD_LEFT,
                AppCommand.CMD_RIGHT,
                AppCommand.CMD_UP,
                AppCommand.CMD_DOWN
        ));

        // The Tinos set and the SkyController 2 set also contain back and validate, so those two
        // commands are hidden from settings for these gamepads.
        TINOS_NOT_IN_SETTINGS_COMMANDS = new HashSet<>(Arrays.asList(
                AppCommand.CMD_BACK,
                AppCommand.CMD_VALIDATE,
                AppCommand.CMD_LEFT,
                AppCommand.CMD_RIGHT,
                AppCommand.CMD_UP,
                AppCommand.CMD_DOWN
        ));

        SKYCONTROLLER_2_NOT_IN_SETTINGS_COMMANDS = new HashSet<>(Arrays.asList(
                AppCommand.CMD_BACK,
                AppCommand.CMD_VALIDATE,
                AppCommand.CMD_LEFT,
                AppCommand.CMD_RIGHT,
                AppCommand.CMD_UP,
                AppCommand.CMD_DOWN
        ));
    }

    public static boolean filterByCommandType(@NonNull Command command, int typeFilter)
    {
        // type 2 matches every command type
        return typeFilter == 2 || command.getType() == 2 || command.getType() == typeFilter;
    }

    public static boolean filterByAccessory(@NonNull Command command, int accessoryFilter)
    {
        // Commands that are not accessory commands always pass. Accessory commands pass only when
        // their accessory type equals the filter.
        return !(command instanceof AccessoryCommand) || ((AccessoryCommand) command).getAccessoryType() == accessoryFilter;
    }

    /**
     * FILTER_NONE accepts everything. FILTER_NOT_IN_SETTINGS keeps members of the chosen set, and
     * any other value keeps non-members. Example: CMD_BACK with FILTER_IN_SETTINGS gives (false ==
     * true), which is false on Tinos, but (false == false), which is true for another gamepad
     * type.
     */
    public static boolean filterBySettingsAndGamePadType(@NonNull Command mCommand, @SettingsFilter int settingsFilter, int gamePadType) {
        switch (gamePadType) {
            case GamePad.TINOS:
                return (settingsFilter == FILTER_NONE) || ((settingsFilter == FILTER_NOT_IN_SETTINGS) == TINOS_NOT_IN_SETTINGS_COMMANDS.contains(mCommand));
            case GamePad.SKYCONTROLLER_2:
                return (settingsFilter == FILTER_NONE) || ((settingsFilter == FILTER_NOT_IN_SETTINGS) == SKYCONTROLLER_2_NOT_IN_SETTINGS_COMMANDS.contains(mCommand));

            default:
                return (settingsFilter == FILTER_NONE) || ((settingsFilter == FILTER_NOT_IN_SETTINGS) == NOT_IN_SETTINGS_COMMANDS.contains(mCommand));
        }
    }

    @IntDef({NO_ACCESSORY_FILTER, ACCESSORY_FILTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AccessoryFilter {}

    @IntDef({FILTER_IN_SETTINGS, FILTER_NOT_IN_SETTINGS, FILTER_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingsFilter {}
}
