/*
 * Shows one channel's home feed in a RecyclerView inside a pull-to-refresh layout, with paging and
 * an offline cache. initView builds HomeAdapter3 over the articles list and renders any page-1
 * response stored under the channel id. initData starts a refresh, which snapshots the current
 * articles, clears them and requests page 1, while load-more requests the next page. Every
 * response, fresh or stored, goes through renderHomeData, which appends its top, weight and
 * article lists to articles and hands the lists and the parsed HomeData to the adapter. The
 * fragment also listens on EventBus for like and collect actions and patches the matching article.
 */
package com.veldato.panjiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.adapter.HomeAdapter3;
import app.util.SpUtils;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.HomeData;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.event.ArticleActionEvent;
import app.event.ResumeEvent;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道
 */

public class HomeModuleChannelFragment extends BaseFragment {
    public String channelId;
    public RecyclerView recyclerView;
    /**
     * Page size sent with each request. pageNum below is the 1-based page to request next: refresh
     * resets it to 1, and a failed load-more steps it back.
     */
    public int pageSize = 10;
    public int pageNum = 1;
    /**
     * The list the adapter shows. renderHomeData appends each page to it, so it grows across
     * load-more pages until refresh clears it.
     */
    public List<Article> articles = new ArrayList<>();
    /**
     * Copy of articles taken at the start of refresh. It is shown when the refreshed response is
     * empty, or when a response without banners adds no articles.
     */
    public List<Article> cachedArticles = new ArrayList<>();
    public HomeAdapter3 adapter;
    /**
     * Latest parsed response; loadMore reads its hasMore flag to decide whether to ask for another
     * page.
     */
    public HomeData homeData = new HomeData();
    public SmartRefreshLayout refreshLayout;
    public boolean dataLoaded = false;
    public boolean hasContent; // 当无频道时，如果当前频道有内容，则没有无内容页面
    public boolean showTop=false; //是否显示置顶样式
    /**
     * renderHomeData passes homeData to the adapter only while refreshing, so a load-more page
     * does not replace what page 1 set.
     */
    public boolean refreshing = true;//是否为刷新状态

    public List<ChannelItem> channelItems = new ArrayList<>();
    public List<ChannelItem> extraChannels = new ArrayList<>();
    public ChannelItem channelItem;

