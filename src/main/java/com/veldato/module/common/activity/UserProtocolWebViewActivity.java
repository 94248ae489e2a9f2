/*
 * Loads one web page named by intent extras. BaseActivity's setContentView creates the WebView in
 * initView and then loads it in initData. The address goes through BaseApplication.toLocal, so in
 * the local environment it reaches the local base address. The same WebView serves back navigation
 * until onDestroy releases it.
 */
package com.veldato.module.common.activity;

import com.veldato.module.common.base.BaseApplication;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldato.module.common.R;
import com.veldato.module.common.base.BaseActivity;

/**
 * Shows an agreement or licence page: the "url" extra in a WebView under the base title bar with
 * the "title" extra. Back steps back through the page's own history first.
 */
public class UserProtocolWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through BaseActivity this inflates the layout and runs initView before initData, so
        // webView is already set when initData loads the page.
        setContentView(R.layout.activity_user_protocol);
    }

    @Override
    public void initView() {
        webView = $(R.id.protocol_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // Without a "url" extra nothing is loaded and the page stays blank.
            webView.loadUrl(BaseApplication.toLocal(url));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Nulling the field after destroy keeps onBackPressed from touching a destroyed
            // WebView.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
