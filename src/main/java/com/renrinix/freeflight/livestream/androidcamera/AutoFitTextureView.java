/*
 * Sizes a TextureView to the largest box of a given width-to-height ratio that fits the space it
 * is offered. It can also draw its content in grayscale through a layer paint. setAspectRatio
 * stores the ratio and requests a layout, which runs onMeasure with the new values.
 */
package com.renrinix.freeflight.livestream.androidcamera;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that keeps the aspect ratio it is given, and can show its picture in gray.
 */
public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;
    private boolean mGrayedOutMode = false;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the ratio of the two values counts; 0 for either lets the view take its measured size.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    public void setGrayMode(boolean grayMode) {
        mGrayedOutMode = grayMode;
        Paint paint = null;
        if (grayMode) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps each pixel to its gray value.
            matrix.setSaturation(0);
            paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        // A null paint removes the filter when gray mode is switched off.
        setLayerPaint(paint);
    }

    public boolean isGrayedOutMode() {
        return mGrayedOutMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * mRatioWidth / mRatioHeight) {
            setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
        } else {
            // With 1920x1080 the ratio width 1080*16/9 = 1920 is not below 1920, so the height is
            // kept and the width stays 1920.
            setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
        }
    }
}
