/*
 * Covers the VR piloting screen opened from the piloting screen's FPV button. The first test
 * checks that the button starts VrPilotingActivity and that its test button leaves the drone model
 * in medium power mode. The second test moves a Wi-Fi minidrone link from the piloting screen to
 * the VR screen. It then checks that a delivered access unit reaches the decoder byte for byte.
 */
package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.arstream2.ARStream2Receiver;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.vr.VrPilotingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PilotingVrTest {

    @Test
    public void vrPilotingOpensWithTheDrone() {
        PilotingDrone link = PilotingDrone.connect("Piloting_Vr", "MINIDRONE_DELOS3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();

        activity.findViewById(R.id.piloting_mode_bottom_bar_fpv).performClick();
        // Under Robolectric the click only records the intent; the VR screen is built from that
        // intent by hand afterwards.
        Intent vr = shadowOf(activity).getNextStartedActivity();
        assertEquals(VrPilotingActivity.class.getName(), vr.getComponent().getClassName());

        // The VR screen runs on the connected drone's model; its stereo drawing does not run here.
        VrPilotingActivity screen = Robolectric.buildActivity(VrPilotingActivity.class, vr).setup().get();
        screen.findViewById(R.id.ac_vr_test).performClick();
        // The model's power mode is an int, compared here with the MEDIUM ordinal.
        assertEquals(ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_MEDIUM.ordinal(),
                link.model.getPowerModeState());
        link.disconnect();
    }

    @Test
    @Config(qualifiers = "land", instrumentedPackages = "com.renrinix.freeflight.arstreamminicam")
    public void cameraFramesReachTheVrScreensDecoder() {
        List<byte[]> decoded = new CopyOnWriteArrayList<>();
        // The same copying decoder as in the video stream test, collecting each input buffer.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            decoded.add(frame);
        }));
        PilotingDrone link = PilotingDrone.connectMamboWifi("Piloting_VrStream");
        try {
            ActivityController<PilotingActivity> piloting = Robolectric.buildActivity(PilotingActivity.class).setup();
            piloting.get().findViewById(R.id.piloting_mode_bottom_bar_fpv).performClick();
            Intent vr = shadowOf(piloting.get()).getNextStartedActivity();
            // Pausing and stopping the piloting screen takes it out of the foreground before the
            // VR screen opens, as when one activity covers another.
            piloting.pause().stop();
            link.open(VrPilotingActivity.class, vr);
            link.says("MiniDroneMinicamStatePowerModeChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_NORMAL);

            // the VR screen's stereo view has started the camera stream: the network hands it a frame
            PilotingDrone.waitFor(() -> ARStream2Receiver.deliver(PilotingVideoStreamTest.ACCESS_UNIT, 0) > 0);
            PilotingDrone.waitFor(() -> !decoded.isEmpty());
            // The frame must reach the decoder exactly as delivered.
            assertArrayEquals(PilotingVideoStreamTest.ACCESS_UNIT, decoded.get(0));
        } finally {
            link.disconnect();
        }
    }
}
