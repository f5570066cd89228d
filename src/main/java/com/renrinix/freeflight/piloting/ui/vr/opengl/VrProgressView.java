/*
 * Draws a circular gauge as an Android View: a filled background disc, a dark track arc with a
 * 60-degree gap at the bottom, and a green arc whose sweep follows the progress. setProgress turns
 * a value into the sweep angle that onDraw uses directly.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class VrProgressView extends View {
    private RectF mOval;
    private Paint mPaint;
    private Paint mPaintStroke;
    private float mMax = 100;
    /**
     * Holds the sweep angle in degrees, not the raw value; initField overwrites this start value.
     */
    private float mProgress = 120;

    private float mCircuitStrokeWidth = 8;
    private float correctTexture = 2f;
    /**
     * Inset so the stroke, centered on the oval's edge, stays inside the view: 8/2 + 2 = 6.
     */
    private float half_stroke;

    private int backgroundColor = Color.parseColor("#26000000");
    private int circuitBackColor = Color.parseColor("#99000000");
    private int circuitColor = Color.argb(255, 66, 255, 139);

    /**
     * Degrees left blank on each side of the bottom point.
     */
    private int valueAngelMiss = 30;

    public VrProgressView(Context context) {
        super(context);
        initField();
    }

    public VrProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initField();
    }

    public VrProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initField();
    }

    @RequiresApi(api = 21)
    public VrProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initField();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Only stores the inner disc color used by onDraw; the View's own background is not set.
        backgroundColor = color;
    }

    private void initField() {
        setProgress(60);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mCircuitStrokeWidth);

        mPaintStroke = new Paint();
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setAntiAlias(true);
        mPaintStroke.setStrokeWidth(mCircuitStrokeWidth);

        mOval = new RectF();
        half_stroke = mCircuitStrokeWidth / 2 + correctTexture;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0) {
            float w = getWidth() / 2;
            float h = getHeight() / 2;

            mPaint.setColor(backgroundColor);
            canvas.drawCircle(w, h, w - correctTexture, mPaint);

            mPaintStroke.setColor(circuitBackColor);
            mOval.set(half_stroke, half_stroke, getWidth() - half_stroke, getHeight() - half_stroke);
            // Android arc angles run clockwise from 3 o'clock, so the track starts at 120 degrees
            // and sweeps 300, ending at 60 and leaving the bottom open.
            canvas.drawArc(mOval, 90 + valueAngelMiss, 360 - valueAngelMiss - valueAngelMiss, false, mPaintStroke);

            mPaintStroke.setColor(circuitColor);
            mPaint.setColor(circuitColor);

            // The progress arc starts at the same 120 degrees as the track.
            canvas.drawArc(mOval, valueAngelMiss + 90, mProgress, false, mPaintStroke);
        }
    }

    public void setMax(float max) {
        // Does not rescale the stored sweep; only a later setProgress uses the new max.
        this.mMax = max;
        invalidate();
    }

    /**
     * Returns the sweep angle, not the value passed to setProgress.
     */
    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        if (progress > mMax) {
            progress = mMax;
        }
        // With max 100, 60 gives 300 × 0.6 = 180 degrees, and any value over max gives 300. Only
        // the upper bound is clamped, and the result is truncated to whole degrees.
        mProgress = (int) ((360 - valueAngelMiss - valueAngelMiss) * (progress / mMax));
        invalidate();
    }

}
