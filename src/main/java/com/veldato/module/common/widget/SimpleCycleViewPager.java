/*
 * Shows a list of fragments as pages, wraps from the last page back to the first and advances
 * itself on a timer. setFragment must come before setDatasource, because the adapter is built on
 * that fragment's child FragmentManager. AutoScrollHandler drives the automatic scrolling: it
 * calls scrollToNext and re-posts itself every interval milliseconds. The page listener pauses it
 * while the user drags and restarts it once scrolling settles. currentPosition, updated on each
 * page selection, is the state both paths read.
 */
package com.veldato.module.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * 支持添加Fragment、循环切换、自动滚动的ViewPager
 */
public class SimpleCycleViewPager extends WrapContentHeightViewPager {
    public static final String TAG = SimpleCycleViewPager.class.getSimpleName();

    public Fragment fragment;
    public int currentPosition;
    /**
     * Delay in milliseconds between automatic page changes; a new value applies from the next tick
     * that is scheduled.
     */
    public long interval = 3000;
    public FragmentListAdapter adapter;
    public ScrollTimeTracker scrollTimer = new ScrollTimeTracker();
    public AutoScrollHandler autoScrollHandler;

    public List<Fragment> fragments;

    public SimpleCycleViewPager(Context context) {
        super(context);
        initView();
    }

    public SimpleCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Keeps up to three pages on each side of the current one alive, so small lists do not
        // rebuild fragments on every turn.
        setOffscreenPageLimit(3);
        addOnPageChangeListener(pageChangeListener);
        autoScrollHandler = new AutoScrollHandler(SimpleCycleViewPager.this);
    }


    /**
     * 停止自动滚动或者轮播
     */
    public void stopAutoScroll() {
        // Dropping the pending tick also breaks the handler's self-rescheduling chain.
        autoScrollHandler.removeMessages(AutoScrollHandler.AUTO_SCROLL_MSG_ID);
    }

    public long getInterval() {
        return interval;
    }

    public void startAutoScroll() {
        // A null list or a single page never starts the timer, so a lone page stays still.
        if (null == fragments || fragments.size() == 1) {
            return;
        }
        autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(AutoScrollHandler.AUTO_SCROLL_MSG_ID), interval);
    }

    public void scrollToNext() {
        if (null == fragments || fragments.size() == 1) {
            return;
        }
        // Example: with 3 pages, position 2 goes to 0 and position 1 goes to 2, both animated.
        if (currentPosition == adapter.getCount() - 1) {
            setCurrentItem(0, true);
        } else {
            setCurrentItem(currentPosition + 1, true);
        }
    }

    public void setDatasource(List<Fragment> fragments) {
        this.fragments = fragments;
        // A null or single-fragment list also turns off interaction on the pager; a later call
        // with more fragments does not turn these flags back on.
        if (null == fragments || fragments.size() == 1) {
            setEnabled(false);
            setClickable(false);
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
        // Throws if setFragment has not been called yet, since fragment is still null.
        this.adapter = new FragmentListAdapter(fragment.getChildFragmentManager(), this.fragments);
        setAdapter(adapter);
        currentPosition = 0;
        setCurrentItem(currentPosition);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Both callbacks ignore events while the adapter has no pages.
            if (adapter.getCount() == 0) {
                return;
            }
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                stopAutoScroll();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // On settling, currentPosition is re-applied without animation and the timer
                // restarts, so the next automatic change comes a full interval after the user's
                // last swipe.
                setCurrentItem(currentPosition, false);
                scrollTimer.recordScrollTime();
                startAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (adapter.getCount() == 0) {
                return;
            }
            currentPosition = position;
        }
    };

    public static class AutoScrollHandler extends Handler {

        public static final String TAG = AutoScrollHandler.class.getSimpleName();
        private static final int AUTO_SCROLL_MSG_ID = 9001;

        public WeakReference<SimpleCycleViewPager> pagerRef;

        public AutoScrollHandler(SimpleCycleViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (AUTO_SCROLL_MSG_ID == msg.what) {
                SimpleCycleViewPager pager = pagerRef.get();

                if (null == pager) {
                    return;
                }

                // Stops the chain once the hosting Activity is finishing; a pager whose context is
                // not an Activity skips this check.
                if (pager.getContext() instanceof Activity && ((Activity) pager.getContext()).isFinishing()) {
                    return;
                }
                pager.scrollToNext();
                // Removing before re-posting leaves at most one pending tick from this path, even
                // if startAutoScroll also queued one.
                removeMessages(AUTO_SCROLL_MSG_ID);
                sendMessageDelayed(obtainMessage(AUTO_SCROLL_MSG_ID), pager.getInterval());
            } else {
                super.handleMessage(msg);
            }
        }
    }

    public class FragmentListAdapter extends FragmentStatePagerAdapter {

        public List<Fragment> fragmentList;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so all fragments are fetched again from the list.
            return POSITION_NONE;
        }
    }

    public class ScrollTimeTracker {
        public long lastScrollTime;

        /**
         * lastScrollTime stays 0 until the first call; after that, either branch stores the
         * current wall-clock time in milliseconds.
         */
        public void recordScrollTime() {
            long currentTime = new Date().getTime();
            if (lastScrollTime == 0) { //首次记录时间。
                lastScrollTime = currentTime;
            } else {//更新记录时间
                lastScrollTime = currentTime;
            }
        }

    }
}
