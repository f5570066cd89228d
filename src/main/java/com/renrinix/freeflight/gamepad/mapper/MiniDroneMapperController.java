/*
 * Turns one gamepad assignment into a button-mapping request for a connected mini drone, sent
 * through a SkyControllerDeviceController. updateMappingOnDrone first reads the drone's product.
 * It then translates the assigned command (quad, wing quad, wing plane, claw, gun or light) into a
 * mini-drone axis or button action and a mode. It wraps the result in a MiniDroneGamepadTinosMap,
 * which re-encodes the action into the generic mapper enums, and finally sends only the button
 * entries. The class is a lazily created singleton, and each call builds its own mapping list and
 * keeps nothing between calls. The static tables relate gamepad button indices and stick
 * directions to mini-drone button codes.
 */
package com.renrinix.freeflight.gamepad.mapper;

import android.util.Log;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.controller.devicecontrollers.SkyControllerDeviceController;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.command.WingXPlaneCommand;
import com.renrinix.freeflight.gamepad.command.WingXQuadCommand;
import com.renrinix.freeflight.gamepad.command.accessories.ClawCommand;
import com.renrinix.freeflight.gamepad.command.accessories.GunCommand;
import com.renrinix.freeflight.gamepad.command.accessories.LightCommand;
import com.renrinix.freeflight.gamepad.preferences.GamePadAction;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances come only from getInstance, since the constructor is private. The app and CoreManager
 * references are captured once, when that single instance is built.
 */
public class MiniDroneMapperController {


    /**
     * One mapping entry, either an axis action (isAxisAction true, buttonAction UNKNOWN) or a
     * button action (axis 0, axisAction UNKNOWN). The constructor chosen decides which fields
     * carry meaning, and every field is final once built. As a non-static inner class, an entry
     * can only be created from a controller instance.
     */
    private class MiniDroneGamepadTinosMap{
        public final ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM axisAction;
        public final ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM buttonAction;
        /**
         * Mode number picked by updateMappingOnDrone: 1 for quad-style and accessory commands, 2
         * for plane commands.
         */
        public final short mode;
        /**
         * For button entries this holds the raw gamepad input id; axis entries built in
         * updateMappingOnDrone get 0 here.
         */
        public final int buttons;
        /**
         * Raw input id for axis entries; always 0 for button entries.
         */
        public final int axis;
        public final boolean isAxisAction;

        // for axis action
        public MiniDroneGamepadTinosMap(
                final ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM axisAction,
                final short mode,
                final int axis,
                final int buttons){
            // The mini-drone enum is converted at once, so only the generic value is stored.
            this.axisAction = convertAxisAction(axisAction);
            this.mode = mode;
            this.axis = axis;
            this.buttons = buttons;
            this.isAxisAction = true;
            this.buttonAction = ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.UNKNOWN;
        }
        // for button action
        public MiniDroneGamepadTinosMap(
                final ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM buttonAction,
                final short mode,
                final int buttons){
            // The button action is likewise stored only in its converted, generic form.
            this.buttonAction = convertButtonAction(buttonAction);
            this.mode = mode;
            this.buttons = buttons;
            this.isAxisAction = false;
            this.axisAction = ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.UNKNOWN;
            this.axis = 0;
        }

        /**
         * Maps the four mini-drone axes onto the generic slots APP_0 to APP_3, in the order roll,
         * pitch, yaw, gaz. Any other value, UNKNOWN included, falls out of the switch and yields
         * UNKNOWN; a null argument would throw when the switch reads it.
         */
        @SuppressWarnings("WrongConstant")
        private ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM convertAxisAction(ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM miniAxisAction){

            switch (miniAxisAction){
                case ROLL:
                    return ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.APP_0;
                case PITCH:
                    return ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.APP_1;
                case YAW:
                    return ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.APP_2;
                case GAZ:
                    return ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.APP_3;
            }
            return ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.UNKNOWN;
        }

