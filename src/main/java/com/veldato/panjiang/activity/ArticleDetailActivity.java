/*
 * Shows one article. Its id comes from the intent, its details are fetched as JSON, and its
 * article URL is then loaded in the inherited DWebView. Failures are mapped to offline or empty
 * states. The fetched Article configures the bottom ComonEditLayout: which actions are visible,
 * the share fields, and the like and collect states. Later ArticleActionEvents, received on the
 * main thread, update those states and the displayed count without reloading.
 */
package com.veldato.panjiang.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.ComonEditLayout;
import com.google.gson.Gson;
import com.mingle.widget.LoadingView;

import app.event.ArticleActionEvent;
import app.analytics.AdClickReporter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class ArticleDetailActivity extends BaseWebViewActivity {

    public Article article;
    public ComonEditLayout commentLayout;
    public TextView titleView;
    public ImageView backButton;
    public String articleId;
    public RelativeLayout headLayout;

    /**
     * With no connection, the offline state is shown and nothing is requested. Otherwise the
     * content state is shown before the request returns.
     */
    @Override
    public void initWebViewConfig() {
        articleId = getIntent().getStringExtra("article");
        answerSubmitted = true;
        if (mNetConnected) {
            showContent();
            // A configured frame supplies a top background image for the header. Without one, the
            // layout default stays.
            if (Constant.isConfiguration&&null!=Constant.frame){
                setHeadBg(Constant.frame.getTop_bg_url(),(RelativeLayout)$(R.id.viewpager_layout));
            }
            loadArticle(articleId);
        } else {
            showOffLine();
        }
    }


    @Override
    public void initBridgeHandlers() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The action bar is raised above the web view but kept hidden until bindArticle decides from
     * the article's permissions whether to show it.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_article_detail);
        titleView = (TextView) $(android.support.v4.R.id.title);
        backButton = (ImageView) $(R.id.back);
        webView = (DWebView) $(R.id.web_view);
        shareAnchorView = webView; // the page's nativeShare opens the share panel over it
        statefulLayout = (StatefulLayout) $(R.id.stateful_layout);
        headLayout = (RelativeLayout) $(R.id.headview);
        loadingView = (LoadingView) $(R.id.loading_view);
        commentLayout = (ComonEditLayout) $(R.id.comment_layout);
        commentLayout.bringToFront();
        commentLayout.setVisibility(View.GONE);
    }


    /**
     * The action is matched case-insensitively. "like" and "unlike" drive collectButton, collected
     * and commentCount. "collect" and "uncollect" drive praiseButton and praised. Any other action
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent event) {

        // commentCount is seeded from the article's like number in bindArticle. A like event on 5
        // shows 6, and an unlike then shows 5 again.
        if ("like".equals(event.getAction().toLowerCase())) {
            //点赞
            commentLayout.collectButton.setImageResource(R.drawable.ic_details_is_collect);
            commentLayout.collected = true;
            commentLayout.commentCount +=1;

            commentLayout.commentCountText.setText("" + commentLayout.commentCount);

        } else if ("unlike".equals(event.getAction().toLowerCase())) {

            commentLayout.collectButton.setImageResource(R.drawable.ic_details_no_collect);
            commentLayout.collected = false;
            commentLayout.commentCount -=1;

            commentLayout.commentCountText.setText("" + commentLayout.commentCount);

        } else if ("collect".equals(event.getAction().toLowerCase())) {
            //收藏
            commentLayout.praiseButton.setImageResource(R.drawable.ic_details_collected);
            commentLayout.praised = true;

        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            commentLayout.praiseButton.setImageResource(R.drawable.ic_details_uncollect);
            commentLayout.praised = false;
        }
    }

    /**
     * Requests the article under the key "articleid". The callbacks switch the stateful layout
     * between content, offline and empty.
     */
    public void loadArticle(String articleid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("articleid", articleid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.newsArticleDetails, jsonObject, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                // Only two server messages map to empty states, offline and deleted. Any other
                // failure text just hides the loading view and leaves the state unchanged.
                if (mNetConnected) {
                    loadingView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(reasonObj)) {
                        if (TextUtils.equals(reasonObj, "此稿件已下线")) {
                            showEmpty(R.string.conent_offline, R.drawable.new_list_empty_img);
                        }
                        if (TextUtils.equals(reasonObj, "此稿件已被删除")) {
                            showEmpty(R.string.conent_delete, R.drawable.new_list_empty_img);
                        }

                    }
                } else {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                // An empty response is treated as a deleted article. Otherwise it is parsed with
                // Gson and bound.
                if (!TextUtils.isEmpty(responseObj)) {
                    showContent();
                    article = gson.fromJson(responseObj, Article.class);
                    bindArticle(article);
                } else {
                    loadingView.setVisibility(View.GONE);
                    showEmpty(R.string.conent_delete, R.drawable.new_list_empty_img);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the article's id, title and URL to AdClickReporter first, then sets up the action bar
     * and starts loading the page.
     */
    public void bindArticle(Article article) {

        AdClickReporter.INSTANCE.report("稿件", article.getArticleid(),article.getTitle(),article.getArticle_url());

        commentLayout.commentCount = article.getLikeNumber();
        commentLayout.commentCountText.setText("" + article.getLikeNumber());
        commentLayout.shareCountText.setText("" + article.getCommentNumber());
        // Each button group follows its own permission. Like controls keyboardSpacer, comment
        // controls moreActions and commentClickArea, share controls shareButton, and collect
        // controls praiseButton. The whole bar is hidden only when all four are false.
        if (article.isAllow_collect() == false && article.isAllow_comment() == false && article.isAllow_like() == false && article.isAllow_share() == false) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            if (article.isAllow_like()) {
                commentLayout.keyboardSpacer.setVisibility(View.VISIBLE);
            } else {
                commentLayout.keyboardSpacer.setVisibility(View.GONE);
            }
            if (article.isAllow_comment()) {
                commentLayout.moreActions.setVisibility(View.VISIBLE);
                commentLayout.commentClickArea.setVisibility(View.VISIBLE);
            } else {
                commentLayout.moreActions.setVisibility(View.GONE);
                commentLayout.commentClickArea.setVisibility(View.GONE);
            }
            if (article.isAllow_share()) {
                commentLayout.shareButton.setVisibility(View.VISIBLE);
            } else {
                commentLayout.shareButton.setVisibility(View.GONE);
            }

            if (article.isAllow_collect()) {
                commentLayout.praiseButton.setVisibility(View.VISIBLE);
            } else {
                commentLayout.praiseButton.setVisibility(View.GONE);
            }
        }

        commentLayout.setType("1");
        // shareTitle takes share_url when it is set and falls back to the article URL. shareUrl
        // receives the content field.
        if (TextUtils.isEmpty(article.getShare_url())) {
            commentLayout.shareTitle = article.getArticle_url();
        } else {
            commentLayout.shareTitle = article.getShare_url();
        }
        commentLayout.shareText = article.getTitle();
        commentLayout.shareUrl = article.getContent();
        String image = article.getCover_photo();
        String imageList[] = null;
        // The cover field may hold several images joined by "|". For example, "a.jpg|b.jpg" shares
        // "a.jpg". A value of only "|" splits to an empty array and gives null. An empty cover
        // leaves shareImageUrl unchanged.
        if (!TextUtils.isEmpty(image)) {
            imageList = image.split("\\|");
            if (imageList.length != 0) {
                commentLayout.shareImageUrl = imageList[0];
            } else {
                commentLayout.shareImageUrl = null;
            }
        }

        commentLayout.setTargetid(article.getArticleid());

        // The article's collect state sets praised and praiseButton, matching how Manage handles
        // collect events.
        if (article.isWhetherCollect()) {
            commentLayout.praised = true;
            commentLayout.praiseButton.setImageResource(R.drawable.ic_details_collected);
        } else {
            commentLayout.praised = false;
            commentLayout.praiseButton.setImageResource(R.drawable.ic_details_uncollect);
        }

        // The article's like state sets collected and collectButton, matching how Manage handles
        // like events.
        if (article.isWhetherLike()) {
            commentLayout.collected = true;
            commentLayout.collectButton.setImageResource(R.drawable.ic_details_is_collect);
        } else {
            commentLayout.collected = false;
            commentLayout.collectButton.setImageResource(R.drawable.ic_details_no_collect);
        }
        // Replaces the web view client so that any SSL error cancels that load instead of
        // proceeding.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();

            }
        });
        webView.loadUrl(article.getArticle_url());
    }
}
