/*
 * Lays the cells of a SimpleListAdapter into GridLayout pages of a ViewPager, four cells to a
 * page, each cell a quarter of the pager's width. setGVPAdapter and refresh both go through show,
 * which installs a fresh page adapter so every page is built again from the adapter's current
 * count and views. The page adapter reads gvpAdapter on each call rather than keeping its own copy
 * of the data.
 */
package com.veldato.module.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import app.base.SimpleListAdapter;

/**
 * A pager of grids: the adapter's cells, four a page in one row (the callers' arrows count four a page).
 */
public class GridViewPager extends ViewPager {
    private static final int COLUMNS = 4;
    private static final int ROWS = 1;
    private SimpleListAdapter<?> gvpAdapter;

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGVPAdapter(SimpleListAdapter<?> adapter) {
        this.gvpAdapter = adapter;
        show();
    }

    /** Builds the pages again from the adapter's current items. */
    public void refresh() {
        show();
    }

    /** Without a fixed height it is as tall as its tallest page, where a plain ViewPager would take none. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height is kept from the first pass. Otherwise each page is measured with an
        // unbounded height, and the pager is measured again at the tallest page, or at 0 when it
        // has no pages.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public void show() {
        setAdapter(new GridPagerAdapter());
    }

    private class GridPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int cells = gvpAdapter == null ? 0 : gvpAdapter.getCount();
            // Rounds up: 9 cells give (9 + 3) / 4 = 3 pages and 8 give 2, while no adapter or no
            // cells give 0, so no page is built while gvpAdapter is null.
            return (cells + COLUMNS * ROWS - 1) / (COLUMNS * ROWS);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            GridLayout grid = new GridLayout(container.getContext());
            grid.setColumnCount(COLUMNS);
            // A 1080 px container gives 270 px cells; before the container has a width the cells
            // wrap their content instead.
            int width = container.getWidth() > 0 ? container.getWidth() / COLUMNS : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The last page stops at the final cell, so with 9 cells page 2 holds only index 8.
            int end = Math.min(gvpAdapter.getCount(), (page + 1) * COLUMNS * ROWS);
            for (int i = page * COLUMNS * ROWS; i < end; i++) {
                View cell = gvpAdapter.getView(grid, i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = width;
                grid.addView(cell, params);
            }
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
