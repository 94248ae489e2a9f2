/*
 * Shows one on-demand video's detail screen: player, title, play count, upload time, an
 * interaction bar, and a comment list. onCreate reads the intent's DemandModel, builds the views,
 * and then initData starts two network loads. The detail reply is stored in demandDetail, and the
 * comment reply is appended to commentItems. Both results reach the main thread, either through
 * runOnUiThread or through handler messages 1 and 2, and the EventBus subscribers keep the bar's
 * like and collect state current. The player's lifecycle depends on videoStarted and paused, which
 * onPrepared and onPause/onResume maintain.
 */
package com.veldato.panjiang.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.Comment;
import com.veldato.module.common.Model.CommentItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.DemandModel;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.ComonEditLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.event.ArticleActionEvent;
import app.event.CommentCountEvent;
import app.event.CommentErrorEvent;
import app.event.CommentSuccessEvent;
import app.event.NetworkChangeEvent;
import app.util.DateUtils;
import com.veldato.module.common.net.https.HttpsUtils;
import app.adapter.CommentAdapter2;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class DemandDetailActivity extends AppCompatActivity {

    /**
     * Built by showDemand through GSYVideoOptionBuilder; the lifecycle methods forward pause,
     * resume, configuration and release calls to its current player.
     */
    public StandardGSYVideoPlayer videoPlayer;
    /**
     * Created disabled in initView and enabled only once onPrepared fires, so rotation does
     * nothing before playback can start.
     */
    public OrientationUtils orientationUtils;
    /**
     * Set only in onPrepared; onDestroy releases the player and onConfigurationChanged forwards
     * rotation only after this is true.
     */
    public boolean videoStarted;
    /**
     * Kept in step with onPause/onResume so a rotation while the activity is paused is not passed
     * to the player.
     */
    public boolean paused;
    /**
     * Read from the "to_comment" intent extra; when true, showDemand opens the comment input right
     * after the page is filled.
     */
    public boolean showCommentOnStart;
    /**
     * Starts false and changes only through NetworkChangeEvent, so until such an event reports a
     * connection, any detail-load failure shows the offline screen.
     */
    public boolean networkConnected;

    public ImageView backButton;
    public StatefulLayout commentStateLayout, contentLayout;
    public RecyclerView commentRecyclerView;
    public ComonEditLayout bottomBar;

    public TextView titleText, uploadTimeText, playCountText, headerTitle, commentEntry;

    public LinearLayout placeholderLayout;

    /**
     * Backing list shared with commentAdapter; loadComments appends to it and handler message 1
     * makes the adapter redraw it.
     */
    public List<CommentItem> commentItems = new ArrayList<>();
    public CommentAdapter2 commentAdapter;

    /**
     * Intent payload under "demand_data"; only its video id is used, as the key for both network
     * loads.
     */
    public DemandModel demandData;

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so both message cases run on the main thread even when sent from OkHttp callback
     * threads.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateCommentList();
                    break;
                case 2:
                    // Message 2 is sent only after loadDemandDetail has assigned demandDetail, so
                    // the field is set by the time this runs.
                    showDemand(demandDetail);

                    break;
            }

        }
    };

    @Override
    public void onBackPressed() {

        // Restores portrait orientation first; then, if the player was in window fullscreen,
        // leaving fullscreen uses up the back press and the activity stays open.
        if (null != this.orientationUtils) {
            this.orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {

            return;
        }

        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_video_or_audio_detail);

        // The window runs fullscreen with no title bar; the title bar feature must be requested
        // before setContentView or Android throws.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.demandData = (DemandModel) getIntent().getSerializableExtra("demand_data");
        this.showCommentOnStart = getIntent().getBooleanExtra("to_comment", false);


        initView();

        initData();

    }

    @Override
    public void onPause() {
        // Pauses playback before the activity pauses; the paused flag then blocks rotation
        // handling until onResume clears it.
        videoPlayer.getCurrentPlayer().onVideoPause();

        super.onPause();


        this.paused = true;
    }

    @Override
    public void onResume() {

        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();

        this.paused = false;
    }

    @Override
    public void onDestroy() {

        // Unregisters from EventBus so the four subscribers stop getting events. The player is
        // released only if it had prepared, and the orientation listener whenever it exists.
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (videoStarted) {
            videoPlayer.getCurrentPlayer().release();
        }

        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //如果旋转了就全屏
        super.onConfigurationChanged(newConfig);

        // Rotation is forwarded to the player only while a video has prepared and the activity is
        // not paused; otherwise the configuration change is ignored.
        if (videoStarted && !paused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }

    }

    public void initData() {

        // Runs the detail and comment loads on separate threads with no order between them: the
        // two replies can arrive in either order and fill different parts of the screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDemandDetail(demandData.getVideoid());
            }
        }).start();

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Clears earlier comments before reloading, so a retry from the offline screen,
                // which calls initData again, does not show the same comments twice.
                commentItems.clear();
                loadComments("2", demandData.getVideoid());
            }
        }).start();
    }

    public void initView() {


        // Looks up the back view and brings it in front of the player so the player view cannot
        // cover it.
        backButton = (ImageView) $(R.id.back);
        backButton.bringToFront();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        videoPlayer = (StandardGSYVideoPlayer) $(R.id.detail_player);
        titleText = (TextView) $(R.id.title);


        playCountText = (TextView) $(R.id.count);
        headerTitle = (TextView) $(R.id.page_title);
        uploadTimeText = (TextView) $(R.id.time);

        placeholderLayout = (LinearLayout) $(R.id.image_placeholder);
        commentEntry = (TextView) $(R.id.comment_entry);
        commentStateLayout = (StatefulLayout) $(R.id.comment_state_layout);

        contentLayout = (StatefulLayout) $(R.id.content_state_layout);


        // Tapping commentEntry does nothing.
        commentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        $(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.bottomBar = (ComonEditLayout) $(R.id.ComonEditLayout);
        this.videoPlayer = (StandardGSYVideoPlayer) $(R.id.detail_player);

        this.commentRecyclerView = (RecyclerView) $(R.id.comments);

        this.bottomBar.setVisibility(View.GONE);

        // Hides the player's own title and back button, because this layout has its own title text
        // and back view.
        this.videoPlayer.getTitleTextView().setVisibility(View.GONE);

        this.videoPlayer.getBackButton().setVisibility(View.GONE);

        // Rotation follows the sensor only after onPrepared enables it, and the lock button
        // switches it off again.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);

        // A fullscreen tap first has OrientationUtils turn the screen, then opens the player's
        // window fullscreen with action bar and status bar hidden.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(DemandDetailActivity.this, true, true);
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter holds the same commentItems instance, so appending to the list and then
        // calling notifyDataSetChanged is enough to refresh it.
        this.commentAdapter = new CommentAdapter2(commentItems, this);
        this.commentRecyclerView.setLayoutManager(linearLayoutManager);
        this.commentRecyclerView.setAdapter(commentAdapter);

    }


    /**
     * Fills the header texts, sets up the interaction bar from the server's allow flags and
     * current states, then builds the player for the play URL. It runs on the main thread from
     * handler message 2.
     */
    public void showDemand(DemandModel demand) {

        this.titleText.setText(demand.getTitle());

        playCountText.setText("播放" + demand.getCount_play() + "次");

        uploadTimeText.setText("上传于" + DateUtils.formatDate(demand.getUpdatetime()));

        headerTitle.setText(demand.getTitle());

        bottomBar.bringToFront();
        bottomBar.commentCount = demand.getLikeNumber();
        bottomBar.commentCountText.setText(demand.getLikeNumber() + "");
        bottomBar.shareCountText.setText(demand.getCommentNumber()+"");

        // When all four allow flags are false the whole bar is hidden; otherwise each flag shows
        // or hides its own views separately.
        if (!demand.isAllow_collect() && !demand.isAllow_comment() && !demand.isAllow_like() && !demand.isAllow_share()) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);

            if (demand.isAllow_like()) {
                bottomBar.keyboardSpacer.setVisibility(View.VISIBLE);
            }else {
                bottomBar.keyboardSpacer.setVisibility(View.GONE);

            }


            if (demand.isAllow_comment()) {

                bottomBar.moreActions.setVisibility(View.VISIBLE);
                bottomBar.commentClickArea.setVisibility(View.VISIBLE);


            }else {
                bottomBar.moreActions.setVisibility(View.GONE);
                bottomBar.commentClickArea.setVisibility(View.GONE);

            }


            if (demand.isAllow_share()) {
                bottomBar.shareButton.setVisibility(View.VISIBLE);
            }else {

                bottomBar.shareButton.setVisibility(View.GONE);
            }


            if (demand.isAllow_collect()) {
                bottomBar.praiseButton.setVisibility(View.VISIBLE);

            }else {
                bottomBar.praiseButton.setVisibility(View.GONE);

            }


        }


        // Passes the type "2" and the video id to the bar, the same type and id that loadComments
        // sends when listing comments for this video.
        this.bottomBar.setType("2");
        this.bottomBar.shareTitle = Constant.shareURL;
        this.bottomBar.shareText = demand.getTitle();
        this.bottomBar.shareUrl = "";
        this.bottomBar.setTargetid(demand.getVideoid());
        // The whether-collect and whether-like states set the bar's flags and icons, so the icons
        // match the server when the screen opens.
        if (demand.isWhetherCollect()) {
            bottomBar.praised = true;
            bottomBar.praiseButton.setImageResource(R.mipmap.icon_collect_on);


        } else {
            bottomBar.praised = false;
            bottomBar.praiseButton.setImageResource(R.mipmap.icon_collect_off);
        }

        if (demand.isWhetherLike()) {
            bottomBar.collected = true;
            bottomBar.collectButton.setImageResource(R.mipmap.icon_like_on);

        } else {
            bottomBar.collected = false;
            bottomBar.collectButton.setImageResource(R.mipmap.icon_like_off);

        }

        String source1 = demand.getPlay_url();

        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // Touch gestures are on, automatic rotation is off, and the video is streamed without a
        // play-time cache; the callbacks below tie player events to orientation and layout.
        builder.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(source1)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setNeedShowWifiTip(Constant.SHOW_WIFI_TIPS)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                        // Only now can rotation follow the device; videoStarted also allows
                        // onDestroy to release the player.
                        orientationUtils.setEnable(true);

                        videoStarted = true;
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {

                        super.onAutoComplete(url, objects);

                        // When playback ends, the player is hidden and the placeholder is shown
                        // instead.
                        placeholderLayout.setVisibility(View.VISIBLE);

                        videoPlayer.setVisibility(View.GONE);
                    }


                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                           orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the player turns orientation following off, and unlocking turns it back
                // on.
                if (orientationUtils != null)
                    orientationUtils.setEnable(!lock);
            }
        }).build(videoPlayer);

        // SHOW_WIFI_TIPS is read through the Constant class, so clearing it after the first build
        // means players built after this one in the same process get false.
        Constant.SHOW_WIFI_TIPS = false;

        // This waits until the bar has been set up above, so the comment tap acts on a bar already
        // set up for this video.
        if (showCommentOnStart) {
            focusComments();
        }


    }

    public void focusComments() {

        bottomBar.clickCommentButton();
    }


    public void updateCommentList() {

        commentAdapter.notifyDataSetChanged();
        // An adapter count of exactly one counts as no comments and shows the empty message; any
        // other count shows the list.
        if (commentAdapter.getItemCount() == 1) {
            showCommentEmpty();
        } else {
            showCommentContent();
        }

    }

    public void showCommentContent() {

        if (commentStateLayout != null) {
            commentStateLayout.showContent();
        }

    }

    public void showCommentEmpty() {

        if (commentStateLayout != null) {
            commentStateLayout.showMessageResWithIcon(R.string.no_comment, R.mipmap.icon_no_comment);
        }

    }

    public void showCommentRetry() {

        if (commentStateLayout != null) {
            // The retry button shows the content again and loads comments with the same type and
            // id.
            commentStateLayout.showErrorButtonRes(R.string.comment_load_fail, R.mipmap.icon_comment_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showCommentContent();
                    loadComments("2", demandData.getVideoid());

                }
            });
        }

    }

    public void showContent() {

        if (contentLayout != null) {
            contentLayout.showContent();
        }

    }

    public void showOffLine() {

        showOffLine(R.string.app_offline
                , R.mipmap.icon_no_network);
    }

    public void showOffLine(int messageRes, int iconRes) {

        if (contentLayout != null) {
            // Retrying from the offline screen shows the content again and reruns initData, which
            // reloads the detail, clears the comments, and reloads them too.
            contentLayout.showErrorButtonRes(messageRes, iconRes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showContent();
                    initData();

                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {

        this.networkConnected = event.isConnected();

    }

    /**
     * Sent after a comment is submitted; only shows a toast saying the comment awaits review and
     * does not reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CommentSuccessEvent event) {

        Toast.makeText(this, "评论成功，等待审核", Toast.LENGTH_SHORT).show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentError(CommentErrorEvent event) {

        // Shows the event's message only when the event and its text are present; anything else is
        // ignored with no message.
        if (event != null) {

            String error = event.getMessage();
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent event) {

        // The action is lowercased before comparing, so "Like" and "LIKE" match too. Like and
        // unlike change commentCount by one, so a count of 5 becomes 6 after a like. Collect and
        // uncollect change only the icon and flag, and any other action is ignored.
        if ("like".equals(event.getAction().toLowerCase())) {
            bottomBar.collectButton.setImageResource(R.mipmap.icon_like_on);
            bottomBar.collected = true;

            bottomBar.commentCount = bottomBar.commentCount + 1;
            bottomBar.commentCountText.setText(bottomBar.commentCount + "");

        } else if ("unlike".equals(event.getAction().toLowerCase())) {

            bottomBar.collectButton.setImageResource(R.mipmap.icon_like_off);

            bottomBar.collected = false;

            bottomBar.commentCount = bottomBar.commentCount - 1;
            bottomBar.commentCountText.setText(bottomBar.commentCount + "");

        } else if ("collect".equals(event.getAction().toLowerCase())) {

            bottomBar.praiseButton.setImageResource(R.mipmap.icon_collect_on);
            bottomBar.praised = true;

        } else if ("uncollect".equals(event.getAction().toLowerCase())) {

            bottomBar.praiseButton.setImageResource(R.mipmap.icon_collect_off);
            bottomBar.praised = false;

        }


    }


    /**
     * Generic findViewById wrapper: the return type is inferred from the assignment, so a wrong
     * type throws ClassCastException only where the value is used.
     */
    public <T extends View> T $(@IdRes int id) {

        return super.findViewById(id);
    }

    /**
     * Holds the detail parsed on the OkHttp thread in loadDemandDetail, for handler message 2 to
     * read on the main thread.
     */
    public DemandModel demandDetail;

    /**
     * Posts the JSON body {"type": type, "targetid": articleId} with the appKey and token headers.
     * It builds a new OkHttpClient for each call with the socket factory, trust manager and host
     * verifier from HttpsUtils. Results are appended to commentItems on the main thread, and
     * failures switch the comment area to the retry state.
     */
    public void loadComments(String type, String articleId) {

        String URL = Constant.URL + "app/Interaction/getUserCommentList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("targetid", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder().addHeader("appKey", Constant.appKey)
                .addHeader("token", Constant.usertoken)
                .url(URL)
                .post(body)
                .build();

        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager()).hostnameVerifier(HttpsUtils.getHostnameVerifier()).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCommentRetry();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Gson gson = new Gson();
                AppResult result;
                try {
                    // The body can be read only once; a body Gson cannot parse, or an empty one,
                    // leaves result null and shows the retry state.
                    result = gson.fromJson(response.body().string(), AppResult.class);
                } catch (JsonParseException e) {
                    result = null;
                }
                if (result == null) {
                    runOnUiThread(() -> showCommentRetry());
                    return;
                }

                // A reply without a result payload leaves the comment area as it is, with no retry
                // or empty message.
                if (result.getResult() == null) {
                    return;
                }

                // The generic result is turned back into JSON here so it can be parsed into the
                // Comment type on the main thread.
                String json = gson.toJson(result.getResult());

                // the list is the adapter's: it changes on the main thread only
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(json)) {

                            Comment comment = gson.fromJson(json, Comment.class);

                            if (comment != null) {

                                // Top comments are appended before normal ones, so they come first
                                // in the list; empty or null lists add nothing.
                                if (comment.getTopList() != null && comment.getTopList().size() > 0) {

                                    commentItems.addAll(comment.getTopList());

                                }

                                if (comment.getNormalList() != null && comment.getNormalList().size() > 0) {
                                    commentItems.addAll(comment.getNormalList());

                                }

                                // Goes through the handler so the empty-or-content check runs
                                // after the list has changed.
                                handler.sendEmptyMessage(1);

                            }


                            // Posts the current list size even when the comment payload parsed to
                            // null, so listeners get the total after every reply with a non-empty
                            // payload.
                            EventBus.getDefault().post(new CommentCountEvent(commentItems.size()));

                        } else {

                            showCommentEmpty();
                        }
                    }
                });


            }
        });
    }


    /**
     * Posts {"videoid": videoId} with the same headers and client setup as loadComments. Only a
     * reply whose status flag is true, with a non-null result, updates the screen.
     */
    public void loadDemandDetail(String videoId) {

        String URL = Constant.URL + "app/onDemand/demandVideoDetails";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoid", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());


        Request request = new Request.Builder().addHeader("appKey", Constant.appKey)
                .addHeader("token", Constant.usertoken)
                .url(URL)
                .post(body)
                .build();

        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager()).hostnameVerifier(HttpsUtils.getHostnameVerifier()).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A network failure shows the offline screen only while networkConnected is false;
                // when it is true the failure is printed nowhere and the screen stays unchanged.
                if (!networkConnected) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOffLine();
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                Gson gson = new Gson();
                AppResult result;
                try {
                    result = gson.fromJson(response.body().string(), AppResult.class);
                } catch (JsonParseException e) {
                    result = null;
                }

                // A body that does not parse, or a missing result, ends here with no message to
                // the user.
                if (result == null || result.getResult() == null) {
                    return;
                }

                String json = gson.toJson(result.getResult());

                if (result.isStatus()) {
                    // This is assigned on the callback thread before message 2 is sent, and the
                    // handler then hands it to showDemand on the main thread.
                    demandDetail = gson.fromJson(json, DemandModel.class);
                    handler.sendEmptyMessage(2);

                }

            }
        });


    }
}
