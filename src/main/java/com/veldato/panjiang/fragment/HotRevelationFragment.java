/*
 * Shows a paged list of revelation items fetched with a POST request, where pull-to-refresh
 * reloads page 1 and load-more asks for the next page. initView binds the views, and initData
 * builds the adapter over the shared revelations list and starts an automatic refresh.
 * reloadFirstPage and loadNextPage set pageNum and refreshing before sending. The response
 * callback reads those fields to decide whether the page replaces the list or is appended to it.
 * search stores the keyword and an optional listener, then reloads from page 1.
 */
package com.veldato.panjiang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.Model.RevelationModel;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.adapter.RevelationAdapter;
import app.core.main.listener.OnLoadFinishListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爆料页
 */

public class HotRevelationFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public RevelationAdapter adapter;
    /**
     * Backing list shared with the adapter; the success callback clears it or appends to it and
     * then notifies the adapter.
     */
    public List<RevelationModel> revelations;
    public int pageSize = 10;
    /**
     * 1-based page number: reloadFirstPage resets it to 1, loadNextPage increments it, and a
     * failed load-more decrements it again.
     */
    public int pageNum = 1;
    /**
     * Read when the response arrives, not when the request is sent: set true by reloadFirstPage
     * and false by loadNextPage.
     */
    public boolean refreshing = false;   //是否为刷新（刷新时先清空列表）
    /**
     * Updated from every parsed response; while true, loadNextPage only ends the load-more
     * animation.
     */
    public boolean isLastPage = false;   //是否是最后一页
    /**
     * Optional; it stays set after search, so it is also called for later refreshes and load-more
     * pages.
     */
    public OnLoadFinishListener loadCallback;

    /**
     * A null value makes JSONObject.put drop the "keywords" key, so a request without a search
     * omits it.
     */
    public String keywords;   //搜索关键字

    public HotRevelationFragment() {}

    public static HotRevelationFragment newInstance() {
        HotRevelationFragment fragment = new HotRevelationFragment();
        return fragment;
    }

    /**
     * Replaces both the keyword and the listener, so passing a null listener stops later
     * notifications.
     */
    public void search(String key, OnLoadFinishListener loadCallback) {
        this.keywords = key;
        this.loadCallback = loadCallback;
        reloadFirstPage();
    }

    /**
     * 爆料列表
     */
    public final void requestRevelations() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("keywords", keywords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Asynchronous: pageNum and refreshing are read again in the callbacks, after the caller
        // has already returned.
        RequestUtils.postRequest(RequestUrl.pageRevelations, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Log.d("dev", "getHotRevelation--onSuccess==" + responseObj);
                Gson gson = new Gson();
                // An empty response body changes nothing: the listener is not called and the list
                // is left as it is.
                if (!TextUtils.isEmpty(responseObj)) {
                    ResultData resultData = gson.fromJson(responseObj, new TypeToken<ResultData<RevelationModel>>() {
                    }.getType());
                    // Stored before the list is checked, so an empty final page still stops
                    // further load-more requests.
                    isLastPage = resultData.isIsLastPage();
                    if (loadCallback != null) {
                        loadCallback.onLoadFinished();
                    }
                    final List<RevelationModel> list = resultData.getList();
                    if (list != null && list.size() > 0) {
                        showContent();
                        // On refresh the old rows are replaced: with 20 rows shown, a page-1 reply
                        // of 10 leaves 10, while a load-more reply would make 30.
                        if (refreshing) {
                            revelations.clear();
                        }
                        revelations.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A missing or empty list on any page, load-more included, switches the
                        // layout to the empty state.
                        showEmpty(R.string.no_search_data_tip, R.mipmap.ic_empty);
                    }
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                Log.d("dev", "getHotRevelation--onFailure==" + reasonObj);
                // A failed load-more steps pageNum back so the same page is asked for again.
                if (!refreshing && pageNum > 1) {
                    pageNum--;
                }
                // mNetConnected comes from BaseFragment; other failures only log and adjust
                // pageNum.
                if (!mNetConnected) {
                    showOffLine();
                }
            }
        });
    }

    /**
     * 加载更多
     */
    public final void loadNextPage() {
        // Nothing is requested on the last page; only the load-more animation is stopped.
        if (isLastPage) {
            refreshLayout.finishLoadMore();
        } else {
            // Set before the request so the response is appended instead of clearing the list.
            refreshing = false;
            pageNum++;
            requestRevelations();
            // The animation ends right after the request is sent, not when the response arrives.
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 刷新，重新加载第一页
     */
    public final void reloadFirstPage() {
        // Both fields are reset before the request, because the callback reads them when the page
        // comes back.
        refreshing = true;
        pageNum = 1;
        requestRevelations();
        // search can run before initView has bound the refresh layout, so it may still be null
        // here.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Only stores the keyword; it takes effect with the next request, not immediately.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public void initData() {
        // The same list instance is handed to the adapter, which is why the callback changes it in
        // place.
        revelations = new ArrayList<>();
        adapter = new RevelationAdapter(getHoldingActivity(), 0, revelations);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        //设置监听
        refreshLayout.setOnRefreshListener(refresh -> reloadFirstPage());
        refreshLayout.setOnLoadMoreListener(loadMore -> loadNextPage());
        // Starts the first load through the refresh listener set just above, so page 1 is
        // requested with refreshing true.
        refreshLayout.autoRefresh();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_revelation, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // statefulLayout is the inherited field used by showContent, showEmpty and showOffLine.
        statefulLayout = view.findViewById(R.id.statefulLayout);
        return view;
    }
}
