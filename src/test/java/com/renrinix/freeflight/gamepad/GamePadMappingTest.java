/*
 * Checks game pad key mapping. On the configuration screen, choosing the take-off row and then
 * pressing a pad button must store that button for take-off. GamePadMappingFactory, as the
 * piloting screen uses it, must then build its mapping from the stored choice. A second test
 * checks the mode of the default alternative mapping.
 */
package com.renrinix.freeflight.gamepad;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.preferences.GamePadAction;
import com.renrinix.freeflight.gamepad.preferences.GamePadLocalPreferences;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every mapping row
public class GamePadMappingTest {

    @Test
    public void aCommandTakesTheKeyPressedAfterItIsChosen() {
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mapping:MINIDRONE");
        CoreManager.getInstance().getUserSettings().setCurrentUserDrone(StandInDrone.get("Mapping").getDeviceService());
        GamePad pad = Pads.select(7, "Pad Seven");
        GamePadConfigurationActivity activity = Robolectric.buildActivity(GamePadConfigurationActivity.class).setup().get();
        View configuration = activity.findViewById(R.id.configuration);
        String takeOff = activity.getString(R.string.gamepad_mapping_cmd_takeoff);
        // Before any change, take-off is mapped to the A key.
        assertEquals(Collections.singletonList("A"), Pads.keys(configuration, takeOff));

        Pads.row(configuration, takeOff).performClick();
        // the view takes the focus so that the pad's keys reach it
        configuration.requestFocus();
        // A full press is sent, down then up; afterwards the row must show the pad's own name for
        // button B.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));
        Pads.idle(0);
        assertEquals(Collections.singletonList(pad.getButtonName(KeyEvent.KEYCODE_BUTTON_B)), Pads.keys(configuration, takeOff));

        // the piloting screen builds its mapping from what was stored
        int takeOffKey = 0;
        // The loop keeps the first input id of the take-off action; if no such action existed,
        // takeOffKey would stay 0 and the assert would fail.
        for (GamePadAction action : GamePadMappingFactory.create(activity, pad,
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, GamePadLocalPreferences.MAIN_COMMANDS, 2, 0).getGamePadActions()) {
            takeOffKey = action.command == DelosCommand.CMD_TAKE_OFF ? action.firstInput.id : takeOffKey;
        }
        assertEquals(KeyEvent.KEYCODE_BUTTON_B, takeOffKey);
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    @Test
    public void theDefaultAlternativeMappingIsInAlternativeMode() {
        GamePad pad = Pads.select(7, "Pad Seven");
        // For the default alternative mapping, getMode must return the ALTERNATIVE_COMMANDS
        // constant plus one.
        assertEquals(GamePadLocalPreferences.ALTERNATIVE_COMMANDS + 1, GamePadMappingFactory.create(RuntimeEnvironment.getApplication(), pad,
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX, GamePadLocalPreferences.ALTERNATIVE_COMMANDS, 2, 0).getMode());
    }
}
