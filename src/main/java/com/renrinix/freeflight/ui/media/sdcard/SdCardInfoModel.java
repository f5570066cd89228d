/*
 * Observable view model that turns raw SD card numbers into display strings. Each setter stores
 * its value, rebuilds the matching formatted string and notifies both the raw and the string
 * property, so bound views update together. Sizes are divided by 1000 before formatting; for
 * example, 15500 is passed to the pattern as 15.5.
 */
package com.renrinix.freeflight.ui.media.sdcard;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;

public class SdCardInfoModel extends BaseObservable {
    private final String MEDIAS_PATTERN;
    private final String TOTAL_MEDIA_PATTERN;
    private final String MEDIA_CONTAINS_PATTERN;


    private float sdCardSize;
    private float usedSdCardSpace;
    private int videosCount = 0;
    private int photosCount = 0;
    private String mediasCount;
    private String totalCapacity;
    private String contains;

    SdCardInfoModel(@NonNull Context context, float sdCardSize) {
        // The pattern has two integer placeholders, filled videos first and then photos.
        MEDIAS_PATTERN = context.getString(R.string.int_pattern) + " " + context.getString(R.string.videos_map) + ", " + context.getString(R.string.int_pattern)+ " " + context.getString(R.string.photos_map).toLowerCase();
        TOTAL_MEDIA_PATTERN = context.getString(R.string.sd_card_info_medias_space_pattern);
        // Total capacity and contained space are formatted with the same resource pattern.
        MEDIA_CONTAINS_PATTERN = context.getString(R.string.sd_card_info_medias_space_pattern);
        // Starts as zero videos and zero photos. contains stays null until setUsedSdCardSpace is
        // first called.
        mediasCount = String.format(MEDIAS_PATTERN, videosCount, photosCount);
        setSdCardSize(sdCardSize);
    }

    /**
     * Parameters come in photos-then-videos order, but the format call passes videos first to
     * match the pattern.
     */
    public void setMediasCount(int photosCount, int videosCount) {
        this.photosCount = photosCount;
        this.videosCount = videosCount;
        mediasCount = String.format(MEDIAS_PATTERN, this.videosCount, this.photosCount);
        notifyPropertyChanged(BR.mediasCount);
    }

    @Bindable
    public String getMediasCount() {
        return mediasCount;
    }

    public void setUsedSdCardSpace(float usedSdCardSpace) {
        this.usedSdCardSpace = usedSdCardSpace;
        // The division is done in float, so 2500 becomes 2.5 rather than 2.
        contains = String.format(MEDIA_CONTAINS_PATTERN, usedSdCardSpace / 1000);
        notifyPropertyChanged(BR.usedSdCardSpace);
        notifyPropertyChanged(BR.contains);
    }

    @Bindable
    public float getUsedSdCardSpace() {
        return usedSdCardSpace;
    }

    public void setSdCardSize(float sdCardSize) {
        this.sdCardSize = sdCardSize;
        totalCapacity = String.format(TOTAL_MEDIA_PATTERN, sdCardSize / 1000);
        notifyPropertyChanged(BR.sdCardSize);
        notifyPropertyChanged(BR.totalCapacity);
    }

    @Bindable
    public float getSdCardSize() {
        return sdCardSize;
    }

    @Bindable
    public String getTotalCapacity() {
        return totalCapacity;
    }

    @Bindable
    public String getContains() {
        return contains;
    }


}
