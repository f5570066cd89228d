/* Stand-in for the drone SDK's media download completion callback (not served). */
package com.renrinix.arsdk.ardatatransfer;

public interface ARDataTransferMediasDownloaderCompletionListener {
    void didMediaComplete(Object arg, ARDataTransferMedia media, ARDATATRANSFER_ERROR_ENUM error);
}
