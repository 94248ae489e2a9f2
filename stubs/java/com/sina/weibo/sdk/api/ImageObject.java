// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk); not the library itself. Weibo is absent here: nothing is registered and sharing cannot start.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** The picture of a Weibo post. */
public class ImageObject {
    private Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
