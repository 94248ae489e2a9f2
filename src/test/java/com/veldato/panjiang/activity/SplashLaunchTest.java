/*
 * Tests the splash start-up: the signature refusal, config and boot-page loading, silent re-login
 * from saved credentials, the offline fallback to cached config, and the consent dialog's three
 * choices. The app keeps this state in static Constant fields, so setUp resets the ones the tests
 * assert on before each test. Each flow is entered by calling initDeviceAndLaunch on the splash
 * after launch. Results are read from Constant, from preferences through SpUtils, and from the
 * activity the driver ends on.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.R;
import com.veldato.panjiang.launch.TestEnv;
import com.veldato.panjiang.widget.PrivatecyPolicyDialog2;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.core.lib.common.util.CryptoUtils;
import app.util.SpUtils;

/**
 * The launch. The signature check refuses every build here (Constant.appshar1 is empty), so each test starts
 * the launcher, sees the refusal and then enters the start-up flow the way the consent dialog does, through
 * SplashActivity.initDeviceAndLaunch(), against the stub server.
 */
public class SplashLaunchTest extends AppTest {
    private static final String REFUSAL = "签名错误，请下载正版APP";
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        // Constant's static state outlives a test, so config, boot pages, device id and the
        // view-only flag are reset; this makes the null and size assertions reflect this test's
        // flow alone.
        Constant.config = null;
        Constant.boots = new java.util.ArrayList<>();
        Constant.deviceId = null;
        Constant.MODEL_ONLY_LOOK = false;
        // Kept so the offline test can remove and restore the active network through its
        // Robolectric shadow.
        connectivity = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Launcher -> refusal dialog, nothing started; then initDeviceAndLaunch -> getConfig + getBootPage -> GuideActivity. */
    @Test
    public void signatureRefusesThenLaunchLoadsConfigAndBootPagesAndShowsGuide() {
        SplashActivity splash = (SplashActivity) driver.launch();
        assertNotNull("refusal dialog", driver.dialog());
        assertTrue(driver.texts().contains(REFUSAL));
        // Back is pressed to show the dialog cannot be dismissed: it is still showing afterwards.
        driver.back(); // not cancelable
        assertNotNull(driver.dialog());
        assertNull("no device id before the flow", Constant.deviceId);
        assertNull("no config requested", Constant.config);
        assertFalse(splash.isFinishing());

        // Runs the flow the consent dialog would start, even though the signature check has
        // refused.
        driver.call("initDeviceAndLaunch");
        assertNotNull(Constant.deviceId);
        assertNotNull(Constant.config);
        assertNotNull(Constant.frame);
        assertNotNull("config cached for offline starts", SpUtils.getString(driver.app(), "allInfo", null));
        assertEquals(2, Constant.boots.size());
        assertTrue(driver.current() instanceof GuideActivity);
    }

    /** A GET parameter's value reaches the server whole, reserved characters and all (createGetRequest, as getConfig uses it). */
    @Test
    public void getParameterValueArrivesWhole() {
        com.veldato.module.common.net.request.RequestParams params = new com.veldato.module.common.net.request.RequestParams();
        // The value mixes &, =, +, a space and #, each of which would split or change the value if
        // left unencoded; reading it back through OkHttp's queryParameter must give the same
        // string.
        params.put("keyword", "a&b=c+d #e");
        okhttp3.Request request = com.veldato.module.common.net.request.CommonRequest.createGetRequest(TestEnv.server().baseUrl(), params);
        assertEquals("a&b=c+d #e", request.url().queryParameter("keyword"));
    }

    /** Saved login as the login screens save it (encrypted with appKey): password (login), then loginType/openid. */
    @Test
    public void savedCredentialsLogInSilently() throws Exception {
        // Credentials are stored encrypted with Constant.appKey under the keys the login screens
        // use, so the launch flow decrypts them and logs in without any screen.
        SpUtils.putString(driver.app(), "name", CryptoUtils.encrypt("13800000001", Constant.appKey));
        SpUtils.putString(driver.app(), "password", CryptoUtils.encrypt("123456", Constant.appKey));
        driver.launch();
        driver.call("initDeviceAndLaunch");
        assertNotNull("logged in with the saved password", Constant.user);
        assertEquals("13800000001", Constant.user.getPhone());
        // The token is checked against the server rather than only for presence.
        assertTrue("token the server issued", serverAcceptsToken(Constant.usertoken));

        // Removing name and password forces the second launch onto the loginType and openid branch
        // instead of the password one.
        SpUtils.remove(driver.app(), "name");
        SpUtils.remove(driver.app(), "password");
        SpUtils.putString(driver.app(), "loginType", CryptoUtils.encrypt("qq", Constant.appKey));
        SpUtils.putString(driver.app(), "openid", CryptoUtils.encrypt("QQOPENID0001", Constant.appKey));
        // Clearing the user makes the following assertions depend on this launch alone.
        Constant.user = null;
        driver.launch();
        driver.call("initDeviceAndLaunch");
        assertNotNull("logged in with the saved openid", Constant.user);
        assertEquals("u1", Constant.user.getUserid());
        assertTrue(serverAcceptsToken(Constant.usertoken));
    }

