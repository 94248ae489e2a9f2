/*
 * Shows a two-pane subscription picker, with channels on the left and the selected channel's
 * subscriptions on the right, and lets the user toggle each subscription. initData picks the
 * source by login state: with an empty token the presenter loads locally stored subscriptions,
 * otherwise it loads channels. The presenter answers through the SubChannelView callbacks. When
 * logged out, toggles are kept in localSubList and saved with SpUtils under "UserSubList". When
 * logged in, toggles go to the presenter, which later calls updateSubItem or removeSubItem. After
 * any toggle, onPause posts a LocalChangeEvent.
 */
package com.veldato.panjiang.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.veldato.module.common.Model.Constant
import com.veldato.module.common.Model.MediaSubscripChannelModel
import com.veldato.module.common.Model.SubListBean
import com.veldato.module.common.base.BaseActivity
import app.event.LocalChangeEvent
import app.util.NetworkUtils
import app.util.SpUtils
import com.veldato.panjiang.R
import app.adapter.MediaChannelAdapter
import app.ui.subscribe.SubscriptionAdapter
import app.news.presenter.ChannelPresenter
import mvp.view.SubChannelView
import kotlinx.android.synthetic.main.activity_recommen_sublist.*
import org.greenrobot.eventbus.EventBus

class RecommendSubscribeActivity : BaseActivity(), SubChannelView {

    private val mPresenter by lazy { ChannelPresenter() }
    private val leftAdapter by lazy { MediaChannelAdapter(this) }
    private val rightAdapter by lazy { SubscriptionAdapter(this, false) }
    /**
     * Holds the loaded channels. sublist is filled with references to the same beans, so flag
     * changes made through either list show in both.
     */
    private val channelModels by lazy { arrayListOf<MediaSubscripChannelModel>() }
    private val sublist by lazy { arrayListOf<SubListBean>() }
    /**
     * Subscriptions for a logged-out user. showSubLists fills it, and only the local toggle branch
     * changes it; the whole list is saved after each change.
     */
    private val localSubList by lazy { arrayListOf<SubListBean>() }
    /**
     * Snapshot of localSubList, so entries can be removed from localSubList while this copy is
     * looped over.
     */
    private val sb = arrayListOf<SubListBean>()//订阅内部对比使用
    /**
     * Starts at initPos, so tapping the channel shown first does nothing. It is passed to the
     * presenter so its callbacks patch the right channel.
     */
    private var leftcurrentposition = 0
    private var initPos = 0
    /**
     * Set by every subscribe click and not cleared in this class, so after the first toggle every
     * pause posts the event.
     */
    private var isChange = false

    override fun initView() {
        // The "position" extra picks the channel shown first (default 0). showChannelItems later
        // uses it as an index into the loaded items.
        initPos = intent.getIntExtra("position", 0)
        leftcurrentposition = initPos
        setTitle(getString(R.string.TitleRecommendedSubscription))
        setHeadBg(Constant.frame.top_bg_url, titleLayout)
        mPresenter.attachView(this)
        leftList.layoutManager = LinearLayoutManager(this)
        rightlist.layoutManager = LinearLayoutManager(this)
        leftList.adapter = leftAdapter
        rightlist.adapter = rightAdapter
        (leftList.adapter as MediaChannelAdapter).setSelectedPosition(initPos)
    }

    override fun initData() {

        if (!NetworkUtils.isConnected()) {
            content_Layout.visibility = View.GONE
            rootStateLayout.visibility = View.VISIBLE
            rootStateLayout.showErrorButtonRes(R.string.text_reload, R.drawable.icon_error) {
                // Retrying reruns the whole check, so it stays on this error state while still
                // offline.
                initData()
            }
        } else {
            content_Layout.visibility = View.VISIBLE
            rootStateLayout.visibility = View.GONE
            if (TextUtils.isEmpty(Constant.usertoken)) {
                mPresenter.loadLocalSubscriptions()
            } else {
                mPresenter.loadChannels(null)
            }
        }
    }

    override fun initListener() {

        leftAdapter.setListener(object : MediaChannelAdapter.OnChannelSelectListener {
            override fun onChannelSelected(position: Int, model: MediaSubscripChannelModel?) {
                if (leftcurrentposition != position) {
                    leftcurrentposition = position
                    val channelModel = channelModels[position]
                    // A null or empty channel only shows the no-data message in rightState.
                    if (channelModel.subList != null && channelModel.subList.size != 0) {
                        showSublist(channelModel.subList)
                    } else {
                        rightState.showMessageResWithIcon(R.string.tips_nodata, R.drawable.icon_nodata)
                    }
                }
            }

        })

        rightAdapter.setListener(object : SubscriptionAdapter.SubscriptionClickListener {
            override fun onSubscribeClick(subscripItem: SubListBean, position: Int) {
                isChange = true
                if (TextUtils.isEmpty(Constant.usertoken)) {
                    // Local unsubscribe removes every stored entry with the same subscriptionid by
                    // looping over the sb copy, then removes by equality as well.
                    if (subscripItem.isHaveSub) {
                        sb.clear()
                        sb.addAll(localSubList)
                        for (listBean in sb) {
                            if (subscripItem.subscriptionid == listBean.subscriptionid) {
                                localSubList.remove(listBean)
                            }
                        }
                        subscripItem.isHaveSub = false
                        sublist[position].isHaveSub = false
                        localSubList.remove(subscripItem)
                    } else {
                        // Both flags are set because showSublist recomputes isHaveSub from isSub;
                        // with isHaveSub alone, the item would show as unsubscribed after
                        // switching channels.
                        sublist[position].isHaveSub = true
                        subscripItem.isHaveSub = true
                        subscripItem.isSub = true
                        localSubList.add(subscripItem)
                    }
                    // Writes the bean back into the channel model, so returning to this channel
                    // keeps the change.
                    updateSubListItem(position, subscripItem)

                    SpUtils.put(this@RecommendSubscribeActivity, "UserSubList", localSubList)
                    rightAdapter.notifyItemChanged(position)
                } else {
                    // Both indexes go to the presenter so its callback can find the bean in
                    // channelModels.
                    if (subscripItem.isHaveSub) {
                        mPresenter.subscribe3(leftcurrentposition, position, subscripItem)
                    } else {
                        mPresenter.unsubscribe(leftcurrentposition, position, subscripItem)
                    }
                }
            }

            override fun onItemClick(subscripItem: SubListBean?) {
                startActivity(Intent(this@RecommendSubscribeActivity, SubDetailArticleActivity::class.java).apply {
                    putExtra("article", subscripItem)
                })
            }

        })
    }

