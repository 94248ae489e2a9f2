/*
 * Vertically flipping marquee that shows messages two per page and reports which message was
 * tapped. setData turns the string list into page views and swaps them in through setViews.
 * startMarquee and stopMarquee start and stop the flipping, whose interval and slide animations
 * are set in initView. Taps on either label go through the left and right handlers to a single
 * listener, as the index of the tapped message.
 */
package com.veldato.module.common.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veldato.module.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下翻动的跑马灯，每页显示两条文本。
 */
public class UPMarqueeView extends ViewFlipper {
    public Context context;
    public boolean customDurationEnabled;
    public int flipInterval;
    public int animDuration;
    public OnMarqueeItemClickListener listener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These must be set before initView reads them; changing them later does not reconfigure
        // the flipper.
        this.customDurationEnabled = false;
        this.flipInterval = 4000;
        this.animDuration = 500;
        this.initView(context, attrs, 0);
    }


    private void onLeftItemClick(int position, View view) {
        if (listener != null){
            listener.onItemClick(position);
        }
    }

    private void onRightItemClick(int position, View view) {
        if (listener != null){
            // The right label shows the message after the page's first one, so its index is the
            // stored page start plus one.
            listener.onItemClick(position+1);
        }
    }

    public final ArrayList<View> createItemViews(ArrayList<String> messages) {
        ArrayList<View> result = new ArrayList<>();
        // Example: five messages give three pages starting at indexes 0, 2 and 4; the last page's
        // right label is hidden, and tapping its left label reports 4.
        for (int i = 0; i < messages.size(); i+=2) {
            ConstraintLayout itemView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.marquee_item_view, null);
            TextView tv1 = itemView.findViewById(R.id.tv1);
            TextView tv2 = itemView.findViewById(R.id.tv2);
            // Copies the changing loop index into a value the click lambdas can capture.
            final int position[] = {i};
            tv1.setOnClickListener((view)->{
                onLeftItemClick(position[0], view);});
            tv2.setOnClickListener((view)->{
                onRightItemClick(position[0], view);});

            tv1.setText(messages.get(i));
            //如果刚好给对了单双数行，最后一个角标越界了，那就隐藏
            if (messages.size() > (i+1)) {
                tv2.setText(messages.get(i+1));
            } else {
                tv2.setVisibility(GONE);
            }
            result.add(itemView);
        }
        return result;
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;

        this.setFlipInterval(this.flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        // From the constructor this flag is always false, so the durations in the animation
        // resources are used unchanged.
        if (this.customDurationEnabled) {
            animIn.setDuration((long)this.animDuration);
        }

        this.setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (this.customDurationEnabled) {
            animOut.setDuration((long)this.animDuration);
        }

        this.setOutAnimation(animOut);
    }

    public void setData(ArrayList<String> data, OnMarqueeItemClickListener listener) {
        this.listener = listener;
        ArrayList<View> messageVTList = this.createItemViews(data);
        this.setViews(messageVTList);
    }

    public void startMarquee() {
        this.startFlipping();
    }

    public void stopMarquee() {
        this.stopFlipping();
    }

    public void setViews(List<View> views) {
        // A null or empty list leaves the current pages in place, so setData with no messages
        // keeps showing the old ones.
        if (views != null && views.size() != 0) {
            this.removeAllViews();

            for(int i = 0; i < views.size(); ++i) {
                ViewGroup parent = (ViewGroup)views.get(i).getParent();
                // Detaching a view this way clears every child of its old parent, not just this
                // view.
                if (parent != null) {
                    parent.removeAllViews();
                }

                this.addView(views.get(i));
            }

        }
    }


    public interface OnMarqueeItemClickListener {
        void onItemClick(int position);
    }
}
