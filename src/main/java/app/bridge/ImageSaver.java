/*
 * Fetches the picture through Glide as a bitmap and writes it to the media store, with a
 * time-stamped title and the URL as its description. A short toast then reports the outcome; an
 * empty URL or a failed load also toasts failure.
 */
package app.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * "Save image" of the long-press menu: loads the picture at url and inserts it into the device
 * gallery, then tells the user whether that worked. Must be called on the main thread.
 */
public class ImageSaver {

    public static void saveImage(Context context, final String url) {
        if (context == null) {
            return;
        }
        // The application context keeps the Glide request and the toasts from being tied to the
        // calling screen's lifecycle.
        final Context appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(appContext, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Glide.with(appContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Milliseconds since the epoch give each save its own title.
                String title = "IMG_" + System.currentTimeMillis();
                String saved = null;
                try {
                    // insertImage returns the new item's URI string, or null. A runtime error from
                    // the resolver is treated like null, so both end in the failure toast.
                    saved = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap, title, url);
                } catch (RuntimeException e) {
                    saved = null;
                }
                Toast.makeText(appContext, saved != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(appContext, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
