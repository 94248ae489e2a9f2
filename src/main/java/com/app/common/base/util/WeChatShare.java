package com.app.common.base.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a web page to WeChat through the OpenSDK: scene 0 is a friend chat
 * (WXSceneSession), scene 1 is Moments (WXSceneTimeline).
 */
public class WeChatShare {
    private static final WeChatShare INSTANCE = new WeChatShare();

    public static WeChatShare getInstance() {
        return INSTANCE;
    }

    /**
     * @param thumb    card thumbnail, already loaded by the caller (from imageUrl, or the app icon)
     * @param imageUrl the address the thumbnail was loaded from; the card itself carries only the bitmap
     */
    public void share(String url, Bitmap thumb, String title, String description, String imageUrl, int scene, IWXAPI api) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            // WeChat drops a message whose thumbnail exceeds its size limit, so it is shrunk first.
            message.setThumbImage(BitmapUtils.compressImage(thumb));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
