/*
 * Exercises login from the Mine tab against the stub server, and the hidden switch between
 * environments. setUp replaces the driver with one built on the ServerLog rule, so the requests
 * the app sends can be asserted. tearDown removes the two locally stored pick lists and points the
 * app back at the stub server, undoing what the switch test changes. Other tests share the static
 * helpers: openLoginFromMine first, then login to type the fields and submit.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.activity.SetPathActivity;
import com.veldato.panjiang.launch.AppDriver;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.SpUtils;

/** Phone and password login from the Mine tab, against the stub server's users; the environment switch. */
public class LoginActivityTest extends AppTest {
    @Rule
    public final ServerLog log = new ServerLog();

    @Before
    public void setUp() {
        // The driver is rebuilt with the rule's log, so each request becomes a line that log.has
        // can match.
        driver = new AppDriver(log);
    }

    @After
    public void tearDown() {
        SpUtils.remove(driver.app(), "m1str");
        SpUtils.remove(driver.app(), "UserSubList");
        // Restores the stub server address after the environment switch test has changed
        // Constant.URL.
        TestEnv.pointAppAtStubServer();
    }

    /** Splash, guide, the Mine tab, then its header: the login screen. */
    static void openLoginFromMine(AppDriver driver) {
        driver.launch();
        Walk.toMainFromSplash(driver);
        driver.tapText("我的");
        driver.tapId("info_layout");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    /** A new account on the stub server (the register endpoints, as RegisterActivity calls them); returns its phone. */
    static String newAccount(String password) throws java.io.IOException {
        // The phone number is "136" followed by the first eight digits of nanoTime, eleven digits
        // in all.
        String phone = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        okhttp3.MediaType json = okhttp3.MediaType.parse("application/json; charset=utf-8");
        String base = TestEnv.server().apiUrl() + "app/user/";
        client.newCall(new okhttp3.Request.Builder().url(base + "getRegisterCode")
                .post(okhttp3.RequestBody.create(json, "{\"phone\":\"" + phone + "\"}")).build()).execute().close();
        // Registration needs the code the server issued for this phone, which is read back from
        // the stub through lastCode; that is why the code is requested first.
        String body = "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\",\"code\":\""
                + TestEnv.server().lastCode(phone) + "\"}";
        client.newCall(new okhttp3.Request.Builder().url(base + "register")
                .post(okhttp3.RequestBody.create(json, body)).build()).execute().close();
        return phone;
    }

    static void login(AppDriver driver, String phone, String password) {
        driver.type("et_username", phone);
        driver.type("et_pwd", password);
        driver.tapText("登录");
    }

    @Test
    public void loginSendsLocalPicksAndReturnsToTheMineTab() throws Exception {
        String phone = newAccount("abc12345");
        // Local channel and subscription picks are stored while logged out; after login they must
        // be sent for the new user as putLocalChannel and putSubIds.
        SpUtils.putString(driver.app(), "m1str", "[{\"channelid\":\"ch102\"}]");
        SpUtils.putString(driver.app(), "UserSubList", "[{\"subscriptionid\":\"sub2\"}]");
        openLoginFromMine(driver);
        login(driver, phone, "abc12345");

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof MainActivity);
        // The Mine tab greets the user with "用户" plus the last four digits of the phone, the
        // substring from index 7 of the eleven digits.
        assertTrue(driver.texts().toString(), driver.texts().contains("用户" + phone.substring(7)));
        // Each log line ends with the user id and the result, for example " (user u1) -> ok".
        String user = " (user " + Constant.user.getUserid() + ") -> ok";
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/channel/putLocalChannel" + user));
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/subscription/putSubIds" + user));
    }

    @Test
    public void emptyFieldsWrongPasswordAndUnknownPhoneKeepTheScreen() {
        openLoginFromMine(driver);
        // An empty field gives the same toast whichever field is blank, so each case is checked on
        // its own.
        login(driver, "13800000001", "");
        assertEquals("请输入用户名或者密码", ShadowToast.getTextOfLatestToast());
        login(driver, "", "123456");
        assertEquals("请输入用户名或者密码", ShadowToast.getTextOfLatestToast());
        // A wrong password and an unknown phone give the same message.
        login(driver, "13800000001", "1234567");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        login(driver, "13900000000", "123456");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        assertTrue(driver.current() instanceof LoginActivity);
        // After all four failures no user is signed in and the login screen is still shown.
        assertNull(Constant.user);
    }

    /** A login page config with the cancel colour alone: the screen opens with it. */
    @Test
    public void loginPageWithTheCancelColourAloneOpens() {
        driver.launch();
        Walk.toMainFromSplash(driver);
        // Clears the forgot-password colour in the loaded config before the login screen opens, so
        // only the cancel colour is left set.
        Constant.config.getBaseConfiguration().getLoginPage().setColor_text_forgetPW(null);
        driver.tapText("我的");
        driver.tapId("info_layout");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);
    }

    /** Ten taps on the logo open the environment switch; a trip to the real hosts and back keeps the local address. */
    @Test
    public void logoTappedTenTimesSwitchesTheEnvironmentAndBackToLocal() {
        openLoginFromMine(driver);
        String local = Constant.URL;
        // Ten taps on the logo open SetPathActivity.
        for (int i = 0; i < 10; i++) {
            driver.tapId("login_title_pic");
        }
        assertTrue(driver.current() instanceof SetPathActivity);
        driver.tapText("正式环境");
        assertEquals("https://api.service.example/APP-MANAGE-SV-4J-PLUS/", Constant.URL);
        driver.tapText("本地环境");
        // Switching back to local restores the address that was saved before switching away.
        assertEquals(local, Constant.URL);
    }
}