        /**
         * Gives each listed mini-drone button action its own generic value: sixteen go to APP_0 to
         * APP_15 and nine more to named generic values, for 25 distinct targets in all. An
         * unlisted value, UNKNOWN included, returns UNKNOWN.
         */
        @SuppressWarnings("WrongConstant")
        private ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM convertButtonAction(ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM miniButtonAction){

            switch (miniButtonAction){
                case TAKEOFF_LAND:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_0;
                case TAKE_PICTURE:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_1;
                case FLIP_LEFT:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_2;
                case FLIP_RIGHT:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_3;
                case FLIP_FRONT:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_4;
                case FLIP_BACK:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_5;
                case EMERGENCY:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_6;
                case ACCESSORY_GUN:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_7;
                case THROWN_TAKEOFF:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_8;
                case CW_90_SWIPE:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_9;
                case CCW_90_SWIPE:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_10;
                case CW_180_SWIPE:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_11;
                case CCW_180_SWIPE:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_12;
                case GEAR_UP:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_13;
                case GEAR_DOWN:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_14;
                case PLANE_MODE_HALF_BAREL_ROLL_RIGHT:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_15;

                // use some reserved diffs
                case PLANE_MODE_HALF_BAREL_ROLL_LEFT:
                    // From here on the target names do not describe the action. For example,
                    // LIGHT_BLINK goes out as FLIP_LEFT while the mini FLIP_LEFT goes out as
                    // APP_2, so a target value has to be read through this table and not by its
                    // name.
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.RETURN_HOME;
                case PLANE_MODE_BACKSWAP:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.TAKEOFF_LAND;
                case PLANE_MODE_LOOPING:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.VIDEO_RECORD;
                case PLANE_MODE_TOGGLE:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.TAKE_PICTURE;
                case ACCESSORY_CLAW:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.CAMERA_EXPOSITION_INC;
                case LIGHT_CONTINUOUS:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.CAMERA_EXPOSITION_DEC;
                case LIGHT_BLINK:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.FLIP_LEFT;
                case LIGHT_SINUS:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.FLIP_RIGHT;
                case LIGHT_TOGGLE:
                    return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.FLIP_FRONT;
            }
            return ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.UNKNOWN;
        }
    }


    /**
     * Mini-drone button codes. The physical buttons take 0x0 to 0xA and the stick directions,
     * treated as virtual buttons, take 0xB to 0x12; note that R1 is 0x6 and L2 is 0x7.
     */
    private static final int MINIDRONE_BUTTON_A =              0x0;
    private static final int MINIDRONE_BUTTON_B =              0x1;
    private static final int MINIDRONE_BUTTON_C =              0x2;
    private static final int MINIDRONE_BUTTON_X =              0x3;
    private static final int MINIDRONE_BUTTON_Y =              0x4;
    private static final int MINIDRONE_BUTTON_L1 =             0x5;
    private static final int MINIDRONE_BUTTON_L2 =             0x7;
    private static final int MINIDRONE_BUTTON_R1 =             0x6;
    private static final int MINIDRONE_BUTTON_R2 =             0x8;
    private static final int MINIDRONE_BUTTON_JOY_LEFT_CENTER =0x9;
    private static final int MINIDRONE_BUTTON_JOY_RIGHT_CENTER=0xA;

    private static final int MINIDRONE_BUTTON_VIRTUAL_LEFT_L =             0xB;
    private static final int MINIDRONE_BUTTON_VIRTUAL_LEFT_R =             0xC;
    private static final int MINIDRONE_BUTTON_VIRTUAL_LEFT_U =             0xD;
    private static final int MINIDRONE_BUTTON_VIRTUAL_LEFT_D =             0xE;
    private static final int MINIDRONE_BUTTON_VIRTUAL_RIGHT_L =            0xF;
    private static final int MINIDRONE_BUTTON_VIRTUAL_RIGHT_R =            0x10;
    private static final int MINIDRONE_BUTTON_VIRTUAL_RIGHT_U =            0x11;
    private static final int MINIDRONE_BUTTON_VIRTUAL_RIGHT_D =            0x12;

