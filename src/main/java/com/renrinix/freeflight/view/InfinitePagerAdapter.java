package com.renrinix.freeflight.view;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter so that its pages repeat without end: a pager position maps to the real page
 * position modulo the real count.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    /** Number of times the real pages are repeated; large enough never to be reached by hand. */
    private static final int REPEAT = 1000;

    @NonNull
    private final PagerAdapter mAdapter;

    public InfinitePagerAdapter(@NonNull PagerAdapter adapter) {
        mAdapter = adapter;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        // 0 when empty, so the pager asks for no page and the modulo below is never taken of 0.
        return getRealCount() == 0 ? 0 : getRealCount() * REPEAT;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 real pages there are 3000 pager positions; position 1001 shows page 2 (1001 % 3).
        return mAdapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Gives the wrapped adapter the same real position that instantiateItem gave.
        mAdapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mAdapter.setPrimaryItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The objects are the wrapped adapter's own, so its own check applies unchanged.
        return mAdapter.isViewFromObject(view, object);
    }
}
