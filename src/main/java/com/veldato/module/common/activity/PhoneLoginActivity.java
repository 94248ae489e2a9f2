/*
 * Shows a phone-number login screen with the FLAG_SECURE window flag set. A login tap starts a
 * background thread that posts the credentials to the server with OkHttp. The response callback
 * updates the Constant globals, saves encrypted credentials, starts channel loading and reports
 * through handler codes 1 and 2. The screen is not closed by login itself but by close when a
 * UserChannelsEvent arrives. The screen also links to registration and password recovery, offers
 * WeChat login, and opens SetPathActivity after ten taps on the title.
 */
package com.veldato.module.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.R;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.event.LoginFailEvent;
import app.event.UserChannelsEvent;
import app.util.ContentApi;
import app.core.lib.common.util.CryptoUtils;
import com.veldato.module.common.net.https.HttpsUtils;
import app.util.SocialLoginHelper;
import app.util.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 用户名输入框
     */
    public EditText usernameInput;
    /**
     * 密码输入框
     */
    public EditText passwordInput;

    /**
     * 手机号码登录
     */
    public TextView loginButton;
    /**
     * 取消登陆
     */
    public TextView cancelButton;
    /**
     * 注册
     */
    public TextView registerButton;
    /**
     * 忘记密码
     */
    public TextView forgetPasswordButton;

    public TextView loginTitle;

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // Both fields must be non-empty; the text is read again inside the thread when the
            // request is built.
            if (isEmptyText(usernameInput.getText().toString()) || isEmptyText(passwordInput.getText().toString())) {
                toast("请输入用户名或者密码");
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        login(usernameInput.getText().toString(), passwordInput.getText().toString());
                    }
                }).start();
            }
        } else if (v == cancelButton) {
            finish();
        } else if(v == registerButton) {
            Intent intent = new Intent(PhoneLoginActivity.this, RegisterActivity.class);
            startActivity(intent);
        } else if (v == forgetPasswordButton) {
            Intent intent = new Intent(PhoneLoginActivity.this, FindPasswordActivity.class);
            startActivity(intent);
        } else if (v == loginTitle) {
            // Every tap on the title counts. The tenth opens SetPathActivity and resets the
            // counter, so taps 1 to 9 do nothing and the eleventh starts again at 1.
            clickCount++;
            if (clickCount >= 10) {
                clickCount = 0;
                Intent intent = new Intent(PhoneLoginActivity.this, SetPathActivity.class);
                startActivity(intent);
            }
        } else if (v != qqLoginButton && v == wechatLoginButton) {
            new SocialLoginHelper(this).loginWithWechat();
        }
    }

    public int clickCount = 0;
    /**
     * 微信登录
     */
    public ImageView wechatLoginButton;
    /**
     * QQ登录
     */
    public ImageView qqLoginButton;

    /**
     * Runs on the main thread and sets result code 100 before finishing, which lets the caller
     * tell that this screen closed after channels arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(UserChannelsEvent event) {
        setResult(100);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered without a guard, once per onCreate, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // FLAG_SECURE keeps the window, including the password field, out of screenshots and
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_loginbyphone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean isEmptyText(String text) {
        if (text == null || "".equals(text)) return true;
        return false;
    }

    public void login(final String userName, final String pwd) {
        String url = Constant.URL + "app/user/login";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("phone", userName);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Request request = new Request.Builder().addHeader("appKey", Constant.appKey).addHeader("token", Constant.usertoken).url(url).post(body).build();
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager()).hostnameVerifier(HttpsUtils.getHostnameVerifier()).build();
        // The callback runs on an OkHttp worker thread, so every toast goes through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new LoginFailEvent());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ar = response.body().string();
                Gson gson = new Gson();

                AppResult result;
                try {
                    result = gson.fromJson(ar, AppResult.class);
                } catch (JsonParseException e) {
                    result = null;
                }
                if (result == null) {
                    EventBus.getDefault().post(new LoginFailEvent());
                    return;
                }
                // A result without a payload, or with one that serializes to empty, shows errormsg
                // through code 2 and leaves the screen open.
                if (result.getResult() == null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = result.getErrormsg();
                    getHandler(PhoneLoginActivity.this).sendMessage(msg);
                    return;
                }
                String userStr = gson.toJson(result.getResult());

                if (userStr == null || "".equals(userStr)) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = result.getErrormsg();
                    getHandler(PhoneLoginActivity.this).sendMessage(msg);
                    return;
                }

                // The payload is serialized back to JSON and mapped onto User; on success the
                // globals are set before the credentials are saved encrypted and the channel loads
                // start.
                setUser(PhoneLoginActivity.this, gson.fromJson(userStr, User.class));
                if (getUser(PhoneLoginActivity.this) != null) {
                    Constant.user = getUser(PhoneLoginActivity.this);
                    Constant.usertoken = getUser(PhoneLoginActivity.this).getToken();

                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "登录成功";
                    SpUtils.putString(PhoneLoginActivity.this, "name", CryptoUtils.encrypt(userName, Constant.appKey));
                    SpUtils.putString(PhoneLoginActivity.this, "password", CryptoUtils.encrypt(pwd, Constant.appKey));
                    getHandler(PhoneLoginActivity.this).sendMessage(msg);
                    ContentApi.loadUserChannels();
                    ContentApi.loadDemandChannels();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = result.getErrormsg();
                    getHandler(PhoneLoginActivity.this).sendMessage(msg);
                }
            }
        });
    }

    public User user;

    /**
     * Static accessors for the user field, used from the anonymous callback.
     */
    public static User getUser(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.user;
    }

    public static User setUser(PhoneLoginActivity phoneLoginActivity, User user) {
        phoneLoginActivity.user = user;
        return user;
    }

    /**
     * Bound to the main looper at construction. Code 1 shows obj and requires it to be non-null;
     * code 2 falls back to the default failure text when errormsg is null.
     */
    public Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    toast(msg.obj.toString());
                    break;
                case 2:
                    toast(msg.obj != null ? msg.obj.toString() : "登录失败");
                    break;
                default:
                    break;
            }

        }
    };

    public static Handler getHandler(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.handler;
    }

    @Override
    public void initView() {
        // Must run before initListener, which dereferences these views.
        usernameInput = $(R.id.et_username);
        passwordInput = $(R.id.et_pwd);
        loginButton = $(R.id.login_text);
        cancelButton = $(R.id.cancel);
        registerButton = $(R.id.register_title);
        loginTitle = $(R.id.login_title);
        forgetPasswordButton = $(R.id.forget_pwd);
        wechatLoginButton = $(R.id.wechat_login);
        qqLoginButton = $(R.id.qq_login);

    }

    @Override
    public void initListener() {
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        loginTitle.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }


}
