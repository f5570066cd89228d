package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.livestream.social.facebook.StreamFacebookApi;
import com.renrinix.freeflight.piloting.ui.LiveConnectionFragment;
import com.sun.net.httpserver.HttpServer;

import net.ossrs.yasea.SrsPublisher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renrinix.freeflight.arstreamminicam", shadows = PilotingLiveStreamTest.Cellular.class)
public class PilotingLiveStreamTest {

    private PilotingDrone link;

    @After
    public void disconnect() {
        // The StreamFacebookApi tests never connect a drone, so link can be null here.
        if (link != null) {
            link.disconnect();
        }
    }

    /** The Facebook SDK keeps its token from one test to the next: the pilot logs out. */
    @After
    public void logOut() {
        // Skips the reset in tests where the SDK was never set up.
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void withoutAnAccountTheLiveButtonAsksForTheSignInAndFacebookOpensItsLogIn() throws IOException {
        link = PilotingDrone.connectMamboWifi("Piloting_LiveNoAccount");
        PilotingActivity piloting = link.open(PilotingActivity.class, null);
        piloting.findViewById(R.id.live_button).performClick();
        PilotingDrone.idle();
        // With no account, the live button must add LiveConnectionFragment under its class name as
        // tag.
        assertNotNull(piloting.getSupportFragmentManager().findFragmentByTag(LiveConnectionFragment.class.getName()));

        // With the pilots' service reachable, "Continue with Facebook" starts the SDK's log-in.
        try (ServerSocket service = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The property is cleared in finally so later tests do not see this port.
            System.setProperty("freeflight.rest.url", "http://127.0.0.1:" + service.getLocalPort() + "/");
            piloting.findViewById(R.id.fragment_live_connection_facebook_button).performClick();
            // getNextStartedActivity takes each started intent off Robolectric's queue, so every
            // poll looks at the next one until FacebookActivity appears.
            PilotingDrone.waitFor(() -> {
                Intent started = shadowOf(piloting).getNextStartedActivity();
                return started != null && FacebookActivity.class.getName().equals(started.getComponent().getClassName());
            });
        } finally {
            System.clearProperty("freeflight.rest.url");
        }
    }

    @Test
    public void aLiveBroadcastOpensPublishesAndEnds() throws IOException {
        List<String> graph = new CopyOnWriteArrayList<>();
        HttpServer facebook = graph(graph);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CHANGE_NETWORK_STATE);
        link = PilotingDrone.connectMamboWifi("Piloting_Live");
        // A logged-in pilot with the publish_video permission; the remaining constructor arguments
        // are left null.
        AccessToken.setCurrentAccessToken(new AccessToken("pilot-token", "app", "pilot", Collections.singleton("publish_video"), null, null, null, null, null));
        PilotingActivity piloting = link.open(PilotingActivity.class, null);
        ConnectivityManager connectivity = (ConnectivityManager) piloting.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Opening a connection through this Network goes through the Cellular shadow registered in
        // @Config.
        Network cellular = ShadowNetwork.newInstance(7);
        // Every network callback the app registered is told this network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(cellular);
        }

