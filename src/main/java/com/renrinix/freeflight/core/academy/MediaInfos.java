/*
 * A Parcelable description of an academy media item. The public constructor derives thumbnailUrl
 * from url. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * with three flags packed into one boolean array. The thumbnail and image bitmaps are not
 * parcelled, so they are null after unparcelling.
 */
package com.renrinix.freeflight.core.academy;

import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight3.ARSocialNetworksUtils;

public class MediaInfos implements Parcelable {

    /**
     * Parcelable requires this CREATOR; it rebuilds an instance through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MediaInfos> CREATOR = new Parcelable.Creator<MediaInfos>() {
        @Override
        public MediaInfos[] newArray(int size) {
            return new MediaInfos[size];
        }

        @Override
        public MediaInfos createFromParcel(Parcel source) {
            return new MediaInfos(source);
        }
    };

    @NonNull
    public final String id;
    @NonNull
    public final String runId;
    @NonNull
    public final String name;
    @NonNull
    public final ARDISCOVERY_PRODUCT_ENUM product;
    @NonNull
    public final String date;
    public final boolean isAVideo;
    @NonNull
    public final String url;
    @NonNull
    public final String thumbnailUrl;
    /**
     * thumbnail and image are filled in later and are never written to a Parcel.
     */
    @Nullable
    public BitmapDrawable thumbnail;
    @Nullable
    public BitmapDrawable image;
    /**
     * Both flags start false from the public constructor, can be changed afterwards, and are
     * carried through the Parcel.
     */
    public boolean isLocal;
    public boolean isUploaded;

    public MediaInfos(@NonNull String id, @NonNull String url, @NonNull String runId,
                      @NonNull String name, @NonNull ARDISCOVERY_PRODUCT_ENUM product,
                      @NonNull String date, boolean isAVideo) {
        this.id = id;
        this.url = url;
        // Called before the remaining fields are set; it relies only on its argument.
        this.thumbnailUrl = getOnlineThumbnailUrl(url);
        this.runId = runId;
        this.name = name;
        this.product = product;
        this.date = date;
        this.isAVideo = isAVideo;
    }

    /**
     * thumbnailUrl appears, but isLocal, isUploaded and the bitmaps do not.
     */
    @Override
    public String toString() {
        return "MediaInfos[" +
                "id: " + this.id +
                ", url: " + this.url +
                ", thumbnailUrl: " + this.thumbnailUrl +
                ", runId: " + this.runId +
                ", name: " + this.name +
                ", product: " + this.product +
                ", date: " + this.date +
                ", isAVideo: " + this.isAVideo + "]";
    }

    // region Parcelable

    private static final int IS_A_VIDEO_POSITION = 0;
    /**
     * These indexes must match the order of the array built in writeToParcel.
     */
    private static final int IS_LOCAL_POSITION = 1;
    private static final int IS_UPLOADED_POSITION = 2;
    private static final int BOOLEAN_VARIABLES_SIZE = 3;

    /**
     * Reads id, runId, name, product, date, the flag array, url and thumbnailUrl. Changing this
     * order without changing writeToParcel shifts every later field.
     */
    private MediaInfos(@NonNull Parcel in) {
        this.id = in.readString();
        this.runId = in.readString();
        this.name = in.readString();
        // The product travels as its int value and is mapped back through getFromValue.
        this.product = ARDISCOVERY_PRODUCT_ENUM.getFromValue(in.readInt());
        this.date = in.readString();
        // readBooleanArray needs an array of the same length that was written, which is three
        // here.
        boolean[] booleans = new boolean[BOOLEAN_VARIABLES_SIZE];
        in.readBooleanArray(booleans);
        this.isAVideo = booleans[IS_A_VIDEO_POSITION];
        this.isLocal = booleans[IS_LOCAL_POSITION];
        this.isUploaded = booleans[IS_UPLOADED_POSITION];
        this.url = in.readString();
        this.thumbnailUrl = in.readString();
    }

    /**
     * Returns url unchanged when it is empty or does not match WEB_URL, for example a local file
     * path. Otherwise the thumbnail URL comes from ARSocialNetworksUtils.
     */
    @NonNull
    private String getOnlineThumbnailUrl(@NonNull String url) {
        if (!TextUtils.isEmpty(url)
                && Patterns.WEB_URL.matcher(url).matches()) {
            return ARSocialNetworksUtils.getThumbnailUrl(url);
        }
        return url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.runId);
        dest.writeString(this.name);
        dest.writeInt(this.product.getValue());
        dest.writeString(this.date);
        // The array order sets the positions that the Parcel constructor reads back by index.
        boolean[] booleans = new boolean[]{this.isAVideo, this.isLocal, this.isUploaded};
        dest.writeBooleanArray(booleans);
        dest.writeString(this.url);
        dest.writeString(this.thumbnailUrl);
    }
    // endregion Parcelable
}
