/*
 * Starting the splash screen copies the firmware bundled in the app's assets into the update
 * folder. The test waits for the copy, then reads version 1.0.0 both from the copied file and from
 * the app's own lookup of the embedded version for the mini drone.
 */
package com.renrinix.freeflight.update;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.ui.splash.SplashActivity;
import com.renrinix.freeflight.util.FirmwareVersionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedFirmwareCopyTest {

    @Test
    public void firstStartCopiesTheEmbeddedFirmwareToTheUpdateFolder() {
        Context context = FFMiniApplication.getAppContext();
        // the app's embedded firmware (assets/embedded_firmware/000a) is the classic mini drone's
        File copy = new File(UpdateFolderProvider.getSdkFolderPath(context), "plfFolder/000a/firmware.plf");

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polled rather than checked at once, since the copy need not be finished when setup()
        // returns.
        PilotingDrone.waitFor(copy::exists);

        // The version is read from the copied file itself, so this shows the whole file arrived,
        // not just that a file exists.
        assertEquals("1.0.0", ARUpdaterManager.readPlfVersion(copy.getPath()));
        assertEquals("1.0.0", FirmwareVersionChecker.getEmbeddedFirmwareVersion(context, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE));
    }
}
