/*
 * Drives the account-and-security screen for a freshly signed-in account. setUp makes an account
 * with a known password, logs it in from the Mine tab and walks through settings to
 * BindSocialAccountActivity. Each test then checks three things: the newest toast, the static
 * Constant.user and the current activity. A change of screen or session shows up in those three
 * places. The change helper fills the three password fields and submits, and the validation test
 * runs all its cases on the same open form.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account security (settings, 账号与安全): change password, bind WeChat and QQ, delete the account. */
public class AccountSecurityTest extends AppTest {
    /**
     * Phone number of the account made in setUp; the tests log in with it again and compare it
     * with Constant.user.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        phone = LoginActivityTest.newAccount("abc12345");
        LoginActivityTest.openLoginFromMine(driver);
        LoginActivityTest.login(driver, phone, "abc12345");
        driver.tapText("设置");
        driver.tapText("账号与安全");
        // Guards every test: if the navigation lands anywhere else, the test fails here rather
        // than on a later lookup.
        assertTrue(driver.current() instanceof BindSocialAccountActivity);
    }

    /**
     * Fills old, new and repeated password in that order, then submits; empty strings are typed as
     * given, so a case can leave a field blank.
     */
    private void change(String old, String fresh, String again) {
        driver.type("et_oldPassword", old);
        driver.type("et_newpassword", fresh);
        driver.type("et_ag_newpassword", again);
        driver.tapText("完成");
    }

    @Test
    public void changePasswordSendsTheUserToLogInWithTheNewOne() {
        driver.tapText("修改密码");
        assertTrue(driver.current() instanceof ChangePasswordActivity);
        change("abc12345", "xyz98765", "xyz98765");

        // A successful change signs the user out: Constant.user is cleared and LoginActivity is
        // shown, which is where the next two logins run.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(Constant.user);
        assertTrue(driver.current() instanceof LoginActivity);
        // The old password must now get the wrong-credentials toast; the login right after it uses
        // the new password and must set Constant.user to this phone.
        LoginActivityTest.login(driver, phone, "abc12345");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        LoginActivityTest.login(driver, phone, "xyz98765");
        assertEquals(phone, Constant.user.getPhone());
    }

    @Test
    public void changePasswordChecksEachFieldAndTheOldPassword() {
        driver.tapText("修改密码");
        // Each row is old, new, repeat, expected toast. The order is blank old, blank new, blank
        // repeat, a digits-only new password, a mismatched repeat, and last a wrong old password
        // that gets the failure toast.
        String[][] cases = {
                {"", "xyz98765", "xyz98765", "请输入原密码"},
                {"abc12345", "", "xyz98765", "请输入新密码"},
                {"abc12345", "xyz98765", "", "请再次输入新密码"},
                {"abc12345", "98765432", "98765432", "密码必须由字母和数字组成，且长度为8-16位"},
                {"abc12345", "xyz98765", "xyz98766", "两次输入的密码不一样"},
                {"wrong123", "xyz98765", "xyz98765", "密码修改失败"},
        };
        for (String[] c : cases) {
            change(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // After all six cases the form is still open and the same user is signed in, so none of
        // them was taken as a success.
        assertTrue(driver.current() instanceof ChangePasswordActivity);
        assertEquals(phone, Constant.user.getPhone());
    }

    /** WeChat answers the bind request through WXEntryActivity; QQ is absent. */
    @Test
    public void bindWechatThroughItsAnswerAndQqIsAbsent() {
        // The test device has neither client installed, so each bind tap only produces its
        // not-installed toast.
        driver.tapId("qq_bind_text");
        assertEquals("您还没有安装QQ，请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        driver.tapId("weixin_bind_text");
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Feeds the WeChat answer in directly with ERR_OK and a code made unique by
        // System.nanoTime.
        driver.wechat(BaseResp.ErrCode.ERR_OK, "B" + System.nanoTime());

        // A successful answer sets the bind flag on Constant.user and relabels the WeChat row; the
        // next two assertions read both back.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Constant.user.getFlag_binding_weixin());
        assertEquals("已绑定", ((android.widget.TextView) driver.findId("weixin_bind_text")).getText().toString());
    }

    @Test
    public void deleteTheAccountAfterConfirming() {
        // The first attempt is cancelled and must leave the user on this screen; only the
        // confirmed second attempt deletes.
        driver.tapText("注销账号");
        driver.tapText("取消");
        assertTrue(driver.current() instanceof BindSocialAccountActivity);
        driver.tapText("注销账号");
        driver.tapText("确定");

        // Deleting signs out: Constant.user is null, the app is back on SystemSettingActivity and
        // the log-out entry is gone.
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
        assertNull(Constant.user);
        assertTrue(driver.current() instanceof SystemSettingActivity);
        assertTrue(!driver.texts().contains("退出登录"));
    }
}
