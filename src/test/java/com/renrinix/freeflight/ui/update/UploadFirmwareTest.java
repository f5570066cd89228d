/*
 * Runs a firmware install over Bluetooth against a simulated drone: a file of version 1.2.0 is
 * placed in the update folder, the drone reports 1.0.0, and the progress screen opened for INSTALL
 * sends the file to it. The first test checks that the progress reached 100 %, that the drone got
 * exactly that one file with its MD5, and that a reboot was sent. The second holds the upload
 * executor on a latch while the screen is paused, stopped, restarted and resumed, then checks the
 * screen still follows the update to its end and goes back to the welcome screen. Both disconnect
 * in finally so a failed assertion leaves no drone connected for later tests.
 */
package com.renrinix.freeflight.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.core.rest.MD5Manager;
import com.renrinix.freeflight.ui.home.WelcomeActivity;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.update.UpdateFolderProvider;
import com.renrinix.freeflight.update.updates_list_screen.DownloadFirmwareTest;
import com.renrinix.freeflight.util.concurrent.ExecutorStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class UploadFirmwareTest {

    @Test
    public void theDownloadedFirmwareGoesToTheDroneWithProgressThenTheDroneRunsIt() throws Exception {
        System.clearProperty("freeflight.rest.url"); // no update server: the downloaded firmware is used
        // The folder name is the product id as four hex digits, the same form
        // StandInUpdateServer.offer builds with %04x; the file's first line, "1.2.0", is what the
        // version reader takes as the firmware version.
        File firmware = new File(UpdateFolderProvider.getSdkFolderPath(FFMiniApplication.getAppContext()), "plfFolder/000a/firmware_1.2.0.plf");
        firmware.getParentFile().mkdirs();
        Files.write(firmware.toPath(), "1.2.0\n".getBytes());
        PilotingDrone link = PilotingDrone.connect("Update_Upload", "MINIDRONE");
        try {
            // The drone announces 1.0.0, older than the file's 1.2.0, so there is something to
            // install.
            link.says("CommonSettingsStateProductVersionChanged", "1.0.0", "1.0");

            // as the update tutorial's Bluetooth way opens it, to install
            Intent install = new Intent(FFMiniApplication.getAppContext(), UpdateProgressActivity.class)
                    .putExtra(UpdateProgressUIControl.KEY_NAME, "ARDISCOVERY_PRODUCT_MINIDRONE")
                    .putExtra(UpdateProgressUIControl.KEY_TASK, UpdateProgressUIControl.INSTALL);
            // Only create() runs here so that progressShown can register its callback before start
            // and resume begin the update; hooking it after setup() could miss the first progress
            // texts.
            ActivityController<UpdateProgressActivity> screen = Robolectric.buildActivity(UpdateProgressActivity.class, install).create();
            Set<String> shown = DownloadFirmwareTest.progressShown(screen.get());
            screen.start().postCreate(null).resume().visible();
            // Blocks until the simulated drone's model reports the new version, which happens only
            // after the upload has gone through.
            PilotingDrone.waitFor(() -> "1.2.0".equals(link.model.getSoftwareVersion()));

            assertTrue(shown.contains("100.0 %"));
            // A singleton list means there was exactly one upload, recorded as the file name
            // followed by the MD5 of the local file.
            assertEquals(Collections.singletonList("firmware_1.2.0.plf " + MD5Manager.getMD5(firmware)), link.drone.getFirmwareUploads());
            // the drone is rebooted on its new firmware
            link.lastArgs("CommonCommonReboot");
        } finally {
            link.disconnect();
        }
    }

    @Test
    public void theScreenFollowsTheUpdateToItsEndAfterTheUserLeftAndCameBack() throws Exception {
        // Same starting point as the first test: no server URL, a 1.2.0 file in the update folder,
        // and a drone on 1.0.0.
        System.clearProperty("freeflight.rest.url");
        File firmware = new File(UpdateFolderProvider.getSdkFolderPath(FFMiniApplication.getAppContext()), "plfFolder/000a/firmware_1.2.0.plf");
        firmware.getParentFile().mkdirs();
        Files.write(firmware.toPath(), "1.2.0\n".getBytes());
        PilotingDrone link = PilotingDrone.connect("Update_Reopen", "MINIDRONE");
        // a slow upload: it waits until the user is back
        CountDownLatch back = new CountDownLatch(1);
        try {
            link.says("CommonSettingsStateProductVersionChanged", "1.0.0", "1.0");

            Intent install = new Intent(FFMiniApplication.getAppContext(), UpdateProgressActivity.class)
                    .putExtra(UpdateProgressUIControl.KEY_NAME, "ARDISCOVERY_PRODUCT_MINIDRONE")
                    .putExtra(UpdateProgressUIControl.KEY_TASK, UpdateProgressUIControl.INSTALL);
            // This task occupies the upload executor until back is counted down, so the screen's
            // lifecycle changes below happen while the upload is still held back.
            ExecutorStore.getUploadExecutor().execute(() -> {
                try {
                    back.await();
                } catch (InterruptedException ignored) {
                }
            });
            ActivityController<UpdateProgressActivity> screen = Robolectric.buildActivity(UpdateProgressActivity.class, install).setup();
            // the user switches to another app and back
            screen.pause().stop().restart().resume();
            // Released only after resume(), so the upload goes on with the screen already
            // restarted.
            back.countDown();
            PilotingDrone.waitFor(() -> "1.2.0".equals(link.model.getSoftwareVersion()));

            // the screen follows the drone's reboot, then goes back home
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Idling the main looper for 3 seconds runs the delayed messages that follow the
            // reboot; only after them has the screen finished and started the welcome screen.
            assertTrue(screen.get().isFinishing());
            assertEquals(WelcomeActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            back.countDown();
            link.disconnect();
        }
    }
}
