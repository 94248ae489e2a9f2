package com.veldato.panjiang.widget.auto2carouseweiget;

import android.content.Context;
import android.view.View;

/**
 * Pages side by side, itemSpace pixels apart, each turning about its centre as it moves: a page
 * one interval away is turned a full 360 degrees, so pages at rest stand upright.
 */
public class RotateLayoutManager extends ViewPagerLayoutManager {
    private static final float ANGLE = 360f;

    private final int itemSpace;

    public RotateLayoutManager(Context context, int itemSpace, int orientation) {
        super(context, orientation);
        this.itemSpace = itemSpace;
    }

    @Override
    protected float setInterval() {
        return decoratedMeasurement + itemSpace;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        itemView.setRotation(ANGLE * targetOffset / interval);
    }
}
