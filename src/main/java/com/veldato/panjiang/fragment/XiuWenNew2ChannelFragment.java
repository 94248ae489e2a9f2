/*
 * Shows one channel's articles in a pull-to-refresh list, fetching pages of ten from the home-data
 * endpoint and storing the raw first-page response in SpUtils under the channel id as a fallback.
 * newInstance stores the channel in the arguments; onCreate restores it and registers for bus
 * events; initView builds the adapter over the shared articles list and starts an automatic
 * refresh. Pull-down calls refresh, which resets to page one. Pull-up calls loadMore, which
 * advances the page only while the last response reports more. Both go through loadHomeData, whose
 * callbacks rebuild the list and choose the empty or content state, while article action events
 * patch like and collect flags in place.
 */
package com.veldato.panjiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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

import app.event.ArticleActionEvent;
import app.event.ResumeEvent;
import app.util.SpUtils;
import app.adapter.HomeAdapter2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class XiuWenNew2ChannelFragment extends BaseFragment {

    public RecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;

    public HomeAdapter2 adapter;

    /**
     * Sent as a string in each request body.
     */
    public int pageSize = 10;

    /**
     * 1-based page of the last request; refresh resets it to 1, loadMore increments it before
     * requesting, and a failed load-more steps it back.
     */
    public int pageNum = 1;

    public ChannelItem channel;
    /**
     * Set false when a refresh, or a load while nothing is listed, finds no content, which is what
     * lets a tap on the state layout retry.
     */
    public boolean hasContent;

    /**
     * Most recent parsed response, or the stored one after a failure; its hasMore flag gates
     * loadMore, and on a refresh it is handed to the adapter.
     */
    public HomeData homeData = new HomeData();
    /**
     * The list the adapter renders. The field can later be pointed at cachedArticles, after which
     * clear and addAll act on that cache list.
     */
    public List<Article> articles = new ArrayList<Article>();
    /**
     * Filled from the stored first-page response in onFailure, and shown when a response is blank
     * or yields no articles while articles is empty.
     */
    public List<Article> cachedArticles = new ArrayList<Article>();
    public String channelId = "";
    public boolean refreshed = false;
    public List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
    /**
     * Filled from the channel's children in initView and given to the adapter as its channel list.
     */
    public List<ChannelItem> childChannels = new ArrayList<ChannelItem>();

    /**
     * True from refresh until the next loadMore; on success it decides whether articles is cleared
     * before the new page is appended and whether the adapter's home data is replaced.
     */
    public boolean refreshing = false;

    /**
     * The item is kept in fields and in the arguments, which a fragment the system recreates gets
     * back in onCreate; channelItem must be non-null.
     */
    public static XiuWenNew2ChannelFragment newInstance(ChannelItem channelItem){
        XiuWenNew2ChannelFragment xiuwenChannelFragment = new XiuWenNew2ChannelFragment();
        xiuwenChannelFragment.channel = channelItem;
        xiuwenChannelFragment.channelId = channelItem.getChannelid();
        Bundle args = new Bundle();
        args.putSerializable("channel", channelItem);
        xiuwenChannelFragment.setArguments(args);
        return xiuwenChannelFragment;
    }

    @Override
    public View initView() {
        final View view = View.inflate(getActivity(), R.layout.fragment_information_list, null);
        recyclerView = view.findViewById(R.id.recyclerview);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        statefulLayout = view.findViewById(R.id.information_state_layout);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // The adapter keeps these list references, so later updates go through its setters
        // followed by notify calls.
        childChannels.addAll(channel.getChildren());
        adapter = new HomeAdapter2(null,articles, this,homeData, getContext(),childChannels,channelItems,channel);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Fires onRefresh, which calls refresh and requests page 1; the adapter is already set, so
        // the first response has something to update.
        refreshLayout.autoRefresh();
        statefulLayout.setOnClickListener(this::onStatefulClick);
        return view;
    }

    /**
     * A tap retries only when no content is showing and the refresh layout is idle, so taps during
     * a load or over a filled list do nothing.
     */
    private void onStatefulClick(View view) {
        if (!hasContent && refreshLayout.getState() == RefreshState.None) {
            showContent();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Restoring the channel from the arguments gives a recreated fragment its channel too; the
     * isRegistered check avoids a second registration, which EventBus rejects with an exception.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (ChannelItem) getArguments().getSerializable("channel");
        channelId = channel.getChannelid();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Every resume broadcasts a ResumeEvent before the base class resumes.
        EventBus.getDefault().post(new ResumeEvent());
        super.onResume();
    }

    /**
     * Finds the first article whose id matches and returns if there is none, then applies the
     * action compared case-insensitively. Like and unlike set the flag and move the count by one,
     * so a like on an article showing 5 makes it 6; collect and uncollect set only the collect
     * flag. Any other action leaves the article unchanged but still redraws that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent event){
        String articleid = event.getArticleId();
        int index = -1;
        for (int i = 0; i < articles.size(); i++) {
            if(articles.get(i).getArticleid().equals(articleid)){
                index = i;
                break;
            }
        }
        if(index == -1){
            return;
        }
        if("like".equals(event.getAction().toLowerCase())){
            articles.get(index).setWhetherLike(true);
            articles.get(index).setLikeNumber(articles.get(index).getLikeNumber() + 1);
        }else if("unlike".equals(event.getAction().toLowerCase())){
            articles.get(index).setWhetherLike(false);
            articles.get(index).setLikeNumber(articles.get(index).getLikeNumber() - 1);
        }else if("collect".equals(event.getAction().toLowerCase())){
            articles.get(index).setWhetherCollect(true);
        }else if("uncollect".equals(event.getAction().toLowerCase())){
            articles.get(index).setWhetherCollect(false);
        }
        adapter.setArticles(articles);
        adapter.notifyItemChanged(index);
    }

    public void loadMore() {
        // Clearing the flag makes the next success append rather than replace; e.g. with pageNum 2
        // and hasMore true it requests page 3, otherwise it only ends the load-more animation.
        refreshing = false;
        // pageNum advances only when a request is sent.
        if(TextUtils.isEmpty(channelId)){return;}
        if (homeData.isHasMore() && mNetConnected) {
            this.pageNum += 1;
            loadHomeData(this.channelId);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    public void refresh() {
        this.pageNum = 1;
        // The flag makes the next success empty articles first and replace the adapter's home
        // data.
        refreshing = true;
        this.loadHomeData(this.channelId);
    }

    /**
     * Posts channel id, page number and page size; onSuccess merges the page into articles and
     * updates the adapter, and onFailure falls back to the stored first page.
     */
    public void loadHomeData(final String channelId) {
        // Captured because pageNum can change before the callback runs.
        final int requestedPage = pageNum;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelid", channelId);
            jsonObject.put("pageNum", this.pageNum);
            jsonObject.put("pageSize", "" + this.pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.appHomeData, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("dev", "getHomeData==" + response);
                // Both finish calls run on each success so whichever gesture started the load
                // stops its animation.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                Gson gson = new Gson();
                // the first page is cached for use when the request fails
                if (pageNum == 1) {
                    // pageNum is read here when the callback runs, not as requested, and the
                    // response is stored before the blank check.
                    SpUtils.putString(getHostActivity(XiuWenNew2ChannelFragment.this), channelId, response);
                }
                // A blank response shows cachedArticles and picks the empty or content state from
                // the adapter's item count.
                if (response == null || "".equals(response)) {
                    articles = cachedArticles;
                    refreshed = true;
                    adapter.setArticles(articles);
                    adapter.setRebangList(channelItems);
                    adapter.setChannelList(childChannels);
                    if (refreshing){
                        adapter.setHomeData(homeData);
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                } else {
                    homeData = gson.fromJson(response, HomeData.class);
                    // A page counts as empty only when all six lists are null or empty; the early
                    // return leaves articles and the adapter untouched and, unless earlier pages
                    // are shown, sets hasContent false so a tap can retry.
                    if ((homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0) &&
                            (homeData.getSpecial_list() == null || homeData.getSpecial_list().size() == 0) &&
                            (homeData.getTop_list() == null || homeData.getTop_list().size() == 0) &&
                            (homeData.getWeight_list() == null || homeData.getWeight_list().size() == 0) &&
                            (homeData.getArticle_list() == null || homeData.getArticle_list().size() == 0) &&
                            (homeData.getRebang_list() == null || homeData.getRebang_list().size() == 0)
                    ) {
                        if (refreshing || articles.isEmpty()) {
                            hasContent = false;
                            showEmpty();
                        }
                        return;
                    }
                    // On a refresh the list is emptied first; top, weight and article lists are
                    // then appended in that order, so a second page of ten after a first of ten
                    // gives twenty rows.
                    hasContent = true;
                    showContent();
                    if (refreshing){
                        articles.clear();
                    }
                    if (homeData.getTop_list() != null) {
                        articles.addAll(homeData.getTop_list());
                    }
                    if (homeData.getWeight_list() != null) {
                        articles.addAll(homeData.getWeight_list());
                    }
                    if (homeData.getArticle_list() != null) {
                        articles.addAll(homeData.getArticle_list());
                    }
                    // Without banners, an empty merged list falls back to cachedArticles, and the
                    // content state set above stays without an item-count check.
                    if (homeData.getBanner_list() == null || homeData.getBanner_list().size() == 0) {
                        if (articles.size() == 0) {
                            articles = cachedArticles;
                        }
                        refreshed = true;
                        adapter.setArticles(articles);
                        adapter.setRebangList(channelItems);
                        adapter.setChannelList(childChannels);
                        if (refreshing){
                            adapter.setHomeData(homeData);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // With banners, the adapter's item count decides between the empty and
                        // content states.
                        refreshed = true;
                        adapter.setArticles(articles);
                        if (refreshing){
                            adapter.setHomeData(homeData);
                        }
                        adapter.setRebangList(channelItems);
                        adapter.setChannelList(childChannels);
                        adapter.notifyDataSetChanged();
                        if (adapter.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String failure) {
                Gson gson = new Gson();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // A failed load-more page is asked for again on the next pull-up.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    // The equality check leaves pageNum alone when a refresh has since reset it to
                    // 1; otherwise a failed page 3 turns pageNum from 3 back to 2.
                    pageNum--;
                }
                // fall back to the cached first page
                String homeData2 = SpUtils.getString(getParentActivity(XiuWenNew2ChannelFragment.this), channelId, null);
                if (!TextUtils.isEmpty(homeData2)) {
                    homeData = gson.fromJson(homeData2, HomeData.class);
                    // A stored value that parses to null ends the fallback with the list
                    // unchanged.
                    if (homeData == null) {
                        return;
                    }
                    // The stored page's lists are appended to cachedArticles, which is shown only
                    // when articles is empty; the adapter's home data is replaced even when the
                    // existing rows stay.
                    if (homeData.getTop_list() != null) {
                        cachedArticles.addAll(homeData.getTop_list());
                    }
                    if (homeData.getWeight_list() != null) {
                        cachedArticles.addAll(homeData.getWeight_list());
                    }
                    if (homeData.getArticle_list() != null) {
                        cachedArticles.addAll(homeData.getArticle_list());
                    }
                    if (articles.size() == 0) {
                        articles = cachedArticles;
                    }
                    refreshed = true;
                    adapter.setArticles(articles);
                    adapter.setHomeData(homeData);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Static helpers that read or write this fragment's fields for code holding a reference to it;
     * each setter returns the value it stored.
     */
    public static HomeData setHomeData(XiuWenNew2ChannelFragment xiuWenNew2ChannelFragment, HomeData homeData) {
        xiuWenNew2ChannelFragment.homeData = homeData;
        return homeData;
    }

    public static HomeData getHomeData(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment) {
        return xiuWenNew1ChannelFragment.homeData;
    }

    /**
     * This and getParentActivity both return the holding activity; the request callbacks use them
     * as the context for SpUtils.
     */
    public static BaseActivity getHostActivity(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment) {
        return xiuWenNew1ChannelFragment.getHoldingActivity();
    }

    public static int getPageNum(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment) {
        return xiuWenNew1ChannelFragment.pageNum;
    }

    public static BaseActivity getParentActivity(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment) {
        return xiuWenNew1ChannelFragment.getHoldingActivity();
    }

    public static HomeAdapter2 getAdapter(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment) {
        return xiuWenNew1ChannelFragment.adapter;
    }

    public static List<Article> getCachedArticles(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment) {
        return xiuWenNew1ChannelFragment.cachedArticles;
    }

    public static List<Article> setArticles(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment, List<Article> articles) {
        xiuWenNew1ChannelFragment.articles = articles;
        return articles;
    }

    public static List<Article> getArticles(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment) {
        return xiuWenNew1ChannelFragment.articles;
    }

    /**
     * Reports whether the last request began as a refresh rather than a load-more.
     */
    public static boolean isRefreshing(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment){
        return xiuWenNew1ChannelFragment.refreshing;
    }

    public static boolean setHasContent(XiuWenNew2ChannelFragment xiuWenNew1ChannelFragment, boolean hasContent){
        xiuWenNew1ChannelFragment.hasContent = hasContent;
        return hasContent;
    }
}
