package com.renrinix.freeflight.settings.model;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.Model;

/**
 * Read-only text row; its value starts as an empty string and the placeholder is hidden until
 * visibilityUpdate(true) is called.
 */
public abstract class TextSettingsEntry<V extends Model, U extends Model> extends SettingsEntry<String, String, V, U> {



    /**
     * Leaves mHolderText null, so getHolderText returns null for entries built this way.
     */
    public TextSettingsEntry(@NonNull String name) {
        super(TEXT_VALUE, name, "");
        mShowHolder = false;
    }

    public TextSettingsEntry(@NonNull String name, String mHolderText) {
        super(TEXT_VALUE, name, "");
        this.mHolderText = mHolderText;
        mShowHolder = false;
    }

    /**
     * Stores the new value of the entry if it differs from the current one
     *
     * @param currentValue current value of entry
     * @param newValue     new value of entry
     * @return true if value has been changed
     */
    @Override
    protected boolean hasChanged(@NonNull String currentValue, @NonNull String newValue) {
        final boolean hasChanged = !currentValue.equals(newValue);
        if (hasChanged) {
            this.mValue = newValue;
        }
        return hasChanged;
    }

    public void visibilityUpdate(boolean showHolder){
        mShowHolder = showHolder;
    }

    public String getHolderText() {
        return mHolderText;
    }

    public boolean getShowHolder() {
        return mShowHolder;
    }

    /**
     * Stores both numbers as given with no range check; keeping progress within maxProgress is the
     * caller's job.
     */
    public void setProgressVal(final float maxProgress, final float progress) {
        mMaxProgress = maxProgress;
        mProgress = progress;
    }

    public float getProgress(){
        return mProgress;
    }

    public float getMaxProgress(){
        return mMaxProgress;
    }

    @Override
    public void sendValue(@NonNull String value) {
    }

    private float mMaxProgress, mProgress;
    private String mHolderText;
    private boolean mShowHolder;
}
