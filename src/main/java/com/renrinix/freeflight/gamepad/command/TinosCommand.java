/*
 * Translates a gamepad action's command into a mapper entry and supplies the virtual button ids
 * that stand in for the two directions of a stick axis. getTinosCommandIdByAction checks the
 * action's command against each command enum in turn and records either an axis action or a button
 * action. It then wraps the result in a Command whose mode carries the joystick id. Flight
 * commands map regardless of product, while claw, gun, camera, piloting-style and light commands
 * map only when the product argument matches the listed minidrone model. When nothing is
 * recognised the method returns null instead of a Command.
 */
package com.renrinix.freeflight.gamepad.command;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.gamepad.command.accessories.CameraCommand;
import com.renrinix.freeflight.gamepad.command.accessories.ClawCommand;
import com.renrinix.freeflight.gamepad.command.accessories.GunCommand;
import com.renrinix.freeflight.gamepad.command.accessories.LightCommand;
import com.renrinix.freeflight.gamepad.preferences.GamePadAction;

/**
 * Holds only static helpers and the nested Command value type; it keeps no instance state.
 */
public class TinosCommand {

    /**
     * Immutable pairing of one mapper action with a mode byte. Only one of axisAction and
     * buttonAction is meaningful; the constructor used always sets the other to UNKNOWN.
     */
    public static class Command {
        public final ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM axisAction;
        public final ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM buttonAction;
        public final byte mode;
        /**
         * Records which constructor built the instance, so a reader can tell an axis mapping from
         * a button mapping even when the chosen action is itself UNKNOWN.
         */
        final boolean isAxisAction;

        /**
         * Package-private, so axis mappings can only be built inside this package, whereas the
         * button constructor below is public.
         */
        Command(ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action, byte mode) {
            isAxisAction = true;
            axisAction = action;
            buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.UNKNOWN;
            this.mode = mode;
        }

        public Command(ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action, byte mode) {
            isAxisAction = false;
            axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.UNKNOWN;
            buttonAction = action;
            this.mode = mode;
        }
    }

    // Returns the positive/negative virtual button ids for the given axis index.
    public static int[] getVirtualButtonsByAxis(byte axis) {
        // Pre-filled with the axis 0 pair, so any axis outside 0..3, including a negative byte,
        // falls through the default branch and still gets that pair rather than zeros.
        int[] buttons = {4096, 2048};
        // Each pair holds two neighbouring powers of two, the first double the second. For
        // example, axis 2 gives {65536, 32768}, and no id is shared between axes.
        switch (axis) {
            case 0:
                buttons[0] = 4096;
                buttons[1] = 2048;

                break;
            case 1:
                buttons[0] = 16384;
                buttons[1] = 8192;
                break;
            case 2:
                buttons[0] = 65536;
                buttons[1] = 32768;
                break;
            case 3:
                buttons[0] = 262144;
                buttons[1] = 131072;
                break;
            default:
                break;
        }
        // A new array is built on every call, so callers may modify the returned pair without
        // affecting later calls.
        return buttons;
    }

