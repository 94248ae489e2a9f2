/*
 * Tests media subscriptions, with the main screen opened on a media menu set. Logged out, a
 * subscription is kept in the UserSubList preference and adds its articles to the feed. Logged in,
 * each tap sends subscribe or cancelSubscribe, which shows up in the ServerLog rule's lines.
 * tapSends counts one exact log line before and after a tap, so a tap that sends nothing or sends
 * twice fails.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;

import java.util.List;

import app.util.SpUtils;

/** Media subscriptions, logged out (kept on the device) and logged in (subscribe/cancelSubscribe), and what their articles open. */
public class MediaSubscriptionTest extends AppTest {
    @Rule
    public final ServerLog log = new ServerLog();

    /**
     * Opens the main screen on the menu set "media" built from the listed menu ids.
     */
    private void toMediaTab() {
        Walk.toMain(driver, Walk.menuSet("media", "m10", "m15", "m12", "m11", "m16"));
    }

    /** The row of the recommendation with the given name: its subscribe button. */
    private View subscribeButtonOf(String name) {
        // In a recommendation row the name's view sits directly in the row, so its parent is the
        // view that holds btn_subscribe.
        View row = (View) driver.findText(name).getParent();
        return row.findViewById(com.veldato.panjiang.R.id.btn_subscribe);
    }

    /** Taps 县交警's button (R.id.BUTTON): it sends REQUEST (subscribe or cancelSubscribe) and then reads LABEL. */
    private void tapSends(int button, String request, String label) {
        // The line is matched in full, including the user and the ok result, so a request that
        // fails or goes under another user does not count.
        String line = "POST /APP-MANAGE-SV-4J-PLUS/app/subscription/" + request + " (user u1) -> ok";
        int sent = log.count(line);
        driver.tap(((View) driver.findText("县交警").getParent()).findViewById(button));
        assertEquals(sent + 1, log.count(line));
        // The button is looked up again after the tap, so the label is read from the view that is
        // showing now.
        assertEquals(label, ((TextView) ((View) driver.findText("县交警").getParent()).findViewById(button)).getText().toString());
    }

    @Test
    public void loggedOutSubscriptionIsKeptOnTheDeviceAndFillsTheFeed() {
        toMediaTab();
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("推荐订阅", "县政府发布", "县交警", "我的订阅")));
        assertFalse(texts.contains("政务公开：预算执行情况"));

        driver.tap(subscribeButtonOf("县政府发布"));
        assertEquals("已订阅", ((android.widget.TextView) subscribeButtonOf("县政府发布")).getText().toString());
        // While logged out, the subscription id goes into the UserSubList preference on the
        // device.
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
        // Opens the full recommendation screen, whose rows use subscribe_button; the tab's own
        // rows use btn_subscribe.
        driver.tapText("推荐订阅");
        tapSends(com.veldato.panjiang.R.id.subscribe_button, "subscribe", "取消订阅");
        tapSends(com.veldato.panjiang.R.id.subscribe_button, "cancelSubscribe", "订阅");
        // Back on the tab, 县交警 is subscribed again through the tab's own row button.
        driver.back();
        tapSends(com.veldato.panjiang.R.id.btn_subscribe, "subscribe", "已订阅");

        driver.tapId("layout_mysubscription");
        // On the my-subscriptions screen the same button toggles both ways, and each toggle sends
        // exactly one request.
        tapSends(com.veldato.panjiang.R.id.subscribe_button, "cancelSubscribe", "订阅");
        tapSends(com.veldato.panjiang.R.id.subscribe_button, "subscribe", "取消订阅");
        tapSends(com.veldato.panjiang.R.id.subscribe_button, "cancelSubscribe", "订阅");
        driver.back();
        // the recommendations come again from the server: 县交警 is no longer subscribed
        assertEquals("订阅", ((android.widget.TextView) subscribeButtonOf("县交警")).getText().toString());

        // Each article opens its own kind of screen: a gallery, a small video or a web page.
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

    /** Logged out on the second page of six recommendations: the subscribed item is written back in its own place. */
    @Test
    public void loggedOutSubscriptionOnTheSecondPageLeavesTheFirstPageAsItWas() {
        com.google.gson.JsonArray subs = com.veldato.panjiang.launch.TestEnv.server().data().getAsJsonArray("subTypes")
                .get(0).getAsJsonObject().getAsJsonArray("subList");
        com.google.gson.JsonArray saved = subs.deepCopy();
        try {
            // Adds five copies of the first entry, with ids and names numbered 3 to 7, so the
            // recommendations run onto a second page.
            for (int i = 3; i <= 7; i++) {
                com.google.gson.JsonObject sub = subs.get(0).getAsJsonObject().deepCopy();
                sub.addProperty("subscriptionid", "sub-page" + i);
                sub.addProperty("subscription_name", "乡镇号" + i);
                subs.add(sub);
            }
            toMediaTab();
            // The refresh shows the next page of recommendations, which is where 乡镇号7 is.
            driver.tapId("layout_subrefresh");
            driver.tap(subscribeButtonOf("乡镇号7"));
            driver.tapText("7人订阅"); // the channel: its page 1 again, and its recommendation screen
            driver.back();
            assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("县政府发布", "县交警")));
            assertFalse(driver.texts().contains("乡镇号7"));
        } finally {
            // Restores the list in place by emptying the live array and refilling it from the
            // copy, because the server serves this very array.
            while (subs.size() > 0) {
                subs.remove(0);
            }
            subs.addAll(saved);
        }
    }

    /** In a channel of content type 3 (融媒号): its button sends the subscription and then reads 已订阅. */
    @Test
    public void loggedInTheMediaChannelSubscribes() {
        // Opens on the video menu set; the 融媒号 channel is reached from 视听 after login.
        Walk.toMain(driver, "video");
        Walk.login(driver);
        driver.tapText("视听");
        driver.tapText("融媒号");
        tapSends(com.veldato.panjiang.R.id.btn_subscribe, "subscribe", "已订阅");
    }
}
