/*
 * Builds the default list of gamepad-to-command bindings for a drone product. create picks
 * product-specific builders from the product enum and then always appends the app navigation
 * builder, so every product gets the back, validate and direction entries that pass the filters.
 * Each builder walks its command enum in declaration order, keeps only commands that pass both
 * CommandFilter checks, and attaches a fixed GamePad.Input to each command it has a case for.
 * Drone commands get the model as target, while app commands get the input connection. The result
 * list passed from builder to builder is the only shared state, and it is filled in call order.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.inputmethod.BaseInputConnection;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.AppCommand;
import com.renrinix.freeflight.gamepad.command.Command;
import com.renrinix.freeflight.gamepad.command.CommandFilter;
import com.renrinix.freeflight.gamepad.command.Delos3Command;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.command.WingXPlaneCommand;
import com.renrinix.freeflight.gamepad.command.WingXQuadCommand;
import com.renrinix.freeflight.gamepad.command.accessories.CameraCommand;
import com.renrinix.freeflight.gamepad.command.accessories.ClawCommand;
import com.renrinix.freeflight.gamepad.command.accessories.GunCommand;
import com.renrinix.freeflight.gamepad.command.accessories.LightCommand;
import com.renrinix.freeflight.piloting.ui.UIController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless: every member is static, and each call works only on the list that create makes and
 * passes along.
 */
public class TinosDefaultMappingFactory {

    /**
     * Returns a new ArrayList on each call. Entries appear in builder call order and, inside each
     * builder, in the declaration order of that builder's command enum. For example, for the light
     * minidrone the base flight entries come first, then the light toggle, then the app entries.
     * The nullable model and connection are handed to each GamePadAction without any check here.
     */
    @NonNull
    static List<GamePadAction> create(@NonNull ARDISCOVERY_PRODUCT_ENUM productEnum, int wingxType, int commandType,
                                      int gamePadType, @Nullable DelosModel model, @Nullable UIController uiController, @Nullable BaseInputConnection baseInputConnection) {
        List<GamePadAction> result = new ArrayList<>();
        switch (productEnum) {
            // Light minidrone: the base layout plus the light toggle, on L1, which the base layout
            // leaves free.
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                buildMinidroneDefaultMapping(commandType, gamePadType, model, result);
                buildDefaultLightAccessoryCommand(commandType, gamePadType, model, result);
                break;
            // Delos3 uses its own flight layout, which leaves L1 and L2 unbound. It then appends
            // gun, claw, piloting style and camera entries in that order: L2 goes to piloting
            // style, and gun, claw and camera all use the L1 input.
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                buildMinidroneDelos3DefaultMapping(commandType, gamePadType, model, result);
                buildDefaultGunAccessoryCommand(commandType, gamePadType, model, result);
                buildDefaultClawAccessoryCommand(commandType, gamePadType, model, result);
                buildDefaultPilotingStyleCommand(commandType, gamePadType, model, result);
                buildDefaultCameraCommand(commandType, gamePadType, model, result);
                break;
            // Only this branch reads wingxType, so its value has no effect for any other product.
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                buildWingXDefaultMapping(wingxType, commandType, gamePadType, model, result);
                break;
            // Any other product, including ones with no case here, gets the base minidrone layout
            // with no accessory entries.
            default:
                buildMinidroneDefaultMapping(commandType, gamePadType, model, result);
                break;
        }
        // Runs after the switch for every product, so the app navigation entries always close the
        // list. Only the two filters can drop them.
        buildDefaultAppCommand(commandType, gamePadType, baseInputConnection, result);

        return result;
    }

