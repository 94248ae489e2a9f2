/*
 * Shows a web page in a DWebView, taking the address from the "url" Intent extra, with a back
 * button and a blank title. When Constant.isConfiguration is set and Constant.frame exists, the
 * header bar takes the frame's top background image. With a network connection an empty URL shows
 * the empty state and any other URL is loaded; without one the offline state is shown. The
 * activity also registers itself with the default EventBus.
 */
package com.veldato.panjiang.activity;

import android.annotation.SuppressLint;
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

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.DWebView;

public class HeadLineWebViewActivity extends BaseWebViewActivity {

    private ImageView backButton;


    private TextView titleView;//标题

    private String url;

    @Override
    public void initWebViewConfig() {


        if (Constant.isConfiguration)
        {
            if(Constant.frame!=null)
            {
               setHeadBg( Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.head_bar));
            }


        }

        titleView.setText("");

        url = getIntent().getStringExtra("url");

        if(mNetConnected)
        {//有网
            if (TextUtils.isEmpty(url)) {
                showEmpty();
            } else {
                showContent();
                webView.loadUrl(url);
            }

        }else
        {
            showOffLine();
        }




    }

    @Override
    public void initBridgeHandlers() {


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initContentView() {
        // Binds the inherited loadingView, webView and statefulLayout fields that
        // initWebViewConfig and the state helpers rely on.
        setContentView(R.layout.activity_head_line_web_view);
        titleView = (TextView) $(R.id.title);
        backButton = (ImageView) $(R.id.back_btn);
        loadingView = (LoadingView) $(R.id.loading_view);
        webView = (DWebView) $(R.id.webView);

        statefulLayout = (StatefulLayout) $(R.id.stateful_layout);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }




    @Override
    public void onDestroy() {

        super.onDestroy();
    }



}
