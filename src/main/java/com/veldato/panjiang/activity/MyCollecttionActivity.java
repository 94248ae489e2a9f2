/*
 * Shows the collection list from getMyCollect as a paged, pull-to-refresh list. Pull-down runs
 * refresh(), which clears the shared articles list and requests page 1. Pull-up runs loadMore(),
 * which asks for the next page unless the last response said it was the final one. loadData()
 * appends each page to articles and caches the raw response; on failure it either falls back to
 * the cached response or shows the offline state. While registered on EventBus between onCreate
 * and onDestroy, the activity updates like and collect flags in place when an ArticleActionEvent
 * arrives.
 */
package com.veldato.panjiang.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MyCollectItem;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.event.ArticleActionEvent;
import app.util.SpUtils;
import app.adapter.ArticleAdapter2;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollecttionActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public ArticleAdapter2 adapter;

    public SmartRefreshLayout refreshLayout;

    /**
     * Most recent parsed page, replaced on every successful or cache-backed load; loadMore reads
     * its last-page flag.
     */
    public MyCollectItem collectItem = new MyCollectItem();

    public int pageSize = 10;

    /**
     * Last page requested: loadMore pre-increments it and a failed request rolls it back, so after
     * pages 1 and 2 load it holds 2.
     */
    public int pageNo = 1;

    /**
     * Every article loaded across pages; the adapter was built on this same instance and event
     * updates look items up here.
     */
    public List<Article> articles = new ArrayList<>();

    /**
     * 下拉刷新
     */
    public void refresh() {
        // Cleared first so page 1 is not appended after pages loaded earlier.
        articles.clear();
        pageNo = 1;
        loadData(1, pageSize);
        // Called right after loadData returns, without waiting for its callbacks.
        refreshLayout.finishRefresh();
    }

    /**
     * Runs on the main thread and finds the first loaded article with the event's id; if none is
     * loaded, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent event) {
        String articleId = event.getArticleId();
        int position = -1;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getArticleid().equals(articleId)) {
                position = i;
                break;
            }
        }
        if (position == -1) return;
        // Actions are compared lower-cased, so "LIKE" also matches. Like adds one to the count (5
        // becomes 6) and unlike subtracts one. An unknown action changes no field, but the row is
        // still refreshed.
        if ("like".equals(event.getAction().toLowerCase())) {
            articles.get(position).setWhetherLike(true);
            articles.get(position).setLikeNumber(articles.get(position).getLikeNumber() + 1);
        } else if ("unlike".equals(event.getAction().toLowerCase())) {
            articles.get(position).setWhetherLike(false);
            articles.get(position).setLikeNumber(articles.get(position).getLikeNumber() - 1);
        } else if ("collect".equals(event.getAction().toLowerCase())) {
            articles.get(position).setWhetherCollect(true);
        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            articles.get(position).setWhetherCollect(false);
        }
        adapter.setArticles(articles);
        // Only the matched row is rebound, because the list size is unchanged.
        adapter.notifyItemChanged(position);

        if (adapter.getItemCount() == 0) {
            showEmpty(R.string.null_mycollect, R.mipmap.null_collect);
        } else {
            showContent();
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore();
            }
        });
    }

    @Override
    public void initData() {
        // Fires the refresh listener set in initListener, so the first page loads through
        // refresh().
        refreshLayout.autoRefresh();

        // frame is dereferenced, so the header background is set only when the flag is on and both
        // config and frame exist.
        if (Constant.isConfiguration && Constant.config != null && Constant.frame != null) {
            RelativeLayout title_layout = (RelativeLayout) $(R.id.title_layout);
            setHeadBg(Constant.frame.getTop_bg_url(), title_layout);
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.recyclerView);
        setTitle("我的收藏");
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) $(R.id.stateful_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ArticleAdapter2(articles, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);

        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * pageNo is final so the callbacks can compare it with the field of the same name.
     */
    public void loadData(final int pageNo, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        RequestUtils.getRequest(RequestUrl.getMyCollect, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();

                // Each success overwrites the cache, so after a successful load more it holds that
                // page rather than page 1.
                SpUtils.putString(MyCollecttionActivity.this, "mycollection", response);

                collectItem = gson.fromJson(response, MyCollectItem.class);
                articles.addAll(collectItem.getList());

                adapter.setArticles(articles);

                adapter.notifyDataSetChanged();

                if (adapter.getItemCount() == 0) {
                    showEmpty(R.string.null_mycollect, R.mipmap.null_collect);
                } else {
                    showContent();
                }
            }

            @Override
            public void onFailure(String reason) {
                // A failed later page rolls the counter back so the next load more asks for it
                // again. For example, loadMore sets pageNo to 2, page 2 fails, and pageNo returns
                // to 1. The equality check skips this when another request has moved the counter
                // since.
                if (pageNo > 1 && MyCollecttionActivity.this.pageNo == pageNo) MyCollecttionActivity.this.pageNo = pageNo - 1;
                // With a connection, only a failed first page falls back to the cache; without
                // one, the offline state is shown.
                if (mNetConnected) {
                    if (pageNo > 1) return;
                    String str = SpUtils.getString(MyCollecttionActivity.this, "mycollection", null);
                    Gson gson = new Gson();

                    if (TextUtils.isEmpty(str)) return;
                    collectItem = gson.fromJson(str, MyCollectItem.class);
                    if (collectItem == null) return;
                    // The cached list goes straight to the adapter, so the articles field keeps
                    // its earlier contents.
                    adapter.setArticles(collectItem.getList());
                    adapter.notifyDataSetChanged();

                    if (adapter.getItemCount() == 0) {
                        showEmpty(R.string.null_mycollect, R.mipmap.null_collect);
                    } else {
                        showContent();
                    }
                } else {
                    showOffLine();
                }
            }
        });
    }

    /**
     * 如果是最后一页 则不加载  否则 加载下一页数据
     */
    public void loadMore() {
        // Uses the flag from the latest response; finishLoadMore is called in both branches
        // without waiting for the request.
        if (collectItem.isIsLastPage()) {
            refreshLayout.finishLoadMore();
        } else {
            loadData(++pageNo, pageSize);
            refreshLayout.finishLoadMore();
        }
    }

}
