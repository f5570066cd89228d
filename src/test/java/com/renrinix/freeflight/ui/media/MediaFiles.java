package com.renrinix.freeflight.ui.media;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.armedia.ARMediaManager;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.ui.home.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in drone's media folder, the phone's media folder and the phone's media index.
 */
public final class MediaFiles {

    private MediaFiles() {
    }

    /** Connects the app to a stand-in mini drone of that name, as its user drone. */
    public static StandInDrone connect(String name) {
        // The name must be in the drones property before StandInDrone.get, which looks the drone
        // up by that name.
        System.setProperty(StandInDrone.DRONES_PROPERTY, name + ":MINIDRONE");
        ARDiscoveryDeviceService service = StandInDrone.get(name).getDeviceService();
        // Made the user drone before connecting, so the app treats the connection as its user
        // drone's.
        CoreManager.getInstance().getUserSettings().setCurrentUserDrone(service);
        CoreManager.getInstance().getConnectionManager().connectDrone(service);
        // Returns only once the model is a DelosModel with the drone connected; otherwise it fails
        // after 10 s.
        waitFor(() -> CoreManager.getInstance().getModelStore().getModel() instanceof DelosModel
                && ((DelosModel) CoreManager.getInstance().getModelStore().getModel()).getConnectionState().isDroneConnected());
        return StandInDrone.get(name);
    }

    /** Runs the main looper (its clock too, for frames) until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Real time, not looper time: background threads (drone, files, decoding) need wall-clock
        // time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advances the looper clock 10 ms per round so delayed messages and frames run, then
            // sleeps 10 ms so other threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            SystemClock.sleep(10);
        }
        // A final idle runs what the condition's change queued, so callers see a settled UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cell of the grid at that position, once the grid is laid out on a phone's screen. */
    public static View cell(RecyclerView grid, int position) {
        // Pending adapter updates are applied first, otherwise the layout below would use stale
        // items.
        shadowOf(Looper.getMainLooper()).idle();
        // Measured and laid out at 1080 x 1920 so RecyclerView binds view holders. The position
        // must fall within that first screen, or there is no holder and this throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A fresh folder that the stand-in drone keeps its media in. */
    public static File droneFolder() throws IOException {
        File dir = Files.createTempDirectory("drone-media").toFile();
        // Later StandInDrone lookups read the media folder from this property, so only the latest
        // folder is used.
        System.setProperty(StandInDrone.MEDIA_PROPERTY, dir.getAbsolutePath());
        return dir;
    }

    /** The phone's folder of the medias of the product ("Minidrone" for a mini drone), emptied. */
    public static File phoneFolder() {
        File dir = new File(ARMediaManager.LOCAL_MEDIA_MASS_STORAGE_PATH + "Minidrone");
        dir.mkdirs();
        // Only the folder's direct entries are deleted; a subfolder with content stays.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        return dir;
    }

    /** A photo as the drone takes it: a JPEG whose EXIF description holds its date in JSON. */
    public static File photo(File dir, String name, int color) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, "{\"media_date\":\"2024-05-01T1015" + (10 + color % 50) + "+0000\"}");
        exif.saveAttributes();
        return file;
    }

    /** A video as the phone keeps it: its date in JSON in a "pvat" atom. */
    public static File video(File dir, String name) throws IOException {
        File file = new File(dir, name);
        byte[] json = "{\"media_date\":\"2024-05-02T101500+0000\"}".getBytes(StandardCharsets.UTF_8);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // Atom size counts the 4-byte size and 4-byte type: 8 + 39 bytes of JSON = 47.
            out.writeInt(8 + json.length);
            out.writeBytes("pvat");
            out.write(json);
        }
        return file;
    }

    /** Serves the phone's media folders, which the app may read and write, as the system's media index does
     * (files by folder, or bucket, name); returns the product's folder, emptied. */
    public static File indexPhoneMedia() {
        // Storage permissions are granted first, so the app may read the index and write to the
        // folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        return phoneFolder();
    }

    /** The screen that the welcome screen opens when that view is clicked. */
    public static <T extends Activity> T fromWelcome(int viewId, Class<T> screen) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(viewId).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        // Fails unless the click started exactly that screen; the screen is then built from that
        // intent so it gets the same extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the media screen from the welcome screen's gallery card, once its grid lists that many medias. */
    public static DroneMediaActivity openGallery(int count) {
        DroneMediaActivity activity = fromWelcome(R.id.cardGallery, DroneMediaActivity.class);
        // count must equal every media the grid lists, drone and phone together, or this times
        // out.
        waitFor(() -> adapter(activity).getItemCount() == count);
        return activity;
    }

    public static GalleryMediaAdapter adapter(DroneMediaActivity activity) {
        // The adapter of the media grid, cast to the type the tests read items from.
        return (GalleryMediaAdapter) ((RecyclerView) activity.findViewById(R.id.rvMedia)).getAdapter();
    }

    /**
     * Serves MediaStore queries from the phone's folders: selectionArgs[0] names the folder under
     * the mass-storage path.
     */
    public static class MediaIndex extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row fills the projection with name then absolute path, so the projection must
            // have exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // URIs whose path holds "video" list only .mp4 files; all other URIs list every other
            // file.
            boolean video = uri.getPath().contains("video");
            File[] files = new File(ARMediaManager.LOCAL_MEDIA_MASS_STORAGE_PATH + selectionArgs[0]).listFiles();
            // Only "/external" volumes are served; other URIs, or a missing folder, give an empty
            // cursor.
            if (uri.getPath().startsWith("/external") && files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".mp4") == video) {
                        cursor.addRow(new Object[]{file.getName(), file.getAbsolutePath()});
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
