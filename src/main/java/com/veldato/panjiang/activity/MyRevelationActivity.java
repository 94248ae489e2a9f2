/*
 * Lists the signed-in user's revelation posts page by page in a pull-to-refresh list. initView
 * finds the views, and initData builds the adapter over the revelations list and starts an
 * automatic refresh. refresh and loadMore set pageNum and isRefreshing, then call
 * requestRevelations, whose asynchronous callback appends items or replaces them. An empty first
 * page swaps the list for emptyImage, and the next page with data swaps them back.
 */
package com.veldato.panjiang.activity;

import com.veldato.panjiang.R;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.Model.RevelationModel;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import app.adapter.RevelationAdapter;
import app.bridge.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的爆料列表页。
 */
public class MyRevelationActivity extends BaseActivity {

    public ImageView backButton;
    public ImageView emptyImage;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * Built with the extra argument 1 over the shared revelations list.
     */
    public RevelationAdapter adapter;
    /**
     * The adapter is given this same list, so items change here and notifyDataSetChanged redraws
     * them.
     */
    public List<RevelationModel> revelations;

    /**
     * Pages start at 1, and each request asks for 10 items.
     */
    public int pageSize = 10;
    public int pageNum = 1;
    /**
     * True from a refresh until the next loadMore. It decides whether a successful page replaces
     * the list or is appended to it.
     */
    public boolean isRefreshing = false;
    /**
     * Taken from the last successful response and stops loadMore from sending a request.
     */
    public boolean isLastPage= false;

    /**
     * Needs the views found in initView. autoRefresh goes through onRefreshRequested and loads
     * page 1.
     */
    @Override
    public void initData() {
        revelations = new ArrayList<>();
        adapter = new RevelationAdapter(this, 1, (ArrayList<RevelationModel>) revelations);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
        refreshLayout.autoRefresh();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) $(R.id.statefulLayout2);
        backButton = (ImageView) $(R.id.backButton2);
        emptyImage = (ImageView) $(R.id.emptyImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_revelation);
        // The status bar is set and the base title bar hidden here in onCreate, after the content
        // view is in place.
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
    }

    public final void requestRevelations() {
        JSONObject jsonObject = new JSONObject();
        // The page is captured here so the failure callback steps pageNum back only while it still
        // points at this page. For example, 2 goes back to 1, and page 1 never steps back.
        final int requestedPage = pageNum;
        try {
            // Constant.user must be non-null, and its token is read again for each request.
            jsonObject.put("token", Constant.user.getToken());
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.pageMyRevelations, jsonObject, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("debug", "getMyRevelation--onFailure==" + reasonObj);
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                // The offline state appears only when the base activity reports no connection;
                // other failures leave the list as it is.
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("debug", "getMyRevelation--onSuccess==" + responseObj);
                Gson gson = new Gson();
                // An empty body is ignored, and isLastPage keeps its old value.
                if (!TextUtils.isEmpty(responseObj)) {
                    ResultData<RevelationModel> resultData = gson.fromJson(responseObj, new TypeToken<ResultData<RevelationModel>>(){}.getType());
                    // isLastPage is updated before the list is checked, so an empty final page
                    // still stops loadMore.
                    isLastPage = resultData.isIsLastPage();
                    List<RevelationModel> list = resultData.getList();
                    if ((list != null) && (list.size() > 0)) {
                        if (isRefreshing) {
                            revelations.clear();
                        }
                        revelations.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Any page with items hides emptyImage and shows the list area again.
                        emptyImage.setVisibility(View.GONE);
                        statefulLayout.setVisibility(View.VISIBLE);
                    } else if (isRefreshing) {
                        emptyImage.setVisibility(View.VISIBLE);
                        statefulLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void onRefreshRequested(RefreshLayout layout) {
        refresh();
    }

    private void onLoadMoreRequested(RefreshLayout layout) {
        loadMore();
    }

    /**
     * The indicator is closed right after the request is sent. A failed request steps pageNum back
     * in the callback.
     */
    public final void loadMore() {
        if (isLastPage) {
            refreshLayout.finishLoadMore();
            return;
        }
        isRefreshing = false;
        // Incremented before the response; a failed request steps it back.
        pageNum++;
        requestRevelations();
        refreshLayout.finishLoadMore();
    }

    public final void refresh() {
        // Sets the flag and page so the callback replaces the list with page 1.
        isRefreshing = true;
        pageNum = 1;
        requestRevelations();
        refreshLayout.finishRefresh();
    }

    private void onBackClicked(View view) {
        finish();
    }
}
