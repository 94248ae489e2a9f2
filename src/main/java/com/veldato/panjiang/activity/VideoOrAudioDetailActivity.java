/*
 * Shows one article's video or audio with its title, time, play count, text and comment list, and
 * lets the user like, collect, share, comment on or download it. The article id and the to_comment
 * flag come from the launching intent; initData then sends two POST requests, one for the article
 * details and one for its comments. The article reply is parsed with Gson and handed to
 * bindArticle, which fills the views, sets up the action bar, configures the player and starts
 * playback. The comment reply refills the shared commentItems list behind the adapter. EventBus
 * subscribers update like and collect state, show comment results, track connectivity and drive
 * the download dialog.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ArticleType;
import com.veldato.module.common.Model.AudioDownloadEventModel;
import com.veldato.module.common.Model.Comment;
import com.veldato.module.common.Model.CommentItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.ComonEditLayout;
import com.veldato.panjiang.widget.DownloadDialog;
import com.veldato.panjiang.widget.MyGSVideoPlayer;
import com.veldato.panjiang.widget.RoundProgressBar;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import app.adapter.CommentAdapter2;
import app.bridge.AudioDownloader;
import app.util.DateUtils;
import app.analytics.AdClickReporter;
import app.client.common.base.aspect.ClickLogSession;
import app.event.ArticleActionEvent;
import app.event.CommentErrorEvent;
import app.event.CommentSuccessEvent;
import app.event.NetworkChangeEvent;
import com.app.main.base.BaseView;
import com.app.main.base.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Implements BaseView, so the content area can switch between its content and offline states
 * through showContent and the showOffLine overloads.
 */
public class VideoOrAudioDetailActivity extends BaseActivity implements BaseView {
    /**
     * Created in initView; a message with what == 0, posted with a 2000 ms delay after a download
     * succeeds or is cancelled, dismisses the download dialog in handleMessage.
     */
    public MessageHandler handler;
    /**
     * Stays null until the details request succeeds; the download listener reads its URL and title
     * when the dialog is created.
     */
    public Article article;
    /**
     * Fetched lazily from AudioDownloader.getInstance() the first time the download dialog is
     * opened.
     */
    public AudioDownloader downloadManager;
    public DownloadDialog downloadDialog;
    /**
     * videoStarted becomes true in onPrepared and gates player release in onDestroy and the
     * fullscreen rotation in onConfigurationChanged; paused is true between onPause and onResume.
     */
    public boolean videoStarted, paused;
    /**
     * Read from the "to_comment" extra; when true, bindArticle opens the comment input once the
     * article is bound.
     */
    public boolean toComment;
    public String articleId;
    public ConstraintLayout videoContainer;
    public MyGSVideoPlayer videoPlayer;
    public TextView titleView;
    public TextView playCountView;
    public TextView contentView;
    public TextView timeView;
    public TextView articleTitleView;
    public TextView commentInputView;
    public ImageView backButton;
    public ComonEditLayout editLayout;
    public StatefulLayout commentStateLayout;
    public StatefulLayout contentLayout;
    public RecyclerView commentList;
    public CommentAdapter2 commentAdapter;
    /**
     * Loading clears and refills this same list and then only notifies the adapter, which was
     * constructed with it, so the field is never reassigned.
     */
    public List<CommentItem> commentItems = new ArrayList<>();
    public ImageView downloadButton;
    /**
     * Created disabled in initView, enabled in onPrepared, and toggled off and on by the lock
     * button.
     */
    public OrientationUtils orientationUtils;
    /**
     * Starts false and changes only on a NetworkChangeEvent; a failed article request shows the
     * offline page only while it is false, so a failure before any such event also shows it.
     */
    public boolean networkAvailable;

    static {
        // Runs once when the class loads, before any instance exists, so tracePoint is ready when
        // bindArticle first runs.
        createTracePoint();
    }

