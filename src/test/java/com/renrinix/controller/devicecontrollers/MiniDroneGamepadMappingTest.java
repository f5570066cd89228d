/*
 * Drives the gamepad-related requests of a connected MiniDroneDeviceController and checks, for
 * each, the arguments of the command the link last recorded under that name. Each request is
 * checked right after it is made, before the next one is sent.
 */
package com.renrinix.controller.devicecontrollers;

import static org.junit.Assert.assertArrayEquals;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gamepad remote: pairing it with the drone and mapping its buttons and axes.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniDroneGamepadMappingTest {

    @Test
    public void pairingAndMappingReachTheDrone() {
        StandInMiniDrone link = StandInMiniDrone.connect("Mambo_Gamepad");
        MiniDroneDeviceController controller = link.controller;

        // Three distinct values, so arguments sent in a different order would fail the comparison.
        controller.userRequestSetPairedRemote((short) 0x1122, (short) 0x3344, (short) 0x5566);
        assertArrayEquals(new Object[]{(short) 0x1122, (short) 0x3344, (short) 0x5566}, link.lastArgs("MiniDroneRemoteControllerSetPairedRemote"));

        // The same first argument 2 is passed to every mapper call, and it must come back first in
        // each command.
        controller.userRequestedResetMapping((byte) 2);
        assertArrayEquals(new Object[]{(byte) 2}, link.lastArgs("MapperMiniResetMapping"));

        controller.userRequestedButtonMappingChange((byte) 2, ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_BACK, 8);
        // The action enum travels as its ordinal, while the int argument stays an int.
        assertArrayEquals(new Object[]{(byte) 2, ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.FLIP_BACK.ordinal(), 8}, link.lastArgs("MapperMiniMapButtonAction"));

        controller.userRequestedAxisMappingChange((byte) 2, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.YAW, (byte) 1, 3);
        assertArrayEquals(new Object[]{(byte) 2, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.YAW.ordinal(), (byte) 1, 3}, link.lastArgs("MapperMiniMapAxisAction"));

        link.disconnect();
    }
}
