/*
 * Shows one city-wide channel's publicity video as a cover image with a play icon over a GSY video
 * player, and tapping the cover hides it and starts playback. initView inflates the layout, binds
 * the views and wires the click handlers. initData then fills the cover, sets up the orientation
 * helper and builds the player options. The isFullScreen and isPaused flags, set by player
 * callbacks and the pause/resume lifecycle, decide whether configuration changes reach the player
 * and whether it is released on destroy.
 */
package com.veldato.panjiang.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.MyGSVideoPlayer;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import app.bridge.VideoThumbnails;

import org.greenrobot.eventbus.EventBus;

public class CityWideDetailVideoFragment extends BaseFragment {

    /**
     * Set by newInstance or restored from the saved-state bundle, and initData reads its video
     * URL, so it must be non-null by then.
     */
    public CityWideChannelInfoModel model;

    public MyGSVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;
    public boolean isFullScreen;
    public boolean isPaused;
    public LinearLayout placeholderLayout;
    public ImageView coverImage;
    public ImageView playIconView;

    /**
     * The model goes straight onto the field rather than into fragment arguments, so it survives
     * recreation only through onSaveInstanceState and onActivityCreated.
     */
    public static CityWideDetailVideoFragment newInstance(CityWideChannelInfoModel model) {

        CityWideDetailVideoFragment fragment = new CityWideDetailVideoFragment();
        fragment.model = model;

        return fragment;
    }

    /**
     * The view is updated on the UI thread whichever thread the asynchronous frame loader calls
     * back on.
     */
    private void showCoverBitmapOnUi(final Bitmap bitmap) {

        getHoldingActivity().runOnUiThread(() -> setCoverBitmap(bitmap));
    }

    private void setCoverBitmap(Bitmap bitmap) {
        // A null frame leaves whatever cover is already shown.
        if (null != bitmap) {
            coverImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void initData() {

        // Use a cached thumbnail if available, otherwise load a frame asynchronously
        Bitmap bitmap = VideoThumbnails.createVideoThumbnail(model.getPublicity_video(), 112, 77, 1);
        if (null != bitmap) {
            coverImage.setImageBitmap(bitmap);
        } else {
            VideoThumbnails.getVideoFrameAsync(model.getPublicity_video(), bitmap1 -> showCoverBitmapOnUi(bitmap1));
        }

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // Created disabled so rotation cannot switch to fullscreen before the video is prepared;
        // onPrepared and the lock listener toggle it later.
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        orientationUtils.setEnable(false);

        // Replaces the player's own fullscreen handling with onFullscreenClick.
        videoPlayer.getFullscreenButton().setOnClickListener(view -> onFullscreenClick(view));

        String source1 = model.getPublicity_video();
        // Constant.SHOW_WIFI_TIPS is read here, before the end of this method clears it, so later
        // instances skip the Wi-Fi tip.
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(source1)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setNeedShowWifiTip(Constant.SHOW_WIFI_TIPS)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // When playback finishes, the player is swapped back out for the
                        // placeholder layout.
                        placeholderLayout.setVisibility(View.VISIBLE);
                        videoPlayer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Leaving fullscreen returns the screen to portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // After preparation, rotation may drive fullscreen, and isFullScreen turns
                        // on configuration forwarding and the release in onDestroy.
                        orientationUtils.setEnable(true);
                        isFullScreen = true;
                    }
                })
                .setLockClickListener(new LockClickListener() {

                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // A locked screen disables orientation changes, and unlocking enables
                            // them again.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(videoPlayer);

        // The Wi-Fi tip is only shown once
        Constant.SHOW_WIFI_TIPS = false;
    }

    @Override
    public View initView() {
        // initData dereferences these view fields, so it relies on this method having run first.
        View rootView = View.inflate(getActivity(), R.layout.city_wide_video_detail_channel_item, null);
        videoPlayer = rootView.findViewById(R.id.video_player);
        placeholderLayout = rootView.findViewById(R.id.ll_placeholder);
        coverImage = rootView.findViewById(R.id.img_cover);
        playIconView = rootView.findViewById(R.id.img_play);
        videoPlayer.setOnClickListener(view -> onVideoClick(view));
        coverImage.setOnClickListener(view -> onCoverClick(view));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // The saved model replaces the one from newInstance before the superclass handling runs.
        if (null != savedInstanceState) {
            model = savedInstanceState.getParcelable("model");
        }

        super.onActivityCreated(savedInstanceState);
    }

    private void onVideoClick(View view) {
        // A tap on the player acts as a press of its start button.
        videoPlayer.getStartButton().performClick();
    }

    /**
     * Reveals the player in place of the cover and play icon, then starts playback.
     */
    private void onCoverClick(View view) {
        coverImage.setVisibility(View.GONE);
        playIconView.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.getStartButton().performClick();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Activity activity = getHoldingActivity();
        if (null == activity) {
            return;
        }

        // Forwarded only once the video is prepared and the fragment is not paused.
        if (isFullScreen && !isPaused) {
            videoPlayer.onConfigurationChanged(activity, newConfig, orientationUtils, true, true);
        }

        // In landscape the fullscreen flag is set both through the window attributes and through
        // setFlags, and layout limits are lifted. The portrait branch undoes each step, and
        // setFlags(0, FLAG_FULLSCREEN) clears only that bit.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            activity.getWindow().setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void onFullscreenClick(View view) {
        // The orientation helper rotates the screen, and the player then opens its fullscreen
        // window with action bar and status bar hidden.
        orientationUtils.resolveByClick();
        videoPlayer.startWindowFullscreen(mContext, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if it reached onPrepared, and the orientation listener is
        // always released when it exists.
        EventBus.getDefault().unregister(this);
        if (isFullScreen) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        // Playback pauses before the superclass call, and isPaused is set afterwards so
        // onConfigurationChanged stops forwarding.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        // Resumes without seeking, then clears isPaused so configuration changes reach the player
        // again.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Saved under "model" so onActivityCreated can restore it after recreation.
        outState.putParcelable("model", model);
        super.onSaveInstanceState(outState);
    }
}
