/*
 * Adds timed auto-advance to a ViewPager through a Handler message loop. Either start method posts
 * a start message, the handler answers it by queueing a flip message intervalMillis later, and
 * each flip moves one page forward with animation and queues the next, so the loop keeps itself
 * going until its messages are removed. Touching the pager pauses the loop by clearing the queue,
 * and lifting or cancelling restarts it after a delay. The handler holds the pager only weakly.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class MyViewPager extends ViewPager {
    /**
     * Message codes: 0 starts the loop, 2 turns a page, and 3 and 4 only queue the next flip.
     */
    static final int FLIP_MESSAGE_ID = 0;
    static final int MESSAGE_FLIP = 2;
    static final int MESSAGE_BACK = 3;
    static final int MESSAGE_FORWARD = 4;
    /**
     * Delay in ms between page turns, read each time a flip is queued.
     */
    public int intervalMillis = 3500;
    public int pagerSize;
    /**
     * Set true by stop and pause and false by both start methods; pauseAutoScroll acts only while
     * it is false.
     */
    public boolean paused = true;

    public static class PagerMessageHandler extends Handler {
        public WeakReference<MyViewPager> pagerRef;

        public PagerMessageHandler(WeakReference<MyViewPager> pagerRef) {
            this.pagerRef = pagerRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the pager has been garbage-collected, messages are ignored and the loop ends.
            if (pagerRef.get() == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case FLIP_MESSAGE_ID:
                    scheduleNextFrom(pagerRef.get());
                    break;
                case MESSAGE_FLIP:
                    // The index is the current item plus one; this code does not wrap back to the
                    // first page.
                    pagerRef.get().setCurrentItem(pagerRef.get().getCurrentItem() + 1, true);
                    scheduleNextFrom(pagerRef.get());
                    break;
                case MESSAGE_BACK:
                    scheduleNextFrom(pagerRef.get());
                    break;
                case MESSAGE_FORWARD:
                    scheduleNextFrom(pagerRef.get());
                    break;
            }
        }
    }

    public PagerMessageHandler handler = new PagerMessageHandler(new WeakReference<>(this));

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void scheduleNextFrom(MyViewPager viewPager) {
        viewPager.scheduleNext();
    }

    public final void scheduleNext() {
        Message message = new Message();
        message.what = MESSAGE_FLIP;
        // Each call queues one more flip, so two start calls without a stop leave two chains
        // running, turning two pages every 3500 ms.
        handler.sendMessageDelayed(message, intervalMillis);
    }

    public void stopAutoScroll() {
        if (handler != null) {
            paused = true;
            handler.removeMessages(FLIP_MESSAGE_ID);
            handler.removeMessages(1);
            handler.removeMessages(MESSAGE_FLIP);
        }
    }

    public void startAutoScroll() {
        paused = false;
        Message message = new Message();
        message.what = FLIP_MESSAGE_ID;
        handler.sendMessage(message);
    }

    /**
     * The start message arrives after delay ms, and the first turn follows intervalMillis later;
     * with the 4500 ms used on release, the next page turns about 8000 ms after lifting.
     */
    public void startAutoScrollDelayed(long delay) {
        paused = false;
        Message message = new Message();
        message.what = FLIP_MESSAGE_ID;
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Does nothing while already paused, so a stream of MOVE events costs only a flag check.
     */
    public void pauseAutoScroll() {
        if (!paused) {
            paused = true;
            stopAutoScroll();
            // Removes every pending message of any code, including 3 and 4, which stopAutoScroll
            // leaves queued.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pauseAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                pauseAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Scrolling resumes 4.5 s after the finger lifts or the gesture is cancelled.
                // Only DOWN, MOVE, UP and CANCEL are handled here.
                startAutoScrollDelayed(4500);
                break;
        }
        // The event always reaches ViewPager so manual swiping still works; the switch above only
        // changes the timer.
        return super.onTouchEvent(ev);
    }

    public void setPagerSize(int pagerSize) {
        this.pagerSize = pagerSize;
    }
}
