/*
 * Shows a paged list of answer forms under two tabs, loaded from a form server, plus a count for
 * each tab. A pull-to-refresh or a tab tap runs getData, which resets to page one and sends the
 * count request and the list request side by side. Load-more asks for the next page with the same
 * type. The callbacks share currentPage, isRefersh, isTheLastPage and currentType with these
 * methods. A request sequence number makes only the newest list reply change that state.
 */
package com.veldato.panjiang.activity;

import com.veldato.module.common.base.BaseApplication;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.AnswerCountModel;
import com.veldato.module.common.Model.AnswerModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.util.SpUtils;
import app.adapter.AnswerAdapter;
import app.bridge.StatusBarUtil;
import app.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ImageView ivBack;
    public TextView tab1, tab2;
    public List<AnswerModel> list;
    public AnswerAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * One-based page index sent as pageNum; loadMore raises it before sending and a failed
     * load-more lowers it again.
     */
    public int currentPage = 1;
    public int currentSize = 10;
    /**
     * Set true by getData and false by loadMore; the reply uses it to replace the list rather than
     * append, and a failure uses it to decide whether to roll back the page.
     */
    public boolean isRefersh = false;
    /**
     * Copied from the server's last-page flag on each accepted reply; while true, loadMore only
     * closes the footer and sends nothing.
     */
    public boolean isTheLastPage = false;
    public int currentType = 0;  //0全部，1我参与的
    /**
     * Number of the latest list request; responses from earlier requests are ignored.
     */
    private int listRequestSeq = 0;
    /**
     * True while the latest list request has not answered yet.
     */
    private boolean listLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        ivBack = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        statefulLayout = findViewById(R.id.statefulLayout);
        tab1 = findViewById(R.id.tab_1);
        tab2 = findViewById(R.id.tab_2);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        adapter = new AnswerAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 12));
        recyclerView.setAdapter(adapter);
        //刷新，加载更多
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
        // Fires the refresh listener, so the first load goes through getData with currentType
        // still at its initial 0.
        refreshLayout.autoRefresh();
        //先滚动到顶部
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(v -> finish());
        tab1.setOnClickListener(v -> {
            getMyAnswer();
        });
        tab2.setOnClickListener(v -> {
            getMyPublish();
        });
    }

    /**
     * The refresh indicator is closed as soon as both requests are sent, not when they answer.
     */
    public final void getData() {
        isRefersh = true;
        currentPage = 1;
        getCount();
        getListData();
        //结束刷新
        refreshLayout.finishRefresh();
    }

    /**
     * Example: with page 2 shown, a load-more sends page 3; if that request fails, onFailure sets
     * currentPage back to 2 so the next try asks for page 3 again.
     */
    public final void loadMore() {
        // A pending list request also blocks load-more, so two pages are never requested at the
        // same time.
        if (isTheLastPage || listLoading) {
            refreshLayout.finishLoadMore();
        } else {
            isRefersh = false;
            currentPage++;
            getListData();
            //结束刷新
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Selecting either tab sets the type, swaps the highlight colour between the two labels and
     * reloads from page one.
     */
    public final void getMyAnswer() {
        currentType = 0;
        tab1.setTextColor(getResources().getColor(R.color.common_blue));
        tab2.setTextColor(getResources().getColor(R.color.common_black));
        getData();
    }

    public final void getMyPublish() {
        currentType = 1;
        tab1.setTextColor(getResources().getColor(R.color.common_black));
        tab2.setTextColor(getResources().getColor(R.color.common_blue));
        getData();
    }

    public final void getCount() {
        String url = "";
        // The server is chosen by the stored "type" preference, which counts as "real" when it is
        // absent; any other value selects the test server.
        if ("real".equals(SpUtils.getString(this, "type", "real"))) {
            url = "https://form.example/CUSTOM-FORM/form/answer/count?token=" + Constant.user.getToken();
        } else {
            url = "https://form-test.example/CUSTOM-FORM/form/answer/count?token=" + Constant.user.getToken();
        }
        RequestUtils.getRequest(BaseApplication.toLocal(url), null, new DisposeDataListener() {
            @Override
            public void onFailure(String s) {
                Log.d("devlog", "getAnswerCount==onFailure==" + s);
                // The offline view is shown only when the base class reports no connection; other
                // failures are only logged.
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String res) {
                Log.d("devlog", "getAnswerCount==onSuccess==" + res);
                Gson gson = new Gson();
                // An empty body sets both tab labels to a count of zero.
                if (!TextUtils.isEmpty(res)) {
                    AnswerCountModel answerCountModel = gson.fromJson(res, AnswerCountModel.class);
                    String all = "全部(" + answerCountModel.getAllAnswerFormCount() + ")";
                    String my = "我参与的(" + answerCountModel.getMyAnswerFormCount() + ")";
                    tab1.setText(all);
                    tab2.setText(my);
                } else {
                    tab1.setText("全部(0)");
                    tab2.setText("我参与的(0)");
                }
            }
        });
    }

    public final void getListData() {
        String url = "";
        if ("real".equals(SpUtils.getString(this, "type", "real"))) {
            // Type 1 asks for the user's own answer list; any other value asks for the full list.
            if (currentType == 1) {
                url = "https://form.example/CUSTOM-FORM/form/user/answer/list?pageNum=" + currentPage + "&pageSize=" + currentSize + "&token=" + Constant.user.getToken();
            } else {
                url = "https://form.example/CUSTOM-FORM/form/answer/list?pageNum=" + currentPage + "&pageSize=" + currentSize + "&token=" + Constant.user.getToken();
            }
        } else {
            if (currentType == 1) {
                url = "https://form-test.example/CUSTOM-FORM/form/user/answer/list?pageNum=" + currentPage + "&pageSize=" + currentSize + "&token=" + Constant.user.getToken();
            } else {
                url = "https://form-test.example/CUSTOM-FORM/form/answer/list?pageNum=" + currentPage + "&pageSize=" + currentSize + "&token=" + Constant.user.getToken();
            }
        }
        // the token is left out of the log
        Log.d("devlog", "getAnswerData==url==" + url.substring(0, url.indexOf("&token=")));
        // Example: page 2 is loading as request 4 when the user taps a tab, which sends request 5;
        // the reply to request 4 then fails this check and is dropped.
        final int requestSeq = ++listRequestSeq;
        listLoading = true;
        RequestUtils.getRequest(BaseApplication.toLocal(url), null, new DisposeDataListener() {
            @Override
            public void onFailure(String s) {
                Log.d("devlog", "getAnswerData==onFailure==" + s);
                if (requestSeq != listRequestSeq) {
                    return;
                }
                listLoading = false;
                // Only a failed load-more rolls back the page; a failed refresh already sent page
                // 1.
                if (!isRefersh) {
                    currentPage--;
                }
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String res) {
                Log.d("devlog", "getAnswerData==onSuccess==" + res);
                if (requestSeq != listRequestSeq) {
                    return;
                }
                listLoading = false;
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(res)) {
                    ResultData<AnswerModel> resultData = gson.fromJson(res, new TypeToken<ResultData<AnswerModel>>() {
                    }.getType());
                    // The last-page flag is taken before the list is checked, so an empty page
                    // still ends paging when the server marks it last.
                    isTheLastPage = resultData.isIsLastPage();
                    List<AnswerModel> tempList = resultData.getList();
                    if (tempList != null && tempList.size() > 0) {
                        showContent();
                        // Clearing only on refresh keeps earlier pages when appending, while a tab
                        // switch replaces the other tab's items.
                        if (isRefersh) {
                            list.clear();
                        }
                        list.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page shows the empty view and leaves the stored items as they
                        // are.
                        showEmpty(R.string.no_available, R.mipmap.no_available);
                    }
                }
            }
        });
    }
}