        piloting.findViewById(R.id.live_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the screen drops a second tap within 100 ms
        piloting.findViewById(R.id.video_record_button).performClick();
        StreamSocialAccountManager social = StreamSocialAccountManager.getInstance();
        PilotingDrone.waitFor(() -> social.getLiveStreamEntry().isReadyToPublish());
        // The first request creates the live video with the pilot's token.
        assertEquals("POST /me/live_videos?access_token=pilot-token", graph.get(0));
        // The publisher is reached through the private fields rmtpLiveStream and mPublisher. Its
        // only published URL must be the stream_url from the create response.
        SrsPublisher rtmp = ReflectionHelpers.getField(ReflectionHelpers.getField(social, "rmtpLiveStream"), "mPublisher");
        assertEquals(Collections.singletonList("rtmp://live.example/rtmp/41-key"), rtmp.getPublishedUrls());
        assertTrue(social.getEncoderLiveStreamHelper().isCanSendData());

        // The drone's next report refreshes the screen, whose record button now ends the broadcast.
        link.says("CommonCommonStateBatteryStateChanged", (byte) 90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        piloting.findViewById(R.id.video_record_button).performClick();
        // The end request uses id 41, taken from the create response.
        PilotingDrone.waitFor(() -> graph.size() == 2 && !social.getLiveStreamEntry().isReadyToPublish());
        assertEquals("POST /41?end_live_video=true&access_token=pilot-token", graph.get(1));
        facebook.stop(0);
    }

    @Test
    public void anEndAskedWhileTheCreateIsPendingEndsTheNewLiveVideo() throws IOException {
        List<String> graph = new CopyOnWriteArrayList<>();
        HttpServer facebook = graph(graph);
        StreamFacebookApi api = facebookApi();
        Network cellular = ShadowNetwork.newInstance(7);

        // The end is asked without waiting, while the create is still pending. The second request
        // must still end live video 41 once its id is known.
        api.openLiveStream(error -> { }, cellular);
        api.endLiveStream(cellular);
        PilotingDrone.waitFor(() -> graph.size() == 2);
        assertEquals("POST /41?end_live_video=true&access_token=pilot-token", graph.get(1));
        facebook.stop(0);
    }

    @Test
    public void aSecondEndOfTheSameLiveVideoEndsNothingMore() throws IOException {
        List<String> graph = new CopyOnWriteArrayList<>();
        HttpServer facebook = graph(graph);
        StreamFacebookApi api = facebookApi();
        Network cellular = ShadowNetwork.newInstance(7);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Failures on background threads would not fail the test by themselves, so every uncaught
        // exception is collected. The previous handler is restored in finally.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            api.openLiveStream(error -> { }, cellular);
            // A publish name is present once the create has been answered.
            PilotingDrone.waitFor(() -> api.getPublishName() != null);
            api.endLiveStream(cellular);
            api.endLiveStream(cellular);
            api.openLiveStream(error -> { }, cellular);
            // Three requests mean create, one end, and the second create, so the repeated end
            // sends nothing.
            PilotingDrone.waitFor(() -> graph.size() == 3 && api.getPublishName() != null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Neither the double end nor the reopen may throw on any thread.
        assertEquals(Collections.emptyList(), crashes);
        facebook.stop(0);
    }

    /** The social network's web service on this machine, reached through the cellular network; it records the requests. */
    private static HttpServer graph(List<String> graph) throws IOException {
        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system.
        HttpServer facebook = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context at "/" receives every path.
        facebook.createContext("/", exchange -> {
            graph.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // Only /me/live_videos gets the create body with id 41 and the stream URL; every other
            // path gets success true.
            byte[] body = (exchange.getRequestURI().getPath().equals("/me/live_videos")
                    ? "{\"id\":\"41\",\"stream_url\":\"rtmp://live.example/rtmp/41-key\"}" : "{\"success\":true}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        facebook.start();
        // Stored in the shadow's static field, so redirected connections reach the server started
        // last.
        Cellular.sPort = facebook.getAddress().getPort();
        return facebook;
    }

    /** The app's Facebook service, with a pilot logged in. */
    private static StreamFacebookApi facebookApi() {
        if (!FacebookSdk.isInitialized()) {
            // Running FacebookInitProvider initializes the SDK, which must happen before the
            // access token is set.
            Robolectric.setupContentProvider(FacebookInitProvider.class);
        }
        AccessToken.setCurrentAccessToken(new AccessToken("pilot-token", "app", "pilot", Collections.singleton("publish_video"), null, null, null, null, null));
        return StreamSocialAccountManager.getInstance().getFacebookApi();
    }

    /** The phone's cellular network: it reaches the social network's web service, here the stand-in on this machine. */
    @Implements(Network.class)
    public static class Cellular extends ShadowNetwork {
        static int sPort;

        @Implementation
        protected URLConnection openConnection(URL url) throws IOException {
            return new URL("http", "127.0.0.1", sPort, url.getFile()).openConnection();
        }
    }
}
