/*
 * Builds the reporter/society screen from a header with the user's avatar, a search icon and a
 * publish button, a banner carousel loaded from the server, and two tabbed pages in a ViewPager
 * under a MagicIndicator tab strip. initView finds the views and wires the clicks. initData
 * registers for EventBus, then sets up the avatar, pages, tab strip and banners. Login, logout and
 * user-update events all redraw the avatar. The pendingLogin flag links a publish tap made while
 * logged out to the LoginEvent that follows, so the publish page opens after login.
 */
package com.veldato.panjiang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.CreateRevelationActivity;
import com.veldato.panjiang.activity.HotRevelationSearchActivity;
import com.veldato.panjiang.activity.SpecialTopicActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;

import com.bumptech.glide.Glide;
import app.event.LogoutEvent;
import app.event.LoginEvent;
import app.event.UserUpdateEvent;
import app.util.DensityUtils;
import app.util.GlideImageLoader;
import app.util.StringUtils;
import app.bridge.LinkRouter;
import app.bridge.ImageUrlBuilder;
import app.bridge.StatusBarUtil;
import app.transform.CircleCropTransform;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import org.greenrobot.eventbus.EventBus;

public class ReporterSocietyFragment extends BaseFragment {

    public Banner bannerView;
    public ImageView searchIcon;
    public ImageView avatarImageView;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;

    /**
     * Tab titles by index: index 0 labels the first page added in initPages and index 1 the
     * second, so the two lists must keep the same length and order.
     */
    public String[] titles = {"热报料", "帮新闻"};
    public List<BaseFragment> fragments;
    /**
     * Index of the visible page, updated by the page-change listener and sent to the search screen
     * as its type (0 or 1).
     */
    public int currentTab = 0;
    public ConstraintLayout publishContainer;
    public MenuItemNew menuItemNew;
    public List<com.veldato.module.common.Model.Banner> banners;

    /**
     * 点击发布时置为 true，登录成功后据此打开发布页面
     */
    public boolean pendingLogin = false;

    /**
     * Keeps the menu item only in the field; no arguments bundle is set here.
     */
    public static ReporterSocietyFragment newInstance(MenuItemNew menuItemNew) {
        ReporterSocietyFragment fragment = new ReporterSocietyFragment();
        fragment.menuItemNew = menuItemNew;
        return fragment;
    }

    /**
     * Pairs with the register call in initData, so the bus stops holding and calling this fragment
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {

        // Registering also delivers any sticky LoginEvent already posted, which calls refreshLogin
        // at once. Because pendingLogin is still false at that point, the call only redraws the
        // avatar.
        EventBus.getDefault().register(this);

        fragments = new ArrayList<>();

        refreshAvatar();
        initPages();
        initIndicator();

        loadBanners();
    }

    /**
     * Loads the logged-in user's avatar with a circular crop. The default image is used when there
     * is no user or the avatar URL is empty.
     */
    public final void refreshAvatar() {

        if (Constant.user != null) {
            String avatarUrl = Constant.user.getHead_url();
            if(!StringUtils.isEmpty(avatarUrl)){
                if(avatarUrl.contains("http://")){
                    avatarUrl = avatarUrl.replace("http://","https://");
                    Glide.with(mContext).load(avatarUrl)
                            .transform(new CircleCropTransform(mContext))
                            .placeholder(R.mipmap.tab_me_pressed)
                            .into(avatarImageView);
                }else{
                    Glide.with(mContext).load(avatarUrl)
                            .transform(new CircleCropTransform(mContext))
                            .placeholder(R.mipmap.tab_me_pressed)
                            .into(avatarImageView);
                }
            }else{
                avatarImageView.setImageResource(R.mipmap.tab_me_pressed);
            }
        } else {
            avatarImageView.setImageResource(R.mipmap.tab_me_pressed);
        }
    }


