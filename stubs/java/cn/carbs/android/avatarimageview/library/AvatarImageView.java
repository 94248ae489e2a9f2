// Stand-in for AvatarImageView (cn.carbs.android.avatarimageview.library); not the library itself.
// The app uses it as a plain ImageView that images are loaded into.
package cn.carbs.android.avatarimageview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatarImageView extends ImageView {
    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
