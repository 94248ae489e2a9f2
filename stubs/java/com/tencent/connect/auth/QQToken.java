// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect); not the library itself. QQ is absent here: sign-in and share answer through the listener that QQ is not installed.
package com.tencent.connect.auth;

/** The app id with the signed-in user's open id and access token. */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
