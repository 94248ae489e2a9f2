package com.veldato.panjiang.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.launch.AppDriver;

import org.robolectric.Shadows;

/** Steps that several tests share: the start with a menu set of the stub server, a login, a page's address. */
final class Walk {
    private Walk() {
    }

    /** Splash (behind its signature check, as the launcher does), guide, then MainActivity with the given menu set. */
    static MainActivity toMain(AppDriver driver, String menuSet) {
        System.setProperty("stubserver.menus", menuSet);
        driver.launch();
        toMainFromSplash(driver);
        return (MainActivity) driver.current();
    }

    /**
     * From the splash, behind its signature check, through the guide by its skip button. The guide's countdown
     * runs on a timer thread in real time; it is made long meanwhile, so that it does not open a second main screen.
     */
    static void toMainFromSplash(AppDriver driver) {
        com.google.gson.JsonArray boots = com.veldato.panjiang.launch.TestEnv.server().data().getAsJsonArray("bootPages");
        com.google.gson.JsonArray saved = boots.deepCopy();
        for (com.google.gson.JsonElement boot : boots) {
            boot.getAsJsonObject().addProperty("residence_time", 600);
        }
        try {
            driver.call("initDeviceAndLaunch");
            driver.tapId("enter_layout");
        } finally {
            for (int i = 0; i < boots.size(); i++) {
                boots.get(i).getAsJsonObject().add("residence_time", saved.get(i).getAsJsonObject().get("residence_time"));
            }
        }
    }

    /** Adds a menu set to the stub server's data (its bottom buttons in this order). */
    static String menuSet(String name, String... menuIds) {
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (String id : menuIds) {
            ids.add(id);
        }
        com.veldato.panjiang.launch.TestEnv.server().data().getAsJsonObject("menuSets").add(name, ids);
        return name;
    }

    /** Logs the seed user in through LoginActivity, then returns to the screen below it. */
    static void login(AppDriver driver) {
        driver.start(new Intent(driver.app(), LoginActivity.class));
        driver.type("et_username", "13800000001");
        driver.type("et_pwd", "123456");
        driver.tapId("login_text");
        if (Constant.user == null) {
            throw new AssertionError("login failed: " + driver.texts());
        }
    }

    /** Forgets the logged-in user and the menu set (both live on across the tests of one run). */
    static void logout() {
        Constant.user = null;
        Constant.usertoken = "";
        System.clearProperty("stubserver.menus");
    }

    /** The page of the WebView calls METHOD with ARG (a JSON value) through DSBridge's object, as dsbridge.js does; async calls answer to "cb". */
    static void js(WebView web, String method, String arg) {
        try {
            Object bridge = Shadows.shadowOf(web).getJavascriptInterface("_dsbridge");
            java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
            call.setAccessible(true); // the page reaches it through the WebView, not through Java's access rules
            call.invoke(bridge, method, "{\"data\":" + arg + ",\"_dscbstub\":\"cb\"}");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first WebView on the screen under the view. */
    static WebView web(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (!v.isShown() || v.getWidth() > 0 && (at[0] >= v.getRootView().getWidth() || at[0] + v.getWidth() <= 0)) {
            return null;
        }
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView web = web(((ViewGroup) v).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    /** The address the first WebView on the screen under the view was asked to load. */
    static String webUrl(View v) {
        WebView web = web(v);
        return web == null ? null : Shadows.shadowOf(web).getLastLoadedUrl();
    }
}