    /**
     * Reads action.command, so action itself must not be null, though a null command simply
     * matches no branch and yields null. The product argument only gates the accessory and Delos3
     * branches.
     */
    public static Command getTinosCommandIdByAction(@NonNull ARDISCOVERY_PRODUCT_ENUM product,
                                                    GamePadAction action) {

        // Set by any branch that recognises the command type, even when the specific constant has
        // no case. Such a constant yields a button Command carrying UNKNOWN rather than null.
        boolean detected = false;
        ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.UNKNOWN;
        ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.UNKNOWN;
        // Becomes the Command's mode: 1 for every command type except WingXPlaneCommand, which
        // switches it to 2.
        byte joystickId = 1;

        // The four stick commands become axis actions. Takeoff, flips, photo, quick turns and
        // thrown takeoff become button actions, and any other constant leaves both actions
        // UNKNOWN.
        if (action.command instanceof DelosCommand) {
            final DelosCommand command = (DelosCommand) action.command;
            detected = true;

            switch (command) {
                case CMD_TAKE_OFF:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKEOFF_LAND;
                    break;
                case CMD_GAZ:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.GAZ;
                    break;
                case CMD_YAW:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.YAW;
                    break;
                case CMD_PITCH:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.PITCH;
                    break;
                case CMD_ROLL:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.ROLL;
                    break;
                case CMD_FLIP_FRONT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_FRONT;
                    break;
                case CMD_FLIP_BACK:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_BACK;
                    break;
                case CMD_FLIP_RIGHT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_RIGHT;
                    break;
                case CMD_FLIP_LEFT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_LEFT;
                    break;
                case CMD_TAKE_PICTURE:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKE_PICTURE;
                    break;
                case CMD_FAST_TURN_LEFT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CCW_90_SWIPE;
                    break;
                case CMD_FAST_TURN_RIGHT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CW_90_SWIPE;
                    break;
                case CMD_FAST_TURN_BACK:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CCW_180_SWIPE;
                    break;
                case CMD_AUTO_TAKE_OFF:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.THROWN_TAKEOFF;
                    break;
            }
        }

        // Same mapping as the block above without flips, plus the three flying-mode buttons mapped
        // to GEAR_UP, GEAR_DOWN and PLANE_MODE_TOGGLE.
        if (action.command instanceof WingXQuadCommand) {
            final WingXQuadCommand command = (WingXQuadCommand) action.command;
            detected = true;

            switch (command) {
                case CMD_TAKE_OFF:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKEOFF_LAND;
                    break;
                case CMD_GAZ:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.GAZ;
                    break;
                case CMD_YAW:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.YAW;
                    break;
                case CMD_PITCH:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.PITCH;
                    break;
                case CMD_ROLL:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.ROLL;
                    break;
                case CMD_FAST_TURN_LEFT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CCW_90_SWIPE;
                    break;
                case CMD_FAST_TURN_RIGHT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CW_90_SWIPE;
                    break;
                case CMD_FAST_TURN_BACK:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CCW_180_SWIPE;
                    break;
                case CMD_FLYING_MODE_PLANE_FORWARD:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.GEAR_UP;
                    break;
                case CMD_FLYING_MODE_PLANE_BACKWARD:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.GEAR_DOWN;
                    break;
                case CMD_FLYING_MODE_PLANE:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_TOGGLE;
                    break;
                case CMD_TAKE_PICTURE:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKE_PICTURE;
                    break;
                case CMD_AUTO_TAKE_OFF:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.THROWN_TAKEOFF;
                    break;
            }
        }

        if (action.command instanceof WingXPlaneCommand) {
            final WingXPlaneCommand command = (WingXPlaneCommand) action.command;
            detected = true;
            // Set before the switch, so unmapped plane constants also get joystick 2. For example,
            // CMD_TURN_LEFT_RIGHT has no case and returns an UNKNOWN button Command with mode 2.
            joystickId = 2;

            switch (command) {
                case CMD_GAZ:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.GAZ;
                    break;
                case CMD_PITCH:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.PITCH;
                    break;
                case CMD_YAW:
                    axisAction = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.YAW;
                    break;
                case CMD_PLANE_GEAR_UP:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.GEAR_UP;
                    break;
                case CMD_PLANE_GEAR_DOWN:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.GEAR_DOWN;
                    break;
                // Stopping reuses the same TAKEOFF_LAND button action as the take-off commands
                // above.
                case CMD_STOP:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKEOFF_LAND;
                    break;
                case CMD_TAKE_PICTURE:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKE_PICTURE;
                    break;
                case CMD_LOOPING:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_LOOPING;
                    break;
                case CMD_BACKSWAP:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_BACKSWAP;
                    break;
                case CMD_BARREL_ROLL_LEFT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_HALF_BAREL_ROLL_LEFT;
                    break;
                case CMD_BARREL_ROLL_RIGHT:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_HALF_BAREL_ROLL_RIGHT;
                    break;
                case CMD_QUAD_MODE:
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_TOGGLE;
                    break;
            }
        }

        // Only CMD_OPEN_CLOSE on a DELOS3 product is recognised; any other claw constant or
        // product leaves detected unchanged, so the method returns null for it.
        if (action.command instanceof ClawCommand) {
            final ClawCommand command = (ClawCommand) action.command;
            if (command == ClawCommand.CMD_OPEN_CLOSE) {
                if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) {
                    detected = true;
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.ACCESSORY_CLAW;
                }
            }
        }

        // Same DELOS3 gate as the claw; a shoot command on any other product is not recognised.
        if (action.command instanceof GunCommand) {
            final GunCommand command = (GunCommand) action.command;
            if (command == GunCommand.CMD_SHOOT) {
                if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) {
                    detected = true;
                    buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.ACCESSORY_GUN;
                }
            }
        }

        if (action.command instanceof LightCommand) {
            final LightCommand command = (LightCommand) action.command;
            // Lighting is gated on the EVO_LIGHT product instead of DELOS3, and each of the four
            // light commands has its own button action.
            if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT) {
                detected = true;
                switch (command) {
                    case CMD_LIGHT_ON_OFF:
                        buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.LIGHT_CONTINUOUS;
                        break;
                    case CMD_BLINK:
                        buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.LIGHT_BLINK;
                        break;
                    case CMD_WAVE:
                        buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.LIGHT_SINUS;
                        break;
                    case CMD_TOGGLE:
                        buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.LIGHT_TOGGLE;
                        break;
                }
            }
        }

        if (action.command instanceof CameraCommand) {
            final CameraCommand command = (CameraCommand) action.command;
            // Only video recording has a case, so any other camera constant on DELOS3 yields an
            // UNKNOWN button Command, and on another product yields null.
            if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) {
                detected = true;
                switch (command) {
                    case CMD_VIDEO_RECORDING:
                        buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.VIDEO_RECORD_TOGGLE;
                        break;
                }
            }
        }

        if (action.command instanceof Delos3Command) {
            final Delos3Command command = (Delos3Command) action.command;
            if (product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) {
                detected = true;
                switch (command) {
                    case CMD_PILOTING_STYLE:
                        buttonAction = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PILOTING_MODE_TOGGLE;
                        break;

                }
            }
        }

        if (detected) {
            // Axis actions win: a non-UNKNOWN axis selects the axis constructor. Otherwise the
            // button constructor is used, even if buttonAction is still UNKNOWN.
            if(axisAction != ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.UNKNOWN) {
                return new Command(axisAction, joystickId);
            } else {
                return new Command(buttonAction, joystickId);
            }
        }

        // Reached when no branch recognised the command, or when an accessory command was paired
        // with a product it is not gated for.
        return null;
    }
}
