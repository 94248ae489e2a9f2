/*
 * Shows the current user's company vote activities as a paged, pull-to-refresh list. initView
 * binds the views. initData wires the RecyclerView to an adapter over voteList and starts an
 * automatic refresh. The refresh and load-more listeners both go through requestVoteList, which
 * sends the shared page counter. The refreshing flag, set before each request, tells the response
 * handler whether to replace or append the list. A failed load-more steps page back so the same
 * page is asked for again next time.
 */
package com.veldato.panjiang.activity;

import com.veldato.panjiang.R;
import com.veldato.module.common.base.BaseApplication;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.adapter.VoteAdapter;
import app.widget.SpaceItemDecoration;
import app.bridge.StatusBarUtil;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.Model.VoteModel;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVoteActivity
    extends BaseActivity
{
    public VoteAdapter adapter;
    public ImageView backButton;
    /**
     * Backing list handed to the adapter in initData; the response handler clears or appends to
     * this same instance and then notifies the adapter, so it must not be reassigned.
     */
    public List<VoteModel> voteList;
    /**
     * One-based page index sent as pageNo; refreshData resets it to 1 and loadMoreData advances
     * it.
     */
    public int page = 1;
    public int pageSize = 10;
    public RecyclerView recyclerView;
    /**
     * True when the latest request came from refreshData; onSuccess reads it to clear the list
     * first, and onFailure reads it to skip the page rollback.
     */
    public boolean refreshing = false;
    public SmartRefreshLayout refreshLayout;
    /**
     * Copied from the last successful response; when true, loadMoreData only closes the load-more
     * indicator and sends no request.
     */
    public boolean lastPage = false;

    public final void loadMoreData()
    {
        if (lastPage)
        {
            refreshLayout.finishLoadMore();
        } else
        {
            // Marks this request as an append so onSuccess keeps the items already shown.
            refreshing = false;
            // Advance before requesting, e.g. from page 2 to 3; if the request fails, onFailure
            // moves it back to 2.
            page = page + 1;
            requestVoteList();
            // Closed right after requestVoteList returns rather than from the response callbacks.
            refreshLayout.finishLoadMore();
        }
    }

    private void onBackClick(View view)
    {
        finish();
    }

    private void onLoadMore(RefreshLayout layout)
    {
        loadMoreData();
    }

    private void onRefresh(RefreshLayout layout)
    {
        refreshData();
    }

    public final void refreshData()
    {
        // Restart from the first page; onSuccess clears voteList before adding items when this
        // flag is set.
        refreshing = true;
        page = 1;
        requestVoteList();
        refreshLayout.finishRefresh();
    }

    @Override
    public void initData()
    {
        voteList = new ArrayList<>();
        // The adapter keeps the cast ArrayList, which is the same object onSuccess later fills.
        adapter = new VoteAdapter(this, (ArrayList<VoteModel>) voteList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 12));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        // Starts the first load through the refresh listener, so the initial page goes through
        // refreshData.
        refreshLayout.autoRefresh();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initListener()
    {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void initView()
    {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        backButton = findViewById(R.id.backButton2);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        statefulLayout = findViewById(R.id.statefulLayout);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_vote);
    }

    public final void requestVoteList()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Token and company id are read from the logged-in user in Constant.user, so a user
            // must be set before any request.
            jsonobject.put("token", Constant.user.getToken());
            jsonobject.put("company_id", Constant.user.getCompid());
            jsonobject.put("pageNo", page);
            jsonobject.put("pageSize", pageSize);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        RequestUtils.postRequest(BaseApplication.toLocal("http://203.0.113.10:8085/VoteController/companyActivityList"), jsonobject, new DisposeDataListener() {
            @Override
            public void onFailure(String s)
            {
                Log.d("hjt", (new StringBuilder()).append("getVoteData").append("--onFailure==").append(s).toString());
                // Only load-more requests roll back, e.g. a failed page 3 becomes 2 again, while a
                // refresh stays at 1.
                if (!refreshing && page > 1)
                {
                    page = page - 1;
                }
                // mNetConnected comes from the base activity; a failure while connected leaves the
                // current content in place.
                if (!mNetConnected)
                {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String s)
            {
                Log.d("hjt", (new StringBuilder()).append("getVoteData").append("--onSuccess==").append(s).toString());
                Gson gson = new Gson();
                // An empty body leaves both the list and the shown state untouched.
                if (!TextUtils.isEmpty(s))
                {
                    ResultData data = gson.fromJson(s, (new TypeToken<ResultData<VoteModel>>() {
                    }).getType());
                    // lastPage is updated before checking whether the page held any items.
                    lastPage = data.isIsLastPage();
                    List list = data.getList();
                    if (list != null && list.size() > 0)
                    {
                        showContent();
                        // On refresh the old items are dropped, so the first page replaces them
                        // instead of being appended.
                        if (refreshing)
                        {
                            voteList.clear();
                        }
                        voteList.addAll(list);
                        adapter.notifyDataSetChanged();
                        return;
                    } else
                    {
                        // An empty page shows the empty state only when it replaces the list or
                        // nothing is shown yet; an empty later page keeps the existing items.
                        if (refreshing || voteList.isEmpty())
                        {
                            showEmpty(R.string.no_content, R.mipmap.icon_no_content);
                        }
                        return;
                    }
                } else
                {
                    return;
                }
            }
        });
    }

}
