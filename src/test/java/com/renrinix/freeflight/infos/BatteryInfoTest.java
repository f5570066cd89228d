package com.renrinix.freeflight.infos;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryInfoTest {

    @Test
    public void showsTheDroneBatteryCharge() {
        // The model's product is handed to the screen's starting intent.
        PilotingDrone link = PilotingDrone.connect("Battery_Info", "MINIDRONE_DELOS3");
        BatteryInfoActivity activity = link.open(BatteryInfoActivity.class,
                BatteryInfoActivity.getStartingIntent(RuntimeEnvironment.getApplication(), link.model.getProduct()));
        // The bytes 15 and 40 show as 1.5 A and 40 min. 7.5 W is 1.5 A × 5 V.
        link.says("CommonChargerStateChargingInfo",
                ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_ENUM.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_PHASE_CONSTANT_CURRENT_2,
                ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_ENUM.ARCOMMANDS_COMMON_CHARGERSTATE_CHARGINGINFO_RATE_FAST, (byte) 15, (byte) 40);

        // The CONSTANT_CURRENT_2 phase is shown with the current-charge label.
        assertEquals(activity.getString(R.string.battery_info_current_charge), text(activity, R.id.text_charge_rate));
        assertEquals("1.5 A / 7.5 W", text(activity, R.id.text_charger_properties));
        assertEquals(activity.getString(R.string.battery_info_estimated_charge_time) + " 40 min", text(activity, R.id.text_full_charge_estimated_time));
        // The FAST rate is shown with the fast-charge label.
        assertEquals(activity.getString(R.string.battery_info_rate_fast), text(activity, R.id.text_charge_type));
        link.disconnect();
    }

    private static String text(BatteryInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
