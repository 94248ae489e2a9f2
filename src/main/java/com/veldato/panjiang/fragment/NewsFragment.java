/*
 * Shows one channel's article feed in a vertical RecyclerView with pull-to-refresh and pull-up
 * paging, and keeps like and collect flags in step with EventBus events. initView first fills the
 * list from the page-1 JSON cached under the channel id in SpUtils, then initData starts a
 * refresh. refreshData and loadMoreData both go through requestHomeData, which appends top, weight
 * and article lists to articles and hands them with the parsed HomeData to the adapter. pageNum,
 * refreshing, articles, tempArticles and homeData are shared between these steps and the response
 * callbacks, and the callbacks read pageNum as it is when they run.
 */
package com.veldato.panjiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.HomeData;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.event.ArticleActionEvent;
import app.event.CollectEvent;
import app.event.ResumeEvent;
import app.util.SpUtils;
import app.adapter.HomeAdapter4;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */

public class NewsFragment extends BaseFragment {

    /**
     * Sent as the string "10" in every request; no code here changes it.
     */
    public int pageSize = 10;
    /**
     * One-based page index of the next request; refreshData resets it to 1, loadMoreData raises
     * it, and a failed later page lowers it back.
     */
    public int pageNum = 1;

    public HomeAdapter4 adapter;
    public RecyclerView recyclerView;
    /**
     * The list given to the adapter. refreshData and loadCachedData make tempArticles and articles
     * point to one list, after which a change through either name shows in both.
     */
    public List<Article> articles = new ArrayList<Article>();
    public List<Article> tempArticles = new ArrayList<Article>();
    public SmartRefreshLayout refreshLayout;

    public ChannelItem channelItem;

    public String channelId;

    /**
     * Last HomeData parsed from a response or the cache; its hasMore flag decides whether
     * loadMoreData asks for another page.
     */
    public HomeData homeData = new HomeData();

    /**
     * Set once any data, cached or fetched, has reached the adapter; setUserVisibleHint uses it to
     * tell a finished but empty load from no load yet.
     */
    public boolean dataReady = false;
    /**
     * True for page-1 loads from refreshData and false for loadMoreData; only a true value lets a
     * response replace the adapter's header HomeData.
     */
    public boolean refreshing = false;
    /**
     * True once a response had at least one non-empty list; onStatefulRetry only retries while it
     * is false.
     */
    public boolean contentLoaded;

