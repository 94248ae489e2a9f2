/*
 * Shows a media subscription screen with two parts: a horizontal strip of subscription channels,
 * with the recommended subscriptions of the selected channel in a grid below, six per page, and a
 * paged list of articles from the user's subscriptions. Data comes from the presenter, which calls
 * back into the SubscriptionView methods here. The channel callback fills allSubTypeList and picks
 * a channel through selectPager, which copies its subscriptions into allRecommendList and shows
 * one page with loadSubPage. Article paging is kept in articlePage, lastPageReached and
 * subArticle. resetAndLoad clears that paging state and starts lazyLoad again, and it runs on
 * login, logout and locale events as well as from retry buttons.
 */
package com.veldato.panjiang.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.veldato.module.common.Model.ChannelItem
import com.veldato.module.common.Model.Constant
import com.veldato.module.common.Model.MediaSubscripChannelModel
import com.veldato.module.common.Model.SubArticleModel
import com.veldato.module.common.Model.SubListBean
import com.veldato.module.common.base.BaseFragmentkt
import com.veldato.panjiang.R
import com.veldato.panjiang.activity.HeadLinePostActivity
import com.veldato.panjiang.activity.HeadLineSmallVideo
import com.veldato.panjiang.activity.HeadLineWebViewActivity
import com.veldato.panjiang.activity.MyMediaSubscribeActivity
import com.veldato.panjiang.activity.RecommendSubscribeActivity
import com.veldato.panjiang.widget.auto2carouseweiget.CarouselLayoutManager
import com.veldato.panjiang.widget.auto2carouseweiget.ViewPagerLayoutManager
import kotlinx.android.synthetic.main.fragment_mediaconvergence_channel.*

