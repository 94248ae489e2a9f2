package com.veldato.panjiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.activity.BindPhoneActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.lib.common.util.CryptoUtils;
import app.event.AuthResultEvent;
import app.event.LoginFailEvent;
import app.event.LoginSuccessEvent;
import app.event.ShareResultEvent;
import app.event.UserLoginEvent;
import app.util.ContextHolder;
import app.util.SpUtils;

/**
 * WeChat's answers to this app (the OpenSDK starts this class by name). A sign-in answer carries an
 * authorisation code; the server turns it into the WeChat account. When binding
 * (Constant.IS_BIND_WEIXIN_ACCOUNT) the account goes to BindSocialAccountActivity as a UserLoginEvent;
 * otherwise, as for QQ, an unknown account binds a phone in BindPhoneActivity and a known one logs in
 * and posts LoginSuccessEvent. Failures post AuthResultEvent (code 0) or LoginFailEvent; a share
 * answer posts ShareResultEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, Constant.WEICHAT_APPID, false).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            EventBus.getDefault().post(new ShareResultEvent(resp.errCode == BaseResp.ErrCode.ERR_OK));
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Constant.IS_BIND_WEIXIN_ACCOUNT = false;
            EventBus.getDefault().post(new AuthResultEvent(0,
                    resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消授权" : "授权失败"));
        } else {
            authorizedLogin(((SendAuth.Resp) resp).code);
        }
        finish();
    }

    private void authorizedLogin(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("loginType", "weixin");
            json.put("wxParams", new JSONObject().put("code", code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final boolean binding = Constant.IS_BIND_WEIXIN_ACCOUNT;
        Constant.IS_BIND_WEIXIN_ACCOUNT = false;
        RequestUtils.postRequest(Constant.URL + "app/user/authorizedLogin", json, new DisposeDataListener() {
            @Override
            public void onSuccess(String result) {
                User account = new Gson().fromJson(result, User.class);
                if (account == null) {
                    EventBus.getDefault().post(new LoginFailEvent());
                } else if (binding) {
                    EventBus.getDefault().post(new UserLoginEvent(account));
                } else if (TextUtils.isEmpty(account.getUserid())) {
                    Intent intent = new Intent(getApplicationContext(), BindPhoneActivity.class);
                    intent.putExtra("loginType", account.getLoginType());
                    intent.putExtra("openid", account.getOpenid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } else {
                    automaticLogin(account);
                }
            }

            @Override
            public void onFailure(String message) {
                EventBus.getDefault().post(new LoginFailEvent());
            }
        });
    }

    private void automaticLogin(final User account) {
        long timestamp = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("loginType", account.getLoginType());
            json.put("openid", account.getOpenid());
            json.put("timestamp", timestamp);
            json.put("secret", ContextHolder.sign(timestamp, Constant.appKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(Constant.URL + "app/user/automaticLogin", json, new DisposeDataListener() {
            @Override
            public void onSuccess(String result) {
                User user = new Gson().fromJson(result, User.class);
                if (user != null) {
                    Constant.user = user;
                    Constant.usertoken = user.getToken();
                    SpUtils.putString(getApplicationContext(), "loginType", CryptoUtils.encrypt(account.getLoginType(), Constant.appKey));
                    SpUtils.putString(getApplicationContext(), "openid", CryptoUtils.encrypt(account.getOpenid(), Constant.appKey));
                    EventBus.getDefault().post(new LoginSuccessEvent());
                }
            }

            @Override
            public void onFailure(String message) {
                EventBus.getDefault().post(new AuthResultEvent(0, message));
            }
        });
    }
}
