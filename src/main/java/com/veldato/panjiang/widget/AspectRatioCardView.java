/*
 * CardView whose height is derived from its measured width times aspectRatio, applied in onMeasure
 * after the normal CardView measurement.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;

// 保持宽高比的CardView
public class AspectRatioCardView extends CardView {
    // 限宽，高度按照比例自动计算
    public float aspectRatio = 1.2f;

    public AspectRatioCardView(Context context) {
        this(context, null);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero or below leaves the normal measurement untouched. For example, a width
        // of 500 px with the default 1.2 gives a height of 600, and the int cast truncates any
        // fraction.
        if (aspectRatio > 0) {
            int height = (int) (getMeasuredWidth() * aspectRatio);
            setMeasuredDimension(getMeasuredWidth(), height);

            // The height is also written into the layout params so the parent's next pass agrees
            // with the ratio. setLayoutParams requests another layout.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }
}
