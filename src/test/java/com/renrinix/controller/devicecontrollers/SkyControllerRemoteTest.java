/*
 * Connects a SKYCONTROLLER device through the app's shared ConnectionManager and checks that
 * mapping changes reach it. Each test names its own device in the DRONES_PROPERTY system property
 * and looks it up with StandInDrone.get. Each test then calls connectDrone and polls getLastState
 * until the state is STATE_REMOTE_CTRL_CONNECTED, taking the remote controller from that callback.
 * Mappings are sent through the MiniDroneMapperController singleton and checked against the last
 * MapperMapButtonAction the device received. After each test, disconnect stops the link, waits for
 * the controller to stop and clears the property.
 */
package com.renrinix.controller.devicecontrollers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.mapper.MiniDroneMapperController;
import com.renrinix.freeflight.gamepad.preferences.GamePadAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The remote controller: the app's connection manager connects it as a remote, and the gamepad mapper sends a
 * button mapping through its controller.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyControllerRemoteTest {

    /**
     * Set by each test once connected, so that disconnect can wait for the stop; it stays as it
     * was if a test fails before that point.
     */
    private SkyControllerDeviceController mController;

    @Test
    public void remoteConnectsAndCarriesTheGamepadMapping() {
        // Lists the device, named Sky_Remote with type SKYCONTROLLER, that StandInDrone.get looks
        // up next.
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Sky_Remote:SKYCONTROLLER");
        StandInDrone remote = StandInDrone.get("Sky_Remote");
        ARDiscoveryDeviceService service = remote.getDeviceService();

        ConnectionManager connection = CoreManager.getInstance().getConnectionManager();
        connection.connectDrone(service);
        // An array, because the lambda below cannot assign a local variable; it holds the state,
        // the remote service and the remote controller.
        Object[] last = new Object[3];
        StandInMiniDrone.waitFor(() -> {
            // getLastState is called again on every check, so the array always holds the latest
            // state.
            connection.getLastState((s, droneService, drone, remoteService, remoteCtrl) -> {
                last[0] = s;
                last[1] = remoteService;
                last[2] = remoteCtrl;
            });
            return last[0] == ConnectionManager.ConnectionState.STATE_REMOTE_CTRL_CONNECTED;
        });
        // The connection manager must hand back the same service instance as the remote service.
        assertSame(service, last[1]);
        mController = (SkyControllerDeviceController) last[2];
        // The controller asked the remote for its settings and states while connecting.
        assertTrue(remote.getReceivedNames().contains("SkyControllerSettingsAllSettings"));
        assertTrue(remote.getReceivedNames().contains("SkyControllerCommonAllStates"));

        GamePad.Input button = new GamePad.Input("5", GamePad.BUTTON, 0, 5);
        MiniDroneMapperController.getInstance().updateMappingOnDrone(mController, new GamePadAction<>(DelosCommand.CMD_TAKE_OFF, button, null, null));
        StandInMiniDrone.waitFor(() -> remote.getLastArgs("MapperMapButtonAction") != null);
        // Take-off on button input 5 is sent as APP_0's ordinal with button 5, after a first
        // argument of short 1.
        assertArrayEquals(new Object[]{(short) 1, ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_0.ordinal(), 5}, remote.getLastArgs("MapperMapButtonAction"));
    }

    @Test
    public void aStickCommandSendsNoButtonMapping() {
        // its own remote: the other test's remote already holds a take-off mapping
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Sky_Stick:SKYCONTROLLER");
        StandInDrone remote = StandInDrone.get("Sky_Stick");
        ConnectionManager connection = CoreManager.getInstance().getConnectionManager();
        connection.connectDrone(remote.getDeviceService());
        Object[] last = new Object[2];
        StandInMiniDrone.waitFor(() -> {
            connection.getLastState((s, droneService, drone, remoteService, remoteCtrl) -> {
                last[0] = s;
                last[1] = remoteCtrl;
            });
            return last[0] == ConnectionManager.ConnectionState.STATE_REMOTE_CTRL_CONNECTED;
        });
        mController = (SkyControllerDeviceController) last[1];
        // Counting first means that only the mappings sent by this test are compared.
        int before = Collections.frequency(remote.getReceivedNames(), "MapperMapButtonAction");

        // the gaz goes to the right stick, then take-off to button 5: only take-off maps a button
        GamePad.Input stick = new GamePad.Input("J2", GamePad.JOYSTICK, GamePad.DIRECTION_VERTICAL, GamePad.JOYSTICK_RIGHT);
        MiniDroneMapperController.getInstance().updateMappingOnDrone(mController, new GamePadAction<>(DelosCommand.CMD_GAZ, stick, null, null));
        GamePad.Input button = new GamePad.Input("5", GamePad.BUTTON, 0, 5);
        MiniDroneMapperController.getInstance().updateMappingOnDrone(mController, new GamePadAction<>(DelosCommand.CMD_TAKE_OFF, button, null, null));
        Object[] takeOff = {(short) 1, ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.APP_0.ordinal(), 5};
        // Waits for the take-off arguments; only after that is the count compared.
        StandInMiniDrone.waitFor(() -> Arrays.equals(takeOff, remote.getLastArgs("MapperMapButtonAction")));
        // Exactly one more, so the gaz mapping on the right stick sent no button mapping.
        assertEquals(before + 1, Collections.frequency(remote.getReceivedNames(), "MapperMapButtonAction"));
    }

    @After
    public void disconnect() {
        // The connection manager is a shared singleton, so each test disconnects it before the
        // next one connects.
        CoreManager.getInstance().getConnectionManager().disconnectDrone();
        if (mController != null) {
            // Waits for the controller to stop, so the next test does not start while the previous
            // link is still closing.
            StandInMiniDrone.waitFor(() -> mController.getState() == DeviceController.DEVICE_CONTROLER_STATE_ENUM.DEVICE_CONTROLLER_STATE_STOPPED);
        }
        // Cleared so that the device named by this test does not carry into the next one.
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }
}
