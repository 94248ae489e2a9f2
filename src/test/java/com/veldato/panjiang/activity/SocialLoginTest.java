/*
 * Exercises third-party sign-in from the login screen, which each test opens from the Mine tab.
 * driver.wechat hands the app a WeChat response with the given error code and authorization code.
 * The assertions follow the result into the bind-phone form, the main screen and the shared
 * Constant.user. Toast checks read Robolectric's latest toast, so each check must come right after
 * the action that raises it.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.BindPhoneActivity;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** QQ and WeChat sign-in from the login screen; WeChat's answer through WXEntryActivity; binding a phone. */
public class SocialLoginTest extends AppTest {

    @Before
    public void setUp() {
        LoginActivityTest.openLoginFromMine(driver);
    }

    @Test
    public void wechatSignInOfANewAccountBindsAPhoneThenSignsInDirectly() {
        // A code built from nanoTime is new on every run, so it maps to no bound account and the
        // flow goes to phone binding.
        String code = "C" + System.nanoTime();
        driver.wechat(BaseResp.ErrCode.ERR_OK, code);
        assertTrue(driver.current() instanceof BindPhoneActivity);

        // The phone is 139 plus the first eight digits of nanoTime, giving eleven digits; for
        // example, a nanoTime of 123456789012345 yields 13912345678.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        driver.type("user_account", phone);
        driver.tapText("获取验证码");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The verification code is read back from the server's record of the last code sent to
        // this phone.
        driver.type("vericode", TestEnv.server().lastCode(phone));
        driver.type("et_password", "abc12345");
        driver.tapText("完成");

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, Constant.user.getPhone());
        assertTrue(driver.current() instanceof MainActivity);

        // Clearing the user and answering again with the same code shows that the now-bound
        // account signs in straight to the main screen, without the bind form.
        Constant.user = null;
        driver.tapId("info_layout");
        driver.wechat(BaseResp.ErrCode.ERR_OK, code);
        assertEquals(phone, Constant.user.getPhone());
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void absentAppsAndACancelledWechatAnswerLeaveTheUserOut() {
        // Neither the QQ app nor the WeChat app is installed here, so both buttons only toast.
        driver.tapId("qq_login");
        assertEquals("您还没有安装QQ，请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        driver.tapId("wechat_login");
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        driver.wechat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof LoginActivity);
        assertNull(Constant.user);
    }

    @Test
    public void bindPhoneChecksEachFieldBeforeBinding() {
        driver.wechat(BaseResp.ErrCode.ERR_OK, "C" + System.nanoTime());
        // Each row is phone, code, password and the expected toast; the rows hit the checks in
        // order: empty phone, empty code, empty password, a password without digits, and one of
        // seven characters.
        String[][] cases = {
                {"", "", "", "手机号不能为空"},
                {"13800000002", "", "abc12345", "验证码不能为空"},
                {"13800000002", "123456", "", "密码不能为空"},
                {"13800000002", "123456", "abcdefgh", "密码必须由字母和数字组成，且长度为8-16位"},
                {"13800000002", "123456", "abc1234", "密码必须由字母和数字组成，且长度为8-16位"},
        };
        for (String[] c : cases) {
            driver.type("user_account", c[0]);
            driver.type("vericode", c[1]);
            driver.type("et_password", c[2]);
            driver.tapText("完成");
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Once every field passes the local checks, the server rejects the made-up code, so the
        // screen stays and no user is set.
        driver.type("et_password", "abc12345");
        driver.tapText("完成");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof BindPhoneActivity);
        assertNull(Constant.user);
    }
}
