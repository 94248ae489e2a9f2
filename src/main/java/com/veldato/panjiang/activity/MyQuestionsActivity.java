/*
 * Lists the signed-in user's questions page by page in a pull-to-refresh list. initView finds the
 * views, and initData builds the adapter over the questions list and starts an automatic refresh.
 * refresh and loadMore set pageNum and isRefreshing, then call requestQuestions, whose
 * asynchronous callback appends items or replaces them. The callback reads pageNum, isRefreshing
 * and isLastPage as they are when the response arrives, not as they were when the request was
 * sent.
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
import com.veldato.module.common.Model.ReporterQuestionModel;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import app.adapter.ReporterQuestionAdapter;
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
 * 我的提问列表页。
 */
public class MyQuestionsActivity extends BaseActivity {

    public ImageView backButton;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * The adapter is given this same list, so items change here and notifyDataSetChanged redraws
     * them.
     */
    public List<ReporterQuestionModel> questions;
    public ReporterQuestionAdapter adapter;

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
    public boolean isLastPage = false;

    /**
     * Needs recyclerView and refreshLayout from initView. autoRefresh goes through
     * onRefreshRequested and loads page 1.
     */
    @Override
    public void initData() {
        questions = new ArrayList<>();
        adapter = new ReporterQuestionAdapter(this, (ArrayList<ReporterQuestionModel>) questions);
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
        // Hides the base title bar, because this layout has its own back button.
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);

        recyclerView = (RecyclerView) $(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) $(R.id.statefulLayout);
        backButton = (ImageView) $(R.id.backButton2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);
    }

    // query my questions
    public final void requestQuestions() {
        JSONObject jsonObject = new JSONObject();
        // The page is captured here so the failure callback can tell whether pageNum still points
        // at it. For example, loadMore moves pageNum from 1 to 2, page 2 fails, pageNum goes back
        // to 1, and the next loadMore asks for 2 again. Page 1 never steps back.
        final int requestedPage = pageNum;
        try {
            // Constant.user must be non-null, and its token is read again for each request.
            jsonObject.put("token", Constant.user.getToken());
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.questionList, jsonObject, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("debug", "getMyQuestions--onFailure==" + reasonObj);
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
                Log.d("debug", "getMyQuestions--onSuccess==" + responseObj);
                Gson gson = new Gson();
                // An empty body is ignored, and isLastPage keeps its old value.
                if (!TextUtils.isEmpty(responseObj)) {
                    ResultData<ReporterQuestionModel> resultData = gson.fromJson(responseObj, new TypeToken<ResultData<ReporterQuestionModel>>(){}.getType());
                    List<ReporterQuestionModel> list = resultData.getList();
                    // isLastPage is updated before the list is checked, so an empty final page
                    // still stops loadMore.
                    isLastPage = resultData.isIsLastPage();
                    if ((list != null) && (list.size() > 0)) {
                        // Old items are cleared only when a refresh returns data. An empty page
                        // from refresh, or with nothing listed, shows the empty state instead.
                        if (isRefreshing) {
                            questions.clear();
                        }
                        questions.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else if (isRefreshing || questions.isEmpty()) {
                        showEmpty(R.string.no_content, R.mipmap.icon_no_content);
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
     * The indicator is closed right after the request is sent, before its data arrives.
     */
    public final void loadMore() {
        if (isLastPage) {
            refreshLayout.finishLoadMore();
            return;
        }
        isRefreshing = false;
        // Incremented before the response; a failed request steps it back.
        pageNum++;
        requestQuestions();
        refreshLayout.finishLoadMore();
    }

    public final void refresh() {
        // Sets the flag and page so the callback replaces the list with page 1.
        isRefreshing = true;
        pageNum = 1;
        requestQuestions();
        refreshLayout.finishRefresh();
    }

    private void onBackClicked(View view) {
        finish();
    }
}
