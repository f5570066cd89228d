package com.renrinix.engine3d.bitmaps;

import android.support.annotation.NonNull;

/**
 * A text to write on a bitmap: its color, font size, center and visibility.
 */
public class BitmapText
{
    @NonNull
    private String mText;
    private final int mColor;
    private final int mSize;
    private int mCenterX;
    private int mCenterY;
    private boolean mVisible;

    public BitmapText(@NonNull final String text, final int color, final int size, final int centerX, final int centerY, final boolean visible)
    {
        mText = text;
        mColor = color;
        mSize = size;
        mCenterX = centerX;
        mCenterY = centerY;
        mVisible = visible;
    }

    @NonNull
    public String getText()
    {
        return mText;
    }

    public void setText(@NonNull final String text)
    {
        mText = text;
    }

    public int getColor()
    {
        return mColor;
    }

    public int getSize()
    {
        return mSize;
    }

    public int getCenterX()
    {
        return mCenterX;
    }

    public int getCenterY()
    {
        return mCenterY;
    }

    public void setCenter(final int centerX, final int centerY)
    {
        mCenterX = centerX;
        mCenterY = centerY;
    }

    public boolean isVisible()
    {
        return mVisible;
    }

    public void setVisibility(final boolean visible)
    {
        mVisible = visible;
    }
}
