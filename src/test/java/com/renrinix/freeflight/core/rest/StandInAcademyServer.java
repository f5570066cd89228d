/*
 * Answers the app's web calls from an in-process HTTP server on the loopback address. The
 * account's profile, runs, run details, personal data and received blackbox bytes are kept in
 * public fields that tests seed and read. start() empties the app's offline flight folders on the
 * app's run thread, then opens the server and sets the REST URL property. signIn, networkAvailable
 * and await drive the app until a condition holds. Every request goes through the synchronized
 * handle, which logs it, routes on path and method, and checks a bearer token built from the
 * password; stop() shuts down the app core and the server.
 */
package com.renrinix.freeflight.core.rest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.RunCollection;
import com.renrinix.freeflight.core.academy.RunOfflineManager;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the pilots' web service, the account service and the flight-record (blackbox)
 * upload service, on this machine: one account, its profile, its runs and its privacy choices.
 * start() points the app's REST base URL setting (freeflight.rest.url) at it.
 */
public class StandInAcademyServer {

    /**
     * Username and password are replaced when the app creates an account through POST
     * /api4/profile, and the new password becomes the bearer token.
     */
    public String username;
    public String password;
    public final JSONObject profile = new JSONObject();
    /** The account's runs by id, as the run list gives them. */
    public final Map<Integer, JSONObject> runs = new LinkedHashMap<>();
    /** The account's run details by id. */
    public final Map<Integer, JSONObject> runDetails = new HashMap<>();
    /** Newsletter and flight-data sync choices, as the account service keeps them. */
    public final JSONObject personalData = new JSONObject();
    /** Flight records received by the blackbox upload service, by session. */
    public final Map<String, ByteArrayOutputStream> blackboxFiles = new HashMap<>();
    /**
     * Method and path of every request, in arrival order; a copy-on-write list lets tests read it
     * while server threads add to it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Run-file bytes received so far, keyed by the upload's md5 field, so the chunks of one file
     * accumulate and the offset query can answer.
     */
    private final Map<String, ByteArrayOutputStream> mRunUploads = new HashMap<>();
    private HttpServer mServer;
    /**
     * Run ids start at 100 and go up by one for each run added, whether seeded by a test or
     * uploaded.
     */
    private int mNextRunId = 100;

    public StandInAcademyServer(String username, String password) {
        this.username = username;
        this.password = password;
        try {
            profile.put("id", 7).put("first_name", "Ada").put("last_name", "Pilot")
                    .put("modification_date", "2020-01-01T00:00:00").put("avatar", "avatar_" + username + ".jpg")
                    .put("user", new JSONObject().put("username", username).put("email", username + "@example.org"));
            // Defaults are newsletter off and flight-data sync on; a test may overwrite them
            // before signing in.
            personalData.put("newsletterSubscription", 0).put("synchronizeFlightDataWithMyParrot", 1);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so the constructor declares
            // nothing.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the service and points the app's web-service setting at it. The app's flight folders
     * are emptied first, as on a fresh install: their paths are kept in statics, so every test of a
     * run shares the first test's folders. They are emptied on the app's run thread, after the work
     * its start queued there (the parsing of flight files an earlier test left), so none comes back.
     */
    public StandInAcademyServer start() throws IOException, ReflectiveOperationException {
        RunOfflineManager offline = CoreManager.getInstance().getAcademyManager().getRunOfflineManager();
        RunCollection runs = offline.getRunCollection();
        // Waits for the run collection to report that it is inited before its run thread is used.
        await(runs::isInited);
        // The run thread's handler is a private field, so it is read by reflection; renaming that
        // field makes this throw NoSuchFieldException.
        java.lang.reflect.Field field = RunOfflineManager.class.getDeclaredField("mRunsOfflineHandler");
        field.setAccessible(true);
        android.os.Handler runThread = (android.os.Handler) field.get(offline);
        boolean[] emptied = new boolean[1];
        // Posting twice puts the clearing behind the tasks already queued and behind any tasks
        // those tasks post in turn.
        runThread.post(() -> runThread.post(() -> {
            for (String folder : new String[]{RunOfflineManager.PUD_FILES_PATH, RunOfflineManager.RUN_SUMMARY_FILES_PATH,
                    RunOfflineManager.RUN_DETAILS_FILES_PATH}) {
                // Each folder must already exist, since listFiles returns null for a missing one.
                for (java.io.File file : new java.io.File(folder).listFiles()) {
                    file.delete();
                }
            }
            runs.clear();
            emptied[0] = true;
        }));
        // Blocks the test until the run thread has finished the clearing.
        await(() -> emptied[0]);
        // Port 0 lets the system pick a free port, which is read back below for the URL; a backlog
        // of 0 means the default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool accepts several requests at once, but handle is synchronized, so they are
        // still served one at a time.
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                // Replying with 500 answers the exchange even when handling failed partway.
                reply(exchange, 500, "");
            }
        });
        mServer.start();
        // Set only after the server is listening, so the first request the app sends finds it up.
        System.setProperty("freeflight.rest.url", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        return this;
    }

