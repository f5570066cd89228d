/*
 * Wraps one media record chosen for a transfer or a delete and flattens it into a Parcel field by
 * field, so the other side rebuilds a new ARMediaObject from the copied values. writeToParcel and
 * CREATOR must use the same field order: name, productId, date, filePath, size, then the media
 * type.
 */
package com.renrinix.freeflight.media.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.armedia.MEDIA_TYPE_ENUM;

/**
 * A media chosen for a transfer or a delete, passed between the drone memory screens.
 */
public class FileItem implements Parcelable
{
    @NonNull
    private final ARMediaObject mMediaObject;

    public FileItem(@NonNull MediaItem mediaItem)
    {
        this(mediaItem.getMediaObject());
    }

    private FileItem(@NonNull ARMediaObject mediaObject)
    {
        mMediaObject = mediaObject;
    }

    @NonNull
    public ARMediaObject getMediaObject()
    {
        return mMediaObject;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Only the record of the media goes into the parcel, not its link to the drone's file.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mMediaObject.name);
        dest.writeString(mMediaObject.productId);
        dest.writeString(mMediaObject.date);
        dest.writeString(mMediaObject.filePath);
        dest.writeFloat(mMediaObject.size);
        // A null media type is written as -1 so the reader can tell it apart from ordinal 0; any
        // other value is the enum ordinal, so both sides must share the same order of
        // MEDIA_TYPE_ENUM constants.
        dest.writeInt(mMediaObject.mediaType == null ? -1 : mMediaObject.mediaType.ordinal());
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>()
    {
        @Override
        public FileItem createFromParcel(Parcel in)
        {
            // Reads must follow the exact order of writeToParcel, since a mismatch shifts every
            // later field; fields that were never written keep the defaults of a new
            // ARMediaObject.
            ARMediaObject mediaObject = new ARMediaObject();
            mediaObject.name = in.readString();
            mediaObject.productId = in.readString();
            mediaObject.date = in.readString();
            mediaObject.filePath = in.readString();
            mediaObject.size = in.readFloat();
            int type = in.readInt();
            // -1 becomes null again; any other value indexes values(), and one out of range
            // throws.
            mediaObject.mediaType = type < 0 ? null : MEDIA_TYPE_ENUM.values()[type];
            return new FileItem(mediaObject);
        }

        @Override
        public FileItem[] newArray(int size)
        {
            return new FileItem[size];
        }
    };
}
