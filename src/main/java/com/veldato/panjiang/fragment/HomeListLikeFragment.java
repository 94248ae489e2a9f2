/*
 * Builds a tabbed, paged list of channels for one home menu entry, with one child fragment for
 * each channel whose content type and template it recognizes. The channel list starts with the
 * menu's fixed channels, then adds server subscriptions for a logged-in user or the locally saved
 * channels for a logged-out one. JSON comes from requestUserChannels or from the cache stored
 * under the menu id, and loadChannels can first drop local channels that a second request returns.
 * The shared Constant.listLikeChannels entry for the menu id holds the wanted list, and
 * updateChannelFragments brings the shown channelList and pageFragments in line with it. Login,
 * logout and channel-change events re-run the request or that reconcile on the main thread.
 */
package com.veldato.panjiang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.veldato.module.common.Model.ChannelContentType;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelStyleBean;
import com.veldato.module.common.Model.ChannelTemplate;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.HomeChannelNew;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseFragment;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.UserChannelsEvent;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import app.util.DensityUtils;
import app.util.SpUtils;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ChannelActivity;
import com.veldato.panjiang.widget.SearchView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 渲染列表形式的首页模块
 */
public class HomeListLikeFragment extends BaseFragment {

    /**
     * Each time a new adapter is set on viewPager, tabLayout is bound to it again with
     * setViewPager so the tab titles follow the pages.
     */
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Set by newInstance and read back from the arguments in onCreate. Its menuid keys both the
     * cached JSON and the shared channel list, and its menuidstr keys the locally saved channel
     * list.
     */
    public MenuItemNew menuItem;

    /**
     * The channels shown as tabs. The adapter reads titles from this list and pages from
     * pageFragments by the same index.
     */
    public List<ChannelItem> channelList = new ArrayList<>();
    /**
     * Fixed plus subscribed channels, filled only by loadSubscribedChannels after a login.
     */
    public List<ChannelItem> mergedChannels = new ArrayList<>();
    /**
     * Fixed channels plus the filtered local list, filled only by loadWithExtraChannels after a
     * logout.
     */
    public List<ChannelItem> fixedChannels = new ArrayList<>();
    public List<Fragment> pageFragments = new ArrayList<>();
    /**
     * The search box; initView sets its searchType to "1".
     */
    public SearchView sv;
    /**
     * 刷新栏目时是否选中默认栏目。
     */
    public boolean selectDefault = true;
    /**
     * -1 means no tab has been styled yet, so setSelectedTab has no previous title to shrink back.
     */
    public int selectedPosition = -1;
    public Context context;
    public ChannelPagerAdapter pagerAdapter;
    /**
     * Tab font size from the backend config. 0 leaves the tab layout's own size alone, and other
     * values are halved before they are applied.
     */
    public int fontSize=0;
    /**
     * Tab spacing from the backend config, measured against designWidth. A value of 0 is replaced
     * by 10 in applyConfiguration.
     */
    public int sppacing=0;
    public boolean isRefreshing = false;
    public boolean autoLoad=true;
    public LinearLayout channelEntryLayout;
    public ImageView select_iv;
    /**
     * The layout width that the backend spacing is measured against. Tab padding is scaled from
     * this width to the real screen width.
     */
    public float designWidth = 375;

    /**
     * Chooses which loader requestUserChannels hands the response to.
     */
    public enum LoadMode {
        NORMAL,//初次打开
        LOGIN,//登录之后刷新有效栏目
        EXIT//退出状态加载本地栏目
    }

