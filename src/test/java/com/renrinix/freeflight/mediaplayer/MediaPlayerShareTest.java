/*
 * Checks that the player's YouTube button uploads the local video, both while the screen shows and
 * after the screen is paused, saved and stopped. An HTTP server on the loopback interface answers
 * as the upload service. Two Robolectric shadows send the Google client's connections to that
 * server and give the account credential a fixed token; instrumentedPackages lets those library
 * classes be shadowed. Each test waits for the uploaded indicator to become visible, then compares
 * the received body byte for byte with the file.
 */
package com.renrinix.freeflight.mediaplayer;

import static com.renrinix.freeflight.ui.media.MediaFiles.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.DefaultConnectionFactory;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.ui.media.MediaFiles;
import com.renrinix.freeflight3.ARSocialNetworksUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.api.client.http.javanet", "com.google.api.client.googleapis.extensions.android.gms.auth"},
        shadows = {MediaPlayerShareTest.Internet.class, MediaPlayerShareTest.PhoneAccount.class})
public class MediaPlayerShareTest {

    @Test
    public void aVideoIsSharedToYoutubeThroughTheSocialNetworkService() throws Exception {
        // An AtomicReference carries the body from the server's handler thread to the test thread.
        AtomicReference<byte[]> uploaded = new AtomicReference<>();
        // The server must start before the upload button is clicked, because starting it sets
        // Internet.sPort, which every redirected connection uses.
        HttpServer youtube = videoService(uploaded);
        File video = MediaFiles.video(MediaFiles.phoneFolder(), "Share_video.mp4");
        MediaPlayerActivity activity = playerOf(video).setup().get();

        activity.findViewById(R.id.button_media_upload_youtube).performClick();
        View uploadedIndicator = activity.findViewById(R.id.image_mediaplayer_uploaded_indicator);
        waitFor(() -> uploadedIndicator.getVisibility() == View.VISIBLE);
        // The whole file has to arrive in the single body the server keeps.
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded.get());
        // stop(0) closes the server without waiting for open exchanges.
        youtube.stop(0);
    }

    @Test
    public void anUploadGoesOnWhileThePilotIsAwayFromTheApp() throws Exception {
        AtomicReference<byte[]> uploaded = new AtomicReference<>();
        HttpServer youtube = videoService(uploaded);
        File video = MediaFiles.video(MediaFiles.phoneFolder(), "Away_video.mp4");
        ActivityController<MediaPlayerActivity> screen = playerOf(video).setup();

        screen.get().findViewById(R.id.button_media_upload_youtube).performClick();
        // The pilot leaves the app at once; the video is sent meanwhile.
        screen.pause().saveInstanceState(new Bundle()).stop();
        View uploadedIndicator = screen.get().findViewById(R.id.image_mediaplayer_uploaded_indicator);
        waitFor(() -> uploadedIndicator.getVisibility() == View.VISIBLE);
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded.get());
        // The screen is brought back only after the upload has been checked.
        screen.start().resume();
        youtube.stop(0);
    }

    /** The media player on that phone video, with a signed-in account of the phone that may upload it. */
    private static ActivityController<MediaPlayerActivity> playerOf(File video) {
        // Grants GET_ACCOUNTS and stores the account name for SHARE_YOUTUBE before the activity
        // exists. The returned controller is not set up, so each test chooses the lifecycle steps.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        ARSocialNetworksUtils.storeAccountName(app, "pilot@example.org", ARSocialNetworksUtils.SHARE_YOUTUBE);
        MediaInfos media = new MediaInfos(video.getAbsolutePath(), video.getAbsolutePath(), "run", video.getName(),
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, "2024-05-01T101500+0000", true);
        // isLocal is set after construction; the constructor's arguments do not cover it.
        media.isLocal = true;
        ArrayList<MediaInfos> medias = new ArrayList<>();
        medias.add(media);
        // The single media is passed as a parcelable list under EXTRA_MEDIAS.
        return Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent().putParcelableArrayListExtra(MediaPlayerActivity.EXTRA_MEDIAS, medias));
    }

    /** The video service, started on this machine: a resumable upload opens a session, then takes the video in
     * one piece, which it keeps in {@code uploaded}. */
    private static HttpServer videoService(AtomicReference<byte[]> uploaded) throws IOException {
        // Port 0 lets the system pick a free port on the loopback address; a backlog of 0 leaves
        // the queue size to the system.
        HttpServer youtube = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        youtube.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // A POST opens the upload session. It is answered with 200, a Location header and no
            // body (length -1). Location names the public service host, but Internet rewrites
            // every URL to the local port while keeping its path and query, so the next request
            // comes back here.
            if (exchange.getRequestMethod().equals("POST")) {
                exchange.getResponseHeaders().add("Location", "https://www.googleapis.com/upload/youtube/v3/videos?upload_id=7");
                exchange.sendResponseHeaders(200, -1);
            } else {
                // Any method other than POST is taken as the video request; its body is kept and
                // answered with a JSON id.
                uploaded.set(body);
                byte[] video = "{\"id\":\"v42\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The response length is the exact byte count of the JSON written just after.
                exchange.sendResponseHeaders(200, video.length);
                exchange.getResponseBody().write(video);
            }
            // Closing the exchange ends the response for both branches.
            exchange.close();
        });
        youtube.start();
        // sPort is static, so each call to videoService overwrites the port used by every later
        // redirected connection.
        Internet.sPort = youtube.getAddress().getPort();
        return youtube;
    }

    /** The phone's internet: it reaches the video service, here the stand-in on this machine. */
    @Implements(DefaultConnectionFactory.class)
    public static class Internet {
        static int sPort;

        @Implementation
        protected HttpURLConnection openConnection(URL url) throws IOException {
            return (HttpURLConnection) new URL("http", "127.0.0.1", sPort, url.getFile()).openConnection();
        }
    }

    /** The phone's Google account: the system gives the app its token. */
    @Implements(GoogleAccountCredential.class)
    public static class PhoneAccount {
        @Implementation
        protected String getToken() {
            // Replaces the credential's token lookup with a fixed value, so no account service is
            // consulted.
            return "pilot-token";
        }
    }
}
