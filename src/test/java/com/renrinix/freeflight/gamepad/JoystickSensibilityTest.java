/*
 * Checks that picking the linear curve for the left stick on the sensibility screen changes the
 * filter rebuilt from the stored preferences. The current user drone is set to a minidrone named
 * Curves through a system property, pad 7 is selected, and the default left X filter is confirmed
 * as exponential. The test then clicks the left joystick image and builds the requested activity
 * from the same intent. It picks linear, presses back, and hands that activity's result back to
 * the configuration screen before rebuilding the filter.
 */
package com.renrinix.freeflight.gamepad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.gamepad.configuration.JoystickSensibilityActivity;
import com.renrinix.freeflight.gamepad.preferences.GamePadLocalPreferences;
import com.renrinix.freeflight.gamepad.preferences.filters.AxisFilter;
import com.renrinix.freeflight.gamepad.preferences.filters.AxisFilterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JoystickSensibilityTest {

    @Test
    public void aLinearCurveChosenOnItsScreenBecomesTheAxisFilter() {
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Curves:MINIDRONE");
        CoreManager.getInstance().getUserSettings().setCurrentUserDrone(StandInDrone.get("Curves").getDeviceService());
        GamePad pad = Pads.select(7, "Pad Seven");
        assertEquals(AxisFilter.EXPONENTIAL, leftXFilter(pad).getType());
        GamePadConfigurationActivity activity = Robolectric.buildActivity(GamePadConfigurationActivity.class).setup().get();

        activity.findViewById(R.id.image_joystick_mapping_left).performClick();
        // getNextStartedActivityForResult only returns the recorded intent, so the sensibility
        // screen is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        JoystickSensibilityActivity curves = Robolectric.buildActivity(JoystickSensibilityActivity.class, intent).setup().get();
        curves.findViewById(R.id.radio_button_left_curve_type_linear).performClick();
        curves.onBackPressed();
        // receiveResult delivers the result to the configuration screen as onActivityResult would,
        // with the intent that was started and the intent the curves screen set on back.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(curves).getResultIntent());

        AxisFilter filter = leftXFilter(pad);
        // The linear choice is read back as a MULTIPOINT filter, and an input of 0.5 gives 0.5
        // within 0.01.
        assertEquals(AxisFilter.MULTIPOINT, filter.getType());
        assertEquals(0.5f, filter.apply(0.5f), 0.01f);
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    /** The filter the piloting screen puts on the left stick's X axis, from the stored params. */
    private static AxisFilter leftXFilter(GamePad pad) {
        // A new GamePadLocalPreferences for the minidrone product and MAIN_COMMANDS is built on
        // each call, so the second call reads what the result handling stored. Index 0 of the
        // joystick params is the left X filter.
        return AxisFilterFactory.create(new GamePadLocalPreferences(RuntimeEnvironment.getApplication(), pad,
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, GamePadLocalPreferences.MAIN_COMMANDS, null, null).getGamePadJoystickParams().getFilterAtIndex(0));
    }
}
