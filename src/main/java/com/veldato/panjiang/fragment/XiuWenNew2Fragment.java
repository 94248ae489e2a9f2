/*
 * Builds a swipeable channel bar for one menu item: a SlidingTabLayout over a ViewPager, with one
 * child fragment per channel. Channel lists come from the server reply, which is cached in SpUtils
 * under the menu id, and are merged with a locally saved subscription list kept under the menu id
 * string. The list to be shown is also written into the shared Constant.xiuwenChannels entry for
 * the menu id. syncChannelFragments later diffs the tabs on screen against that entry, so tabs
 * already in place keep their fragments. EventBus events for login, logout and channel edits
 * trigger a new request or a resync on the main thread.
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
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.veldato.module.common.Model.ChannelContentType;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelStyleBean;
import com.veldato.module.common.Model.ChannelTemplate;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.FrameBean;
import com.veldato.module.common.Model.HomeChannelNew;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ChannelActivity;
import com.veldato.panjiang.activity.SearchActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.listener.OnTabSelectListener;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.UserChannelsEvent;
import app.util.DensityUtils;
import app.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the shown channels and their pages as two parallel lists: index i of channels gives the
 * tab title for the page at index i of fragments, so every edit must add or remove in both at the
 * same position.
 */
public class XiuWenNew2Fragment extends BaseFragment {
    public MenuItemNew menuItem;
    /**
     * Tabs currently on screen, in tab order. The adapter keeps a reference to this very list, so
     * in-place edits in syncChannelFragments reach it, while a reassignment needs a new adapter or
     * a setter call.
     */
    public List<ChannelItem> channels = new ArrayList<>();
    /**
     * Fixed plus subscribed channels from the last login reply; rebuilt on each LOGIN reply.
     */
    public List<ChannelItem> userChannels = new ArrayList<>();
    /**
     * Fixed channels plus the reconciled local subscriptions; rebuilt on each logout (EXIT) reply.
     */
    public List<ChannelItem> tempChannels = new ArrayList<>();
    /**
     * Channels folded into the first XIUWEN_2 channel as its children. They stay in
     * Constant.xiuwenChannels but are stripped out before that list is compared with the tabs on
     * screen.
     */
    public List<ChannelItem> tempDelChannels = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public SlidingTabLayout tabLayout;
    public LinearLayout menuLayout;
    public ViewPager viewPager;
    public ChannelPagerAdapter adapter;
    /**
     * When true, list rebuilds move the pager to a chosen tab; UserChannelsEvent sets it from its
     * autoSelect flag.
     */
    public boolean select = true;
    /**
     * Index whose tab title is currently enlarged; stays -1 until updateTabStyle first runs with a
     * configured font size.
     */
    public int currentSelect = -1;
    public Context context;
    /**
     * Configured tab font size and tab spacing. size_channel stays 0 without configuration, which
     * turns updateTabStyle into a no-op, and a spacing of 0 is replaced by 10.
     */
    public int size_channel = 0, spacing_channel = 0;
    public ImageView searchIcon, selectIcon;
    /**
     * Width value that applyConfiguration passes through dpToPx in its tab padding formula.
     */
    public float docWidth = 375;

    /**
     * Chooses how a successful channel-list reply is handled: NORMAL for the first load, LOGIN
     * after LoginEvent, EXIT after LogoutEvent.
     */
    public enum CHANNEL_TYPE {NORMAL, LOGIN, EXIT}

    public boolean isLoading = false;

    /**
     * 是否是第一次加载页面
     */
    public boolean firstLoad = true;