    /** No network and no cache: retry view; retry with network loads; offline with that cache opens MainActivity. */
    @Test
    public void offlineUsesCachedConfigOrShowsRetryView() {
        // The active network is saved so it can be put back for the retry step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network and nothing cached yet, the flow stops on the splash with its
        // loading-failure text and no config.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = (SplashActivity) driver.launch();
        driver.call("initDeviceAndLaunch");
        assertTrue(driver.texts().contains(splash.getString(R.string.act_splash_loading_fail)));
        assertTrue(driver.current() == splash && !splash.isFinishing());
        assertNull(Constant.config);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The retry button reruns the loading once the network is back, which also caches the
        // config for the next step.
        driver.tapText(splash.getString(R.string.stfButtonText));
        assertNotNull(Constant.config);
        assertTrue(driver.current() instanceof GuideActivity);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Only the in-memory config is cleared; the copy cached in preferences by the retry
        // remains, and the offline launch rebuilds config and frame from it.
        Constant.config = null;
        driver.launch();
        driver.call("initDeviceAndLaunch");
        // Gives the offline path 2000 ms to move on to MainActivity.
        driver.waitFor(2000);
        assertTrue(driver.current() instanceof MainActivity);
        assertNotNull("config rebuilt from the cache", Constant.config);
        assertNotNull(Constant.frame);
    }

    /** Agree stores consent and goes on; view only goes on without it; disagree closes the splash. */
    @Test
    public void privacyDialogChoices() {
        showPolicyDialog();
        driver.tapId("agree");
        assertTrue(SpUtils.getBoolean(driver.app(), Constant.policy, false));
        assertFalse(Constant.MODEL_ONLY_LOOK);
        assertTrue(driver.current() instanceof GuideActivity);

        // Consent is removed so the view-only check starts from no stored agreement.
        SpUtils.remove(driver.app(), Constant.policy);
        showPolicyDialog();
        driver.tapId("only_look");
        assertFalse(SpUtils.getBoolean(driver.app(), Constant.policy, false));
        assertTrue(Constant.MODEL_ONLY_LOOK);
        assertTrue(driver.current() instanceof GuideActivity);

        // Config is cleared after the dialog is up, so a null afterwards shows that disagree
        // started no loading.
        SplashActivity splash = showPolicyDialog();
        Constant.config = null;
        driver.tapId("disAgree");
        assertTrue(splash.isFinishing());
        assertNull(Constant.config);
    }

    /** The two links of the consent text open WebViewActivity with the app's own name (not a library's) in the address. */
    @Test
    public void policyLinksOpenWebView() {
        showPolicyDialog();
        TextView content = (TextView) driver.findId("tv_content");
        Spanned text = (Spanned) content.getText();
        // The consent text carries exactly two clickable spans; they are checked in order against
        // the two titles, and each span's covered text must be wrapped in the book-title brackets.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"隐私政策", "软件许可服务协议"};
        for (int i = 0; i < links.length; i++) {
            assertEquals("《" + titles[i] + "》",
                    text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // The span's onClick is called directly, without going through touch handling.
            links[i].onClick(content);
            driver.settle();
            Intent it = driver.current().getIntent();
            assertTrue(driver.current() instanceof WebViewActivity);
            assertEquals(titles[i], it.getStringExtra("title"));
            // The default of true makes the assertion fail if the extra is absent, so the intent
            // must set needShareView to false explicitly.
            assertFalse(it.getBooleanExtra("needShareView", true));
            assertTrue(it.getStringExtra("url"), it.getStringExtra("url").endsWith("?APPNAME=融媒新闻&department=融媒体中心"));
            driver.back();
        }
    }

    /** The consent dialog on a fresh splash, wired to it as SplashActivity wires it on a first run. */
    private SplashActivity showPolicyDialog() {
        final SplashActivity splash = (SplashActivity) driver.launch();
        PrivatecyPolicyDialog2 dialog = new PrivatecyPolicyDialog2(splash, R.style.AlertActivityStyle);
        // Disagree finishes the splash, while agree and view only both start the same launch flow;
        // this listener sets neither the stored consent nor the view-only flag, so the values the
        // test checks come from the dialog or the flow it starts.
        dialog.setListener(new PrivatecyPolicyDialog2.PolicyListener() {
            @Override
            public void onDisagree() {
                splash.finish();
            }

            @Override
            public void onAgree() {
                splash.initDeviceAndLaunch();
            }

            @Override
            public void onViewOnly() {
                splash.initDeviceAndLaunch();
            }
        });
        dialog.show();
        driver.settle();
        // Checks that the driver sees this dialog as the one on top, so later taps by id reach its
        // buttons.
        assertTrue(driver.dialog() == dialog);
        return splash;
    }

    /**
     * Calls an endpoint that needs a token and reports whether the reply contains a true status;
     * an empty token counts as not accepted.
     */
    private static boolean serverAcceptsToken(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.server().apiUrl() + "app/personCenter/getMyComment")
                .openConnection();
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes Scanner read the whole body as one token.
            return token.length() > 0 && s.useDelimiter("\\A").next().contains("\"status\":true");
        }
    }
}
