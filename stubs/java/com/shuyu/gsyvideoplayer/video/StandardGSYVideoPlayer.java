// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer); not the library itself. There is no decoder here: players keep their URL and state and play nothing.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * The player view: a thumb area with title, back, start and full-screen controls. A subclass may
 * give its own layout through getLayoutId(); views with the ids "thumb", "title", "back", "start"
 * and "fullscreen" in it are used, and any that is missing is made here. The start button asks
 * for playback, which stays at "preparing" because there is no decoder.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PAUSE = 5;

    private ViewGroup thumbContainer;
    private TextView titleTextView;
    private ImageView backButton;
    private View startButton;
    private ImageView fullscreenButton;
    private String url;
    private String title;
    private int currentState = CURRENT_STATE_NORMAL;
    private boolean fullscreen;
    private GSYSampleCallBack videoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout to inflate into the player; 0 for the built-in controls. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        thumbContainer = findOrAdd("thumb", new FrameLayout(context), Gravity.NO_GRAVITY, true);
        titleTextView = findOrAdd("title", new TextView(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL, false);
        titleTextView.setTextColor(Color.WHITE);
        backButton = findOrAdd("back", new ImageView(context), Gravity.TOP | Gravity.START, false);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        startButton = findOrAdd("start", new ImageView(context), Gravity.CENTER, false);
        if (startButton instanceof ImageView && ((ImageView) startButton).getDrawable() == null) {
            ((ImageView) startButton).setImageResource(android.R.drawable.ic_media_play);
        }
        fullscreenButton = findOrAdd("fullscreen", new ImageView(context), Gravity.BOTTOM | Gravity.END, false);
        if (fullscreenButton.getDrawable() == null) {
            fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        }
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayLogic();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findOrAdd(String idName, T fallback, int gravity, boolean fill) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View found = id == 0 ? null : findViewById(id);
        if (found != null) {
            return (T) found;
        }
        int size = fill ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        addView(fallback, new LayoutParams(size, size, gravity));
        return fallback;
    }

    /** Asks for playback of the URL given in setUp; without a decoder it stays at "preparing". */
    private void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        currentState = CURRENT_STATE_PREPAREING;
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url, title, this);
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        currentState = CURRENT_STATE_NORMAL;
        titleTextView.setText(title);
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** The player in use; there is no separate full-screen copy, so this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** Shows this player as the full-screen one (the window keeps its layout; no copy is made). */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = true;
        GSYVideoManager.setFullscreenPlayer(this);
        return this;
    }

    /** Leaves full screen and tells the callback. */
    public void backFromFull() {
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        GSYVideoManager.setFullscreenPlayer(null);
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, this);
        }
    }

    /** Follows a rotation: landscape enters full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullscreen) {
            backFromFull();
        }
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PREPAREING) {
            currentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (currentState == CURRENT_STATE_PAUSE) {
            currentState = CURRENT_STATE_PREPAREING;
        }
    }

    public void release() {
        currentState = CURRENT_STATE_NORMAL;
        if (fullscreen) {
            fullscreen = false;
            GSYVideoManager.setFullscreenPlayer(null);
        }
    }
}
