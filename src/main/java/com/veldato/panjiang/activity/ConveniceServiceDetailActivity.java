/*
 * Shows a web page whose title and url come from the launching intent, using the web-view setup of
 * its base activity. initContentView looks up the title, close button, stateful layout, web view
 * and loading view. initWebViewConfig then sets the title and loads the url. It shows the empty
 * state when the url is missing and the offline state when there is no network. The close button
 * finishes the activity.
 */
package com.veldato.panjiang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.mingle.widget.LoadingView;

import wendu.dsbridge.DWebView;

public class ConveniceServiceDetailActivity extends BaseWebViewActivity {


    public TextView titleView;
    public ImageView closeButton;
    public String url;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_app_help);
        titleView = (TextView) $(R.id.title);
        closeButton = (ImageView) $(R.id.close_btn);
        statefulLayout = (StatefulLayout) $(R.id.stateful_layout);
        webView = (DWebView) $(R.id.web_view);
        loadingView = (LoadingView) $(R.id.loading_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initWebViewConfig() {
        titleView.setText(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        // Connectivity is checked first, so when offline a missing url still shows the offline
        // state, not the empty one.
        if (mNetConnected) {
            if (TextUtils.isEmpty(url)) {
                showEmpty();
            } else {
                webView.loadUrl(url);
                // The header background is applied only when configuration is enabled and a config
                // object and its frame exist.
                if (Constant.isConfiguration && Constant.config != null && Constant.frame != null) {
                    setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.toolbar_layout));
                }
            }

        } else {
            showOffLine();
        }
    }

    @Override
    public void initBridgeHandlers() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
