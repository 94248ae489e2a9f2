/*
 * Lists society news articles in pages, with pull-down refresh and pull-up load-more, and can also
 * be driven as a keyword search. refreshNews and loadMore set the shared pageNum and isRefreshing
 * state and then call requestNews. requestNews's reply either replaces the list (refresh) or is
 * appended to it (load more). The isLastPage value from each reply stops further load-more
 * requests.
 */
package com.veldato.panjiang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.adapter.ArticleAdapter5;
import app.core.main.listener.OnLoadFinishListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocietyNewsFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public List<Article> articles;
    public ArticleAdapter5 newsAdapter;

    public int pageSize = 10;
    /**
     * The 1-based page to request. refreshNews resets it to 1, and loadMore increases it before
     * requesting.
     */
    public int pageNum = 1;
    /**
     * Decides whether a successful reply replaces the list (true) or is appended to it (false).
     */
    public boolean isRefreshing = false;
    public boolean isLastPage = false;

    public String keywords;
    public OnLoadFinishListener resultCallback;

    public static SocietyNewsFragment newInstance() {
        return new SocietyNewsFragment();
    }

    @Override
    public void initData() {
        articles = new ArrayList<>();
        newsAdapter = new ArticleAdapter5(getHoldingActivity(), 1, articles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHoldingActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(newsAdapter);

        refreshLayout.setOnRefreshListener(layout -> onPullDownRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onPullUpLoadMore(layout));
        // autoRefresh starts the first page load through the refresh listener set above.
        refreshLayout.autoRefresh();

        recyclerView.scrollToPosition(0);
    }

    private void onPullDownRefresh(RefreshLayout refreshLayout) {
        refreshNews();
    }

    private void onPullUpLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * Stores the keywords and callback, then reloads from page 1. The callback stays set and is
     * also called after every later successful non-empty reply, including plain refreshes.
     */
    public void search(final String keywords, OnLoadFinishListener callback){
        this.keywords = keywords;
        this.resultCallback = callback;
        refreshNews();
    }

    /**
     * Changes the keywords for the next request without loading anything.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public View initView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_society_news, null);
        recyclerView = rootView.findViewById(R.id.rv_content);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        statefulLayout = rootView.findViewById(R.id.statefulLayout);
        return rootView;
    }


    /**
     * The refresh header is closed right after the request is queued; the list changes later, when
     * the reply arrives.
     */
    public final void refreshNews() {
        isRefreshing = true;
        pageNum = 1;
        requestNews();

        if(refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }

    /**
     * On the last page only the footer is closed. Otherwise the next page is requested, for
     * example page 3 after page 2.
     */
    public final void loadMore() {
        if (isLastPage) {
            refreshLayout.finishLoadMore();
            return;
        } else {
            isRefreshing = false;
        }

        pageNum++;
        requestNews();

        refreshLayout.finishLoadMore();
    }

    public final void requestNews() {
        // Captured so the failure handler can tell whether pageNum has moved on since this
        // request. If page 3 fails while pageNum is still 3, pageNum goes back to 2; if a refresh
        // has meanwhile reset pageNum to 1, it is left alone.
        final int requestedPage = pageNum;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            // A null keywords value leaves the key out of the body, because put with null removes
            // the mapping.
            jsonObject.put("keywords", keywords);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.pageRevelationsArticle, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Log.d("debug", "getSocietyNews--onSuccess==" + responseObj);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(responseObj)) {
                    Type listType = new TypeToken<ResultData<Article>>(){}.getType();
                    ResultData<Article> data = gson.fromJson(responseObj, listType);
                    if(resultCallback != null) {
                        resultCallback.onLoadFinished();
                    }
                    // isLastPage is taken from every reply, so a refresh that returns a page that
                    // is not the last one re-enables load-more.
                    isLastPage = data.isIsLastPage();
                    List<Article> list = data.getList();
                    if (list != null && list.size() > 0) {
                        showContent();
                        if (isRefreshing) {
                            articles.clear();
                        }
                        articles.addAll(list);
                        newsAdapter.notifyDataSetChanged();
                    } else if (isRefreshing || articles.isEmpty()) {
                        // An empty page shows the empty-content state unless earlier pages are
                        // shown.
                        showEmpty(R.string.empty_content, R.mipmap.empty_content);
                    }
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                Log.d("debug", "getSocietyNews--onFailure==" + reasonObj);
                // A failed load-more page is asked for again on the next pull-up.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum = requestedPage - 1;
                }
                if(!mNetConnected){
                    showOffLine();
                }
            }
        });
    }


}
