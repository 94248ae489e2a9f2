package com.veldato.panjiang.widget.auto2carouseweiget;

import android.content.Context;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A layout manager that shows its items like pages: one item is centred and its neighbours lie
 * left and right (or above and below), `interval` pixels apart. Subclasses choose the interval and
 * how an item looks at a given distance from the centre (scale, rotation ...). Items are drawn
 * so the centred one is on top.
 * <p>
 * The scroll position is `offset` pixels; item index i is centred when offset == i * interval.
 * In the infinite mode the indexes run on past both ends and are taken modulo the item count, so
 * the list wraps around. After every scroll the manager settles on the nearest item, then tells
 * its OnPageChangeListener which page is selected.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    /**
     * Page events: the scroll state (RecyclerView.SCROLL_STATE_*) and the page selected once a
     * scroll has settled.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected final Context context;
    protected final int orientation;

    /** Size of an item along the scroll axis, and across it. */
    protected int decoratedMeasurement;
    protected int decoratedMeasurementInOther;
    /** Distance from the content start to the start of the centred item, along and across. */
    protected int spaceMain;
    protected int spaceInOther;
    /** Distance between the centres of neighbouring items. */
    protected float interval;
    protected float offset;

    private boolean infinite;
    private int maxVisibleItems = -1;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private OnPageChangeListener onPageChangeListener;
    private RecyclerView recyclerView;
    private boolean scrolledSinceIdle;

    public ViewPagerLayoutManager(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation == VERTICAL ? VERTICAL : HORIZONTAL;
    }

    /** The distance between neighbouring item centres, once the item size is known. */
    protected abstract float setInterval();

    /** Styles an item whose centre lies targetOffset pixels from the middle (negative: before it). */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setInfinite(boolean infinite) {
        if (this.infinite == infinite) {
            return;
        }
        this.infinite = infinite;
        if (!infinite && interval > 0 && getItemCount() > 0) {
            offset = getCurrentPosition() * interval;
        }
        requestLayout();
    }

    /**
     * At most this many items are shown around the centred one (-1: as many as fit).
     */
    protected void setMaxVisibleItemCount(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        offset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View scrap = recycler.getViewForPosition(0);
        measureChildWithMargins(scrap, 0, 0);
        decoratedMeasurement = mainSize(scrap);
        decoratedMeasurementInOther = otherSize(scrap);
        recycler.recycleView(scrap);
        spaceMain = (mainTotalSpace() - decoratedMeasurement) / 2;
        spaceInOther = (otherTotalSpace() - decoratedMeasurementInOther) / 2;
        interval = setInterval();

        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = nearestIndexOf(pendingPosition) * interval;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        if (!infinite) {
            offset = Math.max(0, Math.min(offset, maxOffset()));
        }
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        smoothScrollToIndex(recyclerView, nearestIndexOf(position));
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        if (state != RecyclerView.SCROLL_STATE_IDLE || interval <= 0 || getItemCount() == 0) {
            return;
        }
        float aligned = currentIndex() * interval;
        int delta = Math.round(aligned - offset);
        if (delta != 0 && recyclerView != null) {
            // settle on the nearest item; the next idle state reports the page
            scrollRecyclerBy(recyclerView, delta);
            return;
        }
        offset = aligned;
        if (scrolledSinceIdle) {
            scrolledSinceIdle = false;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(getCurrentPosition());
            }
        }
    }

    /** The adapter position of the centred item. */
    int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0 || interval <= 0) {
            return 0;
        }
        return ((currentIndex() % count) + count) % count;
    }

    /** Scrolls to the next item; past the last one it wraps (or, without the infinite mode, goes back to the first). */
    void smoothScrollToNext(RecyclerView recyclerView) {
        int count = getItemCount();
        if (count == 0 || interval <= 0) {
            return;
        }
        int next = currentIndex() + 1;
        if (!infinite && next >= count) {
            next = 0;
        }
        smoothScrollToIndex(recyclerView, next);
    }

    private void smoothScrollToIndex(RecyclerView recyclerView, int index) {
        if (interval <= 0) {
            scrollToPosition(index);
            return;
        }
        int delta = Math.round(index * interval - offset);
        if (delta != 0) {
            scrollRecyclerBy(recyclerView, delta);
        }
    }

    private void scrollRecyclerBy(RecyclerView recyclerView, int delta) {
        if (orientation == HORIZONTAL) {
            recyclerView.smoothScrollBy(delta, 0);
        } else {
            recyclerView.smoothScrollBy(0, delta);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0 || interval <= 0) {
            return 0;
        }
        scrolledSinceIdle = true;
        float target = offset + delta;
        if (!infinite) {
            target = Math.max(0, Math.min(target, maxOffset()));
        }
        float consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed == delta ? delta : Math.round(consumed);
    }

    private int currentIndex() {
        return Math.round(offset / interval);
    }

    /** The item index showing adapter position `position` that lies nearest the current one. */
    private int nearestIndexOf(int position) {
        int count = getItemCount();
        if (!infinite || count == 0 || interval <= 0) {
            return position;
        }
        int current = currentIndex();
        int currentPosition = ((current % count) + count) % count;
        int diff = position - currentPosition;
        if (diff > count / 2) {
            diff -= count;
        } else if (diff < -count / 2) {
            diff += count;
        }
        return current + diff;
    }

    private float maxOffset() {
        return Math.max(0, (getItemCount() - 1) * interval);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        final int count = getItemCount();
        if (count == 0 || interval <= 0) {
            recycleScrap(recycler);
            return;
        }
        int center = currentIndex();
        List<Integer> indexes = new ArrayList<>();
        int limit = infinite ? count : Integer.MAX_VALUE;
        boolean leftOpen = true;
        boolean rightOpen = true;
        if (shouldShow(center, center, count)) {
            indexes.add(center);
        }
        for (int step = 1; (leftOpen || rightOpen) && indexes.size() < limit; step++) {
            if (rightOpen) {
                if (shouldShow(center + step, center, count)) {
                    indexes.add(center + step);
                } else {
                    rightOpen = false;
                }
            }
            if (leftOpen && indexes.size() < limit) {
                if (shouldShow(center - step, center, count)) {
                    indexes.add(center - step);
                } else {
                    leftOpen = false;
                }
            }
        }
        // farthest first, so the centred item is added last and drawn on top
        Collections.sort(indexes, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(b * interval - offset), Math.abs(a * interval - offset));
            }
        });
        for (int index : indexes) {
            int position = infinite ? ((index % count) + count) % count : index;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            float targetOffset = index * interval - offset;
            int start = Math.round(spaceMain + targetOffset);
            if (orientation == HORIZONTAL) {
                int left = getPaddingLeft() + start;
                int top = getPaddingTop() + spaceInOther;
                layoutDecoratedWithMargins(view, left, top, left + decoratedMeasurement,
                        top + decoratedMeasurementInOther);
            } else {
                int left = getPaddingLeft() + spaceInOther;
                int top = getPaddingTop() + start;
                layoutDecoratedWithMargins(view, left, top, left + decoratedMeasurementInOther,
                        top + decoratedMeasurement);
            }
            setItemViewProperty(view, targetOffset);
        }
        recycleScrap(recycler);
    }

    private boolean shouldShow(int index, int center, int count) {
        if (!infinite && (index < 0 || index >= count)) {
            return false;
        }
        if (maxVisibleItems > 0 && Math.abs(index - center) > maxVisibleItems / 2) {
            return false;
        }
        float start = spaceMain + index * interval - offset;
        return start < mainTotalSpace() && start + decoratedMeasurement > 0;
    }

    private void recycleScrap(RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> scrapList = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrapList) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int mainSize(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == HORIZONTAL
                ? getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
                : getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    private int otherSize(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == HORIZONTAL
                ? getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
                : getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int mainTotalSpace() {
        return orientation == HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int otherTotalSpace() {
        return orientation == HORIZONTAL
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
