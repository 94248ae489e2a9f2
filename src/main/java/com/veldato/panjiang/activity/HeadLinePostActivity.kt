/*
 * Shows one headline article passed in the launching intent: a header with source, time and
 * counters, an HTML body, and then either a grid of up to nine images or, for type 2 articles, a
 * video player. initView reads the article and sets videoMode, and initData sets up the player
 * only if videoMode is already true when it runs. The player is configured in showSubscribeResult,
 * the view callback that receives a url. The videoStarted and paused flags decide whether
 * configuration changes are forwarded to the player, and whether onDestroy releases it.
 */
package com.veldato.panjiang.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import android.view.WindowManager
import com.veldato.module.common.Model.Constant
import com.veldato.module.common.Model.HeadLinePostBean
import com.veldato.module.common.Model.SubArticleModel
import com.veldato.module.common.base.BaseActivity
import com.veldato.panjiang.R
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_head_line_post.*
import com.bumptech.glide.Glide
import app.adapter.HeadLineAdapter
import app.news.presenter.HeadLinePostPresenter
import mvp.view.VideoLinkView
import app.util.DateUtils
import lib.news.common.ui.decoration.GridSpaceItemDecoration
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

class HeadLinePostActivity : BaseActivity(), VideoLinkView {
    private val mPresenter by lazy { HeadLinePostPresenter() }
    /**
     * The cast throws if the "itmodel" extra is missing or of another type; being lazy, it is
     * first evaluated when initView reads it.
     */
    private val articleModel by lazy { intent.getSerializableExtra("itmodel") as SubArticleModel.ListBean }
    private val postList by lazy { arrayListOf<HeadLinePostBean>() }
    private val postAdapter by lazy { HeadLineAdapter(this) }
    /**
     * Built lazily around videoplay. onDestroy always touches it, so it is created at teardown
     * even for articles without video.
     */
    private val orientationUtils by lazy {
        OrientationUtils(this, videoplay)
    }
    /**
     * Set only by initView, for articles whose type is 2.
     */
    var videoMode = false
    /**
     * Becomes true in the player's onPrepared callback, so it is false until a url has been loaded
     * and prepared.
     */
    var videoStarted = false
    /**
     * Toggled by onPause and onResume so that rotation is not forwarded to a paused player.
     */
    var paused = false
    override fun hideVideo() {

    }

    override fun initData() {
        if (videoMode) {
            setupVideoPlayer()
        }
    }

    private fun setupVideoPlayer() {
        mPresenter.attachView(this)
        videoplay.titleTextView.visibility = View.GONE
        videoplay.backButton.visibility = View.GONE
        // Rotation stays disabled until onPrepared turns it on, so the screen does not follow the
        // sensor before the video can play.
        orientationUtils.isEnable = false
        videoplay.fullscreenButton.setOnClickListener {
            orientationUtils.resolveByClick()
            videoplay.startWindowFullscreen(this, true, true)
        }
        // Sends the article's id, table name, type and video id; the player is not built here but
        // in showSubscribeResult.
        mPresenter.requestPosts(articleModel.id, articleModel.tablename, articleModel.type, articleModel.videoId)
    }

