/*
 * Implements an auto-scrolling, endlessly wrapping banner around a BannerViewPager. populateViews
 * prebuilds one view per adapter position, padding the real pages with mExtraPages copies split
 * between both ends. toRealPosition maps any adapter position back to a list index. setupAdapter
 * starts at mOffset, the first real page, and mLoopTask then advances one page every mDelay ms.
 * The scroll callbacks and the loop jump silently from an end copy to the matching real page, so
 * the wrap is seamless. Page changes reach mOnPageChangeListener and mIndicator as real positions,
 * and touching the banner pauses the loop.
 */
package com.veldato.panjiang.citywidebanner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import ui.carousel.PageItem;
import ui.carousel.PageItemClickListener;
import ui.carousel.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用方法，传入 Context, AttributeSet.
 * 首先初始化 ViewPager,
 * 添加 OnPageChangeListener()
 */
public class Banner extends RelativeLayout implements ViewPager.OnPageChangeListener {
    public BannerViewPager mViewPager;
    public PageItem mIndicator;
    public ViewPager.OnPageChangeListener mOnPageChangeListener;
    public PageItemClickListener mOnItemClickListener;
    /**
     * Adapter position of the current page, updated by onPageSelected and advanced by mLoopTask.
     * It includes mOffset, so the first real page sits at mOffset.
     */
    public int mCurrentPosition;
    /**
     * Number of copies before the first real page, set by populateViews to mExtraPages / 2: 1 by
     * default, 2 after setPagePaddingAndMargin.
     */
    public int mOffset;
    public PagerAdapter mAdapter;
    //banner控件内部 自动加载
    public boolean mAutoPlay = true;
    /**
     * mRealCount items plus mExtraPages copies; both counts are 0 when no views were built.
     */
    public int mTotalCount;
    public int mRealCount;
    public ViewFactory mHolderCreator;
    public long mDelay = 2500L;

