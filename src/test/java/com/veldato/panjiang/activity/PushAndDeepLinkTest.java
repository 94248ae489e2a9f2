package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.launch.TestEnv;
import com.veldato.panjiang.receiver.MyJPushMessageReceiver;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import app.storage.core.base.PreferenceStore;
import app.core.lib.common.util.CryptoUtils;
import app.util.SpUtils;
import cn.jpush.android.api.NotificationMessage;

/** Push (registration, a tapped notification, the transfer screen when the app was closed) and deep links. */
public class PushAndDeepLinkTest extends AppTest {
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.server().baseUrl();
    }

    private String articleOnScreen() {
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof ArticleDetailActivity);
        return driver.current().getIntent().getStringExtra("article");
    }

    /** The device reports MainActivity in the app's task (Robolectric's activity manager lists no tasks by itself). */
    private void mainIsRunning() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(driver.app(), MainActivity.class);
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) driver.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void deviceRegistersAndATappedNotificationOpensItsArticle() {
        Walk.toMain(driver, "main");
        // PushJiguangConfig/saveInfo answered: the registration id and the push state are kept
        assertFalse(PreferenceStore.getInstance().getString(Constant.JGRegId, "").isEmpty());
        assertTrue(PreferenceStore.getInstance().getBoolean(Constant.JGPushStatus, false));

        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = "{\"content_type\":\"1\",\"articleid\":\"a101\"}";
        new MyJPushMessageReceiver().onNotifyMessageOpened(driver.app(), message);
        driver.settle();
        assertEquals("a101", articleOnScreen());
    }

    /** A vendor-channel tap while the app was closed goes through the splash and the main screen to the article. */
    @Test
    public void transferScreenOpensTheArticleThroughTheStart() {
        driver.launch();
        Intent tap = new Intent(driver.app(), PushTransferActivity.class)
                .putExtra("JMessageExtra", "{\"n_extras\":{\"content_type\":\"1\",\"articleid\":\"a101\"}}");
        driver.start(tap);
        assertTrue(driver.current() instanceof SplashActivity);
        Walk.toMainFromSplash(driver);
        assertEquals("a101", articleOnScreen());
        driver.back();
        assertTrue(driver.current() instanceof MainActivity);
        assertFalse(Constant.fromPush);
    }

    /** With the main screen closed (back twice), the link starts the parent stack: the main screen below the article. */
    @Test
    public void deepLinkLogsInAgainFromSavedCredentialsAndOpensTheArticleAboveANewMainScreen() {
        Walk.toMain(driver, "main");
        driver.back();
        driver.back();
        assertTrue(driver.current().isFinishing());
        Constant.user = null;
        SpUtils.putString(driver.app(), "name", CryptoUtils.encrypt("13800000001", Constant.appKey));
        SpUtils.putString(driver.app(), "password", CryptoUtils.encrypt("123456", Constant.appKey));
        driver.open("comgengyunpanjiang://open?article=a101&type=1", "IntentParseActivity");
        assertEquals("13800000001", Constant.user.getPhone());
        assertEquals("a101", articleOnScreen());
        while (driver.current() instanceof ArticleDetailActivity) {
            driver.back();
        }
        assertTrue(driver.current() instanceof MainActivity);
        assertFalse(driver.current().isFinishing());
    }

    /** A link that logs in again from saved credentials opens its screen once. */
    @Test
    public void deepLinkWithSavedCredentialsOpensItsScreenOnce() {
        Walk.toMain(driver, "main");
        mainIsRunning();
        Constant.user = null;
        SpUtils.putString(driver.app(), "name", CryptoUtils.encrypt("13800000001", Constant.appKey));
        SpUtils.putString(driver.app(), "password", CryptoUtils.encrypt("123456", Constant.appKey));
        driver.open("comgengyunpanjiang://open?article=a101&type=1", "IntentParseActivity");
        assertEquals("a101", articleOnScreen());
        driver.back();
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof MainActivity);
    }

    /** A page link opens the page; a link nothing maps closes the screen; a link given to the splash opens after the start. */
    @Test
    public void pageLinkOpensThePageUnmappedLinkClosesAndTheSplashKeepsItsLink() {
        Walk.toMain(driver, "main");
        mainIsRunning();
        String page = base + "h5/page/outlink-home";
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("comgengyunpanjiang://open?url=" + Uri.encode(page) + "&title=" + Uri.encode("外链")))
                .setClass(driver.app(), IntentParseActivity.class));
        assertTrue(driver.current() instanceof WebViewActivity);
        assertEquals(page, Walk.webUrl(driver.current().getWindow().getDecorView()));
        driver.back();

        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("comgengyunpanjiang://nothing"))
                .setClass(driver.app(), IntentParseActivity.class));
        assertTrue(driver.current() instanceof MainActivity);

        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("comgengyunpanjiang://open?article=a101&type=1"))
                .setClass(driver.app(), SplashActivity.class));
        Walk.toMainFromSplash(driver);
        assertEquals("a101", articleOnScreen());
    }
}
