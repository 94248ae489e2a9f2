// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer); not the library itself. There is no decoder here: players keep their URL and state and play nothing.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
