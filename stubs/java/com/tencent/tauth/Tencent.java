// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect); not the library itself. QQ is absent here: sign-in and share answer through the listener that QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** UiError code for "QQ is not installed". */
    public static final int ERROR_NOT_INSTALLED = -6;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers on the main thread, as the SDK's callbacks come there. */
    public static void answerNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
            }
        });
    }

    /** Would open QQ to sign in; QQ is absent, so the listener gets the not-installed error. Returns the SDK's failure code. */
    public int login(Activity activity, String scope, IUiListener listener) {
        answerNotInstalled(listener);
        return -1;
    }

    /** Reads QQ's sign-in answer from an activity result; none can come, so the listener is told the sign-in was cancelled. */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        return handleResultData(data, listener);
    }

    /** Reads QQ's answer (sign-in or share) from an activity result; none can come, so the listener is told it was cancelled. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return false;
    }

    /** Would share to a QQ chat; QQ is absent, so the listener gets the not-installed error. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    /** Would share to QZone; QQ is absent, so the listener gets the not-installed error. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
