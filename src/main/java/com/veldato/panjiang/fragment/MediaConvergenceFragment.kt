/*
 * Shows a media subscription screen with three linked parts: a strip of channels, a two-column
 * grid of recommended subscriptions shown six at a time for the selected channel, and a paged list
 * of articles from subscribed channels. Data comes back through the SubscriptionManageView
 * callbacks. A channel list that reaches showChannelList flows into showChannelPage and then
 * loadSubPage. Subscription ids flow from showIds to showSubscribedChannelIds, which requests the
 * pages that showArticleList appends. The handlers share the channel list, the local subscription
 * list and the page counters, and restartLoading resets the article paging before it runs lazyLoad
 * again.
 */
package com.veldato.panjiang.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.veldato.module.common.Model.Constant
import com.veldato.module.common.Model.MediaSubscripChannelModel
import com.veldato.module.common.Model.MenuItemNew
import com.veldato.module.common.Model.SubArticleModel
import com.veldato.module.common.Model.SubListBean
import com.veldato.module.common.base.BaseFragmentkt
import com.veldato.module.common.views.StatefulLayout
import com.veldato.panjiang.R
import com.veldato.panjiang.activity.HeadLinePostActivity
import com.veldato.panjiang.activity.HeadLineSmallVideo
import com.veldato.panjiang.activity.HeadLineWebViewActivity
import com.veldato.panjiang.activity.MyMediaSubscribeActivity
import com.veldato.panjiang.activity.RecommendSubscribeActivity
import com.veldato.panjiang.widget.NoParentInterceptRecycleView
import com.veldato.panjiang.widget.auto2carouseweiget.CarouselLayoutManager
import com.veldato.panjiang.widget.auto2carouseweiget.ViewPagerLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.event.LocalChangeEvent
import app.event.LoginEvent
import app.event.LogoutEvent
import app.util.DensityUtils
import app.util.NetworkUtils
import app.util.SpUtils
import app.adapter.ArticleAdapter
import app.adapter.ChannelAdapter
import app.adapter.SubscriptionAdapter
import mvp.view.SubscriptionManageView
import app.news.presenter.MediaConvergencePresenter
import com.veldato.panjiang.widget.DividerItemDecoration
import com.veldato.panjiang.widget.auto2carouseweiget.CenterSnapHelper
import com.veldato.panjiang.widget.auto2carouseweiget.ViewCenterUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaConvergenceFragment : BaseFragmentkt(), SubscriptionManageView, View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_media_convergence

    // support-fragment 28 has no requireView(); same contract as the later Fragment API.
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")

    /**
     * Set only through create(); setupTitle uses its name as the title text, so a null value
     * leaves the title without text.
     */
    private var menuItem: MenuItemNew? = null

    private val mPresenter by lazy { MediaConvergencePresenter() }
    /**
     * Created once and reused on every showChannelList call, so the infinite and visible-item
     * settings from the last call stay in place until they are set again.
     */
    private val carouselLayoutManager by lazy { CarouselLayoutManager(mContext, DensityUtils.dpToPx(140f)) }
    private val allTypeSubAdapter by lazy { ChannelAdapter(mContext) }
    private val recommendAdapter by lazy { SubscriptionAdapter(mContext) }
    private val articleAdapter by lazy { ArticleAdapter(mContext) }
    /**
     * Holds the channels from the last non-empty showChannelList call; currentPager indexes into
     * it.
     */
    private val allSubTypeList by lazy { arrayListOf<MediaSubscripChannelModel>() }
    /**
     * Copy of the selected channel's subList; loadSubPage takes six-item slices of it.
     */
    private val allRecommendList by lazy { arrayListOf<SubListBean>() }
    /**
     * Subscription ids sent with every article page request, including load-more and the retry
     * buttons.
     */
    private val userAllSubIds by lazy { arrayListOf<String>() }
    /**
     * Articles gathered from every page loaded so far; the whole list is handed to the adapter
     * each time a page is added.
     */
    private val subArticle by lazy { arrayListOf<SubArticleModel.ListBean>() }
    /**
     * Subscriptions kept on the device for users without a token, saved under the "UserSubList"
     * key whenever it changes.
     */
    private val localSubList by lazy { arrayListOf<SubListBean>() }
    private val centerHelper by lazy { CenterSnapHelper() }

    /**
     * True when allRecommendList has items beyond the current six-item page; onClick uses it to
     * decide between the next page and page one.
     */
    private var hasMorePage = true
    private var isLastPage = false
    /**
     * One-based page of the recommendation grid, reset to 1 by showChannelPage.
     */
    private var currentPage = 1
    /**
     * Next article page to request; showArticleList moves it forward only when the server reports
     * more pages.
     */
    private var articlePage = 1
    /**
     * Set to true by restartLoading; while it is true, loading and content states are shown on the
     * two StatefulLayouts.
     */
    private var isFirstLoad = true


    /**
     * Hides the back button and sets the title. With configuration present, it also applies the
     * top background and the menu colour and size. The configured font size is halved, so a value
     * of 32 gives 16. Color.parseColor throws IllegalArgumentException on a colour string it
     * cannot parse.
     */
    private fun setupTitle() {
        requireView().findViewById<ImageView>(R.id.back).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title).text = menuItem?.name
        if (Constant.isConfiguration && Constant.config != null) {
            val topui = Constant.frame.top_bg_url
            val layout = requireView().findViewById<RelativeLayout>(R.id.topbglayout)
            setTopbg(topui, layout)
            val titleMenu = Constant.config.baseConfiguration.topMenu
            if (titleMenu != null) {
                requireView().findViewById<TextView>(R.id.title).setTextColor(Color.parseColor(titleMenu.color_text_TopMenu))
                requireView().findViewById<TextView>(R.id.title).textSize =
                        titleMenu.fontSize_text_TopMenu.toFloat() / 2
            }
        }
    }

    /**
     * The network is checked first, so when offline the disconnect toast wins over any message; a
     * null message falls back to the subscription-failed text.
     */
    override fun showMessage(message: String?) {
        if (!NetworkUtils.isConnected()) {
            toast("网络断开")
        } else {
            toast(message ?: "订阅失败")
        }
    }

    /**
     * Replaces the stored ids before requesting articlePage, so later load-more calls reuse the
     * same ids.
     */
    override fun showSubscribedChannelIds(data: List<String>) {
        userAllSubIds.clear()
        userAllSubIds.addAll(data)
        mPresenter.loadSubArticles(articlePage, data)
    }

    override fun showEmpty2() {
        restartLoading()
    }

    /**
     * Without a user token, the ids are checked against localSubList; with a token, the account's
     * subscription ids are requested instead.
     */
    override fun showIds(ids: ArrayList<String>) {
        if (TextUtils.isEmpty(Constant.usertoken)) {
            //验证本地订阅
            mPresenter.filterFailedSubs(ids, localSubList)
        } else {
            mPresenter.loadUserSubscriptionIds()
        }
    }

    /**
     * Despite its name, this shows the article error state; its retry button requests the
     * subscribed ids again.
     */
    override fun dismissLoading() {
        requireView().findViewById<StatefulLayout>(R.id.articlelist_statefullayout).showErrorButtonRes(R.string.net_error, R.mipmap.load) {
            mPresenter.loadSubscribedIds()
        }
    }

    /**
     * The message is not shown; the retry button reloads the channel list.
     */
    override fun showFailure(handleException: String) {
        requireView().findViewById<StatefulLayout>(R.id.no_subscribe_statelayout).showErrorButtonRes(R.string.net_error, R.mipmap.load) {
            mPresenter.loadSubscribedChannels()
        }
    }

    /**
     * The presenter is attached before any request can be made. The EventBus registration is
     * guarded because registering the same subscriber twice throws, and initView can run again for
     * this instance.
     */
    override fun initView() {
        mPresenter.attachView(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.layout_mysubscription).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.layout_recommendsubscription).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.layout_subrefresh).setOnClickListener(this)

        //初始化顶部栏
        if (!allTypeSubAdapter.hasObservers()) {
            allTypeSubAdapter.setHasStableIds(true)
        }
        requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView).adapter = allTypeSubAdapter

        // Two columns with six items per page gives three rows for each batch.
        requireView().findViewById<RecyclerView>(R.id.mRecommendSubRecyclerView).layoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.mRecommendSubRecyclerView).adapter = recommendAdapter

        //初始化文章列表
        requireView().findViewById<RecyclerView>(R.id.mArticleRecyclerView).layoutManager = LinearLayoutManager(mContext)
        (requireView().findViewById<RecyclerView>(R.id.mArticleRecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mContext?.let {
            val divider = ContextCompat.getColor(it, R.color.divider2)
            requireView().findViewById<RecyclerView>(R.id.mArticleRecyclerView).addItemDecoration(
                    DividerItemDecoration(mContext, 1, 1, divider))
        }
        if (!articleAdapter.hasObservers()) {
            articleAdapter.setHasStableIds(true)
        }
        requireView().findViewById<RecyclerView>(R.id.mArticleRecyclerView).adapter = articleAdapter

        // For the home app key, only the article section is hidden; lazyLoad still requests
        // subscribed ids and articles.
        if (Constant.appKey == Constant.homeappKey) {
            requireView().findViewById<LinearLayout>(R.id.ll_article).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.mArticleRecyclerView).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.imagelayout).visibility = View.GONE
            requireView().findViewById<View>(R.id.divider11).visibility = View.GONE
        }

        setupTitle()

        setListeners()
    }


    private fun setListeners() {

        recommendAdapter.setListener(object : SubscriptionAdapter.OnSubscribeClickListener {
            // Without a token, the subscription is saved locally and marked as subscribed. It is
            // written back into the channel's full subList, the grid is redrawn, and the article
            // list restarts from page 1 with the ids reloaded. With a token, the bean's
            // subscription id goes to mPresenter.unsubscribe.
            override fun onSubscribeClick(position: Int, tv_channelSub: TextView, subscribeBean: SubListBean) {
                if (TextUtils.isEmpty(Constant.usertoken)) {
                    localSubList.add(subscribeBean)
                    SpUtils.put(mContext, "UserSubList", localSubList)

                    tv_channelSub.text = getString(R.string.subscribed)
                    subscribeBean.isHaveSub = true

                    val cpc = allSubTypeList[currentPager]
                    val sls = cpc.subList.apply {
                        // The position is relative to the visible six-item slice, so currentPage 2
                        // and position 3 write index 9 of subList.
                        this[(currentPage - 1) * 6 + position] = subscribeBean
                    }
                    cpc.subList = sls
                    allSubTypeList[currentPager] = cpc
                    recommendAdapter.notifyDataSetChanged()
                    isLastPage = false
                    articlePage = 1
                    subArticle.clear()
                    requireView().findViewById<StatefulLayout>(R.id.articlelist_statefullayout).showContent()
                    mPresenter.loadSubscribedIds()
                } else {
                    mPresenter.unsubscribe(subscribeBean.subscriptionid)
                }

            }
        })


        allTypeSubAdapter.setListener(object : ChannelAdapter.ChannelClickListener {
            // Centers the tapped channel and loads its recommendations, then walks every channel
            // index to show the indicator only on the tapped one.
            override fun onChannelClick(view: View, pager: Int) {
                ViewCenterUtils.centerView(requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView), view)
                showChannelPage(pager)
                val layoutManager = requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView)
                        .layoutManager
                var position = 0
                allSubTypeList.forEach {
                    // findViewByPosition returns null for positions with no view laid out, so
                    // those are skipped and their indicators keep their old state.
                    val v = layoutManager?.findViewByPosition(position)
                    if (v != null) {
                        val indicator = v.findViewById<View>(R.id.indicator)
                        if (position == pager) {
                            indicator?.visibility = View.VISIBLE
                        } else {
                            indicator?.visibility = View.INVISIBLE
                        }
                    }
                    position++

                }

            }
        })
        carouselLayoutManager.setOnPageChangeListener(object : ViewPagerLayoutManager.OnPageChangeListener {
            // Shows the new page's indicator, but reloads recommendations only when the page
            // really changed; otherwise currentPage would fall back to 1 for no reason.
            override fun onPageSelected(position: Int) {
                val v = carouselLayoutManager.findViewByPosition(position)
                if (v != null) {
                    val indicator = v.findViewById<View>(R.id.indicator)
                    indicator?.visibility = View.VISIBLE
                }
                if (position != currentPager) {
                    currentPager = position
                    showChannelPage(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // When the state is 1, this hides the indicator on the page selected until now;
                // onPageSelected shows it again on whichever page ends up selected.
                if (state == 1) {
                    val v = carouselLayoutManager.findViewByPosition(currentPager)
                    if (v != null) {
                        val indicator = v.findViewById<View>(R.id.indicator)
                        indicator?.visibility = View.INVISIBLE
                    }
                }
            }

        })
        articleAdapter.setListener(object : ArticleAdapter.ArticleClickListener {
            // Routes by source table. Rank items of type 1 or 2 open the gallery screen and type 3
            // opens the video screen. All other types and the listed web sources open the web
            // view, using url when it is non-null and articleUrl otherwise. Unknown table names do
            // nothing.
            override fun onArticleClick(model: SubArticleModel.ListBean) {
                when (model.tablename) {
                    "topLine_data_forInfoRank" -> {
                        when (model.type) {
                            1, 2 -> {//图集
                                val intent = Intent(mContext, HeadLinePostActivity::class.java)
                                intent.putExtra("itmodel", model)
                                startActivity(intent)
                            }
                            3 -> {//视频
                                val intent = Intent(mContext, HeadLineSmallVideo::class.java)
                                intent.putExtra("itmodel", model)
                                startActivity(intent)
                            }
                            else -> {
                                val intent = Intent(mContext, HeadLineWebViewActivity::class.java)
                                intent.putExtra("url", if (model.url != null) model.url else model.articleUrl)
                                startActivity(intent)
                            }
                        }
                    }
                    "webStation",
                    "wx_data",
                    "tikTok_data",
                    "electronic_newpaper",
                    "weiBo_data_forInfoRank" -> {
                        val intent = Intent(mContext, HeadLineWebViewActivity::class.java)
                        intent.putExtra("url", if (model.url != null) model.url else model.articleUrl)
                        startActivity(intent)
                    }
                }
            }

        })

        // After the last page, the footer is just closed after 300 ms; otherwise the next
        // articlePage is requested with the stored ids.
        requireView().findViewById<SmartRefreshLayout>(R.id.artcle_loadmore).setOnLoadMoreListener {
            if (isLastPage) {
                requireView().findViewById<SmartRefreshLayout>(R.id.artcle_loadmore).finishLoadMore(300)
            } else {
                mPresenter.loadSubArticles(articlePage, userAllSubIds)
            }
        }
    }

    override fun showArticleList(model: SubArticleModel?) {
        // The load-more footer is closed before any parsing, so a failed or empty response still
        // ends the spinner.
        this.requireView().findViewById<SmartRefreshLayout>(R.id.artcle_loadmore).finishLoadMore()
        try {
            // A null model or a null list throws here and falls into the catch below, which treats
            // it the same as an empty first page.
            model ?: throw NullPointerException()
            if (model.list?.isNotEmpty() ?: throw NullPointerException()) {
                //非空列表
                if (isFirstLoad) {
                    this.requireView().findViewById<StatefulLayout>(R.id.articlelist_statefullayout).showContent()
                }
                // Once isLastPage is set, any further response is not appended, so repeated
                // last-page replies cannot add the same items twice.
                if (!isLastPage) {
                    subArticle.addAll(model.list ?: throw NullPointerException())
                    articleAdapter.setArticles(subArticle)
                }


                //订阅文章分页
                if (!model.isLastPage) {
                    isLastPage = false
                    articlePage += 1
                } else {
                    isLastPage = true
                }
            } else {
                //空列表
                if (articlePage == 1) {
                    this.requireView().findViewById<StatefulLayout>(R.id.articlelist_statefullayout).showTitledButtonRes(R.string.net_error, R.string.message_noarticle, R.mipmap.load) {
                        mPresenter.loadSubArticles(1, userAllSubIds)
                    }
                }
            }
        } catch (e: Exception) {
            if (articlePage == 1) {
                this.requireView().findViewById<StatefulLayout>(R.id.articlelist_statefullayout).showTitledButtonRes(R.string.net_error, R.string.message_noarticle, R.mipmap.load) {
                    mPresenter.loadSubArticles(1, userAllSubIds)
                }
            }
        }

    }

    private var currentPager = 0
    /**
     * pager must be a valid index into allSubTypeList. The selected channel's items are copied and
     * paging starts again at 1. The "change batch" button is shown only for more than six items,
     * so seven items make it visible.
     */
    private fun showChannelPage(pager: Int) {
        currentPager = pager
        var pc = allSubTypeList[pager].subList
        if (isFirstLoad)
            requireView().findViewById<StatefulLayout>(R.id.no_subscribe_statelayout).showLoading()
        allRecommendList.clear()
        allRecommendList.addAll(pc)
        currentPage = 1
        if (allRecommendList.size > 6) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_subrefresh).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.layout_subrefresh).visibility = View.INVISIBLE
        }
        loadSubPage()

    }

    /**
     * Slices the six items of currentPage. For 14 items and page 3, start is 12 and end is min(17,
     * 13) = 13, which gives two items, and hasMorePage becomes false because 14 is not greater
     * than 18. With no items, the range 0..-1 is empty and the no-recommendation message is shown.
     */
    private fun loadSubPage() {
        //订阅推荐分页
        var startSub = (currentPage - 1) * 6
        startSub = if (startSub < 0) {
            0
        } else {
            startSub
        }
        var endSub = 6 * currentPage - 1
        endSub = if (endSub > allRecommendList.size - 1) {
            allRecommendList.size - 1
        } else {
            endSub
        }
        val list = allRecommendList.slice(IntRange(startSub, endSub))
        if (list.isNotEmpty()) {
            requireView().findViewById<StatefulLayout>(R.id.no_subscribe_statelayout).showContent()
            recommendAdapter.setData(list, localSubList)
        } else {
            requireView().findViewById<StatefulLayout>(R.id.no_subscribe_statelayout).showMessageResWithIcon(R.string.no_recommend, R.mipmap.ic_message)
        }
        hasMorePage = if (allRecommendList.size > currentPage * 6) {
            true
        } else {
            false
        }
    }

    override fun showChannelList(list: List<MediaSubscripChannelModel>?) {
        if (list != null && list.isNotEmpty()) {
            allSubTypeList.clear()
            allSubTypeList.addAll(list)

            //判断之前是否选中的item是否存在，不存在则选中第一个
            if (currentPager != 0 && list.size - 1 < currentPager) {
                // A channel selected earlier that is past the end of the new list falls back to
                // the first one; for example, index 4 with three channels becomes 0.
                currentPager = 0
            }
            //配置适配器
            if (list.size > 2) {
                //配置无限滚动
                carouselLayoutManager.setInfinite(true)
                if (list.size >= 5) {
                    carouselLayoutManager.setMaxVisibleItems(5)//通道最多5个
                } else {
                    carouselLayoutManager.setMaxVisibleItems(3)//通道最多3个
                }
                requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView).layoutManager = carouselLayoutManager

                allTypeSubAdapter.setChannels(list)
                // Scrolling to currentPager keeps the previous selection in view after a reload.
                requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView).scrollToPosition(currentPager)

                centerHelper.attachToRecyclerView(requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView))

            } else {
                if (list.size == 1) {
                    //只有一个通道
                    requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

                } else if (list.size == 2) {
                    //只有2个通道
                    requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView).layoutManager = GridLayoutManager(mContext, 2)

                } else {
                    showEmpty()
                }
                requireView().findViewById<NoParentInterceptRecycleView>(R.id.mTopRecycleView).adapter = allTypeSubAdapter
                allTypeSubAdapter.setChannels(list)

            }

            //显示当前指定的
            showChannelPage(currentPager)


        } else { //暂无分类
            // A null or empty channel list shows an error whose retry restarts all loading.
            requireView().findViewById<StatefulLayout>(R.id.no_subscribe_statelayout).showErrorButtonRes(R.string.net_error, R.mipmap.load) {
                restartLoading()
            }
        }


    }

    /**
     * Loads channels and subscribed ids when online; without a token, the local subscription list
     * is requested before the channels. When offline, both sections show an error with a retry
     * that calls restartLoading.
     */
    override fun lazyLoad() {
        //加载订阅分类
        if (NetworkUtils.isConnected()) {
            if (TextUtils.isEmpty(Constant.usertoken)) {
                mPresenter.loadLocalSubList()
            }
            mPresenter.loadSubscribedChannels()

            //加载已订阅文章
            if (isFirstLoad)
                requireView().findViewById<StatefulLayout>(R.id.articlelist_statefullayout).showLoading()
            mPresenter.loadSubscribedIds()
        } else {
            requireView().findViewById<StatefulLayout>(R.id.no_subscribe_statelayout).showErrorButtonRes(R.string.net_error, R.mipmap.load) {
                restartLoading()
            }
            requireView().findViewById<StatefulLayout>(R.id.articlelist_statefullayout).showTitledButtonRes(R.string.net_error, R.string.message_noarticle, R.mipmap.load) {
                restartLoading()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun localChange(event: LocalChangeEvent) {
        // The event carries no data used here; any LocalChangeEvent triggers a full reload.
        event.toString()
        restartLoading()
    }

    /**
     * A null list leaves localSubList as it is; otherwise the list is replaced and saved under the
     * same key the subscribe click uses.
     */
    override fun showSubscriptionList(list: List<SubListBean>?) {
        if (list != null) {
            localSubList.clear()
            localSubList.addAll(list)
            SpUtils.put(mContext, "UserSubList", localSubList)
        }
    }

    /**
     * Resets only the article paging. currentPager is kept so the same channel is shown again, and
     * showChannelPage later resets currentPage.
     */
    private fun restartLoading() {
        isLastPage = false
        isFirstLoad = true
        articlePage = 1
        subArticle.clear()
        lazyLoad()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.layout_mysubscription -> startActivity(Intent(mContext, MyMediaSubscribeActivity::class.java))
            R.id.layout_recommendsubscription -> {
                startActivity(Intent(mContext, RecommendSubscribeActivity::class.java).putExtra("position", 0))
            }
            // Moves through the batches in a cycle: with 14 items the pages go 1, 2, 3 and then
            // back to 1, since hasMorePage is false on page 3.
            R.id.layout_subrefresh -> {//换一批订阅
                if (hasMorePage) {//如果有下一页，切换到下一页
                    currentPage += 1
                } else {//没有的话切换第一页
                    currentPage = 1
                }
                loadSubPage()
            }
        }
    }

    companion object FragmentFactory {
        /**
         * menuItem is stored only in the field; the bundle set as arguments stays empty.
         */
        fun create(itemNew: MenuItemNew): MediaConvergenceFragment {
            val fragment = MediaConvergenceFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.menuItem = itemNew
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregistering and detaching happen in onDestroy, which pairs with the guarded
        // registration in initView, so a rebuilt view does not register twice.
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Sticky events are delivered when registration happens, so a logout posted before this
     * fragment registered still causes a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshExit(event: LogoutEvent) {
        event.toString()
        restartLoading()
    }

    /**
     * Also sticky, so a login posted before initView still reloads subscriptions and articles when
     * this fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshLogin(loginSuccess: LoginEvent) {
        loginSuccess.toString()
        restartLoading()
    }

}
