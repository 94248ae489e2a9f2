// Stand-in for ImageSelector 2.x (com.yuyh.library.imgsel); not the library itself.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the camera screen for a result to source (an Activity or a support Fragment). The
     * photo's path would come back as the String extra "result"; with no camera the screen is
     * cancelled, so the crop settings in config are not used.
     */
    public void toCameraActivity(Object source, ISCameraConfig config, int reqCode) {
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(new Intent(activity, ISCameraActivity.class), reqCode);
        } else if (source instanceof Fragment) {
            Fragment fragment = (Fragment) source;
            Context context = fragment.getContext();
            fragment.startActivityForResult(new Intent(context, ISCameraActivity.class), reqCode);
        }
    }
}
