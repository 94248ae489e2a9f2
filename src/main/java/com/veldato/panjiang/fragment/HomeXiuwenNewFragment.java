/*
 * Shows a paged article feed for one menu item, with channels split into a current channel, a grid
 * of up to three channels and a remaining list, all fed into one HomeAdapter2. A refresh runs
 * requestChannelList, whose result goes through setupChannels and then requestArticles for page 1,
 * while load-more raises pageNum and calls requestArticles again. Channel JSON and each channel's
 * first article page are cached through SpUtils. That cache is restored at startup by
 * restoreChannels and used as a fallback when a request fails. The fields are shared state between
 * these network callbacks, and ArticleActionEvent messages update like and collect flags on shown
 * articles in place.
 */
package com.veldato.panjiang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ChannelCombine;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.FrameBean;
import com.veldato.module.common.Model.HomeData;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.SearchActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.event.ArticleActionEvent;
import app.event.ResumeEvent;
import app.util.SpUtils;
import app.adapter.HomeAdapter2;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class HomeXiuwenNewFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public HomeAdapter2 adapter;
    public SmartRefreshLayout refreshLayout;
    public ImageView logoImage;
    public ImageView backgroundImage;
    public MenuItemNew menuItem;
    /**
     * Number of articles requested per page; it is sent to the server as a string.
     */
    public int pageSize = 10;
    /**
     * 1-based page to request next; page 1 means a fresh load and is the only page whose response
     * is cached.
     */
    public int pageNum = 1;
    public HomeData homeData = new HomeData();
    public List<Article> articles = new ArrayList<>();
    /**
     * setupChannels and restoreChannels point this at the same list object as articles and then
     * clear it, so clearing it also empties articles; cached articles are added here when a
     * first-page request fails.
     */
    public List<Article> articleBuffer = new ArrayList<>();
    public ImageView searchIcon;
    /**
     * Id of currentChannel; while it is empty, setupChannels and loadMoreData make no article
     * request.
     */
    public String channelId = "";
    /**
     * Set to false after an empty first page, which lets a tap on the stateful layout trigger a
     * retry.
     */
    public boolean hasContent;
    public ChannelItem currentChannel = new ChannelItem();
    public boolean loaded = false;
    public List<ChannelItem> channelList = new ArrayList<>();
    public List<ChannelItem> gridChannels = new ArrayList<>();

    /**
     * Stores the menu item both in the field and in the arguments bundle, so onCreate can read it
     * back when the system recreates the fragment.
     */
    public static HomeXiuwenNewFragment newInstance(MenuItemNew menuItem) {
        HomeXiuwenNewFragment homeFragment = new HomeXiuwenNewFragment();
        homeFragment.menuItem = menuItem;
        Bundle args = new Bundle();
        args.putSerializable("menuItem", menuItem);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    /**
     * 网络断开后，点击界面重试
     */
    private void onStatefulRetry(View view) {
        // A tap retries only while no content has been shown and the refresh layout's state is
        // RefreshState.None.
        if (!hasContent && refreshLayout.getState() == RefreshState.None) {
            // showContent runs before autoRefresh, which fires onRefresh and therefore
            // refreshData.
            showContent();
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent event) {
        // Finds the first article whose id matches the event; events for articles that are not in
        // the list are ignored.
        String articleId = event.getArticleId();
        int position = -1;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getArticleid().equals(articleId)) {
                position = i;
                break;
            }
        }
        if (position == -1)
            return;

        //处理我喜欢
        if ("like".equals(event.getAction().toLowerCase())) {
            articles.get(position).setWhetherLike(true);
            articles.get(position).setLikeNumber(articles.get(position).getLikeNumber() + 1);
        } else if ("unlike".equals(event.getAction().toLowerCase())) {
            articles.get(position).setWhetherLike(false);
            articles.get(position).setLikeNumber(articles.get(position).getLikeNumber() - 1);
        }
        //处理收藏
        else if ("collect".equals(event.getAction().toLowerCase())) {
            articles.get(position).setWhetherCollect(true);
        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            articles.get(position).setWhetherCollect(false);
        }
        // Only the row at the found position is redrawn, not the whole list.
        adapter.setArticles(articles);
        adapter.notifyItemChanged(position);
    }

    /**
     * 加载头部图片
     */
    public void loadHeaderImages() {
        // Each header image is loaded only when its configured URL is non-empty; otherwise the
        // view keeps what the layout gives it.
        FrameBean frame = Constant.config.getBaseConfiguration().getFrame();
        if (!TextUtils.isEmpty(frame.getIndex_page_logo_url())) {
            Glide.with(mContext).load(frame.getIndex_page_logo_url()).into(logoImage);
        }
        if (!TextUtils.isEmpty(frame.getIndex_page_bg_url())) {
            Glide.with(mContext).load(frame.getIndex_page_bg_url()).into(backgroundImage);

        }
    }

    /**
     * 设置渠道数据
     */
    public void setupChannels(String data) {
        ChannelItem cha = new ChannelItem();
        List<ChannelItem> gridList = new ArrayList<>();
        List<ChannelItem> rebangList = new ArrayList<>();
        // A null or empty payload changes nothing and does not finish the refresh.
        if (!TextUtils.isEmpty(data)) {
            showContent();
            Gson gson = new Gson();
            ChannelCombine channelCombine = gson.fromJson(data, ChannelCombine.class);
            // With no channels, the refresh ends and the empty state is shown.
            if (channelCombine.getChannel() == null || channelCombine.getChannel().size() == 0) {
                refreshLayout.finishRefresh();
                showEmpty();
                return;
            }
            // The first channel becomes current, and the loop moves up to three of the rest into
            // the grid, leaving the remainder in channelList. With six channels, the grid holds
            // the second to fourth and two stay in the list. With two channels, the grid gets one
            // and the list is empty.
            cha = channelCombine.getChannel().get(0);
            channelCombine.getChannel().remove(0);
            rebangList = channelCombine.getChannel();
            for (int i = 0; i < 3; i++) {
                if (rebangList == null || rebangList.size() < 1)
                    continue;
                gridList.add(rebangList.get(0));
                rebangList.remove(0);
            }
            currentChannel = cha;
            channelList = rebangList;
            gridChannels = gridList;
            // A new adapter is built over the new lists and replaces the one made in initView.
            adapter = new HomeAdapter2(menuItem, articles, this, homeData, getContext(), gridChannels, channelList, currentChannel);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            channelId = currentChannel.getChannelid();
            // If the current channel has no id, the refresh ends without loading articles.
            if (TextUtils.isEmpty(channelId)) {
                refreshLayout.finishRefresh();
                return;
            }
            pageNum = 1;
            // articleBuffer and articles become the same list, so clear() empties the shown
            // articles before page 1 is requested.
            articleBuffer = articles;
            articleBuffer.clear();
            requestArticles(channelId);
            // finishRefresh runs right after the request is sent, not when its response arrives.
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Rebuilds channels and first-page articles from cache without any network call, and reuses
     * the adapter made in initView, so it must run after that adapter exists. Unlike
     * setupChannels, it adds grid channels into the existing gridChannels list, and it returns
     * quietly when there are no channels.
     */
    public void restoreChannels(String data) {
        //设置菜单
        try {
            if (TextUtils.isEmpty(data))
                return;
            showContent();
            Gson gson = new Gson();
            ChannelCombine channelCombine = gson.fromJson(data, ChannelCombine.class);
            if (channelCombine.getChannel() == null || channelCombine.getChannel().size() == 0)
                return;
            currentChannel = channelCombine.getChannel().get(0);
            channelCombine.getChannel().remove(0);
            channelList = channelCombine.getChannel();
            for (int i = 0; i < 3; i++) {
                if (channelList == null || channelList.size() < 1)
                    continue;
                gridChannels.add(channelList.get(0));
                channelList.remove(0);
            }
            channelId = currentChannel.getChannelid();
            if (TextUtils.isEmpty(channelId))
                return;
            pageNum = 1;
            articleBuffer = articles;
            articleBuffer.clear();
            // Reads back the first-page response that requestArticles cached under this channel
            // id; only its top and article lists go into the feed here.
            String string = SpUtils.getString(getHoldingActivity(), currentChannel.getChannelid(), null);
            if (!TextUtils.isEmpty(string)) {
                homeData = gson.fromJson(string, HomeData.class);
                if (homeData == null) {
                    return;
                }
                if (homeData.getTop_list() != null) {
                    articleBuffer.addAll(homeData.getTop_list());
                }
                if (homeData.getArticle_list() != null) {
                    articleBuffer.addAll(homeData.getArticle_list());
                }
                adapter.setArticles(articles);
                adapter.setHomeData(homeData);
                adapter.setRebangList(channelList);
                adapter.setChannel(currentChannel);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }

    /**
     * On success, the raw channel JSON is cached under Constant.MenuxiuwenLike before it is
     * applied. On failure that cache is used instead, and only when there is no cache does the
     * refresh end in the offline state.
     */
    public void requestChannelList(MenuItemNew menuItem) {
        //设置菜单
        RequestParams params = new RequestParams();
        params.put("menuid", menuItem.getMenuid());
        RequestUtils.getRequest(RequestUrl.getUserChannelList, params,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(String data) {
                        Log.d("HomeXiuwen", "getChannelList==" + data);
                        SpUtils.putString(getHoldingActivity(), Constant.MenuxiuwenLike, data);
                        setupChannels(data);
                    }

                    @Override
                    public void onFailure(String failData) {
                        Log.d("HomeXiuwen", "getChannelList==onFailure==" + failData);
                        String data = SpUtils.getString(getHoldingActivity(), Constant.MenuxiuwenLike, null);
                        if (!TextUtils.isEmpty(data)) {
                            setupChannels(data);
                        } else {
                            refreshLayout.finishRefresh();
                            showOffLine();
                        }
                    }
                });
    }

    /**
     * 获取数据
     */
    public void requestArticles(String channel) {
        // Posts the channel id, page number and page size as JSON; pageNum goes out as a number
        // and pageSize as a string.
        JSONObject parsma = new JSONObject();

        try {
            parsma.put("channelid", channel);
            parsma.put("pageNum", pageNum);
            parsma.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.appHomeData, parsma, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                // Only page 1 is cached, keyed by channel id, and this happens before the body is
                // checked, so an empty body is cached too.
                if (pageNum == 1) {
                    SpUtils.putString(getHoldingActivity(), channel, responseObj);
                }
                // An empty body shows whatever articleBuffer holds, then picks the empty or
                // content state from the adapter's item count.
                if (responseObj == null || "".equals(responseObj)) {
                    articles = articleBuffer;
                    loaded = true;
                    adapter.setArticles(articles);
                    adapter.setRebangList(channelList);
                    adapter.setChannel(currentChannel);
                    adapter.setChannelList(gridChannels);
                    // homeData is handed to the adapter only during pull-to-refresh, so load-more
                    // pages do not replace the header data the adapter holds.
                    if (refreshing) {
                        adapter.setHomeData(homeData);
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0)
                        showEmpty();
                    else
                        showContent();

                    return;
                }
                homeData = gson.fromJson(responseObj, HomeData.class);
                // Only when all six lists are null or empty is the response treated as no content.
                // On the first page onStatefulRetry checks hasContent to allow a retry.
                if ((homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0)
                        && (homeData.getSpecial_list() == null || homeData.getSpecial_list().size() == 0)
                        && (homeData.getTop_list() == null || homeData.getTop_list().size() == 0)
                        && (homeData.getWeight_list() == null || homeData.getWeight_list().size() == 0)
                        && (homeData.getArticle_list() == null || homeData.getArticle_list().size() == 0)
                        && (homeData.getRebang_list() == null || homeData.getRebang_list().size() == 0)) {
                    if (pageNum == 1) {
                        hasContent = false;
                        showEmpty();
                    }
                    return;
                }
                hasContent = true;
                showContent();
                // New items are appended in top, weight, article order, so each load-more page
                // lands after the earlier ones.
                if (homeData.getTop_list() != null) {
                    articles.addAll(homeData.getTop_list());
                }
                if (homeData.getWeight_list() != null) {
                    articles.addAll(homeData.getWeight_list());
                }
                if (homeData.getArticle_list() != null) {
                    articles.addAll(homeData.getArticle_list());
                }
                // When there are banners, the empty or content state follows the adapter's item
                // count. Without banners, an empty articles list is swapped for articleBuffer and
                // the state is left as it is.
                if (homeData.getBanner_list() != null && homeData.getBanner_list().size() != 0) {
                    loaded = true;
                    adapter.setArticles(articles);
                    if (refreshing) {
                        adapter.setHomeData(homeData);
                    }
                    adapter.setRebangList(channelList);
                    adapter.setChannelList(gridChannels);
                    adapter.setChannel(currentChannel);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0)
                        showEmpty();
                    else
                        showContent();
                } else {
                    if (articles.size() == 0) {
                        articles = articleBuffer;
                    }
                    loaded = true;
                    adapter.setArticles(articles);
                    adapter.setRebangList(channelList);
                    adapter.setChannel(currentChannel);
                    adapter.setChannelList(gridChannels);
                    if (refreshing) {
                        adapter.setHomeData(homeData);
                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String failData) {
                // A failed load-more page is asked for again by the next load-more.
                if (pageNum != 1) {
                    pageNum--;
                    return;
                }
                Gson gson = new Gson();
                // When the first page fails, the cached first page for this channel is appended and shown.
                // Without a cache nothing changes.
                String string = SpUtils.getString(getHoldingActivity(), channel, null);
                if (!TextUtils.isEmpty(string) && pageNum == 1) {
                    homeData = gson.fromJson(string, HomeData.class);
                    if (homeData == null) {
                        return;
                    }
                    if (homeData.getTop_list() != null) {
                        articleBuffer.addAll(homeData.getTop_list());
                    }
                    if (homeData.getWeight_list() != null) {
                        articleBuffer.addAll(homeData.getWeight_list());
                    }
                    if (homeData.getArticle_list() != null) {
                        articleBuffer.addAll(homeData.getArticle_list());
                    }
                    // The cached articles are shown through articles, which setupChannels made the
                    // same list as articleBuffer before this first-page request.
                    loaded = true;
                    adapter.setArticles(articles);
                    adapter.setHomeData(homeData);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * autoRefresh starts the refresh animation and fires onRefresh, which runs refreshData, then
     * requestChannelList, setupChannels and requestArticles in turn.
     */
    @Override
    public void initData() {
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化控件
     */
    @Override
    public View initView() {
        // The adapter is created over the still-empty shared lists before loadCachedChannels runs,
        // because restoreChannels updates that adapter instead of making one.
        View layout = View.inflate(getActivity(), R.layout.fragment_home_new, null);
        recyclerView = layout.findViewById(R.id.rv);
        refreshLayout = layout.findViewById(R.id.refreashLayout);
        statefulLayout = layout.findViewById(R.id.stateful_layout);
        searchIcon = layout.findViewById(R.id.icon_sousuo);
        logoImage = layout.findViewById(R.id.home_top_img);
        backgroundImage = layout.findViewById(R.id.head_bkg);
        // The search icon comes from Constant.frame and is loaded only when that URL is non-empty.
        String search_icon = Constant.frame.getSearch_icon();
        if (!TextUtils.isEmpty(search_icon)) {
            Glide.with(this).load(search_icon).into(searchIcon);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreData();
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getContext(), SearchActivity.class);
                // SearchActivity is opened with a type extra of "1".
                it.putExtra("type", "1");
                startActivity(it);
            }
        });
        adapter = new HomeAdapter2(menuItem, articles, this, homeData, getContext(), gridChannels, channelList, currentChannel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //加载图片
        loadHeaderImages();
        loadCachedChannels();
        // A tap on the stateful layout goes to onStatefulRetry, which reloads only while nothing
        // has been shown and no refresh is running.
        statefulLayout.setOnClickListener(v -> onStatefulRetry(v));
        return layout;
    }

    /**
     * Does nothing until channel JSON has been cached by an earlier successful requestChannelList.
     */
    public void loadCachedChannels() {
        String data = SpUtils.getString(getHoldingActivity(), Constant.MenuxiuwenLike, null);
        if (!TextUtils.isEmpty(data)) {
            restoreChannels(data);
        }
    }

    //    加载更多数据
    public boolean refreshing = false;

    /**
     * Requests the next page only when a channel is set, the last response reported more pages and
     * mNetConnected is true. In every case the load-more indicator closes at once rather than when
     * the response arrives.
     */
    public void loadMoreData() {
        refreshing = false;
        if (TextUtils.isEmpty(channelId))
            return;
        if (homeData.isHasMore() && mNetConnected) {
            int count = articles.size();
            // The page number advances only when the next page is requested.
            pageNum++;
            requestArticles(channelId);
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Starts again from page 1 and reloads the channel list, which in turn reloads page 1 of the
     * first channel.
     */
    public void refreshData() {
        refreshing = true;
        pageNum = 1;
        requestChannelList(menuItem);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // menuItem is read back from the arguments stored by newInstance; the isRegistered check
        // keeps the fragment from registering twice.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so Manage stops getting events once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // A ResumeEvent is posted to the default bus each time the fragment resumes, before the
        // superclass's onResume runs.
        EventBus.getDefault().post(new ResumeEvent());
        super.onResume();
    }
}
