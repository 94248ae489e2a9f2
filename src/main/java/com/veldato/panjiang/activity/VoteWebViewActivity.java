/*
 * Hosts a voting web page in a DWebView with its own title bar, back button and share button.
 * initContentView binds the views and decides whether the share button shows. initWebViewConfig
 * then reads the title and url extras, keeps url as the default share link, and either loads it or
 * shows an empty or offline state. A share tap first asks the page whether it has
 * getAnswerShareUrl; if it does, the link it returns replaces shareUrl before the share panel
 * opens.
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

import app.util.KeyboardLayoutHelper;
import app.util.ToastUtil;

import app.bridge.StatusBarUtil;

import jsbridge.ValueConsumer;

import wendu.dsbridge.DWebView;

public class VoteWebViewActivity extends BaseWebViewActivity {
    /**
     * titlebar
     */
    public TextView titleText;
    public ImageView backButton;
    public ImageView shareButton;
    /**
     * Read through getStatus; when it equals 1, showShareDialog shows a toast instead of the share
     * panel.
     */
    public int status;
    public String title;
    /**
     * Set from the url extra in initWebViewConfig. shareUrl is initialized from this field at
     * construction, while it is still null, so its real default is assigned there too.
     */
    public String url;
    /**
     * 答题页面分享的url
     */
    public String shareUrl = url;

    /**
     * 设置布局
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_vote_web);
        StatusBarUtil.applyStatusBar(this);
        // The layout supplies its own title views (title_text, back_button, share), so the layout
        // toggled by setTitlelayoutVisible is hidden.
        setTitlelayoutVisible(false);
        titleText = (TextView) $(R.id.title_text);
        backButton = (ImageView) $(R.id.back_button);
        shareButton = (ImageView) $(R.id.share);
        loadingView = (LoadingView) $(R.id.loading_view);
        shareAnchorView = $(R.id.bottom_anchor);
        webView = (DWebView) $(R.id.web_view);
        statefulLayout = (StatefulLayout) $(R.id.stateful_container);
        // The status extra defaults to 0 when absent, so an intent without it also hides the share
        // button; only other values, such as 1, keep it visible.
        int statusExtra = getIntent().getIntExtra("status",0);
        if(statusExtra == 0 || statusExtra == 2){
            shareButton.setVisibility(View.GONE);//隐藏分享按钮
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests READ_EXTERNAL_STORAGE with request code 1; both callbacks are empty, so
        // granting or denying changes nothing in this class.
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

    @Override
    public void initWebViewConfig() {
        if(Constant.isConfiguration){
           if(Constant.frame != null){
               setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.rl_title));
           }
        }
         titleText.setText("投票");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // The loaded url is the share link unless the page later supplies another through
        // getAnswerShareUrl.
        shareUrl = url;
        Log.d("wvlog","weburl=="+url);
        // The connection check comes first: with no connection the page is not loaded even when
        // url is present.
        if (mNetConnected) {
            if (TextUtils.isEmpty(url)) {
                showEmpty();
            } else {
                showContent();
                webView.loadUrl(url);
            }
        } else {
            showOffLine();
        }
    }

    @Override
    public void initBridgeHandlers() {
        backButton.setOnClickListener(view -> onBackClick(view));
        shareButton.setOnClickListener(view -> onShareClick(view));
        new KeyboardLayoutHelper(this, shareAnchorView);
    }
    private void onBackClick(View view) {
        VoteWebViewActivity.this.finish();
    }

    private void onShareClick(View view){
        shareAnswer();
    }

    /**
     * 答题页面"分享"点击事件
     * 页面支持 getAnswerShareUrl 时先获取分享链接，再弹出分享面板
     */
    public final void shareAnswer() {
       // hasJavascriptMethod answers in a callback, and the dialog opens inside it so the link is
       // settled by then. When the page has getAnswerShareUrl, its string result is stored first,
       // so showShareDialog uses the page's link rather than the loaded url.
       webView.hasJavascriptMethod("getAnswerShareUrl", new ValueConsumer<Boolean>() {
            @Override
            public void accept(Boolean data) {
                if (data) {
                    webView.callHandler("getAnswerShareUrl", (String url)-> { updateShareUrl(url); showShareDialog();});
                } else {
                    showShareDialog();
                }
            }
        });
    }

    private void showShareDialog() {
        // An empty link skips sharing with no message, for example when the url extra was missing
        // and the page supplied nothing.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        if(getStatus(VoteWebViewActivity.this) == 1){
            ToastUtil.show("答题已结束，不能分享");
        }else{
            ShareView shareView = new ShareView(VoteWebViewActivity.this);
            // Shares shareUrl under the title extra, with an empty string as the third argument,
            // and anchors the panel to bottom_anchor.
            shareView.setShareData(shareUrl, getTitle(VoteWebViewActivity.this), "",null);
            shareView.show2(shareAnchorView);
        }
    }

    private void updateShareUrl(String url) {
        Log.d("answershareURl","url = "+url);
        shareUrl = url;
    }

    public static int getStatus(VoteWebViewActivity activity){
        return  activity.status;
    }

    public static String getTitle(VoteWebViewActivity activity){
        return  activity.title;
    }
}
