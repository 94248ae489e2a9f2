/*
 * Shows the status of a reporter application. initWebViewConfig fetches the applicant's record; on
 * success Gson parses it into applyModel and showApplyStatus chooses the screen. Audit status 0
 * shows a native modify button and status text; any other value loads the correspondent info web
 * page with the user's token and appKey. ApplyReporterEvent messages, received on the main thread,
 * either open ApplyToReporterActivity with applyModel or close this screen.
 */
package com.veldato.panjiang.activity;

import com.veldato.module.common.base.BaseApplication;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.ApplyReporterModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.mingle.widget.LoadingView;

import app.event.ApplyReporterEvent;
import app.util.SpUtils;
import app.bridge.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;

public class ApplyReporterStatusActivity extends BaseWebViewActivity {

    /**
     * submitLayout and statusText are shown only for audit status 0 and hidden together in every
     * other case.
     */
    public ImageView backButton, submitLayout;
    public TextView statusText;
    /**
     * Stays null until the request succeeds; updateInfo passes it as it is to the edit screen.
     */
    public ApplyReporterModel applyModel;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initWebViewConfig() {
        // Which view appears depends on the audit status, so nothing is shown until this request
        // succeeds. A failure shows the empty state.
        requestApplyInfo();
    }

    @Override
    public void initBridgeHandlers() {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void initContentView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        setContentView(R.layout.activity_apply_result);
        backButton = (ImageView) $(R.id.image_back_button);
        submitLayout = (ImageView) $(R.id.image_apply_button_modify);
        statusText = (TextView) $(R.id.text_apply_status);
        loadingView = (LoadingView) $(R.id.loadingView);
        webView = (DWebView) $(R.id.base_webview);
        statefulLayout = (StatefulLayout) $(R.id.stateful_container);
    }

    public void requestApplyInfo() {
        // A GET without parameters; the listener decides which views appear.
        RequestUtils.getRequest(Constant.URL + "app/CorrespondentApply/getInfo", null, new DisposeDataListener() {
            @Override
            public void onFailure(String data) {
                Log.d("devlog", "getApplyInfo==onFailure=="+data);
                // On failure the status controls are hidden and the stateful layout shows its
                // empty state.
                submitLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                statefulLayout.setVisibility(View.VISIBLE);
                showEmpty();
            }

            @Override
            public void onSuccess(String data) {
                Log.d("devlog", "getApplyInfo==onSuccess=="+data);
                Gson gson = new Gson();
                applyModel = gson.fromJson(data, ApplyReporterModel.class);
                showApplyStatus();
            }
        });
    }

    public final void showApplyStatus() {
        // Only audit status 0 keeps the native controls; every other value hides them and loads
        // the web page.
        if (applyModel.getAudit_status() == 0) {
            Log.d("devlog", "getAudit_status");
            submitLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statefulLayout.setVisibility(View.GONE);
        } else {
            submitLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            statefulLayout.setVisibility(View.VISIBLE);
            //加载通讯员信息页面
            String requestUrl;
            // The stored "type" preference picks the host: "real", or no stored value, selects the
            // production host, and any other value selects the test host.
            if ("real".equals(SpUtils.getString(this, "type", "real"))) {
                requestUrl = "https://reporter-center.example/";
            } else {
                requestUrl = "https://reporter-center-test.example/";
            }
            // The token comes from Constant.user, and the address is passed through
            // BaseApplication.toLocal before loading.
            String url = requestUrl +"#/correspondentInfo?token="+ Constant.user.getToken()+"&appKey="+Constant.appKey;
            if (TextUtils.isEmpty(url)) {
                showEmpty();
            } else {
                showContent();
                webView.loadUrl(BaseApplication.toLocal(url));
            }
        }
    }

    /**
     * UPDATE_H5 opens the edit screen with the current model under the "model" extra, SUBMIT
     * closes this screen, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(ApplyReporterEvent data) {
        if (data.getType() == ApplyReporterEvent.Type.UPDATE_H5) {
            //跳转到修改界面
            Intent intent = new Intent(this, ApplyToReporterActivity.class);
            intent.putExtra("model", applyModel);
            startActivity(intent);
        } else if (data.getType() == ApplyReporterEvent.Type.SUBMIT) {
            finish();
        }
    }
}
