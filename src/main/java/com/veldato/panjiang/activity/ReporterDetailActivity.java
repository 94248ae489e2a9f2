/*
 * Shows a reporter's page in a web view, taking the title and the page address from the "title"
 * and "url" intent extras. It fills in the hooks of BaseWebViewActivity. initContentView sets the
 * layout and binds the inherited web, loading, state and share-anchor views, and
 * initBridgeHandlers wires the buttons. initWebViewConfig picks a state: offline when there is no
 * network, empty when there is no URL, and otherwise content with the page loaded. Closing the
 * screen posts three EventBus events.
 */
package com.veldato.panjiang.activity;

import com.veldato.module.common.base.BaseApplication;
import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.FrameBean;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.mingle.widget.LoadingView;

import app.event.WebViewCloseEvent;
import app.event.CommentsReloadEvent;
import app.event.RefreshIndexEvent;
import app.util.KeyboardLayoutHelper;
import app.bridge.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.DWebView;

public class ReporterDetailActivity extends BaseWebViewActivity
{

    public String url;
    public ImageView backButton;
    public TextView titleText;
    public ImageView shareButton;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for permission to read storage with request code 1; neither the granted runnable
        // nor the denied runnable contains code.
        requestPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE, new Runnable()
        {
            @Override
            public void run()
            {

            }
        }, new Runnable()
        {
            @Override
            public void run()
            {

            }
        });
    }

    @Override
    public void initContentView()
    {
        setContentView(R.layout.reporter_detail_activity);
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        titleText = (TextView) $(R.id.titleText);
        backButton = (ImageView) $(R.id.backButton);
        shareButton = (ImageView) $(R.id.shareButton);
        // Binds the inherited fields that initWebViewConfig and the share button use.
        loadingView = (LoadingView) $(R.id.loadingView);
        shareAnchorView = $(R.id.shareAnchorView);
        webView = (DWebView) $(R.id.webview);
        statefulLayout = (StatefulLayout) $(R.id.front_stateful);
    }

    @Override
    public void initBridgeHandlers()
    {
        backButton.setOnClickListener(view -> onBackClick(view));
        shareButton.setOnClickListener(view -> onShareClick(view));
        // Attaches a keyboard helper to the share anchor view; the instance is not kept in a
        // field.
        new KeyboardLayoutHelper(this, shareAnchorView);
    }

    @Override
    public void initWebViewConfig()
    {
        if (Constant.isConfiguration)
        {
            FrameBean fBean = Constant.frame;
            if (fBean != null)
            {
                RelativeLayout headLayout = (RelativeLayout) $(R.id.headLayout);
                setHeadBg(fBean.getTop_bg_url(), headLayout);
            }
        }
        title = getIntent().getStringExtra("title");
        titleText.setText(title);
        url = getIntent().getStringExtra("url");
        if (mNetConnected)
        {
            if (TextUtils.isEmpty(url))
            {
                showEmpty();
            }
            else
            {
                showContent();
                // The address is passed through BaseApplication.toLocal before loading.
                webView.loadUrl(BaseApplication.toLocal(url));
            }
        }
        else
        {
            showOffLine();
        }
    }

    private void onBackClick(View view)
    {
        finish();
    }

    private void onShareClick(View view)
    {
        // Shares the same URL and title that were loaded, with an empty third field and a null
        // last argument.
        shareView.setShareData(url, title, "", null);
        shareView.show2(shareAnchorView);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Tells screens that are listening to refresh the index, reload comments and react to the
        // web view closing.
        EventBus.getDefault().post(new RefreshIndexEvent());
        EventBus.getDefault().post(new CommentsReloadEvent());
        EventBus.getDefault().post(new WebViewCloseEvent());
    }
}
