/*
 * A ViewPager whose paging can be switched off. While scanEnabled is false, touch interception and
 * handling both return false without reaching ViewPager, so drags neither turn pages nor get
 * consumed. setScanScroll re-enables paging.
 */
package com.veldato.module.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    public boolean scanEnabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //禁止滑动
        return scanEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //禁止滑动
        return scanEnabled && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean isScan) {
        this.scanEnabled = isScan;
    }
}
