// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect); not the library itself. QQ is absent here: sign-in and share answer through the listener that QQ is not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /** Would fetch the user's QQ profile; no sign-in can have happened, so it reports the error. */
    public void getUserInfo(IUiListener listener) {
        Tencent.answerNotInstalled(listener);
    }
}
