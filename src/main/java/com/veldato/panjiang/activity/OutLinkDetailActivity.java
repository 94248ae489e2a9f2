/*
 * Loads an article's details by id and opens its external link in a web view, with a native share
 * button. initWebViewConfig reads the id from the "article" extra, optionally applies the
 * configured header background, and calls requestArticleDetail. On success the parsed Article is
 * stored and passed to openArticleUrl, which reports the click, rewrites shop links to carry the
 * user's phone and token, and loads the result. openArticleUrl runs inside an AspectJ join point
 * so ClickLogSession sees each execution, and the share button builds its data from the stored
 * article.
 */
package com.veldato.panjiang.activity;

import com.veldato.panjiang.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.FrameBean;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.widget.ShareView;
import com.google.gson.Gson;
import com.mingle.widget.LoadingView;

import app.analytics.AdClickReporter;
import app.client.common.base.aspect.ClickLogSession;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import wendu.dsbridge.DWebView;

public class OutLinkDetailActivity extends BaseWebViewActivity
        implements View.OnClickListener {
    /**
     * Static part built once in the static initializer and reused by every join point made in
     * openArticleUrl.
     */
    public static JoinPoint.StaticPart initViewStaticPart = null;
    public Article article;
    public String articleId;
    public ImageView backButton;
    public String content;
    public String coverPhoto;
    public FrameLayout frameLayout;
    public String shareUrl;
    public ImageView shareButton;
    public TextView titleView;
    public String title;

    static {
        initJoinPoints();
    }

    // join point for the woven execution of openArticleUrl
    public static void initJoinPoints() {
        Factory factory = new Factory("OutLinkDetailActivity.java", OutLinkDetailActivity.class);
        // The static part carries the signature passed to makeMethodSig and is shared by every
        // call.
        initViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "initView", "com.veldato.panjiang.activity.OutLinkDetailActivity", "com.veldato.module.common.Model.Article", "article", "", "void"), 96);
    }

    @Override
    public void initBridgeHandlers() {
        this.backButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_out_link_detail);
        this.titleView = (TextView) $(android.support.v4.R.id.title);
        this.backButton = (ImageView) $(R.id.backButton);
        this.shareButton = (ImageView) $(android.support.v4.R.id.right_icon);
        this.shareButton.setImageResource(R.mipmap.icon_share_gray);
        this.shareButton.setVisibility(View.VISIBLE);
        // Tints the share icon with the share_icon_tint colour.
        this.shareButton.setColorFilter(ContextCompat.getColor(this, R.color.share_icon_tint));
        this.webView = (DWebView) $(R.id.webView);
        shareAnchorView = webView; // the page's nativeShare opens the share panel over it
        this.frameLayout = (FrameLayout) $(R.id.container);
        this.statefulLayout = (StatefulLayout) $(R.id.statefulLayout);
        this.loadingView = (LoadingView) $(R.id.loadingView);
        // The ShareView created here is the one that onClick fills and shows.
        this.shareView = new ShareView(this);
    }

    @Override
    public void initWebViewConfig() {
        this.articleId = getIntent().getStringExtra("article");
        // The header background is applied only when configuration is enabled and a frame has been
        // loaded into Constant.frame.
        if (Constant.isConfiguration) {
            FrameBean frameBean = Constant.frame;
            if (frameBean != null) {
                setHeadBg(frameBean.getTop_bg_url(), (RelativeLayout) $(R.id.view_047f));
            }
        }
        requestArticleDetail(this.articleId);
    }

    @Override
    public void onClick(View view) {
        if (view == this.backButton) {
            finish();
        } else if (view == this.shareButton) {
            // Sharing does nothing until requestArticleDetail has succeeded and stored the
            // article.
            if (this.article == null) {
                return;
            }
            // The share URL falls back to the article URL when no share URL is set.
            if (TextUtils.isEmpty(this.article.getShare_url())) {
                this.shareUrl = this.article.getArticle_url();
            } else {
                this.shareUrl = this.article.getShare_url();
            }
            this.title = this.article.getTitle();
            this.content = this.article.getContent();
            String cover_photo = this.article.getCover_photo();
            // With an empty cover photo string, coverPhoto keeps its previous value; otherwise the
            // first pipe-separated entry is used, e.g. "a.jpg|b.jpg" gives "a.jpg".
            if (!TextUtils.isEmpty(cover_photo)) {
                String[] split = cover_photo.split("\\|");
                if (split.length != 0) {
                    this.coverPhoto = split[0];
                } else {
                    this.coverPhoto = null;
                }
            }
            this.shareView.setShareData(this.shareUrl, this.title, this.content, this.coverPhoto);
            // The share panel is shown relative to the web view.
            this.shareView.show2(this.webView);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base class teardown.
        this.webView.destroy();
    }

    public void openArticleUrl(Article article) {
        // The join point is built before the body and passed to the aspect in finally, so
        // afterMethodExecution also runs on the early return to login or when an exception is
        // thrown.
        JoinPoint joinPoint = Factory.makeJP(initViewStaticPart, this, this, article);
        try {
            AdClickReporter.INSTANCE.report("稿件", article.getArticleid(), article.getTitle(), article.getArticle_url());
            // Links that are not shop links are loaded unchanged from Constant.nanmingshopUrl.
            Constant.nanmingshopUrl = article.getArticle_url();
            // shop pages need the logged-in user's credentials
            if (isShopUrl(article.getArticle_url())) {
                // Without a logged-in user, the login screen opens and nothing is loaded.
                if (Constant.user == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The phone number fills both the telephone and the userName parameter, e.g. url +
                // "/appLogin?telephone=P&userName=P&token=T".
                Constant.nanmingshopUrl = article.getArticle_url() + "/appLogin?telephone=" + Constant.user.getPhone() + "&userName=" + Constant.user.getPhone() + "&token=" + Constant.user.getToken();
                // cancelType is set to "nanmingshop" only on this shop path.
                Constant.cancelType = "nanmingshop";
            }
            Log.d("outlinkshop", article.getArticle_url());
            this.webView.loadUrl(Constant.nanmingshopUrl);
        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }
    }

    private static boolean isShopUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if ("https".equalsIgnoreCase(uri.getScheme()) && host.equals("mall.h5.example")) {
            return true;
        }
        return host.equals("h5.store.example") || host.endsWith(".h5.store.example");
    }

    public void requestArticleDetail(String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("articleid", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.newsArticleDetails, jSONObject, new DisposeDataListener() {

            @Override
            public void onFailure(String str) {
                // When connected, the loading view is hidden and two specific server messages map
                // to the content-offline and content-deleted empty states; any other message
                // leaves the page as it is. Without a connection, the offline state is shown.
                if (OutLinkDetailActivity.this.mNetConnected) {
                    OutLinkDetailActivity.this.loadingView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(str)) {
                        if (TextUtils.equals(str, "此稿件已下线")) {
                            OutLinkDetailActivity.this.showEmpty(R.string.content_offline, R.mipmap.icon_content_gone);
                        }
                        if (TextUtils.equals(str, "此稿件已被删除")) {
                            OutLinkDetailActivity.this.showEmpty(R.string.content_deleted, R.mipmap.icon_content_gone);
                            return;
                        }
                        return;
                    }
                    return;
                }
                OutLinkDetailActivity.this.showOffLine();
            }

            @Override
            public void onSuccess(String str) {
                // A non-empty body is parsed as one Article and opened; an empty body is treated
                // as deleted content.
                if (!TextUtils.isEmpty(str)) {
                    OutLinkDetailActivity.this.article = new Gson().fromJson(str, Article.class);
                    OutLinkDetailActivity.this.openArticleUrl(OutLinkDetailActivity.this.article);
                    return;
                }
                OutLinkDetailActivity.this.loadingView.setVisibility(View.GONE);
                OutLinkDetailActivity.this.showEmpty(R.string.content_deleted, R.mipmap.icon_content_gone);
            }
        });
    }


}
