package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.AccessoryChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PilotingAccessoriesTest {

    @Test
    public void clawGunAndLightReachTheDrone() {
        // MINIDRONE_DELOS3 is the product whose reported model and USB accessory states drive the
        // buttons used below.
        PilotingDrone link = PilotingDrone.connect("Piloting_Usb", "MINIDRONE_DELOS3");
        // The product model is reported before the screen is built, so the screen is created
        // knowing it.
        link.says("CommonCommonStateProductModel", ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_ENUM.ARCOMMANDS_COMMON_COMMONSTATE_PRODUCTMODEL_MODEL_SW_BLACK);
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
        // The claw reports id 1 and an opened state. The id comes back below as the first argument
        // of the claw command.
        link.says("MiniDroneUsbAccessoryStateClawState", (byte) 1, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_CLAWSTATE_STATE_OPENED, (byte) 3);
        link.says("MiniDroneUsbAccessoryStateGunState", (byte) 2, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_GUNSTATE_STATE_READY, (byte) 3);
        link.says("MiniDroneUsbAccessoryStateLightState", (byte) 3, ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORYSTATE_LIGHTSTATE_STATE_FIXED, (byte) 0, (byte) 3);

        activity.findViewById(R.id.layout_button_claw).performClick();
        assertArrayEquals(new Object[]{(byte) 1, ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_CLOSE.ordinal()},
                link.lastArgs("MiniDroneUsbAccessoryClawControl"));

        // The gun reported id 2 and ready, so the fire button sends FIRE with that id.
        activity.findViewById(R.id.button_gun_fire).performClick();
        assertArrayEquals(new Object[]{(byte) 2, ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM.ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_FIRE.ordinal()},
                link.lastArgs("MiniDroneUsbAccessoryGunControl"));

        // the light panel opened, its bar pushed to the top: full intensity
        activity.findViewById(R.id.button_light_open).performClick();
        View bar = activity.findViewById(R.id.led_seek_bar);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 0, y -1000 falls well above the bar, which moves it to its top
        // end.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, -1000, 0));
        // Argument 2 of the light command carries the intensity, 100 at the top of the bar.
        assertEquals((byte) 100, link.lastArgs("MiniDroneUsbAccessoryLightControl")[2]);
        link.disconnect();
    }

    @Test
    public void accessoryChoiceScreenPicksTheAccessory() {
        PilotingDrone link = PilotingDrone.connect("Piloting_Choice", "MINIDRONE");
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
        // The drone first lists standard wheels as supported and then reports its accessory as
        // unconfigured. Together these make the piloting screen start the choice screen.
        link.says("CommonAccessoryStateSupportedAccessoriesListChanged",
                ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORYSTATE_SUPPORTEDACCESSORIESLISTCHANGED_ACCESSORY_STD_WHEELS);
        link.says("CommonAccessoryStateAccessoryConfigChanged",
                ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORYSTATE_ACCESSORYCONFIGCHANGED_NEWACCESSORY_UNCONFIGURED);

        Intent choice = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccessoryChoiceActivity.class.getName(), choice.getComponent().getClassName());
        // The choice screen is built from the intent the piloting screen started, so it receives
        // whatever that intent carries.
        AccessoryChoiceActivity screen = Robolectric.buildActivity(AccessoryChoiceActivity.class, choice).setup().get();
        screen.findViewById(R.id.accessory_choice_supported).performClick();
        // Picking the supported accessory sends CommonAccessoryConfig with the STD_WHEELS ordinal
        // as its only argument.
        assertArrayEquals(new Object[]{ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_STD_WHEELS.ordinal()},
                link.lastArgs("CommonAccessoryConfig"));
        link.disconnect();
    }
}
