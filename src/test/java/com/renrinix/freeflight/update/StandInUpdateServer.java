package com.renrinix.freeflight.update;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.core.rest.MD5Manager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the firmware update server, on this machine. It offers, for each product, the
 * firmware file put in it: the update request of a product answers "5|url|md5|size|version" (the
 * form the app parses), or "0|" when nothing is offered. One server serves the whole test run (the
 * app keeps its web services client); start() empties it and points the app's web services
 * setting (freeflight.rest.url) at it.
 */
public class StandInUpdateServer {

    /**
     * One instance serves the whole run; start() is synchronized, so only one HTTP server is ever
     * created.
     */
    private static StandInUpdateServer sServer;
    /**
     * Concurrent maps are used because requests are handled on pool threads while the tests write
     * offers.
     */
    private final Map<String, String> mAnswers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private HttpServer mServer;

    public static synchronized StandInUpdateServer start() throws IOException {
        if (sServer == null) {
            sServer = new StandInUpdateServer();
            sServer.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // A cached pool lets requests, such as a file download and an update query, be served
            // at once.
            sServer.mServer.setExecutor(Executors.newCachedThreadPool());
            sServer.mServer.createContext("/", sServer::handle);
            sServer.mServer.start();
        }
        // Each start() empties the previous test's offers and files.
        sServer.mAnswers.clear();
        sServer.mFiles.clear();
        System.setProperty("freeflight.rest.url", "http://127.0.0.1:" + sServer.mServer.getAddress().getPort() + "/");
        return sServer;
    }

    /** The app's setting names no server again: it finds no internet. */
    public void stop() {
        System.clearProperty("freeflight.rest.url");
    }

    /** Offers a firmware placeholder of that version (its first line) as the product's latest. */
    public void offer(ARDISCOVERY_PRODUCT_ENUM product, String version) throws IOException {
        // The product ID is written as four lowercase hex digits: ID 2305 gives "0901".
        String id = String.format("%04x", ARDiscoveryService.getProductID(product));
        String path = "/firmwares/" + id + "/firmware_" + version + ".plf";
        byte[] content = (version + "\n").getBytes(StandardCharsets.UTF_8);
        // MD5Manager hashes a File, so the content is written to a temp file, hashed, then
        // deleted.
        File file = File.createTempFile("firmware", ".plf");
        Files.write(file.toPath(), content);
        mFiles.put(path, content);
        // Version 1.2.0 has 6 bytes of content, giving
        // "5|/firmwares/0901/firmware_1.2.0.plf|<md5>|6|1.2.0" when the ID is "0901".
        mAnswers.put(id, "5|" + path + "|" + MD5Manager.getMD5(file) + "|" + content.length + "|" + version);
        file.delete();
    }

    /** Answers the firmware list of that name (e.g. "firmware_blacklist.php") with that line. */
    public void answerList(String name, String line) {
        // Lists are served under /Drones/ under the name given.
        mFiles.put("/Drones/" + name, line.getBytes(StandardCharsets.UTF_8));
    }

    public void offerNothing(ARDISCOVERY_PRODUCT_ENUM product) {
        mAnswers.remove(String.format("%04x", ARDiscoveryService.getProductID(product)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.endsWith("/update.php")) {
            // The product ID must be the second path segment, as in "/x/0901/update.php".
            String id = path.split("/")[2];
            // A product with no offer gets "0|".
            body = mAnswers.getOrDefault(id, "0|").getBytes(StandardCharsets.UTF_8);
        } else {
            body = mFiles.get(path);
        }
        // A length of -1 means no body follows; paths not served get 404.
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
