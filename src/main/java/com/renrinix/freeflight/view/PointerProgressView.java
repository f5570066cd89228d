/*
 * Draws a row of six dots showing a level. Filled dots take a color chosen by the level, and the
 * remaining dots take the background color. The mode attribute decides whether filling starts from
 * the left or from the right. The level comes either directly from setProgress or from a
 * percentage through setPercentProgress, which also decides whether the outermost filled dot is
 * small. Until setShowingProcess(true), all six dots are drawn in the background color. Two static
 * binding adapters expose the percent and the showing flag to layouts.
 */
package com.renrinix.freeflight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renrinix.freeflight.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PointerProgressView extends View {

    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;

    /**
     * Lets lint check that an int given as a mode is one of these two values. It is kept in source
     * only.
     */
    @IntDef({MODE_LEFT, MODE_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    /**
     * These defaults match the fallbacks in initAttr, so a view built from a Context alone gets
     * the same colors as one whose XML sets none.
     */
    @ColorInt
    private int backgroundColor = Color.WHITE;
    @ColorInt
    private int activeColor1 = Color.rgb(2, 250, 138);
    @ColorInt
    private int activeColor2 = Color.rgb(255, 145, 0);
    @ColorInt
    private int activeColor3 = Color.RED;
    private Paint mPaint;
    private int progress = 0;
    /*for show process*/
    private int mode;
    private boolean showingProcess = false;
    /**
     * When true, the outermost filled dot uses the small radius. Only setPercentProgress sets it.
     */
    private boolean smallRadius;
    static final double ONE_PART = 20.0;

    public PointerProgressView(Context context) {
        super(context);
        initField();
    }

    public PointerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initField();
        initAttr(context, attrs);
    }

    public PointerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initField();
        initAttr(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PointerProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initField();
        initAttr(context, attrs);
    }

    public void setColors(@ColorRes int backgroundColorRes, @ColorRes int activeColor1Res, @ColorRes int activeColor2Res, @ColorRes int activeColor3Res) {
        this.backgroundColor = ContextCompat.getColor(getContext(), backgroundColorRes);
        this.activeColor1 = ContextCompat.getColor(getContext(), activeColor1Res);
        this.activeColor2 = ContextCompat.getColor(getContext(), activeColor2Res);
        this.activeColor3 = ContextCompat.getColor(getContext(), activeColor3Res);
        invalidate();
    }

    public void setProgress(int progress) {
        // Stores 6 minus the argument, so 0 shows six filled dots and 6 shows none. Values outside
        // 0..6 make the draw loops produce more than six dots. smallRadius is left as it was.
        this.progress = 6 - progress;
        invalidate();
    }

    public void setPercentProgress(int progress) {
        // Zero or negative percentages are ignored, leaving the previous state.
        if (progress > 0) {
            /*PERCENT in six part*/
            double value = (double) progress;
            // 30 gives 1.5: the first digit after the dot is 5, so smallRadius is true, and
            // progress becomes 1+1 = 2. 55 gives 2.75: the digit is 7, so the dot is large and
            // progress is 3. 20 gives 1.0: the digit is 0, so the dot is small.
            value = value / ONE_PART;
            String str = String.valueOf(value);
            int dot = str.lastIndexOf(".");
            int positionFloat = dot;
            char[] chars = str.toCharArray();
            int floatNumber = Integer.valueOf(String.valueOf(chars[++positionFloat]));
            smallRadius = floatNumber <= 5;
            // Above 90, all six dots fill. Otherwise the result is the whole part plus one, so
            // 1..19 gives 1 and 80..90 gives 5.
            if (progress > 90) {
                this.progress = 6;
            } else {
                this.progress = (int) (value) + 1;
            }
            invalidate();
        }
    }

    private void initField() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.PointerProgressView, 0, 0);
        try {
            backgroundColor = typedArray.getColor(R.styleable.PointerProgressView_background_color, Color.WHITE);
            activeColor1 = typedArray.getColor(R.styleable.PointerProgressView_active_color1, Color.rgb(2, 250, 138));
            activeColor2 = typedArray.getColor(R.styleable.PointerProgressView_active_color2, Color.rgb(255, 145, 0));
            activeColor3 = typedArray.getColor(R.styleable.PointerProgressView_active_color3, Color.RED);
            mode = typedArray.getInt(R.styleable.PointerProgressView_mode, MODE_LEFT);
        } finally {
            typedArray.recycle();
        }
    }

    private int getColorCircle(int progress) {
        // A level of 4 or more uses activeColor1, 2 or 3 uses activeColor2, and 0 or 1 uses
        // activeColor3.
        return progress >= 4 ? activeColor1 : progress >= 2 ? activeColor2 : activeColor3;
    }

    /**
     * Fills left to right. The filled dots come first, and the last of them is small when
     * smallRadius is set. Background dots follow up to six in total. left advances before each
     * draw, so the first center is at twice leftMargin.
     */
    private void drawLeftMode(Canvas canvas, int left, int centerY, int leftMargin, int rSmall, int rBig) {
        mPaint.setColor(getColorCircle(progress));
        for (int i = 0; i < progress; i++) {
            left = left + leftMargin;
            int radius = i == progress - 1 ? smallRadius ? rSmall : rBig : rBig;
            canvas.drawCircle(left, centerY, radius, mPaint);
        }
        mPaint.setColor(backgroundColor);
        for (int i = progress; i < 6; i++) {
            left = left + leftMargin;
            canvas.drawCircle(left, centerY, rSmall, mPaint);
        }
    }

    /**
     * Mirrors left mode. 6 - progress background dots come first, then the filled ones. The small
     * dot sits at index mSeparate, the innermost filled dot, so the fill grows from the right.
     */
    private void drawRightMode(Canvas canvas, int left, int centerY, int leftMargin, int rSmall, int rBig) {
        int mSeparate = 6 - progress;
        mPaint.setColor(backgroundColor);
        for (int i = 0; i < mSeparate; i++) {
            left = left + leftMargin;
            canvas.drawCircle(left, centerY, rSmall, mPaint);
        }
        mPaint.setColor(getColorCircle(progress));
        for (int i = mSeparate; i < 6; i++) {
            left = left + leftMargin;
            int radius = i == mSeparate ? smallRadius ? rSmall : rBig : rBig;
            canvas.drawCircle(left, centerY, radius, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dot spacing is width/8 and the first center is at twice that, so the six centers span
        // 2/8 to 7/8 of the width. A width of 800 gives centers from 200 to 700, rSmall 26 and
        // rBig 44.
        int width = getWidth();
        int rSmall = width / 30;
        int rBig = width / 18;
        int leftMargin = width / (6 + 2);
        int centerY = getHeight() / 2;
        int left = leftMargin;


        if (showingProcess) {
            if (mode == MODE_LEFT) {
                drawLeftMode(canvas, left, centerY, leftMargin, rSmall, rBig);
            } else {
                drawRightMode(canvas, left, centerY, leftMargin, rSmall, rBig);
            }
        } else {
            mPaint.setColor(backgroundColor);
            for (int i = 0; i < 6; i++) {
                left = left + leftMargin;
                canvas.drawCircle(left, centerY, rSmall, mPaint);
            }
        }
    }

    public void setShowingProcess(boolean showingProcess) {
        this.showingProcess = showingProcess;
        invalidate();
    }

    /**
     * Static binding adapters let layout expressions set showingProcess and percent on this view.
     */
    @BindingAdapter("showingProcess")
    public static void setShowingProcess(PointerProgressView progressView, boolean showingProcess) {
        progressView.setShowingProcess(showingProcess);
    }

    @BindingAdapter("percent")
    public static void setPercent(PointerProgressView progressView, int percent) {
        progressView.setPercentProgress(percent);
    }
}
