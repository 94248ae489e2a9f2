/*
 * Drives the sign-in screen: account and password login, links to registration and password
 * recovery, QQ and WeChat sign-in, and an entry to SetPathActivity after ten taps on the logo.
 * initView binds the views and hides social buttons whose app ids are not configured, initData
 * applies colors and images from Constant.config, and initListener wires clicks into onClick. The
 * QQ path chains the Tencent SDK login, a profile fetch and two server calls, then stores the
 * session in Constant and SpUtils. EventBus carries results both ways: cancel, success and failure
 * events go out, and success, channel and auth-result events close or update this screen.
 */
package com.veldato.module.common.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.R;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.google.gson.Gson;

import app.event.AuthResultEvent;
import app.event.LoginCancelEvent;
import app.event.LoginFailEvent;
import app.event.LoginSuccessEvent;
import app.event.UserChannelsEvent;
import app.util.BackgroundTarget;
import app.util.ContextHolder;
import app.core.lib.common.util.CryptoUtils;
import app.util.SocialLoginHelper;
import app.util.SpUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {
    public EditText usernameInput;
    public EditText passwordInput;
    public TextView loginButton;
    public TextView registerButton;
    public TextView cancelButton;
    public TextView forgetPasswordButton;
    public TextView otherLoginButton;
    public TextView titleText;
    public ImageView wechatLoginButton;
    public ImageView qqLoginButton;
    public ImageView logoImage;
    public RelativeLayout rootLayout;
    public ImageView usernameIcon;
    public ImageView passwordIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the password field out of screenshots, screen recordings and the recent-apps
        // preview.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);

        String[] permissions = new String[]{Manifest.permission.WRITE_APN_SETTINGS
        };
        requestPermission(1, permissions[0], () -> {
        }, () -> {
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        // The shared title bar is hidden; this layout carries its own title, cancel and register
        // controls.
        setTitlelayoutVisible(false);
        usernameInput = (EditText) $(R.id.et_username);
        passwordInput = (EditText) $(R.id.et_pwd);
        loginButton = (TextView) $(R.id.login_text);
        rootLayout = (RelativeLayout) $(R.id.loginrootlayout);
        cancelButton = (TextView) $(R.id.cancel);
        otherLoginButton = (TextView) $(R.id.other_login);
        registerButton = (TextView) $(R.id.register_title);
        titleText = (TextView) $(R.id.login_title);
        forgetPasswordButton = (TextView) $(R.id.forget_pwd);
        wechatLoginButton = (ImageView) $(R.id.wechat_login);
        qqLoginButton = (ImageView) $(R.id.qq_login);
        logoImage = (ImageView) $(R.id.login_title_pic);
        // The logo's listener is set here rather than in initListener; it feeds the ten-tap
        // counter in onClick.
        logoImage.setOnClickListener(this);
        usernameIcon = (ImageView) $(R.id.login_icon_username);
        passwordIcon = (ImageView) $(R.id.login_icon_pwd);

        // Constant.config is dereferenced without a null check, so configuration must be loaded
        // before this screen is shown. A null or empty WeChat app id removes the button from the
        // layout entirely with GONE, not just INVISIBLE.
        if (Constant.config.getWeixinAppID() == null || Constant.config.getWeixinAppID().isEmpty()) {
            wechatLoginButton.setVisibility(View.GONE);
        } else {
            wechatLoginButton.setVisibility(View.VISIBLE);
        }


        // Same rule for QQ: the button appears only when a QQ app id is configured.
        if (Constant.config.getQqAPPID() == null || Constant.config.getQqAPPID().isEmpty()) {
            qqLoginButton.setVisibility(View.GONE);
        } else {
            qqLoginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // The base class's initData runs first, then the page-specific styling.
        super.initData();
        applyLoginConfig();
    }

    /**
     * 应用登录页配置
     */
    public void applyLoginConfig() {
        // 初始化接口配置
        if (Constant.isConfiguration && Constant.config != null) {
            titleText.setVisibility(View.GONE);
            // loginPage is the base class's field; it holds the login-page section of the
            // configuration that every lookup below reads.
            loginPage = Constant.config.getBaseConfiguration().getLoginPage();
            titleText.setText(getResources().getString(R.string.app_title));
            //设置字体颜色
            if (loginPage.getColor_text_cancel() != null) {
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // configured colors must be forms such as #RRGGBB or #AARRGGBB; a null color keeps
                // the layout default.
                cancelButton.setTextColor(Color.parseColor(loginPage.getColor_text_cancel()));
            }
            if (loginPage.getColor_text_forgetPW() != null) {
                forgetPasswordButton.setTextColor(Color.parseColor(loginPage.getColor_text_forgetPW()));
            }
            if (loginPage.getColor_text_authLogin() != null) {
                otherLoginButton.setTextColor(Color.parseColor(loginPage.getColor_text_authLogin()));
            }

            //用户名密码图标
            Glide
                    .with(LoginActivity.this)
                    .load(loginPage.getUsername_icon())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The downloaded bitmap becomes the icon's background, not its image
                            // source, so it stretches to the view's bounds; the static getter
                            // reaches the field from inside the anonymous target.
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            getUsernameIconOf(LoginActivity.this).setBackground(drawable);
                        }
                    });
            // Same handling as the username icon, applied to the password icon.
            Glide
                    .with(LoginActivity.this)
                    .load(loginPage.getPassword_icon())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            getPasswordIconOf(LoginActivity.this).setBackground(drawable);
                        }
                    });

            //登录按钮
            Glide.with(this).load(loginPage.getLogin_btn_url()).asBitmap().into(new BackgroundTarget(loginButton, this));
            //背景
            Glide.with(this).load(loginPage.getLogin_bg_url()).asBitmap().into(new BackgroundTarget(rootLayout, this));
            //图标
            Glide.with(this).load(loginPage.getLogin_logo_url()).into(logoImage);
            //注册
            Glide.with(this).load(loginPage.getRegister_btn_url()).asBitmap().into(new BackgroundTarget(registerButton, this));
        }
    }

    @Override
    public void initListener() {
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
    }

    /**
     * Starts QQ authorization through the tencent instance that loginWithQq prepares, which must
     * run first so the field is set. On success it stores the openid and token on that instance,
     * fetches the QQ profile and sends it to app/user/authorizedLogin; errors and cancellation
     * reported by the SDK do nothing here.
     */
    private void loginWithQq2() {
        IUiListener iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                // The SDK hands back a JSONObject; getString throws JSONException when a key is
                // missing, which lands in this callback's outer catch.
                JSONObject obj = (JSONObject) o;
                try {
                    final String openid = obj.getString("openid");
                    final String accessToken = obj.getString("access_token");
                    final String expiresIn = obj.getString("expires_in");
                    // The openid and token must be set on the tencent instance before getQQToken
                    // is read, because UserInfo uses that token to fetch the profile.
                    tencent.setOpenId(openid);
                    tencent.setAccessToken(accessToken, expiresIn);
                    tencent.getQQToken();
                    final UserInfo info = new UserInfo(LoginActivity.this, tencent.getQQToken());
                    info.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            try {
                                JSONObject resultStr = (JSONObject) o;
                                // The request nests qqParams, holding openid, nickname, avatar url
                                // and gender, under loginType qq.
                                String requestUrl = Constant.URL + "app/user/authorizedLogin";
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("loginType", "qq");
                                    JSONObject qqParams = new JSONObject();
                                    qqParams.put("openid", openid);
                                    qqParams.put("nickname", resultStr.getString("nickname"));
                                    if (!TextUtils.isEmpty(resultStr.getString("figureurl_qq"))) {
                                        qqParams.put("figureurl", resultStr.getString("figureurl_qq").replace("\\", ""));
                                    } else if (!TextUtils.isEmpty(resultStr.getString("figureurl_qq_2"))) {
                                        qqParams.put("figureurl", resultStr.getString("figureurl_qq_2").replace("\\", ""));
                                    } else if (!TextUtils.isEmpty(resultStr.getString("figureurl_qq_1"))) {
                                        qqParams.put("figureurl", resultStr.getString("figureurl_qq_1").replace("\\", ""));
                                    } else {
                                        qqParams.put("figureurl", "");
                                    }
                                    qqParams.put("gender", resultStr.getString("gender"));
                                    json.put("qqParams", qqParams);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                RequestUtils.postRequest(requestUrl, json, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(String resultStr) {
                                        Gson gson = new Gson();
                                        // The server answers with a User; an empty userid sends
                                        // the user to link a phone number first, a filled one
                                        // continues straight to automatic login.
                                        User existingUser = gson.fromJson(resultStr, User.class);
                                        if (existingUser != null) {
                                            if (TextUtils.isEmpty(existingUser.getUserid())) {
                                                //如果 userid 为空则调入绑定手机号页面
                                                Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                                                // The bind screen receives loginType and openid to
                                                // complete the link; this activity stays open
                                                // underneath.
                                                intent.putExtra("loginType", "qq");
                                                intent.putExtra("openid", openid);
                                                startActivity(intent);
                                            } else {
                                                //如果 userid 不为空则直接登录
                                                String requestUrl = Constant.URL + "app/user/automaticLogin";

                                                // secret is derived by ContextHolder.sign from this
                                                // same millisecond timestamp and the app key, so
                                                // both must match the values placed in the request.
                                                long timestamp = System.currentTimeMillis();
                                                String appKey = Constant.appKey;
                                                JSONObject json = new JSONObject();
                                                try {
                                                    // loginType and openid come from the server's User,
                                                    // not from the local openid variable.
                                                    json.put("loginType", existingUser.getLoginType());
                                                    json.put("openid", existingUser.getOpenid());
                                                    json.put("timestamp", timestamp);
                                                    String secret = ContextHolder.sign(timestamp, appKey);
                                                    json.put("secret", secret);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                RequestUtils.postRequest(requestUrl, json, new DisposeDataListener() {
                                                    @Override
                                                    public void onSuccess(String str) {
                                                        Gson gson = new Gson();
                                                        User user = gson.fromJson(str, User.class);
                                                        // A null User from the server ends the flow
                                                        // silently, with no toast or event.
                                                        if (user != null) {
                                                            // The session lives in Constant: the user object and
                                                            // its token, which requests such as the password
                                                            // reset send as the token header.
                                                            Constant.user = user;
                                                            Constant.usertoken = user.getToken();
                                                            // Both values are stored encrypted with
                                                            // Constant.appKey, so reading them back needs the
                                                            // same key.
                                                            SpUtils.put(LoginActivity.this, "loginType", CryptoUtils.encrypt(existingUser.getLoginType(), Constant.appKey));
                                                            SpUtils.put(LoginActivity.this, "openid", CryptoUtils.encrypt(existingUser.getOpenid(), Constant.appKey));

                                                            syncAndFinish();
                                                            EventBus.getDefault().post(new LoginSuccessEvent());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String str) {
                                                        // A failed automatic login only shows the server's
                                                        // message, whereas a failed authorizedLogin call
                                                        // posts LoginFailEvent instead.
                                                        toast(str);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String str) {
                                        EventBus.getDefault().post(new LoginFailEvent());
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception while building or sending the request is printed
                                // here rather than thrown back into the SDK callback.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        };
        // tencent.login shows QQ's authorization UI; iUiListener above receives its result.
        tencent.login(this, "all", iUiListener);
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            // The untrimmed text is what login receives, so spaces typed around the name or
            // password are sent as entered.
            if (isEmptyText(usernameInput.getText().toString()) || isEmptyText(passwordInput.getText().toString())) {
                toast("请输入用户名或者密码");
                return;
            }
            login(usernameInput.getText().toString(), passwordInput.getText().toString());
        } else if (view == cancelButton) {
            // Cancel posts LoginCancelEvent, the same event the hardware Back key sends, then
            // closes.
            EventBus.getDefault().post(new LoginCancelEvent());
            finish();
        } else if (view == registerButton) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (view == forgetPasswordButton) {
            startActivity(new Intent(this, FindPasswordActivity.class));
        } else if (view == logoImage) {
            // 连续点击 10 次进入地址设置页
            counter++;
            // counter counts logo taps and is reset when it reaches ten: the tenth tap opens
            // SetPathActivity and the eleventh starts again from one.
            if (counter >= 10) {
                counter = 0;
                startActivity(new Intent(this, SetPathActivity.class));
            }
        } else if (view == qqLoginButton) {
            loginWithQq();
        } else if (view == wechatLoginButton) {
            // WeChat login is delegated to qqHelper, while QQ goes through loginWithQq in this
            // class.
            qqHelper.loginWithWechat();
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread whatever thread posted it, so syncAndFinish
     * may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishLogin(LoginSuccessEvent event) {
        syncAndFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(UserChannelsEvent event) {
        // Sets result code 100 for the caller before finishing when a UserChannelsEvent arrives.
        setResult(100);
        finish();
    }

    /**
     * Static accessor used by the Glide targets in applyLoginConfig to reach this instance's icon
     * view.
     */
    public static ImageView getUsernameIconOf(LoginActivity activity) {
        return activity.usernameIcon;
    }

    public static ImageView getPasswordIconOf(LoginActivity activity) {
        return activity.passwordIcon;
    }

    /**
     * 监听手机自带返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action posts, so one Back press sends one LoginCancelEvent; returning
        // super's result keeps the default Back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new LoginCancelEvent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuthResultEvent event) {
        if (event != null) {
            // Only code 0 is treated as a failure and shown through SocialLoginHelper; other codes
            // and a null event are ignored by this screen.
            if (event.getCode() == 0) {
                //失败提示
                SocialLoginHelper.showError(this, event.getMessage());
            }
        }

    }

    @Override
    public void loginWithQq() {
        // Stops with a toast when the QQ client is not installed. Otherwise a fresh Tencent
        // instance is created from Constant.QQ_appid on each attempt and stored in tencent for
        // loginWithQq2's callbacks.
        if (!SocialLoginHelper.isQqInstalled(this)) {
            Toast.makeText(this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        tencent = Tencent.createInstance(Constant.QQ_appid, this);
        loginWithQq2();
    }

}
