/*
 * Shows the certification explanation text from the server in a WebView. initData sets up the
 * WebView, blocks touch input and calls requestExplain. A non-empty response makes the WebView
 * visible and goes to loadHtml, which trims and converts the text before loading it as HTML. An
 * empty response hides the WebView.
 */
package com.veldato.panjiang.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;

import app.util.DensityUtils;
import app.util.StringUtils;
import app.bridge.StatusBarUtil;

public class CertificationDeclareActivity extends BaseActivity {

    public WebView explainWebView;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_declare);
    }

    @Override
    public void initData() {
        WebSettings webSettings = explainWebView.getSettings();
        // JavaScript is turned on so the loaded HTML can run its scripts.
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);   //文件访问
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        // The default font size is set from 13dp converted to pixels for the device density.
        webSettings.setDefaultFontSize(DensityUtils.dp2px(this, 13.0F));
        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //禁止掉滑动
        explainWebView.setOnTouchListener((v, event) -> true);

        requestExplain();
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        backButton = (ImageView) $(R.id.back_btn);
        explainWebView = (WebView) $(R.id.web_view_certification_declare);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /*
     * 加载说明内容
     */
    public final void loadHtml(String htmlContent) {
        // Drops the first and last characters, such as the quotes around a JSON string, and turns
        // each literal backslash-n into a line break. For example, "a\nb" in quotes becomes
        // a<br>b.
        htmlContent = htmlContent.substring(1, htmlContent.length() - 1).replace("\\n", "<br>");
        Log.d("dev", "htmlStr==" + htmlContent);
        // A JSON null response "null" becomes "ul" after trimming, so nothing is loaded.
        if ("ul".equals(htmlContent)) {
            return;
        }
        // Loaded with no base URL as UTF-8 HTML.
        explainWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }

    public final void requestExplain() {
        // The request is sent without parameters.
        RequestUtils.getRequest(RequestUrl.findExplain, null, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                if (!StringUtils.isEmpty(response)) {
                    explainWebView.setVisibility(View.VISIBLE);
                    loadHtml(response);
                } else {
                    explainWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String str) {
                // Only a lost connection shows the offline view; other failures leave the screen
                // unchanged.
                if (!mNetConnected) {
                    showOffLine();
                }
            }
        });
    }
}
