/*
 * One shared instance loads images into ImageViews with Glide. A tag string chooses between a
 * normal image and an animated GIF.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    public static GlideUtils instance;
    public static String bitmapTag = "GLIDEUTILS_GLIDE_LOAD_BITMAP";
    public static String gifTag = "GLIDEUTILS_GLIDE_LOAD_GIF";

    public static GlideUtils getInstance() {
        // The instance is created on the first call. The second null check inside the lock stops a
        // thread that was waiting on the lock from creating another one.
        if (instance == null) {
            synchronized (GlideUtils.class) {
                if (instance == null) {
                    instance = new GlideUtils();
                }
            }
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView img, int holder, int error, String optionTag) {
        // 没有指定类型时按普通图片加载
        if (optionTag != null && !optionTag.equals(bitmapTag)) {
            if (optionTag.equals(gifTag)) {
                Glide.with(context)
                        .load(url).asGif()
                        .crossFade().into(img);
            }
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(holder)
                    .error(error).crossFade().into(img);
        }
    }
}
