/*
 * Drives the feedback and settings screens through the shared driver, with each test starting on
 * the login screen that setUp opens. The feedback test backs out of login to reach its entry, then
 * checks that sending without a category is refused and that picking a second category unchecks
 * the first. The settings test logs in first, because push toggling and logout both act on the
 * user held in Constant.user.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.UserProtocolWebViewActivity;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.storage.core.base.PreferenceStore;

/** Feedback and settings, from the Mine tab. */
public class FeedbackAndSettingsTest extends AppTest {

    @Before
    public void setUp() {
        LoginActivityTest.openLoginFromMine(driver);
    }

    /**
     * Finds the category's label, goes up to its row and reads the CheckBox at child index 0, so
     * it depends on every category row putting its box first.
     */
    private boolean checked(String category) {
        return ((CheckBox) ((android.view.ViewGroup) driver.findText(category).getParent()).getChildAt(0)).isChecked();
    }

    @Test
    public void feedbackNeedsOneCategoryThenIsSent() {
        // Leaves the login screen that setUp opened and returns to the Mine tab, where the
        // feedback entry is.
        driver.back();
        driver.tapText("意见反馈");
        assertTrue(driver.current() instanceof ReportActivity);
        driver.tapText("提交");
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());

        driver.tapText("功能吐槽");
        // Tapping a second category unchecks the first, so at most one is ever checked, as the
        // next two asserts show.
        driver.tapText("功能建议");
        assertFalse(checked("功能吐槽"));
        assertTrue(checked("功能建议"));
        driver.type("contentEdit", "希望增加夜间模式");
        driver.tapText("提交");
        // The report goes over the network, so the toast is read only after waiting for the reply.
        driver.waitFor(1000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsPushPagesAndLogoutWithItsConfirmation() {
        LoginActivityTest.login(driver, "13800000001", "123456");
        driver.tapText("设置");
        assertTrue(driver.current() instanceof SystemSettingActivity);
        // A push registration id has to be stored before push is toggled; with the empty default,
        // a missing key fails here.
        assertFalse(PreferenceStore.getInstance().getString(Constant.JGRegId, "").isEmpty());
        driver.tapText("推送消息");
        assertEquals("已成功关闭消息推送", ShadowToast.getTextOfLatestToast());
        driver.tapText("推送消息");
        assertEquals("已成功开启消息推送", ShadowToast.getTextOfLatestToast());

        String[][] pages = {{"用户协议", "用户协议"}, {"软件许可服务协议", "软件许可服务协议"}};
        for (String[] page : pages) {
            driver.tapText(page[0]);
            assertTrue(driver.current() instanceof UserProtocolWebViewActivity);
            assertTrue(driver.texts().contains(page[1]));
            // Each agreement page must load from the stub server, which is checked by the prefix
            // of its web view's address.
            assertTrue(Walk.webUrl(driver.current().getWindow().getDecorView()).startsWith(TestEnv.server().baseUrl()));
            driver.back();
        }
        driver.tapText("关于我们");
        assertTrue(driver.current() instanceof AboutActivity);
        driver.tapText("隐私政策");
        assertTrue(driver.current() instanceof UserProtocolWebViewActivity);
        assertTrue(Walk.webUrl(driver.current().getWindow().getDecorView()).startsWith(TestEnv.server().baseUrl()));
        driver.back();
        driver.back();

        driver.tapText("退出登录");
        assertTrue(driver.texts().contains("您确认要退出登录吗？"));
        // Cancelling the confirmation keeps the user signed in, so the phone number can still be
        // read.
        driver.tapText("取消");
        assertEquals("13800000001", Constant.user.getPhone());
        driver.tapText("退出登录");
        driver.tapText("确定");
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(Constant.user);
        assertFalse(driver.texts().contains("退出登录"));
    }
}
