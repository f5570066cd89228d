/*
 * Removes leftover partial downloads from local media storage. For each known product name, it
 * lists the folder named after that product under ARMediaManager.LOCAL_MEDIA_MASS_STORAGE_PATH. It
 * then deletes files whose names start with "downloading_" and that were last modified more than
 * 24 hours ago; newer partial files are left alone. clean does disk I/O and is meant for a worker
 * thread. cleanAsync runs it on a new thread with no result or completion callback.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaManager;

import java.io.File;
import java.util.HashSet;

public class IncompleteDownloadCleaner
{
    private static final String TAG = "IncompleteDownloadCleaner";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, computed in int arithmetic, which stays below
     * Integer.MAX_VALUE.
     */
    private static final long MEDIA_DOWNLOAD_RESUME_LIMIT_MS = 24 * 60 * 60 * 1000; // 24h

    public static void cleanAsync()
    {
        new Thread(new Runnable()
        {
            @Override
            @WorkerThread
            public void run()
            {
                clean();
            }
        }).start();
    }

    @WorkerThread
    public static void clean()
    {
        // Uses a set so that product names shared by several enum values are scanned only once.
        HashSet<String> deviceNames = new HashSet<>();
        for (ARDISCOVERY_PRODUCT_ENUM product : ARDISCOVERY_PRODUCT_ENUM.values()) {
            // The two sentinel values are not products and are skipped.
            if (product != ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX &&
                    product != ARDISCOVERY_PRODUCT_ENUM.eARDISCOVERY_PRODUCT_UNKNOWN_ENUM_VALUE) {
                String productName = ARDiscoveryService.getProductName(product);
                deviceNames.add(productName);
            }
        }

        long currentTime = System.currentTimeMillis();
        final long mediaLimitTime = currentTime - MEDIA_DOWNLOAD_RESUME_LIMIT_MS;

        for (String deviceName : deviceNames) {
            // An empty name would make the path the base directory itself, so it is skipped.
            if (!TextUtils.isEmpty(deviceName)) {
                String mediaDirPath = ARMediaManager.LOCAL_MEDIA_MASS_STORAGE_PATH.concat(deviceName);
                File mediaDir = new File(mediaDirPath);
                // listFiles returns null when the folder does not exist or is not a directory, so
                // products without a folder are skipped.
                File[] files = mediaDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().startsWith("downloading_")) {
                            // A file is deleted only when its last change predates now minus 24 h:
                            // a file modified 25 h ago is removed, and one modified 23 h ago
                            // stays.
                            if (mediaLimitTime > files[i].lastModified()) {
                                Log.d(TAG, "delete " + files[i].getAbsolutePath());
                                files[i].delete();
                            }
                        }
                    }
                }
            }
        }
    }
}
