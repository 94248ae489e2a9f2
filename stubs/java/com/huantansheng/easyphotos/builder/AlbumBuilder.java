// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos); not the library itself.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class AlbumBuilder {
    /** The request code of the album's result; no request code of the app uses it. */
    public static final int REQUEST_CODE = 20048;
    /** The engine of the album being shown (an engine is not parcelable, so it is handed over here). */
    public static ImageEngine imageEngine;

    private final Activity activity;
    private int count = 1;
    private ArrayList<String> selectedPhotoPaths = new ArrayList<>();

    public AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine engine) {
        this.activity = activity;
        // The stand-in album has no camera entry, so isShowCamera is not used.
        imageEngine = engine;
    }

    /** The most photos that may be chosen. */
    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = selectorMaxCount;
        return this;
    }

    /** Photos shown as already chosen. */
    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> selectedPhotoPaths) {
        this.selectedPhotoPaths = selectedPhotoPaths == null ? new ArrayList<String>() : new ArrayList<>(selectedPhotoPaths);
        return this;
    }

    /** The stand-in album has no puzzle (collage) menu, so this changes nothing. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    /**
     * Opens the album. The app passes no callback (null): the chosen paths come back to the
     * activity's onActivityResult, with request code REQUEST_CODE and RESULT_OK, as the
     * ArrayList<String> extra EasyPhotos.RESULT_PATHS.
     */
    public void start(SelectCallback callback) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        intent.putStringArrayListExtra(EasyPhotosActivity.EXTRA_SELECTED, selectedPhotoPaths);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
