/*
 * A RelativeLayout that reads layout ids for content, empty, error, loading and no-network views
 * from XML attributes. Once inflation finishes, showContent adds the content layout, then
 * refreshVisibility hides each child whose id is listed in hiddenViewIds and shows every other
 * child. On detach it removes the four state views, clears the hidden ids and drops the inflater
 * and the retry listener.
 */
package com.veldato.module.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldato.module.common.R;

import java.util.ArrayList;

public class MultipleStatusView extends RelativeLayout {
    /**
     * One shared static params instance, reused for each content view that is added.
     */
    public static final RelativeLayout.LayoutParams MATCH_PARENT_PARAMS =
            new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    /**
     * Children whose ids appear here are set GONE by refreshVisibility; all other children are
     * made VISIBLE.
     */
    public final ArrayList<Integer> hiddenViewIds = new ArrayList<Integer>();

    public int emptyViewId;
    public int errorViewId;
    public int loadingViewId;
    public int noNetworkViewId;
    public int contentViewId;

    /**
     * Set to 0 by showContent and reported by getViewStatus.
     */
    public int status;

    public View emptyView;
    public View errorView;
    public View loadingView;
    public View noNetworkView;
    public View contentView;

    public LayoutInflater inflater;

    public OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyle, 0);
        // Each state view falls back to a bundled layout when its attribute is absent. The content
        // id defaults to -1, meaning there is no layout to inflate.
        emptyViewId = typedArray.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.empty_view);
        errorViewId = typedArray.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.error_view);
        loadingViewId = typedArray.getResourceId(R.styleable.MultipleStatusView_loadingView, R.layout.loading_view);
        noNetworkViewId = typedArray.getResourceId(R.styleable.MultipleStatusView_noNetworkView, R.layout.no_network_view);

        contentViewId = typedArray.getResourceId(R.styleable.MultipleStatusView_contentView, -1);

        typedArray.recycle();
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Skips a null array and null entries, and prints any exception instead of rethrowing it, so
     * detaching continues.
     */
    public final void removeViews(View... views) {
        if (views == null) return;

        try {
            for (View view : views) {
                if (view != null)
                    removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showContent() {
        status = 0;
        // Inflates only once, and only when a content layout id was given. Index 0 puts it below
        // later children in drawing order.
        if (contentView == null && contentViewId != -1) {
            contentView = inflater.inflate(contentViewId, null);
            addView(contentView, 0, MATCH_PARENT_PARAMS);
        }
        refreshVisibility();
    }

    /**
     * Refresh the visibility of all views  according to their ids.
     */
    public final void refreshVisibility() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(hiddenViewIds.contains(child.getId()) ? GONE : VISIBLE);
        }
    }

    public int getViewStatus() {
        return status;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The content view stays attached; only the state views are removed.
        removeViews(emptyView, loadingView, errorView, noNetworkView);

        if (hiddenViewIds != null) hiddenViewIds.clear();

        if (retryListener != null) {
            retryListener = null;
        }

        inflater = null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children have been added, so the content view is inserted ahead of
        // them.
        showContent();
    }

    public void setOnRetryClickListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }
}
