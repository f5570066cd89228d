/* Stand-in for the drone SDK's firmware downloader (not served): the update server is not reached, so it
 * offers no firmware and downloads none. */
package com.renrinix.arsdk.arupdater;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.arsal.ARSALMd5Manager;

public class ARUpdaterDownloader {
    private ARUpdaterShouldDownloadPlfListener mShouldDownloadListener;
    private Object mShouldDownloadArg;
    private ARUpdaterPlfDownloadCompletionListener mCompletionListener;
    private Object mCompletionArg;
    private boolean mCreated;

    public void createUpdaterDownloader(String rootFolder, ARSALMd5Manager md5, String appVersion,
                                        ARUpdaterShouldDownloadPlfListener shouldDownloadListener, Object shouldDownloadArg,
                                        ARUpdaterWillDownloadPlfListener willDownloadListener, Object willDownloadArg,
                                        ARUpdaterPlfDownloadProgressListener progressListener, Object progressArg,
                                        ARUpdaterPlfDownloadCompletionListener completionListener, Object completionArg) throws ARUpdaterException {
        if (rootFolder == null || md5 == null) {
            throw new ARUpdaterException(ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED);
        }
        mShouldDownloadListener = shouldDownloadListener;
        mShouldDownloadArg = shouldDownloadArg;
        mCompletionListener = completionListener;
        mCompletionArg = completionArg;
        mCreated = true;
    }

    public void setUpdatesProductList(ARDISCOVERY_PRODUCT_ENUM[] products) {
    }

    /** The firmware the update server offers: none, as it is not reached. */
    public ARUpdaterDownloadInfo[] getUpdatesInfoSync() throws ARUpdaterException {
        if (!mCreated) {
            throw new ARUpdaterException(ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED);
        }
        return new ARUpdaterDownloadInfo[0];
    }

    /** Reports that no firmware is to be downloaded, then completes. */
    public Runnable getDownloaderRunnable() {
        return !mCreated ? null : () -> {
            if (mShouldDownloadListener != null) {
                mShouldDownloadListener.downloadPlf(mShouldDownloadArg, 0, ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
            }
            if (mCompletionListener != null) {
                mCompletionListener.onPlfDownloadComplete(mCompletionArg, ARUPDATER_ERROR_ENUM.ARUPDATER_OK);
            }
        };
    }

    public void cancel() {
    }

    public void dispose() {
        mCreated = false;
    }
}
