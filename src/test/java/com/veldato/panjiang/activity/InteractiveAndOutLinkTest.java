package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Before;
import org.junit.Test;

import app.bridge.WebJsBridge;

/** The interactive tab's H5 modules, the out-link tab, the mall hand-off and the answer hand-off (generateDTUrl). */
public class InteractiveAndOutLinkTest extends AppTest {
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.server().baseUrl();
    }

    /** The politics module asks for login first, then loads with usercode, compid and token; others with appkey and token. */
    @Test
    public void politicsModuleNeedsLoginAndCarriesTheUserOthersCarryAppkeyAndToken() {
        MainActivity main = Walk.toMain(driver, "links");
        driver.tapText("互动");
        assertTrue(driver.current() instanceof LoginActivity);

        driver.type("et_username", "13800000001");
        driver.type("et_pwd", "123456");
        driver.tapId("login_text");
        assertTrue(driver.current() == main);
        String token = Constant.user.getToken();
        assertEquals(base + "politics/#/?usercode=u1&compid=comp1&token=" + token, Walk.webUrl(main.getWindow().getDecorView()));

        driver.tapText("热门话题");
        assertEquals(base + "h5/page/module-topic?appkey=" + Constant.appKey + "&token=" + token,
                Walk.webUrl(main.getWindow().getDecorView()));
        // the module page's bridge calls reach the app: it opens a page
        Walk.js(Walk.web(main.getWindow().getDecorView()), "nativeOpenNewPage",
                "\"{\\\"url\\\":\\\"" + base + "h5/page/next\\\",\\\"title\\\":\\\"下一页\\\"}\"");
        driver.settle();
        assertTrue(driver.current() instanceof WebViewActivity);
        assertEquals(base + "h5/page/next", Walk.webUrl(driver.current().getWindow().getDecorView()));
    }

    /** The mall channel on the combine tab's strip asks for login, then hands the user to the mall's /appLogin. */
    @Test
    public void mallChannelAsksForLoginThenHandsTheUserToTheMall() {
        Walk.toMain(driver, "news");
        driver.tapText("组合");
        driver.tapText("商城");
        assertTrue(driver.current() instanceof LoginActivity);

        driver.type("et_username", "13800000001");
        driver.type("et_pwd", "123456");
        driver.tapId("login_text");
        assertTrue(driver.current() instanceof ChannelDetailActivity);
        assertEquals(base + "appLogin?telephone=13800000001&userName=13800000001&token=" + Constant.user.getToken(),
                Walk.webUrl(driver.current().getWindow().getDecorView()));
    }

    /** The out-link tab loads the menu's address; the answer hand-off asks for login, then for generateDTUrl's page. */
    @Test
    public void outLinkTabLoadsItsPageAndTheAnswerHandOffAsksForLoginThenA05() throws Exception {
        MainActivity main = Walk.toMain(driver, "links");
        assertEquals(base + "h5/page/outlink-home", Walk.webUrl(main.getWindow().getDecorView()));

        String call = "{\"ryredirect\":\"" + base + "h5/page/answer\",\"application\":\"xiuwen\"}";
        new WebJsBridge(main).nativeLoginOrAnswer(call);
        driver.settle();
        assertTrue(driver.current() instanceof LoginActivity);
        driver.back();

        Walk.login(driver);
        new WebJsBridge(main).nativeLoginOrAnswer(call);
        driver.settle();
        // generateDTUrl's answer is loaded, then the page is reloaded (only on success)
        assertEquals("javascript:window.location.reload(true)", Walk.webUrl(main.getWindow().getDecorView()));
    }
}