    override fun showSubscribeResult(url: String) {
        // Applies the options to videoplay. The lock listener disables orientation handling while
        // the screen is locked and turns it back on when it is unlocked.
        GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setNeedShowWifiTip(Constant.SHOW_WIFI_TIPS)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onStartPrepared(url: String?, vararg objects: Any?) {
                        super.onStartPrepared(url, *objects)
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        orientationUtils.backToProtVideo()
                    }

                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        orientationUtils.isEnable = true
                        videoStarted = true
                    }
                }).setLockClickListener { view, lock ->
                    orientationUtils.isEnable = !lock
                }
                .build(videoplay)
        // The flag lives on the shared Constant object, so after the first player is built, later
        // players in the same process skip the Wi-Fi tip.
        Constant.SHOW_WIFI_TIPS = false
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        title = ""
        val frame = Constant.frame
        setHeadBg(frame.top_bg_url, titleLayout)
        // Type 2 marks a video article. This branch both shows the player and sets the mode that
        // initData and the image section depend on.
        if (articleModel.type == 2) {
            videoplay.visibility = View.VISIBLE
            videoMode = true
        } else {
            videoplay.visibility = View.GONE
        }
        if (articleModel.originId.isNullOrBlank()) {
            mAticleType.visibility = View.GONE
        } else {
            mAticleType.visibility = View.VISIBLE
        }
        mArticleTitleSub.text = articleModel.resource
        if (articleModel.title.isNullOrEmpty()) {
            mArticlename.visibility = View.GONE
        } else {
            mArticlename.visibility = View.VISIBLE
            mArticlename.text = articleModel.title
        }
        mAticlePostTime.text = DateUtils.formatDate(articleModel.time)
        if (articleModel.content.isNullOrBlank()) {
            mArticleContent.visibility = View.GONE
        } else {
            mArticleContent.visibility = View.VISIBLE
            mArticleContent.text = Html.fromHtml(articleModel.content)
        }

        Glide
                .with(this)
                .load(articleModel.resource_cover_url)
                .placeholder(R.mipmap.icon_avator)
                .into(articleLogo)

        // Negative counts are shown as zero, so a readNum of -1 is displayed as 阅读0, or as 播放0 for
        // a video.
        var a = articleModel.readNum
        if (a < 0) {
            a = 0
        }
        if (articleModel.type == 2) {
            mArticleReadNum.text = "播放$a"
        } else {
            mArticleReadNum.text = "阅读$a"
        }
        mArticleListNum.text = "点赞" + articleModel.likeNum
        mArticleComNum.text = "评论" + articleModel.commentNum
        mArticleForwardNum.text = "转发" + articleModel.transportNum

        var show = articleModel.pic_url
        // pic_url holds comma-separated image urls; for example, "a,b,c" gives three entries. A
        // null value gives a null list, which hides the grid.
        var picList = show?.split(",")
        if (!videoMode) {
            if (picList == null || picList.isEmpty()) {
                mArticleImageList.visibility = View.GONE
            } else {
                // At most nine images are added. For example, twelve urls give nine items in a
                // three-column grid.
                if (picList.size > 9) {
                    picList.take(9).forEach {
                        postList.add(HeadLinePostBean(it))
                    }
                } else {
                    picList.forEach {
                        postList.add(HeadLinePostBean(it))
                    }
                }
                mArticleImageList.visibility = View.VISIBLE
                // The layout follows the full url count: one url gives a single-column list, two
                // give a two-column grid, and three or more give a three-column grid with 3
                // spacing.
                if (picList.size == 1) {
                    mArticleImageList.layoutManager = LinearLayoutManager(this)
                } else if (picList.size == 2) {
                    mArticleImageList.layoutManager = GridLayoutManager(this, 2)
                    mArticleImageList.addItemDecoration(GridSpaceItemDecoration(3))
                } else {
                    mArticleImageList.addItemDecoration(GridSpaceItemDecoration(3))
                    mArticleImageList.layoutManager = GridLayoutManager(this, 3)
                }
                mArticleImageList.adapter = postAdapter
                postAdapter.setHeadlines(postList)
            }
        } else {
            mArticleImageList.visibility = View.GONE

        }
    }


    override fun initListener() {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only a prepared, running player is told about the rotation. Before playback, or while
        // paused, the window flags below still change.
        if (videoStarted && !paused) {
            videoplay.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
        // Landscape sets fullscreen and no-limits on the window; any other orientation, or a null
        // config, clears both flags again.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val attrs = window.attributes
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attrs
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            val attrs = window.attributes
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_head_line_post)
    }




    override fun onDestroy() {
       // The player is released only after it has prepared. The orientation listener is released
       // in every case before the superclass teardown.
       if (videoStarted) {
           videoplay.currentPlayer.release()
       }
        orientationUtils.releaseListener()
        super.onDestroy()
    }

    override fun onPause() {
        // The player is paused before the activity's own pause handling; paused is then set so
        // that later configuration changes skip the player.
        videoplay.currentPlayer.onVideoPause()
        super.onPause()
        paused = true
    }

    override fun onResume() {
        // Resumes the player and clears paused, so rotations are forwarded again once videoStarted
        // is true.
        videoplay.currentPlayer.onVideoResume()
        super.onResume()
        paused = false
    }
}
