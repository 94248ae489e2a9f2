/*
 * Shows one article, passed in the launching Intent, as a full-screen page. The header (cover
 * image, source, formatted time, forward marker, counters and text) is filled from the model. The
 * article URL is loaded into a WebView. The model is read lazily from the "itmodel" extra, so the
 * Intent must carry it before any init method runs. A chrome client replaces the loading view with
 * the WebView once progress reaches 100, and keeps the file-chooser callback in uploadCallback.
 */
package com.veldato.panjiang.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.veldato.module.common.Model.SubArticleModel
import com.veldato.module.common.base.BaseActivity
import com.veldato.panjiang.R

import com.bumptech.glide.Glide
import app.util.DateUtils

import kotlinx.android.synthetic.main.activity_headline_small_video.*

class HeadLineSmallVideo : BaseActivity() {


    // Resolved on first access; a missing extra or one of another type makes the cast throw.
    val articleModel: SubArticleModel.ListBean by lazy {

        intent.getSerializableExtra("itmodel") as SubArticleModel.ListBean
    }


    override fun initData() {
        webView.loadUrl(articleModel.url)
    }

    override fun initListener() {
        mSVblack.setOnClickListener(View.OnClickListener {
            finish()
        })
        webView.setWebViewClient(PlainWebViewClient())
        webView.setWebChromeClient(VideoChromeClient())
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTitlelayoutVisible(false)

        // Hides the status bar for this window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)


        Glide.with(this)
                .load(articleModel.resource_cover_url)
                .error(R.mipmap.icon_head_defalut)
                .into(mSVlogo)

        mSVsubtitle.setText(articleModel.resource)


        mSVtime.setText(DateUtils.formatDateMinute(articleModel.time))

        // The forward marker shows only when originId has text; null and an empty string both hide
        // it.
        if (articleModel.originId.isNullOrEmpty()) {
            mSVforward.visibility = View.GONE
        } else {
            mSVforward.visibility = View.VISIBLE
        }


        mSVReadNum.setText("播放" + articleModel.readNum)

        mSVListNum.setText("点赞" + articleModel.likeNum)

        mSVComNum.setText("评论" + articleModel.commentNum)

        mSVForwardNum.setText("转发" + articleModel.transportNum)

        // Uses the title, else the content, else an empty string when both are null.
        mSVcontent.setText(articleModel.title ?: articleModel.content ?: "")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_headline_small_video)

    }


    inner class VideoChromeClient :WebChromeClient(){
        override fun onProgressChanged(view: WebView, i: Int) {
            super.onProgressChanged(view, i)
            // Only the 100 percent callback reveals the page; intermediate progress leaves the
            // loading view visible.
            if (i == 100) {
                showContent()
                webView.visibility = View.VISIBLE
                loadView.visibility = View.GONE
            }
        }

        override fun onReceivedTitle(view: WebView, s: String) {
            super.onReceivedTitle(view, s)
            // Any page title containing "404", even one from a real page, switches to the offline
            // state.
            if (s.contains("404"))
                showOffLine()
        }

        /**
         * Returning true tells WebView the app has taken over this chooser request.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            if (uploadCallback != null) {
                uploadCallback = null
            }
            uploadCallback = filePathCallback
            return true
        }
    }

    // Holds the most recent file-chooser callback; each new request replaces it.
    var uploadCallback: ValueCallback<Array<Uri>>? = null
}
