package com.renrinix.freeflight.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager over an {@link InfinitePagerAdapter}: it starts in the middle of the repeated pages so
 * that it can go both ways, and speaks in real page positions.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            int realCount = ((InfinitePagerAdapter) adapter).getRealCount();
            if (realCount > 0) {
                // Starts on a multiple of the real count near the middle, so real page 0 shows
                // with room both ways. For example, 1000 pages over 3 real ones give 3 * (333 / 2)
                // = 498.
                setCurrentItem(realCount * (adapter.getCount() / realCount / 2), false);
            }
        }
    }

    public int getRealCurrentItem() {
        int realCount = getRealCount();
        return realCount > 0 ? getCurrentItem() % realCount : 0;
    }

    /** Moves by the difference to the real position, so that going past the last page wraps. */
    public void setRealCurrentItem(int realItem, boolean smoothScroll) {
        // From 500 (real 2), asking for real 0 goes back to 498, and asking for 3 goes on to 501.
        setCurrentItem(getCurrentItem() - getRealCurrentItem() + realItem, smoothScroll);
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        // For any other adapter, every page counts as real.
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealCount()
                : adapter.getCount();
    }
}
