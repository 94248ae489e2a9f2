/*
 * Hosts one web page in a DWebView and links it with native login state. newInstance stores the
 * base url, and initData appends appkey and, when logged in, token, then loads it with a
 * JavaScript bridge and a progress client. The loading view is swapped for the web view once
 * progress reaches 100. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. Logout and login-cancel events call matching JavaScript handlers, and a result for
 * request code 100 passes the token to the page.
 */
package com.veldato.panjiang.fragment;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;
import com.mingle.widget.LoadingView;

import app.bridge.WebJsBridge;
import app.event.LoginCancelEvent;
import app.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;

public class InteractionDetailFragment extends BaseFragment {

    public DWebView webView;
    public String url, fullUrl;

    public ProgressChromeClient chromeClient;
    public LoadingView loadingView;

    public static InteractionDetailFragment newInstance(String url) {
        InteractionDetailFragment weatherFragment = new InteractionDetailFragment();
        // The url lives only in this field, not in arguments, so it is set only when created
        // through newInstance.
        weatherFragment.url = url;
        return weatherFragment;
    }

    @Override
    public void initData() {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel(); //证书错误时取消加载
            }
        });
        String usertoken = Constant.usertoken;
        // The url must already end with a separator such as "?": a url u becomes "u?appkey=K" when
        // logged out, or "u?appkey=K&token=T" when logged in, assuming u ends with "?".
        if (TextUtils.isEmpty(usertoken)) {
            fullUrl = url + "appkey=" + Constant.appKey;
        } else {
            fullUrl = url + "appkey=" + Constant.appKey + "&token=" + usertoken;
        }
        chromeClient = new ProgressChromeClient();
        webView.setWebChromeClient(chromeClient);
        // A null namespace exposes the WebJsBridge methods to the page without a prefix.
        webView.addJavascriptObject(new WebJsBridge(getActivity()), null);
        webView.loadUrl(fullUrl);
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_interaction_detail, null);
        loadingView = view.findViewById(R.id.loadingView);
        webView = view.findViewById(R.id.webView);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // After returning from the screen started with request code 100, a non-empty token
            // counts as a login and is passed to the page; otherwise a failure toast is shown.
            case 100:
                if (!TextUtils.isEmpty(Constant.usertoken)) {
                    webView.callHandler("nativeLoginFinished", new String[]{Constant.usertoken});
                } else {
                    toast("登录失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a second onCreate on the same instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both handlers are named refresh; EventBus picks one by its parameter type and runs it on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent logoutEvent) {
        webView.callHandler("userLogout", new String[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LoginCancelEvent loginCancelEvent) {
        webView.callHandler("cancelLogin", new String[0]);
    }

    /**
     * Inner class, so it can reach the outer fragment's loadingView and webView.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int i) {
            super.onProgressChanged(view, i);
            // WebChromeClient reports progress from 0 to 100, so the web view is shown only once
            // the page is fully loaded.
            if (i == 100) {
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