    /**
     * 显示左侧列表
     */
    override fun showChannelItems(items: List<MediaSubscripChannelModel>) {
        // An empty result hides both panes and shows the no-data state in rootStateLayout.
        if (items.isEmpty()) {
            content_Layout.visibility = View.GONE
            rootStateLayout.visibility = View.VISIBLE
            rootStateLayout.showMessageResWithIcon(R.string.tips_nodata, R.drawable.icon_nodata)
        } else {
            content_Layout.visibility = View.VISIBLE
            rootStateLayout.visibility = View.GONE
            // Clears every displayed flag first; showSublist then sets it again from isSub.
            items.forEach { listBean -> listBean.subList?.forEach { item -> item.isHaveSub = false } }
            channelModels.clear()
            channelModels.addAll(items)
            leftAdapter.setItems(items)
            // initPos must be a valid index into items, otherwise this get throws. A null subList
            // becomes empty and shows the no-data state.
            showSublist(items[initPos].subList.orEmpty())
        }
    }

    override fun hideChannelLoading() {
        // Hides the content and shows the reload error state, which reruns initData.
        content_Layout.visibility = View.GONE
        rootStateLayout.visibility = View.VISIBLE
        rootStateLayout.showErrorButtonRes(R.string.text_reload, R.drawable.icon_error) {
            initData()
        }
    }

    override fun showChannelError(message: String?) {
        // Offline shows the fixed disconnect text. Otherwise it shows the server message, or a
        // fixed fallback when that is null.
        if (!NetworkUtils.isConnected()) {
            this.toast("网络断开")
        } else {
            this.toast(message ?: "订阅失败")
        }
    }

    override fun showChannelToast(message: String?) {
        if (!NetworkUtils.isConnected()) {
            this.toast("网络断开")
        } else {
            this.toast(message)
        }
    }

    private fun showSublist(list: List<SubListBean>) {
        sublist.clear()
        sublist.addAll(list)
        // isHaveSub is the displayed state, taken from isSub each time a list is shown. For
        // example, a bean with isSub true appears subscribed.
        sublist.forEach { listBean -> listBean.isHaveSub = listBean.isSub }

        if (sublist.isEmpty()) {
            rightState.showMessageResWithIcon(R.string.tips_nodata, R.drawable.icon_nodata)
        } else {
            rightState.showContent()
        }

        rightAdapter.setSubscriptions(sublist)
    }

    /**
     * 更新子项
     */
    private fun updateSubListItem(position: Int, bean: SubListBean) {
        // Needs the selected channel's subList to be non-null and position to be in range, or this
        // throws.
        val model = channelModels[leftcurrentposition]
        val subList = model.subList
        subList[position] = bean
        model.subList = subList
        channelModels[leftcurrentposition] = model
    }

    /**
     * Presenter callback that clears both flags on the bean at pos in channel leftPosition and
     * redraws that row. A null subList is ignored.
     */
    override fun updateSubItem(leftPosition: Int, pos: Int, subscripItem: SubListBean?) {
        val subList = channelModels[leftPosition].subList
        if (subList != null) {
            var rightBean = subList[pos]
            rightBean.isSub = false
            rightBean.isHaveSub = false
            subList[pos] = rightBean
            rightAdapter.notifyItemChanged(pos)
        }
    }

    /**
     * Presenter callback that sets both flags on the bean at pos and redraws that row.
     */
    override fun removeSubItem(leftPosition: Int, pos: Int, subscripItem: SubListBean?) {
        val subList = channelModels[leftPosition].subList
        if (subList != null) {
            var rightBean = subList[pos]
            rightBean.isSub = true
            rightBean.isHaveSub = true
            subList[pos] = rightBean
            rightAdapter.notifyItemChanged(pos)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommen_sublist)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        if (isChange){
            // Posted on each pause once isChange is set.
            EventBus.getDefault().post(LocalChangeEvent())
        }
    }

    override fun showSubLists(localData: ArrayList<SubListBean>) {
        // Replaces the local list with the stored subscriptions delivered to the view.
        localSubList.clear()
        localSubList.addAll(localData)
    }
}
