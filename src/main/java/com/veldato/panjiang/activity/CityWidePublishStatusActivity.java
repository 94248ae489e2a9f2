/*
 * Shows the user's own published listing, passed in as the Parcelable "model" extra, together with
 * its audit result. bindData fills a colored status badge and the audit reason, then the text
 * fields with "无" for blanks. It shows the labels or an empty placeholder, fills the picture grid
 * and, when there is a publicity video, a cover thumbnail and a GSY video player. The edit button
 * opens CityWidePublishActivity with the same model and closes this screen. isPaused and
 * isFullscreen are shared between the lifecycle callbacks and the player callbacks to decide when
 * orientation changes and releases reach the player.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.MyGSVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import app.util.StringUtils;
import app.adapter.ImageGridAdapter;
import app.adapter.StringListAdapter;
import app.bridge.StatusBarUtil;
import app.bridge.VideoThumbnails;
import app.widget.SpaceItemDecoration;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityWidePublishStatusActivity extends BaseActivity {

    public ImageView backButton;
    public TextView auditStateView;
    public TextView auditReasonView;
    public TextView typeNameView;
    public TextView nameView;
    public TextView addressView;
    public TextView moneyView;
    public TextView phoneView;
    public TextView linkmanView;
    public TextView businessHoursView;
    public TextView explainView;

    public RecyclerView picRecyclerView;
    public RecyclerView labelRecyclerView;

    public MyGSVideoPlayer videoPlayer;
    public LinearLayout videoWrapper;

    public TextView editButton;

    public ImageView coverView;
    public ImageView thumbOverlay;
    public OrientationUtils orientationUtils;

    public ImageGridAdapter picAdapter;
    public StringListAdapter labelAdapter;
    /**
     * Backing lists handed to the adapters in initData; bindData clears and refills these same
     * objects and then notifies, so they must not be replaced with new lists.
     */
    public ArrayList<String> picList = new ArrayList<>();
    public ArrayList<String> labelList = new ArrayList<>();

    public CityWideChannelInfoModel model;
    /**
     * Set in onPause and cleared in onResume, so configuration changes are not passed to a paused
     * player.
     */
    public boolean isPaused;
    /**
     * Set to true in the player's onPrepared callback, so it really means "the video has been
     * prepared"; onDestroy and onConfigurationChanged use it for that purpose.
     */
    public boolean isFullscreen;

    public TextView videoLabel;
    public FrameLayout videoContainer;
    public TextView emptyLabelText;
    public ImageView emptyLabelIcon;

    /**
     * Null bitmaps are ignored, so a failed frame grab keeps whatever the cover already shows.
     */
    private void showCover(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        coverView.setImageBitmap(bitmap);
    }

    /**
     * Without a model it returns at once and the layout keeps its default contents.
     */
    public final void bindData() {
        if (model == null) {
            return;
        }
        // The reason line is only filled when the server gave one; otherwise the view keeps its
        // layout text.
        if (!StringUtils.isEmpty(model.getAudit_reason())) {
            String reason = "审核理由: " + model.getAudit_reason();
            auditReasonView.setText(reason);
        }

        //0:待审核;1:通过审核;2:审核不通过
        if (model.getAudit_state() == 0) {
            auditStateView.setText("审核中");
            auditStateView.setBackgroundResource(R.drawable.mz_shape_triangle_yellow);
        } else if (model.getAudit_state() == 1) {
            auditStateView.setText("已通过");
            auditStateView.setBackgroundResource(R.drawable.mz_shape_triangle_blue);
        } else if (model.getAudit_state() == 2) {
            auditStateView.setText("未通过");
            auditStateView.setBackgroundResource(R.drawable.mz_shape_triangle_red);
        }

        typeNameView.setText(model.getType_name());
        nameView.setText(model.getName());
        addressView.setText(model.getAddress());
        moneyView.setText(StringUtils.isEmpty(model.getMoney()) ? "无" : model.getMoney());
        linkmanView.setText(model.getLinkman());
        phoneView.setText(model.getLinkphone());
        businessHoursView.setText(StringUtils.isEmpty(model.getBusiness_hours()) ? "无" : model.getBusiness_hours());
        explainView.setText(StringUtils.isEmpty(model.getExplain()) ? "无" : model.getExplain());

        // A null or empty label list shows the placeholder text and icon and hides the list;
        // otherwise the reverse.
        List<String> labels = model.getLabel_array();
        if (labels == null || labels.size() == 0) {
            emptyLabelText.setVisibility(View.VISIBLE);
            emptyLabelIcon.setVisibility(View.VISIBLE);
            labelRecyclerView.setVisibility(View.GONE);
        } else {
            labelRecyclerView.setVisibility(View.VISIBLE);
            emptyLabelText.setVisibility(View.GONE);
            emptyLabelIcon.setVisibility(View.GONE);

            labelList.clear();
            labelList.addAll(labels);
            labelAdapter.notifyDataSetChanged();
        }

        // The grid is only refilled when there are pictures; otherwise it stays empty, because
        // picList starts empty.
        if (model.getPublicity_pic_array() != null && model.getPublicity_pic_array().size() > 0) {
            picList.clear();
            picList.addAll(model.getPublicity_pic_array());
            picAdapter.notifyDataSetChanged();
        }

        if (StringUtils.isEmpty(model.getPublicity_video())) {
            videoLabel.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
        } else {
            videoLabel.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);

            // A thumbnail sized 112 by 77 is tried synchronously first. If that returns null, a
            // frame is fetched asynchronously, and postCover switches to the UI thread before the
            // view is touched.
            Bitmap bitmap = VideoThumbnails.createVideoThumbnail(model.getPublicity_video(), 112, 77, 1);
            if (bitmap != null) {
                coverView.setImageBitmap(bitmap);
            } else {
                VideoThumbnails.getVideoFrameAsync(model.getPublicity_video(), bitmap1 -> {
                    postCover(bitmap1);
                });
            }
            // The player is only configured when a video URL exists, so orientationUtils stays
            // null for listings without video.
            setupVideoPlayer();
        }
    }

    /**
     * Lets the asynchronous frame callback update coverView on the UI thread.
     */
    private void postCover(Bitmap bitmap) {
        runOnUiThread(() -> showCover(bitmap));
    }

    /**
     * Rotation starts disabled and is enabled only in onPrepared. The lock button then toggles it:
     * locking disables rotation, unlocking enables it again. When playback completes, the player
     * is hidden and videoWrapper is shown.
     */
    public final void setupVideoPlayer() {
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        orientationUtils = new OrientationUtils(this, videoPlayer);
        //不开启转屏
        orientationUtils.setEnable(false);

        videoPlayer.getFullscreenButton().setOnClickListener(this::onFullscreenClick);

        String url = model.getPublicity_video();
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setNeedShowWifiTip(Constant.SHOW_WIFI_TIPS)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        videoWrapper.setVisibility(View.VISIBLE);
                        videoPlayer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        orientationUtils.setEnable(true);
                        isFullscreen = true;
                    }
                }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(videoPlayer);
        // The builder has already read the flag, so clearing it here affects only players built
        // after this one.
        Constant.SHOW_WIFI_TIPS = false;
    }

    /**
     * orientationUtils is only created in setupVideoPlayer, which runs just when the listing has a
     * video.
     */
    private void onFullscreenClick(View v) {
        orientationUtils.resolveByClick();
        videoPlayer.startWindowFullscreen(this, true, true);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * One tap on the cover hides the cover and its overlay, shows the player and starts playback
     * by clicking the player's own start button.
     */
    private void onCoverPlayClick(View view) {
        coverView.setVisibility(View.GONE);
        thumbOverlay.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.getStartButton().performClick();
    }

    private void onVideoClick(View view) {
        videoPlayer.getStartButton().performClick();
    }

    /**
     * This screen is finished after the editor starts, so going back from the editor does not
     * return here.
     */
    private void onEditClick(View view) {
        Intent intent = new Intent(this, CityWidePublishActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
        finish();
    }

    @Override
    public void initData() {
        // A missing extra leaves model null; bindData then returns without filling anything.
        model = getIntent().getParcelableExtra("model");

        // Pictures are shown in a three-column grid.
        picAdapter = new ImageGridAdapter(this, picList, null, false);
        picRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyclerView.setAdapter(picAdapter);

        labelAdapter = new StringListAdapter(this, labelList);
        // Labels go into a vertical staggered grid with three spans, with a 10-unit spacing
        // decoration between items.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        SpaceItemDecoration decoration = new SpaceItemDecoration(this, 10);
        labelRecyclerView.setLayoutManager(layoutManager);
        labelRecyclerView.addItemDecoration(decoration);
        labelRecyclerView.setAdapter(labelAdapter);

        // Runs last because bindData notifies picAdapter and labelAdapter, which must already
        // exist.
        bindData();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClick);
        coverView.setOnClickListener(this::onCoverPlayClick);
        videoPlayer.setOnClickListener(this::onVideoClick);
        editButton.setOnClickListener(this::onEditClick);
    }

    @Override
    public void initView() {
        // Views are looked up here; the listeners and initData both use these fields.
        StatusBarUtil.applyStatusBar(this);

        setTitlelayoutVisible(false);

        backButton = (ImageView) $(R.id.back);
        auditReasonView = (TextView) $(R.id.audit_reason);
        auditStateView = (TextView) $(R.id.audit_state);
        typeNameView = (TextView) $(R.id.type_name);
        nameView = (TextView) $(R.id.publish_name);
        addressView = (TextView) $(R.id.publish_address);
        moneyView = (TextView) $(R.id.publish_money);
        linkmanView = (TextView) $(R.id.linkman);
        phoneView = (TextView) $(R.id.publish_linkphone);
        businessHoursView = (TextView) $(R.id.business_hours);
        picRecyclerView = (RecyclerView) $(R.id.recycler_picture);
        videoPlayer = (MyGSVideoPlayer) $(R.id.video_player);

        videoWrapper = (LinearLayout) $(R.id.video_wrapper);

        explainView = (TextView) $(R.id.publish_explain);
        editButton = (TextView) $(R.id.edit);

        videoLabel = (TextView) $(R.id.video_label);

        videoContainer = (FrameLayout) $(R.id.video_container);

        emptyLabelText = (TextView) $(R.id.empty_label_text);
        labelRecyclerView = (RecyclerView) $(R.id.label_list_recycler_view);
        emptyLabelIcon = (ImageView) $(R.id.empty_label_icon);

        coverView = (ImageView) $(R.id.cover);
        thumbOverlay = (ImageView) $(R.id.thumb_overlay);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_publish_status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only when it reached onPrepared; the orientation listener is
        // released only when setupVideoPlayer created it.
        EventBus.getDefault().unregister(this);
        if (isFullscreen) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        // The player is paused before super.onPause, and isPaused is then set to block
        // configuration forwarding.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        // The player resumes with false, and isPaused is cleared so configuration changes reach
        // the player again.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPaused = false;
    }

    /**
     * Configuration changes are forwarded to the player only once the video is prepared and the
     * screen is not paused. After that, the window is switched by orientation: landscape adds
     * FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and any other orientation removes both.
     * setFlags(0, FLAG_FULLSCREEN) clears that bit through the mask.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFullscreen && !isPaused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
