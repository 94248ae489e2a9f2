package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Test;

import java.util.List;

import app.util.SpUtils;

/** J41: media subscriptions, logged out (kept on the device) and logged in (R06/R07), and what their articles open. */
public class MediaSubscriptionTest extends AppTest {

    private void toMediaTab() {
        Walk.toMain(driver, Walk.menuSet("media", "m10", "m15", "m12", "m11", "m16"));
    }

    /** The row of the recommendation with the given name: its subscribe button. */
    private View subscribeButtonOf(String name) {
        View row = (View) driver.findText(name).getParent();
        return row.findViewById(com.veldato.panjiang.R.id.btn_subscribe);
    }

    @Test
    public void loggedOutSubscriptionIsKeptOnTheDeviceAndFillsTheFeed() {
        toMediaTab();
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("推荐订阅", "县政府发布", "县交警", "我的订阅")));
        assertFalse(texts.contains("政务公开：预算执行情况"));

        driver.tap(subscribeButtonOf("县政府发布"));
        assertEquals("已订阅", ((android.widget.TextView) subscribeButtonOf("县政府发布")).getText().toString());
        assertTrue(SpUtils.getString(driver.app(), "UserSubList", "").contains("sub1"));
        assertTrue(driver.texts().toString(), driver.texts().contains("政务公开：预算执行情况"));

        driver.tapId("layout_mysubscription");
        assertTrue(driver.current() instanceof MyMediaSubscribeActivity);
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("县政府发布", "取消订阅")));
    }

    @Test
    public void loggedInSubscribeAndCancelReachTheServerAndArticlesOpenByKind() {
        toMediaTab();
        Walk.login(driver);
        driver.tap(subscribeButtonOf("县交警"));
        assertEquals("已订阅", ((android.widget.TextView) subscribeButtonOf("县交警")).getText().toString());

        driver.tapId("layout_mysubscription");
        View cancel = ((View) driver.findText("县交警").getParent()).findViewById(com.veldato.panjiang.R.id.subscribe_button);
        driver.tap(cancel);
        driver.back();
        // the recommendations come again from the server: 县交警 is no longer subscribed
        assertEquals("订阅", ((android.widget.TextView) subscribeButtonOf("县交警")).getText().toString());

        driver.tapText("头条图集：冬日风光");
        assertTrue(driver.current() instanceof HeadLinePostActivity);
        driver.back();
        driver.tapText("头条视频：雪后路况");
        assertTrue(driver.current() instanceof HeadLineSmallVideo);
        driver.back();
        driver.tapText("政务公开：预算执行情况");
        assertTrue(driver.current() instanceof HeadLineWebViewActivity);
        assertTrue(Walk.webUrl(driver.current().getWindow().getDecorView()).endsWith("h5/page/s1"));
    }
}
