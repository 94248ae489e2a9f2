/*
 * Receives JPush SDK callbacks, and most of them only log. Two do real work. onRegister saves the
 * registration id in PreferenceStore, posts it to the backend, and stores the push flag the server
 * returns. onNotifyMessageOpened parses the notification's JSON extras into PushExtras and asks
 * LinkRouter to open the referenced article, using the top activity as context when there is one.
 * Custom messages are forwarded to processCustomMessage.
 */
package com.veldato.panjiang.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.ViewManager;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.google.gson.Gson;

import app.bridge.LinkRouter;
import app.storage.core.base.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "MyJPushMessageReceiver";

    /**
     * The body is empty, so a custom message produces nothing beyond the log line in onMessage.
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("MyJPushMessageReceiver", "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e("MyJPushMessageReceiver", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("MyJPushMessageReceiver", "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // The null check comes first so equals is never called on a missing action extra. Each
        // known value only selects a different log line; no action is taken.
        if (nActionExtra == null) {
            Log.d("MyJPushMessageReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
        } else if (nActionExtra.equals("my_extra1")) {
            Log.e("MyJPushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e("MyJPushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e("MyJPushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e("MyJPushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }

    }

    @Override
    public void onConnected(Context context, boolean connected) {
        Log.e("MyJPushMessageReceiver", "[onConnected] " + connected);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e("MyJPushMessageReceiver", "[onRegister]push " + registrationId);
        // Each registration id delivered here is persisted locally and reported to the server.
        openDevicePush(registrationId);
    }

    private void openDevicePush(final String RegId) {
        PreferenceStore spHelper = PreferenceStore.getInstance();
        // Saved before the network call, so the id is kept locally even if the request later
        // fails.
        spHelper.putString(Constant.JGRegId, RegId);
        String url = Constant.URL
                + "app/PushJiguangConfig/saveInfo";
        // The request body looks like
        // {"registrationId":"<id>","flagPush":true,"appType":"android"}, and flagPush is always
        // sent as true.
        JSONObject postMap = new JSONObject();
        // The catch exists because JSONObject.put declares the checked JSONException.
        try {
            postMap.put("registrationId", RegId);
            postMap.put("flagPush", true);
            postMap.put("appType", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(url, postMap, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                try {
                    // The stored push status comes from the server's reply, not from the true sent
                    // in the request. If the reply lacks a boolean flagPush, getBoolean throws and
                    // the previously stored status is left as it was.
                    JSONObject jsonObject = new JSONObject(responseObj);
                    boolean flagPush = jsonObject.getBoolean("flagPush");
                    spHelper.putBoolean(Constant.JGPushStatus, flagPush);
                    Log.e("成功保存推送状态", flagPush + "");
                } catch (JSONException e) {
                    Log.e("openDevicePushException", e.getMessage());
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                // On failure nothing is stored apart from the registration id saved earlier.
                Log.e("openDevicePushFailure", reasonObj);
            }
        });
    }


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("MyJPushMessageReceiver", "[onMessage] " + customMessage);
        this.processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e("MyJPushMessageReceiver", "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("MyJPushMessageReceiver", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e("MyJPushMessageReceiver", "[onNotifyMessageOpened] " + notificationMessage);
        String notificationExtras = notificationMessage.notificationExtras;
        // Gson returns null for null or empty extras, which ends the method early, and throws on
        // malformed JSON. With default Gson, the keys must match the PushExtras field names
        // exactly, for example content_type and articleid.
        PushExtras pushExtras = new Gson().fromJson(notificationExtras, PushExtras.class);
        if (pushExtras == null) {
            return;
        }
        // The top activity is preferred as the starting context, and the receiver's context is the
        // fallback when no activity is on top.
        Activity actvity = ViewManager.getInstance().getTopActivity();
        // If the extras omit content_type, the value is "0" from the PushExtras field initializer,
        // because Gson builds the object through its no-arg constructor.
        LinkRouter.openArticleByType(actvity != null ? actvity : context, pushExtras.getContent_type(), pushExtras.getArticleid());
    }
}
