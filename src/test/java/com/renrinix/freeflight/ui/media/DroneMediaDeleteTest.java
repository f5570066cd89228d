/*
 * Tests deleting drone media in three ways: through the gallery's select-and-delete controls,
 * after the drone's file link has dropped, and while the drone's media are being listed again.
 * Each test writes photos into the drone folder, indexes the phone media and connects a named
 * drone. The gallery test drives DroneMediaActivity. The other two use CoreManager's shared
 * DroneMediaController through its listener interfaces: a listing is requested first, and the
 * delete is requested with the listed items. Shared arrays and lists carry callback results back
 * to the waitFor polls.
 */
package com.renrinix.freeflight.ui.media;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DroneMediaDeleteTest {

    @Test
    public void deletesTheChosenMediaFromTheDrone() throws Exception {
        File drone = MediaFiles.droneFolder();
        MediaFiles.photo(drone, "Delete_photo_1.jpg", Color.RED);
        MediaFiles.photo(drone, "Delete_photo_2.jpg", Color.GREEN);
        MediaFiles.indexPhoneMedia();
        MediaFiles.connect("Mambo_Delete");
        // 2 is the number of photos just written to the drone folder.
        DroneMediaActivity activity = MediaFiles.openGallery(2);
        GalleryMediaAdapter adapter = MediaFiles.adapter(activity);

        // Selection mode is switched on first, so the following preview tap marks item 0 for the
        // delete instead of opening it.
        activity.findViewById(R.id.tgSelect).performClick();
        // The name is read before the delete, because the item leaves the adapter afterwards.
        String chosen = adapter.getMediaItem(0).name;
        MediaFiles.cell(activity.findViewById(R.id.rvMedia), 0).findViewById(R.id.imgMediaPreView).performClick();
        activity.findViewById(R.id.txtDeleteFiles).performClick();

        // Success is awaited as the adapter count falling from 2 to 1; the chosen file must be
        // gone and one of the two files must remain.
        waitFor(() -> adapter.getItemCount() == 1);
        assertFalse(new File(drone, chosen).exists());
        assertEquals(1, drone.listFiles().length);
    }

    @Test
    public void aDeleteThatFailsIsReportedAndKeepsTheMediaListed() throws Exception {
        File drone = MediaFiles.droneFolder();
        MediaFiles.photo(drone, "Kept_photo_1.jpg", Color.RED);
        MediaFiles.indexPhoneMedia();
        StandInDrone mambo = MediaFiles.connect("Mambo_Kept");
        DroneMediaController media = CoreManager.getInstance().getMediaController();
        List<MediasItemModel> listed = new ArrayList<>();
        media.registerMediaListener(new DroneMediaController.IMediaCallback() {
            @Override
            public void success(List<MediasItemModel> mediaList, boolean isPreLoaded) {
                // Pre-loaded results are skipped, so listed fills only from a result flagged as
                // not pre-loaded, which is the one the delete is requested with.
                if (!isPreLoaded) {
                    listed.addAll(mediaList);
                }
            }

            @Override
            public void failure(String errorMessage) {
            }
        });
        media.requestMedia();
        waitFor(() -> !listed.isEmpty());

        // The drone's file link drops before the delete: the photo stays on the drone.
        ARSALBLEManager.getInstance(RuntimeEnvironment.getApplication()).disconnect(mambo);
        List<Integer> results = new ArrayList<>();
        media.registerTasksListener(new DroneMediaController.ITaskCallback() {
            @Override
            public void onTaskComplete(MediasItemModel item, int error, int operationType) {
                // Each completed task's error code is kept; the first one is expected to be
                // NOT_FOUND.
                results.add(error);
            }

            @Override
            public void onProgress(int percent, MediasItemModel item) {
            }

            @Override
            public void onComplete() {
            }
        });
        media.requestDelete(listed);

        waitFor(() -> !results.isEmpty());
        assertEquals(DroneMediaController.NOT_FOUND, (int) results.get(0));
        // The failed delete leaves the remote count at 1, and the file stays in the drone folder.
        assertEquals(1, media.getRemoteMediaCount());
        assertEquals(1, drone.listFiles().length);
    }

    @Test
    public void deletesTappedWhileTheDroneIsListedAgainAreAnswered() throws Exception {
        File drone = MediaFiles.droneFolder();
        MediaFiles.photo(drone, "Busy_photo_1.jpg", Color.RED);
        MediaFiles.photo(drone, "Busy_photo_2.jpg", Color.GREEN);
        MediaFiles.indexPhoneMedia();
        MediaFiles.connect("Mambo_Busy");
        DroneMediaController media = CoreManager.getInstance().getMediaController();
        List<MediasItemModel> listed = new ArrayList<>();
        media.registerMediaListener(new DroneMediaController.IMediaCallback() {
            @Override
            public void success(List<MediasItemModel> mediaList, boolean isPreLoaded) {
                // Only the first non-pre-loaded listing is kept. The second requestMedia would
                // otherwise add the same two photos again, making the list four long.
                if (!isPreLoaded && listed.isEmpty()) {
                    listed.addAll(mediaList);
                }
            }

            @Override
            public void failure(String errorMessage) {
            }
        });
        media.requestMedia();
        waitFor(() -> listed.size() == 2);

        // The media are listed again, and both photos are deleted while the drone is still listed.
        boolean[] done = {false, false};
        media.registerMediaStateListener(new DroneMediaController.IMediaState() {
            @Override
            public void loaded() {
                // loaded may fire more than once; the flag makes sure requestDelete is issued a
                // single time.
                if (!done[0]) {
                    done[0] = true;
                    // Posting to the main looper starts the delete after the loaded callback has
                    // returned, rather than from inside it.
                    new Handler(Looper.getMainLooper()).post(() -> media.requestDelete(listed));
                }
            }

            @Override
            public void loading() {
            }

            @Override
            public void error() {
            }
        });
        media.registerTasksListener(new DroneMediaController.ITaskCallback() {
            @Override
            public void onTaskComplete(MediasItemModel item, int error, int operationType) {
            }

            @Override
            public void onProgress(int percent, MediasItemModel item) {
            }

            @Override
            public void onComplete() {
                done[1] = true;
            }
        });
        // This second listing is what triggers loaded and with it the delete.
        media.requestMedia();

        // There is no assert: the test passes only if onComplete is reached, and otherwise waitFor
        // does not succeed.
        waitFor(() -> done[1]);
    }
}
