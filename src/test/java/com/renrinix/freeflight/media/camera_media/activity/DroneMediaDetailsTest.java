/*
 * Checks the media details screen opened from the drone media grid. Both tests write two coloured
 * photos into the drone folder, index the phone media and connect a simulated Mambo. They then
 * open the gallery with MediaFiles.openGallery(2), tap the preview of cell 1, and build the
 * details activity from the intent the gallery launched. The first test checks the pager's page
 * count, its current index and the page's media name. The second recreates the screen as a
 * rotation does and checks the page at index 1 is attached to the new pager.
 */
package com.renrinix.freeflight.media.camera_media.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.camera_media.fragments.PhotoFragment;
import com.renrinix.freeflight.ui.media.DroneMediaActivity;
import com.renrinix.freeflight.ui.media.MediaFiles;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DroneMediaDetailsTest {

    @Test
    public void showsTheMediaTappedInTheGridAndPagesThroughTheOthers() throws Exception {
        File folder = MediaFiles.droneFolder();
        MediaFiles.photo(folder, "Details_photo_1.jpg", Color.RED);
        MediaFiles.photo(folder, "Details_photo_2.jpg", Color.BLUE);
        MediaFiles.indexPhoneMedia();
        PilotingDrone drone = PilotingDrone.connect("Mambo_Details", "MINIDRONE");
        try {
            DroneMediaActivity gallery = MediaFiles.openGallery(2);
            MediaFiles.cell(gallery.findViewById(R.id.rvMedia), 1).findViewById(R.id.imgMediaPreView).performClick();
            // The click only records the intent, so the details activity is built from it below.
            Intent tapped = shadowOf(gallery).getNextStartedActivity();

            DroneMediaDetailsActivity details = Robolectric.buildActivity(DroneMediaDetailsActivity.class, tapped).setup().get();
            // idle runs pending work, and waitFor then polls until the pager exists and has an
            // adapter, which is set after setup.
            PilotingDrone.idle();
            MediaFiles.waitFor(() -> details.findViewById(R.id.vpMedia) != null
                    && ((ViewPager) details.findViewById(R.id.vpMedia)).getAdapter() != null);
            ViewPager pager = details.findViewById(R.id.vpMedia);
            // Two photos give two pages, and the pager opens on 1, the index of the tapped cell.
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
            // The page fragment's MEDIA_ITEM_NAME argument has to name the same media as gallery
            // item 1.
            assertEquals(MediaFiles.adapter(gallery).getMediaItem(1).name, page.getArguments().getString(PhotoFragment.MEDIA_ITEM_NAME));
        } finally {
            drone.disconnect();
        }
    }

    @Test
    public void showsThePagesAgainWhenTheScreenIsRecreated() throws Exception {
        File folder = MediaFiles.droneFolder();
        MediaFiles.photo(folder, "Recreate_photo_1.jpg", Color.RED);
        MediaFiles.photo(folder, "Recreate_photo_2.jpg", Color.BLUE);
        MediaFiles.indexPhoneMedia();
        PilotingDrone drone = PilotingDrone.connect("Mambo_Recreate", "MINIDRONE");
        try {
            DroneMediaActivity gallery = MediaFiles.openGallery(2);
            MediaFiles.cell(gallery.findViewById(R.id.rvMedia), 1).findViewById(R.id.imgMediaPreView).performClick();
            Intent tapped = shadowOf(gallery).getNextStartedActivity();
            ActivityController<DroneMediaDetailsActivity> controller = Robolectric.buildActivity(DroneMediaDetailsActivity.class, tapped).setup();
            PilotingDrone.idle();
            MediaFiles.waitFor(() -> pagerOf(controller.get()).getAdapter() != null);

            // As a rotation does
            controller.recreate();
            DroneMediaDetailsActivity details = controller.get();
            PilotingDrone.idle();
            MediaFiles.waitFor(() -> pagerOf(details).getAdapter() != null);
            ViewPager pager = pagerOf(details);
            assertEquals(1, pager.getCurrentItem());
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
            // finishUpdate followed by idle lets the adapter finish adding the instantiated page
            // before its view's parent is checked.
            pager.getAdapter().finishUpdate(pager);
            PilotingDrone.idle();
            // assertSame requires the page's view to sit in the recreated screen's pager, not in
            // one from the destroyed instance.
            assertSame(pager, page.getView().getParent());
        } finally {
            drone.disconnect();
        }
    }

    private static ViewPager pagerOf(DroneMediaDetailsActivity details) {
        return details.findViewById(R.id.vpMedia);
    }
}
