/*
 * Lists the special topics held in the shared Constant.specialTopics list and passes the intent's
 * "type" string to the adapter. initView finds the views and styles the top bar from the shared
 * configuration. initData then builds the adapter over the shared list. The caller is expected to
 * fill the list before this screen opens, and onDestroy drops it when the screen finishes.
 */
package com.veldato.panjiang.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import app.adapter.SpecialTopicAdapter;
import app.bridge.StatusBarUtil;

import java.util.ArrayList;

//专题列表页
public class SpecialTopicListActivity extends BaseActivity {
   public TextView titleText;
   public ImageView backButton;
   public RecyclerView recyclerView;
   public RelativeLayout topBgLayout;

    /**
     * Closing the screen is the back button's only action.
     */
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void initData() {
        String type = getIntent().getStringExtra("type");
        // A missing list is replaced with an empty one, so the adapter gets a non-null list and
        // the screen shows no rows.
        if(Constant.specialTopics == null) {
            Constant.specialTopics = new ArrayList<>();
        }
        SpecialTopicAdapter adapter = new SpecialTopicAdapter(Constant.specialTopics,this,type);
        adapter.setShowIndex(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    @Override
    public void initView() {
        // The status bar is styled and the base title bar is hidden before the views are found.
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        recyclerView = (RecyclerView) $(R.id.recyclerView);
        topBgLayout = (RelativeLayout) $(R.id.topBgLayout);
        titleText = (TextView) $(R.id.titleText);
        backButton = (ImageView) $(R.id.iv_back);
        // Styling runs after the lookups above because it writes to topBgLayout, backButton and
        // titleText.
        applyTopMenuStyle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciallist);
    }

    /**
     * 清空数据
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list once the screen is closed, so the next opening of this screen shows
        // nothing unless the list is filled again; a recreated screen (a rotation) keeps it.
        if (isFinishing()) {
            Constant.specialTopics = null;
        }
    }

    /**
     * 顶部菜单样式
     */
    public final void applyTopMenuStyle(){
        // Both checks are needed because the next lines read Constant.config. The background URL
        // is taken from Constant.frame only when frame is present.
        if(Constant.isConfiguration && Constant.config != null){
            Glide
                    .with(this)
                    .load(Constant.frame != null ? Constant.frame.getTop_bg_url() : null)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            // The loaded bitmap becomes the top layout's background once it
                            // arrives.
                            topBgLayout.setBackground(drawable);

                        }
                    });

            TopMuneBean topMune =Constant.config.getBaseConfiguration().getTopMenu();
            if (topMune != null){
                Glide
                        .with(this)
                        .load(topMune.getIcon_btn_back())
                        .error(R.mipmap.arrow_back_x)
                        .into(backButton);
                titleText.setTextColor(Color.parseColor(topMune.getColor_text_TopMenu()));
                // setTextSize with a float uses sp units, so the configured size is halved. For
                // example, 32 becomes 16sp.
                titleText.setTextSize(topMune.getFontSize_text_TopMenu()/2.0F);
            }
        }
    }
}
