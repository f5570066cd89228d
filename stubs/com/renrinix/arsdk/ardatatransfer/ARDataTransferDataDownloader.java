/* Stand-in for the drone SDK's flight-record (data) downloader (not served): a stand-in drone keeps no flight
 * records, so its runnable finds no file to download. */
package com.renrinix.arsdk.ardatatransfer;

import com.renrinix.arsdk.arutils.ARUtilsManager;

public class ARDataTransferDataDownloader {
    public void createDataDownloader(ARUtilsManager ftpListManager, ARUtilsManager ftpQueueManager, String remotePath,
                                     String localPath, ARDataTransferDataDownloaderFileCompletionListener listener,
                                     Object arg) throws ARDataTransferException {
        if (ftpListManager == null || ftpListManager.getStandInDrone() == null) {
            throw new ARDataTransferException(ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_NOT_INITIALIZED);
        }
    }

    public Runnable getDownloaderRunnable() {
        return () -> {
        };
    }

    public void cancelAvailableFiles() {
    }

    public void cancelThread() {
    }

    public void dispose() {
    }
}
