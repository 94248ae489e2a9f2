/*
 * Shows the user's comments from getMyComment as a paged, pull-to-refresh list, each comment
 * carrying the article it belongs to. refresh() clears the shared comments list and requests page
 * 1, and loadMore() requests the next page unless the last response was the final one. loadData()
 * appends results and caches the raw response, and it falls back to that cache when a first page
 * fails. Two EventBus subscribers are active between onCreate and onDestroy. One removes a deleted
 * comment; the other updates the like and collect state of a comment's article.
 */
package com.veldato.panjiang.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.veldato.module.common.Model.CommentBean;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MyCommentItem;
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
import app.event.CommentDeletedEvent;
import app.util.SpUtils;
import app.adapter.CommentAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommentActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public CommentAdapter adapter;

    public SmartRefreshLayout refreshLayout;

    /**
     * Every comment loaded across pages: the same instance the adapter was built with, and the
     * list both subscribers search.
     */
    public List<CommentBean> comments = new ArrayList<>();

    /**
     * Most recent parsed page; loadMore reads its last-page flag.
     */
    public MyCommentItem commentItem = new MyCommentItem();

    public int pageSize = 10;

    /**
     * Last page requested; loadMore pre-increments it and a failed request rolls it back.
     */
    public int pageNo = 1;

    /**
     * 下拉刷新
     */
    public void refresh() {
        // Cleared first so page 1 is not appended after older pages.
        comments.clear();
        pageNo = 1;
        loadData(1, pageSize);
        refreshLayout.finishRefresh();
    }

    /**
     * Removes the first comment whose id equals the event's id; if none matches, the list is
     * unchanged but still redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(CommentDeletedEvent event) {
        for (CommentBean comment : comments) {
            if (event.getCommentId().equals(comment.getCommentid())) {
                comments.remove(comment);
                // Stopping right after the removal matters, because continuing a for-each over a
                // list just modified throws ConcurrentModificationException.
                break;
            }
        }
        adapter.setComments(comments);
        // The whole list is redrawn because the removed position is not kept; removing the last
        // comment switches to the empty state.
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            showEmpty(R.string.null_mycomment, R.mipmap.null_comment);
        } else {
            showContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent event) {
        String articleId = event.getArticleId();
        int position = -1;
        // Matches on the comment's nested article and stops at the first hit, so only that one row
        // changes even if several comments belong to the same article.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getNewsArticleVo().getArticleid().equals(articleId)) {
                position = i;
                break;
            }
        }
        if (position == -1) return;
        // Actions are compared lower-cased. Like adds one to the article's count and unlike
        // removes one, so 3 becomes 2.
        if ("like".equals(event.getAction().toLowerCase())) {
            comments.get(position).getNewsArticleVo().setWhetherLike(true);
            comments.get(position).getNewsArticleVo().setLikeNumber(comments.get(position).getNewsArticleVo().getLikeNumber() + 1);
        } else if ("unlike".equals(event.getAction().toLowerCase())) {
            comments.get(position).getNewsArticleVo().setWhetherLike(false);
            comments.get(position).getNewsArticleVo().setLikeNumber(comments.get(position).getNewsArticleVo().getLikeNumber() - 1);
        } else if ("collect".equals(event.getAction().toLowerCase())) {
            comments.get(position).getNewsArticleVo().setWhetherCollect(true);
        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            comments.get(position).getNewsArticleVo().setWhetherCollect(false);
        }
        adapter.setComments(comments);
        adapter.notifyItemChanged(position);

        if (adapter.getItemCount() == 0) {
            showEmpty(R.string.null_mycomment, R.mipmap.null_comment);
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
        // Fires the refresh listener, so the first page loads through refresh().
        refreshLayout.autoRefresh();

        if (Constant.isConfiguration && Constant.config != null && Constant.frame != null) {
            RelativeLayout title_layout = (RelativeLayout) $(R.id.title_layout);
            setHeadBg(Constant.frame.getTop_bg_url(), title_layout);
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.recyclerView);
        setTitle("我的评论");
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) $(R.id.stateful_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommentAdapter(comments, this);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);

        // Guarded because EventBus throws when a subscriber is registered twice.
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
     * pageNo is final so the callbacks can use it and compare it with the field.
     */
    public void loadData(final int pageNo, int pageSize) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", pageNo + "");
        requestParams.put("pageSize", pageSize + "");
        RequestUtils.getRequest(RequestUrl.getMyComment, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                // Content is shown before parsing; the empty check below may switch to the empty
                // state instead.
                showContent();

                Gson gson = new Gson();

                // Each success overwrites the cache, so it holds whichever page loaded last.
                SpUtils.putString(MyCommentActivity.this, "mycomments", response);

                commentItem = gson.fromJson(response, MyCommentItem.class);
                comments.addAll(commentItem.getList());

                adapter.setComments(comments);

                adapter.notifyDataSetChanged();

                if (adapter.getItemCount() == 0) {
                    showEmpty(R.string.null_mycomment, R.mipmap.null_comment);
                } else {
                    showContent();
                }
            }

            @Override
            public void onFailure(String reason) {
                // After a failed later page, rolls the counter back only if nothing has changed it
                // since, so the next load more asks for the same page again.
                if (pageNo > 1 && MyCommentActivity.this.pageNo == pageNo) MyCommentActivity.this.pageNo = pageNo - 1;
                if (mNetConnected) {
                    // With a connection, only a failed first page is replaced by the cached
                    // response.
                    if (pageNo > 1) return;
                    String str = SpUtils.getString(MyCommentActivity.this, "mycomments", null);
                    Gson gson = new Gson();

                    if (TextUtils.isEmpty(str)) return;
                    commentItem = gson.fromJson(str, MyCommentItem.class);
                    if (commentItem == null) return;
                    // The cached list goes straight to the adapter, so comments keeps its earlier
                    // contents.
                    adapter.setComments(commentItem.getList());
                    adapter.notifyDataSetChanged();

                    if (adapter.getItemCount() == 0) {
                        showEmpty(R.string.null_mycomment, R.mipmap.null_comment);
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
        // finishLoadMore is called in both branches without waiting for the request's callbacks.
        if (commentItem.isIsLastPage()) {
            refreshLayout.finishLoadMore();
        } else {
            loadData(++pageNo, pageSize);
            refreshLayout.finishLoadMore();
        }
    }
}
