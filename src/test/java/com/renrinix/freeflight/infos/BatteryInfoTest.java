/*
 * Checks the battery info screen in two situations. In the first, the screen is opened over a
 * connected DELOS3 link and receives one charging info event, and the test reads the four texts it
 * fills. In the second, a game pad is plugged and selected while no drone model is stored, and the
 * screen still has to build and show its title. GraphicsMode NATIVE makes Robolectric use its
 * native graphics for every test in the class.
 */
package com.renrinix.freeflight.infos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.InputDeviceBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryInfoTest {

    @Test
    public void showsTheDroneBatteryCharge() {
        PilotingDrone link = PilotingDrone.connect("Battery_Info", "MINIDRONE_DELOS3");
        BatteryInfoActivity activity = link.open(BatteryInfoActivity.class,
                BatteryInfoActivity.getStartingIntent(RuntimeEnvironment.getApplication(), link.model.getProduct()));
        // The two bytes are traced by the checks below: 15 appears as 1.5 A and 7.5 W, and 40 as
        // 40 min.
        link.says("CommonChargerStateChargingInfo",
                ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CONSTANT_CURRENT_2,
                ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_FAST, (byte) 15, (byte) 40);

        // For the CONSTANT_CURRENT_2 phase the rate text is the current charge string, and the
        // FAST rate gives the fast type text.
        assertEquals(activity.getString(R.string.battery_info_current_charge), text(activity, R.id.text_charge_rate));
        assertEquals("1.5 A / 7.5 W", text(activity, R.id.text_charger_properties));
        assertEquals(activity.getString(R.string.battery_info_estimated_charge_time) + " 40 min", text(activity, R.id.text_full_charge_estimated_time));
        assertEquals(activity.getString(R.string.battery_info_rate_fast), text(activity, R.id.text_charge_type));
        link.disconnect();
    }

    @Test
    public void opensWithASelectedGamePadAndNoDrone() {
        // A game pad is plugged and selected while no drone model is stored.
        GamePadManager pads = CoreManager.getInstance().getGamePadManager();
        pads.startScan();
        // Pad 5 has four joystick axes, each ranging from -1 to 1 with a flat zone of 0.1.
        InputDeviceBuilder builder = InputDeviceBuilder.newBuilder().setId(5).setName("Battery Pad").setDescriptor("pad-5")
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        for (int axis : new int[]{MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ}) {
            builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.1f, 0f, 0f);
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(builder.build());
        // 4000 ms of main-looper time runs the scan's delayed work, so the new device can be found
        // before the loop below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // The loop does not stop at a match, so two pads with this name would both be selected and
        // the last would remain.
        for (GamePad pad : pads.getLastFoundedGamePad()) {
            if (pad.getName().equals("Battery Pad")) {
                pads.selectGamePad(pad);
            }
        }
        // idle() runs the work the selection posted before getSelectedGamePad is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(pads.getSelectedGamePad());

        // The product is passed directly rather than taken from a link, so the screen opens with
        // no drone connected.
        BatteryInfoActivity activity = Robolectric.buildActivity(BatteryInfoActivity.class,
                BatteryInfoActivity.getStartingIntent(RuntimeEnvironment.getApplication(),
                        ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3)).setup().get();

        assertEquals(activity.getString(R.string.my_flights_details_graphics_battery_title), text(activity, R.id.textview_battery_info_title));
    }

    /**
     * findViewById returning null or a view that is not a TextView makes this throw, not return an
     * empty string.
     */
    private static String text(BatteryInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
