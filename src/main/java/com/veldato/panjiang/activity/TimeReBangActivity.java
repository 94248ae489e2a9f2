/*
 * Shows a paged, searchable list of ReBangModel items in a RecyclerView by posting pageNum,
 * pageSize and keywords to RequestUrl.hotList. Pull-to-refresh and the search button both reset to
 * page 1 and set refreshing, so the response replaces the list, while load-more advances pageNum
 * so the response is appended. The fields pageNum, refreshing, lastPage and rankList are shared
 * between these triggers and the response callbacks. initView must run before initData and
 * initListener, because both use the views it looks up.
 */
package com.veldato.panjiang.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ReBangModel;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.bumptech.glide.Glide;
import app.adapter.ReBangAdapter;
import app.bridge.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeReBangActivity extends BaseActivity {
    public ImageView backButton;
    public EditText searchInput;
    public ImageView searchButton;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * pageSize goes unchanged into every request; pageNum is the 1-based page of the latest
     * request.
     */
    public int pageSize = 10;
    public int pageNum = 1;
    /**
     * When true, the next non-empty response replaces rankList rather than appending to it; only
     * loadMoreList clears it.
     */
    public boolean refreshing = false;
    /**
     * Taken from the latest non-empty response; while true, loadMoreList sends no request.
     */
    public boolean lastPage = false;
    /**
     * The adapter is built on this same list, so it is changed in place and never reassigned after
     * initData.
     */
    public List<ReBangModel> rankList;
    public ReBangAdapter adapter;
    public String keywords = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_rebang);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);

        backButton = (ImageView) $(R.id.seachback);
        searchInput = (EditText) $(R.id.serch_et);
        searchButton = (ImageView) $(R.id.button_serch);
        recyclerView = (RecyclerView) $(R.id.seach_List);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) $(R.id.statefulLayout);
    }

    @Override
    public void initData() {
        this.rankList = new ArrayList<>();
        this.adapter = new ReBangAdapter(TimeReBangActivity.this, this.rankList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshListener(event -> refreshFirst());
        this.refreshLayout.setOnLoadMoreListener(event -> loadMoreList());
        // autoRefresh fires the refresh listener above, so the first page is loaded through
        // refreshFirst.
        this.refreshLayout.autoRefresh();
        this.recyclerView.scrollToPosition(0);
        // The icon URL comes from the shared Constant.frame config; when it is empty the layout's
        // own image stays.
        String controlIcon = Constant.frame.getSearch_icon();
        if (!TextUtils.isEmpty(controlIcon)) {
            Glide.with(TimeReBangActivity.this).load(controlIcon).placeholder(R.mipmap.user_zhanzwei)
                    .into(this.searchButton);
        }
    }

    @Override
    public void initListener() {
        this.backButton.setOnClickListener(v -> finish());
        // Trimming means whitespace-only input searches with empty keywords, which drops the
        // filter.
        this.searchButton.setOnClickListener(v -> search(this.searchInput.getText().toString().trim()));
    }

    public final void search(String hotKey) {
        if (TextUtils.isEmpty(hotKey)) {
            // Null input also lands here, so keywords is never null when it is put into the
            // request JSON.
            this.keywords = "";
        } else {
            this.keywords = hotKey;
        }
        this.refreshing = true;
        this.pageNum = 1;
        requestRankList();
    }

    public final void refreshFirst() {
        this.refreshing = true;
        this.pageNum = 1;
        requestRankList();
        // The spinner is closed right after the request is issued, not from the response callback.
        this.refreshLayout.finishRefresh();
    }

    public final void loadMoreList() {
        // On the last page only the load-more spinner is closed and pageNum is left as it is.
        if (lastPage) {
            this.refreshLayout.finishLoadMore();
        } else {
            this.refreshing = false;
            this.pageNum++;
            requestRankList();
            this.refreshLayout.finishLoadMore();
        }
    }

    public final void requestRankList() {
        // The callback compares this captured page against pageNum to detect whether a newer
        // request has moved it.
        final int requestedPage = pageNum;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("keywords", keywords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.hotList,
                jsonObject, new DisposeDataListener() {
                    @Override
                    public void onSuccess(final String responseObj) {
                        Log.d("hotlist", "getReBangData--onSuccess==" + responseObj);
                        Gson gson = new Gson();
                        // An empty response body changes nothing: the list, the view state and
                        // lastPage all stay as they were.
                        if (!TextUtils.isEmpty(responseObj)) {
                            ResultData<ReBangModel> result = gson.fromJson(responseObj,
                                    new TypeToken<ResultData<ReBangModel>>() {
                                    }.getType());
                            lastPage = result.isIsLastPage();
                            List<ReBangModel> list = result.getList();
                            if (null != list && list.size() > 0) {
                                showContent();
                                // a refresh or new search replaces the list, paging appends to it
                                if (refreshing) {
                                    rankList.clear();
                                }
                                rankList.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else if (refreshing || rankList.isEmpty()) {
                                showEmpty(R.string.empty_message, R.mipmap.nodata);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final String errorMsg) {
                        Log.d("hotlist", "getReBangData--onFailure==" + errorMsg);
                        // a failed page is requested again by the next load-more
                        if (requestedPage > 1 && pageNum == requestedPage) {
                            pageNum = requestedPage - 1;
                        }
                        // The offline view is shown only when there is no network; any other
                        // failure leaves the screen unchanged.
                        if (!mNetConnected) {
                            showOffLine();
                        }
                    }
                });
    }
}