    /**
     * Column indices for MiniDroneVirtualButtonForButton; JOYSTICK_TYPE_MAX (3) equals its column
     * count.
     */
    private static final int JOYSTICK_TYPE_ALL = 0;
    private static final int JOYSTICK_TYPE_NEGATIVE = 1;
    private static final int JOYSTICK_TYPE_POSITIVE = 2;
    private static final int JOYSTICK_TYPE_MAX = 3;
    /**
     * Indexed by the gamepad button index 0 to 14 given beside each entry, the same range as
     * GAMEPAD_TINOS_BUTTON_*, with a length of 15 (GAMEPAD_TINOS_BUTTON_MAX). For example, index 0
     * gives MINIDRONE_BUTTON_C (0x2). Indices 11 to 14, the stick entries, reuse the codes of A,
     * B, C and X rather than virtual codes.
     */
    public static final int[]  MiniDroneButtonForButton = {
            MINIDRONE_BUTTON_C, //GAMEPAD_DELOS_BUTTON_KEY_A ,0
            MINIDRONE_BUTTON_A, //GAMEPAD_DELOS_BUTTON_KEY_B ,1
            MINIDRONE_BUTTON_B, //GAMEPAD_DELOS_BUTTON_KEY_X ,2
            MINIDRONE_BUTTON_X, //GAMEPAD_DELOS_BUTTON_KEY_Y ,3
            MINIDRONE_BUTTON_Y, //GAMEPAD_DELOS_BUTTON_KEY_PAUSE ,4
            MINIDRONE_BUTTON_L1, //GAMEPAD_DELOS_BUTTON_KEY_L1 ,5
            MINIDRONE_BUTTON_L2, //GAMEPAD_DELOS_BUTTON_KEY_L2 ,6
            MINIDRONE_BUTTON_R1, //GAMEPAD_DELOS_BUTTON_KEY_R1 ,7
            MINIDRONE_BUTTON_R2, //GAMEPAD_DELOS_BUTTON_KEY_R2 ,8
            MINIDRONE_BUTTON_JOY_LEFT_CENTER, //GAMEPAD_DELOS_BUTTON_JOY_LEFT_PRESS,9
            MINIDRONE_BUTTON_JOY_RIGHT_CENTER, //GAMEPAD_DELOS_BUTTON_JOY_RIGHT_PRESS,10
            MINIDRONE_BUTTON_A, //GAMEPAD_DELOS_BUTTON_JOY_LEFT_X ,11
            MINIDRONE_BUTTON_B, //GAMEPAD_DELOS_BUTTON_JOY_LEFT_Y ,12
            MINIDRONE_BUTTON_C, //GAMEPAD_DELOS_BUTTON_JOY_RIGHT_X ,13
            MINIDRONE_BUTTON_X  //GAMEPAD_DELOS_BUTTON_JOY_RIGHT_Y ,14
    };
    public static final int[][]  MiniDroneVirtualButtonForButton;
    static{
        // Rows follow the MINIDRONE_AXIS_* order (0 left LR, 1 left UD, 2 right LR, 3 right UD; 4
        // rows = MINIDRONE_AXIS_MAX) and columns follow the JOYSTICK_TYPE_* values. Only the
        // negative and positive columns are filled, so the JOYSTICK_TYPE_ALL column stays 0.
        // Example: row 1, JOYSTICK_TYPE_POSITIVE gives VIRTUAL_LEFT_U (0xD).
        MiniDroneVirtualButtonForButton = new int[4][3];
        MiniDroneVirtualButtonForButton[0][JOYSTICK_TYPE_NEGATIVE] = MINIDRONE_BUTTON_VIRTUAL_LEFT_L;
        MiniDroneVirtualButtonForButton[0][JOYSTICK_TYPE_POSITIVE] = MINIDRONE_BUTTON_VIRTUAL_LEFT_R;
        MiniDroneVirtualButtonForButton[1][JOYSTICK_TYPE_NEGATIVE] = MINIDRONE_BUTTON_VIRTUAL_LEFT_D;
        MiniDroneVirtualButtonForButton[1][JOYSTICK_TYPE_POSITIVE] = MINIDRONE_BUTTON_VIRTUAL_LEFT_U;
        MiniDroneVirtualButtonForButton[2][JOYSTICK_TYPE_NEGATIVE] = MINIDRONE_BUTTON_VIRTUAL_RIGHT_L;
        MiniDroneVirtualButtonForButton[2][JOYSTICK_TYPE_POSITIVE] = MINIDRONE_BUTTON_VIRTUAL_RIGHT_R;
        MiniDroneVirtualButtonForButton[3][JOYSTICK_TYPE_NEGATIVE] = MINIDRONE_BUTTON_VIRTUAL_RIGHT_D;
        MiniDroneVirtualButtonForButton[3][JOYSTICK_TYPE_POSITIVE] = MINIDRONE_BUTTON_VIRTUAL_RIGHT_U;
    }

