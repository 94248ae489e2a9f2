/*
 * Scales and pivots each ViewPager page by its offset from center, so side pages shrink toward
 * minScale.
 */
package ui.carousel;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks pages toward minScale as they move away from the center.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    public float minScale = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Integer division; both pivots start at the center, and each branch then moves pivotX.
        view.setPivotY(view.getHeight()/2);
        view.setPivotX(pageWidth/2);
        if(position <-1) {// less left edge display rate
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setPivotX(pageWidth);
        } else if(position <=1) {// The intermediate position
            if(position < 0) {// left
                // Linear from minScale at -1 to 1 at 0; at -0.5 with 0.85 this gives 0.925, and
                // pivotX lands at 0.75 of the width.
                float scaleFactor = minScale + (1 + position) * (1-minScale);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (0.5f * -position+0.5f));
            } else {// right
                // Mirror of the left case: at 0.5 the scale is 0.925 with pivotX at 0.25 of the
                // width; at 0 the scale is 1 with pivotX at the center.
                float scaleFactor = minScale + (1-position) * (1 - minScale);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (0.5f * (1-position)));

            }
        } else { // outside the right edge
            view.setPivotX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }
}
