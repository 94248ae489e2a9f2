/*
 * Shows an article's comment page in a web view, with a native bar for like, comment, share and
 * collect actions. initContentView binds the views and hides the bar. initWebViewConfig reads the
 * Article passed under "model" in the intent's "bundle" extra and hands it to bindArticle.
 * bindArticle configures the bar from the article's permission flags and counts, then loads the
 * comment URL. The Manage subscriber keeps the bar's like and collect icons, flags and count in
 * step with ArticleActionEvent posts on the main thread.
 */
package com.veldato.panjiang.activity;

import com.veldato.panjiang.R;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.event.ArticleActionEvent;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.widget.ComonEditLayout;
import com.mingle.widget.LoadingView;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;
import com.gyf.barlibrary.ImmersionBar;

public class NewsCommentsActivity
    extends BaseWebViewActivity
{
    public ImageView backButton;
    public ComonEditLayout commentLayout;
    public RelativeLayout container;

    private void onBackClick(View view)
    {
        finish();
    }

    public void bindArticle(Article article)
    {
        if (article == null)
        {
            return;
        }
        // commentCount is seeded from the like number; Manage later adds or subtracts one for like
        // and unlike events and shows the result in commentCountText.
        commentLayout.commentCount = article.getLikeNumber();
        commentLayout.commentCountText.setText((new StringBuilder()).append("").append(article.getLikeNumber()).toString());
        // The second counter text is filled from the article's comment number.
        commentLayout.shareCountText.setText((new StringBuilder()).append("").append(article.getCommentNumber()).toString());
        // When all four permissions are off, the whole bar is hidden; otherwise each control below
        // is shown or hidden by its own flag.
        if (!article.isAllow_collect() && !article.isAllow_comment() && !article.isAllow_like() && !article.isAllow_share())
        {
            commentLayout.setVisibility(View.GONE);
        } else
        {
            commentLayout.setVisibility(View.VISIBLE);
            // The like permission controls the visibility of keyboardSpacer.
            if (article.isAllow_like())
            {
                commentLayout.keyboardSpacer.setVisibility(View.VISIBLE);
            } else
            {
                commentLayout.keyboardSpacer.setVisibility(View.GONE);
            }
            // The comment permission controls moreActions and the comment click area together.
            if (article.isAllow_comment())
            {
                commentLayout.moreActions.setVisibility(View.VISIBLE);
                commentLayout.commentClickArea.setVisibility(View.VISIBLE);
            } else
            {
                commentLayout.moreActions.setVisibility(View.GONE);
                commentLayout.commentClickArea.setVisibility(View.GONE);
            }
            if (article.isAllow_share())
            {
                commentLayout.shareButton.setVisibility(View.VISIBLE);
            } else
            {
                commentLayout.shareButton.setVisibility(View.GONE);
            }
            // The collect permission controls praiseButton.
            if (article.isAllow_collect())
            {
                commentLayout.praiseButton.setVisibility(View.VISIBLE);
            } else
            {
                commentLayout.praiseButton.setVisibility(View.GONE);
            }
        }
        commentLayout.setType("1");
        // shareTitle falls back to the article URL when no share URL is set.
        if (TextUtils.isEmpty(article.getShare_url()))
        {
            commentLayout.shareTitle = article.getArticle_url();
        } else
        {
            commentLayout.shareTitle = article.getShare_url();
        }
        commentLayout.shareText = article.getTitle();
        commentLayout.shareUrl = article.getContent();
        String s = article.getCover_photo();
        // When the cover photo string is empty or null, shareImageUrl keeps whatever value it had
        // before.
        if (!TextUtils.isEmpty(s))
        {
            // the first cover photo is used as the share image
            String[] photos = s.split("\\|");
            // Splitting on a literal pipe turns "a.jpg|b.jpg" into "a.jpg" first; a string made
            // only of pipes gives an empty array, and then the image is cleared.
            if (photos.length != 0)
            {
                commentLayout.shareImageUrl = photos[0];
            } else
            {
                commentLayout.shareImageUrl = null;
            }
        }
        commentLayout.setTargetid(article.getArticleid());
        // isWhetherCollect drives praised and the collect icon on praiseButton; isWhetherLike
        // below drives collected and the like icon on collectButton.
        if (article.isWhetherCollect())
        {
            commentLayout.praised = true;
            commentLayout.praiseButton.setImageResource(R.mipmap.icon_collect_on);
        } else
        {
            commentLayout.praised = false;
            commentLayout.praiseButton.setImageResource(R.mipmap.icon_collect_off);
        }
        if (article.isWhetherLike())
        {
            commentLayout.collected = true;
            commentLayout.collectButton.setImageResource(R.mipmap.icon_like_on);
        } else
        {
            commentLayout.collected = false;
            commentLayout.collectButton.setImageResource(R.mipmap.icon_like_off);
        }
        // This client cancels any load that hits an SSL error. It is set before loadUrl so the
        // first load already uses it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
            {
                sslerrorhandler.cancel();
            }
        });
        webView.loadUrl(article.getComment_url());
    }

    @Override
    public void initBridgeHandlers()
    {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void initContentView()
    {
        setContentView(R.layout.activity_news_comments);
        setTitlelayoutVisible(false);
        // Light status bar colour with dark icons, applied through ImmersionBar.
        ImmersionBar.with(this).statusBarColor(R.color.status_bar_light).statusBarDarkFont(true).init();
        webView = (DWebView)$(R.id.webView);
        shareAnchorView = webView; // the page's nativeShare opens the share panel over it
        statefulLayout = (StatefulLayout)$(R.id.statefulLayout);
        container = (RelativeLayout)$(R.id.container);
        loadingView = (LoadingView)$(R.id.loadingView);
        backButton = (ImageView)$(R.id.backButton2);
        commentLayout = (ComonEditLayout)$(R.id.commentLayout);
        // Raised above the web view and kept hidden until bindArticle decides whether it should
        // show.
        commentLayout.bringToFront();
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public void initWebViewConfig()
    {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // bindArticle returns early on a null model, leaving the bar hidden and no URL loaded.
        bindArticle((Article)bundle.getSerializable("model"));
        // The offline state is chosen only from the connection flag, after the URL load has
        // already been started.
        if (mNetConnected)
        {
            showContent();
            return;
        } else
        {
            showOffLine();
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        showStatusBar = true;
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Runs on the main thread so it can touch views. The action is compared in lower case, so
     * "Like" and "LIKE" both match the like branch, and unknown actions change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent articleactionevent)
    {
        if ("like".equals(articleactionevent.getAction().toLowerCase()))
        {
            commentLayout.collectButton.setImageResource(R.mipmap.icon_like_on);
            commentLayout.collected = true;
            // Keeps the shown count in step with the like, e.g. 7 becomes 8, and unlike turns it
            // back into 7.
            commentLayout.commentCount = commentLayout.commentCount + 1;
            commentLayout.commentCountText.setText((new StringBuilder()).append("").append(commentLayout.commentCount).toString());
        } else
        {
            if ("unlike".equals(articleactionevent.getAction().toLowerCase()))
            {
                commentLayout.collectButton.setImageResource(R.mipmap.icon_like_off);
                commentLayout.collected = false;
                commentLayout.commentCount = commentLayout.commentCount - 1;
                commentLayout.commentCountText.setText((new StringBuilder()).append("").append(commentLayout.commentCount).toString());
                return;
            }
            // Collect events only swap the praiseButton icon and the praised flag; the count is
            // left untouched.
            if ("collect".equals(articleactionevent.getAction().toLowerCase()))
            {
                commentLayout.praiseButton.setImageResource(R.mipmap.icon_collect_on);
                commentLayout.praised = true;
                return;
            }
            if ("uncollect".equals(articleactionevent.getAction().toLowerCase()))
            {
                commentLayout.praiseButton.setImageResource(R.mipmap.icon_collect_off);
                commentLayout.praised = false;
                return;
            }
        }
    }

}