    /** Signs the app in to this account through its academy manager, as its log-in screen does. */
    public AcademyManager signIn() {
        AcademyManager academyManager = CoreManager.getInstance().getAcademyManager();
        // connect is called only once the inner academy manager exists.
        await(() -> academyManager.getARAcademyManager() != null);
        academyManager.connect(username, password, new AcademyManager.EmptyRequestListener<>(this));
        // Signed in means both the connected flag and a loaded profile.
        await(() -> academyManager.isUserConnected() && academyManager.getProfile() != null);
        return academyManager;
    }

    /** The device reports no network of its own, so the screens' reachability checks answer at once. */
    public static void deviceNetworkDown() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info reads as no connection in Robolectric's connectivity shadow.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * The internet becomes reachable (or not), as the app's network status receiver reports it once
     * its reachability check is done.
     */
    public static void networkAvailable(boolean available) {
        // A reachability check still running reports after this one otherwise.
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().endsWith("InternetConnectionChecker"))));
        // The action and extra key are written out as strings here and must match what the app's
        // network-status listeners filter on.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("com.renrinix.freeflight4.NetworkStatus.notificationKey").putExtra("IsInternetReachableIntentKey", available));
        // Idling delivers the local broadcast to receivers on the main looper before this returns.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app's main looper, threads and this server run until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // Ten-second limit; on timeout an AssertionError fails the calling test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each pass idles the main looper, then sleeps 20 ms so app threads and this server
            // get time to run.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle delivers whatever the thread that met the condition has posted, before the
        // caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Stops the app's core (its sync threads), forgets the stand-in drones, then stops this server. */
    public void stop() {
        CoreManager.getInstance().stop();
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
        System.clearProperty("freeflight.rest.url");
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        mServer.stop(0);
    }

    /** A run of the account with its details, as if uploaded earlier from another device (flown by drone PI040 + id). */
    public synchronized int addRun(String uuid, String date, int productId, int totalRunTime, int crash,
                                   JSONArray detailsData) throws JSONException {
        // Synchronized like handle, because uploads also add runs from server threads.
        int id = mNextRunId++;
        runs.put(id, new JSONObject().put("id", id).put("uuid", uuid).put("date", date).put("product_id", productId)
                .put("serial_number", "PI040" + id)
                .put("run_time", totalRunTime).put("total_run_time", totalRunTime).put("crash", crash).put("visible", true));
        // The compact date gains only dashes and a T: 20240101100000 becomes 2024-01-01T100000,
        // with no colons; the date needs at least eight characters.
        runDetails.put(id, new JSONObject().put("uuid", uuid).put("date", date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                + date.substring(6, 8) + "T" + date.substring(8)).put("product_id", productId).put("serial_number", "PI040" + id).put("run_time", totalRunTime)
                .put("total_run_time", totalRunTime).put("crash", crash).put("details_data", detailsData));
        return id;
    }

    /**
     * Synchronized because server threads and the test thread's addRun share the maps.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        requests.add(method + " " + path);
        // Any /media/ request is answered with 404.
        if (path.startsWith("/media/")) {
            reply(exchange, 404, "");
        } else if (path.equals("/") && "GET".equals(method)) {
            String session = exchange.getRequestHeaders().getFirst("Session-ID");
            // A session whose upload has completed gets 403; any other session gets 200.
            reply(exchange, blackboxFiles.containsKey(session + ":done") ? 403 : 200, "");
        } else if (path.equals("/") && "POST".equals(method)) {
            String session = exchange.getRequestHeaders().getFirst("Session-ID");
            blackboxFiles.computeIfAbsent(session, k -> new ByteArrayOutputStream()).write(body);
            // A header such as bytes=0-199/200 splits into 0, 199 and 200; since 199 + 1 equals
            // 200, that chunk completes the file.
            String[] range = exchange.getRequestHeaders().getFirst("Content-Range").replace("bytes=", "").split("[-/]");
            boolean done = Long.parseLong(range[1]) + 1 == Long.parseLong(range[2]);
            if (done) {
                // An entry under session:done marks completion for the GET check above.
                blackboxFiles.put(session + ":done", new ByteArrayOutputStream());
            }
            // 201 while chunks remain, 200 for the last one.
            reply(exchange, done ? 200 : 201, "");
        } else if (path.equals("/api4/profile") && "POST".equals(method)) {
            JSONObject account = new JSONObject(new String(body, StandardCharsets.UTF_8));
            // Creating an account whose username equals the current one is refused with 400.
            if (account.optString("username").equals(username)) {
                reply(exchange, 400, "");
            } else {
                username = account.getString("username");
                password = account.getString("password");
                profile.put("user", new JSONObject().put("username", username).put("email", account.optString("email")));
                reply(exchange, 204, "");
            }
        } else if (path.startsWith("/V4/")) {
            // /V4/ paths check the Authorization header, while the authenticated paths below check
            // Authentication; both expect Bearer followed by the current password.
            if (!("Bearer " + password).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 401, "");
            } else if (path.endsWith("/getpersonaldata")) {
                reply(exchange, 200, personalData.toString());
            } else if (path.endsWith("/editpersonaldata")) {
                String text = new String(body, StandardCharsets.UTF_8);
                // The JSON object is cut out from the first { to the last }, so anything wrapped
                // around it in the body is ignored.
                JSONObject sent = new JSONObject(text.substring(text.indexOf('{'), text.lastIndexOf('}') + 1));
                personalData.put("newsletterSubscription", sent.getInt("newsletterSubscription"))
                        .put("synchronizeFlightDataWithMyParrot", sent.getInt("synchronizeFlightDataWithMyParrot"));
                reply(exchange, 204, "");
            } else {
                // Any other /V4/ call removes every run of the account.
                runs.clear();
                reply(exchange, 204, "");
            }
        } else if (!("Bearer " + password).equals(exchange.getRequestHeaders().getFirst("Authentication"))) {
            // Every path not matched above requires an Authentication header of Bearer plus the
            // password, or gets 401.
            reply(exchange, 401, "");
        } else if (path.equals("/api4/profile/") && "GET".equals(method)) {
            reply(exchange, 200, profile.toString());
        } else if (path.equals("/api4/profile") && "PUT".equals(method)) {
            JSONObject changes = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                profile.put(key, changes.get(key));
            }
            reply(exchange, 204, "");
        } else if (path.equals("/api4/runs/")) {
            // Runs are listed in insertion order, since the map is a LinkedHashMap.
            reply(exchange, 200, new JSONArray(runs.values()).toString());
        } else if (path.matches("/api4/runs/\\d+/details/")) {
            // The id is the fourth segment: /api4/runs/100/details/ splits into an empty string,
            // api4, runs, 100 and details.
            JSONObject details = runDetails.get(Integer.parseInt(path.split("/")[3]));
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // Details are sent gzipped; the stream is closed before toByteArray so that its
            // trailer is written.
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(details.toString().getBytes(StandardCharsets.UTF_8));
            }
            reply(exchange, 200, zipped.toByteArray());
        } else if (path.matches("/api4/runs/\\d+") && "DELETE".equals(method)) {
            runs.remove(Integer.parseInt(path.split("/")[3]));
            reply(exchange, 204, "");
        } else if (path.startsWith("/api4/runs/upload/offset/")) {
            // /api4/runs/upload/offset/ followed by an md5 puts that md5 at segment 5; an md5 not
            // seen yet answers offset 0.
            ByteArrayOutputStream received = mRunUploads.get(path.split("/")[5]);
            reply(exchange, 200, "{\"offset\": " + (received == null ? 0 : received.size()) + "}");
        } else if (path.equals("/api4/runs/upload/")) {
            // The reply is either a JSON offset for a partial upload or the new run id in quotes.
            reply(exchange, 200, receiveRunPart(exchange, body));
        } else {
            reply(exchange, 204, "");
        }
    }

    /** One multipart chunk of a gzipped run detail file; the last one makes the run and answers its id. */
    private String receiveRunPart(HttpExchange exchange, byte[] body) throws IOException, JSONException {
        // ISO-8859-1 maps each byte to one char, so string indexes are also byte offsets into
        // body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The body starts with two dashes and the boundary, ended by CRLF.
        String boundary = text.substring(2, text.indexOf("\r\n"));
        // The md5 value is the line that follows the blank line after that part's header.
        String md5 = text.split("name=\"md5\"\r\n\r\n")[1].split("\r\n")[0];
        // File content starts after the first blank line following the file part's header and ends
        // before CRLF, two dashes and the boundary.
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"file\"")) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        ByteArrayOutputStream received = mRunUploads.computeIfAbsent(md5, k -> new ByteArrayOutputStream());
        received.write(body, start, end - start);
        // Here the form is bytes start-end/total without '='; bytes 0-99/300 is partial and gets
        // the size received so far, while a chunk ending at 300 of 300 completes the file.
        String[] range = exchange.getRequestHeaders().getFirst("Content-Range").replace("bytes ", "").split("[-/]");
        if (Long.parseLong(range[1]) < Long.parseLong(range[2])) {
            return "{\"offset\": " + received.size() + "}";
        }
        // The accumulated bytes are gunzipped and parsed as the run's detail JSON.
        JSONObject details = new JSONObject(new String(readAll(new GZIPInputStream(
                new java.io.ByteArrayInputStream(received.toByteArray()))), StandardCharsets.UTF_8));
        // Removing the dashes and the T reverses addRun's date formatting.
        String date = details.getString("date").replaceAll("[-T]", "");
        int id = addRun(details.getString("uuid"), date, details.getInt("product_id"), details.getInt("total_run_time"),
                details.optInt("crash"), details.getJSONArray("details_data"));
        // addRun sets a generated serial number; the uploaded one replaces it in both maps.
        runs.get(id).put("serial_number", details.getString("serial_number"));
        runDetails.get(id).put("serial_number", details.getString("serial_number"));
        // The new id is returned as a JSON string, in quotes.
        return "\"" + id + "\"";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        reply(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        // A 204 or an empty body sends length -1, which tells HttpServer there is no response
        // body.
        exchange.sendResponseHeaders(code, code == 204 || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // Closing the response body stream ends the exchange.
            out.write(body);
        }
    }
}
