/*
 * Tests how the drone gallery lists media. The first test mixes drone photos and a drone video
 * with a phone video and checks each item's origin and thumbnail. The second uses a JPEG written
 * without MediaFiles.photo. The third lists media after the file link has dropped. The last sums
 * the sizes of two selected videos past the int range. Files go into the drone folder and the
 * folder returned by indexPhoneMedia before a named drone is connected. After that,
 * DroneMediaActivity is opened, or the shared DroneMediaController is driven through its
 * callbacks.
 */
package com.renrinix.freeflight.ui.media;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.arsdk.arsal.ARSALBLEManager;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DroneMediaListTest {

    @Test
    public void listsDroneMediaWithThumbnailsAndPhoneGallery() throws Exception {
        File drone = MediaFiles.droneFolder();
        MediaFiles.photo(drone, "List_photo_1.jpg", Color.RED);
        MediaFiles.photo(drone, "List_photo_2.jpg", Color.BLUE);
        MediaFiles.video(drone, "List_video_3.mp4");
        // indexPhoneMedia returns the phone folder, so this video is a phone file; openGallery(4)
        // counts it with the three drone files.
        MediaFiles.video(MediaFiles.indexPhoneMedia(), "List_video.mp4");
        MediaFiles.connect("Mambo_List");
        DroneMediaActivity activity = MediaFiles.openGallery(4);
        GalleryMediaAdapter adapter = MediaFiles.adapter(activity);

        // The drone's photos with their thumbnails and its video, and the phone's video.
        int photos = 0;
        int droneVideos = 0;
        // Each item is sorted as a drone video, a phone video (which must be local), or otherwise
        // a photo, which must come from the drone and must show a bitmap thumbnail.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MediasItemModel item = adapter.getMediaItem(i);
            if (item.isVideo && item.isRemoteDroneFile) {
                droneVideos++;
            } else if (item.isVideo) {
                assertTrue(item.isLocalFile);
            } else {
                photos++;
                assertTrue(item.isRemoteDroneFile);
                // A copy of i, because the lambda below needs an effectively final value.
                int position = i;
                // Thumbnails arrive later, so each photo cell is polled until its preview holds a
                // BitmapDrawable.
                waitFor(() -> ((ImageView) MediaFiles.cell(activity.findViewById(R.id.rvMedia), position)
                        .findViewById(R.id.imgMediaPreView)).getDrawable() instanceof BitmapDrawable);
            }
        }
        // Two drone photos and one drone video; the phone video counts toward neither total.
        assertEquals(2, photos);
        assertEquals(1, droneVideos);
    }

    @Test
    public void listsADronePhotoWhoseExifHasNoDescription() throws Exception {
        File drone = MediaFiles.droneFolder();
        // The JPEG comes straight from Bitmap.compress instead of MediaFiles.photo. It must still
        // be listed under its file name as a drone file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(drone, "Plain_photo_1.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaFiles.indexPhoneMedia();
        MediaFiles.connect("Mambo_Plain");
        DroneMediaActivity activity = MediaFiles.openGallery(1);

        MediasItemModel item = MediaFiles.adapter(activity).getMediaItem(0);
        assertEquals("Plain_photo_1.jpg", item.name);
        assertTrue(item.isRemoteDroneFile);
    }

    @Test
    public void aDroneListingThatFailsIsReportedAsAFailure() throws Exception {
        MediaFiles.photo(MediaFiles.droneFolder(), "Failed_photo_1.jpg", Color.RED);
        MediaFiles.indexPhoneMedia();
        // The drone's file link drops before the app notices: listing its media fails.
        ARSALBLEManager.getInstance(RuntimeEnvironment.getApplication()).disconnect(MediaFiles.connect("Mambo_Failed"));
        DroneMediaController media = CoreManager.getInstance().getMediaController();
        List<String> failures = new ArrayList<>();
        // A one-element array so the callback can set it; |= keeps it true once any non-pre-loaded
        // success has arrived.
        boolean[] listed = {false};
        media.registerMediaListener(new DroneMediaController.IMediaCallback() {
            @Override
            public void success(List<MediasItemModel> mediaList, boolean isPreLoaded) {
                listed[0] |= !isPreLoaded;
            }

            @Override
            public void failure(String errorMessage) {
                failures.add(errorMessage);
            }
        });
        media.requestMedia();

        // The wait ends on a non-pre-loaded success, and by then exactly one failure message must
        // have been received.
        waitFor(() -> listed[0]);
        assertEquals(1, failures.size());
    }

    @Test
    public void showsTheSizeOfSelectedVideosPastTwoGigabytes() throws Exception {
        File drone = MediaFiles.droneFolder();
        // Each file is set to 1,500,000,000 bytes with setLength. Together they make 3,000,000,000
        // bytes, above Integer.MAX_VALUE (2,147,483,647), so an int sum would overflow.
        for (String name : new String[]{"Big_video_1.mp4", "Big_video_2.mp4"}) {
            try (RandomAccessFile video = new RandomAccessFile(new File(drone, name), "rw")) {
                video.setLength(1500000000L);
            }
        }
        MediaFiles.indexPhoneMedia();
        MediaFiles.connect("Mambo_Big");
        DroneMediaActivity activity = MediaFiles.openGallery(2);

        activity.findViewById(R.id.tgSelect).performClick();
        MediaFiles.cell(activity.findViewById(R.id.rvMedia), 0).findViewById(R.id.imgMediaPreView).performClick();
        MediaFiles.cell(activity.findViewById(R.id.rvMedia), 1).findViewById(R.id.imgMediaPreView).performClick();
        // Drains the main looper so the bottom bar title, updated after the taps, holds its final
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        // 3,000,000,000 bytes shown as 3000.0MB means the title divides by 1,000,000 per MB.
        assertTrue(((TextView) activity.findViewById(R.id.txtBottomBarTitle)).getText().toString().endsWith(", 3000.0MB"));
    }
}
