/*
 * Drives the register and forgotten-password screens, both opened from the login screen, against
 * the stub server in TestEnv. Each test begins on the login screen through setUp. It then fills
 * fields by view id or taps by visible text, and reads outcomes from the latest toast and the
 * current activity. The success paths take the verification code the stub server recorded for the
 * phone, then log in through LoginActivityTest.login and check Constant.user. The validation tests
 * run tables in which each row expects one toast, and these tables also pin the order in which the
 * screens check their fields.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.FindPasswordActivity;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.activity.RegisterActivity;
import com.veldato.module.common.activity.UserProtocolWebViewActivity;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register and reset a forgotten password, both reached from the login screen. */
public class PhoneAccountFormsTest extends AppTest {

    @Before
    public void setUp() {
        LoginActivityTest.openLoginFromMine(driver);
    }

    @After
    public void tearDown() {
        // The reset test changes this user's password in the stub server's data. Setting it back
        // to 654321 here gives every test the same starting data, whatever order the tests run in.
        for (JsonElement u : TestEnv.server().data().getAsJsonArray("users")) {
            if ("13800000002".equals(((JsonObject) u).get("phone").getAsString())) {
                ((JsonObject) u).addProperty("password", "654321");
            }
        }
    }

    private static String newPhone() {
        // Builds an 11-digit number from 137 and the first eight digits of System.nanoTime(). For
        // example, 123456789012345 gives 13712345678.
        return "137" + String.valueOf(System.nanoTime()).substring(0, 8);
    }

    private void fill(String phone, String code, String password) {
        driver.type("user_account", phone);
        driver.type("vericode", code);
        // The register screen names its password field password, and the forgotten-password screen
        // names it newpassword, so one helper serves both forms.
        driver.type(driver.current() instanceof RegisterActivity ? "password" : "newpassword", password);
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() {
        driver.tapText("注册");
        String phone = newPhone();
        driver.type("user_account", phone);
        driver.tapText("获取验证码");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // lastCode returns the code the stub server recorded for this phone when 获取验证码 was tapped.
        fill(phone, TestEnv.server().lastCode(phone), "abc12345");
        // The checkbox is the agreement tick; finishing without it gives the agreement toast
        // checked in the next test.
        driver.tapId("checkbox");
        driver.tapId("finish");

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof LoginActivity);
        LoginActivityTest.login(driver, phone, "abc12345");
        assertEquals(phone, Constant.user.getPhone());
    }

    @Test
    public void registerChecksEachFieldTheAgreementAndTheServer() {
        driver.tapText("注册");
        driver.tapText("获取验证码");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        driver.type("user_account", "13800000001");
        driver.tapText("获取验证码");
        // 13800000001 is already registered on the stub server, so no code is sent.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // Each row is phone, code, password and expected toast. The order of rows follows the
        // order of the checks: empty phone, then code, then password. Next comes the 8-16
        // letters-and-digits rule, which rejects 12345678 (digits only) and a 17-character
        // password. The agreement comes last, with the checkbox still unticked.
        String[][] cases = {
                {"", "1", "abc12345", "手机号不能为空"},
                {"13700000000", "", "abc12345", "验证码不能为空"},
                {"13700000000", "1", "", "密码不能为空"},
                {"13700000000", "1", "12345678", "密码必须由字母和数字组成，且长度为8-16位"},
                {"13700000000", "1", "abc12345abc123456", "密码必须由字母和数字组成，且长度为8-16位"},
                {"13700000000", "1", "abc12345", "请同意软件许可服务协议和隐私政策"},
        };
        for (String[] c : cases) {
            // Every field is retyped on each pass, so no value from an earlier row carries over.
            fill(c[0], c[1], c[2]);
            driver.tapId("finish");
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // With the agreement ticked, the last row's code "1" reaches the server, which rejects it,
        // so the screen stays open.
        driver.tapId("checkbox");
        driver.tapId("finish");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof RegisterActivity);
    }

    /** The licence and privacy links of the agreement line open their pages, served by the stub server. */
    @Test
    public void agreementLinksOpenTheirPages() {
        driver.tapText("注册");
        TextView line = (TextView) driver.findId("user_protocol");
        // The agreement line holds exactly two clickable spans. They are matched to titles by the
        // index getSpans returns them in.
        ClickableSpan[] links = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "用户协议和隐私政策"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(line);
            driver.settle();
            assertTrue(driver.current() instanceof UserProtocolWebViewActivity);
            assertTrue(driver.texts().toString(), driver.texts().contains(titles[i]));
            String url = Walk.webUrl(driver.current().getWindow().getDecorView());
            // The page must be loaded from the stub server's base URL.
            assertTrue(url, url.startsWith(TestEnv.server().baseUrl()));
            // Going back returns to the register screen, so the next span can be clicked on the
            // same TextView.
            driver.back();
        }
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        driver.tapText("忘记密码");
        driver.type("user_account", "13800000002");
        driver.tapText("获取验证码");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        fill("13800000002", TestEnv.server().lastCode("13800000002"), "xyz98765");
        // comfirmpwd is the confirmation field, which only the reset form has.
        driver.type("comfirmpwd", "xyz98765");
        driver.tapText("提交");

        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof LoginActivity);
        LoginActivityTest.login(driver, "13800000002", "xyz98765");
        assertEquals("13800000002", Constant.user.getPhone());
        // Logging in with the new password must land on MainActivity, which proves the server
        // accepted the reset.
        assertTrue(driver.current().toString(), driver.current() instanceof MainActivity);
    }

    @Test
    public void resetChecksEachFieldAndThatBothPasswordsAgree() {
        driver.tapText("忘记密码");
        driver.tapText("获取验证码");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        driver.type("user_account", "13900000000");
        driver.tapText("获取验证码");
        // 13900000000 is not in the stub server's users, so the reset form refuses to send a code.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // Each row is phone, code, new password, confirmation and expected toast. abcdefgh fails
        // the letters-and-digits rule, and abc12346 differs from abc12345 only in its last digit.
        // The final row passes every local check, so the server rejects code "1".
        String[][] cases = {
                {"", "1", "abc12345", "abc12345", "手机号不能为空"},
                {"13800000002", "", "abc12345", "abc12345", "验证码不能为空"},
                {"13800000002", "1", "", "", "密码不能为空"},
                {"13800000002", "1", "abcdefgh", "abcdefgh", "密码必须由字母和数字组成，且长度为8-16位"},
                {"13800000002", "1", "abc12345", "abc12346", "两次输入的密码不相同"},
                {"13800000002", "1", "abc12345", "abc12345", "验证码错误"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            driver.type("comfirmpwd", c[3]);
            driver.tapText("提交");
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(driver.current() instanceof FindPasswordActivity);
    }
}
