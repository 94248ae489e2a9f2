// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk); not the library itself. Weibo is absent here: nothing is registered and sharing cannot start.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    /** Keeps the app's Weibo settings; there is no Weibo client to hand them to. */
    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
