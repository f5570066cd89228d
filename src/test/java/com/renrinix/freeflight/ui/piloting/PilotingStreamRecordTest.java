/*
 * Records the drone camera's stream on the phone and checks that the resulting file appears in the
 * media screen. With no SD card on the drone, pressing record starts a phone-side recording. The
 * test feeds two access units, stops, and finds the written file through the media-scan broadcast
 * the app sent. The MediaMuxer shadow gives the written samples an MP4 box layout on stop. The
 * MediaScanner provider answers media-store queries under the "media" authority with that same
 * scanned file, which the media screen's list must then show first.
 */
package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.arstream2.ARStream2Receiver;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.media.DroneMediaActivity;
import com.renrinix.freeflight.ui.media.GalleryMediaAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renrinix.freeflight.arstreamminicam", shadows = PilotingStreamRecordTest.Mp4Muxer.class)
public class PilotingStreamRecordTest {

    private PilotingDrone link;

    @After
    public void disconnect() {
        if (link != null) {
            link.disconnect();
        }
    }

    @Test
    public void recordingTheCameraStreamMakesAVideoTheMediaScreenLists() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers MediaScanner for the "media" authority, so the app's media-store queries reach
        // it.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        System.clearProperty(StandInDrone.MEDIA_PROPERTY); // no SD card in the camera: the phone records the stream
        link = PilotingDrone.connectMamboWifi("Piloting_StreamRecord");
        PilotingActivity piloting = link.open(PilotingActivity.class, null);
        link.says("MiniDroneMinicamStatePowerModeChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_NORMAL);

        piloting.findViewById(R.id.video_record_button).performClick();
        PilotingDrone.waitFor(() -> link.model.isVideoRecording());
        // Repeats delivery of the unit at time 0 until deliver's result is above 1.
        PilotingDrone.waitFor(() -> ARStream2Receiver.deliver(PilotingVideoStreamTest.ACCESS_UNIT, 0) > 1);
        // A second delivery with a later timestamp, to give the recording two units in sequence.
        ARStream2Receiver.deliver(PilotingVideoStreamTest.ACCESS_UNIT, 33333);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        piloting.findViewById(R.id.video_record_button).performClick();
        PilotingDrone.waitFor(() -> !link.model.isVideoRecording());
        File video = new File(scanned().getPath());
        // Two 24-byte units make 48 bytes; the muxer shadow adds a 16-byte ftyp box and an 8-byte
        // mdat header, so a file holding both samples is 72 bytes and passes the check.
        assertTrue(video.length() >= 2 * PilotingVideoStreamTest.ACCESS_UNIT.length);

        DroneMediaActivity media = link.open(DroneMediaActivity.class, null);
        RecyclerView list = media.findViewById(R.id.rvMedia);
        // Waits until the adapter exists and holds items, and its first item has the recorded
        // file's name.
        PilotingDrone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && video.getName().equals(((GalleryMediaAdapter) list.getAdapter()).getItemByPos(0).name));
    }

    /** The file the app handed to the media scanner. */
    static Uri scanned() {
        // Returns the data of the first scan-file broadcast the application recorded, or Uri.EMPTY
        // when none was sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                return intent.getData();
            }
        }
        return Uri.EMPTY;
    }

    /**
     * The platform's MP4 muxer: Robolectric's writes the bare samples; this one also boxes them
     * (ftyp, mdat) as an MP4 file is laid out.
     */
    @Implements(MediaMuxer.class)
    public static class Mp4Muxer extends ShadowMediaMuxer {
        @RealObject private MediaMuxer mMuxer;
        private String mPath;

        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            mPath = path;
            super.__constructor__(path, format);
        }

        @Implementation
        protected void stop() throws IOException {
            // The muxer's own stop runs first, so all samples are on disk before they are read
            // back.
            reflector(Stop.class, mMuxer).stop();
            byte[] samples = Files.readAllBytes(Paths.get(mPath));
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(mPath))) {
                // The ftyp box is a 4-byte size of 16, the type and brand "ftypisom", then a zero
                // minor version: 4 + 8 + 4 = 16 bytes.
                out.writeInt(16);
                out.writeBytes("ftypisom");
                out.writeInt(0);
                // The mdat size counts its own 8-byte header, so 48 bytes of samples give 56.
                out.writeInt(8 + samples.length);
                out.writeBytes("mdat");
                out.write(samples);
            }
        }

        @ForType(MediaMuxer.class)
        interface Stop {
            @Direct
            void stop();
        }
    }

    /** The phone's media store: answers with the videos the media scanner was given, by folder. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are whatever the caller asked for; the row fills the first two
            // with the file name and absolute path.
            MatrixCursor cursor = new MatrixCursor(projection);
            File file = new File(scanned().getPath());
            // Only video queries whose first selection argument names the file's parent folder get
            // the row; for example, a file in folder X matches when args[0] is X.
            if (uri.getPath().startsWith("/external/video") && file.getParentFile() != null && file.getParentFile().getName().equals(args[0])) {
                cursor.addRow(new Object[]{file.getName(), file.getAbsolutePath()});
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider loads; the remaining operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
