/*
 * Phone-number registration screen: the user enters a number, requests an SMS code, sets a
 * password and must tick the agreement box before registering. onClick validates the fields and
 * calls requestVerifyCode or registerAccount, and each of these posts JSON through OkHttp from a
 * background thread. Responses are parsed with Gson into AppResult and then handed to the handler,
 * which runs on the main thread, as message codes 0, 1, 2 or 10. Network failures and unparseable
 * bodies post LoginFailEvent on EventBus instead of a handler message. initData also builds the
 * 60-second resend countdown and the tappable license and privacy text.
 */
package com.veldato.module.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.R;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.event.LoginFailEvent;
import com.veldato.module.common.net.https.HttpsUtils;
import app.util.StringUtils;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    public EditText phoneNumberInputText;
    public EditText pwInputText;
    public EditText verifyCodeText;
    public TextView finish;
    public TextView getcode;
    public boolean flag = false;
    public TextView tv;
    public ImageView ivEye;

    //密码显示指示,0为不显示，1为显示
    public int passwordState = 0;
    public ImageView backImageView;
    /**
     * Built in initData, started only after the server confirms a code was sent, and cancelled in
     * onDestroy; its onFinish turns getcode back on.
     */
    public CountDownTimer timer;

    public CheckBox checkBox;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    toast(msg.obj.toString());
                    // The button stays disabled until the countdown's onFinish re-enables it,
                    // which blocks repeat requests for 60 seconds.
                    getcode.setEnabled(false);
                    break;
                case 1:
                    toast(msg.obj.toString());
                    // A successful registration closes this screen.
                    finish();
                    break;
                case 2:
                    // obj holds the server's errormsg, which may be null, so a fixed failure text
                    // is used in that case.
                    toast(msg.obj != null ? msg.obj.toString() : "注册失败");
                    break;
                case 10:
                    toast(msg.obj != null ? msg.obj.toString() : "验证码发送失败");
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window while passwords are
        // typed here.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing to getcode after the screen is
        // gone.
        timer.cancel();
    }

    @Override
    public void initView() {
        setTitle("手机注册");
        phoneNumberInputText = (EditText) $(R.id.user_account);
        verifyCodeText = (EditText) $(R.id.vericode);
        pwInputText = (EditText) $(R.id.password);
        checkBox = (CheckBox) $(R.id.checkbox);
        finish = (TextView) $(R.id.finish);
        getcode = (TextView) $(R.id.getcode);
        tv = (TextView) $(R.id.user_protocol);
        ivEye = (ImageView) $(R.id.iv_eye);
        backImageView = (ImageView) $(R.id.back);
    }


    @Override
    public void initData() {
        // Runs for 60,000 ms and ticks every 1,000 ms. onTick shows whole seconds left by integer
        // division, so 42,300 ms remaining displays as 42.
        timer = new CountDownTimer(60 * 1000L, 1 * 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                getcode.setText("请" + (millisUntilFinished / 1000) + "秒重试");
            }

            @Override
            public void onFinish() {
                getcode.setEnabled(true);//获取按钮可用
                getcode.setText("获取验证码");
            }
        };

        // The header background is set only when Constant.isConfiguration is true and
        // Constant.config is non-null.
        if (Constant.isConfiguration) {
            if(Constant.config!=null){
                setHeadBg(Constant.frame.getTop_bg_url(),(RelativeLayout) $(R.id.topbglayout));
            }
        }

        String ssName = getString(R.string.the_license_agreement);
        String ysName = getString(R.string.privacy_policy);
        // The label is the license name, the separator string and the privacy name joined
        // together. The span offsets below are found inside this combined string.
        String text = ssName + getString(R.string.and) + ysName;

        String dptName = getString(R.string.department);
        String appName = getString(R.string.app_title);
        String ssUrl = "https://admin.service.example/static/app_agreement.html?department="
                + dptName + "&APPNAME=" + getString(R.string.app_title);
        String ysUrl = "https://admin.service.example/static/app_privacy.html?department="
                + getString(R.string.department) + "&APPNAME=" + appName;
        // Offsets come from indexOf on the joined text. For example, if the license name has 4
        // characters and the separator has 1, the license span is [0,4) and the privacy span
        // starts at 5.
        int sStartPos = text.indexOf(ssName);
        int sEndPos = sStartPos + ssName.length();

        int ystartPos = text.indexOf(ysName);
        int yEndPos = ystartPos + ysName.length();


        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // Both names are coloured blue. EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges
        // outside that span.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_5d8ded)),
                sStartPos, sEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_5d8ded)),
                ystartPos, yEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the license name opens UserProtocolWebViewActivity and passes the page address
        // and a title as the "url" and "title" extras. The department and app name resources are
        // appended as query parameters.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "https://privacy.service.example/#/Infor/softwareLicense?department=" + getString(R.string.department) + "&APPNAME=" + getString(R.string.app_title);
                Intent intentShare = new Intent(RegisterActivity.this,
                        UserProtocolWebViewActivity.class);
                intentShare.putExtra("url", url);
                intentShare.putExtra("title", getString(R.string.user_agreement_title));
                startActivity(intentShare);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super is not called, so ClickableSpan's default underline and link colour are
                // skipped and the ForegroundColorSpan colour shows.
                ds.setUnderlineText(false);
            }

        }, sStartPos, sEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same as the license span, but it opens the privacy page with the privacy title.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "https://privacy.service.example/#/Infor/agreement?department=" + getString(R.string.department) + "&APPNAME=" + getString(R.string.app_title);
                Intent intentShare = new Intent(RegisterActivity.this,
                        UserProtocolWebViewActivity.class);
                intentShare.putExtra("url", url);
                intentShare.putExtra("title", getString(R.string.privacy_policy_title));
                startActivity(intentShare);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

        }, ystartPos, yEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView would not deliver touches to the
        // ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    @Override
    public void initListener() {
        backImageView.setOnClickListener(this);
        getcode.setOnClickListener(this);
        finish.setOnClickListener(this);
        ivEye.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three fields are read and trimmed on every click, including the eye and back
        // buttons. Surrounding spaces in the password are dropped before it is checked and sent.
        String phoneNumber = phoneNumberInputText.getText().toString().trim();
        String verifyCode = verifyCodeText.getText().toString().trim();
        String pw = pwInputText.getText().toString().trim();
        if (view == getcode) {
            // Only emptiness is checked here; the phone format is left to the server.
            if (!"".equals(phoneNumber)) {
                requestVerifyCode(phoneNumber);
            } else {
                toast("手机号不能为空");
            }
        } else if (view == finish) {
            // Checks run in a fixed order: phone, code, password, password format, agreement box.
            // The first failure shows its toast and nothing is sent.
            if (!"".equals(phoneNumber)) {
                if (!"".equals(verifyCode)) {
                    if (!"".equals(pw)) {

                        // 密码由数字和字母组成，且长度为8-16位
                        String regEx = "^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{8,16}$";
                        Pattern pattern2 = Pattern.compile(regEx);
                        // For example, "abc12345" matches. "abcdefgh" fails the digit lookahead,
                        // "abc_1234" fails because underscore is outside the allowed class, and a
                        // 7-character input fails the length.
                        boolean rs = pattern2.matcher(pw).matches();
                        if (rs) {
                            // Registration is sent only with the agreement box ticked.
                            if (checkBox.isChecked()) {
                                registerAccount(phoneNumber, pw, verifyCode);
                            } else {
                                toast("请同意软件许可服务协议和隐私政策");
                            }
                        } else {
                            toast("密码必须由字母和数字组成，且长度为8-16位");
                        }

                    } else {
                        toast("密码不能为空");
                    }
                } else {
                    toast("验证码不能为空");
                }
            } else {
                toast("手机号不能为空");
            }
        } else if (view == ivEye) {

            // passwordState flips between 0 and 1. Changing the transformation method moves the
            // cursor, so it is put back at the end of the text.
            if (passwordState == 0) {
                passwordState = 1;
                pwInputText.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                String pwd = pwInputText.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    // For empty text, position 0 is also its length, so both branches end with the
                    // cursor at the end.
                    pwInputText.setSelection(0);
                } else {
                    pwInputText.setSelection(pwd.length());
                }
                // The icon tracks the state: an open eye means the password is shown.
                ivEye.setImageResource(R.mipmap.icon_open_eye);
            } else {
                passwordState = 0;
                pwInputText
                        .setTransformationMethod(PasswordTransformationMethod.getInstance());
                String pwd = pwInputText.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    pwInputText.setSelection(0);
                } else {
                    pwInputText.setSelection(pwd.length());
                }
                ivEye.setImageResource(R.mipmap.icon_close_eye);
            }

        } else if (view == backImageView) {
            // The back button just closes the screen and sends nothing.
            finish();
        }
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode(final String phone) {

        // The outer thread only builds the request. enqueue already runs the call on OkHttp's own
        // threads, and its callbacks arrive off the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = Constant.URL + "app/user/" + "getRegisterCode";

                JSONObject params = new JSONObject();
                // put declares JSONException; if it were thrown, it is only logged and the request
                // is still sent with whatever params holds.
                try {
                    params.put("phone", phone);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        params.toString());

                // Each request carries the appKey and token headers from Constant. The token is an
                // empty string after a logout from SettingsActivity.
                Request request = new Request.Builder()
                        .addHeader("appKey",
                                Constant.appKey).addHeader("token", Constant.usertoken).url(url).post(body).build();
                // A new client is built for each call, using HttpsUtils' socket factory and hostname
                // verifier.
                new OkHttpClient.Builder()
                        .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager())
                        .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                        .build()
                        .newCall(request)
                        .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call,
                                          IOException e) {
                        // No handler message is sent on failure, so no toast appears here;
                        // reporting is left to LoginFailEvent subscribers.
                        EventBus.getDefault().post(new LoginFailEvent());
                    }

                    @Override
                    public void onResponse(
                            Call call,
                            Response response) throws IOException {
                        // A response body can be read only once, so it is stored as a string
                        // before parsing.
                        String result = response.body().string();
                        Message msg = Message.obtain();
                        AppResult res;
                        try {
                            // Gson returns null for empty input and throws on malformed JSON. Both
                            // cases end in the null branch below.
                            res = new Gson()
                                    .fromJson(result, AppResult.class);
                        } catch (JsonParseException e) {
                            res = null;
                        }
                        if (res == null) {
                            EventBus.getDefault().post(new LoginFailEvent());
                            return;
                        }
                        // On success the countdown starts and code 0 disables the button.
                        // Otherwise code 10 carries the server message.
                        if (res.isStatus()) {
                            msg.what = 0;
                            timer.start();
                            msg.obj = "验证码已发送";
                        } else {
                            msg.what = 10;
                            msg.obj = res.getErrormsg();
                        }

                        // This hands the result to the main thread, where toasts and view changes
                        // are allowed.
                        handler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * 注册账号
     */
    public void registerAccount(final String phoneNumber, final String pw,
                                final String verifyCode) {

        // Follows the same thread, request and callback pattern as requestVerifyCode, but posts
        // phone, password and code to the register endpoint.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = Constant.URL + "app/user/" + "register";

                JSONObject params = new JSONObject();
                try {
                    params.put("phone", phoneNumber);
                    params.put("password", pw);
                    params.put("code", verifyCode);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        params.toString());

                Request request = new Request.Builder()
                        .addHeader("appKey",
                                Constant.appKey).addHeader("token", Constant.usertoken).url(url).post(body).build();
                new OkHttpClient.Builder()
                        .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager())
                        .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                        .build()
                        .newCall(request)
                        .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call,
                                          IOException e) {
                        EventBus.getDefault().post(new LoginFailEvent());
                    }

                    @Override
                    public void onResponse(
                            Call call,
                            Response response) throws IOException {
                        // The body is read once as a string; empty or malformed JSON leads to
                        // LoginFailEvent instead of a toast.
                        String result = response.body().string();
                        Message msg = Message.obtain();
                        AppResult res;
                        try {
                            res = new Gson()
                                    .fromJson(result, AppResult.class);
                        } catch (JsonParseException e) {
                            res = null;
                        }
                        if (res == null) {
                            EventBus.getDefault().post(new LoginFailEvent());
                            return;
                        }
                        // Code 1 shows success and closes the screen; code 2 passes the server's
                        // errormsg, which the handler replaces with a default text if it is null.
                        if (res.isStatus()) {
                            //注册成功
                            msg.what = 1;
                            msg.obj = "注册成功";
                        } else {
                            msg.what = 2;
                            msg.obj = res.getErrormsg();
                        }

                        handler.sendMessage(msg);
                    }
                });

            }
        }).start();
    }

}
