/*
 * Shows the settings screen and routes its rows to other activities, to logout and to the push
 * toggle. The push switch sends the registration id and the chosen state to the server, then saves
 * the server's returned flag in PreferenceStore. Logout clears the logged-in user, the token and
 * the four credential keys SplashActivity reads at start, posts LogoutEvent and RefreshUserEvent,
 * and clears WebView cookies. The activity subscribes to LogoutEvent itself, registering in
 * initData and unregistering in onDestroy, to hide the logout button and reload channels.
 */
package com.veldato.panjiang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.activity.UserProtocolWebViewActivity;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SimpleAskDialog;

import app.event.LogoutEvent;
import app.util.ContentApi;
import app.util.SpUtils;
import app.bridge.StatusBarUtil;
import app.storage.core.base.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方法的说明：系统设置页，提供消息推送开关、退出登录、用户协议入口等
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Visible only while Constant.user is set; onResume and the LogoutEvent handler keep it in
     * sync.
     */
    public TextView logoutButton;
    public Switch pushSwitch;
    public ConstraintLayout userAgreementItem;
    public ConstraintLayout softwareLicenseItem;
    public ConstraintLayout bindAccountItem;
    public ConstraintLayout audioDownloadItem;
    public ConstraintLayout aboutItem;
    public ImageView backButton;
    public ConstraintLayout restrictedLayout;
    /**
     * PreferenceStore instance assigned in initData; it holds the push registration id and the
     * push state.
     */
    public PreferenceStore pushManager;


    /**
     * 确认后执行退出登录
     */
    private void logout(Dialog dialog) {
        // Runs only when a user is logged in, but the dialog is dismissed either way.
        if (Constant.user != null) {
            Constant.user = null;
            Constant.usertoken = "";
            SpUtils.remove(this, "name");
            SpUtils.remove(this, "password");
            SpUtils.remove(this, "loginType");
            SpUtils.remove(this, "openid");
            toast("退出登录成功");
            EventBus.getDefault().post(new LogoutEvent());
            // LogoutEvent also reaches this activity's own refresh handler, which hides the logout
            // button.
            EventBus.getDefault().post(new RefreshUserEvent("logout"));
            clearCookies();
        }
        dialog.dismiss();
    }

    /**
     * 切换推送开关
     */
    private void onPushSwitchClick(View view) {
        // Read after the click has already toggled the switch, so this is the state the user just
        // chose.
        boolean isChecked = pushSwitch.isChecked();
        savePushStatus(isChecked);
    }

    /**
     * 保存推送开关状态
     *
     * @param isChecked 是否开启推送
     */
    public final void savePushStatus(boolean isChecked) {
        String url = Constant.URL + "app/PushJiguangConfig/saveInfo";
        // The registration id is read under Constant.JGRegId, falling back to "" when none was
        // saved.
        String registrationId = pushManager.getString(Constant.JGRegId, "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("registrationId", registrationId);
            jsonObject.put("flagPush", isChecked);
            jsonObject.put("appType", "android");
            Log.d("savePushStatus", "" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(url, jsonObject, new DisposeDataListener() {
            @Override
            public void onFailure(String str) {
                toast("操作失败，请重试");
                Log.d("onFailure", str);
            }

            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The saved state comes from the server's flagPush, not from the switch. A
                    // response without that field throws JSONException, which shows the failure
                    // toast and stores nothing.
                    boolean flagPush = jsonObject.getBoolean("flagPush");
                    pushManager.put(Constant.JGPushStatus, flagPush);
                    Log.e("成功保存推送状态", "" + flagPush);
                    if (flagPush)
                        toast("已成功开启消息推送");
                    else
                        toast("已成功关闭消息推送");
                } catch (JSONException e) {
                    toast("操作失败，请重试");
                    Log.d("onException", e.getMessage());
                }

            }
        });
    }

    @Override
    public void initData() {
        // Matched by the unregister in onDestroy; registering twice without it would make EventBus
        // throw.
        EventBus.getDefault().register(SystemSettingActivity.this);
        pushManager = PreferenceStore.getInstance();
        // When Constant.MODEL_ONLY_LOOK is true, restrictedLayout is hidden; otherwise it is
        // shown.
        if (Constant.MODEL_ONLY_LOOK) {
            restrictedLayout.setVisibility(View.GONE);
        } else {
            restrictedLayout.setVisibility(View.VISIBLE);
        }
        // Defaults to true, so with no saved state the switch starts on.
        boolean JGPushStatus = pushManager.getBoolean(Constant.JGPushStatus, true);
        pushSwitch.setChecked(JGPushStatus);
    }

    @Override
    public void initListener() {
        // The switch has its own listener; every other row goes through onClick.
        pushSwitch.setOnClickListener(view -> onPushSwitchClick(view));
        logoutButton.setOnClickListener(this);
        userAgreementItem.setOnClickListener(this);
        softwareLicenseItem.setOnClickListener(this);
        bindAccountItem.setOnClickListener(this);
        audioDownloadItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void initView() {
        logoutButton = (TextView) $(R.id.systemsetting_tv_out);
        pushSwitch = (Switch) $(R.id.systemsetting_switch_pushmessage);
        userAgreementItem = (ConstraintLayout) $(R.id.systemsetting_cl_user);
        softwareLicenseItem = (ConstraintLayout) $(R.id.systemsetting_cl_appvs);
        bindAccountItem = (ConstraintLayout) $(R.id.systemsetting_cl_bindsocialsecurity);
        audioDownloadItem = (ConstraintLayout) $(R.id.systemsetting_cl_audiocared);
        aboutItem = (ConstraintLayout) $(R.id.systemsetting_cl_aboutapp);
        backButton = (ImageView) $(R.id.live_brief_iv_back);
        restrictedLayout = (ConstraintLayout) $(R.id.systemsetting_cl_tourist);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatch by view id; the bind-account row sends a logged-out user to LoginActivity
        // instead.
        switch (view.getId()) {
            case R.id.systemsetting_cl_aboutapp:
                intent = new Intent(SystemSettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.systemsetting_cl_audiocared:
                intent = new Intent(SystemSettingActivity.this, AudioDownLoadManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.systemsetting_cl_bindsocialsecurity:
                if (Constant.user == null) {
                    startActivity(new Intent(SystemSettingActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SystemSettingActivity.this, BindSocialAccountActivity.class));
                }
                break;
            case R.id.systemsetting_tv_out:
                showLogoutDialog();
                break;
            case R.id.live_brief_iv_back:
                finish();
                break;
            case R.id.systemsetting_cl_user: {
                intent = new Intent(SystemSettingActivity.this, UserProtocolWebViewActivity.class);
                // The page address gets the company and official app name strings appended as
                // query values, without URL encoding.
                String url = "https://app-privacypolicy.example/#/Infor/agreement?department=" + getString(R.string.company) + "&APPNAME=" + getString(R.string.app_officialName);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.act_register_protocol_str_uesr_msg));
                startActivity(intent);
                break;
            }
            case R.id.systemsetting_cl_appvs: {
                intent = new Intent(SystemSettingActivity.this, UserProtocolWebViewActivity.class);
                String url = "https://app-privacypolicy.example/#/Infor/softwareLicense?department=" + getString(R.string.company) + "&APPNAME=" + getString(R.string.app_officialName);
                intent.putExtra("url", url);
                intent.putExtra("title", "软件许可服务协议");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_systemsetting);
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SystemSettingActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from login or logout shows the right button state.
        if (Constant.user != null) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread because it changes a view; it also reloads the demand channels
     * through ContentApi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent logoutEvent) {
        ContentApi.loadDemandChannels();
        logoutButton.setVisibility(View.GONE);
    }

    /**
     * 弹出退出登录确认框
     */
    public final void showLogoutDialog() {
        SimpleAskDialog logoutDialog = new SimpleAskDialog(this, "您确认要退出登录吗？", this::logout);
        logoutDialog.show();
    }

    public void clearCookies() {
        // Removes every cookie stored for WebViews, so pages opened later do not carry the old
        // session.
        CookieSyncManager.createInstance(SystemSettingActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
}