    /**
     * Builds the claw default for Delos3: CMD_OPEN_CLOSE on the L1 input, with the model as its
     * target.
     */
    private static void buildDefaultClawAccessoryCommand(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        for (ClawCommand command : ClawCommand.values()) {
            // The settings and gamepad-type filter runs first, and because of &&
            // filterByCommandType is called only for commands that pass it. A command rejected by
            // either filter adds nothing. The other builders below use the same pair of checks.
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_OPEN_CLOSE:
                        action = new GamePadAction<>(command, new GamePad.Input("L1", 0, 7, 102), null, model);
                        break;
                    default:
                        break;
                }
                result.add(action);
            }
        }
    }

    /**
     * Builds the piloting style default for Delos3, bound to L2, an input the Delos3 flight layout
     * does not use.
     */
    private static void buildDefaultPilotingStyleCommand(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        for (Delos3Command command : Delos3Command.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                // Cleared for every command so that a constant with no case below stays null and
                // the null check skips it, rather than re-adding the previous constant's action.
                action = null;
                switch (command) {
                    case CMD_PILOTING_STYLE:
                        action = new GamePadAction<>(command, new GamePad.Input("L2", 0, 7, 104), null, model);
                        break;
                    default:
                        break;
                }
                if (action != null) {
                    result.add(action);
                }
            }
        }
    }

    /**
     * Builds the camera default for Delos3. Only CMD_VIDEO_RECORDING gets an input, L1, and any
     * other camera constant that passes the filters is dropped by the null check.
     */
    private static void buildDefaultCameraCommand(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        for (CameraCommand command : CameraCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_VIDEO_RECORDING:
                        action = new GamePadAction<>(command, new GamePad.Input("L1", 0, 7, 102), null, model);
                        break;
                    default:
                        break;
                }
                if (action != null) {
                    result.add(action);
                }
            }
        }
    }

    /**
     * Builds the gun default for Delos3: CMD_SHOOT on L1, with the model as target.
     */
    private static void buildDefaultGunAccessoryCommand(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        for (GunCommand command : GunCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_SHOOT:
                        action = new GamePadAction<>(command, new GamePad.Input("L1", 0, 7, 102), null, model);
                        break;
                    default:
                        break;
                }
                result.add(action);
            }
        }
    }

    /**
     * Builds the light default, called only for the light minidrone: CMD_TOGGLE on L1.
     */
    private static void buildDefaultLightAccessoryCommand(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        for (LightCommand command : LightCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_TOGGLE:
                        action = new GamePadAction<>(command, new GamePad.Input("L1", 0, 7, 102), null, model);
                        break;
                    default:
                        break;
                }
                if (action != null) {
                    result.add(action);
                }
            }
        }
    }

    /**
     * Navigation defaults shared by every product. Unlike the drone builders, these actions get
     * the BaseInputConnection as target instead of the DelosModel, so one result list mixes both
     * kinds of target.
     */
    private static void buildDefaultAppCommand(int commandType, int gamePadType, @Nullable BaseInputConnection baseInputConnection, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        for (AppCommand command : AppCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_BACK:
                        // Back and validate use the Input labels 3 and 4. The minidrone, Delos3
                        // and WingX plane layouts also bind both labels to flight commands, and
                        // the WingX quad layout binds 3.
                        action = new GamePadAction<>(command, new GamePad.Input("3", 0, 7, 190), null, baseInputConnection);
                        break;
                    case CMD_VALIDATE:
                        action = new GamePadAction<>(command, new GamePad.Input("4", 0, 7, 191), null, baseInputConnection);
                        break;
                    case CMD_LEFT:
                        // The four directions share J1 with second argument 2 and differ only in
                        // the third: 0 up, 1 left, 2 right, 3 down. The flight axes use 4 and 5 in
                        // that slot, so direction entries and J1 axis entries carry distinct
                        // values.
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 1, 0), null, baseInputConnection);
                        break;
                    case CMD_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 2, 0), null, baseInputConnection);
                        break;
                    case CMD_UP:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 0, 0), null, baseInputConnection);
                        break;
                    case CMD_DOWN:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 3, 0), null, baseInputConnection);
                        break;
                    default:
                        break;
                }
                if (action != null) {
                    result.add(action);
                }
            }
        }
    }

    /**
     * Shared by the minidrone, Delos3 and WingX quad take-off cases and by the WingX plane's stop
     * case, so each gets the same Input labelled 5. It accepts any Command over DelosModel, which
     * lets the differently typed command enums all pass through it, and it builds a new action on
     * each call.
     */
    public static GamePadAction getDefaultTakeOffCommand(@NonNull Command<DelosModel> command, @Nullable DelosModel model) {
        return new GamePadAction<>(command, new GamePad.Input("5", 0, 7, 192), null, model);
    }

    /**
     * Base layout, used for the light minidrone and for every product without its own case. Flips
     * sit on buttons 1 to 4 (left 1, front 2, back 3, right 4), picture on R1, fast turns on L2
     * and R2, yaw and gaz on J1, and roll and pitch on J2. L1 stays free for the light accessory.
     */
    private static void buildMinidroneDefaultMapping(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        // Walks DelosCommand in declaration order, so that order becomes the order of these
        // entries in the result.
        for (DelosCommand command : DelosCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_TAKE_OFF:
                        // Built through the shared helper so that take-off keeps the same input as
                        // in the other layouts.
                        action = getDefaultTakeOffCommand(command, model);
                        break;
                    case CMD_FLIP_FRONT:
                        action = new GamePadAction<>(command, new GamePad.Input("2", 0, 7, 189), null, model);
                        break;
                    case CMD_FLIP_BACK:
                        action = new GamePadAction<>(command, new GamePad.Input("3", 0, 7, 190), null, model);
                        break;
                    case CMD_FLIP_LEFT:
                        action = new GamePadAction<>(command, new GamePad.Input("1", 0, 7, 188), null, model);
                        break;
                    case CMD_FLIP_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("4", 0, 7, 191), null, model);
                        break;
                    case CMD_TAKE_PICTURE:
                        action = new GamePadAction<>(command, new GamePad.Input("R1", 0, 7, 103), null, model);
                        break;
                    case CMD_FAST_TURN_LEFT:
                        action = new GamePadAction<>(command, new GamePad.Input("L2", 0, 7, 104), null, model);
                        break;
                    case CMD_FAST_TURN_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("R2", 0, 7, 105), null, model);
                        break;
                    case CMD_YAW:
                        // Each axis is a stick label paired with a slot: slots 4 and 5 on J1 for
                        // yaw and gaz, and the same 4 and 5 on J2 for roll and pitch.
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 4, 0), null, model);
                        break;
                    case CMD_GAZ:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 5, 0), null, model);
                        break;
                    case CMD_ROLL:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 4, 0), null, model);
                        break;
                    case CMD_PITCH:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 5, 0), null, model);
                        break;
                    default:
                        break;
                }
                if (action != null) {
                    result.add(action);
                }
            }
        }
    }

    /**
     * Delos3 layout: the same picture and axis bindings as the base layout, but the flips are
     * rearranged (left 1, right 2, front 3, back 4). A single fast turn back on R2 replaces the
     * two fast turns, so L1 and L2 stay free for the accessory and piloting style builders that
     * create calls next.
     */
    private static void buildMinidroneDelos3DefaultMapping(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        // Walks DelosCommand, the same enum as the base layout, so a CMD_FAST_TURN_LEFT or
        // CMD_FAST_TURN_RIGHT that passes the filters has no case here and is dropped by the null
        // check.
        for (DelosCommand command : DelosCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_TAKE_OFF:
                        action = getDefaultTakeOffCommand(command, model);
                        break;
                    case CMD_FLIP_FRONT:
                        action = new GamePadAction<>(command, new GamePad.Input("3", 0, 7, 190), null, model);
                        break;
                    case CMD_FLIP_BACK:
                        action = new GamePadAction<>(command, new GamePad.Input("4", 0, 7, 191), null, model);
                        break;
                    case CMD_FLIP_LEFT:
                        action = new GamePadAction<>(command, new GamePad.Input("1", 0, 7, 188), null, model);
                        break;
                    case CMD_FLIP_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("2", 0, 7, 189), null, model);
                        break;
                    case CMD_TAKE_PICTURE:
                        action = new GamePadAction<>(command, new GamePad.Input("R1", 0, 7, 103), null, model);
                        break;
                    case CMD_FAST_TURN_BACK:
                        action = new GamePadAction<>(command, new GamePad.Input("R2", 0, 7, 105), null, model);
                        break;
                    case CMD_YAW:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 4, 0), null, model);
                        break;
                    case CMD_GAZ:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 5, 0), null, model);
                        break;
                    case CMD_ROLL:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 4, 0), null, model);
                        break;
                    case CMD_PITCH:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 5, 0), null, model);
                        break;
                    default:
                        break;
                }
                if (action != null) {
                    result.add(action);
                }
            }
        }
    }

    /**
     * Chooses one of the two WingX layouts. Exactly one of them runs, never both.
     */
    private static void buildWingXDefaultMapping(int wingxType, int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        // wingxType 1 selects the plane mapping
        if (wingxType == 1) {
            buildWingXPlaneDefaultMapping(commandType, gamePadType, model, result);
        } else {
            // Any value other than 1 reaches this branch, not only one specific quad code. For
            // example, 0 and 2 both give the quad layout.
            buildWingXQuadDefaultMapping(commandType, gamePadType, model, result);
        }
    }

    /**
     * WingX plane layout. J1 carries gaz (slot 5) and left/right turning (slot 4), and J2 carries
     * pitch (5) and yaw (4), so yaw moves from J1 to J2 compared with the quad layouts. Gear up
     * and down sit on R2 and L2, and L1 switches to quad mode. Buttons 1 to 4 take barrel roll
     * left, barrel roll right, backswap and looping.
     */
    private static void buildWingXPlaneDefaultMapping(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        for (WingXPlaneCommand command : WingXPlaneCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_STOP:
                        // The plane layout binds stop through the take-off helper, so the Input
                        // labelled 5 means stop here and take-off in the quad layout.
                        action = getDefaultTakeOffCommand(command, model);
                        break;
                    case CMD_TAKE_PICTURE:
                        action = new GamePadAction<>(command, new GamePad.Input("R1", 0, 7, 103), null, model);
                        break;
                    case CMD_GAZ:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 5, 0), null, model);
                        break;
                    case CMD_TURN_LEFT_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 4, 0), null, model);
                        break;
                    case CMD_PITCH:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 5, 0), null, model);
                        break;
                    case CMD_YAW:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 4, 0), null, model);
                        break;
                    case CMD_PLANE_GEAR_UP:
                        action = new GamePadAction<>(command, new GamePad.Input("R2", 0, 7, 105), null, model);
                        break;
                    case CMD_PLANE_GEAR_DOWN:
                        action = new GamePadAction<>(command, new GamePad.Input("L2", 0, 7, 104), null, model);
                        break;
                    case CMD_QUAD_MODE:
                        action = new GamePadAction<>(command, new GamePad.Input("L1", 0, 7, 102), null, model);
                        break;
                    case CMD_LOOPING:
                        action = new GamePadAction<>(command, new GamePad.Input("4", 0, 7, 191), null, model);
                        break;
                    case CMD_BACKSWAP:
                        action = new GamePadAction<>(command, new GamePad.Input("3", 0, 7, 190), null, model);
                        break;
                    case CMD_BARREL_ROLL_LEFT:
                        action = new GamePadAction<>(command, new GamePad.Input("1", 0, 7, 188), null, model);
                        break;
                    case CMD_BARREL_ROLL_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("2", 0, 7, 189), null, model);
                        break;
                    default:
                        break;
                }
                if (action != null) {
                    result.add(action);
                }
            }
        }
    }

    /**
     * WingX quad layout: axes as in the base layout, and fast turns on buttons 1 (back), 2 (left)
     * and 3 (right). The plane-mode commands sit on L1 (plane), R2 (forward) and L2 (backward). L1
     * therefore switches flying mode in both WingX layouts, and button 4 stays unbound here.
     */
    private static void buildWingXQuadDefaultMapping(int commandType, int gamePadType, @Nullable DelosModel model, @NonNull List<GamePadAction> result) {
        GamePadAction action;
        for (WingXQuadCommand command : WingXQuadCommand.values()) {
            if (CommandFilter.filterBySettingsAndGamePadType(command, gamePadType, 1) && CommandFilter.filterByCommandType(command, commandType)) {
                action = null;
                switch (command) {
                    case CMD_TAKE_OFF:
                        action = getDefaultTakeOffCommand(command, model);
                        break;
                    case CMD_TAKE_PICTURE:
                        action = new GamePadAction<>(command, new GamePad.Input("R1", 0, 7, 103), null, model);
                        break;
                    case CMD_FAST_TURN_LEFT:
                        action = new GamePadAction<>(command, new GamePad.Input("2", 0, 7, 189), null, model);
                        break;
                    case CMD_FAST_TURN_RIGHT:
                        action = new GamePadAction<>(command, new GamePad.Input("3", 0, 7, 190), null, model);
                        break;
                    case CMD_FAST_TURN_BACK:
                        action = new GamePadAction<>(command, new GamePad.Input("1", 0, 7, 188), null, model);
                        break;
                    case CMD_YAW:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 4, 0), null, model);
                        break;
                    case CMD_GAZ:
                        action = new GamePadAction<>(command, new GamePad.Input("J1", 2, 5, 0), null, model);
                        break;
                    case CMD_ROLL:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 4, 0), null, model);
                        break;
                    case CMD_PITCH:
                        action = new GamePadAction<>(command, new GamePad.Input("J2", 2, 5, 0), null, model);
                        break;
                    case CMD_FLYING_MODE_PLANE_FORWARD:
                        action = new GamePadAction<>(command, new GamePad.Input("R2", 0, 7, 105), null, model);
                        break;
                    case CMD_FLYING_MODE_PLANE_BACKWARD:
                        action = new GamePadAction<>(command, new GamePad.Input("L2", 0, 7, 104), null, model);
                        break;
                    case CMD_FLYING_MODE_PLANE:
                        action = new GamePadAction<>(command, new GamePad.Input("L1", 0, 7, 102), null, model);
                        break;
                    default:
                        break;
                }
                if (action != null) {
                    result.add(action);
                }
            }
        }
    }
}