    /**
     * The channel is stored both in fields and in the arguments Bundle, because only the arguments
     * survive when the system recreates the fragment.
     */
    public static NewsFragment newInstance(ChannelItem channelItem) {
        NewsFragment fragment = new NewsFragment();
        fragment.channelItem = channelItem;
        fragment.channelId = channelItem.getChannelid();
        Bundle args = new Bundle();
        args.putSerializable("channelItem", channelItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_news, null);
        recyclerView = view.findViewById(R.id.home_recycler4);
        refreshLayout = view.findViewById(R.id.home_refresh);
        statefulLayout = view.findViewById(R.id.stateful);
        // Built before loadCachedData runs, since that method calls straight into the adapter.
        adapter = new HomeAdapter4(articles, this, homeData, getContext(), channelItem);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The cached page is shown before any listener is set or any request is made, so old
        // content is on screen while the first refresh is under way.
        loadCachedData();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });

        // Tapping the empty or offline view retries, subject to the checks in onStatefulRetry.
        statefulLayout.setOnClickListener(v -> onStatefulRetry(v));

        return view;
    }

    @Override
    public void initData() {
        // autoRefresh fires the OnRefreshListener set in initView, which leads to refreshData and
        // a page-1 request.
        refreshLayout.autoRefresh();
        // 返回顶部
        recyclerView.scrollToPosition(0);
    }

    //重试操作
    private void onStatefulRetry(View v) {
        // Retries only while no content has arrived and no refresh or load-more is in progress, so
        // repeated taps do not start overlapping requests.
        if (!contentLoaded && refreshLayout.getState() == RefreshState.None) {
            showContent();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Posts one page for channelId. On success the parsed lists are appended to articles. On a
     * page 1 failure the cached page 1 is shown if present, otherwise the offline view.
     */
    public void requestHomeData(final String channelId) {
        // Captured so onFailure can tell whether pageNum still belongs to this request or has been
        // moved by another pull-up.
        final int requestedPage = pageNum;
        JSONObject json = new JSONObject();
        try {
            json.put("channelid", channelId);
            json.put("pageNum", pageNum);
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were set.
            json.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.appHomeData, json, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                // The raw page-1 text, empty or not, replaces the cached copy for this channel.
                if (pageNum == 1) {
                    SpUtils.putString(getHoldingActivity(), channelId, responseObj);
                }
                if (!TextUtils.isEmpty(responseObj)) {
                    homeData = gson.fromJson(responseObj, HomeData.class);

                    // If all six lists are missing or empty, show the empty state (unless earlier
                    // pages are already shown) and leave articles and the adapter untouched.
                    if ((homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0) &&
                            (homeData.getSpecial_list() == null || homeData.getSpecial_list().size() == 0) &&
                            (homeData.getTop_list() == null || homeData.getTop_list().size() == 0) &&
                            (homeData.getWeight_list() == null || homeData.getWeight_list().size() == 0) &&
                            (homeData.getArticle_list() == null || homeData.getArticle_list().size() == 0) &&
                            (homeData.getRebang_list() == null || homeData.getRebang_list().size() == 0)) {
                        if (pageNum > 1 && articles.size() > 0)
                            return;
                        contentLoaded = false;
                        showEmpty();
                        return;
                    }

                    // Top, weight and article lists are appended in that order to what is already
                    // shown; banner, special and rebang lists are not added to articles.
                    contentLoaded = true;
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

                    // Both branches mark the data ready, push articles, and replace the header
                    // HomeData only on a refresh. They differ in that, with no banners, an empty
                    // result list falls back to tempArticles. Example: page 1 after refreshData
                    // returns only a special list, so articles stays empty and is swapped for
                    // tempArticles, which refreshData made the same cleared list.
                    if (homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0){
                        if (articles.size() == 0) {
                            articles = tempArticles;
                        }
                        dataReady = true;
                        if (refreshing)
                            adapter.setHomeData(homeData);
                        adapter.setArticles(articles);
                        adapter.notifyDataSetChanged();
                    }

                    else {
                        dataReady = true;
                        adapter.setArticles(articles);
                        if (refreshing) {
                            adapter.setHomeData(homeData);
                        }
                        adapter.notifyDataSetChanged();
                    }

                } else {

                    // With an empty body nothing is parsed, and the shown list becomes
                    // tempArticles as it stands.
                    articles = tempArticles;
                    dataReady = true;
                    adapter.setArticles(articles);
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(String reasonObj) {

                // A failed later page leaves the shown list as it is and is asked for again on the
                // next pull-up.
                if (pageNum > 1) {
                    // Example: load-more moves pageNum from 2 to 3 and page 3 fails, so pageNum
                    // goes back to 2 and the next pull-up asks for 3 again. If another pull-up has
                    // already moved pageNum to 4, it is left alone.
                    if (pageNum == requestedPage)
                        pageNum--;
                    return;
                }
                // On a page-1 failure the cached page-1 JSON is the fallback; with no cache the
                // offline view is shown.
                String homeDataJson = SpUtils.getString(getHoldingActivity(), channelId, null);
                if (!TextUtils.isEmpty(homeDataJson)) {
                    Gson gson = new Gson();
                    if (!TextUtils.isEmpty(homeDataJson)) {
                        homeData = gson.fromJson(homeDataJson, HomeData.class);

                        if (homeData == null)
                            return;

                        // Cached top, weight and article lists go into tempArticles; after
                        // refreshData that is the same list as articles, so passing articles to
                        // the adapter shows them.
                        if (homeData.getTop_list() != null) {
                            tempArticles.addAll(homeData.getTop_list());
                        }
                        if (homeData.getWeight_list() != null) {
                            tempArticles.addAll(homeData.getWeight_list());
                        }
                        if (homeData.getArticle_list() != null) {
                            tempArticles.addAll(homeData.getArticle_list());
                        }
                        dataReady = true;
                        adapter.setArticles(articles);
                        adapter.setHomeData(homeData);
                        adapter.notifyDataSetChanged();

                        // The view state follows the adapter's item count rather than the size of
                        // articles.
                        if (adapter.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }

                } else {
                    showOffLine();
                }
            }
        });
    }

    /**
     * Fills the list from the cached page-1 JSON for channelId, if any; with no cache it changes
     * nothing. Only top and article lists are taken, and articles is pointed at tempArticles so
     * both names share one list from here on.
     */
    public void loadCachedData() {

        String homeDataJson = SpUtils.getString(getHoldingActivity(), channelId, null);
        if (!TextUtils.isEmpty(homeDataJson)) {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(homeDataJson)) {
                homeData = gson.fromJson(homeDataJson, HomeData.class);
                // Gson can return null, for example for the JSON literal null; then nothing from
                // the cache is shown.
                if(homeData == null)
                    return;
                if (homeData.getTop_list() != null) {
                    tempArticles.addAll(homeData.getTop_list());
                }
                if (homeData.getArticle_list() != null) {
                    tempArticles.addAll(homeData.getArticle_list());
                }
                articles = tempArticles;
                dataReady = true;
                adapter.setArticles(tempArticles);
                adapter.setHomeData(homeData);
                adapter.notifyDataSetChanged();

                if (adapter.getItemCount() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }
            }

        }


    }


    /**
     * Loading more never clears the list or replaces header data. pageNum rises only when the
     * next page is requested.
     */
    public void loadMoreData() {
        refreshing = false;
        // hasMore comes from the last parsed homeData, so a page that reported no more stops
        // paging until a refresh parses a new one. mNetConnected is inherited, not set in this
        // class.
        if (homeData.isHasMore() && mNetConnected) {
            int pageSize = this.articles.size();
            pageNum++;
            requestHomeData(channelId);
            // finishLoadMore is called as soon as requestHomeData returns, without waiting for the
            // response callbacks.
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    public void refreshData() {
        refreshing = true;
        pageNum = 1;
        // tempArticles is made to point to the shown list and then cleared, so the shown list is
        // emptied too and both names share it from here on; page-1 results are added to this same
        // list.
        tempArticles = articles;
        tempArticles.clear();

        requestHomeData(channelId);
        // As in loadMoreData, the refresh header is closed right after the request is sent.
        refreshLayout.finishRefresh();

    }

    // 详情页管理收藏、点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detailManage(CollectEvent event) {
        // Finds the first article with this id; if none is in the list the event is ignored. The
        // action is matched without regard to case: like and unlike also add or subtract one from
        // the like count, collect and uncollect only set the flag, and any other action changes
        // nothing but still redraws the row. Example: a "Like" event on an article with 4 likes
        // marks it liked with 5.
        String articleId = event.getArticleId();
        int temp = -1;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getArticleid().equals(articleId)) {
                temp = i;
                break;
            }
        }
        if (temp == -1) return;
        if ("like".equals(event.getAction().toLowerCase())) {
            articles.get(temp).setWhetherLike(true);
            int likenum = articles.get(temp).getLikeNumber();
            articles.get(temp).setLikeNumber(likenum + 1);
        } else if ("unlike".equals(event.getAction().toLowerCase())) {
            articles.get(temp).setWhetherLike(false);
            int likenum = articles.get(temp).getLikeNumber();
            articles.get(temp).setLikeNumber(likenum - 1);
        } else if ("collect".equals(event.getAction().toLowerCase())) {
            articles.get(temp).setWhetherCollect(true);
        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            articles.get(temp).setWhetherCollect(false);
        }
        adapter.setArticles(articles);
        adapter.notifyItemChanged(temp);

        // Unlike manage, this handler also re-checks the empty or content state afterwards.
        if (adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            showContent();
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // EventBus get message
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void manage(ArticleActionEvent event) {
        // Same lookup and updates as detailManage, for ArticleActionEvent, without touching the
        // empty or content state.
        String articleId = event.getArticleId();
        int temp = -1;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getArticleid().equals(articleId)) {
                temp = i;
                break;
            }
        }
        if (temp == -1) return;
        if ("like".equals(event.getAction().toLowerCase())) {
            articles.get(temp).setWhetherLike(true);
            int likenum = articles.get(temp).getLikeNumber();
            articles.get(temp).setLikeNumber(likenum + 1);
        } else if ("unlike".equals(event.getAction().toLowerCase())) {
            articles.get(temp).setWhetherLike(false);
            int likenum = articles.get(temp).getLikeNumber();
            articles.get(temp).setLikeNumber(likenum - 1);
        } else if ("collect".equals(event.getAction().toLowerCase())) {
            articles.get(temp).setWhetherCollect(true);
        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            articles.get(temp).setWhetherCollect(false);
        }
        adapter.setArticles(articles);
        adapter.notifyItemChanged(temp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the fragment stays subscribed until it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the channel is read back from them.
        channelItem = (ChannelItem) getArguments().getSerializable("channelItem");
        channelId = channelItem.getChannelid();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onResume() {
        EventBus.getDefault().post(new ResumeEvent());
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // dataReady is set only after initView has bound the views, so initData can use
        // refreshLayout and recyclerView here. When a finished load left the list empty, the
        // fragment refreshes and returns without passing the hint on to super, whether it is being
        // shown or hidden.
        if (dataReady && (articles == null || articles.size() == 0)) {
            initData();
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
