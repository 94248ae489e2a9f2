/*
 * Runs the shared login flow for login screens, both phone-and-password and QQ authorization.
 * initData first collects channel items cached under each enabled menu entry and subscription ids
 * cached under "UserSubList". A successful login stores the user in the Constant globals and saves
 * encrypted credentials. syncAndFinish then uploads the cached channels and subscriptions, posts a
 * sticky LoginEvent and finishes. Network callbacks run off the main thread, so they show toasts
 * through handler messages: code 1 carries success text and code 2 carries an error with a
 * fallback. The activity is registered on EventBus from onCreate until onDestroy.
 */
package com.veldato.module.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.LoginPageBean;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.PutLocalChannel;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.Model.SubListBean;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.Model.requestbody.PutSubIdBody;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.mvpnet.RetrofitManager;
import com.veldato.module.common.net.mvpnet.transformer.CommonTransformer;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.client.common.base.aspect.ClickLogSession;
import app.event.LoginChangedEvent;
import app.event.LoginEvent;
import app.event.LoginFailEvent;
import app.util.ContentApi;
import app.util.ContextHolder;
import app.core.lib.common.util.CryptoUtils;
import com.veldato.module.common.net.https.HttpsUtils;
import app.util.SocialLoginHelper;
import app.util.SpUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBaseActivity extends BaseActivity {
    public int counter = 0;

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    /**
     * Assigned only in loginWithQq; onActivityResult dereferences it, so loginWithQq must have run
     * before a QQ result arrives.
     */
    public Tencent tencent;
    public LoginPageBean loginPage;
    /**
     * Filled once by initData from the local cache; syncAndFinish uses its size to decide whether
     * to upload channel ids.
     */
    public List<ChannelItem> channels = new ArrayList<>();
    /**
     * Subscription ids copied from the cached subscription list; an empty list makes syncAndFinish
     * skip putSubscriptions.
     */
    public List<String> subscriptionIds = new ArrayList<>();

    @Override
    public void initData() {
        // Only menu entries whose isIsuse flag is true are kept; a null menu leaves the list
        // empty, so no cached channels are read.
        ArrayList<MenuItemNew> menuList = new ArrayList<>();

        List<MenuItemNew> menu = Constant.config.getBaseConfiguration().getMenu();
        if (menu != null) {
            for (MenuItemNew menuItem : menu) {
                if (menuItem.isIsuse()) {
                    menuList.add(menuItem);
                }
            }
        }

        /**
         * 订阅专区数据
         */
        Gson gson = new Gson();
        // Each enabled entry's menu id string is used as a preferences key whose value holds a
        // JSON array of ChannelItem; for example, two enabled entries caching 3 items each give
        // channels 6 items, and an empty value is skipped.
        Iterator menuIterator = menuList.iterator();
        while (menuIterator.hasNext()) {
            MenuItemNew mi = (MenuItemNew) menuIterator.next();
            String jsonString = SpUtils.getString(this, mi.getMenuidstr());
            if (!TextUtils.isEmpty(jsonString)) {
                ArrayList<ChannelItem> list = gson.fromJson(jsonString, new TypeToken<List<ChannelItem>>() {
                }.getType());
                channels.addAll(list);
            }
        }
        // If the cached list is absent or unparsable, Gson either throws or returns null and
        // addAll then throws; the catch swallows both, so subscriptionIds simply stays empty.
        String jsonString = SpUtils.getString(this, "UserSubList");
        ArrayList<SubListBean> subListBeen = new ArrayList();
        try {
            ArrayList<SubListBean> list = gson.fromJson(jsonString, new TypeToken<List<SubListBean>>() {
            }.getType());
            subListBeen.addAll(list);
        } catch (Exception e) {
            ;
        } finally {
            // Runs even after a failed parse, copying only the ids of whatever was parsed
            // successfully.
            Iterator subListIterator = subListBeen.iterator();
            while (subListIterator.hasNext()) {
                SubListBean subListBean = (SubListBean) subListIterator.next();
                subscriptionIds.add(subListBean.getSubscriptionid());
            }
        }
        qqHelper = new SocialLoginHelper(this);
    }

    public SocialLoginHelper qqHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login result
        if (requestCode == 11101) {
            // A QQ result is handled only when the result is RESULT_OK; super.onActivityResult is
            // reached only for this request code.
            if (resultCode == RESULT_OK) {
                // The login data is parsed into the listener; onComplete copies openid,
                // access_token and expires_in onto tencent so the token passed to UserInfo carries
                // them.
                tencent.handleLoginData(data, new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onComplete(Object response) {

                        Toast.makeText(LoginBaseActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                        JSONObject jsonResponse = (JSONObject) response;
                        try {
                            final String openId, token, expires;
                            openId = jsonResponse.getString("openid");

                            token = jsonResponse.getString("access_token");
                            expires = jsonResponse.getString("expires_in");
                            tencent.setOpenId(openId);
                            tencent.setAccessToken(token, expires);
                            tencent.getQQToken();

                                final UserInfo userInfo;
                                userInfo = new UserInfo(LoginBaseActivity.this, tencent.getQQToken());
                                // Fetches the QQ profile; its onComplete builds the server
                                // request, while the empty onError and onCancel leave the user on
                                // the screen with no feedback.
                                userInfo.getUserInfo(new IUiListener() {

                                    @Override
                                    public void onComplete(Object response) {

                                        try {
                                            JSONObject jsonObject = (JSONObject) response;
                                            String url = Constant.URL + "app/user/authorizedLogin";
                                            // The request body has the shape
                                            // {"loginType":"qq","qqParams":{openid,nickname,figureurl,gender}};
                                            // if a getString throws, the trace is printed and the
                                            // partly filled body is still sent.
                                            JSONObject jsonObj = new JSONObject();
                                            try {
                                                jsonObj.put("loginType", "qq");
                                                JSONObject subJsonObj = new JSONObject();
                                                subJsonObj.put("openid", openId);
                                                subJsonObj.put("nickname", jsonObject.getString("nickname"));
                                                // The avatar is taken from the first non-empty field
                                                // among figureurl_qq, figureurl_qq_2 and
                                                // figureurl_qq_1, with backslashes removed (a\/b
                                                // becomes a/b); when all are empty, "" is sent.
                                                String figureurl = "";
                                                if(!TextUtils.isEmpty(jsonObject.getString("figureurl_qq"))) {
                                                    figureurl = jsonObject.getString("figureurl_qq");
                                                    subJsonObj.put("figureurl", figureurl.replace("\\", ""));
                                                }else if(!TextUtils.isEmpty(jsonObject.getString("figureurl_qq_2"))) {
                                                    figureurl = jsonObject.getString("figureurl_qq_2");
                                                    subJsonObj.put("figureurl", figureurl.replace("\\", ""));
                                                }else if(!TextUtils.isEmpty(jsonObject.getString("figureurl_qq_1"))) {
                                                    figureurl = jsonObject.getString("figureurl_qq_1");
                                                    subJsonObj.put("figureurl", figureurl.replace("\\", ""));
                                                }else{
                                                    subJsonObj.put("figureurl", "");
                                                }
                                                subJsonObj.put("gender", jsonObject.getString("gender"));
                                                jsonObj.put("qqParams", subJsonObj);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            RequestUtils.postRequest(url, jsonObj, new DisposeDataListener() {
                                                @Override
                                                public void onFailure(String msg) {
                                                    // Posts the failure on EventBus instead of showing a
                                                    // toast, so a subscriber elsewhere must react to it.
                                                    EventBus.getDefault().post(new LoginFailEvent());
                                                }

                                                @Override
                                                public void onSuccess(String str) {
                                                    Gson gson = new Gson();
                                                    // The response is parsed directly as User. An empty
                                                    // userid means no account is bound to this openid
                                                    // yet, so BindPhoneActivity is opened with the login
                                                    // type and openid; otherwise automaticLogin is
                                                    // called.
                                                    User user = gson.fromJson(str, User.class);
                                                    if (user != null) {
                                                        if(TextUtils.isEmpty(user.getUserid())) {
                                                            //绑定手机号
                                                            Intent intent = new Intent(LoginBaseActivity.this, BindPhoneActivity.class);
                                                            intent.putExtra("loginType", "qq");
                                                            intent.putExtra("openid", openId);
                                                            startActivity(intent);
                                                        }else {
                                                            String url = Constant.URL + "app/user/automaticLogin";
                                                            // The automaticLogin body carries loginType and
                                                            // openid from the first response, the current time,
                                                            // and a secret from ContextHolder.sign over a time
                                                            // value and the app key.
                                                            JSONObject jsonObj = new JSONObject();
                                                            try {
                                                                jsonObj.put("loginType", user.getLoginType());
                                                                jsonObj.put("openid", user.getOpenid());
                                                                jsonObj.put("timestamp", System.currentTimeMillis());
                                                                jsonObj.put("secret", ContextHolder.sign(System.currentTimeMillis(), Constant.appKey));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            RequestUtils.postRequest(url, jsonObj, new DisposeDataListener() {
                                                                @Override
                                                                public void onFailure(String msg) {
                                                                    toast(msg);
                                                                }

                                                                @Override
                                                                public void onSuccess(String str) {
                                                                    // Builds a join point from autoLoginTrace so that
                                                                    // ClickLogSession.afterMethodExecution runs in the
                                                                    // finally block, even if parsing throws.
                                                                    JoinPoint joinPoint = Factory.makeJP(autoLoginTrace, this, this, str);
                                                                    try {
                                                                        Gson gson = new Gson();
                                                                        User mUser = gson.fromJson(str, User.class);
                                                                        if (mUser != null) {
                                                                            // The globals take the second response's user and
                                                                            // token, but the saved loginType and openid come
                                                                            // from the first response, user, encrypted with the
                                                                            // app key.
                                                                            Constant.user = mUser;
                                                                            Constant.usertoken = Constant.user.getToken();
                                                                            SpUtils.putString(LoginBaseActivity.this, "loginType", CryptoUtils.encrypt(user.getLoginType(), Constant.appKey));
                                                                            SpUtils.putString(LoginBaseActivity.this, "openid", CryptoUtils.encrypt(user.getOpenid(), Constant.appKey));

                                                                            syncAndFinish();
                                                                        }
                                                                    } finally {
                                                                        ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    @Override
                                    public void onError(UiError uiError) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                });
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Stops with a toast if QQ is not installed; otherwise creates the Tencent instance that
     * onActivityResult later relies on and starts login on the UI thread.
     */
    public void loginWithQq() {
        if (!SocialLoginHelper.isQqInstalled(this)) {
            Toast.makeText(this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        tencent = Tencent.createInstance(Constant.QQ_appid, this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tencent.login(LoginBaseActivity.this, "all", new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onComplete(Object response) {

                        Toast.makeText(LoginBaseActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                        JSONObject jsonResponse = (JSONObject) response;
                        try {
                            String openId, token, expires;
                            openId = jsonResponse.getString("openid");
                            token = jsonResponse.getString("access_token");
                            expires = jsonResponse.getString("expires_in");
                            tencent.setOpenId(openId);
                            tencent.setAccessToken(token, expires);
                            tencent.getQQToken();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                });
            }
        });
    }


    /**
     * Returns true only for null or ""; whitespace-only text counts as non-empty.
     */
    public boolean isEmptyText(String text) {
        if (text == null || "".equals(text)) return true;
        return false;
    }

    public User user;
    /**
     * Static join point descriptors are built once by the static initializer; login and the
     * auto-login onSuccess pass them to Factory.makeJP.
     */
    public static JoinPoint.StaticPart trace;
    public static JoinPoint.StaticPart autoLoginTrace;
    static {
        initJoinPoints();
    }
    public static Handler getHandler(LoginBaseActivity loginBaseActivity){
        return loginBaseActivity.handler;
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the OkHttp callbacks can show toasts. Code 1 requires a non-null obj; code 2
     * falls back to the default failure text when errormsg is null.
     */
    public Handler handler = new Handler() {
        public void handleMessage(final Message msg){
            switch(msg.what){
                case 1:
                    toast(msg.obj.toString());
                    break;
                case 2:
                    toast(msg.obj != null ? msg.obj.toString() : "登录失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The network call is only enqueued, so the finally block calls afterMethodExecution as soon
     * as the request is queued, not when the response arrives.
     */
    public void login(final String phone, final String password){
        JoinPoint joinPoint = Factory.makeJP(trace, this, this, phone, password);
        try {
            String url = Constant.URL + "app/user/login";
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("phone", phone);
                jsonObject.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            // The request sends the app key header and the current user token, together with the
            // phone and password JSON.
            Request request = new Request.Builder().addHeader("appKey", Constant.appKey).addHeader("token", Constant.usertoken).url(url).post(body).build();
            // A new client is built for each call, using the HttpsUtils socket factory, trust
            // manager and hostname verifier.
            OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager()).hostnameVerifier(HttpsUtils.getHostnameVerifier()).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    EventBus.getDefault().post(new LoginFailEvent());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String ar = response.body().string();
                    Gson gson = new Gson();
                    AppResult result;
                    try {
                        // Malformed JSON is turned into a null result, which is reported as a
                        // LoginFailEvent rather than a toast.
                        result = gson.fromJson(ar, AppResult.class);
                    } catch (JsonParseException e) {
                        result = null;
                    }
                    if (result == null) {
                        EventBus.getDefault().post(new LoginFailEvent());
                        return;
                    }

                    // 登录失败
                    if (result.getResult() == null) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = result.getErrormsg();
                        getHandler(LoginBaseActivity.this).sendMessage(msg);
                        return;
                    }

                    // The generic payload is serialized back to JSON so it can be mapped onto the
                    // User class.
                    String userStr = gson.toJson(result.getResult());
                    if (!TextUtils.isEmpty(userStr)) {
                        user =  gson.fromJson(userStr, User.class);
                        if (user != null) {
                            // The globals are updated before RefreshUserEvent is posted, so
                            // subscribers see the new user and token. Then the credentials are
                            // saved encrypted, channel loads are started, and syncAndFinish closes
                            // the screen.
                            Constant.user = user;
                            Constant.usertoken = Constant.user.getToken();

                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = "登录成功";

                            EventBus.getDefault().post(new RefreshUserEvent("login"));

                            SpUtils.putString(LoginBaseActivity.this, "name", CryptoUtils.encrypt(phone, Constant.appKey));
                            SpUtils.putString(LoginBaseActivity.this, "password", CryptoUtils.encrypt(password, Constant.appKey));
                            getHandler(LoginBaseActivity.this).sendMessage(msg);

                            ContentApi.loadUserChannels();
                            ContentApi.loadDemandChannels();

                            syncAndFinish();
                        }  else {
                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.obj = result.getErrormsg();
                            getHandler(LoginBaseActivity.this).sendMessage(msg);
                            // 登录失败
                            finish();
                        }
                    }else {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = result.getErrormsg();
                        getHandler(LoginBaseActivity.this).sendMessage(msg);
                    }
                }
            });
        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }
    }

    /**
     * Describes login(String,String) and the nested auto-login onSuccess(String); the class,
     * method and parameter strings must stay in step with those methods.
     */
    public static void initJoinPoints(){
        Factory factory = new Factory("LoginBaseActivity.java", LoginBaseActivity.class);
        trace = factory.makeSJP("method-execution", factory.makeMethodSig("1", "login", "com.veldato.module.common.activity.LoginBaseActivity", "java.lang.String:java.lang.String", "name:password", "", "void"), 158);
        // onSuccess of the automatic login callback
        autoLoginTrace = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.veldato.module.common.activity.LoginBaseActivity$6$1$1$1", "java.lang.String", "str", "", "void"), 369);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard prevents EventBus from throwing on a second registration when a subclass has
        // already registered this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Announces the login first, then picks a path. With no channels and no subscriptions it
     * finishes at once; with subscriptions only it uploads them; with channels it uploads the
     * channel ids and then any subscriptions. For example, 2 channels and 0 subscriptions lead to
     * putLocalChannel and then finish.
     */
    public void syncAndFinish() {

        LoginChangedEvent event = new LoginChangedEvent();
        event.setLoggedIn(true);
        EventBus.getDefault().post(event);

        if (channels.size() == 0 && subscriptionIds.size() == 0) {
            EventBus.getDefault().postSticky(new LoginEvent());
            finish();
            return;
        }

        if (channels.size() == 0) {
            putSubscriptions(new PutSubIdBody(subscriptionIds));
            return;
        }
        List<String> channelIds = new ArrayList<>();
        for (ChannelItem channelItem : channels
        ) {
            // Channel ids are sent as strings, converted by string concatenation.
            channelIds.add(channelItem.getChannelid() + "");
        }
        PutLocalChannel putLocalChannel = new PutLocalChannel(channelIds);
        RetrofitManager.INSTANCE.getService().putLocalChannel(putLocalChannel)
                .compose(new CommonTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The success and error consumers do the same thing, so a failed channel
                        // upload still goes on to the subscriptions and the screen still finishes.
                        if (subscriptionIds.size() != 0) {
                            putSubscriptions(new PutSubIdBody(subscriptionIds));
                        } else {
                            EventBus.getDefault().postSticky(new LoginEvent());
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (subscriptionIds.size() != 0) {
                            putSubscriptions(new PutSubIdBody(subscriptionIds));
                        } else {
                            EventBus.getDefault().postSticky(new LoginEvent());

                            finish();
                        }

                    }
                });

    }

    /**
     * Either outcome posts the LoginEvent and finishes; because the event is sticky, subscribers
     * registered later still receive it.
     */
    public void putSubscriptions(PutSubIdBody id) {
        RetrofitManager.INSTANCE.getService().putSubIds(id)
                .compose(new CommonTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        EventBus.getDefault().postSticky(new LoginEvent());
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBus.getDefault().postSticky(new LoginEvent());
                        finish();

                    }
                });
    }
}