    public final void initPages() {


        // The order of these two adds sets the page indexes: HotRevelationFragment is page 0 and
        // SocietyNewsFragment is page 1, matching titles.
        fragments.add(HotRevelationFragment.newInstance());
        fragments.add(SocietyNewsFragment.newInstance());

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        ReporterSocietyPagerAdapter adapter = new ReporterSocietyPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentTab = position;
            }
        });
    }


    /**
     * Builds the tab strip from titles. Tapping a title switches the pager, and
     * ViewPagerHelper.bind feeds pager scrolls back to the strip so the two stay in step.
     */
    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getHoldingActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30 dp width set below instead of
                // at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(context.getResources().getColor(R.color.septal_line_main));
                indicator.setLineWidth(DensityUtils.dp2px(context, 30));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(context.getResources().getColor(R.color.text_main_selected));
                titleView.setText(titles[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        // Adjust mode spreads the titles across the width that remains after the 80 dp left and
        // right paddings.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(DensityUtils.dp2px(getHoldingActivity(), 80));
        commonNavigator.setRightPadding(DensityUtils.dp2px(getHoldingActivity(), 80));

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }



    /**
     * Fetches the carousel list. An empty reply leaves banners as it was, and a failure is only
     * logged, so in those cases no carousel is set up.
     */
    public final void loadBanners() {
        RequestUtils.getRequest(RequestUrl.listRotationChart, null, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Log.d("debug", "getBanner--onSuccess==" + responseObj);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(responseObj)) {
                    Type listType = new TypeToken<List<com.veldato.module.common.Model.Banner>>(){}.getType();
                    // The parsed list replaces banners, which onBannerClick later indexes by
                    // position.
                    banners = gson.fromJson(responseObj, listType);
                    showBanners();
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                Log.d("debug", "getBanner--onFailure==" + reasonObj);
            }
        });
    }

    /**
     * Does nothing for a null or empty list. Otherwise it configures the carousel with one image
     * and one title per banner and starts it.
     */
    public final void showBanners() {
        if (banners == null || banners.size() == 0) {
            return;
        }
        List<String> imgurls = new ArrayList<>();
        List<String> title = new ArrayList<>();


        // Image URLs and titles are added at the same index as their banner, so a click position
        // reported by the carousel maps straight to banners.get(position).
        for (com.veldato.module.common.Model.Banner banner : banners) {
            imgurls.add(ImageUrlBuilder.buildResizedImageUrl(getHoldingActivity(),
                    banner.getChart_head_url(), 880, 440));

            title.add(banner.getChart_name());
        }

        bannerView.setBannerStyle(5);
        bannerView.setImageLoader(new GlideImageLoader());
        bannerView.setImages(imgurls);
        bannerView.setDelayTime(3000);
        bannerView.isAutoPlay(true);
        bannerView.setBannerTitles(title);
        bannerView.setIndicatorGravity(7);
        bannerView.setOnBannerListener(position -> onBannerClick(position));
        bannerView.start();
    }

    /**
     * Jump type 1 opens an article through LinkRouter, using the content type as a string and the
     * article id. Type 2 opens the special-topic screen, and any other jump type does nothing.
     */
    private void onBannerClick(int position) {
        com.veldato.module.common.Model.Banner item = banners.get(position);
        if(1 == item.getJump_type()){
            LinkRouter.openArticleByType(getHoldingActivity(), String.valueOf(item.getContent_type()), item.getArticleid());
        }else if(2 == item.getJump_type()){
            // The special-topic fields are copied from the banner into a SpecialTopic, which is
            // passed to SpecialTopicActivity as a Serializable under Constant.topickey.
            SpecialTopic mSpecialTopic = new SpecialTopic();
            mSpecialTopic.setSpecial_head_url(banners.get(position).getSpecial_head_url());
            mSpecialTopic.setSpecial_name(banners.get(position).getSpecial_name());
            mSpecialTopic.setSpecialid(banners.get(position).getSpecialid());
            mSpecialTopic.setSpecial_remark(banners.get(position).getSpecial_remark());
            mSpecialTopic.setSpecial_remark_flag(banners.get(position).isSpecial_remark_flag());
            Intent intent = new Intent(getHoldingActivity(), SpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constant.topickey, mSpecialTopic);
            intent.putExtras(bundle);
            getHoldingActivity().startActivity(intent);
        }


    }





    @Override
    public View initView() {

        StatusBarUtil.applyStatusBar(getHoldingActivity());
        View rootView = View.inflate(getActivity(), R.layout.fragment_main_reporter_society, null);

        bannerView = rootView.findViewById(R.id.banner);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);
        searchIcon = rootView.findViewById(R.id.icon_search);
        publishContainer = rootView.findViewById(R.id.reg_name_container);
        avatarImageView = rootView.findViewById(R.id.avatarImageView);

        // Clicks are bound here because the search icon and publish container have only just been
        // found.
        bindClicks();

        return rootView;
    }


    public final void bindClicks() {
        searchIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openSearch(v);
            }
        });

        publishContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openPublish(v);
            }
        });
    }



    private void openSearch(View v) {
        Intent intent = new Intent(getHoldingActivity(), HotRevelationSearchActivity.class);
        intent.putExtra("type", currentTab);
        getHoldingActivity().startActivity(intent);
    }

    /**
     * Sets pendingLogin first. With no user it opens the login screen and leaves the flag set, so
     * refreshLogin opens the publish page after login; otherwise it clears the flag and opens the
     * publish page at once.
     */
    private void openPublish(View v) {
        pendingLogin = true;

        if (Constant.user == null) {
            startActivity(new Intent(getHoldingActivity(), LoginActivity.class));
        } else {
            pendingLogin = false;
            Intent intent = new Intent(getHoldingActivity(), CreateRevelationActivity.class);
            getHoldingActivity().startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent logoutEvent) {
        refreshAvatar();
    }

    /**
     * Sticky, so a LoginEvent posted before registration is still delivered. It redraws the
     * avatar, then goes on only when a publish tap is waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLogin(LoginEvent logoutEvent) {
        refreshAvatar();

        if (!pendingLogin) {
            return;
        }
        // If the user is still null, pendingLogin stays set and a later LoginEvent tries again.
        if (Constant.user != null) {
            Intent intent = new Intent(getHoldingActivity(), CreateRevelationActivity.class);
            getHoldingActivity().startActivity(intent);

            pendingLogin = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshUserEvent event) {
        refreshAvatar();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UserUpdateEvent event) {
        refreshAvatar();
    }


    /**
     * Serves the fragments list by position. getCount is 0 while fragments is null, and page
     * titles come from titles at the same index.
     */
    public class ReporterSocietyPagerAdapter extends FragmentPagerAdapter {
        public ReporterSocietyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // A page is matched to a view when that view is the root view of the page's fragment.
            return ((Fragment) object).getView() == view;
        }
    }
}
