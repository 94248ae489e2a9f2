package app.bridge;

import android.content.Context;
import android.widget.ImageView;

import e.e0.a.d.a_2;
import e.f.a.p.i.b_2;

import app.util.DensityUtils;

import e.f.a.i_2;

public class RoundBannerLoader extends a_2 {
    @Override
    public void I(Context context, Object model, ImageView imageView) {
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(context, DensityUtils.dpToPx(5f));
        roundedCornersTransformation.setSquaredCorners(true, true, false, false);
        i_2.v(context)
                .n(model)
                .Q()
                .v(true)
                .h(b_2.NONE)
                .x(roundedCornersTransformation)
                .m(imageView);
    }
}