    public HomeListLikeFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the menu both in the field and in the arguments Bundle, so onCreate can restore it
     * after the fragment is recreated.
     */
    public static HomeListLikeFragment newInstance(MenuItemNew menu) {
        HomeListLikeFragment fragment = new HomeListLikeFragment();
        fragment.menuItem = menu;
        Bundle args = new Bundle();
        args.putSerializable("menuItem", menu);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 打开栏目配置界面
     *
     * @param view
     */
    private void openChannelActivity(View view) {
        // Passes the template id, the menu id and the string id, so the configuration screen edits
        // the same menu that this fragment shows.
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("type", menuItem.getMenu_templateid());
        Log.d("zhangsan","menu.getMenu_templateid() =="+menuItem.getMenu_templateid());
        intent.putExtra("menuid", menuItem.getMenuid());
        intent.putExtra("menuidstr", menuItem.getMenuidstr());
        startActivity(intent);
    }

    /**
     * Starts the network load in NORMAL mode. For a logged-out user this merges the server
     * channels with the locally saved ones.
     */
    @Override
    public void initData() {
        requestUserChannels(menuItem, LoadMode.NORMAL);
    }

    /**
     * The views are looked up before applyConfiguration and bindListeners run, because both use
     * tabLayout and viewPager. applyConfiguration ends with loadFromCache, so cached channels can
     * appear before the request in initData returns.
     */
    @Override
    public View initView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_home_menu, null);
        sv= rootView.findViewById(R.id.searchview);
        sv.searchType = "1";
        tabLayout = rootView.findViewById(R.id.tl_channel);
        channelEntryLayout = rootView.findViewById(R.id.channel_entry);
        statefulLayout = rootView.findViewById(R.id.statelayout);
        viewPager = rootView.findViewById(R.id.vp_content);
        // Keeps up to five pages on each side of the current one alive, so nearby channel pages
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(5);
        // openChannelActivity later uses this context to build its Intent.
        context = getHoldingActivity();
        channelEntryLayout.setOnClickListener(v -> openChannelActivity(v));

        applyConfiguration(rootView);
        bindListeners();
        return rootView;
    }

    /**
     * 应用配置后台配置。
     */
    public void applyConfiguration(View rootView) {
        // Styling runs only when the backend configuration is loaded, but loadFromCache at the end
        // of the method runs either way.
        if (Constant.isConfiguration && Constant.config != null) {
            select_iv = rootView.findViewById(R.id.select_iv);
            // Color.parseColor accepts a #RRGGBB or #AARRGGBB string or a known color name and
            // throws IllegalArgumentException for anything else.
            tabLayout.setTextSelectColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
            tabLayout.setIndicatorColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
            ChannelStyleBean channel = Constant.config.getBaseConfiguration().getChannel();
            if (channel != null) {
                fontSize = channel.getFontSize_channel();
                sppacing = channel.getSpacing_channel();
            }
            if (sppacing == 0) {
                sppacing = 10;
            }


            if (fontSize > 0) {
                // Integer halving, so a configured 30 gives 15 and 31 also gives 15.
                tabLayout.setTextsize(fontSize / 2);
            }
            // Scales the spacing by the design width over the screen width, converts it to dp and
            // halves it for each side. If dpToPx(375) equals the screen width in pixels, the
            // result is pxToDp(10) / 2 for the default spacing of 10.
            tabLayout.setTabPadding(DensityUtils.pxToDp(DensityUtils.dpToPx(designWidth) * sppacing / DensityUtils.getScreenWidth(getContext())) / 2.0F);



            // The frame images load only when Constant.frame is set, even if the rest of the
            // configuration is present.
            if(Constant.frame !=null) {
                Glide.with(this).load(Constant.frame.getIcon_select_url()).into(select_iv);

                LinearLayout topbg= rootView.findViewById(R.id.topbg);
                setTopbg(Constant.frame.getTop_bg_url(),topbg);

                ImageView bg_logo= rootView.findViewById(R.id.bg_logo);
                Glide.with(this).load(Constant.frame.getBg_logo_url()).into(bg_logo);
            }
        }
        //初始化布局
        loadFromCache();

    }

    /**
     * 根据新闻栏目配置重新构造界面
     *
     * @param response 本地或者服务器获取的新闻栏目配置JSON字符串。
     */
    public void buildChannels(String response, List<ChannelItem> localChannels) {
        List<ChannelItem> channels = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        //保存栏目的全部JSON字符串。
        SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), response);
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            // The shared list for this menu id is cleared here and refilled further down only when
            // the merged list is non-empty. The map must already hold a list for this id.
            Constant.listLikeChannels.get(menuItem.getMenuid()).clear();
            channels.clear();
            channelList.clear();
            fragments.clear();
            HomeChannelNew home = null;
            // On a parse error the method returns without changing any view. By then the shared
            // list and channelList have already been cleared.
            try {
                home = gson.fromJson(response, HomeChannelNew.class);
            } catch (Exception e) {
                return;
            }
