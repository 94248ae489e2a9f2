package app.util;

import android.content.Context;
import android.widget.ImageView;

import e.e0.a.d.a_2;
import e.f.a.i_2;

public class GlideImageLoader extends  a_2{

    @Override
    public void I(Context context, Object path, ImageView imageView) {
        // path is passed on as given, with no type check or conversion.
        i_2.v(context).n(path).m(imageView);
    }
}
