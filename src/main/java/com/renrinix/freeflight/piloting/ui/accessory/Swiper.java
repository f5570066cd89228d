/*
 * A vertical swipe control that draws three fading dots above and below a centre thumb, and moves
 * the thumb with the finger. onTouchEvent records where the touch went down and stores the
 * vertical offset on each move. It calls invalidate so that onDraw moves the thumb by that offset.
 * Once the offset passes the threshold, it reports a single up or down swipe to the listener.
 * mSwipeDetected and mRelativeMoveY are shared between the two methods and are reset when the
 * finger lifts.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.Limit;

public class Swiper extends View {

    /**
     * Receives true when the finger moved toward the top of the view, because the offset is
     * negative there.
     */
    public interface OnSwipeListener {
        void onSwipe(boolean up);
    }

    private static final int DOT_COUNT = 3;
    private static final int ALPHA_OPAQUE = 255;
    /**
     * Subtracted once per dot pair, so the three pairs are drawn at alpha 255, 170 and 85, from
     * the thumb outward.
     */
    private static final int ALPHA_DECREMENT = 85;

    private final
    @NonNull
    Paint mPaint;
    private final
    @NonNull
    Drawable mThumb;
    /**
     * Distance in pixels that the finger must travel from the down point before a swipe is
     * reported.
     */
    private final int mSwipeThreshold;
    private final int mThumbSize;
    private final int mDotRadius;
    private final int mDotSpacing;
    private final int mVerticalPadding;

    @Nullable
    private OnSwipeListener mListener;
    /**
     * Set when the swipe is reported, so each gesture notifies at most once; cleared on ACTION_UP.
     */
    private boolean mSwipeDetected;
    private int mLastDownY;
    /**
     * Finger offset from the down point, in pixels; negative is upward. It is used both for
     * drawing and for detection.
     */
    private int mRelativeMoveY;

    public Swiper(Context context) {
        this(context, null);
    }

    public Swiper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Swiper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final Resources resources = getResources();
        mThumbSize = resources.getDimensionPixelSize(R.dimen.piloting_button_size);
        mVerticalPadding = resources.getDimensionPixelSize(R.dimen.wingx_accessory_swiper_padding);
        mDotRadius = resources.getDimensionPixelSize(R.dimen.wingx_accessory_swiper_dot_radius);
        mDotSpacing = resources.getDimensionPixelSize(R.dimen.wingx_accessory_swiper_dot_spacing);
        mSwipeThreshold = resources.getDimensionPixelSize(R.dimen.wingx_accessory_swiper_threshold);

        // Fallback thumb used when the thumb attribute is missing or resolves to 0.
        int thumbResId = android.R.color.transparent;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swiper);

            final int length = a.getIndexCount();
            for (int i = 0; i < length; ++i) {
                int index = a.getIndex(i);
                switch (index) {
                    // first attribute of the swiper styleable: the thumb drawable
                    case 0:
                        final int drawableId = a.getResourceId(index, 0);
                        if (drawableId != 0) {
                            thumbResId = drawableId;
                        }
                        break;
                }
            }

            // The TypedArray must be recycled after use; thumbResId already holds the needed
            // value.
            a.recycle();
        }

        mThumb = ContextCompat.getDrawable(getContext(), thumbResId);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // h holds the width and v the height; the names refer to the horizontal and vertical axes.
        final int h = getWidth();
        final int v = getHeight();

        final int centerH = h / 2;
        final int centerV = v / 2;

        // The first dot pair sits one spacing beyond the thumb's top and bottom edges, and each
        // later pair sits one further spacing out.
        int topY = centerV - mThumbSize / 2 - mDotSpacing;
        int bottomY = centerV + mThumbSize / 2 + mDotSpacing;

        int alpha = ALPHA_OPAQUE;
        for (int i = 0; i < DOT_COUNT; ++i) {
            mPaint.setAlpha(alpha);

            canvas.drawCircle(centerH, topY, mDotRadius, mPaint);
            canvas.drawCircle(centerH, bottomY, mDotRadius, mPaint);

            topY -= mDotSpacing;
            bottomY += mDotSpacing;
            alpha -= ALPHA_DECREMENT;
        }

        // Free vertical travel for the thumb once padding and thumb size are removed. For example,
        // a 300 px height, 20 px padding and a 100 px thumb give 160.
        final int bounds = (v - mVerticalPadding * 2 - mThumbSize);
        // With no finger offset the thumb is centred. In the example above, 160 / 2 + 0 = 80, plus
        // 20 padding gives a top of 100, so the thumb spans 100 to 200. Limit.getLimitedValue is
        // given 0 and bounds as its limits.
        final int offsetV = Limit.getLimitedValue(bounds / 2 + mRelativeMoveY, 0, bounds) + mVerticalPadding;
        final int offsetH = (h - mThumbSize) / 2;

        mThumb.setBounds(offsetH, offsetV, offsetH + mThumbSize, offsetV + mThumbSize);
        mThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int y = (int) event.getY();

        switch (event.getActionMasked()) {
            // Only the down position is stored; no redraw is needed until the finger moves.
            case MotionEvent.ACTION_DOWN:
                mLastDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point, not from the previous move, so the
                // thumb follows the finger's total travel.
                mRelativeMoveY = y - mLastDownY;
                invalidate();

                if (!mSwipeDetected && Math.abs(mRelativeMoveY) > mSwipeThreshold) {
                    mSwipeDetected = true;
                    if (mListener != null) {
                        mListener.onSwipe(mRelativeMoveY < 0);
                    }
                }
                break;
            // Releasing the finger re-arms detection and redraws the thumb at the centre.
            case MotionEvent.ACTION_UP:
                mSwipeDetected = false;
                mRelativeMoveY = 0;
                invalidate();
                break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public void setOnSwipeListener(@NonNull OnSwipeListener listener) {
        mListener = listener;
    }

    @NonNull
    public Drawable getThumb() {
        return mThumb;
    }

    /**
     * Passes the level to the background drawable, which picks what it shows from that level;
     * without a background it does nothing.
     */
    public void setBackgroundLevel(int level) {
        final Drawable background = getBackground();
        if (background != null) {
            background.setLevel(level);
        }
    }
}
