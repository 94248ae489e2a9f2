/*
 * Plugs Glide into the photo picker library's ImageEngine interface, so picked photos are drawn by
 * loading their path straight into the target ImageView; one lazily created instance is shared
 * through getInstance.
 */
package app.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {
    public static GlideImageLoader instance;

    public GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String path, ImageView imageView) {
        // Glide binds the request to the lifecycle of the given context.
        Glide.with(context)
                .load(path)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String path, int maxWidth, int maxHeight) throws Exception {
        return null;
    }

    @Override
    public void loadGifAsBitmap(Context context, String path, ImageView imageView) {

    }

    @Override
    public void loadGif(Context context, String path, ImageView imageView) {

    }
}
