/*
 * Shows one menu's channels as sliding tabs over a ViewPager, one page fragment per channel. The
 * channel list comes from a getUserChannelList request for the menu id. The raw response is cached
 * in SpUtils under the menu id, and for logged-out users it is merged with locally stored channels
 * kept under menuidstr. The lists channels and fragments are kept index-aligned and shared with
 * the pager adapter. Constant.longliChannels, keyed by menu id, holds the stored channel order
 * that rebuildChannels reconciles the shown tabs against. initView renders any cached response at
 * once, initData starts the network load, and EventBus login, logout and channel-edit events
 * trigger reloads or reconciliation.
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
import com.veldato.module.common.Model.HomeChannelNew;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ChannelActivity;
import com.veldato.panjiang.widget.SearchView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import com.bumptech.glide.Glide;

public class HomeLongliFragment extends BaseFragment {

    /**
     * Reference screen width in dp that the configured tab spacing is scaled against in
     * applyStyleConfig.
     */
    public float designWidth;
    public ViewPager viewPager;
    public Context context;
    public ChannelPagerAdapter pagerAdapter;
    /**
     * Shown channels. Position i here must match page i in fragments, because the adapter takes
     * titles from one list and pages from the other.
     */
    public List<ChannelItem> channels = new ArrayList<>();//频道集合

    public List<ChannelItem> user_channles = new ArrayList<>();//已登陆用户的订阅频道集合
    public List<ChannelItem> unuser_channels = new ArrayList<>();//未登陆用户的订阅频道集合
    /**
     * Page fragments, index-aligned with channels. rebuildChannels removes and appends entries
     * here in step with channels.
     */
    public List<Fragment> fragments = new ArrayList<>();//内容集合
    public SlidingTabLayout tabLayout;
    public LinearLayout entryLayout;
    public boolean autoSelect = true; //当setupPager时是否自动选择tab在初始化的时候默认选择第一个
    public SearchView searchView; //搜索布局
    /**
     * Index of the tab whose text is currently enlarged. -1 means none yet, so updateTabTextSize
     * has no previous tab to shrink back.
     */
    public int currentTabIndex = -1; //当前选中的索引
    /**
     * Configured tab font size in the config's units. Text sizes are set to half of it, and 0
     * leaves tab text sizes untouched.
     */
    public int fontSize = 0;
    /**
     * Configured tab spacing. It falls back to 10 when the config leaves it at 0.
     */
    public int spacing = 0;
    public ImageView topBgView, ivSelect;
    public MenuItemNew menuItem;
    public boolean loading = false;
    public boolean initialized = true;

    public HomeLongliFragment() {
        this.designWidth = 375.0F;
    }

    /**
     * The menu item is set both on the field and in the arguments Bundle; onCreate reads it back
     * from the arguments, so it is still there if the system recreates the fragment.
     */
    public static HomeLongliFragment newInstance(MenuItemNew menuItem) {
        HomeLongliFragment fragment = new HomeLongliFragment();
        fragment.menuItem = menuItem;
        Bundle args = new Bundle();
        args.putSerializable("menuItem", menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens channel management for this menu, passing its template id, menuid and menuidstr.
     */
    private void openChannelActivity(View view) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("type", menuItem.getMenu_templateid());
        intent.putExtra("menuid", menuItem.getMenuid());
        intent.putExtra("menuidstr", menuItem.getMenuidstr());
        startActivity(intent);
    }

    /**
     * Applies the colours, tab font size and tab spacing from the global configuration, and loads
     * the select icon, top background and logo images. This is done only when a configuration is
     * present. Whether or not it is, it ends by rendering the cached channel response.
     */
    public void applyStyleConfig(View root) {
        //样式配置渲染
        if (Constant.isConfiguration && Constant.config != null) {
            ivSelect = root.findViewById(R.id.iv_select);
            tabLayout.setTextSelectColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
            tabLayout.setIndicatorColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
            ChannelStyleBean styleBean = Constant.config.getBaseConfiguration().getChannel();
            if (styleBean != null) {
                fontSize = styleBean.getFontSize_channel();
                spacing = styleBean.getSpacing_channel();
            }
            if (spacing == 0) {
                spacing = 10;
            }
            if (fontSize > 0) {
                // Integer halving of the configured size, e.g. fontSize 30 gives text size 15 for
                // unselected tabs.
                tabLayout.setTextsize(fontSize / 2);
            }
            // Spacing is multiplied by the design width in px and divided by the screen width,
            // then converted back to dp and halved, since the padding is applied to each side of a
            // tab.
            tabLayout.setTabPadding((DensityUtils.pxToDp(DensityUtils.dpToPx(designWidth) * spacing / DensityUtils.getScreenWidth(getContext())) / 2f));

            Glide.with(this).load(Constant.frame.getIcon_select_url()).into(ivSelect);

            //top logo
            LinearLayout menuTopLayout = root.findViewById(R.id.setting_top_layout);
            Glide.with(this).load(menuItem.getTop_bg_pic_url()).into(topBgView);

            ImageView ivTopLogo = root.findViewById(R.id.iv_top_logo);
            Glide.with(this).load(Constant.frame.getBg_logo_url()).into(ivTopLogo);
        }
        // Runs even without configuration, so a previously cached response is shown before any
        // network reply.
        loadFromCache();
    }

    /**
     * Builds the tab list from a channel response: fixed channels first, then either the logged-in
     * user's subscriptions or the local channels. It then creates one page per channel and
     * installs a new adapter. The response is written to the cache before it is checked, so an
     * empty reply also overwrites the cache.
     */
    public void applyChannelResponse(String resultMsg, List<ChannelItem> localChannels) {
        List<ChannelItem> requestChanelItems = new ArrayList<>();
        List<Fragment> chaneFragments = new ArrayList<>();
        SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), resultMsg);
        if (!TextUtils.isEmpty(resultMsg)) {
            Gson gson = new Gson();
            // The stored list for this menu is emptied up front and refilled further down only
            // when at least one channel results, so the empty case leaves it empty.
            Constant.longliChannels.get(menuItem.getMenuid()).clear();
            requestChanelItems.clear();
            chaneFragments.clear();
            HomeChannelNew channelnew2 = gson.fromJson(resultMsg, HomeChannelNew.class);
            if (channelnew2.getChannel().getUsing_FixedChannel() != null) {
                requestChanelItems.addAll(channelnew2.getChannel().getUsing_FixedChannel());
            }
            // Logged out: local channels are appended unless a fixed channel has the same
            // channelid. For example, fixed [A,B] and local [B,C] give [A,B,C]. Logged in:
            // subscriptions are appended without any id check.
            if (Constant.user == null) {
                if (localChannels != null && localChannels.size() != 0) {
                    boolean isSame = false;
                    for (ChannelItem localChanel : localChannels) {
                        isSame = false;
                        for (ChannelItem requestChanel : requestChanelItems) {
                            if (localChanel.getChannelid().equals(requestChanel.getChannelid())) {
                                isSame = true;
                                break;
                            }
                        }

                        if (!isSame) requestChanelItems.add(localChanel);
                    }
                }
            } else {
                if (channelnew2.getChannel().getSubscribeList() != null) {
                    requestChanelItems.addAll(channelnew2.getChannel().getSubscribeList());
                }
            }
            // With no channels, an adapter over empty lists is still installed so that old tabs
            // and pages are removed before the empty state is shown.
            if (requestChanelItems.size() == 0) {
                channels = requestChanelItems;
                fragments = chaneFragments;
                pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channels, fragments);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                showEmpty();
                return;
            }
            showContent();
            // Mirrors the shown list into the stored list, so refreshChannelsIfChanged later
            // compares against exactly this order.
            Constant.longliChannels.get(menuItem.getMenuid()).addAll(requestChanelItems);

            // Only the listed content types and article templates produce a content page. Any
            // other item gets a blank page, so pages stay aligned with channels.
            for (int i = 0; i < requestChanelItems.size(); i++) {
                ChannelItem channelItem = requestChanelItems.get(i);
                // A waterfall page needs child items; a waterfall channel without children gets a
                // blank page instead.
                if (channelItem.getContent_type() == ChannelContentType.ARTICLE) {
                    if (ChannelTemplate.WATERFALL.equals(channelItem.getTemplateid_channel())) {
                        if (channelItem.getChildren() != null && channelItem.getChildren().size() > 0) {
                            chaneFragments.add(NewsWaterfallChannelFragment.newInstance(channelItem));
                        } else {
                            chaneFragments.add(BlankFragment.newInstance());
                        }
                    } else if (ChannelTemplate.JIUGONGE.equals(channelItem.getTemplateid_channel())) {
                        chaneFragments.add(HomeMatrixDetailFragment.newInstance(channelItem.getChildren()));
                    } else if (ChannelTemplate.MODULELIKE.equals(channelItem.getTemplateid_channel())) {
                        chaneFragments.add(HomeModuleChannelFragment.newInstance("", channelItem.getChildren(), channelItem, true));
                    } else if (ChannelTemplate.XIUWEN_2.equals(channelItem.getTemplateid_channel())) {
                        chaneFragments.add(XiuWenNew2ChannelFragment.newInstance(channelItem));
                    } else {
                        chaneFragments.add(BlankFragment.newInstance());
                    }
                } else if (channelItem.getContent_type() == ChannelContentType.OUTLINK) {
                    chaneFragments.add(OutLinkChannelFragment.newInstance(channelItem.getChannel_name(), channelItem.getOutside_url()));
                } else if (channelItem.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {
                    chaneFragments.add(MediaConvergenceChannelFragment.Companion.newInstance(channelItem));
                } else if (channelItem.getContent_type() == ChannelContentType.POLITICS) {
                    chaneFragments.add(PoliticsFragment.newInstanceWithChannel(channelItem));
                } else if (channelItem.getContent_type() == ChannelContentType.CITYWIDE) {
                    chaneFragments.add(CityWideFragment.newInstanceFromChannel(channelItem));
                } else {
                    chaneFragments.add(BlankFragment.newInstance());
                }
            }
            // The new lists replace the fields rather than being copied into them, and
            // setupPagerWithDefault hands these same objects to a fresh adapter.
            channels = requestChanelItems;
            fragments = chaneFragments;
            setupPagerWithDefault(channelnew2);
        } else {
            showEmpty();
        }
    }

    /**
     * Logout path: rebuilds the stored list from the fixed channels plus the local channels and
     * lets rebuildChannels reuse the pages that still line up. Unlike applyChannelResponse, local
     * channels are appended without checking for duplicate ids. An empty response leaves the
     * stored list cleared and skips the rebuild.
     */
    public final void mergeLocalChannels(String resultMsg, ArrayList<ChannelItem> localChannels) {
        unuser_channels.clear();
        Constant.longliChannels.get(menuItem.getMenuid()).clear();
        SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), resultMsg);
        if (!TextUtils.isEmpty(resultMsg)) {
            Gson gson = new Gson();
            HomeChannelNew channelnew2 = gson.fromJson(resultMsg, HomeChannelNew.class);
            if (channelnew2.getChannel().getUsing_FixedChannel() != null) {
                unuser_channels.addAll(channelnew2.getChannel().getUsing_FixedChannel());
            }
            if (localChannels != null && localChannels.size() != 0) {
                unuser_channels.addAll(localChannels);
            }
            Constant.longliChannels.get(menuItem.getMenuid()).addAll(unuser_channels);
            rebuildChannels();
        }
    }

    /**
     * Login path: the stored list becomes the fixed channels followed by the subscriptions, and
     * rebuildChannels then reconciles the shown tabs with it. The local channels are not used
     * here.
     */
    public final void mergeSubscribedChannels(String resultMsg) {
        user_channles.clear();
        Constant.longliChannels.get(menuItem.getMenuid()).clear();
        SpUtils.putString(getHoldingActivity(), menuItem.getMenuid(), resultMsg);
        if (!TextUtils.isEmpty(resultMsg)) {
            Gson gson = new Gson();
            HomeChannelNew channelnew2 = gson.fromJson(resultMsg, HomeChannelNew.class);
            if (channelnew2.getChannel().getUsing_FixedChannel() != null) {
                user_channles.addAll(channelnew2.getChannel().getUsing_FixedChannel());
            }
            if (channelnew2.getChannel().getSubscribeList() != null) {
                user_channles.addAll(channelnew2.getChannel().getSubscribeList());
            }
            Constant.longliChannels.get(menuItem.getMenuid()).addAll(user_channles);
            rebuildChannels();
        }
    }

    /**
     * Fetches this menu's channel list and routes the reply by mode: NORMAL and EXIT go through
     * applyRemoteChannels, which first filters the local channels, while LOGIN merges
     * subscriptions directly.
     */
    public void requestChannels(MenuItemNew menuItemNew, LoadMode loadMode) {
        RequestParams reqSearchArticle = new RequestParams();
        reqSearchArticle.put("menuid", menuItemNew.getMenuid());
        RequestUtils.getRequest(RequestUrl.getUserChannelList, reqSearchArticle,
                new DisposeDataListener() {

                    @Override
                    public void onSuccess(String resultMsg) {
                        switch (loadMode) {
                            case NORMAL:
                                applyRemoteChannels(resultMsg, loadMode);
                                break;
                            case LOGIN:
                                mergeSubscribedChannels(resultMsg);
                                break;
                            case EXIT:
                                applyRemoteChannels(resultMsg, loadMode);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String reasonObj) {
                        // On failure the cached response is re-rendered if one exists; only with
                        // no cache at all is the offline state shown.
                        String str = SpUtils.getString(getHoldingActivity(), menuItemNew.getMenuid(), null);
                        if (!TextUtils.isEmpty(str)) {
                            loadFromCache();
                        } else {
                            showOffLine();
                        }
                    }
                });

    }

    /**
     * 申明：频道管理中的为订阅频道为 【本地频道】  后台配置的列为【固定频道】[用户一直订阅]
     */
    public final void applyRemoteChannels(String resultMsg, LoadMode loadMode) {
        // Local channels live under menuidstr, a different key from the menuid key that holds the
        // cached server response.
        String unuser_cont = SpUtils.getString(mContext, menuItem.getMenuidstr());//读取本地频道
        ArrayList<ChannelItem> otherChanels = new ArrayList<>();
        if (!TextUtils.isEmpty(unuser_cont)) {
            Gson gson = new Gson();
            otherChanels.addAll(gson.fromJson(unuser_cont, new TypeToken<List<ChannelItem>>() {
            }.getType()));
        }
        // Local channels are checked against getUnuserChannelList only when there are some;
        // otherwise the first response is applied at once with an empty local list.
        if (otherChanels.size() > 0) {
            // 请求获取其他数据
            RequestParams reqParams = new RequestParams();
            reqParams.put("menuid", menuItem.getMenuid());
            RequestUtils.getRequest(RequestUrl.getUnuserChannelList, reqParams,
                    new DisposeDataListener() {

                        @Override
                        public void onSuccess(String resultMsg2) {
                            if (!TextUtils.isEmpty(resultMsg2)) {
                                Gson gson = new Gson();
                                List<ChannelItem> remote = gson.fromJson(resultMsg2, new TypeToken<List<ChannelItem>>() {
                                }.getType());
                                // Drops every local channel whose id appears in the remote list.
                                // Iterating over the copy temp lets otherChanels be modified
                                // during the loop. For example, local [C,D] and remote [D,E] leave
                                // [C].
                                if (remote.size() != 0) {
                                    ArrayList<ChannelItem> temp = new ArrayList<>();
                                    temp.addAll(otherChanels);
                                    for (ChannelItem item : remote) {
                                        for (ChannelItem otherItem : temp) {
                                            if (item.getChannelid().equals(otherItem.getChannelid())) {
                                                otherChanels.remove(otherItem);
                                            }
                                        }
                                    }
                                }
                            }
                            // resultMsg here is the first request's channel response captured from
                            // the enclosing method, not resultMsg2. LOGIN never reaches this
                            // method, so only two modes are handled.
                            if (loadMode == LoadMode.NORMAL) {
                                applyChannelResponse(resultMsg, otherChanels);
                            } else if (loadMode == LoadMode.EXIT) {
                                mergeLocalChannels(resultMsg, otherChanels);
                            }
                        }

                        @Override
                        public void onFailure(String reasonObj) {
                            // When a cached response exists, nothing is done and whatever is
                            // already shown stays.
                            String str = SpUtils.getString(getHoldingActivity(), menuItem.getMenuid(), null);
                            if (TextUtils.isEmpty(str)) {
                                showOffLine();
                            }
                        }
                    });
        } else {
            if (loadMode == LoadMode.NORMAL) {
                applyChannelResponse(resultMsg, otherChanels);
            } else if (loadMode == LoadMode.EXIT) {
                mergeLocalChannels(resultMsg, otherChanels);
            }
        }

    }

    /**
     * A tab tap and a page swipe both route to updateTabTextSize. When both fire for the same
     * position, the currentTabIndex check turns the second call into a no-op.
     */
    public final void bindListeners() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTabTextSize(position);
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
                updateTabTextSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Creates a new adapter over the current lists. When autoSelect is set, it enlarges and marks
     * tab 0 as selected.
     */
    public void setupPager() {
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channels, fragments);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        if (autoSelect) {
            updateTabTextSize(0);
            tabLayout.onPageSelected(0);
        }
    }

    /**
     * Like setupPager, but it selects the response's default channel when one is given. If several
     * channels share that id, the last match wins; if none matches, position 0 is used.
     */
    public void setupPagerWithDefault(HomeChannelNew channelnew2) {
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channels, fragments);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        if (autoSelect) {
            if (channelnew2.getDefaultChannelId() == null) {
                updateTabTextSize(0);
                tabLayout.onPageSelected(0);
            } else {
                //指向频道
                int position = 0;
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).getChannelid().equals(channelnew2.getDefaultChannelId())) {
                        position = i;
                    }
                }
                updateTabTextSize(position);
                tabLayout.onPageSelected(position);
                // The page is moved explicitly as well, since tabLayout.onPageSelected only
                // updates the tab strip.
                viewPager.setCurrentItem(position);
                tabLayout.notifyDataSetChanged();
            }
        }
    }

    /**
     * Re-renders the cached server response merged with the local channels, without any network
     * call. The shown lists are emptied first; when no cached response exists, nothing else
     * happens.
     */
    public void loadFromCache() {

        loading = false;

        channels.clear();
        fragments.clear();

        String resultMsg = SpUtils.getString(getHoldingActivity(), menuItem.getMenuid(), null);
        String unuser_cont = SpUtils.getString(mContext, menuItem.getMenuidstr());//读本地频道

        ArrayList<ChannelItem> otherChanels = new ArrayList<>();
        if (!TextUtils.isEmpty(unuser_cont)) {
            Gson gson = new Gson();
            otherChanels.addAll(gson.fromJson(unuser_cont, new TypeToken<List<ChannelItem>>() {
            }.getType()));
        }

        if (!TextUtils.isEmpty(resultMsg)) {
            applyChannelResponse(resultMsg, otherChanels);
        }
    }

    /**
     * 两个频道列表的频道id及顺序是否一致
     */
    public final boolean isSameOrder(List<ChannelItem> first, List<ChannelItem> second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (!first.get(i).getChannelid().equals(second.get(i).getChannelid())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called after channel edits; skips the rebuild when the stored order already equals what is
     * shown.
     */
    public void refreshChannelsIfChanged() {
        if (isSameOrder(Constant.longliChannels.get(menuItem.getMenuid()), channels)) return;
        rebuildChannels();
    }

    /**
     * 更新 tab 文字的样式
     */
    public final void updateTabTextSize(int idx) {
        if (idx == currentTabIndex) return;
        TextView textView = tabLayout.getTitleView(idx);
        if (fontSize > 0) {
            textView.setTextSize((fontSize + 2) / 2f);
        }
        try {
            if (currentTabIndex != -1) {
                TextView currentTextView = tabLayout.getTitleView(currentTabIndex);
                if (currentTextView != null && fontSize > 0)
                    currentTextView.setTextSize(fontSize / 2f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            currentTabIndex = idx;
        }

    }

    /**
     * Reconciles the shown channels and pages with the stored list for this menu. Pages are kept
     * wherever the shown and stored ids agree, and new pages are created only for the channels
     * appended at the end. The three branches handle the shown list being longer than, shorter
     * than or as long as the stored one.
     */
    public void rebuildChannels() {
        List<ChannelItem> channelList = new ArrayList<>();
        List<ChannelItem> user_channels = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.clear();
        user_channels.clear();
        channelList.clear();

        // Shown list is longer: the tail past the stored size is cut, then each mismatching
        // position is removed and the stored item there is collected. For example, shown [A,B,C,D]
        // with stored [A,C,B] is trimmed to [A,B,C]; B and C mismatch and are collected in stored
        // order as [C,B], giving [A,C,B].
        if (channels.size() > Constant.longliChannels.get(menuItem.getMenuid()).size()) {
            int homeItemSize = Constant.longliChannels.get(menuItem.getMenuid()).size();
            for (int i = channels.size() - 1; i > homeItemSize - 1; i--) {
                channels.remove(i);
                fragments.remove(i);
            }
            int lastSize = channels.size() - 1;

            for (int i = lastSize; i >= 0; i--) {

                if (!channels.get(i).getChannelid().equals(Constant.longliChannels.get(menuItem.getMenuid()).get(i).getChannelid())) {
                    channels.remove(i);
                    // Inserting at the front while walking backwards keeps the collected items in
                    // their stored order.
                    user_channels.add(0, Constant.longliChannels.get(menuItem.getMenuid()).get(i));
                    fragments.remove(i);
                }
            }
            if (user_channels.size() > 0) {
                channels.addAll(user_channels);
            }
        } else if (channels.size() < Constant.longliChannels.get(menuItem.getMenuid()).size()) {
            // Shown channels from the first id mismatch onward are dropped, so the stored items
            // appended below follow the stored order.
            int keepSize = 0;
            while (keepSize < channels.size() && channels.get(keepSize).getChannelid().equals(Constant.longliChannels.get(menuItem.getMenuid()).get(keepSize).getChannelid())) {
                keepSize++;
            }
            for (int i = channels.size() - 1; i >= keepSize; i--) {
                channels.remove(i);
                fragments.remove(i);
            }
            for (int i = 0; i < Constant.longliChannels.get(menuItem.getMenuid()).size(); i++) {
                user_channels.add(Constant.longliChannels.get(menuItem.getMenuid()).get(i));
            }
            for (ChannelItem channelItem : this.channels) {
                for (int i = 0; i < Constant.longliChannels.get(menuItem.getMenuid()).size(); i++) {
                    if (channelItem.getChannelid().equals(Constant.longliChannels.get(menuItem.getMenuid()).get(i).getChannelid())) {
                        // Removes the stored item object itself, the same reference that was added
                        // to user_channels just above.
                        user_channels.remove(Constant.longliChannels.get(menuItem.getMenuid()).get(i));
                        break;
                    }
                }
            }
            if (user_channels.size() > 0) {
                channels.addAll(user_channels);
            }
        } else if (channels.size() == Constant.longliChannels.get(menuItem.getMenuid()).size()) {
            // Same length and same order means nothing to do; otherwise mismatches are swapped out
            // as in the first branch, without trimming.
            if (isSameOrder(Constant.longliChannels.get(menuItem.getMenuid()), channels))
                return;

            for (int i = channels.size() - 1; i >= 0; i--) {

                if (!channels.get(i).getChannelid().equals(Constant.longliChannels.get(menuItem.getMenuid()).get(i).getChannelid())) {
                    channels.remove(i);
                    user_channels.add(0, Constant.longliChannels.get(menuItem.getMenuid()).get(i));
                    fragments.remove(i);
                }
            }
            if (user_channels.size() > 0) {
                channels.addAll(user_channels);
            }
        }


        // Pages are built only for the appended channels and added at the end of fragments, which
        // keeps both lists the same length and order.
        if (user_channels.size() > 0) {
            for (ChannelItem channelItem : user_channels) {
                if (channelItem.getContent_type() == ChannelContentType.ARTICLE) {
                    if (ChannelTemplate.WATERFALL.equals(channelItem.getTemplateid_channel())) {
                        if (channelItem.getChildren() != null && channelItem.getChildren().size() > 0) {
                            fragmentList.add(NewsWaterfallChannelFragment.newInstance(channelItem));
                        } else {
                            fragmentList.add(BlankFragment.newInstance());
                        }
                    } else if (ChannelTemplate.JIUGONGE.equals(channelItem.getTemplateid_channel())) {
                        fragmentList.add(HomeMatrixDetailFragment.newInstance(channelItem.getChildren()));
                    } else if (ChannelTemplate.MODULELIKE.equals(channelItem.getTemplateid_channel())) {
                        fragmentList.add(HomeModuleChannelFragment.newInstance("", channelItem.getChildren(), channelItem, true));
                    } else if (ChannelTemplate.XIUWEN_2.equals(channelItem.getTemplateid_channel())) {
                        fragmentList.add(XiuWenNew2ChannelFragment.newInstance(channelItem));
                    } else {
                        fragmentList.add(BlankFragment.newInstance());
                    }
                } else if (channelItem.getContent_type() == ChannelContentType.OUTLINK) {
                    fragmentList.add(OutLinkChannelFragment.newInstance(channelItem.getChannel_name(), channelItem.getOutside_url()));
                } else if (channelItem.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {
                    fragmentList.add(MediaConvergenceChannelFragment.Companion.newInstance(channelItem));
                } else if (channelItem.getContent_type() == ChannelContentType.POLITICS) {
                    fragmentList.add(PoliticsFragment.newInstanceWithChannel(channelItem));
                } else if (channelItem.getContent_type() == ChannelContentType.CITYWIDE) {
                    fragmentList.add(CityWideFragment.newInstanceFromChannel(channelItem));
                } else {
                    fragmentList.add(BlankFragment.newInstance());
                }
            }
            fragments.addAll(fragmentList);
        }

        if (channels.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
        // The first build creates the adapter. Later builds swap in the lists and notify, and
        // getItemPosition returning POSITION_NONE makes the pager recreate its pages rather than
        // keep stale ones at shifted positions.
        if (pagerAdapter == null) {
            setupPager();
        } else {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setChannels(channels);
            pagerAdapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
        }

        // Re-applies the enlarged text to the tab now current, since tab views may have been
        // recreated by the notify.
        updateTabTextSize(tabLayout.getCurrentTab());
        if (autoSelect)
            viewPager.setCurrentItem(0);
    }

    @Override
    public void initData() {
        requestChannels(menuItem, LoadMode.NORMAL);
    }

    @Override
    public View initView() {

        // Looks up every view before applyStyleConfig and bindListeners, which use tabLayout,
        // viewPager and topBgView.
        View root = View.inflate(getActivity(), R.layout.new_home_fragment, null);
        searchView = root.findViewById(R.id.search_view);
        searchView.searchType = "1";

        tabLayout = root.findViewById(R.id.sliding_tabs);

        entryLayout = root.findViewById(R.id.rl_enter);
        statefulLayout = root.findViewById(R.id.stateful_view);

        topBgView = root.findViewById(R.id.menu_top_bg);

        viewPager = root.findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive, so nearby channels do not
        // reload on each swipe.
        viewPager.setOffscreenPageLimit(5);

        // The holding activity is stored here for openChannelActivity to start the channel screen
        // with.
        context = getHoldingActivity();

        entryLayout.setOnClickListener(this::openChannelActivity);

        applyStyleConfig(root);
        bindListeners();

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the menu item from the arguments written in newInstance.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Channel edits arrive here. The event's autoSelect decides whether the rebuild jumps back to
     * the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UserChannelsEvent event) {
        autoSelect = event.autoSelect;
        refreshChannelsIfChanged();
    }

    /**
     * After login, the channel list is reloaded in LOGIN mode so the user's subscriptions replace
     * the local channels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryInitData(LoginEvent event) {
        requestChannels(menuItem, LoadMode.LOGIN);
    }

    /**
     * After logout, the channel list is reloaded in EXIT mode, which merges the local channels
     * back in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryInitData(LogoutEvent event) {
        requestChannels(menuItem, LoadMode.EXIT);
    }

    /**
     * Holds references to the fragment's lists rather than copies, so changes made to channels and
     * fragments are seen at the next notify. getCount is taken from the pages and titles from the
     * channels, so both lists must have the same length.
     */
    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;
        public List<ChannelItem> channelItems;

        public ChannelPagerAdapter(FragmentManager fm, List<ChannelItem> channels, List<Fragment> fragments) {
            super(fm);
            this.channelItems = channels;
            this.fragments = fragments;
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        public void setChannels(List<ChannelItem> channels) {
            this.channelItems = channels;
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
            // Treats every page as changed on each notify, so all of them are rebuilt from the
            // current list.
            return POSITION_NONE;
        }
    }

    /**
     * NORMAL is the first load, while LOGIN and EXIT are used for the reloads triggered by the
     * login and logout events.
     */
    public enum LoadMode {
        NORMAL,
        LOGIN,
        EXIT
    }

}
