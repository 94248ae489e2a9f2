/*
 * Shows an answering web page in a DWebView, with a back button and a share button.
 * initContentView binds the views and hides the share button when the "status" extra is 1.
 * initWebViewConfig reads the "title" and "url" extras and loads the page only when online and the
 * address is not empty. share asks the page over the JavaScript bridge for a share address before
 * opening ShareView. Closing the screen posts three events on the default bus.
 */
package com.veldato.panjiang.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.ShareView;
import com.mingle.widget.LoadingView;

import app.event.WebViewCloseEvent;
import app.event.CommentsReloadEvent;
import app.event.RefreshIndexEvent;
import app.util.KeyboardLayoutHelper;
import app.util.ToastUtil;
import app.bridge.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class AnswerWebViewActivity extends BaseWebViewActivity {

    public TextView titleText;
    public ImageView backButton, shareButton;
    public String title, url;

    /**
     * url is still null when field initialisers run, so shareUrl starts null and is only set from
     * the page's getAnswerShareUrl reply.
     */
    public String shareUrl = url;
    /**
     * showShare refuses to share when this is 1.
     */
    public int status;

    private void onBackClick(View view) {
        finish();
    }

    private void onShareClick(View view) {
        share();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //动态申请权限
        requestPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {

            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void initWebViewConfig() {
        //背景
        if (Constant.isConfiguration && Constant.frame != null) {
            // The header background comes from Constant.frame only when configuration is enabled
            // and a frame is present.
            setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.layout_bg));
        }
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        Log.d("devlog", "weburl=="+url);

        // Offline shows the offline state without loading anything; online with an empty address
        // shows the empty state.
        if (mNetConnected) {
            // 有网络
            if (TextUtils.isEmpty(url)) {
                showEmpty();
            } else {
                showContent();
                webView.loadUrl(url);
            }
        } else {
            // 无网络
            showOffLine();
        }

    }

    @Override
    public void initBridgeHandlers() {
        backButton.setOnClickListener(view -> onBackClick(view));
        shareButton.setOnClickListener(view -> onShareClick(view));
        new KeyboardLayoutHelper(this, shareAnchorView);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_answer_web_view);
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        titleText = (TextView) $(R.id.text_answer_web_view_title);
        backButton = (ImageView) $(R.id.image_back_button);
        shareButton = (ImageView) $(R.id.image_answer_web_view_share);
        loadingView = (LoadingView) $(R.id.loadingView);
        shareAnchorView = $(R.id.layout_root);
        webView = (DWebView) $(R.id.base_webview);
        statefulLayout = (StatefulLayout) $(R.id.stateful_container);
        // A "status" extra of 1 hides the share button; a missing extra defaults to 0 and keeps
        // it.
        if (getIntent().getIntExtra("status", 0) == 1) {
            //答题已结束，不允许分享
            shareButton.setVisibility(View.GONE);
        }
    }

    public final void share() {
        // If the page has no getAnswerShareUrl handler, showShare runs with whatever shareUrl
        // already holds.
        webView.hasJavascriptMethod("getAnswerShareUrl", new OnReturnValue<Boolean>() {
            @Override
            public void onValue(Boolean value) {
                if (value) {
                    // The reply sets shareUrl through updateShareUrl, and the checks run once it
                    // has arrived.
                    webView.callHandler("getAnswerShareUrl", (String data) -> {
                        updateShareUrl(data);
                        showShare();
                    });
                } else {
                    showShare();
                }
            }

            private void showShare() {
                // Without a share address nothing happens, and no message is shown.
                if (TextUtils.isEmpty(shareUrl)) {
                    return;
                }
                if (status == 1) {
                    ToastUtil.show("答题已结束，不能分享");
                    return;
                }
                ShareView shareView = new ShareView(AnswerWebViewActivity.this);
                // ShareView gets the share address, the page title and an empty third value, and
                // is anchored to the root layout.
                shareView.setShareData(shareUrl, title, "", null);
                shareView.show2(shareAnchorView);
            }

            private void updateShareUrl(String data) {
                Log.d("answershareURl", "url = "+data);
                shareUrl = data;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These three events are posted on every destroy, however the page was left.
        EventBus.getDefault().post(new RefreshIndexEvent());
        EventBus.getDefault().post(new CommentsReloadEvent());
        EventBus.getDefault().post(new WebViewCloseEvent());
    }
}