    /**
     * channelItems, channelItem and showTop go into the arguments and are restored in onCreate,
     * while channelId is kept only on the field. channelItems must be a Serializable list, such as
     * an ArrayList, for the cast to succeed.
     */
    public static HomeModuleChannelFragment newInstance(String channelId, List<ChannelItem> channelItems, ChannelItem channelItem,boolean showTop) {
        HomeModuleChannelFragment fragment = new HomeModuleChannelFragment();
        fragment.channelItems = channelItems;
        fragment.channelItem = channelItem;
        fragment.channelId = channelId;
        fragment.showTop=showTop;
        Bundle args = new Bundle();
        args.putSerializable("channelItems", (Serializable) channelItems);
        args.putSerializable("channelItem", channelItem);
        args.putBoolean("showTop", showTop);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example: after refresh has cleared articles, a page-1 response with two top, no weight and
     * eight normal articles fills articles with ten entries in that order. A page-2 response with
     * ten more makes twenty. A null or empty response instead shows the refresh snapshot, and
     * shows the empty state only when the adapter then has no items.
     */
    public final void renderHomeData(String response) {
        Gson gson = new Gson();
        if (response == null || "".equals(response)) { //无数据  显示缓存
            articles = cachedArticles;
            dataLoaded = true;
            adapter.setArticles(articles);
            adapter.setChannels(channelItems);
            adapter.setTemplateChannel(channelItem);
            if (refreshing) {
                adapter.setHomeData(homeData);
            }
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() == 0) {
                showEmpty(R.string.column_empty, R.mipmap.icon_no_content);
            }
        } else {
            homeData = gson.fromJson(response, HomeData.class);  //有数据，且不为空
            // A null parse result leaves the view and the lists as they were.
            if (homeData == null) {

            } else {
                // When all six lists are empty, the empty page shows only for page 1 and only if
                // there are also no channel items. Otherwise the channel items still count as content.
                if ((homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0) &&
                        (homeData.getSpecial_list() == null || homeData.getSpecial_list().size() == 0) &&
                        (homeData.getTop_list() == null || homeData.getTop_list().size() == 0) &&
                        (homeData.getWeight_list() == null || homeData.getWeight_list().size() == 0) &&
                        (homeData.getArticle_list() == null || homeData.getArticle_list().size() == 0) &&
                        (homeData.getRebang_list() == null || homeData.getRebang_list().size() == 0)) {
                    if (channelItems == null || channelItems.size() == 0) {
                        if (pageNum == 1) {
                            hasContent = false;
                            showEmpty();
                        }
                        return;
                    }
                }
                // Reached when any list has data or channel items exist; the three article lists
                // are appended in top, weight, article order.
                hasContent = true;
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
                if (homeData.getBanner_list() != null && homeData.getBanner_list().size() != 0) { //有barner
                    dataLoaded = true;
                    adapter.setArticles(articles);
                    if (refreshing) {
                        adapter.setHomeData(homeData);
                    }
                    adapter.setChannels(channelItems);
                    adapter.setTemplateChannel(channelItem);
                    adapter.notifyDataSetChanged();
                } else { //无barner
                    // With no banners and nothing appended, articles is pointed at the refresh
                    // snapshot. From then on both fields name the same list until the next
                    // refresh.
                    if (articles.size() == 0) {
                        articles = cachedArticles;
                    }
                    dataLoaded = true;
                    adapter.setArticles(articles);
                    adapter.setChannels(channelItems);
                    if (refreshing) {
                        adapter.setHomeData(homeData);
                    }
                    adapter.setTemplateChannel(channelItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * pageNum is sent as a number and pageSize as a string. Only page-1 responses are cached,
     * keyed by the channel id passed in, which is the same key loadCache reads. On failure the
     * cached page is rendered only when page 1 was requested.
     */
    public void requestData(String channelId) {
        // pageNum is read when the request is built, which is why loadMore increments it before
        // calling here.
        final JSONObject params = new JSONObject();
        try {
            params.put("channelid", channelId);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.appHomeData, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                if (getPageNum(HomeModuleChannelFragment.this) == 1) {
                    SpUtils.putString(activityOf(HomeModuleChannelFragment.this), channelId, response);
                }
                applyCachedData(HomeModuleChannelFragment.this, response);
            }

            @Override
            public void onFailure(String message) {
                // A failed load-more page is asked for again by the next load-more.
                if (pageNum != 1) {
                    pageNum--;
                    return;
                }
                // The offline state shows only when page 1 failed and nothing is stored for the
                // channel.
                String cached = SpUtils.getString(activityForCache(HomeModuleChannelFragment.this), channelId, null);
                if (TextUtils.isEmpty(cached)){
                   showOffLine();
                }else if (getPageNum(HomeModuleChannelFragment.this) == 1) {
                    applyCachedData(HomeModuleChannelFragment.this,cached);
                }
            }
        });
    }

    /**
     * Both fresh and stored responses pass through here to renderHomeData.
     */
    public static void applyCachedData(HomeModuleChannelFragment fragment, String s) {
        fragment.renderHomeData(s);
    }

    /**
     * 重试
     */
    private void onRetry(View view) {
        // Retry starts a refresh only when no content is showing and the refresh layout is idle,
        // so taps during a refresh or on a filled list do nothing. autoRefresh fires the refresh
        // listener, which calls refresh.
        if (!hasContent && refreshLayout.getState() == RefreshState.None) {
            showContent();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 缓存数据
     */
    public void loadCache() {
        // Reads the key requestData writes for page 1, the channel id. With nothing stored, the
        // list stays as the adapter was built.
        String cache=SpUtils.getString(getHoldingActivity(),channelItem.getChannelid(),null);
        if(!TextUtils.isEmpty(cache)){
            renderHomeData(cache);
        }
    }

    /**
     * 上拉加载
     */
    public void loadMore() {
        refreshing = false;
        // With no further pages, or no network, this only ends the load-more animation.
        if (!homeData.isHasMore() || !mNetConnected) {
            refreshLayout.finishLoadMore();
        } else {
            int homeItemsCount = articles.size();
            // pageNum advances only when the next page is requested.
            pageNum++;
            requestData(channelItem.getChannelid());
            // The animation ends as soon as the request is sent, not when its response arrives.
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        refreshing = true;
        pageNum = 1;
        // The snapshot is taken before articles is cleared, because renderHomeData falls back to
        // it when the refreshed response brings nothing.
        cachedArticles = new ArrayList<>(articles);
        articles.clear();
        requestData(channelItem.getChannelid());
        refreshLayout.finishRefresh();
    }

    @Override
    public void initData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_home_module_channel, null);
        recyclerView = view.findViewById(R.id.rv_home);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        statefulLayout = view.findViewById(R.id.state_found);


        // The adapter starts with the articles list and homeData object; renderHomeData later
        // hands it the current ones through its setters.
        adapter = new HomeAdapter3(articles, this,
                homeData, getContext(), extraChannels, channelItem,showTop);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Renders the stored page at once; a later refresh copies it into cachedArticles before
        // clearing.
        loadCache();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        statefulLayout.setOnClickListener(view1 -> onRetry(view1));


        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments set by newInstance refill the fields, so a recreated fragment gets the same
        // channel data; channelId is not among them.
        channelItems = (List<ChannelItem>) getArguments().getSerializable("channelItems");
        channelItem = (ChannelItem) getArguments().getSerializable("channelItem");
        showTop = getArguments().getBoolean("showTop");
        // Registering only when not yet registered avoids the exception EventBus throws on a
        // second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    // Updates the like and collect state of the article named by the event.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent interaction) {
        // Only the first article with the matching id is changed, and an id not in the list
        // returns with nothing changed. Actions compare case-insensitively. Example: likeNumber 5
        // with "LIKE" becomes liked with 6, and "unlike" takes it back to 5. Any other action
        // changes nothing but still reaches setArticles.
        String articleid = interaction.getArticleId();
        int position = -1;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getArticleid().equals(articleid)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        if ("like".equals(interaction.getAction().toLowerCase())) {
            articles.get(position).setWhetherLike(true);
            articles.get(position).setLikeNumber(articles.get(position).getLikeNumber()+1);
        } else if ("unlike".equals(interaction.getAction().toLowerCase())) {
            articles.get(position).setWhetherLike(false);
            articles.get(position).setLikeNumber(articles.get(position).getLikeNumber()-1);
        } else if ("collect".equals(interaction.getAction().toLowerCase())) {
            articles.get(position).setWhetherCollect(true);
        } else if ("uncollect".equals(interaction.getAction().toLowerCase())) {
            articles.get(position).setWhetherCollect(false);
        }
        adapter.setArticles(articles);
    }

    @Override
    public void onResume() {
        // ResumeEvent is posted before super.onResume runs.
        EventBus.getDefault().post(new ResumeEvent());
        super.onResume();
    }

    /**
     * Static accessors the request listener uses to read pageNum and reach the holding activity.
     */
    public static int getPageNum(HomeModuleChannelFragment fragment) {
        return fragment.pageNum;
    }

    public static BaseActivity activityOf(HomeModuleChannelFragment fragment) {
        return fragment.getHoldingActivity();
    }

    public static BaseActivity activityForCache(HomeModuleChannelFragment fragment) {
        return fragment.getHoldingActivity();
    }
}
