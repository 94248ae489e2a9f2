package app.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import e.f.a.i_2;

import e.o.b.e.b_2;

public class GlideImageLoader implements b_2 {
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
    public void a(Context context, String path, ImageView imageView) {
        i_2.v(context)
                .o(path)
                .m(imageView);
    }

    @Override
    public Bitmap b(Context context, String path, int maxWidth, int maxHeight) throws Exception {
        return null;
    }

    @Override
    public void c(Context context, String path, ImageView imageView) {

    }

    @Override
    public void d(Context context, String path, ImageView imageView) {

    }
}
