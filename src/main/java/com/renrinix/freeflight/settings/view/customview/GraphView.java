/*
 * Keeps the three draggable values in fields and maps them to pixels inside the padding with toX,
 * and back with toValue. On ACTION_DOWN, onTouchEvent picks the line nearest the finger.
 * moveDragged then clamps and redraws on each move. On ACTION_UP, notifyDragged reports only the
 * dragged line; a cancelled gesture reports nothing. setMinMaxCorrectValues replaces every value
 * at once without checking them.
 */
package com.renrinix.freeflight.settings.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Response graph of one axis: the controller angle runs along x from minValue to maxValue, the
 * drone response along y. The response is zero up to min, grows to full at max, and stays full
 * after. The correction value is a vertical line. A drag moves the nearest of the three lines;
 * min and max keep at least minZone apart. The listener hears the new value when the finger lifts.
 */
public class GraphView extends View {

    /**
     * Which line the current gesture moves; NONE between gestures.
     */
    private static final int NONE = -1;
    private static final int MIN = 0;
    private static final int MAX = 1;
    private static final int CORRECT = 2;

    private float mMin = 15f;
    private float mMax = 45f;
    private float mCorrectValue = 0f;
    private float mMinValue = 0f;
    private float mMaxValue = 90f;
    private float mMinZone = 10f;

    private int mDragged = NONE;

    @Nullable
    private OnValueGraphicChangeListener mListener;

    private final Paint mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = getResources().getDisplayMetrics().density;
        mCurvePaint.setColor(Color.WHITE);
        mCurvePaint.setStyle(Paint.Style.STROKE);
        mCurvePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(density);
    }

    public void setOnValueGraphicChangeListener(@Nullable OnValueGraphicChangeListener listener) {
        mListener = listener;
    }

    public void setMinMaxCorrectValues(float min, float max, float correctValue,
                                       float minValue, float maxValue, float minZone) {
        mMin = min;
        mMax = max;
        mCorrectValue = correctValue;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mMinZone = minZone;
        invalidate();
    }

    /**
     * Example: with range 0..90 and 300 px between the paddings, value 45 maps to paddingLeft +
     * 150.
     */
    private float toX(float value) {
        return getPaddingLeft() + (value - mMinValue) / (mMaxValue - mMinValue)
                * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float toValue(float x) {
        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float value = mMinValue + (x - getPaddingLeft()) / width * (mMaxValue - mMinValue);
        // Touches beyond the content area are clamped to the range, so dragging off the view pins
        // a line at one end.
        return Math.max(mMinValue, Math.min(mMaxValue, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();
        // The grey axis and correction line are drawn first, so the white curve lies on top of
        // them.
        canvas.drawLine(toX(mMinValue), bottom, toX(mMaxValue), bottom, mLinePaint);
        canvas.drawLine(toX(mCorrectValue), top, toX(mCorrectValue), bottom, mLinePaint);
        canvas.drawLine(toX(mMinValue), bottom, toX(mMin), bottom, mCurvePaint);
        // The rising part of the response, from zero at min to full at max.
        canvas.drawLine(toX(mMin), bottom, toX(mMax), top, mCurvePaint);
        canvas.drawLine(toX(mMax), top, toX(mMaxValue), top, mCurvePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty or reversed range would make the mapping divide by zero or run backwards, so
        // touches are refused.
        if (!isEnabled() || mMaxValue <= mMinValue) {
            return false;
        }
        final float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a strictly smaller distance changes the choice, so MIN wins ties with MAX
                // and both win ties with the correction line. Example: with min 15, max 45 and
                // correction 30, a touch at 30 picks CORRECT and a touch at 20 picks MIN.
                mDragged = MIN;
                if (Math.abs(value - mMax) < Math.abs(value - mMin)) {
                    mDragged = MAX;
                }
                float nearest = Math.min(Math.abs(value - mMin), Math.abs(value - mMax));
                if (Math.abs(value - mCorrectValue) < nearest) {
                    mDragged = CORRECT;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The picked line jumps to the finger at once.
                moveDragged(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDragged(value);
                return true;
            case MotionEvent.ACTION_UP:
                // The last position is applied before it is reported.
                moveDragged(value);
                notifyDragged();
                mDragged = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragged = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveDragged(float value) {
        switch (mDragged) {
            case MIN:
                // Example: with max 45 and minZone 10, dragging min to 40 stops it at 35; it never
                // goes below minValue.
                mMin = Math.max(mMinValue, Math.min(value, mMax - mMinZone));
                break;
            case MAX:
                // The same rule for max: at least min + minZone, and never above maxValue.
                mMax = Math.min(mMaxValue, Math.max(value, mMin + mMinZone));
                break;
            case CORRECT:
                // The correction line is kept in range only by toValue's clamp.
                mCorrectValue = value;
                break;
            default:
                // With NONE, for example moves after a cancel, nothing changes and nothing is
                // redrawn.
                return;
        }
        invalidate();
    }

    private void notifyDragged() {
        if (mListener == null) {
            return;
        }
        switch (mDragged) {
            case MIN:
                mListener.onChangeMinValue(mMin);
                break;
            case MAX:
                mListener.onChangeMaxValue(mMax);
                break;
            case CORRECT:
                mListener.onChangeCorrectValue(mCorrectValue);
                break;
            default:
                break;
        }
    }
}
