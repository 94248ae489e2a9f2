/*
 * Drives the Mine tab through an AppDriver, first logged out and then logged in, and checks its
 * entries, the ad link, cache clearing and log out against a stub server whose data the tests can
 * edit. setUp rebuilds the driver around the ServerLog rule so the requests the app sends can be
 * asserted with log.has. The second test turns off two switches in the server's data before the
 * Mine tab is built. tearDown turns them back on so a later test starts with both entries shown.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.launch.AppDriver;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The Mine tab logged out and in: header, ad, module switches, clean cache, log out. */
public class MineFragmentTest extends AppTest {
    @Rule
    public final ServerLog log = new ServerLog();

    @Before
    public void setUp() {
        // The driver is built on the log rule; without it the log.has check on
        // getDemandChannelList would see no requests.
        driver = new AppDriver(log);
    }

    @After
    public void tearDown() {
        switches().addProperty("personal_center_vote", true);
        TestEnv.server().data().addProperty("correspondentApplyOpen", true);
    }

    private static JsonObject switches() {
        // Gson returns the member object itself, so addProperty on the result changes what the
        // stub server answers.
        return TestEnv.server().data().getAsJsonObject("personalCenterShow");
    }

    @Test
    public void loggedOutEntriesAskForLoginThenAdCacheAndLogout() {
        // Opening login from Mine and backing out leaves the Mine tab showing in its logged-out
        // state.
        LoginActivityTest.openLoginFromMine(driver);
        driver.back();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("未登录", "我的同城", "我的投票",
                "我的答题", "申请入驻", "我的收藏", "我的评论", "意见反馈", "清除缓存", "设置")));
        // Logged out, a personal entry such as 我的收藏 opens LoginActivity instead of its own screen,
        // and logging in there returns to Mine with the user's name in the header.
        driver.tapText("我的收藏");
        assertTrue(driver.current() instanceof LoginActivity);
        LoginActivityTest.login(driver, "13800000001", "123456");
        assertTrue(driver.texts().contains("测试用户"));

        driver.tapId("rp_ad");
        assertTrue(driver.current() instanceof WebViewActivity);
        // The ad opens a WebView whose address is the server's base URL plus h5/page/ad-mine.
        assertEquals(TestEnv.server().baseUrl() + "h5/page/ad-mine", Walk.webUrl(driver.current().getWindow().getDecorView()));
        driver.back();
        driver.tapText("清除缓存");
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        driver.tapText("退出登录");
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // Logging out clears Constant.user, resets the header and fetches the on-demand channel
        // list again.
        assertNull(Constant.user);
        assertTrue(driver.texts().contains("未登录"));
        assertTrue(log.has("GET /APP-MANAGE-SV-4J-PLUS/app/onDemand/getDemandChannelList -> ok"));
        // With the toast reset, a second 退出登录 while logged out must raise no toast at all.
        ShadowToast.reset();
        driver.tapText("退出登录");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moduleEntriesFollowTheServersSwitches() {
        // Both switches are set before the Mine tab is opened, so its entries are built from the
        // edited data.
        switches().addProperty("personal_center_vote", false);
        TestEnv.server().data().addProperty("correspondentApplyOpen", false);
        LoginActivityTest.openLoginFromMine(driver);
        driver.back();
        assertTrue(driver.texts().containsAll(Arrays.asList("我的同城", "我的答题")));
        assertFalse(driver.texts().contains("我的投票"));
        assertFalse(driver.texts().contains("申请入驻"));
    }
}
