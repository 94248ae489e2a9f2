/*
 * Loads each banner image through Glide as a bitmap with rounded corners, using a 5 dp radius
 * converted to pixels for the device.
 */
package app.bridge;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.DensityUtils;

import com.bumptech.glide.Glide;

public class RoundBannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object model, ImageView imageView) {
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(context, DensityUtils.dpToPx(5f));
        // Only the corners selected by the first two flags are rounded; the last two stay square.
        roundedCornersTransformation.setCorners(true, true, false, false);
        // Both the memory and disk caches are skipped, so every display loads and transforms the
        // image again.
        Glide.with(context)
                .load(model)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(roundedCornersTransformation)
                .into(imageView);
    }
}
