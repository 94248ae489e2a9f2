/*
 * Shows whether the signed-in user is bound to WeChat and QQ, lets the user bind either one, and
 * offers password change and account cancellation. Binding takes two steps. A third-party
 * authorization first yields an openid, then bindAccountToServer posts it with the user's phone
 * and copies the binding flags from the response into Constant.user before redrawing. The WeChat
 * path starts in SocialLoginHelper, and its result is handled as a UserLoginEvent over EventBus.
 * The QQ path runs through the Tencent login and onActivityResult, which also fetches the QQ
 * profile and calls an authorized-login endpoint to get the openid. Static state in Constant
 * (user, token, config, the WeChat bind flag) is read and written here. updateBindStatus reads
 * Constant.user without a null check, so a signed-in user is required.
 */
package com.veldato.panjiang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SimpleAskDialog;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.event.AuthResultEvent;
import app.event.LoginFailEvent;
import app.event.LogoutEvent;
import app.event.UserLoginEvent;
import app.util.SocialLoginHelper;
import app.util.SpUtils;
import app.bridge.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BindSocialAccountActivity extends BaseActivity {

    public ConstraintLayout weixinLayout;
    public ConstraintLayout qqLayout;
    public TextView weixinBindText;
    public TextView qqBindText;
    public ConstraintLayout changePasswordLayout;
    public ConstraintLayout cancelAccountLayout;
    public SocialLoginHelper socialLoginHelper;
    public ImageView backButton;
    /**
     * Created only in bindQqAccount, so it is null until the user first taps QQ bind.
     * onActivityResult reads it.
     */
    public Tencent tencent;//qq登陆所需

    /**
     * Uses the current user's id. The dialog is dismissed right after the request is sent, without
     * waiting for the server's answer.
     */
    private void onCancelAccountConfirmed(Dialog dialog) {
        deleteAccount(Constant.user.getUserid());
        dialog.dismiss();
    }

    @Override
    public void initData() {
        // Registration here is paired with unregister in onDestroy, and the subscribers below
        // depend on it.
        EventBus.getDefault().register(this);
        socialLoginHelper = new SocialLoginHelper(this);
        updateBindStatus();
    }

    @Override
    public void initListener() {
        weixinBindText.setOnClickListener(this::onWeixinBindClicked);
        qqBindText.setOnClickListener(this::onQqBindClicked);
        backButton.setOnClickListener(this::onBackClicked);
        changePasswordLayout.setOnClickListener(this::onChangePasswordClicked);
        cancelAccountLayout.setOnClickListener(this::onCancelAccountClicked);
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        changePasswordLayout = (ConstraintLayout) $(R.id.change_password_layout);
        cancelAccountLayout = (ConstraintLayout) $(R.id.cancel_account_layout);
        weixinBindText = (TextView) $(R.id.weixin_bind_text);
        qqBindText = (TextView) $(R.id.qq_bind_text);
        backButton = (ImageView) $(R.id.back_button);

        weixinLayout = (ConstraintLayout) $(R.id.weixin_layout);
        qqLayout = (ConstraintLayout) $(R.id.qq_layout);

        //判断微信，qq信息是否有配置，没有配置的话，不需要显示对应的布局
        if (Constant.config.getWeixinAppID() == null || Constant.config.getWeixinAppID().isEmpty()) {
            weixinLayout.setVisibility(View.GONE);
        } else {
            weixinLayout.setVisibility(View.VISIBLE);
        }

        if (Constant.config.getQqAPPID() == null || Constant.config.getQqAPPID().isEmpty()) {
            qqLayout.setVisibility(View.GONE);
        } else {
            qqLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this one request code is handled. Any other code falls through the switch without
        // reaching super.onActivityResult.
        switch (requestCode) {
            case 11101:
                // When the result is not OK, the login data is not parsed, but
                // super.onActivityResult is still called below.
                if (resultCode == RESULT_OK) {
                    tencent.handleLoginData(data, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            Toast.makeText(BindSocialAccountActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                            // The openid, access_token and expires_in keys are all required here.
                            // A missing key throws JSONException, which skips the profile request
                            // and is only printed.
                            JSONObject obj = (JSONObject) o;
                            try {
                                String openID = obj.getString("openid");
                                String accessToken = obj
                                        .getString("access_token");
                                String expires = obj.getString("expires_in");
                                // The token is stored on the Tencent instance so that getQQToken
                                // carries it into the UserInfo profile request that follows.
                                tencent.setOpenId(openID);
                                tencent.setAccessToken(accessToken, expires);
                                tencent.getQQToken();
                                new UserInfo(BindSocialAccountActivity.this, tencent.getQQToken()).getUserInfo(new IUiListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        try {
                                            final JSONObject data = (JSONObject) o;
                                            //QQ登录，获取id 返回头像、昵称、性别
                                            String url = Constant.URL + "app/user/authorizedLogin";
                                            // openID is captured from the enclosing authorization
                                            // callback. The profile response only supplies
                                            // nickname, avatar and gender.
                                            JSONObject request = new JSONObject();
                                            try {
                                                request.put("loginType", "qq");
                                                JSONObject qqInfo = new JSONObject();
                                                //返回的信息包含昵称、头像地址、性别等字段
                                                qqInfo.put("openid", openID);
                                                qqInfo.put("nickname", data.getString("nickname"));
                                                //解析获取头像，优先获取figureurl_qq
                                                if (!TextUtils.isEmpty(data.getString("figureurl_qq"))) {
                                                    // Backslashes are stripped from the chosen avatar
                                                    // URL. If any getString call fails, the exception is
                                                    // caught below and the request is still posted with
                                                    // only the fields filled so far.
                                                    qqInfo.put("figureurl", data.getString("figureurl_qq").replace("\\", ""));
                                                } else if (!TextUtils.isEmpty(data.getString("figureurl_qq_2"))) {
                                                    qqInfo.put("figureurl", data.getString("figureurl_qq_2").replace("\\", ""));
                                                } else if (!TextUtils.isEmpty(data.getString("figureurl_qq_1"))) {
                                                    qqInfo.put("figureurl", data.getString("figureurl_qq_1").replace("\\", ""));
                                                } else {
                                                    qqInfo.put("figureurl", "");
                                                }
                                                qqInfo.put("gender", data.getString("gender"));
                                                request.put("qqParams", qqInfo);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The server's login response is parsed as a User, and
                                            // only its openid is used, which is then bound to the
                                            // current account as type "qq".
                                            RequestUtils.postRequest(url, request, new DisposeDataListener() {
                                                @Override
                                                public void onFailure(String error) {
                                                    EventBus.getDefault().post(new LoginFailEvent());
                                                }

                                                @Override
                                                public void onSuccess(String s) {
                                                    Gson gson = new Gson();
                                                    User newUser = gson.fromJson(s, User.class);
                                                    bindAccountToServer(newUser.getOpenid(), "qq");
                                                }
                                            });
                                        } catch (Exception e) {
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
                    });
                }
                // super.onActivityResult is called inside this case, after the Tencent listener
                // has been handed the data.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_social_account);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in initData.
        EventBus.getDefault().unregister(this);
    }

    private void onWeixinBindClicked(View v) {
        bindWeixinAccount();

    }

    private void onQqBindClicked(View v) {
        bindQqAccount();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onChangePasswordClicked(View v) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    private void onCancelAccountClicked(View v) {
        showCancelAccountDialog();

    }

    public final void showCancelAccountDialog() {
        // Cancellation runs only after the user confirms in this dialog.
        new SimpleAskDialog(this, "注销账号会清空所有的信息和数据，您确认注销吗?", dialog -> onCancelAccountConfirmed(dialog)).show();
    }

    public final void deleteAccount(String userid) {
        JSONObject params = new JSONObject();
        try {
            params.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.deleteAccout, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                // On success, the in-memory user and token are cleared, and the saved name,
                // password, login type and openid are removed from SpUtils. The LogoutEvent posted
                // next also reaches this activity's own refresh subscriber.
                Constant.user = null;
                Constant.usertoken = "";
                //同时清空保存的之前登录的状态
                SpUtils.remove(BindSocialAccountActivity.this, "name");
                SpUtils.remove(BindSocialAccountActivity.this, "password");
                SpUtils.remove(BindSocialAccountActivity.this, "loginType");
                SpUtils.remove(BindSocialAccountActivity.this, "openid");
                toast("注销账号成功");
                EventBus.getDefault().post(new LogoutEvent());
                finish();
            }

            // A failed cancellation gives the user no feedback.
            @Override
            public void onFailure(String responseObj) {

            }
        });
    }

    /**
     * 刷新显示的绑定状态
     */
    public final void updateBindStatus() {
        boolean bindWeixin = Constant.user.getFlag_binding_weixin();
        boolean bindQq = Constant.user.getFlag_binding_qq();

        // A bound account shows gray text with no background and is made unclickable, so binding
        // cannot be started again. An unbound one gets the blue bordered style and stays
        // clickable. The QQ block below follows the same pattern.
        if (bindWeixin) {
            weixinBindText.setText("已绑定");
            weixinBindText.setTextColor(getResources().getColor(R.color.gray_text_color));
            weixinBindText.setBackground(null);
            weixinBindText.setClickable(false);

        } else {
            weixinBindText.setText("绑定");
            weixinBindText.setTextColor(getResources().getColor(R.color.blue_btn_text_color));
            weixinBindText.setBackground(getResources().getDrawable(R.drawable.blue_bordered_btn_bg));
            weixinBindText.setClickable(true);
        }

        if (bindQq) {
            qqBindText.setText("已绑定");
            qqBindText.setTextColor(getResources().getColor(R.color.gray_text_color));
            qqBindText.setBackground(null);
            qqBindText.setClickable(false);
        } else {
            qqBindText.setText("绑定");
            qqBindText.setTextColor(getResources().getColor(R.color.blue_btn_text_color));
            qqBindText.setBackground(getResources().getDrawable(R.drawable.blue_bordered_btn_bg));
            qqBindText.setClickable(true);
        }
    }

    /**
     * 第三方登录成功后，向服务端发送请求，绑定到当前登陆账号上，然后据此刷新显示的绑定状态
     */
    public final void bindAccountToServer(String openId, String loginType) {
        String url = Constant.URL + "app/user/authorizedLoginBindPhoneNoCode";
        JSONObject params = new JSONObject();
        try {
            // The binding is keyed by the current user's phone number plus the third-party openid
            // and login type.
            params.put("phone", Constant.user.getPhone());
            params.put("loginType", loginType);
            params.put("openid", openId);
            Log.e("bindAccount", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(url, params, new DisposeDataListener() {
            @Override
            public void onFailure(String responseObj) {
                toast("绑定失败，请重试");
                Log.d("onFailure", responseObj);
            }

            @Override
            public void onSuccess(String responseObj) {
                try {
                    // Both boolean flags must be present. Since both are read before either is
                    // written, a missing flag throws before Constant.user changes and shows the
                    // failure toast.
                    JSONObject rootObj = new JSONObject(responseObj);
                    //更新缓存起来的用户信息
                    boolean flag_binding_weixin = rootObj.getBoolean("flag_binding_weixin");
                    boolean flag_binding_qq = rootObj.getBoolean("flag_binding_qq");
                    Constant.user.setFlag_binding_weixin(flag_binding_weixin);
                    Constant.user.setFlag_binding_qq(flag_binding_qq);
                    updateBindStatus();
                    toast("绑定成功");
                } catch (JSONException e) {
                    toast("绑定失败，请重试");
                    Log.d("onException", e.getMessage());
                }
            }
        });
    }

    public final void bindWeixinAccount() {
        //设置为true，用来标识当前操作是绑定微信账号的时候
        Constant.IS_BIND_WEIXIN_ACCOUNT = true;
        // onEvent(UserLoginEvent) later binds the returned user's openid as type "weixin".
        socialLoginHelper.loginWithWechat();
    }

    public final void bindQqAccount() {
        // The install check comes first, so no Tencent instance is created when QQ is missing.
        boolean qqInstalled = SocialLoginHelper.isQqInstalled(this);
        if (!qqInstalled) {
            Toast.makeText(this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        //初始化 qq登陆，第一个参数是申请的appid
        tencent = Tencent.createInstance(Constant.QQ_appid, this);
        // authorizeQq only stores the token on the Tencent instance. The profile lookup and the
        // server binding happen in onActivityResult.
        new Thread(() -> authorizeQq()).start();
    }

    private void authorizeQq() {
        tencent.login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(BindSocialAccountActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                JSONObject obj = (JSONObject) o;
                try {
                    String openID = obj.getString("openid");
                    String accessToken = obj
                            .getString("access_token");
                    String expires = obj.getString("expires_in");
                    tencent.setOpenId(openID);
                    tencent.setAccessToken(accessToken, expires);
                    tencent.getQQToken();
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

        });
    }

    /**
     * 微信登录返回结果
     *
     * @param event 微信登录返回的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLoginEvent event) {
        // A null user is ignored. Otherwise its openid is bound as type "weixin".
        User user = event.getUser();
        if (user != null) {
            bindAccountToServer(user.getOpenid(), "weixin");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuthResultEvent event) {
        // Only an event whose code is 0 passes this check. Its message is then shown through
        // SocialLoginHelper.showError.
        if (event == null || event.getCode() != 0) {
            return;
        }
        SocialLoginHelper.showError(this, event.getMessage());
    }
}
