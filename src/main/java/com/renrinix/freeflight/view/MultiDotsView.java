/*
 * Draws a horizontal row of filled dots in one translucent resource color. Each dot is as tall as
 * the view, and a 5-pixel gap separates neighbours. The dot count follows only from the view's
 * width and height.
 */
package com.renrinix.freeflight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renrinix.freeflight.R;

public class MultiDotsView extends View {

    private static final int SEPARATOR_MARGIN = 5;

    @NonNull
    private final Paint mPaint = new Paint();

    public MultiDotsView(Context context) {
        this(context, null);
    }

    public MultiDotsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.tranparent_product_main_color));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers fall at size, 2*size+5, and so on. With height 10 and width 60 the centers are
        // 10, 25 and 40, because 55 fails the test 55+15<60. Integer division rounds an odd height
        // down for the radius.
        int size = getHeight();
        float radius = size / 2;

        for (int startX = size; (startX + size + SEPARATOR_MARGIN) < (getWidth()); startX += size + SEPARATOR_MARGIN) {
            canvas.drawCircle(startX, radius, radius, mPaint);
        }
    }
}
