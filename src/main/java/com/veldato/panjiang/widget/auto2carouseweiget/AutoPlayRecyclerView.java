/*
 * Drives the carousel with one self-reposting Runnable guarded by two flags: playing is set by
 * startAutoPlay and cleared by stopAutoPlay, and paused covers a finger on the list. schedule
 * always cancels the pending run before posting, so at most one run is queued and every resume
 * waits a full interval.
 */
package com.veldato.panjiang.widget.auto2carouseweiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that, once startAutoPlay is called, moves its ViewPagerLayoutManager on to the
 * next item every 3 seconds. A touch pauses the play until the finger lifts; it also pauses while
 * the view is detached.
 */
public class AutoPlayRecyclerView extends RecyclerView {
    private static final long INTERVAL_MS = 3000L;

    private boolean playing;
    private boolean paused;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // A run that slipped through a pause or stop does nothing and is not reposted, which
            // ends the chain.
            if (!playing || paused) {
                return;
            }
            LayoutManager manager = getLayoutManager();
            // With any other layout manager the task only reposts itself without scrolling.
            if (manager instanceof ViewPagerLayoutManager) {
                ((ViewPagerLayoutManager) manager).smoothScrollToNext(AutoPlayRecyclerView.this);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        super(context);
    }

    public AutoPlayRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startAutoPlay() {
        playing = true;
        paused = false;
        schedule();
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(autoPlayTask);
    }

    private void schedule() {
        removeCallbacks(autoPlayTask);
        if (playing && !paused) {
            postDelayed(autoPlayTask, INTERVAL_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen here before any child handles the touch, so a tap on an item also pauses play.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                paused = true;
                removeCallbacks(autoPlayTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                paused = false;
                schedule();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after re-attachment when play was left on, since detaching only removes the
        // pending run.
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
