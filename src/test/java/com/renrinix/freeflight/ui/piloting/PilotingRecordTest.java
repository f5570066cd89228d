/*
 * Checks the record control on a Wi-Fi minidrone's piloting screen. Once the drone reports a
 * ready, awake camera and its storage, the photo button sends a picture command. Two presses of
 * the record button then send video start and stop. Between the two presses the drone reports the
 * video as started, so the second press is taken as a stop. next() spaces the presses apart in
 * looper time.
 */
package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM;
import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renrinix.freeflight.arstreamminicam")
public class PilotingRecordTest {

    @Test
    public void photoAndRecordFromTheRecordControl() {
        PilotingDrone link = PilotingDrone.connectMamboWifi("Piloting_Record");
        PilotingActivity activity = Robolectric.buildActivity(PilotingActivity.class).setup().get();
        // camera ready and awake, with an SD card
        link.says("MiniDroneMinicamStateStateChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_READY);
        link.says("MiniDroneMinicamStatePowerModeChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_NORMAL);
        link.says("CommonCommonStateMassStorageStateListChanged", (byte) 0, "internal");
        link.says("CommonCommonStateMassStorageInfoStateListChanged", (byte) 1, 1000, 10, (byte) 1, (byte) 0, (byte) 0);

        activity.findViewById(R.id.take_photo_button).performClick();
        link.lastArgs("MiniDroneMinicamPicture");

        next();
        activity.findViewById(R.id.video_record_button).performClick();
        // The record command's only argument is the START ordinal.
        assertArrayEquals(new Object[]{ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_START.ordinal()},
                link.lastArgs("MiniDroneMinicamVideo"));
        // Reporting the video as started with no error lets the next press be the one that stops
        // it.
        link.says("MiniDroneMinicamStateVideoStateChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_STATE_STARTED,
                ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_VIDEOSTATECHANGED_ERROR_OK);

        next();
        activity.findViewById(R.id.video_record_button).performClick();
        // Polls the drone side's record of the video command until its first argument becomes the
        // STOP ordinal, since the stop may go out after the click returns.
        PilotingDrone.waitFor(() -> link.drone.getLastArgs("MiniDroneMinicamVideo")[0].equals(
                ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM.ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_STOP.ordinal()));
        link.disconnect();
    }

    /** Lets the screen's double-tap guard pass. */
    private static void next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
