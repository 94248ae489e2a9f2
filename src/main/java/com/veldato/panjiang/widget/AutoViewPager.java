/*
 * Banner carousel. setPageData pads the image and title lists with copies of the last and first
 * items so the pager can loop, builds one picture view per page and one dot per real item, then
 * starts auto scrolling. A page listener snaps from either padding page to its real twin without
 * animation and moves the focused dot. Taps are resolved against banners from setClickData. A
 * ResumeEvent on EventBus restarts scrolling after a delay, with registration at construction or
 * attach and removal on detach.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Banner;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.SpecialTopicActivity;

import app.adapter.PictureAdapter;
import app.bridge.LinkRouter;
import app.event.ResumeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoViewPager extends ConstraintLayout {
    public Context pagerContext;
    public MyViewPager viewPager;
    public TextView titleView;
    public LinearLayout indicatorLayout;
    /**
     * Holds only the dots for real items, so dot i belongs to real item i.
     */
    public List<ImageView> dots = new ArrayList<>();
    public List<RoundedPictureView> pictureViews = new ArrayList<>();
    public boolean looping;
    /**
     * Number of real items; when looping this is the padded list size minus two.
     */
    public int pageCount;
    /**
     * Refers to the caller's own list, which setPageData rewrites in place when looping.
     */
    public List<String> imageUrls;
    public List<String> titles;
    public List<Banner> banners;


    public AutoViewPager(Context context) {
        this(context, null);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pagerContext = context;
        initView(context);
        // Registered at construction so each ResumeEvent restarts auto scroll.
        EventBus.getDefault().register(this);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.auto_shuff_layout, this, true);
        viewPager = view.findViewById(R.id.view_pager);
        titleView = view.findViewById(R.id.tv_desc);
        indicatorLayout = view.findViewById(R.id.lin_dot);
    }

    public final void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Taking the position modulo the size keeps the index in range, and titles has the
                // same padded size as imageUrls.
                titleView.setText(titles.get(position % imageUrls.size()));
                //动态修改页面选中的position，
                if (position == 0) {
                    viewPager.setCurrentItem(imageUrls.size() - 2, false);
                } else if (position == imageUrls.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
                // Padding pages skip the dot update because the jump above selects the real page
                // again, and real page p lights dot p-1.
                if (position == 0 || position == imageUrls.size() - 1) {

                } else {
                    for (int i = 0; i < pageCount; i++) {
                        //position-1与i相等表示，该圆点处于选中状态
                        if (i == position - 1) {
                            dots.get(i).setBackgroundResource(R.drawable.dot_focus_shape);
                        } else {
                            dots.get(i).setBackgroundResource(R.drawable.dot_normal_shape);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setPageData(List<String> imageUrls, List<String> titles) {
        this.imageUrls = imageUrls;
        this.titles = titles;
        // Empty or mismatched lists return here, but the fields above have already been replaced.
        if (imageUrls.size() == 0 || titles.size() == 0 || imageUrls.size() != titles.size()) {
            return;
        }
        // More than one item turns on looping; a single image is shown without padding.
        if (imageUrls.size() > 1) {
            List<String> images = new ArrayList<>();
            List<String> text = new ArrayList<>();
            images.addAll(imageUrls);
            text.addAll(titles);
            // Copies are taken first because the original lists are cleared and refilled in place.
            imageUrls.clear();
            imageUrls.add(images.get(images.size() - 1));
            imageUrls.addAll(images);
            imageUrls.add(images.get(0));
            titles.clear();
            titles.add(text.get(text.size() - 1));
            titles.addAll(text);
            titles.add(text.get(0));
            looping = true;
            pageCount = imageUrls.size() - 2;
        } else {
            pageCount = imageUrls.size();//如果未启用无限循环，那么page数量即图片数量
        }

        dots.clear();
        indicatorLayout.removeAllViews();//先移除全部圆点，防止被循环添加
        pictureViews.clear();
        // Index 1 is the first real title when the list is padded, and index 0 when there is a
        // single item.
        titleView.setText(titles.get(titles.size() > 1 ? 1 : 0));//设置默认第一个的描述文本

        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView dot = new ImageView(pagerContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 6;
            params.rightMargin = 6;
            params.height = 12;
            params.width = 12;
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.dot_focus_shape);
            } else {
                dot.setBackgroundResource(R.drawable.dot_normal_shape);
            }
            // When looping, dots are created only for indices 1 to size-2, the real items, so
            // padding pages get a picture but no dot.
            if (looping) {
                if (!(i <= 0 || i >= imageUrls.size() - 1)) {
                    indicatorLayout.addView(dot, params);
                    dots.add(dot);
                }
            } else {
                indicatorLayout.addView(dot, params);
                dots.add(dot);
            }
            RoundedPictureView view = new RoundedPictureView(pagerContext);

            view.loadImage(imageUrls.get(i));
            // Maps each page to its index in banners. The leading pad gets pageCount-1, the
            // trailing pad gets 0, and every other page gets i-1, so with three banners pages 0 to
            // 4 map to 2,0,1,2,0.
            final int position = looping ?
                    (i == 0 ? (pageCount - 1) : (i == imageUrls.size() - 1 ? 0 : (i - 1))) : i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // banners is read only at tap time, so setClickData may come after
                    // setPageData, but it must come before any tap and in the same order as the
                    // image list.
                    int jump_type = banners.get(position).getJump_type();
                    // jump_type 1 opens an article. Type 2 copies the topic fields into a
                    // SpecialTopic and opens SpecialTopicActivity with it stored under
                    // Constant.topickey. Any other value does nothing.
                    if (1 == jump_type) {
                        LinkRouter.openArticleByType(pagerContext, String.valueOf(banners.get(position).getContent_type()), banners.get(position).getArticleid());
                    } else if (2 == jump_type) {
                        SpecialTopic specialTopic = new SpecialTopic();
                        specialTopic.setSpecial_head_url(banners.get(position).getSpecial_head_url());
                        specialTopic.setSpecial_name(banners.get(position).getSpecial_name());
                        specialTopic.setSpecialid(banners.get(position).getSpecialid());
                        specialTopic.setSpecial_remark(banners.get(position).getSpecial_remark());
                        specialTopic.setSpecial_remark_flag(banners.get(position).isSpecial_remark_flag());
                        Intent intent = new Intent(pagerContext, SpecialTopicActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constant.topickey, specialTopic);
                        intent.putExtras(bundle);
                        pagerContext.startActivity(intent);
                    }
                }
            });
            pictureViews.add(view);
        }
        viewPager.setPageMargin(8);
        viewPager.setPagerSize(pictureViews.size());
        viewPager.setAdapter(new PictureAdapter(pictureViews));
        // Stopping first resets any scroll still running from an earlier setPageData call.
        viewPager.stopAutoScroll();
        viewPager.startAutoScroll();
        // Page 1 is the first real item when looping.
        viewPager.setCurrentItem(1);
        // The listener is added after setCurrentItem(1), so that initial move is not reported to
        // it.
        addPageListener();

    }

    /**
     * Runs on the main thread and waits 4.5 seconds before scrolling resumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resume(ResumeEvent event) {
        viewPager.stopAutoScroll();
        viewPager.startAutoScrollDelayed(4500L);
    }

    public void setClickData(List<Banner> banners) {
        this.banners = banners;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard is needed because the constructor already registered, and EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events reaching a removed view, and a later attach
        // registers it again through the guard above.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

}
