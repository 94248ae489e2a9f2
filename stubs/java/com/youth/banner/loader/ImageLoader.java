// Stand-in for youth Banner 1.4 (com.youth.banner); not the library itself.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes the banner's image views and loads one image (path, URL or resource) into one. */
public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
