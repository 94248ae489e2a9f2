/*
 * Runs the launch screen: it checks the package signature, shows a privacy dialog while the stored
 * policy flag is false, then reads the device id and, after an optional delay, runs
 * checkLoginState. Online, it may fetch the remote configuration and copy its login ids and layout
 * values into static Constant fields. It then fetches boot pages to choose between GuideActivity
 * and MainActivity, while saved credentials are decrypted and sent to the login endpoints, whose
 * callbacks store the user and token on Constant. Offline, it rebuilds the configuration from the
 * last cached "allInfo" response and opens MainActivity after two seconds. Failures show a
 * StatefulLayout error view whose retry button reruns checkLoginState.
 */
package com.veldato.panjiang.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.veldato.module.common.Model.BootModel;
import com.veldato.module.common.Model.ConfigNew;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.base.BaseApplication;
import com.veldato.module.common.net.CommonOkHttpClient;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataHandle;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.CommonRequest;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.PrivatecyPolicyDialog2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.client.common.base.aspect.ClickLogSession;
import app.event.LoginFailEvent;
import app.util.ContextHolder;
import app.core.lib.common.util.CryptoUtils;
import app.util.NetworkUtils;
import app.util.SpUtils;
import app.bridge.SignatureChecker;
import app.device.identity.util.DeviceIdUtils;
import app.dialog.alert.MessageDialog;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Filled by checkLoginState from preferences and decrypted with Constant.appKey before
     * loginWithPassword sends them; both stay null when no name was saved.
     */
    public String savedName;
    public String savedPassword;
    /**
     * Login type and open id for autoLogin, read and decrypted the same way as the name and
     * password.
     */
    public String savedLoginType;
    public String savedOpenId;
    /**
     * Built with the no-argument constructor while the activity is created, so it uses the main
     * looper and delayed callbacks run on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Switches between the content, empty and error views; each show helper skips its call while
     * this is null.
     */
    public StatefulLayout statefulLayout;

    /**
     * 方法的说明：继续启动流程，获取设备ID后延迟检查登录状态
     */
    public final void initDeviceAndLaunch() {
        // Stored globally before checkLoginState runs, so every request made afterwards can use
        // it.
        Constant.deviceId = DeviceIdUtils.getDeviceId(BaseApplication.getIns().getApplicationContext());

        // Example: when Constant.appKey equals Constant.zhengAnAppkey, checkLoginState runs 3000
        // ms later; for any other key it is posted with delay 0, which still runs on a later pass
        // of the main loop rather than inline.
        long delay = Constant.appKey.equals(Constant.zhengAnAppkey) ? 3000L : 0L;
        handler.postDelayed(() -> checkLoginState(), delay);
    }

    /**
     * 方法的说明：可见性标识为 8 时隐藏导航栏
     * @param activity 当前 Activity
     * @param visibility 可见性标识
     */
    public void setUiVisibility(Activity activity,int visibility){
        View decorView = activity.getWindow().getDecorView();
        // Only View.GONE hides the navigation bar; any other value leaves the decor view flags untouched.
        if (visibility == View.GONE) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar before the layout is set.
        setUiVisibility(this, View.GONE);
        setContentView(R.layout.act_splash_two);
        statefulLayout = findViewById(R.id.splash_stateful);

        Uri uri =getIntent().getData();
        Log.d("dev","data=="+uri);
        // A data URI in the launching intent marks this start as an external open; the URI is kept
        // in static fields so it outlives this activity.
        if(uri!=null){
            Constant.outOpen=true;
            Constant.outOpenData=uri;
        }

        // On a signature mismatch the only path is a non-cancelable dialog whose button ends the
        // process, so the launch never continues.
        SignatureChecker signatureChecker = new SignatureChecker(this, Constant.appshar1);
        if (!signatureChecker.verifySignature()) {
            MessageDialog.with(this).setMessage("签名错误，请下载正版APP").setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                            finish();
                        }
                    }).show();
        } else {
            // 先取出Preferences保存的值
        boolean flag = SpUtils.getBoolean(this, Constant.policy, false);
        if (!flag) {
            PrivatecyPolicyDialog2 privatecyPolicyDialog = new PrivatecyPolicyDialog2(SplashActivity.this, R.style.AlertActivityStyle);
            privatecyPolicyDialog.setListener(new PrivatecyPolicyDialog2.PolicyListener() {
                @Override
                public void onDisagree() {
                    finish();
                }

                @Override
                public void onAgree() {
                    initDeviceAndLaunch();
                }

                @Override
                public void onViewOnly() {
                    initDeviceAndLaunch();
                }
            });
            privatecyPolicyDialog.show();
        } else {
            initDeviceAndLaunch();
        }
        }
    }

    /**
     * 方法的说明：请求网络配置信息，必要时进入重试页或跳转页面
     */
    public void loadConfig() {
        // Called from checkLoginState only when Constant.isConfiguration is true; the request
        // carries type=android.
        RequestParams params = new RequestParams();
        params.put("type", "android");
        CommonOkHttpClient.get(CommonRequest.createGetRequest(RequestUrl.getConfig, params),
                new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(String str) {
                        Log.d("dev", "getAllInfonew==" + str);
                        Gson gson = new Gson();
                        // The raw response is cached under "allInfo" before parsing, so failed
                        // requests and offline starts can rebuild the configuration from it later.
                        SpUtils.putString(SplashActivity.this, "allInfo", str);

                        Constant.config = gson.fromJson(str, ConfigNew.class);
                        // With no parsed configuration the splash shows the empty view and returns
                        // without requesting boot pages, so it does not navigate from here.
                        if (Constant.config == null) {
                            getWindow().getDecorView().setBackgroundResource(R.mipmap.menu_background);
                            showEmptyState();
                            return;
                        }
                        showContent();

                        // These copies require getBaseConfiguration() to be non-null; the same six
                        // assignments are repeated in the failure and offline paths.
                        Constant.WEICHAT_APPID = Constant.config.getWeixinAppID();
                        Constant.QQ_appid = Constant.config.getQqAPPID();
                        Constant.WEIBOAPPID = Constant.config.getWeiboAPPID();
                        Constant.WEIBOAPPKEY = Constant.config.getWeiboAppKey();
                        Constant.frame = Constant.config.getBaseConfiguration().getFrame();
                        Constant.content = Constant.config.getBaseConfiguration().getContent();
                        // serviceVersion is set only from a fresh response, never from the cache.
                        Constant.serviceVersion = Constant.config.getAppVersion();
                        loadBootPages();
                    }

                    @Override
                    public void onFailure(String ex) {
                        // On failure the cached response is used; if it parses to null the method
                        // returns without boot pages. With no cache the error view is shown, but
                        // loadBootPages still runs and can replace it by navigating.
                        String allInfo = SpUtils.getString(SplashActivity.this, "allInfo", null);
                        Gson gson = new Gson();
                        getWindow().getDecorView().setBackgroundResource(R.mipmap.menu_background);
                        if (!TextUtils.isEmpty(allInfo)) {
                            Constant.config = gson.fromJson(allInfo, ConfigNew.class);
                            if (Constant.config == null) {
                                return;
                            }
                            Constant.WEICHAT_APPID = Constant.config.getWeixinAppID();
                            Constant.QQ_appid = Constant.config.getQqAPPID();
                            Constant.WEIBOAPPID = Constant.config.getWeiboAPPID();
                            Constant.WEIBOAPPKEY = Constant.config.getWeiboAppKey();
                            Constant.frame = Constant.config.getBaseConfiguration().getFrame();
                            Constant.content = Constant.config.getBaseConfiguration().getContent();
                        } else {
                            showErrorState();
                        }
                        loadBootPages();
                    }
                }));
    }

    /**
     * 执行动作:请求网络
     */
    public void loadBootPages() {
        // GET with no parameters against Constant.URL; failure shows the retryable error view.
        CommonOkHttpClient.get(CommonRequest.createGetRequest(Constant.URL + "app/BootPage/getBootPage", null), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onFailure(String str) {
                showErrorState();
            }

            @Override
            public void onSuccess(String str) {
                // Example: a list of two boot pages opens GuideActivity with no transition
                // animation; a null or empty list opens MainActivity instead. Both branches finish
                // the splash.
                Constant.boots = new Gson().fromJson(str, new TypeToken<List<BootModel>>() {
                }.getType());
                if (Constant.boots != null && Constant.boots.size() != 0) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    return;
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }));
    }

    /**
     * 执行动作:登录请求
     */
    public void loginWithPassword() {
        // The body sends phone and password; a JSONException is only printed and the request is
        // still sent.
        String url = Constant.URL + "app/user/login";
        JSONObject json = new JSONObject();
        try {
            json.put("phone", savedName);
            json.put("password", savedPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(url, json, new LoginCallback());
    }

    /**
     * Static, so it keeps no reference to the activity; its results only write Constant fields or
     * post events.
     */
    private static class LoginCallback implements DisposeDataListener {
        /**
         * Describes the onSuccess execution and is shared by all instances; it is set once by the
         * static initializer.
         */
        public static JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            // Built once when the class loads; each onSuccess call pairs it with the receiver and
            // the response for ClickLogSession.
            Factory factory = new Factory("SplashActivity.java", LoginCallback.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.veldato.panjiang.activity.SplashActivity$3", "java.lang.String", "str", "", "void"), 199);
        }

        @Override
        public void onFailure(String str) {
            // Failure is reported only as a LoginFailEvent on the default EventBus.
            EventBus.getDefault().post(new LoginFailEvent());
        }

        @Override
        public void onSuccess(String str) {
            // Pairs the static part with this instance and the response; the finally block hands
            // it to ClickLogSession even when parsing throws.
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, str);
            try {
                // An empty response is skipped; a parsed user replaces Constant.user and its token
                // becomes Constant.usertoken.
                if (!TextUtils.isEmpty(str)) {
                    User user = new Gson().fromJson(str, User.class);
                    if (user != null) {
                        Constant.user = user;
                        Constant.usertoken = user.getToken();
                    }
                }
            } finally {
                ClickLogSession.aspectOf().afterMethodExecution(currentJoinPoint);
            }
        }
    }

    /**
     * 方法的说明：展示内容布局
     */
    public void showContent() {
        // The null check lets the state helpers run before statefulLayout is found or when the
        // layout lacks it.
        if (statefulLayout != null) {
            statefulLayout.showContent();
        }
    }

    /**
     * 方法的说明：展示空布局
     */
    public void showEmptyState() {
        if (statefulLayout != null) {
            statefulLayout.showEmpty();
        }
    }

    /**
     * 方法的说明：展示错误布局
     */
    public void showErrorState() {
        showErrorView(R.string.act_splash_loading_fail, R.mipmap.neterr_start);
    }

    /**
     * 方法的说明：展示错误布局
     *
     * @param msg   错误信息
     * @param resId 图标资源
     */
    public void showErrorView(int msg, int resId) {
        if (statefulLayout != null) {
            // The error view carries a retry button wired to onRetryClick.
            statefulLayout.showErrorButtonRes(msg, resId, this::
                    onRetryClick);
        }
    }

    /**
     * 重试点击处理
     *
     * @param view 点击控件
     */
    private void onRetryClick(View view) {
        // Retry restores the content view, then reruns the whole start path, including the network
        // check and the saved logins.
        showContent();
        checkLoginState();
    }

    /**
     * 方法的说明：检查网络并继续启动
     */
    public void checkLoginState() {
        // Example: xiuWenappKey, ziYunappKey or wanShanappKey gives "#333333", and any other key
        // gives "#FFFFFF". This is set before the network check, so both paths see it.
        if (Constant.xiuWenappKey.equals(Constant.appKey)) {
            Constant.titleColor = "#333333";
        } else if (Constant.ziYunappKey.equals(Constant.appKey) || Constant.wanShanappKey.equals(Constant.appKey)) {
            Constant.titleColor = "#333333";
        } else {
            Constant.titleColor = "#FFFFFF";
        }
        if (NetworkUtils.isConnected()) {
            // The config request and the login requests go out together; neither waits for the
            // other.
            if(Constant.isConfiguration)
                loadConfig();
            savedName = SpUtils.getString(SplashActivity.this, "name", null);
            savedPassword = SpUtils.getString(SplashActivity.this, "password", null);
            savedLoginType = SpUtils.getString(SplashActivity.this, "loginType", null);
            savedOpenId = SpUtils.getString(SplashActivity.this, "openid", null);
            // The two saved login forms are tried independently. When both a name and a login type
            // are stored, two requests run, and whichever answers last sets Constant.user.
            if (savedName != null) {
                savedName = CryptoUtils.decrypt(savedName, Constant.appKey);
                savedPassword = CryptoUtils.decrypt(savedPassword, Constant.appKey);
                loginWithPassword();
            }
            if (savedLoginType != null) {
                savedLoginType = CryptoUtils.decrypt(savedLoginType, Constant.appKey);
                savedOpenId = CryptoUtils.decrypt(savedOpenId, Constant.appKey);
                autoLogin();
            }
        } else {
            String allInfo = SpUtils.getString(SplashActivity.this, "allInfo", null);
            // Offline with no cached configuration there is nothing to start from, so the
            // retryable error view is shown.
            if (TextUtils.isEmpty(allInfo)) {
                getWindow().getDecorView().setBackgroundResource(R.mipmap.menu_background);
                showErrorState();
                return;
            }
            // Offline, the cached configuration is used without boot pages or login, and
            // MainActivity opens after 2000 ms.
            Constant.config = new Gson().fromJson(allInfo, ConfigNew.class);
            Constant.WEICHAT_APPID = Constant.config.getWeixinAppID();
            Constant.QQ_appid = Constant.config.getQqAPPID();
            Constant.WEIBOAPPID = Constant.config.getWeiboAPPID();
            Constant.WEIBOAPPKEY = Constant.config.getWeiboAppKey();
            Constant.frame = Constant.config.getBaseConfiguration().getFrame();
            Constant.content = Constant.config.getBaseConfiguration().getContent();
            handler.postDelayed(() -> openMainActivity(), 2000);
        }
    }

    /**
     * 方法的说明：打开主页面
     */
    private void openMainActivity() {
        // Finishing removes the splash, so back from the main screen does not return here.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * 执行动作:登录请求
     */
    public void autoLogin() {
        // The automatic-login body carries the login type, open id, a timestamp and a secret from
        // ContextHolder.sign over the current time and Constant.appKey.
        String url = Constant.URL + "app/user/automaticLogin";
        JSONObject json = new JSONObject();
        try {
            json.put("loginType", savedLoginType);
            json.put("openid", savedOpenId);
            json.put("timestamp", System.currentTimeMillis());
            String secText = ContextHolder.sign(System.currentTimeMillis(), Constant.appKey);
            json.put("secret", secText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(url, json, new AutoLoginCallback());
    }

    /**
     * Same shape as LoginCallback; onFailure does nothing, so a failed automatic login leaves
     * Constant.user unchanged.
     */
    private static class AutoLoginCallback implements DisposeDataListener {
        public static JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("SplashActivity.java", AutoLoginCallback.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.veldato.panjiang.activity.SplashActivity$4", "java.lang.String", "str", "", "void"), 241);
        }

        @Override
        public void onFailure(String str) {

        }

        @Override
        public void onSuccess(String str) {
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, str);
            try {
                // Unlike LoginCallback, the response is parsed without an emptiness check.
                User user = new Gson().fromJson(str, User.class);
                if (user != null) {
                    Constant.user = user;
                    Constant.usertoken = user.getToken();
                }
            } finally {
                ClickLogSession.aspectOf().afterMethodExecution(currentJoinPoint);
            }
        }
    }
}
