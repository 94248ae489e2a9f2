/*
 * This adapts Glide to the banner library's ImageLoader, so each banner page loads whatever path
 * object the banner supplies into its ImageView.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.bumptech.glide.Glide;

public class GlideImageLoader extends  ImageLoader{

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
