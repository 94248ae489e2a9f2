/*
 * Shows the detail screen for one live item passed in the intent: a video player for its URL,
 * title and schedule text, a bottom action bar set up from the item's permission flags, and a
 * comment list. onCreate builds every view from the item, configures the GSY player and its
 * orientation helper, then starts the comment fetch. loadComments posts a JSON request with
 * OkHttp, and its callback moves to the main thread to append top and normal comments to
 * commentItems, the list the adapter shares. A handler message then triggers refreshComments,
 * which chooses the empty or content state. EventBus subscriptions keep the bottom bar's like and
 * collect icons and counts in step with actions from elsewhere, and show toasts for comment
 * results, while playingFlag and paused gate player release and rotation handling.
 */
package com.veldato.panjiang.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import com.veldato.panjiang.R;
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
import com.veldato.module.common.Model.LiveItem;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.widget.ComonEditLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.event.CommentErrorEvent;
import app.event.CommentSuccessEvent;
import app.event.ArticleActionEvent;
import app.event.NetworkChangeEvent;
import app.util.DateUtils;
import com.veldato.module.common.net.https.HttpsUtils;
import app.adapter.CommentAdapter2;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailActivity extends AppCompatActivity {
    /**
     * Created in onCreate and disabled until the player reports prepared; it is also turned off
     * while the player lock is on.
     */
    public OrientationUtils orientationUtils;
    public boolean networkAvailable;
    /**
     * Set true in onPrepared; onDestroy releases the player, and onConfigurationChanged goes
     * fullscreen, only once this is true.
     */
    public boolean playingFlag;
    /**
     * True between onPause and onResume, so a rotation while the screen is in the background does
     * not switch the player to fullscreen.
     */
    public boolean paused;
    public TextView nameText;
    public StandardGSYVideoPlayer videoPlayer;
    public LiveItem  liveItem;
    public ImageView backImage;
    public TextView descriptionText;
    /**
     * Holds the like and collect state; its commentCount field carries the like number taken from
     * the item, and commentCountText displays it.
     */
    public ComonEditLayout bottomBar;
    public StatefulLayout loadingLayout;
    public LinearLayout coverLayout;

    public TextView titleText;
    public TextView timeText;
    public TextView playCountText;

    public CommentAdapter2 commentAdapter;
    public RecyclerView commentList;
    /**
     * The same list instance is passed to CommentAdapter2 in onCreate, so appending here and
     * notifying the adapter is how fetched comments reach the screen.
     */
    public List<CommentItem> commentItems = new ArrayList<>();
    /**
     * Separate from loadingLayout; only the comment area switches between content, empty and error
     * states.
     */
    public StatefulLayout commentStateLayout;

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main looper and handleMessage runs on the UI thread.
     */
    public  Handler messageHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1, sent after comments are appended in loadComments, triggers a
            // refresh; other codes are ignored.
            if(msg.what==1)
            {
                refreshComments();
            }
        }
    };
    /**
     * Typed lookup so view fields can be assigned without casts; asking for the wrong type fails
     * with a ClassCastException at the assignment.
     */
    public <T extends View> T $(@IdRes int viewId) {
        return super.findViewById(viewId);
    }
    /**
     * Redraws the whole list, then picks the state from the adapter's count: exactly one item
     * shows the empty message, and any other count, zero included, shows the list.
     */
    public void refreshComments() {
        commentAdapter.notifyDataSetChanged();
        if (commentAdapter.getItemCount() == 1)
            showEmpty();
        else
            showContent();
    }
    /**
     * 显示主内容
     */
    public void showContent() {
        if (commentStateLayout != null) commentStateLayout.showContent();
    }

    /**
     * 显示空布局
     */
    public void showEmpty() {
        if (commentStateLayout != null) commentStateLayout.showMessageResWithIcon(R.string.no_comment, R.mipmap.icon_no_comment);
    }

    /**
     * 显示加载错误布局
     */
    public void showLoadError() {
        if (commentStateLayout != null) {
            // The retry button clears the error state and requests comments again for the same
            // live id; new items are appended to commentItems.
            commentStateLayout.showErrorButtonRes(R.string.comment_load_fail, R.mipmap.icon_comment_error, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showContent();
                    loadComments("3", liveItem.getLiveid());

                }
            });
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void Manage(ArticleActionEvent event)
    {
        if ("like".equals(event.getAction().toLowerCase())) {
            // A like switches collectButton to the liked icon and raises the shown like number by
            // one; unlike reverses both, so 12 becomes 13 and then 12 again.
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
            // Collect actions only change praiseButton's icon and flag; no count is kept for them.
            bottomBar.praiseButton.setImageResource(R.mipmap.icon_collect_on);
            bottomBar.praised = true;
        } else if ("uncollect".equals(event.getAction().toLowerCase())) {
            bottomBar.praiseButton.setImageResource(R.mipmap.icon_collect_off);
            bottomBar.praised = false;
        }
    }

    public final void initData() {
        // loadComments only builds and enqueues an OkHttp call, so this thread just moves request
        // setup off the main thread; results still arrive through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadComments("3", liveItem.getLiveid());

            }
        }).start();

    }

    @Override
    public void onBackPressed() {
        // Restores portrait before the fullscreen check, so leaving fullscreen with Back also
        // resets the screen orientation.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // If the player was in window fullscreen, this press only exits it and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Window features must be requested before setContentView, so these two calls have to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every later step reads this item, so the activity needs the "live_data" extra; without
        // it the first dereference throws.
        liveItem= (LiveItem) getIntent().getSerializableExtra("live_data");
        setContentView(R.layout.activity_video_or_audio_detail);
        coverLayout=$(R.id.coverLayout);
        loadingLayout =$(R.id.statefulLayout);
        commentStateLayout=$(R.id.commentStateLayout);
        descriptionText=$(R.id.descriptionText);
        descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        backImage=$(R.id.backButton);

        backImage.bringToFront();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        videoPlayer=$(R.id.videoPlayer);
        titleText=$(R.id.title);
        timeText=$(R.id.time);
        // Shows the start and end times formatted to the minute, joined by a dash.
        timeText.setText("直播时间: "+DateUtils.formatDateMinute(liveItem.getExpiry_date_start()) + "-"+  DateUtils.formatDateMinute(liveItem.getExpiry_date_end()));
        titleText.setText(liveItem.getLive_name());
        playCountText=$(R.id.playCountText);
        playCountText.setText("播放"+liveItem.getCount_play()+"次");
        bottomBar=$(R.id.commentLayout);
        bottomBar.bringToFront();

        // The like number seeds commentCount, so later like or unlike events adjust it from the
        // server's value; shareCountText shows the comment number.
        bottomBar.commentCount=liveItem.getLikeNumber();
        bottomBar.commentCountText.setText(""+liveItem.getLikeNumber());
        bottomBar.shareCountText.setText(""+liveItem.getCommentNumber());
        commentList=$(R.id.commentList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentAdapter = new CommentAdapter2(commentItems, this);
        commentList.setLayoutManager(manager);
        commentList.setAdapter(commentAdapter);
        // The bar is removed only when all four permissions are off; otherwise each control is
        // shown or hidden by its own flag.
        if (!liveItem.isAllow_collect()&&!liveItem.isAllow_comment()&&!liveItem.isAllow_like()&&!liveItem.isAllow_share())
            bottomBar.setVisibility(View.GONE);
        else
        {
            bottomBar.setVisibility(View.VISIBLE);
            if (liveItem.isAllow_like())
            {
                // The like permission decides keyboardSpacer's visibility.
                bottomBar.keyboardSpacer.setVisibility(View.VISIBLE);
            }
            else
            {
                bottomBar.keyboardSpacer.setVisibility(View.GONE);
            }
            if (liveItem.isAllow_comment())
            {
                // Commenting needs both moreActions and commentClickArea, so they are toggled
                // together.
                bottomBar.moreActions.setVisibility(View.VISIBLE);
                bottomBar.commentClickArea.setVisibility(View.VISIBLE);
            }
            else
            {
                bottomBar.moreActions.setVisibility(View.GONE);
                bottomBar.commentClickArea.setVisibility(View.GONE);
            }
            if (liveItem.isAllow_share())
            {
                bottomBar.shareButton.setVisibility(View.VISIBLE);
            }
            else
            {
                bottomBar.shareButton.setVisibility(View.GONE);
            }
            if (liveItem.isAllow_collect())
            {
                bottomBar.praiseButton.setVisibility(View.VISIBLE);
            }
            else
            {
                bottomBar.praiseButton.setVisibility(View.GONE);
            }
        }
        // Type "3" matches the type that loadComments sends, and the target id is this live item,
        // so actions from the bar apply to the same record.
        bottomBar.setType("3");
        bottomBar.shareTitle = Constant.shareURL;
        bottomBar.shareText = liveItem.getLive_name();
        bottomBar.shareUrl = "";
        bottomBar.setTargetid(liveItem.getLiveid());
        // Initial icons come from the item's own flags: praiseButton follows the collect state and
        // collectButton follows the like state, the same pairing Manage uses.
        if (liveItem.isWhetherCollect()) {
            bottomBar.praised = true;
            bottomBar.praiseButton.setImageResource(R.mipmap.icon_collect_on);
        } else {
            bottomBar.praised = false;
            bottomBar.praiseButton.setImageResource(R.mipmap.icon_collect_off);
        }

        if (liveItem.isWhetherLike()) {
            bottomBar.collected = true;
            bottomBar.collectButton.setImageResource(R.mipmap.icon_like_on);
        } else {
            bottomBar.collected = false;
            bottomBar.collectButton.setImageResource(R.mipmap.icon_like_off);
        }

        nameText=$(R.id.nameText);
        nameText.setText(liveItem.getLive_name());
        $(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        String source1 = liveItem.getLive_url();
        // Thumbnail view handed to the player; nothing is loaded into it here.
        ImageView imageView=new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // Touch gestures on, auto-rotation off, caching off; the wifi tip follows the shared
        // Constant flag as it reads at this moment.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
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
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // When playback ends, the player is hidden and the cover layout is shown
                        // in its place.
                        coverLayout.setVisibility(View.VISIBLE);
                        videoPlayer.setVisibility(View.GONE);
                    }


                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Rotation is enabled only once the stream is prepared, and playingFlag
                        // marks that there is a player to release later.
                        orientationUtils.setEnable(true);
                        playingFlag = true;
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // Locking the player disables rotation; unlocking enables it again.
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(videoPlayer);
        //设置全屏回调
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(LiveDetailActivity.this, true, true);
            }
        });

        // Comments load only after all views exist, because the callback touches
        // commentStateLayout and the adapter.
        initData();
        // The flag is static and is cleared after the options above have read it, so later screens
        // in the same process build their player with the wifi tip off.
        Constant.SHOW_WIFI_TIPS=false;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters unconditionally, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // The player is released only if onPrepared ran; the orientation listener is released
        // regardless.
        if (playingFlag) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        networkAvailable = event.isConnected();
    }
    @Override
    public void onPause() {
        // Pauses playback before super.onPause; the paused flag then blocks rotation-driven
        // fullscreen.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        // Resumes the current player when the activity returns to the foreground and clears
        // paused.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CommentSuccessEvent event)
    {
        // Only a toast is shown; the comment list is not reloaded here.
        Toast.makeText(this, "评论成功，等待审核", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (playingFlag &&!paused) {
            // Rotation goes to fullscreen only for a prepared player that is not paused; the two
            // true values hide the action bar and status bar, as in the fullscreen button handler.
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true    );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentError(CommentErrorEvent event)
    {
        // Shows the event's message only when the event exists and its text is non-empty;
        // otherwise nothing is shown.
        if (event!=null)
        {
           String message= event.getMessage();
            if (!TextUtils.isEmpty(message))
            Toast.makeText(this,message, Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Posts {"type", "targetid"} as JSON with the appKey and token headers from Constant; the
     * callback runs on an OkHttp worker thread, so every view change goes through runOnUiThread.
     */
    public void loadComments(String type, String id) {
        String url = Constant.URL + "app/Interaction/getUserCommentList";

        JSONObject obj = new JSONObject();

        try {
            obj.put("type", type);
            obj.put("targetid", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, obj.toString());
        Request request = new Request.Builder()
                .addHeader("appKey", Constant.appKey)
                .addHeader("token", Constant.usertoken)
                .url(url)
                .post(requestBody)
                .build();
        // A new client is built for each call, using the socket factory, trust manager and
        // hostname verifier from HttpsUtils.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager())
                .hostnameVerifier(HttpsUtils.getHostnameVerifier()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure switches the comment area to the error state with its retry
                // button.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson=new Gson();
                AppResult appResult;
                try {
                    // A body that Gson cannot parse as AppResult is treated like a null result and
                    // shows the error state.
                    appResult = gson.fromJson(response.body().string(), AppResult.class);
                } catch (JsonParseException e) {
                    appResult = null;
                }
                if (appResult == null) {
                    runOnUiThread(() -> showLoadError());
                    return;
                }

                // A response without a result leaves the comment area as it is, with no error or
                // empty message.
                if (appResult.getResult()==null)
                    return;
                // The result is serialized back to JSON so it can be parsed again as a Comment
                // with typed lists.
                String jsonData =gson.toJson(appResult.getResult());
                // the list is the adapter's: it changes on the main thread only
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(jsonData))
                        {
                            Comment tudle=gson.fromJson(jsonData, Comment.class);
                            if (tudle!=null)
                            {
                                // Top-list comments are appended before normal ones, so they come
                                // first; null or empty lists are skipped.
                                if (tudle.getTopList()!=null&&tudle.getTopList().size()>0)
                                commentItems.addAll(tudle.getTopList());
                                if (tudle.getNormalList()!=null&&tudle.getNormalList().size()>0)
                                commentItems.addAll(tudle.getNormalList());
                               // The refresh goes through messageHandler instead of a direct call;
                               // this code already runs on the main thread, so the message only
                               // defers it to a later pass of the loop.
                               messageHandler.sendEmptyMessage(1);

                            }
                        }
                        else
                        {
                            // Empty JSON shows the no-comment message without touching the list.
                            showEmpty();
                        }
                    }
                });

            }


        });


    }
}
