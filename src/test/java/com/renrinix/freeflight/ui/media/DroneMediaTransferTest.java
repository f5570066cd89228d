/*
 * Tests copying drone media to the phone. The first test uses "download all" and checks the copies
 * byte for byte, then the per-item progress, then the follow-up dialog that deletes the originals
 * from the drone. The second removes a photo from the drone folder after the list was read and
 * expects no copy and no local flag. The third scrolls a downloading item out of view and back and
 * expects its own cached bitmap. In the first two tests, a showing dialog is taken as the end of
 * the transfer.
 */
package com.renrinix.freeflight.ui.media;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DroneMediaTransferTest {

    @Test
    public void copiesAllDroneMediaWithProgressThenDeletesThemFromTheDroneOnRequest() throws Exception {
        File drone = MediaFiles.droneFolder();
        // The originals' bytes are read before the transfer, so the phone copies can be compared
        // against them.
        byte[] first = Files.readAllBytes(MediaFiles.photo(drone, "Transfer_photo_1.jpg", Color.RED).toPath());
        byte[] second = Files.readAllBytes(MediaFiles.photo(drone, "Transfer_photo_2.jpg", Color.GREEN).toPath());
        File phone = MediaFiles.indexPhoneMedia();
        MediaFiles.connect("Mambo_Transfer");
        DroneMediaActivity activity = MediaFiles.openGallery(2);
        GalleryMediaAdapter adapter = MediaFiles.adapter(activity);
        // The progress each item shows while it is copied
        List<Integer> progress = new ArrayList<>();
        // For each range-change notice, the loadingProgress of the item at positionStart is
        // recorded. The bounds check keeps getMediaItem from being called with a position outside
        // the list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (positionStart >= 0 && positionStart < adapter.getItemCount()) {
                    progress.add(adapter.getMediaItem(positionStart).loadingProgress);
                }
            }
        });

        activity.findViewById(R.id.txtDownloadAll).performClick();
        // The copies are checked only once the latest dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(first, Files.readAllBytes(new File(phone, "Transfer_photo_1.jpg").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(phone, "Transfer_photo_2.jpg").toPath()));
        // At least one notice must have carried full progress (100).
        assertTrue(progress.contains(100));

        // Asked whether to delete the transferred medias from the drone: yes. The phone keeps its copies.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is awaited as the drone folder emptying, and the phone copies must survive it.
        waitFor(() -> drone.listFiles().length == 0);
        assertTrue(new File(phone, "Transfer_photo_1.jpg").exists() && new File(phone, "Transfer_photo_2.jpg").exists());
    }

    @Test
    public void aMediaTheDroneLostBeforeItsCopyIsNotTakenAsCopied() throws Exception {
        File drone = MediaFiles.droneFolder();
        File photo = MediaFiles.photo(drone, "Lost_photo.jpg", Color.BLUE);
        File phone = MediaFiles.indexPhoneMedia();
        MediaFiles.connect("Mambo_Lost");
        DroneMediaActivity activity = MediaFiles.openGallery(1);
        MediasItemModel listed = MediaFiles.adapter(activity).getMediaItem(0);

        // The photo leaves the drone (its card is taken out) after the list was read: the copy fails.
        assertTrue(photo.delete());
        activity.findViewById(R.id.txtDownloadAll).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No phone file is created, and the item read from the adapter before the copy keeps
        // isLocalFile false.
        assertFalse(new File(phone, "Lost_photo.jpg").exists());
        assertFalse(listed.isLocalFile);
    }

    @Test
    public void aDownloadingMediaScrolledBackIntoViewShowsItsOwnThumbnail() throws Exception {
        File drone = MediaFiles.droneFolder();
        // 18 photos give the grid enough rows that scrolling moves cell 0 out of view.
        for (int i = 0; i < 18; i++) {
            MediaFiles.photo(drone, "Scroll_photo_" + i + ".jpg", Color.RED);
        }
        MediaFiles.indexPhoneMedia();
        MediaFiles.connect("Mambo_Scroll");
        DroneMediaActivity activity = MediaFiles.openGallery(18);
        RecyclerView grid = activity.findViewById(R.id.rvMedia);

        // Starts the download of item 0 only.
        MediaFiles.cell(grid, 0).findViewById(R.id.txtDownload).performClick();
        // While it is copied, a grid of one row is scrolled to its end and back to the top.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 100);
        // Scrolling 1000 pixels down and back takes cell 0 off screen, so its view can be recycled
        // and bound again while the copy runs.
        grid.scrollBy(0, 1000);
        grid.scrollBy(0, -1000);
        ImageView preview = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgMediaPreView);
        // assertSame requires the very Bitmap cached under the item's name; a thumbnail left over
        // from another recycled item would fail.
        assertSame(MediasItemModel.getBitmap(MediaFiles.adapter(activity).getMediaItem(0).name),
                ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }
}
