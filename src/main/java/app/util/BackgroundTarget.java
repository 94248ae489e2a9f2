/*
 * Shows a bitmap that Glide has finished loading as the background of a view, not as the content
 * of an ImageView. The constructor only stores the view and context in public fields.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BackgroundTarget extends SimpleTarget<Bitmap> {
    public View view;
    public Context context;

    public BackgroundTarget(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // The context's Resources give the drawable the screen density, so the bitmap is scaled
        // for the display rather than drawn at raw pixel size.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
        view.setBackground(drawable);
    }
}
