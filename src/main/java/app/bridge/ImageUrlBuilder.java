package app.bridge;

import android.content.Context;
import android.text.TextUtils;

/**
 * Asks the image store (Aliyun OSS image processing) for a width x height version of a picture,
 * filled and cropped to that size, so lists do not download full-size originals. Empty URLs and
 * URLs that already carry a processing instruction are returned unchanged.
 */
public class ImageUrlBuilder {
    private static final String PROCESS_KEY = "x-oss-process";

    public static String buildResizedImageUrl(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url) || url.contains(PROCESS_KEY) || width <= 0 || height <= 0) {
            return url;
        }
        String trimmed = url.trim();
        String separator = trimmed.contains("?") ? "&" : "?";
        return trimmed + separator + PROCESS_KEY + "=image/resize,m_fill,w_" + width + ",h_" + height;
    }
}
