/*
 * Drives a firmware download from the updates list through the tutorial to the progress screen,
 * with StandInUpdateServer offering 1.2.0 for the mini drone while a drone on 1.0.0 is connected.
 * A corrupt file under the same name is written first and PlfChecker must refuse it, so the test
 * shows the file is downloaded again rather than reused. progressShown, also used by
 * UploadFirmwareTest, hooks the progress screen's view model between create and start and records
 * every progress text it shows.
 */
package com.renrinix.freeflight.update.updates_list_screen;

import static com.renrinix.freeflight.update.updates_list_screen.CheckForUpdatesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityUpdateProgressBinding;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.ui.update.UpdateProgressActivity;
import com.renrinix.freeflight.ui.update.UpdateProgressModel;
import com.renrinix.freeflight.ui.update.UpdateTutorialActivity;
import com.renrinix.freeflight.update.StandInUpdateServer;
import com.renrinix.freeflight.update.UpdateFolderProvider;
import com.renrinix.freeflight.update.task.PlfChecker;
import com.renrinix.freeflight.update.updates_list_screen.activity.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DownloadFirmwareTest {

    @Test
    public void aNewerFirmwareIsDownloadedWithProgressInPlaceOfABrokenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download is written into the update folder, so the storage write permission is
        // granted to the app beforehand.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandInUpdateServer server = StandInUpdateServer.start();
        server.offer(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, "1.2.0");
        // an interrupted earlier download left a broken copy in the update folder: PlfChecker refuses it
        String folder = UpdateFolderProvider.getSdkFolderPath(FFMiniApplication.getAppContext());
        File firmware = new File(folder, "plfFolder/000a/firmware_1.2.0.plf");
        firmware.getParentFile().mkdirs();
        Files.write(firmware.toPath(), "broken".getBytes());
        // Null means the folder holds no usable firmware of that version for the product.
        assertNull(PlfChecker.compareDownloadedPlfToVersion(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, folder, "1.2.0"));
        PilotingDrone link = PilotingDrone.connect("Update_Download", "MINIDRONE");
        try {
            link.says("CommonSettingsStateProductVersionChanged", "1.0.0", "1.0");

            // the list offers the download; the tutorial's Bluetooth way opens the progress screen
            UpdateActivity list = Robolectric.buildActivity(UpdateActivity.class).setup().get();
            // Waited for, because the row's button reads "Download" only once the list has the
            // server's answer, which may come after setup() returns.
            PilotingDrone.waitFor(() -> "Download".equals(row(list, R.id.btnInstallation)));
            list.findViewById(R.id.btnInstallation).performClick();
            Intent tutorial = shadowOf(app).getNextStartedActivity();
            assertEquals(UpdateTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
            UpdateTutorialActivity way = Robolectric.buildActivity(UpdateTutorialActivity.class, tutorial).setup().get();
            way.findViewById(R.id.btnViaBluetooth).performClick();
            Intent progress = shadowOf(app).getNextStartedActivity();
            assertEquals(UpdateProgressActivity.class.getName(), progress.getComponent().getClassName());
            // Created but not started, for the same reason as in UploadFirmwareTest: the callback
            // must be in place before the download begins.
            ActivityController<UpdateProgressActivity> screen = Robolectric.buildActivity(UpdateProgressActivity.class, progress).create();
            Set<String> shown = progressShown(screen.get());
            screen.start().postCreate(null).resume().visible();

            // Both must hold: the progress reached 100 % and the file on disk now reads 1.2.0 in
            // place of "broken".
            PilotingDrone.waitFor(() -> shown.contains("100.0 %") && "1.2.0".equals(ARUpdaterManager.readPlfVersion(firmware.getPath())));
            // The same check that gave null before the download now finds the file up to date.
            assertTrue(PlfChecker.compareDownloadedPlfToVersion(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, folder, "1.2.0").isUpToDate());
        } finally {
            link.disconnect();
            server.stop();
        }
    }

    /** Every progress text the progress screen (created, not yet started) shows from now on. */
    public static Set<String> progressShown(UpdateProgressActivity screen) {
        // The binding is found from the root view, so the screen must already be created; it must
        // not be started yet, or early progress texts could be missed.
        UpdateProgressModel model = DataBindingUtil.<ActivityUpdateProgressBinding>getBinding(screen.findViewById(R.id.rootLayout)).getViewModel();
        Set<String> shown = new HashSet<>();
        model.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The current progress text is added on every property change, whichever property
                // changed. The set keeps only distinct texts, so neither their order nor how often
                // each appeared can be checked.
                shown.add(model.getUpdateProgressText());
            }
        });
        return shown;
    }
}
