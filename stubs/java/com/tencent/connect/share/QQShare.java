// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect); not the library itself. QQ is absent here: sign-in and share answer through the listener that QQ is not installed.
package com.tencent.connect.share;

/** Keys and values of the Bundle given to Tencent.shareToQQ. */
public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** A web page: title, summary, target URL and an optional image. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
