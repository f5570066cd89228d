/* Stand-in for the drone SDK's media downloader (not served): lists, copies and deletes the files of the
 * stand-in drone's media folder that the list link reaches. */
package com.renrinix.arsdk.ardatatransfer;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.arutils.ARUtilsManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ARDataTransferMediasDownloader {
    private ARUtilsManager mListManager;
    private File mLocalDirectory;
    private final List<ARDataTransferMedia> mMedias = new ArrayList<>();
    private final ConcurrentLinkedQueue<Object[]> mQueue = new ConcurrentLinkedQueue<>();
    private volatile boolean mCancelled;

    public void createMediasDownloader(ARUtilsManager ftpListManager, ARUtilsManager ftpQueueManager,
                                       String remoteDirectory, String localDirectory) throws ARDataTransferException {
        if (ftpListManager == null || ftpListManager.getStandInDrone() == null || localDirectory == null) {
            throw new ARDataTransferException(ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_NOT_INITIALIZED);
        }
        mListManager = ftpListManager;
        mLocalDirectory = new File(localDirectory);
    }

    private StandInDrone drone() throws ARDataTransferException {
        StandInDrone drone = mListManager == null ? null : mListManager.getStandInDrone();
        if (drone == null) {
            throw new ARDataTransferException(ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_FTP);
        }
        return drone;
    }

    /** Lists the drone's media and returns their count. */
    public synchronized int getAvailableMediasSync(boolean withThumbnail) throws ARDataTransferException {
        StandInDrone drone = drone();
        mCancelled = false;
        mMedias.clear();
        for (File file : drone.listMedia()) {
            mMedias.add(new ARDataTransferMedia(drone.getProduct(), file));
        }
        return mMedias.size();
    }

    public synchronized ARDataTransferMedia getAvailableMediaAtIndex(int index) throws ARDataTransferException {
        if (index < 0 || index >= mMedias.size()) {
            throw new ARDataTransferException(ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR);
        }
        return mMedias.get(index);
    }

    /** A photo is its own thumbnail; a video has none (empty). */
    public byte[] getMediaThumbnail(ARDataTransferMedia media) {
        byte[] thumbnail = new byte[0];
        String name = media.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
            try {
                thumbnail = Files.readAllBytes(media.getRemoteFile().toPath());
            } catch (IOException e) {
                thumbnail = new byte[0];
            }
        }
        media.setThumbnail(thumbnail);
        return thumbnail;
    }

    public void cancelGetAvailableMedias() {
        mCancelled = true;
    }

    public void addMediaToQueue(ARDataTransferMedia media, ARDataTransferMediasDownloaderProgressListener progressListener,
                                Object progressArg, ARDataTransferMediasDownloaderCompletionListener completionListener,
                                Object completionArg) throws ARDataTransferException {
        if (mLocalDirectory == null) {
            throw new ARDataTransferException(ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_NOT_INITIALIZED);
        }
        mQueue.add(new Object[]{media, progressListener, progressArg, completionListener, completionArg});
    }

    /** Copies each queued media into the local folder, then returns. */
    public Runnable getDownloaderQueueRunnable() {
        return () -> {
            mCancelled = false;
            for (Object[] item; !mCancelled && (item = mQueue.poll()) != null; ) {
                ARDataTransferMedia media = (ARDataTransferMedia) item[0];
                ARDATATRANSFER_ERROR_ENUM error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK;
                try {
                    mLocalDirectory.mkdirs();
                    File local = new File(mLocalDirectory, media.getName());
                    Files.copy(media.getRemoteFile().toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    media.setFilePath(local.getAbsolutePath());
                    if (item[1] != null) {
                        ((ARDataTransferMediasDownloaderProgressListener) item[1]).didMediaProgress(item[2], media, 100f);
                    }
                } catch (IOException e) {
                    error = ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_FTP;
                }
                if (item[3] != null) {
                    ((ARDataTransferMediasDownloaderCompletionListener) item[3]).didMediaComplete(item[4], media, error);
                }
            }
        };
    }

    public void cancelQueueThread() {
        mCancelled = true;
        mQueue.clear();
    }

    /** Deletes the media's file from the drone. */
    public ARDATATRANSFER_ERROR_ENUM deleteMedia(ARDataTransferMedia media) {
        return media != null && media.getRemoteFile().delete()
                ? ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_OK : ARDATATRANSFER_ERROR_ENUM.ARDATATRANSFER_ERROR_FTP;
    }

    public void dispose() {
        cancelQueueThread();
        mListManager = null;
    }
}
