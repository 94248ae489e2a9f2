package com.veldato.module.common.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page-indicator strip of the guide screen, inflated from its layout. The screen only brings
 * it to the front; it is never bound to the pager, so it draws nothing of its own.
 */
public class CirclePageIndicator extends View {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
