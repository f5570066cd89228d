/* Stand-in for the drone SDK's record of a drone media (not served): a file of a stand-in drone's media folder. */
package com.renrinix.arsdk.ardatatransfer;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ARDataTransferMedia {
    private final ARDISCOVERY_PRODUCT_ENUM mProduct;
    private final File mRemoteFile;
    private final String mDate;
    private final float mSize;
    private String mFilePath;
    private byte[] mThumbnail;

    ARDataTransferMedia(ARDISCOVERY_PRODUCT_ENUM product, File remoteFile) {
        mProduct = product;
        mRemoteFile = remoteFile;
        mDate = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.ROOT).format(new Date(remoteFile.lastModified()));
        mSize = remoteFile.length();
        mFilePath = remoteFile.getPath();
    }

    File getRemoteFile() {
        return mRemoteFile;
    }

    public ARDISCOVERY_PRODUCT_ENUM getProduct() {
        return mProduct;
    }

    public String getName() {
        return mRemoteFile.getName();
    }

    /** The date as yyyy-MM-dd'T'HHmmssZ. */
    public String getDate() {
        return mDate;
    }

    /** Where the thumbnail is on the drone: the media's own file. */
    public String getRemoteThumb() {
        return mRemoteFile.getPath();
    }

    public float getSize() {
        return mSize;
    }

    /** The drone's file until it is downloaded, then the local copy. */
    public String getFilePath() {
        return mFilePath;
    }

    void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public byte[] getThumbnail() {
        return mThumbnail;
    }

    void setThumbnail(byte[] thumbnail) {
        mThumbnail = thumbnail;
    }
}
