package com.renrinix.freeflight.update.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renrinix.freeflight.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Displays a circular slider
 *
 * <p><b>XML attributes :</b></p>
 * <p> See {@link R.styleable#CircularSlider CircularSlider Attributes}
 */
public class CircularSlider extends View {

    private static final int CIRCULAR_STROCK_VALUE = 5;
    private static final int CIRCULAR_SLIDER_VALUE_FONTSIZE_MAX = 30;
    private static final int CIRCULAR_SLIDER_TEXT_FONTSIZE_MAX = 10;
    private static final int CIRCULAR_KEY_ARROW_MARGIN = 5;
    private static final String CIRCULARSLIDER_DEFAULT_FORMAT_STRING = "#0.0";
    private static final float CIRCULAR_MINIMUM_DEFAULT_VALUE = 0;
    private static final float CIRCULAR_MAXIMUM_DEFAULT_VALUE = 1;
    private static final float CIRCULAR_KEY_INCREMENT_DEFAULT_VALUE = .01f;
    private static final float TEXT_WIDTH_RATIO = .65f;
    private static final int BLINK_DELAY = 500;
    private static final int CIRCULAR_START_ANGLE = 270;

    private float mKeyIncrement;
    private float mOuterRadius;
    private float mInnerRadius;
    private float mAngle;
    private boolean mAllowMove;
    private float mCx;
    private float mCy;
    private RectF mRect;
    private float mMinimumValue;
    private float mMaximumValue;
    private float mCurrentValue;
    private String mUnit;
    private String mTitle;
    private DecimalFormat mValueDecimalFormat;
    private static float CIRCULAR_RING_THICK_RATIO = 0.23f;
    private float mRingThickRatio = CIRCULAR_RING_THICK_RATIO;
    private OnValueChangeListener mChangeListener;
    private OnEditionListener mEditionListener;
    private Paint mFilledCirclePaint;
    private Paint mInnerColor;
    private final PorterDuffXfermode mPorterDuffXfermode;
    private Paint mEmptyCirclePaint;
    private TextPaint mTextPaint;
    private TextPaint mValueTextPaint;
    private Paint mCopyPaint;
    private boolean shouldDisplayText = true;

    //Colors
    private ColorStateList mTextColorStateList;
    private int mCurrentTextColor;
    private ColorStateList mValueTextColorStateList;
    private int mCurrentValueTextColor;
    private ColorStateList mFilledColorStateList;
    private int mCurrentFilledColor;
    private ColorStateList mEmptyColorStateList;
    private int mCurrentEmptyColor;

    private Bitmap mOffBitmap;
    private final Canvas mOffCanvas;

    //KeyEvent related variables
    private Drawable mUpArrowDrawable = null;
    private Drawable mDownArrowDrawable = null;
    private boolean mKeyEditMode = false;
    private int mArrowMargin;
    private boolean mBlinkOn = true;
    private String mDisplayValue;
    private boolean mTextCaps;
    private boolean isScrollBlocked = false;

    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            mBlinkOn = !mBlinkOn;
            invalidate();
            postDelayed(blinkRunnable, BLINK_DELAY);
        }
    };

    /**
     * Interface definition for a callback to be invoked when a key edition of the circular slider starts or ends.
     */
    public interface OnEditionListener {

        /**
         * Called when the key edition begins.
         *
         * @param circularSlider The circular slider being edited
         */
        void onEditionStart(CircularSlider circularSlider);

        /**
         * Called when the key edition ends.
         *
         * @param circularSlider The circular slider being edited
         */
        void onEditionEnd(CircularSlider circularSlider);
    }

    /**
     * Interface definition for a callback to be invoked when a circular slider value is changed.
     */
    public interface OnValueChangeListener {

        void onValueChange(CircularSlider circularSlider, double newValue);
    }

    /**
     * Creates a new CircularSlider
     */
    public CircularSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Before Jelly Bean the view is drawn in software. The DST_OUT punch-out is done on an
        // off-screen bitmap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        Drawable upArrowDrawable = getResources().getDrawable(R.drawable.key_edit_arrow_up);
        Drawable downArrowDrawable = getResources().getDrawable(R.drawable.key_edit_arrow_down);


        // Default values
        mMinimumValue = CIRCULAR_MINIMUM_DEFAULT_VALUE;
        mMaximumValue = CIRCULAR_MAXIMUM_DEFAULT_VALUE;
        mCurrentValue = mMinimumValue;
        mAngle = 0;


        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(false);

        // Create the decimal format for the displayed value and configure it
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        mValueDecimalFormat = new DecimalFormat(CIRCULARSLIDER_DEFAULT_FORMAT_STRING, decimalFormatSymbols);

        float scale = getResources().getDisplayMetrics().density;

        // Default parameters values
        mKeyIncrement = CIRCULAR_KEY_INCREMENT_DEFAULT_VALUE;
        mArrowMargin = (int) (CIRCULAR_KEY_ARROW_MARGIN * scale);
        mDisplayValue = null;
        mRect = new RectF();
        mFilledCirclePaint = new Paint();
        mInnerColor = new Paint();
        mEmptyCirclePaint = new Paint();
        mTextPaint = new TextPaint();
        mValueTextPaint = new TextPaint();
        mCopyPaint = new Paint();
        mOffCanvas = new Canvas();
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        mTextPaint.setTextSize(CIRCULAR_SLIDER_TEXT_FONTSIZE_MAX * scale);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mValueTextPaint.setTextSize(CIRCULAR_SLIDER_VALUE_FONTSIZE_MAX * scale);
        mValueTextPaint.setTextAlign(Paint.Align.CENTER);

        mFilledCirclePaint.setAntiAlias(true);
        mInnerColor.setAntiAlias(true);
        mEmptyCirclePaint.setAntiAlias(true);
        mTextPaint.setAntiAlias(true);
        mValueTextPaint.setAntiAlias(true);

        mFilledCirclePaint.setStrokeWidth(CIRCULAR_STROCK_VALUE * scale);
        mInnerColor.setStrokeWidth(CIRCULAR_STROCK_VALUE * scale);
        mEmptyCirclePaint.setStrokeWidth(CIRCULAR_STROCK_VALUE * scale);
        mTextPaint.setStrokeWidth(CIRCULAR_STROCK_VALUE * scale);
        mValueTextPaint.setStrokeWidth(CIRCULAR_STROCK_VALUE * scale);

        mFilledCirclePaint.setStyle(Paint.Style.FILL);

        // Retrieve attributes from XML
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularSlider);
            mTextColorStateList = attributes.getColorStateList(R.styleable.CircularSlider_android_textColor);
            mValueTextColorStateList = attributes.getColorStateList(R.styleable.CircularSlider_valueTextColor);
            mFilledColorStateList = attributes.getColorStateList(R.styleable.CircularSlider_progressColor);
            mEmptyColorStateList = attributes.getColorStateList(R.styleable.CircularSlider_backgroundEmptyColor);
            mTitle = attributes.getString(R.styleable.CircularSlider_android_text);
            mTextCaps = attributes.getBoolean(R.styleable.CircularSlider_android_textCaps, false);
            // The ring thickness from XML applies to this instance only.
            mRingThickRatio = attributes.getFloat(R.styleable.CircularSlider_progressSize, CIRCULAR_RING_THICK_RATIO);
            shouldDisplayText = attributes.getBoolean(R.styleable.CircularSlider_showValue, true);

            // set the minimum value first, we don't want to violate the min<max property
            setMinimumValue(attributes.getFloat(R.styleable.CircularSlider_minimumValue, 0));
            setMaximumValue(attributes.getFloat(R.styleable.CircularSlider_maximumValue, 100));

            // This must run after the range is set, because setValue clamps against the current
            // minimum and maximum.
            setValue(attributes.getFloat(R.styleable.CircularSlider_initialValue, 0));


            attributes.recycle();
        }

        if (mTextColorStateList == null) {
            mTextColorStateList = ColorStateList.valueOf(Color.WHITE);
        }

        if (mValueTextColorStateList == null) {
            mValueTextColorStateList = ColorStateList.valueOf(Color.BLUE);
        }

        if (mFilledColorStateList == null) {
            mFilledColorStateList = ColorStateList.valueOf(Color.BLUE);
        }

        if (mEmptyColorStateList == null) {
            mEmptyColorStateList = ColorStateList.valueOf(Color.argb(0x77, 0, 0, 0));
        }

        // Render sample value during edit
        if (isInEditMode()) {
            mTitle = "Title";
            mDisplayValue = "20";
            mUnit = "\u00B0";
        }

        if (upArrowDrawable != null) {
            mUpArrowDrawable = DrawableCompat.wrap(upArrowDrawable);
            DrawableCompat.setTintList(mUpArrowDrawable, mFilledColorStateList);
        }

        if (downArrowDrawable != null) {
            mDownArrowDrawable = DrawableCompat.wrap(downArrowDrawable);
            DrawableCompat.setTintList(mDownArrowDrawable, mFilledColorStateList);
        }

        updateColors();
    }


    /**
     * Creates a new CircularSlider
     */
    public CircularSlider(Context context) {
        this(context, null);
    }

    /**
     * Creates a new CircularSlider
     */
    public CircularSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Blocks the user touch interaction with the slider.
     */
    public void blockUserScroll() {
        isScrollBlocked = true;
    }

    /**
     * Sets the CircularSlider minimum value
     */
    public void setMinimumValue(float mMinimumValue) {
        // Keeps minimum <= maximum. A minimum at or above the current maximum drags the maximum to
        // the same value, which leaves a zero-width range.
        if (mMinimumValue < this.mMaximumValue) {
            this.mMinimumValue = mMinimumValue;
        } else {
            this.mMinimumValue = mMaximumValue = mMinimumValue;
        }

        if (mCurrentValue < this.mMinimumValue) {
            // The angle is cast to int here, so the resulting value can land slightly below the
            // new minimum. Example: minimum 1, maximum 3 gives 120 degrees exactly, but minimum 1,
            // maximum 7 gives 51 degrees, which is 0.99.
            setAngle((int) ((getMinimumValue() / getMaximumValue()) * 360));
        }
    }

    /**
     * Sets the CircularSlider maximum value
     */
    public void setMaximumValue(float mMaximumValue) {
        // Mirror rule of setMinimumValue: a maximum at or below the minimum pulls the minimum down
        // to match.
        if (mMaximumValue > this.mMinimumValue) {
            this.mMaximumValue = mMaximumValue;
        } else {
            this.mMaximumValue = mMinimumValue = mMaximumValue;
        }

        // When the value is above the new maximum, it is pinned to a full circle. A value still in
        // range is kept, and its angle is recomputed against the new maximum.
        if (mCurrentValue > this.mMaximumValue) {
            setAngle(360);
        } else if (this.mMaximumValue != 0) {
            setValue(mCurrentValue);
        }
    }

    /**
     * Sets the CircularSlider value inside the specified range
     */
    public void setValue(float value) {
        if (value < mMinimumValue) {
            // Below-range values are pinned to the angle that maps back to the minimum. Example:
            // minimum 20, maximum 100 gives 72 degrees, which setAngle turns back into 20.
            setAngle(getMinimumValue() / getMaximumValue() * 360.0f);
        } else if (value > mMaximumValue) {
            setAngle(360.0f);
        } else {
            // With a maximum of 0 this divides by zero, so the range should be set before any
            // value.
            setAngle(value / getMaximumValue() * 360.0f);
        }
    }

    public void setMaxValue(float value) {
        setMaximumValue(value);
    }

    /**
     * Gets the CircularSlider maximum value
     *
     * @return The maximum value
     */
    public float getMaximumValue() {
        return mMaximumValue;
    }

    /**
     * Gets the CircularSlider minimum value
     *
     * @return The minimum value
     */
    public float getMinimumValue() {
        return mMinimumValue;
    }

    /**
     * Gets the CircularSlider current value
     *
     * @return The current value
     */
    public float getCurrentValue() {
        return mCurrentValue;
    }

    /**
     * Gets the CircularSlider key increment value
     *
     * @return The key increment value
     */
    public float getKeyIncrementStep() {
        return mKeyIncrement;
    }

    /**
     * Sets the CircularSlider key increment value. The new key increment is used when
     * using the D-pad up and down keys. The key increment must be above 0.
     */
    public void setKeyIncrementStep(float keyIncrement) {
        if (keyIncrement <= 0)
            throw new IllegalArgumentException("The key increment must be above 0");

        this.mKeyIncrement = keyIncrement;
    }

    /**
     * Register a callback to be invoked when the value has changed.
     *
     * @param listener The callback that will run
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * Gets the OnValueChangeListener for this circular slider
     *
     * @return The registered OnValueChange listener
     */
    public OnValueChangeListener getOnValueChangeListener() {
        return mChangeListener;
    }

    /**
     * Set an OnEditionListener object to listen to edition events.
     *
     * @param listener The OnEditionListener object
     */
    public void setOnEditionListener(OnEditionListener listener) {
        mEditionListener = listener;
    }

    /**
     * Gets the OnEditionListener of this circular slider
     *
     * @return The OnEditionListener listener
     */
    public OnEditionListener getOnEditionListener() {
        return mEditionListener;
    }

    /**
     * Sets the current angle
     */
    public void setAngle(float angle) {
        mAngle = angle;
        // The value is derived from the angle against the maximum only, not the span between
        // minimum and maximum, so angle 360 maps to the maximum and angle 0 maps to 0 even when
        // the minimum is higher. Example: maximum 100, angle 90 gives 25. The listener fires on
        // every call, including calls that do not change the value.
        mCurrentValue = ((((this.mAngle / 360)) * 100) / 100) * getMaximumValue();
        if (mChangeListener != null)
            mChangeListener.onValueChange(this, this.getCurrentValue());
        invalidate();
    }

    /**
     * Sets the display value that used as the center text if set
     */
    public void setDisplayValue(String value) {
        this.mDisplayValue = value;
    }

    /**
     * Sets the unit that should be displayed with the value
     */
    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    /**
     * Sets the value decimal format. This format will be used to format
     * the displayed value.
     */
    public void setValueDecimalFormat(DecimalFormat decimalFormat) {
        this.mValueDecimalFormat = decimalFormat;
    }

    /**
     * Sets the CircularSlider title
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Controls whether this circular slider is enabled.
     *
     * Android Layout Attribute: android:enabled
     *
     * @param enabled The new enabled state
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // super.setEnabled has already applied the new state, so this check is always true and the
        // method returns here. Colors are refreshed by drawableStateChanged instead.
        if (enabled == isEnabled()) return;

        updateColors();
        invalidate();
    }

    /**
     * Sets the font used for both the title and value text.
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        mValueTextPaint.setTypeface(typeface);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Keep the view square, using the smaller dimension
        if (width > height) {
            // Forces a square view using the smaller of the two given sizes. The measure mode is
            // ignored, so an UNSPECIFIED size of 0 gives a zero-sized view.
            width = height;
        } else {
            height = width;
        }

        mCx = width / 2;
        mCy = height / 2;
        mOuterRadius = width / 2;
        // Example: a 200px wide view with ratio 0.23 gives an outer radius of 100 and an inner
        // radius of 77.
        mInnerRadius = mOuterRadius * (1 - mRingThickRatio);

        float left = mCx - mOuterRadius;
        float right = mCx + mOuterRadius;
        float top = mCy - mOuterRadius;
        float bottom = mCy + mOuterRadius;

        mRect.set(left, top, right, bottom);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The off-screen buffer is reallocated only when the view size changes, which avoids a
        // bitmap allocation on every frame.
        if (mOffBitmap == null || mOffBitmap.getWidth() != getWidth() || mOffBitmap.getHeight() != getHeight()) {
            mOffBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }

        mFilledCirclePaint.setColor(mCurrentFilledColor);
        mEmptyCirclePaint.setColor(mCurrentEmptyColor);
        mValueTextPaint.setColor(mCurrentValueTextColor);
        mTextPaint.setColor(mCurrentTextColor);

        // Draw the ring clipped by the arc
        mOffCanvas.setBitmap(mOffBitmap);

        //Clear the view
        mOffCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);

        //Draw empty circle
        mOffCanvas.drawArc(mRect, 270 + mAngle, 360 - mAngle, true, mEmptyCirclePaint);

        //Draw progress
        mOffCanvas.drawArc(mRect, 270, mAngle, true, mFilledCirclePaint);

        //Inner color
        mInnerColor.setColor(Color.WHITE);
        mInnerColor.setStyle(Paint.Style.FILL);
        // DST_OUT erases the ring buffer under this circle, leaving a hole in the middle so that
        // only a ring of thickness mOuterRadius - mInnerRadius remains. The paint color only
        // matters through its alpha.
        mInnerColor.setXfermode(mPorterDuffXfermode);
        mOffCanvas.drawCircle(mCx, mCy, mInnerRadius, mInnerColor);


        // Draw the clipped ring from off-screen buffer onto the View's canvas
        canvas.drawBitmap(mOffBitmap, 0, 0, mCopyPaint);

        // Draw value and units
        int strX = canvas.getWidth() / 2;
        // An explicit display value replaces the formatted number and unit entirely.
        String strValue = mDisplayValue == null ? mValueDecimalFormat.format(mCurrentValue) + (mUnit != null ? " " + mUnit : "") : mDisplayValue;
        int strY = canvas.getHeight() / 2;
        // ascent is negative, so subtracting (descent + ascent) moves the baseline down. With a
        // title the shift is halved, which moves the value up so the title fits below it.
        if (mTitle != null) {
            strY -= (mValueTextPaint.descent() + mValueTextPaint.ascent()) / 4;
        } else {
            strY -= (mValueTextPaint.descent() + mValueTextPaint.ascent()) / 2;
        }
        // Display arrow for key edit mode
        if (mKeyEditMode && mBlinkOn) {
            // Variables used to draw up and down arrows
            int x, y;

            // The arrow drawables are null if the resources failed to load. Key edit mode assumes
            // both are present.
            x = (getWidth() / 2) - (mUpArrowDrawable.getIntrinsicWidth() / 2);
            y = (int) ((strY + mValueTextPaint.ascent() - mArrowMargin - mUpArrowDrawable.getIntrinsicHeight()));
            // Keeps the up arrow inside the inner circle, at least mArrowMargin below its top
            // edge.
            y = Math.max(y, (int) ((getHeight() / 2) - mInnerRadius + mArrowMargin));

            //Draw up arrow
            if (mCurrentValue < mMaximumValue) {
                mUpArrowDrawable.setBounds(x, y, x + mUpArrowDrawable.getIntrinsicWidth(), y + mUpArrowDrawable.getIntrinsicHeight());
                mUpArrowDrawable.draw(canvas);
            }

            //Draw down arrow
            x = (getWidth() / 2) - (mDownArrowDrawable.getIntrinsicWidth() / 2);
            // Mirrors the up arrow's y position about the horizontal center. The up arrow's height
            // is used for both arrows, so they are assumed to be the same size.
            y = getHeight() - y - mUpArrowDrawable.getIntrinsicHeight();
            if (mCurrentValue > mMinimumValue) {
                mDownArrowDrawable.setBounds(x, y, x + mDownArrowDrawable.getIntrinsicWidth(), y + mDownArrowDrawable.getIntrinsicHeight());
                mDownArrowDrawable.draw(canvas);
            }
        }

        // Draw the value text
        if(shouldDisplayText)
            canvas.drawText(strValue, strX, strY, mValueTextPaint);

        // Draw the title if needed
        if (mTitle != null) {
            // Shortens the title if it's too long
            String shortenedTitle = mTextCaps ? mTitle.toUpperCase() : mTitle;
            shortenedTitle =
                    TextUtils.ellipsize(shortenedTitle, mTextPaint, canvas.getWidth() * TEXT_WIDTH_RATIO, TextUtils.TruncateAt.END)
                            .toString();

            strX = canvas.getWidth() / 2;
            // Places the title baseline below the value text, using the same quarter-height offset
            // as the value plus one title line height.
            strY = (int) (strY - (mValueTextPaint.descent() + mValueTextPaint.ascent()) / 4 - (mTextPaint.descent() + mTextPaint.ascent()));
            canvas.drawText(shortenedTitle, strX, strY, mTextPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Update arrows and colors state
        int[] currentState = getDrawableState();
        if (mUpArrowDrawable != null) mUpArrowDrawable.setState(currentState);
        if (mDownArrowDrawable != null) mDownArrowDrawable.setState(currentState);

        updateColors();
        invalidate();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Update arrows state
        if (mUpArrowDrawable != null) mUpArrowDrawable.jumpToCurrentState();
        if (mDownArrowDrawable != null) mDownArrowDrawable.jumpToCurrentState();
    }

    /**
     * Returns the maximum text size (in pixels) which fits on one line within the given maxWidth.
     *
     * @param text     the text to layout
     * @param maxWidth the maximum width (in pixels) the text must fit in
     * @return the text size
     */
    private int determineMaxTextSize(String text, float maxWidth) {
        // Grows the size one pixel at a time until the text reaches maxWidth, so the result is the
        // first size that does not fit, not the last one that does. Empty text measures 0, which
        // would loop forever when maxWidth is above 0.
        int size = 0;

        Paint paint = new Paint();
        do {
            paint.setTextSize(++size);
        } while (paint.measureText(text) < maxWidth);

        return size;
    }

    /**
     * Tracks the finger on the screen
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrollBlocked) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        float mTouchAngle;
        float mTouchRadius = (float) Math.sqrt(Math.pow((x - mCx), 2) + Math.pow((y - mCy), 2));

        // atan2 is called with (dx, -dy), so 0 degrees is straight up and angles grow clockwise.
        // This matches the arcs drawn from 270 in Canvas terms. The result is normalized to
        // 0..360.
        mTouchAngle = (float) ((Math.toDegrees(Math.atan2(x - mCx, mCy - y)) + 360.0) % 360.0);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit zone is widened beyond the ring on both sides, from 0.6 of the inner
                // radius to 1.4 of the outer radius, so touches slightly off the ring still start
                // a drag.
                if (isEnabled() && mTouchRadius < mOuterRadius * 1.4 && mTouchRadius > mInnerRadius * 0.6) {
                    mAllowMove = true;
                    if ((getParent() != null)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    mAngle = mTouchAngle;
                    if (((mAngle / 360) * getMaximumValue()) <= getMinimumValue()) {
                        mAngle = (getMinimumValue() / getMaximumValue()) * 360;
                    }
                    setAngle(mAngle);
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                if (mAllowMove) {
                    // A click is reported only for gestures that started inside the hit zone.
                    performClick();
                    mAllowMove = false;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEnabled() && mAllowMove) {
                    if ((getParent() != null)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Stops the drag wrapping across the top. Coming from the last quarter into
                    // the first snaps the angle to a full circle. Coming from the first quarter,
                    // jumps into the last quarter are ignored, so dragging past the top keeps the
                    // last angle in that quarter.
                    if (mAngle >= 270) {
                        if (mTouchAngle >= 0 && mTouchAngle < 90) {
                            mAngle = 360;
                        } else {
                            mAngle = mTouchAngle;
                        }
                    } else if (mAngle < 90) {
                        if (mTouchAngle > 270 || mTouchAngle < 0) {
                            //Do nothing
                        } else {
                            mAngle = mTouchAngle;
                        }
                    } else {
                        mAngle = mTouchAngle;
                    }

                    // Keeps a drag from going below the minimum value.
                    if (((mAngle / 360) * getMaximumValue()) <= getMinimumValue()) {
                        mAngle = (getMinimumValue() / getMaximumValue()) * 360;
                    }

                    setAngle(mAngle);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                invalidate();
        }

        // All touch events are consumed, even while blocked, so parents never get them through
        // this view.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (mKeyEditMode) {
                        // Increments are clamped to the maximum. Setting goes through setValue and
                        // the angle, so the stored value may differ slightly from newValue because
                        // of float rounding.
                        if (mCurrentValue < mMaximumValue) {
                            float oldValue = mCurrentValue;
                            float newValue = mCurrentValue + mKeyIncrement;

                            if (newValue > mMaximumValue) {
                                newValue = mMaximumValue;
                            }
                            if (newValue != oldValue)
                                setValue(newValue);
                        }
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mKeyEditMode) {
                        if (mCurrentValue > mMinimumValue) {
                            float oldValue = mCurrentValue;
                            float newValue = mCurrentValue - mKeyIncrement;

                            if (newValue < mMinimumValue) {
                                newValue = mMinimumValue;
                            }
                            if (newValue != oldValue)
                                setValue(newValue);
                        }
                        return true;
                    }

                    break;
                // The center key toggles key edit mode. While it is active, the up and down keys
                // change the value, and left and right are swallowed so focus does not move.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Toggle key events mode
                    setKeyEditMode(!mKeyEditMode);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mKeyEditMode) {
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mKeyEditMode) {
                        return true;
                    }

                    break;

                // Back leaves edit mode first, and only reaches the default handling when edit
                // mode is off.
                case KeyEvent.KEYCODE_BACK:
                    if (mKeyEditMode) {
                        setKeyEditMode(false);
                        return true;
                    }

                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setKeyEditMode(boolean keyEditMode) {
        mKeyEditMode = keyEditMode;

        if (mKeyEditMode) {
            // Blinking starts with the arrows hidden. The runnable is posted at once, so it flips
            // them visible immediately and then toggles every BLINK_DELAY ms.
            mBlinkOn = false;

            if (mEditionListener != null) mEditionListener.onEditionStart(this);
            post(blinkRunnable);
        } else {
            if (mEditionListener != null) mEditionListener.onEditionEnd(this);
            // The blink loop reposts itself, so it has to be removed here or it would keep
            // running.
            removeCallbacks(blinkRunnable);
        }

        invalidate();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Disable edit mode when focus is lost
        if (!gainFocus) setKeyEditMode(false);
    }

    /**
     * Updates the cached colors
     */
    private void updateColors() {
        boolean invalidate = false;

        // The fallback color 0 is transparent. It only applies when a state list has no match, and
        // the defaults set in the constructor always match.
        int color = mTextColorStateList.getColorForState(getDrawableState(), 0);
        if (color != mCurrentTextColor) {
            mCurrentTextColor = color;
            invalidate = true;
        }

        color = mValueTextColorStateList.getColorForState(getDrawableState(), 0);
        if (color != mCurrentValueTextColor) {
            mCurrentValueTextColor = color;
            invalidate = true;
        }

        color = mFilledColorStateList.getColorForState(getDrawableState(), 0);
        if (color != mCurrentFilledColor) {
            mCurrentFilledColor = color;
            invalidate = true;
        }

        color = mEmptyColorStateList.getColorForState(getDrawableState(), 0);
        if (color != mCurrentEmptyColor) {
            mCurrentEmptyColor = color;
            invalidate = true;
        }

        // The view is only redrawn when at least one cached color actually changed.
        if (invalidate) invalidate();
    }
}
