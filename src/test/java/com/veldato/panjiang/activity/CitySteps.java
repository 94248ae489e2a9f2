package com.veldato.panjiang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.launch.AppDriver;

import org.robolectric.RuntimeEnvironment;

/** Steps the city-wide and reporter-society tests share: the way in, logging in, the device's position. */
final class CitySteps {
    private CitySteps() {
    }

    /** Launcher -> signature check passed as the consent does -> guide skipped -> MainActivity. */
    static MainActivity launchToMain(AppDriver driver) {
        driver.launch();
        driver.call("initDeviceAndLaunch");
        GuideActivity guide = (GuideActivity) driver.current();
        driver.tapId("enter_layout");
        guide.timer.cancel(); // its ticks would reach the next test
        return (MainActivity) driver.current();
    }

    /** Logs in through LoginActivity's own form (as a login-gated action would open it). */
    static void logIn(AppDriver driver, String phone, String password) {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        driver.type("et_username", phone);
        driver.type("et_pwd", password);
        driver.tapId("login_text");
    }

    /** The user allowed location, and the device stands at the given place. */
    static void deviceAt(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
    }

    /** The page in the WebView R.id.NAME calls METHOD with ARG (a JSON value) through the bridge, as dsbridge.js does. */
    static void js(AppDriver driver, String webView, String method, String arg) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) driver.findId(webView)).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true); // the page reaches it through the WebView, not through Java's access rules
        call.invoke(bridge, method, "{\"data\":" + arg + ",\"_dscbstub\":\"cb\"}");
        driver.settle();
    }

    static Activity open(AppDriver driver, Class<? extends Activity> screen) {
        return driver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }
}
