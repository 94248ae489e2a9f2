/*
 * Shows a home feed for one menu item. A refresh first requests the menu's channel list and splits
 * it into a current channel (the first one), up to three top channels and the remaining grid
 * channels. It then posts paged article requests for the current channel and hands the results to
 * a HomeAdapter. Raw responses are cached through SpUtils: the channel list under
 * Constant.MenuxiuwenLike and each channel's first article page under its channel id. The cache is
 * shown at startup and used when a request fails. Like and collect changes arrive over EventBus
 * and are patched into the loaded articles in place.
 */
package com.veldato.panjiang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import app.event.ArticleActionEvent;
import app.event.ResumeEvent;
import app.util.SpUtils;
import app.adapter.HomeAdapter;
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

public class HomeXiuwenFragment extends BaseFragment {

    /**
     * Set directly by newInstance and read again from the arguments in onCreate, so the value also
     * comes back when the system recreates the fragment.
     */
    public MenuItemNew menuItem;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ImageView searchIcon, logoView, backgroundView;
    /**
     * Replaced by a new instance in applyChannels whenever a non-empty channel list is applied.
     */
    public HomeAdapter adapter;

    /**
     * Sent to the server as a string, while pageNum is sent as a number.
     */
    public int pageSize = 10;
    /**
     * One-based. refresh and channel application reset it to 1, loadMore increments it, and a
     * failed later page decrements it again.
     */
    public int pageNum = 1;
    /**
     * Written only by a successful article response. While it is false, a tap on the stateful
     * layout retries the load.
     */
    public boolean hasData;
    public HomeData homeData = new HomeData();
    /**
     * The list handed to the adapter. loadCachedChannels and applyChannels point allArticles at
     * this same object, so clearing or filling one changes the other until either field is
     * reassigned.
     */
    public List<Article> articles = new ArrayList<Article>();
    public List<Article> allArticles = new ArrayList<Article>();
    /**
     * Empty until a channel list has been applied. loadMore does nothing while it is empty.
     */
    public String channelId = "";
    public ChannelItem channelItem = new ChannelItem();
    public boolean loaded = false;
    public List<ChannelItem> channels = new ArrayList<>();
    public List<ChannelItem> topChannels = new ArrayList<>();

    public HomeXiuwenFragment() {
        // Required empty public constructor
    }

    /**
     * Set by refresh and cleared by loadMore. A successful page replaces the adapter's HomeData
     * only while it is true, so later pages do not overwrite what the first page supplied.
     */
    public boolean refreshing = false;

    /**
     * Stores the item both in the field and in the argument bundle, which onCreate depends on.
     */
    public static HomeXiuwenFragment newInstance(MenuItemNew param1) {
        HomeXiuwenFragment fragment = new HomeXiuwenFragment();
        fragment.menuItem = param1;
        Bundle args = new Bundle();
        args.putSerializable("menuItem", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance built with the empty constructor, so the fragment
        // must be created through newInstance.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
        // The isRegistered(this) check keeps register(this) from running twice for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the first loaded article whose id matches the event and changes only that one.
     * Unknown ids are ignored. The action is matched without regard to case. For example, a "LIKE"
     * event for the article at index 2 with likeNumber 5 sets whetherLike and makes the count 6,
     * then redraws position 2. Actions other than the four listed leave the article unchanged but
     * still trigger the redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent event) {
        String id = event.getArticleId();
        int flag = -1;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getArticleid().equals(id)) {
                flag = i;
                break;
            }
        }
        if (flag == -1) {
            return;
        }

        if ("like".equals(event.getAction().toLowerCase())) {
            articles.get(flag).setWhetherLike(true);
            articles.get(flag).setLikeNumber(articles.get(flag).getLikeNumber() + 1);
        } else if ("unlike".equals(event.getAction().toLowerCase())) {
            articles.get(flag).setWhetherLike(false);
            articles.get(flag).setLikeNumber(articles.get(flag).getLikeNumber() - 1);
        } else if ("collect".equals(event.getAction().toLowerCase())) {
            articles.get(flag).setWhetherCollect(true);
        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            articles.get(flag).setWhetherCollect(false);
        }