//          已经订阅的固定栏目
            if (home.getChannel().getUsing_FixedChannel() != null) {
                if (home.getChannel().getUsing_FixedChannel() != null)
                    channels.addAll(home.getChannel().getUsing_FixedChannel());
            }
            // When logged out, each local channel is appended only if no channel already in the
            // list has the same id, and the local order is kept. For example, fixed [a,b] and
            // local [b,c] give [a,b,c].
            if (Constant.user == null) {
//                用户未登录

                if (localChannels != null && localChannels.size() != 0) {
//                    当前已订阅的本地化栏目
                    for (ChannelItem localchannel : localChannels) {
                        boolean isExist = false;
//                        当前已订阅栏目
                        for (ChannelItem fixedchannel : channels) {
//                            当前已订阅过的本地化栏目，不添加
                            if (localchannel.getChannelid().equals(fixedchannel.getChannelid())) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            channels.add(localchannel);
                        }

                    }
                }
            }



            else {
                // When logged in, the server's subscribe list is appended after the fixed channels
                // without an id comparison.
                if (home.getChannel().getSubscribeList() != null)
                    channels.addAll(home.getChannel().getSubscribeList());
            }



            //栏目处理
            if (channels.size() == 0) {
                channelList = channels;
                pageFragments = fragments;
                pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelList, pageFragments);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                showEmpty();
            } else {
                showContent();
                // The shared list receives the full merged list, so later calls to
                // refreshIfChanged and updateChannelFragments compare against it.
                Constant.listLikeChannels.get(menuItem.getMenuid()).addAll(channels);
                for (int x = 0; x < channels.size(); x++) {
                    ChannelItem itemChannel = channels.get(x);

                    // An article channel with a template not matched below, or a content type not
                    // matched below, adds no fragment.
                    if (itemChannel.getContent_type() == ChannelContentType.ARTICLE) {
                        if (ChannelTemplate.WATERFALL.equals(itemChannel.getTemplateid_channel())) {
                            if (itemChannel.getChildren() != null && itemChannel.getChildren().size() > 0) {
                                // A waterfall channel needs children. Without them, a
                                // BlankFragment fills its page.
                                fragments.add(NewsWaterfallChannelFragment.newInstance(itemChannel));
                            } else {
                                fragments.add(BlankFragment.newInstance());
                            }
                        } else if (ChannelTemplate.JIUGONGE.equals(itemChannel.getTemplateid_channel())) {
                            fragments.add(HomeMatrixDetailFragment.newInstance(itemChannel.getChildren()));
                        } else if (ChannelTemplate.MODULELIKE.equals(itemChannel.getTemplateid_channel())) {
                            fragments.add(HomeModuleChannelFragment.newInstance("", itemChannel.getChildren(), itemChannel, false));
                        } else if (ChannelTemplate.XIUWEN_2.equals(itemChannel.getTemplateid_channel())) {
                            fragments.add(XiuWenNew2ChannelFragment.newInstance(itemChannel));
                        }
                    } else if (itemChannel.getContent_type() == ChannelContentType.OUTLINK) {
                        fragments.add(OutLinkChannelFragment.newInstance(itemChannel.getChannel_name(), itemChannel.getOutside_url()));

                    } else if (itemChannel.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {
                        fragments.add(MediaConvergenceChannelFragment.Companion.newInstance(itemChannel));

                    } else if (itemChannel.getContent_type() == ChannelContentType.POLITICS) {
                        fragments.add(PoliticsFragment.newInstanceWithChannel(itemChannel));
                    } else if(itemChannel.getContent_type() == ChannelContentType.CITYWIDE){
                        fragments.add(CityWideFragment.newInstanceFromChannel(itemChannel));
                    }
                }
                channelList = channels;
                pageFragments = fragments;
                // Sets the adapter and, when selectDefault is true, selects the server's default
                // channel.
                applyChannels(home);
            }
        } else {
            showEmpty();
        }
    }

    /**
     * 依照用户登录状态重新构造有效栏目与去重。
     *
     * @param response
     * @param localChannels
     */
    public final void loadWithExtraChannels(String response, ArrayList<ChannelItem> localChannels) {
            // Used for LoadMode.EXIT. It rebuilds the wanted list as fixed channels followed by
            // the local list exactly as passed, with no id comparison. It then reconciles through
            // updateChannelFragments instead of creating a new adapter. Gson errors are not caught
            // here.
            fixedChannels.clear();
            Constant.listLikeChannels.get(menuItem.getMenuid()).clear();
            //保存栏目的全部JSON字符串。
            SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), response);
            if (!TextUtils.isEmpty(response)) {
                Gson gson = new Gson();
                HomeChannelNew home = gson.fromJson(response, HomeChannelNew.class);
//          已经订阅的固定栏目
                if (home.getChannel().getUsing_FixedChannel() != null) {
                    if (home.getChannel().getUsing_FixedChannel() != null)
                        fixedChannels.addAll(home.getChannel().getUsing_FixedChannel());
                }
                if (localChannels != null && localChannels.size() != 0) {
                    fixedChannels.addAll(localChannels);
                }
                Constant.listLikeChannels.get(menuItem.getMenuid()).addAll(fixedChannels);
                updateChannelFragments();
            }
    }

    /**
     * 依照用户登录状态重新构造有效栏目与去重。
     *
     * @param response
     */
    public final void loadSubscribedChannels(String response) {
        // Used for LoadMode.LOGIN. The wanted list becomes the fixed channels followed by the
        // server subscribe list, and the shown tabs are reconciled through updateChannelFragments.
        mergedChannels.clear();
        Constant.listLikeChannels.get(menuItem.getMenuid()).clear();
        //保存栏目的全部JSON字符串。
        SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), response);
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            HomeChannelNew home = gson.fromJson(response, HomeChannelNew.class);
//          已经订阅的固定栏目
            if (home.getChannel().getUsing_FixedChannel() != null) {
                if (home.getChannel().getUsing_FixedChannel() != null)
                    mergedChannels.addAll(home.getChannel().getUsing_FixedChannel());
            }

            if (home.getChannel().getSubscribeList() != null) {
                mergedChannels.addAll(home.getChannel().getSubscribeList());
            }
            Constant.listLikeChannels.get(menuItem.getMenuid()).addAll(mergedChannels);
            updateChannelFragments();
        }
    }

    /**
     * 依照用户登录状态重新构造有效栏目与去重。
     *
     * @param menu
     * @param mode
     */
    public void requestUserChannels(MenuItemNew menu, LoadMode mode) {
        // The same request serves all three modes, and only the handling of the response differs.
        RequestParams params = new RequestParams();
        params.put("menuid", menu.getMenuid());
        RequestUtils.getRequest(RequestUrl.getUserChannelList, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                // NORMAL and EXIT go through loadChannels so local channels can be filtered first.
                // LOGIN uses the server subscriptions directly.
                switch (mode) {
                    case NORMAL:
                    case EXIT:

                        loadChannels(response, mode);
                        break;
                    case LOGIN:

                        loadSubscribedChannels(response);
                        break;
                }
            }

            @Override
            public void onFailure(String obj) {
                // On failure, the cached JSON for this menu is rebuilt if there is any. The
                // offline view shows only when nothing was cached.
                if (!TextUtils.isEmpty(SpUtils.getString(getHoldingActivity(), menu.getMenuid(), null))) {
                    loadFromCache();
                } else {
                    showOffLine();
                }
            }
        });

    }



    /**
     * 依照安卓应用设置的本地栏目（先级最高），逐一判断当前栏目是
     * 否已经存在，修改后台配置的栏目展现逻辑
     *
     * @param mode
     */
    public final void loadChannels(String response, LoadMode mode) {

        // The locally saved channels, stored under menuidstr as a JSON array of ChannelItem.
        String local = SpUtils.getString(mContext, menuItem.getMenuidstr());
                ArrayList<ChannelItem> channels = new ArrayList<>();
        if (!TextUtils.isEmpty(local)) {
            channels.addAll(new Gson().fromJson(local, new TypeToken<List<ChannelItem>>() {
            }.getType()));
        }
        // The second request runs only when local channels exist. With none, the build or update
        // happens at once with the empty list.
        if (channels.size() > 0) {
            RequestParams params = new RequestParams();
            params.put("menuid", menuItem.getMenuid());
            RequestUtils.getRequest(RequestUrl.getUnuserChannelList, params, new DisposeDataListener() {
                @Override
                public void onFailure(String obj) {
                    // If this second request fails, nothing is built. The offline view shows only
                    // when there is no cached JSON for the menu.
                    if(TextUtils.isEmpty(SpUtils.getString(getHoldingActivity(), menuItem.getMenuid(), null))) {
                        showOffLine();
                    }
                }
                @Override
                public void onSuccess(String result) {


                    // An empty result filters nothing, and the build or update still follows.
                    if (!TextUtils.isEmpty(result)) {
                        List<ChannelItem> list = new Gson().fromJson(result, new TypeToken<List<ChannelItem>>() {
                        }.getType());
//                      服务器端分配的栏目
                        if (list.size() != 0) {
                            ArrayList<ChannelItem> localChannels = new ArrayList<>();
                            localChannels.addAll(channels);
                            for (ChannelItem remote_channel : list) {


                                for (ChannelItem local_channel : localChannels) {
                                    if (remote_channel.getChannelid().equals(local_channel.getChannelid())) {
                                        channels.remove(local_channel);
                                    }
                                }
                            }
                        }
                    }

                    // LOGIN never reaches this point, because requestUserChannels sends that mode
                    // to loadSubscribedChannels.
                    if (mode == LoadMode.NORMAL) {
                            buildChannels(response, channels);
                    } else if (mode == LoadMode.EXIT) {
                        loadWithExtraChannels(response,channels);
                    }
                }
            });
        } else {

            if (mode == LoadMode.NORMAL) {
                    buildChannels(response, channels);
            } else if (mode == LoadMode.EXIT) {
                loadWithExtraChannels(response,channels);
            }
        }
    }



    /**
     * 绑定事件。（暂时仅处理导航条的切换）
     */
    public final void bindListeners() {
        // A tab tap and a page swipe both go to setSelectedTab, so the title styling follows
        // either kind of change.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setSelectedTab(position);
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
                setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 将新栏目放入，设置为新适配器
     */
    public void setupAdapter() {
        // Called by updateChannelFragments when no adapter exists yet. When selectDefault is true
        // it styles and selects the first tab.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelList, pageFragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        if (selectDefault) {
            setSelectedTab(0);
            tabLayout.onPageSelected(0);
        }
    }

    /**
     * 将新栏目放入，设置为新适配器，初始化当前选项卡
     *
     * @param home
     */
    public void applyChannels(HomeChannelNew home) {
        // Always creates a new adapter over the current channelList and pageFragments.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelList, pageFragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        if (selectDefault) {
            if (home.getDefaultChannelId() == null) {
                setSelectedTab(0);
                tabLayout.onPageSelected(0);
            } else {
                // When the default channel id matches more than one channel, the last match wins.
                // When it matches none, the first tab stays selected.
                int defPosition = 0;
                for (int y = 0; y < channelList.size(); y++) {
                    if (channelList.get(y).getChannelid().equals(home.getDefaultChannelId())) {
                        defPosition = y;
                    }
                }
                tabLayout.setCurrentTab(defPosition);
                setSelectedTab(defPosition);
                tabLayout.onPageSelected(defPosition);
                viewPager.setCurrentItem(defPosition);
                // 重新构造导航条
                tabLayout.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the shown lists, then rebuilds from the cached JSON merged with the locally saved
     * channels. With no cache, the lists stay empty and no adapter is set.
     */
    public void loadFromCache() {
        isRefreshing = false;
        channelList.clear();
        pageFragments.clear();
        String cache = SpUtils.getString(this.getHoldingActivity(), menuItem.getMenuid(), null);

        String local = SpUtils.getString(mContext, menuItem.getMenuidstr());
        ArrayList<ChannelItem> channels = new ArrayList<>();
        if (!TextUtils.isEmpty(local)) {
            channels.addAll(new Gson().fromJson(local, new TypeToken<List<ChannelItem>>() {
            }.getType()));
        }
        if (!TextUtils.isEmpty(cache)) {
            buildChannels(cache, channels);
        }
    }

    /**
     * @param localChannels   最新的有效栏目列表
     * @param requiredListLikechannels 当前显示的栏目列表
     * @return 两个列表的栏目ID及顺序是否一致
     */
    public final boolean sameChannels(List<ChannelItem> localChannels, List<ChannelItem> requiredListLikechannels) {
        // Compares channel ids in order, so [a,b] and [b,a] count as different.
        if (localChannels.size() != requiredListLikechannels.size()){
            return false;
        }
        else {
            for (int i = 0; i < localChannels.size(); ++i) {
                if (!localChannels.get(i).getChannelid().equals(requiredListLikechannels.get(i).getChannelid())) {
                    return false;
                }
            }
            return true;
        }

    }

    /**
     * Rebuilds the tabs only when the shared list for this menu differs, by id or order, from what
     * is shown.
     */
    public void refreshIfChanged() {
        List<ChannelItem> newChannels = Constant.listLikeChannels.get(menuItem.getMenuid());

        if (sameChannels(newChannels, channelList)) {
            return;
        }
        updateChannelFragments();


    }


    /**
     * 设置选中的导航栏栏目的当前位置样式，包括字体颜色和字体大小变化
     *
     * @param position 选中的位置
     */
    public final void setSelectedTab(int position) {

        // A repeated position is ignored. The new title is enlarged: fontSize 30 gives 16 for the
        // selected title and 15 for the others. The finally block records the position even when
        // restoring the old title throws.
        if (position != selectedPosition) {
            TextView focus = tabLayout.getTitleView(position);
            if (fontSize > 0) {
                focus.setTextSize((fontSize + 2) / 2.0F);
            }
            try {
                if (selectedPosition != -1) {
                    TextView defout = tabLayout.getTitleView(selectedPosition);
                    if (defout != null && fontSize > 0) {
                        defout.setTextSize(fontSize / 2.0F);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                selectedPosition = position;
            }
        }
    }

    /**
     * Reconciles channelList and pageFragments with the shared list without rebuilding pages that
     * stay. When the list shrinks, the tail is trimmed to the new size. Then each position whose
     * id differs from the wanted id at that index is removed and the wanted channel is collected.
     * For example, shown [a,b,c,d] and wanted [a,c] first trim to [a,b]; b differs from c, so b
     * goes and c is collected; the result is [a,c] with a's old fragment kept.
     */
    public void updateChannelFragments() {
        List<ChannelItem> removeChannel = new ArrayList<>();
        List<ChannelItem> difChannels = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.clear();
        removeChannel.clear();
        difChannels.clear();
        if (channelList.size() > Constant.listLikeChannels.get(menuItem.getMenuid()).size()) {
//            栏目减少
            int newSize = Constant.listLikeChannels.get(menuItem.getMenuid()).size();
            for (int index = channelList.size() - 1; index > newSize - 1; --index) {
                channelList.remove(index);
                pageFragments.remove(index);
            }
            for (int j = channelList.size() - 1; j >= 0; --j) {
                if (!channelList.get(j).getChannelid().equals(Constant.listLikeChannels.get(menuItem.getMenuid()).get(j).getChannelid())) {
                    channelList.remove(j);
                    difChannels.add(0, Constant.listLikeChannels.get(menuItem.getMenuid()).get(j));
                    pageFragments.remove(j);
                }
            }
            if (difChannels.size() > 0) {
                channelList.addAll(difChannels);
            }
        } else if (channelList.size() < Constant.listLikeChannels.get(menuItem.getMenuid()).size()) {

            // When the list grows, the collected channels are the wanted ones whose id is not yet
            // shown. They are appended at the end, so shown [a,b] and wanted [a,c,b] give [a,b,c].
            for (int index = 0; index < Constant.listLikeChannels.get(menuItem.getMenuid()).size(); ++index) {
                difChannels.add(Constant.listLikeChannels.get(menuItem.getMenuid()).get(index));
            }
            for (ChannelItem localChannel : channelList) {
                for (int iN = 0; iN < Constant.listLikeChannels.get(menuItem.getMenuid()).size(); ++iN) {
                    if (localChannel.getChannelid().equals(Constant.listLikeChannels.get(menuItem.getMenuid()).get(iN).getChannelid())) {
                        difChannels.remove(Constant.listLikeChannels.get(menuItem.getMenuid()).get(iN));
                        break;
                    }
                }
            }
            if (difChannels.size() > 0) {
                channelList.addAll(difChannels);
            }
        } else {
            // With equal sizes and the same ids in the same order, nothing changes. That includes
            // the adapter and the selection.
            if (sameChannels(Constant.listLikeChannels.get(menuItem.getMenuid()), channelList)) {
                return;
            } else {
                for (int j = channelList.size() - 1; j >= 0; --j) {
                    if (!channelList.get(j).getChannelid().equals(Constant.listLikeChannels.get(menuItem.getMenuid()).get(j).getChannelid())) {
                        channelList.remove(j);
                        difChannels.add(0, Constant.listLikeChannels.get(menuItem.getMenuid()).get(j));
                        pageFragments.remove(j);
                    }
                }
                if (difChannels.size() > 0) {
                    channelList.addAll(difChannels);
                }
            }

        }

        // New fragments are created in the order the channels were collected and appended after
        // the kept ones. The same template and content-type choice as buildChannels applies.
        if (difChannels.size() > 0) {
            for (ChannelItem item : difChannels) {
                if (item.getContent_type() == ChannelContentType.ARTICLE) {
                    if (ChannelTemplate.WATERFALL.equals(item.getTemplateid_channel())) {
                        if (item.getChildren() != null && item.getChildren().size() > 0) {
                            fragmentList.add(NewsWaterfallChannelFragment.newInstance(item));
                        } else {
                            fragmentList.add(BlankFragment.newInstance());
                        }
                    } else if (ChannelTemplate.JIUGONGE.equals(item.getTemplateid_channel())) {
                        fragmentList.add(HomeMatrixDetailFragment.newInstance(item.getChildren()));
                    } else if (ChannelTemplate.MODULELIKE.equals(item.getTemplateid_channel())) {
                        fragmentList.add(HomeModuleChannelFragment.newInstance("", item.getChildren(), item, false));
                    } else if (ChannelTemplate.XIUWEN_2.equals(item.getTemplateid_channel())) {
                        fragmentList.add(XiuWenNew2ChannelFragment.newInstance(item));
                    }
                } else if (item.getContent_type() == ChannelContentType.OUTLINK) {
                    fragmentList.add(OutLinkChannelFragment.newInstance(item.getChannel_name(), item.getOutside_url()));

                } else if (item.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {
                    fragmentList.add(MediaConvergenceChannelFragment.Companion.newInstance(item));

                } else if (item.getContent_type() == ChannelContentType.POLITICS) {
                    fragmentList.add(PoliticsFragment.newInstanceWithChannel(item));
                }else if(item.getContent_type() == ChannelContentType.CITYWIDE){
                    fragmentList.add(CityWideFragment.newInstanceFromChannel(item));
                }
            }
            pageFragments.addAll(fragmentList);
        }
        if (channelList.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
        // The first update creates the adapter. Later ones swap the lists into the existing
        // adapter and rebuild the tab strip with tabLayout.notifyDataSetChanged(), as applyChannels does.
        if (pagerAdapter == null) {
            setupAdapter();
        } else {
            pagerAdapter.setFragments(pageFragments);
            pagerAdapter.setChannels(channelList);
            pagerAdapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
        }

        // Restyles the tab that is current after the rebuild. When selectDefault is true, the
        // pager then jumps to the first page.
        setSelectedTab(tabLayout.getCurrentTab());
        if (selectDefault) {
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * The page count comes from the fragments list, and each title is the channel name at the same
     * index.
     */
    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        public List<ChannelItem> channelItems;
        public List<Fragment> fragments;

        public ChannelPagerAdapter(FragmentManager fragmentManager, List<ChannelItem> channels, List<Fragment> fragments) {
            super(fragmentManager);
            this.channelItems = channels;
            this.fragments = fragments;
        }

        /**
         * Only the reference is swapped. The fragment passes its own lists, so later changes to
         * them reach the adapter.
         */
        public void setFragments(List<Fragment> listFragments) {
            fragments = listFragments;
        }

        public void setChannels(List<ChannelItem> channels) {
            channelItems = channels;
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
            return channelItems.get(position).getChannel_name();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE marks every page as changed, so replaced or reordered
            // fragments are shown after notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the menu from the arguments that newInstance wrote, so this works after the
        // fragment is recreated.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
        // The check stops a second registration if onCreate runs again while the fragment is still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用户订阅栏目变化后，若栏目有变动则刷新界面
     *
     * @param userChannelEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UserChannelsEvent userChannelEvent) {
        // The event's autoSelect decides whether the reconcile jumps back to the first tab.
        selectDefault = userChannelEvent.autoSelect;
        refreshIfChanged();
    }

    /**
     * 用户登录之后重新获取有效栏目列表
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryInitData(LoginEvent event) {
        // After login, the fragment fetches again and rebuilds from fixed and subscribed channels.
        requestUserChannels(menuItem, LoadMode.LOGIN);
    }
    /**
     * 用户退出之后按照默认列表与选择栏目进行适配
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryInitData(LogoutEvent event) {
        // After logout, the fragment fetches again and combines the fixed channels with the
        // filtered local list.
        requestUserChannels(menuItem, LoadMode.EXIT);
    }
}
