/*
 * Computes the pixel distance between an item's centre and the list's padded centre along the
 * scroll axis, then smooth-scrolls by that distance, checking horizontal first. A null list, view
 * or layout manager does nothing.
 */
package com.veldato.panjiang.widget.auto2carouseweiget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scrolls a list smoothly so that one of its item views ends up in the middle.
 */
public class ViewCenterUtils {

    public static void centerView(RecyclerView recyclerView, View view) {
        if (recyclerView == null || view == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        if (manager.canScrollHorizontally()) {
            int listCenter = (recyclerView.getPaddingLeft() + recyclerView.getWidth() - recyclerView.getPaddingRight()) / 2;
            int viewCenter = (view.getLeft() + view.getRight()) / 2;
            // With no padding and a width of 1080 the centre is 540; a view spanning 600 to 900
            // has its centre at 750, so the list scrolls 210 px.
            recyclerView.smoothScrollBy(viewCenter - listCenter, 0);
        } else if (manager.canScrollVertically()) {
            int listCenter = (recyclerView.getPaddingTop() + recyclerView.getHeight() - recyclerView.getPaddingBottom()) / 2;
            int viewCenter = (view.getTop() + view.getBottom()) / 2;
            recyclerView.smoothScrollBy(0, viewCenter - listCenter);
        }
    }
}