    public static void createTracePoint() {
        Factory factory = new Factory("VideoOrAudioDetailActivity.java", VideoOrAudioDetailActivity.class);
        // Describes a public void method-execution signature on this class with one Article
        // parameter; bindArticle builds its join point from it.
        tracePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "initView", "com.veldato.panjiang.activity.VideoOrAudioDetailActivity", "com.veldato.module.common.Model.Article", "article", "", "void"), 242);
    }

    @Override
    public <T extends View> T $(@IdRes int id) {
        // The generic return lets callers assign the view without a cast, as in timeView = $(...);
        // an id whose view has another type fails with ClassCastException at that assignment.
        return super.findViewById(id);
    }

    /**
     * Left empty; every click listener is attached in initView instead.
     */
    @Override
    public void initListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it already holds true while the base class's onCreate runs.
        showStatusBar = true;
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The extras are read before setContentView, which binds the views and runs initData.
        articleId = getIntent().getStringExtra("article");
        toComment = getIntent().getBooleanExtra("to_comment", false);
        setContentView(R.layout.activity_video_or_audio_detail);
        setTitlelayoutVisible(false);
        // Applied after the content view is set: light status bar color with dark status icons.
        ImmersionBar.with(this).statusBarColor(R.color.status_bar_light).statusBarDarkFont(true).init();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Delivered on the main thread; this is the only place networkAvailable changes.
        networkAvailable = event.isConnected();
    }

    /**
     * Without a logged-in user it opens the login screen and returns before any dialog is built.
     * Otherwise a new dialog is created on each call; its listener starts the download once the
     * dialog is created and delegates cancel to the downloader, and the outcome arrives later as
     * an AudioDownloadEventModel.
     */
    public final void showDownloadDialog() {
        if (Constant.user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (downloadManager == null) {
            downloadManager = AudioDownloader.getInstance();
        }
        downloadDialog = new DownloadDialog(this, new DownloadDialog.DownloadListener() {
            @Override
            public void onDialogCreated(DownloadDialog downloadDialog, RoundProgressBar progressBar) {
                // Reads article, so the dialog may only be opened after bindArticle has set it.
                downloadManager.downloadAudio(downloadDialog, progressBar, article.getArticle_url(), article.getTitle());
            }

            @Override
            public void onCancel(DownloadDialog downloadDialog, RoundProgressBar progressBar) {
                downloadManager.cancelDownload(VideoOrAudioDetailActivity.this, downloadDialog, progressBar);
            }
        });
        downloadDialog.show();

    }

    @Override
    public void onDestroy() {
        // Unregisters after super.onDestroy; the player is released only if playback was prepared,
        // then the rotation listener is removed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoStarted) videoPlayer.getCurrentPlayer().release();
        if (orientationUtils != null) orientationUtils.releaseListener();
    }

    @Override
    public void onPause() {
        // getCurrentPlayer addresses whichever player instance is active, including one in window
        // fullscreen.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (videoStarted && !paused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
        // Landscape sets FLAG_FULLSCREEN both through the attributes and setFlags and adds
        // FLAG_LAYOUT_NO_LIMITS; portrait clears both flags the same ways.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // Orientation is returned to portrait first; backFromWindowFull returns true when it left
        // window fullscreen, which consumes the back press without finishing.
        if (orientationUtils != null) orientationUtils.backToProtVideo();
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showContent() {
        // The null check covers calls made before initView has bound contentLayout.
        if (contentLayout != null) {
            contentLayout.showContent();
        }
    }

    @Override
    public void showOffLine() {
        // Delegates to the two-int overload, whose retry shows the content again and reruns
        // initData.
        showOffLine(R.string.app_offline, R.mipmap.icon_no_network);
    }

    @Override
    public void showOffLine(View.OnClickListener reload) {
        if (contentLayout != null) {
            contentLayout.showErrorButtonRes(R.string.app_offline, R.mipmap.icon_no_network, reload);
        }
    }

    @Override
    public void showOffLine(int message, int retryRes) {
        if (contentLayout != null) {
            contentLayout.showErrorButtonRes(message, retryRes, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showContent();
                    // Retrying reloads both the article and its comments, not just the one that
                    // failed.
                    initData();
                }
            });
        }
    }

    @Override
    public void initData() {
        // The two requests are independent and their replies may arrive in either order; comments
        // are always requested with type "1".
        loadArticle(articleId);
        loadCommentList("1", articleId);
    }

    public void loadArticle(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("articleid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.newsArticleDetails, json, new DisposeDataListener() {
            @Override
            public void onSuccess(String res) {
                // An empty reply leaves article and every view unchanged; malformed JSON makes
                // Gson throw inside this callback.
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(res)) {
                    article = gson.fromJson(res, Article.class);
                    bindArticle(article);
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                // While networkAvailable is true a failure leaves the screen as it was.
                if (!networkAvailable) {
                    showOffLine();
                }
            }
        });
    }

    public void loadCommentList(String type, String id) {
        JSONObject json = new JSONObject();
        try {
            // Request body is {"type": type, "targetid": id}.
            json.put("type", type);
            json.put("targetid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.getUserCommentList, json, new DisposeDataListener() {
            @Override
            public void onSuccess(String res) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(res)) {
                    Comment comment = gson.fromJson(res, Comment.class);
                    // topList items go before normalList items; a null parse result, such as a
                    // reply of "null", keeps the previous items but still refreshes.
                    if (comment != null) {
                        commentItems.clear();
                        if (comment.getTopList() != null && comment.getTopList().size() > 0) {
                            commentItems.addAll(comment.getTopList());
                        }
                        if (comment.getNormalList() != null && comment.getNormalList().size() > 0) {
                            commentItems.addAll(comment.getNormalList());
                        }
                    }
                    refreshCommentList();
                } else {
                    // An empty reply shows the empty message without clearing commentItems.
                    showCommentEmpty();
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                // Shows the error state, whose retry button reloads only the comments.
                showCommentLoadError();
            }
        });
    }

    public void refreshCommentList() {
        commentAdapter.notifyDataSetChanged();
        // A count of exactly 1 is treated as having no comments: when the adapter reports 1 the
        // empty message appears; with any other count, 0 included, the content state is shown.
        if (commentAdapter.getItemCount() == 1) {
            showCommentEmpty();
        } else {
            hideCommentLoading();
        }
    }

    /**
     * Declared without an initializer, so the value assigned by the static block above survives;
     * static initializers run in textual order, so an initializer here would overwrite it.
     */
    public static JoinPoint.StaticPart tracePoint;

    public void bindArticle(Article article) {
        // The join point is made on entry, and the finally block reports it to ClickLogSession
        // even if binding throws.
        JoinPoint trace = Factory.makeJP(VideoOrAudioDetailActivity.tracePoint, this, this, article);
        try {
            // Reports the article id, title and URL under a fixed category label.
            AdClickReporter.INSTANCE.report("稿件", article.getArticleid(), article.getTitle(), article.getArticle_url());
            Log.d("dev","isSwitch_download_audio=="+ Constant.config.getBaseConfiguration().isSwitch_download_audio());
            // The download button shows only when the remote config switch is on and the content
            // type is AUDIO.
            if (Constant.config.getBaseConfiguration().isSwitch_download_audio() && article.getContent_type() == ArticleType.AUDIO) {
                downloadButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.GONE);
            }
            // The cover stays visible for AUDIO and LIVEAUDIO, since those have no picture to
            // show.
            videoPlayer.setCoverVisible(article.getContent_type() == ArticleType.AUDIO || article.getContent_type() == ArticleType.LIVEAUDIO);
            titleView.setText(article.getTitle());
            playCountView.setText("播放" + article.getCount_play() + "次");
            // LIVEVIDEO shows its validity window as start date and minute "~" end time; every
            // other type shows updatetime.
            if (article.getContent_type() == ArticleType.LIVEVIDEO) {
                String start = DateUtils.formatDateMinute(article.getExpiry_date_start());
                String end = DateUtils.formatTime(article.getExpiry_date_end());
                timeView.setText(start + "~" + end);
            } else {
                timeView.setText(DateUtils.formatDateMinute(article.getUpdatetime()));
            }
            articleTitleView.setText(article.getTitle());
            editLayout.bringToFront();
            // The like count seeds editLayout.commentCount, which Manage then increments or
            // decrements on like and unlike events.
            editLayout.commentCount = article.getLikeNumber();
            editLayout.commentCountText.setText(article.getLikeNumber() + "");
            editLayout.shareCountText.setText(article.getCommentNumber() + "");
            contentView.setText(article.getContent());
            // With none of the four permissions the whole bar is hidden; otherwise each control
            // follows its own flag.
            if (article.isAllow_collect() || article.isAllow_comment() || article.isAllow_like() || article.isAllow_share()) {
                editLayout.setVisibility(View.VISIBLE);
                if (article.isAllow_like()) {
                    editLayout.keyboardSpacer.setVisibility(View.VISIBLE);
                } else {
                    editLayout.keyboardSpacer.setVisibility(View.GONE);
                }

                if (article.isAllow_comment()) {
                    editLayout.moreActions.setVisibility(View.VISIBLE);
                    editLayout.commentClickArea.setVisibility(View.VISIBLE);
                } else {
                    editLayout.moreActions.setVisibility(View.GONE);
                    editLayout.commentClickArea.setVisibility(View.GONE);
                }


                if (article.isAllow_share()) {
                    editLayout.shareButton.setVisibility(View.VISIBLE);
                } else {
                    editLayout.shareButton.setVisibility(View.GONE);
                }


                if (article.isAllow_collect()) {
                    editLayout.praiseButton.setVisibility(View.VISIBLE);
                } else {
                    editLayout.praiseButton.setVisibility(View.GONE);
                }

            } else {
                editLayout.setVisibility(View.GONE);
            }
            // Uses the same type "1" as the comment list request.
            editLayout.setType("1");

            // Falls back to article_url when share_url is empty.
            if (TextUtils.isEmpty(article.getShare_url())) {
                editLayout.shareTitle = article.getArticle_url();
            } else {
                editLayout.shareTitle = article.getShare_url();
            }

            editLayout.shareText = article.getTitle();
            editLayout.shareUrl = article.getContent();
            String cover_photo = article.getCover_photo();
            // cover_photo holds pipe-separated entries and the first is used: "a.jpg|b.jpg" gives
            // "a.jpg". The pipe is escaped because split takes a regex; "|" alone splits to an
            // empty array, which sets null; an empty cover_photo leaves shareImageUrl untouched.
            if (!TextUtils.isEmpty(cover_photo)) {
                String[] strs = cover_photo.split("\\|");
                if (strs.length != 0) {
                    editLayout.shareImageUrl = strs[0];
                } else {
                    editLayout.shareImageUrl = null;
                }
            }

            // Sets the target id that the like, collect and comment actions in the bar send.
            editLayout.setTargetid(article.getArticleid());
            // whetherCollect drives praiseButton and praised, and whetherLike drives collectButton
            // and collected, the same pairing Manage uses for its events.
            if (article.isWhetherCollect()) {
                editLayout.praised = true;
                editLayout.praiseButton.setImageResource(R.mipmap.icon_collect_on);
            } else {
                editLayout.praised = false;
                editLayout.praiseButton.setImageResource(R.mipmap.icon_collect_off);
            }

            if (article.isWhetherLike()) {
                editLayout.collected = true;
                editLayout.collectButton.setImageResource(R.mipmap.icon_like_on);
            } else {
                editLayout.collected = false;
                editLayout.collectButton.setImageResource(R.mipmap.icon_like_off);
            }
            String videoUrl = article.getArticle_url();
            // Touch gestures on, no automatic rotation, caching while playing, and the Wi-Fi tip
            // governed by the static Constant flag.
            GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder()
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(videoUrl)
                    .setCacheWithPlay(true)
                    .setVideoTitle("")
                    .setNeedShowWifiTip(Constant.SHOW_WIFI_TIPS)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            // When playback ends the container is shown and the player view
                            // hidden.
                            videoContainer.setVisibility(View.VISIBLE);
                            videoPlayer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            if (orientationUtils != null) {
                                orientationUtils.backToProtVideo();
                            }
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            //开始播放了才能旋转和全屏
                            orientationUtils.setEnable(true);
                            // Marks playback as started so onDestroy releases the player and
                            // rotation is applied.
                            videoStarted = true;
                        }
                    }).setLockClickListener(new LockClickListener() {
                        @Override
                        public void onClick(View view, boolean lock) {
                            if (orientationUtils != null) {
                                // Locking the screen disables rotation and unlocking enables it
                                // again.
                                orientationUtils.setEnable(!lock);
                            }
                        }
                    });
            // Options are applied first, then the comment input opens if requested, then the start
            // button is clicked in code to begin playback at once.
            builder.build(videoPlayer);
            if (toComment) showCommentInput();
            videoPlayer.getStartButton().performClick();
            // Cleared after the first article so later players in the same process skip the Wi-Fi
            // tip.
            Constant.SHOW_WIFI_TIPS = false;

        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(trace);
        }

    }

    public void showCommentInput() {
        // Delegates to the edit layout, as though its comment button had been tapped.
        editLayout.clickCommentButton();
    }

    public void hideCommentLoading() {
        // Each comment-state helper checks for null so it is harmless before initView binds the
        // layout.
        if (commentStateLayout != null) {
            commentStateLayout.showContent();
        }
    }

    public void showCommentEmpty() {
        if (commentStateLayout != null) {
            commentStateLayout.showMessageResWithIcon(R.string.no_comment, R.mipmap.icon_no_comment);
        }
    }

    public void showCommentLoadError() {
        if (commentStateLayout != null) {
            commentStateLayout.showErrorButtonRes(R.string.comment_load_fail, R.mipmap.icon_comment_error, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideCommentLoading();
                    // Retries only the comment request; the article is left as it is.
                    loadCommentList("1", articleId);
                }
            });
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 0 is handled, the delayed dismiss posted by onAudioDownloadEvent.
        if (msg.what == 0) {
            downloadDialog.dismiss();
        }
    }

    @Override
    public void initView() {
        // The handler is created before the views so it exists before any download event can
        // arrive.
        handler = new MessageHandler(this);
        backButton = (ImageView) $(R.id.button_back);
        backButton.setOnClickListener(view -> onBackButtonClick(view));
        videoPlayer = (MyGSVideoPlayer) $(R.id.video_player);
        // The title and time views use ids from the support library's R class.
        titleView = (TextView) $(android.support.v4.R.id.title);
        playCountView = (TextView) $(R.id.play_count);
        this.contentLayout = (StatefulLayout) $(R.id.state_layout);
        articleTitleView = (TextView) $(R.id.article_title);
        timeView = $(android.support.v4.R.id.time);
        videoContainer = $(R.id.player_container);
        commentStateLayout = $(R.id.comment_state_layout);
        commentInputView = $(R.id.comment_input);
        editLayout = $(R.id.edit_layout);
        commentList = $(R.id.comment_list);
        contentView = $(R.id.content);
        downloadButton = $(R.id.download_button);
        downloadButton.setOnClickListener(v -> onDownloadButtonClick(v));
        // The listener does nothing, so taps on the input view are consumed.
        commentInputView.setOnClickListener(v -> {});
        // Hidden until bindArticle decides from the article's permissions whether to show it.
        editLayout.setVisibility(View.GONE);


        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's own back button finishes directly, bypassing onBackPressed's
                // orientation and fullscreen handling.
                finish();
            }
        });
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation is resolved before the player enters window fullscreen.
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(VideoOrAudioDetailActivity.this, true, true);
            }
        });

        // Vertical, not reversed, list of comments.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentAdapter = new CommentAdapter2(commentItems, this);
        commentList.setLayoutManager(layoutManager);
        commentList.setAdapter(commentAdapter);
    }

    private void onBackButtonClick(View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CommentSuccessEvent event) {
        // Only a toast; the comment list is not reloaded after a successful comment.
        Toast.makeText(this, "评论成功，等待审核", Toast.LENGTH_SHORT).show();
    }

    private void onDownloadButtonClick(View view) {
        showDownloadDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentError(CommentErrorEvent event) {
        // A null event or an empty message shows nothing.
        if (event != null) {
            String message = event.getMessage();
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent event) {
        // The action is compared in lower case, so "LIKE" also matches; unknown actions are
        // ignored. Like and unlike change commentCount by one and redraw its label, for example 5
        // becomes 6.
        if ("like".equals(event.getAction().toLowerCase())) {
            editLayout.collectButton.setImageResource(R.mipmap.icon_like_on);
            editLayout.collected = true;
            editLayout.commentCount++;
            editLayout.commentCountText.setText(editLayout.commentCount + "");
            Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
        } else if ("unlike".equals(event.getAction().toLowerCase())) {
            editLayout.collectButton.setImageResource(R.mipmap.icon_like_off);
            editLayout.collected = false;
            editLayout.commentCount--;
            editLayout.commentCountText.setText(editLayout.commentCount + "");
            Toast.makeText(this, "取消点赞成功", Toast.LENGTH_SHORT).show();
        } else if ("collect".equals(event.getAction().toLowerCase())) {
            editLayout.praiseButton.setImageResource(R.mipmap.icon_collect_on);
            editLayout.praised = true;
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            editLayout.praiseButton.setImageResource(R.mipmap.icon_collect_off);
            editLayout.praised = false;
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioDownloadEvent(AudioDownloadEventModel event) {
        // No space and failure dismiss the dialog at once; success and cancel first show their
        // final state, then dismiss 2000 ms later through handler message 0.
        if (event.getEventType() == AudioDownloadEventModel.NO_MORE_SPACE) {
            Toast.makeText(this, "无法创建目录，请检查您的手机存储空间", Toast.LENGTH_LONG).show();
            downloadDialog.dismiss();
        } else if (event.getEventType() == AudioDownloadEventModel.DOWNLOAD_SUCCESS) {
            downloadDialog.showDownloadComplete();
            Toast.makeText(this, "下载成功", Toast.LENGTH_LONG).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        } else if (event.getEventType() == AudioDownloadEventModel.DOWNLOAD_FAILURE) {
            Toast.makeText(this, "下载失败,请重试", Toast.LENGTH_LONG).show();
            downloadDialog.dismiss();
        } else if (event.getEventType() == AudioDownloadEventModel.DOWNLOAD_CANCEL) {
            downloadDialog.showCancelled();
            Toast.makeText(this, "已取消下载", Toast.LENGTH_LONG).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
