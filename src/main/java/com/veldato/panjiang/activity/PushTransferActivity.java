/*
 * Turns a launch from a push notification into a start of the splash screen. The raw extra text
 * comes either from the intent's data URI or from the "JMessageExtra" bundle entry, and Gson
 * parses it into DestExtras. The article type and id from its n_extras are stored in static
 * Constant fields, then SplashActivity starts and this activity finishes.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.R;
import com.veldato.panjiang.receiver.DestExtras;
import com.veldato.panjiang.receiver.PushExtras;
import com.google.gson.Gson;

import app.bridge.PushUtil;

/**
 * 解析推送附带的文章信息后跳转到启动页
 */
public final class PushTransferActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_transfer_activity);
        initData();
    }

    public final void initData()
    {
        String messageExtra = "";
        // PushUtil decides which channel carried the message, and the URI form must have data or a
        // NullPointerException is thrown.
        if (PushUtil.isUriMessage())
        {
            StringBuilder builder = new StringBuilder();
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data == null)
                throw new NullPointerException();
            messageExtra = builder.append(data.toString()).append("").toString();
        }
        else
        {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null)
                messageExtra = bundle.getString("JMessageExtra");
        }
        if (messageExtra == null)
            throw new NullPointerException();
        Log.d("jMessageExtra", "jMessageExtra===" + messageExtra);
        DestExtras destExtras = new Gson().fromJson(messageExtra, DestExtras.class);
        PushExtras n_extras = destExtras.getN_extras();
        // These defaults are used when the message has no n_extras: type "0" and an empty id.
        String articleType = "0";
        String articleId = "";
        if (n_extras != null)
        {
            articleType = n_extras.getContent_type();
            articleId = n_extras.getArticleid();
        }
        // These static fields are the only hand-off to the splash screen, because the Intent below
        // carries no extras.
        Constant.fromPush = true;
        Constant.articleType = articleType;
        Constant.articleId = articleId;
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
