/*
 * Shows a channel's publicity pictures as an auto-playing banner, with a tap opening a full-screen
 * preview. newInstance copies the picture list into the arguments as well as the field.
 * loadBannerImages uses the field and falls back to the arguments, then resizes each URL for the
 * banner. Taps preview the original URLs, not the resized ones.
 */
package com.veldato.panjiang.fragment;

import android.os.Bundle;
import android.view.View;

import cc.shinichi.library.ImagePreview;

import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;
import com.youth.banner.Banner;

import app.util.GlideImageLoader;
import app.bridge.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class CityWideDetailImageFragment extends BaseFragment {

    public Banner banner;
    public CityWideChannelInfoModel channelInfo;
    private static final String ARG_IMAGE_URLS = "image_urls";

    public static CityWideDetailImageFragment newInstance(CityWideChannelInfoModel channelInfo) {
        CityWideDetailImageFragment fragment = new CityWideDetailImageFragment();
        fragment.channelInfo = channelInfo;
        if (channelInfo != null && channelInfo.getPublicity_pic_array() != null) {
            Bundle args = new Bundle();
            // The list is copied into the arguments so loadBannerImages still has it when
            // channelInfo is null.
            args.putStringArrayList(ARG_IMAGE_URLS, new ArrayList<>(channelInfo.getPublicity_pic_array()));
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_cityidewebview, null);
        banner = view.findViewById(R.id.banner);
        return view;
    }

    @Override
    public void initData() {
        loadBannerImages();
    }

    public final void loadBannerImages() {
        // The channelInfo field comes first; if it is null, the list saved in the arguments is
        // used.
        final List<String> imageUrls = channelInfo != null ? channelInfo.getPublicity_pic_array()
                : (getArguments() != null ? getArguments().getStringArrayList(ARG_IMAGE_URLS) : null);
        // With no pictures the banner is left unconfigured and never started.
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        List<String> bannerUrls = new ArrayList<>();
        for (String url : imageUrls) {
            // Each URL is rebuilt through ImageUrlBuilder for an 880 by 440 image, so three
            // pictures give three resized URLs in the same order.
            String imgUrl = ImageUrlBuilder.buildResizedImageUrl(getHoldingActivity(), url, 880, 440);
            bannerUrls.add(imgUrl);
        }
        //设置banner样式
        banner.setBannerStyle(2);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(bannerUrls);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置图片点击事件
        banner.setOnBannerListener((position) ->
                previewImage(imageUrls, position)
        );
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * The preview gets the original URLs, so a tap on banner slot 2 opens the third picture at
     * full size.
     */
    private void previewImage(List<String> imageUrls, int position) {
        // 从点击位置开始预览图片
        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(imageUrls)
                .start();
    }
}
