package com.renrinix.freeflight.ui.media;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DroneMediaDeleteTest {

    @Test
    public void deletesTheChosenMediaFromTheDrone() throws Exception {
        // Each call makes a new empty folder and points StandInDrone at it, so this runs before
        // connect.
        File drone = MediaFiles.droneFolder();
        MediaFiles.photo(drone, "Delete_photo_1.jpg", Color.RED);
        MediaFiles.photo(drone, "Delete_photo_2.jpg", Color.GREEN);
        MediaFiles.indexPhoneMedia();
        // Connects after the files exist and the phone index is served, so the gallery lists both
        // photos.
        MediaFiles.connect("Mambo_Delete");
        DroneMediaActivity activity = MediaFiles.openGallery(2);
        GalleryMediaAdapter adapter = MediaFiles.adapter(activity);

        // Selection mode comes first; without it the preview tap below would not select the item.
        activity.findViewById(R.id.tgSelect).performClick();
        // The name is read before the delete, since the adapter's position 0 then holds the other
        // photo.
        String chosen = adapter.getMediaItem(0).name;
        MediaFiles.cell(activity.findViewById(R.id.rvMedia), 0).findViewById(R.id.imgMediaPreView).performClick();
        activity.findViewById(R.id.txtDeleteFiles).performClick();

        // The delete is asynchronous: the grid drops from 2 items to 1 once the drone confirms it.
        waitFor(() -> adapter.getItemCount() == 1);
        assertFalse(new File(drone, chosen).exists());
        // Only the chosen file goes; the other photo stays on the drone.
        assertEquals(1, drone.listFiles().length);
    }
}
