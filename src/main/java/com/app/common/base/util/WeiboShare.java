/*
 * Builds a Weibo share message whose text joins the title, description and link, optionally adds a
 * bitmap as the picture, and hands it to a WbShareHandler the caller supplies. Both share methods
 * get their text from buildText, so the wording rules are the same with or without a picture.
 */
package com.app.common.base.util;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Shares to Weibo through the Weibo SDK: a post made of the title, description and link, with or
 * without a picture.
 */
public class WeiboShare {
    /**
     * The class keeps no fields besides this one, so a single eagerly created instance serves
     * every caller.
     */
    private static final WeiboShare INSTANCE = new WeiboShare();

    public static WeiboShare getInstance() {
        return INSTANCE;
    }

    public void share(String url, String title, String description, WbShareHandler handler) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = buildText(url, title, description);
        handler.shareMessage(message, false);
    }

    public void shareWithImage(String url, String title, String description, Bitmap image, WbShareHandler handler) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = buildText(url, title, description);
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(image);
        message.imageObject = imageObject;
        handler.shareMessage(message, false);
    }

    /**
     * Joins the present parts with single spaces, adding a separator only once some text exists,
     * so a missing title leaves no leading space; for example, title null, description "d" and url
     * "u" give "d u".
     */
    private TextObject buildText(String url, String title, String description) {
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title);
        }
        // An empty description is skipped, and an empty title adds no separator because the length
        // check still sees no text.
        if (description != null && !description.isEmpty()) {
            text.append(text.length() > 0 ? " " : "").append(description);
        }
        if (url != null) {
            text.append(text.length() > 0 ? " " : "").append(url);
        }
        TextObject textObject = new TextObject();
        textObject.text = text.toString();
        return textObject;
    }
}
