package com.veldato.panjiang.citywidebanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * The pager inside Banner. It can refuse swipes (a single page), and in the overlap style (a
 * negative page margin) draws the current page last so it lies on top of its neighbours.
 */
public class BannerViewPager extends ViewPager {
    private boolean scrollable = true;
    private boolean overlapStyle;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setOverlapStyle(boolean overlapStyle) {
        this.overlapStyle = overlapStyle;
        if (overlapStyle) {
            setChildrenDrawingOrderEnabled(true);
        }
    }

    /**
     * Sets ViewPager's private first-layout flag. Clearing it lets the first setCurrentItem after
     * a new adapter scroll to its page instead of waiting for the next layout pass.
     */
    public void setFirstLayoutToField(boolean firstLayout) {
        try {
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.setBoolean(this, firstLayout);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // an unknown ViewPager version keeps its own flag
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * In the overlap style, the child of the current page is drawn last; the others keep their
     * order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (!overlapStyle) {
            return super.getChildDrawingOrder(childCount, i);
        }
        // the current page is the child whose centre is nearest the centre of the content area
        int center = getScrollX() + getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int current = -1;
        int best = Integer.MAX_VALUE;
        for (int k = 0; k < childCount; k++) {
            if (((LayoutParams) getChildAt(k).getLayoutParams()).isDecor) {
                continue;
            }
            int distance = Math.abs((getChildAt(k).getLeft() + getChildAt(k).getRight()) / 2 - center);
            if (distance < best) {
                best = distance;
                current = k;
            }
        }
        if (current < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return current;
        }
        return i >= current ? i + 1 : i;
    }
}
