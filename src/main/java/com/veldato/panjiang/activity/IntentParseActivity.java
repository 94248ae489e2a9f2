/*
 * Handles an incoming link URI by restoring a session if needed and then passing the URI to
 * LinkRouter to open the matching screen. With no logged-in user, it reads encrypted credentials
 * from shared preferences, decrypts them with the app key, and sends a password login, an
 * automatic login, or both. A successful login stores the user and token in Constant's static
 * fields and calls routeIntent again. routeIntent either starts the target directly or, when
 * MainActivity isn't running, builds its parent stack first, and then finishes this screen.
 */
package com.veldato.panjiang.activity;

import com.veldato.panjiang.R;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.google.gson.Gson;

import app.event.LoginFailEvent;
import app.core.lib.common.util.CryptoUtils;
import app.util.ContextHolder;
import app.util.SpUtils;
import app.bridge.ActivityRunningChecker;
import app.bridge.LinkRouter;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentParseActivity extends BaseActivity {

  public Uri intentData;
  public String name;
  public String password;
  public String loginType;
  public String openid;

  @Override public void initView() {
  }

  @Override public void initData() {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_intent_parse);
    intentData = this.getIntent().getData();
    // A logged-in user skips every login request and goes straight to routing.
    if (Constant.user != null) {
      routeIntent();
    } else {
      // stored credentials are encrypted with the app key
      name = SpUtils.getString(this, "name", null);
      password = SpUtils.getString(this, "password", null);
      loginType = SpUtils.getString(this, "loginType", null);
      openid = SpUtils.getString(this, "openid", null);
      // A stored name triggers a password login, and a stored loginType triggers an automatic
      // login; both can run. routeIntent is called below and again from each successful login
      // callback; only the first call opens the target, as it finishes this screen.
      if (name != null) {
        // The password is decrypted whenever a name exists, without its own null check.
        name = CryptoUtils.decrypt(name, Constant.appKey);
        password =
            CryptoUtils.decrypt(password, Constant.appKey);

        loginWithPassword();
      }
      if (loginType != null) {
        loginType = CryptoUtils.decrypt(loginType, Constant.appKey);
        openid = CryptoUtils.decrypt(openid, Constant.appKey);
        autoLogin();
      }

      routeIntent();
    }
  }

  @Override public void initListener() {
  }

  public void routeIntent() {
    try {
      // With no URI, nothing is started and this activity stays open; once finishing, nothing
      // is started again.
      if (intentData != null && !isFinishing()) {
        // LinkRouter returning null means the URI maps to no screen, so this activity just closes.
        Intent mainIntent = LinkRouter.buildIntent(this, intentData.toString(), null);
        if (mainIntent == null) {
          finish();
          return;
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If MainActivity isn't running, the target's declared parent activities are started
        // beneath it, so pressing back lands inside the app instead of leaving it.
        if (ActivityRunningChecker.isActivityRunning(this, MainActivity.class)) {
          startActivity(mainIntent);
        } else {
          TaskStackBuilder.create(this).addParentStack(mainIntent.getComponent())
              .addNextIntent(mainIntent)
              .startActivities();
        }
        // Passing zero for both animations suppresses the transition, so this pass-through screen
        // isn't visibly animated.
        overridePendingTransition(0, 0);
        finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
      finish();
    }
  }

  public void loginWithPassword() {
    String url = Constant.URL + "app/user/login";
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("phone", name);
      jsonObject.put("password", password);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    RequestUtils.postRequest(url, jsonObject, new DisposeDataListener() {

      @Override public void onSuccess(String str) {
        // An empty reply is ignored: no user is stored and routing is not retried.
        if (!TextUtils.isEmpty(str)) {
          Gson gson = new Gson();
          User user = gson.fromJson(str, User.class);
          if (user != null) {
            Constant.user = user;
            Constant.usertoken = user.getToken();
            routeIntent();
          }
        }
      }

      @Override public void onFailure(String str) {
        // A failed password login is reported through LoginFailEvent; this screen takes no other
        // action.
        EventBus.getDefault().post(new LoginFailEvent());
      }
    });
  }

  public void autoLogin() {
    String url = Constant.URL + "app/user/automaticLogin";
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("loginType", this.loginType);
      jsonObject.put("openid", this.openid);
      // The request carries the current time together with a secret produced by ContextHolder.sign
      // from a time value and the app key.
      jsonObject.put("timestamp", System.currentTimeMillis());
      String secret = ContextHolder.sign(System.currentTimeMillis(), Constant.appKey);
      jsonObject.put("secret", secret);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestUtils.postRequest(url, jsonObject, new DisposeDataListener() {
      @Override public void onSuccess(String str) {
        Gson gson = new Gson();
        // Unlike the password login, the reply isn't checked for emptiness first; only a null
        // parse result is skipped.
        User user = gson.fromJson(str, User.class);
        if (user != null) {
          Constant.user = user;
          Constant.usertoken = user.getToken();
          routeIntent();
        }
      }

      // Failures of the automatic login are ignored.
      @Override public void onFailure(String str) {

      }
    });
  }
}
