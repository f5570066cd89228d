/*
 * Flies a connected mini drone through flat trim, take-off, sticks, landing and emergency. After
 * each flight command it waits for the flying state that the controller stores in its notification
 * dictionary. Stick values are checked against the last PCMD arguments the drone received.
 */
package com.renrinix.controller.devicecontrollers;

import static org.junit.Assert.assertArrayEquals;

import android.os.Bundle;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MiniDronePilotingTest {

    /**
     * Used both as the key of the dictionary entry and as the prefix of its state key.
     */
    private static final String FLYING_STATE = "MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification";

    @Test
    public void pilotingCommandsReachTheDrone() {
        StandInMiniDrone link = StandInMiniDrone.connect("Mambo_Piloting");
        MiniDroneDeviceController controller = link.controller;

        controller.userRequestedFlatTrim();
        link.lastArgs("MiniDronePilotingFlatTrim");

        controller.userRequestedTakeOff();
        // Take-off is complete once the stored state reads hovering.
        StandInMiniDrone.waitFor(() -> flyingState(controller) == ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_HOVERING.getValue());

        // The loop sends the stick values as percents with the active flag.
        controller.userRollChanged(0.5f);
        controller.userPitchChanged(-0.25f);
        controller.userYawChanged(1f);
        controller.userGazChanged(-1f);
        controller.userCommandsActivationChanged(true);
        // 0.5, -0.25, 1 and -1 become 50, -25, 100 and -100, after a flag of 1 that comes from
        // userCommandsActivationChanged(true).
        StandInMiniDrone.waitFor(() -> Arrays.equals(pcmd(link), new Object[]{(byte) 1, (byte) 50, (byte) -25, (byte) 100, (byte) -100}));

        controller.userRequestedLanding();
        StandInMiniDrone.waitFor(() -> flyingState(controller) == ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_LANDED.getValue());

        controller.userRequestedEmergency();
        // The emergency command carries no arguments.
        assertArrayEquals(new Object[0], link.lastArgs("MiniDronePilotingEmergency"));
        StandInMiniDrone.waitFor(() -> flyingState(controller) == ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_FLYINGSTATECHANGED_STATE_EMERGENCY.getValue());

        link.disconnect();
    }

    private static int flyingState(MiniDroneDeviceController controller) {
        Bundle b = controller.getNotificationDictionary().getBundle(FLYING_STATE);
        // -1 means that no flying state notification has been stored yet.
        return b == null ? -1 : b.getInt(FLYING_STATE + "StateKey");
    }

    /** flag, roll, pitch, yaw, gaz of the last piloting command (without its timestamp). */
    private static Object[] pcmd(StandInMiniDrone link) {
        Object[] args = link.drone.getLastArgs("MiniDronePilotingPCMD");
        // Returns null until a PCMD is received, and Arrays.equals with null is false, so the wait
        // goes on; copyOf pads with null if fewer than five arguments came.
        return args == null ? null : Arrays.copyOf(args, 5);
    }
}