    public List<View> mViews = new ArrayList<>();
    /**
     * Copies added around the real pages. setPagePaddingAndMargin raises it to 4, and
     * populateViews reads it, so that call has to come before setPages to take effect.
     */
    public int mExtraPages = 2;
    /**
     * 根据 AutoPlay 自动滚动
     */
    public final Runnable mLoopTask = new Runnable() {
        public void run() {
            if (Banner.this.shouldLoop()) {
                ++mCurrentPosition;
                // Worked case with 3 real pages and mOffset 1, giving positions 0 to 4, where 4 is
                // a copy of page 0. After the animated move to 4, the next tick makes
                // mCurrentPosition 5, past the last position. The pager then jumps without
                // animation to 1, the same page 0, and the task reposts with no delay so it
                // animates on to 2.
                if (mCurrentPosition == mOffset + mRealCount +1) {//最后一页 跳转到第一页，position  = mOffset
                    mViewPager.setCurrentItem(mOffset, false);//关闭动画
                    // The jump runs onPageSelected, which sets mCurrentPosition back to mOffset.
                    // Because the previous position was the overshoot value, that call skips the
                    // listeners, so page 0 is not reported twice.
                    Banner.this.post(mLoopTask);
                } else {
                    mViewPager.setCurrentItem(mCurrentPosition);//true 为有动画
                    // Each normal step schedules the next one; stopLoop removes the pending run,
                    // which ends the chain.
                    Banner.this.postDelayed(mLoopTask, mDelay);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewPager(context);
    }

    /**
     * Maps an adapter position to a list index with a wrapping modulo. With 3 real pages and
     * mOffset 1, position 0 gives -1 % 3 = -1, corrected to 2 (the last page), and position 4
     * gives 3 % 3 = 0. With no real pages every position maps to 0.
     */
    public final int toRealPosition(int position) {
        int realPosition = this.mRealCount != 0 ? (position - this.mOffset) % this.mRealCount : 0;

        if (realPosition < 0) {
            realPosition += this.mRealCount;
        }

        return realPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.shouldLoop()) {
            int action = ev.getAction();
            // These are MotionEvent ACTION_UP (1), ACTION_CANCEL (3) and ACTION_OUTSIDE (4), which
            // restart the loop, and ACTION_DOWN (0), which pauses it, so auto-scroll does not move
            // the page during a drag. Move events leave the loop as it is.
            if (action == 1 || action == 3 || action == 4) {
                this.startLoop();
            } else if (action == 0) {
                this.stopLoop();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the current real position
     */
    public int getCurrentPager() {
        int realPosition = this.toRealPosition(this.mCurrentPosition);
        return Math.max(realPosition, 0);//返回最大值
    }



    /**
     * Static accessors to the banner's fields and to toRealPosition; BannerPagerAdapter reads the
     * banner's state through several of them.
     */
    public static int getCurrentPosition(Banner banner) {
        return banner.mCurrentPosition;
    }

    public static int incrementCurrentPosition(Banner banner) {
        // Returns the value before the increment, as the postfix operator does.
        return banner.mCurrentPosition ++;
    }

    public static int getRealCount(Banner banner) {
        return banner.mRealCount;
    }

    public static int getOffset(Banner banner) {
        return banner.mOffset;
    }

    public static BannerViewPager getViewPager(Banner banner) {
        return banner.mViewPager;
    }

    public static Runnable getLoopTask(Banner banner) {
        return banner.mLoopTask;
    }

    public static long getDelay(Banner banner) {
        return banner.mDelay;
    }

    public static int getTotalCount(Banner banner) {
        return banner.mTotalCount;
    }

    public static List getViews(Banner banner) {
        return banner.mViews;
    }

    public static PageItemClickListener getOnItemClickListener(Banner banner) {
        return banner.mOnItemClickListener;
    }

    public static int getRealPositionOf(Banner banner, int position) {
        return banner.toRealPosition(position);
    }



    /**
     * Rebuilds mViews from scratch. Each adapter position gets its own view, made by
     * mHolderCreator for the item at its real index, so a copy and its real page are separate
     * views showing the same item. With a null or empty list, or no mHolderCreator, both counts
     * drop to 0, mViews stays empty and mOffset keeps its previous value.
     */
    public final void populateViews(List<?> list) {
        mViews.clear();
        if (list != null && list.size() != 0 && mHolderCreator != null) {
            mRealCount = list.size();//原始的数  Size
            mOffset = mExtraPages/2;
            mTotalCount = mRealCount + mExtraPages;
            for (int position = 0; position < mTotalCount; position++) {
                int realPosition = toRealPosition(position);//真实的 position
                View cell = mHolderCreator.create(getContext(), realPosition, list.get(realPosition));
                mViews.add(cell);
            }
        } else {
            mRealCount = 0;
            mTotalCount = 0;
        }
    }

    public final void initViewPager(Context context) {
        mViewPager = new BannerViewPager(context);
        // The width is MATCH_PARENT (-1) and the height is fixed at 125 dp.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(context, 125));
        mViewPager.setLayoutParams(params);
        // With no clipping to padding, neighbouring pages are drawn in the side padding that
        // setPagePaddingAndMargin sets.
        mViewPager.setClipToPadding(false);
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager);
    }

    /**
     * Auto-scroll and the touch pause apply only with autoplay on and at least two real pages.
     */
    public boolean shouldLoop() {
        return mAutoPlay && mRealCount > 1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting on attach and stopping on detach keeps the self-rescheduling task from running
        // while the view is detached.
        if (shouldLoop()) {
            startLoop();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shouldLoop()) {
            stopLoop();
        }
    }

    /**
     * 实现OnPageChangeListener
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }

        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }

        // When a drag starts on an end copy, the pager first jumps silently to the matching real
        // page, so the drag continues within the real range. With 3 real pages and mOffset 1, a
        // drag from 0 (the copy of page 2) jumps to 3, and a drag from 4 (the copy of page 0)
        // jumps to 1.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (mCurrentPosition == mOffset - 1) {//最后一页与第一页， 的中间 打补丁
                mViewPager.setCurrentItem(mCurrentPosition + mRealCount, false);
            } else if (mCurrentPosition == mTotalCount - mOffset) {
                mViewPager.setCurrentItem(mOffset, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realPosition = toRealPosition(position);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
        }

        if (mIndicator != null) {
            mIndicator.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The skip flag depends on the previous position. It is true when leaving the leading copy
        // (mOffset - 1), the loop's overshoot position, or the trailing first-page copy
        // (mTotalCount - mOffset) for a different page. That way the real page reached by a silent
        // jump is not reported again. mCurrentPosition is updated in every case.
        boolean skip = (mCurrentPosition == mOffset - 1 || mCurrentPosition == mTotalCount - (mOffset - 1)
                || position != mCurrentPosition && mTotalCount - mCurrentPosition == mOffset);
        //mOffset 为初始位置
        mCurrentPosition = position;
        if (skip) {
            //do nothing
        } else {
            position = toRealPosition(position);
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
            if (mIndicator != null) {
                mIndicator.onPageSelected(position);
            }
        }
    }

    public Banner setInterval(long delay) {
        this.mDelay = delay;
        return this;
    }

    public Banner setHolderCreator(ViewFactory mHolderCreator) {
        this.mHolderCreator = mHolderCreator;
        return this;
    }

    public Banner setIndicator(PageItem mIndicator) {
        return setIndicator(mIndicator, true);
    }

    /**
     * Removes the previous indicator's view before taking the new one. With setLayoutParams false,
     * the new indicator's view is not added here.
     */
    public Banner setIndicator(PageItem mIndicator, boolean setLayoutParams) {
        if (this.mIndicator != null) {
            this.removeView(this.mIndicator.getView());
        }
        if (mIndicator != null) {
            this.mIndicator = mIndicator;
            if (setLayoutParams) {
                addView(mIndicator.getView(), this.mIndicator.getParams());
            }
        }
        return this;
    }

    public void setPages(List<?> list) {
        setPagesAndPosition(list, 0);
    }

    public Banner setPagePadding(int padding, int pagemargin) {
        return setPagePaddingAndMargin(padding, padding, pagemargin);
    }

    /**
     * The padding on each side is widened by the absolute margin, so a negative margin, which
     * turns on the overlap style, still leaves room for the neighbours. mExtraPages becomes 4,
     * giving two copies at each end to match the two off-screen pages kept on each side.
     */
    public Banner setPagePaddingAndMargin(int padding1, int pading2,int pagemargin) {
        mViewPager.setPageMargin(pagemargin);
        mViewPager.setOverlapStyle(pagemargin < 0);
        mViewPager.setPadding(padding1 + Math.abs(pagemargin), mViewPager.getPaddingTop(),
                pading2 + Math.abs(pagemargin), mViewPager.getPaddingBottom());
        mViewPager.setOffscreenPageLimit(2);
        mExtraPages = 4;
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        this.mViewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /**
     * populateViews has to run first, because setupAdapter reads the mOffset and counts it
     * computes.
     */
    public void setPagesAndPosition(List<?> list, int position) {
        populateViews(list);
        setupAdapter(position);
    }

    public final void setupAdapter(int position) {
        if (this.mAdapter == null) {
            this.mAdapter = new BannerPagerAdapter();
        }
        mViewPager.setAdapter(this.mAdapter);
        // position is a real index, and adding mOffset skips the leading copies; for example,
        // position 0 with mOffset 1 starts at adapter position 1.
        this.mCurrentPosition = position + mOffset;//从 mOffset 起点开始滑动
        this.mViewPager.setScrollable(this.mRealCount > 1);//多页时候才能滑动
        this.mViewPager.setFirstLayoutToField(false);
        this.mViewPager.setFocusable(true);
        this.mViewPager.setCurrentItem(this.mCurrentPosition);
        if (this.mIndicator != null) {
            this.mIndicator.setCurrentPosition(this.mRealCount);
        }
        if (shouldLoop()) {
            startLoop();
        }
    }

    public void startLoop() {
        // Stopping first leaves at most one pending run of mLoopTask, so repeated starts from
        // touch, attach and setup do not stack up and speed up the banner.
        stopLoop();
        postDelayed(mLoopTask, mDelay);
    }

    public void stopLoop() {
        removeCallbacks(mLoopTask);
    }

    public class BannerPagerAdapter extends PagerAdapter {
        public BannerPagerAdapter() {
        }

        @Override
        public int getCount() {
            // A single page gives a count of 1 with no copies, so it neither scrolls nor wraps.
            // With more pages, every prebuilt view, copies included, becomes a page.
            return getRealCount(Banner.this) > 1 ? getTotalCount(Banner.this) : getRealCount(Banner.this);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object instance) {
            return view == instance;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Views come from mViews rather than being created here, so the same object returns
            // each time a position is instantiated again; destroyItem only detaches it.
            View v = (View) getViews(Banner.this).get(position);

            if (getOnItemClickListener(Banner.this) != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reports the real list index, so a copy and its real page
                        // report the same item.
                        int realPosition = getRealPositionOf(Banner.this, position);
                        Banner.getOnItemClickListener(Banner.this).onPageItemClick(v, realPosition);
                    }
                });
            }

            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }


}