    /**
     * menuItem is kept in the arguments too, and onCreate reads it back, so a recreated fragment has
     * it before initData runs; every request reads it.
     */
    public static XiuWenNew2Fragment newInstance(MenuItemNew menuItem) {
        XiuWenNew2Fragment fragment = new XiuWenNew2Fragment();
        fragment.menuItem = menuItem;
        Bundle args = new Bundle();
        args.putSerializable("menuItem", menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Fetches this menu item's channel list from the server as a NORMAL load; tabs built
        // earlier from the cache are replaced when the reply arrives.
        requestChannelList(menuItem, CHANNEL_TYPE.NORMAL);
    }

    /**
     * Pager adapter over the fragment list, with titles taken from the channel list. It stores the
     * lists it is given rather than copies, so they stay the same objects as the fragment's own
     * fields until a setter swaps them.
     */
    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;
        public List<ChannelItem> channels;


        public ChannelPagerAdapter(FragmentManager fm, List<ChannelItem> channels, List<Fragment> datas) {
            super(fm);
            this.channels = channels;
            this.fragments = datas;
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        public void setChannels(List<ChannelItem> channels) {
            this.channels = channels;
        }

        @Override
        public int getCount() {
            // Page count follows the fragment list, so the channel list must be at least as long
            // or getPageTitle would index past its end.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getChannel_name();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes ViewPager treat every page as gone on
            // notifyDataSetChanged, so after a resync all current pages are fetched again through
            // getItem.
            return POSITION_NONE;
        }

    }


    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_xiuwennew_new2, null);
        searchIcon = view.findViewById(R.id.search_icon);
        tabLayout = view.findViewById(R.id.sl_choose_mechanism);
        menuLayout = view.findViewById(R.id.line_menu_icon);
        statefulLayout = view.findViewById(R.id.statefulLayout_news_list);
        viewPager = view.findViewById(R.id.vp_choose_vmechanismContent);
        // Keeps up to five pages on each side of the current one alive, so nearby channels are not
        // recreated when swiped back to.
        viewPager.setOffscreenPageLimit(5);
        // Stored because openChannelPage and openSearch start activities from this context.
        context = getHoldingActivity();
        menuLayout.setOnClickListener(v -> {
            openChannelPage(v);
        });
        // applyConfiguration ends by rebuilding tabs from the cache, so every view looked up above
        // must already be set; the listeners are bound afterwards.
        applyConfiguration(view);
        bindListeners();
        return view;
    }

    //监听
    public final void bindListeners() {
        // Both tab taps and page swipes call updateTabStyle; the second call for the same index
        // does nothing, because currentSelect already equals it.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        searchIcon.setOnClickListener(v -> {
            openSearch(v);
        });
    }

    /**
     * 按配置设置频道栏样式，然后从缓存加载频道
     */
    public void applyConfiguration(View view) {
        // Styling runs only when a configuration has been loaded; otherwise the tabs keep the
        // layout's defaults and size_channel stays 0.
        if (Constant.isConfiguration && Constant.config != null) {
            //选中图标
            selectIcon = view.findViewById(R.id.select_icon);
            // Selected text and the indicator share the frame's channel select color;
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            tabLayout.setTextSelectColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
            tabLayout.setIndicatorColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));

            ChannelStyleBean channelStyleBean = Constant.config.getBaseConfiguration().getChannel();
            if (channelStyleBean != null) {
                size_channel = channelStyleBean.getFontSize_channel();
                spacing_channel = channelStyleBean.getSpacing_channel();
            }
            // A spacing of 0, whether unset or caused by a null style bean, falls back to 10.
            if (spacing_channel == 0) spacing_channel = 10;
            // Unselected tab text uses half the configured size with integer division, so both 30
            // and 31 give 15.
            tabLayout.setTextsize(size_channel / 2);
            // Scales the configured spacing by dpToPx(docWidth) over the screen width, converts
            // the result with pxToDp and halves it, because SlidingTabLayout puts the padding on
            // both sides of every tab. Example: if dpToPx(375) equals the screen width, the
            // padding is pxToDp(10) / 2.
            tabLayout.setTabPadding(DensityUtils.pxToDp(DensityUtils.dpToPx(docWidth) * spacing_channel / DensityUtils.getScreenWidth(getContext())) / 2.0f);
            Glide.with(this).load(Constant.frame.getIcon_select_url()).into(selectIcon);
            ConstraintLayout frameLayout = view.findViewById(R.id.Constraint);
            ImageView imageView = view.findViewById(R.id.logo);
            FrameBean frameBean = Constant.config.getBaseConfiguration().getFrame();
            // With a page background URL the header gets that image through setTopbg; without one
            // it gets the md_white_1000_75 color.
            if (!TextUtils.isEmpty(frameBean.getIndex_page_bg_url())) {
                setTopbg(Constant.frame.getIndex_page_bg_url(), frameLayout);
            } else {
                frameLayout.setBackgroundColor(getContext().getResources().getColor(R.color.md_white_1000_75));
            }
            if (!TextUtils.isEmpty(frameBean.getIndex_page_logo_url()))
                Glide.with(this).load(Constant.frame.getIndex_page_logo_url()).into(imageView);
            Glide.with(this).load(Constant.frame.getSearch_icon()).into(searchIcon);
        }
        // Runs even without configuration, so cached tabs can show before any network reply.
        reloadFromCache();
    }

    /**
     * 频道列表页面点击栏目加号跳转代码
     */
    private void openChannelPage(View v) {
        // Passes ChannelActivity the menu template id, the menu id and the menu id string as
        // extras.
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("type", menuItem.getMenu_templateid());//传递上个页面的主模板
        intent.putExtra("menuid", menuItem.getMenuid());//栏目id
        intent.putExtra("menuidstr", menuItem.getMenuidstr());//栏目id_parent


        startActivity(intent);
    }

    /*********************** 网络请求代码 *************************/
    public void requestChannelList(MenuItemNew menuItem, CHANNEL_TYPE type) {
        RequestParams params = new RequestParams();
        params.put("menuid", menuItem.getMenuid());
        // Asks for the channel list of this menu id; the reply arrives as raw JSON text.
        RequestUtils.getRequest(RequestUrl.getUserChannelList,
                params, new DisposeDataListener() {
                    @Override
                    public void onSuccess(String rawData) {
                        // LOGIN uses the server's subscription list alone; NORMAL and EXIT first
                        // reconcile the local subscription list in resolveChannels.
                        switch (type) {
                            case LOGIN:
                                loadUserChannels(rawData);
                                break;
                            case EXIT:
                            case NORMAL:
                                resolveChannels(rawData, type);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(String rawData) {
                        // On failure the cached reply under the menu id decides the outcome: with
                        // none, the offline state shows; otherwise the tabs are rebuilt from that
                        // cache.
                        String menuidCache = SpUtils.getString(getHoldingActivity(), menuItem.getMenuid(), null);
                        if (TextUtils.isEmpty(menuidCache)) {
                            showOffLine();
                        } else {
                            reloadFromCache();
                        }
                    }
                });
    }

    public final void resolveChannels(String rawData, CHANNEL_TYPE type) {
        // Local subscriptions are stored as a JSON array of ChannelItem under the menu id string,
        // separate from the raw server reply stored under the menu id.
        String localChannels = SpUtils.getString(mContext, menuItem.getMenuidstr());
        final ArrayList<ChannelItem> subList = new ArrayList<>();
        if (!TextUtils.isEmpty(localChannels)) {
            subList.addAll(new Gson().fromJson(localChannels, new TypeToken<List<ChannelItem>>() {
                    }.getType()
            ));
        }
        // When local subscriptions exist, a second request fetches the channels the server lists
        // as not in use, so those can be dropped from the local list first.
        if (subList.size() > 0) {
            RequestParams params = new RequestParams();
            params.put("menuid", menuItem.getMenuid());
            RequestUtils.getRequest(RequestUrl.getUnuserChannelList, params, new DisposeDataListener() {

                @Override
                public void onSuccess(String unuserData) {
                    // An empty reply from the second request leaves the tabs as they are; nothing
                    // is rebuilt.
                    if (!TextUtils.isEmpty(unuserData)) {
                        List<ChannelItem> channels1 = new Gson().fromJson(unuserData, new TypeToken<List<ChannelItem>>() {
                        }.getType());
                        if (channels1.size() != 0) {
                            ArrayList<ChannelItem> subList1 = new ArrayList<>();
                            subList1.addAll(subList);
                            // Walks the copy subList1, so removing from subList inside the loop
                            // does not touch the list being iterated. Example: local [A,B,C] with
                            // unused [B] leaves subList as [A,C].
                            for (ChannelItem channel1 : channels1) {
                                for (ChannelItem sub : subList1) {
                                    if (channel1.getChannelid().equals(sub.getChannelid())) {
                                        subList.remove(sub);
                                    }
                                }
                            }
                        }
                        // No branch here handles LOGIN, since requestChannelList never passes
                        // LOGIN to this method.
                        if (type == CHANNEL_TYPE.NORMAL) {
                            populateChannels(rawData, subList);
                        } else if (type == CHANNEL_TYPE.EXIT) {
                            loadChannelsWithExtras(rawData, subList);
                        }
                    }
                }

                @Override
                public void onFailure(String failData) {
                    // If the second request fails, the offline state shows only when no cached
                    // reply exists; otherwise the tabs already shown stay.
                    String menuidCache = SpUtils.getString(getHoldingActivity(), menuItem.getMenuid(), null);
                    if (TextUtils.isEmpty(menuidCache)) {
                        showOffLine();
                    }
                }
            });

        } else {
            // Without local subscriptions there is nothing to reconcile, so the reply is used
            // straight away.
            if (type == CHANNEL_TYPE.NORMAL) {
                populateChannels(rawData, subList);
            } else if (type == CHANNEL_TYPE.EXIT) {
                loadChannelsWithExtras(rawData, subList);
            }
        }

    }

    /**
     * 取消登陆,覆盖原数据
     */
    public final void loadChannelsWithExtras(String rawData, ArrayList<ChannelItem> cachedList) {
        // tempChannels and the shared entry are emptied and refilled in place, so anything holding
        // the same list object sees the new contents.
        tempChannels.clear();
        Constant.xiuwenChannels.get(menuItem.getMenuid()).clear();
        // Caches the raw reply under the menu id before parsing, so even an empty reply overwrites
        // the old cache.
        SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), rawData);
        if (!TextUtils.isEmpty(rawData)) {
            Gson gson = new Gson();
            HomeChannelNew channelData = gson.fromJson(rawData, HomeChannelNew.class);

            //默认频道
            if (channelData.getChannel().getUsing_FixedChannel() != null) {
                tempChannels.addAll(channelData.getChannel().getUsing_FixedChannel());
            }
            // After logout the server's subscription list is ignored; only the fixed channels and
            // the reconciled local subscriptions remain.
            if (cachedList == null || cachedList.size() == 0) {
                //本地订阅没有

            } else {
                //有本地数据的，取本地数据
                tempChannels.addAll(cachedList);
            }

            //不管有没有都add一次
            Constant.xiuwenChannels.get(menuItem.getMenuid()).addAll(tempChannels);
            // Tabs are updated by diffing rather than rebuilt, so tabs whose ids still sit at the
            // same positions keep their fragments.
            syncChannelFragments();
        }
    }

    /**
     * 登陆的,加载用户数据
     */
    public final void loadUserChannels(String rawData) {
        userChannels.clear();
        // The shared entry is cleared in place before parsing, then refilled with the same list
        // that becomes userChannels.
        Constant.xiuwenChannels.get(menuItem.getMenuid()).clear();
        SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), rawData);
        if (!TextUtils.isEmpty(rawData)) {
            Gson gson = new Gson();
            HomeChannelNew channelData = gson.fromJson(rawData, HomeChannelNew.class);

            //默认频道
            if (channelData.getChannel().getUsing_FixedChannel() != null) {
                // Fixed channels come first and subscriptions follow, and that order becomes the
                // tab order.
                userChannels.addAll(channelData.getChannel().getUsing_FixedChannel());
            }
            //订阅的频道
            if (channelData.getChannel().getSubscribeList() != null) {
                userChannels.addAll(channelData.getChannel().getSubscribeList());
            }
            //动态改变频道列表
            Constant.xiuwenChannels.get(menuItem.getMenuid()).addAll(userChannels);
            // The new shared entry is diffed against the tabs on screen rather than rebuilding the
            // pager.
            syncChannelFragments();
        }
    }

    /**
     * 填充频道
     */
    public void populateChannels(String rawData, List<ChannelItem> cachedList) {
        // Builds fresh lists and assigns them to channels and fragments at the end, so the current
        // adapter keeps the old lists until a new adapter replaces it.
        List<ChannelItem> channelList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        //更新管理列表缓存
        SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), rawData);
        if (!TextUtils.isEmpty(rawData)) {
            Gson gson = new Gson();

            Constant.xiuwenChannels.get(menuItem.getMenuid()).clear();
            //隐藏的几个频道
            tempDelChannels.clear();
            //频道
            channels.clear();
            //频道临时
            channelList.clear();
            //fragment
            fragmentList.clear();
            HomeChannelNew channelData;
            // If Gson throws, the method returns with the shared entry, tempDelChannels and
            // channels already emptied but the pager not rebuilt.
            try {
                channelData = gson.fromJson(rawData, HomeChannelNew.class);
            } catch (Exception e) {
                return;
            }
            //默认频道
            if (channelData.getChannel().getUsing_FixedChannel() != null) {
                channelList.addAll(channelData.getChannel().getUsing_FixedChannel());
            }
            // Constant.user decides the merge. Signed out, local subscriptions not already present
            // by channel id are added; signed in, the server subscription list is added as is.
            if (Constant.user == null) {
                //未登录：所有的频道列表=默认频道列表+本地管理未删除的
                if (cachedList != null && cachedList.size() != 0) {
                    // Example: fixed [A,B] with local [B,C] gives [A,B,C]; duplicates are detected
                    // by channel id, not by object identity.
                    for (ChannelItem channelLocal : cachedList) {
                        boolean isRepeat = false;
                        for (ChannelItem channelData1 : channelList) {
                            if (channelLocal.getChannelid().equals(channelData1.getChannelid())) {
                                isRepeat = true;
                                break;
                            }
                        }
                        if (!isRepeat) {
                            channelList.add(channelLocal);
                        }
                    }
                } else {
                    //本地数据为空 => 默认频道列表
                }
            } else {
                //已登录：所有的频道列表=默认频道列表+用户服务器回传的订阅频道
                if (channelData.getChannel().getSubscribeList() != null) {
                    channelList.addAll(channelData.getChannel().getSubscribeList());
                }
            }
            if (channelList.size() == 0) {
                //无频道任何数据
                channels = channelList;
                // An empty list still gets a new empty adapter, so the old tabs and pages are
                // cleared before the empty state shows.
                fragments = fragmentList;
                adapter = new ChannelPagerAdapter(getChildFragmentManager(), channels, fragments);
                viewPager.setAdapter(adapter);
                //关联viewpager
                tabLayout.setViewPager(viewPager);
                showEmpty();
                return;
            } else {
                showContent();
            }
            //最终动态页频道列表
            Constant.xiuwenChannels.get(menuItem.getMenuid()).addAll(channelList);
            // Each channel picks its page type by content type, and article channels further by
            // template id.
            for (int i = 0; i < channelList.size(); i++) {
                ChannelItem channelItem = channelList.get(i);
                if (channelItem.getContent_type() == ChannelContentType.ARTICLE) {
                    if (ChannelTemplate.WATERFALL.equals(channelItem.getTemplateid_channel())) {//瀑布流模板
                        if (channelItem.getChildren() != null && channelItem.getChildren().size() > 0) {
                            fragmentList.add(NewsWaterfallChannelFragment.newInstance(channelItem));
                        } else {//如果waterfall没有子栏目，那么就返回空白页
                            fragmentList.add(BlankFragment.newInstance());
                        }
                    } else if (ChannelTemplate.JIUGONGE.equals(channelItem.getTemplateid_channel())) {//九宫格
                        fragmentList.add(HomeMatrixDetailFragment.newInstance(channelItem.getChildren()));
                    } else if (ChannelTemplate.MODULELIKE.equals(channelItem.getTemplateid_channel())) {//人物点赞
                        fragmentList.add(HomeModuleChannelFragment.newInstance("", channelItem.getChildren(), channelItem, false));
                    } else if (ChannelTemplate.XIUWEN_2.equals(channelItem.getTemplateid_channel())) {
                        // Reference comparison: only the object at index 0 of channelList gets the
                        // XIUWEN_2 page, and any later XIUWEN_2 channel gets
                        // HomeModuleChannelFragment.
                        if (channelItem == channelList.get(0)) {
                            // 第一个频道把后面三个频道收为子栏目
                            if (channelList.size() >= 4) {
                                // Example: [X,A,B,C,D] with X as XIUWEN_2 makes X's children
                                // [A,B,C], channelList [X,D] and tempDelChannels [A,B,C]. The loop
                                // then continues at index 1, which now holds D. With fewer than
                                // four channels, X keeps its own children.
                                List<ChannelItem> children = channelItem.getChildren();
                                children.clear();
                                ChannelItem channelItem1 = channelList.get(1);
                                ChannelItem channelItem2 = channelList.get(2);
                                ChannelItem channelItem3 = channelList.get(3);
                                children.add(channelItem1);
                                children.add(channelItem2);
                                children.add(channelItem3);
                                // The shared entry was filled before these removals and still
                                // holds the three channels; recording them here lets
                                // syncChannelFragments strip them again.
                                tempDelChannels.add(channelItem1);
                                tempDelChannels.add(channelItem2);
                                tempDelChannels.add(channelItem3);
                                channelList.remove(channelItem1);
                                channelList.remove(channelItem2);
                                channelList.remove(channelItem3);
                            }
                            fragmentList.add(XiuWenNew2ChannelFragment.newInstance(channelItem));
                        } else {
                            //人物点赞
                            fragmentList.add(HomeModuleChannelFragment.newInstance("", channelItem.getChildren(), channelItem, false));
                        }
                    }
                } else if (channelItem.getContent_type() == ChannelContentType.OUTLINK) {//外链
                    // Outside links get a page built from the channel name and its outside URL.
                    fragmentList.add(OutLinkChannelFragment.newInstance(channelItem.getChannel_name(), channelItem.getOutside_url()));
                } else if (channelItem.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {//融媒体
                    fragmentList.add(MediaConvergenceChannelFragment.Companion.newInstance(channelItem));
                } else if (channelItem.getContent_type() == ChannelContentType.POLITICS) {
                    //党建引擎栏目页
                    fragmentList.add(PoliticsFragment.newInstanceWithChannel(channelItem));
                } else if (channelItem.getContent_type() == ChannelContentType.CITYWIDE) {
                    //定制化栏目页（全市响应）
                    fragmentList.add(CityWideFragment.newInstanceFromChannel(channelItem));
                }
            }
            // channels and fragments now point to the new lists, which the adapter built next uses
            // directly.
            channels = channelList;
            fragments = fragmentList;

            // The reply's default channel id decides which tab starts selected.
            setupPagerWithDefault(channelData);
        } else {
            showEmpty();
        }
    }

    /**
     * 设置普通的adapter，点击默认选中第一个
     */
    public void setupPager() {
        // Same as setupPagerWithDefault without a default id: selects index 0 when select is set.
        // syncChannelFragments calls it when no adapter exists yet.
        adapter = new ChannelPagerAdapter(getChildFragmentManager(), channels, fragments);
        viewPager.setAdapter(adapter);
        //关联viewpager
        tabLayout.setViewPager(viewPager);
        // Enlarges title 0 and marks tab 0 selected in the tab layout without calling the pager.
        if (select) {
            updateTabStyle(0);
            tabLayout.onPageSelected(0);
        }
    }

    /**
     * 设置adapter，选中默认频道
     */
    public void setupPagerWithDefault(HomeChannelNew channelData) {
        adapter = new ChannelPagerAdapter(getChildFragmentManager(), channels, fragments);
        viewPager.setAdapter(adapter);
        //关联viewpager
        tabLayout.setViewPager(viewPager);
        //默认选择
        if (select) {
            // A null default id selects the first tab.
            if (channelData.getDefaultChannelId() == null) {
                //如果未设置默认，选择第一个
                updateTabStyle(0);
                tabLayout.onPageSelected(0);
            } else {
                int defaultIndex = 0;
                // There is no break, so the last channel with a matching id wins; with no match
                // the index stays 0.
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).getChannelid().equals(channelData.getDefaultChannelId())) {
                        defaultIndex = i;
                    }
                }
                // The tab and the pager are each set explicitly, then the tab layout redraws.
                tabLayout.setCurrentTab(defaultIndex);
                updateTabStyle(defaultIndex);
                tabLayout.onPageSelected(defaultIndex);
                viewPager.setCurrentItem(defaultIndex);
                tabLayout.notifyDataSetChanged();
            }
        }
    }

    public void reloadFromCache() {
        isLoading = false;

        //从缓存重新加载频道
        channels.clear();
        // Empties channels and fragments in place before the cached reply is parsed;
        // populateChannels then assigns fresh lists.
        fragments.clear();
        // Two cache keys are involved: the raw reply under the menu id and the local subscription
        // list under the menu id string.
        String menuidCache = SpUtils.getString(getHoldingActivity(), menuItem.getMenuid(), null);
        String localChannels = SpUtils.getString(mContext, menuItem.getMenuidstr());
        final ArrayList<ChannelItem> subList = new ArrayList<>();
        if (!TextUtils.isEmpty(localChannels)) {
            subList.addAll(new Gson().fromJson(localChannels, new TypeToken<List<ChannelItem>>() {
                    }.getType()
            ));
        }
        // Without a cached reply nothing is rebuilt, even when local subscriptions exist.
        if (!TextUtils.isEmpty(menuidCache)) {
            populateChannels(menuidCache, subList);
        }
    }

    /**
     * 按顺序对比两个频道列表的频道id是否一致
     */
    public final boolean isSameChannelOrder(List<ChannelItem> channelList1, List<ChannelItem> channelList2) {
        // Lists of different sizes differ at once. Otherwise ids are compared position by
        // position, so the same channels in another order count as different.
        if (channelList1.size() != channelList2.size()) {
            return false;
        }
        for (int i = 0; i < channelList1.size(); i++) {
            if (!channelList1.get(i).getChannelid().equals(channelList2.get(i).getChannelid())) {
                return false;
            }
        }
        return true;
    }

    public void refreshIfChanged() {
        // After a fold, the shared entry still holds the tempDelChannels items while channels does
        // not, so the lists differ and syncChannelFragments runs; it strips them before its own
        // comparison.
        if (isSameChannelOrder(Constant.xiuwenChannels.get(menuItem.getMenuid()), channels)) return;
        syncChannelFragments();
    }

    public final void updateTabStyle(int i) {
        // Nothing changes when the index is already enlarged or no font size is configured.
        // Example: size_channel 30 sets the new title to 16 and the previous one back to 15.
        if (i != currentSelect && size_channel > 0) {
            tabLayout.getTitleView(i).setTextSize((size_channel + 2) / 2.0f);
            try {
                // The previous title view may be gone after a resync; a null view is skipped and
                // other exceptions are printed.
                if (currentSelect != -1) {
                    TextView h = tabLayout.getTitleView(currentSelect);
                    if (h != null) {
                        h.setTextSize(size_channel / 2.0f);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Set in finally, so the new index is recorded even when restoring the old title
                // failed.
                currentSelect = i;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UserChannelsEvent userChannels) {
        // The event's autoSelect flag decides whether the following resync jumps to the first tab.
        select = userChannels.autoSelect;
        refreshIfChanged();
    }


    /**
     * 栏目间同步数据
     */
    public void syncChannelFragments() {
        // delData collects the wanted channels that need new pages, in the order they are appended
        // after the kept tabs.
        List<ChannelItem> delData = new ArrayList<>();
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.clear();
        delData.clear();

        List<ChannelItem> xiuwenChannels = Constant.xiuwenChannels.get(menuItem.getMenuid());
        // Works on a copy, so removing hidden channels leaves the shared entry unchanged.
        List<ChannelItem> tempData = new ArrayList<>(xiuwenChannels);

        //删除隐藏的
        for (ChannelItem channelItem : tempDelChannels) {
            // Drops the channels folded into the first XIUWEN_2 channel, so they are not counted
            // as tabs of their own.
            tempData.remove(channelItem);
        }

        // Three cases by length: shown longer means channels were removed, shorter means added,
        // equal means possibly reordered.
        if (channels.size() > tempData.size()) {
            Log.d("ChannelSync", "remove==");
            //删除的数据
            int startPosition = tempData.size();
            // First cuts the shown tail down to the wanted length. Example: shown [A,B,C,D] with
            // wanted [A,C] trims to [A,B]; then B differs from C at index 1, so B is removed and C
            // queued, giving [A] plus [C].
            for (int i = channels.size() - 1; i > startPosition - 1; i--) {
                channels.remove(i);
                fragments.remove(i);
            }
            for (int i = channels.size() - 1; i >= 0; i--) {
                if (!channels.get(i).getChannelid().equals(tempData.get(i).getChannelid())) {
                    channels.remove(i);
                    // Inserting at 0 while walking backwards keeps delData in the wanted list's
                    // order.
                    delData.add(0, tempData.get(i));
                    fragments.remove(i);
                }
            }

        } else if (channels.size() < tempData.size()) {
            Log.d("ChannelSync", "add==");
            //添加的数据(需要过滤，去重)
            // Example: shown [A,B], wanted [A,B,C]. Shown tabs whose ids match the wanted list from
            // the start keep their positions; everything after the first mismatch is rebuilt.
            int keep = 0;
            // Example with a channel added in the middle: shown [A,B] with wanted [A,X,B] keeps 1,
            // removes B and queues [X,B].
            while (keep < channels.size() && channels.get(keep).getChannelid().equals(tempData.get(keep).getChannelid())) {
                keep++;
            }
            for (int i = channels.size() - 1; i >= keep; i--) {
                channels.remove(i);
                fragments.remove(i);
            }
            // subList is a view into tempData; addAll copies its elements into delData.
            delData.addAll(tempData.subList(keep, tempData.size()));
        } else {
            Log.d("ChannelSync", "same==");
            //相同的数据移动的数据
            if (isSameChannelOrder(tempData, channels)) return;
            // Mismatched positions are removed and their wanted channels queued; those are
            // appended at the end in delData's order.
            for (int i = channels.size() - 1; i >= 0; i--) {
                if (!channels.get(i).getChannelid().equals(tempData.get(i).getChannelid())) {
                    channels.remove(i);
                    delData.add(0, tempData.get(i));
                    fragments.remove(i);
                }
            }
        }

        if (delData.size() > 0) {
            // Channels are appended before the pages are built, so the index-0 check for XIUWEN_2
            // below sees the updated list.
            channels.addAll(delData);
        }
        Log.d("ChannelSync", "addItems==" + delData.size());
        if (delData.size() > 0) {
            // Page choice matches populateChannels except that nothing is folded: a XIUWEN_2
            // channel gets its own page only when it is the object at index 0 of channels.
            for (ChannelItem channelItem : delData) {
                Log.d("ChannelSync", "Channel_name==" + channelItem.getChannel_name());
                if (channelItem.getContent_type() == ChannelContentType.ARTICLE) {

                    if (ChannelTemplate.WATERFALL.equals(channelItem.getTemplateid_channel())) {//瀑布流模板
                        if (channelItem.getChildren() != null && channelItem.getChildren().size() > 0) {
                            mFragments.add(NewsWaterfallChannelFragment.newInstance(channelItem));
                        } else {//如果waterfall没有子栏目，那么就返回空白页
                            mFragments.add(BlankFragment.newInstance());
                        }
                    } else if (ChannelTemplate.JIUGONGE.equals(channelItem.getTemplateid_channel())) {//九宫格
                        mFragments.add(HomeMatrixDetailFragment.newInstance(channelItem.getChildren()));
                    } else if (ChannelTemplate.MODULELIKE.equals(channelItem.getTemplateid_channel())) {//人物点赞
                        mFragments.add(HomeModuleChannelFragment.newInstance("", channelItem.getChildren(), channelItem, false));
                    } else if (ChannelTemplate.XIUWEN_2.equals(channelItem.getTemplateid_channel())) {
                        if (channelItem == channels.get(0)) {
                            mFragments.add(XiuWenNew2ChannelFragment.newInstance(channelItem));
                        } else {
                            //人物点赞
                            mFragments.add(HomeModuleChannelFragment.newInstance("", channelItem.getChildren(), channelItem, false));
                        }
                    }
                } else if (channelItem.getContent_type() == ChannelContentType.OUTLINK) {//外链
                    mFragments.add(OutLinkChannelFragment.newInstance(channelItem.getChannel_name(), channelItem.getOutside_url()));
                } else if (channelItem.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {//融媒体
                    mFragments.add(MediaConvergenceChannelFragment.Companion.newInstance(channelItem));
                } else if (channelItem.getContent_type() == ChannelContentType.POLITICS) {
                    //党建引擎栏目页
                    mFragments.add(PoliticsFragment.newInstanceWithChannel(channelItem));
                } else if (channelItem.getContent_type() == ChannelContentType.CITYWIDE) {
                    //定制化栏目页（全市响应）
                    mFragments.add(CityWideFragment.newInstanceFromChannel(channelItem));
                }
            }
            // New pages go after the kept ones, lining up with the channels appended earlier.
            fragments.addAll(mFragments);
        }

        //数据为空，显示空布局
        if (channels.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
        // The first sync without an adapter builds one; later syncs hand over the lists and notify
        // both the pager and the tab layout.
        if (adapter == null) {
            setupPager();
        } else {
            adapter.setFragments(fragments);
            adapter.setChannels(channels);
            adapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
        }
        // Re-applies the enlarged title to whichever tab the layout now reports as current.
        updateTabStyle(tabLayout.getCurrentTab());
        // When select is set, the pager returns to the first page after every resync.
        if (select) {
            viewPager.setCurrentItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryInitData(LoginEvent event) {
        // After login, the list is reloaded with the user's server subscriptions.
        requestChannelList(menuItem, CHANNEL_TYPE.LOGIN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryInitData(LogoutEvent event) {
        // After logout, the list is reloaded with fixed channels and the reconciled local
        // subscriptions.
        requestChannelList(menuItem, CHANNEL_TYPE.EXIT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so instances need to come from newInstance.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
        // EventBus throws when the same object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 点击搜索代码
     */
    private void openSearch(View v) {
        Intent intent_search = new Intent(context, SearchActivity.class);
        // Starts SearchActivity from the stored holding activity, with the type extra set to "1".
        intent_search.putExtra("type", "1");
        context.startActivity(intent_search);
    }

}
