package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.vr.VrPilotingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PilotingVrTest {

    @Test
    public void vrPilotingOpensWithTheDrone() {
        PilotingDrone link = PilotingDrone.connect("Piloting_Vr", "MINIDRONE_DELOS3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();

        activity.findViewById(R.id.piloting_mode_bottom_bar_fpv).performClick();
        Intent vr = shadowOf(activity).getNextStartedActivity();
        assertEquals(VrPilotingActivity.class.getName(), vr.getComponent().getClassName());

        // The VR screen runs on the connected drone's model; its stereo drawing does not run here.
        VrPilotingActivity screen = Robolectric.buildActivity(VrPilotingActivity.class, vr).setup().get();
        screen.findViewById(R.id.ac_vr_test).performClick();
        assertEquals(ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_MEDIUM.ordinal(),
                link.model.getPowerModeState());
        link.disconnect();
    }
}
