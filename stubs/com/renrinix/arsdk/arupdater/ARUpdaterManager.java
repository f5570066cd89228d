/* Stand-in for the drone SDK's firmware updater (not served). A firmware file (.plf) lies in
 * <folder>/plfFolder/<product id as %04x>/ and, in the stand-in, is a text placeholder whose first line is
 * its version ("1.2.3"); a file whose first line is no version is broken. */
package com.renrinix.arsdk.arupdater;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class ARUpdaterManager {
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)*");

    private final ARUpdaterDownloader mDownloader = new ARUpdaterDownloader();
    private final ARUpdaterUploader mUploader = new ARUpdaterUploader();

    public ARUpdaterManager() throws ARUpdaterException {
    }

    public ARUpdaterDownloader getARUpdaterDownloader() {
        return mDownloader;
    }

    public ARUpdaterUploader getARUpdaterUploader() {
        return mUploader;
    }

    public void dispose() {
        mDownloader.dispose();
        mUploader.dispose();
    }

    /** Negative, zero or positive as version a is lower than, equal to or higher than b (numbers compared part by part). */
    public static int comparePlfVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0, y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The version of the firmware file (its trimmed first line), or null when unreadable or broken. */
    public static String readPlfVersion(String plfPath) {
        try (BufferedReader in = new BufferedReader(new FileReader(plfPath))) {
            String line = in.readLine();
            return line != null && VERSION.matcher(line.trim()).matches() ? line.trim() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The product's firmware file in the folder, or null. */
    static File findPlf(String folder, ARDISCOVERY_PRODUCT_ENUM product) {
        File dir = new File(new File(folder, "plfFolder"), String.format("%04x", ARDiscoveryService.getProductID(product)));
        File[] files = dir.listFiles((d, name) -> name.endsWith(".plf"));
        return files == null || files.length == 0 ? null : files[0];
    }

    /** Compares version with the product's firmware file in the folder. */
    public ARUpdaterUploadPlfVersionInfo isPlfVersionUpToDate(ARDISCOVERY_PRODUCT_ENUM product, String version, String folder) throws ARUpdaterException {
        File plf = findPlf(folder, product);
        String local = plf == null ? null : readPlfVersion(plf.getPath());
        if (local == null || version == null) {
            throw new ARUpdaterException(ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR);
        }
        return new ARUpdaterUploadPlfVersionInfo(comparePlfVersions(version, local) >= 0, local);
    }
}