import app.event.LocalChangeEvent
import app.event.LoginEvent
import app.event.LogoutEvent
import app.util.DensityUtils
import app.util.NetworkUtils
import app.util.SpUtils
import app.adapter.ArticleAdapter
import app.adapter.ChannelAdapter
import app.adapter.SubscriptionAdapter
import app.news.presenter.MediaConvergenceChannelPresenter
import com.veldato.panjiang.widget.DividerItemDecoration
import com.veldato.panjiang.widget.auto2carouseweiget.CenterSnapHelper
import com.veldato.panjiang.widget.auto2carouseweiget.ViewCenterUtils
import mvp.view.SubscriptionView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaConvergenceChannelFragment : BaseFragmentkt(), SubscriptionView,
        View.OnClickListener {
    /**
     * Set only by newInstance; the arguments bundle carries no copy of it.
     */
    private var channelItem: ChannelItem? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mediaconvergence_channel
    }

    /**
     * The presenter is attached in initView and detached in onDestroy, so the callbacks below
     * expect it to be attached first.
     */
    private val presenter by lazy { MediaConvergenceChannelPresenter() }
    /**
     * Built once on first use; it becomes the channel strip's layout manager only when there are
     * more than two channels.
     */
    private val carouselLayoutManager by lazy {
        CarouselLayoutManager(mContext, DensityUtils.dpToPx(140f))
    }
    private val allTypeSubAdapter by lazy { ChannelAdapter(mContext) }
    private val recommendAdapter by lazy { SubscriptionAdapter(mContext) }
    private val articleAdapter by lazy { ArticleAdapter(mContext) }
    /**
     * Index into allSubTypeList of the selected channel; showChannels resets it to 0 when a new,
     * shorter list no longer contains it.
     */
    private var currentPager = 0
    /**
     * Once true, showArticles stops appending and load-more ends at once until resetAndLoad or a
     * local subscribe clears it.
     */
    private var lastPageReached = false
    /**
     * One-based number of the next article page to request; it goes up only after a page that is
     * not the last.
     */
    private var articlePage = 1
    /**
     * One-based page of six within allRecommendList; the subscribe click uses it to map an adapter
     * position back to a list index.
     */
    var currentSubPage = 1
    var firstLoad = true;

    private val allSubTypeList = ArrayList<MediaSubscripChannelModel>()
    private val allRecommendList = ArrayList<SubListBean>()
    /**
     * Subscription ids of the logged-in user, kept so load-more and retry can request more pages
     * with the same ids.
     */
    private val userAllSubIds = ArrayList<String>()
    private val subArticle = ArrayList<SubArticleModel.ListBean>()
    /**
     * Subscriptions made while logged out, stored in SharedPreferences under the key "UserSubList"
     * and passed to the recommend adapter.
     */
    private val localSubList = ArrayList<SubListBean>()
    /**
     * Computed in loadSubPage; it decides whether the refresh button moves to the next page or
     * wraps back to page 1.
     */
    private var hasMoreSubs = true
    /**
     * Toasts a fixed message when offline; otherwise it toasts the given text, or a fallback
     * message when that is null.
     */
    override fun showError2(handleException: String?) {
        when {
            !NetworkUtils.isConnected() -> toast("网络断开")
            else -> toast(handleException ?: "订阅失败")
        }
    }

    /**
     * Replaces the stored ids and requests article page articlePage, which resetAndLoad or a local
     * subscribe has set back to 1.
     */
    override fun showSubscriptionIds(subscriptionIds: List<String>) {
        userAllSubIds.clear()
        userAllSubIds.addAll(subscriptionIds)
        presenter.loadSubArticles(articlePage, subscriptionIds)
    }

    override fun showLoading() {
        resetAndLoad()
    }

    /**
     * Logged-out users have no server ids, so the local list is passed to the presenter with the
     * ids; logged-in users get their ids loaded from the server.
     */
    override fun showSubscribedIds(ids: ArrayList<String>) {
        if (TextUtils.isEmpty(Constant.usertoken)) {
            presenter.filterFailedSubs(ids, localSubList)
        } else
            presenter.loadUserSubscriptionIds()
    }

    /**
     * Shows a network error in the article area; its button asks again for the subscribed ids.
     */
    override fun hideLoading() {
        articlelist_statefullayout.showErrorButtonRes(R.string.tip_error_network, R.mipmap.network_error) {
            presenter.loadSubscribedIds()
        }
    }

    /**
     * Shows a network error in the subscription area, whatever the text passed in; its button
     * reloads the channels.
     */
    override fun showToast(handleException: String) {
        no_subscribe_statelayout.showErrorButtonRes(R.string.tip_error_network, R.mipmap.network_error) {
            presenter.loadSubscribedChannels()
        }
    }


    override fun initView() {
        presenter.attachView(this)
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // initView calls safe.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        layout_mysubscription.setOnClickListener(this)
        layout_recommendsubscription.setOnClickListener(this)
        layout_subrefresh.setOnClickListener(this)
        // RecyclerView.Adapter throws if setHasStableIds is called while it has observers, so it
        // is set only before the adapter is attached.
        if (!allTypeSubAdapter.hasObservers()) {
            allTypeSubAdapter.setHasStableIds(true)
        }
        mTopRecycleView.adapter = allTypeSubAdapter
        mRecommendSubRecyclerView.layoutManager = GridLayoutManager(mContext, 2)
        mRecommendSubRecyclerView.adapter = recommendAdapter
        mArticleRecyclerView.layoutManager = LinearLayoutManager(mContext)
        (mArticleRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mContext?.let {
            val color = ContextCompat.getColor(it, R.color.colorF5F5F5)
            mArticleRecyclerView.addItemDecoration(DividerItemDecoration(it, LinearLayoutManager.VERTICAL, 1, color))
        }
        if (!articleAdapter.hasObservers()) {
            articleAdapter.setHasStableIds(true)
        }
        mArticleRecyclerView.adapter = articleAdapter
        // When the app key equals homeappKey, the article list and its header views are hidden and
        // only the subscription area shows.
        if (Constant.appKey == Constant.homeappKey) {
            mArticleRecyclerView.visibility = View.GONE
            imagelayout.visibility = View.GONE
            divider11.visibility=View.GONE
        }
        afterInitView()
        setupListeners()
    }

    private fun setupListeners() {
        recommendAdapter.setListener(object : SubscriptionAdapter.OnSubscribeClickListener {
            // Logged out: the subscription is kept locally and the articles reload from page 1.
            // Logged in: the presenter's unsubscribe is called with the bean's subscription id.
            override fun onSubscribeClick(position: Int, textView: TextView, bean: SubListBean) {
                if (TextUtils.isEmpty(Constant.usertoken)) {
                    localSubList.add(bean)
                    SpUtils.saveList(mContext, "UserSubList", localSubList)
                    textView.text = getString(R.string.havesub)
                    bean.isHaveSub = true
                    val sublist = allSubTypeList[currentPager]
                    val subList = sublist.subList
                    // Adapter positions count within the visible page of six, so the index is
                    // shifted by the page start; on page 2, position 3 writes index 9.
                    subList[(currentSubPage - 1) * 6 + position] = bean
                    sublist.subList = subList
                    allSubTypeList[currentPager] = sublist
                    recommendAdapter.notifyDataSetChanged()
                    articlePage = 1
                    lastPageReached = false
                    subArticle.clear()
                    articlelist_statefullayout.showContent()
                    // Article paging was reset above, so the new subscription's articles load
                    // again from page 1.
                    presenter.loadSubscribedIds()
                } else {
                    presenter.unsubscribe(bean.subscriptionid)
                }
            }
        })
        allTypeSubAdapter.setListener(object : ChannelAdapter.ChannelClickListener {
            // Only views the layout manager has laid out are found; off-screen items are skipped
            // and keep their old hook state.
            override fun onChannelClick(view: View, position: Int) {
                ViewCenterUtils.centerView(mTopRecycleView, view)
                selectPager(position)
                val layoutManager = mTopRecycleView.layoutManager
                allSubTypeList.forEachIndexed { index, _ ->
                    layoutManager?.findViewByPosition(index)?.run {
                        val hookImg = findViewById<View>(R.id.hookImg)
                        if (index == position) {
                            hookImg?.visibility = View.VISIBLE
                        } else {
                            hookImg?.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        })
        carouselLayoutManager.setOnPageChangeListener(object : ViewPagerLayoutManager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // The hook mark on the current channel is hidden as soon as the user starts
                // dragging, and onPageSelected shows it on the page that settles.
                if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    carouselLayoutManager.findViewByPosition(currentPager)?.run {
                        findViewById<View>(R.id.hookImg)?.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                carouselLayoutManager.findViewByPosition(position)?.run {
                    findViewById<View>(R.id.hookImg)?.visibility = View.VISIBLE
                }
                // Reloads recommendations only when the page really changes, so settling on the
                // same channel keeps the current sub-page.
                if (position != currentPager) {
                    currentPager = position
                    selectPager(position)
                }
            }
        })

        articleAdapter.setListener(object : ArticleAdapter.ArticleClickListener {
            override fun onArticleClick(bean: SubArticleModel.ListBean) {
                // Several table names open a web view with url, or articleUrl when url is null;
                // top-line items are routed by type; any other table name does nothing.
                when (bean.tablename) {
                    "weiBo_data_forInfoRank", "webStation", "electronic_newpaper", "tikTok_data", "wx_data" -> {
                        val intent = Intent(mContext, HeadLineWebViewActivity::class.java)
                        intent.putExtra("url", bean.url ?: bean.articleUrl)
                        startActivity(intent)
                    }
                    "topLine_data_forInfoRank" -> {
                        when (bean.type) {
                            1, 2 -> {
                                //图文新闻,贴吧
                                val intent = Intent(mContext, HeadLinePostActivity::class.java)
                                intent.putExtra("itmodel", bean)
                                startActivity(intent)
                            }
                            3 -> {
                                //视频
                                val intent = Intent(mContext, HeadLineSmallVideo::class.java)
                                intent.putExtra("itmodel", bean)
                                startActivity(intent)
                            }
                            else -> {
                                val intent = Intent(mContext, HeadLineWebViewActivity::class.java)
                                intent.putExtra("url", bean.url ?: bean.articleUrl)
                                startActivity(intent)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

        })

        artcle_loadmore.setOnLoadMoreListener {
            // With no more pages, the load-more indicator is closed after a 300 ms delay instead
            // of sending a request.
            if (lastPageReached) {
                artcle_loadmore.finishLoadMore(300)
            } else
                presenter.loadSubArticles(articlePage, userAllSubIds)
        }
    }

    /**
     * The load-more spinner is closed first, on every path, whether the page succeeded, was empty
     * or threw.
     */
    override fun showArticles(model: SubArticleModel?) {
        artcle_loadmore.finishLoadMore()
        try {
            if (model != null && model.list?.isNotEmpty() == true) {
                if (firstLoad) articlelist_statefullayout.showContent()
                // An append happens only while more pages were expected, so a reply that arrives
                // after the last page was reached adds no duplicates.
                if (!lastPageReached) {
                    subArticle.addAll(model.list!!)
                    articleAdapter.setArticles(subArticle)
                }
                // If the server reports more pages, the counter moves on; for example, after page
                // 1 with isLastPage false, the next load-more asks for page 2.
                if (!model.isLastPage) {
                    lastPageReached = false
                    articlePage++
                } else lastPageReached = true
            } else {
                // An empty or null reply replaces the list with an empty-state message only on the
                // first page; on later pages the list already shown stays as it is.
                if (articlePage == 1) {
                    articlelist_statefullayout.showTitledButtonRes(R.string.tip_error_network, R.string.data_is_empty, R.mipmap.network_error) {
                        presenter.loadSubArticles(1, userAllSubIds)
                    }
                }
            }
        } catch (e: Exception) {
            if (articlePage == 1) {
                articlelist_statefullayout.showTitledButtonRes(R.string.tip_error_network, R.string.data_is_empty, R.mipmap.network_error) {
                    presenter.loadSubArticles(1, userAllSubIds)
                }
            }
        }
    }

    /**
     * Resets currentSubPage to 1 each time a channel is chosen. The refresh button shows only when
     * the channel has more than six subscriptions, which is more than one page.
     */
    private fun selectPager(position: Int) {
        currentPager = position
        val page = allSubTypeList[position]
        val sublist = page.subList
        if (firstLoad) {
            no_subscribe_statelayout.showLoading()
        }
        allRecommendList.clear()
        allRecommendList.addAll(sublist)
        currentSubPage = 1
        if (allRecommendList.size > 6) {
            layout_subrefresh.visibility = View.VISIBLE
        } else {
            layout_subrefresh.visibility = View.INVISIBLE
        }
        loadSubPage()
    }

    /**
     * The layout depends on the count. More than two channels use an infinite carousel showing 5
     * items, or 3 when there are fewer than five. One channel uses a horizontal list and two use a
     * two-column grid.
     */
    override fun showChannels(list: List<MediaSubscripChannelModel>?) {
        if (list?.isNotEmpty() == true) {
            allSubTypeList.clear()
            allSubTypeList.addAll(list)
            // For example, with currentPager 4 and a new list of 3 channels, the index is reset to
            // 0 before selectPager reads it.
            if (currentPager != 0 && list.size - 1 < currentPager) {
                currentPager = 0
            }
            if (list.size > 2) {
                carouselLayoutManager.setInfinite(true)
                if (list.size >= 5) {
                    carouselLayoutManager.setMaxVisibleItems(5)
                } else {
                    carouselLayoutManager.setMaxVisibleItems(3)
                }
                // The carousel needs the snap helper so that a fling stops with a channel centred,
                // which drives onPageSelected.
                mTopRecycleView.layoutManager = carouselLayoutManager
                allTypeSubAdapter.setChannels(list)
                mTopRecycleView.scrollToPosition(currentPager)
                centerHelper.attachToRecyclerView(mTopRecycleView)
            } else {
                if (list.size == 1) {
                    mTopRecycleView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                } else if (list.size == 2) {
                    mTopRecycleView.layoutManager = GridLayoutManager(mContext, 2)
                } else {
                    showEmpty()
                }
                mTopRecycleView.adapter = allTypeSubAdapter
                allTypeSubAdapter.setChannels(list)
            }
            // Runs for every non-empty list, so the recommendation grid always matches the
            // selected channel after a reload.
            selectPager(currentPager)
        } else {
            no_subscribe_statelayout.showErrorButtonRes(R.string.tip_error_network, R.mipmap.network_error) {
                resetAndLoad()
            }
        }
    }

    /**
     * Takes the slice for currentSubPage and clamps the end to the last index. With 14 items, page
     * 3 gives 12..13, which is two items. An empty list gives 0..-1, which is an empty range and
     * shows the no-data message.
     */
    private fun loadSubPage() {
        val fromIndex = (currentSubPage - 1) * 6
        val from = if (fromIndex < 0) {
            0
        } else fromIndex
        val toIndex = (6 * currentSubPage - 1).run {
            if (this > allRecommendList.size - 1) {
                allRecommendList.size - 1
            } else this
        }
        val subPage = allRecommendList.slice(from..toIndex)
        if (subPage.isNotEmpty()) {
            no_subscribe_statelayout.showContent()
            recommendAdapter.setData(subPage, localSubList)
        } else {
            no_subscribe_statelayout.showMessageResWithIcon(R.string.tip_data_is_not_found, R.mipmap.subscription_default)
        }
        // With 14 items, page 2 has more (14 > 12) but page 3 does not (14 > 18 is false), so the
        // next refresh click wraps to page 1.
        if (allRecommendList.size > 6 * currentSubPage) {
            hasMoreSubs = true
        } else hasMoreSubs = false
    }

    fun afterInitView() {
    }

    /**
     * When online, a logged-out user's local list is loaded before the channels and ids are
     * requested. When offline, both areas show an error with a retry that runs resetAndLoad.
     */
    override fun lazyLoad() {
        if (NetworkUtils.isConnected()) {
            if (TextUtils.isEmpty(Constant.usertoken)) {
                presenter.loadLocalSubList()
            }
            presenter.loadSubscribedChannels()
            if (firstLoad)
                articlelist_statefullayout.showLoading()
            presenter.loadSubscribedIds()
        } else {
            no_subscribe_statelayout.showErrorButtonRes(R.string.tip_error_network, R.mipmap.network_error) {
                resetAndLoad()
            }
            articlelist_statefullayout.showTitledButtonRes(R.string.tip_error_network, R.string.data_is_empty, R.mipmap.network_error) {
                resetAndLoad()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun localChange(event: LocalChangeEvent) {
        event.toString()
        resetAndLoad()
    }

    /**
     * A null list leaves the local subscriptions unchanged; otherwise it replaces them and saves
     * them under the same key as the subscribe click.
     */
    override fun showSubList(list: List<SubListBean>?) {
        list?.let {
            localSubList.clear()
            localSubList.addAll(list)
            SpUtils.saveList(mContext, "UserSubList", localSubList)
        }
    }

    /**
     * Paging must be cleared before lazyLoad, or the first reply would be appended to old articles
     * or dropped because lastPageReached was still true.
     */
    private fun resetAndLoad() {
        lastPageReached = false
        firstLoad = true
        articlePage = 1
        subArticle.clear()
        lazyLoad()
    }

    private val centerHelper by lazy { CenterSnapHelper() }

    /**
     * The recommend-subscription screen is always opened with position 0.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_mysubscription -> {
                startActivity(Intent(mContext, MyMediaSubscribeActivity::class.java))
            }
            R.id.layout_recommendsubscription -> {
                val intent = Intent(mContext, RecommendSubscribeActivity::class.java)
                intent.putExtra("position", 0)
                startActivity(intent)
            }
            R.id.layout_subrefresh -> {
                //刷新订阅
                if (hasMoreSubs) {
                    currentSubPage++
                } else currentSubPage = 1
                loadSubPage()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unregistering here matches the registration in initView; detaching stops presenter callbacks
     * from reaching a destroyed fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Sticky events that were posted before registration are still delivered when initView
     * registers, so an earlier logout still triggers a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshExit(event: LogoutEvent) {
        event.toString()
        resetAndLoad()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshLogin(loginSuccess: LoginEvent) {
        loginSuccess.toString()
        resetAndLoad()
    }

    companion object {
        /**
         * Stores the item on the field directly; the arguments bundle is attached but left empty.
         */
        fun newInstance(itemNew: ChannelItem): MediaConvergenceChannelFragment {
            val fragment = MediaConvergenceChannelFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.channelItem = itemNew
            return fragment
        }
    }
}
