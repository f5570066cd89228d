package com.renrinix.freeflight.ui.media.sdcard;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.IDroneMediaController;
import com.renrinix.freeflight.ui.media.MediaFiles;
import com.renrinix.freeflight.update.view.CircularSlider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Uses native graphics mode so that the bitmap the photo helper draws and compresses to JPEG is
 * encoded by real graphics code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdCardInfoTest {

    @Test
    public void showsStorageUseAndMediaCountThenFormats() throws Exception {
        HttpServer server = mediaServer();
        File drone = MediaFiles.droneFolder();
        MediaFiles.photo(drone, "SdCard_photo.jpg", Color.RED);
        // Sets the file's length without writing any data, so the drone folder holds a
        // 2,500,000-byte video next to the small JPEG above.
        try (RandomAccessFile video = new RandomAccessFile(new File(drone, "SdCard_video.mp4"), "rw")) {
            video.setLength(2_500_000);
        }
        StandInDrone mambo = MediaFiles.connect("Mambo_SdCard");

        SdCardInfoActivity activity = MediaFiles.fromWelcome(R.id.sdCardContainer, SdCardInfoActivity.class);
        TextView medias = activity.findViewById(R.id.txtMediasValue);
        // The text is filled in after the screen has loaded, so the test runs the looper until it
        // appears.
        waitFor(() -> "1 videos, 1 photos".equals(medias.getText().toString()));
        // The drone's storage: 3 MB used of the folder's disk
        CircularSlider used = activity.findViewById(R.id.slider_update_progress);
        assertEquals(3f, used.getCurrentValue(), 0f);
        // The maximum is the free-and-used size of the folder's disk in decimal megabytes,
        // truncated to an int, as in total bytes / 1,000,000.
        assertEquals((int) (drone.getTotalSpace() / 1000000), used.getMaximumValue(), 0f);

        activity.findViewById(R.id.btnFormat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> mambo.getLastArgs("MiniDroneMinicamMassStorageFormat") != null);
        assertEquals("0 videos, 0 photos", medias.getText().toString());
        assertEquals(0f, used.getCurrentValue(), 0f);
        server.stop(0);
        System.clearProperty(IDroneMediaController.BASE_URL_PROPERTY);
    }

    @Test
    public void showsTheMediaCountAgainAfterAPause() throws Exception {
        HttpServer server = mediaServer();
        // The drone folder is left empty here, so the one video and one photo expected below match
        // the server's list.
        MediaFiles.droneFolder();
        MediaFiles.connect("Mambo_SdPause");

        SdCardInfoActivity activity = MediaFiles.fromWelcome(R.id.sdCardContainer, SdCardInfoActivity.class);
        TextView medias = activity.findViewById(R.id.txtMediasValue);
        waitFor(() -> "1 videos, 1 photos".equals(medias.getText().toString()));

        // The display turns off and on while the card stays plugged in.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        // Runs the work that the resume posted before checking the text again.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "1 videos, 1 photos".equals(medias.getText().toString()));
        server.stop(0);
        System.clearProperty(IDroneMediaController.BASE_URL_PROPERTY);
    }

    /** The camera's media server, on this machine, that the app is pointed at: one photo and one video. */
    private static HttpServer mediaServer() throws java.io.IOException {
        // One entry per media, each with a uid, a date and a resource giving its type, path and
        // size as a string.
        byte[] list = ("[{\"uid\":\"photo.jpg\",\"date\":\"20240501101500\",\"resource\":[{\"type\":\"photo\",\"path\":\"/p.jpg\",\"size\":\"1000\"}]},"
                + "{\"uid\":\"video_12.mp4\",\"date\":\"20240501101600\",\"resource\":[{\"type\":\"video\",\"path\":\"/v.mp4\",\"size\":\"2000\"}]}]")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, and the port actually bound is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches this path and any path below it, and every request gets the same
        // list with status 200 and its exact length.
        server.createContext("/api/v1/medias", exchange -> {
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
        // The property holds host and port only, with no scheme.
        System.setProperty(IDroneMediaController.BASE_URL_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
