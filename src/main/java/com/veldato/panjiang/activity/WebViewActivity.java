/*
 * Shows a general web page with a title bar and back button, and picks how to load the url extra
 * by its host. Pages on either WENZHENG_DNS host hide the title bar and get the user's id, company
 * and token appended. Pages on either shop host go through an appLogin path built from the user's
 * phone and token. Any other url loads as is. Both signed-in paths open LoginActivity instead when
 * Constant.user is null. While open, the activity closes or toggles its title bar on WenZhengEvent
 * and swallows the back key on WENZHENG pages. On destroy it posts RefreshIndexEvent,
 * CommentsReloadEvent and WebViewCloseEvent.
 */
package com.veldato.panjiang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.WenZhengEvent;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.mingle.widget.LoadingView;

import app.event.WebViewCloseEvent;
import app.event.CommentsReloadEvent;
import app.event.RefreshIndexEvent;
import app.util.KeyboardLayoutHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends BaseWebViewActivity {
    public TextView titleText;
    public ImageView backButton;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_web);
        titleText = (TextView) $(R.id.title);
        backButton = (ImageView) $(R.id.iv_back);
        loadingView = (LoadingView) $(R.id.loading_view);
        shareAnchorView = $(R.id.bottom_anchor);
        webView = (DWebView) $(R.id.web_view);
        statefulLayout = (StatefulLayout) $(R.id.stateful_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is already set for anything the base onCreate
        // runs. The extra defaults to true, and the storage permission below is requested only
        // when the flag is true.
        shareEnabled = getIntent().getBooleanExtra("needShareView", true);
        super.onCreate(savedInstanceState);
        if (shareEnabled) {
            // Request code 1 with empty callbacks, so the result changes nothing in this class.
            requestPermission(1,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    new Runnable() {
                        @Override
                        public void run() {

                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
        }
    }

    @Override
    public void initWebViewConfig() {
        if (Constant.isConfiguration) {
            if (Constant.frame != null) {
                setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.rl_title));
            }
        }
        titleText.setText(getIntent().getStringExtra("title"));
        // currentUrl is kept in a field because onKeyDown checks it on every back key press.
        currentUrl =getIntent().getStringExtra("url");
        if (mNetConnected) {
            if (TextUtils.isEmpty(currentUrl)) {
                showEmpty();
            } else {
                showContent();
                // Host matching rather than substring matching picks the branch; isUrlOnHost also
                // accepts subdomains of each host.
                if (isUrlOnHost(currentUrl, Constant.WENZHENG_DNS) || isUrlOnHost(currentUrl, Constant.WENZHENG_DNS_T)) {//问政
                    setTitlelayoutVisible(false);
                    String webUrl = currentUrl;
                    if (null != Constant.user) {
                        // Appends usercode, compid and token as a new query string starting with
                        // '?'. The title bar stays hidden, and a WenZhengEvent of type 2 can show
                        // it again.
                        webUrl += "?usercode=" + Constant.user.getUserid() + "&compid=" + Constant.user.getCompid()
                                + "&token=" + Constant.user.getToken();
                        Log.d("wvlog","resultUrl=="+currentUrl);
                        webView.loadUrl(webUrl);
                    } else {
                        // Without a user nothing is loaded; LoginActivity is started on top, and
                        // this activity stays open with an empty web view.
                        startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                    }
                }else if(isUrlOnHost(currentUrl, "https://shop.h5.test.example") ||
                        isUrlOnHost(currentUrl, "h5.mall.example")) {//外链-商城
                    // Constant.nanmingshopUrl is global state. It first holds the plain url and is
                    // then replaced by the appLogin url, which carries the phone as both telephone
                    // and userName plus the token. Constant.cancelType is set only in this
                    // signed-in case.
                    Constant.nanmingshopUrl = currentUrl;
                    if(null != Constant.user){
                        Constant.nanmingshopUrl = currentUrl+"/appLogin?telephone="+Constant.user.getPhone()+"&userName="
                                +Constant.user.getPhone()+"&token="+Constant.user.getToken();
                        Constant.cancelType = "nanmingshop";
                    }else{
                        startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                        return;
                    }
                    Log.d("outlinkshop",currentUrl);
                    webView.loadUrl(Constant.nanmingshopUrl);
                }else{
                    // Other urls also overwrite Constant.nanmingshopUrl, so it holds the last url
                    // loaded by this activity, or the appLogin url when the shop branch ran.
                    Constant.nanmingshopUrl = currentUrl;
                    Log.d("outlinkshop",Constant.nanmingshopUrl);
                    webView.loadUrl(Constant.nanmingshopUrl);
                }
            }
        } else {
            showOffLine();
        }
    }
    private static boolean isUrlOnHost(String url, String domain) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String expected = domain.contains("://") ? Uri.parse(domain).getHost() : Uri.parse("//" + domain).getHost();
        // A url with no scheme or host, such as a relative path, is rejected, and so is a domain
        // whose host cannot be parsed.
        if (scheme == null || host == null || TextUtils.isEmpty(expected)) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        expected = expected.toLowerCase(Locale.US);
        return host.equals(expected) || host.endsWith("." + expected);
    }

    /**
     * Runs on the main thread, and operate types other than 0, 1 and 2 are ignored. Type 0 is the
     * way a WENZHENG page can close the activity, since onKeyDown swallows the back key there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptEvent(WenZhengEvent wenZhengEvent){
        Log.d("wvlog","acceptEvent==");
        int type = wenZhengEvent.getOperateType();
        switch(type){
            case 0://关闭页面
                finish();
                break;
            case 1://隐藏头部
                setTitlelayoutVisible(false);
                break;
            case 2://显示头部
                setTitlelayoutVisible(true);
                break;
        }
    }

    @Override
    public void initBridgeHandlers() {
        backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
            }
        });
        new KeyboardLayoutHelper(this, shareAnchorView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN, and portrait swaps them
        // back. Each flag is cleared before the other is added, so the two are never set together.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onDestroy() {
        // The three events are posted after super.onDestroy on every destroy, whichever branch
        // loaded the page.
        super.onDestroy();
        EventBus.getDefault().post(new RefreshIndexEvent());
        EventBus.getDefault().post(new CommentsReloadEvent());
        EventBus.getDefault().post(new WebViewCloseEvent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {  //表示按返回键
            // This check uses substring contains, unlike initWebViewConfig. Any currentUrl that
            // contains either WENZHENG value, even in its path or query, consumes the back key,
            // and returning true keeps both the activity and the page in place.
            if(currentUrl != null && (currentUrl.contains(Constant.WENZHENG_DNS) || currentUrl.contains(Constant.WENZHENG_DNS_T))) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
