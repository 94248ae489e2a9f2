/*
 * Screen where the user types feedback and posts it to the server. initView binds the views, and
 * initListener then wires the submit button, which checks for blank text before calling
 * submitAdvice. submitAdvice builds the request on a new thread and sends it asynchronously
 * through OkHttp. The network callback cannot touch the UI itself, so it passes the outcome to the
 * main-thread Handler as a Message. A Message with what 1 shows success and closes the screen,
 * while what 2 shows the server's error and keeps the screen open so the user can retry.
 */
package com.veldato.module.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.event.LoginFailEvent;
import com.veldato.module.common.net.https.HttpsUtils;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.R;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.widget.LinesEditView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends BaseActivity {
    public LinesEditView adviceContent;
    /**
     * The Handler is created on the main thread, so handleMessage runs there and may show toasts
     * and finish the activity. It receives messages from the OkHttp callback thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == 1) {
                AdviceActivity.this.toast(msg.obj.toString());
                AdviceActivity.this.finish();
            } else if (i == 2) {
                // The error text comes from the server and may be null, in which case the fixed
                // failure text is shown instead.
                AdviceActivity.this.toast(msg.obj != null ? msg.obj.toString() : "提交失败");
            }
        }
    };
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
    }

    @Override
    public void initData() {
        setTitle("意见反馈");
        // The header background is applied only when both the configuration flag is set and config
        // is non-null. Otherwise the layout keeps its default background.
        if (Constant.isConfiguration && Constant.config != null) {
            setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.topbglayout));
        }
    }

    @Override
    public void initListener() {
        // Uses submitButton and adviceContent, so initView must already have run, or this line
        // throws a NullPointerException.
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check trims the text, so spaces alone count as empty. The untrimmed
                // text is what gets submitted.
                if ("".equals(AdviceActivity.this.adviceContent.getContentText().trim())) {
                    AdviceActivity.this.toast("请输入反馈意见");
                    return;
                }
                AdviceActivity.this.submitAdvice(AdviceActivity.this.adviceContent.getContentText());
            }
        });
    }

    @Override
    public void initView() {
        this.submitButton = (TextView) $(R.id.submit);
        this.adviceContent = (LinesEditView) $(R.id.advice_content);
        // Caps the feedback input at 100 characters.
        this.adviceContent.setMaxCount(100);
    }

    /**
     * Runs the whole request off the main thread. Each call creates a new thread and a new
     * OkHttpClient, so repeated taps send repeated submissions.
     */
    public void submitAdvice(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = Constant.URL + "app/personCenter/suggestionsBack";
                JSONObject json = new JSONObject();
                try {
                    // If put fails, the request is still sent with an empty JSON object.
                    json.put("content", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                Request request = new Request.Builder().addHeader("appKey", Constant.appKey).addHeader("token", Constant.usertoken).url(url).post(body).build();
                OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager()).hostnameVerifier(HttpsUtils.getHostnameVerifier()).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is reported as a LoginFailEvent for other listeners to
                        // handle, and no toast is shown here.
                        EventBus.getDefault().post(new LoginFailEvent());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        AppResult result;
                        try {
                            // Malformed JSON is caught and treated as null. Gson also returns null
                            // for an empty body, so both cases fall into the null branch below.
                            result = new Gson().fromJson(response.body().string(), AppResult.class);
                        } catch (JsonParseException e) {
                            result = null;
                        }
                        // No Message is sent in this case, so the screen stays open with no toast.
                        if (result == null) {
                            EventBus.getDefault().post(new LoginFailEvent());
                            return;
                        }
                        Message msg = Message.obtain();
                        // what 1 means success, with fixed text, and what 2 means a server-side
                        // rejection, carrying the server's message. These values must match the
                        // checks in the Handler.
                        if (result.isStatus()) {
                            msg.what = 1;
                            msg.obj = "提交成功";
                        } else {
                            msg.what = 2;
                            msg.obj = result.getErrormsg();
                        }
                        handler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }
}
