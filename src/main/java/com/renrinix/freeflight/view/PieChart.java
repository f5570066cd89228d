/*
 * Draws a pie chart from raw values, turning each value into a slice angle by its share of the
 * total and laying the slices clockwise from the top. The first setData call starts an animator
 * that sweeps from 0 to 360 degrees. While the animation runs, onDraw shows only the first two
 * slices through drawAngle. After it ends, onDraw draws every slice through drawSegments. The pie
 * fills a square the size of the view height, in the top-left corner. In the layout editor, sample
 * data is drawn with both passes on top of each other.
 */
package com.renrinix.freeflight.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.Limit;

public class PieChart extends View {

    private static final float MAX_ANGLE = 360.0f;
    private static final float MIN_ANGLE = 0.0f;
    private static final long ANIMATION_DURATION_MS = 2000;
    private static final long ANIMATION_DELAY_MS = 100;

    /**
     * In Canvas arcs, angles run clockwise from 3 o'clock, so 270 is 12 o'clock.
     */
    private static final float PIE_CHART_STARTING_POINT = 270.0f;

    /**
     * Sweep angle of each segment, in degrees.
     */
    @Nullable
    private float[] mSegment;

    /**
     * Color list.
     */
    @Nullable
    @ColorInt
    private int[] mColor;

    @NonNull
    private final RectF mRectF = new RectF();

    @NonNull
    private final Paint mPiePaint;


    @NonNull
    private final Paint mSecondSegmentPaint;


    /**
     * mAngle is the target sweep, clamped to 0..360. mAngleToDraw is the current animated sweep
     * that drawAngle reads.
     */
    private float mAngle;
    private float mAngleToDraw;
    /**
     * Set by setData and cleared when an animation ends. While it is set, onDraw uses drawAngle
     * instead of drawSegments.
     */
    private boolean mAnimated;

    @Nullable
    private ValueAnimator mAngleAnimator;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPiePaint = new Paint();
        mPiePaint.setAntiAlias(true);
        mPiePaint.setDither(true);
        mPiePaint.setStyle(Paint.Style.FILL);

        mSecondSegmentPaint = new Paint();
        mSecondSegmentPaint.setAntiAlias(true);
        mSecondSegmentPaint.setDither(true);
        mSecondSegmentPaint.setStyle(Paint.Style.FILL);

        if (isInEditMode()) {
           setFakeData();
        }
    }


    /**
     * Mismatched array lengths are ignored and the previous data is kept. The animated path reads
     * colors[0] and colors[1], so it needs at least two entries.
     */
    public void setData(@NonNull float[] segments, @NonNull @ColorInt int[] colors) {
        if (segments.length != colors.length) return;

        mColor = colors;
        mSegment = getPieSegment(segments);

        // After the first call, mAngle stays at 360, so later calls skip the animation and just
        // redraw.
        if (mSegment != null && mAngle != MAX_ANGLE) {
            mAnimated = true;
            mPiePaint.setColor(mColor[0]);
            mSecondSegmentPaint.setColor(mColor[1]);
            setAngle(MAX_ANGLE);
        } else {
            invalidate();
        }
    }

    /**
     * Scales each value to its share of 360 degrees. The editor data 5213 and 3411 (total 8624)
     * become about 217.6 and 142.4 degrees. A zero total yields NaN or infinite angles.
     */
    @Nullable
    private float[] getPieSegment(@NonNull float[] segments) {
        float[] result = new float[segments.length];
        float total = getTotal(segments);

        for (int cpt = 0; cpt < segments.length; cpt++) {
            result[cpt] = (segments[cpt] / total) * MAX_ANGLE;
        }

        return result;
    }

    private float getTotal(@NonNull float[] segments) {
        float total = 0;
        for (float segment: segments) {
            total += segment;
        }
        return total;
    }

    private void setAngle(float angle) {
        // Any running animator is cancelled first, so only one animator updates mAngleToDraw. The
        // duration scales with the sweep: 360 degrees takes 2000 ms and 180 would take 1000 ms,
        // each after a 100 ms delay.
        mAngle = Limit.getLimitedValue(angle, MIN_ANGLE, MAX_ANGLE);

        if (mAngleAnimator != null) {
            mAngleAnimator.cancel();
        }

        if (mAnimated && !isInEditMode()) {
            mAngleAnimator = ValueAnimator.ofFloat(0.0f, mAngle);
            long duration = (long)(Math.abs(mAngle) / MAX_ANGLE * ANIMATION_DURATION_MS);
            mAngleAnimator.setDuration(duration);
            mAngleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAngleToDraw = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAngleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag makes later redraws use drawSegments. Dropping the
                    // animator reference means the next setAngle has nothing to cancel.
                    mAnimated = false;
                    mAngleAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // mAnimated stays true here, so onDraw keeps using drawAngle with the last
                    // swept value.
                    mAngleAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            mAngleAnimator.setStartDelay(ANIMATION_DELAY_MS);
            mAngleAnimator.start();
        } else {
             mAngleToDraw = mAngle;
        }

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mSegment == null || mColor == null) return;
        // The editor shows both passes at once. At runtime onDraw shows either the growing arc or
        // the full set of slices.
        if (isInEditMode()) {
            drawAngle(canvas);
            drawSegments(canvas);
        } else if (!mAnimated) {
            drawSegments(canvas);
        } else {
            drawAngle(canvas);
        }
    }

    /**
     * Each slice starts where the previous one ended. This pass changes mPiePaint's color for
     * every slice, and setData sets it again before each animation.
     */
    private void drawSegments(@NonNull Canvas canvas) {
        if (mSegment == null || mColor == null) return;

        float cursor = PIE_CHART_STARTING_POINT;
        // re set rectF
        mRectF.set(0, 0, getHeight(), getHeight());

        for (int cpt = 0; cpt < mSegment.length; cpt++) {
            mPiePaint.setColor(mColor[cpt]);
            canvas.drawArc(mRectF, cursor, mSegment[cpt], true, mPiePaint);
            cursor += mSegment[cpt];
        }
    }

    /**
     * Uses only two paints. Below the first slice's angle, one arc grows in the first color. Past
     * that angle, slice 0 is drawn whole and the remaining sweep in the second color. At a sweep
     * of 250 with slice 0 at 217.6, the second arc covers 32.4 degrees starting at 487.6, which is
     * the same as 127.6.
     */
    private void drawAngle(@NonNull Canvas canvas) {
        if (mSegment == null) return;

        // re set rectF
        mRectF.set(0, 0, getHeight(), getHeight());

        if (mAngleToDraw < mSegment[0]) {
            canvas.drawArc(mRectF, PIE_CHART_STARTING_POINT,  mAngleToDraw , true, mPiePaint);
        } else {
            canvas.drawArc(mRectF, PIE_CHART_STARTING_POINT,  mSegment[0] , true, mPiePaint);
            canvas.drawArc(mRectF, PIE_CHART_STARTING_POINT + mSegment[0],  mAngleToDraw - mSegment[0], true, mSecondSegmentPaint);
        }
    }

    private void setFakeData() {
        if (isInEditMode()) {
            setData(new float[] {5213, 3411}, new int[] {
                    ContextCompat.getColor(getContext(), R.color.media_memory_used_orange),
                    ContextCompat.getColor(getContext(), R.color.media_memory_non_used)});
        }
    }
}
