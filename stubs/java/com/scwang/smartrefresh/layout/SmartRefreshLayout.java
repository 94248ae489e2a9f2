// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout); not the library itself.
// Only what the app calls: pull down to refresh, pull up at the end (or scroll the content to its
// end) to load more, the listeners, autoRefresh, finishRefresh/finishLoadMore and the state. No
// header/footer views or attrs.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * On by default in this stub; in the library loading more stays off until a load-more listener
     * is set or setEnableLoadMore(true) is called.
     */
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    /** How far (px) the content must be pulled before release starts a refresh or a load. */
    private final float triggerDistance;
    private float downY;
    /** +1 while pulling down from the top, -1 while pulling up at the end, 0 otherwise. */
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as if the user had pulled down; the listener runs on the next loop turn. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        // The state is Refreshing at once here, while the library first passes through its
        // pull-down states as it animates the header and calls onRefresh only at the end.
        state = RefreshState.Refreshing;
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The state drops straight back to None, whereas the library passes through RefreshFinish
        // while its header animates away, so getState can give a different value there.
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    /** Loads more when the user has scrolled the content down to its end. */
    private final ViewTreeObserver.OnScrollChangedListener scrollToEnd = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (content != null && state == RefreshState.None && enableLoadMore && loadMoreListener != null
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                state = RefreshState.Loading;
                loadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollToEnd);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollToEnd);
        super.onDetachedFromWindow();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Pulling down counts at the top of the content, pulling up at its end (when loading more is on). */
    private void startDragIfPulled(float dy) {
        View content = content();
        if (dy > touchSlop && refreshListener != null
                && (content == null || !content.canScrollVertically(-1))) {
            dragDirection = 1;
        } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null
                && (content == null || !content.canScrollVertically(1))) {
            dragDirection = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None || dragDirection != 0) {
                    return dragDirection != 0;
                }
                startDragIfPulled(ev.getY() - downY);
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && state == RefreshState.None) {
                    startDragIfPulled(dy);
                }
                if (dragDirection != 0 && content != null) {
                    // The content follows the finger at half speed, only in the pulled direction.
                    content.setTranslationY(dragDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                float pulled = Math.abs(ev.getY() - downY);
                int direction = dragDirection;
                dragDirection = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance
                        && state == RefreshState.None) {
                    if (direction > 0 && refreshListener != null) {
                        state = RefreshState.Refreshing;
                        refreshListener.onRefresh(this);
                    } else if (direction < 0 && enableLoadMore && loadMoreListener != null) {
                        state = RefreshState.Loading;
                        loadMoreListener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