        adapter.setArticles(articles);
        adapter.notifyItemChanged(flag);
    }

    @Override
    public void onResume() {
        // Broadcasts a ResumeEvent to other subscribers every time this fragment resumes.
        EventBus.getDefault().post(new ResumeEvent());
        super.onResume();
    }

    @Override
    public void initData() {
        // autoRefresh fires the OnRefreshListener set in initView, so the first load goes through
        // refresh() exactly like a pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public View initView() {
        View view;
        view = View.inflate(getActivity(), R.layout.fragment_home_xiuwen, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        statefulLayout = view.findViewById(R.id.stateful_layout);
        searchIcon = view.findViewById(R.id.search);
        logoView = view.findViewById(R.id.header_logo);
        backgroundView = view.findViewById(R.id.iv_bg);
        // When the configured search icon URL is empty, the icon from the layout stays.
        String search_u = Constant.frame.getSearch_icon();
        if (!TextUtils.isEmpty(search_u)) {
            Glide.with(this).load(search_u).into(searchIcon);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        // The first adapter starts with the empty lists and the default ChannelItem.
        // restoreFromCache and later responses fill it in.
        adapter = new HomeAdapter(menuItem, articles, this, homeData, getContext(), topChannels, channels, channelItem);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Shows the cached channels and first page straight away, before any network response
        // arrives.
        restoreFromCache();

        applyFrameImages();

        // Tapping the stateful view acts as a retry once loading has failed or come back empty.
        statefulLayout.setOnClickListener(this::onStatefulLayoutClick);

        return view;
    }

    /**
     * Reads the channel list string stored by the last successful requestChannels. Nothing happens
     * when no cache exists.
     */
    public void restoreFromCache() {
        String strCache = SpUtils.get(getHoldingActivity(), Constant.MenuxiuwenLike, null);
        if (!TextUtils.isEmpty(strCache)) {
            loadCachedChannels(strCache);
        }
    }

    public void loadMore() {
        // Clearing this stops pages after the first from replacing the adapter's HomeData.
        refreshing = false;
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // hasMore comes from the most recently parsed page, because loadArticles replaces homeData
        // on every response.
        boolean hasMore = homeData.isHasMore();
        if (!hasMore || !mNetConnected) {
            refreshLayout.finishLoadMore();
            return;
        }
        int number = articles.size();
        // pageNum advances only when the next page is asked for.
        pageNum++;
        loadArticles(channelId);
        // Called right after loadArticles starts the request, without waiting for its listener.
        refreshLayout.finishLoadMore();
    }

    /**
     * Articles are not cleared here. applyChannels clears them once the channel list has been
     * applied.
     */
    public void refresh() {
        refreshing = true;
        pageNum = 1;
        requestChannels(menuItem);
    }

    /**
     * Retries only while no data has loaded and the refresh layout is idle, so a tap during a
     * running refresh or load does not start a second one.
     */
    private void onStatefulLayoutClick(View v) {
        if (hasData) {
            return;
        }
        if (refreshLayout.getState() == RefreshState.None) {
            showContent();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * On success the raw response is cached before it is applied. On failure the cached list is
     * applied instead, which still goes on to request articles. With no cache, the refresh is
     * ended and the offline view is shown.
     */
    public void requestChannels(MenuItemNew menuItem) {
        RequestParams params = new RequestParams();
        params.put("menuid", menuItem.getMenuid());
        RequestUtils.getRequest(RequestUrl.getUserChannelList, params, new DisposeDataListener() {
            @Override
            public void onFailure(String s) {
                String strCache = SpUtils.get(getHoldingActivity(), Constant.MenuxiuwenLike, null);
                if (!TextUtils.isEmpty(strCache)) {
                    applyChannels(strCache);
                    return;
                }
                refreshLayout.finishRefresh();
                showOffLine();
            }

            @Override
            public void onSuccess(String s) {

                SpUtils.put(getHoldingActivity(), Constant.MenuxiuwenLike, s);
                applyChannels(s);
            }
        });
    }

    /**
     * 应用缓存的频道数据
     */
    public void loadCachedChannels(String s) {
        // Called only from restoreFromCache. Unlike applyChannels, it keeps the current adapter
        // and appends to the existing topChannels list.
        try {
            if (!TextUtils.isEmpty(s)) {
                showContent();
                Gson gson = new Gson();
                ChannelCombine channelCombine = gson.fromJson(s, ChannelCombine.class);
                if (channelCombine.getChannel() != null && channelCombine.getChannel().size() != 0) {
                    channelItem = channelCombine.getChannel().get(0);
                    channelCombine.getChannel().remove(0);
                    channels = channelCombine.getChannel();
                    // Moves up to three channels after the first into topChannels. With channels A
                    // to F, the current channel is A, topChannels is B, C, D and channels is E, F.
                    // With only A and B, topChannels is B and channels is empty.
                    for (int i = 0; i < 3; i++) {
                        if (channels != null && channels.size() >= 1) {
                            topChannels.add(channels.get(0));
                            channels.remove(0);
                        }
                    }
                    channelId = channelItem.getChannelid();
                    if (TextUtils.isEmpty(channelId)) {
                        return;
                    }
                    pageNum = 1;
                    allArticles = articles;
                    // clear() empties the shared list that articles also refers to.
                    allArticles.clear();

                    // The first page that loadArticles cached for this channel, stored under the
                    // channel id as key.
                    String strCache = SpUtils.get(getHoldingActivity(), channelItem.getChannelid(), null);
                    if (!TextUtils.isEmpty(strCache)) {
                        homeData = gson.fromJson(strCache, HomeData.class);
                        if (homeData == null) {
                            return;
                        }
                        if (homeData.getTop_list() != null) {
                            allArticles.addAll(homeData.getTop_list());
                        }
                        if (homeData.getArticle_list() != null) {
                            allArticles.addAll(homeData.getArticle_list());
                        }

                        adapter.setArticles(articles);
                        adapter.setHomeData(homeData);
                        adapter.setGridChannels(channels);
                        adapter.setCurrentChannel(channelItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 应用频道数据并重建适配器
     */
    public void applyChannels(String data) {
        // Builds fresh lists rather than changing the existing ones, then installs a new adapter
        // and layout manager so the header reflects the new channel split.
        ChannelItem firstChannel = new ChannelItem();
        List<ChannelItem> others = new ArrayList<>();
        List<ChannelItem> top = new ArrayList<>();

        if (!TextUtils.isEmpty(data)) {
            showContent();
            Gson gson = new Gson();
            ChannelCombine channelCombine = gson.fromJson(data, ChannelCombine.class);
            if (channelCombine.getChannel() != null && channelCombine.getChannel().size() != 0) {
                firstChannel = channelCombine.getChannel().get(0);
                channelCombine.getChannel().remove(0);
                others = channelCombine.getChannel();
                // Same split as in loadCachedChannels: the first channel becomes current, up to
                // three of the following ones become top channels, and the rest go to the grid.
                for (int i = 0; i < 3; i++) {
                    if (others != null && others.size() >= 1) {
                        top.add(others.get(0));
                        others.remove(0);
                    }
                }
                channelItem = firstChannel;
                channels = others;
                topChannels = top;

                adapter = new HomeAdapter(menuItem, articles, this, homeData, getContext(), topChannels, channels, channelItem);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                channelId = channelItem.getChannelid();
                if (TextUtils.isEmpty(channelId)) {
                    refreshLayout.finishRefresh();
                    return;
                }
                pageNum = 1;
                allArticles = articles;
                // Empties the list that the new adapter was just given, before the first page is
                // requested.
                allArticles.clear();
                loadArticles(channelId);
                // Ends the pull-to-refresh animation right after the article request is started.
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishRefresh();
                showEmpty();

            }
        }
    }

    /**
     * Posts a JSON body built from the channel id, pageNum and pageSize. A JSONException is only
     * printed, and the request is still sent.
     */
    public void loadArticles(String channelId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("channelid", channelId);
            jo.put("pageNum", pageNum);
            jo.put("pageSize", "" + pageSize);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.appHomeData, jo, new DisposeDataListener() {
            @Override
            public void onFailure(String s) {
                // A failed load-more page is asked for again by the next load-more.
                if (pageNum != 1) {
                    pageNum--;
                    return;
                }
                Gson gson = new Gson();
                // If the first-page request fails, the last first-page response cached for this
                // channel is appended instead.
                String strCache = SpUtils.get(getHoldingActivity(), channelId, null);
                if (pageNum == 1 && !TextUtils.isEmpty(strCache)) {
                    // The cached page is appended to allArticles, which after a channel
                    // application is the same list as articles. Its top, weight and article lists
                    // are added in that order.
                    homeData = gson.fromJson(strCache, HomeData.class);
                    if (homeData == null) {
                        return;
                    }
                    if (homeData.getTop_list() != null) {
                        allArticles.addAll(homeData.getTop_list());
                    }

                    if (homeData.getWeight_list() != null) {
                        allArticles.addAll(homeData.getWeight_list());
                    }

                    if (homeData.getArticle_list() != null) {
                        allArticles.addAll(homeData.getArticle_list());
                    }
                    loaded = true;
                    adapter.setArticles(articles);
                    adapter.setHomeData(homeData);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String s) {

                Gson gson = new Gson();
                if (pageNum == 1) {
                    // Only the first page is cached, and its raw body is stored even when it turns
                    // out to be empty.
                    SpUtils.put(getHoldingActivity(), channelId, s);
                }
                if (s != null && !"".equals(s)) {
                    // Replaces homeData for every page, so loadMore's hasMore check follows the
                    // latest response.
                    homeData = gson.fromJson(s, HomeData.class);
                    // A response counts as empty only when all six lists are null or empty.
                    // On the first page hasData then stays false so a tap on the stateful layout
                    // can retry.
                    if ((homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0) && (homeData.getSpecial_list() == null || homeData.getSpecial_list().size() == 0)
                            && (homeData.getTop_list() == null || homeData.getTop_list().size() == 0) && (homeData.getWeight_list() == null || homeData.getWeight_list().size() == 0)
                            && (homeData.getArticle_list() == null || homeData.getArticle_list().size() == 0) && (homeData.getRebang_list() == null || homeData.getRebang_list().size() == 0)) {
                        if (pageNum == 1) {
                            hasData = false;
                            showEmpty();
                        }
                        return;
                    }
                    // Lists are appended in top, weight, article order. A first page with 2 top, 1
                    // weight and 10 article items fills indices 0 to 12. Page 2 then continues
                    // from index 13.
                    hasData = true;
                    showContent();
                    if (homeData.getTop_list() != null) {
                        articles.addAll(homeData.getTop_list());
                    }
                    if (homeData.getWeight_list() != null) {
                        articles.addAll(homeData.getWeight_list());
                    }
                    if (homeData.getArticle_list() != null) {
                        articles.addAll(homeData.getArticle_list());
                    }
                    // A page with banners refreshes all adapter data, then picks the empty or
                    // content view from the adapter's resulting item count.
                    if (homeData.getBanner_list() != null && homeData.getBanner_list().size() != 0) {

                        loaded = true;
                        adapter.setArticles(articles);
                        if (refreshing) {
                            adapter.setHomeData(homeData);
                        }
                        adapter.setGridChannels(channels);
                        adapter.setTopChannels(topChannels);
                        adapter.setCurrentChannel(channelItem);
                        adapter.notifyDataSetChanged();
                        if (adapter.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    } else {
                        // Falls back to allArticles when this response added no articles to the
                        // list.
                        if (articles.size() == 0) {
                            articles = allArticles;
                        }
                        loaded = true;
                        adapter.setArticles(articles);
                        adapter.setGridChannels(channels);
                        adapter.setCurrentChannel(channelItem);
                        adapter.setTopChannels(topChannels);
                        if (refreshing) {
                            adapter.setHomeData(homeData);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null or empty body still refreshes the adapter with what is already
                    // loaded, then chooses the empty or content view from its item count.
                    articles = allArticles;
                    loaded = true;
                    adapter.setArticles(articles);
                    adapter.setGridChannels(channels);
                    adapter.setCurrentChannel(channelItem);
                    adapter.setTopChannels(topChannels);
                    if (refreshing) {
                        adapter.setHomeData(homeData);
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                }
            }
        });
    }

    /**
     * Reads the frame from Constant.config, which is a different source from Constant.frame used
     * for the search icon. Each image is loaded only when its URL is non-empty, so otherwise the
     * layout's image stays.
     */
    public void applyFrameImages() {
        FrameBean frame = Constant.config.getBaseConfiguration().getFrame();
        if (!TextUtils.isEmpty(frame.getIndex_page_logo_url())) {
            Glide.with(mContext).load(frame.getIndex_page_logo_url()).into(logoView);
        }

        if (!TextUtils.isEmpty(frame.getIndex_page_bg_url())) {
            Glide.with(mContext).load(frame.getIndex_page_bg_url()).into(backgroundView);
        }
    }
}
