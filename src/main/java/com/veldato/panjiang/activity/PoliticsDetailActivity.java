/*
 * Shows a politics person's profile header and a paged, pull-to-refresh list of their reports.
 * initData reads the PoliticsManModel from the "model" extra, fills the header, attaches the
 * adapter over articleList and starts an automatic refresh. Refresh and load-more both go through
 * requestReports with the shared pageNo, and the refreshing flag decides whether a successful page
 * replaces or extends the list. The duty icon and the duty text both open PoliticsDutyActivity
 * with the same model. initData and initListener use the views that initView binds, so initView
 * has to run first.
 */
package com.veldato.panjiang.activity;

import com.veldato.panjiang.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ArticleAdapter5;
import app.bridge.StatusBarUtil;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.PoliticsManModel;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PoliticsDetailActivity
    extends BaseActivity
{
    public ArticleAdapter5 adapter;
    public ImageView avatarView;
    public ImageView backButton;
    public ImageView dutyIcon;
    public TextView dutyText;
    public TextView introView;
    public TextView labelView;
    public TextView nameView;
    /**
     * Backing list shared with the adapter; onSuccess changes this instance in place and then
     * notifies the adapter.
     */
    public List<Article> articleList;
    /**
     * One-based page number placed in the request path; refreshData resets it and loadMoreData
     * advances it.
     */
    public int pageNo = 1;
    public int pageSize = 10;
    public PoliticsManModel politicsMan;
    public RecyclerView recyclerView;
    public boolean refreshing = false;
    public SmartRefreshLayout refreshLayout;
    /**
     * Copied from the last successful response; stops loadMoreData from requesting further pages.
     */
    public boolean lastPage = false;

    public final void loadMoreData()
    {
        if (lastPage)
        {
            refreshLayout.finishLoadMore();
        } else
        {
            refreshing = false;
            // Advance first, e.g. from 1 to 2; onFailure steps back to 1 if pageNo is still on
            // that page.
            pageNo = pageNo + 1;
            requestReports();
            // Closed right after requestReports returns rather than from the callbacks.
            refreshLayout.finishLoadMore();
        }
    }

    private void onBackClick(View view)
    {
        finish();
    }

    private void onDutyIconClick(View view)
    {
        openDuty();
    }

    private void onDutyTextClick(View view)
    {
        openDuty();
    }

    private void onLoadMore(RefreshLayout layout)
    {
        loadMoreData();
    }

    private void onRefresh(RefreshLayout layout)
    {
        refreshData();
    }

    /**
     * Both duty click handlers end here and pass the whole model to the next screen.
     */
    public final void openDuty()
    {
        Intent intent = new Intent(this, PoliticsDutyActivity.class);
        intent.putExtra("model", politicsMan);
        startActivity(intent);
    }

    public final void refreshData()
    {
        // Set before requesting so that onSuccess clears the old reports before adding page 1.
        refreshing = true;
        pageNo = 1;
        requestReports();
        refreshLayout.finishRefresh();
    }

    @Override
    public void initData()
    {
        // The model is required: its fields fill the header below, and its user id builds every
        // request URL.
        politicsMan = (PoliticsManModel)getIntent().getParcelableExtra("model");
        nameView.setText(politicsMan.getUsername());
        // Only the first label is shown; with no labels, the label view keeps its layout text.
        if (politicsMan.getUser_label_array() != null && politicsMan.getUser_label_array().size() > 0)
        {
            labelView.setText((CharSequence)politicsMan.getUser_label_array().get(0));
        }
        introView.setText(politicsMan.getText_introduction());
        // The avatar falls back to default_cover when loading fails.
        Glide.with(this).load(politicsMan.getUser_icon()).error(R.mipmap.default_cover).into(avatarView);
        articleList = new ArrayList<>();
        adapter = new ArticleAdapter5(this, 0, (ArrayList<Article>) articleList);
        // Vertical list in normal item order (orientation 1, not reversed).
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(linearlayoutmanager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        refreshLayout.autoRefresh();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initListener()
    {
        backButton.setOnClickListener(view -> onBackClick(view));
        dutyText.setOnClickListener(view -> onDutyTextClick(view));
        dutyIcon.setOnClickListener(view -> onDutyIconClick(view));
    }

    @Override
    public void initView()
    {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        nameView = findViewById(R.id.nameView2);
        avatarView = findViewById(R.id.avatarView);
        labelView = findViewById(R.id.labelView);
        introView = findViewById(R.id.introView);
        dutyText = findViewById(R.id.dutyText);
        backButton = findViewById(R.id.backButton2);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        statefulLayout = findViewById(R.id.statefulLayout);
        dutyIcon = findViewById(R.id.dutyIcon);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_politics_detail);
    }

    public final void requestReports()
    {
        // The path has the form base/userid/pageNo/pageSize, e.g. user 42 on page 2 with size 10
        // gives politicsManReport + "/42/2/10".
        String url = (new StringBuilder()).append((new StringBuilder()).append(RequestUrl.politicsManReport).append("/").toString()).append(politicsMan.getUserid()).toString();
        url = (new StringBuilder()).append(url).append("/").append(pageNo).toString();
        url = (new StringBuilder()).append(url).append("/").append(pageSize).toString();
        Log.d("hjt", (new StringBuilder()).append("getPoliticsManReport").append("-url==").append(url).toString());
        // The page this request asked for, captured so that onFailure rolls back only its own
        // increment.
        final int requestedPage = pageNo;
        RequestUtils.getRequest(url, null, new DisposeDataListener() {
            @Override
            public void onFailure(String s)
            {
                Log.d("hjt", (new StringBuilder()).append("getPoliticsManReport").append("-onFailure==").append(s).toString());
                // Steps back only if this was a later page and no other request has moved pageNo
                // since, e.g. a failed page 3 returns to 2, but not after a refresh has reset it
                // to 1.
                if (requestedPage > 1 && pageNo == requestedPage)
                {
                    pageNo = requestedPage - 1;
                }
                // Failure shows only the offline state; with a connection, the current list stays.
                if (!mNetConnected)
                {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String s)
            {
                Log.d("hjt", (new StringBuilder()).append("getPoliticsManReport").append("-onSuccess==").append(s).toString());
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(s))
                {
                    ResultData data = gson.fromJson(s, (new TypeToken<ResultData<Article>>() {
                    }).getType());
                    // lastPage is updated even when the page comes back empty.
                    lastPage = data.isIsLastPage();
                    List list = data.getList();
                    if (list != null && list.size() > 0)
                    {
                        if (refreshing)
                        {
                            articleList.clear();
                        }
                        articleList.addAll(list);
                        adapter.notifyDataSetChanged();
                        return;
                    } else
                    {
                        // An empty result shows the empty state only when it replaces the list or
                        // nothing is loaded yet; an empty later page keeps the existing reports.
                        if (refreshing || articleList.isEmpty())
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
