/*
 * Shows an article's page in a web view with a bottom action bar. The article id from the
 * launching intent is posted to the details endpoint, and the JSON reply is parsed into an
 * Article. initEditLayout then sets up the action bar from the article's permission flags and
 * like/collect state, and loads the article URL as its last step. Failures and empty replies
 * switch the stateful layout to offline, taken-offline or deleted states. EventBus handlers on the
 * main thread keep the like/collect icons and counter in step with actions and toggle the top and
 * bottom bars.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ImageDetailEvent;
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

import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class ImageDetailActivity extends BaseWebViewActivity {

  public TextView titleView;
  public ImageView backButton;

  public ImageView closeButton;
  public ConstraintLayout topLayout;
  public ComonEditLayout editLayout;

  public TextView authorView;
  public TextView editorView;

  public RelativeLayout overlayLayout;

  public String articleId;
  /**
   * Filled only by a successful details response; it stays null until then and after any failure.
   */
  public Article article;

  @Override public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the flag is already in place while the base onCreate runs.
    showStatusBar = true;
    super.onCreate(savedInstanceState);
    // The base title bar is hidden, since this screen uses its own topLayout with back and close
    // buttons.
    setTitlelayoutVisible(false);
    ImmersionBar.with(this).statusBarColor(R.color.status_bar_dark).init();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void initBridgeHandlers() {
    // Back and close do the same thing: each finishes the activity.
    backButton.setOnClickListener(this::finishOnBackClick);
    closeButton.setOnClickListener(this::finishOnCloseClick);
  }

  private void finishOnBackClick(View view) {
    finish();
  }

  private void finishOnCloseClick(View view) {
    finish();
  }

  /**
   * The Article travels as a Serializable under "model" inside a nested Bundle stored under the
   * "bundle" extra, so the receiver must read both keys.
   */
  private void openComments(Article article, View view) {
    Intent intent = new Intent(this, NewsCommentsActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("model", article);
    intent.putExtra("bundle", bundle);
    startActivity(intent);
  }

  @Override public void initWebViewConfig() {
    // The "article" extra holds the article id, not a serialized Article.
    articleId = getIntent().getStringExtra("article");

    // When offline, no request is sent and the web view never loads; only the offline state is
    // shown.
    if (mNetConnected) {
      showContent();
      loadArticleDetail(articleId);
    } else {
      showOffLine();
    }
  }

  /**
   * Actions are matched ignoring case, and any other action is ignored. "like" and "unlike" change
   * collectButton, the collected flag and commentCount; for example, a count of 5 becomes 6 on
   * "like" and goes back to 5 on "unlike". "collect" and "uncollect" change only praiseButton and
   * the praised flag, with no counter.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void Manage(ArticleActionEvent articleActionEvent) {
    if ("like".equals(articleActionEvent.getAction().toLowerCase())) {
      editLayout.collectButton.setImageResource(R.mipmap.icon_like_on);
      editLayout.collected = true;
      editLayout.commentCount++;
      editLayout.commentCountText.setText(editLayout.commentCount + "");
    } else if ("unlike".equals(articleActionEvent.getAction().toLowerCase())) {
      editLayout.collectButton.setImageResource(R.mipmap.image_like_off);
      editLayout.collected = false;
      editLayout.commentCount--;
      editLayout.commentCountText.setText(editLayout.commentCount + "");
    } else if ("collect".equals(articleActionEvent.getAction().toLowerCase())) {
      editLayout.praiseButton.setImageResource(R.mipmap.icon_collect_on);
      editLayout.praised = true;
    } else if ("uncollect".equals(articleActionEvent.getAction().toLowerCase())) {
      editLayout.praiseButton.setImageResource(R.mipmap.image_collect_off);
      editLayout.praised = false;
    }
  }

  /**
   * topLayout flips between VISIBLE and INVISIBLE. editLayout flips only between those two, so
   * while it is GONE (before the article loads, or when every allow flag is off) this event leaves
   * it hidden. INVISIBLE keeps the bars' space in the layout.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void doHideOrShowTopAndBottom(ImageDetailEvent e) {
    if (topLayout.getVisibility() == View.VISIBLE) {
      topLayout.setVisibility(View.INVISIBLE);
    } else {
      topLayout.setVisibility(View.VISIBLE);
    }
    if (editLayout.getVisibility() == View.VISIBLE) {
      editLayout.setVisibility(View.INVISIBLE);
    } else if (editLayout.getVisibility() == View.INVISIBLE) {
      editLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Request body is {"articleid": id}; the reply is handled asynchronously by the listener below.
   */
  public void loadArticleDetail(String articleId) {
    JSONObject json = new JSONObject();
    try {
      json.put("articleid", articleId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.postRequest(RequestUrl.newsArticleDetails, json, new DisposeDataListener() {
      @Override public void onFailure(String str) {
        // Only the two exact server messages below produce an empty state; any other message just
        // hides the spinner and leaves the layout as it was.
        if (mNetConnected) {
          loadingView.setVisibility(View.GONE);
          if (!TextUtils.isEmpty(str)) {
            //文章已下线
            if (TextUtils.equals(str, "此稿件已下线")) {
              showEmpty(R.string.content_offline, R.mipmap.icon_content_gone);
            }
            //文章已删除
            if (TextUtils.equals(str, "此稿件已被删除")) {
              showEmpty(R.string.content_deleted, R.mipmap.icon_content_gone);
            }
          }
        } else {
          //网络未连接，加载网络错误，加载主动刷新
          showOffLine();
        }
      }

      @Override public void onSuccess(String str) {
        Gson gson = new Gson();
        // An empty but successful body is treated the same way as a deleted article.
        if (!TextUtils.isEmpty(str)) {
          showContent();
          article = gson.fromJson(str, Article.class);
          initEditLayout(article);
        } else {//文章不存在
          loadingView.setVisibility(View.GONE);
          showEmpty(R.string.content_deleted, R.mipmap.icon_content_gone);
        }
      }
    });
  }

  /**
   * A null article does nothing at all, not even loading the web view.
   */
  public void initEditLayout(final Article article) {
    if (article != null) {
      AdClickReporter.INSTANCE.report("稿件", article.getArticleid(), article.getTitle(),
          article.getArticle_url());

      editLayout.applyNightMode();
      // Comments are opened through moreActions, not commentButton.
      editLayout.commentButton.setClickable(false);
      editLayout.moreActions.setOnClickListener(v -> openComments(article, v));
      authorView.setText("作者: " + article.getAuthor());
      editorView.setText("责任编辑: " + article.getEditor());

      // The counter is seeded from the like number, so later like/unlike events move it from the
      // server's value. shareCountText shows the comment number.
      editLayout.commentCount = article.getLikeNumber();
      editLayout.commentCountText.setText("" + article.getLikeNumber());
      editLayout.shareCountText.setText("" + article.getCommentNumber());

      // If all four allow flags are false the whole bar is hidden. Otherwise each flag shows or
      // hides its own controls: like controls keyboardSpacer, comment controls moreActions and
      // commentClickArea, share controls shareButton, and collect controls praiseButton.
      if (!article.isAllow_collect() && !article.isAllow_comment() && !article.isAllow_like()
          && !article.isAllow_share()) {
        //消失
        editLayout.setVisibility(View.GONE);
      } else {
        editLayout.setVisibility(View.VISIBLE);
        if (article.isAllow_like()) {
          editLayout.keyboardSpacer.setVisibility(View.VISIBLE);
        } else {
          editLayout.keyboardSpacer.setVisibility(View.GONE);
        }
        if (!article.isAllow_comment()) {
          //已关闭评论
          editLayout.moreActions.setVisibility(View.GONE);
          editLayout.commentClickArea.setVisibility(View.GONE);
        } else {
          editLayout.moreActions.setVisibility(View.VISIBLE);
          editLayout.commentClickArea.setVisibility(View.VISIBLE);
        }
        if (!article.isAllow_share()) {
          editLayout.shareButton.setVisibility(View.GONE);
        } else {
          editLayout.shareButton.setVisibility(View.VISIBLE);
        }
        if (!article.isAllow_collect()) {
          editLayout.praiseButton.setVisibility(View.GONE);
        } else {
          editLayout.praiseButton.setVisibility(View.VISIBLE);
        }
      }
      editLayout.setType("1");

      // The share URL is preferred, with a fallback to the article URL when it is empty.
      if (TextUtils.isEmpty(article.getShare_url())) {
        editLayout.shareTitle = article.getArticle_url();
      } else {
        editLayout.shareTitle = article.getShare_url();
      }
      editLayout.shareText = article.getTitle();
      editLayout.shareUrl = article.getContent();
      // cover photos are joined by '|'; the first one is used for sharing
      String coverPhoto2 = article.getCover_photo();
      if (!TextUtils.isEmpty(coverPhoto2)) {
        // The pipe is escaped because split takes a regex, where a bare | means alternation. For
        // example, "a.jpg|b.jpg" gives "a.jpg". A value such as "||" splits to an empty array,
        // because trailing empty strings are dropped, so the image becomes null. An empty cover
        // leaves shareImageUrl unchanged.
        String[] photos2 = coverPhoto2.split("\\|");
        if (photos2.length != 0) {
          editLayout.shareImageUrl = photos2[0];
        } else {
          editLayout.shareImageUrl = null;
        }
      }
      editLayout.setTargetid(article.getArticleid());

      // The initial icons come from the server's whetherCollect/whetherLike flags; afterwards the
      // ArticleActionEvent handler keeps them current.
      if (article.isWhetherCollect()) {
        editLayout.praised = true;
        editLayout.praiseButton.setImageResource(R.mipmap.icon_collect_on);
      } else {
        editLayout.praised = false;
        editLayout.praiseButton.setImageResource(R.mipmap.image_collect_off);
      }
      if (article.isWhetherLike()) {
        editLayout.collected = true;
        editLayout.collectButton.setImageResource(R.mipmap.icon_like_on);
      } else {
        editLayout.collected = false;
        editLayout.collectButton.setImageResource(R.mipmap.image_like_off);
      }

      // The page loads only after the action bar is fully configured.
      webView.loadUrl(article.getArticle_url());
    }
  }

  @Override public void initContentView() {
    setContentView(R.layout.activity_image_detail);
    topLayout = (ConstraintLayout) $(R.id.top_layout);
    titleView = (TextView) $(android.support.v4.R.id.title);
    backButton = (ImageView) $(R.id.back_button);
    webView = (DWebView) $(R.id.web_view);
    shareAnchorView = webView; // the page's nativeShare opens the share panel over it
    statefulLayout = (StatefulLayout) $(R.id.stateful_layout);
    overlayLayout = (RelativeLayout) $(R.id.overlay_layout);
    loadingView = (LoadingView) $(R.id.loading_view);
    closeButton = (ImageView) $(R.id.close_button);
    authorView = (TextView) $(R.id.author_view);
    editorView = (TextView) $(R.id.editor_view);
    editLayout = (ComonEditLayout) $(R.id.edit_layout);
    // The edit layout is raised above the web view and stays GONE until initEditLayout decides its
    // visibility.
    editLayout.bringToFront();
    editLayout.setVisibility(View.GONE);
  }

}
