package com.renrinix.freeflight.settings.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

/**
 * Settings entry based on a text entry
 * And a right-hand image.
 *
 * <b>No behaviour is available from this entry</b>
 */
public abstract class ImageTextSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<String, Void, V, U>{

    @DrawableRes
    public final int mImageRes;

    /**
     * Display-only entry. Its text starts empty, and the image resource is fixed at construction.
     */
    public ImageTextSettingsEntry(@NonNull final String mKey, @DrawableRes final int imageRes) {
        super(IMAGE_TEXT_VALUE, mKey, "");
        mImageRes = imageRes;
    }

    @Override
    protected boolean hasChanged(@NonNull final String value, @NonNull final String newValue) {
        boolean result = !value.equals(newValue);
        if (result) {
            mValue = newValue;
        }
        return result;
    }

    /**
     * Deliberately does nothing, since this entry has no behaviour to send.
     */
    @Override
    public void sendValue(@NonNull Void value) {
    }
}
