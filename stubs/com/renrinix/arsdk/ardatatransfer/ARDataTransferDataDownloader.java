/* Stand-in for the drone SDK's flight-record (data) downloader (not served): its runnable takes the flight records
 * the stand-in drone keeps and writes each into the local folder's "academy" folder, reporting each file done. */
package com.renrinix.arsdk.ardatatransfer;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.arutils.ARUtilsManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class ARDataTransferDataDownloader {
    private StandInDrone mDrone;
    private String mLocalPath;
    private ARDataTransferDataDownloaderFileCompletionListener mListener;
    private Object mArg;
    private volatile boolean mCancelled;

    /**
     * In this stub, ftpQueueManager and remotePath are ignored, and only ftpListManager's drone is
     * used. The SDK's downloader uses them to fetch the files from the given remote path on the
     * drone.
     */
    public void createDataDownloader(ARUtilsManager ftpListManager, ARUtilsManager ftpQueueManager, String remotePath,
                                     String localPath, ARDataTransferDataDownloaderFileCompletionListener listener,
                                     Object arg) throws ARDataTransferException {
        if (ftpListManager == null || ftpListManager.getStandInDrone() == null) {
            throw new ARDataTransferException(ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_NOT_INITIALIZED);
        }
        mDrone = ftpListManager.getStandInDrone();
        mLocalPath = localPath;
        mListener = listener;
        mArg = arg;
    }

    public Runnable getDownloaderRunnable() {
        return () -> {
            if (mDrone == null) {
                return;
            }
            for (Map.Entry<String, String> record : mDrone.takeFlightRecords().entrySet()) {
                if (mCancelled) {
                    return;
                }
                File file = new File(new File(mLocalPath, "academy"), record.getKey());
                ARDATATRANSFER_ERROR_ENUM error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
                try {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), record.getValue().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR;
                }
                if (mListener != null) {
                    mListener.didDataDownloaderFileComplete(mArg, file.getPath(), error);
                }
            }
        };
    }

    public void cancelAvailableFiles() {
        mCancelled = true;
    }

    public void cancelThread() {
        mCancelled = true;
    }

    public void dispose() {
        mDrone = null;
    }
}
