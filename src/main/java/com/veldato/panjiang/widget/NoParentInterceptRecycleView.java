/*
 * Keeps a RecyclerView's drags inside a scrolling parent by asking the parent not to intercept
 * touches. It hands the gesture back only when the finger moves mostly vertically. The down
 * position is recorded on ACTION_DOWN and compared against the system touch slop on each
 * ACTION_MOVE.
 */
package com.veldato.panjiang.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class NoParentInterceptRecycleView extends RecyclerView {

    /**
     * Down coordinates truncated to whole pixels; set on ACTION_DOWN and read by the later MOVE
     * events.
     */
    public int downX;
    public int downY;
    /**
     * Device touch slop in pixels, read once in the constructor.
     */
    public int touchSlop;

    public NoParentInterceptRecycleView(Context context) {
        this(context, null, 0);
    }

    public NoParentInterceptRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoParentInterceptRecycleView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports horizontal scrollability in both directions whatever the content, so a parent
        // that asks its children before taking a horizontal drag, such as ViewPager, leaves the
        // drag to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // Every intercept pass re-blocks the parent; onTouchEvent may lift the block again
            // during a vertical move.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer actionMasked = null;
        if (event != null) {
            // getAction is used rather than getActionMasked, so pointer actions that carry an
            // index match neither DOWN nor MOVE and only reach the superclass.
            actionMasked = event.getAction();
        }

        if (actionMasked == null || actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == null || actionMasked != MotionEvent.ACTION_MOVE) {
                if (actionMasked != null) {

                }
            } else {
                float currX = event.getX();
                float currY = event.getY();
                // Example with slop 8: moving 20 px down and 10 px across gives yDiff 20 > 8 and
                // xDiff 10 < 16, so the parent may intercept; 20 down and 20 across keeps the
                // block.
                float yDiff = Math.abs(currY - downY);
                float xDiff = Math.abs(currX - downX);

                // Mostly vertical movement: let the parent take over the gesture
                if (yDiff > touchSlop && xDiff < touchSlop * 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        } else {
            downX = (int) event.getX();
            downY = (int) event.getY();
            // Blocks the parent at the start of each gesture so the first moves reach this view.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
