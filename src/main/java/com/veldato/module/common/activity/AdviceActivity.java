package com.veldato.module.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.core.common.event.LoginFailEvent;
import app.base.core.common.util.HttpsUtils;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.R;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.widget.LinesEditView;
import com.google.gson.Gson;

import java.io.IOException;

import l.b0;
import l.c0;
import l.d0;
import l.e_2;
import l.f_2;
import l.w;
import l.y;

import n.b.a.c_2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends BaseActivity {
    public LinesEditView adviceContent;
    /**
     * Bound to the thread that creates the activity, so the network callback's message makes toast
     * and finish run there. what 1 means submitted and closes the screen; what 2 shows the server
     * error and stays open.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == 1) {
                AdviceActivity.this.toast(msg.obj.toString());
                AdviceActivity.this.finish();
            } else if (i == 2) {
                AdviceActivity.this.toast(msg.obj.toString());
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
        if (Constant.isConfiguration && Constant.config != null) {
            setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.topbglayout));
        }
    }

    @Override
    public void initListener() {
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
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
        this.adviceContent.setMaxCount(100);
    }

    public void submitAdvice(final String content) {
        // The request runs off the main thread; any UI change goes back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = Constant.URL + "app/personCenter/suggestionsBack";
                JSONObject json = new JSONObject();
                // On a JSONException the body is sent as an empty object.
                try {
                    json.put("content", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                c0 body = c0.create(w.d("application/json; charset=utf-8"), json.toString());
                b0 request = new b0.a_2().a("appKey", Constant.appKey).a("token", Constant.usertoken).m(url).k(body).b();
                y client = new y.b_2().q(HttpsUtils.getSslSocketFactory()).j(HttpsUtils.getHostnameVerifier()).c();
                client.a(request).k(new f_2() {
                    @Override
                    public void onFailure(e_2 call, IOException e) {
                        // On failure nothing is sent to handler, so no toast appears and the
                        // screen stays open.
                        c_2.c().l(new LoginFailEvent());
                    }

                    @Override
                    public void onResponse(e_2 call, d0 response) throws IOException {
                        AppResult result = new Gson().fromJson(response.a().string(), AppResult.class);
                        Message msg = Message.obtain();
                        // isStatus decides the outcome: success text and close, or the server's
                        // errormsg and stay.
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
