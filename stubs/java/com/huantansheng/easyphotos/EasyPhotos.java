// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos); not the library itself.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** The result intent's extra: ArrayList<String> of the chosen files' paths. */
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    private EasyPhotos() {
    }

    /** An album picker started from this activity; its result comes back to the activity's onActivityResult. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
