/*
 * Builds the default list of game pad actions for a drone product, binding each command to a fixed
 * button, D-pad direction, joystick axis or trigger. create picks a product-specific builder, then
 * appends directional app commands to the same list. Each builder walks every value of its command
 * enum, keeps only commands that both filters accept, and maps the ones it knows. It does not
 * check whether another builder has already bound the same input. Inputs are described by a name,
 * a control type (0 button, 1 D-pad, 2 joystick, 3 trigger), a further number and a key code,
 * which is 0 for axes and triggers.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.AppCommand;
import com.renrinix.freeflight.gamepad.command.CommandFilter;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.command.UiControllerCommand;
import com.renrinix.freeflight.gamepad.command.WingXPlaneCommand;
import com.renrinix.freeflight.gamepad.command.WingXQuadCommand;
import com.renrinix.freeflight.piloting.ui.UIController;

import java.util.ArrayList;
import java.util.List;

public class AndroidInputDefaultMappingFactory {

    /**
     * The drone model, UI controller and input connection become the action parameters and may be
     * null; such actions are still listed, but GamePadAction.execute does nothing until a
     * parameter is set.
     */
    @NonNull
    static List<GamePadAction> create(@NonNull ARDISCOVERY_PRODUCT_ENUM productType, int wingXVersion, int gamePadType, int droneState, @Nullable DelosModel droneModel, @Nullable UIController uiController, @Nullable BaseInputConnection inputConnection) {
        List<GamePadAction> actions = new ArrayList<>();
        // Only the WingX product gets its own mapping; every other product, including any not
        // listed, falls through to the minidrone mapping.
        switch (productType) {
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                buildWingXDefaultMapping(wingXVersion, gamePadType, droneState, droneModel, uiController, actions);
                break;
            default:
                buildMinidroneDefaultMapping(gamePadType, droneState, droneModel, actions);
        }
        // Runs after the product mapping, so app commands always sit at the end of the list.
        buildDefaultAppCommand(gamePadType, droneState, inputConnection, actions);
        return actions;
    }

    /**
     * Only used for the WingX plane mapping.
     */
    private static void buildDefaultUiControllerCommand(int gamePadType, int droneState, @Nullable UIController uiController, @NonNull List<GamePadAction> actions) {
        for (UiControllerCommand command : UiControllerCommand.values()) {
            // Both filters must accept a command; one that is filtered out gets no action at all,
            // not even an unbound one.
            if (CommandFilter.filterBySettingsAndGamePadType(command, droneState, 0) && CommandFilter.filterByCommandType(command, gamePadType)) {
                GamePadAction action = null;
                // Only CMD_OPEN_SETTINGS has a binding, on the X button. Every other value leaves
                // action null and is skipped.
                switch (command) {
                    case CMD_OPEN_SETTINGS:
                        action = new GamePadAction<>(command, new GamePad.Input("X", 0, 7, KeyEvent.KEYCODE_BUTTON_X), null, uiController);
                        break;
                }
                if (action != null) {
                    actions.add(action);
                }
            }
        }
    }

    /**
     * Maps the four direction commands twice, once on the left joystick and once on the D-pad. If
     * all four pass the filters, eight actions are added, with the joystick action before the
     * D-pad action for each direction.
     */
    private static void buildDefaultAppCommand(int gamePadType, int droneState, @Nullable BaseInputConnection inputConnection, @NonNull List<GamePadAction> actions) {
        for (AppCommand command : AppCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, droneState, 0) && CommandFilter.filterByCommandType(command, gamePadType)) {
                GamePadAction leftJoystick = null;
                GamePadAction leftDpad = null;
                // The third input number pairs 0 with up, 1 with left, 2 with right and 3 with
                // down. The same pairing is used with the matching key codes in the minidrone and
                // quad maps.
                switch (command) {
                    case CMD_LEFT:
                        leftJoystick = new GamePadAction<>(command, new GamePad.Input("J1", 2, 1, 0), null, inputConnection);
                        leftDpad = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 1, 0), null, inputConnection);
                        break;
                    case CMD_RIGHT:
                        leftJoystick = new GamePadAction<>(command, new GamePad.Input("J1", 2, 2, 0), null, inputConnection);
                        leftDpad = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 2, 0), null, inputConnection);
                        break;
                    case CMD_UP:
                        leftJoystick = new GamePadAction<>(command, new GamePad.Input("J1", 2, 0, 0), null, inputConnection);
                        leftDpad = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 0, 0), null, inputConnection);

                        break;
                    case CMD_DOWN:
                        leftJoystick = new GamePadAction<>(command, new GamePad.Input("J1", 2, 3, 0), null, inputConnection);
                        leftDpad = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 3, 0), null, inputConnection);
                        break;
                }
                // Either action can be null when the command is not one of the four directions.
                if (leftJoystick != null) {
                    actions.add(leftJoystick);
                }
                if (leftDpad != null) {
                    actions.add(leftDpad);
                }
            }
        }
    }

    /**
     * Default layout for minidrones: A takes off and R1 takes a picture. D-pad directions flip the
     * drone, and X, B and Y give fast turns. The left stick drives yaw and gaz, and the right
     * stick drives roll and pitch.
     */
    private static void buildMinidroneDefaultMapping(int gamePadType, int droneState, @Nullable DelosModel droneModel, @NonNull List<GamePadAction> actions) {
        for (DelosCommand command : DelosCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, droneState, 0) && CommandFilter.filterByCommandType(command, gamePadType)) {
                GamePadAction action = null;
                switch (command) {
                    case CMD_TAKE_OFF:
                        action = new GamePadAction<>(command, new GamePad.Input("A", 0, 7, KeyEvent.KEYCODE_BUTTON_A), null, droneModel);
                        break;
                    case CMD_FLIP_FRONT:
                        // These D-pad directions are also bound by the app command list, so one
                        // press can match two actions.
                        action = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 0, KeyEvent.KEYCODE_DPAD_UP), null, droneModel);
                        break;
                    case CMD_FLIP_BACK:
                        action = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 3, KeyEvent.KEYCODE_DPAD_DOWN), null, droneModel);
                        break;
                    case CMD_FLIP_LEFT:
                        action = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 1, KeyEvent.KEYCODE_DPAD_LEFT), null, droneModel);
                        break;
                    case CMD_FLIP_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 2, KeyEvent.KEYCODE_DPAD_RIGHT), null, droneModel);
                        break;
                    case CMD_TAKE_PICTURE:
                        action = new GamePadAction<>(command, new GamePad.Input("R1", 0, 7, KeyEvent.KEYCODE_BUTTON_R1), null, droneModel);
                        break;
                    case CMD_FAST_TURN_LEFT:
                        action = new GamePadAction<>(command, new GamePad.Input("X", 0, 7, KeyEvent.KEYCODE_BUTTON_X), null, droneModel);
                        break;
                    case CMD_FAST_TURN_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("B", 0, 7, KeyEvent.KEYCODE_BUTTON_B), null, droneModel);
                        break;
                    case CMD_FAST_TURN_BACK:
                        action = new GamePadAction<>(command, new GamePad.Input("Y", 0, 7, KeyEvent.KEYCODE_BUTTON_Y), null, droneModel);
                        break;
                    case CMD_YAW:
                        // On both sticks, 4 goes with the turning or sideways command and 5 with
                        // the vertical or forward one; the WingX builders follow the same split.
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 4, 0), null, droneModel);
                        break;
                    case CMD_GAZ:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 5, 0), null, droneModel);
                        break;
                    case CMD_ROLL:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 4, 0), null, droneModel);
                        break;
                    case CMD_PITCH:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 5, 0), null, droneModel);
                        break;
                }
                // Null when the command passed the filters but has no default binding.
                if (action != null) {
                    actions.add(action);
                }
            }
        }
    }

    /**
     * The version number chooses between the two WingX layouts, which share the A, R1 and joystick
     * slots but bind different commands to them.
     */
    private static void buildWingXDefaultMapping(int wingxVersion, int gamePadType, int droneState, @Nullable DelosModel droneModel, @Nullable UIController uiController, @NonNull List<GamePadAction> actions) {
        // version 1 flies as a plane, anything else as a quad
        if (wingxVersion == 1) {
            buildWingXPlaneDefaultMapping(gamePadType, droneState, droneModel, actions);
            // Only the plane layout adds the settings shortcut on X; the quad layout leaves X
            // unbound.
            buildDefaultUiControllerCommand(gamePadType, droneState, uiController, actions);
        } else {
            buildWingXQuadDefaultMapping(gamePadType, droneState, droneModel, actions);
        }

    }

    /**
     * Plane layout: A stops and R1 takes a picture. The left stick gives gaz and turning, the
     * right stick pitch and yaw. The R2 and L2 triggers raise and lower the gear.
     */
    private static void buildWingXPlaneDefaultMapping(int gamePadType, int droneState, @Nullable DelosModel droneModel, @NonNull List<GamePadAction> actions) {
        for (WingXPlaneCommand command : WingXPlaneCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, droneState, 0) && CommandFilter.filterByCommandType(command, gamePadType)) {
                GamePadAction action = null;
                switch (command) {
                    case CMD_STOP:
                        action = new GamePadAction<>(command, new GamePad.Input("A", 0, 7, KeyEvent.KEYCODE_BUTTON_A), null, droneModel);
                        break;
                    case CMD_TAKE_PICTURE:
                        action = new GamePadAction<>(command, new GamePad.Input("R1", 0, 7, KeyEvent.KEYCODE_BUTTON_R1), null, droneModel);
                        break;
                    case CMD_GAZ:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 5, 0), null, droneModel);
                        break;
                    case CMD_TURN_LEFT_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 4, 0), null, droneModel);
                        break;
                    case CMD_PITCH:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 5, 0), null, droneModel);
                        break;
                    case CMD_YAW:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 4, 0), null, droneModel);
                        break;
                    case CMD_PLANE_GEAR_UP:
                        // Triggers use control type 3 with key code 0, so they are matched as
                        // analog controls rather than by key.
                        action = new GamePadAction<>(command, new GamePad.Input("R2", 3, 7, 0), null, droneModel);
                        break;
                    case CMD_PLANE_GEAR_DOWN:
                        action = new GamePadAction<>(command, new GamePad.Input("L2", 3, 7, 0), null, droneModel);
                        break;
                }
                if (action != null) {
                    actions.add(action);
                }
            }
        }
    }

    /**
     * Quad layout: A takes off and R1 takes a picture. D-pad left, right and down give fast turns.
     * Sticks map as on the minidrone, and R2 and L2 switch to plane flying forward or backward.
     */
    private static void buildWingXQuadDefaultMapping(int gamePadType, int droneState, @Nullable DelosModel droneModel, @NonNull List<GamePadAction> actions) {
        for (WingXQuadCommand command : WingXQuadCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, droneState, 0) && CommandFilter.filterByCommandType(command, gamePadType)) {
                GamePadAction action = null;
                switch (command) {
                    case CMD_TAKE_OFF:
                        action = new GamePadAction<>(command, new GamePad.Input("A", 0, 7, KeyEvent.KEYCODE_BUTTON_A), null, droneModel);
                        break;
                    case CMD_TAKE_PICTURE:
                        action = new GamePadAction<>(command, new GamePad.Input("R1", 0, 7, KeyEvent.KEYCODE_BUTTON_R1), null, droneModel);
                        break;
                    case CMD_FAST_TURN_LEFT:
                        action = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 1, KeyEvent.KEYCODE_DPAD_LEFT), null, droneModel);
                        break;
                    case CMD_FAST_TURN_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 2, KeyEvent.KEYCODE_DPAD_RIGHT), null, droneModel);
                        break;
                    case CMD_FAST_TURN_BACK:
                        action = new GamePadAction<>(command, new GamePad.Input("DPAD", 1, 3, KeyEvent.KEYCODE_DPAD_DOWN), null, droneModel);
                        break;
                    case CMD_YAW:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 4, 0), null, droneModel);
                        break;
                    case CMD_GAZ:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 5, 0), null, droneModel);
                        break;
                    case CMD_ROLL:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 4, 0), null, droneModel);
                        break;
                    case CMD_PITCH:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 5, 0), null, droneModel);
                        break;
                    case CMD_FLYING_MODE_PLANE_FORWARD:
                        action = new GamePadAction<>(command, new GamePad.Input("R2", 3, 7, 0), null, droneModel);
                        break;
                    case CMD_FLYING_MODE_PLANE_BACKWARD:
                        action = new GamePadAction<>(command, new GamePad.Input("L2", 3, 7, 0), null, droneModel);
                        break;
                }
                if (action != null) {
                    actions.add(action);
                }
            }
        }
    }

}
