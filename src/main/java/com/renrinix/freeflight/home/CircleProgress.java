/*
 * Draws a round progress gauge: a translucent disc, a faint ring along its edge, and a filled pie
 * wedge that starts at the top and sweeps clockwise. setProgress sets both the wedge angle and its
 * colour from three fixed levels, so the two change together, and only there.
 */
package com.renrinix.freeflight.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private Paint mPaint;
    private Paint mPaintStroke;
    private RectF mOval;
    private float mMax = 100;
    /**
     * Sweep angle of the wedge in degrees, not a progress value; it keeps this start value until
     * setProgress is first called.
     */
    private float mProgress = -90;

    private float mCircuitStrokeWidth = 4.f;
    private int backgroundColor;
    private int fillColor;
    private int circuitColor;

    @ColorInt private int greenColor;
    @ColorInt private int orangeColor;
    @ColorInt private int redColor;

    public CircleProgress(Context context) {
        super(context);
        initField();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initField();
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initField();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initField();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    private void initField() {
        backgroundColor = Color.argb(20, 255, 255, 255);

        fillColor = Color.parseColor("#01ff36");
        circuitColor = Color.argb(50, 255, 255, 255);

        greenColor = Color.parseColor("#01ff36");
        orangeColor = Color.rgb(255, 145, 0);
        redColor = Color.RED;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mPaintStroke = new Paint();
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setAntiAlias(true);

        mPaintStroke.setStrokeWidth(mCircuitStrokeWidth);
        mOval = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() <= 0) {
            return;
        }

        // The division is done in integers before the float conversion, so an odd width of 101
        // gives a centre of 50.
        final float x = getWidth() / 2;
        final float y = getHeight() / 2;

        // The radius comes from the width only, while the wedge's oval below spans the full view
        // bounds.
        float radius = x;

        mPaint.setColor(backgroundColor);
        canvas.drawCircle(x, y, radius, mPaint);

        mPaintStroke.setColor(circuitColor);
        // A stroke is centred on its path, so pulling the radius in by half the 4 px stroke keeps
        // the ring inside the disc edge.
        canvas.drawCircle(x, y, radius - mCircuitStrokeWidth / 2.f, mPaintStroke);

        mPaint.setColor(fillColor);
        mOval.set(0, 0, getWidth(), getHeight());

        canvas.drawArc(mOval, 270, mProgress, true, mPaint);
    }

    /**
     * Only later setProgress calls use the new maximum; the current angle and colour are not
     * recomputed here.
     */
    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        // Example with max 100: progress 60 is not below 51 but is below 81, so the wedge turns
        // orange, and its sweep is (int)(60 / 100 * 360) = 216 degrees.
        if (progress < mMax*0.51) {
            fillColor = greenColor;
        } else if (progress < mMax*0.81) {
            fillColor = orangeColor;
        } else {
            fillColor = redColor;
        }

        mProgress = (int)(progress / mMax * 360);
        invalidate();
    }
}
