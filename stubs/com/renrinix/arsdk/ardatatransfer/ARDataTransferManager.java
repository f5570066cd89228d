/* Stand-in for the drone SDK's data transfer manager (not served): hands out the media and data downloaders. */
package com.renrinix.arsdk.ardatatransfer;

public class ARDataTransferManager {
    private final ARDataTransferMediasDownloader mMediasDownloader = new ARDataTransferMediasDownloader();
    private final ARDataTransferDataDownloader mDataDownloader = new ARDataTransferDataDownloader();

    public ARDataTransferManager() throws ARDataTransferException {
    }

    public ARDataTransferMediasDownloader getARDataTransferMediasDownloader() {
        return mMediasDownloader;
    }

    public ARDataTransferDataDownloader getARDataTransferDataDownloader() {
        return mDataDownloader;
    }

    public void dispose() {
        mMediasDownloader.dispose();
        mDataDownloader.dispose();
    }
}
