/*
 * Screen that binds a phone number and a password to a third-party login identified by loginType
 * and openid, both passed in through the Intent. Tapping the code button calls requestBindCode,
 * and a non-empty reply starts a 60-second lockout on that button. Tapping finish checks the input
 * and then calls bindPhone, which chains two requests: the bind request, then an automatic login
 * using the same loginType and openid. On success the user and token go into the shared Constant
 * fields, the encrypted login identifiers are saved to preferences, and a LoginSuccessEvent is
 * posted.
 */
package com.veldato.module.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.event.LoginSuccessEvent;
import android.os.CountDownTimer;
import app.util.ContextHolder;
import app.core.lib.common.util.CryptoUtils;
import app.util.SpUtils;
import app.util.StringUtils;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.R;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    public TextView finishButton;
    public CountDownTimer countDownTimer;
    public EditText codeEdit;
    public EditText phoneEdit;
    public ImageView backButton;
    public TextView getCodeButton;
    public EditText passwordEdit;

    public String loginType;
    public String openid;
    public ImageView eyeButton;
    //0 隐藏 1显示
    public int passwordVisible = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window, which holds the password, from appearing in screenshots or
        // screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_bindphone);
    }

    @Override
    public void initData() {
        setTitle("绑定手机号");
        if (Constant.isConfiguration && Constant.config != null) {
            setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.topbglayout));
        }
        // Either extra may be missing, which leaves it null; it is then sent as-is in both
        // requests.
        loginType = getIntent().getStringExtra("loginType");
        openid = getIntent().getStringExtra("openid");

        // Counts down 60 seconds in 1-second ticks. It is only started by a successful code
        // request.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left. For example, 59000 ms remaining gives 59000 / 1000
                // = 59.
                getCodeButton.setText("请" + millisUntilFinished / 1000L + "秒重试");
            }

            @Override
            public void onFinish() {
                // Re-enables the button that requestBindCode disabled, so a new code can be
                // requested.
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }
        };
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        phoneEdit = (EditText) $(R.id.user_account);
        codeEdit = (EditText) $(R.id.vericode);
        finishButton = (TextView) $(R.id.finish);
        getCodeButton = (TextView) $(R.id.getcode);
        backButton = (ImageView) $(R.id.back);
        passwordEdit = (EditText) $(R.id.et_password);
        eyeButton = (ImageView) $(R.id.close);

        TextView bindPhone = (TextView) $(R.id.tv_bind_phone);
        bindPhone.setText("如果该手机未注册过，将生成新的" + getString(R.string.app_title) + "账号");
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, including back and eye taps, so
        // the trimmed values are what get validated and sent.
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Views are matched by identity against the fields set in initView.
        if (v == getCodeButton) {
            //获取验证码
            if ("".equals(phone)) {
                toast("手机号不能为空");
                return;
            }
            // Only the phone field is checked before asking for a code. The format is left to the
            // server.
            requestBindCode(phone);
        } else if (v == finishButton) {
            // The checks run in order and stop at the first empty field, so only one message shows
            // at a time.
            if (StringUtils.isEmpty(phone)) {
                toast("手机号不能为空");
                return;
            }
            if (StringUtils.isEmpty(code)) {
                toast("验证码不能为空");
                return;
            }
            if (StringUtils.isEmpty(password)) {
                toast("密码不能为空");
                return;
            }
            //密码为字母、数字组成，长度在8-16位
            if (!Pattern.matches("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{8,16}$", password)) {
                toast("密码必须由字母和数字组成，且长度为8-16位");
                return;
            }
            bindPhone(phone, password, loginType, code, openid);
        } else if (v == backButton) {
            finish();
        } else if (v == eyeButton) {
            if (passwordVisible == 0) {
                passwordVisible = 1;
                // Switching the transformation method can move the cursor, so the cursor is put
                // back after the last character, or at 0 when the field is empty.
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                String pwd = passwordEdit.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    passwordEdit.setSelection(0);
                } else {
                    passwordEdit.setSelection(pwd.length());
                }
                eyeButton.setImageResource(R.mipmap.icon_open_eye);
            } else {
                passwordVisible = 0;
                passwordEdit.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                String pwd = passwordEdit.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    passwordEdit.setSelection(0);
                } else {
                    passwordEdit.setSelection(pwd.length());
                }
                // The icon is set in each branch so that it always matches passwordVisible.
                eyeButton.setImageResource(R.mipmap.icon_close_eye);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running countdown so that onTick no longer updates the button after the screen
        // is gone.
        countDownTimer.cancel();
    }

    /**
     * The parameters share names with the loginType and openid fields, and the callbacks below use
     * these parameter values.
     */
    public void bindPhone(final String telephone, final String password, final String loginType, final String code, final String openid) {
        String url = Constant.URL + "app/user/authorizedLoginBindPhone";
        JSONObject json = new JSONObject();
        try {
            json.put("phone", telephone);
            json.put("loginType", loginType);
            json.put("code", code);
            json.put("openid", openid);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Errors from either request only show a toast, and the screen stays open.
        RequestUtils.postRequest(url, json, new DisposeDataListener() {
            @Override
            public void onFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                // An empty reply, or one that parses to null, stops the chain here with no message
                // to the user.
                if (!TextUtils.isEmpty(responseObj)) {
                    User userInfo = gson.fromJson(responseObj, User.class);
                    if (userInfo != null) {
                        // The second request logs in with the same loginType and openid, so the
                        // token comes from this reply rather than from the bind reply.
                        String url = Constant.URL + "app/user/automaticLogin";
                        long timestamp = System.currentTimeMillis();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("loginType", loginType);
                            json.put("openid", openid);
                            json.put("timestamp", timestamp);
                            // The secret is derived from this same timestamp and the app key, so
                            // both values are sent together.
                            json.put("secret", ContextHolder.sign(Long.valueOf(timestamp), Constant.appKey));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestUtils.postRequest(url, json, new DisposeDataListener() {
                            @Override
                            public void onFailure(String msg) {
                                toast(msg);
                            }

                            @Override
                            public void onSuccess(String responseObj) {
                                Gson gson = new Gson();
                                User user = gson.fromJson(responseObj,
                                        User.class);
                                // If the login reply parses to null, nothing is saved and the
                                // screen stays open.
                                if (user != null) {
                                    // Stores the session in shared static fields that other code
                                    // reads for later requests.
                                    Constant.user = user;
                                    Constant.usertoken = user.getToken();
                                    // The saved identifiers come from the bind reply (userInfo),
                                    // not from the login reply. Each is encrypted with the app key
                                    // before it is stored.
                                    SpUtils.putString(
                                            BindPhoneActivity.this,
                                            "loginType",
                                            CryptoUtils.encrypt(userInfo.getLoginType(), Constant.appKey));
                                    SpUtils.putString(
                                            BindPhoneActivity.this,
                                            "openid",
                                            CryptoUtils.encrypt(userInfo.getOpenid(), Constant.appKey));
                                    // Posts the event before finish so that listeners learn of the
                                    // login while this screen closes.
                                    EventBus.getDefault()
                                            .post(new LoginSuccessEvent());
                                    toast("绑定成功");
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * On a non-empty reply, this starts the countdown and disables the button. An empty reply
     * leaves the button usable, with no message.
     */
    public void requestBindCode(String phone) {
        String url = Constant.URL + "app/user/getAuthorizedLoginBindPhoneCode";
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(url, json, new DisposeDataListener() {
            @Override
            public void onFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(responseObj)) {
                    // Starting the timer and then disabling the button means its label is replaced
                    // by the countdown until onFinish resets it.
                    countDownTimer.start();
                    toast("验证码已发送");
                    getCodeButton.setEnabled(false);
                }
            }
        });
    }
}
