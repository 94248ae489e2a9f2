/*
 * Extends the GSY standard video player to use its own layout and to expose a cover image that
 * starts hidden and can be shown or hidden by callers. init runs the parent setup first, then
 * finds the cover view in that layout.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldato.panjiang.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

// 重写播放封面的显示与隐藏
public class MyGSVideoPlayer extends StandardGSYVideoPlayer {
    public ImageView coverImage;

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_video_player;
    }

    public MyGSVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGSVideoPlayer(Context context) {
        super(context);
    }

    /**
     * Needs init to have assigned coverImage first; GONE also removes the cover from layout,
     * unlike INVISIBLE.
     */
    public void setCoverVisible(boolean visible){
        if (visible){
            coverImage.setVisibility(VISIBLE);
        } else {
            coverImage.setVisibility(GONE);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // super.init runs first so the layout from getLayoutId is in place; that layout must
        // contain a view with this id.
        coverImage = findViewById(R.id.coverImage);
        coverImage.setVisibility(GONE);
    }
}