    /**
     * Gamepad button indices 0 to 14; they match the positions of MiniDroneButtonForButton, whose
     * length is GAMEPAD_TINOS_BUTTON_MAX.
     */
    private static final int GAMEPAD_TINOS_BUTTON_KEY_0                 = 0;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_1                 = 1;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_2                 = 2;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_3                 = 3;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_4                 = 4;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_L1                = 5;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_L2                = 6;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_R1                = 7;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_R2                = 8;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_JOY_LEFT          = 9;
    private static final int GAMEPAD_TINOS_BUTTON_KEY_JOY_RIGHT         = 10;
    private static final int GAMEPAD_TINOS_BUTTON_JOY_LEFT_X               = 11;
    private static final int GAMEPAD_TINOS_BUTTON_JOY_LEFT_Y               = 12;
    private static final int GAMEPAD_TINOS_BUTTON_JOY_RIGHT_X              = 13;
    private static final int GAMEPAD_TINOS_BUTTON_JOY_RIGHT_Y              = 14;
    private static final int GAMEPAD_TINOS_BUTTON_MAX               = 15;

    /**
     * Axis ids 0 to 3, in the same order as the rows of MiniDroneVirtualButtonForButton.
     */
    private static final int MINIDRONE_AXIS_LEFT_LR =          0x0;
    private static final int MINIDRONE_AXIS_LEFT_UD =          0x1;
    private static final int MINIDRONE_AXIS_RIGHT_LR =         0x2;
    private static final int MINIDRONE_AXIS_RIGHT_UD =         0x3;
    private static final int MINIDRONE_AXIS_MAX = 4;


    // region ### Singleton
    private static volatile MiniDroneMapperController sInstance = null;
    /**
     * Double-checked locking. The volatile field lets the unsynchronized first read see a fully
     * built instance, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static MiniDroneMapperController getInstance() {
        if (MiniDroneMapperController.sInstance == null) {
            synchronized (MiniDroneMapperController.class) {
                if (MiniDroneMapperController.sInstance == null)
                    MiniDroneMapperController.sInstance = new MiniDroneMapperController();
            }
        }
        return MiniDroneMapperController.sInstance;
    }
    private MiniDroneMapperController(){
    }
    // endregion


    private final FFMiniApplication app = FFMiniApplication.getApp();
    /**
     * Fetched once, when the singleton is constructed; the shown methods do not read it.
     */
    private final CoreManager mCoreManager = CoreManager.getInstance();

    private boolean bound;


    /**
     * Only writes the action's command, analog flag and first input (name, type, direction, id) to
     * the debug log; nothing is sent. updateAction, its command and its firstInput must all be
     * non-null, since each is dereferenced while building the message.
     */
    public void sendNotifficationUpdateMapping(final GamePadAction updateAction, GamePadMapping gamePadMapping){

        Log.d("_TEST_","action: " + updateAction +
                "\ncmd: " + updateAction.command +
                "\ncmd: " + "isAnalog: " + updateAction.command.isAnalog() +
                "\nfi: " + updateAction.firstInput +
                "\nfi: " + "name: " + updateAction.firstInput.controlName +
                " type: " + updateAction.firstInput.controlType +
                " dir: " + updateAction.firstInput.direction +
                " id: " + updateAction.firstInput.id
                );
    }


