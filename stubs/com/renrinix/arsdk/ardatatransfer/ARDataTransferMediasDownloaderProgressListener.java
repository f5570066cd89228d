/* Stand-in for the drone SDK's media download progress callback (not served). */
package com.renrinix.arsdk.ardatatransfer;

public interface ARDataTransferMediasDownloaderProgressListener {
    void didMediaProgress(Object arg, ARDataTransferMedia media, float percent);
}
