/*
 * Shows a pull-to-refresh article list for one menu. A refresh requests the menu's channel list,
 * picks one channel as the current channel and keeps the rest, then requests that channel's home
 * data page by page and hands articles, home data, channels and current channel to HomeAdapter3.
 * Responses are saved with SpUtils: the channel list under Constant.MenuCombine plus the menu id,
 * and a channel's first page under its channel id. Those saved texts are read back when the view
 * is built and when a request fails. pageNum, articles, articleBuffer, homeData, channels and
 * currentChannel are shared by the refresh, load-more and callback paths, so pageNum must be set
 * before requestHomeData builds its request body.
 */
package com.veldato.panjiang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ChannelCombine;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.HomeData;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.SearchActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.adapter.HomeAdapter3;
import app.event.ResumeEvent;
import app.util.SpUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * 全局综合页
 *
 */
public class HomeCombineFragment extends BaseFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private String title;
    private boolean showTopBar;
    //组件id
    private String menuId;

    /**
     * Sent as a string in the request body, while pageNum is sent as a number.
     */
    private int pageSize = 10;
    /**
     * Page index starting at 1. refreshData and applyChannelCombine reset it to 1, loadMoreData
     * increments it, and a failed later page decrements it again.
     */
    private int pageNum = 1;
    /**
     * Only applyChannelCombine assigns it, and only to true. Once a list with a show_home channel
     * has been applied, it stays true for later refreshes.
     */
    public boolean showHomeChannel;//当前是否显示有  首页配置频道

    public HomeAdapter3 adapter;

    /**
     * Set to true when a home data response has any content or there are other channels. Set to
     * false when both are empty. onRetryClick retries only while it is false.
     */
    public boolean hasData;//true：拿到过有效数据 false：没拿过

    List<Article> articles = new ArrayList<>();// 列表展示信息
    /**
     * After applyChannelCombine or restoreChannelData this holds the same list object as articles.
     * Adding to or clearing either one changes both, and articles=articleBuffer keeps that same
     * object.
     */
    List<Article> articleBuffer = new ArrayList<>();
    /**
     * Replaced by every parsed home data response or cache entry. loadMoreData reads isHasMore
     * from whichever one came last.
     */
    public HomeData homeData = new HomeData();

    /**
     * Set to true each time the adapter is given article data. setUserVisibleHint reloads when it
     * is true but articles is empty.
     */
    public boolean pendingLoad = false;//当前组件  数据页是否等待加载
    private ImageView searchIcon;//搜索
    /**
     * True after a pull-down refresh and false after a load-more. Only while it is true does a
     * success callback pass the new homeData to the adapter, so load-more pages leave the header
     * data unchanged.
     */
    private boolean refreshing = false;//当前是否处于下拉刷新状态
    /**
     * Starts with an empty channel id. The TextUtils.isEmpty checks in the channel methods use
     * that to tell that no channel has been chosen yet.
     */
    ChannelItem currentChannel = new ChannelItem();//默认首页全局综合
    List<ChannelItem> channels = new ArrayList<>();//去掉 默认首页之后的 其它频道（本地保存）

    //打开搜索页面
    private void openSearch(View v) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    // 错误界面点击重试
    private void onRetryClick(View v) {
        // 初始化，异步线程加载数据
        if (!hasData && refreshLayout.getState() == RefreshState.None) {
            // Runs only when no valid data has arrived and the layout is neither refreshing nor
            // loading. autoRefresh then fires the refresh listener set in initView, which calls
            // refreshData.
            showContent();
            refreshLayout.autoRefresh();
        }

    }

    /**
     * 初始化Fragment实例对象
     */
    public static HomeCombineFragment newInstance(boolean showTopBar, String title, String menuId) {
        // Fields are set on the new instance and kept in its arguments, which onCreate reads back.
        HomeCombineFragment fragment = new HomeCombineFragment();
        fragment.showTopBar = showTopBar;
        fragment.menuId = menuId;
        fragment.title = title;
        Bundle args = new Bundle();
        args.putBoolean("showTopBar", showTopBar);
        args.putString("menuId", menuId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the menu's values are read back from them.
        showTopBar = getArguments().getBoolean("showTopBar");
        menuId = getArguments().getString("menuId");
        title = getArguments().getString("title");
    }

    /**
     * Hides the bar when showTopBar is false but still applies the configured styling. It returns
     * early when no configuration has been loaded. The title colour is first set from
     * Constant.titleColor and then overwritten by the top menu colour. The applied text size is
     * the configured size divided by two. Color.parseColor throws on a colour string it cannot
     * parse.
     */
    public void initTopBar(View rootView) {
        RelativeLayout top_bar = rootView.findViewById(R.id.top_bar);
        if (!showTopBar) {
            top_bar.setVisibility(View.GONE);
        }

        if (!Constant.isConfiguration || Constant.config == null) {
            return;
        }
        setTopbg(Constant.frame.getTop_bg_url(), top_bar);
        String search_icon_url = Constant.frame.getSearch_icon();
        if (!TextUtils.isEmpty(search_icon_url))
            Glide.with(this)
                    .load(search_icon_url) // 设置要加载的图片的地址
                    .into(searchIcon);
        TopMuneBean topMenu = Constant.config.getBaseConfiguration().getTopMenu();
        if (topMenu == null) {
            return;
        }
        TextView title = rootView.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(Constant.titleColor));
        ((TextView) title).setTextColor(Color.parseColor(topMenu.getColor_text_TopMenu()));
        ((TextView) title).setTextSize(topMenu.getFontSize_text_TopMenu() / 2);
    }

    /**
     * 根据频道信息  应用页面（全局综合页）
     */
    public void applyChannelCombine(String content) {
        // An empty response shows the empty view without parsing.
        if (TextUtils.isEmpty(content)) {
            showEmpty();
            return;
        }
        showContent();
        Gson gson = new Gson();
        ChannelCombine mChannelCombine = gson.fromJson(content, ChannelCombine.class);
        // A list with no channels ends the refresh and shows the empty view, so no home data is
        // requested.
        if (mChannelCombine.getChannel() == null || mChannelCombine.getChannel().size() == 0) {
            refreshLayout.finishRefresh();
            showEmpty();
            return;
        }
        showContent();
        //需要删除 首页配置频道，才能持久化显示其它频道
        for (ChannelItem item :
                mChannelCombine.getChannel()) {
            if (item.getShow_home()) {
                showHomeChannel = true;
                currentChannel = item;
                mChannelCombine.getChannel().remove(item);//持久化存储其它频道
                break;
            }
        }
        // Falls back to the first channel when no show_home channel has ever been found. The else
        // branch covers a later refresh with no show_home channel: the first channel is taken
        // again from the fresh list. For example, with [A, B, C] and no show_home flag, A becomes
        // current and channels becomes [B, C] on every refresh.
        if (TextUtils.isEmpty(currentChannel.getChannelid())) {
            currentChannel = mChannelCombine.getChannel().get(0);//拿取第一个频道 默认为 首页里面的频道（防止 不存在 首页配置频道，数据处于混乱情况）
            mChannelCombine.getChannel().remove(0);//持久化存储其它频道
        } else if(!showHomeChannel){
            currentChannel = mChannelCombine.getChannel().get(0);//拿取第一个频道 默认为 首页里面的频道（防止 不存在 首页配置频道，数据处于混乱情况）
            mChannelCombine.getChannel().remove(0);//持久化存储其它频道
        }
        // Holds only the channels that were not chosen as current. It is given to the adapter
        // together with the home data.
        channels=mChannelCombine.getChannel();
        pageNum = 1;
        // Aliasing the two lists and then clearing them empties the displayed articles before page
        // 1 arrives. Page 1 is therefore appended to an empty list rather than to the previous
        // results.
        articleBuffer=articles;
        articleBuffer.clear();
        requestHomeData(currentChannel.getChannelid());
        // Ends the pull-down animation straight after sending the home data request, without
        // waiting for its callback.
        refreshLayout.finishRefresh();
    }

    /**
     * Rebuilds the screen from saved text without any network request. It uses the same channel
     * choice as applyChannelCombine, minus the showHomeChannel branch. It then fills the list from
     * the first page saved under the current channel id. Any exception, for example from malformed
     * saved JSON, is only printed.
     */
    public void restoreChannelData(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            showContent();
            Gson gson = new Gson();
            ChannelCombine mChannelCombine = gson.fromJson(content, ChannelCombine.class);
            if (mChannelCombine.getChannel() == null || mChannelCombine.getChannel().size() == 0) {
                return;
            }
            showContent();
            //需要删除 首页配置频道，才能持久化显示其它频道
            for (ChannelItem item :
                    mChannelCombine.getChannel()) {
                if (item.getShow_home()) {
                    currentChannel = item;
                    mChannelCombine.getChannel().remove(item);//持久化存储其它频道
                    break;
                }
            }
            if (TextUtils.isEmpty(currentChannel.getChannelid())) {
                currentChannel = mChannelCombine.getChannel().get(0);//拿取第一个频道 默认为 首页里面的频道（防止 不存在 首页配置频道，数据处于混乱情况）
                mChannelCombine.getChannel().remove(0);//持久化存储其它频道
            }
            channels=mChannelCombine.getChannel();
            pageNum = 1;
            articleBuffer=articles;
            articleBuffer.clear();
            String cachedata = SpUtils.getString(getHoldingActivity(), currentChannel.getChannelid(), null);
            if (!TextUtils.isEmpty(cachedata)) {
                homeData = gson.fromJson(cachedata, HomeData.class);
                if (homeData == null) {
                    return;
                }
                // Top, weight and article entries are appended in the same order that
                // requestHomeData uses, so a restored list matches a fetched first page.
                if (homeData.getTop_list() != null) {
                    articleBuffer.addAll(homeData.getTop_list());
                }

                if (homeData.getWeight_list() != null) {
                    articleBuffer.addAll(homeData.getWeight_list());
                }

                if (homeData.getArticle_list() != null) {
                    articleBuffer.addAll(homeData.getArticle_list());
                }

                adapter.setArticles(articles);
                adapter.setHomeData(homeData);
                adapter.setChannels(channels);
                adapter.setTemplateChannel(currentChannel);
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the channel list for the given menu id. Both callbacks end in applyChannelCombine or
     * in the offline view.
     */
    public void requestUserChannels(String menuId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("menuid", menuId);
        RequestUtils.getRequest(RequestUrl.getUserChannelList, requestParams, new DisposeDataListener() {
            @Override
            public void onFailure(String str) {
                // If the channel list request fails, the last successful response stored under
                // Constant.MenuCombine plus the menu id is used. Only when that is empty is the
                // offline view shown.
                String cache_content = SpUtils.getString(getHoldingActivity(), Constant.MenuCombine + menuId, null);
                if (!TextUtils.isEmpty(cache_content)) {
                    applyChannelCombine(cache_content);
                } else {
                    refreshLayout.finishRefresh();
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String response) {
                // The raw response is saved before parsing, so the failure path and loadCachedMenu
                // later read back exactly this text.
                SpUtils.putString(getHoldingActivity(), Constant.MenuCombine + menuId, response);
                applyChannelCombine(response);
            }
        });
    }

    /**
     * Uses the current pageNum, which refreshData, applyChannelCombine or loadMoreData must have
     * set before this call. The JSON body carries the channel id, the page number and the page
     * size.
     */
    public void requestHomeData(final String channelId) {
        JSONObject param = new JSONObject();
        try {
            param.put("channelid", channelId);
            param.put("pageNum", pageNum);
            param.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.appHomeData, param, new DisposeDataListener() {
            @Override
            public void onFailure(String str) {
                // Only a failed first page falls back to the cache. A failed load-more page leaves
                // the current list unchanged and is asked for again by the next load-more.
                if (pageNum != 1) {
                    pageNum--;
                    return;
                }
                //获取缓存
                String cachedata = SpUtils.getString(getHoldingActivity(), channelId, null);
                if (TextUtils.isEmpty(cachedata)) {
                    showOffLine();
                } else {
                    //json解析为对象
                    Gson gson = new Gson();
                    SpUtils.putString(getHoldingActivity(), channelId, cachedata);
                    if (cachedata == null || "".equals(cachedata)) {
                        return;
                    }
                    homeData = gson.fromJson(cachedata, HomeData.class);
                    if (homeData == null) {
                        return;
                    }
                    if (homeData.getTop_list() != null) {
                        // Appends to articleBuffer. After applyChannelCombine that is the same
                        // list as articles, so the cached entries reach the adapter through
                        // setArticles(articles).
                        articleBuffer.addAll(homeData.getTop_list());
                    }

                    if (homeData.getWeight_list() != null) {
                        articleBuffer.addAll(homeData.getWeight_list());
                    }

                    if (homeData.getArticle_list() != null) {
                        articleBuffer.addAll(homeData.getArticle_list());
                    }
                    pendingLoad = true;
                    adapter.setArticles(articles);
                    adapter.setHomeData(homeData);
                    adapter.setChannels(channels);
                    adapter.setTemplateChannel(currentChannel);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {

                        showEmpty();
                    } else {
                        showContent();
                    }
                }


            }

            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                // Only page 1 is saved under the channel id, so the saved entry always matches
                // what restoreChannelData and the failure path expect as a first page.
                if (pageNum == 1) {
                    SpUtils.putString(getHoldingActivity(), channelId, content);
                }
                // With an empty body nothing is parsed, and the adapter is given whatever
                // articleBuffer already holds. homeData is passed only during a refresh.
                if (content == null || "".equals(content)) {
                    articles=articleBuffer;
                    pendingLoad = true;
                    adapter.setArticles(articles);
                    adapter.setChannels(channels);
                    adapter.setTemplateChannel(currentChannel);
                    if (refreshing) {
                        adapter.setHomeData(homeData);
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }

                } else {
                    homeData = gson.fromJson(content, HomeData.class);
                    // 首页数据全部为空且没有其它频道时展示空页面
                    if ((homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0) && (homeData.getSpecial_list() == null || homeData.getSpecial_list().size() == 0) &&
                            (homeData.getTop_list() == null || homeData.getTop_list().size() == 0) && (homeData.getWeight_list() == null || homeData.getWeight_list().size() == 0) && (homeData.getArticle_list() == null || homeData.getArticle_list().size() == 0) && (homeData.getRebang_list() == null || homeData.getRebang_list().size() == 0)) {
                        // Empty home data with other channels present still continues, so the
                        // adapter can show the channels even without articles.
                        if(channels==null||channels.size()==0){
                            hasData = false;
                            showEmpty();
                            return;
                        }
                    }
                    hasData = true;
                    showContent();
                    // Page 1 fills the list that applyChannelCombine cleared, and later pages
                    // append to it. For example, 3 top entries plus 10 articles give 13 rows, and
                    // a second page of 10 articles makes 23.
                    if (homeData.getTop_list() != null) {
                        articles.addAll(homeData.getTop_list());
                    }

                    if (homeData.getWeight_list() != null) {
                        articles.addAll(homeData.getWeight_list());
                    }

                    if (homeData.getArticle_list() != null) {
                        articles.addAll(homeData.getArticle_list());
                    }
                    // Both branches give the adapter the same state. Only the no-banner branch
                    // falls back to articleBuffer when articles is empty.
                    if (homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0) {

                        if (articles.size() == 0) {
                            articles=articleBuffer;
                        }
                        pendingLoad = true;
                        adapter.setArticles(articles);
                        adapter.setChannels(channels);
                        adapter.setTemplateChannel(currentChannel);
                        if (refreshing) {
                            adapter.setHomeData(homeData);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        pendingLoad = true;
                        adapter.setArticles(articles);
                        if (refreshing) {
                            adapter.setHomeData(homeData);
                        }
                        adapter.setChannels(channels);
                        adapter.setTemplateChannel(currentChannel);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Called from initView before the listeners are set, so saved data can appear before the first
     * refresh returns.
     */
    public void loadCachedMenu() {
        String cache_data = SpUtils.getString(getHoldingActivity(), Constant.MenuCombine + menuId, null);
        if (!TextUtils.isEmpty(cache_data)) {
            restoreChannelData(cache_data);
        }
    }


    @Override
    public void initData() {

        // autoRefresh fires the listener set in initView, so initView must have run before this is
        // called.
        refreshLayout.autoRefresh();
    }

    @Override
    public View initView() {
        View rootView = View.inflate(getActivity(), R.layout.frag_home_combine, null);
        TextView title = rootView.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(Constant.titleColor));
        View back_icon = rootView.findViewById(R.id.back_icon);
        back_icon.setVisibility(View.GONE);
        // A null or empty title falls back to the tabnav_home string.
        if (this.title == null || this.title.equals("")) {
            ((TextView) rootView.findViewById(R.id.title)).setText(getString(R.string.tabnav_home));
        } else {
            ((TextView) rootView.findViewById(R.id.title)).setText(this.title);
        }
        recyclerView = rootView.findViewById(R.id.rv_content);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        statefulLayout = rootView.findViewById(R.id.ref_layout);
        searchIcon = rootView.findViewById(R.id.right_icon);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(v -> openSearch(v));
        // The adapter starts with the field objects. Callbacks that replace articles, channels or
        // homeData pass the new objects through the adapter's setters.
        adapter = new HomeAdapter3(articles, this, homeData, getContext(), channels, currentChannel, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //获取组件缓存
        loadCachedMenu();
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        statefulLayout.setOnClickListener(v -> onRetryClick(v));
        //设置TopBar背景
        initTopBar(rootView);
        return rootView;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The home data request follows only after the channel list callback reaches
        // applyChannelCombine.
        pageNum = 1;
        refreshing = true;
        requestUserChannels(menuId);
    }

    /**
     * 上拉加载更多
     */
    public void loadMoreData() {
        // Requests the next page only when the last homeData reports more and mNetConnected is
        // true. In both branches finishLoadMore is called at once instead of waiting for the
        // response.
        pageNum++;
        refreshing = false;
        if (homeData.isHasMore() && mNetConnected) {
            int itemCount = articles.size();
            requestHomeData(currentChannel.getChannelid());
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Posts a ResumeEvent on the default bus every time the fragment resumes, before
        // super.onResume runs.
        EventBus.getDefault().post(new ResumeEvent());
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When data was handed to the adapter but articles is null or empty, initData starts a new
        // refresh. In that branch super.setUserVisibleHint is not called.
        if (pendingLoad && (articles == null || articles.size() == 0)) {
            initData();
        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }
}
