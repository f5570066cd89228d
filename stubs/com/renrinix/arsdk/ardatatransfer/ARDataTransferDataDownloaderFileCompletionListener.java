/* Stand-in for the drone SDK's data (flight record) download completion callback (not served). */
package com.renrinix.arsdk.ardatatransfer;

public interface ARDataTransferDataDownloaderFileCompletionListener {
    void didDataDownloaderFileComplete(Object arg, String fileName, ARDATATRANSFER_ERROR_ENUM error);
}
