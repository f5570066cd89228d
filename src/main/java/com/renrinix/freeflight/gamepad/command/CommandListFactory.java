/*
 * Builds the ordered list of commands for a product type. Product-specific enum constants come
 * first, then every UiControllerCommand and AppCommand constant. Each constant is kept only if
 * CommandFilter.filterBySettingsAndGamePadType accepts it for the given settings filter and
 * gamepad type. mode is read only for the WingX product. Every call returns a new ArrayList.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.gamepad.command.accessories.CameraCommand;
import com.renrinix.freeflight.gamepad.command.accessories.ClawCommand;
import com.renrinix.freeflight.gamepad.command.accessories.GunCommand;
import com.renrinix.freeflight.gamepad.command.accessories.LightCommand;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;

import java.util.ArrayList;
import java.util.List;

public class CommandListFactory {

    @NonNull
    public static List<Command> create(@NonNull ARDISCOVERY_PRODUCT_ENUM productType, int mode,
                                       @CommandFilter.SettingsFilter int filterOutSettings, int gamePadType)
    {
        // The MAX sentinel is swapped for GamePadMappingFactory.DEFAULT_PRODUCT before the switch,
        // so it receives that product's commands instead of reaching the default branch.
        if (productType == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX)
        {
            productType = GamePadMappingFactory.DEFAULT_PRODUCT;
        }

        // Constants are added in declaration order within each enum, and the enums are added in
        // the order shown, so callers can rely on product commands preceding the UI and app
        // commands.
        final List<Command> commandList = new ArrayList<>();

        switch (productType) {
            // These three products share exactly the Delos command set, with no accessory
            // commands.
            case ARDISCOVERY_PRODUCT_MINIDRONE:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                for (DelosCommand command: DelosCommand.values())
                {
                    if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                    {
                        commandList.add(command);
                    }
                }
                break;
            // The light variant gets the Delos commands followed by the LightCommand constants.
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                for (DelosCommand command: DelosCommand.values())
                {
                    if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                    {
                        commandList.add(command);
                    }
                }
                for (LightCommand command: LightCommand.values())
                {
                    if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                    {
                        commandList.add(command);
                    }
                }
                break;
            // Delos3 collects the most groups: Delos, then gun, claw and camera accessories, and
            // finally Delos3Command. Its list starts with the same Delos commands as the plain
            // minidrone, followed by the extra groups.
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                for (DelosCommand command : DelosCommand.values())
                {
                    if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                    {
                        commandList.add(command);
                    }
                }
                for (GunCommand command : GunCommand.values())
                {
                    if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                    {
                        commandList.add(command);
                    }
                }
                for (ClawCommand command : ClawCommand.values())
                {
                    if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                    {
                        commandList.add(command);
                    }
                }
                for (CameraCommand command : CameraCommand.values())
                {
                    if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                    {
                        commandList.add(command);
                    }
                }
                for (Delos3Command command : Delos3Command.values())
                {
                    if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                    {
                        commandList.add(command);
                    }
                }
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                // mode 1 selects the plane commands, any other mode the quad commands
                if (mode == 1) {
                    for (WingXPlaneCommand command : WingXPlaneCommand.values())
                    {
                        if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                        {
                            commandList.add(command);
                        }
                    }
                } else {
                    for (WingXQuadCommand command : WingXQuadCommand.values())
                    {
                        if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
                        {
                            commandList.add(command);
                        }
                    }
                }
                break;
            default:
                // other products add no specific commands.
                break;
        }

        // The UI controller commands are appended for every product, including those that hit the
        // default branch, so the result is empty only if the filter rejects everything.
        for (UiControllerCommand command : UiControllerCommand.values())
        {
            if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
            {
                commandList.add(command);
            }
        }

        // Example: for a gamepad type other than Tinos or SkyController 2, FILTER_IN_SETTINGS
        // keeps only CMD_BACK and CMD_VALIDATE from this enum. FILTER_NOT_IN_SETTINGS keeps only
        // the four directional commands.
        for (AppCommand command: AppCommand.values())
        {
            if (CommandFilter.filterBySettingsAndGamePadType(command, filterOutSettings, gamePadType))
            {
                commandList.add(command);
            }
        }

        return commandList;
    }

}
