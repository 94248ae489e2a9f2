/*
 * Builds the QQ connect SDK parameter bundle for sharing a web page and hands it to the caller's
 * Tencent instance, which sends it to a QQ chat or to QZone. Both methods set title, summary and
 * target URL the same way. They differ in the share type and in how the image is passed: one
 * string for QQ, a list for QZone.
 */
package com.app.common.base.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * Shares a web page to a QQ chat or to QZone through the QQ connect SDK. The result goes to the
 * given listener.
 */
public class QqShare {
    /**
     * Holds no state, so one shared instance serves all callers.
     */
    private static final QqShare INSTANCE = new QqShare();

    public static QqShare getInstance() {
        return INSTANCE;
    }

    public void shareToQq(Activity activity, String url, String title, String description, String imageUrl, Tencent tencent, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        // When imageUrl is null or empty, the image key is left out and the card has no picture.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        }
        // The SDK reports success, failure or cancel through the caller's listener.
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareToQzone(Activity activity, String url, String title, String description, String imageUrl, Tencent tencent, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        // QZone reads the same SHARE_TO_QQ_* keys for title, summary and target URL.
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        // QZone takes a list of image addresses.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(imageUrl);
        }
        // With no image the list is empty, but it is still put.
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent.shareToQzone(activity, params, listener);
    }
}
