// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer); not the library itself. There is no decoder here: players keep their URL and state and play nothing.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer fullscreenPlayer;

    private GSYVideoManager() {
    }

    /** Records the player now shown full screen (null when none). */
    public static void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        fullscreenPlayer = player;
    }

    /** Leaves full screen if a player of this context is in it; true when it did (the back press is used up). */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = fullscreenPlayer;
        if (player == null || player.getContext() != context) {
            return false;
        }
        player.backFromFull();
        return true;
    }
}