    /**
     * Builds at most one mapping entry for updateAction and, if it is a button entry, asks the
     * controller to apply it. The command's enum type picks the translation table, the product
     * gates the accessory and light commands, and the mode decides whether any entry is made at
     * all.
     */
    public void updateMappingOnDrone(SkyControllerDeviceController deviceController, final GamePadAction updateAction) {

        // With no controller there is nothing to send to, so the call returns silently.
        if ( deviceController == null)
            return;

        // Used when the controller has no device service. Because claw, gun and light mappings
        // need DELOS3 or EVO_LIGHT, this default makes all three yield no entry.
        ARDISCOVERY_PRODUCT_ENUM productID = ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX;

        ARDiscoveryDeviceService deviceService = deviceController.getDeviceService();

        if (deviceService != null) {
            // The product comes from the numeric product id reported by the discovered device.
            productID = ARDiscoveryService.getProductFromProductID(deviceService.getProductID());
        }

        // Both actions start as UNKNOWN and stay so when the command matches no case below.
        @SuppressWarnings("WrongConstant")
        ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.UNKNOWN;
        @SuppressWarnings("WrongConstant")
        ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.UNKNOWN;
        // bb is always still UNKNOWN at this point.
        Log.d("_TEST_","bb: " + bb);



        // Gets at most one entry per call, because only one add can run below.
        List<MiniDroneGamepadTinosMap> aListMapping = new ArrayList<>();
        List<String> aListTest = new ArrayList<>();

        // The switches below operate on enum types, so at most one instanceof branch can match a
        // given command. In the quad branch, fast turn left is counter-clockwise 90, right is
        // clockwise 90, and back is counter-clockwise 180.
        if ( updateAction.command instanceof DelosCommand) {
            DelosCommand castCommand = (DelosCommand) updateAction.command;

            // set the button with mini drone command
            switch (castCommand) {
                case CMD_GAZ:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.GAZ;
                    break;
                case CMD_PITCH:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.PITCH;
                    break;
                case CMD_ROLL:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.ROLL;
                    break;
                case CMD_YAW:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.YAW;
                    break;

                case CMD_TAKE_OFF:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKEOFF_LAND;
                    break;
                case CMD_FLIP_FRONT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_FRONT;
                    break;
                case CMD_FLIP_BACK:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_BACK;
                    break;
                case CMD_FLIP_LEFT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_LEFT;
                    break;
                case CMD_FLIP_RIGHT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_RIGHT;
                    break;
                case CMD_TAKE_PICTURE:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKE_PICTURE;
                    break;
                case CMD_FAST_TURN_LEFT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CCW_90_SWIPE;
                    break;
                case CMD_FAST_TURN_RIGHT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CW_90_SWIPE;
                    break;
                case CMD_FAST_TURN_BACK:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CCW_180_SWIPE;
                    break;
                case CMD_AUTO_TAKE_OFF:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.THROWN_TAKEOFF;
                    break;
            }
        }

        // wingX quad
        if (updateAction.command instanceof WingXQuadCommand) {
            // Same axes and turns as the quad branch, but with no flips. The three plane-mode
            // commands map to GEAR_UP, GEAR_DOWN and PLANE_MODE_TOGGLE.
            WingXQuadCommand castCommand = (WingXQuadCommand) updateAction.command;

            switch (castCommand) {
                case CMD_GAZ:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.GAZ;
                    break;
                case CMD_PITCH:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.PITCH;
                    break;
                case CMD_ROLL:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.ROLL;
                    break;
                case CMD_YAW:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.YAW;
                    break;

                case CMD_TAKE_OFF:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKEOFF_LAND;
                    break;
                case CMD_TAKE_PICTURE:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKE_PICTURE;
                    break;
                case CMD_FAST_TURN_LEFT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CCW_90_SWIPE;
                    break;
                case CMD_FAST_TURN_RIGHT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CW_90_SWIPE;
                    break;
                case CMD_FAST_TURN_BACK:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.CCW_180_SWIPE;
                    break;

                // plane mode switch
                case CMD_FLYING_MODE_PLANE_FORWARD:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.GEAR_UP;
                    break;
                case CMD_FLYING_MODE_PLANE_BACKWARD:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.GEAR_DOWN;
                    break;
                case CMD_FLYING_MODE_PLANE:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_TOGGLE;
                    break;
            }
        }

        // wingX plane
        if (updateAction.command instanceof WingXPlaneCommand) {
            // In plane mode, CMD_TURN_LEFT_RIGHT drives the ROLL axis and CMD_STOP toggles plane
            // mode.
            WingXPlaneCommand castCommand = (WingXPlaneCommand) updateAction.command;

            switch (castCommand) {
                case CMD_GAZ:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.GAZ;
                    break;
                case CMD_PITCH:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.PITCH;
                    break;
                case CMD_TURN_LEFT_RIGHT:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.ROLL;
                    break;
                case CMD_YAW:
                    aa = ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.YAW;
                    break;

                case CMD_PLANE_GEAR_UP:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.GEAR_UP;
                    break;
                case CMD_PLANE_GEAR_DOWN:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.GEAR_DOWN;
                    break;

                case CMD_STOP:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_TOGGLE;
                    break;
                case CMD_TAKE_PICTURE:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.TAKE_PICTURE;
                    break;
                case CMD_LOOPING:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_LOOPING;
                    break;
                case CMD_BACKSWAP:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_BACKSWAP;
                    break;
                case CMD_BARREL_ROLL_LEFT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_HALF_BAREL_ROLL_LEFT;
                    break;
                case CMD_BARREL_ROLL_RIGHT:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.PLANE_MODE_HALF_BAREL_ROLL_RIGHT;
                    break;
            }
        }

        // claw
        if (updateAction.command instanceof ClawCommand && updateAction.command == ClawCommand.CMD_OPEN_CLOSE){
            // The claw maps only on a DELOS3; on any other product bb stays UNKNOWN.
            if (productID == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) {
                bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.ACCESSORY_CLAW;
            }
        }

        // gun
        if (updateAction.command instanceof GunCommand && updateAction.command == GunCommand.CMD_SHOOT){
            // The gun follows the same DELOS3-only rule as the claw.
            if (productID == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) {
                bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.ACCESSORY_GUN;
            }
        }

        // mini drone lights
        if (updateAction.command instanceof LightCommand && productID == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT){
            // Light commands are mapped only for the EVO_LIGHT product, which the enclosing
            // condition checks.
            LightCommand castCommand = (LightCommand) updateAction.command;
            switch (castCommand) {
                case CMD_LIGHT_ON_OFF:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.LIGHT_CONTINUOUS;
                    break;
                case CMD_BLINK:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.LIGHT_BLINK;
                    break;
                case CMD_WAVE:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.LIGHT_SINUS;
                    break;
                case CMD_TOGGLE:
                    bb = ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.LIGHT_TOGGLE;
                    break;
            }
        }

        if (true){

            // choose mode
            short amode = 0;
            // The mode mirrors the branches above: 1 for quad and accessory commands, 2 for plane
            // commands, and 0 when nothing applies. The product conditions repeat those used when
            // setting bb, so a claw command on a non-DELOS3 ends with mode 0 and no entry is made.
            if (updateAction.command instanceof DelosCommand) { amode = 1;}
            if (updateAction.command instanceof WingXQuadCommand) { amode = 1;}
            if (updateAction.command instanceof WingXPlaneCommand) { amode = 2;}
            if (updateAction.command instanceof ClawCommand && updateAction.command == ClawCommand.CMD_OPEN_CLOSE
                    && productID == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) { amode = 1;}
            if (updateAction.command instanceof GunCommand && updateAction.command == GunCommand.CMD_SHOOT
                    && productID == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) { amode = 1;}
            if (updateAction.command instanceof LightCommand
                    && productID == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT) { amode = 1;}

            // create map
            if (aa != ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.UNKNOWN || amode > 0){
                // Only the first input's id is sent, and it is passed as the button or axis value
                // without going through MiniDroneButtonForButton or MiniDroneVirtualButtonForButton.
                int id = updateAction.firstInput.id;
                // aa is set only in branches that also set a non-zero mode, so mode > 0 is the
                // real gate. Axis beats button. Example: plane CMD_PITCH with input id 3 gives an
                // axis entry (APP_1, mode 2, axis 3, buttons 0). A command of a mapped type that
                // has no case above still gets a button entry, and it carries UNKNOWN as its
                // action.
                if (aa != ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.UNKNOWN) {
                    aListMapping.add(new MiniDroneGamepadTinosMap(aa, amode, id, 0));
                } else {
                    aListMapping.add(new MiniDroneGamepadTinosMap(bb, amode, id));
                }
            }

        }


        // Each loop pass either skips an entry or sends it; with at most one entry, this yields at
        // most one controller call.
        for (MiniDroneGamepadTinosMap map : aListMapping){
            if (map.isAxisAction){
                // axis mappings are not sent to the drone
                continue;
            }else{
                // Example: quad CMD_TAKE_OFF with input id 5 becomes TAKEOFF_LAND, which is
                // converted to APP_0, so the call is userRequestedButtonMappingChange(1, APP_0,
                // 5).
                deviceController.userRequestedButtonMappingChange(
                        map.mode, map.buttonAction,map.buttons);
            }
        }

    }
}
