/*
 * Draws the pager's pages so the current page sits on top, using a custom child drawing order that
 * the instance initializer switches on.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 实现倒序的轮播图
 */

public class CarouselViewPager extends ViewPager {

    {
        setChildrenDrawingOrderEnabled(true);
    }

    public CarouselViewPager(@NonNull Context context) {
        super(context);

    }

    public CarouselViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        int currentItem = getCurrentItem();
        // With 5 children and currentItem 1, positions 1 to 4 map to children 4, 3, 2 and 1, so
        // child 1 is drawn last; positions below currentItem keep the default order.
        if (i >= currentItem) {
            return childCount - 1 - i + currentItem;
        } else {
            return super.getChildDrawingOrder(childCount, i);
        }
    }
}
