/*
 * Shows a non-cancelable dialog with the app's privacy agreement in a web view and waits for the
 * user's choice. onCreate inflates the layout and configures the web view before wiring the
 * buttons, because button setup starts the page load. The chrome client shows the page and hides
 * the loading view once progress reaches 100. Agreeing saves the consent flag, reads a device id
 * into Constant, runs the optional callback and closes. Disagreeing shows only a toast, a
 * browse-only button appears under either of two Constant flags, and back presses go to
 * BackKeyListener.
 */
package com.veldato.panjiang.widget;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseApplication;
import com.veldato.panjiang.R;
import com.mingle.widget.LoadingView;

import app.device.identity.util.DeviceIdUtils;
import app.util.SpUtils;

import kotlin.jvm.internal.Ref;

import wendu.dsbridge.DWebView;

public final class PrivatecyPolicyDialog extends Dialog {

    /**
     * Optional; if it is left null, agreeing still saves consent and dismisses.
     */
    public AgreeCallback agreeCallback;

    public interface AgreeCallback {
        void onAgree();
    }

    protected PrivatecyPolicyDialog(Context context) {
        super(context);
    }

    public final class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the 100 case switches views; progress below it leaves both views as they are.
            if (newProgress == 100) {
                WebView webView = findViewById(R.id.webview);
                webView.setVisibility(View.VISIBLE);
                LoadingView progressBar = findViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public final void setupButtons() {
        String APPNAME = getContext().getString(R.string.app_name);
        String department = getContext().getString(R.string.agreement_department);
        // The app name and department are concatenated into the query as they are, and the full
        // URL goes through BaseApplication.toLocal before loading.
        String url = "https://privacy-policy.example/#/Infor/agreement?" +
                "APPNAME=" + APPNAME + "&department=" + department;
        ((DWebView) findViewById(R.id.webview)).loadUrl(BaseApplication.toLocal(url));
        ((TextView) (findViewById(R.id.disagree))).setOnClickListener((View v) -> {
            // Disagree leaves the dialog open; only agree and the browse-only button call dismiss.
            Toast.makeText(getContext(), R.string.content_longtime_down, Toast.LENGTH_LONG).show();
        });
        if (Constant.FOR_SUCTRY_CHECK || Constant.MODEL_ONLY_LOOK) {
            TextView onlyLook = findViewById(R.id.only_look);
            onlyLook.setVisibility(View.VISIBLE);
            findViewById(R.id.only_look).setOnClickListener((View v) -> {
                Toast.makeText(getContext(), "浏览模式下，APP部分功能会受限!", Toast.LENGTH_LONG).show();
                // Browse-only closes without saving the consent flag or calling agreeCallback.
                dismiss();
            });
        } else {
            TextView onlyLook = findViewById(R.id.only_look);
            onlyLook.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.agree)).setOnClickListener((View v) -> {
            // Consent is saved before the device id lookup and the callback, so it persists even
            // if either of those throws.
            SpUtils.putBoolean(getContext(), Constant.policy, true);

            Application ins = BaseApplication.getIns();
            // The device id is read only after consent, using the application context.
            Constant.deviceId = DeviceIdUtils.getDeviceId(ins.getApplicationContext());
            if (agreeCallback != null) {
                if (agreeCallback != null) {
                    agreeCallback.onAgree();
                }
            }
            dismiss();
        });
    }

    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    public final void initWebView() {
        TextView textView = findViewById(R.id.dialog_title);
        textView.setText(getContext().getString(R.string.app_privacy_policy));

        WebView webView = findViewById(R.id.webview);
        // PolicyWebViewClient keeps tapped links loading in this same view.
        webView.setWebViewClient(new PolicyWebViewClient());
        ((DWebView) findViewById(R.id.webview)).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        DWebView dWebView = findViewById(R.id.webview);
        dWebView.setWebChromeClient(new ProgressWebChromeClient());
    }

    @Override
    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        initWebView();
        setupButtons();
        // Touching outside or pressing back cannot cancel; back presses go to the key listener set
        // below.
        setCancelable(false);
        Ref.LongRef lastBackPress = new Ref.LongRef();
        // Starting at 0 means the first back press always shows the toast, since the current clock
        // is far more than 2000 ms past zero.
        lastBackPress.element = 0L;
        setOnKeyListener(new BackKeyListener(lastBackPress));
    }
}
