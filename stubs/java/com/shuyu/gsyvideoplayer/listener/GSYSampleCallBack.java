// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer); not the library itself. There is no decoder here: players keep their URL and state and play nothing.
package com.shuyu.gsyvideoplayer.listener;

/** Player events; override the ones of interest. */
public class GSYSampleCallBack {
    public void onStartPrepared(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
