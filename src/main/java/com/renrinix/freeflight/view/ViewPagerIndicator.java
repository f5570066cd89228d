/*
 * Draws a row of dots, one per page of the adapter it is given, with the selected page's dot at
 * full opacity and the others faded. The view does not register itself with a pager, so the caller
 * must add it as a page change listener and hand it the adapter through setPagerAdapter. The dot
 * diameter is the view's height, and the row is centred horizontally.
 */
package com.renrinix.freeflight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.renrinix.freeflight.R;

/**
 * One dot per page of a pager; the dot of the current page is drawn solid, the others faded.
 * It follows the pager through the page change calls it is given.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Alpha given to Paint.setAlpha, on its 0..255 scale, for the dots of pages that are not
     * selected.
     */
    private static final int FADED_ALPHA = 80;

    @NonNull
    private final Paint mPaint = new Paint();
    @Nullable
    private PagerAdapter mPagerAdapter;
    private int mSelectedPage;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onDraw calls setAlpha on every dot, which replaces the alpha of this colour.
        mPaint.setColor(ContextCompat.getColor(context, R.color.tranparent_product_main_color));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    public void setPagerAdapter(@Nullable PagerAdapter pagerAdapter) {
        mPagerAdapter = pagerAdapter;
        // The first dot is solid until the pager reports a selection.
        mSelectedPage = 0;
        invalidate();
    }

    /**
     * Dots change only when a page is selected, not while it is being dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // If the position is at or past the adapter count, no dot is drawn solid.
        mSelectedPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null adapter counts as zero pages, so nothing is drawn.
        int count = mPagerAdapter != null ? mPagerAdapter.getCount() : 0;
        int size = getHeight();
        if (count == 0 || size == 0) {
            return;
        }
        float radius = size / 2f;
        // The dots are centred, one diameter apart.
        float startX = (getWidth() - (2 * count - 1) * size) / 2f + radius;
        // With width 100, height 10 and 3 pages, startX is (100 - 5 * 10) / 2 + 5 = 30, so the
        // centres are 30, 50 and 70 and the row spans 25 to 75.
        for (int i = 0; i < count; i++) {
            mPaint.setAlpha(i == mSelectedPage ? 255 : FADED_ALPHA);
            canvas.drawCircle(startX + i * 2 * size, radius, radius, mPaint);
        }
    }
}
