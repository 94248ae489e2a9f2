// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk); not the library itself. Weibo is absent here: nothing is registered and sharing cannot start.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    /** Registers the app with the Weibo client; Weibo is not installed, so this fails (false). */
    public boolean registerApp() {
        return false;
    }

    /** Would open Weibo to post the message; Weibo is not installed, so no screen opens and no result comes. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
