/* Stand-in for the drone SDK's media record (not served): a media of the local library or of a drone. */
package com.renrinix.arsdk.armedia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.renrinix.arsdk.ardatatransfer.ARDataTransferMedia;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;

import java.util.Objects;

public class ARMediaObject {
    public ARDataTransferMedia media;
    public String productId;
    public ARDISCOVERY_PRODUCT_ENUM product;
    public MEDIA_TYPE_ENUM mediaType;
    public String name;
    public String date;
    public String runDate;
    public String filePath;
    public String uuid;
    public float size;
    public Drawable thumbnail;

    /** Takes the name, date, size, path, product and type of a drone media. */
    public void updateDataTransferMedia(Resources resources, ARDataTransferMedia transferMedia) {
        media = transferMedia;
        name = transferMedia.getName();
        date = transferMedia.getDate();
        size = transferMedia.getSize();
        filePath = transferMedia.getFilePath();
        product = transferMedia.getProduct();
        productId = String.format("%04x", ARDiscoveryService.getProductID(product));
        mediaType = typeOf(name);
        updateThumbnailWithDataTransferMedia(resources, transferMedia);
    }

    /** Takes the drone media's thumbnail, when it has one. */
    public void updateThumbnailWithDataTransferMedia(Resources resources, ARDataTransferMedia transferMedia) {
        byte[] bytes = transferMedia.getThumbnail();
        Bitmap bitmap = bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            thumbnail = new BitmapDrawable(resources, bitmap);
        }
    }

    static MEDIA_TYPE_ENUM typeOf(String fileName) {
        return fileName.toLowerCase().endsWith(".mp4") ? MEDIA_TYPE_ENUM.MEDIA_TYPE_VIDEO : MEDIA_TYPE_ENUM.MEDIA_TYPE_PHOTO;
    }

    public MEDIA_TYPE_ENUM getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getRunDate() {
        return runDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUUID() {
        return uuid;
    }

    public double getSize() {
        return size;
    }

    public Drawable getThumbnail() {
        return thumbnail;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ARMediaObject && Objects.equals(name, ((ARMediaObject) o).name)
                && Objects.equals(productId, ((ARMediaObject) o).productId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, productId);
    }
}
