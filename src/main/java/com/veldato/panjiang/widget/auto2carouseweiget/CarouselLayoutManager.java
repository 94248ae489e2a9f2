package com.veldato.panjiang.widget.auto2carouseweiget;

import android.content.Context;
import android.view.View;

/**
 * A carousel: item centres itemSpace pixels apart, the centred item at full size and the others
 * smaller the farther they are (down to 60 %). Item views are found with findViewByPosition.
 */
public class CarouselLayoutManager extends ViewPagerLayoutManager {
    private static final float MIN_SCALE = 0.6f;
    private static final float SCALE_STEP = 0.2f;

    private final int itemSpace;

    public CarouselLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL);
        this.itemSpace = itemSpace;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        setMaxVisibleItemCount(maxVisibleItems);
    }

    @Override
    protected float setInterval() {
        return itemSpace;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        float scale = Math.max(MIN_SCALE, 1f - SCALE_STEP * Math.abs(targetOffset) / interval);
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
