package com.app.common.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks a bitmap for use as a share thumbnail: scaled to at most 150 px on its longer side and
 * JPEG-compressed until it is under 32 KB, the WeChat thumbnail limit.
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 150;
    private static final int MAX_BYTES = 32 * 1024;

    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        Bitmap scaled = image;
        int longer = Math.max(image.getWidth(), image.getHeight());
        if (longer > MAX_SIDE) {
            float ratio = (float) MAX_SIDE / longer;
            int w = Math.max(1, Math.round(image.getWidth() * ratio));
            int h = Math.max(1, Math.round(image.getHeight() * ratio));
            scaled = Bitmap.createScaledBitmap(image, w, h, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : scaled;
    }
}
