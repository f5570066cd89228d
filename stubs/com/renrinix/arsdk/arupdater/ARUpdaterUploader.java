/* Stand-in for the drone SDK's firmware uploader (not served): sends the product's firmware file to the stand-in
 * drone that the file-transfer link reaches, which records it with its MD5 and runs its version after a reboot. */
package com.renrinix.arsdk.arupdater;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.arsdk.arsal.ARSALException;
import com.renrinix.arsdk.arsal.ARSALMd5Manager;
import com.renrinix.arsdk.arutils.ARUtilsManager;
import com.renrinix.mux.Mux;

import java.io.File;

public class ARUpdaterUploader {
    private String mFolder;
    private ARUtilsManager mUtilsManager;
    private ARSALMd5Manager mMd5;
    private ARDISCOVERY_PRODUCT_ENUM mProduct;
    private ARUpdaterPlfUploadProgressListener mProgressListener;
    private Object mProgressArg;
    private ARUpdaterPlfUploadCompletionListener mCompletionListener;
    private Object mCompletionArg;
    private volatile boolean mCancelled;

    public void createUpdaterUploader(String rootFolder, Mux mux, ARUtilsManager utilsManager, ARSALMd5Manager md5,
                                      boolean isMux, ARDISCOVERY_PRODUCT_ENUM product,
                                      ARUpdaterPlfUploadProgressListener progressListener, Object progressArg,
                                      ARUpdaterPlfUploadCompletionListener completionListener, Object completionArg) throws ARUpdaterException {
        if (rootFolder == null || utilsManager == null || md5 == null || product == null) {
            throw new ARUpdaterException(ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_MANAGER_NOT_INITIALIZED);
        }
        mFolder = rootFolder;
        mUtilsManager = utilsManager;
        mMd5 = md5;
        mProduct = product;
        mProgressListener = progressListener;
        mProgressArg = progressArg;
        mCompletionListener = completionListener;
        mCompletionArg = completionArg;
    }

    public Runnable getUploaderRunnable() {
        return mFolder == null ? null : () -> {
            ARUPDATER_ERROR_ENUM error = ARUPDATER_ERROR_ENUM.ARUPDATER_OK;
            File plf = ARUpdaterManager.findPlf(mFolder, mProduct);
            StandInDrone drone = mUtilsManager.getStandInDrone();
            if (mCancelled) {
                error = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_CANCELED;
            } else if (plf == null) {
                error = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER;
            } else if (drone == null) {
                error = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER_ARUTILS_ERROR;
            } else {
                try {
                    drone.receiveFile(plf.getName(), plf.length(), mMd5.compute(plf.getPath()), ARUpdaterManager.readPlfVersion(plf.getPath()));
                    if (mProgressListener != null) {
                        mProgressListener.onPlfUploadProgress(mProgressArg, 100f);
                    }
                } catch (ARSALException e) {
                    error = ARUPDATER_ERROR_ENUM.ARUPDATER_ERROR_UPLOADER;
                }
            }
            if (mCompletionListener != null) {
                mCompletionListener.onPlfUploadComplete(mCompletionArg, error);
            }
        };
    }

    public void cancel() {
        mCancelled = true;
    }

    public void dispose() {
        mFolder = null;
    }
}
