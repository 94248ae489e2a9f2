/*
 * Shows a paged list of articles for one subscription taken from the launching intent, with pages
 * loaded through a presenter and returned through the ArticleDetailView callbacks. The page,
 * lastPage and showContentAfterLoad fields are shared by the listeners and callbacks. They decide
 * whether a result replaces or extends the list and whether the content view is revealed.
 * Pull-to-refresh and load-more both move the page counter, and a tapped article opens a screen
 * chosen by its source table and type.
 */
package com.veldato.panjiang.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator

import com.veldato.module.common.Model.Constant
import com.veldato.module.common.Model.FrameBean
import com.veldato.module.common.base.BaseActivity
import app.util.NetworkUtils
import com.veldato.panjiang.R
import app.adapter.ArticleAdapter
import app.news.presenter.SubArticlePresenter
import mvp.view.ArticleDetailView
import com.veldato.panjiang.widget.DividerItemDecoration
import kotlinx.android.synthetic.main.activeity_sub_detail_article.*

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SubDetailArticleActivity : BaseActivity(), ArticleDetailView {
    override fun initData() {
        setTitle(articleModel.subscription_name)

        val frame: FrameBean = Constant.frame
        this.setHeadBg(frame.top_bg_url, titleLayout)

        if (NetworkUtils.isConnected()) {
            mPresenter.loadArticle( articleModel.subscriptionid,page)
        } else {
            page = 1
            // Offline start: page is reset, and the retry sets showContentAfterLoad so the next
            // successful result swaps the error state for the list.
            statefullayout.showTitledButtonRes(R.string.no_network, R.string.network_retry, R.mipmap.no_network) {
                mPresenter.loadArticle( articleModel.subscriptionid,page)
                showContentAfterLoad = true
            }
        }
    }

    override fun initListener() {
        mRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(h: RefreshLayout) {
                page = 1
                mPresenter.loadArticle( articleModel.subscriptionid,page)
            }
        })
        mRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(h: RefreshLayout) {
                // Load-more clears showContentAfterLoad, so an appended page does not call
                // showContent on a layout already showing the list.
                page += 1
                showContentAfterLoad = false
                mPresenter.loadArticle( articleModel.subscriptionid,page)
            }
        })
        articleAdapter.setListener(object : ArticleAdapter.ArticleClickListener {
            override fun onArticleClick(it: com.veldato.module.common.Model.SubArticleModel.ListBean) {

                // Open the article in the screen matching its source table
                when(it.tablename){
                    "wx_data"  -> {
                        val intent = Intent(this@SubDetailArticleActivity, HeadLineWebViewActivity::class.java)
                        // Uses articleUrl whenever url is null; the same fallback is repeated in
                        // the other web view branches.
                        intent.putExtra("url", if (it.url == null) it.articleUrl else it.url)
                        startActivity(intent)
                    }
                    "topLine_data_forInfoRank" -> {
                        // Within this table, types 1 and 2 open the post screen, type 3 the
                        // small-video screen, and any other type a web view.
                        when(it.type){
                            1 , 2 ->{
                                val intent = Intent(this@SubDetailArticleActivity, HeadLinePostActivity::class.java)
                                intent.putExtra("itmodel", it)
                                startActivity(intent)
                            }
                            3 ->{
                                val intent = Intent(this@SubDetailArticleActivity, HeadLineSmallVideo::class.java)
                                intent.putExtra("itmodel", it)
                                startActivity(intent)

                            }else->{
                            val intent = Intent(this@SubDetailArticleActivity, HeadLineWebViewActivity::class.java)
                            intent.putExtra("url", if (it.url == null) it.articleUrl else it.url)
                            startActivity(intent)
                        }

                        }
                    }
                    "weiBo_data_forInfoRank" ,"electronic_newpaper","tikTok_data","webStation"->{
                        // A table name matching none of these branches opens nothing.
                        val intent = Intent(this@SubDetailArticleActivity, HeadLineWebViewActivity::class.java)
                        intent.putExtra("url", if (it.url == null) it.articleUrl else it.url)
                        startActivity(intent)
                    }
                }

            }
        })
    }

    override fun initView() {
        mPresenter!!.attachView(this)
        mArticleList!!.layoutManager = LinearLayoutManager(this)
        (mArticleList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mArticleList.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.main_background)))
        // RecyclerView only allows setHasStableIds before the adapter has observers, so it is
        // skipped once one is registered.
        if (!articleAdapter!!.hasObservers()) {
            articleAdapter!!.setHasStableIds(true)
        }
        mArticleList.adapter = articleAdapter
    }

    /**
     * This callback handles a failed load. It ends load-more, resets page to 1 and shows an error
     * whose retry reloads the first page.
     */
    override fun showArticleLoading() {
        mRefresh.finishLoadMore()
        page = 1
        statefullayout.showErrorButtonRes(R.string.no_network, R.mipmap.no_network){
            mPresenter.loadArticle( articleModel.subscriptionid,page)
            showContentAfterLoad = true
        }
    }

    override fun showArticleDetail(it: com.veldato.module.common.Model.SubArticleModel) {
        if (mRefresh.isRefreshing() ) mRefresh.finishRefresh()
        else if (mRefresh.isLoading()) mRefresh.finishLoadMore()
        // True when the list is null or empty. On page 1 a retry state appears; on later pages it
        // just returns, keeping the shown items while page stays advanced.
        if ( it.list?.isEmpty() != false) {
            if (page ==1)statefullayout.showTitledButtonRes(R.string.no_network, R.string.network_retry, R.mipmap.no_network) {
                mPresenter.loadArticle( articleModel.subscriptionid,1)
                showContentAfterLoad = true
            }
            return

        }
        // The first page replaces everything accumulated so far and clears lastPage, so a refresh
        // starts appending again.
        if (page ==1) {
            subArticle.clear()
            lastPage = false
        }
        if (showContentAfterLoad) statefullayout.showContent()

        // lastPage is read before it is updated, so the page flagged as last is still appended.
        // For example, page 3 with isLastPage true is shown, but a later page 4 result is dropped.
        if (!lastPage) {
            subArticle.addAll(it.list!!)
            articleAdapter!!.setArticles(subArticle)
        }
        lastPage = it.isLastPage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activeity_sub_detail_article)

    }
    /**
     * Read lazily from the "article" extra; if the extra is missing or of another type, the cast
     * fails on first use.
     */
    private val articleModel: com.veldato.module.common.Model.SubListBean by lazy { intent.getSerializableExtra("article") as com.veldato.module.common.Model.SubListBean}
    private val articleAdapter: ArticleAdapter  by lazy { ArticleAdapter(this) }
    private val mPresenter: SubArticlePresenter by lazy { SubArticlePresenter()}
    private var page = 1
    private var lastPage = false
     /**
      * Items gathered across pages, passed whole to the adapter after each append.
      */
     private val subArticle: ArrayList<com.veldato.module.common.Model.SubArticleModel.ListBean> by lazy {
        ArrayList<com.veldato.module.common.Model.SubArticleModel.ListBean>()
     }
    /**
     * Whether the next non-empty result calls showContent on the state layout.
     */
    private var showContentAfterLoad = true
}
