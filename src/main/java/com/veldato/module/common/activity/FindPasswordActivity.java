/*
 * Runs the forgot-password screen: the user enters a phone number, asks the server for a
 * verification code, then submits a new password together with that code. onClick validates the
 * inputs and routes to requestVerificationCode or to resetPassword. requestVerificationCode posts
 * through RequestUtils and starts a 60-second countdown on the code button. resetPassword sends
 * its own OkHttp request and hands the outcome to messageHandler, so the toast and the jump to
 * LoginActivity happen on the main thread. Network or parse failures of the reset are broadcast as
 * LoginFailEvent instead.
 */
package com.veldato.module.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.R;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.event.LoginFailEvent;
import com.veldato.module.common.net.https.HttpsUtils;
import android.os.CountDownTimer;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
    public EditText phoneInput;
    public EditText verificationCodeInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public TextView getCodeButton;
    public TextView submitButton;
    public ImageView backButton;
    /**
     * Built in initData and started only after a code request succeeds; while it runs, the code
     * button stays disabled and shows the remaining seconds.
     */
    public CountDownTimer countDownTimer;
    // 使用 Handler 处理异步更新
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Code 1 is a successful reset, 2 a server-side rejection whose obj is the text to
            // show, and 0 a plain message. The Handler binds to the looper of the thread that
            // constructed the activity, the main thread, so toasts and startActivity here run on
            // the UI thread even though resetPassword's callback does not.
            if (message.what == 0) {
                toast(message.obj.toString());
            } else if (message.what == 1) {
                toast(message.obj.toString());
                // Opening the login screen and finishing this one means Back from the login screen
                // does not return to the reset form.
                startActivity(new Intent(FindPasswordActivity.this, LoginActivity.class));
                finish();
            } else if (message.what == 2) {
                // 显示错误消息
                toast(message.obj.toString());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window, including typed passwords and codes, out of screenshots,
        // screen recordings and the recent-apps thumbnail.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_findpassword);
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) $(R.id.title);
        tvTitle.setText("找回密码");
        backButton = (ImageView) $(R.id.back);

        // The view ids are spelled as in the layout, including comfirmpwd for the confirmation
        // field; renaming either side breaks the lookup.
        phoneInput = (EditText) $(R.id.user_account);
        verificationCodeInput = (EditText) $(R.id.vericode);
        getCodeButton = (TextView) $(R.id.getcode);
        confirmPasswordInput = (EditText) $(R.id.comfirmpwd);
        newPasswordInput = (EditText) $(R.id.newpassword);
        submitButton = (TextView) $(R.id.submit);
    }

    @Override
    public void initData() {
        // 初始化顶部背景
        if (Constant.isConfiguration && Constant.config != null) {
            // The header image is applied only when a remote configuration has been loaded;
            // otherwise the layout's own background stays.
            RelativeLayout rootlayout = (RelativeLayout) $(R.id.topbglayout);
            setHeadBg(Constant.frame.getTop_bg_url(), rootlayout);
        }
        // 获取验证码按钮倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so about 59400 ms left shows
                // 请59秒重试.
                getCodeButton.setText("请" + (millisUntilFinished / 1000) + "秒重试");
            }

            @Override
            public void onFinish() {
                // This is the only place the button is re-enabled; requestVerificationCode
                // disables it on success.
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }
        };
    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All four fields are read on every click, including Back. The confirmation is not trimmed
        // while the new password is, so a trailing space in only the confirmation makes the
        // equality check below fail.
        String usernameStr = phoneInput.getText().toString().trim();
        String verificationCode = verificationCodeInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String conPassword = confirmPasswordInput.getText().toString();
        if (view == getCodeButton) {
            // Only emptiness of the phone number is checked; its format is left to the server.
            if ("".equals(usernameStr)) {
                toast("手机号不能为空");
                return;
            }

            requestVerificationCode(usernameStr);
        }else if (view == submitButton) {
            if ("".equals(usernameStr)) {
                toast("手机号不能为空");
                return;
            }
            if ("".equals(verificationCode)) {
                toast("验证码不能为空");
                return;
            }

            if ("".equals(newPassword)) {
                toast("密码不能为空");
                return;
            }
            // Requires 8 to 16 ASCII letters or digits with at least one of each: abcd1234 passes,
            // 12345678 fails for lacking a letter, abc123 fails on length and abcd_123 fails on
            // the underscore.
            String passwordRegex = "^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{8,16}$";
            boolean matches = Pattern.matches(passwordRegex, newPassword);
            // 判断密码是否符合要求
            if(!matches){
                toast("密码必须由字母和数字组成，且长度为8-16位");
                return;
            }
            // Checked after the pattern, so a malformed password is reported before a mismatch.
            if(!newPassword.equals(conPassword)){
                toast("两次输入的密码不相同");
                return;
            }

            // Arguments go in the order phone, password, code to match resetPassword's parameters.
            resetPassword(usernameStr,newPassword,verificationCode);

        } else if (view == backButton) {
            finish();
        }
    }

    /**
     * Asks the server to send a reset code to the given phone. The timer and disabled state begin
     * only in onSuccess, so a failed request leaves the button usable for a retry and shows the
     * message from RequestUtils as is.
     */
    public  void requestVerificationCode(String phone) {
        String requestUrl = Constant.URL+"app/user/getForgetPasswordCode";
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put throws only for a null key or a non-finite number, so with a string
            // value it is not expected to fail.
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(requestUrl, json, new DisposeDataListener() {
            @Override
            public void onSuccess(String resultStr) {
                Gson gson = new Gson();
                getCodeButton.setEnabled(false);
                countDownTimer.start();
                toast("验证码已发送");
            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }
        });
    }


    /**
     * The new thread only builds the request; enqueue then performs the call on OkHttp's own
     * threads, and its callback reports back through messageHandler or EventBus rather than
     * touching views directly.
     */
    public void resetPassword(String phone,String password,String code) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String requestUrl = Constant.URL+"app/user/forgetPassword";
                JSONObject json = new JSONObject();
                try {
                    json.put("phone", phone);
                    json.put("password", password);
                    json.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The body is the JSON text of phone, password and code, sent as UTF-8
                // application/json.
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, json.toString());
                // Headers carry Constant.appKey and Constant.usertoken; OkHttp rejects a null
                // header value, so both must be non-null when this runs.
                Request request = new Request.Builder().addHeader("appKey", Constant.appKey).addHeader("token", Constant.usertoken).url(requestUrl).post(body).build();
                // A new client is built for each reset, using the SSL socket factory, trust
                // manager and hostname verifier supplied by HttpsUtils.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager())
                        .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures show no toast here; they are only announced as
                        // LoginFailEvent to whatever subscribers exist.
                        EventBus.getDefault().post(new LoginFailEvent());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body and can be called only once per response.
                        String str = response.body().string();
                        Gson gson = new Gson();
                        AppResult appResult;
                        try {
                            // Gson returns null for an empty body and throws JsonParseException
                            // for malformed JSON; both end up as null and take the LoginFailEvent
                            // path.
                            appResult = gson.fromJson(str, AppResult.class);
                        } catch (JsonParseException e) {
                            appResult = null;
                        }
                        if (appResult == null) {
                            EventBus.getDefault().post(new LoginFailEvent());
                            return;
                        }
                        Message message = Message.obtain();
                        // what 1 triggers the success toast and the jump to login; what 2 shows
                        // the server's errormsg, or 密码找回失败 when none is given.
                        if (appResult.isStatus()){
                            message.what = 1;
                            message.obj = "密码找回成功";
                        }else{
                            message.what = 2;
                            message.obj = appResult.getErrormsg() != null ? appResult.getErrormsg() : "密码找回失败";
                        }
                        messageHandler.sendMessage(message);
                    }
                });
            }
        }).start();
    }
}
