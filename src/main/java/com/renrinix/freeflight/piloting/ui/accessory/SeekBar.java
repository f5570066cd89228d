/*
 * Vertical slider view drawn as a rounded outline, with a thumb drawable that rises as progress
 * goes from 0 to the maximum. An optional inner line runs from the thumb down to the bottom, and
 * its alpha scales with progress. Touches map the y position to progress, and the listener is told
 * before the value is clamped. XML attributes choose the thumb, the inner color, whether the line
 * is drawn, reset on release and the gravity of the initial progress.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.Limit;
import com.renrinix.freeflight.util.ui.GravityManager;

public class SeekBar extends View {

    private static final String TAG = "SeekBar";

    private static final int STROKE_WIDTH = 5;
    private static final int SPACE = 3;
    private static final int MAX_ALPHA = 255;
    /**
     * Top inset where touches reach full progress, and the height of the touch track below it;
     * both are set in onMeasure.
     */
    private int mTouchProgressOffset;
    private int mTouchProgressRange;

    @NonNull
    private final Paint mBorderPaint = new Paint();
    @NonNull
    private final Paint mInnerPaint = new Paint();
    @NonNull
    private final Paint mXferPaint = new Paint();
    @NonNull
    private final RectF mRect = new RectF();

    private int mThumbRadius;
    private int mRadius;

    /**
     * Starts at 255; setMaxProgress replaces it. It must stay positive because progress is divided
     * by it when computing alpha and the thumb position.
     */
    private int mMax = MAX_ALPHA;
    private int mProgress = 0;
    private int mSelectedColor;
    @NonNull
    private Drawable mThumb;
    @Nullable
    private OnLedSeekBarChangeListener mListener;
    private boolean mEnableInnerColor = true;
    private boolean mIsSelected;
    private boolean mResetOnRelease;
    private int mInitProgress;

    public SeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Neither the current progress nor the inner alpha is rescaled, so the next setProgress
     * applies the new maximum.
     */
    public void setMaxProgress(int max) {
        mMax = max;
        invalidate();
    }

    private void init(@NonNull Context context,
                      @Nullable AttributeSet attrs) {
        mXferPaint.setAntiAlias(true);
        // Paint that erases a round dot at the thumb centre, clearing the inner line's rounded end
        // beneath the thumb.
        mXferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mXferPaint.setColor(Color.TRANSPARENT);
        mXferPaint.setStyle(Paint.Style.STROKE);
        mXferPaint.setStrokeCap(Paint.Cap.ROUND);
        // A software layer gives the view its own bitmap, so the CLEAR paint erases only this
        // view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(STROKE_WIDTH);

        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setColor(Color.WHITE);
        // Alpha is progress * 255 / mMax, so a progress of 0 hides the inner line.
        mInnerPaint.setAlpha(mProgress * MAX_ALPHA / mMax);
        mInnerPaint.setStyle(Paint.Style.STROKE);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);

        mSelectedColor = ContextCompat.getColor(context, R.color.blue);

        // Without a thumb attribute, a transparent color drawable is used.
        int thumbResId = android.R.color.transparent;
        int gravity;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.seekBar);
            final int N = a.getIndexCount();

            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                // Each case is an attribute index within R.styleable.seekBar, as named in the
                // comments.
                switch (attr) {
                    // thumb drawable
                    case 4:
                        int tmpThumbId = a.getResourceId(attr, 0);
                        if (tmpThumbId != 0) {
                            thumbResId = tmpThumbId;
                        }
                        break;
                    // inner color
                    case 0:
                        int innerColor = a.getColor(attr, 0);
                        if (innerColor != 0) {
                            mInnerPaint.setColor(innerColor);
                        }
                        break;
                    // inner color enabled
                    case 1:
                        mEnableInnerColor = a.getBoolean(attr, true);
                        break;
                    // reset on touch release
                    case 2:
                        mResetOnRelease = a.getBoolean(attr, false);
                        break;
                    // gravity of the initial progress
                    case 3:
                        // Custom gravity values are converted unless CENTER. TOP is tested first
                        // and gives mMax, CENTER gives mMax / 2 (127 with the default 255), and
                        // anything else gives 0. mMax is still 255 at this point, so a later
                        // setMaxProgress does not rescale the result.
                        gravity = a.getInt(attr, Gravity.CENTER);
                        if (Gravity.CENTER != gravity) {
                            gravity = GravityManager.convertCustomGravity(gravity);
                        }
                        if ((gravity & Gravity.TOP) == Gravity.TOP) {
                            mInitProgress = mMax;
                        } else if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
                            mInitProgress = mMax >>> 1;
                        } else {
                            mInitProgress = 0;
                        }
                        mProgress = mInitProgress;
                        break;
                }
            }
            a.recycle();
            // Recomputes alpha because the gravity attribute may have moved the initial progress.
            mInnerPaint.setAlpha(mProgress * MAX_ALPHA / mMax);
        }
        mThumb = ContextCompat.getDrawable(getContext(), thumbResId);
        mThumb.setState(getDrawableState());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with a 60 px width and 300 px height: thumb radius 30 - 5 - 3 = 22, outline
        // radius 30, offset 22 + 5 + 3 = 30 and touch range 300 - 60 = 240.
        mThumbRadius = getMeasuredWidth() / 2 - STROKE_WIDTH - SPACE;
        mRadius = getMeasuredWidth() / 2;
        mTouchProgressOffset = mThumbRadius + STROKE_WIDTH + SPACE;
        mTouchProgressRange = getMeasuredHeight() - 2 * mTouchProgressOffset;
        // The erasing stroke is 2 px wider than the inner line (46 against 44 in the example), so
        // the cleared dot fully covers the line's round cap.
        mXferPaint.setStrokeWidth((mThumbRadius + 1) * 2);
        mInnerPaint.setStrokeWidth(mThumbRadius * 2);

        mRect.left = 2;
        mRect.top = 2;
        mRect.right = getMeasuredWidth() - 1 - 2;
        mRect.bottom = getMeasuredHeight() - 1 - 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isEnabled()) {
            mBorderPaint.setColor(Color.GRAY);
        } else {
            // The border turns to the selected color only when selected and progress is above 0;
            // when disabled it is gray.
            mBorderPaint.setColor(mIsSelected && mProgress > 0 ? mSelectedColor : Color.WHITE);
        }
        canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
        // With the example sizes: progress 0 gives topY 240, full progress gives 0, and progress
        // 127 of 255 gives 300 - (60 + 119) = 121.
        int topY = getHeight() - (mTouchProgressOffset * 2 + mTouchProgressRange * mProgress / mMax);
        if (mEnableInnerColor) {
            // topY + mRadius is the thumb's centre (topY + 8 + 22 = topY + 30 in the example), so
            // the line runs from the thumb centre down to the bottom cap.
            canvas.drawLine(getWidth() / 2, topY + mRadius, getWidth() / 2, getHeight() - mRadius, mInnerPaint);
            canvas.drawPoint(getWidth() / 2, topY + mRadius, mXferPaint);
        }

        // Places a square of side 2 * mThumbRadius inside the stroke and spacing, shifted down by
        // topY.
        mThumb.setBounds(STROKE_WIDTH + SPACE,
                STROKE_WIDTH + SPACE + topY,
                STROKE_WIDTH + SPACE + 2 * mThumbRadius,
                STROKE_WIDTH + SPACE + 2 * mThumbRadius + topY);
        canvas.save();
        mThumb.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume touches, and with reset on release any touch snaps it
        // back to the initial progress.
        if (!isEnabled()) {
            if (mResetOnRelease) {
                setProgress(mInitProgress, false);
            }
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Below the track gives 0 and above it gives the maximum; between them the mapping
                // is inverted and linear. Example: offset 30, range 240, max 255, y 150: 255 -
                // (int) 127.5 = 128.
                if (event.getY() >= mTouchProgressOffset + mTouchProgressRange) {
                    setProgress(0, true);
                } else if (event.getY() <= mTouchProgressOffset) {
                    setProgress(mMax, true);
                } else {
                    setProgress(mMax - (int) (mMax * (event.getY() - mTouchProgressOffset) / mTouchProgressRange), true);
                }
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back to the initial progress and reports it as not user-made.
                if (mResetOnRelease) {
                    setProgress(mInitProgress, false);
                }
                break;
        }
        return true;
    }


    /**
     * Changes made through this public setter are reported to the listener with byUser false.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Only a differing value notifies. The listener runs before clamping and storing, so it sees
     * the raw value while getProgress still returns the old one; the value is then clamped to
     * 0..mMax.
     */
    private void setProgress(int progress, boolean byUser) {
        if (progress != mProgress) {
            if (mListener != null) {
                mListener.onProgressChanged(progress, byUser);
            }
            mProgress = Limit.getLimitedValue(progress, 0, mMax);
            mInnerPaint.setAlpha(mProgress * MAX_ALPHA / mMax);
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }


    /**
     * Does not call super, so the View's own selected state is untouched; only the border color
     * reacts.
     */
    @Override
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
        invalidate();
    }

    /**
     * Redraws only when the inner line is drawn, since otherwise the color is not visible.
     */
    public void setBarColor(int color) {
        mInnerPaint.setColor(color);
        if (mEnableInnerColor) {
            invalidate();
        }
    }

    public void setThumbDrawable(@NonNull Drawable drawable) {
        mThumb = drawable;
        invalidate();
    }

    @NonNull
    public Drawable getThumb() {
        return mThumb;
    }

    public void setOnLedSeekBarChangeListener(@NonNull OnLedSeekBarChangeListener listener) {
        mListener = listener;
    }

    public interface OnLedSeekBarChangeListener {
        void onProgressChanged(int progress, boolean byUser);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Keeps the thumb's states, such as pressed or enabled, in step with the view's.
        int[] state = getDrawableState();
        mThumb.setState(state);
        invalidate();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        mThumb.jumpToCurrentState();
    }
}
